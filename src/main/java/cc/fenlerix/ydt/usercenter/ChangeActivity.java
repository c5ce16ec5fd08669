/*
 * Password change screen. onCreate binds the views, sets the title, and wires the back arrow and
 * the submit button. Submit checks the three fields in a fixed order and shows one toast for the
 * first rule that fails. Only when all rules pass does updatePwd read the locally stored user and
 * post the account, old password and new password as JSON. A "success" reply closes the screen.
 * The find-password and bind-phone links reach onClick through the view binder and open other
 * screens.
 */
package cc.fenlerix.ydt.usercenter;

import android.content.Context;
import android.content.Intent;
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
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.activity.LoginActivity;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Matching;
import cc.fenlerix.ydt.model.Mine;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *修改密码
 */
public class ChangeActivity extends AppCompatActivity {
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
    @Bind(R.id.chapwd01)
    EditText chapwd01;
    @Bind(R.id.chapwd02)
    EditText chapwd02;
    @Bind(R.id.chapwd03)
    EditText chapwd03;
    @Bind(R.id.btn_chapwd)
    Button btnChapwd;
    @Bind(R.id.find_password)
    TextView findPassword;
    @Bind(R.id.bind_phone)
    TextView bindPhone;

    /**
     * Set to this activity in onCreate and used as the Context for the database, the HTTP client
     * and toasts. It is null before onCreate runs.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        mContext = this;

        centerText.setText(getString(R.string.btn_uc_pwd2));
        rightText.setVisibility(View.GONE);

        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivity.this.finish();
            }
        });

        // chapwd01 holds the current password, chapwd02 the new one and chapwd03 the confirmation.
        // The checks run in this order: first two non-empty, confirmation non-empty, new differs
        // from current, confirmation equals new, then Matching.isPassword. Example: current
        // "abc123" and new "abc123" stop at the same-password toast, whatever the confirmation
        // holds.
        btnChapwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chapwd01.getText() != null &&
                        chapwd02.getText() != null &&
                        !"".equals(chapwd01.getText().toString()) &&
                        !"".equals(chapwd02.getText().toString())) {
                    if (chapwd03.getText() != null &&
                            !"".equals(chapwd03.getText().toString())) {
                        // The equality test is exact and case-sensitive, so "Abc123" against
                        // "abc123" passes on to the confirmation check.
                        if (chapwd01.getText().toString().equals(chapwd02.getText().toString())) {
                            Toast.makeText(ChangeActivity.this,"新密码不能和原密码一样",Toast.LENGTH_SHORT).show();
                        } else {
                            if (chapwd03.getText().toString().equals(chapwd02.getText().toString())) {
                                // At this point chapwd03 equals chapwd02, so the format rule
                                // checked here is effectively applied to the new password. A
                                // failure shows chang_pwd04 and sends nothing.
                                if (Matching.isPassword(chapwd03.getText().toString())) {
                                    updatePwd();
                                } else {
                                    Toast.makeText(ChangeActivity.this, getString(R.string.chang_pwd04), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(ChangeActivity.this, getString(R.string.chang_pwd03), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(ChangeActivity.this, getString(R.string.chang_pwd02), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangeActivity.this, getString(R.string.chang_pwd01), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The first Mine row in the local "ydtdb" database stands for the logged-in user. With no row,
     * it opens LoginActivity, shows the not-logged-in toast and returns before any request is
     * built.
     */
    private void updatePwd() {
        FinalDb db = FinalDb.create(mContext, "ydtdb", true);
        List<Mine> list = db.findAll(Mine.class);
        if (list != null && list.size() != 0) {
            Mine mine = list.get(0);
            mine.getMyid();
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
            Toast.makeText(mContext, getString(R.string.no_logining), Toast.LENGTH_SHORT).show();
            return;
        }

        MyHttpClient myHttpClient = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            // The account comes from the stored user. v_pwd is the current password from the first
            // field, and v_pwdNew is the confirmation from the third field.
            js.put("v_accounts", list.get(0).getAccount());
            js.put("v_pwd",chapwd01.getText().toString());
            js.put("v_pwdNew",chapwd03.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text encoded as UTF-8. The content type is the string form of
        // ContentType.APPLICATION_JSON.
        myHttpClient.post(mContext,
                "http://app.service.example/register_user/UpdatePassword",
                new StringEntity(js.toString(),"utf-8"),
                "" + ContentType.APPLICATION_JSON,
                new MyJsonHttpResponseHandler(mContext){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // Only a "success" result closes the screen. "failure" and any other
                            // value show the server's "message" text and leave the form open for
                            // another try. A missing "result" or "message" key throws, and that
                            // exception text is shown as a toast below.
                            if ("success".equals(response.getString("result"))){
                                Toast.makeText(mContext,"密码修改成功",Toast.LENGTH_SHORT).show();
                                finish();
                            }else if ("failure".equals(response.getString("result"))){
                                Toast.makeText(mContext, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(mContext, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext,e.toString(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Network and HTTP errors are left entirely to MyJsonHttpResponseHandler;
                        // this override adds nothing.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * find_password opens ChongzhipwdActivity. bind_phone opens BindActivity, passing "from" set
     * to "phone" as an extra. Any other id falls through the switch without an action.
     */
    @OnClick({R.id.find_password, R.id.bind_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_password:
                Intent intent = new Intent(ChangeActivity.this,ChongzhipwdActivity.class);
                startActivity(intent);
                break;
            case R.id.bind_phone:
                Intent intent1 = new Intent(ChangeActivity.this,BindActivity.class);
                intent1.putExtra("from","phone");
                startActivity(intent1);
                break;
        }
    }
}
