/*
 * Logs in a user who has one friend and drives MyGroupActivity. The title bar's menu opens a
 * dialog that creates a group, which is then counted and listed. The group's info page opens
 * DeleteFriendList in add mode. Checking the friend and pressing join shows a toast and reopens
 * the info page with two members. Renaming from that page changes the name at the stub server, in
 * the local MyGroup row and in the "remark" extra of the result intent.
 */
package cc.fenlerix.ydt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.model.MyGroup;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My groups: a new group from the title bar's menu, friends chosen into it from its info page, renamed there. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupActivityTest {

    @Test
    public void createGroupAddChosenFriendAndRename() throws Exception {
        String me = Backend.register(null, null), friend = Backend.register(null, null);
        FriendsFlow.befriend(me, friend);
        FriendsFlow.login(me);
        final MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        groups.findViewById(R.id.right_img).performClick();
        // The menu is the latest popup window the app showed; its entry is clicked through the
        // parent row of pop_item_txt.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) menu.findViewById(R.id.pop_item_txt).getParent()).performClick();
        // The create dialog is the latest AlertDialog, built with its own name field and confirm
        // button.
        AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) create.findViewById(R.id.dialog_goup_edname)).setText("家人群");
        create.findViewById(R.id.dialog_goup_sure).performClick();
        final TextView mine = (TextView) groups.findViewById(R.id.my_group_num);
        // The header counts the groups the user manages; it is awaited until it reads 1 after the
        // create call returns.
        Backend.waitFor(() -> "我管理的群组(1)".equals(mine.getText().toString()));
        assertEquals(1, ((LinearLayout) groups.findViewById(R.id.lin_mygroup)).getChildCount());
        // The group's id is read from the local MyGroup table, which holds this one group.
        String groupId = FinalDb.create(groups, "ydtdb", true).findAll(MyGroup.class).get(0).getGroupId();

        // the group's info page (the chat's info button opens it): add members, choosing the friend
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, new Intent().putExtra("groupId", groupId)).setup().get();
        info.findViewById(R.id.groupinfo_add).performClick();
        Intent choose = shadowOf(info).getNextStartedActivity();
        // The add button opens the chooser with action "add", so the same list screen joins
        // members instead of removing them.
        assertEquals("add", choose.getStringExtra("action"));
        final DeleteFriendList list = Robolectric.buildActivity(DeleteFriendList.class, choose).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.list_view_user_list);
        // One row: the user's only friend, so the user does not choose themselves.
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        ((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.checkbox_group)).setChecked(true);
        Button join = (Button) list.findViewById(R.id.right_btn);
        // The join label counts checked rows: one here.
        assertEquals("加入（1）", join.getText().toString());
        join.performClick();
        Backend.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // After success the chooser starts the info page again, which must then load two members:
        // the owner and the friend.
        Intent reopened = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), reopened.getComponent().getClassName());
        final GroupInfoActivity after = Robolectric.buildActivity(GroupInfoActivity.class, reopened).setup().get();
        final LinearLayout members = (LinearLayout) after.findViewById(R.id.groupinfo_members);
        Backend.waitFor(() -> members.getChildCount() == 2);
        // The member count label reads "2人" to match the two member views.
        assertEquals("2人", ((TextView) after.findViewById(R.id.groupinfo_num)).getText().toString());

        after.findViewById(R.id.groupinfo_rel_name).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("一家人");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's group info must hold the new name, and so must the local MyGroup row
        // checked next.
        JSONObject group = new JSONObject(Backend.http("GET", Backend.STUB + "app/group/info/" + groupId, null)).getJSONObject("data");
        assertEquals("一家人", group.getString("groupName"));
        assertEquals("一家人", FinalDb.create(after, "ydtdb", true).findAll(MyGroup.class).get(0).getGroupName());
        // The info page hands the new name back to its caller as the result intent's "remark"
        // extra.
        assertEquals("一家人", shadowOf(after).getResultIntent().getStringExtra("remark"));
    }
}
