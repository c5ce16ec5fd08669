/*
 * Lists the signed-in user's service orders for the service type passed in "from", one list per
 * tab, and lets the user act on each order. A doctor gets a second tab set for patients' orders
 * and a switch between the two sides; the doctor side is shown first. loadAll fires one request
 * per tab, each filling that tab's OrderAdapter with the order states mapped to it. Buttons in
 * each row call change() or evaluate(), and both reload every tab after a successful server reply
 * through reloadWhenDone.
 */
package cc.fenlerix.ydt.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.common.YdtUrl;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.xlistView.XListView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约服务："from" 为 "A"（电话服务）或 "B"（门诊服务）。个人按订单状态分四栏：待付款、待服务、
 * 待评价、已完成；医生另有患者的订单三栏：待服务、待确认、已完成，用上方两个按钮切换。
 * 订单状态：1 待付款，2 待服务，3 医生已服务待确认，4 待评价，5 已评价，6 已取消，7 未服务。
 */
public class YuyueServerActivity extends AppCompatActivity {
    /** 个人四栏和医生三栏各自要的订单状态 */
    private static final String[] PERSON_STATES = {"1", "2,3", "4", "5,6,7"};
    /**
     * Entry i is the comma-joined state list sent for tab i; the person array must stay as long as
     * personAdapters (4) and the doctor array as long as doctorAdapters (3), since loadAll indexes
     * both with the same counter.
     */
    private static final String[] DOCTOR_STATES = {"2", "3", "4,5,6,7"};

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
    @Bind(R.id.btn_yuyue_01)
    Button btnYuyue01;
    @Bind(R.id.btn_yuyue_02)
    Button btnYuyue02;
    @Bind(R.id.btn_yuyue_03)
    Button btnYuyue03;
    @Bind(R.id.btn_yuyue_04)
    Button btnYuyue04;
    @Bind(R.id.yuyue_bottom_img01)
    ImageView yuyueBottomImg01;
    @Bind(R.id.yuyue_bottom_img02)
    ImageView yuyueBottomImg02;
    @Bind(R.id.yuyue_bottom_img03)
    ImageView yuyueBottomImg03;
    @Bind(R.id.yuyue_bottom_img04)
    ImageView yuyueBottomImg04;
    @Bind(R.id.xlist_yuyue_01)
    XListView xlistYuyue01;
    @Bind(R.id.xlist_yuyue_02)
    XListView xlistYuyue02;
    @Bind(R.id.xlist_yuyue_03)
    XListView xlistYuyue03;
    @Bind(R.id.xlist_yuyue_04)
    XListView xlistYuyue04;
    @Bind(R.id.lin_yuyue_person)
    LinearLayout linYuyuePerson;
    @Bind(R.id.btn_yuyue_01_doctor)
    Button btnYuyue01Doctor;
    @Bind(R.id.btn_yuyue_02_doctor)
    Button btnYuyue02Doctor;
    @Bind(R.id.btn_yuyue_03_doctor)
    Button btnYuyue03Doctor;
    @Bind(R.id.yuyue_bottom_img01_doctor)
    ImageView yuyueBottomImg01Doctor;
    @Bind(R.id.yuyue_bottom_img02_doctor)
    ImageView yuyueBottomImg02Doctor;
    @Bind(R.id.yuyue_bottom_img03_doctor)
    ImageView yuyueBottomImg03Doctor;
    @Bind(R.id.xlist_yuyue_01_doctor)
    XListView xlistYuyue01Doctor;
    @Bind(R.id.xlist_yuyue_02_doctor)
    XListView xlistYuyue02Doctor;
    @Bind(R.id.xlist_yuyue_03_doctor)
    XListView xlistYuyue03Doctor;
    @Bind(R.id.lin_yuyue_doctor)
    LinearLayout linYuyueDoctor;
    @Bind(R.id.btn_yuyue_change1)
    Button btnYuyueChange1;
    @Bind(R.id.btn_yuyue_change2)
    Button btnYuyueChange2;
    @Bind(R.id.lin_yuyue_change)
    LinearLayout linYuyueChange;

    private Context mContext;
    /**
     * Sent as serviceItem with every order query; anything other than "A" is titled as the clinic
     * service.
     */
    private String from = "A";
    private boolean isDoctor = false;
    /**
     * Parallel arrays built in onCreate after view binding: index i of tabs, indicator images,
     * lists and adapters all belong to the same tab.
     */
    private Button[] personTabs, doctorTabs;
    private ImageView[] personImgs, doctorImgs;
    private XListView[] personLists, doctorLists;
    private OrderAdapter[] personAdapters = new OrderAdapter[4];
    private OrderAdapter[] doctorAdapters = new OrderAdapter[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_server);
        ButterKnife.bind(this);
        mContext = this;
        // A missing extra keeps the default "A".
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
        }
        FinalDb db = FinalDb.create(this, "ydtdb", true);
        List<Mine> mines = db.findAll(Mine.class);
        if (mines != null && mines.size() != 0) {
            // Without a stored Mine row the user is treated as a non-doctor, so only the person
            // side is loaded and shown.
            isDoctor = 1 == mines.get(0).getDoctor();
        }
        initTitle();
        personTabs = new Button[]{btnYuyue01, btnYuyue02, btnYuyue03, btnYuyue04};
        personImgs = new ImageView[]{yuyueBottomImg01, yuyueBottomImg02, yuyueBottomImg03, yuyueBottomImg04};
        personLists = new XListView[]{xlistYuyue01, xlistYuyue02, xlistYuyue03, xlistYuyue04};
        doctorTabs = new Button[]{btnYuyue01Doctor, btnYuyue02Doctor, btnYuyue03Doctor};
        doctorImgs = new ImageView[]{yuyueBottomImg01Doctor, yuyueBottomImg02Doctor, yuyueBottomImg03Doctor};
        doctorLists = new XListView[]{xlistYuyue01Doctor, xlistYuyue02Doctor, xlistYuyue03Doctor};
        for (int i = 0; i < personTabs.length; i++) {
            // Each list gets its own adapter, and the flag picks the row layout text and buttons
            // for that side.
            personAdapters[i] = new OrderAdapter(false);
            personLists[i].setAdapter(personAdapters[i]);
            // Copied into a final local so each click listener keeps its own tab index.
            final int tab = i;
            personTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(personTabs, personImgs, personLists, tab);
                }
            });
        }
        for (int i = 0; i < doctorTabs.length; i++) {
            doctorAdapters[i] = new OrderAdapter(true);
            doctorLists[i].setAdapter(doctorAdapters[i]);
            final int tab = i;
            doctorTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(doctorTabs, doctorImgs, doctorLists, tab);
                }
            });
        }
        btnYuyueChange1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSide(false);
            }
        });
        btnYuyueChange2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSide(true);
            }
        });
        // 医生先看患者的订单，也可切换到自己预约的订单
        linYuyueChange.setVisibility(isDoctor ? View.VISIBLE : View.GONE);
        // Non-doctors see only the person side, and the switch buttons are hidden.
        showSide(isDoctor);
        // Both sides start on their first tab so each has exactly one visible list.
        showTab(personTabs, personImgs, personLists, 0);
        showTab(doctorTabs, doctorImgs, doctorLists, 0);
        // Doctor tabs are loaded only for doctors, even though their lists exist in the layout for
        // everyone.
        loadAll();
    }

    private void initTitle() {
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // "A" gets the phone-service title and a header link to PhoneServerActivity; any other
        // value gets the clinic title and no link.
        centerText.setText(getString("A".equals(from) ? R.string.uc_phone_server : R.string.uc_menzhen_server));
        if ("A".equals(from)) {
            // 电话服务的订单单独列在 PhoneServerActivity
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(getString(R.string.server_menu));
            rightText.setTextSize(12);
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, PhoneServerActivity.class));
                }
            });
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    private void showSide(boolean doctorSide) {
        linYuyueDoctor.setVisibility(doctorSide ? View.VISIBLE : View.GONE);
        linYuyuePerson.setVisibility(doctorSide ? View.GONE : View.VISIBLE);
        // The active side's switch button is green and the other black.
        btnYuyueChange1.setTextColor(getResources().getColor(doctorSide ? R.color.black : R.color.green));
        btnYuyueChange2.setTextColor(getResources().getColor(doctorSide ? R.color.green : R.color.black));
    }

    private void showTab(Button[] tabs, ImageView[] imgs, XListView[] lists, int tab) {
        // The loop runs over tabs.length, so imgs and lists must be at least that long.
        for (int i = 0; i < tabs.length; i++) {
            // Only the chosen tab's indicator turns green and only its list stays visible; the
            // rest are gray and gone.
            imgs[i].setBackgroundColor(getResources().getColor(i == tab ? R.color.green : R.color.gray));
            lists[i].setVisibility(i == tab ? View.VISIBLE : View.GONE);
        }
    }

    /** 重新加载每一栏 */
    private void loadAll() {
        // Each tab is fetched with its own request, and replies may come back in any order; each
        // one replaces only its own adapter's rows.
        for (int i = 0; i < personAdapters.length; i++) {
            getOrder(false, PERSON_STATES[i], personAdapters[i]);
        }
        if (isDoctor) {
            for (int i = 0; i < doctorAdapters.length; i++) {
                getOrder(true, DOCTOR_STATES[i], doctorAdapters[i]);
            }
        }
    }

    /**
     * 取一栏订单：{serviceItem, orderState, pageNumber, pageSize}，行在 data.content
     */
    private void getOrder(boolean doctor, String states, final OrderAdapter adapter) {
        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("serviceItem", from);
            js.put("orderState", states);
            // Only page 0 with up to 50 rows is asked for; no later pages are fetched here.
            js.put("pageNumber", 0);
            js.put("pageSize", "50");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The doctor flag picks the doctor order list endpoint, otherwise the user's own.
        client.post(mContext, doctor ? YdtUrl.GET_DOC_ORDERlIST : YdtUrl.GET_ORDERlIST, new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if ("success".equals(response.getString("result"))) {
                                JSONArray rows = response.getJSONObject("data").getJSONArray("content");
                                ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < rows.length(); i++) {
                                    JSONObject row = rows.getJSONObject(i);
                                    HashMap<String, String> hs = new HashMap<String, String>();
                                    // Each key must exist in every row; one missing key throws,
                                    // aborts the whole tab, and leaves its adapter showing the
                                    // earlier rows.
                                    hs.put("id", row.getString("id"));
                                    hs.put("orderNo", row.getString("orderNo"));
                                    hs.put("orderState", row.getString("orderState"));
                                    hs.put("doctorName", row.getString("doctorName"));
                                    hs.put("userName", row.getString("userName"));
                                    hs.put("hospital", row.getString("hospital"));
                                    hs.put("tel", row.getString("tel"));
                                    hs.put("appointTime", row.getString("appointTime"));
                                    hs.put("sum", row.getString("sum"));
                                    data.add(hs);
                                }
                                // The new list replaces the old one instead of being appended.
                                adapter.setData(data);
                            } else {
                                Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(mContext, getString(R.string.error_78) + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, getString(R.string.error_78), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 改订单状态：取消、确认已服务、确认服务、未服务、删除；成功后重新加载
     */
    private void change(String url, String orderId, boolean get) {
        final Dialog loading = Loading.createLoadingDialog(mContext, true, getString(R.string.uc_order_doing));
        loading.show();
        MyHttpClient client = new MyHttpClient(mContext);
        MyJsonHttpResponseHandler handler = reloadWhenDone(loading, R.string.uc_order_done);
        if (get) {
            // The GET form puts the order id straight after the url, as DELETE_ORDER plus the id;
            // the POST form sends {"orderid": id} as JSON.
            client.get(mContext, url + orderId, handler);
        } else {
            JSONObject js = new JSONObject();
            try {
                js.put("orderid", orderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            client.post(mContext, url, new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), handler);
        }
    }

    /** 成功时提示 done 并重新加载，失败时提示服务器的消息 */
    private MyJsonHttpResponseHandler reloadWhenDone(final Dialog loading, final int done) {
        // Shared by change() and evaluate(): success closes the dialog, shows the given string and
        // reloads every tab; a non-success reply shows the server's first message and reloads
        // nothing.
        return new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        Toast.makeText(mContext, getString(done), Toast.LENGTH_SHORT).show();
                        loadAll();
                    } else {
                        Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply without the expected keys shows a generic error, and the loading
                    // dialog is already closed.
                    Toast.makeText(mContext, getString(R.string.error_79), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                loading.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        };
    }

    /** 评价：打分（1 到 5 星）和评价内容 */
    private void evaluate(final String orderId) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_yuyue_ping, null);
        final RatingBar score = (RatingBar) v.findViewById(R.id.yuyue_ping_score);
        final EditText content = (EditText) v.findViewById(R.id.yuyue_ping_text);
        new AlertDialog.Builder(mContext).setTitle(getString(R.string.uc_order_ping)).setView(v)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog appears only once the user confirms, and is closed by
                        // the reloadWhenDone handler.
                        final Dialog loading = Loading.createLoadingDialog(mContext, true, getString(R.string.uc_order_doing));
                        loading.show();
                        JSONObject js = new JSONObject();
                        try {
                            js.put("orderid", orderId);
                            // The rating is cut down to an int, so 3.5 stars is sent as 3.
                            js.put("score", (int) score.getRating());
                            js.put("content", content.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new MyHttpClient(mContext).post(mContext, YdtUrl.PING_ORDER, new StringEntity(js.toString(), "utf-8"),
                                String.valueOf(ContentType.APPLICATION_JSON), reloadWhenDone(loading, R.string.uc_order_ping_done));
                    }
                }).show();
    }

    /**
     * 一栏订单。每行的两个按钮按订单状态和个人/医生而定。
     */
    public class OrderAdapter extends BaseAdapter {
        private boolean doctor;
        /**
         * Starts empty so getCount works before the first reply arrives.
         */
        private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

        public OrderAdapter(boolean doctor) {
            this.doctor = doctor;
        }

        public void setData(ArrayList<HashMap<String, String>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The view row count always equals the list size given in the last setData.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id here; the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused, so every field and both buttons are reset below for the current
            // row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.yuyue_item, parent, false);
            }
            final HashMap<String, String> row = data.get(position);
            final String id = row.get("id");
            String state = row.get("orderState");
            ((TextView) convertView.findViewById(R.id.yuyue_item_order)).setText(row.get("orderNo"));
            ((TextView) convertView.findViewById(R.id.yuyue_item_name)).setText(doctor
                    ? row.get("userName") + " " + row.get("tel") : row.get("doctorName") + " " + row.get("hospital"));
            ((TextView) convertView.findViewById(R.id.yuyue_item_time)).setText(row.get("appointTime"));
            ((TextView) convertView.findViewById(R.id.yuyue_item_price)).setText(getString(R.string.yuyue_price, row.get("sum")));
            ((TextView) convertView.findViewById(R.id.yuyue_item_state)).setText(stateText(state));
            Button btn1 = (Button) convertView.findViewById(R.id.yuyue_item_btn1);
            Button btn2 = (Button) convertView.findViewById(R.id.yuyue_item_btn2);
            // Both buttons are hidden first so a reused view does not keep a button from an
            // earlier row; each branch shows only what the state needs.
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            if (doctor) {
                // Doctor side: state 2 gets a served-confirm button and states 5, 6 and 7 get
                // delete; states 3 and 4 get no button.
                if ("2".equals(state)) {
                    action(btn1, R.string.uc_order_serviced, YdtUrl.DOCTOR_SURE_ORDER, id);
                } else if ("5".equals(state) || "6".equals(state) || "7".equals(state)) {
                    action(btn1, R.string.uc_order_delete, null, id);
                }
            } else if ("1".equals(state) || "2".equals(state)) {
                action(btn1, R.string.uc_order_cancel, YdtUrl.CANCEL_ORDER, id);
            } else if ("3".equals(state)) {
                action(btn1, R.string.uc_order_sure, YdtUrl.PERSON_SURE_ORDER, id);
                action(btn2, R.string.uc_order_unsure, YdtUrl.PERSON_UNSURE_ORDER, id);
            } else if ("4".equals(state)) {
                // Evaluation opens a dialog first rather than calling change(), so it is set up
                // here instead of through action().
                btn1.setVisibility(View.VISIBLE);
                btn1.setText(getString(R.string.uc_order_ping));
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evaluate(id);
                    }
                });
            } else {
                action(btn1, R.string.uc_order_delete, null, id);
            }
            return convertView;
        }

        /** url 为 null 时删除订单 */
        private void action(Button btn, int text, final String url, final String id) {
            // Also replaces any listener left on a reused button.
            btn.setVisibility(View.VISIBLE);
            btn.setText(getString(text));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null url means delete, which goes by GET with the id in the url; the other
                    // actions POST the id to their own url.
                    if (url == null) {
                        change(YdtUrl.DELETE_ORDER, id, true);
                    } else {
                        change(url, id, false);
                    }
                }
            });
        }

        private String stateText(String state) {
            // The array is 1-based by state: state "3" maps to texts[2].
            String[] texts = getResources().getStringArray(R.array.uc_order_states);
            int i;
            try {
                i = Integer.parseInt(state);
            } catch (NumberFormatException e) {
                // parseInt also throws on null, so a row without a state shows empty text.
                return "";
            }
            // A state outside 1..array length, such as 0 or 8 with seven entries, shows empty
            // text.
            return i >= 1 && i <= texts.length ? texts[i - 1] : "";
        }
    }
}
