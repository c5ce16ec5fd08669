/*
 * Shows the user's sign-in streak and available points, both taken from the launching intent, and
 * lets the user sign in for the day with one button press. onCreate binds the views, builds the
 * adapter and click handler in initView, then fills the screen in getData. That order matters
 * because getData writes into the adapter. Pressing the button calls signIn, which sends a GET
 * request behind a loading dialog and closes the activity when the server reports success.
 */
package cc.fenlerix.ydt.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.view.NumberTextView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIntegration extends AppCompatActivity {

    @Bind(R.id.sign_day)
    GridView signDay;
    @Bind(R.id.integration_available)
    TextView integrationAvailable;
    @Bind(R.id.integration_ok)
    Button integrationOk;
    @Bind(R.id.integration_layout)
    LinearLayout integrationLayout;
    @Bind(R.id.integration_txt)
    NumberTextView integrationTxt;
    @Bind(R.id.more_six)
    RelativeLayout moreSix;

    /**
     * Streak length parsed from the intent; stays 0 when the extra is absent or empty.
     */
    int signDays = 0;
    int point = 0;
    private IntegerationAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_integration);
        ButterKnife.bind(this);
        initView();
        getData();
    }

    private void getData() {
        if(getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // The streak arrives as a string under the key singDay; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            if(!TextUtils.isEmpty(bundle.getString("singDay"))) {
                signDays = Integer.parseInt(bundle.getString("singDay"));
                integrationTxt.setXSizeText("继续加油，您已经连续签到" + signDays + "天", Color.parseColor("#FF0000"), 2.0F);
                mAdapter.setDay(signDays);
                // Streaks longer than six days swap the day grid for the moreSix layout. For
                // example, "8" gives 8 > 6, so the grid is hidden, while "6" keeps the grid
                // visible.
                if(signDays>6) {
                    moreSix.setVisibility(View.VISIBLE);
                    signDay.setVisibility(View.GONE);
                } else {
                    moreSix.setVisibility(View.GONE);
                    signDay.setVisibility(View.VISIBLE);
                }
            }
            // Bundle.getInt returns 0 for a missing key, so a missing or zero point count both
            // show 0 and leave the point field unchanged.
            if(bundle.getInt("point") != 0) {
                point = bundle.getInt("point");
                integrationAvailable.setText("可用积分：" + point);
            } else {
                integrationAvailable.setText("可用积分：0");
            }
        }
    }

    private void signIn() {
        // Both callbacks cancel this dialog before doing anything else.
        final Dialog loading = Loading.createLoadingDialog(this,true,"正在签到");
        loading.show();
        MyHttpClient client = new MyHttpClient(this);
        client.get("http://app.points-service.example/point/sign", new MyJsonHttpResponseHandler(this){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if(MyKeywords.DEBUG) {
                    Toast.makeText(UserIntegration.this,"签到失败",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    // A success result closes the screen; any other result shows the first entry
                    // of the messages array. A missing result or messages key raises
                    // JSONException, which is handled below with a generic toast, plus the
                    // exception text when MyKeywords.DEBUG is set.
                    if ("success".equals(response.getString("result"))) {
                        Toast.makeText(UserIntegration.this, "恭喜，签到成功！", Toast.LENGTH_SHORT).show();
                        UserIntegration.this.finish();
                    } else {
                        Toast.makeText(UserIntegration.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(UserIntegration.this, "签到异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UserIntegration.this, "签到异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initView() {
        // The adapter starts with an empty list and must exist before getData calls setDay on it.
        mAdapter = new IntegerationAdapter(UserIntegration.this, new ArrayList<String>());
        signDay.setAdapter(mAdapter);
        integrationOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }
}
