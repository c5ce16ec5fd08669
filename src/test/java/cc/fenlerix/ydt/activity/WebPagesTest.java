package cc.fenlerix.ydt.activity;

import cc.fenlerix.ydt.WBShareActivity;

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
    public void theAgreementPageOpensAndFollowsItsLinksInPlace() {
        TestWeb web = Robolectric.buildActivity(TestWeb.class).setup().get();
        assertEquals("万医健康协议", web.centerText.getText().toString());
        ShadowWebView page = shadowOf(web.textWebview);
        assertEquals("http://web-host.example/views/front/footer-link/fwxy-app.html", page.getLastLoadedUrl());
        page.getWebViewClient().shouldOverrideUrlLoading(web.textWebview, "http://web-host.example/views/front/footer-link/about.html");
        assertEquals("http://web-host.example/views/front/footer-link/about.html", page.getLastLoadedUrl());
    }

    @Test
    public void theWeiboShareCallbackStarts() {
        assertFalse(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
    }
}
