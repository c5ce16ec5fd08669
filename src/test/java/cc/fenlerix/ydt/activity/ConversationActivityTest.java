/*
 * Registers a doctor with phone and outpatient services at the stub server, plus a user who
 * befriends the doctor, gives the doctor a remark and makes a group holding both. It then logs the
 * app in as that user and opens chats through RongIM. A private chat's title must show the remark.
 * Its two doctor-service input entries must start the doctor details screen with the doctor's id
 * and an action. The info button must open the friend or group info screen with the right id. A
 * chat with an id the server does not know must still lay out its title.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.TestDoctors;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.model.Friend_show;
import cc.fenlerix.ydt.order.DoctorDeailsActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Test
    public void chatWithADoctorFriendAndWithAGroup() throws Exception {
        // the stand-in keeps the input bar's providers across tests: none before this chat
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, null);
        String doctorPhone = TestDoctors.register("孙医生", "呼吸内科", "主任医师", "310100");
        final String doctorId = FriendsFlow.id(doctorPhone);
        String me = Backend.register(null, null);
        FriendsFlow.befriend(me, doctorPhone);
        // This remark, not the registered name, is what the private chat's title must show later.
        FriendsFlow.call(me, "app/friend/update", new JSONObject().put("friendId", doctorId).put("remark", "孙大夫"));
        String groupId = FriendsFlow.group(me, "随访群", doctorPhone);
        final Ydtactivity main = FriendsFlow.login(me);
        // Waits until the doctor's row shows up in the app's own "ydtdb" friend table after login,
        // before any chat is opened.
        Backend.waitFor(() -> !FinalDb.create(main, "ydtdb", true)
                .findAllByWhere(Friend_show.class, " userId=\"" + doctorId + "\"").isEmpty());
        // Empties main's queue of screens the login started, so the next read returns the chat
        // that startPrivateChat requests.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the login's screens
        }

        // a doctor checked by the platform: the phone and outpatient services join the input bar
        RongIM.getInstance().startPrivateChat(main, doctorId, "title");
        final ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> chat.findViewById(R.id.txt1) != null);
        // the screen appears once the doctor's services are chosen
        InputProvider.ExtendProvider[] providers = RongIM.getInputExtensionProviders(Conversation.ConversationType.PRIVATE);
        // The null guard turns a missing array into a plain count failure of 0 instead of a
        // NullPointerException. Four entries exist: indexes 2 and 3 are the phone and outpatient
        // entries used below.
        assertEquals(4, providers == null ? 0 : providers.length);
        assertEquals("孙大夫", ((TextView) chat.findViewById(R.id.txt1)).getText().toString());
        // The started intent is read from main's queue, where this click's DoctorDeailsActivity
        // request is expected to land, with action "phone".
        providers[2].onPluginClick(null);
        Intent phone = shadowOf(main).getNextStartedActivity();
        assertEquals(DoctorDeailsActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals(doctorId, phone.getStringExtra("id"));
        assertEquals("phone", phone.getStringExtra("action"));
        providers[3].onPluginClick(null);
        assertEquals("menzhen", shadowOf(main).getNextStartedActivity().getStringExtra("action"));
        // The info button starts its screen for a result, so the intent comes from
        // getNextStartedActivityForResult, carrying the doctor's id as "userId".
        chat.findViewById(R.id.chat_info).performClick();
        assertEquals(doctorId, shadowOf(chat).getNextStartedActivityForResult().intent.getStringExtra("userId"));

        RongIM.getInstance().startGroupChat(main, groupId, "title");
        ConversationActivity group = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A group chat titles itself with the group's name as created at the server.
        assertEquals("随访群", ((TextView) group.findViewById(R.id.txt1)).getText().toString());
        group.findViewById(R.id.chat_info).performClick();
        Intent info = shadowOf(group).getNextStartedActivityForResult().intent;
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(groupId, info.getStringExtra("groupId"));

        // a user the server does not know (any more): the chat still opens
        RongIM.getInstance().startPrivateChat(main, "0", "title");
        final ConversationActivity gone = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> gone.findViewById(R.id.txt1) != null);
    }
}
