/*
 * Collects a doctor's registration details on one form and stores them in the "rigisterdoc"
 * preferences. When opened with a doctor id in "from", it edits only that doctor's four services
 * and prices on the server. Fields are filled through input dialogs, a date picker, spinners,
 * image pickers and the PlaceActivity and MapActivit screens. Their results arrive in
 * onActivityResult and are held in the String fields until save runs. save checks the required
 * items in a fixed order and stops at the first missing one with a toast. Only a complete form is
 * written, and it then finishes with RESULT_OK.
 */
package cc.fenlerix.ydt.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.YdtUrl;
import cc.fenlerix.ydt.usercenter.PlaceActivity;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册医生：医生资料表单。RegisterActivity 以 requestCode 1 打开它，并从 SharedPreferences
 * "rigisterdoc" 读回这里保存的资料；资料齐全时保存 finish=1。
 */
public class RegDoctorActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    /**
     * Request code for the head photo; it sits below the four REQ_DOC codes.
     */
    private static final int REQ_HEAD = 2;
    /** 资格证书照片 1..4 用 REQ_DOC..REQ_DOC+3；7（地区）和 10（地图）留给 PlaceActivity 和 MapActivit。 */
    private static final int REQ_DOC = 3;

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
    @Bind(R.id.right_img_add)
    ImageView rightImgAdd;
    @Bind(R.id.lin_uc_doc)
    LinearLayout linUcDoc;
    @Bind(R.id.reg_doc_tishi)
    TextView regDocTishi;
    @Bind(R.id.regdoc_head)
    ImageView regdocHead;
    @Bind(R.id.rel_regdoc_url)
    RelativeLayout relRegdocUrl;
    @Bind(R.id.txt_rel_regdoc_sex_woman)
    TextView txtRelRegdocSexWoman;
    @Bind(R.id.regdoc_check_woman)
    CheckBox regdocCheckWoman;
    @Bind(R.id.txt_rel_regdoc_sex_man)
    TextView txtRelRegdocSexMan;
    @Bind(R.id.regdoc_check_man)
    CheckBox regdocCheckMan;
    @Bind(R.id.rel_regdoc_sex)
    RelativeLayout relRegdocSex;
    @Bind(R.id.txt_reg_doc_show_name)
    TextView txtRegDocShowName;
    @Bind(R.id.rel_regdoc_name)
    RelativeLayout relRegdocName;
    @Bind(R.id.txt_reg_doc_show_birth)
    TextView txtRegDocShowBirth;
    @Bind(R.id.rel_regdoc_birth)
    RelativeLayout relRegdocBirth;
    @Bind(R.id.txt_reg_doc_show_bus)
    TextView txtRegDocShowBus;
    @Bind(R.id.rel_regdoc_bus)
    RelativeLayout relRegdocBus;
    @Bind(R.id.spin_reg_doc_show_zhuzhi)
    Spinner spinRegDocShowZhuzhi;
    @Bind(R.id.rel_regdoc_zhuzhi)
    RelativeLayout relRegdocZhuzhi;
    @Bind(R.id.txt_reg_doc_show_company)
    TextView txtRegDocShowCompany;
    @Bind(R.id.rel_regdoc_company)
    RelativeLayout relRegdocCompany;
    @Bind(R.id.txt_reg_doc_show_weizhi)
    TextView txtRegDocShowWeizhi;
    @Bind(R.id.map_address)
    TextView mapAddress;
    @Bind(R.id.rel_regdoc_weizhi)
    RelativeLayout relRegdocWeizhi;
    @Bind(R.id.sp_reg_doc_show_keshi)
    Spinner spRegDocShowKeshi;
    @Bind(R.id.sp_reg_doc_show_zikeshi)
    Spinner spRegDocShowZikeshi;
    @Bind(R.id.rel_regdoc_keshi)
    RelativeLayout relRegdocKeshi;
    @Bind(R.id.regdor_img_right)
    ImageView regdorImgRight;
    @Bind(R.id.txt_show_palce)
    TextView txtShowPalce;
    @Bind(R.id.rel_place_doctor)
    RelativeLayout relPlaceDoctor;
    @Bind(R.id.reg_doc_boo_isphone)
    CheckBox regDocBooIsphone;
    @Bind(R.id.reg_ser_phone)
    EditText regSerPhone;
    @Bind(R.id.reg_doc_spiner_phone)
    Spinner regDocSpinerPhone;
    @Bind(R.id.reg_doc_boo_issub)
    CheckBox regDocBooIssub;
    @Bind(R.id.reg_ser_sub)
    EditText regSerSub;
    @Bind(R.id.reg_doc_spiner_sub)
    Spinner regDocSpinerSub;
    @Bind(R.id.reg_doc_boo_isgrading)
    CheckBox regDocBooIsgrading;
    @Bind(R.id.reg_ser_grading)
    EditText regSerGrading;
    @Bind(R.id.reg_doc_spiner_grading)
    Spinner regDocSpinerGrading;
    @Bind(R.id.reg_doc_boo_istest)
    CheckBox regDocBooIstest;
    @Bind(R.id.reg_ser_test)
    EditText regSerTest;
    @Bind(R.id.reg_doc_spiner_test)
    Spinner regDocSpinerTest;
    @Bind(R.id.txt_reg_doc_show_code)
    TextView txtRegDocShowCode;
    @Bind(R.id.rel_regdoc_code)
    RelativeLayout relRegdocCode;
    @Bind(R.id.rel_regdoc_photo)
    RelativeLayout relRegdocPhoto;
    @Bind(R.id.reg_doc_img1)
    ImageView regDocImg1;
    @Bind(R.id.doc_imgbtn01)
    ImageButton docImgbtn01;
    @Bind(R.id.reg_doc_img2)
    ImageView regDocImg2;
    @Bind(R.id.doc_imgbtn02)
    ImageButton docImgbtn02;
    @Bind(R.id.reg_doc_img3)
    ImageView regDocImg3;
    @Bind(R.id.doc_imgbtn03)
    ImageButton docImgbtn03;
    @Bind(R.id.reg_doc_img4)
    ImageView regDocImg4;
    @Bind(R.id.doc_imgbtn04)
    ImageButton docImgbtn04;
    @Bind(R.id.txt_reg_doc_show_shengfenzheng)
    TextView txtRegDocShowShengfenzheng;
    @Bind(R.id.rel_regdoc_shenggenzheng)
    RelativeLayout relRegdocShenggenzheng;
    @Bind(R.id.spin_reg_doc_show_yldj)
    Spinner spinRegDocShowYldj;
    @Bind(R.id.rel_regdoc_yldj)
    RelativeLayout relRegdocYldj;
    @Bind(R.id.spin_reg_doc_show_zylb)
    Spinner spinRegDocShowZylb;
    @Bind(R.id.rel_regdoc_zylb)
    RelativeLayout relRegdocZylb;
    @Bind(R.id.spin_reg_doc_show_zyfw)
    Spinner spinRegDocShowZyfw;
    @Bind(R.id.rel_regdoc_zyfw)
    RelativeLayout relRegdocZyfw;
    @Bind(R.id.txt_reg_doc_show_tuijian)
    TextView txtRegDocShowTuijian;
    @Bind(R.id.rel_regdoc_tuijian)
    RelativeLayout relRegdocTuijian;

    /**
     * The "rigisterdoc" preferences, opened in onCreate and written only by save.
     */
    SharedPreferences sp;

    /**
     * Four slots in the same order as docs and docDels: slot i shows docs[i] and is cleared by
     * docDels[i].
     */
    ImageView[] docImgs;
    ImageButton[] docDels;
    // 头像和资格证书照片的本地文件路径，RegisterActivity 注册时上传
    String head = "";
    /**
     * An empty string marks an empty slot; save packs the filled slots to the front.
     */
    String[] docs = {"", "", "", ""};
    // 地区（PlaceActivity）和地图坐标（MapActivit）；未选时不写入，RegisterActivity 用它的默认值
    String shengId = "", shiId = "", quId = "", shengName = "", shiName = "", quName = "";
    String lat = "", lng = "";
    /** 已注册的医生开通服务时（SetWorkTime 以 "from" 传来医生 id）：只读写服务和价格 */
    String doctorId;
    /** 四项服务在 doctorservicetype 里的名字，价格是名字加 "cost" */
    private static final String[] SERVICES = {"v_telephone", "v_outpatientdepartment", "v_changeexamine", "v_experienceInteractive"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_doctor);
        ButterKnife.bind(this);
        sp = getSharedPreferences("rigisterdoc", MODE_PRIVATE);

        leftBack.setVisibility(View.VISIBLE);
        centerText.setText(getString(R.string.regdoc_title));
        rightText.setText(getString(R.string.hr_save));

        // Built after ButterKnife.bind, which fills the fields these arrays copy.
        docImgs = new ImageView[]{regDocImg1, regDocImg2, regDocImg3, regDocImg4};
        docDels = new ImageButton[]{docImgbtn01, docImgbtn02, docImgbtn03, docImgbtn04};
        // Every view here goes to onClick(View). The photo views and delete buttons fall through
        // to its default branch.
        View[] clickable = {leftBack, rightText, rightBtn, relRegdocUrl, regdocHead,
                txtRelRegdocSexWoman, txtRelRegdocSexMan, relRegdocName, relRegdocBirth,
                relRegdocBus, relRegdocCompany, relRegdocWeizhi, relPlaceDoctor, relRegdocCode,
                relRegdocShenggenzheng, relRegdocTuijian, regDocImg1, regDocImg2, regDocImg3,
                regDocImg4, docImgbtn01, docImgbtn02, docImgbtn03, docImgbtn04};
        for (View v : clickable) {
            v.setOnClickListener(this);
        }
        CheckBox[] checks = {regdocCheckWoman, regdocCheckMan, regDocBooIsphone, regDocBooIssub,
                regDocBooIsgrading, regDocBooIstest};
        for (CheckBox c : checks) {
            c.setOnCheckedChangeListener(this);
        }
        // 未开通的服务不能填价格
        View[] prices = {regSerPhone, regDocSpinerPhone, regSerSub, regDocSpinerSub,
                regSerGrading, regDocSpinerGrading, regSerTest, regDocSpinerTest};
        for (View v : prices) {
            v.setEnabled(false);
        }

        setSpinner(spinRegDocShowZhuzhi, R.array.regdoc_zhuzhi);
        setSpinner(spRegDocShowKeshi, R.array.regdoc_keshi);
        setSpinner(spinRegDocShowYldj, R.array.regdoc_yldj);
        setSpinner(spinRegDocShowZylb, R.array.regdoc_zylb);
        setSpinner(spinRegDocShowZyfw, R.array.regdoc_zyfw);
        // Starts the sub-department spinner with the first department's list, matching the
        // department spinner's first item.
        setZikeshi(0);
        spRegDocShowKeshi.setOnItemSelectedListener(this);
        // All four price spinners share one listener, and onItemSelected tells them apart by
        // parent.
        for (Spinner s : new Spinner[]{regDocSpinerPhone, regDocSpinerSub, regDocSpinerGrading, regDocSpinerTest}) {
            setSpinner(s, R.array.regdoc_prices);
            s.setOnItemSelectedListener(this);
        }
        // Any non-null "from" is treated as a doctor id. The full form is still shown, but save
        // then only updates the services.
        doctorId = getIntent().getStringExtra("from");
        if (doctorId != null) {
            getServices();
        }
    }

    /**
     * serviceChecks and servicePrices list the services in the order of SERVICES, so index i
     * matches across all three.
     */
    private CheckBox[] serviceChecks() {
        return new CheckBox[]{regDocBooIsphone, regDocBooIssub, regDocBooIsgrading, regDocBooIstest};
    }

    private EditText[] servicePrices() {
        return new EditText[]{regSerPhone, regSerSub, regSerGrading, regSerTest};
    }

    /** 读出已开通的服务和价格（doctorservicetype/show/{id}） */
    private void getServices() {
        // data holds a boolean for each SERVICES name and a price under the name plus "cost".
        // setChecked fires onCheckedChanged, which enables the matching price field. A missing key
        // lands in the JSONException branch after the earlier services have been set.
        new MyHttpClient(this).get(YdtUrl.GET_DOCTOR_SERVER + doctorId, new MyJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if ("success".equals(response.getString("result"))) {
                        JSONObject data = response.getJSONObject("data");
                        for (int i = 0; i < SERVICES.length; i++) {
                            serviceChecks()[i].setChecked(data.getBoolean(SERVICES[i]));
                            servicePrices()[i].setText(data.getString(SERVICES[i] + "cost"));
                        }
                    } else {
                        toast(response.getJSONArray("messages").get(0).toString());
                    }
                } catch (JSONException e) {
                    toast(getString(R.string.error_21));
                }
            }
        });
    }

    /** 保存服务和价格（doctorservicetype/update），成功后返回 */
    private void updateServices() {
        JSONObject js = new JSONObject();
        try {
            for (int i = 0; i < SERVICES.length; i++) {
                // A checked service with no price stops the whole update with a toast, and nothing
                // is sent.
                if (serviceChecks()[i].isChecked() && "".equals(text(servicePrices()[i]))) {
                    toast(getString(R.string.regdoc_need_price));
                    return;
                }
                js.put(SERVICES[i], serviceChecks()[i].isChecked());
                // An unchecked service is sent with an empty price, whatever its field holds.
                js.put(SERVICES[i] + "cost", price(serviceChecks()[i], servicePrices()[i]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new MyHttpClient(this).post(this, YdtUrl.UPDATE_DOCTOR_SERVER, new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if ("success".equals(response.getString("result"))) {
                                toast(getString(R.string.uc_saved));
                                // RESULT_OK and finish only after the server reports success; a
                                // failure keeps the screen open with the message.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                toast(response.getJSONArray("messages").get(0).toString());
                            }
                        } catch (JSONException e) {
                            toast(getString(R.string.error_80));
                        }
                    }
                });
    }

    /**
     * Uses the app's simple_spinner_item for the closed view and the platform dropdown item for
     * the list.
     */
    private void setSpinner(Spinner spinner, int arrayId) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item,
                getResources().getStringArray(arrayId));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /** 子科室随科室变化：regdoc_zikeshi 的第 i 项是第 i 个科室的子科室表。 */
    private void setZikeshi(int keshi) {
        // The TypedArray is recycled right after its one read.
        TypedArray subs = getResources().obtainTypedArray(R.array.regdoc_zikeshi);
        setSpinner(spRegDocShowZikeshi, subs.getResourceId(keshi, 0));
        subs.recycle();
    }

    /** ButterKnife 绑定的地图按钮（map_address）。 */
    public void onClick() {
        // Request code 10 returns to onActivityResult. The stored coordinates are passed, or 0 for
        // each before a map pick. Longitude goes under "lotitude", the same key read back.
        // parseDouble only sees text produced by String.valueOf(double).
        startActivityForResult(new Intent(this, MapActivit.class)
                .putExtra("latitude", "".equals(lat) ? 0d : Double.parseDouble(lat))
                .putExtra("lotitude", "".equals(lng) ? 0d : Double.parseDouble(lng)), 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            // The title-bar text and the bottom button both save.
            case R.id.right_text:
            case R.id.right_btn:
                save();
                break;
            case R.id.rel_regdoc_url:
            case R.id.regdoc_head:
                // The head photo and its row both pick with REQ_HEAD.
                pickImage(REQ_HEAD);
                break;
            case R.id.txt_rel_regdoc_sex_woman:
                // Checking one box clears the other in onCheckedChanged, so the two act as a
                // single choice.
                regdocCheckWoman.setChecked(true);
                break;
            case R.id.txt_rel_regdoc_sex_man:
                regdocCheckMan.setChecked(true);
                break;
            case R.id.rel_regdoc_name:
                input(txtRegDocShowName, R.string.regdoc_name);
                break;
            case R.id.rel_regdoc_birth:
                pickBirth();
                break;
            case R.id.rel_regdoc_bus:
                input(txtRegDocShowBus, R.string.regdoc_bus);
                break;
            case R.id.rel_regdoc_company:
                input(txtRegDocShowCompany, R.string.regdoc_company);
                break;
            case R.id.rel_regdoc_weizhi:
                input(txtRegDocShowWeizhi, R.string.regdoc_weizhi);
                break;
            case R.id.rel_place_doctor:
                // PlaceActivity is opened with from = "reg"; its answer comes back under request
                // code 7.
                startActivityForResult(new Intent(this, PlaceActivity.class).putExtra("from", "reg"), 7);
                break;
            case R.id.rel_regdoc_code:
                input(txtRegDocShowCode, R.string.regdoc_code);
                break;
            case R.id.rel_regdoc_shenggenzheng:
                input(txtRegDocShowShengfenzheng, R.string.regdoc_shengfenzheng);
                break;
            case R.id.rel_regdoc_tuijian:
                input(txtRegDocShowTuijian, R.string.regdoc_tuijian);
                break;
            default:
                // Views are matched by identity. Photo i picks an image with request code REQ_DOC
                // + i (3 to 6), and delete button i empties slot i.
                for (int i = 0; i < 4; i++) {
                    if (v == docImgs[i]) {
                        pickImage(REQ_DOC + i);
                    } else if (v == docDels[i]) {
                        setDoc(i, "");
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.regdoc_check_woman:
                // Only the side being checked clears the other. Unchecking leaves both off, which
                // save rejects.
                if (checked) {
                    regdocCheckMan.setChecked(false);
                }
                break;
            case R.id.regdoc_check_man:
                if (checked) {
                    regdocCheckWoman.setChecked(false);
                }
                break;
            case R.id.reg_doc_boo_isphone:
                // The box enables or disables its price field and spinner. The field's text is
                // kept, but price() ignores it while the box is off.
                regSerPhone.setEnabled(checked);
                regDocSpinerPhone.setEnabled(checked);
                break;
            case R.id.reg_doc_boo_issub:
                regSerSub.setEnabled(checked);
                regDocSpinerSub.setEnabled(checked);
                break;
            case R.id.reg_doc_boo_isgrading:
                regSerGrading.setEnabled(checked);
                regDocSpinerGrading.setEnabled(checked);
                break;
            case R.id.reg_doc_boo_istest:
                regSerTest.setEnabled(checked);
                regDocSpinerTest.setEnabled(checked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == spRegDocShowKeshi) {
            setZikeshi(position);
            return;
        }
        // 价格下拉框：第 0 项“自定义”不动输入框，其余把所选价格填入对应输入框
        if (position == 0) {
            return;
        }
        // Only the department spinner and the four price spinners have this listener, so the
        // parent is always one of them.
        String price = parent.getItemAtPosition(position).toString();
        if (parent == regDocSpinerPhone) {
            regSerPhone.setText(price);
        } else if (parent == regDocSpinerSub) {
            regSerSub.setText(price);
        } else if (parent == regDocSpinerGrading) {
            regSerGrading.setText(price);
        } else if (parent == regDocSpinerTest) {
            regSerTest.setText(price);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /** 输入框对话框：确定后把输入写到该行的显示框。 */
    private void input(final TextView show, int titleId) {
        // The dialog starts with the shown text. The result is trimmed, so input of only spaces
        // clears the row and fails save's required check.
        final EditText editText = new EditText(this);
        editText.setText(show.getText());
        new AlertDialog.Builder(this).setTitle(getString(titleId))
                .setView(editText)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        show.setText(editText.getText().toString().trim());
                    }
                }).show();
    }

    private void pickBirth() {
        Calendar c = Calendar.getInstance();
        // Opens on today's month and day, thirty years back. month is 0-based, so January is
        // stored as 1.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // RegisterActivity 发送时在后面加 " 00:00:00"，如 1970-1-1 00:00:00
                txtRegDocShowBirth.setText(year + "-" + (month + 1) + "-" + day);
            }
        }, c.get(Calendar.YEAR) - 30, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** 相机和图库由宿主提供：结果给回 file:// Uri、content:// Uri 或 "path" 附加值。 */
    private void pickImage(int requestCode) {
        // Asks for any image. The result comes back to onActivityResult under the same request
        // code.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    private String pathOf(Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return data.getStringExtra("path");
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
            cursor.close();
        }
        return path;
    }

    private void showImage(ImageView view, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height: 4000x3000 becomes 1000x750, a sixteenth of
        // the pixels.
        options.inSampleSize = 4;
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    private void setDoc(int i, String path) {
        docs[i] = path;
        // An empty path restores the camera icon and hides the delete button; this is how a slot
        // is cleared.
        if ("".equals(path)) {
            docImgs[i].setImageResource(android.R.drawable.ic_menu_camera);
            docDels[i].setVisibility(View.GONE);
        } else {
            showImage(docImgs[i], path);
            docDels[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without an Intent is ignored, whatever its request code.
        if (data == null) {
            return;
        }
        // Codes 7 and 10 are accepted without checking resultCode; only the image requests need
        // RESULT_OK.
        if (requestCode == 7) {
            // PlaceActivity（from=reg）：place 为 "省-市-区"，ids 为 "省id-市id-区id"
            String place = data.getStringExtra("place");
            String ids = data.getStringExtra("ids");
            if (place == null || ids == null) {
                return;
            }
            String[] names = place.split("-");
            String[] idArr = ids.split("-");
            // Anything other than exactly three names and three ids, such as "A-B" or a name
            // containing "-", is dropped and the earlier place stays.
            if (names.length == 3 && idArr.length == 3) {
                shengName = names[0];
                shiName = names[1];
                quName = names[2];
                shengId = idArr[0];
                shiId = idArr[1];
                quId = idArr[2];
                txtShowPalce.setText(place);
            }
        } else if (requestCode == 10) {
            // MapActivit：坐标在 "latitude" 和 "lotitude"（经度）
            lat = String.valueOf(data.getDoubleExtra("latitude", 0));
            lng = String.valueOf(data.getDoubleExtra("lotitude", 0));
            // Only a marker text is shown; the coordinates themselves are not displayed.
            mapAddress.setText(getString(R.string.regdoc_map_done));
        } else if (resultCode == RESULT_OK) {
            String path = pathOf(data);
            if (path == null || "".equals(path)) {
                return;
            }
            if (requestCode == REQ_HEAD) {
                head = path;
                showImage(regdocHead, path);
            } else if (requestCode >= REQ_DOC && requestCode < REQ_DOC + 4) {
                setDoc(requestCode - REQ_DOC, path);
            }
        }
    }

    /**
     * Every emptiness check and stored text field goes through this trim, so whitespace alone
     * counts as empty.
     */
    private static String text(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * Gives the price text only for a checked service, otherwise an empty string.
     */
    private String price(CheckBox open, EditText price) {
        return open.isChecked() ? text(price) : "";
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** 必填项齐全时写入 "rigisterdoc" 并标记 finish=1，否则提示缺少的项且不写入。 */
    private void save() {
        // With a doctor id only the services are saved; no other form field is checked or stored.
        if (doctorId != null) {
            updateServices();
            return;
        }
        // Checks run in order: head photo, sex, the five text fields, at least one certificate
        // photo, then prices. The first failure is the only one reported.
        if ("".equals(head)) {
            toast(getString(R.string.regdoc_need_head));
            return;
        }
        if (!regdocCheckMan.isChecked() && !regdocCheckWoman.isChecked()) {
            toast(getString(R.string.regdoc_need_sex));
            return;
        }
        TextView[] required = {txtRegDocShowName, txtRegDocShowBirth, txtRegDocShowBus,
                txtRegDocShowCompany, txtRegDocShowCode};
        int[] labels = {R.string.regdoc_name, R.string.regdoc_birth, R.string.regdoc_bus,
                R.string.regdoc_company, R.string.regdoc_code};
        // The first empty field decides the message: with name and company both empty, only the
        // name is reported.
        for (int i = 0; i < required.length; i++) {
            if ("".equals(text(required[i]))) {
                toast(getString(R.string.regdoc_need_fill, getString(labels[i])));
                return;
            }
        }
        // RegisterActivity 依次上传 doc1..doc4，至少要有一张；按顺序排紧，不留空位
        String[] packed = {"", "", "", ""};
        // Photos in slots 2 and 4, for example, become doc1 and doc2, and doc3 and doc4 are
        // written empty.
        int n = 0;
        for (String doc : docs) {
            if (!"".equals(doc)) {
                packed[n++] = doc;
            }
        }
        if (n == 0) {
            toast(getString(R.string.regdoc_need_doc));
            return;
        }
        String phone = price(regDocBooIsphone, regSerPhone);
        String sub = price(regDocBooIssub, regSerSub);
        String grading = price(regDocBooIsgrading, regSerGrading);
        String test = price(regDocBooIstest, regSerTest);
        // Same rule as updateServices: a checked service needs a price.
        if ((regDocBooIsphone.isChecked() && "".equals(phone)) || (regDocBooIssub.isChecked() && "".equals(sub))
                || (regDocBooIsgrading.isChecked() && "".equals(grading)) || (regDocBooIstest.isChecked() && "".equals(test))) {
            toast(getString(R.string.regdoc_need_price));
            return;
        }

        // Nothing is written until every check has passed, so a rejected form leaves the earlier
        // saved values untouched.
        SharedPreferences.Editor ed = sp.edit();
        for (int i = 0; i < 4; i++) {
            ed.putString("doc" + (i + 1), packed[i]);
        }
        ed.putString("head", head);
        ed.putString("v_Identification", text(txtRegDocShowShengfenzheng));
        ed.putString("txtRegDocShowName", text(txtRegDocShowName));
        ed.putString("txtRegDocShowBus", text(txtRegDocShowBus));
        // Spinner values are saved as their shown text, not as positions.
        ed.putString("txtRegDocShowZhuzhi", spinRegDocShowZhuzhi.getSelectedItem().toString());
        ed.putString("txtRegDocShowWeizhi", text(txtRegDocShowWeizhi));
        ed.putString("txtRegDocShowCompany", text(txtRegDocShowCompany));
        // The sub-department text goes under "txtRegDocShowKeshi"; the department spinner's own
        // value is not stored.
        ed.putString("txtRegDocShowKeshi", spRegDocShowZikeshi.getSelectedItem().toString());
        ed.putString("txtRegDocShowCode", text(txtRegDocShowCode));
        ed.putString("phone", phone);
        ed.putString("sub", sub);
        ed.putString("grading", grading);
        ed.putString("test", test);
        // Place keys are written only after a place was chosen. Otherwise any value from an
        // earlier save remains, since the editor does not clear keys.
        if (!"".equals(quId)) {
            ed.putString("shengId", shengId);
            ed.putString("shiId", shiId);
            ed.putString("quId", quId);
            ed.putString("shengName", shengName);
            ed.putString("shiName", shiName);
            ed.putString("quName", quName);
        }
        ed.putString("birth", text(txtRegDocShowBirth));
        ed.putString("sex", regdocCheckMan.isChecked() ? "1" : "0");// 1 男，0 女
        ed.putString("v_hospitalgrade", spinRegDocShowYldj.getSelectedItem().toString());
        ed.putString("sp4", spinRegDocShowZylb.getSelectedItem().toString());// 执业类别
        ed.putString("sp5", spinRegDocShowZyfw.getSelectedItem().toString());// 执业范围
        ed.putString("v_RecommendedId", text(txtRegDocShowTuijian));
        // Coordinates likewise are written only once the map screen has returned.
        if (!"".equals(lat)) {
            ed.putString("v_lat", lat);
            ed.putString("v_lng", lng);
        }
        ed.putString("finish", "1");
        // commit is synchronous, so the values are stored before RESULT_OK reaches the caller.
        ed.commit();
        setResult(RESULT_OK);
        finish();
    }
}
