/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (the WeChat SDK and WeChat Pay are not served
 * here): what IWXAPI.handleIntent hands WeChat's answer to.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
