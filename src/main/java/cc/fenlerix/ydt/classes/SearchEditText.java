/*
 * EditText subclass that adds no behaviour; its two constructors allow creation in code or from an
 * XML layout.
 */
package cc.fenlerix.ydt.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 列表上方的搜索输入框
 */
public class SearchEditText extends EditText {

	public SearchEditText(Context context) {
		super(context);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
