/*
 * Builds a form for a new physical-exam record from a server template, collects the user's input
 * and posts it as JSON. onCreate starts two requests: one fills signFlags with selectable labels,
 * the other parses the template tree into checkNotes and passes it to addPageView, which inflates
 * a row per top-level item and records its input view in editValue. For a type "3" item, picking a
 * sub-item opens ActivityCheckOther, and onActivityResult stores the returned JSON in
 * childrenValue and adds a row. The upload button validates title, time and required rows, then
 * addExamination reads editValue and childrenValue into the request body.
 */
package cc.fenlerix.ydt.archives;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import cc.fenlerix.ydt.archives.tag.TagListView;
import cc.fenlerix.ydt.archives.tag.TagView;
import cc.fenlerix.ydt.archives.tag.TestTagList;
import cc.fenlerix.ydt.archives.util.SharedPreferencesHelper;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.Matching;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.BeanCaseNotes;

import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.TextUtils;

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

/**
 * 添加体检记录P
 */
public class ActivityAddExaminationP extends AppCompatActivity {

    /**
     * These fields are null until ButterKnife.bind runs in onCreate, so no method that touches
     * them may run before that call.
     */
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.check_add_content)
    LinearLayout checkAddContent;
    @Bind(R.id.btn_upload_examimation)
    Button btnUploadExamimation;
    @Bind(R.id.check_sign_layout)
    RelativeLayout checkSignLayout;
    @Bind(R.id.input_check_sign)
    TextView inputCheckSign;
    @Bind(R.id.input_check_time)
    TextView inputCheckTime;
    @Bind(R.id.add_examination_time_layout)
    RelativeLayout addExaminationTimeLayout;
    /**
     * Root of the parsed template. Its children are the top-level rows that addPageView renders.
     */
    BeanCaseNotes checkNotes = new BeanCaseNotes();
    /**
     * Collects every top-level child that getTempleModel parses. The method appends to this list
     * without clearing it first.
     */
    List<BeanCaseNotes> oneChildrens = new ArrayList<BeanCaseNotes>();
    /**
     * twoChildrens and threeChildrens are each replaced with a fresh list for every parent node
     * during parsing, so each bean keeps its own children list.
     */
    List<BeanCaseNotes> twoChildrens = new ArrayList<BeanCaseNotes>();
    List<BeanCaseNotes> threeChildrens = new ArrayList<BeanCaseNotes>();
    /**
     * One map per rendered row, with templateId, require ("1" means required) and value. The value
     * is the row's EditText or TextView, or an empty string for a type "3" section. Validation and
     * addExamination both walk this list in row order.
     */
    List<Map<String, Object>> editValue = new ArrayList<Map<String, Object>>();
    /**
     * One map per sub-item of the type "3" section, in the same order as tagTitles, holding
     * templateId, an empty value and children. onActivityResult replaces children with the JSON
     * array returned for that sub-item.
     */
    List<Map<String, Object>> childrenValue = new ArrayList<Map<String, Object>>();
    /**
     * Labels loaded by getSingData, each marked unselected. setUpDataTest turns them into tags
     * whose id is the list index.
     */
    List<SignFlag> signFlags = new ArrayList<SignFlag>();
    @Bind(R.id.input_check_title)
    EditText inputCheckTitle;
    /**
     * Container inside the type "3" section; onActivityResult appends one row to it per configured
     * sub-item. It stays null until addPageView meets such an item.
     */
    LinearLayout addOtherL = null;
    /**
     * Index-aligned with childrenValue. The tag id in showBottomDialog is a position in this list,
     * and isSelect marks sub-items that have come back from ActivityCheckOther.
     */
    List<SelectTag> tagTitles = new ArrayList<SelectTag>();
    boolean selectFlag = false;
    /**
     * Labels picked in the open tag dialog, each map holding tagID, tagFlag and name. setSignTag
     * clears it every time it opens the dialog.
     */
    List<Map<String, Object>> tagViewStates = new ArrayList<Map<String, Object>>();
    TagListView mTagListView;
    List<Tag> mTags;
    List<Tag> mTagss;
    String selectTagTitles;
    String selectTagTitle;
    /**
     * Position in tagTitles of the sub-item currently open in ActivityCheckOther. onActivityResult
     * uses it to mark the tag and to bind the new row.
     */
    int selectID;
    String templeID2;
    BeanCaseNotes select = new BeanCaseNotes();
    /**
     * templateId from the last ActivityCheckOther result. It is also the tag used to look for an
     * existing row in addOtherL.
     */
    String templateId = "";
    JSONArray childrenJsonItem;
    String childrenStringItem;
    int tempTagNum, tempTagNums;
    /**
     * templateId of the type "3" item. addExamination compares each editValue entry against it to
     * decide which entry carries children.
     */
    String ziliaoTemplateId;
    SharedPreferencesHelper sharedHelp;
    boolean selectFlags = false;
    String[] titles;
    /**
     * Set to 0 when a sub-item is opened from the bottom dialog and to 1 when an existing row is
     * reopened. onActivityResult adds a row only while it is 0.
     */
    int updata = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_examination_p);
        // Binding must come before initView and before the requests, because both use the bound
        // views.
        ButterKnife.bind(this);
        sharedHelp = new SharedPreferencesHelper(this, "AddCheckOther");
        initView();
        // The template and label requests run at the same time. addPageView needs only the
        // template, while signFlags is read only when the tag dialog opens; a dialog opened before
        // the labels arrive shows none.
        getTempleModel(getTempleID());
        getSingData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so the analytics
        // library can pair them.
        MobclickAgent.onPageStart("添加体检记录");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加体检记录");
        MobclickAgent.onPause(this);
    }

    //获取自定义标签
    public void getSingData() {
        // Requests the label list and appends one unselected SignFlag per entry. Both callbacks
        // cancel the loading dialog before doing anything else.
        final Dialog loading = Loading.createLoadingDialog(this, true, "查询标签");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);
        httpClient.get("https://app.service.example/archivesTitle", new MyJsonHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                // Beyond what the base handler does, the failure toast appears only when
                // MyKeywords.DEBUG is set.
                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityAddExaminationP.this, "查询标签失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    // Any result other than "success" shows the server's first message. An empty
                    // data array leaves signFlags as it was.
                    if ("success".equals(response.getString("result"))) {
                        if (response.getJSONArray("data").length() > 0) {
                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                                SignFlag signF = new SignFlag();
                                // Ids and names are stored as strings. setUpDataTest later
                                // identifies each tag by its list position, not by this id.
                                signF.setId("" + response.getJSONArray("data").getJSONObject(i).getString("id"));
                                signF.setArchivesName("" + response.getJSONArray("data").getJSONObject(i).getString("archivesName"));
                                signF.setSelect(false);
                                signFlags.add(signF);
                            }
                        }
                    } else {
                        Toast.makeText(ActivityAddExaminationP.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing key or a wrong type in the response ends up here. Debug builds add
                    // the exception message to the toast.
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityAddExaminationP.this, "查询标签异常" + e.getMessage(), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(ActivityAddExaminationP.this, "查询标签异常", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }

    //获取模板详情
    public void getTempleModel(String templeID2) {
        // Fetches the template tree and copies it into BeanCaseNotes objects up to four levels
        // deep: data, its children, their optional children, and one further optional level.
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在查询体检记录");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);
        System.out.println("体检项目模板id===============" + getTempleID());
        // The URL is built from getTempleID(), which reads the templeID2 extra from the launching
        // intent again.
        httpClient.get("https://app.service.example/healthrecord/template/" + getTempleID(), new MyJsonHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityAddExaminationP.this, "查询健康档案项目失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        System.out.println("获取体检记录项目信息=========" + response.getJSONObject("data"));
                        // getString throws JSONException for any missing key. Every node therefore
                        // needs all of these fields, or the whole parse ends in the catch without
                        // rendering anything.
                        checkNotes.setTemplateId(response.getJSONObject("data").getString("templateId"));
                        checkNotes.setMinlength(response.getJSONObject("data").getString("minlength"));
                        checkNotes.setUnit(response.getJSONObject("data").getString("unit"));
                        checkNotes.setParentId(response.getJSONObject("data").getString("parentId"));
                        checkNotes.setMaxlength(response.getJSONObject("data").getString("maxlength"));
                        checkNotes.setLowerlimit(response.getJSONObject("data").getString("lowerlimit"));
                        checkNotes.setName(response.getJSONObject("data").getString("name"));
                        checkNotes.setSeq(response.getJSONObject("data").getString("seq"));
                        // The root must have a children array. Lower levels are read only when
                        // has("children") is true, and a node without children gets an empty list.
                        for (int i = 0; i < response.getJSONObject("data").getJSONArray("children").length(); i++) {
                            JSONArray oneArray = response.getJSONObject("data").getJSONArray("children");
                            BeanCaseNotes twoBean = new BeanCaseNotes();
                            twoBean.setTemplateId(oneArray.getJSONObject(i).getString("templateId"));
                            twoBean.setMinlength(oneArray.getJSONObject(i).getString("minlength"));
                            twoBean.setUnit(oneArray.getJSONObject(i).getString("unit"));
                            twoBean.setParentId(oneArray.getJSONObject(i).getString("parentId"));
                            twoBean.setMaxlength(oneArray.getJSONObject(i).getString("maxlength"));
                            twoBean.setLowerlimit(oneArray.getJSONObject(i).getString("lowerlimit"));
                            twoBean.setName(oneArray.getJSONObject(i).getString("name"));
                            twoBean.setSeq(oneArray.getJSONObject(i).getString("seq"));
                            // A fresh list for each second-level node, so each bean owns its
                            // children.
                            twoChildrens = new ArrayList<BeanCaseNotes>();
                            if (oneArray.getJSONObject(i).has("children")) {
                                JSONArray twoArray = oneArray.getJSONObject(i).getJSONArray("children");
                                for (int j = 0; j < twoArray.length(); j++) {
                                    BeanCaseNotes threeBean = new BeanCaseNotes();
                                    threeBean.setTemplateId(twoArray.getJSONObject(j).getString("templateId"));
                                    threeBean.setMinlength(twoArray.getJSONObject(j).getString("minlength"));
                                    threeBean.setUnit(twoArray.getJSONObject(j).getString("unit"));
                                    threeBean.setParentId(twoArray.getJSONObject(j).getString("parentId"));
                                    threeBean.setMaxlength(twoArray.getJSONObject(j).getString("maxlength"));
                                    threeBean.setLowerlimit(twoArray.getJSONObject(j).getString("lowerlimit"));
                                    threeBean.setName(twoArray.getJSONObject(j).getString("name"));
                                    threeBean.setSeq(twoArray.getJSONObject(j).getString("seq"));
                                    threeChildrens = new ArrayList<BeanCaseNotes>();
                                    if (twoArray.getJSONObject(j).has("children")) {
                                        JSONArray threeArray = twoArray.getJSONObject(j).getJSONArray("children");
                                        for (int k = 0; k < threeArray.length(); k++) {
                                            BeanCaseNotes fourBean = new BeanCaseNotes();
                                            fourBean.setTemplateId(threeArray.getJSONObject(k).getString("templateId"));
                                            fourBean.setMinlength(threeArray.getJSONObject(k).getString("minlength"));
                                            fourBean.setUnit(threeArray.getJSONObject(k).getString("unit"));
                                            fourBean.setParentId(threeArray.getJSONObject(k).getString("parentId"));
                                            fourBean.setMaxlength(threeArray.getJSONObject(k).getString("maxlength"));
                                            fourBean.setLowerlimit(threeArray.getJSONObject(k).getString("lowerlimit"));
                                            fourBean.setName(threeArray.getJSONObject(k).getString("name"));
                                            fourBean.setSeq(threeArray.getJSONObject(k).getString("seq"));
                                            fourBean.setUpperlimit(threeArray.getJSONObject(k).getString("upperlimit"));
                                            fourBean.setType(threeArray.getJSONObject(k).getString("type"));
                                            fourBean.setRequired(threeArray.getJSONObject(k).getString("required"));
                                            fourBean.setReadonly(threeArray.getJSONObject(k).getString("readonly"));
                                            // Fourth-level nodes are given no children list at
                                            // all.
                                            threeChildrens.add(fourBean);
                                        }
                                    }
                                    // Children are attached before the remaining scalar fields are
                                    // read. A missing upperlimit, type, required or readonly key
                                    // at any level still aborts the whole parse.
                                    threeBean.setChildren(threeChildrens);
                                    threeBean.setUpperlimit(twoArray.getJSONObject(j).getString("upperlimit"));
                                    threeBean.setType(twoArray.getJSONObject(j).getString("type"));
                                    threeBean.setRequired(twoArray.getJSONObject(j).getString("required"));
                                    threeBean.setReadonly(twoArray.getJSONObject(j).getString("readonly"));
                                    twoChildrens.add(threeBean);
                                }

                            }
                            twoBean.setChildren(twoChildrens);
                            twoBean.setUpperlimit(oneArray.getJSONObject(i).getString("upperlimit"));
                            twoBean.setType(oneArray.getJSONObject(i).getString("type"));
                            twoBean.setRequired(oneArray.getJSONObject(i).getString("required"));
                            twoBean.setReadonly(oneArray.getJSONObject(i).getString("readonly"));
                            oneChildrens.add(twoBean);
                        }
                        checkNotes.setChildren(oneChildrens);
                        checkNotes.setUpperlimit(response.getJSONObject("data").getString("upperlimit"));
                        checkNotes.setType(response.getJSONObject("data").getString("type"));
                        checkNotes.setRequired(response.getJSONObject("data").getString("required"));
                        checkNotes.setReadonly(response.getJSONObject("data").getString("readonly"));
                        // Rendering happens only after the full tree has parsed without an
                        // exception.
                        addPageView(checkNotes);
                    } else {
                        Toast.makeText(ActivityAddExaminationP.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityAddExaminationP.this, "查询体检记录项目异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddExaminationP.this, "查询体检记录项目异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    public void addPageView(final BeanCaseNotes checkNotes) {
        checkAddContent.removeAllViews();
        for (int i = 0; i < checkNotes.getChildren().size(); i++) {
            // Final copy of i for the click listeners, which run after the loop has finished.
            final int tempNum = i;
            View view = null;
            //类型为输入框
            if ("0".equals(checkNotes.getChildren().get(i).getType())) {
                //有最大值，就是右边带有文本框
                if (Integer.parseInt(checkNotes.getChildren().get(i).getMaxlength()) > 0) {
                    // A positive maxlength makes the row show its value as read-only text that is
                    // edited through a dialog. Integer.parseInt throws NumberFormatException on a
                    // non-numeric maxlength, and the JSONException catch in getTempleModel does
                    // not handle that exception.
                    view = LayoutInflater.from(this).inflate(R.layout.item_right_textview, null);
                    TextView title1 = (TextView) view.findViewById(R.id.right_tv_title);
                    title1.setText(checkNotes.getChildren().get(i).getName());
                    TextView requrie1 = (TextView) view.findViewById(R.id.right_tv_require);
                    if ("1".equals(checkNotes.getChildren().get(i).getRequired())) {
                        requrie1.setVisibility(View.VISIBLE);
                    } else {
                        requrie1.setVisibility(View.GONE);
                    }
                    final TextView value = (TextView) view.findViewById(R.id.input_right_textview_title);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog dialog = new Dialog(ActivityAddExaminationP.this);
                            Window window = dialog.getWindow();
                            LayoutInflater inflater = (LayoutInflater) ActivityAddExaminationP.this.getSystemService(ActivityAddExaminationP.this.LAYOUT_INFLATER_SERVICE);
                            View viewDialog = inflater.inflate(R.layout.dialog_zhusu_modify_h, null);
                            TextView title = (TextView) viewDialog.findViewById(R.id.title);
                            title.setText(checkNotes.getChildren().get(tempNum).getName());
                            final EditText content = (EditText) viewDialog.findViewById(R.id.et_layout);
                            // Pre-fills the dialog with the current text, so reopening it edits
                            // the existing value instead of starting empty.
                            if (!TextUtils.isEmpty(value.getText().toString())) {
                                content.setText(value.getText().toString());
                            }
                            // Caps input at maxlength characters; for example, a maxlength of "20"
                            // allows at most 20 characters.
                            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(checkNotes.getChildren().get(tempNum).getMaxlength()))});
                            Button confirm = (Button) viewDialog.findViewById(R.id.dialog_ok);
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Text rejected by Matching.isChunNum keeps the dialog open
                                    // and shows a hint. Anything else, including empty text, is
                                    // copied to the row and the dialog closes.
                                    if (Matching.isChunNum(content.getText().toString())) {
                                        Toast.makeText(ActivityAddExaminationP.this, "可填写0-1000个字符且不能为纯数字", Toast.LENGTH_SHORT).show();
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
                            // requestWindowFeature has to come before setContentView, or Android
                            // throws.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(viewDialog);
                            // An empty BitmapDrawable makes the window background transparent, so
                            // only the inflated layout is visible.
                            window.setBackgroundDrawable(new BitmapDrawable());
                            WindowManager.LayoutParams wlp = window.getAttributes();
                            wlp.gravity = Gravity.CENTER;
                            // Sets the dialog to 95% of the screen width; for example, a 1080 px
                            // screen gives 1026 px.
                            wlp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.95);
                            window.setAttributes(wlp);
                            dialog.show();
                        }
                    });
                    // The TextView itself is stored, so validation and addExamination read
                    // whatever the dialog last wrote into it.
                    Map<String, Object> map = new HashMap<>();
                    map.put("templateId", checkNotes.getChildren().get(i).getTemplateId());
                    map.put("require", checkNotes.getChildren().get(i).getRequired());
                    map.put("value", value);
                    editValue.add(map);
                } else { //编辑框，不带有右边默认文本提示
                    // Otherwise the row's EditText is edited in place and stored directly.
                    view = LayoutInflater.from(this).inflate(R.layout.item_case_layout, null);
                    TextView title = (TextView) view.findViewById(R.id.tv_title);
                    title.setText(checkNotes.getChildren().get(i).getName());
                    TextView requrie = (TextView) view.findViewById(R.id.tv_require);
                    if ("1".equals(checkNotes.getChildren().get(i).getRequired())) {
                        requrie.setVisibility(View.VISIBLE);
                    } else {
                        requrie.setVisibility(View.GONE);
                    }
                    final EditText value = (EditText) view.findViewById(R.id.input_permission_title);
                    Map<String, Object> map = new HashMap<>();
                    map.put("templateId", checkNotes.getChildren().get(i).getTemplateId());
                    map.put("require", checkNotes.getChildren().get(i).getRequired());
                    map.put("value", value);
                    editValue.add(map);
                }

                checkAddContent.addView(view);
            } else if ("11".equals(checkNotes.getChildren().get(i).getType())) {
                // Type "11" gives an inline input with an optional unit label.
                view = LayoutInflater.from(this).inflate(R.layout.item_right_edit_num, null);
                TextView title = (TextView) view.findViewById(R.id.tv_right_edit_num_title);
                title.setText(checkNotes.getChildren().get(i).getName());
                TextView requrie = (TextView) view.findViewById(R.id.tv_right_edit_num_require);
                final EditText input = (EditText) view.findViewById(R.id.input_right_edit_num_title);
                TextView unit = (TextView) view.findViewById(R.id.unit);
                // The unit label is made visible and filled only for a non-empty unit. Otherwise
                // the layout's default visibility applies.
                if (!"".equals(checkNotes.getChildren().get(i).getUnit())) {
                    unit.setVisibility(View.VISIBLE);
                    unit.setText(checkNotes.getChildren().get(i).getUnit());
                }
                if ("1".equals(checkNotes.getChildren().get(i).getRequired())) {
                    requrie.setVisibility(View.VISIBLE);
                } else {
                    requrie.setVisibility(View.GONE);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("templateId", checkNotes.getChildren().get(i).getTemplateId());
                map.put("require", checkNotes.getChildren().get(i).getRequired());
                map.put("value", input);
                editValue.add(map);
                checkAddContent.addView(view);
            } else if ("3".equals(checkNotes.getChildren().get(i).getType())) {
                //常规
                ziliaoTemplateId = checkNotes.getChildren().get(i).getTemplateId();
                // If several children have type "3", ziliaoTemplateId and addOtherL end up
                // referring to the last one.
                view = LayoutInflater.from(this).inflate(R.layout.button_add_check_item, null);
                addOtherL = (LinearLayout) view.findViewById(R.id.add_other_layout);
                ImageView addBtn = (ImageView) view.findViewById(R.id.btn_add_other_examination_item);
                // Each sub-item gets a childrenValue map and an unselected SelectTag at the same
                // position. This keeps the two lists index-aligned for showBottomDialog and
                // onActivityResult.
                for (int m = 0; m < checkNotes.getChildren().get(tempNum).getChildren().size(); m++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("templateId", checkNotes.getChildren().get(tempNum).getChildren().get(m).getTemplateId());
                    map.put("value", "");
                    // childrenStringItem is read at the moment the map is built. onActivityResult
                    // later replaces this slot with the returned JSON array.
                    map.put("children", childrenStringItem);
                    childrenValue.add(map);
                    SelectTag selectTag = new SelectTag();
                    selectTag.isSelect = false;
                    selectTag.data = checkNotes.getChildren().get(tempNum).getChildren().get(m);
                    tagTitles.add(selectTag);
                }

                // The add button lists every sub-item, including ones that have already been
                // filled.
                addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBottomDialog(tagTitles);
                    }
                });

                Map<String, Object> map = new HashMap<>();
                map.put("templateId", checkNotes.getChildren().get(i).getTemplateId());
                map.put("require", checkNotes.getChildren().get(i).getRequired());
                // The section itself gets an empty-string value. The upload checks therefore skip
                // it, and addExamination recognises it by templateId.
                map.put("value", "");
                editValue.add(map);
                checkAddContent.addView(view);

            }
        }
    }

    //获取模板id
    public String getTempleID() {
        // Stores the templeID2 extra in the field and returns it; this is null if the intent lacks
        // that extra. The empty-string fallback applies only when there is no intent.
        if (getIntent() != null) {
            templeID2 = getIntent().getStringExtra("templeID2");
            return templeID2;
        }

        return "";
    }

    //初始化布局
    public void initView() {
        // Shows the back arrow, fixes the title text and hides the right-hand text.
        leftBack.setVisibility(View.VISIBLE);
        centerText.setText("体检记录");
        rightText.setVisibility(View.GONE);
    }

    @OnClick({R.id.add_examination_time_layout, R.id.left_back, R.id.btn_upload_examimation, R.id.check_sign_layout})
    public void onClick(View view) {
        // The ids come from the @OnClick list, which the generated ViewBinder wires to these
        // views.
        switch (view.getId()) {
            case R.id.check_sign_layout:
                setSignTag();
                break;
            case R.id.add_examination_time_layout://日期dialog
                // The picker writes its result into inputCheckTime through the hosting activity.
                DatePicker datePicker = new DatePicker();
                datePicker.show(getFragmentManager(), "datePicker");
                break;
            case R.id.left_back:
                finish();
                break;
            case R.id.btn_upload_examimation:
                // Checks run in order and stop at the first failure: a title is present, the title
                // is at most 30 characters and passes Matching.isChunNum, a time is chosen, and
                // then every required row has text.
                if ("".equals(inputCheckTitle.getText().toString())) {
                    Toast.makeText(ActivityAddExaminationP.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                } else if (inputCheckTitle.getText().toString().length() < 0 || 30 < inputCheckTitle.getText().toString().length() || Matching.isChunNum(inputCheckTitle.getText().toString())) {
                    Toast.makeText(ActivityAddExaminationP.this, "标题可以填写1-30个字符，不能为纯数字", Toast.LENGTH_SHORT).show();
                } else if ("".equals(inputCheckTime.getText().toString())) {
                    Toast.makeText(ActivityAddExaminationP.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                } else {
                    // EditText extends TextView, so the first branch catches edit fields and the
                    // second catches the dialog-backed TextViews. Type "3" entries hold a string
                    // and are not checked.
                    for (int i = 0; i < editValue.size(); i++) {
                        if (editValue.get(i).get("value") instanceof EditText) {
                            if ("1".equals(editValue.get(i).get("require"))) {
                                if (TextUtils.isEmpty(((EditText) editValue.get(i).get("value")).getText())) {
                                    Toast.makeText(ActivityAddExaminationP.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                                    // Returning here skips addExamination, so nothing is sent
                                    // until every required row has text.
                                    return;
                                }
                            }
                        } else {
                            if (editValue.get(i).get("value") instanceof TextView) {
                                if ("1".equals(editValue.get(i).get("require"))) {
                                    if (TextUtils.isEmpty(((TextView) editValue.get(i).get("value")).getText())) {
                                        Toast.makeText(ActivityAddExaminationP.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    addExamination();
                }
                break;
        }
    }

    //创建体检记录
    public void addExamination() {
        // Builds the request body from the current views and posts it. The loading dialog stays up
        // until one of the callbacks runs.
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在创建体检记录");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);
        JSONObject js = new JSONObject();
        JSONObject recordInfo = new JSONObject();
        JSONArray recordData = new JSONArray();
        JSONArray tijainChildren;
        try {
            // toUserId and recordId are sent as empty strings.
            js.put("toUserId", "");
            js.put("recordId", "");
            recordInfo.put("templateId", getTempleID());
            // Title, time and tag are taken from the views as displayed. The time keeps the
            // year-month-day form written by DatePicker, and the tag is the comma-joined list of
            // label names.
            recordInfo.put("title", inputCheckTitle.getText());
            recordInfo.put("treatmentTime", inputCheckTime.getText());
            recordInfo.put("tag", inputCheckSign.getText());
            js.put("recordInfo", recordInfo);
            // The entry whose templateId equals ziliaoTemplateId becomes a node with an empty
            // value and a children array. Every other entry becomes a templateId and value pair.
            for (int i = 0; i < editValue.size(); i++) {
                //常规字典
                if (ziliaoTemplateId != null && ziliaoTemplateId.equals(editValue.get(i).get("templateId"))) {
                    JSONObject tijian = new JSONObject();
                    tijian.put("templateId", ziliaoTemplateId);
                    tijian.put("value", "");
                    tijainChildren = new JSONArray();
                    for (int h = 0; h < childrenValue.size(); h++) {
                        // Sub-items whose children slot is still null are left out. Only those
                        // that came back from ActivityCheckOther are sent, each with the JSON
                        // array stored by onActivityResult.
                        if (childrenValue.get(h).get("children") != null) {
                            JSONObject childrenJson = new JSONObject();
                            childrenJson.put("templateId", childrenValue.get(h).get("templateId"));
                            // childrenValue values are empty strings, so this reaches the last
                            // branch. That branch uses the section entry's own value, which is
                            // also an empty string.
                            if (childrenValue.get(h).get("value") instanceof EditText) {
                                childrenJson.put("value", ((EditText) editValue.get(i).get("value")).getText());
                            } else {
                                if (childrenValue.get(h).get("value") instanceof TextView) {
                                    childrenJson.put("value", ((TextView) editValue.get(i).get("value")).getText());
                                } else {
                                    childrenJson.put("value", editValue.get(i).get("value").toString());
                                }
                            }
                            childrenJson.put("children", childrenValue.get(h).get("children"));
                            tijainChildren.put(childrenJson);
                        }
                    }
                    tijian.put("children", tijainChildren);
                    recordData.put(tijian);
                    //基本信息
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("templateId", editValue.get(i).get("templateId"));
                    if (editValue.get(i).get("value") instanceof EditText) {
                        jsonObject.put("value", ((EditText) editValue.get(i).get("value")).getText());
                    } else {
                        jsonObject.put("value", ((TextView) editValue.get(i).get("value")).getText());
                    }
                    recordData.put(jsonObject);
                }

            }
            js.put("recordData", recordData);
        } catch (JSONException e) {
            // A JSONException is only printed; the post below still sends whatever was built up to
            // that point.
            e.printStackTrace();
        }
        // The body is sent as UTF-8 text, with the content type taken from
        // ContentType.APPLICATION_JSON.
        httpClient.post(this, "https://app.service.example/healthrecord/add", new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityAddExaminationP.this, "添加体检记录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        Toast.makeText(ActivityAddExaminationP.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                        // Sets result code 2 before finishing. Any non-success result keeps the
                        // form open and shows the server's message.
                        setResult(2);
                        finish();
                    } else {
                        Toast.makeText(ActivityAddExaminationP.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityAddExaminationP.this, "添加体检记录异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddExaminationP.this, "添加体检记录异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void setSignTag() {
        // Dialog state is reset each time the dialog opens, so earlier picks are not shown again.
        // Tags are rebuilt from signFlags, which getSingData marks as unselected.
        tagViewStates.clear();
        tempTagNums = 0;
        selectFlags = false;
        selectTagTitles = "";
        mTagss = new ArrayList<Tag>();
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_sign_tag, null);
        TestTagList mTagListView = (TestTagList) view.findViewById(R.id.tagview_test);
        setUpDataTest(mTagss, signFlags);
        mTagListView.setTags(mTagss, true);
        mTagListView.setOnTagCheckedChangedListener(new TestTagList.OnTagCheckedChangedListener() {
            @Override
            public void onTagCheckedChanged(TagView tag, Tag count) {
                // Flag used to leave both nested loops once a new tag has been appended.
                int cancel = 0;//是否取消(用于控制多跳出多层for循环)
                //第一次选择
                if (tagViewStates.size() == 0) {
                    // With no selection yet, the tapped tag is turned green and recorded as
                    // selected.
                    tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                    tag.setTextColor(getResources().getColor(R.color.white));
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("tagID", count.getId());
                    map.put("tagFlag", true);
                    map.put("name", tag.getText());
                    tagViewStates.add(map);
                } else {
                    // The scan toggles the first entry whose tagID matches the tapped tag: a
                    // selected entry is restyled and removed, and an unselected one is set back to
                    // true. If the scan reaches the last entry without a match, the tag is
                    // appended as selected and both loops end. For example, with one entry for tag
                    // 2, tapping tag 5 appends it, and tapping tag 2 again removes its entry.
                    loop:
                    for (int i = 0; i < tagViewStates.size(); i++) {
                        if (count.getId() != ((Integer) tagViewStates.get(i).get("tagID"))) {
                            for (int j = 0; j <= i; j++) {
                                if (j != (tagViewStates.size() - 1)) {
                                    if (count.getId() == ((Integer) tagViewStates.get(i).get("tagID"))) {
                                        if (true == (Boolean) tagViewStates.get(j).get("tagFlag")) {
                                            tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));
                                            tag.setTextColor(getResources().getColor(R.color.black));
                                            tagViewStates.get(j).remove("tagFlag");
                                            tagViewStates.get(j).put("tagFlag", false);
                                            tagViewStates.remove(j);
                                        } else {
                                            tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                                            tag.setTextColor(getResources().getColor(R.color.white));
                                            tagViewStates.get(j).remove("tagFlag");
                                            tagViewStates.get(j).put("tagFlag", true);
                                        }
                                    }
                                } else {
                                    if (count.getId() == ((Integer) tagViewStates.get(i).get("tagID"))) {
                                        tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));
                                        tag.setTextColor(getResources().getColor(R.color.black));
                                        tagViewStates.get(j).remove("tagFlag");
                                        tagViewStates.get(j).put("tagFlag", false);
                                        tagViewStates.remove(j);
                                    } else {
                                        tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                                        tag.setTextColor(getResources().getColor(R.color.white));
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("tagID", count.getId());
                                        map.put("tagFlag", true);
                                        map.put("name", tag.getText());
                                        tagViewStates.add(map);
                                    }
                                    cancel = 1;
                                    break;
                                }
                            }
                            if (1 == cancel) {
                                break loop;
                            }
                        } else {
                            if (true == (Boolean) tagViewStates.get(i).get("tagFlag")) {
                                tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));
                                tag.setTextColor(getResources().getColor(R.color.black));
                                tagViewStates.get(i).remove("tagFlag");
                                tagViewStates.get(i).put("tagFlag", false);
                                tagViewStates.remove(i);
                                break;
                            } else {
                                tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                                tag.setTextColor(getResources().getColor(R.color.white));
                                tagViewStates.get(i).remove("tagFlag");
                                tagViewStates.get(i).put("tagFlag", true);
                            }
                        }
                    }
                }
            }
        });
        Button confrimBtn = (Button) view.findViewById(R.id.dialog_check_other_ok);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_check_other_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        confrimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the names of entries still flagged true with commas, so picking A then B
                // gives "A,B". With nothing selected, the tag text is set to empty.
                for (int i = 0; i < tagViewStates.size(); i++) {
                    if (true == (Boolean) tagViewStates.get(i).get("tagFlag")) {
                        if ("".equals(selectTagTitles)) {
                            selectTagTitles = (String) tagViewStates.get(i).get("name");
                        } else {
                            selectTagTitles = selectTagTitles + "," + (String) tagViewStates.get(i).get("name");
                        }
                    }
                }
                inputCheckSign.setText(selectTagTitles);
                dialog.dismiss();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        window.setBackgroundDrawable(new BitmapDrawable());

        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the dialog at the bottom and stretches it to the full screen width.
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        wlp.width = d.getWidth() * 1;
        window.setAttributes(wlp);
        dialog.show();
    }

    public void setUpDataTest(List<Tag> mTags, List<SignFlag> beanSigns) {
        // Tag ids are positions in beanSigns, not the server ids.
        for (int i = 0; i < beanSigns.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(beanSigns.get(i).isSelect());
            tag.setTitle(beanSigns.get(i).getArchivesName());
            mTags.add(tag);
        }
    }


    //类型为多选的dialog
    public void showBottomDialog(final List<SelectTag> titleTags) {
        // Lists the type "3" sub-items as tags. Tapping one launches ActivityCheckOther for it and
        // closes the dialog; both buttons only close it.
        mTagss = new ArrayList<Tag>();
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_sign_tag, null);
        TestTagList mTagListView = (TestTagList) view.findViewById(R.id.tagview_test);
        setUpData(mTagss, titleTags);
        mTagListView.setTags(mTagss, true);
        mTagListView.setOnTagCheckedChangedListener(new TestTagList.OnTagCheckedChangedListener() {
            @Override
            public void onTagCheckedChanged(TagView tag, Tag count) {
                tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                tag.setTextColor(getResources().getColor(R.color.white));
                selectFlag = true;
                // updata 0 marks this as a new sub-item, so its result will add a row.
                updata = 0;
                // The tag id is the position in titleTags, so selectID points at the SelectTag
                // whose data is sent.
                selectID = count.getId();
                Intent intent = new Intent(ActivityAddExaminationP.this, ActivityCheckOther.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("addcheckProject", titleTags.get(count.getId()).data);
                intent.putExtras(bundle);
                // Uses request code 1; onActivityResult checks only the result code.
                startActivityForResult(intent, 1);

                dialog.dismiss();
            }
        });
        Button confrimBtn = (Button) view.findViewById(R.id.dialog_check_other_ok);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_check_other_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confrimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        window.setBackgroundDrawable(new BitmapDrawable());

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        wlp.width = d.getWidth() * 1;
        window.setAttributes(wlp);
        dialog.show();
    }

    public void setUpData(List<Tag> mTags, List<SelectTag> titles) {
        // Each tag's id is its index in titles, and isSelect carries over as the checked state.
        for (int i = 0; i < titles.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(titles.get(i).isSelect);
            tag.setTitle(titles.get(i).data.getName());
            mTags.add(tag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only result code 1 with data, whatever the request code. This is how
        // ActivityCheckOther's output for the sub-item at selectID arrives.
        if (1 == resultCode) {
            if (data != null) {
                // Marks the sub-item as filled, so the next bottom dialog shows it checked.
                tagTitles.get(selectID).isSelect = true;
                final View viewAdd = LayoutInflater.from(this).inflate(R.layout.add_changgui_item_h, null);
                TextView title = (TextView) viewAdd.findViewById(R.id.title_add);
                title.setText(data.getStringExtra("title"));
                templateId = data.getStringExtra("templateId");
                // The row is tagged with its templateId, so findViewWithTag can detect an existing
                // row for the same sub-item.
                viewAdd.setTag(templateId);
                try {
                    // The returnValue extra must be a JSON array string. If it is missing or
                    // malformed, the exception is printed and the sub-item's children slot keeps
                    // its old content.
                    childrenJsonItem = new JSONArray(data.getStringExtra("returnValue"));
                    // Replaces the children of every childrenValue entry with this templateId;
                    // addExamination later sends them.
                    for (int i = 0; i < childrenValue.size(); i++) {
                        if (templateId.equals(childrenValue.get(i).get("templateId"))) {
                            childrenValue.get(i).remove("children");
                            childrenValue.get(i).put("children", childrenJsonItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copies selectID so the row keeps pointing at its own sub-item after later picks
                // change the field.
                final int rowID = selectID;
                viewAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ActivityAddExaminationP.this, ActivityCheckOther.class);
                        intent.putExtra("templateId", viewAdd.getTag().toString());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("addcheckProject", tagTitles.get(rowID).data);
                        intent.putExtras(bundle);
                        // updata 1 marks a reopen, so the result updates the stored JSON without
                        // adding another row.
                        updata = 1;
                        selectID = rowID;
                        // Edits made there come back through onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                });

                // A row is added only for a first-time pick whose templateId has no row yet.
                // Otherwise the inflated viewAdd is discarded and the existing row stays.
                if (updata != 1 && addOtherL.findViewWithTag(templateId) == null) {
                    addOtherL.addView(viewAdd);
                }
            }
        }
    }

    /**
     * Date dialog hosted by ActivityAddExaminationP. It writes the chosen date into the activity's
     * inputCheckTime and refuses dates after today.
     */
    @SuppressLint("ValidFragment")
    public static class DatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        public String returnBrithday;

        @Override
        public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Opens at today's date; Calendar months are zero-based, and DatePickerDialog expects
            // the same.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
            long millionSeconds = 0;
            long today = 0;
            try {

                // Formatting today and parsing it back gives midnight at the start of today, so
                // any time today compares as not later.
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String newDate = format.format(date);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                today = sdf.parse(newDate).getTime();
                // The picker's month is zero-based. After this line it runs from 1 to 12, and the
                // displayed text uses the same value.
                month += 1;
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
                // Zero-pads to yyyyMMdd, so month 3 and day 7 give the suffix 0307. Parsing that
                // yields midnight of the chosen day in the default time zone.
                String str = year + "" + m + "" + d;
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                millionSeconds = sdf2.parse(str).getTime();
            } catch (ParseException e) {
                // If a parse fails, the values stay 0, the check below does not trip, and the date
                // is written anyway.
                e.printStackTrace();
            }
            // Only dates strictly after today are refused; today itself is accepted.
            if (millionSeconds > today) {
                Toast.makeText(getActivity(), "就诊时间错误", Toast.LENGTH_SHORT).show();
            } else {
                // The display form is not padded, so month 3 and day 7 show as -3-7. This string
                // is what addExamination sends as treatmentTime.
                String birthday = year + "-" + month + "-" + day;
                ((ActivityAddExaminationP) getActivity()).inputCheckTime.setText(birthday);
            }
        }
    }

    /**
     * Pairs a type "3" sub-item with whether ActivityCheckOther has returned for it. The class is
     * not static, so each instance keeps a reference to the activity.
     */
    public class SelectTag {
        public BeanCaseNotes data;
        public boolean isSelect;

    }

}
