/*
 * Feeds a list of doctors grouped by first sort letter, each row showing portrait, name and a
 * letter header on the first row of its group. getView reuses rows through a Holder kept in the
 * view's tag and uses getSectionForPosition with getPositionForSection to decide whether the
 * header shows. Clicking a row opens a RongIM private chat with that doctor's id.
 */
package cc.fenlerix.ydt.archives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.model.BeanDoctor;

import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.util.TextUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 列表适配器
 */
public class AdapterDoctor extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局

    private ArrayList<BeanDoctor> doctors = null;


    /**
     * The given list is kept by reference, even when empty, so later
     * changes the caller makes to it show up here.
     */
    public AdapterDoctor(Context context, ArrayList<BeanDoctor> doctor) {
        mContext = context;

        mInflater = LayoutInflater.from(mContext);
        doctors = doctor;

    }

    /**
     * The new list is kept by reference like the constructor's, and notifyDataSetChanged makes the
     * list call getView again for visible rows.
     */
    public void setRefresh(ArrayList<BeanDoctor> doctors) {
        this.doctors = doctors;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the same doctor can get a different id after
        // setRefresh reorders the list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder viewHolder;
        // Only a fresh row is inflated and looked up; a recycled row reuses the Holder stored in
        // its tag, so every value set below must be set on both paths.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.user_list_item, null);
            viewHolder = new Holder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.txt_user_name);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.txt_catalog);
            viewHolder.tvInfo = (TextView) view.findViewById(R.id.txt_user_list_info);
            viewHolder.imuser_head = (CircleImageView) view.findViewById(R.id.user_head);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_group);
            viewHolder.num = (TextView) view.findViewById(R.id.newfriend_unread);
            viewHolder.newlist_info_doc = (ImageView)view.findViewById(R.id.newlist_info_doc);
            viewHolder.num.setVisibility(View.GONE);  //红点
           //成员编辑模式
            viewHolder.checkBox.setVisibility(View.GONE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }

        // The section is the first sort letter's char code; for sort letters "zhang" it is 'Z',
        // 90, and the header shows only when this row is the first index whose letter is also 'Z'.
        int section = getSectionForPosition(position);

        // 每组的第一项显示首字母
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(doctors.get(position).getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(doctors.get(position).getPortraitUri())){
            Picasso.with(mContext).load(doctors.get(position).getPortraitUri()).into(viewHolder.imuser_head);
        } else {
            // Cancelling any pending load stops a request started for a recycled row from later
            // replacing the default image.
            Picasso.with(mContext).cancelRequest(viewHolder.imuser_head);
            viewHolder.imuser_head.setImageResource(R.drawable.head_default);
        }
        viewHolder.tvName.setText(doctors.get(position).getRealName());  //显示名称
        // The listener is reset on every bind so a recycled row opens the chat for its current
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.getInstance().startPrivateChat(mContext,""+doctors.get(position).getId(),"title");

            }
        });

        return view;
    }


    class Holder {
        private TextView tvLetter;//名字的首字母
        TextView tvName;
        TextView tvInfo;
        CircleImageView imuser_head;
        TextView num;
        ImageView newlist_info_doc;
        CheckBox checkBox;

    }



    /**
     * Scans from the start, so calling it once per row costs one pass over the list each time;
     * returns -1 when no doctor's upper-cased first letter matches. The int section is compared
     * with the char directly.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = doctors.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Uses the upper-cased first sort letter. Sort letters must be non-empty, or
     * charAt(0) throws.
     */
    public int getSectionForPosition(int position) {
        return doctors.get(position).getSortLetters().toUpperCase().charAt(0);
    }

}
