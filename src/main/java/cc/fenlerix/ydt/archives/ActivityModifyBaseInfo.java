/*
 * Edits the basic information of one health record: on creation it reads recordId from the
 * launching intent, fetches that record with a GET and fills the form, and in parallel fetches the
 * list of history-category ids using an empty parentId. Tapping a history row requests that
 * category's tag names by its id and opens a bottom dialog where tags are appended to a free-text
 * editor. Sex comes from a wheel dialog, birthday from a date-picker fragment, and the county from
 * PlaceActivity through onActivityResult. Saving checks name and address, POSTs every form field
 * as JSON and finishes with result code 5 on success.
 */
package cc.fenlerix.ydt.archives;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.tag.Tag;
import cc.fenlerix.ydt.archives.tag.TagListView;
import cc.fenlerix.ydt.archives.tag.TagView;
import cc.fenlerix.ydt.archives.wheelviewone.WheelView;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.BeanArcBaseinfo;
import cc.fenlerix.ydt.usercenter.PlaceActivity;

import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole form state in fields shared by the network callbacks, the dialogs and the save
 * handler, all of which run on the main thread.
 */
public class ActivityModifyBaseInfo extends AppCompatActivity {


    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.input_baseinfo_name)
    EditText inputBaseinfoName;
    @Bind(R.id.input_baseinfo_sex)
    TextView inputBaseinfoSex;
    @Bind(R.id.input_baseinfo_birthday)
    TextView inputBaseinfoBirthday;
    @Bind(R.id.input_baseinfo_address)
    TextView inputBaseinfoAddress;
    @Bind(R.id.input_baseinfo_jiwangbing)
    TextView inputBaseinfoJiwangbing;
    @Bind(R.id.input_baseinfo_mianyi)
    TextView inputBaseinfoMianyi;
    @Bind(R.id.input_baseinfo_guomin)
    TextView inputBaseinfoGuomin;
    @Bind(R.id.input_baseinfo_yuejing)
    TextView inputBaseinfoYuejing;
    @Bind(R.id.input_baseinfo_shengyu)
    TextView inputBaseinfoShengyu;
    @Bind(R.id.input_baseinfo_jiazu)
    TextView inputBaseinfoJiazu;
    @Bind(R.id.input_baseinfo_zhiye)
    TextView inputBaseinfoZhiye;
    @Bind(R.id.input_baseinfo_disable)
    TextView inputBaseinfoDisable;
    @Bind(R.id.rl_guomin_record)
    RelativeLayout rlGuominRecord;
    @Bind(R.id.ll_base_info)
    LinearLayout llBaseInfo;
    @Bind(R.id.sex_select_layout)
    RelativeLayout sexSelectLayout;
    @Bind(R.id.address_layout)
    RelativeLayout addressLayout;
    @Bind(R.id.birthday_dialog)
    RelativeLayout birthdayDialog;
    @Bind(R.id.rl_jwbs_record)
    RelativeLayout rlJwbsRecord;
    @Bind(R.id.rl_mys_record)
    RelativeLayout rlMysRecord;
    @Bind(R.id.rl_yjs_record)
    RelativeLayout rlYjsRecord;
    @Bind(R.id.rl_sys_record)
    RelativeLayout rlSysRecord;
    @Bind(R.id.rl_jzs_record)
    RelativeLayout rlJzsRecord;
    @Bind(R.id.rl_zybs_record)
    RelativeLayout rlZybsRecord;
    @Bind(R.id.rl_disable_record)
    RelativeLayout rlDisableRecord;


    PopupWindow popupWindow = null;
    /**
     * Options for the sex wheel; the chosen string is written into inputBaseinfoSex and sent as
     * gender without conversion.
     */
    public static final String[] sex = new String[]{"男", "女"};
    /**
     * Updated by the wheel selection; the save body reads gender from inputBaseinfoSex instead.
     */
    String selectSex = "男";
    /**
     * Read from the intent in initTitle; it is both the path suffix of the GET in getBaseInfo and
     * the recordId in the update body.
     */
    String recordId;
    /**
     * Dash-separated id chain returned by PlaceActivity; stays null until an address is picked,
     * which makes updateBaseinfo fall back to the loaded county id.
     */
    String addressId;
    /**
     * One of eight category ids (with disableId to zhiyeId below) filled by position from the root
     * list in getSign; each is the parentId sent when its row is tapped.
     */
    String guominId;
    /**
     * Rebuilt for every history dialog, so tags from an earlier dialog never carry over.
     */
    List<Tag> mTags;
    String[] titles;
    /**
     * Running text of the open history dialog; both the editor's TextWatcher and saveGuoMinRecord
     * write it, so typed text and tapped tags build on the same string.
     */
    String selectTagTitle = "";
    /**
     * Parallel to titles: entry i records whether titles[i] already appears in the field's current
     * text.
     */
    ArrayList<SelectTagStatue> selectTag6 = new ArrayList<>();
    /**
     * Set only by a successful getBaseInfo; updateBaseinfo reads its county id when no new address
     * was picked.
     */
    BeanArcBaseinfo baseinfo;
    String disableId;
    String jiwangId;
    String mianyiId;
    String yuejingId;
    String shengyuId;
    String jiazuId;
    String zhiyeId;
    /**
     * Tag names per category, overwritten each time that category's row is tapped and its list is
     * fetched again.
     */
    String[] guomins;
    String[] jiwangs;
    String[] mianyis;
    String[] yuejings;
    String[] shengyus;
    String[] jiazus;
    String[] zhiyes;
    String[] disable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_baseinfo);
        // Binding must precede initTitle, which uses the bound views; it also means initTitle's
        // save listener on rightText replaces the one bound here.
        ButterKnife.bind(this);
        initTitle();
        // Runs after initTitle because recordId is only assigned there; called earlier, the GET
        // path would end in null.
        getBaseInfo(recordId);
        // An empty parentId asks for the root list, whose positions fill the eight category ids
        // that the row clicks depend on.
        getSign("");
    }


    /**
     * Posts parentId and handles the reply in one of two ways: with an empty parentId it stores
     * category ids, and with a category id it stores that category's tag names and opens the tag
     * dialog for the matching field.
     */
    private void getSign(String parentId) {
        // Copied into a final local so the response handler can pick its branch by the id that was
        // requested.
        final String params = parentId;
        final Dialog loading = Loading.createLoadingDialog(ActivityModifyBaseInfo.this, true, "正在加载");
        loading.show();
        JSONObject js = new JSONObject();
        try {
            js.put("parentId", parentId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyHttpClient httpClient = new MyHttpClient(this);
        httpClient.post(ActivityModifyBaseInfo.this, "http://api.example/MedicalHistoryTitle/MedicalHistoryTitleList", new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(ActivityModifyBaseInfo.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The loading dialog is cancelled first on both paths, so a failure never leaves
                // the spinner up.
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityModifyBaseInfo.this, "加载父标签失败", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        // Root list: position 0 to 7 fills jiwangId through disableId in that
                        // order; entries past 7 are ignored, and a shorter list leaves the later
                        // ids null.
                        if ("".equals(params)) {
                            JSONObject tempObject = new JSONObject();
                            JSONArray array = new JSONArray();
                            array = response.getJSONObject("data").getJSONArray("medicalHistoryTitleList");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    if (i == 0) {
                                        jiwangId = array.getJSONObject(i).getString("id");
                                    } else if (1 == i) {
                                        mianyiId = array.getJSONObject(i).getString("id");
                                    } else if (2 == i) {
                                        guominId = array.getJSONObject(i).getString("id");
                                    } else if (3 == i) {
                                        yuejingId = array.getJSONObject(i).getString("id");
                                    } else if (4 == i) {
                                        shengyuId = array.getJSONObject(i).getString("id");
                                    } else if (5 == i) {
                                        jiazuId = array.getJSONObject(i).getString("id");
                                    } else if (6 == i) {
                                        zhiyeId = array.getJSONObject(i).getString("id");
                                    } else if (7 == i) {
                                        disableId = array.getJSONObject(i).getString("id");
                                    }
                                }
                            }
                        } else if ("1".equals(params)) {
                            JSONObject tempObject = new JSONObject();
                            JSONArray array = new JSONArray();
                            array = response.getJSONObject("data").getJSONArray("medicalHistoryTitleList");
                            if (array.length() > 0) {
                                jiwangs = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    jiwangs[i] = (array.getJSONObject(i).getString("name"));
                                }
                                // Passing the field's current text lets the dialog preselect tags
                                // already present and restore that text on cancel; an empty tag
                                // list opens no dialog at all.
                                showGuoMinDialog("既往病史", "(可从常见标签中选择或填写)", inputBaseinfoJiwangbing, inputBaseinfoJiwangbing.getText().toString(), jiwangs);
                            }
                        } else if ("2".equals(params)) {
                            JSONObject tempObject = new JSONObject();
                            JSONArray array = new JSONArray();
                            array = response.getJSONObject("data").getJSONArray("medicalHistoryTitleList");
                            if (array.length() > 0) {
                                mianyis = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    mianyis[i] = (array.getJSONObject(i).getString("name"));
                                }
                                showGuoMinDialog("免疫史", "(可从常见标签中选择或填写)", inputBaseinfoMianyi, inputBaseinfoMianyi.getText().toString(), mianyis);
                            }
                        } else if ("3".equals(params)) {
                            JSONObject tempObject = new JSONObject();
                            JSONArray array = new JSONArray();
                            array = response.getJSONObject("data").getJSONArray("medicalHistoryTitleList");
                            if (array.length() > 0) {
                                guomins = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    guomins[i] = (array.getJSONObject(i).getString("name"));
                                }
                                showGuoMinDialog("过敏史", "(可从常见标签中选择或填写)", inputBaseinfoGuomin, inputBaseinfoGuomin.getText().toString(), guomins);
                            }
                        } else if ("4".equals(params)) {
                            JSONObject tempObject = new JSONObject();
                            JSONArray array = new JSONArray();
                            array = response.getJSONObject("data").getJSONArray("medicalHistoryTitleList");
                            if (array.length() > 0) {
                                yuejings = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    yuejings[i] = (array.getJSONObject(i).getString("name"));
                                }
                                showGuoMinDialog("月经史", "(可从常见标签中选择或填写)", inputBaseinfoYuejing, inputBaseinfoYuejing.getText().toString(), yuejings);
                            }
                        } else if ("5".equals(params)) {
                            JSONObject tempObject = new JSONObject();
                            JSONArray array = new JSONArray();
                            array = response.getJSONObject("data").getJSONArray("medicalHistoryTitleList");
                            if (array.length() > 0) {
                                shengyus = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    shengyus[i] = (array.getJSONObject(i).getString("name"));
                                }
                                showGuoMinDialog("生育史", "(可从常见标签中选择或填写)", inputBaseinfoShengyu, inputBaseinfoShengyu.getText().toString(), shengyus);
                            }

                        } else if ("6".equals(params)) {
                            JSONObject tempObject = new JSONObject();
                            JSONArray array = new JSONArray();
                            array = response.getJSONObject("data").getJSONArray("medicalHistoryTitleList");
                            if (array.length() > 0) {
                                jiazus = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    jiazus[i] = (array.getJSONObject(i).getString("name"));
                                }
                                showGuoMinDialog("家族史", "(可从常见标签中选择或填写)", inputBaseinfoJiazu, inputBaseinfoJiazu.getText().toString(), jiazus);
                            }

                        } else if ("7".equals(params)) {
                            JSONObject tempObject = new JSONObject();
                            JSONArray array = new JSONArray();
                            array = response.getJSONObject("data").getJSONArray("medicalHistoryTitleList");
                            if (array.length() > 0) {
                                zhiyes = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    zhiyes[i] = (array.getJSONObject(i).getString("name"));
                                }
                                showGuoMinDialog("职业病史", "(可从常见标签中选择或填写)", inputBaseinfoZhiye, inputBaseinfoZhiye.getText().toString(), zhiyes);
                            }

                        } else if ("8".equals(params)) {
                            JSONObject tempObject = new JSONObject();
                            JSONArray array = new JSONArray();
                            array = response.getJSONObject("data").getJSONArray("medicalHistoryTitleList");
                            if (array.length() > 0) {
                                disable = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    disable[i] = (array.getJSONObject(i).getString("name"));
                                }
                                showGuoMinDialog("残疾病史", "(可从常见标签中选择或填写)", inputBaseinfoDisable, inputBaseinfoDisable.getText().toString(), disable);
                            }

                        } else {
                            Toast.makeText(ActivityModifyBaseInfo.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-success result shows the server's first message; a missing
                        // messages array throws into the catch below.
                        Toast.makeText(ActivityModifyBaseInfo.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityModifyBaseInfo.this, "加载父标签异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityModifyBaseInfo.this, "加载父标签异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd so the analytics SDK can pair start
        // and end.
        MobclickAgent.onPageStart("修改健康档案基本信息");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改健康档案基本信息");
        MobclickAgent.onPause(this);
    }

    /**
     * Sets up the title bar, reads recordId from the intent and installs the save handler with its
     * validation.
     */
    public void initTitle() {
        rightText.setText("保存");
        rightText.setTextSize(12);
        centerText.setText("基本信息");
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent() != null) {
            // getStringExtra gives null when the extra is absent, and that null flows into the GET
            // path and the update body.
            recordId = getIntent().getStringExtra("recordId");
        }
        // Replaces the debouncing listener installed at bind time, so saving runs this validation
        // and not the activity's onClick.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure: empty name, then empty
                // address, then the placeholder address text "不详", which counts as no address
                // chosen.
                if ("".equals(inputBaseinfoName.getText().toString())) {
                    Toast.makeText(ActivityModifyBaseInfo.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                } else if ("".equals(inputBaseinfoAddress.getText().toString())) {
                    Toast.makeText(ActivityModifyBaseInfo.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                } else if ("不详".equals(inputBaseinfoAddress.getText().toString())) {
                    Toast.makeText(ActivityModifyBaseInfo.this, "请选择地址", Toast.LENGTH_SHORT).show();
                } else {
                    updateBaseinfo();
                }
            }
        });

    }

    /**
     * Collects every form field into one JSON body; the history fields are sent as whatever text
     * they show, including the 、-joined tag lists.
     */
    public void updateBaseinfo() {
        final Dialog loading = Loading.createLoadingDialog(ActivityModifyBaseInfo.this, true, "修改档案基本信息");
        loading.show();
        JSONObject js = new JSONObject();
        try {
            js.put("recordId", recordId);
            js.put("realName", inputBaseinfoName.getText().toString());
            js.put("gender", inputBaseinfoSex.getText().toString());
            js.put("birthdate", inputBaseinfoBirthday.getText().toString());
            // cz.msebera TextUtils.isEmpty treats null as empty, so with no address picked in this
            // session the county id from the loaded record is sent.
            if (TextUtils.isEmpty(addressId)) {
                js.put("countyId", baseinfo.getCountyId().toString());
            } else {
                String tempAddress = "";
                // Only the last dash-separated segment is sent: "11-1101-110101" gives "110101",
                // and a value with no dash is sent unchanged.
                String[] countryId = addressId.split("-");
                for (int i = 0; i < countryId.length; i++) {
                    if (i == countryId.length - 1) {
                        tempAddress = countryId[i];
                    }
                }
                js.put("countyId", tempAddress);
            }
            js.put("pastHistory", inputBaseinfoJiwangbing.getText().toString());
            js.put("immunizationHistory", inputBaseinfoMianyi.getText().toString());
            js.put("allergies", inputBaseinfoGuomin.getText().toString());
            js.put("menstrualHistory", inputBaseinfoYuejing.getText().toString());
            js.put("giveBirthHistory", inputBaseinfoShengyu.getText().toString());
            js.put("familyHistory", inputBaseinfoJiazu.getText().toString());
            js.put("occupationalHistory", inputBaseinfoZhiye.getText().toString());
            js.put("disability", inputBaseinfoDisable.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyHttpClient httpClient = new MyHttpClient(this);
        httpClient.post(ActivityModifyBaseInfo.this, "http://api.example/healthrecord/basicinfo/update", new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(ActivityModifyBaseInfo.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityModifyBaseInfo.this, "修改基本信息失败", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        loading.cancel();
                        Toast.makeText(ActivityModifyBaseInfo.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                        // The result code is set before finish so the calling activity sees 5 in
                        // its onActivityResult and can refresh.
                        setResult(5);
                        finish();

                    } else {
                        loading.cancel();
                        // A rejected save keeps the screen open with the form intact and shows the
                        // server's first message.
                        Toast.makeText(ActivityModifyBaseInfo.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    loading.cancel();
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityModifyBaseInfo.this, "修改档案基本信息异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityModifyBaseInfo.this, "修改档案基本信息异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }


    /**
     * Fetches the record by appending its id to the path, copies each field into a fresh
     * BeanArcBaseinfo through fieldText, then writes the bean into the form with inputData.
     */
    public void getBaseInfo(String recordIdParmas) {
        final Dialog loading = Loading.createLoadingDialog(ActivityModifyBaseInfo.this, true, "获取档案基本信息");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);
        httpClient.get("http://api.example/healthrecord/basicinfo/" + recordIdParmas, new MyJsonHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loading.cancel();
                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityModifyBaseInfo.this, getString(R.string.h_error_02), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        // A new bean is built for each reply, so baseinfo always reflects the
                        // latest successful load.
                        baseinfo = new BeanArcBaseinfo();
                        // fieldText throws when a key is missing, so one absent key aborts the
                        // whole fill and shows the error toast instead.
                        baseinfo.setRealName(fieldText(response.getJSONObject("data"), "realName"));
                        baseinfo.setGender(fieldText(response.getJSONObject("data"), "gender"));
                        baseinfo.setBirthdate(fieldText(response.getJSONObject("data"), "birthdate"));
                        baseinfo.setProvinceId(fieldText(response.getJSONObject("data"), "provinceId"));
                        baseinfo.setCityId(fieldText(response.getJSONObject("data"), "cityId"));
                        baseinfo.setCountyId(fieldText(response.getJSONObject("data"), "countyId"));
                        baseinfo.setCountyName(fieldText(response.getJSONObject("data"), "countyName"));
                        baseinfo.setPastHistory(fieldText(response.getJSONObject("data"), "pastHistory"));
                        baseinfo.setImmunizationHistory(fieldText(response.getJSONObject("data"), "immunizationHistory"));
                        baseinfo.setAllergies(fieldText(response.getJSONObject("data"), "allergies"));
                        baseinfo.setMenstrualHistory(fieldText(response.getJSONObject("data"), "menstrualHistory"));
                        baseinfo.setGiveBirthHistory(fieldText(response.getJSONObject("data"), "giveBirthHistory"));
                        baseinfo.setFamilyHistory(fieldText(response.getJSONObject("data"), "familyHistory"));
                        baseinfo.setOccupationalHistory(fieldText(response.getJSONObject("data"), "occupationalHistory"));
                        baseinfo.setDisability(fieldText(response.getJSONObject("data"), "disability"));
                        inputData(baseinfo);
                    } else {
                        Toast.makeText(ActivityModifyBaseInfo.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityModifyBaseInfo.this, getString(R.string.h_error_01) + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityModifyBaseInfo.this, getString(R.string.h_error_01), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }


    /**
     * Turns a JSON value into display text: JSONObject.NULL gives "", any other value its string
     * form, so a numeric countyId of 110101 becomes "110101". A missing key throws JSONException.
     */
    private static String fieldText(JSONObject data, String name) throws JSONException {
        Object value = data.get(name);
        return value == JSONObject.NULL ? "" : value + "";
    }

    /**
     * Each view is cleared when its value is empty and set otherwise; because fieldText already
     * maps JSON null to "", no view ever shows the text "null".
     */
    public void inputData(BeanArcBaseinfo bean) {
        if (TextUtils.isEmpty(bean.getRealName())) {
            inputBaseinfoName.setText("");
        } else {
            inputBaseinfoName.setText(bean.getRealName());
        }
        if (TextUtils.isEmpty(bean.getGender())) {
            inputBaseinfoSex.setText("");
        } else {
            inputBaseinfoSex.setText(bean.getGender());
        }
        if (TextUtils.isEmpty(bean.getBirthdate())) {
            inputBaseinfoBirthday.setText("");
        } else {
            inputBaseinfoBirthday.setText(bean.getBirthdate());
        }
        if (TextUtils.isEmpty(bean.getCountyName())) {
            inputBaseinfoAddress.setText("");
        } else {
            inputBaseinfoAddress.setText(bean.getCountyName());
        }
        if (TextUtils.isEmpty(bean.getPastHistory())) {
            inputBaseinfoJiwangbing.setText("");
        } else {
            inputBaseinfoJiwangbing.setText(bean.getPastHistory());
        }
        if (TextUtils.isEmpty(bean.getImmunizationHistory())) {
            inputBaseinfoMianyi.setText("");
        } else {
            inputBaseinfoMianyi.setText(bean.getImmunizationHistory());
        }
        if (TextUtils.isEmpty(bean.getAllergies())) {
            inputBaseinfoGuomin.setText("");
        } else {
            inputBaseinfoGuomin.setText(bean.getAllergies());
        }
        if (TextUtils.isEmpty(bean.getMenstrualHistory())) {
            inputBaseinfoYuejing.setText("");
        } else {
            inputBaseinfoYuejing.setText(bean.getMenstrualHistory());
        }
        if (TextUtils.isEmpty(bean.getGiveBirthHistory())) {
            inputBaseinfoShengyu.setText("");
        } else {
            inputBaseinfoShengyu.setText(bean.getGiveBirthHistory());
        }
        if (TextUtils.isEmpty(bean.getFamilyHistory())) {
            inputBaseinfoJiazu.setText("");
        } else {
            inputBaseinfoJiazu.setText(bean.getFamilyHistory());
        }
        if (TextUtils.isEmpty(bean.getOccupationalHistory())) {
            inputBaseinfoZhiye.setText("");
        } else {
            inputBaseinfoZhiye.setText(bean.getOccupationalHistory());
        }
        if (TextUtils.isEmpty(bean.getDisability())) {
            inputBaseinfoDisable.setText("");
        } else {
            inputBaseinfoDisable.setText(bean.getDisability());
        }
    }

    /**
     * Handles every bound click except right_text, which has no case here; the save action comes
     * from the listener set in initTitle.
     */
    @OnClick({R.id.right_text, R.id.sex_select_layout, R.id.birthday_dialog, R.id.address_layout, R.id.rl_jwbs_record, R.id.rl_mys_record, R.id.rl_guomin_record, R.id.rl_yjs_record, R.id.rl_sys_record, R.id.rl_jzs_record, R.id.rl_zybs_record, R.id.rl_disable_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sex_select_layout:
                showSexWheelViewDialog();
                break;
            case R.id.birthday_dialog:
                // Shown as a fragment that writes the picked date back into inputBaseinfoBirthday
                // through the host activity.
                DatePicker datePicker = new DatePicker();
                datePicker.show(getFragmentManager(), "datePicker");
                break;
            case R.id.address_layout:
                Intent intentAddress = new Intent(this, PlaceActivity.class);
                intentAddress.putExtra("from", "ArchivesBaseInfo");
                // Request code 1 is the one onActivityResult reads the address from.
                startActivityForResult(intentAddress, 1);
                break;
            case R.id.rl_jwbs_record:
                // Each category row fetches its own tag list by the id stored from the root list;
                // the dialog opens only when that reply arrives.
                getSign(jiwangId);
                break;
            case R.id.rl_mys_record:
                getSign(mianyiId);
                break;
            case R.id.rl_guomin_record:
                getSign(guominId);
                break;
            case R.id.rl_yjs_record:
                getSign(yuejingId);
                break;
            case R.id.rl_sys_record:
                getSign(shengyuId);
                break;
            case R.id.rl_jzs_record:
                getSign(jiazuId);
                break;
            case R.id.rl_zybs_record:
                getSign(zhiyeId);
                break;
            case R.id.rl_disable_record:
                getSign(disableId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled is treated as carrying data, which is then read for
        // request 1.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    // ids keeps the full dash-separated chain; only its last segment is used when
                    // saving.
                    addressId = data.getStringExtra("ids");
                    inputBaseinfoAddress.setText(data.getStringExtra("place"));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Pairs a tag title with whether it already occurs in the field being edited; used only to
     * seed Tag checked states.
     */
    class SelectTagStatue {
        public boolean isTrue;
        public String titleText;
    }


    /**
     * Builds the tag dialog for one history field: tags are preselected from the field's current
     * text, and tapping a tag appends it to the editor and the field at once. Cancel restores the
     * text the dialog opened with; confirm keeps the editor's text.
     */
    public void showGuoMinDialog(String oneTitle, String twoTitle, final TextView showTextView, final String selectTitle, String[] titleArray) {
        // Seeds the running text so the first tag tap appends to what the field already shows
        // rather than replacing it.
        selectTagTitle = selectTitle;

        // The list is shared across dialogs, so it is cleared before the new titles are added.
        selectTag6.clear();

        mTags = new ArrayList<>();
        titles = titleArray;
        for (int k = 0; k < titles.length; k++) {
            SelectTagStatue statue = new SelectTagStatue();
            statue.isTrue = false;
            statue.titleText = titles[k];
            selectTag6.add(statue);
        }

        // Substring test: field text "A、B" marks the tags "A" and "B" as checked, and also any tag
        // whose title appears inside a longer entry.
        for (int i = 0; i < titles.length; i++) {
            if (selectTagTitle.contains(titles[i])) {
                selectTag6.get(i).isTrue = true;
            }
        }

        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_check_other_itemlayout, null);
        LinearLayout title = (LinearLayout) view.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        TextView titleOne = (TextView) view.findViewById(R.id.title_one);
        TextView titleTwo = (TextView) view.findViewById(R.id.title_two);
        titleOne.setText(oneTitle);
        titleOne.setTextColor(getResources().getColor(R.color.black));
        titleTwo.setText(twoTitle);
        final EditText content = (EditText) view.findViewById(R.id.et_layout);
        // Keeps selectTagTitle equal to the editor, so hand edits, including deletions, are what
        // the next tag tap appends to.
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                selectTagTitle = content.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        content.setVisibility(View.VISIBLE);
        // Setting the text fires the watcher, which copies the same value back into
        // selectTagTitle.
        content.setText(selectTitle);
        TagListView mTagListView = (TagListView) view.findViewById(R.id.tagview);
        // Tag ids are list indices, so tag i corresponds to titles[i] and selectTag6 entry i.
        setUpData(mTags, selectTag6);
        mTagListView.setTags(mTags);
        mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tag, Tag tagName) {
                // Tag clicks write into showTextView straight away, not only on confirm.
                saveGuoMinRecord(tag, tagName, content, showTextView);
            }
        });
        Button cancel = (Button) view.findViewById(R.id.dialog_check_other_cancel);
        Button confirm = (Button) view.findViewById(R.id.dialog_check_other_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content.setText("");
                // Restoring the original text is needed because tag taps have already changed
                // showTextView during the dialog.
                showTextView.setText(selectTitle);
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextView.setText(content.getText().toString());
                content.setText("");
                dialog.dismiss();
            }
        });

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // The dialog sits at the bottom and spans the full display width.
        wlp.width = getWindowManager().getDefaultDisplay().getWidth() * 1;
        window.setAttributes(wlp);
        dialog.show();


    }

    /**
     * Appends the tapped tag to the running text with "、" between entries: "A" plus tag "B" gives
     * "A、B", a text already ending in "、" gets no second separator, and an empty text becomes just
     * "B".
     */
    public void saveGuoMinRecord(TagView tagView, Tag tag, EditText editText, TextView showText) {
        if (selectTagTitle.length() <= 0) {
            selectTagTitle = tagView.getText().toString();
        } else {
            // A tag whose text already occurs anywhere in the running text is not added again, so
            // repeat taps change nothing.
            if (selectTagTitle.contains(tagView.getText().toString())) {

            } else {
                if (!selectTagTitle.endsWith("、")) {

                    selectTagTitle = selectTagTitle + "、" + tagView.getText().toString();
                } else {
                    selectTagTitle = selectTagTitle + tagView.getText().toString();
                }
            }
        }
        // Setting the editor fires the watcher, which leaves selectTagTitle unchanged since the
        // text is the same.
        editText.setText(selectTagTitle);
        showText.setText(editText.getText());
        // Marks the tapped tag as selected; nothing in this class resets the colour if the user
        // later deletes the text.
        tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
        tagView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Adds one Tag per status entry to the given list, carrying over the title and checked flag
     * with the entry's index as id.
     */
    public void setUpData(List<Tag> mTags, ArrayList<SelectTagStatue> selectTag) {
        for (int i = 0; i < selectTag.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(selectTag.get(i).isTrue);
            tag.setTitle(selectTag.get(i).titleText);
            mTags.add(tag);
        }
    }

    /**
     * Shows a centred wheel with the two sex options; picking one writes it to inputBaseinfoSex
     * and closes the dialog.
     */
    public void showSexWheelViewDialog() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_wheelview_h, null);
        WheelView wva = (WheelView) view.findViewById(R.id.main_wv);
        // An offset of 1 is passed to the wheel before its items are set.
        wva.setOffset(1);
        wva.setItems(Arrays.asList(sex));
        wva.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                inputBaseinfoSex.setText(item);
                selectSex = item;
                dialog.dismiss();

            }
        });

        window.setContentView(view);
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        // The dialog takes 95% of the display width: a 1080-pixel display gives 1026.
        wlp.width = (int) (d.getWidth() * 0.95);
        window.setAttributes(wlp);
        dialog.show();
    }


    /**
     * Static nested fragment that reaches the form by casting getActivity to
     * ActivityModifyBaseInfo, so it only works hosted by that activity.
     */
    @SuppressLint("ValidFragment")
    public static class DatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on today's date.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year,
                    month, day);
        }

        public String returnBrithday;

        @Override
        public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
            long millionSeconds = 0;
            long today = 0;
            try {
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String newDate = dateFormat.format(date);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Formatting today to yyyy-MM-dd and parsing it back gives today at midnight, so
                // any time earlier today compares as today.
                today = sdf.parse(newDate).getTime();
                // DatePicker months are zero-based, so 1 is added here; the birthday string below
                // also uses this adjusted month.
                month = month + 1;
                String tempMouth = "";
                String tempDay = "";
                if (month < 10) {
                    tempMouth = "0" + month;
                } else {
                    tempMouth = month + "";
                }
                if (day < 10) {
                    tempDay = "0" + day;
                } else {
                    tempDay = day + "";
                }
                // Month and day are zero-padded so yyyyMMdd parses as intended: 2000, March 5
                // becomes "20000305".
                String dateStr = year + tempMouth + tempDay;

                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                millionSeconds = sdf2.parse(dateStr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A date equal to today passes. If either parse fails, millionSeconds stays 0 and the
            // date is accepted.
            if (millionSeconds > today) {
                Toast.makeText(getActivity(), getString(R.string.date_error), Toast.LENGTH_SHORT).show();
            } else {
                // The text written is not padded: March 5, 2000 is shown and later saved as
                // "2000-3-5".
                String birthday = year + "-" + month + "-" + day;
                ((ActivityModifyBaseInfo) getActivity()).inputBaseinfoBirthday.setText(birthday);
            }
        }
    }

}
