/*
 * Extension plugin for the Rong IM chat input panel that offers outpatient booking. It supplies an
 * icon and a title for the panel. On a tap it reads the saved service doctor ID from the
 * server_doctor preferences and opens the doctor details screen for it, and nothing opens when no
 * doctor ID has been stored.
 */
package cc.fenlerix.ydt.classes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.order.DoctorDeailsActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 门诊服务
 * 门诊预约：立即预约。医生信息+门诊预约
 */
public class OutpaintServerProvider extends InputProvider.ExtendProvider {
    /**
     * Holds the RongContext given to the constructor; onPluginClick uses it to read preferences
     * and build the intent.
     */
    public Context mContext;

    /**
     * 构造函数。
     *
     * @param context 应用上下文。
     */
    public OutpaintServerProvider(RongContext context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 获取 Plugin 展示的图标，使用工程中的图片文件。
     *
     * @param context 应用上下文。
     * @return Plugin 展示的图标
     */
    @Override
    public Drawable obtainPluginDrawable(Context context) {
        Resources res = context.getResources();
        Drawable drawable = res.getDrawable(R.drawable.rc_ic_outserver);
        return drawable;
    }

    /**
     * 获取 Plugin 展示的标题。
     *
     * @param context 应用上下文。
     * @return Plugin 展示的标题。
     */
    @Override
    public CharSequence obtainPluginTitle(Context context) {
        String titles = new String();
        titles = context.getString(R.string.out_server);
        return titles;
    }

    /**
     * 展开 Plugin 后，点击此 Plugin 后触发的回掉。
     *
     * @param view 所属的 view。
     */
    @Override
    public void onPluginClick(View view) {
        SharedPreferences spShared = mContext.getSharedPreferences("server_doctor", Context.MODE_PRIVATE);
        SharedPreferences.Editor edShared = spShared.edit();
        //读取服务医生ID
        String serverDoctorID = spShared.getString("doctorId", "");
        // An empty string, the default when doctorId is missing, means no doctor is saved, so the
        // tap does nothing.
        if (!"".equals(serverDoctorID)) {
            // Differs from the phone plugin only in this action value and in the icon and title
            // resources.
            Intent intent = new Intent(mContext, DoctorDeailsActivity.class);
            //用于判断是从哪里进入该页面
            intent.putExtra("action", "menzhen");
            //医生ID
            intent.putExtra("id", serverDoctorID);
            // Request code 0 is used by both plugins, so a result handler cannot tell them apart
            // by code alone.
            startActivityForResult(intent, 0);
        }
    }
}
