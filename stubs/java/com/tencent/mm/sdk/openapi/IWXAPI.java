/*
 * Stand-in for the WeChat SDK's IWXAPI (the WeChat SDK and WeChat Pay are not served here).
 * Billing stand-in: see WXAPIFactory for what it answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
