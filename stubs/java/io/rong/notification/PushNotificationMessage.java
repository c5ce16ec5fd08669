/*
 * Stand-in for RongCloud's PushNotificationMessage (the RongCloud SDK is not served here).
 * The app only receives it in RongIMClient.OnReceivePushMessageListener; no push service exists
 * here, so this is a plain bean.
 */
package io.rong.notification;

public class PushNotificationMessage {
    private String targetId;
    private String pushContent;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }
}
