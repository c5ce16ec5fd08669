/*
 * Shows a checkbox list of people for a group and sends the checked ones to be removed from or
 * added to it. onCreate reads intent extras; with action add, getMembers_friend loads the group's
 * members, then getFriends loads the user's friends and lists them, hiding checkboxes for existing
 * members; otherwise getMembers lists the members. Both paths run rows through filledData for a
 * pinyin sort letter, sort them and hand them to SortAdapter, whose letter-to-position lookup also
 * drives the side bar. Checking rows fills three shared selection lists, and each change relabels
 * rightBtn with the count and rebinds its click to Client.addGroup or Client.deleteGroup.
 */
package cc.fenlerix.ydt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.classes.FriendModel;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.classes.PinYinKit;
import cc.fenlerix.ydt.classes.PinyinComparator;
import cc.fenlerix.ydt.classes.SearchEditText;
import cc.fenlerix.ydt.classes.SideBar;
import cc.fenlerix.ydt.common.Client;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.Mine;

import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFriendList extends Activity {

    private ImageView backImg;
    private ImageView groupImg;
    private TextView userListNumTxt;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialogTxt;
    private SortAdapter adapter;
    private SearchEditText mSearchEditText;
    private SharedPreferences sp;

    /**
     * datalList holds the parsed rows of the latest response, friendModelList the lettered copy
     * the adapter shows, and friendModelList2 the current group members, used in add mode to hide
     * their checkboxes.
     */
    private List<FriendModel> datalList;
    private List<FriendModel> datalList_friend;
    private List<FriendModel> friendModelList;
    private List<FriendModel> friendModelList2;
    private String userListNumStr;
    private List<FriendModel> mSortList;
    /**
     * Applied in place to friendModelList after each load, so rows with the same sort letter end
     * up next to each other.
     */
    public PinyinComparator comparator = new PinyinComparator();

    private SharedPreferences.Editor ed;

    /**
     * Set only when started from a new group; passed into each SortAdapter.
     */
    private Boolean isCreatGroup = false;
    /**
     * Selection kept as three parallel lists: entries at the same index belong to the same user,
     * appended together on check and removed by value on uncheck. Every row's checkbox state is
     * derived from userIdList, so it survives row recycling.
     */
    private List<String> userIdList = new ArrayList<>();
    private List<String> userNameList = new ArrayList<>();
    private List<String> userUrlList = new ArrayList<>();
    /**
     * These three keep their empty defaults unless onCreate reads them from a newgroup intent;
     * groupId goes into the members URL and both group calls.
     */
    private String groupId = "";
    private String groupName = "";
    private String ownerId = "";
    /**
     * Filled from the first stored Mine row by each loader; used in the friends URL and passed to
     * the delete call.
     */
    private String myId;

    /**
     * Injected by ButterKnife.bind in onCreate; null before that call.
     */
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.sild_bar)
    SideBar sildBar;
    @Bind(R.id.txt_user_list_user_num)
    TextView txtUserListUserNum;
    @Bind(R.id.right_btn)
    Button rightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_list);
        // Must precede any use of the bound fields, including rightText and rightBtn just below
        // and those in initView.
        ButterKnife.bind(this);

        sp = getSharedPreferences("ydt", MODE_PRIVATE);
        ed = sp.edit();

        //从新建群组进入时
        if ("newgroup".equals(getIntent().getStringExtra("from"))) {
            // In this mode the header text is hidden and rightBtn is shown blank; it gets a label
            // and a click action only once a checkbox changes.
            groupId = getIntent().getStringExtra("groupId");
            groupName = getIntent().getStringExtra("groupName");
            ownerId = getIntent().getStringExtra("ownerId");
            isCreatGroup = true;

            rightText.setVisibility(View.GONE);
            rightBtn.setText("");
            rightBtn.setVisibility(View.VISIBLE);
        }

        // initView has to run before loading, because the response handlers set the adapter on the
        // sortListView it looks up.
        initView();
        // action add loads group members first and then the friends to invite; any other value
        // lists group members for deletion.
        if ("add".equals(getIntent().getStringExtra("action"))) {
            getMembers_friend();
        } else {
            getMembers();
        }
    }

     private void initView() {
         leftBack.setVisibility(View.VISIBLE);
         leftBack.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finish();
             }
         });

         centerText.setText(getString(R.string.contact));

         userListNumTxt = (TextView) findViewById(R.id.txt_user_list_user_num);
         backImg = (ImageView) findViewById(R.id.img_user_list_back);
         groupImg = (ImageView) findViewById(R.id.img_user_list_group);


         sideBar = (SideBar) findViewById(R.id.sild_bar);
         dialogTxt = (TextView) findViewById(R.id.txt_dialog);
         // The side bar shows the touched letter in dialogTxt.
         sideBar.setmTextDialog(dialogTxt);

         sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
             @Override
             public void onTouchingLetterChanged(String s) {
                 // The letter's char code is used as the section; -1 means no row has that letter,
                 // so the list stays where it is.
                 int position = adapter.getPositionForSection(s.charAt(0));
                 if (position != -1) {
                     sortListView.setSelection(position);
                 }

             }
         });

         sortListView = (ListView) findViewById(R.id.list_view_user_list);
         // A transparent selector removes the pressed-row highlight.
         sortListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Add mode, step one: fetches the group's members into friendModelList2 and only then calls
     * getFriends, so the member list is complete before any friend row is checked against it.
     */
    private void getMembers_friend() {
        friendModelList2 = new ArrayList<>();

        final FinalDb finalDb = FinalDb.create(this, "ydtdb", true);
        List<Mine> mineList = finalDb.findAll(Mine.class);
        // Expects at least one stored Mine row; get(0) throws on an empty table.
        myId = mineList.get(0).getMyid();

        MyHttpClient client = new MyHttpClient(this);
        client.get("http://api.service.example/app/group/" + groupId + "/members", new MyJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A missing result key throws JSONException and lands in the catch; any other
                    // result value leaves the screen unchanged.
                    if ("success".equals(response.get("result"))) {
                        JSONArray jsonrray = response.getJSONArray("data");
                        if (!(jsonrray == null)) {
                            friendModelList2 = new ArrayList<>();
                            for (int i = 0; i < jsonrray.length(); i++) {
                                FriendModel friendModel = new FriendModel();
                                // getString turns a numeric userId into text, so ids compare as
                                // strings later.
                                friendModel.setUserId(jsonrray.getJSONObject(i).getString("userId") + "");
                                friendModel.setAccount(jsonrray.getJSONObject(i).getString("userName"));
                                friendModel.setUrl(jsonrray.getJSONObject(i).getString("portraitUri"));
                                friendModelList2.add(friendModel);
                            }

                            getFriends();
                        } else {
                            Toast.makeText(DeleteFriendList.this, "暂无群组成员", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(DeleteFriendList.this, "获取群组成员" + e.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeleteFriendList.this, getString(R.string.error_02), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Failures surface as a toast only when MyKeywords.DEBUG is set; otherwise the
                // list just stays empty.
                if (MyKeywords.DEBUG) {
                    Toast.makeText(DeleteFriendList.this, getString(R.string.error_01), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delete mode: fetches the group's members, gives each a sort letter and shows them sorted,
     * each row with a checkbox for choosing whom to remove.
     */
    private void getMembers() {
        friendModelList = new ArrayList<>();

        final FinalDb finalDb = FinalDb.create(this, "ydtdb", true);
        List<Mine> mineList = finalDb.findAll(Mine.class);
        myId = mineList.get(0).getMyid();

        MyHttpClient client = new MyHttpClient(this);
        client.get("http://api.service.example/app/group/" + groupId + "/members", new MyJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if ("success".equals(response.get("result"))) {
                        JSONArray jsonrray = response.getJSONArray("data");
                        if (!(jsonrray == null)) {
                            datalList = new ArrayList<>();
                            for (int i = 0; i < jsonrray.length(); i++) {
                                FriendModel friendModel = new FriendModel();
                                friendModel.setUserId(jsonrray.getJSONObject(i).getString("userId") + "");
                                friendModel.setAccount(jsonrray.getJSONObject(i).getString("userName"));
                                friendModel.setUrl(jsonrray.getJSONObject(i).getString("portraitUri"));
                                datalList.add(friendModel);
                            }

                            try {
                                // filledData builds new FriendModel copies, so datalList keeps the
                                // unlettered originals.
                                friendModelList = filledData(datalList);
                                adapter = new SortAdapter(DeleteFriendList.this, friendModelList, isCreatGroup);
                                sortListView.setAdapter(adapter);
                                // Sorting after setAdapter still reorders what is shown, since the
                                // adapter keeps this same list rather than a copy.
                                Collections.sort(friendModelList, comparator);
                            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                                badHanyuPinyinOutputFormatCombination.printStackTrace();
                            }

                        } else {
                            Toast.makeText(DeleteFriendList.this, "暂无群组成员", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(DeleteFriendList.this, e.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeleteFriendList.this, getString(R.string.error_01), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(DeleteFriendList.this, getString(R.string.error_02) + getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Add mode, step two: fetches the current user's friends, mapping friendId and account onto
     * the same FriendModel fields member rows use, so getView can compare user ids across both
     * lists.
     */
    private void getFriends() {
        friendModelList = new ArrayList<>();

        final FinalDb finalDb = FinalDb.create(this, "ydtdb", true);
        List<Mine> mineList = finalDb.findAll(Mine.class);
        myId = mineList.get(0).getMyid();

        MyHttpClient client = new MyHttpClient(this);
        client.get("http://api.service.example/app/friend/" + myId + "/friends", new MyJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if ("success".equals(response.get("result"))) {
                        JSONArray jsonrray = response.getJSONArray("data");
                        if (!(jsonrray == null)) {
                            datalList = new ArrayList<>();
                            for (int i = 0; i < jsonrray.length(); i++) {
                                FriendModel friendModel = new FriendModel();
                                friendModel.setUserId(jsonrray.getJSONObject(i).getString("friendId") + "");
                                friendModel.setAccount(jsonrray.getJSONObject(i).getString("account"));
                                friendModel.setUrl(jsonrray.getJSONObject(i).getString("portraitUri"));
                                datalList.add(friendModel);
                            }

                            try {
                                friendModelList = filledData(datalList);
                                adapter = new SortAdapter(DeleteFriendList.this, friendModelList, isCreatGroup);
                                sortListView.setAdapter(adapter);
                                Collections.sort(friendModelList, comparator);
                            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                                badHanyuPinyinOutputFormatCombination.printStackTrace();
                            }

                        } else {
                            Toast.makeText(DeleteFriendList.this, "暂无群组成员", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(DeleteFriendList.this, "好友获取失败" + e.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeleteFriendList.this, getString(R.string.error_03), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(DeleteFriendList.this, "好友获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns a new list of copies, each with a sort letter: an empty account gets "#"; otherwise
     * the first pinyin letter uppercased, kept only if it is A to Z. For example an account whose
     * pinyin begins with "w" gets "W", while "8ball" gets "#". The result is also stored in
     * mSortList, replaced on each call.
     */
    private List<FriendModel> filledData(List<FriendModel> datalist) throws BadHanyuPinyinOutputFormatCombination {
        mSortList = new ArrayList<FriendModel>();
        for (int i = 0; i < datalist.size(); i++) {
            FriendModel sortModel = new FriendModel();
            sortModel.setAccount(datalist.get(i).getAccount());
            sortModel.setUserId(datalist.get(i).getUserId());
            sortModel.setUrl(datalist.get(i).getUrl());
            if (datalist.get(i).getAccount().length() == 0) {
                sortModel.setSortLetters("#");
            } else {
                //利用PinYinKit得到拼音首字母，不是字母则归为#
                String pinyin = PinYinKit.getPingYin(datalist.get(i).getAccount());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * Binds FriendModel rows to user_list_item views and maps letters to positions for the side
     * bar. Headers and side-bar jumps only line up when the list is sorted by sort letter, which
     * each loader does right after setting it.
     */
    public class SortAdapter extends BaseAdapter implements SectionIndexer {
        private List<FriendModel> list = null;
        private Context mContext;
        private boolean isCreatGroup = false;
        private int checknum = 0;

        public SortAdapter(Context mContext, List<FriendModel> list, boolean isCreatGroup) {
            this.list = list;
            this.mContext = mContext;
            this.isCreatGroup = isCreatGroup;
        }

        /**
         * Swaps in a new list and redraws; later getView calls read the new list.
         */
        public void updateListView(List<FriendModel> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled view's holder when given one; otherwise inflates the row and caches
         * its children in a ViewHolder tag.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder viewHolder;
            final FriendModel mContent = list.get(position);

            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.user_list_item, null);
                viewHolder.tvName = (TextView) view.findViewById(R.id.txt_user_name);
                viewHolder.tvLetter = (TextView) view.findViewById(R.id.txt_catalog);
                viewHolder.tvInfo = (TextView) view.findViewById(R.id.txt_user_list_info);
                viewHolder.imuser_head = (CircleImageView) view.findViewById(R.id.user_head);
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_group);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Visibility is reset on each bind because a recycled row may still carry GONE from an
            // existing member's row.
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked, so restoring state for the new
            // position does not fire it and alter the selection lists.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(userIdList.contains(mContent.getUserId()));
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Add mode labels the button as join and sends the selection to
                    // Client.addGroup; any other mode labels it delete and sends to
                    // Client.deleteGroup.
                    if ("add".equals(getIntent().getStringExtra("action"))) {
                        if (isChecked) {
                            // Appends to all three lists at the same index; the label then shows
                            // the new count, so checking a third row gives 加入（3）.
                            userIdList.add(list.get(position).getUserId());
                            userNameList.add(list.get(position).getAccount());
                            userUrlList.add(list.get(position).getUrl());

                            rightBtn.setText("加入（" + userIdList.size() + "）");

                            // The click listener is replaced on each change and reads userIdList
                            // when clicked, so it sends the selection as it stands at that moment.
                            rightBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                                    for (int i = 0; i < userIdList.size(); i++) {
                                        HashMap<String, String> hs = new HashMap<String, String>();
                                        hs.put("userId", userIdList.get(i));
                                        hs.put("userName", userNameList.get(i));
                                        data.add(hs);
                                    }

                                    Client.addGroup(DeleteFriendList.this, groupId, groupName, data, false);
                                }
                            });
                        } else {
                            // remove(Object) drops the first equal entry from each list, and the
                            // label count falls by one.
                            userIdList.remove(list.get(position).getUserId());
                            userNameList.remove(list.get(position).getAccount());
                            userUrlList.remove(list.get(position).getUrl());

                            rightBtn.setText("加入（" + userIdList.size() + ""+"）");

                            rightBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                                    for (int i = 0; i < userIdList.size(); i++) {
                                        HashMap<String, String> hs = new HashMap<String, String>();
                                        hs.put("userId", userIdList.get(i));
                                        hs.put("userName", userNameList.get(i));
                                        data.add(hs);
                                    }

                                    Client.addGroup(DeleteFriendList.this, groupId, groupName, data, false);
                                }
                            });
                        }
                    } else {
                        if (isChecked) {
                            userIdList.add(list.get(position).getUserId());
                            userNameList.add(list.get(position).getAccount());
                            userUrlList.add(list.get(position).getUrl());

                            rightBtn.setText("删除（" + userIdList.size() + "）");

                            rightBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Delete sends only user ids, with myId passed separately.
                                    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                                    for (int i = 0; i < userIdList.size(); i++) {
                                        HashMap<String, String> hs = new HashMap<String, String>();
                                        hs.put("userId", userIdList.get(i));
                                        data.add(hs);
                                    }

                                    Client.deleteGroup(DeleteFriendList.this, groupId, groupName, myId, data);

                                }
                            });
                        } else {
                            userIdList.remove(list.get(position).getUserId());
                            userNameList.remove(list.get(position).getAccount());
                            userUrlList.remove(list.get(position).getUrl());

                            rightBtn.setText("删除（" + userIdList.size() + "）");

                            rightBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                                    for (int i = 0; i < userIdList.size(); i++) {
                                        HashMap<String, String> hs = new HashMap<String, String>();
                                        hs.put("userId", userIdList.get(i));
                                        data.add(hs);
                                    }

                                    Client.deleteGroup(DeleteFriendList.this, groupId, groupName, myId, data);

                                }
                            });
                        }
                    }
                }
            });

            if ("add".equals(getIntent().getStringExtra("action"))) {
                // Hides the checkbox of any friend already in the group so they cannot be picked;
                // friendModelList2 is assigned in getMembers_friend before getFriends sets this
                // adapter.
                for(int x=0; x<friendModelList2.size(); x++) {
                    if (list.get(position).getUserId().equals(friendModelList2.get(x).getUserId())) {
                        viewHolder.checkBox.setVisibility(View.GONE);
                    }
                }
            }

            //根据position获取分类的首字母的char ascii值
            int section = getSectionForPosition(position);
            //如果当前位置等于该分类首字母的char的位置，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                // With rows A, A, B, position 2 gives section 66 and getPositionForSection(66)
                // also returns 2, so the B header shows; position 1 maps back to 0, so its header
                // is hidden.
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            viewHolder.tvName.setText(this.list.get(position).getAccount());
            viewHolder.tvInfo.setVisibility(View.GONE);

            // An empty url cancels any load still aimed at this recycled image view and clears it,
            // so another row's picture does not appear here.
            if (!"".equals(list.get(position).getUrl())) {
                Picasso.with(mContext)
                        .load(list.get(position).getUrl())
                        .into(viewHolder.imuser_head);
            } else {
                Picasso.with(mContext).cancelRequest(viewHolder.imuser_head);
                viewHolder.imuser_head.setImageDrawable(null);
            }
            return view;

        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Linear scan returning the first row whose sort letter matches the char code, or -1 when
         * none does; for example 35 finds the first "#" row.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Returns the char code of the row's sort letter, so "C" gives 67; filledData always sets
         * a letter, so charAt(0) has a character.
         */
        public int getSectionForPosition(int position) {
            return list.get(position).getSortLetters().charAt(0);
        }

        /**
         * Trims, takes the first character uppercased and keeps it only if it is A to Z; for
         * example " bob" gives "B" and "7up" gives "#".
         */
        private String getAlpha(String str) {
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            //正则表达式，判断首字母是否为字母
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }

        /**
         * Holds a row's child views in its tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView tvLetter;
            TextView tvName;
            TextView tvInfo;
            CircleImageView imuser_head;
            CheckBox checkBox;
        }
    }

}
