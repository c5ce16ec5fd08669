/*
 * Opens ScanshowActivity with only a groupId extra, as a scanned group code would, and checks it
 * against the test backend. The first test starts logged in: it checks the group's name, member
 * count and owner, joins, and follows the main screen into the group's conversation. The second
 * test starts logged out: it sees the login screen started, logs in, joins the group, and confirms
 * on the server that the group now has two members.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A group's scanned code (the scanner hands over its "groupId"): its details, joining it, then its chat. */
@RunWith(RobolectricTestRunner.class)
public class ScanshowActivityTest {

    @Test
    public void joinFromScannedCodeOpensTheGroupChat() throws Exception {
        String owner = Backend.register(null, null), me = Backend.register(null, null);
        // A new group holds only its owner, hence the count of "1" below.
        String groupId = FriendsFlow.group(owner, "读书会");
        FriendsFlow.login(me);
        ScanshowActivity show = Robolectric.buildActivity(ScanshowActivity.class, new Intent().putExtra("groupId", groupId)).setup().get();
        final TextView name = (TextView) show.findViewById(R.id.show_group_name);
        // The details load from the backend, so the name is waited for before anything is checked.
        Backend.waitFor(() -> "读书会".equals(name.getText().toString()));
        assertEquals("1", ((TextView) show.findViewById(R.id.show_group_num)).getText().toString());
        // The owner row shows the owner's account.
        assertEquals(owner, ((TextView) show.findViewById(R.id.show_group_zhu)).getText().toString());
        Button join = (Button) show.findViewById(R.id.show_group_sent);
        assertEquals("加入群组", join.getText().toString());
        join.performClick();
        Backend.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        // After joining, the page starts the main screen, passing the groupId on.
        Intent main = shadowOf(show).getNextStartedActivity();
        assertEquals(groupId, main.getStringExtra("groupId"));
        Ydtactivity ydt = Robolectric.buildActivity(Ydtactivity.class, main).setup().get();
        // Built from that intent, the main screen at once starts the chat given by a conversation
        // Uri.
        Uri chat = shadowOf(ydt).getNextStartedActivity().getData();
        // The query is cleared so only the scheme, host and path are compared.
        assertEquals("rong://cc.fenlerix.ydt/conversation/group", chat.buildUpon().clearQuery().build().toString());
        assertEquals(groupId, chat.getQueryParameter("targetId"));
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, new Intent().setData(chat)).setup().get();
        // The conversation's title shows the group's name.
        assertEquals("读书会", ((TextView) conversation.findViewById(R.id.txt1)).getText().toString());
    }

    @Test
    public void joinAfterLoggingInFromTheScannedCode() throws Exception {
        String owner = Backend.register(null, null), me = Backend.register(null, null);
        String groupId = FriendsFlow.group(owner, "登山队");
        // not logged in: the code's page sends the user to log in, who comes back and joins
        ScanshowActivity show = Robolectric.buildActivity(ScanshowActivity.class, new Intent().putExtra("groupId", groupId)).setup().get();
        final Button join = (Button) show.findViewById(R.id.show_group_sent);
        // The group details and the join label load even without a login.
        Backend.waitFor(() -> "加入群组".equals(join.getText().toString()));
        // Being logged out makes the page start the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        FriendsFlow.login(me);
        // After logging in, the same page instance can join without being rebuilt.
        join.performClick();
        Backend.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject group = new JSONObject(Backend.http("GET", Backend.STUB + "app/group/info/" + groupId, null)).getJSONObject("data");
        // Two members: the owner and the user who joined.
        assertEquals(2, group.getInt("count"));
    }
}
