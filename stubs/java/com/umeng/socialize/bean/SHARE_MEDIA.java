/*
 * Stand-in for Umeng social's SHARE_MEDIA (the Umeng SDK is not served here):
 * the third-party platforms the app signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    TENCENT
}
