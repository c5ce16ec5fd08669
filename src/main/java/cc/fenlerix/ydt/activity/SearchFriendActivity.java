/*
 * Runs a friend-search screen: typed keywords are posted to a backend together with the current
 * user's id and a page number, and each returned person becomes one row in a paged list. On
 * creation, two tables are read from the local database. The saved friends decide whether a row
 * offers adding or messaging. The first stored Mine record supplies the id sent with every search
 * and the name and portrait sent with friend requests. Replies are flattened into string maps in
 * searchData, which the inner adapter reads directly, so any change to that list must be followed
 * by notifyDataSetChanged. The page and totalPages fields are refreshed from each reply and gate
 * load-more requests.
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
import cc.fenlerix.ydt.classes.FriendModel;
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

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendActivity extends AppCompatActivity {
    @Bind(R.id.search_friend)
    EditText searchFriend;
    @Bind(R.id.search_friend_list)
    XListView searchFriendList;
    @Bind(R.id.btn_search_friend)
    Button btnSearchFriend;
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
    @Bind(R.id.search_nodata)
    TextView searchNodata;
    @Bind(R.id.img_search_friend)
    ImageView imgSearchFriend;
    @Bind(R.id.btn_search_frieng_loadmore)
    Button btnSearchFriengLoadmore;
    /**
     * page holds the page number echoed by the last reply and starts at 1. totalPages holds the
     * last reply's page count, and its starting value of 1 means load-more does nothing until a
     * reply reports more pages.
     */
    private int page = 1;
    private int totalPages = 1;
    private SearchAdapter adapter;
    /**
     * The adapter holds this same list object, so clearing or appending here changes what the list
     * view shows after the next notify.
     */
    private ArrayList<HashMap<String, String>> searchData;

    Context mContext;
    List<FriendModel> friendModels;
    /**
     * Only the first row is ever read, as the current user. This field stays null if the database
     * cannot be opened, which is why the add-friend handlers check it before use.
     */
    List<Mine> list;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * Stays empty until the Mine record loads. It is sent as fromUserId and compared with result
     * ids to block self-requests.
     */
    String myId = "";
    private Dialog loading;
    private Dialog addfrieng_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        ButterKnife.bind(this);
        searchData = new ArrayList<>();
        mContext = this;
        try {
            // The friend table is loaded here and again on each pull-to-refresh. Any exception is
            // caught and leaves friendModels unchanged, which at this point means null.
            FinalDb db1 = FinalDb.create(mContext, "ydtdb", true);
            friendModels = db1.findAll(FriendModel.class);
        } catch (Exception e) {
        }

        sp = getSharedPreferences("ydt", MODE_PRIVATE);
        ed = sp.edit();

        try {
            FinalDb db = FinalDb.create(mContext, "ydtdb", true);
            list = db.findAll(Mine.class);
            // On an empty table, list.get(0) throws. The catch then leaves myId empty while list
            // still holds the empty result.
            myId = list.get(0).getMyid();
        } catch (Exception e) {
        }
        // Must run after bind and after searchData exists, because it configures the bound views
        // and hands searchData to the adapter.
        initView();
    }

    private void initView() {

        rightText.setVisibility(View.GONE);
        centerText.setText(getString(R.string.search));
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSearchFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the Editable into a string, so an empty box does
                // nothing. A new search always restarts at page 1.
                if(!TextUtils.isEmpty(searchFriend.getText()+"")){
                    page = 1;
                    search(searchFriend.getText().toString(), page);
                }
            }
        });
        adapter = new SearchAdapter(this, searchData);
        searchFriendList.setAdapter(adapter);

        // Pull-to-refresh reloads the friend table, so rows reflect friends added since the screen
        // opened. It then empties the list and reruns page 1 for the current text.
        searchFriendList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                try {
                    FinalDb db1 = FinalDb.create(mContext, "ydtdb", true);
                    friendModels = db1.findAll(FriendModel.class);
                } catch (Exception e) {
                }
                page = 1;
                if(searchData!=null&&searchData.size()>0){
                    searchData.clear();
                    adapter.notifyDataSetChanged();
                }
                search(searchFriend.getText().toString(), page);
                // The header is stopped as soon as the request is sent, not when the reply comes
                // back; the loading dialog covers the wait instead.
                searchFriendList.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // The next page is requested only while pages remain; page advances when the reply
                // arrives.
                if (page < totalPages) {
                    search(searchFriend.getText().toString(), page + 1);
                }
                searchFriendList.stopLoadMore();
            }
        });

    }

    /**
     * Posts a JSON body with keyWords, fromUserId and pageNumber, and shows a loading dialog that
     * each callback cancels. The page parameter shadows the field. The field is only set from a
     * successful reply's pageNumber, so a failed request leaves paging unchanged.
     */
    private void search(String keyWords, int page) {
        loading = Loading.createLoadingDialog(this, true, "正在加载···");
        loading.show();
        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();

        try {
            js.put("keyWords", keyWords);
            js.put("fromUserId", myId);
            js.put("pageNumber", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as UTF-8 JSON. The handler callbacks run when the request completes, so
        // all list updates below happen after search has already returned.
        client.post(this, "http://backend.example/app/user/search", new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON)
, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if ("success".equals(response.getString("result"))) {
                        JSONObject data = response.getJSONObject("data");
                        JSONArray jsonObject = data.getJSONArray("content");

                        // This checks the number of results in content.
                        if (jsonObject.length() > 0) {
                            searchNodata.setVisibility(View.GONE);
                        } else {
                            searchNodata.setVisibility(View.VISIBLE);
                        }
                        // The server's echoed pageNumber becomes current, not the requested one.
                        // For example, a reply of page 2 with totalPages 3 lets one more load-more
                        // ask for page 3; after that, 3 < 3 blocks further requests.
                        SearchFriendActivity.this.page = Integer.parseInt(data.getString("pageNumber"));
                        // Only a first-page reply replaces the list; later pages append, so rows
                        // accumulate across load-more calls.
                        if (1 == Integer.parseInt(data.getString("pageNumber"))) {
                            searchData.clear();
                        }
                        for (int i = 0; i < jsonObject.length(); i++) {
                            // Every value is stored as a string. The doctor flag becomes its
                            // number as text, the id comes from friendId, and realName and title
                            // are stored only when doctor is 1. The adapter likewise reads those
                            // two keys only for doctor rows.
                            HashMap<String, String> hs = new HashMap<>();
                            hs.put("account", "" + jsonObject.getJSONObject(i).getString("account"));
                            hs.put("doctor", "" + jsonObject.getJSONObject(i).getInt("doctor"));
                            hs.put("id", "" + jsonObject.getJSONObject(i).getString("friendId"));
                            hs.put("portraitUri", "" + jsonObject.getJSONObject(i).getString("portraitUri"));
                            if (1 == jsonObject.getJSONObject(i).getInt("doctor")) {
                                hs.put("realName", "" + jsonObject.getJSONObject(i).getString("realName"));
                                hs.put("title", "" + jsonObject.getJSONObject(i).getString("titleName"));
                            }
                            searchData.add(hs);
                        }
                        //totalPage
                        int i = Integer.parseInt(data.getString("totalPages")) + 1;
                        // The reply's page count replaces the old one, which decides whether the
                        // next load-more sends a request.
                        totalPages = Integer.parseInt(data.getString("totalPages"));
                        adapter.notifyDataSetChanged();

                    } else {
                        // Any result other than success shows the empty hint and toasts the first
                        // server message.
                        searchNodata.setVisibility(View.VISIBLE);
                        Toast.makeText(SearchFriendActivity.this, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A missing or mistyped field in the reply lands here. Debug builds append the
                    // exception text to the toast.
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(mContext, getString(R.string.error_37) + e.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.error_37), Toast.LENGTH_SHORT).show();
                    }
                }
                // The dialog is cancelled after both the success path and the parse-error path.
                loading.cancel();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure overloads close the dialog. The toast appears only when
                // MyKeywords.DEBUG is set, so release builds show nothing.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loading.cancel();
                if (MyKeywords.DEBUG)
                    Toast.makeText(mContext, getString(R.string.error_38), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                loading.cancel();
                if (MyKeywords.DEBUG)
                    Toast.makeText(mContext, getString(R.string.error_38), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Renders each searchData map as a row with a name, an optional doctor title and badge, a
     * portrait and a single action button. The button either sends a friend request or opens a
     * private chat.
     */
    public class SearchAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * The constructor replaces this initial empty list with the caller's list, so the adapter
         * reads the activity's searchData directly.
         */
        private ArrayList<HashMap<String, String>> data = new ArrayList<>();

        public SearchAdapter(Context mContext, ArrayList<HashMap<String, String>> data) {
            this.data = data;
            this.mContext = mContext;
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
            // The row position doubles as the id, so ids shift whenever the list is cleared or
            // reordered.
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A recycled row without a tag is treated as new. The second button is hidden once per
            // inflated row, since each row here shows only one action.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.newfriend_item, null);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.newName);
                viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.newOffice);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_doctor_icon);
                viewHolder.imuser_head = (CircleImageView) convertView.findViewById(R.id.new_friendImage);
                viewHolder.button = (Button) convertView.findViewById(R.id.btn_accept_friend);
                viewHolder.button2 = (Button) convertView.findViewById(R.id.btn_ignore_friend);
                viewHolder.button2.setVisibility(View.GONE);
                viewHolder.button.setText(getString(R.string.add_new_friend));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // doctor is parsed from its stored string. Doctors show realName, title and the badge;
            // everyone else shows the account and hides both the title and the badge.
            if (1 == Integer.parseInt(data.get(pos).get("doctor"))) {
                //医生
                viewHolder.tvName.setText("" + data.get(pos).get("realName"));
                viewHolder.tvInfo.setText("" + data.get(pos).get("title"));
                viewHolder.tvInfo.setVisibility(View.VISIBLE);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                //患者
                viewHolder.tvName.setText("" + data.get(pos).get("account"));
                viewHolder.tvInfo.setVisibility(View.GONE);
                viewHolder.imageView.setVisibility(View.GONE);
            }

            // An empty portraitUri skips the image load and clears the reused image.
            if (!"".equals("" + data.get(pos).get("portraitUri"))) {
                Picasso.with(mContext).load(data.get(pos).get("portraitUri")).into(viewHolder.imuser_head);
            } else {
                Picasso.with(mContext).cancelRequest(viewHolder.imuser_head);
                viewHolder.imuser_head.setImageDrawable(null);
            }

            // Button text and listener are reset on every bind because rows are recycled;
            // otherwise a row could keep the message action of the person shown there before.
            viewHolder.button.setText(getString(R.string.add_userinfo_friend));

            // When saved friends exist, the add listener is set first and then replaced for rows
            // whose id matches a saved friend or the user's own id. With no saved friends, every
            // row offers adding.
            if (friendModels.size() > 0) {
                viewHolder.button.setText(getString(R.string.add_userinfo_friend));
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //好友id
                        String friendId = data.get(pos).get("id");
                        //好友账号/姓名
                        String friendName ;
                            // friendName follows the same doctor rule as the displayed name, so
                            // the request names the person as listed.
                            if(1==Integer.parseInt(""+data.get(pos).get("doctor"))){
                                friendName=data.get(pos).get("realName");

                            }else{
                                friendName=data.get(pos).get("account");
                            }

                        // No stored Mine record means no sender details, so no request is sent.
                        if (list == null || list.size() == 0) {
                            Toast.makeText(SearchFriendActivity.this, getString(R.string.no_logining), Toast.LENGTH_SHORT).show();
                        } else {
                            //myName， myUri
                            String myName;
                            // The sender's name uses the same rule: real name for doctors, account
                            // otherwise. The portrait URI is passed through unchanged.
                            if (list.get(0).getDoctor() == 1){
                                myName = list.get(0).getRealName();
                            }else{
                                myName = list.get(0).getAccount();
                            }
                            String myUri = list.get(0).getPortraitUri();
                            // Requesting one's own id is refused locally with a toast instead of
                            // calling Client.addFriend.
                            if (!myId.equals(friendId)) {
                                Client.addFriend(SearchFriendActivity.this,myId,myName,myUri,friendId,friendName,"请添加我为好友");
                            } else {
                                Toast.makeText(SearchFriendActivity.this, getString(R.string.no_addown), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                for (int i = 0; i < friendModels.size(); i++) {
                    // A match on either the friend's id or the user's own id switches the row to
                    // messaging. Further matches in the loop only repeat the same assignment.
                    if (friendModels.get(i).getUserId().equals(data.get(pos).get("id")) || myId.equals(data.get(pos).get("id"))) {
                        viewHolder.button.setText(getString(R.string.sent_message));
                        viewHolder.button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The chat opens only if the IM instance exists. The peer id is
                                // the row's id, and the chat title is the fixed string passed
                                // here.
                                if (RongIM.getInstance() != null) {
                                    RongIM.getInstance().startPrivateChat(SearchFriendActivity.this, "" + data.get(pos).get("id"), "title");
                                }
                            }
                        });
                    }
                }
            } else {
                viewHolder.button.setText(getString(R.string.add_userinfo_friend));
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Here each value is prefixed with "", so a missing key becomes the text
                        // "null" rather than a null reference.
                        String friendId = "" + data.get(pos).get("id");
                        String friendName;//需要添加的朋友名称
                        if(1==Integer.parseInt(""+data.get(pos).get("doctor"))){
                            friendName=""+data.get(pos).get("realName");

                        }else{
                            friendName=""+data.get(pos).get("account");
                        }

                        if (list == null || list.size() == 0) {
                            Toast.makeText(SearchFriendActivity.this, getString(R.string.no_logining), Toast.LENGTH_SHORT).show();
                        } else {
                            String myName;
                            if (list.get(0).getDoctor() == 1){
                                myName = list.get(0).getRealName();
                            }else{
                                myName = list.get(0).getAccount();
                            }
                            String myUri = list.get(0).getPortraitUri();
                            if (!myId.equals(friendId)) {
                                Client.addFriend(SearchFriendActivity.this,myId,myName,myUri,friendId,friendName,"请添加我为好友");
                            } else {
                                Toast.makeText(SearchFriendActivity.this, getString(R.string.no_addown), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Holds the row's views on its tag, so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            TextView tvName;
            TextView tvInfo;
            ImageView imageView;
            CircleImageView imuser_head;
            Button button;
            Button button2;

        }
    }
}
