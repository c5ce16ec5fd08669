/*
 * Receives Rong IM connection status changes; each listed case only breaks, so no status triggers
 * any work.
 */
package cc.fenlerix.ydt.chat;

import io.rong.imlib.RongIMClient;

/**
 * ************************************************
 * 功能：链接状态
 * ************************************************
 */
public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Statuses not listed here pass through the switch untouched.
        switch (connectionStatus){

            case CONNECTED://连接成功。
                break;
            case DISCONNECTED://断开连接。
                break;
            case CONNECTING://连接中。

                break;
            case NETWORK_UNAVAILABLE://网络不可用。
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                break;
            case TOKEN_INCORRECT://token 失效
                break;
        }
    }
}
