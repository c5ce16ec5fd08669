/*
 * Receives the WeChat payment result and opens PaySuccessActivity with paystate "0" for success,
 * or "1" for any other code, including a user cancel.
 */
package cc.fenlerix.ydt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.fenlerix.ydt.order.PaySuccessActivity;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：打开支付结果页，"0" 为微信答支付完成（再向服务器查），"1" 为支付失败
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent reads the result from the launching intent and calls onResp.
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(this, PaySuccessActivity.class);
		intent.putExtra("paystate", resp.errCode == BaseResp.ERR_OK ? "0" : "1");
		startActivity(intent);
		// Finishing keeps this screen out of the back stack.
		finish();
	}
}
