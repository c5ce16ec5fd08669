/*
 * Tests joining another user's group end to end. The owner creates a group, the member finds it by
 * name and joins it, and the joined group then appears on the member's group list. On the group's
 * info page the member cannot rename the group but can set a nickname, and the member then leaves.
 * A second test checks that a fresh search after "load more" starts again from the first page.
 * Each step waits on the backend through Backend.waitFor before it checks the screen or the
 * server's data.
 */
package cc.fenlerix.ydt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.model.MyGroup;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Someone else's group: found by name and joined, listed as joined, my nickname in it, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class SearchGroupActivityTest {

    @Test
    public void searchJoinSetNicknameAndQuit() throws Exception {
        // Two fresh accounts: the owner creates the group and the other account does everything
        // through the screens, so membership counts start at one.
        String owner = Backend.register(null, null), me = Backend.register(null, null);
        // The name ends with the member's phone, so a search for part of that phone finds this
        // group.
        String name = "跑步" + me;
        String groupId = FriendsFlow.group(owner, name);
        FriendsFlow.login(me);

        SearchGroupActivity search = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_group)).setText(me.substring(3));
        search.findViewById(R.id.btn_search_group).performClick();
        final ListView found = (ListView) search.findViewById(R.id.search_group_list);
        // The footer is not a result, so it is subtracted before the rows are counted; exactly one
        // match is expected.
        Backend.waitFor(() -> found.getAdapter().getCount() - found.getFooterViewsCount() == 1);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals(name, ((TextView) row.findViewById(R.id.newName)).getText().toString());
        // Only the owner belongs before the join, so the count reads 1人.
        assertEquals("1人", ((TextView) row.findViewById(R.id.newOffice)).getText().toString());
        row.findViewById(R.id.btn_accept_friend).performClick();
        Backend.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful join opens the group's info screen; its intent carries the group id and is
        // reused below to open GroupInfoActivity.
        Intent infoIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(groupId, infoIntent.getStringExtra("groupId"));
        ((EditText) search.findViewById(R.id.search_group)).setText("无此群" + me);
        search.findViewById(R.id.btn_search_group).performClick();
        // A name that no group has must leave the list with no result rows, not the previous
        // result.
        Backend.waitFor(() -> found.getAdapter().getCount() - found.getFooterViewsCount() == 0);

        final MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        final TextView joined = (TextView) groups.findViewById(R.id.join_group_num);
        Backend.waitFor(() -> "我加入的群组(1)".equals(joined.getText().toString()));
        // The member manages no group, so this heading carries no count, unlike the joined heading
        // above.
        assertEquals("我管理的群组", ((TextView) groups.findViewById(R.id.my_group_num)).getText().toString());

        final GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, infoIntent).setup().get();
        final LinearLayout members = (LinearLayout) info.findViewById(R.id.groupinfo_members);
        // Two member views: the owner and the member who just joined.
        Backend.waitFor(() -> members.getChildCount() == 2);
        // only the owner renames the group
        edit(info, R.id.groupinfo_rel_name, "我的群");
        Backend.waitFor(() -> "只有群主可以修改群信息".equals(ShadowToast.getTextOfLatestToast()));
        edit(info, R.id.groupinfo_rel_nick, "小王");
        Backend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray list = FriendsFlow.call(owner, "app/group/" + groupId + "/members", null).getJSONArray("data");
        // Read as the owner from the server; the second entry of the member list carries the
        // nickname set through the dialog.
        assertEquals("小王", list.getJSONObject(1).getString("userName"));

        info.findViewById(R.id.groupinfo_quit).performClick();
        Backend.waitFor(info::isFinishing);
        assertEquals("已退出群组", ShadowToast.getTextOfLatestToast());
        assertEquals(Ydtactivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Leaving also empties the locally stored MyGroup rows, not only the server's membership.
        assertTrue(FinalDb.create(info, "ydtdb", true).findAll(MyGroup.class).isEmpty());
        JSONObject group = new JSONObject(Backend.http("GET", Backend.STUB + "app/group/info/" + groupId, null)).getJSONObject("data");
        // Only the owner is left in the group on the server.
        assertEquals(1, group.getInt("count"));
    }

    /**
     * Twelve groups (10 to 21) match the first words, so a first page of ten leaves two for the
     * next page. One more group matches only the second words.
     */
    @Test
    public void newSearchAfterLoadMoreStartsAtPageOne() throws Exception {
        String owner = Backend.register(null, null), me = Backend.register(null, null);
        for (int i = 10; i <= 21; i++) {
            FriendsFlow.group(owner, "书会" + me + i);
        }
        FriendsFlow.group(owner, "茶社" + me);
        FriendsFlow.login(me);

        SearchGroupActivity search = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();
        EditText words = (EditText) search.findViewById(R.id.search_group);
        final ListView found = (ListView) search.findViewById(R.id.search_group_list);
        words.setText("书会" + me);
        search.findViewById(R.id.btn_search_group).performClick();
        // The first page shows ten of the twelve matches.
        Backend.waitFor(() -> found.getAdapter().getCount() - found.getFooterViewsCount() == 10);
        // Position 10 is the row just after the ten results.
        found.getAdapter().getView(10, null, found).performClick(); // 查看更多
        // After loading more, all twelve are listed: 10 + 2.
        Backend.waitFor(() -> found.getAdapter().getCount() - found.getFooterViewsCount() == 12);
        words.setText("茶社" + me);
        search.findViewById(R.id.btn_search_group).performClick();
        // A search that still asked for the second page would find nothing, because only one group
        // matches; a single row shows that paging restarted.
        Backend.waitFor(() -> found.getAdapter().getCount() - found.getFooterViewsCount() == 1);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("茶社" + me, ((TextView) row.findViewById(R.id.newName)).getText().toString());
    }

    /**
     * Clicks a row of the info page, types into the edit dialog it opens and confirms; the toast
     * that follows is checked by the caller.
     */
    private static void edit(GroupInfoActivity info, int row, String text) {
        info.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
