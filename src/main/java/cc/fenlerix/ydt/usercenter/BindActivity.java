/*
 * Lets a logged-in user bind either a phone number or an email address, and onCreate picks the
 * mode from the "from" intent extra. In phone mode, every edit of the number checks its format and
 * asks the server whether the number is usable, and the answer is stored in isPhone. The code
 * button sends an SMS through sentSms, and the confirm button posts the number and code through
 * updatePhone. On success, updatePhone hands the number back with result code 6. In mail mode,
 * every edit asks checkEMAIL about the address, which sets emailChecked and isMail, and confirm
 * calls SendEmail. All requests are asynchronous and report back only through these flags, the
 * status labels and toasts, which the click handlers read to decide whether to go on.
 */
package cc.fenlerix.ydt.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.activity.LoginActivity;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.classes.MyTimeButton;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.Matching;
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
 * Each listener is registered once in onCreate, and only for the mode chosen there. The views of
 * the other mode are hidden and get no listeners.
 */
public class BindActivity extends AppCompatActivity {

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
    @Bind(R.id.edt_bind_phone)
    EditText edtBindPhone;
    @Bind(R.id.edt_bind_auth)
    EditText edtBindAuth;
    /**
     * onCreate and onDestroy pass their lifecycle calls on to this button. Its own onClick is
     * called only after an SMS request has been started.
     */
    @Bind(R.id.btn_bind_auth)
    MyTimeButton btnBindAuth;
    @Bind(R.id.lin_bind_phone)
    LinearLayout linBindPhone;
    @Bind(R.id.edt_bind_mail)
    EditText edtBindMail;
    @Bind(R.id.lin_bind_mail)
    LinearLayout linBindMail;
    @Bind(R.id.btn_bind_sure)
    Button btnBindSure;
    @Bind(R.id.btn_bind_mail)
    Button btnBindMail;
    @Bind(R.id.txt_bind_phone2)
    TextView txtBindPhone2;
    @Bind(R.id.txt_bind_email)
    TextView txtBindEmail;
    private String auth = "";
    private String phone = "";
    /**
     * Set to true when a code request is started, not when the server accepts it. Any edit of the
     * number sets it back to false, and phone-mode confirm refuses while it is false.
     */
    boolean codeSent = false;
    /**
     * Becomes true once checkEMAIL gets a parseable answer, whether or not the address passed.
     * Each edit resets it, and it stays false after a failed request.
     */
    boolean emailChecked = false;
    /**
     * True only after the server has approved the number currently in the field. The text watcher
     * clears it before each new check.
     */
    boolean isPhone = false;
    /**
     * Set by checkEMAIL from the server's answer. Mail-mode confirm calls SendEmail only while
     * this is true.
     */
    boolean isMail = false;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        // Must come before any use of the bound fields below, which stay null until this call.
        ButterKnife.bind(this);
        mContext = this;
        // Passes the saved state on so the button can restore whatever it keeps across recreation.
        btnBindAuth.onCreate(savedInstanceState);

        // Only the exact extra "phone" selects phone mode. Any other value, or a missing extra,
        // falls through to mail mode.
        if("phone".equals(getIntent().getStringExtra("from"))) {


            centerText.setText(getString(R.string.txt_phone));
            rightText.setVisibility(View.GONE);
            linBindMail.setVisibility(View.GONE);

            leftBack.setVisibility(View.VISIBLE);
            leftBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            btnBindAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks three things: the field has text, the local format check passes, and
                    // the last server check succeeded. Because checkPhone is asynchronous, a click
                    // that comes before its answer still finds isPhone false and shows the error
                    // toast.
                    if (edtBindPhone.getText() == null || !Matching.isPhone(edtBindPhone.getText().toString()) || !isPhone) {
                        Toast.makeText(BindActivity.this,getString(R.string.error_phone)+"或该手机号已存在",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The request runs in the background, and codeSent and the button's countdown
                    // start right away. Whether the request succeeds shows up only as a toast from
                    // sentSms.
                    sentSms(BindActivity.this,edtBindPhone.getText().toString());
                    codeSent = true;
                    phone = edtBindPhone.getText().toString();
                    btnBindAuth.onClick(v);

                }
            });

            edtBindPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // codeSent is cleared here and again in afterTextChanged, so any change to the
                    // number forces a new code request before confirm will proceed.
                    codeSent = false;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // a changed number invalidates any code already sent
                    codeSent = false;
                    // isPhone is cleared in both branches. A number that passed earlier therefore
                    // cannot stay approved while the new one is being checked or fails the format
                    // check.
                    if (Matching.isPhone(edtBindPhone.getText().toString())) {
                        isPhone = false;
                        checkPhone(edtBindPhone.getText().toString());
                    } else {
                        isPhone = false;
                        // Only this branch writes the label directly. When the format is valid,
                        // the label keeps its old text until checkPhone answers.
                        txtBindPhone2.setText("手机号格式不对");
                    }
                }
            });

            edtBindAuth.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            btnBindSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("phone".equals(getIntent().getStringExtra("from"))) {
                        // An empty code is not rejected here. It reaches updatePhone as an empty
                        // string.
                        if (edtBindAuth.getText() == null) {
                            return;
                        }

                        // codeSent is checked before isPhone, so a user who edited the number
                        // after requesting a code sees the phone_changed message first.
                        if (!codeSent) {
                            Toast.makeText(BindActivity.this, getString(R.string.phone_changed), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if(!isPhone) {
                            Toast.makeText(BindActivity.this, getString(R.string.phone_changed2), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The number is read again from the field, not from the phone field of
                        // this class. The codeSent check above makes sure the text has not changed
                        // since the code was requested.
                        updatePhone(edtBindPhone.getText().toString(),edtBindAuth.getText().toString());

                    }
                }
            });

        } else {

            centerText.setText(getString(R.string.txt_mail));
            rightText.setVisibility(View.GONE);
            linBindPhone.setVisibility(View.GONE);

            leftBack.setVisibility(View.VISIBLE);
            leftBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            btnBindSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: "abc" fails this format check and only shows the error toast. A
                    // well-formed address goes on to the flags. If emailChecked is true but isMail
                    // is false, the click does nothing, because the label already shows the
                    // server's rejection.
                    if (edtBindMail.getText() == null || !Matching.isEmail(edtBindMail.getText().toString())) {
                        Toast.makeText(BindActivity.this,getString(R.string.error_mail),Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(!emailChecked) {
                        Toast.makeText(mContext,"邮箱未通过验证",Toast.LENGTH_SHORT).show();
                    } else {
                        if(isMail) {
                            SendEmail(edtBindMail.getText().toString());
                        }
                    }

                }
            });

            btnBindMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            edtBindMail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The label is first set to the invalid-format text. For a well-formed
                    // address, the checkEMAIL answer then replaces it, so a malformed entry keeps
                    // the red message.
                    emailChecked = false;
                    txtBindEmail.setText("邮箱格式不正确");
                    txtBindEmail.setTextColor(getResources().getColor(R.color.red));
                    if(Matching.isEmail(edtBindMail.getText().toString())) {
                        checkEMAIL(edtBindMail.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * Sends a GET with the number appended to the path. A "result" of "success" approves the
     * number and turns the label green. Any other result shows the first entry of the "messages"
     * array in red.
     */
    private void checkPhone(final String s) {
        MyHttpClient client = new MyHttpClient(mContext);
        client.get(mContext, "http://app.userhub.example/register/vmu/"+s, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if("success".equals(response.getString("result"))) {
                        isPhone = true;
                        txtBindPhone2.setText("验证通过");
                        txtBindPhone2.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        isPhone = false;
                        txtBindPhone2.setText(response.getJSONArray("messages").get(0).toString());
                        txtBindPhone2.setTextColor(getResources().getColor(R.color.red));
                    }
                } catch (JSONException e) {
                    // In debug builds the exception text is put in front of the user-facing error
                    // message.
                    if(MyKeywords.DEBUG) {
                        Toast.makeText(mContext, e.toString() + getString(R.string.error_68), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext,getString(R.string.error_68), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure isPhone is left as it is. The text watcher has already set it to
                // false, so confirm stays blocked.
                super.onFailure(statusCode, headers, throwable, errorResponse);

                if(MyKeywords.DEBUG) {
                    Toast.makeText(mContext,getString(R.string.error_69),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a loading dialog and then posts the address. Each of the three callbacks cancels the
     * dialog before doing anything else. On success the activity closes without setting a result.
     */
    private void SendEmail(String email) {

        final Dialog dialog = Loading.createLoadingDialog(mContext, true, "正在发送···");
        dialog.show();

        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("email",email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        client.post(mContext, "http://app.userhub.example/email/validateEmail", new StringEntity(js.toString(),"utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.cancel();
                try {
                    if("success".equals(response.getString("result"))) {
                        Toast.makeText(BindActivity.this, getString(R.string.mail_sent), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Here "messages" is read as a plain string, while checkPhone reads it as
                        // an array and takes its first element.
                        Toast.makeText(mContext, response.getString("messages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if(MyKeywords.DEBUG) {
                        Toast.makeText(mContext, e.toString() + getString(R.string.error_47), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext,getString(R.string.error_47), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);

                if(MyKeywords.DEBUG) {
                    Toast.makeText(mContext,getString(R.string.error_48),Toast.LENGTH_SHORT).show();
                }
            }

            // This overload handles failures whose body is not JSON, so the dialog is also
            // dismissed for plain-text error responses.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if(MyKeywords.DEBUG) {
                    Toast.makeText(mContext,getString(R.string.error_48),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts a JSON body with the number and code under "mobilephone" and "code". The number is
     * final so the success callback can put it in the result intent.
     */
    private void updatePhone(final String phone,String code) {

        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("mobilephone",phone);
            js.put("code",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        client.post(mContext, "http://app.userhub.example/register_user/phoneBingDing", new StringEntity(js.toString(),"utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if("success".equals(response.getString("result"))) {
                        Toast.makeText(BindActivity.this, getString(R.string.bindphone), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(BindActivity.this, UcinfoActivity.class);
                        intent.putExtra("phone",phone);
                        // The caller gets result code 6 with the bound number under the "phone"
                        // extra. The activity then closes.
                        setResult(6,intent);
                        finish();
                    } else {
                        Toast.makeText(mContext, response.getString("messages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if(MyKeywords.DEBUG) {
                        Toast.makeText(mContext, e.toString() + getString(R.string.error_54), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext,getString(R.string.error_54), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                if(MyKeywords.DEBUG) {
                    Toast.makeText(mContext,getString(R.string.error_55),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Looks up the signed-in account in the local "ydtdb" database and sends the number with that
     * account to the SMS endpoint. Toasts and the HTTP client use the passed context, while the
     * response handler is built with mContext.
     */
    public void sentSms(final Context context,String phone) {
        FinalDb minrDb = FinalDb.create(mContext, "ydtdb", true);
        List<Mine> mines = minrDb.findAll(Mine.class);
        // Only the first stored Mine row is used. With no rows, no request is made, and the user
        // is sent to LoginActivity while this activity stays open.
        if (mines != null && mines.size() > 0) {
            MyHttpClient client = new MyHttpClient(context);
            JSONObject js = new JSONObject();
            try {
                js.put("v_mobilephone", phone);
                js.put("v_accounts", mines.get(0).getAccount());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            client.post(context, "http://app.userhub.example/sms/SendverificationCode", new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if ("success".equals(response.getString("result"))) {
                            Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(context, response.getString("messages"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(mContext, e.toString() + getString(R.string.error_49), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, getString(R.string.error_49), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(mContext, getString(R.string.error_50), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(mContext,getString(R.string.no_logining),Toast.LENGTH_SHORT).show();
            startActivity(new Intent(mContext,LoginActivity.class));
        }
    }

    /**
     * Posts the address to the existence endpoint. Either answer marks it as checked, but only
     * "success" sets isMail.
     */
    private void checkEMAIL(String s) {

        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("email",s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        client.post(mContext, "http://app.userhub.example/email/exist", new StringEntity(js.toString(),"utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if("success".equals(response.getString("result"))) {
                        isMail = true;
                        emailChecked = true;
                        txtBindEmail.setText("通过验证");
                        txtBindEmail.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        isMail = false;
                        // The address counts as checked even though it was rejected. Confirm then
                        // skips the "not verified" toast and silently does nothing, since isMail
                        // is false.
                        emailChecked = true;
                        txtBindEmail.setText("绑定其他账号");
                        txtBindEmail.setTextColor(getResources().getColor(R.color.red));
                    }
                } catch (JSONException e) {
                    if(MyKeywords.DEBUG) {
                        Toast.makeText(mContext, e.toString() + getString(R.string.error_49), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext,getString(R.string.error_49), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // After a failed request emailChecked stays false from the text watcher, so
                // confirm shows the "not verified" toast.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if(MyKeywords.DEBUG) {
                    Toast.makeText(mContext,getString(R.string.error_50),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the onCreate call to the button, after the activity's own teardown has run.
        btnBindAuth.onDestroy();
    }
}
