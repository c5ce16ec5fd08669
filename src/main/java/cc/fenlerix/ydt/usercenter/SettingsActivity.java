/*
 * Shows the settings screen with a title bar whose right-hand text is hidden. onCreate binds the
 * views first, because they are used immediately afterwards. It also opens the private "ydt"
 * preferences and an editor on them.
 */
package cc.fenlerix.ydt.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

/**
 * 系统设置
 */
public class SettingsActivity extends AppCompatActivity {
    @Bind(R.id.left_back)ImageView leftBack;
    @Bind(R.id.center_text)TextView centerText;
    @Bind(R.id.right_text)TextView rightText;
    @Bind(R.id.right_btn)Button rightBtn;
    @Bind(R.id.right_img)ImageView rightImg;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private Context mContext;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        mContext = this;
        // The preferences and editor are kept in fields for use beyond onCreate. Nothing is
        // written here.
        sp = this.getSharedPreferences("ydt", Context.MODE_PRIVATE);
        ed = sp.edit();
        centerText.setText(getString(R.string.uc_txt12));
        rightText.setVisibility(View.GONE);
    }
}
