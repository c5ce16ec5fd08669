/*
 * Stand-in for Umeng social's UMShareAPI (the Umeng SDK and the QQ/WeChat/Weibo sign-in
 * services are not served here). No sign-in service exists, so doOauthVerify and
 * getPlatformInfo answer the listener's onError at once.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** Action numbers passed to the listener. */
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_AUTHORIZE,
                    new IllegalStateException("no sign-in service for " + platform + " here"));
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_GET_PROFILE,
                    new IllegalStateException("no sign-in service for " + platform + " here"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
