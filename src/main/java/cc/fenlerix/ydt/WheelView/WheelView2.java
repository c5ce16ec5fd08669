/*
 * Vertical picker built on ScrollView. setItems pads the list with offset blank rows at each end
 * and fills one LinearLayout with fixed-height TextViews, and onMeasure sizes the view to exactly
 * 2 * offset + 1 rows. onScrollChanged turns the scroll position into the padded index of the
 * middle row and reports each change to the listener, and onTouchEvent snaps back to that row when
 * the finger lifts. setOffset must come before setItems, because the padding and the starting
 * index are taken from offset at that time.
 */
package cc.fenlerix.ydt.WheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：竖排的文字，上下各留 offset 个空行，中间一行为选中项。
 * 回调的序号含这 offset 个空行，即第 i 项的序号为 i + offset。
 */
public class WheelView2 extends ScrollView {
	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int selectedIndex = 1;
	private int itemHeight;
	private OnWheelViewListener onWheelViewListener;

	public interface OnWheelViewListener {
		public void onSelected(int selectedIndex, String item);
	}

	public WheelView2(Context context) {
		super(context);
		init(context);
	}

	public WheelView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		// Each row is 40 dp; at density 2.0 that is 80 px, so with offset 1 the view is 240 px
		// tall.
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	/**
	 * 选中项上下各显示几行
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setText(item);
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			views.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
		// At scroll 0 the first real item sits in the middle row.
		selectedIndex = offset;
	}

	/**
	 * 选中第 position 项（不含空行）并滚到它
	 */
	public void setSeletion(int position) {
		// With offset 1, position 2 selects padded index 3 and scrolls to 2 * itemHeight, which
		// puts that item in the middle row.
		selectedIndex = position + offset;
		final int y = position * itemHeight;
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, y);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Rounds to the nearest row: with itemHeight 80 and offset 1, t = 130 gives round(1.625) =
		// 2, so index 3.
		int index = Math.round(t / (float) itemHeight) + offset;
		// The same index is not reported twice. The upper bound keeps the trailing blank rows from
		// being selected.
		if (index != selectedIndex && index < items.size() - offset) {
			selectedIndex = index;
			if (onWheelViewListener != null) {
				onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
			}
		}
	}

	/**
	 * 松手后停在最近的一行
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			post(new Runnable() {
				@Override
				public void run() {
					// This is the inverse of the index formula in onScrollChanged. It scrolls so
					// that selectedIndex lands in the middle row.
					smoothScrollTo(0, (selectedIndex - offset) * itemHeight);
				}
			});
		}
		return handled;
	}
}
