/*
 * Runs one booking end to end against the backend reached through Backend: a doctor who works
 * every day and a logged-in patient are registered, then the doctor's details screen, the time
 * wheel dialog, the order form, the pay screen and the payment result screen are driven in turn.
 * Each screen is built from the Intent the previous one started, so the steps only work in this
 * order. After the failed payment, the order is marked paid through the stub endpoint and the same
 * pay screen's second attempt must be refused with a toast.
 */
package cc.fenlerix.ydt.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.TestDoctors;
import cc.fenlerix.ydt.WheelView.WheelView2;
import cc.fenlerix.ydt.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Test
    public void bookAFreeTimeConfirmPayAndSeeItUnpaid() throws Exception {
        // The department, title and region passed here are only registration data; the assertions
        // below check the name and a hospital name that this call does not pass.
        String doctorPhone = TestDoctors.register("李医生", "心血管内科", "主任医师", "440300");
        String doctorId = FriendsFlow.id(doctorPhone);
        // Opening every day is what lets the details screen below load a full schedule with a
        // bookable day at position zero.
        TestDoctors.workEveryDay(doctorPhone);
        String phone = Backend.register(null, null);
        Backend.login(phone, Backend.PWD);

        final DoctorDeailsActivity details = Robolectric.buildActivity(DoctorDeailsActivity.class,
                new Intent().putExtra("id", doctorId).putExtra("action", "phone")).setup().get();
        // The schedule loads asynchronously, so the test waits until the adapter holds seven
        // entries before reading any row.
        Backend.waitFor(() -> details.adapter.getCount() == 7);
        assertEquals("李医生", details.docdetailsName.getText().toString());
        assertEquals("示例医院", details.docdetailsCompany.getText().toString());
        // Builds a fresh row view for the first entry straight from the adapter, so its buttons
        // carry the adapter's listeners without any layout pass.
        View day = details.adapter.getView(0, null, details.docdetailsList);
        assertEquals("服务费 30元", ((TextView) day.findViewById(R.id.newOffice)).getText().toString());
        Button book = (Button) day.findViewById(R.id.btn_accept_friend);
        assertEquals("预约", book.getText().toString());

        // the free times of that day in the wheel; the second one (09:00-10:00) is chosen
        while (shadowOf(details).getNextStartedActivity() != null) {
            // the logins' screens
        }
        // The loop above empties the queue of already started activities, so the next started
        // activity read after confirming is the order form and not an earlier screen.
        book.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView2 wheel = (WheelView2) dialog.findViewById(R.id.doctortime_wheelview);
        // Idling lets the dialog lay the wheel out; the scroll below uses the wheel's measured
        // height and would not move it while that height is still zero.
        shadowOf(Looper.getMainLooper()).idle();
        wheel.scrollTo(0, wheel.getHeight() / 5);
        // Confirming the dialog posts work to the main looper; the idle that follows runs it so
        // the order form's Intent is started before it is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sure = shadowOf(details).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), sure.getComponent().getClassName());
        assertEquals("09:00:00", sure.getStringExtra("starttime"));
        assertEquals("A", sure.getStringExtra("server"));
        // Price travels as the string "30", the same number the row showed as "服务费 30元".
        assertEquals("30", sure.getStringExtra("price"));

        final SureOrderActivity order = Robolectric.buildActivity(SureOrderActivity.class, sure).setup().get();
        // The form's phone field gets the patient's registered number and the description is
        // longer than ten characters, so both pass the checks OrderRulesTest exercises.
        order.sureOrderTxt1.setText(phone);
        order.sureOrderTxt2.setText("头疼三天了，想请医生看看");
        order.rightText.performClick();
        // Submitting creates the order on the server first; the pay screen only starts after that
        // reply, hence the wait on the queue.
        Backend.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());

        final PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // The pay screen fills its fields from a server lookup, so the test waits for the doctor's
        // name before checking the service type, the one-hour time range and the "否" field.
        Backend.waitFor(() -> "李医生".equals(payActivity.sureOrder03.getText().toString()));
        assertEquals("电话咨询", payActivity.sureOrder02.getText().toString());
        assertEquals("09:00:00-10:00:00", payActivity.sureOrder06.getText().toString());
        assertEquals("否", payActivity.sureOrder08.getText().toString());
        payActivity.rightText.performClick();
        // Paying shows a dialog while the request runs; its dismissal marks that the reply has
        // been handled.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // WeChat hands its answer to WXPayEntryActivity; the billing stand-in never pays
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Built with no Intent, the WeChat callback screen still starts the result screen, passing
        // paystate "1".
        Intent result = shadowOf(wx).getNextStartedActivity();
        assertEquals("1", result.getStringExtra("paystate"));
        PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, result).setup().get();
        assertEquals("支付失败", paid.paysuState.getText().toString());
        assertEquals(View.VISIBLE, paid.patsuBtnPay.getVisibility());
        // On failure the re-pay button is visible, and pressing it finishes the result screen.
        paid.patsuBtnPay.performClick();
        assertTrue(paid.isFinishing());

        // once paid, the server refuses a second payment and says why
        Backend.http("POST", Backend.STUB + "stub/paid?orderid=" + pay.getStringExtra("orderId"), "{}");
        // The pay screen built earlier is still alive and reused; the order it holds is the one
        // the orderId extra of the pay Intent named when it was marked paid.
        payActivity.rightText.performClick();
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
    }
}
