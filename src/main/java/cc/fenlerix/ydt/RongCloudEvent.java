/*
 * Keeps one process-wide instance, made by the first init call, that registers the chat listeners
 * with RongIM and RongIMClient when setOtherListener is called. getInstance returns null until
 * init has run, and App calls init only in the main process.
 */
package cc.fenlerix.ydt;

import android.content.Context;

import cc.fenlerix.ydt.chat.MyConnectionStatusListener;
import cc.fenlerix.ydt.chat.MyReceiveMessageListener;
import cc.fenlerix.ydt.chat.MyReceivePushMessageListener;
import cc.fenlerix.ydt.chat.MyReceiveUnreadCountChangedListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 融云事件：把聊天的各个监听器交给 RongIM
 */
public class RongCloudEvent {
	private static RongCloudEvent mRongCloudInstance;
	private Context mContext;

	private RongCloudEvent(Context context) {
		mContext = context;
	}

	public static void init(Context context) {
		// A second init keeps the first instance and ignores the new context.
		if (mRongCloudInstance == null) {
			mRongCloudInstance = new RongCloudEvent(context);
		}
	}

	public static RongCloudEvent getInstance() {
		return mRongCloudInstance;
	}

	/**
	 * 连接成功后设置消息、连接状态、推送和未读数的监听
	 */
	public void setOtherListener() {
		RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
		RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
		RongIMClient.setOnReceivePushMessageListener(new MyReceivePushMessageListener());
		// Unread-count changes are reported only for private and group conversations.
		RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(),
				Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
	}
}
