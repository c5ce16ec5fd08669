package cc.fenlerix.ydt.fragements;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.activity.LoginActivity;
import cc.fenlerix.ydt.activity.ShowImage;
import cc.fenlerix.ydt.model.Mine;

import net.tsz.afinal.FinalDb;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab in Ydtactivity, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class Tab5FragmentTest {

    static Ydtactivity meTab() {
        Ydtactivity main = Robolectric.buildActivity(Ydtactivity.class, new Intent().putExtra("from", "pay")).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    @Test
    public void loggedOutTheTabOffersTheLogin() throws Exception {
        Ydtactivity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fra5_nologin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fra5_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_exit_login).getVisibility());
        main.findViewById(R.id.fra5_btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", main.getSharedPreferences("ydt", 0).getString("login_state", ""));
    }

    @Test
    public void loggedInTheTabShowsNameAndPoints() throws Exception {
        String phone = Backend.newPhone();
        Backend.register(phone, "abc123", false);
        Backend.login(phone, "abc123");
        final Ydtactivity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fra5_login).getVisibility());
        assertEquals(phone, ((TextView) main.findViewById(R.id.img_uc_nickname)).getText().toString());
        Backend.waitFor(() -> main.findViewById(R.id.fra05_point_show).getVisibility() == View.VISIBLE);
        assertEquals("0", ((TextView) main.findViewById(R.id.fra05_point_show)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.rel_uc_jiezhenliang).getVisibility());
    }

    @Test
    public void myQrCodeOpensInShowImage() throws Exception {
        String phone = Backend.newPhone();
        Backend.register(phone, "abc123", false);
        Backend.login(phone, "abc123");
        Ydtactivity main = meTab();
        main.findViewById(R.id.lin_uc_wdewm).performClick();
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), show.getComponent().getClassName());
        assertTrue(Backend.http("GET", Backend.STUB + "stub/user?account=" + phone, null).contains(
                show.getStringExtra("photo").replaceAll(".*/files/", "")));
        ShowImage image = Robolectric.buildActivity(ShowImage.class, show).setup().get();
        assertEquals("我的二维码", ((TextView) image.findViewById(R.id.center_text)).getText().toString());
    }

    @Test
    public void logOutShowsTheLoggedOutTabAndEndsTheLogin() throws Exception {
        String phone = Backend.newPhone();
        Backend.register(phone, "abc123", false);
        Backend.login(phone, "abc123");
        final String digest = RuntimeEnvironment.getApplication().getSharedPreferences("hash", 0).getString("hash", "");
        final String account = phone;
        assertEquals(200, status(account, digest));
        org.robolectric.android.controller.ActivityController<Ydtactivity> controller =
                Robolectric.buildActivity(Ydtactivity.class, new Intent().putExtra("from", "pay")).setup();
        Ydtactivity main = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.btn_exit_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FinalDb.create(main, "ydtdb", true).findAll(Mine.class).isEmpty());
        Backend.waitFor(() -> status(account, digest) == 401);
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fra5_nologin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_exit_login).getVisibility());
    }

    /** What the server answers user/info with these login headers. */
    private static int status(String account, String digest) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.STUB + "user/info").openConnection();
        c.setRequestProperty("accounts", account);
        c.setRequestProperty("digest", digest);
        return c.getResponseCode();
    }
}
