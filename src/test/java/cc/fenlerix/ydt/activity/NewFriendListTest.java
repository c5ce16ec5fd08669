package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.classes.FriendModel;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The friend tab: my friends by the pinyin of their accounts, the letter index on the side, the search box (a short screen, so the list scrolls). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h280dp")
public class NewFriendListTest {

    @Test
    public void friendsSortedByPinyinWithSideIndexAndSearch() throws Exception {
        // tag is the generated phone number from index 7 on, so the account names differ from one
        // run to the next.
        String me = Backend.register(null, null), tag = Backend.newPhone().substring(7);
        // 王五 is registered outside the loop because its id is needed later to check the chat
        // target.
        String wang = Backend.register("王五" + tag, null);
        for (String account : new String[]{"王五" + tag, "zoe" + tag, "李四" + tag, "8号" + tag}) {
            // Accounts starting with 王 reuse the registration above; the others are registered as
            // they are befriended.
            FriendsFlow.befriend(me, account.startsWith("王") ? wang : Backend.register(account, null));
        }
        final Ydtactivity main = FriendsFlow.login(me);
        // the login's main screen refreshes the local friend table
        Backend.waitFor(() -> FinalDb.create(main, "ydtdb", true).findAll(FriendModel.class).size() == 4);

        main.findViewById(R.id.tab_friend).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        NewFriendList friends = Robolectric.buildActivity(NewFriendList.class, open).setup().get();
        final ListView rows = (ListView) friends.findViewById(R.id.list_view_user_list);
        // Seven rows means the four friends plus three leading rows, which is why friend items are
        // read from adapter position 3 onward.
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 7);
        // The expected order is the two Chinese names by pinyin (li before wang), then zoe, then
        // the account starting with a digit last.
        String[] order = {"李四", "王五", "zoe", "8号"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i] + tag, ((FriendModel) rows.getAdapter().getItem(3 + i)).getAccount());
        }
        TextView count = (TextView) friends.findViewById(R.id.txt_user_list_user_num);
        // The count label counts friends only, not the three leading rows.
        assertEquals("全部：\t4个联系人", count.getText().toString());

        // the side index: a finger on "W" brings 王五's row to the top
        View side = friends.findViewById(R.id.sild_bar);
        // 22.5/27 of the bar's height puts the touch halfway into the 23rd of 27 equal bands; the
        // assertion after it checks that this is W.
        float y = side.getHeight() * 22.5f / 27;
        side.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        // Idles the main looper so the work the touch queued has run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("W", ((TextView) friends.findViewById(R.id.txt_dialog)).getText().toString());
        // Position 4 is 王五's row: three leading rows, 李四 at 3, then 王五 at 4.
        assertEquals(4, rows.getFirstVisiblePosition());

        EditText search = (EditText) friends.findViewById(R.id.txt_filter_edit);
        // "li" matches 李四 through pinyin, leaving the three leading rows plus one friend, which
        // makes the count of 4.
        search.setText("li");
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("李四" + tag, ((FriendModel) rows.getAdapter().getItem(3)).getAccount());
        // While filtering, the label switches to search wording and counts the matches.
        assertEquals("搜索：\t1个联系人", count.getText().toString());
        search.setText("王");
        // Clicking the only match starts the chat, whose Uri must carry 王五's user id as targetId.
        rows.getAdapter().getView(3, null, rows).performClick();
        Uri chat = shadowOf(friends).getNextStartedActivity().getData();
        assertEquals(FriendsFlow.id(wang), chat.getQueryParameter("targetId"));
        // Clearing the search brings back all seven rows.
        search.setText("");
        assertEquals(7, rows.getAdapter().getCount());
    }

    @Test
    public void choosingFriendsForAGroupInRecycledRows() throws Exception {
        String me = Backend.register(null, null), a = Backend.register(null, null), b = Backend.register(null, null);
        FriendsFlow.befriend(me, a);
        FriendsFlow.befriend(me, b);
        FriendsFlow.login(me);
        // as the new-friends page's menu opens it
        NewFriendList friends = Robolectric.buildActivity(NewFriendList.class, new Intent().putExtra("from", "newgroup")).setup().get();
        final ListView rows = (ListView) friends.findViewById(R.id.list_view_user_list);
        // Five rows: the two friends plus the same three leading rows.
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.GONE, row.getVisibility());
        // the hidden new-friends row's view scrolled down to a friend, chosen, then to the other friend
        row = rows.getAdapter().getView(3, row, rows);
        assertEquals(View.VISIBLE, row.getVisibility());
        ((CheckBox) row.findViewById(R.id.checkbox_group)).setChecked(true);
        row = rows.getAdapter().getView(4, row, rows);
        // The tick is held per friend, not by the view, so the recycled view shows position 4
        // unticked while the button still counts the one friend chosen.
        assertFalse(((CheckBox) row.findViewById(R.id.checkbox_group)).isChecked());
        assertEquals("加入群组（1）", ((Button) friends.findViewById(R.id.right_btn)).getText().toString());
    }
}
