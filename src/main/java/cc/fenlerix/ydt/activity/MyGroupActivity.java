/*
 * Shows two lists of chat groups fetched from a server: the "mygroups" the user manages and the
 * "joingroups" the user has joined. The user can open a group chat from a row or create a new
 * group. onCreate binds the views and wires the title bar and search field in initView, then calls
 * getGroupData. getGroupData requests both lists, rewrites the local MyGroup table from the reply
 * and hands the filled lists to initData, which inflates one clickable row per group. The
 * title-bar image opens a popup whose single item opens a naming dialog, and confirming that
 * dialog posts the new group through creatGroup, which on success calls getGroupData again to
 * rebuild both lists. The two list fields are shared between the request callback and the row
 * builder and are reset at the start of each fetch.
 */
package cc.fenlerix.ydt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.model.MyGroup;

import com.squareup.picasso.Picasso;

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

public class MyGroupActivity extends AppCompatActivity {
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.mygroup_search)
    EditText mygroupSearch;
    @Bind(R.id.lin_mygroup)
    LinearLayout linMygroup;
    @Bind(R.id.lin_myjoingroup)
    LinearLayout linMyjoingroup;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.my_group_num)
    TextView myGroupNum;
    @Bind(R.id.join_group_num)
    TextView joinGroupNum;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    Context mContext;

    /**
     * Rows parsed from the reply's "mygroups" array, one map per group with keys groupName,
     * groupId, portraitUri, disturbflag and remark. It is null until the first getGroupData call,
     * which replaces it with an empty list before the request.
     */
    private ArrayList<HashMap<String, String>> mygroup_data = null;
    /**
     * Same shape as mygroup_data, but filled from the "joingroups" array.
     */
    private ArrayList<HashMap<String, String>> join_group = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout. initView and getGroupData read these fields, so they must run after it.
        ButterKnife.bind(this);
        mContext = this;
        this.sp = getSharedPreferences("ydt", Context.MODE_PRIVATE);
        this.ed = this.sp.edit();
        initView();
        getGroupData();
    }

    /**
     * Builds the on-screen rows from both lists: own groups go into linMygroup and joined groups
     * into linMyjoingroup. Both lists must be non-null, which holds because this runs only from
     * the success callback after getGroupData has replaced them. Rows are appended, so the
     * containers must already be empty, as getGroupData makes them before each request.
     */
    private void initData() {
        for (int i = 0; i < mygroup_data.size(); i++) {
            //填充内容
            View view = getLayoutInflater().inflate(R.layout.group_item, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linMygroup.setLayoutParams(lp);
            linMygroup.setOrientation(LinearLayout.VERTICAL);

            // The loop index is copied into a final local so the click listener can capture it and
            // read its own row's map when tapped.
            final int x = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ss=mygroup_data.get(x).get("ss");

                    // Opens the group conversation with the row's groupId as target and its
                    // groupName as title. Nothing happens when RongIM has no instance.
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startGroupChat(MyGroupActivity.this, mygroup_data.get(x).get("groupId"), mygroup_data.get(x).get("groupName"));
                    }
                }
            });

            TextView group_name = (TextView) view.findViewById(R.id.item_group_name);
            group_name.setText( mygroup_data.get(i).get("groupName"));
            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.groupitemimage);
            // Picasso is asked to load only when the portrait uri is not the empty string. With an
            // empty value the row keeps the image set in its layout.
            if(!"".equals(mygroup_data.get(x).get("portraitUri"))){
                Picasso.with(this).load(mygroup_data.get(x).get("portraitUri")).into(imageView);
            }
            linMygroup.addView(view);
        }
        for (int i = 0; i < join_group.size(); i++) {
            //填充内容
            View view = getLayoutInflater().inflate(R.layout.group_item, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linMyjoingroup.setLayoutParams(lp);
            linMyjoingroup.setOrientation(LinearLayout.VERTICAL);

            final  int x = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same row-click behaviour as for own groups, using the joined group's id and
                    // name.
                    RongIM.getInstance().startGroupChat(MyGroupActivity.this,join_group.get(x).get("groupId"), join_group.get(x).get("groupName"));
                }

            });

            TextView group_name = (TextView) view.findViewById(R.id.item_group_name);
            group_name.setText( join_group.get(i).get("groupName"));
            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.groupitemimage);
            if(!"".equals(join_group.get(x).get("portraitUri"))){
                Picasso.with(this).load(join_group.get(x).get("portraitUri")).into(imageView);
            }
            linMyjoingroup.addView(view);
        }
    }

    /**
     * Starts a fresh fetch by replacing the lists and emptying both containers first. Calling it
     * again, as creatGroup does after a successful create, therefore rebuilds the rows instead of
     * duplicating them. Rows appear only once the reply arrives and initData runs.
     */
    private void getGroupData() {
        mygroup_data = new ArrayList<>();
        join_group = new ArrayList<>();
        linMyjoingroup.removeAllViews();
        linMygroup.removeAllViews();
        FinalDb db = FinalDb.create(this, "ydtdb", true);
        // Requires at least one Mine row in the local database. With none, get(0) throws before
        // any request is sent.
        String myid = db.findAll(Mine.class).get(0).getMyid();
        final MyHttpClient client = new MyHttpClient(mContext);
        client.get(this, "http://app.groupchat.example/app/group/joingroups", new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                try {
                    // Any result other than "success" shows the first entry of the reply's
                    // messages array and leaves the lists untouched.
                    if ("success".equals(response.getString("result"))) {
                        FinalDb groupdb = FinalDb.create(MyGroupActivity.this, "ydtdb", true);
                        // The stored group rows are cleared before this reply's groups are written
                        // back, so rows from an earlier fetch are not kept.
                        groupdb.deleteAll(MyGroup.class);
                        JSONArray jsonArray1 = response.getJSONObject("data").getJSONArray("mygroups");
                        // With an empty array the count label is left as it was. With three
                        // groups, for example, it reads 我管理的群组(3).
                        if(jsonArray1.length()!=0){
                            myGroupNum.setText("我管理的群组("+jsonArray1.length()+")");
                            for (int i = 0; i <jsonArray1.length(); i++) {

                                HashMap<String, String> hs = new HashMap<String, String>();
                                    hs.put("groupName", jsonArray1.getJSONObject(i).getString("groupName"));
                                    hs.put("groupId", jsonArray1.getJSONObject(i).getString("groupId"));
                                    hs.put("portraitUri", jsonArray1.getJSONObject(i).getString("portraitUri"));
                                    hs.put("disturbflag",jsonArray1.getJSONObject(i).getString("disturbflag"));
                                    hs.put("remark",jsonArray1.getJSONObject(i).getString("remark"));
                                    mygroup_data.add(hs);

                                MyGroup group = new MyGroup();
                                group.setGroupId(jsonArray1.getJSONObject(i).getString("groupId"));
                                group.setGroupName(jsonArray1.getJSONObject(i).getString("groupName"));
                                group.setPortraitUri(jsonArray1.getJSONObject(i).getString("portraitUri"));
                                // disturbflag is read with getInt here and stored as its decimal
                                // string. A value that cannot be read as a number throws
                                // JSONException, which ends the whole handler at the catch below.
                                group.setDisturbflag(""+jsonArray1.getJSONObject(i).getInt("disturbflag"));
                                group.setRemark(jsonArray1.getJSONObject(i).getString("remark"));
                                groupdb.save(group);
                                List<MyGroup> g = groupdb.findAllByWhere(MyGroup.class, " groupId=\"" + group.getGroupId().replace("\"", "\"\"") + "\"");
                                if (g != null && g.size() == 0) {
                                    groupdb.save(group);
                                } else {
                                    groupdb.update(group, " groupId=\"" + group.getGroupId().replace("\"", "\"\"") + "\"");
                                }
                            }
                        }
                        // Joined groups go through the same steps, except that storage failures
                        // are caught per group. Their count label in joinGroupNum follows the same
                        // empty-array rule as above.
                        JSONArray jsonArray2 = response.getJSONObject("data").getJSONArray("joingroups");
                        if(jsonArray2.length()!=0){
                            joinGroupNum.setText("我加入的群组("+jsonArray2.length()+")");
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                HashMap<String, String> hs = new HashMap<String, String>();
                                hs.put("groupName", jsonArray2.getJSONObject(i).getString("groupName"));
                                hs.put("groupId", jsonArray2.getJSONObject(i).getString("groupId"));
                                hs.put("portraitUri", jsonArray2.getJSONObject(i).getString("portraitUri"));
                                hs.put("disturbflag",jsonArray2.getJSONObject(i).getString("disturbflag"));
                                hs.put("remark",jsonArray2.getJSONObject(i).getString("remark"));
                                join_group.add(hs);

                                MyGroup group = new MyGroup();
                                group.setGroupId(jsonArray2.getJSONObject(i).getString("groupId"));
                                group.setGroupName(jsonArray2.getJSONObject(i).getString("groupName"));
                                group.setPortraitUri(jsonArray2.getJSONObject(i).getString("portraitUri"));
                                group.setDisturbflag(""+jsonArray2.getJSONObject(i).getInt("disturbflag"));
                                group.setRemark(jsonArray2.getJSONObject(i).getString("remark"));
                                // The id is placed inside a double-quoted literal, with any
                                // embedded double quote doubled. When no row matches, the group is
                                // inserted; otherwise the matching row is updated.
                                List<MyGroup> g = groupdb.findAllByWhere(MyGroup.class, " groupId=\"" + group.getGroupId().replace("\"", "\"\"") + "\"");
                                if (g != null && g.size() == 0) {
                                    // A failed save or update only shows a toast, with the
                                    // exception text in DEBUG builds, and the loop carries on with
                                    // the next group.
                                    try {
                                        groupdb.save(group);
                                    } catch (Exception e) {
                                        if(MyKeywords.DEBUG){
                                            Toast.makeText(MyGroupActivity.this, "获取群组信息" + e.toString(), Toast.LENGTH_SHORT).show();
                                        }else
                                            Toast.makeText(MyGroupActivity.this, getString(R.string.error_11), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    try {
                                        groupdb.update(group, " groupId=\"" + group.getGroupId().replace("\"", "\"\"") + "\"");
                                    } catch (Exception e) {
                                        if(MyKeywords.DEBUG){
                                            Toast.makeText(MyGroupActivity.this, "获取群组信息" + e.toString(), Toast.LENGTH_SHORT).show();
                                        }else
                                            Toast.makeText(MyGroupActivity.this, getString(R.string.error_11), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        // Runs even when both arrays are empty, in which case no rows are added.
                        initData();
                    } else {
                        Toast.makeText(MyGroupActivity.this, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if(MyKeywords.DEBUG){
                        Toast.makeText(MyGroupActivity.this, "获取群组列表信息" + e.toString(), Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(MyGroupActivity.this, getString(R.string.error_01), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Outside DEBUG a failed request shows no message here, though whatever the base
                // handler does in super.onFailure still happens.
                if(MyKeywords.DEBUG){
                    Toast.makeText(MyGroupActivity.this, "获取群组失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets up the shared title bar: the back image finishes the activity, the title shows the
     * chat_group string, the right text is hidden and the right image opens the popup. A click on
     * the search field starts SearchGroupActivity.
     */
    private void initView() {
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGroupActivity.this.finish();
            }
        });
        centerText.setText(getString(R.string.chat_group));
        rightText.setVisibility(View.GONE);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(v);
            }
        });
        mygroupSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MyGroupActivity.this, SearchGroupActivity.class));
            }
        });
    }

    /**
     * Built on the first showWindow call and reused afterwards.
     */
    private PopupWindow popupWindow;

    private void showWindow(View parent) {
        // The popup content holds one item, the addgroup icon with the pop_item05 text, placed 20
        // pixels below the top. Tapping it opens the create dialog and closes the popup.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.tab4_pop_list, null);
            LinearLayout lin = (LinearLayout) view.findViewById(R.id.lin_pop);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lin.setLayoutParams(lp);
            lin.setOrientation(LinearLayout.VERTICAL);
            View ziview0 = getLayoutInflater().inflate(R.layout.pop_item, null);
            ImageView imageview0 = (ImageView) ziview0.findViewById(R.id.pop_item_img);
            imageview0.setImageDrawable(getResources().getDrawable(R.drawable.addgroup));
            TextView textview0 = (TextView) ziview0.findViewById(R.id.pop_item_txt);
            textview0.setText(getString(R.string.pop_item05));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 20, 0, 0);
            ziview0.setLayoutParams(layoutParams);
            ziview0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                    popupWindow.dismiss();
                }
            });
            lin.addView(ziview0);
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Focusable plus outside-touchable, with a background drawable set, lets a tap outside the
        // popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The content is measured for its real width, and the anchor's screen position is
        // subtracted because the offset is applied from the anchor's left edge.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Centres the popup on screen. For a 1080 px wide display, 300 px wide content and an
        // anchor at x = 900, xPos = 540 − 150 − 900 = −510, so the popup's left edge lands at 390
        // and its centre at 540.
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2
                - popupWindow.getContentView().getMeasuredWidth() / 2 - location[0];
        Log.i("coder", "xPos:" + xPos);
        popupWindow.showAsDropDown(parent, xPos, 0);
    }

    Dialog dialog;
    Dialog creatGroup_dialog;
    /**
     * Each call inflates and shows a new dialog and stores it in dialog. The button listeners
     * cancel whatever that field holds at the moment they are clicked.
     */
    public void showDialog() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_creatgroup, null);
        dialog = new AlertDialog.Builder(this)
                .setView(layout)
                .create();
        dialog.show();
        final EditText group_name = (EditText) layout.findViewById(R.id.dialog_goup_edname);
        layout.findViewById(R.id.dialog_goup_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty name is rejected with a prompt; a name made of spaces
                // passes. The owner id is read from the first stored Mine row, so that row must
                // exist.
                if (!TextUtils.isEmpty(group_name.getText())) {
                    FinalDb db = FinalDb.create(MyGroupActivity.this, "ydtdb", true);
                    List<Mine> list = db.findAll(Mine.class);
                    creatGroup(group_name.getText().toString(), list.get(0).getMyid(), "");
                    dialog.cancel();
                } else
                    Toast.makeText(MyGroupActivity.this, "请输入群名", Toast.LENGTH_SHORT).show();
            }
        });
        layout.findViewById(R.id.dialog_goup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * 创建群组
     */
    private void creatGroup(String groupName, String ownerId, String portraitUri) {
        // The loading dialog is cancelled in the success callback and in both failure callbacks,
        // so every completed request closes it.
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在创建···");
        loading.show();
        MyHttpClient client = new MyHttpClient(mContext);

        JSONObject js = new JSONObject();
        // JSONObject.put throws only for a null name, which these literal keys never are, so the
        // catch is not expected to run.
        try {
            js.put("groupName", groupName);
            js.put("ownerId", ownerId);
            js.put("portraitUri", "");
            js.put("description", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent as a UTF-8 string entity, with the content type taken from
        // ContentType.APPLICATION_JSON.
        client.post(this, "http://app.groupchat.example/app/group/create", new StringEntity(js.toString(),"utf-8"),String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        Toast.makeText(MyGroupActivity.this, getString(R.string.creat_group_success), Toast.LENGTH_SHORT).show();
                        // Refreshes both group lists so the new group appears.
                        getGroupData();
                    }else {
                        Toast.makeText(MyGroupActivity.this, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if(MyKeywords.DEBUG){
                        Toast.makeText(MyGroupActivity.this, "创建群组" + e.toString(), Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(MyGroupActivity.this, getString(R.string.error_13), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                loading.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if(MyKeywords.DEBUG){
                    Toast.makeText(MyGroupActivity.this, getString(R.string.error_14), Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(MyGroupActivity.this, getString(R.string.error_14), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if(MyKeywords.DEBUG){
                    Toast.makeText(MyGroupActivity.this, getString(R.string.error_14), Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(MyGroupActivity.this, getString(R.string.error_14), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
