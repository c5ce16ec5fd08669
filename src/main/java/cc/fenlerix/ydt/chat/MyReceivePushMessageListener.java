/*
 * Rong IM push notification callback that does no work itself and hands false back to the SDK for
 * every push message.
 */
package cc.fenlerix.ydt.chat;

import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

/**
 * ************************************************
 * 功能：推送消息接收监听器
 * ************************************************
 */
public class MyReceivePushMessageListener implements RongIMClient.OnReceivePushMessageListener {
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
        return false;
    }
}
