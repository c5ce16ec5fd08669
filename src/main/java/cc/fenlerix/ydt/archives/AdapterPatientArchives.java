/*
 * Feeds a list view with one row per patient treatment record. Each row shows a portrait loaded
 * with Picasso, the patient's name, the template name, the record title and the treatment time,
 * plus a "view all" link that opens ActivityPatientsArchivesPreview for that record. Rows are
 * recycled through a Holder kept in each view's tag.
 */
package cc.fenlerix.ydt.archives;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.fenlerix.ydt.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者诊疗记录适配器
 *
 */
public class AdapterPatientArchives extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Rows are read from this list by position; it is the caller's list unless the caller passed
     * an empty one.
     */
    private List<BeanPatientArchives> mPatientList;
    private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类

    /**
     * An empty input list is replaced by a new ArrayList owned by the adapter, so items added
     * later to the caller's list do not show until setRefresh passes a list in; a null list throws
     * at size().
     */
    public AdapterPatientArchives(Context context,
                                  List<BeanPatientArchives> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        if (list.size() == 0) {
            mPatientList = new ArrayList<BeanPatientArchives>();
        } else {
            mPatientList = list;
        }

        // 配置图片加载及显示选项,还有一些配置，请查阅官方文档
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .delayBeforeLoading(1000).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(80))// 设置成圆角图片
                .displayer(new FadeInBitmapDisplayer(1000))// 设置动画时间
                .build();
    }

    /**
     * Replaces the backing list by reference and redraws, so later changes to tempList appear on
     * the next notify.
     */
    public void setRefresh(List<BeanPatientArchives> tempList) {
        mPatientList = tempList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPatientList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPatientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a fresh row is inflated and has its child views looked up; recycled rows reuse the
        // Holder from their tag.
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.item_patient_archives_h,null);
            holder = new Holder();
            holder.head = (ImageView) convertView
                    .findViewById(R.id.head_image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.archivesTitle = (TextView) convertView.findViewById(R.id.archives_title);
            holder.archivesContent = (TextView) convertView.findViewById(R.id.archives_content);
            holder.createTime = (TextView) convertView.findViewById(R.id.archives_create_time);
            holder.selectAll = (TextView) convertView.findViewById(R.id.archives_select_all);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Picasso cancels any earlier load aimed at the same ImageView, so a recycled row does not
        // end up with the previous record's portrait.
        Picasso.with(mContext).load(mPatientList.get(position).getImgPath()).into(holder.head);
        holder.name.setText(mPatientList.get(position).getRealName());
        holder.archivesTitle.setText(mPatientList.get(position).getTemplateName());
        holder.archivesContent.setText(mPatientList.get(position).getTitle());
        holder.createTime.setText("提交时间：" + mPatientList.get(position).getTreatmentTime());
        holder.selectAll.setText("查看全部");
        // A new listener is set on every bind so the captured position matches the record the row
        // currently shows.
        holder.selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ActivityPatientsArchivesPreview.class);
                // patientUserId and id both carry getId(); the record id and portrait path are
                // sent alongside them.
                intent.putExtra("patientUserId", mPatientList.get(position).getId());
                intent.putExtra("headImage", mPatientList.get(position).getImgPath());
                intent.putExtra("recordId", mPatientList.get(position).getRecordId());
                intent.putExtra("id", mPatientList.get(position).getId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class Holder {
        private ImageView head;
        private TextView name;
        private TextView archivesTitle;
        private TextView archivesContent;
        private TextView createTime;
        private TextView selectAll;
    }
}
