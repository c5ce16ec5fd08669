package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A doctor's work time: the weekly template (SetWorkTime), the calendar and its reminders. */
@RunWith(RobolectricTestRunner.class)
public class WorkTimeTest {
    private static final String CALENDAR = "http://web.calendar-service.example/views/front/app-rili/calendar-app.html";

    @Test
    public void theCalendarOpensTheReminderAndTheTemplate() throws Exception {
        String phone = Backend.newPhone();
        Backend.register(phone, "abc123", true);
        Backend.login(phone, "abc123");
        WorkCalendar calendar = Robolectric.buildActivity(WorkCalendar.class).setup().get();
        WebView page = (WebView) calendar.findViewById(R.id.work_time_arrange);
        assertEquals(CALENDAR, shadowOf(page).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(CALENDAR).contains("_u=" + phone));
        WebViewClient links = shadowOf(page).getWebViewClient();

        String remind = "http://web.calendar-service.example/views/front/app-rili/remind-information.html?day=2026-12-18";
        links.shouldOverrideUrlLoading(page, remind);
        Intent toRemind = shadowOf(calendar).getNextStartedActivity();
        assertEquals(remind, toRemind.getStringExtra("remind_url"));
        SetRemind reminder = Robolectric.buildActivity(SetRemind.class, toRemind).setup().get();
        WebView remindPage = (WebView) reminder.findViewById(R.id.set_remind);
        assertEquals(remind, shadowOf(remindPage).getLastLoadedUrl());
        shadowOf(remindPage).getWebViewClient().shouldOverrideUrlLoading(remindPage, "http://web.calendar-service.example/other.html");
        assertEquals(remind, shadowOf(remindPage).getLastLoadedUrl());
        shadowOf(remindPage).getWebViewClient().shouldOverrideUrlLoading(remindPage, "http://web.calendar-service.example/back-app");
        assertTrue(reminder.isFinishing());
        // back from the reminder the calendar loads again
        page.loadUrl("about:blank");
        shadowOf(calendar).receiveResult(toRemind, 0, null);
        assertEquals(CALENDAR, shadowOf(page).getLastLoadedUrl());

        links.shouldOverrideUrlLoading(page, "http://web.calendar-service.example/views/front/app-rili/chuzhen-time.html");
        assertEquals(SetWorkTime.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }
}
