/*
 * Rong IM message receive callback that handles nothing and returns false for every message,
 * whatever the left count is.
 */
package cc.fenlerix.ydt.chat;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * ************************************************
 * 功能：消息接收监听器
 * ************************************************
 */
public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message message, int left) {
        return false;
    }
}
