/*
 * Exercises LoginActivity against the stub server. A good login starts Ydtactivity with a "login"
 * extra. In the "ydtdb" database it stores the account and typed password, the user's own friend
 * row and, a little later, the user's groups; it also stores a non-empty "hash" preference. A
 * later start refills both fields and finishes by itself. A wrong password shows the server's
 * message, keeps the screen open and stores no user. The QQ and WeChat buttons fail to authorize.
 * An identity already saved in the "otherLogin" preferences logs in with no input and leaves a
 * matching account at the server.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.model.Friend_show;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.model.MyGroup;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginKeepsTheUserAndRememberedLoginRunsByItselfNextTime() throws Exception {
        String phone = Backend.register(null, null);
        // The group exists at the server before login, so finding it locally later shows the login
        // fetched the user's groups.
        String groupId = FriendsFlow.group(phone, "家人群");

        LoginActivity login = Backend.login(phone, Backend.PWD);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(Ydtactivity.class.getName(), main.getComponent().getClassName());
        assertEquals("login", main.getStringExtra("login"));
        final FinalDb db = FinalDb.create(login, "ydtdb", true);
        List<Mine> mines = db.findAll(Mine.class);
        assertEquals(phone, mines.get(0).getAccount());
        // The stored password is the plain one typed into the form, "abc123", not the encrypted
        // form FriendsFlow sends over HTTP.
        assertEquals("abc123", mines.get(0).getPassword());
        List<Friend_show> me = db.findAllByWhere(Friend_show.class, " userId=\"" + mines.get(0).getMyid() + "\"");
        // Exactly one friend row carries the user's own id, so the user is stored among the
        // friends once.
        assertEquals(1, me.size());
        // Groups are stored after the login hands off to the main screen, so their arrival is
        // awaited before they are read.
        Backend.waitFor(() -> !db.findAll(MyGroup.class).isEmpty());
        List<MyGroup> groups = db.findAll(MyGroup.class);
        assertEquals(groupId, groups.get(0).getGroupId());
        assertEquals("家人群", groups.get(0).getGroupName());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("hash", 0).getString("hash", "").isEmpty());

        // remembered: the next start fills both fields and logs in without a click
        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, ((EditText) again.findViewById(R.id.et1)).getText().toString());
        assertEquals("abc123", ((EditText) again.findViewById(R.id.et2)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.login_check_remember)).isChecked());
        // Finishing with no click made shows the remembered login ran by itself from the refilled
        // fields.
        Backend.waitFor(again::isFinishing);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String phone = Backend.register(null, null);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et1)).setText(phone);
        ((EditText) login.findViewById(R.id.et2)).setText("wrong1");
        login.findViewById(R.id.bt1).performClick();
        Backend.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login must leave the screen open and store no row in the Mine table.
        assertFalse(login.isFinishing());
        assertTrue(FinalDb.create(login, "ydtdb", true).findAll(Mine.class).isEmpty());
    }

    @Test
    public void signInServiceRefusesAndASavedThirdPartyIdentityLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.other_login_qq).performClick();
        // The QQ sign-in is refused straight away with this toast, and the login screen stays
        // open.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // WeChat shows its wait on the click; the refusal takes it down
        login.findViewById(R.id.other_login_weixin).performClick();
        // The WeChat click's wait dialog must be closed once the refusal arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The openid takes a fresh phone number as its suffix, so it does not match an identity
        // saved by another test.
        String openid = "openid-" + Backend.newPhone();
        // commit writes the preferences at once, before the next LoginActivity is built and reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("otherLogin", 0).edit()
                .putString("openid", openid).putString("otherLoginType", "2").putString("v_userName", "小张").commit();
        final LoginActivity saved = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.waitFor(saved::isFinishing);
        Mine mine = FinalDb.create(saved, "ydtdb", true).findAll(Mine.class).get(0);
        assertEquals("小张", mine.getUserName());
        // The account the saved identity logged in with must now exist at the stub server.
        assertNotNull(Backend.http("GET", Backend.STUB + "stub/user?account=" + mine.getAccount(), null));
    }
}
