/*
 * Logs a new user in, opens the message list from the Me tab and checks it shows its empty view.
 * It then saves twelve OrderMessage rows straight into the local "ydtdb" database and reopens the
 * list to check paging. First come ten rows, newest first. The footer's load more brings all
 * twelve. A pull-down gesture that starts on a row returns the list to the first ten.
 */
package cc.fenlerix.ydt.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.fragements.MeTab;
import cc.fenlerix.ydt.model.OrderMessage;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Order messages (MessageActivity): the newest ten first, the rest on "load more". */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void orderMessagesNewestFirstTenAtATime() throws Exception {
        Backend.login(Backend.register(null, null), Backend.PWD);
        Ydtactivity main = MeTab.open();
        main.findViewById(R.id.lin_uc_wdxx).performClick();
        MessageActivity empty = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data).getVisibility());

        // the order messages the app keeps as they arrive
        FinalDb db = FinalDb.create(main, "ydtdb", true);
        // The message text is written through reflection because the test has no other way to set
        // it on OrderMessage.
        Field message = OrderMessage.class.getDeclaredField("message");
        message.setAccessible(true);
        // Saved in order 1 to 12, so newest first puts "订单消息12" at row 0 and "订单消息1" at row 11
        // once all are loaded.
        for (int i = 1; i <= 12; i++) {
            OrderMessage m = new OrderMessage();
            message.set(m, "订单消息" + i);
            db.save(m);
        }
        main.findViewById(R.id.lin_uc_wdxx).performClick();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.mymessage_list);
        // The adapter's count includes the footer, so footers are subtracted to count message rows
        // only: 11 minus 1 gives 10.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("订单消息12", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Position 10 is the first one after the ten message rows, which is the footer that loads
        // more.
        list.getAdapter().getView(10, null, list).performClick(); // "load more"
        // Runs the main looper's pending work for 2 seconds so the delayed load more has finished
        // before counting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("订单消息1", ((TextView) list.getAdapter().getView(11, null, list)).getText().toString());
        // pulled down from a row (rows take clicks): back to the first page
        ShadowLooper.idleMainLooper();
        // The touch starts 5 pixels inside the first row, so the pull must work even when it
        // begins on a clickable row.
        float y = list.getChildAt(0).getTop() + 5;
        // A press, then a move 200 pixels down, then a release at that point form the pull-down
        // gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, y + 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, y + 200, 0));
        // The pull reloads the first page: back to 10 message rows.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
