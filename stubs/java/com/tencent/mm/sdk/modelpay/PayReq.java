/*
 * Stand-in for the WeChat SDK's PayReq (the WeChat SDK and WeChat Pay are not served here):
 * the payment request the app fills from the server's prepay answer.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
