/*
 * Draws the LETTERS rows evenly down the view's height and maps each touch's vertical position to
 * a row index. choose holds the highlighted row and is shared by dispatchTouchEvent, which sets
 * it, and onDraw, which colours it; -1 means none. The listener and the text dialog may each stay
 * null and are then skipped.
 */
package cc.fenlerix.ydt.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引：A-Z 和 #，手指按到哪个字母就告诉监听器，并在提示框里显示这个字母
 */
public class SideBar extends View {
	/**
	 * Row count drives both drawing and hit-testing, so adding an entry shrinks every row.
	 */
	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private OnTouchingLetterChangedListener listener;
	private TextView mTextDialog;
	private int choose = -1;
	private final Paint paint = new Paint();

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmTextDialog(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a 540px-tall view gives 540/27 = 20px rows and a 14px text size.
		float rowHeight = getHeight() / (float) LETTERS.length;
		paint.setAntiAlias(true);
		paint.setTextSize(rowHeight * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.WHITE : Color.GRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits 20% of a row above the row's bottom, e.g. row 0 of 20px rows draws
			// at y=16.
			canvas.drawText(LETTERS[i], x, rowHeight * (i + 1) - rowHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: y=250 in a 540px view gives (int)(250/540*27) = 12, the letter M. Touches well
		// outside the view give an index outside 0..26, which the range check below ignores.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Release or cancel clears the highlight and hides the dialog; the listener is not told of
		// the release.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			setBackgroundColor(0x40000000);
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true claims the whole gesture, so later move and up events keep arriving here.
		return true;
	}
}
