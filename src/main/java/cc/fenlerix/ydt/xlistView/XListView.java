/*
 * Extends ListView with a pull-down refresh gesture and an optional "load more" footer, both
 * reported through IXListViewListener. mRefreshing and mLoading block repeat calls until the
 * caller ends each operation with stopRefresh or stopLoadMore. dispatchTouchEvent only watches
 * touch events for the gesture and passes all of them on to the list.
 */
package cc.fenlerix.ydt.xlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.fenlerix.ydt.R;

/**
 * 可下拉刷新、点底部“加载更多”的列表
 */
public class XListView extends ListView {
	/**
	 * How far the finger must move down, in raw screen pixels, between press and release to
	 * trigger a refresh.
	 */
	private static final int PULL_DISTANCE = 120;
	private IXListViewListener mListener;
	private TextView mFooter;
	private boolean mLoading;
	private boolean mRefreshing;
	/**
	 * Y of the last press, or -1 when no press is being tracked.
	 */
	private float mDownY = -1;
	private String mRefreshTime;

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 打开后列表底部有“加载更多” */
	public void setPullLoadEnable(boolean enable) {
		// Enabling again keeps the existing footer; disabling drops it so a later enable builds a
		// new one.
		if (enable && mFooter == null) {
			mFooter = new TextView(getContext());
			mFooter.setText(R.string.xlistview_load_more);
			mFooter.setPadding(0, 24, 0, 24);
			mFooter.setGravity(android.view.Gravity.CENTER);
			mFooter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignored while a load is running; the footer shows the loading text until
					// stopLoadMore resets it.
					if (!mLoading && mListener != null) {
						mLoading = true;
						mFooter.setText(R.string.loading);
						mListener.onLoadMore();
					}
				}
			});
			addFooterView(mFooter);
		} else if (!enable && mFooter != null) {
			removeFooterView(mFooter);
			mFooter = null;
		}
	}

	public void stopRefresh() {
		mRefreshing = false;
	}

	public void stopLoadMore() {
		mLoading = false;
		if (mFooter != null) {
			mFooter.setText(R.string.xlistview_load_more);
		}
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	// 在列表顶部往下拉过一段距离后松手即刷新
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// A press at 300 released at 450 is a pull of 150, which exceeds 120, so a refresh
				// starts if the first row is showing and no refresh is running.
				if (mDownY >= 0 && ev.getRawY() - mDownY > PULL_DISTANCE && getFirstVisiblePosition() == 0
						&& !mRefreshing && mListener != null) {
					mRefreshing = true;
					mListener.onRefresh();
				}
				mDownY = -1;
				break;
		}
		// Always forwards the event, so scrolling and clicks behave as in a plain list.
		return super.dispatchTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
