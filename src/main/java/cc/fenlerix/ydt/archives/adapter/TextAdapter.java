package cc.fenlerix.ydt.archives.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.fenlerix.ydt.R;

import java.util.List;

/**
 * 文字列表的适配器：选中的一行用选中背景，其余用普通背景；点击一行即选中它并回调
 */
public class TextAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mListData;
	private int selectedPos = -1;
	private int selectedBackground;
	private int normalBackground;
	private float textSize;
	private OnItemClickListener mOnItemClickListener;
	private View.OnClickListener onClickListener;

	/**
	 * @param selectedBackground 选中行的背景（颜色或图片资源）
	 * @param normalBackground   其余行的背景
	 */
	public TextAdapter(Context context, List<String> listData, int selectedBackground, int normalBackground) {
		mContext = context;
		mListData = listData;
		this.selectedBackground = selectedBackground;
		this.normalBackground = normalBackground;
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = (Integer) view.getTag();
				setSelectedPosition(position);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, position);
				}
			}
		};
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	/**
	 * 选中一行并刷新列表
	 */
	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	/**
	 * 只记下选中的行，不刷新列表
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	/**
	 * 文字大小，单位 sp
	 */
	public void setTextSize(float tSize) {
		textSize = tSize;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
		} else {
			view = (TextView) convertView;
		}
		view.setTag(position);
		view.setText(mListData.get(position));
		if (textSize > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		view.setBackgroundResource(position == selectedPos ? selectedBackground : normalBackground);
		view.setOnClickListener(onClickListener);
		return view;
	}
}
