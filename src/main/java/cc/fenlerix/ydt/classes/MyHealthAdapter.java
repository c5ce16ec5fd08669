package cc.fenlerix.ydt.classes;

import android.widget.BaseAdapter;

/**
 * 健康档案列表的适配器类型：ActivityPatientsArchivesPreview 只在列表的适配器是它时才按全部条目
 * 重算列表高度（getCount、getView）。具体的条目由子类给出
 */
public abstract class MyHealthAdapter extends BaseAdapter {
}
