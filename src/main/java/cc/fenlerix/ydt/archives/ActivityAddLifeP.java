/*
 * Screen for creating a personal health-life record. On creation it requests a record template,
 * builds one input row per template child, and fetches the selectable tags. The shared editValue
 * list links each row's template id to its widget or image-URL string. Submitting checks the
 * title, the time and the required rows, uploads changed photos one after another through
 * uploadPhoto, and then uploadLife posts everything as one JSON record. A bottom tag dialog and a
 * date-picker fragment fill the tag and time fields.
 */
package cc.fenlerix.ydt.archives;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.entity.SignFlag;
import cc.fenlerix.ydt.archives.tag.Tag;
import cc.fenlerix.ydt.archives.tag.TagView;
import cc.fenlerix.ydt.archives.tag.TestTagList;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.classes.PickPhotoView;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.Matching;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.BeanCaseNotes;
import cc.fenlerix.ydt.model.UpdatePhoto;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddLifeP extends AppCompatActivity {
    @Bind(R.id.add_life_time_layout)
    RelativeLayout addLifeTimeLayout;
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.life_add_content)
    LinearLayout lifeAddContent;
    @Bind(R.id.btn_upload_life)
    Button btnUploadLife;
    @Bind(R.id.life_sign_layout)
    RelativeLayout lifeSignLayout;
    @Bind(R.id.input_sign_title)
    TextView inputSignTitle;
    @Bind(R.id.input_life_title)
    EditText inputLifeTitle;
    @Bind(R.id.tv_life_sign)
    TextView tvLifeSign;
    @Bind(R.id.tv_sign_require)
    TextView tvSignRequire;
    @Bind(R.id.input_life_time)
    TextView inputLifeTime;
    private final static int CAMERA_REQUEST_CODE = 1;
    private final static int RESULT_REQUEST_CODE = 2;
    private final static int IMAGE_REQUEST_CODE = 0;
    private final static int SELECT_PIC_KITKAT = 3;
    private static final String IMAGE2 = "header2.jpg";
    private static final String IMAGE = "doc.jpg";
    private static final String IMAGE1 = "header1.jpg";
    private static final String IMAGE3 = "header3.jpg";
    private static final String IMAGE4 = "header4.jpg";
    private Uri path = null;
    private Uri personPath = null;
    private Uri personPath1 = null;
    private Uri personPath2 = null;
    private Uri personPath3 = null;
    private Uri personPath4 = null;
    private boolean sdCardExist;
    int headnum = 0;
    boolean ishead = false;
    /**
     * One map per rendered template child, added in addDatatoView in template order, with keys
     * templateId, require ("1" means required) and value. Value is the row's TextView or EditText,
     * read only at submit time. For the image row it is instead the comma-joined URL string that
     * uploadPhoto writes back.
     */
    List<Map<String, Object>> editValue = new ArrayList<Map<String, Object>>();
    /**
     * Template id of the image-type child. If several children have type "2", the last one wins.
     * uploadPhoto uses it to find the editValue entry to update.
     */
    String imageTempleID;
    /**
     * Storage URIs returned by uploads, joined with commas. It is reset to "" on each submit
     * before the upload chain starts.
     */
    String imageURL = "";
    String selectTagTitle;
    public ImageButton close1;
    public ImageButton close2;
    public ImageButton close3;
    public ImageButton close4;
    public ImageView uploadCaseImage1;
    public ImageView uploadCaseImage2;
    public ImageView uploadCaseImage3;
    public ImageView uploadCaseImage4;
    /**
     * Created in addDatatoView only when the template has a type "2" child. The submit path falls
     * back to an empty photo list when it is null.
     */
    PickPhotoView pickPhotoView;
    String templeID3;
    BeanCaseNotes caseNotes;
    /**
     * Created in initView, which must run before the template response arrives, because the
     * response callback appends every child to this list.
     */
    List<BeanCaseNotes> childrenOneLevel;
    //图片上传
    List<UpdatePhoto> photos;
    /**
     * Filled by getSingData. setUpDataTest turns it into dialog tags whose ids are positions in
     * this list.
     */
    List<SignFlag> signFlags = new ArrayList<>();
    boolean selectFlag = false;
    //标签数据
    int tempTagNum;
    List<Tag> mTags;
    /**
     * Selection state of the open tag dialog, with one map per selected tag: tagID (position in
     * signFlags), tagFlag and name. It is cleared every time the dialog opens.
     */
    List<Map<String, Object>> tagViewState = new ArrayList<Map<String, Object>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before ButterKnife binds fields, binding must
        // come before initView touches them, and initView creates childrenOneLevel before either
        // request can call back. The two requests run concurrently, and each shows its own loading
        // dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_life_p);
        ButterKnife.bind(this);
        initView();
        getTempleProject(getTempleID());
        getSingData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking for the analytics agent; it is paired with onPageEnd using the same page
        // name in onPause.
        MobclickAgent.onPageStart("添加健康生活记录");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加健康生活记录");
        MobclickAgent.onPause(this);
    }

    //请求标签
    public void getSingData() {
        // Loads the tag list. On a success result, each element of the data array becomes a
        // SignFlag with its id and archivesName as text and select set to false, and is appended
        // to signFlags. A non-success result shows the first server message. A JSON error shows a
        // toast with details only when MyKeywords.DEBUG is set.
        final Dialog dialog = Loading.createLoadingDialog(this, true, "查询标签");
        dialog.show();
        MyHttpClient client = new MyHttpClient(this);
        client.get("http://app.health.example/archivesTitle", new MyJsonHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.cancel();
                // The loading dialog is cancelled before the superclass handler runs, so it closes
                // even if that handler shows its own feedback.
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityAddLifeP.this, "查询标签失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        System.out.println("查询标签数据" + " =============== " + response.getJSONArray("data"));
                        for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                            SignFlag signF = new SignFlag();
                            signF.setId(response.getJSONArray("data").getJSONObject(i).getString("id") + "");
                            signF.setArchivesName(response.getJSONArray("data").getJSONObject(i).getString("archivesName") + "");
                            signF.setSelect(false);
                            signFlags.add(signF);
                        }

                    } else {
                        Toast.makeText(ActivityAddLifeP.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityAddLifeP.this, "查询标签异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddLifeP.this, "查询标签异常", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Fetches the record template. The URL is built from getTempleID(), which re-reads the intent
     * extra. On success it builds caseNotes with its first-level children and hands it to
     * addDatatoView.
     */
    public void getTempleProject(String templeID3) {
        final Dialog dialog = Loading.createLoadingDialog(this, true, "查询健康档案项目");
        dialog.show();
        MyHttpClient client = new MyHttpClient(this);
        client.get("http://app.health.example/healthrecord/template/" + getTempleID(), new MyJsonHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityAddLifeP.this, "查询健康档案项目失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        System.out.println("获取体检记录项目信息" + response.getJSONObject("data"));
                        caseNotes = new BeanCaseNotes();
                        // Top-level fields use get() plus "", so a numeric JSON value becomes its
                        // text form. The child fields below use getString, and a missing key there
                        // throws JSONException, which reaches the catch before any row is
                        // rendered.
                        caseNotes.setTemplateId(response.getJSONObject("data").get("templateId") + "");
                        caseNotes.setMinlength(response.getJSONObject("data").get("minlength") + "");
                        caseNotes.setUnit(response.getJSONObject("data").get("unit") + "");
                        caseNotes.setParentId(response.getJSONObject("data").get("parentId") + "");
                        caseNotes.setMaxlength(response.getJSONObject("data").get("maxlength") + "");
                        caseNotes.setLowerlimit(response.getJSONObject("data").get("lowerlimit") + "");
                        caseNotes.setName(response.getJSONObject("data").getString("name"));
                        // Replaces the placeholder title set in initView with the template's name.
                        centerText.setText(caseNotes.getName());
                        caseNotes.setSeq(response.getJSONObject("data").getString("seq"));
                        // Each child becomes a BeanCaseNotes. Its type, required flag and
                        // maxlength later choose how the row is drawn and validated.
                        for (int i = 0; i < response.getJSONObject("data").getJSONArray("children").length(); i++) {
                            BeanCaseNotes children1 = new BeanCaseNotes();
                            children1.setTemplateId(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("templateId"));
                            children1.setMinlength(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("minlength"));
                            children1.setUnit(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("unit"));
                            children1.setParentId(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("parentId"));
                            children1.setMaxlength(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("maxlength"));
                            children1.setLowerlimit(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("lowerlimit"));
                            children1.setName(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("name"));
                            children1.setSeq(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("seq"));
                            children1.setUpperlimit(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("upperlimit"));
                            children1.setType(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("type"));
                            children1.setRequired(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("required"));
                            children1.setReadonly(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("readonly"));
                            childrenOneLevel.add(children1);
                        }
                        // caseNotes keeps a reference to childrenOneLevel itself, so both names
                        // refer to the same list.
                        caseNotes.setChildren(childrenOneLevel);
                        caseNotes.setUpperlimit(response.getJSONObject("data").get("upperlimit") + "");
                        caseNotes.setType(response.getJSONObject("data").get("type") + "");
                        caseNotes.setRequired(response.getJSONObject("data").get("required") + "");
                        caseNotes.setReadonly(response.getJSONObject("data").get("readonly") + "");
                        addDatatoView(caseNotes);
                    } else {
                        Toast.makeText(ActivityAddLifeP.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityAddLifeP.this, "查询健康档案项目异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddLifeP.this, "查询健康档案项目异常", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    /**
     * Reads the children from the caseNotes field, which is the same object passed in from the
     * template callback. For each child it inflates one row chosen by type and appends it to
     * lifeAddContent. Type "2" is a photo picker, type "0" is a text row, and type "11" is a
     * number input with an optional unit. Every handled child also adds one map to editValue, so
     * submit can validate and serialize the rows in the same order.
     */
    public void addDatatoView(BeanCaseNotes beanCaseNotes) {
        int number = caseNotes.getChildren().size();
        View layout = null;
        for (int i = 0; i < number; i++) {
            final int tempNum = i;
            if ("2".equals(caseNotes.getChildren().get(i).getType())) {
                // Records which template id receives the uploaded image URLs.
                imageTempleID = caseNotes.getChildren().get(i).getTemplateId();
                layout = LayoutInflater.from(this).inflate(
                        R.layout.item_upload_img, null);
                LinearLayout add_image = (LinearLayout) layout.findViewById(R.id.add_image);
                List<String> urls = new ArrayList<>();
                pickPhotoView = new PickPhotoView(this, this,add_image,urls);
                Map<String, Object> map = new HashMap<>();
                map.put("templateId", caseNotes.getChildren().get(i).getTemplateId());
                map.put("require", caseNotes.getChildren().get(i).getRequired());
                // At this point imageURL is still "", so the entry starts as an empty string until
                // uploadPhoto replaces it with the joined URIs.
                map.put("value", imageURL);
                editValue.add(map);
            } else if ("0".equals(caseNotes.getChildren().get(i).getType())) {
                // The maxlength must parse as an integer, because parseInt throws
                // NumberFormatException otherwise. A positive limit gives a tap-to-edit row with a
                // dialog. A limit of 0 or less gives an inline EditText.
                if (Integer.parseInt(caseNotes.getChildren().get(i).getMaxlength()) > 0) {
                    layout = LayoutInflater.from(this).inflate(
                            R.layout.item_right_textview, null);
                    TextView title1 = (TextView) layout.findViewById(R.id.right_tv_title);
                    title1.setText(caseNotes.getChildren().get(i).getName());
                    TextView requrie1 = (TextView) layout.findViewById(R.id.right_tv_require);
                    if ("1".equals(caseNotes.getChildren().get(i).getRequired())) {
                        requrie1.setVisibility(View.VISIBLE);
                    } else {
                        requrie1.setVisibility(View.GONE);
                    }
                    // This label shows the entered text, and it is the widget stored in editValue,
                    // so submit reads the dialog result from here.
                    final TextView value = (TextView) layout.findViewById(R.id.input_right_textview_title);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog dialog = new Dialog(ActivityAddLifeP.this);
                            Window window = dialog.getWindow();
                            View viewDialog = ((LayoutInflater) ActivityAddLifeP.this.getSystemService(ActivityAddLifeP.this.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.dialog_zhusu_modify_h, null);
                            TextView title = (TextView) viewDialog.findViewById(R.id.title);
                            title.setText(caseNotes.getChildren().get(tempNum).getName());
                            final EditText content = (EditText) viewDialog.findViewById(R.id.et_layout);
                            // Pre-fills the dialog with the row's current text, so reopening it
                            // edits the existing value.
                            if (!TextUtils.isEmpty(value.getText().toString())) {
                                content.setText(value.getText().toString());
                            }
                            // Caps typing at the child's maxlength; for example, a maxlength of
                            // "200" allows at most 200 characters.
                            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(caseNotes.getChildren().get(tempNum).getMaxlength()))});
                            Button confirm = (Button) viewDialog.findViewById(R.id.dialog_ok);
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Text for which Matching.isChunNum returns true is rejected
                                    // with a toast, and the dialog stays open. Any other text is
                                    // copied to the row and the dialog closes.
                                    if (Matching.isChunNum(content.getText().toString())) {
                                        Toast.makeText(ActivityAddLifeP.this, "可填写0-1000个字符且不能为纯数字", Toast.LENGTH_SHORT).show();
                                    } else {
                                        value.setText(content.getText().toString());
                                        dialog.dismiss();
                                    }
                                }
                            });
                            Button cancel = (Button) viewDialog.findViewById(R.id.dialog_cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            // Android requires requestWindowFeature before setContentView on a
                            // dialog.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(viewDialog);
                            window.setBackgroundDrawable(new BitmapDrawable());
                            WindowManager.LayoutParams wl = window.getAttributes();
                            wl.gravity = Gravity.CENTER;
                            // The dialog width is 95% of the display width; for example, 1080 px
                            // gives 1026 px.
                            wl.width = (int) (ActivityAddLifeP.this.getWindowManager().getDefaultDisplay().getWidth() * 0.95);
                            window.setAttributes(wl);
                            dialog.show();
                        }
                    });
                    Map<String, Object> map = new HashMap<>();
                    map.put("templateId", caseNotes.getChildren().get(i).getTemplateId());
                    map.put("require", caseNotes.getChildren().get(i).getRequired());
                    map.put("value", value);
                    editValue.add(map);
                } else {
                    layout = LayoutInflater.from(this).inflate(
                            R.layout.item_case_layout, null);
                    TextView title = (TextView) layout.findViewById(R.id.tv_title);
                    title.setText(caseNotes.getChildren().get(i).getName());
                    TextView requrie = (TextView) layout.findViewById(R.id.tv_require);
                    if ("1".equals(caseNotes.getChildren().get(i).getRequired())) {
                        requrie.setVisibility(View.VISIBLE);
                    } else {
                        requrie.setVisibility(View.GONE);
                    }
                    // The inline EditText goes into editValue directly, so its text is read at
                    // submit time.
                    EditText value = (EditText) layout.findViewById(R.id.input_permission_title);
                    Map<String, Object> map = new HashMap<>();
                    map.put("templateId", caseNotes.getChildren().get(i).getTemplateId());
                    map.put("require", caseNotes.getChildren().get(i).getRequired());
                    map.put("value", value);
                    editValue.add(map);
                }
            } else if ("11".equals(caseNotes.getChildren().get(i).getType())) {
                layout = LayoutInflater.from(this).inflate(
                        R.layout.item_right_edit_num, null);
                TextView title = (TextView) layout.findViewById(R.id.tv_right_edit_num_title);
                title.setText(caseNotes.getChildren().get(i).getName());
                EditText contentNum = (EditText) layout.findViewById(R.id.input_right_edit_num_title);
                TextView requrie = (TextView) layout.findViewById(R.id.tv_right_edit_num_require);
                TextView unit = (TextView) layout.findViewById(R.id.unit);
                // The unit label is shown only for a non-empty unit. Otherwise it keeps the
                // visibility set in its layout.
                if (!"".equals(caseNotes.getChildren().get(i).getUnit())) {
                    unit.setVisibility(View.VISIBLE);
                    unit.setText(caseNotes.getChildren().get(i).getUnit());
                }
                if ("1".equals(caseNotes.getChildren().get(i).getRequired())) {
                    requrie.setVisibility(View.VISIBLE);
                } else {
                    requrie.setVisibility(View.GONE);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("templateId", caseNotes.getChildren().get(i).getTemplateId());
                map.put("require", caseNotes.getChildren().get(i).getRequired());
                map.put("value", contentNum);
                editValue.add(map);
            }
            // Rows are appended in the template's child order, which matches the order of
            // editValue.
            lifeAddContent.addView(layout);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to the photo picker, which handles its own camera and
        // gallery results.
        pickPhotoView.onActivityResult(requestCode, resultCode, data);
    }
    public String getTempleID() {
        // Returns the "templeID3" intent extra and also stores it in the field. The empty default
        // is kept only when getIntent() returns null.
        String str = "";
        if (getIntent() != null) {
            templeID3 = getIntent().getStringExtra("templeID3");
            str = templeID3;
        }
        return str;
    }
    public void initView() {
        leftBack.setVisibility(View.VISIBLE);
        centerText.setText("添加个人健康生活记录");
        rightText.setVisibility(View.GONE);
        // Must exist before the template response arrives, because the response callback appends
        // to this list.
        childrenOneLevel = new ArrayList<>();
    }
    @OnClick({R.id.left_back,R.id.btn_upload_life, R.id.life_sign_layout,R.id.add_life_time_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back://返回
                finish();
                break;
            case R.id.add_life_time_layout://获取具体时间
                // The fragment writes the chosen date straight into inputLifeTime on this
                // activity.
                DatePicker datePicker = new DatePicker();
                datePicker.show(getFragmentManager(), "datePicker");
                break;
            case R.id.life_sign_layout://选择生活记录标签
                setSignTag();
                break;
            case R.id.btn_upload_life://上传信息
                // Validation runs in order: the title is non-empty, then the title is at most 30
                // characters and not rejected by Matching.isChunNum, then the time is non-empty,
                // then every required template row. For example, a 31-character title falls
                // through to the final toast.
                if ("".equals(inputLifeTitle.getText().toString())) {
                    Toast.makeText(this, "请填写必填项", Toast.LENGTH_SHORT).show();
                } else if (inputLifeTitle.getText().toString().length() >= 0 && 30>=inputLifeTitle.getText().toString().length() && !Matching.isChunNum(inputLifeTitle.getText().toString())) {
                    if ("".equals(inputLifeTime.getText().toString())) {
                        Toast.makeText(this, "请填写必填项", Toast.LENGTH_SHORT).show();
                    } else {
                        // Each entry with require "1" must have non-empty text. EditText is tested
                        // before TextView because EditText is a TextView subclass. The image row's
                        // String value matches neither test, so it is never checked here.
                        for (int i = 0; i < editValue.size(); i++) {
                            if (editValue.get(i).get("value") instanceof EditText) {
                                if ("1".equals(editValue.get(i).get("require"))) {
                                    if (TextUtils.isEmpty(((EditText) editValue.get(i).get("value")).getText())) {
                                        Toast.makeText(this, "请填写必填项", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            } else if (editValue.get(i).get("value") instanceof TextView) {
                                if ("1".equals(editValue.get(i).get("require"))) {
                                    if (TextUtils.isEmpty(((TextView) editValue.get(i).get("value")).getText())) {
                                        Toast.makeText(this, "请填写必填项", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                        photos = pickPhotoView != null ? pickPhotoView.getUrls() : new ArrayList<UpdatePhoto>();
                        // Cleared so URLs from an earlier, interrupted submit are not joined into
                        // this one.
                        imageURL = "";

                        // Starts the upload chain at the first of photos 0 to 3 that is both
                        // changed and has a path. For example, if photo 0 is unchanged and photo 1
                        // is changed with a path, the chain starts at index 1. uploadPhoto
                        // continues from there, and if no photo qualifies, the record is posted at
                        // once.
                        if (photos.size() > 0 && photos.get(0).isChanged() && !TextUtils.isEmpty(photos.get(0).getImgUrl())) {
                            if(!TextUtils.isEmpty(photos.get(0).getImgUrl())){
                                uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(0).getImgUrl(),0);
                            }

                        }else if (photos.size()>1 && photos.get(1).isChanged() && !TextUtils.isEmpty(photos.get(1).getImgUrl())){
                            if(!TextUtils.isEmpty(photos.get(1).getImgUrl())){
                                uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(1).getImgUrl(),1);
                            }

                        }else if (photos.size()>2 && photos.get(2).isChanged() && !TextUtils.isEmpty(photos.get(2).getImgUrl())){
                            if(!TextUtils.isEmpty(photos.get(2).getImgUrl())){
                                uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(2).getImgUrl(),2);
                            }

                        }else if (photos.size()>3 && photos.get(3).isChanged() && !TextUtils.isEmpty(photos.get(3).getImgUrl())){
                            if(!TextUtils.isEmpty(photos.get(3).getImgUrl())){
                                uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(3).getImgUrl(),3);
                            }
                        }else{
                            uploadLife();
                        }

                    }

                } else {
                    Toast.makeText(this, "标题可以填写1-30个字符，不能为纯数字", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Builds and posts the record as JSON: empty toUserId and recordId, a recordInfo object with
     * the template id, title, treatment time and tag text, and a recordData array with one
     * {templateId, value} pair per editValue entry. Widget text is read when this method runs,
     * after any photo uploads have finished.
     */
    public void uploadLife() {
        final Dialog dialog = Loading.createLoadingDialog(ActivityAddLifeP.this, true, "正在创建病例记录");
        dialog.show();
        MyHttpClient client = new MyHttpClient(this);
        JSONObject js = new JSONObject();
        JSONObject recordInfo = new JSONObject();
        JSONArray recordData = new JSONArray();
        try {
            js.put("toUserId","");
            js.put("recordId","");
            recordInfo.put("templateId", getTempleID());
            recordInfo.put("title", inputLifeTitle.getText());
            recordInfo.put("treatmentTime", inputLifeTime.getText());
            recordInfo.put("tag", inputSignTitle.getText());
            js.put("recordInfo", recordInfo);
            for (int i = 0; i < editValue.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("templateId", editValue.get(i).get("templateId"));
                // The value can be the image row's URL string, an EditText or a TextView. A null
                // value is sent as "".
                if (editValue.get(i).get("value") != null) {
                    if (editValue.get(i).get("value") instanceof String) {
                        jsonObject.put("value", editValue.get(i).get("value").toString());
                    } else if (editValue.get(i).get("value") instanceof EditText) {
                        jsonObject.put("value", ((EditText) editValue.get(i).get("value")).getText());
                    } else if (editValue.get(i).get("value") instanceof TextView) {
                        jsonObject.put("value", ((TextView) editValue.get(i).get("value")).getText());
                    }
                } else {
                    jsonObject.put("value", "");
                }
                recordData.put(jsonObject);
            }
            js.put("recordData", recordData);
        } catch (JSONException e) {
            // A JSON error is only logged, and the request is still posted with whatever had been
            // built.
            e.printStackTrace();
        }
        client.post(this, "http://app.health.example/healthrecord/add", new StringEntity(js.toString(), "utf-8"), ContentType.APPLICATION_JSON + "", new MyJsonHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityAddLifeP.this, "添加个人生活记录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        Toast.makeText(ActivityAddLifeP.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                        // Result code 3 tells the calling screen that a record was created; the
                        // screen then closes.
                        setResult(3);
                        ActivityAddLifeP.this.finish();
                    } else {
                        Toast.makeText(ActivityAddLifeP.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityAddLifeP.this, "添加个人生活记录异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddLifeP.this, "添加个人生活记录异常", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    /**
     * Uploads one file as multipart field key. On success it adds the returned storage URIs to
     * imageURL, writes imageURL into the image row's editValue entry, and then starts the next
     * upload or posts the record. Each call shows its own loading dialog and cancels it on every
     * outcome, and any failure ends the chain without posting the record.
     */
    public void uploadPhoto(final Context context, final String key, final String path, final int tag) {
        final Dialog loading = Loading.createLoadingDialog(context, true, "正在上传");
        loading.show();

        MyHttpClient client = new MyHttpClient(this);
        client.addHeader("ContentType", "multipart/form-data");
        RequestParams params = new RequestParams();

        try {
            // If the file cannot be opened, the error is only logged and the request is still
            // sent.
            params.put(key, new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post("http://app.health.example/caseImg/uploads", params, new MyJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if ("success".equals(response.getString("result"))) {
                        loading.cancel();
                        System.out.println("上传图片成功" + response.getJSONArray("data"));
                        JSONArray imageURLJ = response.getJSONArray("data");
                        for (int i = 0; i < imageURLJ.length(); i++) {
                            // The first URI sets imageURL, and later ones are added after a comma.
                            // For example, "a" and then "b" give "a,b".
                            if ("".equals(imageURL)) {
                                imageURL = imageURLJ.getJSONObject(i).getString("storageURI");
                            } else if (!imageURL.endsWith(",")) {
                                imageURL = imageURL + "," + imageURLJ.getJSONObject(i).getString("storageURI");
                            }
                        }
                        // Every entry whose templateId matches the image child now carries the
                        // joined URL string instead of a widget.
                        for (int j = 0; j < editValue.size(); j++) {
                            if (editValue.get(j).get("templateId").equals(imageTempleID)) {
                                editValue.get(j).put("value", imageURL);
                            }
                        }
                        // After photo 0, photos 1, 2 and 3 are scanned in order. A changed photo
                        // with a path is uploaded next, and a changed photo with an empty path is
                        // skipped. For example, if 1 is changed with no path, 2 is unchanged and 3
                        // is changed with a path, photo 3 is uploaded. These branches read photos
                        // by fixed index up to 3.
                        if (tag == 0) {
                            if (photos.get(tag + 1).isChanged()) {
                                if(!TextUtils.isEmpty(photos.get(tag + 1).getImgUrl())){
                                    uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(tag + 1).getImgUrl(),tag + 1);
                                }else{
                                    if (photos.get(tag + 2).isChanged()) {
                                        if(!TextUtils.isEmpty(photos.get(tag + 2).getImgUrl())){
                                            uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(tag + 2).getImgUrl(),tag + 2);
                                        }else{
                                            if (photos.get(tag + 3).isChanged()) {
                                                if(!TextUtils.isEmpty(photos.get(tag + 3).getImgUrl())){
                                                    uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(tag + 3).getImgUrl(),tag + 3);
                                                }else{
                                                    uploadLife();
                                                }
                                            }else{
                                                uploadLife();
                                            }
                                        }
                                    }else if (photos.get(tag + 3).isChanged() && !TextUtils.isEmpty(photos.get(tag + 3).getImgUrl())) {
                                        uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(tag + 3).getImgUrl(),tag + 3);
                                    }else{
                                        uploadLife();
                                    }
                                }

                            } else if (photos.get(tag + 2).isChanged()) {
                                if(!TextUtils.isEmpty(photos.get(tag + 2).getImgUrl())){
                                    uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(tag + 2).getImgUrl(),tag + 2);
                                }else{
                                    if (photos.get(tag + 3).isChanged()) {
                                        if(!TextUtils.isEmpty(photos.get(tag + 3).getImgUrl())){
                                            uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(tag + 3).getImgUrl(),tag + 3);
                                        }else{
                                            uploadLife();
                                        }
                                    }else{
                                        uploadLife();
                                    }
                                }
                            } else if (photos.get(tag + 3).isChanged()) {
                                if(!TextUtils.isEmpty(photos.get(tag + 3).getImgUrl())){
                                    uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(tag + 3).getImgUrl(),tag + 3);
                                }else{
                                    uploadLife();
                                }
                            } else {
                                uploadLife();
                            }
                        } else if(tag==1){
                            if (photos.get(tag + 1).isChanged()) {
                                if(!TextUtils.isEmpty(photos.get(tag + 1).getImgUrl())){
                                    uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(tag + 1).getImgUrl(),tag + 1);
                                }else{
                                    if (photos.get(tag + 2).isChanged()) {
                                        if(!TextUtils.isEmpty(photos.get(tag + 2).getImgUrl())){
                                            uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(tag + 2).getImgUrl(),tag + 2);
                                        }else{
                                            uploadLife();
                                        }
                                    }else{
                                        uploadLife();
                                    }
                                }
                            }else if (photos.get(tag + 2).isChanged()) {
                                if(!TextUtils.isEmpty(photos.get(tag + 2).getImgUrl())){
                                    uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(tag + 2).getImgUrl(),tag + 2);
                                }else{
                                    uploadLife();
                                }
                            }else{
                                uploadLife();
                            }
                        }else if(tag==2){
                            if (photos.get(tag + 1).isChanged()) {
                                if(!TextUtils.isEmpty(photos.get(tag + 1).getImgUrl())){
                                    uploadPhoto(ActivityAddLifeP.this,"caseImg",photos.get(tag + 1).getImgUrl(),tag + 1);
                                }else{
                                    uploadLife();
                                }
                            }else{
                                uploadLife();
                            }

                        }else{
                            uploadLife();
                        }
                    } else {
                        // A non-success upload result stops the chain, and the record is not
                        // posted.
                        loading.cancel();
                        Toast.makeText(context, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    loading.cancel();
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityAddLifeP.this, getString(R.string.error_35) + e.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddLifeP.this, getString(R.string.error_35), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // This failure handler covers a JSON error body and the next one covers a plain-text
            // body. Both close the loading dialog and end the chain.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                loading.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(context, getString(R.string.error_36), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(context, getString(R.string.error_36), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public void setSignTag() {
        // Each opening starts with an empty selection, so confirming replaces the previously
        // chosen tags rather than adding to them. Cancelling leaves inputSignTitle unchanged. If
        // the tag request has not finished, signFlags is empty and the dialog shows no tags.
        tagViewState.clear();
        tempTagNum = 0;
        selectFlag = false;
        selectTagTitle = "";
        mTags = new ArrayList<Tag>();
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        View view = ((LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_sign_tag, null);
        final TestTagList mTagListView = (TestTagList) view.findViewById(R.id.tagview_test);
        setUpDataTest(mTags, signFlags);
        mTagListView.setTags(mTags, true);
        mTagListView.setOnTagCheckedChangedListener(new TestTagList.OnTagCheckedChangedListener() {

            @Override
            public void onTagCheckedChanged(TagView tagView, Tag tag) {
                // A tap on a tag with no entry in tagViewState highlights it and appends an entry
                // with tagFlag true. A tap on a tag that already has an entry restores its normal
                // look and removes the entry. For example, tapping A, then B, then A leaves only B
                // selected.
                boolean flag = false;
                if (tagViewState.size() == 0) {
                    tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                    tagView.setTextColor(getResources().getColor(R.color.white));
                    Map<String, Object> mapFlag = new HashMap<String, Object>();
                    mapFlag.put("tagID", tag.getId());
                    mapFlag.put("tagFlag", true);
                    mapFlag.put("name", tagView.getText());
                    tagViewState.add(mapFlag);
                } else {
                    for (int i = 0; i < tagViewState.size() && !flag; i++) {
                        if (tag.getId() != (int) tagViewState.get(i).get("tagID")) {
                            for (int j = 0; j <= i; j++) {
                                if (j != tagViewState.size() - 1) {
                                    if (tag.getId() == (int) tagViewState.get(i).get("tagID")) {
                                        if (true == (boolean) tagViewState.get(j).get("tagFlag")) {
                                            tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));
                                            tagView.setTextColor(getResources().getColor(R.color.black));
                                            tagViewState.get(j).remove("tagFlag");
                                            tagViewState.get(j).put("tagFlag", false);
                                            tagViewState.remove(j);
                                        } else {
                                            tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                                            tagView.setTextColor(getResources().getColor(R.color.white));
                                            tagViewState.get(j).remove("tagFlag");
                                            tagViewState.get(j).put("tagFlag", true);
                                        }
                                    }
                                } else {
                                    if (tag.getId() != (int) tagViewState.get(i).get("tagID")) {
                                        tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                                        tagView.setTextColor(getResources().getColor(R.color.white));
                                        Map<String, Object> mapFlag = new HashMap<String, Object>();
                                        mapFlag.put("tagID", tag.getId());
                                        mapFlag.put("tagFlag", true);
                                        mapFlag.put("name", tagView.getText());
                                        tagViewState.add(mapFlag);
                                        flag = true;
                                        break;
                                    } else {
                                        tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));
                                        tagView.setTextColor(getResources().getColor(R.color.black));
                                        tagViewState.get(j).remove("tagFlag");
                                        tagViewState.get(j).put("tagFlag", false);
                                        tagViewState.remove(j);
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (true == (boolean) tagViewState.get(i).get("tagFlag")) {
                                tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));
                                tagView.setTextColor(getResources().getColor(R.color.black));
                                tagViewState.get(i).remove("tagFlag");
                                tagViewState.get(i).put("tagFlag", false);
                                tagViewState.remove(i);
                                break;
                            } else {
                                tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                                tagView.setTextColor(getResources().getColor(R.color.white));
                                tagViewState.get(i).remove("tagFlag");
                                tagViewState.get(i).put("tagFlag", true);
                            }
                        }
                    }
                }


            }
        });
        Button confrimBtn = (Button) view
                .findViewById(R.id.dialog_check_other_ok);
        Button cancelBtn = (Button) view
                .findViewById(R.id.dialog_check_other_cancel);

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }

        });
        confrimBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Joins the names of entries whose tagFlag is true with commas, in tap order; for
                // example, names x and y give "x,y".
                for (int i = 0; i < tagViewState.size(); i++) {
                    if (true == (boolean) tagViewState.get(i).get("tagFlag")) {
                        if ("".equals(selectTagTitle)) {
                            selectTagTitle = (String) tagViewState.get(i).get("name");
                        } else {
                            selectTagTitle = selectTagTitle + "," + (String) tagViewState.get(i).get("name");
                        }
                    }
                }
                inputSignTitle.setText(selectTagTitle);
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog sits at the bottom of the screen at the full display width.
        wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay();
        wl.width = d.getWidth() * 1;
        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * Tag ids are positions in beanSigns, not the server ids, so tagViewState and the tag dialog
     * refer to tags by their index in signFlags.
     */
    public void setUpDataTest(List<Tag> mTags, List<SignFlag> beanSigns) {
        Tag tag = null;
        for (int i = 0; i < beanSigns.size(); i++) {
            tag = new Tag();
            tag.setId(i);
            tag.setChecked(beanSigns.get(i).isSelect());
            tag.setTitle(beanSigns.get(i).getArchivesName());
            mTags.add(tag);
        }
    }

    /**
     * The lint annotation suppresses the fragment-validity check. Being static and public, the
     * class can be recreated by the framework through its default constructor.
     */
    @SuppressLint("ValidFragment")
    public static class DatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        public String returnBrithday;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
            // Rejects dates after today. Both values are midnight timestamps parsed from day-only
            // strings, so today itself passes because the comparison is strictly greater. If the
            // chosen date fails to parse, millionSeconds stays 0 and the date is accepted.
            long millionSeconds = 0;
            long today = 0;
            try {
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String newDate = format.format(date);
                today = new SimpleDateFormat("yyyy-MM-dd").parse(newDate).getTime();
                // The picker's month is zero-based. For example, index 2 becomes 3, which pads to
                // "03" for the yyyyMMdd string.
                month = month + 1;
                String m;
                String d;
                if (month < 10) {
                    m = "0" + month;
                } else {
                    m = month + "";
                }
                if (day < 10) {
                    d = "0" + day;
                } else {
                    d = day + "";
                }
                String str = year + m + d;
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                millionSeconds = sdf2.parse(str).getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (millionSeconds > today) {
                Toast.makeText(getActivity(), "就诊时间错误", Toast.LENGTH_SHORT).show();
            } else {
                // The shown text is not zero-padded; for example, month 3 and day 5 display as
                // year-3-5. The cast means this fragment only works when hosted by
                // ActivityAddLifeP.
                String birthday = year + "-" + month + "-" + day;
                ((ActivityAddLifeP) getActivity()).inputLifeTime.setText(birthday);
            }

        }

    }
}
