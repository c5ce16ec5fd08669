/*
 * Both constructors pass straight to ExpandableListView; only measuring changes, by replacing the
 * height spec the parent passes in.
 */
package cc.fenlerix.ydt.archives;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 展开全部内容的 ExpandableListView：放在滚动页面里或嵌在另一个列表的子项里时，
 * 按全部条目的高度测量，不自己滚动
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context) {
        super(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large size that still fits in the size bits of a MeasureSpec, with AT_MOST, makes
        // the list measure all its rows instead of stopping at the parent's limit.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
