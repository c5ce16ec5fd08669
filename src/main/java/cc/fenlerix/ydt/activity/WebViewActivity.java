/*
 * Shows a web page inside the app in a WebView created at runtime, with the page's title shown in
 * the title bar. The address comes from the launching intent. Every link the page follows goes
 * through shouldOverrideUrlLoading, which opens a native screen for user or doctor links, loads
 * the link in place, or sends a logged-out user to the login screen. The back key walks the web
 * history before closing the activity, and onDestroy tears the WebView down.
 */
package cc.fenlerix.ydt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.order.DoctorDeailsActivity;

/**
 * 静态页面
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; the WebView client reads SharedPreferences through it.
     */
    Context mContext;

    WebView webview01;
    /**
     * Address loaded into the WebView; stays empty if the intent carries neither extra.
     */
    String url = "";

    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.right_img_add)
    ImageView rightImgAdd;
    @Bind(R.id.lin_webview)
    LinearLayout linWebview;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        mContext = this;
        rightText.setVisibility(View.GONE);
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mContext = this;

        // Both extras may be present; the url extra is read second, so it wins over id. Only the
        // id extra changes the title text, and onReceivedTitle later replaces that text with the
        // page title.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("id") != null) {
                centerText.setText(getString(R.string.doctor_index));
                url = getIntent().getStringExtra("id");
            }
            if (getIntent() != null && getIntent().getStringExtra("url") != null) {
                url = getIntent().getStringExtra("url");
            }
        }

        //动态创建
        webview01 = new WebView(getApplicationContext());
        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webview01.getSettings();
        // JavaScript is enabled so scripts on the loaded pages run; zoom is allowed, and the cache
        // is bypassed so each load fetches fresh content.
        webSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        webview01.getSettings().setSupportZoom(true);
        //设置不使用缓存
        webview01.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //加载需要显示的网页
        webview01.loadUrl(url);
        // Returning true for every link means the WebView never navigates by itself; the client
        // decides each case. Links are handled only when login_state in the ydt preferences is
        // "1"; otherwise the page stays put and LoginActivity opens.
        webview01.setWebViewClient(new WebViewClient() {
                                       @Override
                                       public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                                           //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                                           SharedPreferences preferences = mContext.getSharedPreferences("ydt", Context.MODE_PRIVATE);
                                           String state = preferences.getString("login_state", "");
                                           if ("1".equals(state)) {
                                               String[] urls = null;
                                               String[] id = null;
                                               // The id is the text between the first '=' and the
                                               // next '&'. For example, "page?id=42&type=online"
                                               // splits to urls[1] = "42&type" and then id[0] =
                                               // "42". The length checks skip links with no '=' or
                                               // with nothing usable after it.
                                               if(url.contains("type=online")) {
                                                   urls = url.split("=");
                                                   if (urls.length > 1) {
                                                       id = urls[1].split("&");
                                                       if (id.length > 0) {
                                                           String ids = id[0];
                                                           Intent intent = new Intent(mContext, UserInfoActivity.class);
                                                           intent.putExtra("userId", ids);
                                                           startActivity(intent);
                                                       }
                                                   }
                                               }
                                               else if(url.contains("type=telphone")) {
                                                   urls = url.split("=");
                                                   if (urls.length > 1) {
                                                       id = urls[1].split("&");
                                                       if (id.length > 0) {
                                                           String ids = id[0];
                                                           Intent intent = new Intent(mContext, DoctorDeailsActivity.class);
                                                           intent.putExtra("id", ids);
                                                           intent.putExtra("action", "phone");
                                                           startActivity(intent);
                                                       }
                                                   }
                                               }
                                               else if(url.contains("type=appointment")) {
                                                   urls = url.split("=");
                                                   if (urls.length > 1) {
                                                       id = urls[1].split("&");
                                                       if (id.length > 0) {
                                                           String ids = id[0];
                                                           Intent intent = new Intent(mContext, DoctorDeailsActivity.class);
                                                           intent.putExtra("id", ids);
                                                           intent.putExtra("action", "menzhen");
                                                           startActivity(intent);
                                                       }

                                                   }
                                               } else {
                                                   // Any other link is loaded in this same WebView
                                                   // rather than in an external browser.
                                                   webView.loadUrl(url);
                                               }
                                           } else {
                                               Intent intent = new Intent(mContext, LoginActivity.class);
                                               startActivity(intent);
                                           }


                                           return true;
                                       }
                                   }

        );

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each loaded page's title replaces the title bar text that was set from the
                // intent.
                centerText.setText(title);
            }
        };
        webview01.setWebChromeClient(webChromeClient);
        // The runtime-created WebView becomes visible by being added to the linWebview container.
        linWebview.addView(webview01);
    }

    //返回上一页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page while there is one; only when the history is empty
        // does the default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview01.canGoBack()) {
            webview01.goBack();   //goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

        // stopLoading, removeAllViews and destroy release the WebView, and clearing the field lets
        // it be collected; the null check skips teardown when the WebView is already gone.
        if (webview01 != null) {
            webview01.stopLoading();
            webview01.removeAllViews();
            webview01.destroy();
            webview01 = null;
            webview01 = null;
        }
    }
}
