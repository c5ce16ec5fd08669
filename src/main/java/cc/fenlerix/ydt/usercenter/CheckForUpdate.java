/*
 * Shows the installed version and lets the user start an update check. onCreate binds the views,
 * hides the right header text and sets the title. It wires the back arrow and the update button,
 * then fills in the version label. The check itself lives entirely in UpdateManager.
 */
package cc.fenlerix.ydt.usercenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.update.UpdateManager;

/**
 * 检查更新
 */
public class CheckForUpdate extends AppCompatActivity {
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.update_show_version)
    TextView updateShowVersion;
    @Bind(R.id.update_btn_update)
    Button updateBtnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_for_update);
        ButterKnife.bind(this);

        rightText.setVisibility(View.GONE);
        centerText.setText(getString(R.string.update));

        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckForUpdate.this.finish();
            }
        });

        updateBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh UpdateManager is built on each tap, so this screen carries no update
                // state from one tap to the next.
                UpdateManager updateManager = new UpdateManager(CheckForUpdate.this);
                updateManager.checkUpdate();
            }
        });

        // The label is a fixed prefix followed by the version name, for example ending in
        // "v1.2.0". If the lookup fails, the label ends at "v".
        updateShowVersion.setText("当前版本 v" + getVersionCode(this));
    }

    /**
     * Returns the versionName string, not the integer versionCode, of the package with the fixed
     * name given here. It returns an empty string when PackageManager cannot find that package.
     */
    private String getVersionCode(Context ctx) {
        String versionCode = "";
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("cc.fenlerix.ydt", 0);
            versionCode = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
