/*
 * Shows the user's point total and a paged history of point changes, plus a sign-in link when the
 * server reports a sign-in day. onCreate binds the views and builds the adapter over jifenList,
 * then fires two requests. The list request fills jifenList page by page and updates the total,
 * while the sign-status request decides how rightText looks. Pull-to-refresh clears the list and
 * restarts at page 1, and load-more asks for the next page after a delay. listGeneration lets
 * replies sent before a refresh be discarded.
 */
package cc.fenlerix.ydt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.IntegrationInfo;
import cc.fenlerix.ydt.view.NumberTextView;
import cc.fenlerix.ydt.xlistView.XListView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    模块说明：个人中心->我的积分
 */
public class MyIntegration extends AppCompatActivity implements XListView.IXListViewListener {
    @Bind(R.id.view2)
    TextView view2;
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.view1)
    NumberTextView view1;
    @Bind(R.id.integration_list)
    XListView integrationList;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.right_img_add)
    ImageView rightImgAdd;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.right_img)
    ImageView rightImg;
    /**
     * Shares jifenList with the activity; setRefresh and notifyDataSetChanged make it redraw from
     * that same list.
     */
    private IntegerationListAdapter mAdapter;

    ArrayList<IntegrationInfo> jifenList;//积分列表
    int point = 0;//用户累计积分
    /**
     * Pages start at 1. onRefresh resets this to 1, and each successful load-more adds one.
     * getIntegerationList takes both values as parameters, which shadow these fields.
     */
    int pageIndex = 1;
    /**
     * Rows asked for per page, sent as pageSize in every list request.
     */
    int pageSize = 10;
    /**
     * Bumped by each refresh. A list request records the value when it is sent, and its reply is
     * dropped if the value has changed since, so a late page from before a refresh is not appended
     * to the new list.
     */
    int listGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integration);
        // Views must be bound before initTitle and initView use them.
        ButterKnife.bind(this);
        initTitle();
        // initView must run before the first request, because that request's reply appends to
        // jifenList and calls mAdapter.
        initView();
        getIntegerationList(pageIndex, pageSize);
        // The two requests run at the same time, each with its own loading dialog, and may return
        // in either order.
        signStatus();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending delayed load-more so it cannot run after the activity is gone; null
        // matches every callback and message.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initTitle() {
        leftBack.setVisibility(View.VISIBLE);
        centerText.setText("我的积分");
    }

    private void initView() {
        jifenList = new ArrayList<>();
        mAdapter = new IntegerationListAdapter(MyIntegration.this, jifenList);
        integrationList.setAdapter(mAdapter);
        integrationList.setPullLoadEnable(true);
        integrationList.setXListViewListener(MyIntegration.this);
        integrationList.setClickable(true);

        // Shows a total of 0 until the first successful list reply overwrites it with the server
        // value.
        view1.setXSizeText("当前积分：" + "0" + "分",Color.parseColor("#0cb7c5"), (float) 2.0);
    }

    //检查签到状态
    private void signStatus() {
        // Each success and failure callback below cancels this dialog first or right after super,
        // so it closes whatever the outcome.
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在加载");
        loading.show();
        MyHttpClient client = new MyHttpClient(MyIntegration.this);
        client.get("http://api.example/point/checksign", new MyJsonHttpResponseHandler(MyIntegration.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(MyIntegration.this, "签到状态失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loading.cancel();
                if (MyKeywords.DEBUG) {
                    Toast.makeText(MyIntegration.this, "签到状态失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loading.cancel();
                if (MyKeywords.DEBUG) {
                    Toast.makeText(MyIntegration.this, "签到状态失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        // A missing data, signDay or point key throws JSONException and lands in
                        // the catch below.
                        final String signDay = response.getJSONObject("data").getString("signDay");
                        final int score = Integer.parseInt(response.getJSONObject("data").getString("point"));
                        // A non-empty signDay turns rightText into a link to UserIntegration. An
                        // empty one shows rightText without changing its text or click handler.
                        if (!"".equals(signDay)) {
                            rightText.setText("去签到");
                            rightText.setTextSize(12);
                            rightText.setVisibility(View.VISIBLE);
                            rightText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyIntegration.this, UserIntegration.class);
                                    Bundle b = new Bundle();
                                    // The receiving screen gets signDay under the key singDay and
                                    // the parsed score under point.
                                    b.putString("singDay", signDay);
                                    b.putInt("point", score);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            rightText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For any result other than success, the first entry of messages is shown
                        // as the error text.
                        Toast.makeText(MyIntegration.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(MyIntegration.this, "签到状态异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyIntegration.this, "签到状态异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    //加载积分列表
    private void getIntegerationList(int pageIndex, int pageSize) {
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在加载");
        loading.show();
        // Copies of the page and generation at send time, read by the reply. The parameter names
        // shadow the fields, so the reply writes the field through MyIntegration.this.
        final int requestPage = pageIndex;
        final int requestGeneration = listGeneration;
        //获取积分列表
        String url = "http://api.example/point/list";
        MyHttpClient client = new MyHttpClient(MyIntegration.this);
        //put参数
        JSONObject js = new JSONObject();
        try {
            // The page number and size go in a JSON body, posted as UTF-8 with the JSON content
            // type.
            js.put("page", pageIndex);
            js.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.post(MyIntegration.this, url, new StringEntity(js.toString(), "utf-8"), ContentType.APPLICATION_JSON + "",new MyJsonHttpResponseHandler(MyIntegration.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(MyIntegration.this, "加载积分列表失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loading.cancel();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loading.cancel();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                // Example: at page 2 a load-more asks for page 3, then a refresh raises
                // listGeneration from 0 to 1. The page-3 reply carries 0 and returns here, so only
                // the page-1 reply fills the cleared list.
                if (requestGeneration != listGeneration) {
                    return;
                }
                // Stops the indicators before parsing, so they stop even if parsing then throws.
                onLoad();
                try {
                    if ("success".equals(response.getString("result"))) {
                        // pageIndex moves only for pages that came back with success. A failed
                        // load-more leaves it in place, and the next one asks for the same page
                        // again.
                        MyIntegration.this.pageIndex = requestPage;
                        point = response.getJSONObject("data").getInt("point");//积分总数
                        view1.setXSizeText("当前积分：" + point + "分",Color.parseColor("#0cb7c5"),(float) 2.0);
                        JSONArray jifenS = response.getJSONObject("data").getJSONObject("pointDetailsList").getJSONArray("content");
                        // Rows are appended rather than replaced: a refresh has already cleared
                        // the list, and a load-more page goes after the pages already shown.
                        if (jifenS.length() > 0) {
                            for (int i = 0; i < jifenS.length(); i++) {
                                IntegrationInfo info = new IntegrationInfo();
                                info.setId(jifenS.getJSONObject(i).getString("id"));
                                info.setRemark(jifenS.getJSONObject(i).getString("remark"));//内容
                                info.setCreatedTime(jifenS.getJSONObject(i).getString("createdTime"));//时间
                                info.setUserId(jifenS.getJSONObject(i).getString("userId"));
                                info.setOrigin(jifenS.getJSONObject(i).getString("origin"));
                                info.setPointChange(jifenS.getJSONObject(i).getInt("pointChange"));
                                info.setLeftPoint(jifenS.getJSONObject(i).getInt("leftPoint"));
                                info.setPointType(jifenS.getJSONObject(i).getInt("pointType"));
                                jifenList.add(info);
                            }
                        }
                        mAdapter.setRefresh(jifenList);

                    } else {
                        Toast.makeText(MyIntegration.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(MyIntegration.this, "加载积分列表异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyIntegration.this, "加载积分列表异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the generation bump and the new request, so the page-1 reply
        // starts from an empty list. The setRefresh below shows the empty list until that reply
        // arrives.
        jifenList.clear();
        listGeneration++;
        pageIndex = 1;
        getIntegerationList(pageIndex, pageSize);
        mAdapter.setRefresh(jifenList);
    }

    /**
     * Requests the next page; pageIndex advances when it arrives. The list returned here does not yet hold that page;
     * its rows are appended when the reply arrives.
     */
    private List<IntegrationInfo> loadMoreData() {
        getIntegerationList(pageIndex + 1, pageSize);
        return jifenList;
    }

    @Override
    public void onLoadMore() {
        // Waits 2000 ms, then runs on mHandler, which was created on the thread that built the
        // activity. onLoad here stops the load-more indicator right after the request is sent,
        // before its rows arrive. notifyDataSetChanged redraws only the rows already held; the new
        // rows show once the reply calls setRefresh.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreData();
                mAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }

    /**
     * Called from the list reply and from the load-more task. It stops both indicators, whichever
     * one is running, and stamps the current time as the last refresh time.
     */
    private void onLoad() {
        integrationList.stopRefresh();
        integrationList.stopLoadMore();
        integrationList.setRefreshTime((DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date())).toString());
    }

    /**
     * Runs the delayed load-more task; a message whose what is 0 redraws the list.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //通知更新
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Both ids also get this listener through the view binder. view2 opens IntegrationRegular, and
     * left_back closes the screen.
     */
    @OnClick({R.id.view2, R.id.left_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view2:
                startActivity(new Intent(MyIntegration.this,IntegrationRegular.class));
                break;
            case R.id.left_back:
                this.finish();
                break;
        }
    }
}
