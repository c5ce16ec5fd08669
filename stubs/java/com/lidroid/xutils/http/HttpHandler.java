/*
 * Stand-in for xUtils' HttpHandler (xUtils is not served here). The app only declares a field of
 * this type (usercenter/ChongzhipwdActivity) and calls nothing on it.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
