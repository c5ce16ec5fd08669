/*
 * Pads the item list with offset blank rows on each side so the first and last real items can
 * reach the middle row, and sizes itself to exactly 2·offset+1 rows. When a touch ends, it polls
 * the scroll position every 50 ms until it stops changing, snaps to the nearest row and reports
 * the middle row's index and text. setOffset must come before setItems, because the padding is
 * added when items are set.
 */
package cc.fenlerix.ydt.archives.wheelviewone;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：一列文字，上下各留 offset 个空行，中间一行是选中项。滚动停下时对准最近的一行，
 * 并把它告诉监听器（selectedIndex 是含上方空行的下标，即第一项为 offset）
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<String>();
    /**
     * Height of every row: 40dp converted to pixels once in the constructor.
     */
    private final int itemHeight;
    private int offset = 1;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        // With offset 1 and items A, B, C the list becomes "", A, B, C, "": five rows, of which
        // three show at once.
        for (int i = 0; i < offset; i++) items.add("");
        items.addAll(list);
        for (int i = 0; i < offset; i++) items.add("");
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);
            views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly 2·offset+1 rows, for example 3 × 40dp for offset 1,
        // whatever the parent allows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A fling keeps scrolling after ACTION_UP, so selection waits for the scroll to settle
            // rather than using this position.
            waitForStop(getScrollY());
        }
        return handled;
    }

    /** 滚动（包括甩动后的惯性）停下后选中对准的一行 */
    private void waitForStop(final int lastY) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Still moving since the last check, so poll again with the new position.
                if (getScrollY() != lastY) {
                    waitForStop(getScrollY());
                    return;
                }
                // Picks the row nearest the top edge: scrollY 100 with itemHeight 80 gives
                // round(1.25) = 1 and snaps to 80.
                int index = Math.round(getScrollY() / (float) itemHeight);
                scrollTo(0, index * itemHeight);
                // Adding offset turns the top row into the middle row; with offset 1, index 1
                // selects items[2], the second real item.
                int selected = index + offset;
                // Reports only real items, never a trailing blank row.
                if (onWheelViewListener != null && selected < items.size() - offset) {
                    onWheelViewListener.onSelected(selected, items.get(selected));
                }
            }
        }, 50);
    }
}
