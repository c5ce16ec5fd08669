/*
 * Shows a two-column picker, with provinces on the left and the chosen province's cities on the
 * right, and reports a picked city as "name,id". children maps each province's index in groups to
 * its cities, so both must use the same order. The city column reads childrenItem, a single list
 * that fillCities refills in place whenever the province changes.
 */
package cc.fenlerix.ydt.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.adapter.TextAdapter;
import cc.fenlerix.ydt.model.MyCity;
import cc.fenlerix.ydt.model.Myprovice;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 省市两级选择：左边省，右边所选省的市；点击一个市，回调 "市名,市id"
 */
public class ViewMiddle extends LinearLayout implements ViewBaseAction {
	/**
	 * Keyed by the province's position in the left list, not by any province id.
	 */
	private SparseArray<LinkedList<MyCity>> children;
	/** 右边列表的数据，原地清空和填充，适配器一直持有它 */
	private ArrayList<String> childrenItem = new ArrayList<String>();
	private TextAdapter cityAdapter;
	/**
	 * Starts at 0, so the first province is highlighted and its cities are listed when the picker
	 * first appears.
	 */
	private int provincePosition = 0;
	private String showString;
	private OnSelectListener mOnSelectListener;

	public ViewMiddle(Context context, ArrayList<Myprovice> groups, SparseArray<LinkedList<MyCity>> children,
			String showString) {
		super(context);
		this.children = children;
		this.showString = showString;
		LayoutInflater.from(context).inflate(R.layout.view_region, this, true);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));
		ListView provinceList = (ListView) findViewById(R.id.listView);
		ListView cityList = (ListView) findViewById(R.id.listView2);

		ArrayList<String> provinces = new ArrayList<String>();
		for (int i = 0; i < groups.size(); i++) {
			provinces.add(groups.get(i).getPname());
		}
		TextAdapter provinceAdapter = new TextAdapter(context, provinces, R.color.white,
				R.drawable.choose_eara_item_selector);
		provinceAdapter.setTextSize(12);
		// The adapter is not attached to a list yet, so setting the highlight without notifying is
		// enough.
		provinceAdapter.setSelectedPositionNoNotify(provincePosition);
		provinceList.setAdapter(provinceAdapter);
		provinceAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				provincePosition = position;
				fillCities();
				// Clears the city highlight, because the old index would point into a different
				// province's list.
				cityAdapter.setSelectedPosition(-1);
			}
		});

		// Fills childrenItem before the city adapter is built on it, so the first province's
		// cities appear at once.
		fillCities();
		cityAdapter = new TextAdapter(context, childrenItem, R.drawable.choose_item_right,
				R.drawable.choose_plate_item_selector);
		cityAdapter.setTextSize(12);
		cityList.setAdapter(cityAdapter);
		cityAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				MyCity city = ViewMiddle.this.children.get(provincePosition).get(position);
				// For a city named A with id 7, the listener receives "A,7".
				ViewMiddle.this.showString = city.getCname() + "," + city.getCid();
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(ViewMiddle.this.showString);
				}
			}
		});
	}

	private void fillCities() {
		childrenItem.clear();
		// A province with no entry in children leaves the city column empty.
		LinkedList<MyCity> cities = children.get(provincePosition);
		if (cities != null) {
			for (int i = 0; i < cities.size(); i++) {
				childrenItem.add(cities.get(i).getCname());
			}
		}
	}

	public interface OnSelectListener {
		public void getValue(String showText);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
