/*
 * Shows the doctor's work calendar as a remote web page inside the activity's WebView. Before the
 * first load, syncCookie replaces the WebView cookies with the stored account and token so the
 * page sees the signed-in user. Links the page follows are routed in shouldOverrideUrlLoading to
 * native reminder or work-time screens, to the same site, or to an outside app. Returning from the
 * reminder screen reloads the calendar.
 */
package cc.fenlerix.ydt.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.util.SharedPreferencesHelper;
import cc.fenlerix.ydt.model.Mine;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * App医生端工作日历设置
 */
public class WorkCalendar extends AppCompatActivity {
    /**
     * Rows read from the local ydtdb database; only the first row's account is used.
     */
    List<Mine> mine;
    /**
     * Reads the token saved in the preferences named token.
     */
    SharedPreferencesHelper sharedH = null;
    Context mContext = null;
    @Bind(R.id.work_time_arrange)
    WebView workTimeArrange;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_calendar);
        ButterKnife.bind(this);
        mContext = this;
        sharedH = new SharedPreferencesHelper(mContext,
                "token");
        initTile();
        initView();

    }

    public void initTile(){
        leftBack.setVisibility(View.VISIBLE);
        centerText.setText("工作日历");
    }

    /**
     * 这个方法是为了在app内推送地址时保证有cookie信息
     */

    private void syncCookie(Context context, String url) {
        try {
            //设置cookie
            CookieSyncManager.createInstance(context);
            // Existing session and persistent cookies are cleared before the account and token
            // cookies are written below.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            String oldCookie = cookieManager.getCookie(url);
            if (oldCookie != null) {
                Toast.makeText(this,"webView.syncCookieOutter.oldCookie"+oldCookie,Toast.LENGTH_SHORT).show();
            }

            //设置Cookie的值
            //取出数据库中的数据

            FinalDb finalDb=FinalDb.create(this,"ydtdb",true);
            mine=finalDb.findAll(Mine.class);

            // With no stored rows, the _u cookie is sent with an empty account.
            String u="";
            if(mine!=null&&mine.size()!=0){
                u=mine.get(0).getAccount();
            }

            String t = sharedH.getStringValue("token");
            StringBuilder sbCookie = new StringBuilder();
            sbCookie.append("_u=" + u + "; path=/");
            sbCookie.append("; _t=" + t + "; path=/");
            // Each cookie is set in its own call, because setCookie takes one cookie per call;
            // sync then pushes them to storage for the WebView.
            cookieManager.setCookie(url, "_u=" + u + "; path=/");
            cookieManager.setCookie(url, "_t=" + t + "; path=/");
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void initView(){
        WebSettings webSettings = workTimeArrange.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        // Registers this activity with the page's JavaScript under the name ydt.
        workTimeArrange.addJavascriptInterface(this,"ydt");
        // Cookies are written before loadUrl so the first request already carries them.
        syncCookie(mContext, "https://web.calendar-service.example/views/front/app-rili/calendar-app.html");
        workTimeArrange.loadUrl("https://web.calendar-service.example/views/front/app-rili/calendar-app.html");
        workTimeArrange.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link returns true, so the WebView itself never navigates. Reminder links
                // open SetRemind with the full link and request code 10, which onActivityResult
                // uses to reload.
                if (url.contains("remind-information")) {
                    Intent intent = new Intent(mContext, SetRemind.class);
                    intent.putExtra("remind_url", url);
                    startActivityForResult(intent, 10);
                } else if (url.contains("chuzhen-time")) {
                    Intent intent = new Intent(mContext, SetWorkTime.class);
                    startActivity(intent);
                } else if (url != null && url.startsWith("https://web.calendar-service.example/")){
                    view.loadUrl(url);
                } else if (url != null){
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        workTimeArrange.setWebChromeClient(webChromeClient);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from SetRemind, whatever its resultCode, reloads the calendar so reminder
        // changes show.
        if (requestCode== 10){
            workTimeArrange.loadUrl("https://web.calendar-service.example/views/front/app-rili/calendar-app.html");
        }
    }

    @OnClick(R.id.left_back)
    public void onClick() {
        finish();
    }
}
