/*
 * Covers the order form's own checks and the rule that a booked hour can't be booked twice. The
 * first test feeds SureOrderActivity an Intent from order() and presses submit with each field
 * wrong in turn, reading the toast each time and finally checking nothing was started. The second
 * books tomorrow 08:00-09:00 through submit(), checks that the result screen learns from the
 * server that the order is unpaid, and checks that the time wheel marks that hour full. A second
 * submit of the same hour is then refused. Both helpers build the same Intent shape, always dated
 * tomorrow.
 */
package cc.fenlerix.ydt.order;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.TestDoctors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Test
    public void theFormWantsAPhoneNumberAndTenCharactersOfDescription() {
        // Doctor id "1" is never registered; each toast below is read straight after its click
        // with no wait, so each refusal comes from the form itself.
        SureOrderActivity order = Robolectric.buildActivity(SureOrderActivity.class, order("1", "08:00:00")).setup().get();
        order.rightText.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Five digits are not accepted as a phone number even though the field is no longer empty.
        order.sureOrderTxt1.setText("12345");
        order.rightText.performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        order.sureOrderTxt1.setText("13800138000");
        order.rightText.performClick();
        assertEquals("请添加描述文字", ShadowToast.getTextOfLatestToast());
        // Two characters of description fail the ten-character minimum.
        order.sureOrderTxt2.setText("头疼");
        order.rightText.performClick();
        assertEquals("描述文字长度不能少于十个字符", ShadowToast.getTextOfLatestToast());
        // Clearing toasts keeps the next assertion from passing on the identical message left by
        // the previous click.
        ShadowToast.reset();
        order.sureOrderTxt2.setText("头疼两天"); // four characters, twelve bytes
        order.rightText.performClick();
        // At three bytes per character in UTF-8 the text is twelve bytes, enough for a byte count
        // of ten, so the refusal shows that characters are counted.
        assertEquals("描述文字长度不能少于十个字符", ShadowToast.getTextOfLatestToast());
        // No activity is started while any field fails.
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void aBookedTimeShowsFullIsRefusedAgainAndStaysUnpaid() throws Exception {
        String doctorPhone = TestDoctors.register("赵医生", "骨科", "主治医师", "440100");
        String doctorId = FriendsFlow.id(doctorPhone);
        TestDoctors.workEveryDay(doctorPhone);
        String phone = Backend.register(null, null);
        Backend.login(phone, Backend.PWD);
        submit(doctorId);
        // This toast confirms the order was stored, so the server now has an unpaid order for this
        // hour.
        Backend.waitFor(() -> "创建服务单成功".equals(ShadowToast.getTextOfLatestToast()));

        // the result screen asks the server for the stored order: unpaid, so re-pay shows up
        final PaySuccessActivity result = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent().putExtra("paystate", "0")).setup().get();
        // The re-pay button starts hidden with paystate "0" and only shows once the server's
        // answer for the stored order says it is unpaid.
        assertEquals(View.GONE, result.patsuBtnPay.getVisibility());
        Backend.waitFor(() -> result.patsuBtnPay.getVisibility() == View.VISIBLE);

        final DoctorDeailsActivity details = Robolectric.buildActivity(DoctorDeailsActivity.class,
                new Intent().putExtra("id", doctorId).putExtra("action", "phone")).setup().get();
        Backend.waitFor(() -> details.adapter.getCount() == 7);
        // Pressing the first day's book button opens the wheel dialog with that day's hours.
        details.adapter.getView(0, null, details.docdetailsList).findViewById(R.id.btn_accept_friend).performClick();
        ViewGroup wheelItems = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.doctortime_wheelview)).getChildAt(0);
        // Of the wheel's item views, the one at index 2 carries the booked hour with the "满"
        // suffix and the next hour at index 3 has no suffix.
        assertEquals("08:00:00--09:00:00  满", ((TextView) wheelItems.getChildAt(2)).getText().toString());
        assertEquals("09:00:00--10:00:00", ((TextView) wheelItems.getChildAt(3)).getText().toString());

        while (shadowOf(details).getNextStartedActivity() != null) {
            // the first order's pay screen and the logins' screens
        }
        // The same hour, date and doctor are submitted again after the queue of started screens
        // has been emptied, so a pay screen started now would be detected.
        SureOrderActivity again = submit(doctorId);
        // The server refuses the taken hour; no pay screen is started.
        Backend.waitFor(() -> "该时段已约满".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Confirms tomorrow 08:00-09:00 by phone with the doctor. */
    private static SureOrderActivity submit(String doctorId) {
        Intent intent = order(doctorId, "08:00:00");
        SureOrderActivity order = Robolectric.buildActivity(SureOrderActivity.class, intent).setup().get();
        order.sureOrderTxt1.setText("13800138000");
        // The description is well over ten characters so the form's checks pass and the request
        // reaches the server.
        order.sureOrderTxt2.setText("腰疼一周了，想预约电话咨询");
        order.rightText.performClick();
        return order;
    }

    /**
     * The Intent carries the extras SureOrderActivity reads; endtime is fixed at "09:00:00"
     * whatever start is given, and the date is tomorrow in LocalDate's yyyy-MM-dd form.
     */
    private static Intent order(String doctorId, String start) {
        return new Intent().putExtra("name", "小明").putExtra("server", "A").putExtra("doctorId", doctorId)
                .putExtra("doctorName", "赵医生").putExtra("doctorCompany", "示例医院")
                .putExtra("date", LocalDate.now().plusDays(1).toString()).putExtra("starttime", start)
                .putExtra("endtime", "09:00:00").putExtra("price", "30");
    }
}
