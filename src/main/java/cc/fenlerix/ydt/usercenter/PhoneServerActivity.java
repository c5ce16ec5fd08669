/*
 * Shows the user's phone-service orders in four tabbed lists. onCreate binds the views, reads the
 * id from the first stored Mine record, wires the header and tab buttons, then gives each
 * XListView its own OrderAdapter over its own list and requests the first page of orders. The tab
 * buttons only switch which list is visible and which underline is green; they never load data.
 * getOrder posts a JSON query and, on success, appends the parsed orders to datalist1 and
 * refreshes adapter1, so in the code shown only the first list ever receives rows.
 */
package cc.fenlerix.ydt.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.xlistView.XListView;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneServerActivity extends AppCompatActivity {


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
    @Bind(R.id.btn_phone_01)
    Button btnPhone01;
    @Bind(R.id.btn_phone_02)
    Button btnPhone02;
    @Bind(R.id.btn_phone_03)
    Button btnPhone03;
    @Bind(R.id.btn_phone_04)
    Button btnPhone04;
    @Bind(R.id.phone_bottom_img01)
    ImageView phoneBottomImg01;
    @Bind(R.id.phone_bottom_img02)
    ImageView phoneBottomImg02;
    @Bind(R.id.phone_bottom_img03)
    ImageView phoneBottomImg03;
    @Bind(R.id.phone_bottom_img04)
    ImageView phoneBottomImg04;

    /**
     * This is set to the activity in onCreate before initData runs, because the loading dialog,
     * HTTP client, toasts and adapter inflation all use it.
     */
    private Context mContext;

    @Bind(R.id.xlist_phone_01)
    XListView xlistPhone01;
    @Bind(R.id.xlist_phone_02)
    XListView xlistPhone02;
    @Bind(R.id.xlist_phone_03)
    XListView xlistPhone03;
    @Bind(R.id.xlist_phone_04)
    XListView xlistPhone04;

    /**
     * Each adapter holds its list by reference, not a copy. Rows appear by adding to the list and
     * calling notifyDataSetChanged. Replacing the list object after initData would leave the
     * adapter showing the old one.
     */
    ArrayList<HashMap<String, String>> datalist1 = new ArrayList<HashMap<String, String>>();
    OrderAdapter adapter1;
    ArrayList<HashMap<String, String>> datalist2 = new ArrayList<HashMap<String, String>>();
    OrderAdapter adapter2;
    ArrayList<HashMap<String, String>> datalist3 = new ArrayList<HashMap<String, String>>();
    OrderAdapter adapter3;
    ArrayList<HashMap<String, String>> datalist4 = new ArrayList<HashMap<String, String>>();
    OrderAdapter adapter4;

    /**
     * This stays empty when the local database has no Mine rows.
     */
    String myId = "";
    /**
     * This is sent as pageNumber in the first request. Nothing shown here changes it.
     */
    int page1 = 0;

    private Object order;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_server);
        // This must follow setContentView, because the binder finds every view in the layout just
        // set. Before this call all the @Bind fields are null.
        ButterKnife.bind(this);
        mContext = this;
        getSharedPreferences("ydt", Context.MODE_PRIVATE);

        FinalDb db_login = FinalDb.create(this, "ydtdb", true);
        List<Mine> mines = db_login.findAll(Mine.class);
        // This guards both a null result and an empty table. Only the first stored record is read,
        // even when several exist.
        if (mines != null && mines.size() != 0) {
            myId = mines.get(0).getMyid();
        }

        initView();
        initData();

    }

    /**
     * The four adapter-and-list pairs are set up before the request is sent, so adapter1 exists by
     * the time the response handler calls notifyDataSetChanged on it.
     */
    private void initData() {
        adapter1 = new OrderAdapter(datalist1);
        xlistPhone01.setAdapter(adapter1);
        adapter2 = new OrderAdapter(datalist2);
        xlistPhone02.setAdapter(adapter2);
        adapter3 = new OrderAdapter(datalist3);
        xlistPhone03.setAdapter(adapter3);
        adapter4 = new OrderAdapter(datalist4);
        xlistPhone04.setAdapter(adapter4);
        // This asks for order state "1", page 0. The handler places the results in datalist1,
        // which is the list shown by the first tab.
        getOrder("1", page1);
    }

    private void initView() {
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The count in the title is fixed at 0 and is not updated from the loaded orders.
        centerText.setText(getString(R.string.server_menu) + "(0)");
        rightText.setVisibility(View.GONE);

        // Each tab handler paints its own underline green and the other three gray, then shows
        // only its own list. For example, tapping btnPhone03 colours phoneBottomImg03 green and
        // leaves only xlistPhone03 visible. Switching tabs neither reloads nor clears any list.
        btnPhone01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneBottomImg01.setBackgroundColor(getResources().getColor(R.color.green));
                phoneBottomImg02.setBackgroundColor(getResources().getColor(R.color.gray));
                phoneBottomImg03.setBackgroundColor(getResources().getColor(R.color.gray));
                phoneBottomImg04.setBackgroundColor(getResources().getColor(R.color.gray));
                xlistPhone01.setVisibility(View.VISIBLE);
                xlistPhone02.setVisibility(View.GONE);
                xlistPhone03.setVisibility(View.GONE);
                xlistPhone04.setVisibility(View.GONE);
            }
        });
        btnPhone02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneBottomImg01.setBackgroundColor(getResources().getColor(R.color.gray));
                phoneBottomImg02.setBackgroundColor(getResources().getColor(R.color.green));
                phoneBottomImg03.setBackgroundColor(getResources().getColor(R.color.gray));
                phoneBottomImg04.setBackgroundColor(getResources().getColor(R.color.gray));
                xlistPhone01.setVisibility(View.GONE);
                xlistPhone02.setVisibility(View.VISIBLE);
                xlistPhone03.setVisibility(View.GONE);
                xlistPhone04.setVisibility(View.GONE);
            }
        });
        btnPhone03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneBottomImg01.setBackgroundColor(getResources().getColor(R.color.gray));
                phoneBottomImg02.setBackgroundColor(getResources().getColor(R.color.gray));
                phoneBottomImg03.setBackgroundColor(getResources().getColor(R.color.green));
                phoneBottomImg04.setBackgroundColor(getResources().getColor(R.color.gray));
                xlistPhone01.setVisibility(View.GONE);
                xlistPhone02.setVisibility(View.GONE);
                xlistPhone03.setVisibility(View.VISIBLE);
                xlistPhone04.setVisibility(View.GONE);
            }
        });
        btnPhone04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneBottomImg01.setBackgroundColor(getResources().getColor(R.color.gray));
                phoneBottomImg02.setBackgroundColor(getResources().getColor(R.color.gray));
                phoneBottomImg03.setBackgroundColor(getResources().getColor(R.color.gray));
                phoneBottomImg04.setBackgroundColor(getResources().getColor(R.color.green));
                xlistPhone01.setVisibility(View.GONE);
                xlistPhone02.setVisibility(View.GONE);
                xlistPhone03.setVisibility(View.GONE);
                xlistPhone04.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The request body looks like
     * {"serviceItem":"A","orderState":state,"pageNumber":page,"pageSize":"10"}. pageNumber goes
     * out as a JSON number, while pageSize goes out as a string. The loading dialog is shown
     * before the post, and every callback below cancels it.
     */
    public void getOrder(String state, final int page) {
        final Dialog loading = Loading.createLoadingDialog(mContext, true, getString(R.string.registering));
        loading.show();
        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("serviceItem", "A");
            js.put("orderState", state);
            js.put("pageNumber", page);
            js.put("pageSize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as a UTF-8 JSON string, with the content type taken from
        // ContentType.APPLICATION_JSON. The handler's callbacks report back asynchronously, after
        // getOrder has returned.
        client.post(mContext, "http://app.example/order/user/list", new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The dialog closes before parsing starts, so it still goes away when the parsing
                // below throws.
                loading.cancel();
                try {
                    // A "success" result means the orders sit in data.content. Any other result
                    // shows the first string in the messages array as a toast.
                    if ("success".equals(response.getString("result"))) {
                        JSONArray jsonArray = response.getJSONObject("data").getJSONArray("content");
                        // An empty content array leaves datalist1 and the adapter untouched.
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each order is copied into a map with six string keys. getString
                                // throws if a key is missing, which jumps to the catch block.
                                // Orders added before the failing one stay in datalist1, but
                                // adapter1 is not notified of them.
                                HashMap<String, String> hs = new HashMap<String, String>();
                                hs.put("orderNo", jsonArray.getJSONObject(i).getString("orderNo"));
                                hs.put("doctorName", jsonArray.getJSONObject(i).getString("doctorName"));
                                hs.put("hospital", jsonArray.getJSONObject(i).getString("hospital"));
                                hs.put("appointTime", jsonArray.getJSONObject(i).getString("appointTime"));
                                hs.put("orderState", jsonArray.getJSONObject(i).getString("orderState"));
                                hs.put("sum", jsonArray.getJSONObject(i).getString("sum"));
                                // Orders are appended rather than replacing the list, so each
                                // successful call adds to the rows already there.
                                datalist1.add(hs);
                            }
                            adapter1.notifyDataSetChanged();
                        }
                    } else {
                        // If messages is missing or empty, this line throws too, and the catch
                        // block shows the exception text instead.
                        Toast.makeText(mContext, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            // Each of the three failure overloads covers a different error body shape: plain text,
            // a JSON object or a JSON array. All three show the same server-unavailable toast and
            // close the dialog.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(mContext, getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                loading.cancel();
            }

            // This is the JSON-object error body variant, handled the same way as the plain-text
            // one.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(mContext, getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                loading.cancel();
            }

            // This is the JSON-array error body variant, with the same toast and dialog cancel.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(mContext, getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                loading.cancel();
            }
        });
    }

    /**
     * Renders a list of order maps as phone_item rows. Items are the maps themselves, and each
     * item's id is simply its position.
     */
    public class OrderAdapter extends BaseAdapter {
        public ArrayList<HashMap<String, String>> data;

        /**
         * This keeps the caller's list itself, so changes the activity makes to that list show up
         * after notifyDataSetChanged.
         */
        public OrderAdapter(ArrayList<HashMap<String, String>> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A view is inflated only when no recycled convertView is passed in, and a fresh holder is
         * attached to it as a tag. On every call, including reuse, the eight child views are
         * looked up again and five text fields are filled from the map at this position.
         * orderState is stored in the map but is not displayed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                // This inflates with a null parent, so the ListView assigns default layout params
                // instead of the root attributes of phone_item.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_item, null);

                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();
            holder.tv_order = (TextView) convertView.findViewById(R.id.phone_item_order);
            holder.tv_doctor = (TextView) convertView.findViewById(R.id.phone_item_doctor);
            holder.tv_price = (TextView) convertView.findViewById(R.id.phone_item_price);
            holder.tv_com = (TextView) convertView.findViewById(R.id.phone_item_com);
            holder.tv_time = (TextView) convertView.findViewById(R.id.phone_item_time);
            holder.btn_delete = (Button) convertView.findViewById(R.id.phone_item_delete);
            holder.btn_ping = (Button) convertView.findViewById(R.id.phone_item_ping);
            holder.btn_details = (Button) convertView.findViewById(R.id.phone_item_datails);

            // The keys read here must match those written in getOrder: orderNo, doctorName, sum,
            // hospital and appointTime.
            holder.tv_order.setText(data.get(position).get("orderNo"));
            holder.tv_doctor.setText(data.get(position).get("doctorName"));
            holder.tv_price.setText(data.get(position).get("sum"));
            holder.tv_com.setText(data.get(position).get("hospital"));
            holder.tv_time.setText(data.get(position).get("appointTime"));

            return convertView;
        }

        /**
         * The holder only caches the looked-up views on the row. The three buttons are found but
         * given no text here.
         */
        class ViewHolder {
            Button btn_delete, btn_ping, btn_details;
            TextView tv_order, tv_doctor, tv_price, tv_com, tv_time;
        }
    }

}
