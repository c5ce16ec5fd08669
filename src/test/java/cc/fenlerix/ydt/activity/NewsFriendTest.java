/*
 * Walks a friend request between two accounts against the test backend. Account a searches, is
 * refused when adding itself, gets the no-data view for an unknown name, then sends a request to
 * b. Delivery to b is simulated by saving a Fri_request row in the local ydtdb database. After
 * that, b accepts it, a second accept of the same saved request is refused, and both users' friend
 * tables are checked. friendTab and searchFirst hold the shared steps of opening the friend tab
 * and searching one account.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.classes.FriendModel;
import cc.fenlerix.ydt.model.Fri_request;

import net.tsz.afinal.FinalDb;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A friend request: found by search and sent, seen by the other user among the new friends and accepted. */
@RunWith(RobolectricTestRunner.class)
public class NewsFriendTest {

    @Test
    public void requestSentFromSearchIsAcceptedAndBothListsHoldTheOther() throws Exception {
        String a = Backend.register(null, null), b = Backend.register(null, null);
        // Three rows is the list with no friends yet, only its leading rows.
        NewFriendList list = friendTab(FriendsFlow.login(a), 3);
        ListView rows = (ListView) list.findViewById(R.id.list_view_user_list);
        // Row 0 is the new-friends entry; clicking it starts NewsFriend.
        rows.getAdapter().getView(0, null, rows).performClick();
        NewsFriend news = Robolectric.buildActivity(NewsFriend.class, shadowOf(list).getNextStartedActivity()).setup().get();
        news.findViewById(R.id.add_friend_search).performClick();
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        // Searching one's own account still finds it, but its add button only gives a toast.
        Button add = searchFirst(search, a);
        add.performClick();
        assertEquals("不能添加自己为好友", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_friend)).setText("无此人" + b);
        search.findViewById(R.id.btn_search_friend).performClick();
        // An account nobody has shows the no-data view instead of results.
        Backend.waitFor(() -> search.findViewById(R.id.search_nodata).getVisibility() == View.VISIBLE);
        add = searchFirst(search, b);
        // A user who is not yet a friend gets the add label.
        assertEquals("加为好友", add.getText().toString());
        add.performClick();
        Backend.waitFor(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));

        // b's phone gets the request through the chat service's notices (no such delivery here): kept as the app keeps them
        NewFriendList bList = friendTab(FriendsFlow.login(b), 3);
        Fri_request request = new Fri_request();
        // The add_ fields describe the requester: a's user id and account, an empty picture URL,
        // and the message shown in the row.
        request.setAdd_userId(FriendsFlow.id(a));
        request.setAdd_username(a);
        request.setAdd_userurl("");
        request.setAdd_message("请添加我为好友");
        request.setAdd_state("0");
        // The row is saved directly into the app's ydtdb database, the same database the tests
        // read friends from.
        FinalDb.create(bList, "ydtdb", true).save(request);
        ListView bRows = (ListView) bList.findViewById(R.id.list_view_user_list);
        // Row 0 is built after the save, so its unread badge counts the one stored request.
        View newFriends = bRows.getAdapter().getView(0, null, bRows);
        assertEquals("1", ((TextView) newFriends.findViewById(R.id.newfriend_unread)).getText().toString());
        newFriends.performClick();
        NewsFriend bNews = Robolectric.buildActivity(NewsFriend.class, shadowOf(bList).getNextStartedActivity()).setup().get();
        ListView requests = (ListView) bNews.findViewById(R.id.newfriend_list);
        View row = requests.getAdapter().getView(0, null, requests);
        assertEquals(a, ((TextView) row.findViewById(R.id.newName)).getText().toString());
        assertEquals("请添加我为好友", ((TextView) row.findViewById(R.id.newOffice)).getText().toString());
        row.findViewById(R.id.btn_accept_friend).performClick();
        Backend.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting removes the request from the list and moves on to the main screen.
        assertEquals(0, requests.getCount());
        assertEquals(Ydtactivity.class.getName(), shadowOf(bNews).getNextStartedActivity().getComponent().getClassName());
        // a request already answered is refused
        FinalDb.create(bNews, "ydtdb", true).save(request);
        // Built without an intent; the request row comes from the local table.
        NewsFriend stale = Robolectric.buildActivity(NewsFriend.class).setup().get();
        ListView staleRows = (ListView) stale.findViewById(R.id.newfriend_list);
        staleRows.getAdapter().getView(0, null, staleRows).findViewById(R.id.btn_accept_friend).performClick();
        Backend.waitFor(() -> "好友请求已失效".equals(ShadowToast.getTextOfLatestToast()));

        // Four rows now: the three leading rows and a.
        NewFriendList bAfter = friendTab(FriendsFlow.login(b), 4);
        ListView bAfterRows = (ListView) bAfter.findViewById(R.id.list_view_user_list);
        assertEquals(a, ((FriendModel) bAfterRows.getAdapter().getItem(3)).getAccount());
        // a's friend table, refreshed at a's login (the one app held b's before)
        final Ydtactivity aMain = FriendsFlow.login(a);
        final String bId = FriendsFlow.id(b);
        // a and b share one app database here, so until a's login refreshes the table, it still
        // holds b's friend; the wait ends when b is the first stored friend.
        Backend.waitFor(() -> {
            List<FriendModel> friends = FinalDb.create(aMain, "ydtdb", true).findAll(FriendModel.class);
            return !friends.isEmpty() && bId.equals(friends.get(0).getUserId());
        });
        // A single row shows the refresh replaced b's friend rather than adding to it.
        assertEquals(1, FinalDb.create(aMain, "ydtdb", true).findAll(FriendModel.class).size());
    }

    /** The friend tab of the main screen, once its list has the rows. */
    private static NewFriendList friendTab(Ydtactivity main, final int rows) throws Exception {
        main.findViewById(R.id.tab_friend).performClick();
        // The tab click starts NewFriendList, so the list is built from that captured intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        NewFriendList list = Robolectric.buildActivity(NewFriendList.class, open).setup().get();
        final ListView view = (ListView) list.findViewById(R.id.list_view_user_list);
        // The adapter is checked for null first because it is set only once the list has loaded;
        // the exact count tells the caller which rows are present.
        Backend.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        return list;
    }

    /** Searches an account; answers its one result's add button. */
    private static Button searchFirst(SearchFriendActivity search, final String account) throws Exception {
        final ListView results = (ListView) search.findViewById(R.id.search_friend_list);
        ((EditText) search.findViewById(R.id.search_friend)).setText(account);
        search.findViewById(R.id.btn_search_friend).performClick();
        // Both the count and the first row's name are checked, so a result left from an earlier
        // search can't end the wait.
        Backend.waitFor(() -> results.getAdapter().getCount() == 1
                && account.equals(((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.newName)).getText().toString()));
        // The button comes from a newly built view of row 0, the same way the wait read the name.
        return (Button) results.getAdapter().getView(0, null, results).findViewById(R.id.btn_accept_friend);
    }
}
