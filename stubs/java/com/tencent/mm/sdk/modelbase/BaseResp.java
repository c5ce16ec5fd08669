/*
 * Stand-in for the WeChat SDK's BaseResp (the WeChat SDK and WeChat Pay are not served here):
 * the result WeChat hands back to the app; errCode 0 is success.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;

    public int errCode;
}
