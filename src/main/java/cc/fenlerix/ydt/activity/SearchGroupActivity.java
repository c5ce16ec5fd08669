/*
 * Lets the user search groups by keyword, shows the results page by page in a refreshable list,
 * and sends a join request for a chosen group. onCreate reads the user id from the first stored
 * Mine row and then wires the views. The search button, refresh and load-more each set the page
 * counter and call searchGroup, which posts the keywords, user id and page as JSON. Response rows
 * go into a list that the activity and SearchAdapter share by reference. A failed page request
 * moves the counter back.
 */
package cc.fenlerix.ydt.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Client;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.xlistView.XListView;

import com.squareup.picasso.Picasso;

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

public class SearchGroupActivity extends AppCompatActivity {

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
    @Bind(R.id.img_search_group)
    ImageView imgSearchGroup;
    @Bind(R.id.search_group)
    EditText searchGroup;
    @Bind(R.id.btn_search_group)
    Button btnSearchGroup;
    @Bind(R.id.search_group_list)
    XListView searchGroupList;
    private Context mContext;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * SearchAdapter keeps this same list object, so every clear or add here is what the list shows
     * after notifyDataSetChanged. Each map holds count, groupId, groupName, ownerId and
     * portraitUri as strings.
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<>();
    private Dialog loadingDialog;

    /**
     * Stays empty when the local database has no Mine row, and searches are then sent with an
     * empty user id.
     */
    private String myId = "";
    /**
     * Page numbers start at 1. Refresh and a search reset the page to 1, and load-more advances it by one
     * before the request is sent.
     */
    private int page = 1;

    private SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_group);
        ButterKnife.bind(this);

        sp = getSharedPreferences("ydt", MODE_PRIVATE);
        ed = sp.edit();
        FinalDb db_login = FinalDb.create(this, "ydtdb", true);
        List<Mine> mines = db_login.findAll(Mine.class);
        if (mines != null && mines.size() != 0) {
            myId = mines.get(0).getMyid();
        }

        initView();
    }

    private void initView() {
        //title
        centerText.setText(getString(R.string.search_group));
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setVisibility(View.GONE);
        mContext = this;

        btnSearchGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty search box sends no request; new words start at page 1.
                if (!TextUtils.isEmpty(searchGroup.getText())) {
                    page = 1;
                    searchGroup(searchGroup.getText().toString(), myId, page);
                }
            }
        });

        adapter = new SearchAdapter(mContext, data);
        searchGroupList.setAdapter(adapter);
        searchGroupList.setPullLoadEnable(true);

        searchGroupList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The indicator is stopped at once rather than after the response. The list is
                // emptied before the request, so old rows disappear even if the request fails.
                // Unlike the search button, this sends a request even when the box is empty.
                searchGroupList.stopRefresh();
                data.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                searchGroup(searchGroup.getText().toString(), myId, page);
            }

            @Override
            public void onLoadMore() {
                // The page moves forward before the request is sent. Example: at page 2, load-more
                // sets the page to 3 and requests page 3; if that request fails, the failure
                // handlers return the page to 2.
                searchGroupList.stopLoadMore();
                page = page + 1;
                searchGroup(searchGroup.getText().toString(), myId, page);
            }
        });
    }

    /**
     * The page parameter hides the field of the same name. The callbacks below therefore use the
     * page this request asked for, while the field may have moved by the time the response
     * arrives.
     */
    private void searchGroup(String keyWords, String muId, int page) {
        // Each call stores a new dialog in the shared field, and the callbacks cancel whatever
        // dialog that field holds when they run.
        loadingDialog = Loading.createLoadingDialog(mContext, true,
                getString(R.string.loading));
        loadingDialog.show();
        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("keywords", keyWords);
            js.put("userId", muId);
            js.put("pageNumber", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the JSON body as UTF-8 with the JSON content type, and the response arrives
        // through the handler below.
        client.post(this, "http://app.group-service.example/app/group/search",
                new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        loadingDialog.cancel();
                        try {
                            // A result other than success shows the first entry of the messages
                            // array. A response that lacks result, data, content or messages
                            // throws JSONException and ends in the catch below.
                            if ("success".equals(response.getString("result"))) {
                                searchGroupList.setVisibility(View.VISIBLE);
                                JSONObject jsonArray = response.getJSONObject("data");
                                JSONArray datas = jsonArray.getJSONArray("content");
                                // Page 1 drops earlier rows so only this response's rows remain.
                                // Any later page appends to the existing list.
                                if (1 == page) {
                                    data.clear();
                                }
                                // jsonArray is the data object, so its length counts keys. Once
                                // content has been read the object has at least one key, so this
                                // branch runs whenever execution reaches it, and the adapter is
                                // notified even for zero rows.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < datas.length(); i++) {
                                        HashMap<String, String> hs = new HashMap<>();
                                        // Each field is read with getString, so a row that lacks
                                        // one of these keys throws and ends the loop. Rows added
                                        // before it stay in data, but the adapter is not notified.
                                        hs.put("count", datas.getJSONObject(i).getString("count"));
                                        hs.put("groupId", datas.getJSONObject(i).getString("groupId"));
                                        hs.put("groupName", datas.getJSONObject(i).getString("groupName"));
                                        hs.put("ownerId", datas.getJSONObject(i).getString("ownerId"));
                                        hs.put("portraitUri", datas.getJSONObject(i).getString("portraitUri"));
                                        data.add(hs);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(SearchGroupActivity.this,
                                        response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(mContext,
                                        getString(R.string.error_39)
                                                + e.toString(), Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(mContext,
                                        getString(R.string.error_39),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Handles failures whose body is plain text. Only this overload shows a
                    // message, and only when MyKeywords.DEBUG is set.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        loadingDialog.cancel();
                        // Steps back only a load-more page, and only if nothing has moved the
                        // counter since. Example: a request for page 3 fails while the field is
                        // still 3, so the field becomes 2. If a refresh had reset the field to 1,
                        // it is left alone.
                        if (page > 1 && SearchGroupActivity.this.page == page) {
                            SearchGroupActivity.this.page = page - 1;
                        }
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(mContext,
                                    getString(R.string.error_40),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Handles failures that carry a JSON error body. It closes the dialog and
                    // rolls back the page by the same rule, without a message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        loadingDialog.cancel();
                        if (page > 1 && SearchGroupActivity.this.page == page) {
                            SearchGroupActivity.this.page = page - 1;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Renders each search result as a row of the newfriend_item layout and starts a join request
     * from the row's button.
     */
    public class SearchAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, String>> data = new ArrayList<>();
        private Context mContext;

        public SearchAdapter(Context mContext, ArrayList<HashMap<String, String>> data) {
            // Replaces the empty list from the field initializer with the caller's list, so the
            // adapter reads the activity's data directly.
            this.data = data;
            this.mContext = mContext;
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled view without a ViewHolder tag is inflated again; otherwise its cached
            // child views are reused.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.newfriend_item, null);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.newName);
                viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.newOffice);
                // The ignore button of the reused layout is hidden, and the accept button is
                // relabelled for joining the group.
                convertView.findViewById(R.id.btn_ignore_friend).setVisibility(View.GONE);
                viewHolder.imuser_head = (CircleImageView) convertView.findViewById(R.id.new_friendImage);
                viewHolder.button = (Button) convertView.findViewById(R.id.btn_accept_friend);
                viewHolder.button.setText(getString(R.string.add_new_group));

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(data.get(pos).get("groupName"));
            viewHolder.tvInfo.setText(data.get(pos).get("count") + "人");
            // When there is no portrait URL, any pending Picasso load into this recycled image
            // view is cancelled and the image is cleared. This stops a picture meant for an
            // earlier row from appearing here.
            if (!"".equals(data.get(pos).get("portraitUri"))) {
                Picasso.with(mContext).load(data.get(pos).get("portraitUri"))
                        .into(viewHolder.imuser_head);
            } else {
                Picasso.with(mContext).cancelRequest(viewHolder.imuser_head);
                viewHolder.imuser_head.setImageDrawable(null);
            }
            // The listener is set on every bind so it captures this call's pos rather than the
            // position the view was first created for.
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At least one Mine row must exist, or list.get(0) throws. Users with
                    // getDoctor() == 1 are named by real name and all others by account. The
                    // single member map carries the group's portrait URI.
                    FinalDb db = FinalDb.create(SearchGroupActivity.this, "ydtdb", true);
                    List<Mine> list = db.findAll(Mine.class);
                    ArrayList<HashMap<String, String>> data_join = new ArrayList<>();
                    HashMap<String, String> hs = new HashMap<>();
                    hs.put("portraitUri", data.get(pos).get("portraitUri"));
                    hs.put("userId", list.get(0).getMyid());
                    if (list.get(0).getDoctor() == 1) {
                        hs.put("userName", list.get(0).getRealName());
                    } else {
                        hs.put("userName", list.get(0).getAccount());
                    }
                    data_join.add(hs);
                    Client.addGroup(SearchGroupActivity.this, data.get(pos).get("groupId")
                            , data.get(pos).get("groupName"), data_join, false);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvName, tvInfo;
            CircleImageView imuser_head;
            Button button;
        }
    }
}
