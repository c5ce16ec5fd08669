/*
 * Shows a web page in a WebView, with the address taken from the launching intent's remind_url
 * extra. JavaScript is on and file access is off. onCreate reads the address first, then
 * configures the view. The page is loaded only if its scheme is http or https. Every navigation
 * the page starts is intercepted by the view's client.
 */
package cc.fenlerix.ydt.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class SetRemind extends AppCompatActivity {

    @Bind(R.id.set_remind)
    WebView setRemind;

    String loadUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_remind);
        ButterKnife.bind(this);

        getUrl();

        initView();
    }

    private void getUrl() {
        if (getIntent() != null) {
            // A missing extra leaves loadUrl null, which isWebUrl rejects, so the view stays
            // blank.
            loadUrl = getIntent().getStringExtra("remind_url");
        } else {
            Toast.makeText(this, "没有加载出路径", Toast.LENGTH_SHORT).show();
        }
    }

    public void initView() {
        WebSettings webSettings = setRemind.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        if (isWebUrl(loadUrl)) {
            setRemind.loadUrl(loadUrl);
        }
        setRemind.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // a "back-app" link from the page closes this screen
                if (url.contains("back-app")) {
                    SetRemind.this.finish();
                }
                // Returning true for every URL means the WebView never follows a link itself, so
                // links other than back-app do nothing.
                return true;
            }
        });
        setRemind.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

}
