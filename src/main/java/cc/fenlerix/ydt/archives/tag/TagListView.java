/*
 * Rebuilds all child views from a Tag list and stores each Tag in its view's tag slot.
 * onCheckedChanged keeps Tag.checked and the colors in step with the toggle. Measurement and
 * layout share one routine, place, so the height reported in onMeasure matches where onLayout
 * later puts each child for the same width.
 */
package cc.fenlerix.ydt.archives.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.List;

import cc.fenlerix.ydt.R;

/**
 * Lays its tags out in rows, wrapping at the right edge. Each Tag becomes a TagView showing its
 * title, green when the tag is checked; a tap reports the view and its Tag to the listeners (the
 * checked change first, when checking is enabled, then the click).
 */
public class TagListView extends ViewGroup implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, Tag tag);
    }

    private OnTagClickListener mOnTagClickListener;
    private OnTagCheckedChangedListener mOnTagCheckedChangedListener;
    /**
     * Gap between tags in a row and between rows: 8dp in pixels, so 16 px on a screen with density
     * 2.
     */
    private final int mGap;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        mOnTagCheckedChangedListener = listener;
    }

    public void setTags(List<Tag> tags) {
        setTags(tags, false);
    }

    /**
     * setCheckEnable runs before setChecked because TagView ignores setChecked while checking is
     * disabled. With checkEnable false the toggle stays unchecked even for a checked Tag, while
     * the colors still follow the Tag.
     */
    public void setTags(List<Tag> tags, boolean checkEnable) {
        removeAllViews();
        for (Tag tag : tags) {
            TagView view = new TagView(getContext());
            view.setText(tag.getTitle());
            view.setTag(tag);
            view.setCheckEnable(checkEnable);
            view.setChecked(tag.isChecked());
            view.setBackgroundResource(tag.isChecked() ? R.drawable.green_corner : R.drawable.tag_bg);
            view.setTextColor(getResources().getColor(tag.isChecked() ? R.color.white : R.color.black));
            // Listeners are attached after setChecked, so building the list neither fires
            // onCheckedChanged nor reports anything to the listeners.
            view.setOnCheckedChangeListener(this);
            view.setOnClickListener(this);
            addView(view);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The view's tag slot holds the Tag set in setTags; the model is updated before the view
        // is recolored and before the listener sees it.
        Tag tag = (Tag) buttonView.getTag();
        tag.setChecked(isChecked);
        buttonView.setBackgroundResource(isChecked ? R.drawable.green_corner : R.drawable.tag_bg);
        buttonView.setTextColor(getResources().getColor(isChecked ? R.color.white : R.color.black));
        if (mOnTagCheckedChangedListener != null) {
            mOnTagCheckedChangedListener.onTagCheckedChanged((TagView) buttonView, tag);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick((TagView) v, (Tag) v.getTag());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width means no limit, so every tag fits on one row; MAX_VALUE stands for
        // that and is turned into 0 before resolveSize below.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        // Each child may be as wide as the whole width but no wider, and its height is left free.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        int height = place(width, false);
        setMeasuredDimension(resolveSize(width == Integer.MAX_VALUE ? 0 : width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out with the final width, so tags wrap the same way measurement did whenever the
        // widths match.
        place(r - l, true);
    }

    /** Walks the children row by row; lays them out when asked. Answers the height used. */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps only when the row already holds a tag, so a tag wider than the row sits alone
            // instead of leaving an empty row. With width 300, no padding, a 16 px gap and 120 px
            // tags, the tags go at x 0 and 136, and the third (272+120>300) starts a new row.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + mGap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + mGap;
            rowHeight = Math.max(rowHeight, h);
        }
        // The height is the last row's top plus its tallest child plus bottom padding; with no
        // children it is just the vertical padding.
        return y + rowHeight + getPaddingBottom();
    }
}
