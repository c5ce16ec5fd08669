/*
 * Runs a forgotten-password flow against a backend, using JSON POSTs. The screen first loads a
 * captcha image; once the user enters an account and the captcha, it validates them, and the
 * server returns a key that every later step reuses. With that key it requests a verification
 * code, checks the code the user types, and finally submits the new password, closing the screen
 * on success. Each step's success handler reveals the next panel and wires its buttons, so the
 * steps can only run in that order. The captcha download and the validation post share one client
 * and cookie store, so cookies set by the captcha response go out with the validation request.
 */
package cc.fenlerix.ydt.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import cc.fenlerix.ydt.common.Matching;
import cc.fenlerix.ydt.common.MyKeywords;

import com.lidroid.xutils.http.HttpHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the bound views of every panel at once. Which step is active shows only in the visibility
 * of chongzhiLay01, chongzhiLay03 and chongzhiLay04, and the reset key lives in handler closures
 * rather than in a field.
 */
public class ChongzhipwdActivity extends AppCompatActivity {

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


    @Bind(R.id.chapwd02)
    EditText chapwd02;
    @Bind(R.id.chapwd03)
    EditText chapwd03;
    @Bind(R.id.btn_pwd_cancel)
    Button btnPwdCancel;
    @Bind(R.id.btn_pwd_sent)
    Button btnPwdSent;
    /**
     * Set to this activity in onCreate and used as the Context for clients, cookie stores and
     * toasts. It is null before onCreate, so no request method may run earlier.
     */
    Context mContext;
    @Bind(R.id.chongzhi_lay04)
    LinearLayout chongzhiLay04;

    @Bind(R.id.chongzhi_input_account)
    EditText chongzhiInputAccount;
    @Bind(R.id.chongzhi_input_autu)
    EditText chongzhiInputAutu;
    @Bind(R.id.img_chongzhi_auth)
    ImageView imgChongzhiAuth;
    @Bind(R.id.btn_sure_account)
    Button btnSureAccount;
    @Bind(R.id.chongzhi_lay01)
    LinearLayout chongzhiLay01;

    private HttpHandler handler;

    private Uri imgString = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yadato/", "code.jpg"));
    /**
     * The one client that downloadFile and surePhone both use. Both attach a cookie store to it,
     * so the cookie from the captcha download goes out with the account validation post. The other
     * requests create their own MyHttpClient.
     */
    MyHttpClient clientyz;
    /**
     * Receives the value of the first stored cookie after a captcha download; stays empty if none
     * arrived.
     */
    String cookies = "";
    @Bind(R.id.chongzhi_showphone)
    TextView chongzhiShowphone;
    @Bind(R.id.uc_chapwd_auth)
    EditText ucChapwdAuth;
    @Bind(R.id.btn_auth_cancel)
    Button btnAuthCancel;
    @Bind(R.id.btn_auth_sent)
    Button btnAuthSent;
    @Bind(R.id.chongzhi_lay03)
    LinearLayout chongzhiLay03;

    /**
     * The account stored under key account in the uc preferences, defaulting to an empty string;
     * used only to prefill the account box.
     */
    private String mAccount = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding requires every view id
        // to exist. mContext is then set before clientyz, which needs it.
        setContentView(R.layout.activity_chongzhi);
        ButterKnife.bind(this);
        mContext = this;
        clientyz = new MyHttpClient(mContext);

        centerText.setText(getString(R.string.forget_password));
        // The shared title bar uses its left arrow as a back button that finishes the activity,
        // and hides the right-hand text.
        rightText.setVisibility(View.GONE);
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On first use nothing is stored, so the field starts empty and the user must type an
        // account before the next button passes its check.
        mAccount = getSharedPreferences("uc", MODE_PRIVATE).getString("account", "");
        chongzhiInputAccount.setText(mAccount);
        initView();
    }

    /**
     * Shows the account-and-captcha panel, starts the captcha download and installs the next-step
     * check. The download result arrives later on its handler, so the image may appear after the
     * panel.
     */
    private void initView() {
        chongzhiLay01.setVisibility(View.VISIBLE);
        try {
            // Uses the same fixed query value as the tap-to-refresh in downloadFile. An exception
            // while setting up the request is printed, and the screen stays usable without an
            // image.
            downloadFile("http://api.backend.example/authc/captcha-image?_=1459321648230");
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnSureAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is checked before the captcha, so when both are empty only the
                // chang_pwd05 toast appears. A null getText counts as empty.
                if (chongzhiInputAccount.getText() != null && !"".equals(chongzhiInputAccount.getText().toString())) {
                    if (chongzhiInputAutu.getText() != null && !"".equals(chongzhiInputAutu.getText().toString())) {
                        // This is the only way past the first panel. Both strings are sent exactly
                        // as typed, without trimming, so a lone space passes the emptiness check.
                        surePhone(mContext, chongzhiInputAccount.getText().toString(), chongzhiInputAutu.getText().toString());
                    } else {
                        Toast.makeText(ChongzhipwdActivity.this, getString(R.string.chang_pwd06), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChongzhipwdActivity.this, getString(R.string.chang_pwd05), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    // 密码重置接口
    private void updatePwd(String key, String pwd) {
        // Last step: posts the key from validateMobile with the new password. The same value goes
        // out as both pwd and confirmPwd, because the two entries were already compared in
        // sumbit's handler.
        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("key", key);
            js.put("pwd", pwd);
            js.put("confirmPwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.post(mContext, "http://api.backend.example/findPwd/resetPwd",
                new StringEntity(js.toString(), "utf-8"),
                ContentType.APPLICATION_JSON.toString(),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Only a result of exactly success closes the screen; any other result
                            // falls through to the message join below.
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(mContext, getString(R.string.chongzhipwd), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                String message = "";
                                // Joins the messages array with no separator: entries ["a", "b"]
                                // give the toast text ab, and an empty array gives an empty toast.
                                // A missing result or messages key throws the JSONException
                                // handled below.
                                for (int i = 0; i < response.getJSONArray("messages").length(); i++) {
                                    message += response.getJSONArray("messages").get(i).toString();
                                }
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Shows the generic no_appserver toast. The password panel stays visible,
                        // so the user can press send again.
                        Toast.makeText(mContext, getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 下载单个文件
     *
     * @param url
     * @throws Exception
     */
    public void downloadFile(String url) throws Exception {
        // BinaryHttpResponseHandler matches the response Content-Type against these patterns and
        // routes any other type to onFailure. A captcha served with a different content type
        // therefore shows the failure toast instead of an image.
        String[] allowedContentTypes = new String[]{"application/octet-stream", "image/jpeg;charset=UTF-8"};
        MyHttpClient client = new MyHttpClient(mContext);
        // Attaching a cookie store before the get lets the library keep the cookie set by the
        // captcha response, for later use by surePhone on the same client.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
        clientyz.setCookieStore(myCookieStore);
        clientyz.get(url, new BinaryHttpResponseHandler(allowedContentTypes) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                String tempPath = Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";
                Log.e("binaryData:", "共下载了：" + binaryData.length);
                // decodeByteArray returns null for bytes that are not a decodable image;
                // setImageBitmap below then shows nothing.
                Bitmap bmp = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                File file = new File(tempPath);

                // A new PersistentCookieStore reads the cookies the library has persisted for this
                // context, so it sees the cookie just saved from the response.
                PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
                clientyz.setCookieStore(myCookieStore);
                // The image is shown and made tappable only when at least one cookie exists. With
                // none, the user is told to reopen the screen, and the image keeps its previous
                // content.
                if (myCookieStore.getCookies().size() > 0) {
                    cookies = myCookieStore.getCookies().get(0).getValue();
                    imgChongzhiAuth.setImageBitmap(bmp);
                    // Tapping the image repeats the whole download, replacing the bitmap and the
                    // cookie. The listener is reinstalled on each success, which replaces the
                    // previous one.
                    imgChongzhiAuth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                downloadFile("http://api.backend.example/authc/captcha-image?_=1459321648230");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Toast.makeText(mContext, "获取信息失败，请重新进入", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // Reuses the chang_pwd05 string that is also shown for an empty account. A network
                // error and a disallowed content type both land here.
                Toast.makeText(ChongzhipwdActivity.this, getString(R.string.chang_pwd05), Toast.LENGTH_SHORT).show();
            }
        });
    }


    // 发送验证码接口
    public void sentSms(final Context context, String phone) {
        // Posts the phone number as both v_mobilephone and v_accounts and only toasts the outcome;
        // no panel changes and no key is involved.
        MyHttpClient client = new MyHttpClient(context);
        JSONObject js = new JSONObject();
        try {
            js.put("v_mobilephone", phone);
            js.put("v_accounts", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.post(context, "http://api.backend.example/sms/SendverificationCode",
                new StringEntity(js.toString(), "utf-8"),
                ContentType.APPLICATION_JSON.toString(),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(context, getString(R.string.sent_sms), Toast.LENGTH_SHORT).show();
                            } else {
                                String message = "";
                                for (int i = 0; i < response.getJSONArray("messages").length(); i++) {
                                    message += response.getJSONArray("messages").get(i).toString();
                                }
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Toast.makeText(context, context.getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }


    /**
     * 修改密码 下一步
     *
     * @param phone
     */
    public void surePhone(final Context context, String phone, String auth) {
        // Step one: posts the account and captcha through clientyz, the client that fetched the
        // captcha, so its cookie travels with them. Success returns the key the remaining steps
        // need.
        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("account", phone);
            js.put("captcha", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The store is reattached on every call, so a captcha refreshed since the last attempt has
        // its cookie used.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
        clientyz.setCookieStore(myCookieStore);
        clientyz.post(context, "http://api.backend.example/findPwd/validateMobile",
                new StringEntity(js.toString(), "utf-8"),
                ContentType.APPLICATION_JSON.toString(),
                new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if ("success".equals(response.getString("result"))) {
                                // data holds the reset key. It is passed to getPhone and captured
                                // from there by the later button handlers; it is never stored in a
                                // field.
                                String key = response.get("data").toString();
                                getPhone(mContext, key);
                                // Hidden right after getPhone is called, without waiting for its
                                // reply. If sendCode does not succeed, neither panel is visible
                                // and only the toast remains.
                                chongzhiLay01.setVisibility(View.GONE);
                            } else {
                                String message = "";
                                for (int i = 0; i < response.getJSONArray("messages").length(); i++) {
                                    message += response.getJSONArray("messages").get(i).toString();
                                }
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Ends here when a success status comes with a body lacking result,
                            // data or messages. DEBUG builds put the exception text before
                            // error_56.
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(context, e.toString() + getString(R.string.error_56), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, getString(R.string.error_56), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Only DEBUG builds show error_57 for a failure with a JSON object body;
                        // otherwise only the base handler reacts.
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(context, context.getString(R.string.error_57), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The array-body and text-body failure overloads add nothing beyond the base
                    // handler.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                }
        );
    }

    /**
     * 发送验证码并显示手机号
     *
     * @param context
     * @param key
     */
    public void getPhone(final Context context, final String key) {
        // Step two: posts only the key. The reply's data is the phone number, shown after the
        // chongzhi_input_phone prefix.
        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.post(context, "http://api.backend.example/findPwd/sendCode",
                new StringEntity(js.toString(), "utf-8"),
                ContentType.APPLICATION_JSON.toString(),
                new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if ("success".equals(response.getString("result"))) {
                                String phone = response.get("data").toString();
                                // Reveals the code panel and wires its buttons here, inside the
                                // reply, so the send button always carries this key.
                                chongzhiLay03.setVisibility(View.VISIBLE);
                                chongzhiShowphone.setText(getString(R.string.chongzhi_input_phone) + phone);
                                btnAuthCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                btnAuthSent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An empty code is ignored without a message; the button
                                        // does nothing until text is entered.
                                        if (ucChapwdAuth.getText() != null && !"".equals(ucChapwdAuth.getText().toString())) {
                                            sumbit(key, ucChapwdAuth.getText().toString());
                                        }
                                    }
                                });
                            } else {
                                String message = "";
                                for (int i = 0; i < response.getJSONArray("messages").length(); i++) {
                                    message += response.getJSONArray("messages").get(i).toString();
                                }
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(context, e.toString() + getString(R.string.error_56), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, getString(R.string.error_56), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(context, context.getString(R.string.error_57), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    /**
     * 提交验证
     *
     * @param key
     * @param code
     */
    private void sumbit(final String key, String code) {
        // Step three: posts the key with the typed code. A success reply unlocks the password
        // panel, whose send button captures the same key for updatePwd.
        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("key", key);
            js.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.post(mContext, "http://api.backend.example/findPwd/goResetPwd",
                new StringEntity(js.toString(), "utf-8"),
                ContentType.APPLICATION_JSON.toString(),
                new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if ("success".equals(response.getString("result"))) {
                                // Hides both earlier panels explicitly, since chongzhiLay03 is
                                // still visible from getPhone.
                                chongzhiLay01.setVisibility(View.GONE);
                                chongzhiLay03.setVisibility(View.GONE);
                                chongzhiLay04.setVisibility(View.VISIBLE);
                                btnPwdCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                btnPwdSent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Checks run in this order: empty, equal, then
                                        // Matching.isPassword. Two empty boxes do nothing, abc
                                        // against abd shows chang_pwd03, and matching entries that
                                        // fail isPassword show chang_pwd04.
                                        if (chapwd03.getText() != null && !"".equals(chapwd03.getText().toString()) && chapwd02.getText() != null && !"".equals(chapwd02.getText().toString())) {
                                            if (chapwd03.getText().toString().equals(chapwd02.getText().toString())) {
                                                if (Matching.isPassword(chapwd03.getText().toString())) {
                                                    // chapwd02 is sent, but at this point it equals
                                                    // chapwd03, so either box gives the same password.
                                                    updatePwd(key, chapwd02.getText().toString());
                                                } else {
                                                    Toast.makeText(ChongzhipwdActivity.this, getString(R.string.chang_pwd04), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(ChongzhipwdActivity.this, getString(R.string.chang_pwd03), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Unlike the other steps, messages is read here with getString as
                                // a single value rather than joined entry by entry.
                                Toast.makeText(mContext, response.getString("messages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(mContext, e.toString() + getString(R.string.error_56), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, getString(R.string.error_56), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(mContext, getString(R.string.error_57), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }


    /**
     * 弹出login 提示
     *
     * @param account
     * @param pwd
     */
    public void showDialog(String account, TextView pwd) {
        // Builds and shows a dialog with the account and the current text of pwd; its confirm
        // button opens LoginActivity.
        View inflate = getLayoutInflater().inflate(R.layout.dialog_chongzhi, null);
        Dialog dialog = new AlertDialog.Builder(this).setView(inflate).create();
        dialog.show();

        TextView account_pwd = (TextView) inflate.findViewById(R.id.dialog_chongzhi_txt3);
        TextView view = (TextView) inflate.findViewById(R.id.dialog_chongzhi_txt2);
        // The password is read from the TextView when the dialog is built, so later edits to that
        // view do not appear in it.
        account_pwd.setText("您的登陆账号为 : " + account + "   密码为 : " + pwd.getText());
        inflate.findViewById(R.id.dialog_chongzhi_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts LoginActivity from this screen without putting the account or password in
                // the intent.
                startActivity(new Intent(ChongzhipwdActivity.this, LoginActivity.class));
            }
        });
    }
}
