/*
 * Stand-in for RongCloud IMKit's RongIM (the RongCloud SDK and its cloud are not served here).
 * Keeps the connection state (through RongIMClient), the user, group and group-user info caches, the
 * listeners set through it, and the input extension providers per conversation type. startPrivateChat and
 * startGroupChat open the app's own conversation screen through
 * rong://<package>/conversation/<type>?targetId=..&title=.. as the SDK does.
 * Callbacks are answered at once, on the calling thread.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> EXTEND_PROVIDERS =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();

    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final Map<String, Group> groupInfoCache = new HashMap<String, Group>();
    private final Map<String, GroupUserInfo> groupUserInfoCache = new HashMap<String, GroupUserInfo>();
    private OnReceiveUnreadCountChangedListener unreadCountChangedListener;

    private RongIM() {
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** An empty token answers onTokenIncorrect; any other token answers onSuccess. */
    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    private static void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri.Builder builder = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath(type.getName().toLowerCase());
        if (targetId != null) {
            builder.appendQueryParameter("targetId", targetId);
        }
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- input extension providers ----

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        EXTEND_PROVIDERS.put(type, providers);
    }

    /** The providers last set for the type (null if none): what the input bar would show. */
    public static InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
        return EXTEND_PROVIDERS.get(type);
    }

    // ---- user, group and group-user info ----

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            synchronized (userInfoCache) {
                userInfoCache.put(userInfo.getUserId(), userInfo);
            }
        }
    }

    public void refreshGroupInfoCache(Group group) {
        if (group != null) {
            synchronized (groupInfoCache) {
                groupInfoCache.put(group.getId(), group);
            }
        }
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        if (groupUserInfo != null) {
            synchronized (groupUserInfoCache) {
                groupUserInfoCache.put(groupUserInfo.getGroupId() + "/" + groupUserInfo.getUserId(), groupUserInfo);
            }
        }
    }

    // ---- listeners (kept; no messages are made here, so only connection status is reported) ----

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        unreadCountChangedListener = listener;
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }
}
