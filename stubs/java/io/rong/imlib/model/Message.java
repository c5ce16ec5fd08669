/*
 * Stand-in for RongCloud IM's Message (the RongCloud SDK is not served here).
 * The app only receives it in RongIMClient.OnReceiveMessageListener and reads nothing of it; the
 * stand-in makes no messages itself.
 */
package io.rong.imlib.model;

public class Message {
}
