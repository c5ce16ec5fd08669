/*
 * Registration screen that creates either a personal account or a doctor account from one form. A
 * spinner picks the account type. A text watcher asks the server whether the phone number already
 * exists, and that answer can block the register button. A second button requests an SMS code. On
 * submit, the inputs are checked in a fixed order. A personal account is posted straight away. A
 * doctor account first uploads images chained one after another, then posts a profile built from
 * the "rigisterdoc" preferences. Either success opens LoginActivity with the credentials and
 * closes this screen.
 */
package cc.fenlerix.ydt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.classes.MyTimeButton;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.Matching;
import cc.fenlerix.ydt.common.MyKeywords;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {

    /**
     * Set to this activity in onCreate. It is used as the context for toasts, dialogs and every
     * HTTP client built here.
     */
    private Context mContext;

    @Bind(R.id.reg_spinner)
    Spinner regSpinner;
    @Bind(R.id.reg_person_phone)
    EditText regPersonPhone;
    @Bind(R.id.reg_person_auth)
    EditText regPersonAuth;
    @Bind(R.id.reg_person_getauth)
    MyTimeButton regPersonGetauth;
    @Bind(R.id.reg_person_password1)
    EditText regPersonPassword1;
    @Bind(R.id.reg_person_password2)
    EditText regPersonPassword2;
    @Bind(R.id.reg_person_lin)
    LinearLayout regPersonLin;
    @Bind(R.id.reg_check_remember)
    CheckBox regCheckRemember;
    @Bind(R.id.reg_btn)
    Button regBtn;
    @Bind(R.id.reg_doc_lin)
    LinearLayout regDocLin;
    @Bind(R.id.reg_person_doctor)
    TextView regPersonDoctor;
    @Bind(R.id.reg_xieyi)
    TextView regXieyi;
    @Bind(R.id.sure_phone_isexist)
    TextView surePhoneIsexist;
    String[] urls;
    private int pos = 0;

    String account = "";
    /**
     * phone and auth are copied from the form during the submit checks. They are read again later
     * by the upload callback that starts the doctor request, so they must be set before the upload
     * chain begins.
     */
    String phone = "";
    String auth = "";
    String auth_get = "";
    String password = "";

    /**
     * Set only in onActivityResult, from the "finish" flag in the preferences. A doctor submit is
     * refused with a toast while it is false.
     */
    boolean isFinish = false;
    /**
     * Follows the spinner: false for index 0 (doctor), true for index 1 (personal). The submit
     * handler uses it to choose register or the upload chain.
     */
    boolean isPerson = true;
    /**
     * img receives the storage URI of the head image (upload tag 0). img2 to img5 receive the URIs
     * for the qualification images doc1 to doc4 (tags 1 to 4). registerDoctor reads all five after
     * the chain has finished.
     */
    String img = "";
    String img2 = "";
    String img3 = "";
    String img4 = "";
    String img5 = "";

    /**
     * Preferences file "rigisterdoc". It holds the doctor form values, the image paths (doc1 to
     * doc4, head) and the "finish" flag. ed is the editor that clears this file after a doctor
     * registration succeeds.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    /**
     * Progress dialog for the doctor path only. The submit handler creates it, and the upload and
     * registerDoctor callbacks cancel it.
     */
    Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Passes the saved state to the code button after binding. onDestroy makes the matching
        // regPersonGetauth.onDestroy call.
        regPersonGetauth.onCreate(savedInstanceState);// 初始化控件
        mContext = this;
        // The same file name is opened again in onActivityResult, so both places see the same
        // values.
        sp = getSharedPreferences("rigisterdoc", MODE_PRIVATE);
        ed = sp.edit();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing for the page named "注册". onPause ends it with the same name, so
        // the two calls stay paired across each resume/pause cycle.
        MobclickAgent.onPageStart("注册");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "注册");
        MobclickAgent.onPause(this);

    }

    /**
     * Fills the type spinner and attaches every listener on the screen. It must run after
     * ButterKnife.bind, because it uses the bound fields directly.
     */
    private void initView() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                mContext, R.layout.simple_spinner_item);

        // The order matters: onItemSelected treats index 0 as the doctor entry and every other
        // index as personal.
        String[] level = {"医生", "个人"};

        for (int i = 0; i < level.length; i++) {
            adapter.add(level[i]);

        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regSpinner.setAdapter(adapter);
        regSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                // For the doctor entry, this shows the row that opens the doctor details screen;
                // for personal, it hides that row.
                if (position == 0) {
                    regDocLin.setVisibility(View.VISIBLE);
                    isPerson = false;
                } else {
                    regDocLin.setVisibility(View.GONE);
                    isPerson = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 点击进入医生注册
        regDocLin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1 is the only code onActivityResult acts on, and there it rereads
                // the "finish" flag.
                startActivityForResult(new Intent(RegisterActivity.this, RegDoctorActivity.class), 1);
            }
        });
        // 获取验证码
        regPersonGetauth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone field must be non-empty and match Matching.isPhone before any code is
                // requested; otherwise a toast explains which check failed.
                if (TextUtils.isEmpty(regPersonPhone.getText())) {
                    Toast.makeText(mContext,
                            getString(R.string.no_phone),
                            Toast.LENGTH_SHORT).show();
                } else if (!Matching.isPhone(regPersonPhone.getText().toString())) {
                    Toast.makeText(mContext,
                            getString(R.string.error_phone),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The SMS request is sent first, then the same click is handed to the code
                    // button's own onClick.
                    sentSms(mContext, regPersonPhone.getText().toString());
                    regPersonGetauth.onClick(v);


                }
            }
        });

        regXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog content is inflated before the builder uses it, so the WebView can be
                // found in it after show().
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_webview, null);
                new AlertDialog.Builder(mContext).setTitle("示例平台服务协议")
                        .setView(view)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling unticks the agreement box. The submit check at
                                // regCheckRemember refuses to register while the box is unticked.
                                dialog.cancel();
                                regCheckRemember.setChecked(false);
                            }
                        })
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Agreeing ticks the box, which satisfies the agreement check on
                                // submit.
                                regCheckRemember.setChecked(true);

                            }
                        }).show();
                WebView webView = (WebView) view.findViewById(R.id.dialog_webviews);
                webView.loadUrl("http://www.health-portal.example/views/front/footer-link/fwxy-app.html");
                webView.getSettings().setSupportZoom(true);

            }
        });

        //检测手机号码是否已存在
        regPersonPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, but only sends a request once the text passes the phone
                // pattern. Partial numbers therefore leave phoneIsExist at its last value.
                if (Matching.isPhone(regPersonPhone.getText().toString())) {
                    checkPhoneIsExist(regPersonPhone.getText().toString());
                }
            }
        });


        // 注册
        regBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the last check reported an existing number, the click does nothing and shows
                // no toast. The message shown by the check in surePhoneIsexist stays as the only
                // feedback.
                if (!phoneIsExist) {
                    if (TextUtils.isEmpty(regPersonPhone.getText())) {
                        Toast.makeText(mContext,
                                getString(R.string.no_phone),
                                Toast.LENGTH_SHORT).show();
                    } else if (!Matching.isPhone(regPersonPhone.getText().toString())) {
                        Toast.makeText(mContext,
                                getString(R.string.error_phone),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The checks run in order: phone present, phone valid, code present, both
                        // passwords present, passwords equal, password valid, agreement ticked.
                        // Each failure shows its own toast and stops. Values are copied into
                        // fields as each check passes.
                        phone = regPersonPhone.getText().toString();
                        if (TextUtils.isEmpty(regPersonAuth.getText())) {
                            Toast.makeText(mContext,
                                    getString(R.string.no_auth),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            auth = regPersonAuth.getText().toString();
                            // Both password fields must be filled before they are compared.
                            if (TextUtils.isEmpty(regPersonPassword1.getText())
                                    || TextUtils.isEmpty(regPersonPassword2
                                    .getText())) {
                                Toast.makeText(mContext,
                                        getString(R.string.no_password),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (!regPersonPassword1.getText()
                                        .toString()
                                        .equals(regPersonPassword2
                                                .getText()
                                                .toString())) {
                                    Toast.makeText(
                                            mContext,
                                            getString(R.string.no_password2),

                                            Toast.LENGTH_SHORT).show();
                                } else if (!Matching.isPassword(regPersonPassword1.getText().toString())) {
                                    // Reached only when both entries are equal;
                                    // Matching.isPassword then checks the format of the first
                                    // entry.
                                    Toast.makeText(
                                            mContext,
                                            getString(R.string.no_password3),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // Stored after it passes; the requests below read the password
                                    // straight from the field again.
                                    password = regPersonPassword1.getText()
                                            .toString();

                                    if (!regCheckRemember.isChecked()) {
                                        Toast.makeText(mContext,
                                                getString(R.string.no_agree),
                                                Toast.LENGTH_SHORT).show();

                                    } else {
                                        if (regPersonAuth.getText() != null) {
                                            if (isPerson) {
                                                // For a personal account, the phone number is sent
                                                // as both the account name and the mobile number.
                                                register(RegisterActivity.this, phone, regPersonPassword1.getText().toString(), phone, auth);
                                            } else {

                                                // A doctor submit needs the details screen to have
                                                // set the "finish" flag; until then, only a toast
                                                // appears.
                                                if (!isFinish) {
                                                    Toast.makeText(mContext, getString(R.string.no_doctor), Toast.LENGTH_SHORT).show();

                                                } else {
                                                    // The chain starts at the first non-empty path among
                                                    // doc1 to doc4, with the tag equal to that index.
                                                    // Example: doc1 is empty and doc2 is set, so the
                                                    // first upload uses tag 2. Its callback then moves
                                                    // on to doc3, doc4 and finally the head image.
                                                    if (!"".equals(sp.getString("doc1", ""))) {
                                                        uploadPhoto(mContext, "doctor_qualificationimg", sp.getString("doc1", ""), 1);
                                                    } else if (!"".equals(sp.getString("doc2", ""))) {
                                                        uploadPhoto(mContext, "doctor_qualificationimg", sp.getString("doc2", ""), 2);
                                                    } else if (!"".equals(sp.getString("doc3", ""))) {
                                                        uploadPhoto(mContext, "doctor_qualificationimg", sp.getString("doc3", ""), 3);
                                                    } else if (!"".equals(sp.getString("doc4", ""))) {
                                                        uploadPhoto(mContext, "doctor_qualificationimg", sp.getString("doc4", ""), 4);
                                                    }
                                                    // The dialog is assigned right after the first
                                                    // upload is started. The upload callbacks cancel
                                                    // this field, so it has to exist before any response
                                                    // is handled.
                                                    loading = Loading.createLoadingDialog(mContext, true, "正在注册");
                                                    loading.show();


                                                }

                                            }
                                        } else {
                                            Toast.makeText(mContext,
                                                    getString(R.string.no_auth),
                                                    Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Set by checkPhoneIsExist from the server answer and read by the register button. It starts
     * false, so a submit is allowed before any check has answered.
     */
    boolean phoneIsExist=false;
    //检测手机号码是否已存在
    public void checkPhoneIsExist(String mPhone){
        MyHttpClient client = new MyHttpClient(mContext);
        // GET request with the phone number appended to the path.
        client.get(mContext, "http://api.clinic-app.example/register/vmu/" + mPhone, new MyJsonHttpResponseHandler(mContext) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {

                try {
                    // A "failure" result means the number is already registered: the first server
                    // message is shown under the field and submits are blocked. "success" clears
                    // the message and the flag. Any other result leaves both unchanged.
                    if ("failure".equals(response.getString("result"))) {
                        //手机号已存在
                        surePhoneIsexist.setText(response.getJSONArray("messages").get(0).toString());
                        phoneIsExist=true;
                    }else if("success".equals(response.getString("result"))){
                        surePhoneIsexist.setText("");
                        phoneIsExist=false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A failed request changes nothing, so the flag keeps whatever the previous check set.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {

            }

        });


    }


    /**
     * Asks the server to send a verification code to the given number. Result messages are shown
     * as toasts on the supplied context.
     */
    public void sentSms(final Context context, String v_mobilephone) {

        // Uses a plain AsyncHttpClient rather than MyHttpClient, so whatever MyHttpClient adds
        // does not apply to this request.
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject js = new JSONObject();
        try {
            // The number is sent both as the mobile number and as the account name, matching how
            // register uses the phone as the account.
            js.put("v_mobilephone", v_mobilephone);
            js.put("v_accounts", v_mobilephone);
        } catch (JSONException e1) {

            e1.printStackTrace();
        }
        client.post(context, "http://api.clinic-app.example/sms/SendverificationCode", new StringEntity(
                        js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON),
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        try {
                            // Only a "success" result gets the sent message; otherwise the
                            // server's "messages" value is shown as text.
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(context,
                                        getString(R.string.sent_sms),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context,
                                        response.getString("messages"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    // This failure variant receives a text body; the user sees a generic server
                    // error toast.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        Toast.makeText(
                                context,
                                context.getString(R.string.no_appserver),
                                Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * Uploads one image file and, on success, starts the next upload; the tag selects both the
     * endpoint and the next step. Tags 1 to 4 store URIs in img2 to img5 and go on to the next
     * non-empty doc path. When none is left, they upload the head image with tag 0. Tag 0 stores
     * img and calls registerDoctor, so the requests run strictly one after another.
     */
    public void uploadPhoto(final Context context, String key, String path, final int tag) {
        MyHttpClient client = new MyHttpClient(mContext);
        client.addHeader("ContentType", "multipart/form-data");
        RequestParams params = new RequestParams();
        try {
            params.put(key, new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String url = "http://api.clinic-app.example/doctor_qualificationimg/uploads";
        // Tag 0 goes to the head image endpoint; all other tags go to the qualification image
        // endpoint.
        if (tag == 0) {
            url = "http://api.clinic-app.example/headimg/uploads";
        }
        client.post(url, params, new MyJsonHttpResponseHandler(mContext) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {

                try {
                    if ("success".equals(response.getString("result"))) {
                        // The final step of the chain: the doctor request starts only after the
                        // head image has a URI.
                        if (tag == 0) {
                            img = response.getJSONArray("data").getJSONObject(0).getString("storageURI");
                            registerDoctor(RegisterActivity.this, phone, regPersonPassword1.getText().toString(), phone, auth);
                        } else if (1 == tag) {
                            img2 = response.getJSONArray("data").getJSONObject(0).getString("storageURI");
                            if (!"".equals(sp.getString("doc2", ""))) {
                                uploadPhoto(mContext, "doctor_qualificationimg", sp.getString("doc2", ""), 2);
                            } else if (!"".equals(sp.getString("doc3", ""))) {
                                uploadPhoto(mContext, "doctor_qualificationimg", sp.getString("doc3", ""), 3);
                            } else if (!"".equals(sp.getString("doc4", ""))) {
                                uploadPhoto(mContext, "doctor_qualificationimg", sp.getString("doc4", ""), 4);
                            } else {
                                uploadPhoto(mContext, "headimg", sp.getString("head", ""), 0);
                            }
                        } else if (2 == tag) {
                            img3 = response.getJSONArray("data").getJSONObject(0).getString("storageURI");
                            if (!"".equals(sp.getString("doc3", ""))) {
                                uploadPhoto(mContext, "doctor_qualificationimg", sp.getString("doc3", ""), 3);
                            } else if (!"".equals(sp.getString("doc4", ""))) {
                                uploadPhoto(mContext, "doctor_qualificationimg", sp.getString("doc4", ""), 4);
                            } else {
                                uploadPhoto(mContext, "headimg", sp.getString("head", ""), 0);
                            }
                        } else if (3 == tag) {
                            img4 = response.getJSONArray("data").getJSONObject(0).getString("storageURI");
                            if (!"".equals(sp.getString("doc4", ""))) {
                                uploadPhoto(mContext, "doctor_qualificationimg", sp.getString("doc4", ""), 4);
                            } else {
                                uploadPhoto(mContext, "headimg", sp.getString("head", ""), 0);
                            }
                        } else if (4 == tag) {
                            img5 = response.getJSONArray("data").getJSONObject(0).getString("storageURI");
                            uploadPhoto(mContext, "headimg", sp.getString("head", ""), 0);
                        }
                    } else {
                        // Any non-success result stops the chain, closes the dialog and shows the
                        // first server message.
                        loading.cancel();
                        Toast.makeText(context,
                                response.getJSONArray("messages").getString(0),
                                Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // A malformed response also stops the chain. The exception text is appended to
                    // the toast only when MyKeywords.DEBUG is set.
                    loading.cancel();
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(mContext,
                                getString(R.string.error_35) + e.toString(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext,
                                getString(R.string.error_35),
                                Toast.LENGTH_SHORT).show();
                    }

                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {

                // Both failure variants close the dialog and stop the chain; the toast appears
                // only in debug mode.
                loading.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(context,
                            getString(R.string.error_36),
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(context,
                            getString(R.string.error_36),
                            Toast.LENGTH_SHORT).show();
                }
            }


        });

    }

    /**
     * Posts a personal registration as JSON. On success it opens LoginActivity with the account
     * and password and finishes this screen; otherwise it shows the server message.
     */
    public void register(final Context context, final String v_accounts,
                         final String v_pwd, String v_mobilephone, String v_vericode) {
        // This local dialog hides the loading field, so the personal path neither creates nor
        // cancels the doctor dialog.
        final Dialog loading = Loading.createLoadingDialog(context, true, getString(R.string.registering));
        loading.show();
        MyHttpClient client = new MyHttpClient(mContext);
        // Timeout in milliseconds, so 50 seconds.
        client.setTimeout(50000);
        JSONObject js = new JSONObject();
        try {
            js.put("v_accounts", v_accounts);
            js.put("v_pwd", v_pwd);
            js.put("v_mobilephone", v_mobilephone);
            js.put("v_vericode", v_vericode);
            // The user type is sent as "1"; registerDoctor sends the same value.
            js.put("v_usertype", "1");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        client.post(context, "https://api.clinic-app.example/register/user", new StringEntity(
                        js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON),
                new MyJsonHttpResponseHandler(mContext) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        loading.cancel();
                        try {
                            if ("success".equals(response.getString("result"))) {
                                loading.cancel();
                                Toast.makeText(context, context.getString(R.string.register_success), Toast.LENGTH_SHORT).show();

                                // The "from" extra marks the login screen as opened from
                                // registration, and the account and password travel with it.
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("from", "reg");
                                intent.putExtra("account", v_accounts);
                                intent.putExtra("pwd", v_pwd);
                                startActivity(intent);
                                finish();
                            } else {
                                loading.cancel();
                                Toast.makeText(context,
                                        response.getString("messages"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            loading.cancel();
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(mContext, getString(R.string.error_31) + e.toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, getString(R.string.error_31), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);

                        if (MyKeywords.DEBUG) {
                            Toast.makeText(context, context.getString(R.string.error_32), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(context, context.getString(R.string.error_32), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /**
     * Builds the doctor profile from the fields set by the upload chain and from the "rigisterdoc"
     * preferences, then posts it. Success clears those preferences, opens LoginActivity and
     * finishes this screen. It expects the loading field to hold the dialog created at submit,
     * because every callback cancels it.
     */
    public void registerDoctor(final Context context, final String v_accounts, final String v_pwd,
                               String v_mobilephone, String v_vericode) {
        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        client.setTimeout(50000);
        try {
            js.put("v_accounts", v_accounts);
            js.put("v_pwd", v_pwd);
            js.put("v_mobilephone", v_mobilephone);
            js.put("v_vericode", v_vericode);
            js.put("v_imgPath", img);// 医生头像
            js.put("v_Identification", sp.getString("v_Identification", ""));// 工作证号码
            js.put("v_realname", sp.getString("txtRegDocShowName", ""));// 真实姓名
            js.put("v_doctortitle",
                    sp.getString("txtRegDocShowBus", ""));// 职称
            js.put("v_maintreat", sp.getString("txtRegDocShowZhuzhi", "")); // 主治
            js.put("v_address", sp.getString("txtRegDocShowWeizhi", ""));// 工作地址
            js.put("v_doctorcompany", sp.getString("txtRegDocShowCompany", ""));// 公司机构
            js.put("v_familyroom", sp.getString("txtRegDocShowKeshi", ""));// 科室
            js.put("v_certificatesnumber", sp.getString("txtRegDocShowCode", ""));// 资格证书号码
            // Joins the non-empty qualification URIs with commas. Example: img2 "a", img3 "", img4
            // "c", img5 "" gives "a,c".
            String imgs = "";
            if (!"".equals(img2)) {
                imgs += img2;
            }
            if (!"".equals(img3)) {
                imgs += ("," + img3);
            }
            if (!"".equals(img4)) {
                imgs += ("," + img4);
            }
            if (!"".equals(img5)) {
                imgs += ("," + img5);

            }
            js.put("v_certificatesscanImg", imgs);// 相关证件图片url列表 //执业证书扫描件地址（用逗号隔开）

            // Each service is sent as a pair: a boolean that is true when the stored price text is
            // non-empty, plus that text itself.
            js.put("v_telephone", !"".equals(sp.getString("phone", "")));
            js.put("v_telephonecost", sp.getString("phone", ""));

            js.put("v_outpatientdepartment",
                    !"".equals(sp.getString("sub", "")));
            js.put("v_outpatientdepartmentcost", sp.getString("sub", ""));

            js.put("v_changeexamine",
                    !"".equals(sp.getString("grading", "")));
            js.put("v_changeexaminecost", sp.getString("grading", ""));

            js.put("v_changeexamine", false);
            js.put("v_changeexaminecost", "");

            js.put("v_experienceInteractive",
                    !"".equals(sp.getString("test", "")));
            js.put("v_experienceInteractivecost", sp.getString("test", ""));

            // Region ids and names fall back to "11" when the preferences have no value.
            js.put("v_provinceid",
                    sp.getString("shengId", "11"));
            js.put("v_cityid",
                    sp.getString("shiId", "11"));
            js.put("v_countyid",
                    sp.getString("quId", "11"));
            js.put("v_provincename",
                    sp.getString("shengName", "11"));
            js.put("v_cityname",
                    sp.getString("shiName", "11"));
            js.put("v_countyname",
                    sp.getString("quName", "11"));
            js.put("v_birthdate", sp.getString("birth", "") + " 00:00:00");// 出生日期
            // 格式必须
            // 如：1970-1-1
            // 00:00:00
            // 加上
            // 0时0分0秒
            js.put("v_gender", sp.getString("sex", ""));// 性别
            js.put("v_hospitalgrade", sp.getString("v_hospitalgrade", ""));// 所属医院等级
            js.put("v_occupationcategory", sp.getString("sp4", ""));
            js.put("v_occupationrange", sp.getString("sp5", ""));
            js.put("v_RecommendedId", sp.getString("v_RecommendedId", ""));
            js.put("v_lat", sp.getString("v_lat", ""));
            js.put("v_lng", sp.getString("v_lng", ""));
            js.put("v_usertype", "1");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        client.post(context, "https://api.clinic-app.example/register/doctor", new StringEntity(
                        js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON),
                new MyJsonHttpResponseHandler(mContext) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        // Closes the dialog created at submit, whatever the result.
                        loading.cancel();
                        try {
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(
                                        context,
                                        context.getString(R.string.register_success),
                                        Toast.LENGTH_SHORT).show();
                                // Wipes the whole preferences file, including the image paths and
                                // the "finish" flag. The next doctor registration therefore starts
                                // with no stored data.
                                ed.clear();
                                ed.commit();

                                // 注册成功跳到登录界面
                                Intent intent = new Intent(context,
                                        LoginActivity.class);
                                intent.putExtra("from", "reg");
                                intent.putExtra("account", v_accounts);
                                intent.putExtra("pwd", v_pwd);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(context,
                                        response.getString("messages"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {

                            if (MyKeywords.DEBUG) {
                                Toast.makeText(mContext,
                                        getString(R.string.error_33)
                                                + e.toString(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext,
                                        getString(R.string.error_33),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);

                        if (MyKeywords.DEBUG) {
                            Toast.makeText(context,
                                    getString(R.string.error_34),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(context,
                                    getString(R.string.error_34),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the onCreate call on the same button.
        regPersonGetauth.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the doctor details screen (request code 1) is handled. The result
        // code and data are ignored; the outcome is read from the preferences instead.
        if (1 == requestCode) {
            SharedPreferences sp = getSharedPreferences("rigisterdoc", MODE_PRIVATE);
            // "1" marks the doctor details as complete; a missing value falls back to "0". The
            // label and isFinish are updated both ways, so returning without completing clears an
            // earlier completion.
            if ("1".equals(sp.getString("finish", "0"))) {
                regPersonDoctor.setText(getString(R.string.reg_doc2));
                isFinish = true;
            } else {
                regPersonDoctor.setText(getString(R.string.reg_doc));
                isFinish = false;
            }

        }
    }
}
