/*
 * Shows and edits the signed-in user's profile. It requires a stored Mine row, loads the profile
 * from the server into the rows, and lets dialogs, the date picker and other screens change the
 * rows locally; nothing is sent until save() posts the whole form. For doctors, a second request
 * fills the doctor row, and a read-edit-post cycle on the aptitude data refreshes that row
 * afterwards. The imgPath and placeIds fields carry the server-side avatar address and the place
 * id string between the loads, the upload, the place picker and save(). Every network callback
 * runs on the activity and writes straight into the bound views.
 */
package cc.fenlerix.ydt.usercenter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.activity.LoginActivity;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.common.YdtUrl;
import cc.fenlerix.ydt.model.Mine;

import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：头像、昵称、性别、生日（年龄）、QQ、微信、邮箱、手机、地区、地址，右上角保存；
 * 账号一行打开系统设置，密码一行打开修改密码，邮箱和手机到 BindActivity 绑定。
 * 医生另有一行医生资料（v2/doctor/show），点开可改资质（v2/doctor/aptitude、doctorAptUpdate）。
 */
public class UcinfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell results apart; the phone and place results
     * are also checked against result codes 6 and 7.
     */
    private static final int REQ_HEAD = 2;
    private static final int REQ_BIND_PHONE = 6;
    private static final int REQ_PLACE = 7;

    /**
     * The view fields below are injected by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @Bind(R.id.txt_uc_doctor)
    TextView txtUcDoctor;
    @Bind(R.id.rel_ucinfo_doctor)
    RelativeLayout relUcinfoDoctor;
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
    @Bind(R.id.img_ucinfo_head)
    CircleImageView imgUcinfoHead;
    @Bind(R.id.rel_ucinfo_head)
    RelativeLayout relUcinfoHead;
    @Bind(R.id.txt_uc_accountsetting)
    TextView txtUcAccountsetting;
    @Bind(R.id.rel_ucinfo_accountsetting)
    RelativeLayout relUcinfoAccountsetting;
    @Bind(R.id.rel_ucinfo_pwdsetting)
    RelativeLayout relUcinfoPwdsetting;
    @Bind(R.id.txt_rel_ucinfo_name)
    TextView txtRelUcinfoName;
    @Bind(R.id.rel_ucinfo_name)
    RelativeLayout relUcinfoName;
    @Bind(R.id.txt_rel_ucinfo_sex_woman)
    TextView txtRelUcinfoSexWoman;
    @Bind(R.id.uc_check_woman)
    CheckBox ucCheckWoman;
    @Bind(R.id.txt_rel_ucinfo_sex_man)
    TextView txtRelUcinfoSexMan;
    @Bind(R.id.uc_check_man)
    CheckBox ucCheckMan;
    @Bind(R.id.rel_ucinfo_sex)
    RelativeLayout relUcinfoSex;
    @Bind(R.id.txt_rel_ucinfo_age)
    TextView txtRelUcinfoAge;
    @Bind(R.id.rel_ucinfo_age)
    RelativeLayout relUcinfoAge;
    @Bind(R.id.txt_rel_ucinfo_brithday)
    TextView txtRelUcinfoBrithday;
    @Bind(R.id.rel_ucinfo_brithday)
    RelativeLayout relUcinfoBrithday;
    @Bind(R.id.btn__ucinfo_qq)
    Button btnUcinfoQq;
    @Bind(R.id.txt_rel_ucinfo_qq)
    TextView txtRelUcinfoQq;
    @Bind(R.id.rel_ucinfo_qq)
    RelativeLayout relUcinfoQq;
    @Bind(R.id.btn__ucinfo_weixin)
    Button btnUcinfoWeixin;
    @Bind(R.id.txt_rel_ucinfo_wexin)
    TextView txtRelUcinfoWexin;
    @Bind(R.id.rel_ucinfo_wexin)
    RelativeLayout relUcinfoWexin;
    @Bind(R.id.btn__ucinfo_mail)
    Button btnUcinfoMail;
    @Bind(R.id.txt_rel_ucinfo_mail)
    TextView txtRelUcinfoMail;
    @Bind(R.id.rel_ucinfo_mail)
    RelativeLayout relUcinfoMail;
    @Bind(R.id.btn__ucinfo_phone)
    Button btnUcinfoPhone;
    @Bind(R.id.txt_rel_ucinfo_phone)
    TextView txtRelUcinfoPhone;
    @Bind(R.id.rel_ucinfo_phone)
    RelativeLayout relUcinfoPhone;
    @Bind(R.id.txt_rel_ucinfo_place)
    TextView txtRelUcinfoPlace;
    @Bind(R.id.rel_ucinfo_place)
    RelativeLayout relUcinfoPlace;
    @Bind(R.id.txt_rel_ucinfo_address)
    TextView txtRelUcinfoAddress;
    @Bind(R.id.rel_ucinfo_address)
    RelativeLayout relUcinfoAddress;
    @Bind(R.id.txt_rel_ucinfo_nick)
    TextView txtRelUcinfoNick;
    @Bind(R.id.rel_ucinfo_nick)
    RelativeLayout relUcinfoNick;

    private Context mContext;
    /**
     * The first Mine row from the local FinalDb store; set once in onCreate and written back after
     * a successful save.
     */
    private Mine mine;
    /** 头像地址（上传后的）、地区的省市区 id "省-市-区" */
    private String imgPath = "";
    /**
     * Replaced by the server value in getUserInfo or by the "ids" extra from PlaceActivity, and
     * sent unchanged as v_placeIds on save.
     */
    private String placeIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucinfo);
        ButterKnife.bind(this);
        mContext = this;
        // Only the first Mine row is used; an empty table means no one is signed in.
        List<Mine> mines = FinalDb.create(this, "ydtdb", true).findAll(Mine.class);
        if (mines == null || mines.size() == 0) {
            Toast.makeText(this, getString(R.string.no_logining), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            // The return matters: without it initView and the requests would run with mine still
            // null.
            finish();
            return;
        }
        mine = mines.get(0);
        // Listeners are set before the requests start, so rows are clickable while the data is
        // still loading.
        initView();
        getUserInfo();
        // Only doctors get the doctor row and its extra request; for others the row stays hidden
        // even though it still has a click listener.
        if (1 == mine.getDoctor()) {
            relUcinfoDoctor.setVisibility(View.VISIBLE);
            getDoctorShow();
        } else {
            relUcinfoDoctor.setVisibility(View.GONE);
        }
    }

    private void initView() {
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(this);
        centerText.setText(getString(R.string.uc_info));
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.hr_save));
        rightText.setTextSize(12);
        rightText.setOnClickListener(this);
        // All these views share this activity as their listener, and onClick dispatches on the
        // view id; a clickable view left out of this array does nothing.
        View[] rows = {relUcinfoHead, relUcinfoAccountsetting, relUcinfoPwdsetting, relUcinfoBrithday, relUcinfoQq,
                btnUcinfoQq, relUcinfoWexin, btnUcinfoWeixin, relUcinfoMail, btnUcinfoMail, relUcinfoPhone, btnUcinfoPhone,
                relUcinfoPlace, relUcinfoAddress, relUcinfoNick, relUcinfoDoctor, txtRelUcinfoSexMan, txtRelUcinfoSexWoman};
        for (View row : rows) {
            row.setOnClickListener(this);
        }
        // The two checkboxes act as a radio pair: checking one clears the other, but unchecking
        // one leaves the other alone, so both can end up unchecked and save() then sends an empty
        // sex value.
        ucCheckMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    ucCheckWoman.setChecked(false);
                }
            }
        });
        ucCheckWoman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    ucCheckMan.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.right_text:
                save();
                break;
            case R.id.rel_ucinfo_head:
                // Any app that handles image content may answer; onActivityResult turns the
                // returned Uri into a file path and uploads it.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQ_HEAD);
                break;
            case R.id.rel_ucinfo_accountsetting:
                startActivity(new Intent(mContext, SettingsActivity.class));
                break;
            case R.id.rel_ucinfo_pwdsetting:
                startActivity(new Intent(mContext, ChangeActivity.class));
                break;
            case R.id.txt_rel_ucinfo_sex_man:
                ucCheckMan.setChecked(true);
                break;
            case R.id.txt_rel_ucinfo_sex_woman:
                ucCheckWoman.setChecked(true);
                break;
            case R.id.rel_ucinfo_brithday:
                pickBirthday();
                break;
            case R.id.rel_ucinfo_qq:
            case R.id.btn__ucinfo_qq:
                input(txtRelUcinfoQq, R.string.uc_qq);
                break;
            case R.id.rel_ucinfo_wexin:
            case R.id.btn__ucinfo_weixin:
                input(txtRelUcinfoWexin, R.string.uc_weixin);
                break;
            case R.id.rel_ucinfo_mail:
            case R.id.btn__ucinfo_mail:
                // Mail binding is started without a request code, so its result never reaches
                // onActivityResult and the mail text here is not updated from it.
                startActivity(new Intent(mContext, BindActivity.class).putExtra("from", "mail"));
                break;
            case R.id.rel_ucinfo_phone:
            case R.id.btn__ucinfo_phone:
                // Phone binding returns a result, and onActivityResult copies its "phone" extra
                // into the phone row.
                startActivityForResult(new Intent(mContext, BindActivity.class).putExtra("from", "phone"), REQ_BIND_PHONE);
                break;
            case R.id.rel_ucinfo_place:
                startActivityForResult(new Intent(mContext, PlaceActivity.class), REQ_PLACE);
                break;
            case R.id.rel_ucinfo_address:
                input(txtRelUcinfoAddress, R.string.uc_address);
                break;
            case R.id.rel_ucinfo_nick:
                input(txtRelUcinfoNick, R.string.uc_nick);
                break;
            case R.id.rel_ucinfo_doctor:
                getAptitude();
                break;
            default:
                break;
        }
    }

    /** 输入框对话框：确定后写到该行 */
    private void input(final TextView show, int titleId) {
        // The editor starts with the row's current text, so cancelling leaves the row unchanged
        // and confirming can also clear it.
        final EditText editText = new EditText(this);
        editText.setText(show.getText());
        new AlertDialog.Builder(this).setTitle(getString(titleId)).setView(editText)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed text is only shown on the row; save() later reads it back
                        // from the TextView.
                        show.setText(editText.getText().toString().trim());
                    }
                }).show();
    }

    private void pickBirthday() {
        Calendar c = Calendar.getInstance();
        // The picker defaults to January 1st thirty years before the current year; month is
        // 0-based, as DatePickerDialog expects.
        int year = c.get(Calendar.YEAR) - 30, month = 0, day = 1;
        // The row text is expected as year-month-day, such as "1990-5-20", which gives year 1990,
        // month 4 and day 20.
        String[] old = txtRelUcinfoBrithday.getText().toString().split("-");
        if (old.length == 3) {
            try {
                year = Integer.parseInt(old[0]);
                month = Integer.parseInt(old[1]) - 1;
                day = Integer.parseInt(old[2]);
            } catch (NumberFormatException e) {
                // Only the year is reset here: with "1990-5-x" the month is already 4 when the day
                // fails, so the picker opens on May 1st, thirty years back.
                year = c.get(Calendar.YEAR) - 30;
            }
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The 0-based month is turned back into 1..12 without zero padding, so picking the
                // twentieth of May 1990 gives "1990-5-20", the same form pickBirthday parses.
                showBirthday(year + "-" + (month + 1) + "-" + day);
            }
        }, year, month, day).show();
    }

    /** 生日和由它算出的年龄 */
    private void showBirthday(String birthday) {
        txtRelUcinfoBrithday.setText(birthday);
        // Cleared first so that an empty or unreadable birthday leaves no age from the earlier
        // value.
        txtRelUcinfoAge.setText("");
        if (!TextUtils.isEmpty(birthday)) {
            try {
                // Age is the current year minus the text before the first dash, with month and day
                // ignored; a birthday starting with a year thirty below the current one always
                // shows 30 plus the unit string.
                int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.split("-")[0]);
                txtRelUcinfoAge.setText(age + getString(R.string.uc_age_unit));
            } catch (NumberFormatException e) {
                txtRelUcinfoAge.setText("");
            }
        }
    }

    /**
     * In debug builds the exception text is appended to the message so the failing key shows up in
     * the toast.
     */
    private void showError(int id, Exception e) {
        if (MyKeywords.DEBUG) {
            Toast.makeText(mContext, getString(id) + e.toString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, getString(id), Toast.LENGTH_SHORT).show();
        }
    }

    /** 读我的资料（user/info） */
    private void getUserInfo() {
        final Dialog loading = Loading.createLoadingDialog(mContext, true, getString(R.string.uc_loading));
        loading.show();
        // The loading dialog is cancelled in both success and failure callbacks, so it never
        // outlives the request.
        new MyHttpClient(mContext).get(YdtUrl.GET_LOGIN_USER, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    // getString throws on a missing key, so one absent field skips every later
                    // field and shows error_12 instead; fields set before it keep their new
                    // values.
                    if ("success".equals(response.getString("result"))) {
                        JSONObject data = response.getJSONObject("data");
                        txtUcAccountsetting.setText(data.getString("v_accounts"));
                        // When v_doctor is present the name row is left for getDoctorShow, which
                        // fills it with the real name; the two requests run in parallel, so this
                        // check keeps the account name from overwriting it.
                        if (!data.has("v_doctor")) {
                            txtRelUcinfoName.setText(data.getString("v_accounts"));
                        }
                        txtRelUcinfoNick.setText(data.getString("v_nickname"));
                        // Kept so save() can send the current avatar address even when no new
                        // image has been uploaded.
                        imgPath = data.getString("v_imgPath");
                        if (!TextUtils.isEmpty(imgPath)) {
                            Picasso.with(mContext).load(imgPath).into(imgUcinfoHead);
                        }
                        // "1" checks male and "0" checks female; any other value leaves both boxes
                        // unchecked.
                        ucCheckMan.setChecked("1".equals(data.getString("v_sex")));
                        ucCheckWoman.setChecked("0".equals(data.getString("v_sex")));
                        showBirthday(data.getString("v_birthday"));
                        txtRelUcinfoQq.setText(data.getString("v_qq"));
                        txtRelUcinfoWexin.setText(data.getString("v_weixin"));
                        txtRelUcinfoMail.setText(data.getString("v_email"));
                        txtRelUcinfoPhone.setText(data.getString("v_mobilephone"));
                        txtRelUcinfoPlace.setText(data.getString("v_place"));
                        // Stored apart from the shown place text because the server expects the
                        // ids back on save.
                        placeIds = data.getString("v_placeIds");
                        txtRelUcinfoAddress.setText(data.getString("v_address"));
                    } else {
                        // A non-success result is expected to carry at least one message; its
                        // first one is shown.
                        Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    showError(R.string.error_12, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                loading.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /** 保存资料（user/update），成功后更新本地的 Mine 并返回 */
    private void save() {
        // The nickname must not be empty; every other field may be empty and is sent as-is.
        if (TextUtils.isEmpty(txtRelUcinfoNick.getText().toString())) {
            Toast.makeText(mContext, getString(R.string.uc_nick_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog loading = Loading.createLoadingDialog(mContext, true, getString(R.string.uc_saving));
        loading.show();
        final JSONObject js = new JSONObject();
        try {
            js.put("v_nickname", txtRelUcinfoNick.getText().toString());
            js.put("v_imgPath", imgPath);
            // Male wins if both boxes were somehow checked; neither checked sends "".
            js.put("v_sex", ucCheckMan.isChecked() ? "1" : ucCheckWoman.isChecked() ? "0" : "");
            js.put("v_birthday", txtRelUcinfoBrithday.getText().toString());
            js.put("v_qq", txtRelUcinfoQq.getText().toString());
            js.put("v_weixin", txtRelUcinfoWexin.getText().toString());
            js.put("v_address", txtRelUcinfoAddress.getText().toString());
            js.put("v_place", txtRelUcinfoPlace.getText().toString());
            // Mail and phone are not part of this request; they are changed only through
            // BindActivity.
            js.put("v_placeIds", placeIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The form goes as a UTF-8 JSON body with an application/json content type.
        new MyHttpClient(mContext).post(mContext, YdtUrl.UPDATE_PERSONALINFO, new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        loading.cancel();
                        try {
                            if ("success".equals(response.getString("result"))) {
                                FinalDb db = FinalDb.create(mContext, "ydtdb", true);
                                // Only the nickname and avatar are mirrored into the local Mine
                                // row; the other profile fields live only on the server.
                                mine.setUserName(js.getString("v_nickname"));
                                mine.setPortraitUri(imgPath);
                                db.update(mine);
                                Toast.makeText(mContext, getString(R.string.uc_saved), Toast.LENGTH_SHORT).show();
                                // RESULT_OK tells the caller that the profile changed, and the
                                // screen closes only on success; on a server error it stays open
                                // with the edits intact.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            showError(R.string.error_80, e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
    }

    /** 医生资料一行：姓名、职称和医院 */
    private void getDoctorShow() {
        // Needs no loading dialog; it refreshes only the name and doctor rows, and a failed
        // request leaves them as they were.
        new MyHttpClient(mContext).get(YdtUrl.GET_PERSONALINFO, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if ("success".equals(response.getString("result"))) {
                        JSONObject data = response.getJSONObject("data");
                        txtRelUcinfoName.setText(data.getString("v_realname"));
                        // The doctor row shows title and company joined by one space.
                        txtUcDoctor.setText(data.getString("v_doctortitle") + " " + data.getString("v_doctorcompany"));
                    } else {
                        Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    showError(R.string.error_21, e);
                }
            }
        });
    }

    /** 读资质，在对话框里修改后保存（doctorAptUpdate） */
    private void getAptitude() {
        new MyHttpClient(mContext).get(YdtUrl.GET_DOCTOR_INFO, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if ("success".equals(response.getString("result"))) {
                        // A missing key in the aptitude data makes showAptitude throw, which the
                        // catch below reports as error_21, and no dialog opens.
                        showAptitude(response.getJSONObject("data"));
                    } else {
                        Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    showError(R.string.error_21, e);
                }
            }
        });
    }

    /**
     * The dialog fields start from the server values; cancelling sends nothing.
     */
    private void showAptitude(JSONObject data) throws JSONException {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_ucinfo_aptitude, null);
        final EditText title = (EditText) v.findViewById(R.id.apt_title);
        final EditText company = (EditText) v.findViewById(R.id.apt_company);
        final EditText code = (EditText) v.findViewById(R.id.apt_code);
        title.setText(data.getString("v_doctortitle"));
        company.setText(data.getString("v_doctorcompany"));
        code.setText(data.getString("v_certificatesnumber"));
        new AlertDialog.Builder(mContext).setTitle(getString(R.string.uc_aptitude)).setView(v)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject js = new JSONObject();
                        try {
                            js.put("v_doctortitle", title.getText().toString());
                            js.put("v_doctorcompany", company.getText().toString());
                            js.put("v_certificatesnumber", code.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Each confirm posts one update with all three values, even the unchanged
                        // ones.
                        updateAptitude(js);
                    }
                }).show();
    }

    private void updateAptitude(JSONObject js) {
        final Dialog loading = Loading.createLoadingDialog(mContext, true, getString(R.string.uc_saving));
        loading.show();
        new MyHttpClient(mContext).post(mContext, YdtUrl.UPDATE_DOCTOR_INFO, new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        loading.cancel();
                        try {
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(mContext, getString(R.string.uc_saved), Toast.LENGTH_SHORT).show();
                                // Reloads the doctor row so the new title and company show without
                                // reopening the screen.
                                getDoctorShow();
                            } else {
                                Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            showError(R.string.error_80, e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
    }

    /** 上传头像（headimg/uploads），得到地址后显示；保存时一起提交 */
    private void uploadHead(String path) {
        final Dialog loading = Loading.createLoadingDialog(mContext, true, getString(R.string.uc_uploading));
        loading.show();
        RequestParams params = new RequestParams();
        try {
            // RequestParams.put throws FileNotFoundException when the path has no readable file;
            // the dialog is closed and nothing is posted.
            params.put("headimg", new File(path));
        } catch (FileNotFoundException e) {
            loading.cancel();
            Toast.makeText(mContext, getString(R.string.error_36), Toast.LENGTH_SHORT).show();
            return;
        }
        MyHttpClient client = new MyHttpClient(mContext);
        // This upload alone gets a 50000 ms timeout, since it sends a whole image file.
        client.setTimeout(50000);
        client.post(YdtUrl.UPLOAD3, params, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        // The first element's storageURI replaces imgPath; it is shown right away
                        // but reaches the server only when save() posts it.
                        imgPath = response.getJSONArray("data").getJSONObject(0).getString("storageURI");
                        Picasso.with(mContext).load(imgPath).into(imgUcinfoHead);
                    } else {
                        Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    showError(R.string.error_35, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                loading.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The base handler runs first, then a generic upload error is shown.
                Toast.makeText(mContext, getString(R.string.error_36), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(mContext, getString(R.string.error_36), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 图库由宿主提供：结果给回 file:// 或 content:// 的 Uri */
    private String pathOf(Intent data) {
        // A result with no data Uri yields null, and onActivityResult then skips the upload
        // without a message.
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handled request reads extras from data, so a missing Intent ends here for all of
        // them, including a cancelled pick.
        if (data == null) {
            return;
        }
        if (requestCode == REQ_HEAD && resultCode == RESULT_OK) {
            // A Uri that resolves to no path is ignored silently.
            String path = pathOf(data);
            if (path != null) {
                uploadHead(path);
            }
        } else if (requestCode == REQ_BIND_PHONE && resultCode == 6) {
            // Only a result code of 6 from the phone request updates the phone row.
            txtRelUcinfoPhone.setText(data.getStringExtra("phone"));
        } else if (requestCode == REQ_PLACE && resultCode == 7) {
            txtRelUcinfoPlace.setText(data.getStringExtra("place"));
            // The place text and its ids are replaced together so they stay in step until save().
            placeIds = data.getStringExtra("ids");
        }
    }
}
