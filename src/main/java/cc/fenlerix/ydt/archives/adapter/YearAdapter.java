/*
 * Builds a three-level timeline from a list of YearEntity. The outer list shows one header per
 * year, and each year has exactly one child: a new CustomExpandableListView driven by the inner
 * MonthAdapter, whose groups are months and whose children are MonthInfos records. The nested list
 * measures its full height with every month expanded, so all records of a year show under its
 * header. A record click reports the year index held by MonthAdapter, plus the month and record
 * indexes, to the listener from setOnChildTreeViewClickListener, if one is set.
 */
package cc.fenlerix.ydt.archives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.CustomExpandableListView;
import cc.fenlerix.ydt.archives.entity.MonthEntity;
import cc.fenlerix.ydt.archives.entity.MonthInfos;
import cc.fenlerix.ydt.archives.entity.YearEntity;

import java.util.ArrayList;

/**
 * 健康档案时间轴：每年一组，组下是这一年各月的列表（嵌套的展开列表），月下是这个月的记录。
 * 点一条记录时告诉监听器它的年、月、条目下标
 */
public class YearAdapter extends BaseExpandableListAdapter {

    public interface OnChildTreeViewClickListener {
        void onClickPosition(int parentPosition, int groupPosition, int childPosition);
    }

    private final Context mContext;
    private final ArrayList<YearEntity> mYears;
    private OnChildTreeViewClickListener mListener;

    public YearAdapter(Context context, ArrayList<YearEntity> years) {
        mContext = context;
        mYears = years;
    }

    public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mYears.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per year: the whole month list is that child, so this returns 1 even for a
        // year with no months.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mYears.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because the only child is the year's month list.
        return mYears.get(groupPosition).getMonths();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(R.layout.item_timeline_year, convertView, parent, mContext.getString(R.string.timeline_year, mYears.get(groupPosition).getYear()));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new nested list and adapter are built on every call and convertView is never reused,
        // so the view always matches the current year index.
        CustomExpandableListView months = new CustomExpandableListView(mContext);
        months.setGroupIndicator(null);
        MonthAdapter adapter = new MonthAdapter(groupPosition);
        months.setAdapter(adapter);
        // Every month starts expanded so that its records show at once; the group indicator is
        // removed just above.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            months.expandGroup(i);
        }
        return months;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // False for the outer child; clicks are handled instead by each record row's own listener
        // inside the nested list.
        return false;
    }

    /**
     * Shared by the year and month headers, so both layouts must contain a TextView with id
     * timeline_text.
     */
    private View text(int layout, View convertView, ViewGroup parent, String text) {
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.timeline_text)).setText(text);
        return view;
    }

    /** 一年里的各月（组）和每月的记录（子项） */
    private class MonthAdapter extends BaseExpandableListAdapter {
        private final int yearPosition;
        private final ArrayList<MonthEntity> months;

        MonthAdapter(int yearPosition) {
            this.yearPosition = yearPosition;
            // Read once when the adapter is built; since the outer getChildView builds a new
            // adapter on each bind, later changes show up on the next bind.
            this.months = mYears.get(yearPosition).getMonths();
        }

        @Override
        public int getGroupCount() {
            return months.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Record count of the month; getChild and getChildView index the same data list.
            return months.get(groupPosition).getData().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return months.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return months.get(groupPosition).getData().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return text(R.layout.item_timeline_month, convertView, parent, mContext.getString(R.string.timeline_month, months.get(groupPosition).getMonth()));
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Unlike the outer adapter, this one reuses recycled rows, and the three texts and the
            // click listener are reset on every bind.
            View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_timeline_record, parent, false);
            MonthInfos info = months.get(groupPosition).getData().get(childPosition);
            ((TextView) view.findViewById(R.id.timeline_date)).setText(info.getDate());
            ((TextView) view.findViewById(R.id.timeline_template)).setText(info.getTemplateName());
            ((TextView) view.findViewById(R.id.timeline_title)).setText(info.getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener field is read at click time, so a listener set after the
                        // views were built still receives clicks.
                        mListener.onClickPosition(yearPosition, groupPosition, childPosition);
                    }
                }
            });
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // True, so record rows count as selectable in the nested list; the clicks themselves
            // come from each row's OnClickListener.
            return true;
        }
    }
}
