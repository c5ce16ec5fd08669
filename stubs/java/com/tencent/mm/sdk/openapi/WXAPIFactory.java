/*
 * Stand-in for the WeChat SDK's WXAPIFactory (the WeChat SDK and WeChat Pay are not served
 * here). Billing stand-in that answers UNPAID: registerApp succeeds, but sendReq delivers no
 * payment (no WeChat client exists to take it) and answers false; no payment result is ever
 * reported, so an order's pay state stays unpaid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
