/*
 * Moves orders through their states on the list screen YuyueServerActivity, from both the
 * patient's and the doctor's side. setUp registers a doctor and a patient and creates three orders
 * directly through FriendsFlow.call. It then logs the patient in and returns the order ids in
 * creation order. orders() opens the list for one service from the Me tab, and list() waits until
 * a state list holds an exact count. In these tests list 01 holds unpaid orders, 02 paid ones
 * waiting, 03 those to evaluate and 04 finished ones. The first test drives cancel, delete, serve,
 * confirm and evaluate through the screens, and the second checks the server's refusals for the
 * wrong side or state and the "not served" path.
 */
package cc.fenlerix.ydt.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.TestDoctors;
import cc.fenlerix.ydt.fragements.MeTab;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders by state (YuyueServerActivity), for a person and for a doctor, and PhoneServerActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Set by setUp and read by the tests; JUnit makes a new instance per test, so each test has
     * its own accounts.
     */
    private String doctor, patient, doctorId;

    /** A doctor with 08:00-09:00 for both services every day, and a patient, logged in, with an order of each service. */
    private String[] setUp() throws Exception {
        // Passing a name registers a doctor account, which workEveryDay and the doctor's list view
        // rely on.
        doctor = Backend.register(null, "王医生");
        patient = Backend.register(null, null);
        TestDoctors.workEveryDay(doctor);
        doctorId = FriendsFlow.id(doctor);
        String[] ids = new String[3];
        // For i = 0, 1, 2 this makes service A tomorrow, service A the day after, and service B
        // three days ahead, all 08:00-09:00 for 50; separate days keep the same hour from being
        // refused as full.
        for (int i = 0; i < 3; i++) {
            JSONObject order = new JSONObject("{\"serviceStartTime\":\"08:00:00\",\"serviceEndTime\":\"09:00:00\",\"sum\":\"50\","
                    + "\"authority\":\"1\",\"informMode\":\"3\",\"complaine\":\"头痛三天了，想咨询一下\"}")
                    .put("serviceItem", i < 2 ? "A" : "B").put("doctorId", doctorId)
                    .put("serviceDate", LocalDate.now().plusDays(i + 1).toString()).put("tel", patient);
            // The order is created as the patient, and the reply's "data" field is the new order's
            // id.
            ids[i] = FriendsFlow.call(patient, "order/order", order).getString("data");
        }
        // Login comes last because FriendsFlow.call takes the phone itself; the screens afterwards
        // use the logged-in patient.
        Backend.login(patient, Backend.PWD);
        return ids;
    }

    private static YuyueServerActivity orders(String from) throws Exception {
        Ydtactivity main = MeTab.open();
        // "A" opens the phone-service row; any other value opens the row for the other service,
        // and the started Intent must carry the same "from".
        main.findViewById("A".equals(from) ? R.id.lin_uc_dhfw : R.id.lin_uc_nzfw).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(from, open.getStringExtra("from"));
        YuyueServerActivity orders = Robolectric.buildActivity(YuyueServerActivity.class, open).setup().get();
        // Idling runs the loads the screen posted on creation so the lists begin filling.
        shadowOf(Looper.getMainLooper()).idle();
        return orders;
    }

    /** The rows of a list once it holds n of them. */
    private static ListView list(YuyueServerActivity a, int id, final int n) throws Exception {
        final ListView list = (ListView) a.findViewById(id);
        // Waits for an exact count, so n = 0 waits until the list has been emptied.
        Backend.waitFor(() -> list.getAdapter().getCount() == n);
        return list;
    }

    /**
     * Builds a new row view from the adapter each time, so buttons pressed through it run the
     * adapter's listeners.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static void click(ListView list, int i, int button) {
        row(list, i).findViewById(button).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aPersonsAndADoctorsOrdersThroughTheirStates() throws Exception {
        String[] ids = setUp();
        // Paying the second order leaves ids[0] as the only unpaid service A order, and ids[1] the
        // only paid one.
        Backend.http("POST", Backend.STUB + "stub/paid?orderid=" + ids[1], "{}");

        YuyueServerActivity mine = orders("A");
        // The switch layout stays hidden for a patient; the doctor's panel is checked later.
        assertEquals(View.GONE, mine.findViewById(R.id.lin_yuyue_change).getVisibility());
        // ids[2] is service B, so the service A unpaid list holds only ids[0].
        ListView unpaid = list(mine, R.id.xlist_yuyue_01, 1);
        assertEquals(ids[0], text(row(unpaid, 0), R.id.yuyue_item_order));
        list(mine, R.id.xlist_yuyue_02, 1);
        // phone-service orders also open in PhoneServerActivity
        mine.findViewById(R.id.right_text).performClick();
        // The right-hand text opens PhoneServerActivity, which lists the same unpaid phone order.
        PhoneServerActivity phone = Robolectric.buildActivity(PhoneServerActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        final ListView phoneList = (ListView) phone.findViewById(R.id.xlist_phone_01);
        Backend.waitFor(() -> phoneList.getAdapter().getCount() == 1);
        assertEquals(ids[0], text(phoneList.getAdapter().getView(0, null, phoneList), R.id.phone_item_order));
        // cancel the unpaid one, then delete it
        click(unpaid, 0, R.id.yuyue_item_btn1);
        ListView done = list(mine, R.id.xlist_yuyue_04, 1);
        assertEquals("已取消", text(row(done, 0), R.id.yuyue_item_state));
        // On a cancelled row the first button deletes it, so the finished list empties.
        click(done, 0, R.id.yuyue_item_btn1);
        list(mine, R.id.xlist_yuyue_04, 0);
        YuyueServerActivity outpatient = orders("B");
        // The service B list shows only ids[2].
        assertEquals(ids[2], text(row(list(outpatient, R.id.xlist_yuyue_01, 1), 0), R.id.yuyue_item_order));

        // the doctor serves the paid one
        Backend.login(doctor, Backend.PWD);
        // After logging in as the doctor, the same entry shows the doctor's panel and lists.
        YuyueServerActivity patients = orders("A");
        assertEquals(View.VISIBLE, patients.findViewById(R.id.lin_yuyue_doctor).getVisibility());
        ListView toServe = list(patients, R.id.xlist_yuyue_01_doctor, 1);
        // The paid order waits in the doctor's first list, and its button reads "已服务".
        assertEquals("已服务", text(row(toServe, 0), R.id.yuyue_item_btn1));
        click(toServe, 0, R.id.yuyue_item_btn1);
        // Once marked served it moves to the doctor's second list.
        list(patients, R.id.xlist_yuyue_02_doctor, 1);

        // the patient confirms and evaluates it
        Backend.login(patient, Backend.PWD);
        // The screen is opened again after the login switch so its lists reload as the patient.
        mine = orders("A");
        ListView waiting = list(mine, R.id.xlist_yuyue_02, 1);
        // Confirming service moves the order to the list to evaluate.
        click(waiting, 0, R.id.yuyue_item_btn1);
        ListView toEvaluate = list(mine, R.id.xlist_yuyue_03, 1);
        click(toEvaluate, 0, R.id.yuyue_item_btn1);
        // Evaluating opens a dialog with a rating bar and text; confirming it and idling runs the
        // posted submit.
        AlertDialog ping = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) ping.findViewById(R.id.yuyue_ping_score)).setRating(4);
        ((EditText) ping.findViewById(R.id.yuyue_ping_text)).setText("医生很耐心");
        ping.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        done = list(mine, R.id.xlist_yuyue_04, 1);
        // After evaluation the order is finished with state "已评价".
        assertEquals("已评价", text(row(done, 0), R.id.yuyue_item_state));
    }

    private static void refused(String phone, String path, String id, String message) throws Exception {
        // Calls the path as the given phone with the order id and a score of 5; the whole reply
        // goes into the assertion message so a failure shows what the server said.
        String body = FriendsFlow.call(phone, path, new JSONObject().put("orderid", id).put("score", 5)).toString();
        assertTrue(body, body.contains("\"fail\"") && body.contains(message));
    }

    @Test
    public void eachSideMovesOnlyItsOwnOrdersAndOnlyFromTheRightState() throws Exception {
        String[] ids = setUp();
        // Unpaid ids[0] can't be evaluated, confirmed as served by the patient, or marked served
        // by the doctor.
        refused(patient, "evaluation/evaluate", ids[0], "订单当前不能评价");
        refused(patient, "order/user/serviced", ids[0], "订单状态已改变");
        refused(doctor, "order/doctor/serviced", ids[0], "订单状态已改变");
        // The doctor can't cancel an order that belongs to the patient.
        refused(doctor, "order/user/cancel", ids[0], "不是您的订单");
        Backend.http("POST", Backend.STUB + "stub/paid?orderid=" + ids[1], "{}");
        // Once paid, ids[1] can be marked served by the doctor directly through the server.
        assertEquals("success", FriendsFlow.call(doctor, "order/doctor/serviced", new JSONObject().put("orderid", ids[1])).getString("result"));

        // the patient says it was not served: finished, deletable, no longer cancellable
        YuyueServerActivity mine = orders("A");
        ListView waiting = list(mine, R.id.xlist_yuyue_02, 1);
        // A served order waiting for the patient shows "未服务" on its second button.
        assertEquals("未服务", text(row(waiting, 0), R.id.yuyue_item_btn2));
        // Saying it was not served finishes the order: it moves to the finished list, marked
        // "未服务", with a delete button.
        click(waiting, 0, R.id.yuyue_item_btn2);
        ListView done = list(mine, R.id.xlist_yuyue_04, 1);
        assertEquals("未服务", text(row(done, 0), R.id.yuyue_item_state));
        assertEquals("删除", text(row(done, 0), R.id.yuyue_item_btn1));
        // From that state the server refuses cancellation.
        refused(patient, "order/user/cancel", ids[1], "订单当前不能取消");
    }
}
