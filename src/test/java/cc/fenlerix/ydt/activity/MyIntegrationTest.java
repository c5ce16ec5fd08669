/*
 * Drives the points feature end to end against the test backend. A newly registered user opens the
 * points page from the Me tab, signs in once, and is refused a second sign-in on the same day. The
 * user then sees the new balance, one history row and the rules page. Each screen is built by
 * Robolectric from the intent the previous screen started, so the order of clicks and
 * started-activity reads matters.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.fragements.MeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cc.fenlerix.ydt.fragements.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Points: the daily sign-in, the point history and the rules. */
@RunWith(RobolectricTestRunner.class)
public class MyIntegrationTest {

    @Test
    public void signInOnceADayThenThePointsAreListed() throws Exception {
        // The account is fresh, with no sign-ins and no points, which is what the later "0 days"
        // and "10 points" expectations rely on.
        Backend.login(Backend.register(null, null), Backend.PWD);
        Ydtactivity main = MeTab.open();
        main.findViewById(R.id.lin_uc_jifen).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The captured intent is kept so the same page can be built again after signing in.
        final MyIntegration points = Robolectric.buildActivity(MyIntegration.class, open).setup().get();
        // The right button's label comes from the backend, so the test waits for the sign-in label
        // before clicking it.
        Backend.waitFor(() -> "去签到".equals(text(points, R.id.right_text)));
        points.findViewById(R.id.right_text).performClick();
        Intent toSign = shadowOf(points).getNextStartedActivity();
        final UserIntegration sign = Robolectric.buildActivity(UserIntegration.class, toSign).setup().get();
        assertEquals("继续加油，您已经连续签到0天", text(sign, R.id.integration_txt));
        sign.findViewById(R.id.integration_ok).performClick();
        // The success toast is read only once the sign-in screen is finishing, after the backend
        // has answered.
        Backend.waitFor(sign::isFinishing);
        assertEquals("恭喜，签到成功！", ShadowToast.getTextOfLatestToast());
        // the same day again is refused
        final UserIntegration again = Robolectric.buildActivity(UserIntegration.class, toSign).setup().get();
        // A second screen built from the same intent acts as a second attempt on the same day.
        again.findViewById(R.id.integration_ok).performClick();
        Backend.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in leaves the screen open.
        assertFalse(again.isFinishing());

        // A new instance loads the balance and history as they stand after the one accepted
        // sign-in.
        final MyIntegration after = Robolectric.buildActivity(MyIntegration.class, open).setup().get();
        final ListView list = (ListView) after.findViewById(R.id.integration_list);
        // The wait covers both the history rows and the balance, since they may load separately;
        // 10 points is one sign-in on an account that had none.
        Backend.waitFor(() -> list.getAdapter().getCount() > 0 && text(after, R.id.view1).equals("当前积分：10分"));
        // Once today's sign-in is done, the right button has no click listener, so the sign-in
        // screen can't be reached again.
        Backend.waitFor(() -> !after.findViewById(R.id.right_text).hasOnClickListeners());
        // The adapter's positions include the ListView's header views, so the first data row sits
        // at getHeaderViewsCount().
        TextView row = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.item3);
        assertEquals("+10", row.getText().toString());
        after.findViewById(R.id.view2).performClick();
        IntegrationRegular rules = Robolectric.buildActivity(IntegrationRegular.class, shadowOf(after).getNextStartedActivity()).setup().get();
        assertEquals("积分说明", text(rules, R.id.center_text));
    }
}
