/*
 * Shows a confirmation screen for signing in to the desktop client from the phone. The token
 * arrives as the intent's pclogin extra, and tapping the confirm button posts it as JSON to a
 * login endpoint. onCreate binds the views, sets up the title bar and both buttons, and stores
 * mContext, which pcLogin and its response handler then use for the client, toasts and string
 * lookups. A success result shows a toast and closes the screen; any other result shows the
 * server's messages text.
 */
package cc.fenlerix.ydt.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class SurePCActivity extends AppCompatActivity{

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
    @Bind(R.id.surepc_btn)
    Button surepcBtn;
    @Bind(R.id.surepc_btn2)
    Button surepcBtn2;


    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the fields up in it.
        setContentView(R.layout.activity_sure_pc);
        ButterKnife.bind(this);

        rightText.setVisibility(View.GONE);
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        centerText.setText("登陆PC端万医健康");
        mContext = SurePCActivity.this;

        surepcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read fresh on each tap and must be present and non-empty; otherwise
                // no request is made and only the error toast appears.
                if(getIntent()!=null&&getIntent().getStringExtra("pclogin")!=null&&!"".equals(getIntent().getStringExtra("pclogin"))){
                    pcLogin(getIntent().getStringExtra("pclogin"));
                }else {
                    Toast.makeText(mContext, getString(R.string.error_53), Toast.LENGTH_SHORT).show();
                }
            }
        });

        surepcBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    public void pcLogin(String pclogin){

        MyHttpClient client=new MyHttpClient(mContext);
        JSONObject js=new JSONObject();
        try {
            // The request body is a single-key object, so a token abc gives {"qrToken":"abc"}; the
            // catch is there because put declares JSONException.
            js.put("qrToken",pclogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as UTF-8 JSON, and the text form of the content type is passed as the
        // Content-Type value.
        client.post(mContext, "http://api-host.example/qrlogin/login", new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        //回调成功

                        try {
                            // Only an exact result of success closes the screen. If the result or
                            // messages key is missing, a JSONException is thrown and caught below,
                            // and the user then sees no toast.
                            if("success".equals(response.getString("result"))){
                                Toast.makeText(mContext, "PC端"+getString(R.string.pclogin), Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                Toast.makeText(mContext, response.getString("messages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Failures are left to the parent handler, and this screen adds no toast
                        // of its own.
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                    }
                }
        );
    }

}
