/*
 * Stand-in for the WeChat SDK's WXAPIFactory (the WeChat SDK and WeChat Pay are not served
 * here). Billing stand-in that answers UNPAID: registerApp succeeds, but sendReq delivers no
 * payment (no WeChat client exists to take it) and answers false, so an order's pay state stays
 * unpaid; handleIntent (WeChat's answer reaching the app's WXPayEntryActivity) answers onResp with
 * ERR_COMM: not paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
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

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp();
                resp.errCode = BaseResp.ERR_COMM;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
