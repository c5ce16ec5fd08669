/*
 * Shows a row of equal-width toggle tabs, each opening its own view in one shared drop-down popup
 * under the bar. setValue must run first: it builds the tabs and wraps each view in a FrameLayout
 * kept at the same index. A tab click either closes the open popup through onPressBack or switches
 * to that tab through showPopup. On a switch, the leaving view gets ViewBaseAction.hide and the
 * arriving one gets show. selectPosition holds the open tab's index and is shared by every path.
 */
package cc.fenlerix.ydt.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * 筛选栏：一排标签按钮，点击一个在其下方弹出它的选择视图，再点或按返回收起
 */
public class ExpandTabView extends LinearLayout {
	/**
	 * Parallel lists: the tab and the popup container at one index belong together.
	 */
	private ArrayList<ToggleButton> mToggleButtons = new ArrayList<ToggleButton>();
	private ArrayList<FrameLayout> mViewArray = new ArrayList<FrameLayout>();
	private PopupWindow popupWindow;
	/**
	 * -1 means no popup is open; hideCurrent and the click handlers rely on this.
	 */
	private int selectPosition = -1;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 设置标签文字和每个标签弹出的视图（两者按序号一一对应）
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		// Clearing first lets setValue replace all tabs on a second call rather than append to
		// them.
		removeAllViews();
		mToggleButtons.clear();
		mViewArray.clear();
		// The loop follows viewArray, so textArray needs at least as many entries.
		for (int i = 0; i < viewArray.size(); i++) {
			FrameLayout container = new FrameLayout(getContext());
			container.addView(viewArray.get(i), new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mViewArray.add(container);

			final ToggleButton tButton = new ToggleButton(getContext());
			tButton.setText(textArray.get(i));
			// Giving on and off the same text keeps the label unchanged when the tab is checked.
			tButton.setTextOn(textArray.get(i));
			tButton.setTextOff(textArray.get(i));
			final int position = i;
			tButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (selectPosition == position) {
						onPressBack();
					} else {
						showPopup(position);
					}
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the bar.
			addView(tButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			mToggleButtons.add(tButton);
		}
	}

	private void showPopup(int position) {
		// The popup is created once and reused, with only its content swapped. Its transparent
		// background lets the container's own background show, and because it takes no focus, key
		// presses stay with the window beneath.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getContext());
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setFocusable(false);
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Must run before selectPosition is overwritten, because it hides the previous view by the
		// old index.
		hideCurrent();
		selectPosition = position;
		// A ToggleButton flips its own state when clicked, so every tab is set explicitly and only
		// the chosen one ends up checked.
		for (int i = 0; i < mToggleButtons.size(); i++) {
			mToggleButtons.get(i).setChecked(i == position);
		}
		View view = mViewArray.get(position).getChildAt(0);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).show();
		}
		popupWindow.setContentView(mViewArray.get(position));
		// Anchored to the whole bar, so the popup opens below it.
		popupWindow.showAsDropDown(this);
	}

	private void hideCurrent() {
		if (selectPosition >= 0) {
			mToggleButtons.get(selectPosition).setChecked(false);
			View view = mViewArray.get(selectPosition).getChildAt(0);
			if (view instanceof ViewBaseAction) {
				((ViewBaseAction) view).hide();
			}
		}
	}

	/**
	 * 收起弹出的视图；有弹出的视图时返回 true
	 */
	public boolean onPressBack() {
		// Returns false when nothing is open, so the caller handles the back press itself.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideCurrent();
			selectPosition = -1;
			return true;
		}
		return false;
	}

	public String getTitle(int position) {
		if (position < mToggleButtons.size()) {
			return mToggleButtons.get(position).getText().toString();
		}
		return "";
	}

	public void setTitle(String title, int position) {
		if (position < mToggleButtons.size()) {
			ToggleButton button = mToggleButtons.get(position);
			button.setText(title);
			button.setTextOn(title);
			button.setTextOff(title);
		}
	}
}
