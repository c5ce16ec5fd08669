/*
 * Tests a doctor's work time. WorkCalendar shows a web calendar whose links open the reminder
 * page, SetRemind, and the weekly template screen, SetWorkTime. SetWorkTime adds single periods or
 * periods split by an interval; a ticked service that is not yet open sends the doctor to
 * RegDoctorActivity to open it with a price. Saved periods and service prices are read back from
 * the server. pickTime sets a time through the picker dialog of a time field. idle() runs tasks
 * posted to the main looper, which some clicks and results need before the next step.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.fragements.MeTab;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A doctor's work time: the weekly template (SetWorkTime), the calendar and its reminders. */
@RunWith(RobolectricTestRunner.class)
public class WorkTimeTest {
    /**
     * The calendar page that WorkCalendar loads and that it reloads after the reminder.
     */
    private static final String CALENDAR = "https://web.calendar-service.example/views/front/app-rili/calendar-app.html";

    @Test
    public void theCalendarOpensTheReminderAndTheTemplate() throws Exception {
        String phone = Backend.register(null, "王医生");
        Backend.login(phone, Backend.PWD);
        WorkCalendar calendar = Robolectric.buildActivity(WorkCalendar.class).setup().get();
        WebView page = (WebView) calendar.findViewById(R.id.work_time_arrange);
        assertEquals(CALENDAR, shadowOf(page).getLastLoadedUrl());
        // The calendar cookie carries the logged-in phone, which is how the web page knows the
        // user.
        assertTrue(CookieManager.getInstance().getCookie(CALENDAR).contains("_u=" + phone));
        WebViewClient links = shadowOf(page).getWebViewClient();

        String remind = "https://web.calendar-service.example/views/front/app-rili/remind-information.html?day=2026-12-18";
        // A reminder link opens SetRemind with the link in "remind_url" rather than loading it in
        // the calendar.
        links.shouldOverrideUrlLoading(page, remind);
        Intent toRemind = shadowOf(calendar).getNextStartedActivity();
        assertEquals(remind, toRemind.getStringExtra("remind_url"));
        SetRemind reminder = Robolectric.buildActivity(SetRemind.class, toRemind).setup().get();
        WebView remindPage = (WebView) reminder.findViewById(R.id.set_remind);
        assertEquals(remind, shadowOf(remindPage).getLastLoadedUrl());
        shadowOf(remindPage).getWebViewClient().shouldOverrideUrlLoading(remindPage, "https://web.calendar-service.example/other.html");
        // Any other link leaves the reminder page where it is.
        assertEquals(remind, shadowOf(remindPage).getLastLoadedUrl());
        shadowOf(remindPage).getWebViewClient().shouldOverrideUrlLoading(remindPage, "https://web.calendar-service.example/back-app");
        // The back-app link closes the reminder.
        assertTrue(reminder.isFinishing());
        // back from the reminder the calendar loads again
        page.loadUrl("about:blank");
        shadowOf(calendar).receiveResult(toRemind, 0, null);
        assertEquals(CALENDAR, shadowOf(page).getLastLoadedUrl());

        links.shouldOverrideUrlLoading(page, "https://web.calendar-service.example/views/front/app-rili/chuzhen-time.html");
        // The opening-hours link opens the weekly template screen.
        assertEquals(SetWorkTime.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }

    private static void idle() {
        // Runs every task waiting on the main looper, such as work posted after a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets a time through the picker dialog that the time field opens. */
    private static void pickTime(Dialog dialog, int field, int hour) {
        pickTime(dialog, field, hour, 0);
    }

    private static void pickTime(Dialog dialog, int field, int hour, int minute) {
        // The picker opens from the clicked field, so it is the latest dialog shown.
        dialog.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.time_picker)).setCurrentHour(hour);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setCurrentMinute(minute);
        picker.findViewById(R.id.time_ok).performClick();
    }

    private static SetWorkTime template(Ydtactivity main) throws Exception {
        // The work-time row of the Me tab opens the template screen; its intent is used to build
        // SetWorkTime.
        main.findViewById(R.id.lin_uc_settime).performClick();
        final SetWorkTime set = Robolectric.buildActivity(SetWorkTime.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The template is loaded once the period list has an adapter.
        Backend.waitFor(() -> ((ListView) set.findViewById(R.id.day_time_listview)).getAdapter() != null);
        return set;
    }

    @Test
    public void aPeriodWithAServiceOpenedOnTheWayIsSavedAndReadBack() throws Exception {
        String phone = Backend.register(null, "王医生");
        // Outpatient service is already open at a price of 20, while the phone service is still
        // closed.
        FriendsFlow.call(phone, "doctorservicetype/update", new JSONObject("{\"v_outpatientdepartment\":true,\"v_outpatientdepartmentcost\":\"20\"}"));
        Backend.login(phone, Backend.PWD);
        final Ydtactivity main = MeTab.open();
        Backend.waitFor(() -> main.findViewById(R.id.lin_uc_settime).getVisibility() == View.VISIBLE);
        SetWorkTime set = template(main);
        set.findViewById(R.id.add_one).performClick();
        Dialog one = ShadowDialog.getLatestDialog();
        pickTime(one, R.id.alone_start_time, 9);
        pickTime(one, R.id.alone_end_time, 10);
        // the phone service is not open yet: the doctor opens it with a price on the way
        one.findViewById(R.id.settime_addone_phone).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the prompt sends the doctor to the service settings screen; the start is
        // posted, hence idle() before it is read.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent toServices = shadowOf(set).getNextStartedActivity();
        final RegDoctorActivity services = Robolectric.buildActivity(RegDoctorActivity.class, toServices).setup().get();
        // The settings screen is ready once it shows the existing outpatient price of 20, with
        // outpatient checked.
        Backend.waitFor(() -> "20".equals(MeTab.text(services, R.id.reg_ser_sub)));
        assertTrue(((CheckBox) services.findViewById(R.id.reg_doc_boo_issub)).isChecked());
        // Opens the phone service and gives it a price of 30; saving finishes the screen.
        services.findViewById(R.id.reg_doc_boo_isphone).performClick();
        ((EditText) services.findViewById(R.id.reg_ser_phone)).setText("30");
        services.findViewById(R.id.right_text).performClick();
        Backend.waitFor(services::isFinishing);
        // The result is delivered by hand. SetWorkTime then reloads the services behind a dialog,
        // and the test waits for that dialog to close.
        shadowOf(set).receiveResult(toServices, Activity.RESULT_OK, null);
        final Dialog reading = ShadowDialog.getLatestDialog();
        Backend.waitFor(() -> !reading.isShowing());
        // With phone open, both services can now be ticked for the period.
        one.findViewById(R.id.settime_addone_phone).performClick();
        one.findViewById(R.id.settime_addone_menzhen).performClick();
        one.findViewById(R.id.dialog_check_other_ok).performClick();
        assertEquals(1, ((ListView) set.findViewById(R.id.day_time_listview)).getAdapter().getCount());
        set.findViewById(R.id.right_text).performClick();
        // The save prompt is answered with its negative button; the save is posted, so the looper
        // is run before waiting.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Backend.waitFor(set::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // read back: the template, and the services with their prices
        SetWorkTime again = template(main);
        // Read back, only the first marker shows.
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_settime_one_show).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.img_settime_two_show).getVisibility());
        ListView day = (ListView) again.findViewById(R.id.day_time_listview);
        // The saved period reads back as 09:00 to 10:00 with seconds.
        assertEquals("09:00:00-10:00:00", ((TextView) day.getAdapter().getView(0, null, day).findViewById(R.id.settime_item_time)).getText().toString());
        String look = Backend.http("GET", Backend.STUB + "worktemplate/" + FriendsFlow.id(phone) + "/look", null);
        // The template on the server has the period on weekday 1 with both services on; the full
        // answer is the failure message.
        assertTrue(look, look.contains("\"weekday\":\"1\"") && look.contains("\"consultation\":true") && look.contains("\"register\":true")
                && look.contains("\"state\":\"0\""));
        String info = Backend.http("GET", Backend.STUB + "doctor/info/" + FriendsFlow.id(phone), null);
        // The doctor's info holds the phone service opened on the way, with its price of 30, and
        // the outpatient price of 20 kept.
        assertTrue(info, info.contains("\"v_telephone\":true") && info.contains("\"v_phonefee\":\"30\"") && info.contains("\"v_outpatientfee\":\"20\""));
    }

    @Test
    public void periodsOfAnIntervalRollOverTheHour() throws Exception {
        Backend.login(Backend.register(null, "王医生"), Backend.PWD);
        final Ydtactivity main = MeTab.open();
        Backend.waitFor(() -> main.findViewById(R.id.lin_uc_settime).getVisibility() == View.VISIBLE);
        SetWorkTime set = template(main);
        set.findViewById(R.id.add_more).performClick();
        idle(); // ButterKnife takes clicks again only after its posted re-enable runs
        Dialog more = ShadowDialog.getLatestDialog();
        // 08:29 to 09:29 with an interval of 30 gives two periods: 08:30–08:59 and 09:00–09:29.
        // Each ends a minute before the next begins, and the second rolls into hour 9.
        pickTime(more, R.id.more_start_hour, 8, 29);
        pickTime(more, R.id.more_end_hour, 9, 29);
        more.findViewById(R.id.set_more_time_ok).performClick(); // no interval yet
        // With no interval the times are refused and no period is added.
        assertEquals("时间设置错误", ShadowToast.getTextOfLatestToast());
        ((EditText) more.findViewById(R.id.jiange_time)).setText("30");
        more.findViewById(R.id.set_more_time_ok).performClick();
        ListView day = (ListView) set.findViewById(R.id.day_time_listview);
        assertEquals("08:30:00-08:59:00", ((TextView) day.getAdapter().getView(0, null, day).findViewById(R.id.settime_item_time)).getText().toString());
        assertEquals("09:00:00-09:29:00", ((TextView) day.getAdapter().getView(1, null, day).findViewById(R.id.settime_item_time)).getText().toString());

        // a period around both asks before it replaces them
        set.findViewById(R.id.add_one2).performClick();
        Dialog one = ShadowDialog.getLatestDialog();
        pickTime(one, R.id.alone_start_time, 8);
        pickTime(one, R.id.alone_end_time, 10);
        one.findViewById(R.id.dialog_check_other_ok).performClick();
        // The two periods stay until the overwrite prompt is answered, and the prompt says that
        // they will be overwritten.
        assertEquals(2, day.getAdapter().getCount());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("将会被覆盖"));
    }
}
