/*
 * Tests the web screens. WebViewActivity loads the page named in its "id" extra and takes its
 * title from the page. It sends a doctor link with type online to the user page, telphone and
 * appointment to the booking screen with actions phone and menzhen, and the login screen while
 * logged out. It loads other links in place. TestWeb opens the service agreement and follows its
 * links in place, and the Weibo share callback screen must start without finishing.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.webkit.WebView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.WBShareActivity;
import cc.fenlerix.ydt.order.DoctorDeailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void theAboutPageOpensAndItsDoctorAndUserLinksOpenTheirScreens() throws Exception {
        String about = "http://site.example/views/front/footer-link/about.html";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("id", about)).setup().get();
        // Until the page reports a title, the heading reads 医生主页.
        assertEquals("医生主页", web.centerText.getText().toString());
        WebView view = (WebView) web.linWebview.getChildAt(0);
        ShadowWebView page = shadowOf(view);
        assertEquals(about, page.getLastLoadedUrl());
        // A title reported by the page replaces the heading.
        page.getWebChromeClient().onReceivedTitle(view, "关于我们");
        assertEquals("关于我们", web.centerText.getText().toString());
        page.getWebViewClient().shouldOverrideUrlLoading(view, "http://web.clinic.example/doctor.html?id=10001&type=telphone");
        // A doctor link opened while logged out leads to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        String phone = Backend.register(null, null);
        Backend.login(phone, Backend.PWD);
        // Logging in starts the main screen; the loop drops every started activity, so the checks
        // below see only what the links start.
        while (shadowOf(web).getNextStartedActivity() != null) {
            // the login's main screen
        }
        page.getWebViewClient().shouldOverrideUrlLoading(view, "http://web.clinic.example/doctor.html?id=10001&type=online");
        Intent user = shadowOf(web).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        // The link's id parameter is passed on as the user id.
        assertEquals("10001", user.getStringExtra("userId"));
        page.getWebViewClient().shouldOverrideUrlLoading(view, "http://web.clinic.example/doctor.html?id=10001&type=telphone");
        Intent service = shadowOf(web).getNextStartedActivity();
        assertEquals(DoctorDeailsActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("10001", service.getStringExtra("id"));
        assertEquals("phone", service.getStringExtra("action"));
        page.getWebViewClient().shouldOverrideUrlLoading(view, "http://web.clinic.example/doctor.html?id=10001&type=appointment");
        // An appointment link leads to the outpatient booking.
        assertEquals("menzhen", shadowOf(web).getNextStartedActivity().getStringExtra("action"));
        page.getWebViewClient().shouldOverrideUrlLoading(view, "http://web.clinic.example/article.html");
        // A link that is not a doctor page is loaded in the same web view.
        assertEquals("http://web.clinic.example/article.html", page.getLastLoadedUrl());
    }

    @Test
    public void theAgreementPageOpensAndFollowsItsLinksInPlace() {
        TestWeb web = Robolectric.buildActivity(TestWeb.class).setup().get();
        assertEquals("万医健康协议", web.centerText.getText().toString());
        ShadowWebView page = shadowOf(web.textWebview);
        // The agreement opens at this address with no extra in the intent.
        assertEquals("https://web-host.example/views/front/footer-link/fwxy-app.html", page.getLastLoadedUrl());
        page.getWebViewClient().shouldOverrideUrlLoading(web.textWebview, "https://web-host.example/views/front/footer-link/about.html");
        assertEquals("https://web-host.example/views/front/footer-link/about.html", page.getLastLoadedUrl());
    }

    @Test
    public void theWeiboShareCallbackStarts() {
        assertFalse(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
    }
}
