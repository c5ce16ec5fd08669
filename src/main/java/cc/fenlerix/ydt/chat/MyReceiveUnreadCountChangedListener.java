/*
 * Unread-count listener for Rong IM whose onMessageIncreased ignores the reported count and does
 * nothing.
 */
package cc.fenlerix.ydt.chat;

import io.rong.imkit.RongIM;

/**
 * ************************************************
 * 功能：未读消息数目
 * ************************************************
 */
public class MyReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener {
    @Override
    public void onMessageIncreased(int count) {
    }
}
