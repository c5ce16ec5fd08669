/*
 * Text field whose right compound drawable is a delete icon shown only while there is text. A
 * TextWatcher switches the icon after each edit, and a touch released inside the icon's strip at
 * the right edge clears the text. Both constructors run init, so the icon is loaded before any
 * touch arrives.
 */
package cc.fenlerix.ydt.archives;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cc.fenlerix.ydt.R;

/**
 * 带删除按钮的输入框：有内容时右边显示删除图标，点它清空内容
 */
public class EditTextWithDel extends EditText {
    private Drawable mDel;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDel = getResources().getDrawable(R.drawable.edit_delete);
        // setCompoundDrawables needs bounds already set, so the icon gets its intrinsic size here;
        // without bounds it would not be drawn.
        mDel.setBounds(0, 0, mDel.getIntrinsicWidth(), mDel.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDel(s.length() > 0);
            }
        });
        // Starts hidden, even if the layout supplied initial text, because the watcher was not
        // attached yet when that text was set.
        showDel(false);
    }

    private void showDel(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Only the right slot (index 2) changes; the left, top and bottom drawables from the
        // layout are kept.
        setCompoundDrawables(d[0], d[1], show ? mDel : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The release must fall right of width minus right padding minus icon width (for example
        // width 600, padding 20 and icon 48 give x > 532), and the icon must be showing. The event
        // still goes on to EditText for cursor and focus handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mDel.getIntrinsicWidth()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
