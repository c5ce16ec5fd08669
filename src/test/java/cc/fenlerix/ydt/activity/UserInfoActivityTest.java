/*
 * Tests the user page, UserInfoActivity. One test adds a user as a friend, opens a private chat
 * with them, sets and saves a remark through ChangeRemarkActivity, and deletes the friend. The
 * other checks the extra details shown for a doctor. open() starts the page for a phone's user id
 * and waits until the account name has loaded. friends() reads a user's friend list from the
 * server to check what the screens saved.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A user's page: add them as a friend; for a friend the chat, the remark and deleting; a doctor's details. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void addChatRemarkAndDeleteFriend() throws Exception {
        String me = Backend.register(null, null), other = Backend.register(null, null);
        FriendsFlow.login(me);
        UserInfoActivity stranger = open(other);
        // For a stranger the button that deletes a friend offers "加为好友" instead.
        Button button = (Button) stranger.findViewById(R.id.delete_friend);
        assertEquals("加为好友", button.getText().toString());
        button.performClick();
        Backend.waitFor(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The other user accepts through the backend, so the next page opened sees a friend.
        FriendsFlow.call(other, "app/friend/accept", new JSONObject().put("friendId", FriendsFlow.id(me)));

        final UserInfoActivity friend = open(other);
        // The chat entry only appears once the page has loaded the user as a friend.
        Backend.waitFor(() -> friend.findViewById(R.id.userinfo_chat).getVisibility() == View.VISIBLE);
        friend.findViewById(R.id.userinfo_chat).performClick();
        Uri chat = shadowOf(friend).getNextStartedActivity().getData();
        assertEquals("private", chat.getLastPathSegment());
        // The chat is private and its target is the friend's id.
        assertEquals(FriendsFlow.id(other), chat.getQueryParameter("targetId"));

        friend.findViewById(R.id.lin_userinfo_setting).performClick();
        View remarkRow = friend.findViewById(R.id.userinfo_changeremark);
        remarkRow.performClick();
        // The remark editor is started for a result. The result is handed back by hand below,
        // because Robolectric does not deliver it between built activities.
        ShadowActivity.IntentForResult edit = shadowOf(friend).getNextStartedActivityForResult();
        // The editor is given the friend's current nickname, which here is their phone.
        assertEquals(other, edit.intent.getStringExtra("nickname"));
        ChangeRemarkActivity change = Robolectric.buildActivity(ChangeRemarkActivity.class, edit.intent).setup().get();
        ((EditText) change.findViewById(R.id.charemark_edit)).setText("老同学");
        change.findViewById(R.id.charemark_btn).performClick();
        shadowOf(friend).receiveResult(edit.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        // The remark shows on the page at once from the returned result.
        assertEquals("老同学", ((TextView) remarkRow.findViewById(R.id.userinfo_remark)).getText().toString());
        // The server stores the remark on the friend entry; this account's only friend is at index
        // 0.
        Backend.waitFor(() -> "老同学".equals(friends(me).getJSONObject(0).getString("remark")));

        friend.findViewById(R.id.delete_friend).performClick();
        Backend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting a friend returns to the main screen, and the friend list on the server is then
        // empty.
        assertEquals(Ydtactivity.class.getName(), shadowOf(friend).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, friends(me).length());
    }

    @Test
    public void doctorShowsTheirDetails() throws Exception {
        String me = Backend.register(null, null), doctor = Backend.register(null, "张医生");
        FriendsFlow.login(me);
        final UserInfoActivity info = open(doctor);
        final TextView title = (TextView) info.findViewById(R.id.userinfo_title);
        // A doctor's title begins with their rank on its own line, so the prefix check is enough.
        Backend.waitFor(() -> title.getText().toString().startsWith("主任医师\n"));
        assertEquals("张医生", ((TextView) info.findViewById(R.id.userinfo_account)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.lin_userinfo_setting2).getVisibility());
        info.findViewById(R.id.lin_userinfo_setting2).performClick();
        // These details are only read after the second settings row has been clicked.
        assertEquals("男", ((TextView) info.findViewById(R.id.userinfo_show_sex)).getText().toString());
        assertEquals("内科", ((TextView) info.findViewById(R.id.userinfo_show_fillom)).getText().toString());
    }

    private static UserInfoActivity open(String phone) throws Exception {
        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("userId", FriendsFlow.id(phone))).setup().get();
        final TextView name = (TextView) info.findViewById(R.id.userinfo_account);
        // The page is ready once the account name is filled in.
        Backend.waitFor(() -> name.getText().length() > 0);
        return info;
    }

    private static JSONArray friends(String phone) throws Exception {
        return FriendsFlow.call(phone, "app/friend/" + FriendsFlow.id(phone) + "/friends", null).getJSONArray("data");
    }
}
