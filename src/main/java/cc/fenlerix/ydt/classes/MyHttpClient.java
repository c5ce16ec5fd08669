/*
 * Async HTTP client that attaches the logged-in account and a stored digest as request headers
 * when it is built, and offers getters that reread both values.
 */
package cc.fenlerix.ydt.classes;

import android.content.Context;
import android.content.SharedPreferences;

import cc.fenlerix.ydt.model.Mine;

import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 封装的客户端 post get 请求
 */
public class MyHttpClient extends AsyncHttpClient {
	private Context mContext;

	public MyHttpClient(Context context) {
		super();
		this.mContext = context;
		// Takes the account from the first Mine row in the ydtdb database; with no rows, no
		// accounts header is added.
		FinalDb db = FinalDb.create(mContext, "ydtdb", true);
		List<Mine> minesList = db.findAll(Mine.class);
		if (minesList != null && minesList.size() != 0) {
			this.addHeader("accounts", minesList.get(0).getAccount());
		}

		SharedPreferences sp = context
				.getSharedPreferences("hash", Context.MODE_PRIVATE);
		String hash = sp.getString("hash", "");

		// The digest header is only sent when the hash preference holds a non-empty string;
		// headers are fixed at construction, so later preference changes need a new client.
		if (!("".equals(sp.getString("hash", "")))) {
			this.addHeader("digest", sp.getString("hash", ""));
		}
	}

	public String getDigest() {
		SharedPreferences sp = mContext
				.getSharedPreferences("hash", Context.MODE_PRIVATE);
		return sp.getString("hash", "");
	}

	public String getAccount() {
		FinalDb db = FinalDb.create(mContext, "ydtdb", true);
		List<Mine> minesList = db.findAll(Mine.class);
		if (minesList != null && minesList.size() != 0)
			return minesList.get(0).getAccount();
		else
			return "";
	}

}
