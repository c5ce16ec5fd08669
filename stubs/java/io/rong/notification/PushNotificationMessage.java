/*
 * Stand-in for RongCloud's PushNotificationMessage (the RongCloud SDK is not served here).
 * The app only receives it in RongIMClient.OnReceivePushMessageListener and reads nothing of it;
 * no push service exists here.
 */
package io.rong.notification;

public class PushNotificationMessage {
}
