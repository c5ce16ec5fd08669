/*
 * Wraps one named private SharedPreferences file for reading and writing int, String and boolean
 * values, with each put committing synchronously through a fresh editor.
 */
package cc.fenlerix.ydt.archives.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	Context context;

	/**
	 * Opens the preferences file named keyname in private mode; the editor created here is
	 * replaced by each later write.
	 */
	@SuppressLint("CommitPrefEdits")
	public SharedPreferencesHelper(Context context, String keyname) {
		this.context = context;
		sp = this.context.getSharedPreferences(keyname, Context.MODE_PRIVATE);
		editor = sp.edit();

	}
	/**
	 * Removes keyname and then clears the editor, so the commit erases every entry in this file.
	 */
	public void deleteShared(Context context,String keyname) {
		if(sp!=null){
		editor = sp.edit();
		editor.remove(keyname);
		editor.clear();
		editor.commit();}
	}

	public void putIntValue(String keyname, int value) {
		editor = sp.edit();
		editor.putInt(keyname, value);
		editor.commit();
	}

	/**
	 * Returns 0 when the key is absent.
	 */
	public int getIntValue(String keyname) {
		return sp.getInt(keyname, 0);
	}

	public void putStringValue(String keyname, String value) {
		editor = sp.edit();
		editor.putString(keyname, value);
		editor.commit();
	}

	/**
	 * Returns null when the key is absent, so callers must check before use.
	 */
	public String getStringValue(String keyname) {
		return sp.getString(keyname, null);
	}

	public void putBoolean(String keyname, boolean value) {
		editor = sp.edit();
		editor.putBoolean(keyname, value);
		editor.commit();
	}

	/**
	 * Returns false when the key is absent.
	 */
	public boolean getBooleanValue(String keyname) {
		return sp.getBoolean(keyname, false);
	}
}
