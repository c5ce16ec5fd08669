/*
 * Shows and edits one chat group, named by the "groupId" extra. onCreate reads the user id from
 * the first Mine row and the stored nickname and do-not-disturb flag from the matching MyGroup
 * row. onResume reloads the group details and member list from the server each time the screen
 * comes back. The click handlers send changes through Client, open DeleteFriendList to add or
 * remove members, and post a quit request. groupName, ownerId and portraitUri are filled by
 * getGroupInfo and reused by the rename call and by openMembers, so they stay empty until that
 * request has succeeded.
 */
package cc.fenlerix.ydt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Client;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.model.MyGroup;

import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组信息：群名、群成员，改群名、改我在本群的昵称、消息免打扰，添加/删除成员（DeleteFriendList），退出群组。
 * 由 "groupId" 指定群组；改名后把新群名放在 "remark" 里返回给会话页面。
 */
public class GroupInfoActivity extends AppCompatActivity {
    /**
     * Kept so that the anonymous listeners and HTTP handlers can reach the activity as a Context.
     */
    private Context mContext;
    private String groupId;
    private String groupName = "";
    private String ownerId = "";
    private String portraitUri = "";
    /**
     * Stays empty when no Mine row exists. The update and quit requests then carry an empty id.
     */
    private String myId = "";
    private CircleImageView groupImg;
    private TextView nameText;
    private TextView numText;
    private TextView nickText;
    private Switch noRemind;
    private LinearLayout membersLin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        mContext = this;
        groupId = getIntent().getStringExtra("groupId");

        ImageView leftBack = (ImageView) findViewById(R.id.left_back);
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.center_text)).setText(getString(R.string.group_info));
        findViewById(R.id.right_text).setVisibility(View.GONE);
        groupImg = (CircleImageView) findViewById(R.id.groupinfo_img);
        nameText = (TextView) findViewById(R.id.groupinfo_name);
        numText = (TextView) findViewById(R.id.groupinfo_num);
        nickText = (TextView) findViewById(R.id.groupinfo_nick);
        noRemind = (Switch) findViewById(R.id.groupinfo_noremind);
        membersLin = (LinearLayout) findViewById(R.id.groupinfo_members);

        FinalDb db = FinalDb.create(this, "ydtdb", true);
        List<Mine> mines = db.findAll(Mine.class);
        // Only the first Mine row is read. With none, LoginActivity is started, but this screen is
        // not finished and setup continues.
        if (mines.size() > 0) {
            myId = mines.get(0).getMyid();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            Toast.makeText(this, getString(R.string.no_logining), Toast.LENGTH_SHORT).show();
        }
        // 我在本群的昵称和免打扰来自登录或群组列表时存下的群组
        List<MyGroup> groups = db.findAllByWhere(MyGroup.class, " groupId=" + DatabaseUtils.sqlEscapeString(String.valueOf(groupId)));
        if (groups.size() > 0) {
            nickText.setText(groups.get(0).getRemark());
            // Only the flag "1" turns the switch on. It is set before initClicks attaches the
            // listener, so loading it sends no update.
            noRemind.setChecked("1".equals(groups.get(0).getDisturbflag()));
        }
        initClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从添加/删除成员回来时重新读取
        getGroupInfo();
        getMembers();
    }

    private void initClicks() {
        findViewById(R.id.groupinfo_rel_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(getString(R.string.groupinfo_name), nameText.getText().toString(), new Edited() {
                    @Override
                    public void done(String text) {
                        // The portrait from the last successful getGroupInfo goes along with the
                        // new name. The last two arguments are sent empty.
                        Client.update_groupinfo(mContext, myId, text, groupId, portraitUri, "", "");
                        groupName = text;
                        nameText.setText(text);
                        // Result code 0 carries the new name in "remark". A later rename replaces
                        // it, so only the last name is returned.
                        setResult(0, new Intent().putExtra("remark", text));
                    }
                });
            }
        });
        findViewById(R.id.groupinfo_rel_nick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(getString(R.string.groupinfo_nick), nickText.getText().toString(), new Edited() {
                    @Override
                    public void done(String text) {
                        // Nickname and do-not-disturb travel in one call, so the switch's current
                        // state goes with the new nickname as "1" or "0".
                        Client.update_group_nick(mContext, groupId, myId, text, noRemind.isChecked() ? "1" : "0");
                        nickText.setText(text);
                    }
                });
            }
        });
        noRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle resends the nickname currently shown, together with the new flag.
                Client.update_group_nick(mContext, groupId, myId, nickText.getText().toString(), isChecked ? "1" : "0");
            }
        });
        findViewById(R.id.groupinfo_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMembers("add");
            }
        });
        findViewById(R.id.groupinfo_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMembers("delete");
            }
        });
        findViewById(R.id.groupinfo_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitGroup();
            }
        });
    }

    /** 选择好友加入本群（action "add"），或选择成员移出本群 */
    private void openMembers(String action) {
        // Both actions send "from" = "newgroup". ownerId and groupName are still empty if
        // getGroupInfo has not answered yet.
        Intent intent = new Intent(this, DeleteFriendList.class);
        intent.putExtra("from", "newgroup");
        intent.putExtra("action", action);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("ownerId", ownerId);
        startActivity(intent);
    }

    private interface Edited {
        void done(String text);
    }

    /** 输入框对话框；空的输入不提交 */
    private void showEditDialog(String title, String text, final Edited edited) {
        // The field starts with the current value, so confirming without edits still calls done
        // with that value.
        final EditText edit = new EditText(this);
        edit.setText(text);
        new AlertDialog.Builder(this).setTitle(title).setView(edit)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(edit.getText())) {
                            edited.done(edit.getText().toString());
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void getGroupInfo() {
        MyHttpClient client = new MyHttpClient(this);
        // A "success" response has data with groupName, ownerId, portraitUri and count; otherwise
        // the first entry of messages is shown. Any missing field falls into the JSONException
        // branch and shows error_06.
        client.get(this, "http://app.service.example/app/group/info/" + groupId, new MyJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if ("success".equals(response.getString("result"))) {
                        JSONObject data = response.getJSONObject("data");
                        groupName = data.getString("groupName");
                        ownerId = data.getString("ownerId");
                        portraitUri = data.getString("portraitUri");
                        nameText.setText(groupName);
                        // count is formatted into the groupinfo_count string.
                        numText.setText(getString(R.string.groupinfo_count, data.getString("count")));
                        // An empty portraitUri leaves the current image in place.
                        if (!"".equals(portraitUri)) {
                            Picasso.with(mContext).load(portraitUri).into(groupImg);
                        }
                    } else {
                        Toast.makeText(mContext, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, getString(R.string.error_06), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getMembers() {
        MyHttpClient client = new MyHttpClient(this);
        client.get(this, "http://api.service.example/app/group/" + groupId + "/members", new MyJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if ("success".equals(response.getString("result"))) {
                        JSONArray members = response.getJSONArray("data");
                        // Cleared only after a success response, so a failed request leaves the
                        // last list on screen.
                        membersLin.removeAllViews();
                        for (int i = 0; i < members.length(); i++) {
                            // Inflated with membersLin as parent but not attached, so the row gets
                            // that parent's layout params before addView adds it.
                            View view = getLayoutInflater().inflate(R.layout.group_item, membersLin, false);
                            ((TextView) view.findViewById(R.id.item_group_name)).setText(members.getJSONObject(i).getString("userName"));
                            String uri = members.getJSONObject(i).getString("portraitUri");
                            // Members without a portrait keep the image the group_item layout
                            // shows.
                            if (!"".equals(uri)) {
                                Picasso.with(mContext).load(uri).into((CircleImageView) view.findViewById(R.id.groupitemimage));
                            }
                            membersLin.addView(view);
                        }
                    } else {
                        Toast.makeText(mContext, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A member missing userName or portraitUri ends the loop early, leaving the
                    // rows added before it.
                    Toast.makeText(mContext, getString(R.string.error_02), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** 退出群组（群主退出即解散），成功后删掉本地的群组，回到主界面 */
    private void quitGroup() {
        // The dialog is cancelled in onSuccess and in both onFailure overrides, so it closes
        // however the request ends.
        final Dialog loading = Loading.createLoadingDialog(this, true, getString(R.string.loading));
        loading.show();
        // Request body is a JSON object with groupId and userId.
        JSONObject js = new JSONObject();
        try {
            js.put("groupId", groupId);
            js.put("userId", myId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyHttpClient client = new MyHttpClient(this);
        client.post(this, "http://api.service.example/app/group/quit", new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        loading.cancel();
                        try {
                            if ("success".equals(response.getString("result"))) {
                                // Removes the local MyGroup row, so lookups such as the group name
                                // in Ydtactivity no longer find it.
                                FinalDb.create(mContext, "ydtdb", true).deleteByWhere(MyGroup.class,
                                        " groupId=" + DatabaseUtils.sqlEscapeString(groupId));
                                Toast.makeText(mContext, getString(R.string.quit_group_success), Toast.LENGTH_SHORT).show();
                                // Goes to Ydtactivity and closes this screen instead of returning
                                // to the previous one.
                                startActivity(new Intent(mContext, Ydtactivity.class));
                                finish();
                            } else {
                                Toast.makeText(mContext, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(mContext, getString(R.string.error_56), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        loading.cancel();
                        // After closing the dialog, the failure is passed on to
                        // MyJsonHttpResponseHandler's own handling.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
    }
}
