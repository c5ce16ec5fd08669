/*
 * Phone service plugin for the Rong IM chat input panel. It shows its own icon and title, and a
 * tap opens the doctor details screen for the doctor ID saved under doctorId in the server_doctor
 * preferences, tagged with the action phone. When no ID is stored the tap does nothing.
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
 * 电话服务
 */
public class PhoneServerProvider extends InputProvider.ExtendProvider {
    /**
     * The RongContext passed in at construction, used by onPluginClick for preferences and the
     * intent.
     */
    public Context mContext;

    /**
     * 构造函数。
     *
     * @param context 应用上下文。
     */
    public PhoneServerProvider(RongContext context) {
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
        Drawable drawable = res.getDrawable(R.drawable.rc_ic_phoneserver);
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
        // The empty String created first is replaced at once by the phone_server resource text.
        String titles = new String();
        titles = context.getString(R.string.phone_server);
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
        // An empty ID, the default when the key is missing, skips the launch.
        if (!"".equals(serverDoctorID)) {
            //跳入医生信息页
            Intent intent = new Intent(mContext, DoctorDeailsActivity.class);
            intent.putExtra("action", "phone");
            intent.putExtra("id", serverDoctorID);
            startActivityForResult(intent, 0);
        }

    }
}
