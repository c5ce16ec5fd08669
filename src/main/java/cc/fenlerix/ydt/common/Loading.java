/*
 * Builds a dialog from the dialog_loading layout with the given tip text but does not show it;
 * callers show and cancel it themselves, as UpdateManager.checkUpdate does.
 */
package cc.fenlerix.ydt.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.fenlerix.ydt.R;

/**
 * 加载框：转圈和一行提示文字
 */
public class Loading {

	public static Dialog createLoadingDialog(Context context, boolean cancelable, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		TextView tip = (TextView) v.findViewById(R.id.loading_tip);
		tip.setText(msg);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(cancelable);
		dialog.setContentView(v);
		return dialog;
	}
}
