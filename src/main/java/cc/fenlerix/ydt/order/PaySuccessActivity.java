/*
 * Shows whether a payment went through, and offers ways back to the main screen or to paying
 * again. onCreate reads the paystate extra. "0" hides the retry button and, when an id is stored
 * under "prepayid" in the preferences file of that name, calls getOrder to ask the server for the
 * payment state; "1" switches the icon and text to failure; any other value leaves the layout as
 * it is. getOrder shows the retry button again when the server's state is not "SUCCESS". The
 * confirm button, the paysuShow2 text and the back key each start Ydtactivity.
 */
package cc.fenlerix.ydt.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessActivity extends AppCompatActivity {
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
    @Bind(R.id.paysu_img)
    ImageView paysuImg;
    @Bind(R.id.paysu_state)
    TextView paysuState;
    @Bind(R.id.paysu_show)
    TextView paysuShow;
    @Bind(R.id.patsu_btn_sure)
    Button patsuBtnSure;
    @Bind(R.id.patsu_btn_pay)
    Button patsuBtnPay;
    @Bind(R.id.paysu_show2)
    TextView paysuShow2;
    @Bind(R.id.paysu_show3)
    TextView paysuShow3;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        mContext = this;

        rightText.setVisibility(View.GONE);//隐藏右边按钮
        centerText.setText("支付结果");

        // Unlike the confirm button below, this click passes from=pay to Ydtactivity.
        paysuShow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, Ydtactivity.class);
                i.putExtra("from", "pay");
                startActivity(i);
            }
        });

//        判断是否显示重新支付选项
        if (null != getIntent() && "0".equals(getIntent().getStringExtra("paystate"))) {
            // Hidden first, and shown again by getOrder only if the server reports the payment as
            // not successful.
            patsuBtnPay.setVisibility(View.GONE);

            SharedPreferences sp = getSharedPreferences("prepayid", MODE_PRIVATE);
            sp.edit();
            // Defaults to an empty string when nothing is stored; in that case no request is made
            // and the retry button stays hidden.
            String orderid = sp.getString("prepayid", "");

            if (!"".equals(orderid)) {
//            向服务器请求返回支付结果
                getOrder(orderid);
            }
        } else if (null != getIntent() && "1".equals(getIntent().getStringExtra("paystate"))) {
            // In the failure state the image and text change, while the retry button's visibility
            // is left as the layout sets it.
            paysuImg.setImageDrawable(getResources().getDrawable(R.drawable.cuo));
            paysuState.setText("支付失败");
        }

//            重新支付按钮：关闭当前页面
        patsuBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this page, returning to the activity below it in the back stack.
                PaySuccessActivity.this.finish();
            }
        });

//            添加点击确定选择的响应事件
        patsuBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Ydtactivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a loading dialog and posts the stored id as orderid to the pay-state endpoint, with a
     * 30 s timeout. Each callback overridden here cancels the dialog.
     */
    private void getOrder(final String orderid) {
        final Dialog loading = Loading.createLoadingDialog(mContext, true, "正在获取结果···");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(mContext);
        httpClient.setTimeout(30000);//设置请求超时时间为30s
        JSONObject js = new JSONObject();
        try {
            js.put("orderid", orderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.post(mContext, "https://app.example/order/orderPay/state", new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        // The comparison is case-sensitive: only data equal to "SUCCESS" keeps the
                        // retry button hidden.
                        if (!"SUCCESS".equals(response.getString("data"))) {
//                                支付未成功，显示重新支付按钮
                            patsuBtnPay.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-success result shows the first entry of messages; an empty array
                        // throws and reaches the catch.
                        Toast.makeText(mContext, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // The raw exception text is shown in every build, unlike PayActivity, which
                    // adds the message only in debug builds.
                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            //                        可以接收json数组
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Array and plain-text bodies only close the dialog and fall back to the base
                // handler.
                loading.cancel();
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loading.cancel();
                super.onSuccess(statusCode, headers, responseString);
            }

            // Failures with either body type show the no_appserver message and close the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(mContext, getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                loading.cancel();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(mContext, getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                loading.cancel();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens Ydtactivity, then passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(mContext, Ydtactivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
