/*
 * Shows one grid cell per SelectPermission, with a portrait, a name and a checkbox. The checkbox
 * mirrors the wrapper's isAuthorized flag and writes ticks back into the same wrapper objects,
 * which ActivityPermission reads when saving.
 */
package cc.fenlerix.ydt.archives;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.CircleImageView;

import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;

public class AdapterPermission extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Same object as the activity's permissionEntityList unless the constructor received an empty
     * list.
     */
    ArrayList<ActivityPermission.SelectPermission> mPermissionEntities;

    /**
     * An empty list is replaced by one owned here; the activity's select-all later hands its own
     * list back through setRefresh.
     */
    public AdapterPermission(Context context, ArrayList<ActivityPermission.SelectPermission> permissionEntities) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        if (permissionEntities.size() == 0) {
            mPermissionEntities = new ArrayList<ActivityPermission.SelectPermission>();
        } else {
            mPermissionEntities = permissionEntities;
        }
    }

    /**
     * Called by select-all after every flag is set; it points the adapter at the given list and
     * redraws every visible checkbox from the flags.
     */
    public void setRefresh(ArrayList<ActivityPermission.SelectPermission> permissionEntities) {
        mPermissionEntities = permissionEntities;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPermissionEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mPermissionEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_doctor_permission, null);
            holder = new Holder();
            holder.permission = (CheckBox) convertView.findViewById(R.id.doctor_permission);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.doctor_head);
            holder.name = (TextView) convertView.findViewById(R.id.doctor_name);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        // A null or empty path skips the Picasso load, so the cell keeps whatever image it already
        // shows.
        if (!TextUtils.isEmpty(mPermissionEntities.get(position).permissionEntity.getImgPath())) {
            Picasso.with(mContext).load(mPermissionEntities.get(position).permissionEntity.getImgPath()).into(holder.headImage);
        }
        holder.name.setText(mPermissionEntities.get(position).permissionEntity.getRealName());

        // detach the recycled view's listener so it does not write to its previous item
        holder.permission.setOnCheckedChangeListener(null);
        // The box is restored from the wrapper, so a row whose server flag was "1" starts ticked.
        if (mPermissionEntities.get(position).isAuthorized) {
            holder.permission.setChecked(true);
        } else {
            holder.permission.setChecked(false);
        }
        // The listener captures this position, so ticks on the cell change only the wrapper it now
        // shows.
        holder.permission.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mPermissionEntities.get(position).isAuthorized = true;
                } else {
                    mPermissionEntities.get(position).isAuthorized = false;
                }
            }
        });

        return convertView;
    }

    class Holder {
        private CheckBox permission;
        private CircleImageView headImage;
        private TextView name;
    }

}
