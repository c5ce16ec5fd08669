/*
 * Wraps the app server's group and friend endpoints as static helpers that send JSON through
 * MyHttpClient and react in anonymous response handlers. Most methods build a JSON body and post
 * it; getFriends and getSSH issue GET requests. When the server answers with result "success",
 * several handlers copy the change into the local FinalDb database "ydtdb" (tables for MyGroup,
 * Friend_show and FriendModel) and refresh RongIM's caches so chat screens show the new names,
 * remarks or portraits. Other results usually show the first entry of the server's "messages"
 * array as a toast. Every call is asynchronous, so each method returns before its outcome is
 * known, and any loading dialog is dismissed from the callbacks.
 */
package cc.fenlerix.ydt.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.activity.GroupInfoActivity;
import cc.fenlerix.ydt.classes.FriendModel;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.model.Friend_show;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.model.MyGroup;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields: every member is a static method that takes the caller's Context for the HTTP
 * client, the database, string resources, toasts and activity starts.
 */
public class Client {

    /**
     * 修改群组信息
     *
     * @param userId
     * @param groupName
     * @param groupId
     * @param portraitUri
     * @param description
     * @param portraitUri2
     */
    public static void update_groupinfo(final Context context, final String userId,
                                        final String groupName, final String groupId, String portraitUri, String description,
                                        final String portraitUri2) {

        // A fresh client is built per call, so nothing is shared between requests apart from what
        // MyHttpClient itself keeps.
        MyHttpClient client = new MyHttpClient(context);
        // The request body carries portraitUri, while the local row and the RongIM cache use
        // portraitUri2. This lets a caller send the server one form of the portrait and keep
        // another locally.
        JSONObject js = new JSONObject();
        try {
            js.put("userId", userId);
            js.put("groupName", groupName);
            js.put("groupId", groupId);
            js.put("userId", userId);
            js.put("portraitUri", portraitUri);
            js.put("description", description);
        } catch (JSONException e) {
            // A JSON error is only logged; the request below is still sent with whatever fields
            // were put before it.
            e.printStackTrace();
        }
        // Returns at once. The outcome arrives in the handler callbacks, which run after this
        // method has already returned to its caller.
        client.post(context, "http://api.service.example/app/group/update",
                new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // getString throws JSONException when "result" is absent. The catch
                            // below then shows the exception text as a toast.
                            if ("success".equals(response.getString("result"))) {

                                // Opens the same local database name, "ydtdb", that every other
                                // method here uses.
                                FinalDb finalDb = FinalDb.create(context, "ydtdb", true);
                                // The new MyGroup carries only the fields to change. The update
                                // below matches rows by groupId, not by this object's identity.
                                MyGroup group = new MyGroup();
                                // An empty portraitUri2 means no new portrait was chosen, so the
                                // portrait setter is skipped and only the name is set.
                                if (!"".equals(portraitUri2))
                                    group.setPortraitUri(portraitUri2);
                                group.setGroupName(groupName);
                                // sqlEscapeString wraps the id in single quotes and doubles any
                                // embedded quote, so an id ab'c becomes 'ab''c' inside the where
                                // clause.
                                finalDb.update(group, " groupId=" + DatabaseUtils.sqlEscapeString(groupId));

                                // The RongIM group cache is refreshed only when a new portrait was
                                // given. A rename with an empty portraitUri2 updates the local row
                                // but not the cache.
                                if (RongIM.getInstance() != null && !"".equals(portraitUri2)) {
                                    RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, groupName, Uri.parse(portraitUri2)));
                                }

                                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            } else if ("failure".equals(response.getString("result"))) {
                                // Both non-success branches show messages[0]. An empty or missing
                                // array makes getString throw, which lands in the catch below.
                                Toast.makeText(context, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The raw exception text is what the user sees when the success
                            // payload cannot be read.
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    // This overload handles a non-JSON error body; the next one handles a JSON or
                    // absent body. Both show the same no_appserver toast.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Toast.makeText(context, context.getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(context, context.getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 修改群昵称与免打扰设置
     *
     * @param userId
     * @param remark
     * @param disturbFlag
     * @param groupId
     */
    public static void update_group_nick(final Context context, final String groupId, final String userId,
                                         final String remark, final String disturbFlag) {

        // Sends the caller's per-group nickname (remark) and do-not-disturb flag for one user in
        // one group.
        MyHttpClient client = new MyHttpClient(context);
        JSONObject js = new JSONObject();
        try {
            js.put("groupId", groupId);
            js.put("userId", userId);
            js.put("remark", remark);
            js.put("disturbFlag", disturbFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.post(context, "http://api.service.example/app/group/groupSetting",
                new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if ("success".equals(response.getString("result"))) {

                                // The remark and disturb flag are written to the MyGroup row keyed
                                // only by groupId, so the local table holds one such setting per
                                // group.
                                FinalDb finalDb = FinalDb.create(context, "ydtdb", true);
                                MyGroup group = new MyGroup();
                                group.setDisturbflag(disturbFlag);
                                group.setRemark(remark);
                                finalDb.update(group, " groupId=" + DatabaseUtils.sqlEscapeString(groupId));
                                if (RongIM.getInstance() != null) {
                                    // Pushes the remark into RongIM's group-member cache as this
                                    // user's display name within this group.
                                    RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupId, userId, remark));

                                }
                                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            } else if ("failure".equals(response.getString("result"))) {
                                Toast.makeText(context, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(context, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            // Unlike update_groupinfo, only the exception message is shown here,
                            // and nothing is logged.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Toast.makeText(context, context.getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(context, context.getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * 添加群成员
     */
    public static void addGroup(final Context context, final String groupId,
                                final String groupName, ArrayList<HashMap<String, String>> data, final boolean isScan) {
        // The dialog is shown before the request and cancelled at the start of onSuccess and in
        // both onFailure overrides below.
        final Dialog loading = Loading.createLoadingDialog(context, true, "正在添加");
        loading.show();
        MyHttpClient client = new MyHttpClient(context);
        JSONObject js = new JSONObject();
        try {
            js.put("groupId", groupId);
            js.put("groupName", groupName);
            JSONArray jsonArray = new JSONArray();
            // Each selected map contributes its userId and userName. For two maps the body gets
            // members [{"userId":…,"userName":…},{…}], in list order, because the index passed to
            // put equals the loop index.
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", data.get(i).get("userId"));
                jsonObject.put("userName", data.get(i).get("userName"));
                jsonArray.put(i, jsonObject);
            }
            js.put("members", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.post(context, "http://api.service.example/app/group/join",
                new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        loading.cancel();
                        try {
                            // Only "success" leads to navigation; any other result shows
                            // messages[0] and stays on the current screen.
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(context,
                                        context.getString(R.string.add_sure), Toast.LENGTH_SHORT).show();
                                // When the join came from a scan, the flow opens Ydtactivity with
                                // groupId and groupName extras. Otherwise it opens
                                // GroupInfoActivity with only groupId.
                                if (isScan) {
                                    Intent intent = new Intent(context, Ydtactivity.class);
                                    intent.putExtra("groupId", groupId);
                                    intent.putExtra("groupName", groupName);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, GroupInfoActivity.class);
                                    intent.putExtra("groupId", groupId);
                                    context.startActivity(intent);
                                }
                            } else {

                                Toast.makeText(context, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The dialog was already cancelled at the top of onSuccess; a parse
                            // failure here shows no toast.
                            loading.cancel();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        loading.cancel();
                        Toast.makeText(context, context.getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        loading.cancel();
                        Toast.makeText(context, context.getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 删除群成员
     */
    public static void deleteGroup(final Context context, final String groupId,
                                   final String groupName, String ownerId, ArrayList<HashMap<String, String>> data) {
        // The dialog is dismissed either by the owner check below or by the response callbacks.
        final Dialog loading = Loading.createLoadingDialog(context, true, "正在删除");
        loading.show();

        MyHttpClient client = new MyHttpClient(context);
        JSONObject js = new JSONObject();
        try {
            js.put("groupId", groupId);
            js.put("groupName", groupName);
            js.put("ownerId", ownerId);
            JSONArray jsonArray = new JSONArray();
            // If any selected member is the owner, the whole request is abandoned. The dialog is
            // cancelled, a toast is shown, and the method returns before anything is sent. For [A,
            // owner, B], the loop stops at index 1 and A is not removed either.
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                if (data.get(i).get("userId").equals(ownerId)) {
                    loading.cancel();
                    Toast.makeText(context, "不能删除自己,只可以解散群", Toast.LENGTH_SHORT).show();
                    return;
                }
                jsonObject.put("userId", data.get(i).get("userId"));
                // Only userId is sent per member, unlike addGroup, which also sends userName.
                jsonArray.put(i, jsonObject);
            }
            js.put("members", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.post(context, "http://api.service.example/app/group/removeMembers",
                new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        loading.cancel();
                        try {
                            // Success only shows a toast. No local table or RongIM cache is
                            // touched here.
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(context,
                                        context.getString(R.string.delete_sure),
                                        Toast.LENGTH_SHORT).show();
                            } else {

                                Toast.makeText(context,
                                        response.getJSONArray("messages").getString(0),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    // Only this non-JSON failure overload shows the no_appserver toast.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        loading.cancel();
                        Toast.makeText(context,
                                context.getString(R.string.no_appserver),
                                Toast.LENGTH_SHORT).show();
                    }

                    // The two JSON-body failure overloads only dismiss the dialog and defer to the
                    // base handler, so no toast appears for them.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }

    /**
     * 添加好友
     *
     * @param oneselfId
     * @param oneselfName
     * @param oneselfUri
     * @param friendId
     * @param friendName
     * @param requestMark
     */
    public static void addFriend(final Context context, String oneselfId,
                                 String oneselfName, String oneselfUri, String friendId,
                                 String friendName, String requestMark) {
        // Sends a friend request carrying the sender's id, name and portrait plus the target's id
        // and name and a request note.
        final Dialog loading = Loading.createLoadingDialog(context, true, "正在发送请求···");
        loading.show();
        MyHttpClient client = new MyHttpClient(context);
        JSONObject js = new JSONObject();
        try {
            js.put("oneselfId", oneselfId);
            js.put("oneselfName", oneselfName);
            js.put("oneselfUri", oneselfUri);
            js.put("friendId", friendId);
            js.put("friendName", friendName);
            js.put("requestMark", requestMark);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.post(context, "http://api.service.example/app/friend/add",
                new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // The dialog is cancelled separately in each branch and in the catch,
                            // rather than once at the top.
                            if ("success".equals(response.getString("result"))) {
                                loading.cancel();

                                Toast.makeText(context, context.getString(R.string.has_sent), Toast.LENGTH_SHORT).show();

                            } else if ("failure".equals(response.getString("result"))) {
                                loading.cancel();

                                Toast.makeText(context, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                            } else {
                                loading.cancel();

                                Toast.makeText(context, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A malformed success payload dismisses the dialog without any toast.
                            loading.cancel();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        loading.cancel();
                        Toast.makeText(context, context.getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        loading.cancel();
                        Toast.makeText(context, context.getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 删除好友
     *
     * @param friendId
     */
    public static void deleteFriend(final Context context, final String friendId, String oneselfId) {
        SharedPreferences sp = context.getSharedPreferences(
                MyKeywords.SP_NAME, context.MODE_PRIVATE);
        sp.edit();

        // The dialog is cancelled at the start of onSuccess and in both onFailure overrides.
        final Dialog loading = Loading.createLoadingDialog(context, true, "正在删除···");
        loading.show();

        MyHttpClient client = new MyHttpClient(context);
        JSONObject js = new JSONObject();
        try {
            js.put("oneselfId", oneselfId);
            js.put("friendId", friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.post(context, "http://api.service.example/app/friend/delete",
                new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Dismissed before parsing, so the dialog closes even when the payload
                        // cannot be read.
                        loading.cancel();
                        try {
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(context,
                                        context.getString(R.string.delete_success),
                                        Toast.LENGTH_SHORT).show();

                                // On success, the friend's rows are removed from both Friend_show
                                // and FriendModel, matched by userId.
                                FinalDb finalDb = FinalDb.create(context,
                                        "ydtdb", true);
                                try {
                                    finalDb.deleteByWhere(Friend_show.class, " userId="
                                            + DatabaseUtils.sqlEscapeString(friendId));
                                    finalDb.deleteByWhere(FriendModel.class, " userId="
                                            + DatabaseUtils.sqlEscapeString(friendId));
                                } catch (Exception e) {
                                    // Deletion errors are shown only in DEBUG builds and do not
                                    // stop the navigation and conversation removal that follow.
                                    if (MyKeywords.DEBUG)
                                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // After a successful delete, the flow returns to Ydtactivity
                                // without passing any extras.
                                Intent intent = new Intent(context,
                                        Ydtactivity.class);
                                context.startActivity(intent);
                                if (RongIM.getInstance() != null) {
                                    // Removes the private conversation with friendId from RongIM's
                                    // conversation list. Both callbacks are empty, so the outcome
                                    // of the removal is ignored.
                                    RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, friendId, new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {

                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }


                            } else if ("failure".equals(response.getString("result"))) {
                                // The server's first message explains the refusal; an empty array
                                // makes getString throw, and that is handled by the catch below.
                                Toast.makeText(context,
                                        response.getJSONArray("messages").getString(0),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context,
                                        response.getJSONArray("messages").getString(0),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors and network failures below show toasts only when
                            // MyKeywords.DEBUG is true, so in normal builds the user only sees the
                            // dialog close.
                            if (MyKeywords.DEBUG)
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        loading.cancel();
                        if (MyKeywords.DEBUG)
                            Toast.makeText(context, "deleteFriend" + context.getString(R.string.no_appserver),
                                    Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        loading.cancel();
                        if (MyKeywords.DEBUG)
                            Toast.makeText(context, "deleteFriend" + context.getString(R.string.no_appserver),
                                    Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * 修改好友备注与免打扰设置
     *
     * @param oneselfId
     * @param friendId
     * @param remark
     * @param disturbFlag
     */
    public static void update_friend(final Context context, String oneselfId,
                                     final String friendId,
                                     final String remark, final String disturbFlag, final String url) {

        SharedPreferences sp = context.getSharedPreferences(
                MyKeywords.SP_NAME, context.MODE_PRIVATE);
        sp.edit();

        // Sends the remark and do-not-disturb flag the user set for one friend. No dialog is shown
        // for this request.
        MyHttpClient client = new MyHttpClient(context);
        JSONObject js = new JSONObject();
        try {
            js.put("oneselfId", oneselfId);
            js.put("friendId", friendId);
            js.put("remark", remark);
            js.put("disturbFlag", disturbFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.post(context, "http://api.service.example/app/friend/update",
                new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(context) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            if ("success".equals(response.getString("result"))) {
                                FinalDb show_DB = FinalDb.create(context,
                                        "ydtdb", true);
                                // The object carries only remark and disturbFlag, so the update
                                // touches just those columns' values for the matched rows.
                                Friend_show show_Mo = new Friend_show();
                                show_Mo.setRemark(remark);
                                show_Mo.setDisturbFlag(disturbFlag);
                                List<Friend_show> listw_show = show_DB
                                        .findAll(Friend_show.class, " userId="
                                                + DatabaseUtils.sqlEscapeString(friendId));
                                // The local update runs only when the lookup returns a non-empty
                                // list. Otherwise the server change is made but nothing local is
                                // written.
                                if (listw_show != null
                                        && listw_show.size() != 0) {
                                    show_DB.update(show_Mo, " userId="
                                            + DatabaseUtils.sqlEscapeString(friendId));
                                }


                                // Success shows no toast; its only visible effect is the refreshed
                                // names in chat.
                                if (RongIM.getInstance() != null) {


                                    // RongIM's user cache gets the remark as the display name and
                                    // url as the portrait, so chats show the remark in place of
                                    // the friend's own name.
                                    RongIM
                                            .getInstance().refreshUserInfoCache(
                                            new UserInfo(friendId, remark, Uri.parse(url)));


                                }

                            } else if ("failure".equals(response.getString("result"))) {
                                Toast.makeText(context,
                                        response.getJSONArray("messages").getString(0),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context,
                                        response.getJSONArray("messages").getString(0),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 好友信息获取
     */
    public static void getFriends(final Context mContext) {

        // The current user's id comes from the first Mine row. If there is no row, the method
        // returns without sending any request.
        FinalDb friendDb = FinalDb.create(mContext, "ydtdb", true);
        final List<Mine> list_mine = friendDb.findAll(Mine.class);

        if (list_mine == null || list_mine.size() == 0) return;
        String myid = list_mine.get(0).getMyid();


        MyHttpClient client = new MyHttpClient(mContext);
        // GETs the friend list for that id; the handler rewrites the local friend tables from the
        // response.
        client.get("http://api.service.example/app/friend/" + myid + "/friends", new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // get returns an Object, and equals against the literal is true only when it
                    // is the string "success".
                    if ("success".equals(response.get("result"))) {
                        JSONArray jsonrray = response.getJSONArray("data");
                        if (jsonrray != null) {
                            ArrayList<FriendModel> datalList = new ArrayList<FriendModel>();
                            for (int i = 0; i < jsonrray.length(); ++i) {
                                FriendModel m = new FriendModel();
                                // Prefixing "" forces the id into a String before it is stored.
                                m.setUserId("" + jsonrray.getJSONObject(i).getString("friendId"));

                                m.setAccount(jsonrray.getJSONObject(i).getString("account"));
                                m.setDoctor(jsonrray.getJSONObject(i).getInt("doctor"));
                                m.setUrl(jsonrray.getJSONObject(i).getString("portraitUri"));
                                m.setRemark(jsonrray.getJSONObject(i).getString("remark"));
                                m.setDisturbFlag(jsonrray.getJSONObject(i).getString("disturbFlag"));

                                // Only entries with doctor == 1 are read for realName and
                                // titleName; for other entries those fields stay unset.
                                if (1 == jsonrray.getJSONObject(i).getInt("doctor")) {
                                    m.setRealName(jsonrray.getJSONObject(i).getString("realName"));
                                    m.setTitle(jsonrray.getJSONObject(i).getString("titleName"));
                                }
                                datalList.add(m);
                            }

                            FinalDb finalDb = FinalDb.create(mContext, "ydtdb", true);
                            try {
                                // All FriendModel rows are cleared first, so the table ends up
                                // holding only the friends in this response. Friend_show is not
                                // cleared, so it is upserted instead.
                                finalDb.deleteAll(FriendModel.class);

                                for (int i = 0; i < datalList.size(); i++) {
                                    Friend_show show = new Friend_show();
                                    show.setUserId(datalList.get(i).getUserId());
                                    show.setName(datalList.get(i).getAccount());
                                    show.setRemark(datalList.get(i).getRemark());
                                    show.setPortraitUri(datalList.get(i).getUrl());
                                    show.setDisturbFlag(datalList.get(i).getDisturbFlag());

                                    // Upsert by userId: a new Friend_show row is saved when none
                                    // matches, and the existing one is updated otherwise.
                                    List<Friend_show> friend_shows = finalDb.findAllByWhere(Friend_show.class, " userId=" + DatabaseUtils.sqlEscapeString(show.getUserId()));
                                    if (friend_shows.size() == 0) {
                                        finalDb.save(show);
                                    } else {
                                        finalDb.update(show, " userId=" + DatabaseUtils.sqlEscapeString(show.getUserId()));
                                    }

                                    // FriendModel was emptied above, so this lookup finds a row
                                    // only when the same friendId appeared earlier in this same
                                    // response. In that case the later entry's values win.
                                    List<FriendModel> friend_mos = finalDb.findAllByWhere(FriendModel.class, " userId=" + DatabaseUtils.sqlEscapeString(datalList.get(i).getUserId()));
                                    if (friend_mos.size() == 0) {
                                        finalDb.save(datalList.get(i));
                                    } else {
                                        finalDb.update(datalList.get(i), " userId=" + DatabaseUtils.sqlEscapeString(datalList.get(i).getUserId()));
                                    }

                                }
                            } catch (Exception e) {
                            }

                        }
                    }

                } catch (JSONException e) {
                    // A JSON error in the payload shows its detail in DEBUG builds and the
                    // error_15 resource text otherwise. Any exception during the database writes
                    // is caught inside and produces no toast.
                    if (MyKeywords.DEBUG)
                        Toast.makeText(mContext, "好友获取失败" + e.toString(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(mContext, mContext.getString(R.string.error_15), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Request failures are reported only in DEBUG builds.
                if (MyKeywords.DEBUG)
                    Toast.makeText(mContext, "好友获取失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Fetches the province and city list and writes its "data" array as JSON text to
     * local/assets/jsons.txt under external storage, replacing the previous file.
     */
    public static void getSSH(final Context context, int flag) {
        MyHttpClient client = new MyHttpClient(context);
        client.get("http://api.service.example/province/provincesAndCitys/get", new MyJsonHttpResponseHandler(context) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only a missing "result" reaches the outer catch. The inner catch-all also
                    // absorbs errors from getJSONArray and file I/O, and those give no toast.
                    boolean success = "success".equals(response.getString("result"));
                    try {
                        if (success) {
                            JSONArray object = response.getJSONArray("data");
                            // When external storage is not mounted, the downloaded data is dropped
                            // and nothing is written.
                            if (Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                                // 创建一个文件
                                File destDir = new File(Environment
                                        .getExternalStorageDirectory().toString()
                                        + File.separator
                                        + "local"
                                        + File.separator + "assets/jsons.txt");
                                // 父目录不存在时创建
                                if (!destDir.getParentFile().exists()) {
                                    // Creates the local/assets directories on first use so that
                                    // the stream below can open the file.
                                    destDir.getParentFile().mkdirs();
                                }
                                PrintStream out = null;
                                try {
                                    // FileOutputStream truncates an existing file, so each
                                    // successful fetch replaces the whole cached list.
                                    out = new PrintStream(new FileOutputStream(
                                            destDir));
                                    out.print(object.toString());
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } finally {
                                    // The stream is closed in finally, so it is released even if
                                    // printing throws.
                                    if (out != null){
                                        out.close();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG)
                        Toast.makeText(context, context.getString(R.string.error_65)+e.getMessage(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, context.getString(R.string.error_67), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
