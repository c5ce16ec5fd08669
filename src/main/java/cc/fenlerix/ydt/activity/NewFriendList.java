/*
 * Shows the logged-in user's friends as a letter-grouped list, with a side letter index and a
 * search box, and in group-creation mode lets the user tick friends to add to a group. onCreate
 * binds the views, reads the intent extras and wires listeners in initView, then calls getFriends.
 * getFriends reads the stored user id from the local FinalDb, requests the friend list over HTTP,
 * caches the friends in local tables, and builds a list led by three fixed rows with sort letter
 * "*". That list goes to SortAdapter. Search text filters friendModelList into a new list that
 * changeDatas sorts and swaps into the adapter. SortAdapter's checkbox listeners fill three
 * parallel selection lists, which the right button sends to Client.addGroup.
 */
package cc.fenlerix.ydt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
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
import cc.fenlerix.ydt.model.Fri_request;
import cc.fenlerix.ydt.model.Friend_show;
import cc.fenlerix.ydt.model.Mine;

import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outer fields such as userIdList, rightBtn, num, groupId and groupName are shared with the inner
 * SortAdapter, which reads and writes them directly.
 */
public class NewFriendList extends Activity {
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialogTxt;
    private SortAdapter adapter;
    private List<FriendModel> friendModelList;
    /**
     * Holds the last list built by filledData; the same object becomes friendModelList, so both
     * names refer to one list after a successful load.
     */
    private List<FriendModel> mSortList;
    private TextView userListNumTxt;
    private SearchEditText mSearchEditText;
    private String userListNumStr;
    private ImageView backImg;
    private ImageView groupImg;
    public PinyinComparator comparator = new PinyinComparator();
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * userIdList, userNameList and userUrlList grow and shrink together from the checkbox
     * listener, and the right button's handler reads them by the same index to build one entry per
     * selected friend.
     */
    private List<String> userIdList;
    private List<String> userNameList;
    private List<String> userUrlList;
    /**
     * Becomes true only when the intent extra "from" equals "newgroup"; it is copied into each
     * SortAdapter at construction.
     */
    private Boolean isCreatGroup;
    private String groupId = "";  //创建群时传入的群ID
    private String groupName = "";  //创建群时传入的群名称
    private List<FriendModel> datalList;  //好友列表数据
    private int num;  //记录是否已显示过新好友请求数

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Setup order matters: the views must be bound before initView touches them, and initView must
     * assign sortListView, sideBar and userListNumTxt before the asynchronous friend request can
     * call back and use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception anywhere in setup is caught and ignored, so the remaining steps are skipped
        // and the screen stays partly initialised.
        try {
            setContentView(R.layout.activity_new_friend_list);
            ButterKnife.bind(this);
            userIdList = new ArrayList<>();
            userNameList = new ArrayList<>();
            userUrlList = new ArrayList<>();
            isCreatGroup = false;  //默认为显示现在的联系人列表，不显示checkbox
            num = 0;  //默认是0，有用的时候是1

            sp = getSharedPreferences("ydt", MODE_PRIVATE);
            ed = sp.edit();

            // Only this extra switches the screen to selection mode; groupId and groupName are
            // taken as given from the extras and are null when the sender did not supply them.
            if ("newgroup".equals(getIntent().getStringExtra("from"))) {
                groupId = getIntent().getStringExtra("groupId");
                groupName = getIntent().getStringExtra("groupName");
                isCreatGroup = true;
                rightBtn.setText(getString(R.string.add_new_group));
                rightBtn.setVisibility(View.VISIBLE);
            }

            initView();

            getFriends();  //好友列表的数据
        } catch (Exception e) {
        }

    }

    /**
     * These fields are filled by the generated view binder when ButterKnife.bind runs; several of
     * them refer to the same views that initView looks up again with findViewById.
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
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.img_user_list_back)
    ImageView imgUserListBack;
    @Bind(R.id.img_user_list_group)
    ImageView imgUserListGroup;
    @Bind(R.id.txt_filter_edit)
    SearchEditText txtFilterEdit;
    @Bind(R.id.list_view_user_list)
    ListView listViewUserList;
    @Bind(R.id.txt_dialog)
    TextView txtDialog;
    @Bind(R.id.right_img_add)
    ImageView rightImgAdd;
    @Bind(R.id.frilist_loading)
    TextView frilistLoading;

    /**
     * Wires the back button, title, side letter index and search box; the adapter itself is
     * created later in the friend request callback.
     */
    private void initView() {

        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        centerText.setText(getString(R.string.contact));

        // These lookups use the same ids as bound fields, for example userListNumTxt and
        // txtUserListUserNum refer to one TextView, so changes through either name affect the same
        // view.
        userListNumTxt = (TextView) findViewById(R.id.txt_user_list_user_num);
        backImg = (ImageView) findViewById(R.id.img_user_list_back);
        groupImg = (ImageView) findViewById(R.id.img_user_list_group);
        sideBar = (SideBar) findViewById(R.id.sild_bar);
        dialogTxt = (TextView) findViewById(R.id.txt_dialog);
        sideBar.setmTextDialog(dialogTxt);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });
        sortListView = (ListView) findViewById(R.id.list_view_user_list);


        // A ColorDrawable of 0 is fully transparent, so rows show no selection highlight.
        sortListView.setSelector(new ColorDrawable(0));

        // 搜索框：按输入过滤好友
        txtFilterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter exists only after the friend request has returned, so text typed
                // before that filters nothing.
                if (adapter != null) {
                    // The query is trimmed and lowercased, to match the lowercased names built in
                    // filterData.
                    filterData(s.toString().trim().toLowerCase());
                }
            }
        });
    }

    /**
     * 留下账号、备注、姓名或账号拼音含有输入的好友；固定的三行留在最前（getView 按位置认它们）
     */
    private void filterData(String text) {
        // Each friend's searchable text is its non-null account, remark and real name, lowercased
        // and joined by spaces, followed by the pinyin of that combined text. A name in Chinese
        // characters can therefore match a typed pinyin query.
        List<FriendModel> filtered = new ArrayList<>();
        for (FriendModel model : friendModelList) {
            String names = "";
            for (String name : new String[]{model.getAccount(), model.getRemark(), model.getRealName()}) {
                if (name != null) {
                    names += name.toLowerCase() + " ";
                }
            }
            // If the pinyin conversion throws, the model is still matched against its plain names.
            try {
                names += PinYinKit.getPingYin(names);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
            }
            // An empty query matches every row, because any string contains the empty string; rows
            // marked "*" are kept whatever the query is.
            if ("*".equals(model.getSortLetters()) || names.contains(text)) {
                filtered.add(model);
            }
        }
        // The label prefix is "全部" when the query is empty and "搜索" otherwise; changeDatas
        // subtracts the three fixed rows from the count.
        changeDatas(filtered, text.length() == 0 ? "全部" : "搜索");
    }


    /**
     * 获取好友列表
     */
    private void getFriends() {

        // friendModelList is reset before the request, so a search typed before the response
        // arrives sees an empty list.
        friendModelList = new ArrayList<>();
        final FinalDb minrDb = FinalDb.create(this, "ydtdb", true);
        // The first stored Mine row supplies the user id. With no row, the user counts as not
        // logged in and the else branch opens the login screen.
        List<Mine> mine = minrDb.findAll(Mine.class);
        if (mine != null && mine.size() != 0) {
            String myId = mine.get(0).getMyid();
            MyHttpClient client = new MyHttpClient(this);
            client.get("http://server.example/app/friend/" + myId + "/friends", new MyJsonHttpResponseHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // Only a "result" of "success" leads to parsing; any other value shows
                        // just the three fixed rows and leaves the loading text visible.
                        if ("success".equals(response.get("result"))) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            if (jsonArray != null) {
                                datalList = new ArrayList<FriendModel>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FriendModel model = new FriendModel();
                                    // A missing key in any element makes getString or getInt throw
                                    // JSONException, which abandons the whole parse and lands in
                                    // the outer catch with a toast.
                                    model.setUserId("" + jsonArray.getJSONObject(i).getString("friendId"));
                                    model.setAccount(jsonArray.getJSONObject(i).getString("account"));
                                    model.setDoctor(jsonArray.getJSONObject(i).getInt("doctor"));
                                    model.setUrl(jsonArray.getJSONObject(i).getString("portraitUri"));
                                    model.setRemark(jsonArray.getJSONObject(i).getString("remark"));
                                    model.setDisturbFlag(jsonArray.getJSONObject(i).getString("disturbFlag"));
                                    // Real name and title are read only for entries whose doctor
                                    // value is 1; other entries keep whatever FriendModel holds by
                                    // default.
                                    if (1 == jsonArray.getJSONObject(i).getInt("doctor")) {
                                        model.setRealName(jsonArray.getJSONObject(i).getString("realName"));
                                        model.setTitle(jsonArray.getJSONObject(i).getString("titleName"));
                                    }
                                    datalList.add(model);
                                }

                                // Caches the response locally: all FriendModel rows are deleted
                                // first, then each friend is inserted or updated by userId in both
                                // the Friend_show and FriendModel tables. Friend_show rows for
                                // friends absent from this response are left in place.
                                FinalDb friendshowDb = FinalDb.create(NewFriendList.this, "ydtdb", true);
                                try {
                                    friendshowDb.deleteAll(FriendModel.class);
                                    for (int i = 0; i < datalList.size(); i++) {
                                        Friend_show friend_show = new Friend_show();
                                        friend_show.setUserId(datalList.get(i).getUserId());
                                        friend_show.setName(datalList.get(i).getAccount());
                                        friend_show.setRemark(datalList.get(i).getRemark());
                                        friend_show.setPortraitUri(datalList.get(i).getUrl());
                                        friend_show.setDisturbFlag(datalList.get(i).getDisturbFlag());
                                        // sqlEscapeString wraps the id in single quotes and
                                        // doubles any quote inside it, so the id is compared as a
                                        // string literal in the where clause.
                                        String userIdWhere = " userId=" + DatabaseUtils.sqlEscapeString(friend_show.getUserId());
                                        List<Friend_show> friend_shows = friendshowDb.findAllByWhere(Friend_show.class, userIdWhere);

                                        if (friend_shows.size() == 0) {
                                            friendshowDb.save(friend_show);
                                        } else {
                                            friendshowDb.update(friend_show, userIdWhere);
                                        }
                                        String modelIdWhere = " userId=" + DatabaseUtils.sqlEscapeString(datalList.get(i).getUserId());
                                        List<FriendModel> friend_mos = friendshowDb.findAllByWhere(FriendModel.class, modelIdWhere);
                                        if (friend_mos.size() == 0) {
                                            friendshowDb.save(datalList.get(i));
                                        } else {
                                            friendshowDb.update(datalList.get(i), modelIdWhere);
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    // With an empty friend array, only the three fixed rows are
                                    // listed and the count label reads zero.
                                    if (datalList.size() == 0) {
                                        friendModelList = new ArrayList<FriendModel>();
                                        FriendModel friendModel1 = new FriendModel();
                                        friendModel1.setAccount(getString(R.string.chat_new_friend));
                                        friendModelList.add(friendModel1);
                                        friendModel1.setSortLetters("*");
                                        FriendModel friendModel2 = new FriendModel();
                                        friendModel2.setAccount(getString(R.string.chat_group));
                                        friendModelList.add(friendModel2);
                                        friendModel2.setSortLetters("*");
                                        FriendModel friendModel3 = new FriendModel();
                                        friendModel3.setAccount(getString(R.string.my_doctor_group));
                                        friendModelList.add(friendModel3);
                                        friendModel3.setSortLetters("*");

                                        adapter = new SortAdapter(NewFriendList.this, friendModelList, isCreatGroup);
                                        sortListView.setAdapter(adapter);
                                    } else {
                                        friendModelList = filledData(datalList);
                                        adapter = new SortAdapter(NewFriendList.this, friendModelList, isCreatGroup);
                                        sortListView.setAdapter(adapter);
                                    }
                                    sideBar.setVisibility(View.VISIBLE);
                                    userListNumTxt.setText("全部：\t" + datalList.size() + "个联系人");
                                    // The sort runs after setAdapter, but on the same list object
                                    // the adapter holds, so the adapter shows the sorted order.
                                    Collections.sort(friendModelList, comparator);
                                    // Only this path hides the loading text; the other outcomes
                                    // leave it visible.
                                    frilistLoading.setVisibility(View.GONE);
                                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                                    if (MyKeywords.DEBUG)
                                        Toast.makeText(NewFriendList.this, getString(R.string.error_15), Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(NewFriendList.this, "好友列表算法异常", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                friendModelList = new ArrayList<FriendModel>();
                                FriendModel friendModel1 = new FriendModel();
                                friendModel1.setAccount(getString(R.string.chat_new_friend));
                                friendModelList.add(friendModel1);
                                friendModel1.setSortLetters("*");
                                FriendModel friendModel2 = new FriendModel();
                                friendModel2.setAccount(getString(R.string.chat_group));
                                friendModelList.add(friendModel2);
                                friendModel2.setSortLetters("*");
                                FriendModel friendModel3 = new FriendModel();
                                friendModel3.setAccount(getString(R.string.my_doctor_group));
                                friendModelList.add(friendModel3);
                                friendModel3.setSortLetters("*");
                                adapter = new SortAdapter(NewFriendList.this, friendModelList, isCreatGroup);
                                sortListView.setAdapter(adapter);
                                Toast.makeText(NewFriendList.this, "暂无好友", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            friendModelList = new ArrayList<FriendModel>();
                            FriendModel friendModel1 = new FriendModel();
                            friendModel1.setAccount(getString(R.string.chat_new_friend));
                            friendModelList.add(friendModel1);
                            friendModel1.setSortLetters("*");
                            FriendModel friendModel2 = new FriendModel();
                            friendModel2.setAccount(getString(R.string.chat_group));
                            friendModelList.add(friendModel2);
                            friendModel2.setSortLetters("*");
                            FriendModel friendModel3 = new FriendModel();
                            friendModel3.setAccount(getString(R.string.my_doctor_group));
                            friendModelList.add(friendModel3);
                            friendModel3.setSortLetters("*");
                            adapter = new SortAdapter(NewFriendList.this, friendModelList, isCreatGroup);
                            sortListView.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        if (MyKeywords.DEBUG)
                            Toast.makeText(NewFriendList.this, "好友获取失败" + e.toString(), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(NewFriendList.this, getString(R.string.error_15), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (MyKeywords.DEBUG)
                        Toast.makeText(NewFriendList.this, getString(R.string.error_16), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // The login screen is started without finishing this activity, so going back returns
            // here.
            startActivity(new Intent(this, LoginActivity.class));
            Toast.makeText(this, getString(R.string.no_logining), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 为ListView填充数据
     */
    private List<FriendModel> filledData(List<FriendModel> date) throws BadHanyuPinyinOutputFormatCombination {
        // Builds a new list with the three fixed rows first, then a copy of each friend, and
        // stores it in mSortList as well. The copy does not carry disturbFlag, and for non-doctors
        // it carries no real name or title.
        mSortList = new ArrayList<FriendModel>();
        FriendModel friendModel1 = new FriendModel();
        friendModel1.setAccount(getString(R.string.chat_new_friend));
        mSortList.add(friendModel1);
        friendModel1.setSortLetters("*");
        FriendModel friendModel2 = new FriendModel();
        friendModel2.setAccount(getString(R.string.chat_group));
        mSortList.add(friendModel2);
        friendModel2.setSortLetters("*");
        FriendModel friendModel3 = new FriendModel();
        friendModel3.setAccount(getString(R.string.my_doctor_group));
        mSortList.add(friendModel3);
        friendModel3.setSortLetters("*");
        for (int i = 0; i < date.size(); i++) {
            FriendModel sortModel = new FriendModel();
            sortModel.setAccount(date.get(i).getAccount());
            sortModel.setUserId(date.get(i).getUserId());
            sortModel.setDoctor(date.get(i).isDoctor());
            sortModel.setUrl(date.get(i).getUrl());
            sortModel.setRemark(date.get(i).getRemark());
            if (1 == date.get(i).isDoctor()) {
                sortModel.setRealName(date.get(i).getRealName());
                sortModel.setTitle(date.get(i).getTitle());
            }
            if (date.get(i).getAccount() != null) {
                //汉字转换成拼音
                String pinyin = PinYinKit.getPingYin(date.get(i).getAccount());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }


    //根据输入框中的值来过滤数据并更新ListView
    public void changeDatas(List<FriendModel> list, String title) {
        // title becomes the prefix of the count label, which counts the friends without the three
        // fixed rows; for example, 4 friends read as the title followed by "：\t4个联系人". The list
        // is sorted in place and the adapter keeps that reference.
        userListNumTxt.setText(title + "：\t" + (list.size() - 3) + "个联系人");
        // 根据a-z进行排序源数据
        Collections.sort(list, comparator);
        // The adapter must already exist; the text watcher checks for null before calling
        // filterData, which leads here.
        adapter.updateListView(list);
    }

    /**
     * Inflates the main menu resource; returning true makes the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Adapter for the friend rows and the SideBar jumps. The first character of each row's sort
     * letter acts as its section, and rows 0 to 2 are drawn as the fixed entries whatever their
     * model holds. Its isCreatGroup is a copy of the activity's value at construction, so later
     * changes to the activity field do not reach an existing adapter.
     */
    public class SortAdapter extends BaseAdapter implements SectionIndexer {

        private List<FriendModel> list = new ArrayList<>();
        private Context mContext;
        private boolean isCreatGroup = false; //判断是否为创建群时添加一下好友
        private int checknum = 0;

        public SortAdapter(Context mContext, List<FriendModel> list, boolean isCreatGroup) {
            this.list = list;
            this.mContext = mContext;
            this.isCreatGroup = isCreatGroup;
        }

        /**
         * 当ListView数据发生变化时,调用此方法来更新ListView
         */
        public void updateListView(List<FriendModel> list) {
            // Keeps the given list reference without copying it, then asks the ListView to redraw.
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int pos) {
            return this.list.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The row id is simply the position, so ids change whenever the list is filtered or
            // re-sorted.
            return pos;
        }

        /**
         * Builds or recycles a row, then applies, in order, the selection checkbox, the letter
         * header, doctor or plain name display, the avatar, and finally the fixed-row overrides
         * for positions 0 to 2. The fixed-row overrides come last so they win over anything set
         * earlier.
         */
        @Override
        public View getView(final int pos, View view, ViewGroup paramViewGroup) {
            ViewHolder viewHolder;
            final FriendModel mContent = list.get(pos);
            // New rows start with the badge and checkbox hidden. Recycled rows get the badge
            // hidden again and keep the checkbox visibility the last bind set.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(this.mContext).inflate(R.layout.user_list_item, null, false);
                viewHolder.tvName = (TextView) view.findViewById(R.id.txt_user_name);
                viewHolder.tvLetter = (TextView) view.findViewById(R.id.txt_catalog);
                viewHolder.tvInfo = (TextView) view.findViewById(R.id.txt_user_list_info);
                viewHolder.imuser_head = (CircleImageView) view.findViewById(R.id.user_head);
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_group);
                viewHolder.num = (TextView) view.findViewById(R.id.newfriend_unread);
                viewHolder.newlist_info_doc = (ImageView) view.findViewById(R.id.newlist_info_doc);


                viewHolder.num.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.GONE);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                viewHolder.num.setVisibility(View.GONE);
            }

            if (isCreatGroup) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked, so restoring a recycled row's
                // checked state does not fire the previous row's listener and add or remove the
                // wrong friend. The checked state comes from userIdList by user id.
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                viewHolder.checkBox.setChecked(userIdList.contains(mContent.getUserId()));
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // pos is the position captured by this bind; each bind installs a new
                            // listener, so a recycled row always acts on the friend it currently
                            // shows.
                            userIdList.add(list.get(pos).getUserId());
                            userNameList.add(list.get(pos).getAccount());
                            userUrlList.add(list.get(pos).getUrl());
                            // The label appends the selection count, for example the group label
                            // followed by "（2）" after two ticks. The click handler is reinstalled
                            // on every change, so the button has no handler from this code until
                            // the first tick.
                            rightBtn.setText(getString(R.string.add_new_group) + "（" + userIdList.size() + "）");
                            rightBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<HashMap<String, String>> data = new ArrayList<>();
                                    for (int i = 0; i < userIdList.size(); i++) {
                                        HashMap<String, String> hs = new HashMap<String, String>();
                                        hs.put("userId", userIdList.get(i));
                                        hs.put("userName", userNameList.get(i));
                                        hs.put("portraitUri", userUrlList.get(i));
                                        data.add(hs);
                                    }
                                    Client.addGroup(NewFriendList.this, groupId, groupName, data, false);
                                }
                            });
                        } else {
                            // remove(Object) drops the first equal entry in each of the three
                            // lists.
                            userIdList.remove(list.get(pos).getUserId());
                            userNameList.remove(list.get(pos).getAccount());
                            userUrlList.remove(list.get(pos).getUrl());
                            rightBtn.setText(getString(R.string.add_new_group) + "（" + userIdList.size() + "）");
                            rightBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<HashMap<String, String>> data = new ArrayList<>();
                                    for (int i = 0; i < userIdList.size(); i++) {
                                        HashMap<String, String> hs = new HashMap<String, String>();
                                        hs.put("userId", userIdList.get(i));
                                        hs.put("userName", userNameList.get(i));
                                        hs.put("portraitUri", userUrlList.get(i));
                                        data.add(hs);
                                    }
                                    Client.addGroup(NewFriendList.this, groupId, groupName, data, false);
                                }
                            });
                        }
                    }
                });
                // In selection mode rows 0 and 1 are hidden and every other row is made visible
                // again, because a recycled view could still be hidden from an earlier bind.
                if (pos == 0 || pos == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }

            //根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(pos);

            //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (pos == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            // Doctors show the remark unless it is exactly empty, in which case the real name is
            // shown, and their title appears below. Non-doctors show the real name only when the
            // remark is exactly empty; otherwise the remark, even when null.
            if (1 == list.get(pos).isDoctor()) {
                viewHolder.newlist_info_doc.setVisibility(View.VISIBLE);
                if ("".equals(list.get(pos).getRemark())) {
                    viewHolder.tvName.setText(list.get(pos).getRealName());
                } else {
                    viewHolder.tvName.setText(list.get(pos).getRemark());
                }
                viewHolder.tvInfo.setText(list.get(pos).getTitle());
                viewHolder.tvInfo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newlist_info_doc.setVisibility(View.GONE);
                if (list.get(pos).getRemark() != null && "".equals(list.get(pos).getRemark())) {
                    viewHolder.tvName.setText(list.get(pos).getRealName());
                } else {
                    viewHolder.tvName.setText(list.get(pos).getRemark());
                }
                viewHolder.tvInfo.setVisibility(View.GONE);
            }
            // Rows with an empty URL show no image.
            if (!"".equals(list.get(pos).getUrl())) {
                Picasso.with(mContext).load(list.get(pos).getUrl()).into(viewHolder.imuser_head);
            } else {
                Picasso.with(mContext).cancelRequest(viewHolder.imuser_head);
                viewHolder.imuser_head.setImageDrawable(null);
            }

            // Position 0 always opens the friend requests screen and shows a badge counting stored
            // requests with add_state "0". The table is queried each time this row is bound. A
            // query failure leaves the badge hidden.
            if (pos == 0) {
                viewHolder.tvLetter.setVisibility(View.GONE);
                viewHolder.imuser_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.newfriend));
                viewHolder.tvInfo.setVisibility(View.GONE);
                viewHolder.tvName.setText(getString(R.string.chat_new_friend));
                viewHolder.checkBox.setVisibility(View.GONE);

                FinalDb db = FinalDb.create(mContext, "ydtdb", true);
                try {
                    List<Fri_request> lists = db.findAllByWhere(Fri_request.class, " add_state=\"0\"");
                    if (lists != null && lists.size() > 0) {
                        if (num == 1) {
                            viewHolder.num.setText("0");
                        }
                        viewHolder.num.setText("" + lists.size());
                        num = 1;
                        viewHolder.num.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                }
                // A final copy is needed for the anonymous listener; the click hides the badge
                // before opening the requests screen.
                final ViewHolder finalViewHolder = viewHolder;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalViewHolder.num.setVisibility(View.GONE);
                        Intent intent = new Intent(NewFriendList.this, NewsFriend.class);
                        startActivity(intent);
                    }
                });
            } else if (pos == 1) {
                viewHolder.imuser_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.group));
                viewHolder.tvInfo.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.tvName.setText(getString(R.string.chat_group));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewFriendList.this, MyGroupActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (2 == pos) {
                viewHolder.imuser_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.my_doctor));
                viewHolder.tvInfo.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.tvName.setText(getString(R.string.my_doctor_group));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewFriendList.this, MyDoctorGroupList.class);
                        startActivity(intent);
                    }
                });
            } else {
                // Any friend row opens a private chat with that friend's user id, with the fixed
                // conversation title "title".
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RongIM.getInstance().startPrivateChat(NewFriendList.this, list.get(pos).getUserId() + "", "title");
                    }
                });
            }
            return view;

        }

        /**
         * Cached child views of one row, stored as the row's tag so recycled rows skip the
         * findViewById lookups.
         */
        class ViewHolder {
            TextView tvLetter;
            TextView tvName;
            TextView tvInfo;  //若是医生，显示称号
            CircleImageView imuser_head;
            CheckBox checkBox;  //群组时显示选择框
            TextView num;
            ImageView newlist_info_doc;  //医生标识
        }

        /**
         * Scans from the top and returns the first row whose uppercased sort letter starts with
         * the section character, or -1 if none does. Every call walks the list again, and getView
         * calls it once per bound row.
         */
        @Override
        public int getPositionForSection(int section) {
            String sortStr;
            char firstChar;
            for (int i = 0; i < getCount(); i++) {
                sortStr = this.list.get(i).getSortLetters();
                firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the character code of the row's sort letter without uppercasing it;
            // filledData and the fixed rows only ever store uppercase letters, "#" or "*".
            return list.get(position).getSortLetters().charAt(0);
        }

        @Override
        public Object[] getSections() {
            // Offers no section objects; letter jumps are driven by the SideBar calling
            // getPositionForSection directly.
            return null;
        }

        /**
         * Applies the same rule as filledData to a trimmed string: " wang" gives "W" and "3a"
         * gives "#".
         */
        private String getAlpha(String str) {
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }
    }
}
