/*
 * Shows the HOST5 start page in a WebView built in code and placed in the bound fra02_l container.
 * A client intercepts every navigation. If the stored login state is "1", links containing
 * addfriend, telserver or outserver open native screens with the text after the first '=', links
 * on the app's own hosts load in place, and the rest go to the system. Otherwise the login screen
 * opens. onDestroyView tears the view down, and onResume and onPause bracket an analytics page
 * visit.
 */
package cc.fenlerix.ydt.fragements;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.activity.LoginActivity;
import cc.fenlerix.ydt.activity.UserInfoActivity;
import cc.fenlerix.ydt.common.YdtUrl;
import cc.fenlerix.ydt.order.DoctorDeailsActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 名医汇
 */
public class Tab2Fragment extends Fragment {


    /**
     * Set by ButterKnife in onCreateView. inieWeb adds the WebView to it, so binding has to happen
     * first.
     */
    @Bind(R.id.fra02_l)
    LinearLayout fra02_l;
    /**
     * Created in inieWeb and destroyed and nulled in onDestroyView, so it is null outside that
     * span.
     */
    WebView tab2Webview;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_tab2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @SuppressLint("JavascriptInterface")
    @Override//创建fragment的activity已经创建完毕
//    且当前对象的视图层次被创建
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so fra02_l is already bound and getActivity() returns the host
        // activity.
        this.inieWeb();//初始化视图
    }

    //初始化视图
    @SuppressLint("JavascriptInterface")
    private void inieWeb() {
        tab2Webview = new WebView(getActivity().getApplicationContext());
        /*获取当前webView对象的webSetting对象*/
        WebSettings webSettings = tab2Webview.getSettings();
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        tab2Webview.getSettings().setSupportZoom(true);
        // Exposes the host activity object to page scripts under the name "ydt". On API 17 and
        // above, scripts can call only its methods annotated @JavascriptInterface.
        tab2Webview.addJavascriptInterface(getActivity(), "ydt");
        //不使用缓存
        tab2Webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        tab2Webview.loadUrl(YdtUrl.STAR_DOCTOR);/*加载主页URL*/
        tab2Webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Preferences are read on every click, so logging in or out takes effect without
                // reloading the page.
                SharedPreferences sp = getActivity().getSharedPreferences("ydt", Context.MODE_PRIVATE);
                String loginstate = sp.getString("login_state", "");

                // Only the exact string "1" counts. A missing key yields "", which opens
                // LoginActivity.
                if ("1".equals(loginstate)) {
                     // Substring tests run in order, so a URL matching several markers takes the
                     // first branch. For example, "...?uid=42" splits on '=' into two parts and
                     // passes "42". A URL with more than one '=' passes only the text between the
                     // first and second.
                     if (url.contains("addfriend")) {
                        String[] s1 = url.split("=");
                        if (s1.length > 1) {
                            String id = s1[1];
                            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                            intent.putExtra("userId", id);
                            startActivity(intent);
                        }

                    }else if(url.contains("telserver")){
                         String[] s1 = url.split("=");
                         if (s1.length > 1) {
                             String id = s1[1];
                             Intent intent = new Intent(getActivity(), DoctorDeailsActivity.class);
                             intent.putExtra("id",id);
                             intent.putExtra("action","phone");
                             startActivity(intent);
                         }
                     }else if(url.contains("outserver")){
                         String[] s1 = url.split("=");
                         if (s1.length > 1) {
                             String id = s1[1];
                             Intent intent = new Intent(getActivity(), DoctorDeailsActivity.class);
                             intent.putExtra("id",id);
                             intent.putExtra("action","menzhen");
                             startActivity(intent);
                         }
                     }
                    else if (url != null) {
                        // Same-host links stay in this WebView. Anything else, including URLs with
                        // no host, goes to ACTION_VIEW, and a link with no handling app is
                        // silently ignored.
                        if (isOwnPage(url)) {
                            view.loadUrl(url);
                        } else {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                                // 没有可打开该链接的应用
                            }
                        }
                    }
                } else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                // Returning true stops the WebView from navigating by itself. Any page change
                // happens only through the explicit loadUrl above.
                return true;
            }
        });
        //接收页面标题
        tab2Webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        fra02_l.addView(tab2Webview);
    }

    /**
     * Compares only the host, ignoring case, with the hosts of HOST5 and HOST. Scheme, port and
     * path are not checked. A URL such as "tel:123" has a null host and gives false.
     */
    private static boolean isOwnPage(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        String webHost = Uri.parse(YdtUrl.HOST5).getHost();
        String apiHost = Uri.parse(YdtUrl.HOST).getHost();
        return host.equalsIgnoreCase(webHost) || host.equalsIgnoreCase(apiHost);
    }

    @Override
    public void onDestroyView() {

        // Detaches the WebView from its container before stopping and destroying it.
        if (fra02_l != null){
            fra02_l.removeAllViews();
        }
        if(tab2Webview != null){

            tab2Webview.stopLoading();
            tab2Webview.removeAllViews();
            tab2Webview.destroy();
            tab2Webview = null;
            fra02_l = null;
        }

        // Unbinding also clears fra02_l, which covers the case where the WebView was never
        // created.
        ButterKnife.unbind(this);

        super.onDestroyView();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPause, so the analytics agent can pair the start and end
        // of each visit.
        MobclickAgent.onPageStart("名医汇"); }

    @Override

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("名医汇");
    }



}
