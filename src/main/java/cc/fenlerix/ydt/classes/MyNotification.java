/*
 * Posts a single chat notification to the status bar: the ticker is the given title, the heading
 * is the app name, and the text is the content. Tapping it opens the supplied PendingIntent.
 */
package cc.fenlerix.ydt.classes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import cc.fenlerix.ydt.R;

/***********************************************************************
 * <h1>消息提示</h1>
 * <p/>
 ************************************************************************/
public class MyNotification {

	/**
	 * 聊天消息提示窗
	 *
	 * @param context
	 * @param intent    点击后的意图
	 * @param title     标题
	 * @param content
	 */
	@SuppressWarnings("deprecation")
	public static void notifyChat(Context context, PendingIntent intent,
			final String title, final String content) {
		/**
		 * 获取状态通知栏管理
		 */
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.logo);// 小图标
		builder.setTicker(title);
		builder.setContentTitle(context.getString(R.string.app_name));
		builder.setContentText(content);

		builder.setContentIntent(intent);// 点击后的意图

		// The count is always 1 and the notify id is always 0, so each new chat notification
		// replaces the previous one instead of stacking.
		builder.setNumber(1);// 显示的未读条数
		// getNotification is the deprecated builder call, hence the suppressed warning; flags is
		// assigned, leaving FLAG_ONLY_ALERT_ONCE as the only flag, and DEFAULT_ALL adds default
		// sound, vibration and lights.
		Notification notification = builder.getNotification();
		notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
		notification.defaults = Notification.DEFAULT_ALL;
		/**
		 * 发起通知
		 */
		notificationManager.notify(0, notification);
	}
}
