/*
 * Stand-in for Umeng social's WBShareCallBackActivity (the Umeng SDK and Weibo are not served
 * here): the screen that Weibo sharing returns to. A plain Activity; the app's WBShareActivity
 * extends it without a body.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
