/*
 * Creates a group at the stub server with its owner and two more members. It logs in as the owner
 * and opens DeleteFriendList with the extras the group info page passes for deleting. Checking
 * only the owner's box and pressing delete must just show a refusal toast. Checking the other two
 * must put a count of 2 on the button, and pressing delete must leave the server's group with one
 * member. A checked row view reused for the owner's row must come back unchecked. This shows the
 * box state follows each row's data, not the recycled view.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.FriendModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The owner picks several members of the group and removes them at once; never the owner. */
@RunWith(RobolectricTestRunner.class)
public class DeleteFriendListTest {

    @Test
    public void ownerRemovesSeveralMembersAtOnceButNotThemselves() throws Exception {
        String owner = Backend.register(null, null), b = Backend.register(null, null), c = Backend.register(null, null);
        String groupId = FriendsFlow.group(owner, "同事群", b, c);
        FriendsFlow.login(owner);
        // as the group's info page opens it
        Intent intent = new Intent().putExtra("from", "newgroup").putExtra("action", "delete").putExtra("groupId", groupId)
                .putExtra("groupName", "同事群").putExtra("ownerId", FriendsFlow.id(owner));
        DeleteFriendList list = Robolectric.buildActivity(DeleteFriendList.class, intent).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.list_view_user_list);
        // Three rows are expected: the owner and both members, loaded after setup, so the count is
        // awaited rather than asserted at once.
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        // one row view each, as the list shows them
        Map<String, CheckBox> boxes = new HashMap<String, CheckBox>();
        // Each row is built by calling getView with no view to reuse and is keyed by account. Each
        // box can then be set directly without scrolling the ListView.
        for (int i = 0; i < 3; i++) {
            boxes.put(((FriendModel) rows.getAdapter().getItem(i)).getAccount(),
                    (CheckBox) rows.getAdapter().getView(i, null, rows).findViewById(R.id.checkbox_group));
        }

        boxes.get(owner).setChecked(true);
        Button delete = (Button) list.findViewById(R.id.right_btn);
        delete.performClick();
        // Checking the owner alone must be refused with this toast, and nothing is sent.
        assertEquals("不能删除自己,只可以解散群", ShadowToast.getTextOfLatestToast());
        boxes.get(owner).setChecked(false);
        boxes.get(b).setChecked(true);
        boxes.get(c).setChecked(true);
        // With b and c checked and the owner unchecked, the label counts 2 chosen rows.
        assertEquals("删除（2）", delete.getText().toString());
        // b's row view scrolled away and shown again for the owner, who is not chosen
        for (int i = 0; i < 3; i++) {
            if (owner.equals(((FriendModel) rows.getAdapter().getItem(i)).getAccount())) {
                // Passing b's checked row as the view to reuse imitates list recycling. The
                // owner's row rebuilt from it must read unchecked.
                assertFalse(((CheckBox) rows.getAdapter().getView(i, boxes.get(b).getRootView(), rows)
                        .findViewById(R.id.checkbox_group)).isChecked());
            }
        }
        delete.performClick();
        Backend.waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject group = new JSONObject(Backend.http("GET", Backend.STUB + "app/group/info/" + groupId, null)).getJSONObject("data");
        // 3 members minus b and c leaves 1: the owner.
        assertEquals(1, group.getInt("count"));
    }
}
