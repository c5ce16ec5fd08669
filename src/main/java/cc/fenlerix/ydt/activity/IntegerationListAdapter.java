/*
 * Lists point history entries, showing each one's origin, creation time and signed point change.
 * Rows are recycled through a Holder, and setRefresh swaps in a new list and redraws.
 */
package cc.fenlerix.ydt.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.model.IntegrationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IntegerationListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<IntegrationInfo> jifenList;
	private LayoutInflater mInflater;

	public IntegerationListAdapter(Context context, ArrayList<IntegrationInfo> jifenlist) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// An empty list is replaced by a new one, and a non-empty list is kept as given.
		if (jifenlist.size() == 0) {
			jifenList = new ArrayList<IntegrationInfo>();
		} else {
			jifenList = jifenlist;
		}
	}

	public void setRefresh(ArrayList<IntegrationInfo> tempList) {
		jifenList = tempList;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return jifenList.size();
	}

	@Override
	public Object getItem(int position) {
		return jifenList.get(position);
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
			convertView = mInflater.inflate(R.layout.item_integration_type, null);
			//新建并初始化holder
			holder = new Holder();
			//对holder赋值，将ListView中的item里面所有控件装载到holder中
				holder.title = (TextView) convertView.findViewById(R.id.item1);
				holder.createTime = (TextView) convertView.findViewById(R.id.item2);
				holder.score = (TextView) convertView.findViewById(R.id.item3);
			//将holder保存在convertView中
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		//将每一项中的item1、item2和item3赋值
		holder.title.setText(jifenList.get(position).getOrigin());
		holder.createTime.setText(jifenList.get(position).getCreatedTime());
		// Type 1 is shown as a gain and type 2 as a loss: type 2 with a change of 30 shows "-30".
		// Any other type leaves the score text untouched.
		if (1==jifenList.get(position).getPointType()){
			holder.score.setText("+"+jifenList.get(position).getPointChange());
		}else if(2==jifenList.get(position).getPointType()){
			holder.score.setText("-"+jifenList.get(position).getPointChange());
		}

		return convertView;
	}
	class Holder {
		private TextView title,createTime,score;
	}

	private String getData(long data){
		Date date = new Date(data);
		//HH 24小时hh 12小时制
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String dateStr = sdf.format(date);
		System.out.println(dateStr);
		return dateStr;
	}
}
