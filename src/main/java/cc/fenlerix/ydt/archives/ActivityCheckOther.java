/*
 * Shows a form for one check item whose fields come from a server template, and hands the entered
 * values back to the calling activity. onCreate reads the intent in initTitle, fetches the
 * template by id, and parses it into a three-level BeanCaseNotes tree. It then hands the root to
 * showView, which builds one row or group per child and records each row's id, required flag and
 * value holder in editValue and editValueTwo. Text typed into dialog-edited rows and into group
 * sub-items is mirrored into a preferences file keyed by template id, so a rebuilt form shows it
 * again. Tapping save checks the required rows, then uploads changed photos one at a time, and
 * each upload callback resumes where the last one stopped while imageURL collects the names.
 * saveTempleData finally turns the recorded entries into a JSON array, sets it as the result and
 * finishes.
 */
package cc.fenlerix.ydt.archives;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.util.SharedPreferencesHelper;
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
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：其他类型检查项 <br />增加其他类型检查项<br/>
 */
public class ActivityCheckOther extends AppCompatActivity {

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
    /**
     * Container that showView clears and refills with one row or block per child of the fetched
     * root.
     */
    @Bind(R.id.other_check_add_content)
    LinearLayout otherCheckAddContent;

    /**
     * Created in showView only when a child of type "2" exists. uploadPhoto treats a null picker
     * as having no photos.
     */
    PickPhotoView pickPhotoView;
    String title = "";
    /**
     * Item passed in the "addcheckProject" extra. Its template id takes priority when choosing
     * what to fetch, and it is sent back as the result's "templateId" extra.
     */
    BeanCaseNotes addCheckItem = new BeanCaseNotes();
    /**
     * Parsed root of the fetched template. Its name becomes the screen title and the result's
     * "title" extra, and its children drive showView.
     */
    BeanCaseNotes qureyCheckItem = new BeanCaseNotes();
    /**
     * Second-level nodes gathered by the fetch, in response order, and attached to qureyCheckItem
     * as its children.
     */
    List<BeanCaseNotes> oneChildren = new ArrayList<>();
    /**
     * Reassigned to a new list for each second-level node, so every node keeps its own third-level
     * children.
     */
    List<BeanCaseNotes> twoChildren = new ArrayList<>();
    /**
     * One map per top-level form entry, with keys "templateId", "require" and "value". The value
     * is an EditText, a TextView or a String (joined image names, or empty for a group). Both
     * onClick and saveTempleData branch on that runtime type.
     */
    List<Map<String, Object>> editValue = new ArrayList<>();
    /**
     * One map per sub-item of a type "6" group, with an EditText as its value. saveTempleData
     * nests these under the group's entry.
     */
    List<Map<String, Object>> editValueTwo = new ArrayList<>();
    String phontoURL = "";
    /**
     * Comma-joined image names built during a save, in photo order. It holds the storage URIs
     * returned by uploads and the last path segment of each unchanged photo.
     */
    String imageURL;
    /**
     * Snapshot of the picker's photos taken at the start of uploadPhoto. The upload callbacks
     * index into it by position.
     */
    List<UpdatePhoto> photos;
    /**
     * Template id of the image child. Its editValue entry receives imageURL before saving.
     */
    String imageTempleID = "";
    String templateId = "";
    /**
     * Template id of the type "6" child. saveTempleData attaches the editValueTwo entries as
     * "children" to the entry with this id.
     */
    String projectId = "";
    String saveTemplateId;
    /**
     * Comma-joined "mapURI" values from upload responses, built alongside imageURL.
     */
    String saveTempPaht;

    /**
     * Rebuilt by every saveTempleData call and returned to the caller as the "returnValue" string.
     */
    JSONArray children;

    /**
     * Preferences file "AddCheckOther" keyed by template id. It holds drafts typed into dialog
     * rows and group sub-items so they reappear when the form is rebuilt.
     */
    SharedPreferencesHelper sharedHelp;//存储数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_other);
        // Binding must come before initTitle, which writes to the bound leftBack, centerText and
        // rightText.
        ButterKnife.bind(this);

        // initTitle fills addCheckItem and templateId from the intent, so it has to run before the
        // fetch id is chosen below.
        initTitle();//初始化标题
        // Example: an "addcheckProject" item with template id "12" wins over a "templateId" extra
        // of "30", so "12" is fetched. The plain extra is used only when the item's id is empty.
        if (!TextUtils.isEmpty(addCheckItem.getTemplateId())) {
            getCheckItem(addCheckItem.getTemplateId());
        } else {
            getCheckItem(templateId);
        }

        // The helper is created after the request starts. showView, the only reader of it, is
        // called only from the response callback.
        sharedHelp = new SharedPreferencesHelper(this, "AddCheckOther");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end calls here pair with those in onPause, so the analytics agent
        // times each visit to this screen.
        MobclickAgent.onPageStart("ActivityCheckOther"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityCheckOther");
        MobclickAgent.onPause(this);
    }

    /**
     * 获取检查项目模板
     */
    public void getCheckItem(String templateId) {

        final Dialog loading = Loading.createLoadingDialog(ActivityCheckOther.this, true, "正在查询体检资料");
        loading.show();
        MyHttpClient client = new MyHttpClient(this);
        client.get("https://api.health-records.example/healthrecord/template/" + templateId, new MyJsonHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The dialog is cancelled before the base handler runs. When MyKeywords.DEBUG is
                // false, a failed fetch shows no toast here.
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG)
                    Toast.makeText(ActivityCheckOther.this, "查询体检资料失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        // Every key read with getString below must be present. A missing one
                        // throws JSONException, which skips showView and shows the error toast
                        // instead.
                        JSONObject data = response.getJSONObject("data");
                        //存入第一层
                        qureyCheckItem.setTemplateId(data.getString("templateId"));
                        qureyCheckItem.setUnit(data.getString("unit"));
                        qureyCheckItem.setParentId(data.getString("parentId"));
                        qureyCheckItem.setMaxlength(data.getString("maxlength"));
                        qureyCheckItem.setLowerlimit(data.getString("lowerlimit"));
                        qureyCheckItem.setName(data.getString("name"));
                        // Replaces the title taken from the intent with the fetched name.
                        centerText.setText(data.getString("name"));
                        qureyCheckItem.setSeq(data.getString("seq"));
                        //存入第二层数据
                        for (int i = 0; i < data.getJSONArray("children").length(); i++) {
                            // The children array is read again from data on each pass, and each
                            // entry becomes one second-level node.
                            JSONArray oneArray = data.getJSONArray("children");
                            BeanCaseNotes oneB = new BeanCaseNotes();
                            oneB.setTemplateId(oneArray.getJSONObject(i).getString("templateId"));
                            oneB.setUnit(oneArray.getJSONObject(i).getString("unit"));
                            oneB.setParentId(oneArray.getJSONObject(i).getString("parentId"));
                            oneB.setMaxlength(oneArray.getJSONObject(i).getString("maxlength"));
                            oneB.setLowerlimit(oneArray.getJSONObject(i).getString("lowerlimit"));
                            oneB.setName(oneArray.getJSONObject(i).getString("name"));
                            oneB.setSeq(oneArray.getJSONObject(i).getString("seq"));
                            // Without a new list here, every second-level node would share one
                            // list that keeps growing.
                            twoChildren = new ArrayList<>();
                            // Third-level children are optional, and nodes without the key get an
                            // empty list. Only third-level entries read "minlength".
                            if (oneArray.getJSONObject(i).has("children")) {
                                //存入第三层
                                JSONArray twoArray = oneArray.getJSONObject(i).getJSONArray("children");
                                // The loop bound is read again from the same array that twoArray
                                // holds, so both refer to the same entries.
                                for (int j = 0; j < oneArray.getJSONObject(i).getJSONArray("children").length(); j++) {
                                    BeanCaseNotes twoB = new BeanCaseNotes();
                                    twoB.setTemplateId(twoArray.getJSONObject(j).getString("templateId"));
                                    twoB.setMinlength(twoArray.getJSONObject(j).getString("minlength"));
                                    twoB.setUnit(twoArray.getJSONObject(j).getString("unit"));
                                    twoB.setParentId(twoArray.getJSONObject(j).getString("parentId"));
                                    twoB.setMaxlength(twoArray.getJSONObject(j).getString("maxlength"));
                                    twoB.setLowerlimit(twoArray.getJSONObject(j).getString("lowerlimit"));
                                    twoB.setName(twoArray.getJSONObject(j).getString("name"));
                                    twoB.setSeq(twoArray.getJSONObject(j).getString("seq"));
                                    twoB.setUpperlimit(twoArray.getJSONObject(j).getString("upperlimit"));
                                    twoB.setType(twoArray.getJSONObject(j).getString("type"));
                                    twoB.setRequired(twoArray.getJSONObject(j).getString("required"));
                                    twoB.setReadonly(twoArray.getJSONObject(j).getString("readonly"));
                                    twoChildren.add(twoB);
                                }
                            }
                            //存入第二层
                            oneB.setChildren(twoChildren);
                            oneB.setUpperlimit(oneArray.getJSONObject(i).getString("upperlimit"));
                            oneB.setType(oneArray.getJSONObject(i).getString("type"));
                            oneB.setRequired(oneArray.getJSONObject(i).getString("required"));
                            oneB.setReadonly(oneArray.getJSONObject(i).getString("readonly"));
                            // Nodes are appended in response order, which becomes row order in
                            // showView.
                            oneChildren.add(oneB);

                        }
                        //第一层存入第二层
                        qureyCheckItem.setChildren(oneChildren);
                        qureyCheckItem.setUpperlimit(data.getString("upperlimit"));
                        qureyCheckItem.setType(data.getString("type"));
                        qureyCheckItem.setRequired(data.getString("required"));
                        qureyCheckItem.setReadonly(data.getString("readonly"));

                        // Only the root's direct children become rows. Third-level children are
                        // used only inside type "6" groups.
                        showView(qureyCheckItem);

                    } else {
                        // Reading get(0) needs a non-empty messages array. Otherwise the
                        // JSONException branch shows the generic error.
                        Toast.makeText(ActivityCheckOther.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityCheckOther.this, "查询体检资料异常" + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityCheckOther.this, "查询体检资料异常", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Rebuilds the form from the root's children, choosing a row by type code. Code "0" gives a
     * text row, "2" an image picker, and "6" a block of measured sub-items; any other code adds
     * nothing. Each row registers its template id, required flag and value holder in editValue,
     * and sub-items go into editValueTwo. Save validation and serialization read these back in the
     * same order.
     */
    public void showView(final BeanCaseNotes data) {

        otherCheckAddContent.removeAllViews();
        for (int i = 0; i < data.getChildren().size(); i++) {

            // Copied into a final local so the dialog listeners, which run later, still refer to
            // this row's child.
            final int tempNum=i;

            if ("0".equals(data.getChildren().get(i).getType())) {

                View view;
                // A positive maxlength gives a read-only row edited through a dialog capped at
                // that length. Zero or less gives an inline EditText.
                if (Integer.parseInt(data.getChildren().get(i).getMaxlength()) > 0) {
                    view = LayoutInflater.from(ActivityCheckOther.this).inflate(R.layout.item_right_textview, null);
                    TextView title = (TextView) view.findViewById(R.id.right_tv_title);
                    title.setText(data.getChildren().get(i).getName());
                    TextView requrie = (TextView) view.findViewById(R.id.right_tv_require);
                    // Required is flagged by the string "1". The marker is shown for it and
                    // removed from the layout otherwise.
                    if ("1".equals(data.getChildren().get(i).getRequired())) {
                        requrie.setVisibility(View.VISIBLE);
                    } else {
                        requrie.setVisibility(View.GONE);
                    }
                    final TextView value = (TextView) view.findViewById(R.id.input_right_textview_title);
                    // A non-empty stored draft for this template id is shown in the row.
                    if (!"".equals(sharedHelp.getStringValue(data.getChildren().get(i).getTemplateId()))) {
                        value.setText(sharedHelp.getStringValue(data.getChildren().get(i).getTemplateId()));
                    }
                    // The whole row is clickable, and every click builds a new dialog.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 创建Dialog对象，显示出来
                            final Dialog dialog = new Dialog(ActivityCheckOther.this);
                            Window window = dialog.getWindow();
                            LayoutInflater inflater = (LayoutInflater) ActivityCheckOther.this
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // 获取自定义Dialog布局中的控件
                            View viewDialog = inflater.inflate(R.layout.dialog_zhusu_modify_h,null);
                            TextView title = (TextView) viewDialog.findViewById(R.id.title);
                            title.setText(data.getChildren().get(tempNum).getName());
                            final EditText content = (EditText) viewDialog.findViewById(R.id.et_layout);
                            // Every keystroke in the dialog is saved as the draft, even if the
                            // dialog is later cancelled. The row text itself changes only on
                            // confirm.
                            content.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    sharedHelp.putStringValue(data.getChildren().get(tempNum).getTemplateId(), s.toString());
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            });
                            // Seeds the dialog with the row's current text. The draft watcher is
                            // attached first, so this setText also stores that text.
                            if (!TextUtils.isEmpty(value.getText().toString())) {
                                content.setText(value.getText().toString());
                            }
                            // Example: a maxlength of "200" stops input at 200 characters.
                            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(data.getChildren().get(tempNum).getMaxlength()))});
                            Button confirm = (Button) viewDialog.findViewById(R.id.dialog_ok);
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Input accepted by Matching.isChunNum is rejected with a
                                    // toast and the dialog stays open. Any other input is copied
                                    // to the row and the dialog closes.
                                    if (Matching.isChunNum(content.getText().toString())) {
                                        Toast.makeText(ActivityCheckOther.this, "可填写0-1000个字符且不能为纯数字",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        value.setText(content.getText().toString());
                                        dialog.dismiss();
                                    }
                                }
                            });
                            Button cancel = (Button) viewDialog.findViewById(R.id.dialog_cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            // The no-title feature is requested before setContentView, as Android
                            // requires window features to be set before content is added.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(viewDialog);
                            // 设置window属性
                            window.setBackgroundDrawable(new BitmapDrawable());
                            // Centers the dialog at 95% of the display width. For a display 1080
                            // pixels wide that is (int)(1080 * 0.95) = 1026 pixels.
                            android.view.WindowManager.LayoutParams lp = window.getAttributes();
                            lp.gravity = Gravity.CENTER;
                            lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.95);
                            window.setAttributes(lp);
                            dialog.show();
                        }
                    });
                    // The row's TextView is registered, so validation and saving read the
                    // confirmed text, not what was typed in the dialog.
                    Map<String, Object> map = new HashMap<>();
                    map.put("templateId", data.getChildren().get(i).getTemplateId());
                    map.put("require", data.getChildren().get(i).getRequired());
                    map.put("value", value);
                    editValue.add(map);
                } else {
                    // Inline row whose EditText is read directly at save time.
                    view = LayoutInflater.from(ActivityCheckOther.this).inflate(R.layout.item_case_layout, null);
                    TextView title = (TextView) view.findViewById(R.id.tv_title);
                    title.setText(data.getChildren().get(i).getName());
                    TextView requrie = (TextView) view.findViewById(R.id.tv_require);
                    if ("1".equals(data.getChildren().get(i).getRequired())) {
                        requrie.setVisibility(View.VISIBLE);
                    } else {
                        requrie.setVisibility(View.GONE);
                    }
                    // This EditText starts empty, and no draft is restored or saved for inline
                    // rows.
                    EditText value = (EditText) view.findViewById(R.id.input_permission_title);
                    Map<String, Object> map = new HashMap<>();
                    map.put("templateId", data.getChildren().get(i).getTemplateId());
                    map.put("require", data.getChildren().get(i).getRequired());
                    map.put("value", value);
                    editValue.add(map);
                }

                otherCheckAddContent.addView(view);
            } else if ("2".equals(data.getChildren().get(i).getType())) {
                // Remembered so the save path can put the joined image names into this entry.
                imageTempleID = data.getChildren().get(i).getTemplateId();
                View view = LayoutInflater.from(ActivityCheckOther.this).inflate(R.layout.item_upload_img, null);
                LinearLayout add_image = (LinearLayout) view.findViewById(R.id.add_image);
                List<String> urls = new ArrayList<>();
                // The picker fills add_image with its photo slots. onActivityResult and
                // uploadPhoto both reach it through this field.
                pickPhotoView = new PickPhotoView(this, this, add_image, urls);
                Map<String, Object> map = new HashMap<>();
                map.put("templateId", data.getChildren().get(i).getTemplateId());
                map.put("require", data.getChildren().get(i).getRequired());
                // When the picker holds photos and the upload walk completes, this value is
                // replaced by the joined image names.
                map.put("value", imageURL);
                editValue.add(map);
                otherCheckAddContent.addView(view);
            } else if ("6".equals(data.getChildren().get(i).getType())) {
                // The group's own entry gets an empty string value. Its sub-items go into
                // editValueTwo and are nested under it on save.
                projectId = data.getChildren().get(i).getTemplateId();
                List<BeanCaseNotes> children = data.getChildren().get(i).getChildren();
                // Sub-item rows are collected in this vertical container, so the group appears as
                // one block in the form.
                LinearLayout tempLin = new LinearLayout(this);
                tempLin.setOrientation(LinearLayout.VERTICAL);
                Map<String, Object> mapP = new HashMap<>();
                mapP.put("templateId", data.getChildren().get(i).getTemplateId());
                mapP.put("name", data.getChildren().get(i).getName());
                mapP.put("require", data.getChildren().get(i).getRequired());
                mapP.put("value", "");
                editValue.add(mapP);
                for (int j = 0; j < children.size(); j++) {
                    final String tempId=children.get(j).getTemplateId();
                    View view = LayoutInflater.from(ActivityCheckOther.this).inflate(R.layout.item_add_check_item_medical_term, null);
                    // Each sub-item row gets a 10-pixel top and bottom margin inside the block.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp.setMargins(0, 10, 0, 10);
                    view.setLayoutParams(lp);
                    TextView title = (TextView) view.findViewById(R.id.medical_title);
                    TextView item1 = (TextView) view.findViewById(R.id.medical_item1);
                    TextView item2 = (TextView) view.findViewById(R.id.medical_item2);
                    final EditText item3 = (EditText) view.findViewById(R.id.medical_item3);
                    title.setText(children.get(j).getName());
                    // Shows the reference range as lower-upper, so a lower limit of "3.5" and an
                    // upper limit of "5.5" read "3.5-5.5" after the label.
                    item1.setText("参考值：" + children.get(j).getLowerlimit() + "-" + children.get(j).getUpperlimit());
                    // The unit is parsed as HTML, which resolves entities and tags. Concatenating
                    // it with a String keeps only the plain text.
                    item2.setText("单位：" + Html.fromHtml(children.get(j).getUnit()));
                    tempLin.addView(view);
                    // The watcher is attached before the draft is restored, so restoring also
                    // rewrites that same draft.
                    item3.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            sharedHelp.putStringValue(tempId, item3.getText().toString());
                        }
                    });
                    // Restores this sub-item's draft, keyed by its own template id.
                    item3.setText(sharedHelp.getStringValue(tempId));
                    Map<String, Object> map = new HashMap<>();
                    map.put("templateId", children.get(j).getTemplateId());
                    map.put("name", children.get(j).getName());
                    map.put("require", children.get(j).getRequired());
                    map.put("value", item3);
                    editValueTwo.add(map);
                }
                // The whole block is added once, after all its sub-item rows are built.
                otherCheckAddContent.addView(tempLin);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Every request code and result is forwarded to the picker, which was given this
            // activity when it was built.
            pickPhotoView.onActivityResult(requestCode, resultCode, data);
    }

    public void initTitle() {
        leftBack.setVisibility(View.VISIBLE);
        // This listener replaces the one set during binding, so the back arrow calls finish
        // directly.
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both the intent and its extras are checked for null. Without extras, the empty defaults
        // stay.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("addcheckProject") != null) {
                addCheckItem = (BeanCaseNotes) getIntent().getExtras().getSerializable("addcheckProject");
                title = addCheckItem.getName();
                centerText.setText(title);
            }
            if (!"".equals(getIntent().getExtras().getString("templateId"))) {
                templateId = getIntent().getExtras().getString("templateId");
            }
        }
        // The right text serves as the save button handled in onClick.
        rightText.setText("保存");
        rightText.setTextSize(12);
    }


    /**
     * Saving checks required entries in editValue order and stops at the first empty one with a
     * toast. Group sub-items in editValueTwo and image entries (String values) are not checked.
     */
    @OnClick({R.id.left_back, R.id.right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back://返回
                finish();
                break;
            case R.id.right_text://保存
                for (int i = 0; i < editValue.size(); i++) {
                    // EditText is tested before TextView because an EditText is also a TextView.
                    // Both branches apply the same emptiness rule.
                    if (editValue.get(i).get("value") instanceof EditText) {
                        if ("1".equals(editValue.get(i).get("require")) && TextUtils.isEmpty(((EditText) editValue.get(i).get("value")).getText())) {
                            Toast.makeText(ActivityCheckOther.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (editValue.get(i).get("value") instanceof TextView) {
                        if ("1".equals(editValue.get(i).get("require")) && TextUtils.isEmpty(((TextView) editValue.get(i).get("value")).getText())) {
                            Toast.makeText(ActivityCheckOther.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // Passing validation starts the photo step, which ends in saveTempleData.
                uploadPhoto();
                break;
        }
    }

    /**
     * Turns editValue into a JSON array of templateId/value objects in form order, and the group
     * entry also carries a children array. Example:
     * [{"templateId":"a","value":"x"},{"templateId":"g","children":[{"templateId":"s","value":"5"}],"value":""}].
     * The array goes back as "returnValue", together with the item's template id and the fetched
     * name, under result code 1, and the screen closes.
     */
    public void saveTempleData() {
        children = new JSONArray();
        try {
            for (int i = 0; i < editValue.size(); i++) {//设置一些基本信息
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("templateId", editValue.get(i).get("templateId").toString());
                // Only the entry whose id equals the group id gets a children array, built from
                // every editValueTwo map in order.
                if (projectId.equals(editValue.get(i).get("templateId"))) {
                    JSONArray projectArray = new JSONArray();
                    for (int t = 0; t < editValueTwo.size(); t++) {
                        JSONObject oo = new JSONObject();
                        oo.put("templateId", editValueTwo.get(t).get("templateId"));
                        if (editValueTwo.get(t).get("value") instanceof EditText) {
                            oo.put("value", ((EditText) editValueTwo.get(t).get("value")).getText().toString());
                        } else if (editValueTwo.get(t).get("value") instanceof TextView) {
                            oo.put("value", ((EditText) editValueTwo.get(t).get("value")).getText().toString());
                        } else {
                            oo.put("value", editValueTwo.get(t).get("value"));
                        }
                        projectArray.put(oo);
                    }
                    jsonObject.put("children", projectArray);
                }
                // The order of the instanceof checks matters: EditText comes before TextView. A
                // null value matches none of them, so no "value" key is written for it.
                if (editValue.get(i).get("value") instanceof String) {
                    if (!TextUtils.isEmpty(editValue.get(i).get("value").toString())) {
                        jsonObject.put("value", editValue.get(i).get("value"));
                    } else {
                        jsonObject.put("value", "");
                    }
                } else if (editValue.get(i).get("value") instanceof EditText) {
                    if (!TextUtils.isEmpty(((EditText) editValue.get(i).get("value")).getText().toString())) {
                        jsonObject.put("value", ((EditText) editValue.get(i).get("value")).getText().toString());
                    } else {
                        jsonObject.put("value", "");
                    }
                } else if (editValue.get(i).get("value") instanceof TextView) {
                    if (!TextUtils.isEmpty(((TextView) editValue.get(i).get("value")).getText())) {
                        jsonObject.put("value", ((TextView) editValue.get(i).get("value")).getText());
                    } else {
                        jsonObject.put("value", "");
                    }
                }

                children.put(jsonObject);

            }
        } catch (Exception e) {
            // Any exception stops the building loop, and the partly built array is still returned
            // below.
            e.printStackTrace();
        }

        Intent intent = new Intent(ActivityCheckOther.this, ActivityAddExaminationP.class);
        intent.putExtra("templateId", addCheckItem.getTemplateId());
        intent.putExtra("title", qureyCheckItem.getName());
        intent.putExtra("returnValue", children.toString());
        // The extras reach the caller only through setResult, with result code 1. No activity is
        // started here.
        setResult(1, intent);
        finish();

    }


    /**
     * Walks photos at indexes 0 to 3. A changed photo with a non-empty path is uploaded, and the
     * walk continues in the upload callback from the next index. An unchanged photo adds the text
     * after its last "/" to imageURL, so an unchanged ".../p1.jpg" followed by ".../p2.jpg" gives
     * "p1.jpg,p2.jpg". After index 3 the names go into the image entry and saveTempleData runs.
     * Any non-empty list must hold at least four entries.
     */
    public void uploadPhoto() {
        photos = pickPhotoView != null ? pickPhotoView.getUrls() : new ArrayList<UpdatePhoto>();
        // Reset on every save so names from an earlier attempt are not repeated.
        imageURL = "";
        // With no photos, the image entry keeps the value showView stored and the form is saved
        // directly.
        if ( photos.size()==0) {
            saveTempleData();
        }else{
            // A changed photo with an empty path is neither uploaded nor named, so it is skipped.
            if ( photos.get(0).isChanged() && !"".equals(photos.get(0).getImgUrl())) {
                uploadPhotoRel(ActivityCheckOther.this, "caseImg", photos.get(0).getImgUrl(), 0);
            } else {
                if ( !photos.get(0).isChanged()) {
                    // lastIndexOf returns -1 when there is no "/", so the whole path is kept.
                    int len = photos.get(0).getImgUrl().lastIndexOf("/");
                    String str = photos.get(0).getImgUrl().substring(len + 1);
                    if (imageURL.length() <= 0) {
                        imageURL = str;
                    } else {
                        imageURL += "," + str;
                    }
                }
                if ( photos.get(1).isChanged() && !"".equals(photos.get(1).getImgUrl())) {
                    uploadPhotoRel(ActivityCheckOther.this, "caseImg", photos.get(1).getImgUrl(), 1);
                } else {
                    if ( !photos.get(1).isChanged()) {
                        int len = photos.get(1).getImgUrl().lastIndexOf("/");
                        String str = photos.get(1).getImgUrl().substring(len + 1);
                        if (imageURL.length() <= 0) {
                            imageURL = str;
                        } else {
                            imageURL += "," + str;
                        }
                    }
                    if ( photos.get(2).isChanged() && !"".equals(photos.get(2).getImgUrl())) {
                        uploadPhotoRel(ActivityCheckOther.this, "caseImg", photos.get(2).getImgUrl(), 2);
                    } else {
                        if ( !photos.get(2).isChanged()) {
                            int len = photos.get(2).getImgUrl().lastIndexOf("/");
                            String str = photos.get(2).getImgUrl().substring(len + 1);
                            if (imageURL.length() <= 0) {
                                imageURL = str;
                            } else {
                                imageURL += "," + str;
                            }
                        }
                        if ( photos.get(3).isChanged() && !"".equals(photos.get(3).getImgUrl())) {
                            uploadPhotoRel(ActivityCheckOther.this, "caseImg", photos.get(3).getImgUrl(), 3);
                        } else {
                            if ( !photos.get(3).isChanged()) {
                                int len = photos.get(3).getImgUrl().lastIndexOf("/");
                                String str = photos.get(3).getImgUrl().substring(len + 1);
                                if (imageURL.length() <= 0) {
                                    imageURL = str;
                                } else {
                                    imageURL += "," + str;
                                }
                            }
                            // Only entries whose template id equals imageTempleID receive the
                            // joined names.
                            for (int j = 0; j < editValue.size(); j++) {
                                if (editValue.get(j).get("templateId").equals(imageTempleID)) {
                                    editValue.get(j).put("value", imageURL);
                                }
                            }
                            saveTempleData();
                        }
                    }
                }
            }
        }
    }

    /**
     * 上传图片
     */
    public void uploadPhotoRel(final Context context, String key, String path, final int tag) {
        // Uploads one file as the multipart field named by key. On success it appends each
        // returned storage URI to imageURL and each map URI to saveTempPaht, then resumes the walk
        // at tag + 1 with the same rules as uploadPhoto. A tag of 3 or more goes straight to
        // saving.
        final Dialog loading = Loading.createLoadingDialog(context, true, "正在上传");
        loading.show();
        MyHttpClient client = new MyHttpClient(this);
        client.addHeader("ContentType", "multipart/form-data");
        RequestParams params = new RequestParams();
        try {
            // RequestParams.put throws for a missing file before adding the part, and the request
            // is then sent without it.
            params.put(key, new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post("https://api.health-records.example/caseImg/uploads", params, new MyJsonHttpResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The dialog is cancelled in each outcome: success, rejected result, parse
                    // error and both failure callbacks. A chained upload opens its own dialog.
                    if ("success".equals(response.getString("result"))) {
                        loading.cancel();
                        System.out.println("上传图片成功" + response.getJSONArray("data"));
                        JSONArray imageURLJ = response.getJSONArray("data");
                        // Example: with imageURL "p1.jpg" and one returned storage URI "u2",
                        // imageURL becomes "p1.jpg,u2".
                        for (int i = 0; i < imageURLJ.length(); i++) {
                            if (TextUtils.isEmpty(imageURL)) {
                                imageURL=imageURLJ.getJSONObject(i).getString("storageURI");
                                saveTempPaht=imageURLJ.getJSONObject(i).getString("mapURI");
                            }else{
                                imageURL+=","+imageURLJ.getJSONObject(i).getString("storageURI");
                                saveTempPaht+=","+imageURLJ.getJSONObject(i).getString("mapURI");
                            }
                        }
                        // The entry is updated after every upload, so it holds the names gathered
                        // so far even before the walk ends.
                        for (int j = 0; j < editValue.size(); j++) {
                            if (editValue.get(j).get("templateId").equals(imageTempleID)) {
                                editValue.get(j).put("value", imageURL);
                            }
                        }
                        // tag is the index just uploaded, and each branch repeats uploadPhoto's
                        // steps starting at tag + 1.
                        if (tag == 0) {
                            //第一
                            if ( photos.get(1).isChanged() && !"".equals(photos.get(1).getImgUrl())) {
                                uploadPhotoRel(ActivityCheckOther.this, "caseImg", photos.get(1).getImgUrl(), 1);
                            } else {
                                //第二张
                                if (! photos.get(1).isChanged()) {
                                    int len = photos.get(1).getImgUrl().lastIndexOf("/");
                                    String str = photos.get(1).getImgUrl().substring(len + 1);
                                    if (imageURL.length() <= 0) {
                                        imageURL = str;
                                    } else {
                                        imageURL += "," + str;
                                    }
                                }
                                if ( photos.get(2).isChanged() && !"".equals(photos.get(2).getImgUrl())) {
                                    uploadPhotoRel(ActivityCheckOther.this, "caseImg", photos.get(2).getImgUrl(), 2);
                                } else {
                                    //第三张
                                    if (!photos.get(2).isChanged()) {
                                        int len = photos.get(2).getImgUrl().lastIndexOf("/");
                                        String str = photos.get(2).getImgUrl().substring(len + 1);
                                        if (imageURL.length() <= 0) {
                                            imageURL = str;
                                        } else {
                                            imageURL += "," + str;
                                        }
                                    }
                                    if ( photos.get(3).isChanged() && !"".equals(photos.get(3).getImgUrl())) {
                                        uploadPhotoRel(ActivityCheckOther.this, "caseImg", photos.get(3).getImgUrl(), 3);
                                    } else {
                                        //第四张
                                        if ( !photos.get(3).isChanged()) {
                                            int len = photos.get(3).getImgUrl().lastIndexOf("/");
                                            String str = photos.get(3).getImgUrl().substring(len + 1);
                                            if (imageURL.length() <= 0) {
                                                imageURL = str;
                                            } else {
                                                imageURL += "," + str;
                                            }
                                        }
                                        for (int j = 0; j < editValue.size(); j++) {
                                            if (editValue.get(j).get("templateId").equals(imageTempleID)) {
                                                editValue.get(j).put("value", imageURL);
                                            }
                                        }
                                        saveTempleData();
                                    }
                                }
                            }

                        } else if (tag == 1) {
                            //第二张
                            if ( photos.get(2).isChanged() && !"".equals(photos.get(2).getImgUrl())) {
                                uploadPhotoRel(ActivityCheckOther.this, "caseImg", photos.get(2).getImgUrl(), 2);
                            } else {
                                if ( !photos.get(2).isChanged()) {
                                    int len = photos.get(2).getImgUrl().lastIndexOf("/");
                                    String str = photos.get(2).getImgUrl().substring(len + 1);
                                    if (imageURL.length() <= 0) {
                                        imageURL = str;
                                    } else {
                                        imageURL += "," + str;
                                    }
                                }
                                if ( photos.get(3).isChanged() && !"".equals(photos.get(3).getImgUrl())) {
                                    uploadPhotoRel(ActivityCheckOther.this, "caseImg", photos.get(3).getImgUrl(), 3);
                                } else {
                                    if ( !photos.get(3).isChanged()) {
                                        int len = photos.get(3).getImgUrl().lastIndexOf("/");
                                        String str = photos.get(3).getImgUrl().substring(len + 1);
                                        if (imageURL.length() <= 0) {
                                            imageURL = str;
                                        } else {
                                            imageURL += "," + str;
                                        }
                                    }
                                    for (int j = 0; j < editValue.size(); j++) {
                                        if (editValue.get(j).get("templateId").equals(imageTempleID)) {
                                            editValue.get(j).put("value", imageURL);
                                        }
                                    }
                                    saveTempleData();
                                }
                            }

                        } else if (tag == 2) {
                            //第三张
                            if ( photos.get(3).isChanged() && !"".equals(photos.get(3).getImgUrl())) {
                                uploadPhotoRel(ActivityCheckOther.this, "caseImg", photos.get(3).getImgUrl(), 3);
                            } else {
                                //第四张
                                if ( !photos.get(3).isChanged()) {
                                    int len = photos.get(3).getImgUrl().lastIndexOf("/");
                                    String str = photos.get(3).getImgUrl().substring(len + 1);
                                    if (imageURL.length() <= 0) {
                                        imageURL = str;
                                    } else {
                                        imageURL += "," + str;
                                    }
                                }
                                for (int j = 0; j < editValue.size(); j++) {
                                    if (editValue.get(j).get("templateId").equals(imageTempleID)) {
                                        editValue.get(j).put("value", imageURL);
                                    }
                                }
                                saveTempleData();
                            }

                        } else {
                            // An upload at index 3 or higher ends the walk and saves.
                            saveTempleData();
                        }
                    } else {
                        loading.cancel();
                        // A rejected upload stops the chain. Nothing is saved and the activity
                        // stays open.
                        Toast.makeText(context, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    loading.cancel();
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityCheckOther.this, getString(R.string.error_35) + e.toString(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityCheckOther.this, getString(R.string.error_35), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure overloads cancel the dialog and stop the chain without saving, and
                // show the same fixed error string.
                loading.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(context, getString(R.string.error_36), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(context, getString(R.string.error_36), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
