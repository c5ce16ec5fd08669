/*
 * Makes a user friends at the stub server with two named doctors and one plain user, logs in as
 * that user and opens MyDoctorGroupList. Only the doctor friends are listed. They are sorted by
 * the pinyin of their names, each row shows its initial letter, and the side bar is visible.
 * Clicking a row starts a private chat whose URI carries that doctor's id. A doctor registered
 * with an empty name is listed under "#".
 */
package cc.fenlerix.ydt.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My doctors: the doctors among my friends, by the pinyin of their names; a row opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class MyDoctorGroupListTest {

    @Test
    public void listsDoctorFriendsByPinyin() throws Exception {
        String me = Backend.register(null, null);
        // Passing a name registers a doctor; the friend registered below with a null name is a
        // plain user and must not be listed.
        String wang = Backend.register(null, "王医生"), li = Backend.register(null, "李医生");
        FriendsFlow.befriend(me, wang);
        FriendsFlow.befriend(me, li);
        FriendsFlow.befriend(me, Backend.register(null, null));
        FriendsFlow.login(me);
        MyDoctorGroupList doctors = Robolectric.buildActivity(MyDoctorGroupList.class).setup().get();
        final ListView list = (ListView) doctors.findViewById(R.id.my_doctor_list);
        // Two rows, not three: the plain friend is left out. The rows arrive after setup, so the
        // count is awaited.
        Backend.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);

        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        // 李医生 comes first though 王医生 was befriended first, because L sorts before W.
        assertEquals("李医生", ((TextView) first.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("L", ((TextView) first.findViewById(R.id.txt_catalog)).getText().toString());
        assertEquals("王医生", ((TextView) second.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("W", ((TextView) second.findViewById(R.id.txt_catalog)).getText().toString());
        assertEquals(View.VISIBLE, doctors.findViewById(R.id.doctor_sild_bar).getVisibility());

        second.performClick();
        Uri chat = shadowOf(doctors).getNextStartedActivity().getData();
        // The chat is requested by URI, whose last path segment names a private conversation and
        // whose "targetId" is the doctor's id.
        assertEquals("private", chat.getLastPathSegment());
        assertEquals(FriendsFlow.id(wang), chat.getQueryParameter("targetId"));
    }

    @Test
    public void doctorWithoutANameIsListedUnderHash() throws Exception {
        String me = Backend.register(null, null);
        // An empty name still registers a doctor, but it has no letter to sort under.
        FriendsFlow.befriend(me, Backend.register(null, ""));
        FriendsFlow.login(me);
        MyDoctorGroupList doctors = Robolectric.buildActivity(MyDoctorGroupList.class).setup().get();
        final ListView list = (ListView) doctors.findViewById(R.id.my_doctor_list);
        Backend.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        assertEquals("#", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_catalog)).getText().toString());
    }
}
