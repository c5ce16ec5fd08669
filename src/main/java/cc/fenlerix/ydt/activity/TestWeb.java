/*
 * Shows a fixed agreement page in a WebView with JavaScript turned on, and exposes this activity
 * to the page's scripts under the name ydt. Links that start with the page's own host prefix load
 * in the same view, while any other link is handed to whatever app handles it, and the back icon
 * closes the screen.
 */
package cc.fenlerix.ydt.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class TestWeb extends AppCompatActivity {
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.right_img_add)
    ImageView rightImgAdd;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.text_webview)
    WebView textWebview;

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_web);
        ButterKnife.bind(this);
        rightText.setVisibility(View.GONE);
        centerText.setText("万医健康协议");
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textWebview.getSettings().setJavaScriptEnabled(true);
        // Page scripts can reach only the methods of this object marked @JavascriptInterface, such
        // as shareToGroup, and they reach them under the global name ydt.
        textWebview.addJavascriptInterface(this, "ydt");
        textWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a plain prefix check, so a link to another page under the same host
                // stays in this view, while a mail link or a link to another site goes out through
                // ACTION_VIEW.
                if (url.startsWith("https://web-host.example/")) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true tells the WebView that both branches handled the load, so it does
                // not also load the URL itself.
                return true;
            }

            public boolean onJsAlert(
                    WebView view,
                    String url,
                    String message,
                    JsResult result) {
                result.confirm();
                return true;
            }

        });
        textWebview.loadUrl("https://web-host.example/views/front/footer-link/fwxy-app.html");
    }

    @JavascriptInterface
    public void shareToGroup() {
        Toast.makeText(TestWeb.this, "调用fun2:", Toast.LENGTH_SHORT).show();
    }
}
