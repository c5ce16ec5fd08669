/*
 * Shows a group's details after a scan and lets the user either open that group's chat or ask to
 * join it. onCreate binds the views, sets up the title bar, then fetches the group by the
 * "groupId" intent extra. The success handler fills in the name, member count, owner and portrait.
 * It then checks the local "ydtdb" database for a matching MyGroup row. That check decides whether
 * the bottom button opens a chat or sends a join request with the signed-in user's data, which is
 * read from the Mine table.
 */
package cc.fenlerix.ydt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Client;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.model.MyGroup;

import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanshowActivity extends AppCompatActivity {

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
    @Bind(R.id.show_group_img)
    CircleImageView showGroupImg;
    @Bind(R.id.show_group_name)
    TextView showGroupName;
    @Bind(R.id.show_groupname_right_img)
    ImageView showGroupnameRightImg;
    @Bind(R.id.show_group_num)
    TextView showGroupNum;
    @Bind(R.id.show_groupinfo_name)
    RelativeLayout showGroupinfoName;
    @Bind(R.id.show_groupzhu_right_img)
    ImageView showGroupzhuRightImg;
    @Bind(R.id.show_group_zhu)
    TextView showGroupZhu;
    @Bind(R.id.show_groupinfo_zhu)
    RelativeLayout showGroupinfoZhu;
    @Bind(R.id.show_group_sent)
    Button showGroupSent;
    /**
     * Holds the activity itself, so the response handler and its toasts can use a Context.
     */
    Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: the content view must exist before ButterKnife.bind, and bind
        // must run before initView, which touches the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanshow);
        ButterKnife.bind(this);
        mContext=this;
        initView();

        // If the extra is absent, this is null, and string concatenation puts "null" into the
        // request path.
        String groupId=getIntent().getStringExtra("groupId");

        getGroupInfo(groupId);
    }
    private void initView(){
        //bar
        rightText.setVisibility(View.GONE);
        leftBack.setVisibility(View.VISIBLE);
        // The back arrow just finishes this screen. No result is returned to the caller.
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        centerText.setText(getString(R.string.group_info));

    }

    /**
     * 获取群组信息
     * @param mgroupId 群组id
     */
    private void getGroupInfo(String mgroupId){
        // The request is asynchronous, so the bottom button has no label or click handler until a
        // successful response arrives.
        MyHttpClient client=new MyHttpClient(mContext);
        client.get(this, "http://app.service.example/app/group/info/" + mgroupId, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only a "result" of "success" is treated as data. Any other value shows the
                    // first entry of "messages" instead.
                    if ("success".equals(response.getString("result"))) {

                        JSONObject jsonObject = response.getJSONObject("data");
                        final String groupName = jsonObject.getString("groupName");

                        // A missing key here throws JSONException. Fields already set before the
                        // throw keep their new text, so the screen can end up partly filled.
                        showGroupName.setText(jsonObject.getString("groupName"));
                        showGroupNum.setText(jsonObject.getString("count"));
                        showGroupZhu.setText(jsonObject.getString("ownerName"));

                        // An empty portraitUri skips loading, so the CircleImageView keeps
                        // whatever image the layout gives it.
                        if (!"".equals(jsonObject.getString("portraitUri"))) {
                            Picasso.with(ScanshowActivity.this).load(jsonObject.getString("portraitUri")).into(showGroupImg);
                        }

                        final String groupId=jsonObject.getString("groupId");
                        getSharedPreferences("ydt", MODE_PRIVATE);
                        FinalDb db = FinalDb.create(ScanshowActivity.this, "ydtdb", true);
                        // Any double quote in groupId is doubled, so the id stays inside the
                        // quoted literal of the where clause. One or more matching rows means the
                        // group is already stored locally.
                        List<MyGroup> myGroups=db.findAllByWhere(MyGroup.class, " groupId=\"" + groupId.replace("\"", "\"\"") + "\"");

                        /**
                         * 如果群组已收录，则添加跳转到群组聊天窗口事件
                         * 否则，添加加入群组事件
                         */
                        if (myGroups.size() > 0) {
                            showGroupSent.setText(getString(R.string.userinfo_chat));
                            showGroupSent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // When RongIM has no instance, the click does nothing and the
                                    // screen stays open.
                                    if (RongIM.getInstance() != null){
                                        RongIM.getInstance().startGroupChat(ScanshowActivity.this, groupId, groupName);
                                        finish();
                                    }
                                }
                            });
                        }else {
                            FinalDb mineDb = FinalDb.create(ScanshowActivity.this, "ydtdb", true);
                            List<Mine> mines = mineDb.findAll(Mine.class);
                            String myId="";
                            String myname="";
                            String myUrl="";

                            // The first Mine row is taken as the signed-in user. With no rows, the
                            // login screen is started, but the join button below is still wired up
                            // with empty values.
                            if (mines.size() > 0) {
                                myId=mines.get(0).getMyid();
                                myname=mines.get(0).getUserName();
                                myUrl=mines.get(0).getPortraitUri();

                            }else {
                                Toast.makeText(ScanshowActivity.this,getString(R.string.no_logining),Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(ScanshowActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                            // The click handler captures snapshots of the user fields taken when
                            // the response arrived.
                            showGroupSent.setText(getString(R.string.add_new_group));
                            final String finalMyId = myId;
                            final String finalMyname = myname;
                            final String finalMyUrl = myUrl;
                            showGroupSent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String uid = finalMyId;
                                    String uname = finalMyname;
                                    String uurl = finalMyUrl;
                                    // An empty id means no user was stored at load time. The table
                                    // is read again on click, so a login done in the meantime is
                                    // picked up; if it is still empty, the handler only shows a
                                    // toast and returns.
                                    if ("".equals(uid)) {
                                        List<Mine> current = FinalDb.create(ScanshowActivity.this, "ydtdb", true).findAll(Mine.class);
                                        if (current.size() == 0) {
                                            Toast.makeText(ScanshowActivity.this, getString(R.string.no_logining), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        uid = current.get(0).getMyid();
                                        uname = current.get(0).getUserName();
                                        uurl = current.get(0).getPortraitUri();
                                    }
                                    // The request carries a single member entry, the current user,
                                    // with the keys userId, userName and portraitUri.
                                    ArrayList<HashMap<String, String>> data = new ArrayList<>();
                                    HashMap<String, String> hs = new HashMap<>();
                                    hs.put("userId", uid);
                                    hs.put("userName", uname);
                                    hs.put("portraitUri", uurl);
                                    data.add(hs);
                                    Client.addGroup(ScanshowActivity.this, groupId, groupName, data, true);
                                }
                            });
                        }

                    } else {
                        Toast.makeText(ScanshowActivity.this, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Debug builds add the exception text to the error toast, while other builds
                    // show only the generic message.
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(mContext, getString(R.string.error_06) + e.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.error_06), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The base handler runs first. This activity then adds a toast only in debug
                // builds, so in other builds a failure leaves the screen without group data and
                // without any message from this code.
                if (MyKeywords.DEBUG) {
                    Toast.makeText(mContext, getString(R.string.error_07), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
