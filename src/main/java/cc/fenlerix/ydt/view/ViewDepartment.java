/*
 * A two-column picker built from a layout. The left list shows parent department titles, and the
 * right list shows the child titles of the selected parent. init copies the DepartmentParent and
 * DepartmentChildren models into plain string lists for the adapters. A left click refills the
 * shared childrenItem list that backs the right adapter. A right click builds "title,id" and
 * passes it to OnSelectListener. updateShowText selects a parent and a child by their text.
 */
package cc.fenlerix.ydt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.adapter.TextAdapter;
import cc.fenlerix.ydt.model.DepartmentChildren;
import cc.fenlerix.ydt.model.DepartmentParent;

import java.util.ArrayList;
import java.util.LinkedList;

public class ViewDepartment extends LinearLayout implements ViewBaseAction {
	/**
	 * Only the four-argument constructor fills groups and children. The other constructors leave
	 * them empty, so both columns start empty.
	 */
	private ArrayList<DepartmentParent> groups = new ArrayList<DepartmentParent>();
	/**
	 * The right adapter is built on this one list instance. The code always clears and refills it,
	 * and never replaces it, so the adapter keeps seeing the current children.
	 */
	private ArrayList<String> childrenItem = new ArrayList<String>();
	/**
	 * Keyed by the parent's index in groups. Every index below groups.size() must have an entry,
	 * or init throws a NullPointerException.
	 */
	private SparseArray<LinkedList<DepartmentChildren>> children = new SparseArray<LinkedList<DepartmentChildren>>();
	private ListView regionListView;
	private ListView plateListView;
	private TextAdapter earaListViewAdapter;
	private TextAdapter plateListViewAdapter;
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	/**
	 * Its format depends on its source. init stores only the child title, with "不限" removed. A
	 * right click stores "title,id".
	 */
	private String showString = "";

	private OnSelectListener mOnSelectListener;

	private String shengId = "";// 省级ID
	private String shiId = "";// 市级ID
	/**
	 * The index of the parent whose children are shown on the right. The right-click handler uses
	 * it to find the child's id.
	 */
	private int shengpos = 0;

	ArrayList<String> mygroup;
	SparseArray<LinkedList<String>> mychildren;

	public ViewDepartment(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewDepartment(Context context) {
		super(context);
		init(context);
	}

	public ViewDepartment(Context context, ArrayList<DepartmentParent> groups,
			SparseArray<LinkedList<DepartmentChildren>> children, String showString) {
		super(context);
		this.groups = groups;
		this.children = children;
		this.showString = showString;
		init(context);
	}

	public interface OnSelectListener {// 回调接口
		public void getValue(String showText);
	}

	/**
	 * Does nothing unless both arguments are non-null. If parent matches no title, the right list
	 * keeps its current items and the child is looked up among them.
	 */
	public void updateShowText(String parent, String child) {
		if (parent != null && child != null) {
			for (int i = 0; i < mygroup.size(); i++) {
				if (mygroup.get(i).equals(parent)) {
					earaListViewAdapter.setSelectedPosition(i);
					childrenItem.clear();
					if (i < mychildren.size()) {
						childrenItem.addAll(mychildren.get(i));
					}
					plateListViewAdapter.notifyDataSetChanged();
					tEaraPosition = i;
					shengpos = i;
					break;
				}
			}
			for (int i = 0; i < childrenItem.size(); i++) {
				// "不限" is removed before comparing, so the child "不限" equals an empty string after
				// trimming.
				if (childrenItem.get(i).replace("不限", "").equals(child.trim())) {
					plateListViewAdapter.setSelectedPosition(i);
					tBlockPosition = i;
					break;
				}
			}
			setDefaultSelect();
		}
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_region, this, true);
		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));

		mygroup = new ArrayList<String>();
		mychildren = new SparseArray<LinkedList<String>>();
		// All fields are set before init runs, because field initialisers and the constructor's
		// assignments come first. That is why the models can be read here.
		for (int i = 0; i < groups.size(); i++) {// 初始化左边的listview的数据
			mygroup.add(groups.get(i).getParentTitle());
			LinkedList<String> mydchildren = new LinkedList<String>();
			for (int j = 0; j < children.get(i).size(); j++) {
				mydchildren.add(j, children.get(i).get(j).getTitle());
			}
			mychildren.append(i, mydchildren);
		}

		// 加载左边区域的适配器，加载默认的字体颜色
		earaListViewAdapter = new TextAdapter(context, this.mygroup, R.color.white,
				R.drawable.choose_eara_item_selector);
		earaListViewAdapter.setTextSize(12);
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		regionListView.setAdapter(earaListViewAdapter);
		earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// A click past the last parent is ignored. shengId is updated only here.
				if (position < mychildren.size()) {
					shengpos = position;
					shengId = groups.get(position).getParentId();
					childrenItem.clear();
					childrenItem.addAll(mychildren.get(position));
					plateListViewAdapter.notifyDataSetChanged();
				}
			}

		});

		// The initial right list is filled before its adapter is created, so the adapter starts
		// with these items.
		if (tEaraPosition < mychildren.size()) {
			childrenItem.addAll(mychildren.get(tEaraPosition));
		}

		// 加载二级区域
		plateListViewAdapter = new TextAdapter(context, this.childrenItem,
				R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
		plateListViewAdapter.setTextSize(12);
		plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		plateListView.setAdapter(plateListViewAdapter);
		plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// shengpos and position must refer to the same lists. This holds while the right
				// list is filled only from mychildren at index shengpos.
				shiId = children.get(shengpos).get(position).getId();
				showString = childrenItem.get(position) + "," + shiId;
				if (null != mOnSelectListener) {
					mOnSelectListener.getValue(showString);
				}
			}
		});
		if (tBlockPosition < childrenItem.size()) {
			showString = childrenItem.get(tBlockPosition);
		}
		if (showString.contains("不限")) {
			showString = showString.replace("不限", "");
		}
		setDefaultSelect();
	}

	/**
	 * Scrolls each list to its stored index. The positions are not range-checked here.
	 */
	public void setDefaultSelect() {
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}

	public String getShowText() {
		return showString;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	/**
	 * Both ViewBaseAction hooks are empty, so calling them changes nothing.
	 */
	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

}
