/*
 * Checks the home tab of Ydtactivity: its fragment in main_content puts a web view first in
 * fra02_l, and that view loads YdtUrl.STAR_DOCTOR. Links are then fed straight to the view's
 * WebViewClient, and each result is read as the next activity started or the view's last loaded
 * URL. Logged out, a doctor link opens LoginActivity. After a login, the same client opens user or
 * doctor screens.
 */
package cc.fenlerix.ydt.fragements;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.activity.LoginActivity;
import cc.fenlerix.ydt.activity.UserInfoActivity;
import cc.fenlerix.ydt.common.YdtUrl;
import cc.fenlerix.ydt.order.DoctorDeailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's page; the host's web view loads nothing, so its links are handed to the page's client. */
@RunWith(RobolectricTestRunner.class)
public class Tab2FragmentTest {

    @Test
    public void theHomeTabLoadsItsPageAndItsLinksOpenTheirScreens() throws Exception {
        // setup() runs the activity through create, start and resume, so the home fragment and its
        // web view exist by the next line.
        Ydtactivity main = Robolectric.buildActivity(Ydtactivity.class).setup().get();
        Tab2Fragment home = (Tab2Fragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        WebView page = (WebView) home.fra02_l.getChildAt(0);
        assertEquals(YdtUrl.STAR_DOCTOR, shadowOf(page).getLastLoadedUrl());
        WebViewClient links = shadowOf(page).getWebViewClient();
        // Empties the queue of started activities, so the next read returns the screen the link
        // opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first start's role choice
        }

        // While logged out, the telserver link opens the login screen instead of the doctor's
        // details.
        links.shouldOverrideUrlLoading(page, "http://web.clinic.example/telserver?id=10001");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The login comes after the page and client are built. So the client must read the login
        // state when a link is handled, not when the tab loads.
        String phone = Backend.register(null, null);
        Backend.login(phone, Backend.PWD);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the login's main screen
        }
        links.shouldOverrideUrlLoading(page, "http://web.clinic.example/addfriend?id=10002");
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("10002", user.getStringExtra("userId"));
        // The same URL as before now opens DoctorDeailsActivity, because a login exists.
        links.shouldOverrideUrlLoading(page, "http://web.clinic.example/telserver?id=10001");
        Intent phoneService = shadowOf(main).getNextStartedActivity();
        assertEquals(DoctorDeailsActivity.class.getName(), phoneService.getComponent().getClassName());
        assertEquals("10001", phoneService.getStringExtra("id"));
        assertEquals("phone", phoneService.getStringExtra("action"));
        // outserver differs from telserver only in the action extra.
        links.shouldOverrideUrlLoading(page, "http://web.clinic.example/outserver?id=10001");
        assertEquals("menzhen", shadowOf(main).getNextStartedActivity().getStringExtra("action"));

        // the app's own pages stay in the tab; other sites go to the browser
        links.shouldOverrideUrlLoading(page, YdtUrl.ARTCLE);
        // The client loads the app's own page into the same view, so the view's last URL changes
        // and no activity is started.
        assertEquals(YdtUrl.ARTCLE, shadowOf(page).getLastLoadedUrl());
        links.shouldOverrideUrlLoading(page, "http://www.other.example/news.html");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.other.example/news.html", browser.getDataString());
    }
}
