/*
 * Shows a one-column list in a drop-down panel and reports the chosen item's id and text to an
 * OnSelectListener. items and itemsId are parallel arrays: a click at position i reports
 * itemsId[i] together with items[i].
 */
package cc.fenlerix.ydt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.adapter.TextAdapter;

import java.util.Arrays;

/**
 * 单列选择：点击一项，回调它的 id 和文字
 */
public class ViewLeft extends LinearLayout implements ViewBaseAction {
	private String[] items;
	private String[] itemsId;
	private String showText;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;

	/**
	 * showText is the starting text; a click replaces it with the picked item's text.
	 */
	public ViewLeft(Context context, String[] items, String[] itemsId, String showText) {
		super(context);
		this.items = items;
		this.itemsId = itemsId;
		this.showText = showText;
		LayoutInflater.from(context).inflate(R.layout.view_left, this, true);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, Arrays.asList(items), R.drawable.choose_item_right,
				R.drawable.choose_plate_item_selector);
		adapter.setTextSize(12);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				ViewLeft.this.showText = ViewLeft.this.items[position];
				// With no listener set, a click still updates showText but reports nothing.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(ViewLeft.this.itemsId[position], ViewLeft.this.showText);
				}
			}
		});
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * Nothing happens on show or hide, because the list view is reused as it was built.
	 */
	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
