/*
 * Lets the user fill in and submit a medical case record whose extra rows come from a server
 * template. onCreate binds the views, reads the intent extras, fetches the template tree (which
 * addView turns into rows tracked in editValue and childrenValue) and fetches the selectable tags.
 * On submit, onClick validates the fixed fields and required rows and may ask for confirmation. It
 * then uploads changed photos one at a time, each success starting the next, and finally
 * uploadCase posts the JSON. onActivityResult feeds photo-picker and examination results into the
 * shared state that the upload reads.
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
import android.text.InputFilter;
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
import cc.fenlerix.ydt.archives.util.SharedPreferencesHelper;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.classes.PickPhotoView;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.Matching;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.BeanCaseNotes;
import cc.fenlerix.ydt.model.BeanCaseUpload;
import cc.fenlerix.ydt.model.UpdatePhoto;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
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

public class ActivityAddCaseP extends AppCompatActivity {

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
    @Bind(R.id.add_content)
    LinearLayout addContent;
    @Bind(R.id.btn_upload_permission)
    Button btnUploadPermission;
    @Bind(R.id.addcase_sign_layout)
    RelativeLayout addcaseSignLayout;
    @Bind(R.id.input_addcase_sign)
    TextView inputAddcaseSign;
    @Bind(R.id.addcase_checktime_layout)
    RelativeLayout addcaseChecktimeLayout;
    @Bind(R.id.input_addcase_time)
    TextView inputAddcaseTime;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_require)
    TextView tvRequire;
    @Bind(R.id.input_addcase_title)
    EditText inputAddcaseTitle;
    @Bind(R.id.tv_sign)
    TextView tvSign;
    @Bind(R.id.tv_sing_require)
    TextView tvSingRequire;
    @Bind(R.id.tv_time)
    TextView tvTime;

    @Bind(R.id.tv_time_require)
    TextView tvTimeRequire;
    @Bind(R.id.input_addcase_hospital)
    EditText inputAddcaseHospital;
    @Bind(R.id.input_addcase_doctor)
    EditText inputAddcaseDoctor;
    /**
     * Stays empty unless the intent carries a non-empty orderId extra. uploadCase adds orderId to
     * recordInfo only when this is non-empty.
     */
    String orderId = "";

    /**
     * childrenOneLevel collects level-one template items and must exist before the template
     * response arrives; initView creates it first in onCreate. childrenTwoLevel is replaced with a
     * new list for each level-one item.
     */
    List<BeanCaseNotes> children;
    List<BeanCaseNotes> childrenOneLevel;
    List<BeanCaseNotes> childrenTwoLevel;

    /**
     * Tag choices from the server, appended in response order. Inside the tag dialog a tag's id is
     * its index in this list, not the server id.
     */
    List<SignFlag> signFlags = new ArrayList<>();

    SharedPreferencesHelper sharedHelp;

    PickPhotoView pickPhotoView;
    int tempTagNum;
    String selectTagTitle;
    /**
     * Raw JSON text returned by the examination screen. It is empty until a result arrives, and
     * uploadCase uses that emptiness to choose between blank and filled sub-items.
     */
    String chatiString = "";
    /**
     * Template id of the row named 查体. onActivityResult uses it to find that row's entry in
     * childrenValue.
     */
    String chatiTempleID;
    /**
     * Template id of the image row. uploadPhoto and uploadCase match editValue entries against it
     * to store, and later send, the uploaded URLs as a plain string.
     */
    String imageTempleID;
    /**
     * Value label of the 查体 row. Its "未选择" hint is cleared once an examination result comes back.
     */
    TextView chatiTV;
    List<Tag> mTags;
    BeanCaseUpload uploadData = new BeanCaseUpload();
    /**
     * One map per submitted row, holding templateId, require ("1" means required) and value. For
     * text rows the value is the row's EditText or TextView itself, so its text is read at
     * validation and upload time rather than copied here. For the image row it is a URL string.
     */
    List<Map<String, Object>> editValue = new ArrayList<>();
    /**
     * Entry for the 查体 row. Its children value is replaced whenever the examination screen returns
     * data.
     */
    List<Map<String, Object>> childrenValue = new ArrayList<>();
    /**
     * One blank {templateId, value ""} per sub-item of the 查体 row. These are sent as that row's
     * children when no examination result exists.
     */
    List<Map<String, Object>> childrenValueNull = new ArrayList<>();
    /**
     * Parsed form of chatiString. It starts as an empty array and keeps its last value if a later
     * result fails to parse.
     */
    JSONArray chatiJson = new JSONArray();
    /**
     * Comma-joined storage URIs of the photos uploaded during the current submission. uploadImages
     * resets it before the upload chain starts.
     */
    String imageURL = "";
    /**
     * Snapshot of the picker's photos, taken when submission starts. The upload chain in
     * uploadImages and uploadPhoto indexes into this list.
     */
    List<UpdatePhoto> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_case_p);
        ButterKnife.bind(this);
        // Hospital and doctor names persist in this preference file under the keys "hospital" and
        // "doctor", and pre-fill the form on a later visit.
        sharedHelp = new SharedPreferencesHelper(this, "hospitaldoctor");

        // initView must run before getTempleProject, because the template response appends into
        // childrenOneLevel, which initView creates.
        initView();
        // Besides returning the template id, this call fills toUserId and orderId and pre-fills
        // hospital and doctor. getTempleProject and uploadCase call it again, repeating those
        // steps.
        getTempleId();
        getTempleProject();
        getSingData();
        // The watchers are attached only after the pre-fill above, so setting the saved text does
        // not write it straight back. From here on every edit stores the current text, which
        // getTempleId restores on a later opening when no toUserId is passed.
        inputAddcaseHospital.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sharedHelp.putStringValue("hospital", inputAddcaseHospital.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        inputAddcaseDoctor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sharedHelp.putStringValue("doctor", inputAddcaseDoctor.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page name must match the one passed in onPause so the analytics page span opens and
        // closes in pairs.
        MobclickAgent.onPageStart("添加病例记录");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加病例记录");
        MobclickAgent.onPause(this);
    }


    /**
     * Fetches the tag choices used by setSignTag, showing a loading dialog until either callback
     * runs. On a "success" result each element of data becomes an unselected SignFlag appended to
     * signFlags; otherwise the first server message is shown. signFlags is never cleared here, so
     * calling this again would append the same choices a second time.
     */
    public void getSingData() {
        final Dialog loading = Loading.createLoadingDialog(this, true, "查询标签");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);
        httpClient.get("https://app.healthrecords.example/archivesTitle", new MyJsonHttpResponseHandler(this) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                // The failure toast appears only in debug builds; otherwise the user sees only
                // what the base handler does.
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG)
                    Toast.makeText(ActivityAddCaseP.this, "查询标签失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        System.out.println("查询标签数据 =============== " + response.getJSONArray("data"));

                        for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                            SignFlag signF = new SignFlag();
                            // Prefixing "" makes the stored id and name Strings whatever JSON type
                            // the server used.
                            signF.setId("" + response.getJSONArray("data").getJSONObject(i).getString("id"));
                            signF.setArchivesName("" + response.getJSONArray("data").getJSONObject(i).getString("archivesName"));
                            signF.setSelect(false);
                            signFlags.add(signF);
                        }
                    } else {
                        Toast.makeText(ActivityAddCaseP.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityAddCaseP.this, "查询标签异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddCaseP.this, "查询标签异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Selection state for one opening of the tag dialog; setSignTag resets it. tagViewState holds
     * {tagID, tagFlag, name} maps in the order the tags were tapped.
     */
    boolean selectFlag = false;
    List<Map<String, Object>> tagViewState = new ArrayList<>();

    /**
     * Opens a full-width dialog at the bottom of the screen listing signFlags as tags. All
     * selection state is reset on each opening. The dialog therefore starts with nothing selected,
     * since every SignFlag is created unselected, and confirming replaces inputAddcaseSign's text
     * entirely.
     */
    public void setSignTag() {
        tagViewState.clear();
        tempTagNum = 0;
        selectFlag = false;
        selectTagTitle = "";

        mTags = new ArrayList<>();

        final Dialog dialog = new Dialog(this);
        android.view.Window window = dialog.getWindow();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_sign_tag, null);
        TestTagList mTagListView = (TestTagList) view.findViewById(R.id.tagview_test);
        // Tags get ids 0..n-1 from their list positions, and tagViewState is keyed on these
        // positions.
        setUpDataTest(mTags, signFlags);
        mTagListView.setTags(mTags, true);
        mTagListView.setOnTagCheckedChangedListener(new TestTagList.OnTagCheckedChangedListener() {
            @Override
            public void onTagCheckedChanged(TagView view, Tag tag) {
                // tagViewState holds the selected tags; tapping a tag toggles its entry and its look
                boolean breakFlag = false;
                // With nothing selected yet, the tapped tag turns green with white text and is
                // recorded as selected.
                if (tagViewState.size() == 0) {
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                    view.setTextColor(getResources().getColor(R.color.white));
                    Map<String, Object> map = new HashMap<>();
                    map.put("tagID", tag.getId());
                    map.put("tagFlag", true);
                    map.put("name", view.getText());
                    tagViewState.add(map);
                } else {
                    // Example with entries for tags 3 and 5: tapping 5 passes index 0 unchanged,
                    // then matches at index 1, deselects it and returns. Tapping 7 reaches the
                    // inner loop at i=1, where a=1 is the last index, so 7 is appended as
                    // selected.
                    for (int i = 0; i < tagViewState.size(); i++) {
                        if (breakFlag) {
                            break;
                        }
                        if (tag.getId() != (int) tagViewState.get(i).get("tagID")) {
                            for (int a = 0; a <= i; a++) {
                                if (a == tagViewState.size() - 1) {
                                    if (tag.getId() != (int) tagViewState.get(i).get("tagID")) {
                                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                                        view.setTextColor(getResources().getColor(R.color.white));
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("tagID", tag.getId());
                                        map.put("tagFlag", true);
                                        map.put("name", view.getText());
                                        tagViewState.add(map);
                                        breakFlag = true;
                                        break;
                                    } else {
                                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));
                                        view.setTextColor(getResources().getColor(R.color.black));
                                        tagViewState.get(a).remove("tagFlag");
                                        tagViewState.get(a).put("tagFlag", false);
                                        tagViewState.remove(a);
                                        breakFlag = true;
                                        break;
                                    }
                                }
                                if (tag.getId() == (int) tagViewState.get(i).get("tagID")) {
                                    if (true == (boolean) tagViewState.get(a).get("tagFlag")) {
                                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));
                                        view.setTextColor(getResources().getColor(R.color.black));
                                        tagViewState.get(a).remove("tagFlag");
                                        tagViewState.get(a).put("tagFlag", false);
                                        tagViewState.remove(a);
                                    } else {
                                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                                        view.setTextColor(getResources().getColor(R.color.white));
                                        tagViewState.get(a).remove("tagFlag");
                                        tagViewState.get(a).put("tagFlag", true);
                                    }
                                }
                            }
                        } else {
                            // A match means the tag is currently selected. It reverts to the plain
                            // background and its entry is removed, so stored entries are always
                            // selected ones.
                            if (true == (boolean) tagViewState.get(i).get("tagFlag")) {
                                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));
                                view.setTextColor(getResources().getColor(R.color.black));
                                tagViewState.get(i).remove("tagFlag");
                                tagViewState.get(i).put("tagFlag", false);
                                tagViewState.remove(i);
                                return;
                            } else {
                                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                                view.setTextColor(getResources().getColor(R.color.white));
                                tagViewState.get(i).remove("tagFlag");
                                tagViewState.get(i).put("tagFlag", true);
                            }
                        }
                    }
                }
            }
        });

        final Button confrimBtn = (Button) view.findViewById(R.id.dialog_check_other_ok);
        final Button cancelBtn = (Button) view.findViewById(R.id.dialog_check_other_cancel);
        // Cancel closes the dialog without touching inputAddcaseSign; the selection made during
        // this opening is discarded at the next one.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confrimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected names are joined in tap order. For example, choosing A then B gives
                // "A,B". With nothing selected the sign field is set to an empty string.
                for (int i = 0; i < tagViewState.size(); i++) {
                    if (true == (boolean) tagViewState.get(i).get("tagFlag")) {
                        if ("".equals(selectTagTitle)) {
                            selectTagTitle = (String) tagViewState.get(i).get("name");
                        } else {
                            selectTagTitle = selectTagTitle + "," + (String) tagViewState.get(i).get("name");
                        }
                    }
                }
                inputAddcaseSign.setText(selectTagTitle);

                dialog.dismiss();
            }
        });

        dialog.requestWindowFeature(1);
        dialog.setContentView(view);
        // An empty BitmapDrawable replaces the window's default background, so only the inflated
        // layout's own drawing shows.
        window.setBackgroundDrawable(new BitmapDrawable());

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();

        // Factor 1 makes the dialog span the full display width, anchored to the bottom edge.
        wlp.width = (int) (display.getWidth() * 1);
        window.setAttributes(wlp);
        dialog.show();
    }

    /**
     * Appends one Tag per SignFlag, using the list index as id and copying the name and selected
     * state. The list is not cleared first; setSignTag always passes a fresh one.
     */
    public void setUpDataTest(List<Tag> mTags, List<SignFlag> beanSigns) {
        for (int i = 0; i < beanSigns.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(beanSigns.get(i).isSelect());
            tag.setTitle(beanSigns.get(i).getArchivesName());
            mTags.add(tag);
        }
    }

    BeanCaseNotes caseNotes;

    /**
     * Fetches the template identified by getTempleId() and builds a two-level BeanCaseNotes tree:
     * root fields, level-one children, and for each child that has a children key, its level-two
     * items. The root name becomes the screen title, and addView then turns the tree into input
     * rows. A non-success result shows the first server message; parse errors show a toast.
     */
    public void getTempleProject() {
        final Dialog loading = Loading.createLoadingDialog(this, true, "查询健康档案项目");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);
        // The template id comes from the templeID1 extra; this second getTempleId call also
        // re-applies the intent's side effects.
        httpClient.get("https://app.healthrecords.example/healthrecord/template/" + getTempleId(), new MyJsonHttpResponseHandler(this) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG)
                    Toast.makeText(ActivityAddCaseP.this, "查询健康档案项目失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        System.out.println("病例记录数据 ===== " + response.getJSONObject("data"));
                        caseNotes = new BeanCaseNotes();

                        // Root fields use "" + get(...), which turns any JSON value into text. The
                        // child fields below use getString, so a missing key in any child aborts
                        // the whole parse with a JSONException.
                        caseNotes.setTemplateId("" + response.getJSONObject("data").get("templateId"));
                        caseNotes.setMinlength("" + response.getJSONObject("data").get("minlength"));
                        caseNotes.setUnit("" + response.getJSONObject("data").get("unit"));
                        caseNotes.setParentId("" + response.getJSONObject("data").get("parentId"));
                        caseNotes.setMaxlength("" + response.getJSONObject("data").get("maxlength"));
                        caseNotes.setLowerlimit("" + response.getJSONObject("data").get("lowerlimit"));
                        caseNotes.setName(response.getJSONObject("data").getString("name"));
                        centerText.setText(caseNotes.getName());
                        caseNotes.setSeq(response.getJSONObject("data").getString("seq"));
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

                            // A fresh list for each level-one item keeps its sub-items separate.
                            // Items without a children key end up with an empty list, which the 查体
                            // click handler checks before opening the examination screen.
                            childrenTwoLevel = new ArrayList<>();
                            boolean b = response.getJSONObject("data").getJSONArray("children").getJSONObject(i).has("children");
                            if (b) {
                                for (int j = 0; j < response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").length(); j++) {
                                    BeanCaseNotes children2 = new BeanCaseNotes();
                                    children2.setTemplateId(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").getJSONObject(j).getString("templateId"));
                                    children2.setMinlength(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").getJSONObject(j).getString("minlength"));
                                    children2.setUnit(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").getJSONObject(j).getString("unit"));
                                    children2.setParentId(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").getJSONObject(j).getString("parentId"));
                                    children2.setMaxlength(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").getJSONObject(j).getString("maxlength"));
                                    children2.setLowerlimit(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").getJSONObject(j).getString("lowerlimit"));
                                    children2.setName(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").getJSONObject(j).getString("name"));
                                    children2.setSeq(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").getJSONObject(j).getString("seq"));
                                    children2.setUpperlimit(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").getJSONObject(j).getString("upperlimit"));
                                    children2.setType(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").getJSONObject(j).getString("type"));
                                    children2.setRequired(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").getJSONObject(j).getString("required"));
                                    children2.setReadonly(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONArray("children").getJSONObject(j).getString("readonly"));
                                    childrenTwoLevel.add(children2);
                                }
                            }
                            children1.setChildren(childrenTwoLevel);
                            children1.setUpperlimit(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("upperlimit"));
                            children1.setType(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("type"));
                            children1.setRequired(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("required"));
                            children1.setReadonly(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getString("readonly"));

                            // Appends to the list created in initView, so the tree's level-one
                            // order follows the server's array order.
                            childrenOneLevel.add(children1);
                        }
                        caseNotes.setChildren(childrenOneLevel);
                        caseNotes.setUpperlimit("" + response.getJSONObject("data").get("upperlimit"));
                        caseNotes.setType("" + response.getJSONObject("data").get("type"));
                        caseNotes.setRequired("" + response.getJSONObject("data").get("required"));
                        caseNotes.setReadonly("" + response.getJSONObject("data").get("readonly"));
                        // Rows are built only after the whole tree parsed; a parse error above
                        // leaves the form without template rows.
                        addView(caseNotes);
                    } else {
                        Toast.makeText(ActivityAddCaseP.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityAddCaseP.this, "查询健康档案项目异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddCaseP.this, "查询健康档案项目异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Adds one row to addContent per level-one item, chosen by type. Type "2" becomes the image
     * picker, and type "0" a text field that is either tap-to-edit or inline. Type "5" becomes a
     * choice row that is active only for 查体. Each active row registers what the upload needs in
     * editValue or childrenValue; level-two items are used only by the 查体 row.
     */
    public void addView(BeanCaseNotes caseNotes) {
        int number = caseNotes.getChildren().size();
        View view = null;
        for (int i = 0; i < number; i++) {
            // tempNum captures this loop position so the click handlers read the right item later,
            // after the loop has moved on.
            final int tempNum = i;
            if ("2".equals(caseNotes.getChildren().get(i).getType())) {
                // The image row's PickPhotoView manages picked photos inside add_image. Its
                // editValue entry holds imageURL's current String, so onClick's required check
                // skips it and uploadPhoto later overwrites it with the uploaded URLs.
                imageTempleID = caseNotes.getChildren().get(i).getTemplateId();
                view = LayoutInflater.from(this).inflate(R.layout.item_upload_img, null);
                LinearLayout add_image = (LinearLayout) view.findViewById(R.id.add_image);
                List<String> urls = new ArrayList<>();
                pickPhotoView = new PickPhotoView(this, this, add_image, urls);
                Map<String, Object> map = new HashMap<>();
                map.put("templateId", caseNotes.getChildren().get(i).getTemplateId());
                map.put("require", caseNotes.getChildren().get(i).getRequired());
                map.put("value", imageURL);
                editValue.add(map);
            } else if ("0".equals(caseNotes.getChildren().get(i).getType())) {
                // A maxlength above zero selects a tap-to-edit row limited to that length. Zero or
                // less selects an inline EditText with no length filter.
                if (Integer.parseInt(caseNotes.getChildren().get(i).getMaxlength()) > 0) {
                    view = LayoutInflater.from(this).inflate(R.layout.item_right_textview, null);
                    TextView title = (TextView) view.findViewById(R.id.right_tv_title);
                    title.setText(caseNotes.getChildren().get(i).getName());
                    TextView requrie = (TextView) view.findViewById(R.id.right_tv_require);
                    if ("1".equals(caseNotes.getChildren().get(i).getRequired())) {
                        requrie.setVisibility(View.VISIBLE);
                    } else {
                        requrie.setVisibility(View.GONE);
                    }
                    final TextView value = (TextView) view.findViewById(R.id.input_right_textview_title);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = new Dialog(ActivityAddCaseP.this);
                            android.view.Window window = dialog.getWindow();
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View viewDialog = inflater.inflate(R.layout.dialog_zhusu_modify_h, null);
                            TextView title = (TextView) viewDialog.findViewById(R.id.title);
                            title.setText(caseNotes.getChildren().get(tempNum).getName());
                            final EditText content = (EditText) viewDialog.findViewById(R.id.et_layout);
                            // The dialog opens pre-filled with the row's current text, so editing
                            // continues from the last accepted value.
                            if (!TextUtils.isEmpty(value.getText().toString())) {
                                content.setText(value.getText().toString());
                            }
                            // The LengthFilter caps typing and pasting at maxlength. For example,
                            // with maxlength 200 a pasted 250-character text keeps its first 200
                            // characters.
                            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                                    Integer.parseInt(caseNotes.getChildren().get(tempNum).getMaxlength()))});
                            Button confirm = (Button) viewDialog.findViewById(R.id.dialog_ok);
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When Matching.isChunNum returns true for the text, the toast
                                    // is shown and the dialog stays open. Otherwise the text moves
                                    // to the row and the dialog closes.
                                    if (Matching.isChunNum(content.getText().toString())) {
                                        Toast.makeText(
                                                ActivityAddCaseP.this,
                                                "可填写0-1000个字符且不能为纯数字",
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

                            dialog.requestWindowFeature(1);
                            dialog.setContentView(viewDialog);

                            window.setBackgroundDrawable(new BitmapDrawable());

                            WindowManager.LayoutParams wlp = window.getAttributes();
                            wlp.gravity = Gravity.CENTER;
                            // The edit dialog is centred at 95% of the display width.
                            wlp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.95);
                            window.setAttributes(wlp);
                            dialog.show();
                        }
                    });
                    Map<String, Object> map = new HashMap<>();
                    map.put("templateId", caseNotes.getChildren().get(i).getTemplateId());
                    map.put("require", caseNotes.getChildren().get(i).getRequired());
                    // The TextView itself is stored, so text accepted later through the dialog is
                    // what validation and upload read.
                    map.put("value", value);
                    editValue.add(map);
                } else {
                    view = LayoutInflater.from(this).inflate(R.layout.item_case_layout, null);
                    TextView title = (TextView) view.findViewById(R.id.tv_title);
                    title.setText(caseNotes.getChildren().get(i).getName());
                    TextView requrie = (TextView) view.findViewById(R.id.tv_require);
                    if ("1".equals(caseNotes.getChildren().get(i).getRequired())) {
                        requrie.setVisibility(View.VISIBLE);
                    } else {
                        requrie.setVisibility(View.GONE);
                    }
                    EditText value = (EditText) view.findViewById(R.id.input_permission_title);
                    Map<String, Object> map = new HashMap<>();
                    map.put("templateId", caseNotes.getChildren().get(i).getTemplateId());
                    map.put("require", caseNotes.getChildren().get(i).getRequired());
                    map.put("value", value);
                    editValue.add(map);
                }
            } else if ("5".equals(caseNotes.getChildren().get(i).getType())) {
                view = LayoutInflater.from(this).inflate(R.layout.item_right_textview, null);
                TextView title = (TextView) view.findViewById(R.id.right_tv_title);
                title.setText(caseNotes.getChildren().get(i).getName());
                TextView requrie = (TextView) view.findViewById(R.id.right_tv_require);
                TextView inputType = (TextView) view.findViewById(R.id.input_right_textview_title);
                inputType.setHint("未选择");
                if ("1".equals(caseNotes.getChildren().get(i).getRequired())) {
                    requrie.setVisibility(View.VISIBLE);
                } else {
                    requrie.setVisibility(View.GONE);
                }
                if ("查体".equals(caseNotes.getChildren().get(i).getName())) {
                    chatiTV = (TextView) view.findViewById(R.id.input_right_textview_title);
                    chatiTempleID = caseNotes.getChildren().get(i).getTemplateId();
                    Map<String, Object> map = new HashMap<>();
                    map.put("templateId", caseNotes.getChildren().get(i).getTemplateId());
                    // The value stays empty. children holds chatiString as it is now, which is
                    // empty, and onActivityResult replaces it when the examination screen returns.
                    map.put("value", "");
                    map.put("children", chatiString);
                    childrenValue.add(map);
                    for (int t = 0; t < caseNotes.getChildren().get(i).getChildren().size(); t++) {
                        Map<String, Object> mapt = new HashMap<>();
                        mapt.put("templateId", caseNotes.getChildren().get(i).getChildren().get(t).getTemplateId());
                        mapt.put("value", "");
                        childrenValueNull.add(mapt);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Items without sub-items do nothing on tap. Otherwise the title and
                            // the sub-item list go to ActivityChaTi, whose result comes back under
                            // request code 4.
                            if (caseNotes.getChildren().get(tempNum).getChildren().size() > 0) {
                                Intent intent = new Intent(ActivityAddCaseP.this, ActivityChaTi.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", caseNotes.getChildren().get(tempNum).getName());
                                bundle.putSerializable("chatiData", (Serializable) caseNotes.getChildren().get(tempNum).getChildren());
                                intent.putExtras(bundle);

                                startActivityForResult(intent, 4);
                            }
                        }
                    });
                }
            }
            // Rows are appended in template order below the fixed fields.
            addContent.addView(view);
        }
    }

    /**
     * Every result, cancelled ones included, goes to pickPhotoView first so it can handle its own
     * requests; only then does a cancel stop processing. Request code 4 is the examination screen,
     * whose "chati" extra is kept both as raw text and as a parsed array.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pickPhotoView != null)
            pickPhotoView.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case 4:
                chatiTV.setHint("");
                chatiString = data.getStringExtra("chati");
                try {
                    // If parsing fails, chatiString is still updated while chatiJson keeps its
                    // previous value.
                    chatiJson = new JSONArray(data.getStringExtra("chati"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < childrenValue.size(); i++) {
                    // Only the 查体 entry's children text is replaced; its value stays empty.
                    if (chatiTempleID.equals(childrenValue.get(i).get("templateId"))) {
                        childrenValue.get(i).put("children", chatiString);
                    }
                }
                break;
        }
    }

    /**
     * Shows dialog_check_other_itemlayout anchored to the bottom at 95% of the display width. No
     * listeners are attached here, so its buttons do nothing unless the layout defines behaviour
     * itself.
     */
    public void showBottomDialog() {
        final Dialog dialog = new Dialog(this);

        android.view.Window window = dialog.getWindow();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_check_other_itemlayout, null);
        dialog.requestWindowFeature(1);
        dialog.setContentView(view);
        window.setBackgroundDrawable(new BitmapDrawable());

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        wlp.width = (int) (display.getWidth() * 0.95);
        window.setAttributes(wlp);
        dialog.show();
    }

    String templeID1;
    String toUserId = "";

    /**
     * Returns the templeID1 extra, which is null when absent, and applies side effects from the
     * intent on every call. With a toUserId, hos and docName fill the hospital and doctor fields
     * only if those fields are empty. Without one, any saved preference value overwrites the
     * fields. orderId changes only when its extra is non-empty. Because getTempleProject and
     * uploadCase call this again, those steps repeat at each call.
     */
    public String getTempleId() {
        String tempId = "";
        if (getIntent() != null) {
            templeID1 = getIntent().getStringExtra("templeID1");
            if (!TextUtils.isEmpty(getIntent().getStringExtra("toUserId"))) {
                toUserId = getIntent().getStringExtra("toUserId");
                if (!TextUtils.isEmpty(getIntent().getStringExtra("hos")) && TextUtils.isEmpty(inputAddcaseHospital.getText())) {
                    inputAddcaseHospital.setText(getIntent().getStringExtra("hos"));
                }
                if (!TextUtils.isEmpty(getIntent().getStringExtra("docName")) && TextUtils.isEmpty(inputAddcaseDoctor.getText())) {
                    inputAddcaseDoctor.setText(getIntent().getStringExtra("docName"));
                }
            }
            else{
                // toUserId is still "" in this branch unless an earlier call set it.
                if(sharedHelp.getStringValue("hospital")!=null&&"".equals(toUserId)){
                    inputAddcaseHospital.setText(sharedHelp.getStringValue("hospital"));
                }
                if(sharedHelp.getStringValue("doctor")!=null&&"".equals(toUserId)) {
                    inputAddcaseDoctor.setText(sharedHelp.getStringValue("doctor"));
                }
            }
            if(!TextUtils.isEmpty(getIntent().getStringExtra("orderId"))){
                orderId = getIntent().getStringExtra("orderId");
            }
            tempId = templeID1;
        }
        return tempId;
    }

    /**
     * Creates the template lists; must run before the template response is handled.
     */
    public void initView() {
        leftBack.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        children = new ArrayList<>();
        childrenOneLevel = new ArrayList<>();
        childrenTwoLevel = new ArrayList<>();
    }


    /**
     * Routes the four bound views by id. The sign row opens the tag dialog, the time row opens the
     * date picker, the back arrow finishes the activity, and the upload button validates and
     * submits.
     */
    @OnClick({R.id.addcase_sign_layout, R.id.addcase_checktime_layout, R.id.btn_upload_permission, R.id.left_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addcase_sign_layout:
                setSignTag();
                break;
            case R.id.addcase_checktime_layout:
                DatePicker datePicker = new DatePicker();
                datePicker.show(getFragmentManager(), "datePicker");
                break;
            case R.id.btn_upload_permission:
                if ("".equals(inputAddcaseTitle.getText().toString())) {
                    Toast.makeText(ActivityAddCaseP.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                } else if (inputAddcaseTitle.getText().toString().length() < 0 || 30 < inputAddcaseTitle.getText().toString().length() || Matching.isChunNum(inputAddcaseTitle.getText().toString())) {
                    Toast.makeText(ActivityAddCaseP.this, "标题可以填写1-30个字符，不能为纯数字", Toast.LENGTH_SHORT).show();
                } else if ("".equals(inputAddcaseTime.getText().toString())) {
                    Toast.makeText(ActivityAddCaseP.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                } else if ("".equals(inputAddcaseHospital.getText().toString())) {
                    Toast.makeText(ActivityAddCaseP.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                } else if ("".equals(inputAddcaseDoctor.getText().toString())) {
                    Toast.makeText(ActivityAddCaseP.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                } else {
                    // EditText is tested before TextView because EditText is a TextView subclass.
                    // The image entry holds a String, matches neither branch and is never checked
                    // as required.
                    for (int i = 0; i < editValue.size(); i++) {
                        if (editValue.get(i).get("value") instanceof EditText) {
                            if ("1".equals(editValue.get(i).get("require"))) {
                                if (TextUtils.isEmpty(((EditText) editValue.get(i).get("value")).getText())) {
                                    Toast.makeText(ActivityAddCaseP.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } else if (editValue.get(i).get("value") instanceof TextView) {
                            if ("1".equals(editValue.get(i).get("require"))) {
                                if (TextUtils.isEmpty(((TextView) editValue.get(i).get("value")).getText())) {
                                    Toast.makeText(ActivityAddCaseP.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                    // When the record is created for another user, a confirmation dialog shows
                    // first and the upload starts only on confirm. Otherwise it starts
                    // immediately.
                    if(!"".equals(toUserId)){
                        final Dialog dialog = new Dialog(this);
                        android.view.Window window = dialog.getWindow();
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View viewDialog = inflater.inflate(R.layout.dialog_delete, null);
                        TextView tipinfo = (TextView) viewDialog.findViewById(R.id.tip_info);
                        tipinfo.setText("医生创建档案将不能修改，您确定要创建吗？");
                        Button cancel = (Button) viewDialog.findViewById(R.id.dialog_cancel);
                        Button confirm = (Button) viewDialog.findViewById(R.id.dialog_ok);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                uploadImages();
                                dialog.dismiss();
                            }
                        });

                        dialog.requestWindowFeature(1);
                        dialog.setContentView(viewDialog);
                        window.setBackgroundDrawable(new BitmapDrawable());
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.CENTER;
                        WindowManager wm = this.getWindowManager();
                        Display display = wm.getDefaultDisplay();
                        wlp.width = (int) (display.getWidth() * 0.95);
                        window.setAttributes(wlp);
                        dialog.show();
                    }
                    else{
                        uploadImages();
                    }
                }
                break;
            case R.id.left_back:
                finish();
                break;
        }
    }

    /**
     * Uploads the first of photo positions 0 to 3 that is changed and has a non-empty path;
     * uploadPhoto's success handler then moves on to later positions. Only these four positions
     * are considered. If none qualifies, the record is posted at once. For example, with photos
     * [unchanged, changed] position 1 is uploaded first.
     */
    public void uploadImages() {
        // Without an image row there is no picker, and the empty list leads straight to
        // uploadCase.
        photos = pickPhotoView != null ? pickPhotoView.getUrls() : new ArrayList<UpdatePhoto>();
        imageURL = "";
        if (photos.size() > 0 && photos.get(0).isChanged() && !TextUtils.isEmpty(photos.get(0).getImgUrl())) {
            if (!TextUtils.isEmpty(photos.get(0).getImgUrl())) {
                uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(0).getImgUrl(), 0);
            }
        } else if (photos.size() > 1 && photos.get(1).isChanged() && !TextUtils.isEmpty(photos.get(1).getImgUrl())) {
            if (!TextUtils.isEmpty(photos.get(1).getImgUrl())) {
                uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(1).getImgUrl(), 1);
            }
        } else if (photos.size() > 2 && photos.get(2).isChanged() && !TextUtils.isEmpty(photos.get(2).getImgUrl())) {
            if (!TextUtils.isEmpty(photos.get(2).getImgUrl())) {
                uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(2).getImgUrl(), 2);
            }
        } else if (photos.size() > 3 && photos.get(3).isChanged() && !TextUtils.isEmpty(photos.get(3).getImgUrl())) {
            if (!TextUtils.isEmpty(photos.get(3).getImgUrl())) {
                uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(3).getImgUrl(), 3);
            }
        } else {
            uploadCase();
        }
    }

    /**
     * Posts {toUserId, recordId "", recordInfo, recordData} as a UTF-8 JSON body. recordInfo
     * carries the fixed fields plus templateId and the optional orderId. recordData holds one
     * {templateId, value} per editValue entry, followed by the 查体 entry with its children. On
     * success the first server message is shown, result code 1 is set and the activity finishes;
     * other results only show the message.
     */
    public void uploadCase() {
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在创建病例记录");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);
        JSONObject js = new JSONObject();
        JSONObject recordInfo = new JSONObject();
        JSONArray recordData = new JSONArray();
        try {
            js.put("toUserId", toUserId);
            js.put("recordId", "");
            // Calling getTempleId here re-applies its intent and preference side effects to the
            // form just before the fields are read.
            recordInfo.put("templateId",getTempleId());
            if(!"".equals(orderId)){
                recordInfo.put("orderId",orderId);
            }
            recordInfo.put("title", inputAddcaseTitle.getText());
            recordInfo.put("treatmentTime", inputAddcaseTime.getText());
            recordInfo.put("tag", inputAddcaseSign.getText());
            recordInfo.put("hospital", inputAddcaseHospital.getText());
            recordInfo.put("doctor", inputAddcaseDoctor.getText());
            js.put("recordInfo", recordInfo);
            for (int i = 0; i < editValue.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("templateId", editValue.get(i).get("templateId"));
                // The image entry is sent as the stored URL string, comma-joined when several
                // photos were uploaded.
                if (editValue.get(i).get("templateId").equals(imageTempleID)) {
                    jsonObject.put("value", editValue.get(i).get("value"));
                } else if (editValue.get(i).get("value") instanceof EditText) {
                    jsonObject.put("value", ((EditText) editValue.get(i).get("value")).getText());
                } else if (editValue.get(i).get("value") instanceof TextView) {
                    jsonObject.put("value", ((TextView) editValue.get(i).get("value")).getText());
                }
                recordData.put(jsonObject);
            }
            // With no examination result, the 查体 entry is sent with blank values for every
            // sub-item; otherwise it carries the array parsed from the examination screen.
            if ("".equals(chatiString)) {
                JSONArray childNull = new JSONArray();
                for (int i = 0; i < childrenValueNull.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("templateId", childrenValueNull.get(i).get("templateId"));
                    jsonObject.put("value", childrenValueNull.get(i).get("value"));
                    childNull.put(jsonObject);
                }
                for (int i = 0; i < childrenValue.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("templateId", childrenValue.get(i).get("templateId"));
                    jsonObject.put("value", childrenValue.get(i).get("value"));
                    jsonObject.put("children", childNull);
                    recordData.put(jsonObject);
                }
            } else {
                for (int i = 0; i < childrenValue.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("templateId", childrenValue.get(i).get("templateId"));
                    jsonObject.put("value", childrenValue.get(i).get("value"));
                    jsonObject.put("children", chatiJson);
                    recordData.put(jsonObject);
                }
            }
            js.put("recordData", recordData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.post(this, "https://app.healthrecords.example/healthrecord/add", new StringEntity(js.toString(), "utf-8"), ContentType.APPLICATION_JSON.toString(), new MyJsonHttpResponseHandler(this) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG)
                    Toast.makeText(ActivityAddCaseP.this, "添加病例记录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        Toast.makeText(ActivityAddCaseP.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                        setResult(1);
                        finish();
                    } else {
                        Toast.makeText(ActivityAddCaseP.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityAddCaseP.this, "添加病例记录异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddCaseP.this, "添加病例记录异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sends one file as multipart form data under key, then appends the returned storage URIs to
     * imageURL and writes that string into the image row's editValue entry. tag is the photo's
     * position. It tells the success handler where to continue the chain: the next changed photo
     * with a path is uploaded, or uploadCase runs when none is left.
     */
    public void uploadPhoto(Context context, String key, String path, final int tag) {
        final Dialog loading = Loading.createLoadingDialog(context, true, "正在上传");
        loading.show();
        MyHttpClient client = new MyHttpClient(this);
        String url = "https://app.healthrecords.example/caseImg/uploads";
        client.addHeader("ContentType", "multipart/form-data");
        RequestParams params = new RequestParams();
        try {
            // If the file is missing, the exception is only printed and the request is still
            // posted without the file part.
            params.put(key, new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(url, params, new MyJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if ("success".equals(response.getString("result"))) {
                        loading.cancel();
                        System.out.println("上传图片成功" + response.getJSONArray("data"));
                        JSONArray imageURLJ = response.getJSONArray("data");
                        for (int i = 0; i < imageURLJ.length(); i++) {
                            // URIs accumulate across the chain. For example, "" plus "a" gives
                            // "a", and a second upload returning "b" gives "a,b".
                            if ("".equals(imageURL)) {
                                imageURL = imageURLJ.getJSONObject(i).getString("storageURI");
                            } else {
                                imageURL = imageURL + "," + imageURLJ.getJSONObject(i).getString("storageURI");
                            }
                        }
                        for (int j = 0; j < editValue.size(); j++) {
                            if (editValue.get(j).get("templateId").equals(imageTempleID)) {
                                editValue.get(j).put("value", imageURL);
                            }
                        }
                        // Upload the next changed photo, or submit the record once none is left
                        if (tag == 0) {
                            if (photos.size() > tag + 1 && photos.get(tag + 1).isChanged()) {
                                if (!TextUtils.isEmpty(photos.get(tag + 1).getImgUrl())) {
                                    uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(tag + 1).getImgUrl(), tag + 1);
                                } else if (photos.size() > tag + 2 && photos.get(tag + 2).isChanged()) {
                                    if (!TextUtils.isEmpty(photos.get(tag + 2).getImgUrl())) {
                                        uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(tag + 2).getImgUrl(), tag + 2);
                                    } else if (photos.size() > tag + 3 && photos.get(tag + 3).isChanged()) {
                                        if (!TextUtils.isEmpty(photos.get(tag + 3).getImgUrl())) {
                                            uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(tag + 3).getImgUrl(), tag + 3);
                                        } else {
                                            uploadCase();
                                        }
                                    } else {
                                        uploadCase();
                                    }
                                } else if (photos.size() > tag + 3 && photos.get(tag + 3).isChanged() && !TextUtils.isEmpty(photos.get(tag + 3).getImgUrl())) {
                                    uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(tag + 3).getImgUrl(), tag + 3);
                                } else {
                                    uploadCase();
                                }
                            } else if (photos.size() > tag + 2 && photos.get(tag + 2).isChanged()) {
                                if (!TextUtils.isEmpty(photos.get(tag + 2).getImgUrl())) {
                                    uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(tag + 2).getImgUrl(), tag + 2);
                                } else if (photos.size() > tag + 3 && photos.get(tag + 3).isChanged()) {
                                    if (!TextUtils.isEmpty(photos.get(tag + 3).getImgUrl())) {
                                        uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(tag + 3).getImgUrl(), tag + 3);
                                    } else {
                                        uploadCase();
                                    }
                                } else {
                                    uploadCase();
                                }
                            } else if (photos.size() > tag + 3 && photos.get(tag + 3).isChanged()) {
                                if (!TextUtils.isEmpty(photos.get(tag + 3).getImgUrl())) {
                                    uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(tag + 3).getImgUrl(), tag + 3);
                                } else {
                                    uploadCase();
                                }
                            } else {
                                uploadCase();
                            }
                        } else if (tag == 1) {
                            // Example: with photos [changed, unchanged, changed], uploadImages
                            // sends position 0. Its success (tag 0) skips unchanged position 1 and
                            // sends position 2; that success (tag 2) finds no position 3 and calls
                            // uploadCase.
                            if (photos.size() > tag + 1 && photos.get(tag + 1).isChanged()) {
                                if (!TextUtils.isEmpty(photos.get(tag + 1).getImgUrl())) {
                                    uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(tag + 1).getImgUrl(), tag + 1);
                                } else if (photos.size() > tag + 2 && photos.get(tag + 2).isChanged()) {
                                    if (!TextUtils.isEmpty(photos.get(tag + 2).getImgUrl())) {
                                        uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(tag + 2).getImgUrl(), tag + 2);
                                    } else {
                                        uploadCase();
                                    }
                                } else {
                                    uploadCase();
                                }
                            } else if (photos.size() > tag + 2 && photos.get(tag + 2).isChanged()) {
                                if (!TextUtils.isEmpty(photos.get(tag + 2).getImgUrl())) {
                                    uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(tag + 2).getImgUrl(), tag + 2);
                                } else {
                                    uploadCase();
                                }
                            } else {
                                uploadCase();
                            }
                        } else if (tag == 2) {
                            if (photos.size() > tag + 1 && photos.get(tag + 1).isChanged()) {
                                if (!TextUtils.isEmpty(photos.get(tag + 1).getImgUrl())) {
                                    uploadPhoto(ActivityAddCaseP.this, "caseImg", photos.get(tag + 1).getImgUrl(), tag + 1);
                                } else {
                                    uploadCase();
                                }
                            } else {
                                uploadCase();
                            }
                        } else {
                            uploadCase();
                        }
                    } else {
                        // A non-success result stops the chain, so the record is not posted and
                        // the user must submit again.
                        loading.cancel();
                        Toast.makeText(context, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    loading.cancel();
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityAddCaseP.this, getString(R.string.error_35) + e.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddCaseP.this, getString(R.string.error_35), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Either failure callback ends the chain with the loading dialog closed and the
                // record not posted.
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

    /**
     * Date picker for the treatment time. It opens on today's date and writes an accepted date
     * straight into the host's inputAddcaseTime field, so it must be shown from ActivityAddCaseP.
     */
    @SuppressLint("ValidFragment")
    public static class DatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        public String returnBrithday;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
            // Both values stay 0 if parsing fails, and then the chosen date is accepted.
            long millionSeconds = 0;
            long todayMillionSeconds = 0;
            try {
                Calendar calendar = Calendar.getInstance();
                Date today = calendar.getTime();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                // Formatting today as yyyy-MM-dd and parsing it back gives midnight today, so
                // picking today compares equal and is accepted.
                String todayStr = df.format(today);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                todayMillionSeconds = sdf2.parse(todayStr).getTime();
                String m;
                // DatePicker months are zero-based. The incremented month is used both for the
                // comparison string and for the displayed text.
                month = month + 1;
                if (month < 10) {
                    m = "0" + month;
                } else {
                    m = month + "";
                }

                String d;
                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                } else {
                    d = dayOfMonth + "";
                }
                String time = year + m + d;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                millionSeconds = sdf.parse(time).getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            // Only dates after today are rejected with the toast; the field is then left
            // unchanged.
            if (millionSeconds > todayMillionSeconds) {
                Toast.makeText(getActivity(), "就诊时间错误", Toast.LENGTH_SHORT).show();
            } else {
                // The displayed date is not zero-padded. For example, month index 2 and day 5 give
                // "03" and "05" in the comparison string but "3" and "5" here.
                String birthday = year + "-" + month + "-" + dayOfMonth;
                ((ActivityAddCaseP) getActivity()).inputAddcaseTime.setText(birthday);
            }
        }
    }
}
