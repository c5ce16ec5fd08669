/*
 * Shows one order's details and starts a WeChat app payment for it. onCreate binds the views and
 * registers the app with the WeChat API. When launched with an intent, it also turns the
 * right-hand title text into a pay button and calls getOrder with the orderId extra, which posts
 * that id to the order search endpoint and fills the detail views from data.order. Tapping pay
 * calls pay, which posts the id to the pay endpoint and, on a "success" result, builds a PayReq
 * from the returned fields and sends it through msgApi. Both requests answer asynchronously in
 * MyJsonHttpResponseHandler callbacks that update the views and show toasts.
 */
package cc.fenlerix.ydt.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {

    @Bind(R.id.left_back)
    ImageView leftBack;//返回
    @Bind(R.id.center_text)
    TextView centerText;//标题按钮
    @Bind(R.id.right_text)
    TextView rightText;//右边button按钮
    @Bind(R.id.right_btn)
    Button rightBtn;//右边按钮
    @Bind(R.id.right_img)
    ImageView rightImg;//右边图片按钮


    @Bind(R.id.sure_order_01)
    TextView sureOrder01;//患者姓名
    @Bind(R.id.sure_order_02)
    TextView sureOrder02;//服务项目
    @Bind(R.id.sure_order_03)
    TextView sureOrder03;//医生姓名
    @Bind(R.id.sure_order_04)
    TextView sureOrder04;//医院
    @Bind(R.id.sure_order_05)
    TextView sureOrder05;//服务日期
    @Bind(R.id.sure_order_06)
    TextView sureOrder06;//服务时间段
    @Bind(R.id.sure_order_07)
    TextView sureOrder07;//总价
    /**
     * Has no label here; getOrder fills it with 否 when the order's authority is "0" and with 是
     * otherwise.
     */
    @Bind(R.id.sure_order_08)
    TextView sureOrder08;
    @Bind(R.id.sure_order_09)
    TextView sureOrder09;//联系电话
    @Bind(R.id.sure_order_10)
    TextView sureOrder10;//主诉

    /**
     * Set to this activity in onCreate and used as the context for the HTTP clients, dialogs,
     * toasts and the WeChat API.
     */
    Context mContext;
    /**
     * Created and registered in onCreate. The success callback of pay sends the PayReq through it,
     * so it must exist before the pay button can be tapped.
     */
    IWXAPI msgApi;
    /**
     * Starts true and is cleared in onCreate when there is no launch intent.
     */
    boolean hasIntent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        mContext = this;
//        注册支付App到微信服务器
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
        // The same id string is set as PayReq.appId in pay, so the two must be changed together.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayActivity.this.finish();
            }
        });
        centerText.setText("支付");

        // With an intent, the right-hand title text becomes the pay button and the order is
        // loaded; without one, only the back arrow and the title are set up.
        if (null != getIntent()) {
//            取得订单号
//            初始化页面
            rightText.setText("支付");//右边支付按钮
            rightText.setTextSize(12);

            // A tap reads the orderId extra from the intent again at that moment and passes it to
            // pay; the value is not kept in a field.
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
//                    发起支付
                    pay(getIntent().getStringExtra("orderId").toString());

                }
            });

            // Loads and shows the order as soon as the page opens, independently of the pay
            // button.
            getOrder(getIntent().getStringExtra("orderId"));
        } else {
            hasIntent = false;
        }
    }

    /**
     * Shows a loading dialog, posts the order id with payType "1" to the WeChat pay endpoint, and
     * turns the server's reply into a PayReq for the WeChat app. Each callback overridden below
     * cancels the dialog on its own path.
     */
    private void pay(String orderId) {
//        微信支付
        final Dialog dialog = Loading.createLoadingDialog(this, true, "正在支付···");
        dialog.show();
        MyHttpClient httpClient = new MyHttpClient(mContext);
        // 30000 ms, so a request with no answer fails after 30 seconds.
        httpClient.setTimeout(30000);
        JSONObject js = new JSONObject();
        // put with a literal key and a String value does not throw, so this catch only satisfies
        // the checked exception.
        try {
            js.put("orderid", orderId);
            js.put("payType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.post(mContext, "https://app.example/order/weChatPay/appPayOrder",
                new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // Only a result of "success" builds the payment request; any other
                            // value cancels the dialog and shows the first entry of the messages
                            // array.
                            if ("success".equals(response.getString("result"))) {
//                                设置支付的信息将订单相关信息和微信服务器返回信息设置成一个PayReq对象；
                                PayReq request = new PayReq();
                                request.appId = "YOUR_WECHAT_APP_ID";
                                // Every field comes from the response's data object, and the
                                // server's key "packages" feeds packageValue. A missing key throws
                                // JSONException, which skips sendReq and lands in the catch below.
                                request.partnerId = response.getJSONObject("data").getString("partnerid");
                                request.prepayId = response.getJSONObject("data").getString("prepayid");
                                request.nonceStr = response.getJSONObject("data").getString("noncestr");
                                request.timeStamp = response.getJSONObject("data").getString("timestamp");
                                request.packageValue = response.getJSONObject("data").getString("packages");
                                request.sign = response.getJSONObject("data").getString("sign");
                                request.extData = "app data";

//                                调起支付接口
                                msgApi.sendReq(request);
                                // Runs after sendReq has handed the request to the WeChat app; the
                                // payment outcome is not handled in this callback.
                                dialog.cancel();
                            } else {
                                dialog.cancel();
                                // An empty messages array makes get(0) throw JSONException, which
                                // the catch below handles.
                                Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            dialog.cancel();
                            e.printStackTrace();
                            // Debug builds append the exception message to the error text; other
                            // builds show the plain text.
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(mContext, getString(R.string.error_62) + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, getString(R.string.error_62), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Handles a failure that carries a JSON body: the dialog is cancelled, the
                    // base handler runs, and only debug builds show a toast.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        dialog.cancel();
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(mContext, getString(R.string.error_63), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Same handling for a failure whose body is plain text.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        dialog.cancel();
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(mContext, getString(R.string.error_63), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts the order id to the search endpoint, with no loading dialog or explicit timeout, and
     * fills the ten detail views from data.order. A result other than "success" leaves the views
     * unchanged. Only the JSON-body failure is overridden here, so other failures get only the
     * base handler's behaviour.
     */
    private void getOrder(String orderId) {
        MyHttpClient httpClient = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("orderid", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.post(mContext, "https://app.example/order/search",
                new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if ("success".equals(response.getString("result"))) {
                                // Views are filled one by one. A missing key throws JSONException
                                // and stops the sequence, leaving earlier views filled and later
                                // ones as they were.
                                sureOrder01.setText(response.getJSONObject("data").getJSONObject("order").getString("userName"));
                                sureOrder02.setText(response.getJSONObject("data").getJSONObject("order").getString("serviceItem"));
                                sureOrder03.setText(response.getJSONObject("data").getJSONObject("order").getString("doctorName"));
                                sureOrder04.setText(response.getJSONObject("data").getJSONObject("order").getString("hospital"));
                                sureOrder05.setText(response.getJSONObject("data").getJSONObject("order").getString("serviceDate"));
                                // Joins the start and end times with a dash; for example, "09:00"
                                // and "10:00" give "09:00-10:00".
                                sureOrder06.setText(response.getJSONObject("data").getJSONObject("order").getString("serviceStartTime") + "-"
                                        + response.getJSONObject("data").getJSONObject("order").getString("serviceEndTime"));
                                // Appends the character 元, so a sum of "120" shows as "120元".
                                sureOrder07.setText(response.getJSONObject("data").getJSONObject("order").getString("sum") + "元");

                                // Only the exact string "0" shows 否; any other value, such as "1",
                                // shows 是.
                                if ("0".equals(response.getJSONObject("data").getJSONObject("order").getString("authority"))) {
                                    sureOrder08.setText("否");
                                } else {
                                    sureOrder08.setText("是");
                                }

                                sureOrder09.setText(response.getJSONObject("data").getJSONObject("order").getString("tel"));
                                sureOrder10.setText(response.getJSONObject("data").getJSONObject("order").getString("complaine"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // As in pay, debug builds add the exception message to the load-error
                            // text.
                            if (MyKeywords.DEBUG)
                                Toast.makeText(mContext, getString(R.string.error_64) + e.getMessage(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(mContext, getString(R.string.error_64), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (MyKeywords.DEBUG)
                            Toast.makeText(mContext, getString(R.string.error_65), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
