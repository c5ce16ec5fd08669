/*
 * Drives a six-row sign-in reward strip. Each row shows a day label and its point bonus, and is
 * styled as signed, today or not yet signed by comparing its position with signDay. setDay changes
 * that index and redraws. mList is kept for getItem only, because getView ignores it.
 */
package cc.fenlerix.ydt.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.fenlerix.ydt.R;

import java.util.ArrayList;
import java.util.List;

public class IntegerationAdapter extends BaseAdapter {

	private Context mContext; // 上下文
	private List<String> mList;
	private LayoutInflater mInflater;
	/**
	 * Zero-based index of today among the six rows; 0 means the first row is today.
	 */
	private int signDay =0 ;


	public IntegerationAdapter(Context context, List<String> tempList) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// An empty list is replaced by a new one, and a non-empty list is kept as given.
		if (tempList.size() == 0) {
			mList = new ArrayList<String>();
		} else {
			mList = tempList;
		}
	}


	public void setDay(int int_today_sign) {
		this.signDay = int_today_sign;
		notifyDataSetChanged();
	}

	public void setRefresh(List<String> tempList) {
		mList = tempList;
		notifyDataSetChanged();
	}

	// 重写方法
	@Override
	public int getCount() {
		// For example signDay 6 gives six rows, all below 6, so all are styled as signed with none
		// marked today; signDay 7 gives one row, position 0, also styled as signed.
		if (signDay>6) return 1;
		return 6;
	}

	@Override
	public Object getItem(int position) {
		// Read from mList, which getView never uses.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			//创建converView实例,并赋值
			convertView = mInflater.inflate(R.layout.item_integration, null);
			//新建并初始化holder
			holder = new Holder();

			//对holder赋值，将ListView中的item里面所有控件装载到holder中
			holder.score = (TextView) convertView.findViewById(R.id.item_3);
			holder.whitchDay = (TextView) convertView.findViewById(R.id.item_1);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			holder.isToday = (ImageView) convertView.findViewById(R.id.item4);
			holder.start = (ImageView) convertView.findViewById(R.id.item2_1);


			//将holder保存在convertView中
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		//将每一项中的item_1和item_3赋值
		if (position==0){
			// Positions 0 to 5 map to days one to six with bonuses of 10, 20, 30, 50, 70 and 100
			// points.
			holder.whitchDay.setText("第一天");
			holder.score.setText("积分+10");
		}else if(1==position){
			holder.whitchDay.setText("第二天");
			holder.score.setText("积分+20");
		}else if(2==position){
			holder.whitchDay.setText("第三天");
			holder.score.setText("积分+30");
		}else if(3==position){
			holder.whitchDay.setText("第四天");
			holder.score.setText("积分+50");
		}else if(4==position){
			holder.whitchDay.setText("第五天");
			holder.score.setText("积分+70");
		}else if(5==position){
			holder.whitchDay.setText("第六天");
			holder.score.setText("积分+100");
		}

		// Each branch resets the background, the text color and the today marker, so a recycled
		// row takes no styling from its last position. The day label is also rewritten above for
		// positions 0 to 5, so "今天" does not linger.
		if (position==signDay){
			holder.whitchDay.setText("今天");
			holder.start.setBackground(mContext.getResources().getDrawable(R.drawable.integration_havesign_srart));
			holder.score.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.layout.setBackground(mContext.getResources().getDrawable(R.drawable.integration_today));
			holder.isToday.setVisibility(View.VISIBLE);

		}else if(position<signDay){
			// Rows before today are shown as signed, in green; rows after it are shown in gray.
			holder.score.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.start.setBackground(mContext.getResources().getDrawable(R.drawable.integration_havesign_srart));
			holder.layout.setBackground(mContext.getResources().getDrawable(R.drawable.integration_havesign));
			holder.isToday.setVisibility(View.GONE);
		}else{
			holder.score.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.start.setBackground(mContext.getResources().getDrawable(R.drawable.integration_nosign_srart));
			holder.layout.setBackground(mContext.getResources().getDrawable(R.drawable.integration_nomal_bg));
			holder.isToday.setVisibility(View.GONE);
		}

		return convertView;
	}

	class Holder {
		private TextView whitchDay,score;
		private RelativeLayout layout;
		private ImageView isToday,start;
	}

}
