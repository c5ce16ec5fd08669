/*
 * Response handler that turns failed requests into user feedback: it shows toasts for server
 * errors and missing servers, and sends the user to the login screen on a 401. The three onFailure
 * overloads cover the body forms the parent class can deliver, a JSON object, a JSON array or a
 * raw string. Each checks 500, 401 and 404 in turn, and any other status is ignored.
 */
package cc.fenlerix.ydt.classes;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.activity.LoginActivity;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 封装的 JsonHttpResponseHandler 拦截错误消息等
 */
public class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {
	Context mContext;

	public MyJsonHttpResponseHandler(Context mcontext) {
		super();
		this.mContext = mcontext;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		// For a 500 with an object body, the toast shows the first entry of its messages array; if
		// that array is missing or empty, the JSONException is only printed and no toast appears.
		if (500 == statusCode && errorResponse != null) {
			try {
				Toast.makeText(mContext,
						errorResponse.getJSONArray("messages").get(0).toString(),
						Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (401 == statusCode) {
			// 没有权限或帐号过期提示重新登录
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
			Toast.makeText(mContext, mContext.getString(R.string.no_logining2),
					Toast.LENGTH_SHORT).show();
		}
		if (404 == statusCode) {
			Toast.makeText(mContext, mContext.getString(R.string.no_appserver),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONArray errorResponse) {
		// With an array body, a 500 shows a fixed string resource instead of reading the body.
		if (500 == statusCode) {
			Toast.makeText(mContext, mContext.getString(R.string.no_logining3),
					Toast.LENGTH_SHORT).show();
		}
		if (401 == statusCode) {
			// 没有权限或帐号过期提示重新登录
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
			Toast.makeText(mContext, mContext.getString(R.string.no_logining2),
					Toast.LENGTH_SHORT).show();

		}
		if (404 == statusCode) {
			Toast.makeText(mContext, mContext.getString(R.string.no_appserver),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// The raw response text itself is shown as the toast for a 500.
		if (500 == statusCode) {
			Toast.makeText(mContext, responseString, Toast.LENGTH_SHORT)
					.show();
		}
		if (401 == statusCode) {
			// 没有权限或帐号过期提示重新登录
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
			Toast.makeText(mContext, mContext.getString(R.string.no_logining2),
					Toast.LENGTH_SHORT).show();
		}
		if (404 == statusCode) {
			Toast.makeText(mContext, mContext.getString(R.string.no_appserver),
					Toast.LENGTH_SHORT).show();
		}

	}
}
