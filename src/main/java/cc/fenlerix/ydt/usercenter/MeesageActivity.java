/*
 * Feedback screen where the right-hand header text acts as the send button. Non-empty text is
 * passed to sumbit. sumbit needs a stored user, posts the user id and the text as JSON, and closes
 * the screen on a "success" reply. Errors are shown as toasts, with extra detail only when
 * MyKeywords.DEBUG is set.
 */
package cc.fenlerix.ydt.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.Mine;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言反馈
 */
public class MeesageActivity extends AppCompatActivity {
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
    @Bind(R.id.message_edt_01)
    EditText messageEdt01;

    /**
     * Assigned to this activity in onCreate and used for the database, the HTTP client and toasts;
     * null before that.
     */
    Context mContext;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meesage);
        ButterKnife.bind(this);
        mContext = this;

        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeesageActivity.this.finish();
            }
        });

        centerText.setText(getString(R.string.message));
        rightText.setText(getString(R.string.sent));
        // The value 12 is interpreted in scaled pixels, the default unit of setTextSize(float).
        rightText.setTextSize(12);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty box is rejected. Text made of spaces alone is still sent.
                if (messageEdt01.getText() != null &&
                        !"".equals(messageEdt01.getText().toString())) {
                    sumbit(messageEdt01.getText().toString());
                } else {
                    Toast.makeText(MeesageActivity.this, getString(R.string.message_03), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Treats the first Mine row in "ydtdb" as the current user. With no row, it shows the
     * not-logged-in toast and returns without opening any other screen. The body carries "userId"
     * from getMyid and "view" holding the feedback text.
     */
    public void sumbit(String view) {
        FinalDb dbs = FinalDb.create(mContext, "ydtdb", true);
        List<Mine> list = dbs.findAll(Mine.class);
        if (list == null || list.size() == 0) {
            Toast.makeText(mContext, getString(R.string.no_logining), Toast.LENGTH_SHORT).show();
            return;
        }

        MyHttpClient myHttpClient = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("userId", list.get(0).getMyid());
            js.put("view", view);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        myHttpClient.post(mContext,
                "http://app.service.example/feedback/feedback",
                new StringEntity(js.toString(), "utf-8"),
                "" + ContentType.APPLICATION_JSON,
                new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // Any result other than "success" shows the server's "messages" value.
                            // If that key is absent, getString throws and the catch below shows
                            // error_51.
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(mContext, getString(R.string.sumbit_success), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(mContext, response.getString("messages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Debug builds prepend the exception text to the error_51 message;
                            // release builds show error_51 alone.
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(mContext, e.toString() + getString(R.string.error_51), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, getString(R.string.error_51), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // The handler's own failure handling runs first. The extra error_52 toast
                        // appears only in debug builds.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(mContext, getString(R.string.error_52), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }


}
