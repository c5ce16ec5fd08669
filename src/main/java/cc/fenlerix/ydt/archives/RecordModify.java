/*
 * Activity that edits or deletes one health record whose id arrives in the launching intent.
 * onCreate fires three independent requests (edit permission, record contents, tag list), and
 * their callbacks fill shared fields such as isPermissionp, recordDatas, recordInfos and signFlags
 * that later taps read. addUI turns each parsed item into a row and queues an id/value entry in
 * editValue, holding either a live TextView read at save time or a string, while child screens
 * returning to onActivityResult add exam values, fill returnCheckMap or append check items and
 * redraw. Saving first uploads changed photos one at a time in slot order, collecting names in
 * imageURL, and the last step calls modifyRecordReal, which flattens editValue and returnCheckMap
 * into the update request.
 */
package cc.fenlerix.ydt.archives;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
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
import cc.fenlerix.ydt.archives.entity.CaseValueBean;
import cc.fenlerix.ydt.archives.entity.CheckValueEntity;
import cc.fenlerix.ydt.archives.entity.ReturnRecordData;
import cc.fenlerix.ydt.archives.entity.ReturnRecordInfo;
import cc.fenlerix.ydt.archives.entity.SignFlag;
import cc.fenlerix.ydt.archives.tag.Tag;
import cc.fenlerix.ydt.archives.tag.TagView;
import cc.fenlerix.ydt.archives.tag.TestTagList;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.classes.PickPhotoView;
import cc.fenlerix.ydt.common.Loading;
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
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordModify extends AppCompatActivity {

    /**
     * Summary shown on the physical-exam row: each child with both unit and value adds
     * name:valueunit plus two spaces, e.g. children A 1 kg and B 2 cm give "A:1kg  B:2cm  ". It is
     * reset and rebuilt on every record load and again when request 4 returns.
     */
    String chatiStr;
    /**
     * Comma-joined image names sent as the image item's value. modityRecord empties it before a
     * save; each upload reply appends its storageURI values and each unchanged photo appends the
     * part of its URL after the last slash.
     */
    String imageURL;
    /**
     * Raw JSON array string and check template id from the latest request 5 result; both are
     * copied straight into returnCheckMap.
     */
    String returnCheck;
    String checkTempleID;
    /**
     * Id of the type 2 item; the upload steps find its editValue entry by comparing each entry's
     * id with it. If several type 2 items exist, the last one drawn is kept.
     */
    String imageTempleID;
    String selectTagTitle;
    /**
     * Comma-joined names of the record's check items. addUI appends each existing child's name,
     * request 6 appends the new one, deleteCheck removes a name, and showTJdialog marks template
     * children whose names appear here as already selected.
     */
    String haveExsitItem = "";
    /**
     * tempTagNum and selectFlag are reset each time setSignTag opens its dialog, alongside
     * selectTagTitle, which collects the confirmed tag names there.
     */
    int tempTagNum;
    boolean selectFlag = false;
    /**
     * Set only by the isPermission reply, so it is false until then and after a refusal. addUI
     * reads it to lock the header inputs, and modityRecord returns without doing anything while it
     * is false.
     */
    boolean isPermissionp = false;
    /**
     * Scratch bean reassigned for each item in the parse loop; the finished beans live in
     * recordDatas.
     */
    ReturnRecordData recordData;
    ReturnRecordInfo recordInfos = new ReturnRecordInfo();
    CheckValueEntity checkValue;
    /**
     * Children of the type 3 item, replaced with a new list for each type 3 item parsed. Request 6
     * appends the added check item to whichever list was assigned last, and addUI reads it back
     * through that item's getChildren1.
     */
    List<CheckValueEntity> children1;
    /**
     * Parsed record items in server order; cleared at the start of each successful load and passed
     * to addUI together with recordInfos.
     */
    ArrayList<ReturnRecordData> recordDatas = new ArrayList();
    /**
     * Values sent as recordData on save. Each map holds "id" and "value"; rows drawn by addUI also
     * hold "require", which is how removeEditValues tells them from entries queued by request 4. A
     * value may be null, a String, or a TextView whose text is read only when saving.
     */
    List<Map<String, Object>> editValue = new ArrayList<Map<String, Object>>();
    List<Uri> uris = new ArrayList<Uri>();
    /**
     * Children of the type 5 item, handed to the exam screen as chatiData; a fresh list is made on
     * each load so a reload does not add to the old one.
     */
    ArrayList<CaseValueBean> chatiValues = new ArrayList<CaseValueBean>();
    ArrayList<CheckValueEntity> changguiValues = new ArrayList<CheckValueEntity>();
    /**
     * Last array returned by the exam screen; once it is non-empty it is passed back as
     * chatiDataModify so that screen reopens with the edited values.
     */
    JSONArray chatiJson = new JSONArray();
    List<Map<String, Object>> childrenValue = new ArrayList<Map<String, Object>>();
    List<Tag> mTags;
    /**
     * Photo picker built for the type 2 row; onActivityResult forwards every result to it before
     * any other handling.
     */
    PickPhotoView pickPhotoView;
    /**
     * Holds the split image value; it starts with four null slots and is replaced by the split
     * result when the value is non-empty.
     */
    String[] urlstr = new String[4];
    /**
     * Id of the type 3 item, sent to the add screen as fatherTemplateId.
     */
    String fatherId;
    /**
     * Photo slots taken from the picker; modityRecord and uploadPhoto read slots 0 to 3 by index
     * once the list is non-empty. It starts empty, so a record without an image row saves without
     * any upload.
     */
    List<UpdatePhoto> photos = new ArrayList<UpdatePhoto>();
    ArrayList<HaveSelectTab> haveSelectTabs = new ArrayList<>();
    /**
     * Tags offered by setSignTag, in server order; getSignTag appends to it and never clears it.
     */
    List<SignFlag> signFlags = new ArrayList<>();
    /**
     * One map per tag toggled on in the open tag dialog, holding tagID, tagFlag and name; the
     * confirm button joins the names whose tagFlag is true.
     */
    List<Map<String, Object>> tagViewState = new ArrayList<>();
    /**
     * Hidden summary view of the type 5 row; request 4 writes the new summary into it.
     */
    TextView itemChati;
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.right)
    ImageView right;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.add_recordData)
    LinearLayout addRecordData;
    @Bind(R.id.type)
    TextView type;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.author)
    TextView author;
    @Bind(R.id.info_title)
    RelativeLayout infoTitle;
    @Bind(R.id.info_title_input)
    EditText infoTitleInput;
    @Bind(R.id.info_sign)
    RelativeLayout infoSign;
    @Bind(R.id.info_sign_input)
    TextView infoSignInput;
    @Bind(R.id.info_time)
    RelativeLayout infoTime;
    @Bind(R.id.info_time_input)
    TextView infoTimeInput;
    @Bind(R.id.info_hospital)
    RelativeLayout infoHospital;
    @Bind(R.id.info_hospital_input)
    EditText infoHospitalInput;
    @Bind(R.id.info_doctor)
    RelativeLayout infoDoctor;
    @Bind(R.id.info_doctor_input)
    EditText infoDoctorInput;
    @Bind(R.id.btn_modify)
    Button btnModify;
    @Bind(R.id.btn_delete)
    Button btnDelete;
    @Bind(R.id.t1)
    TextView t1;
    @Bind(R.id.t2)
    TextView t2;
    @Bind(R.id.t3)
    TextView t3;
    @Bind(R.id.operation_layout)
    LinearLayout operationLayout;

    /**
     * Container for the rows of existing check items; it points into the last type 3 row drawn.
     */
    LinearLayout addOtherL = null;
    /**
     * Edited check item values keyed by check template id, each a JSON array string of id/value
     * objects. A second edit of the same item replaces the first, and modifyRecordReal expands
     * every entry into recordData.
     */
    Map<String, String> returnCheckMap = new HashMap<String, String>();


    /**
     * Record id from the intent extra, placed in the request paths and bodies.
     */
    String recordId;

    /**
     * Views are bound first, since every later step touches them. getRecordId must run before
     * isPermission and getRecordBaseinf because both build their paths from recordId; a missing
     * extra leaves it null, which string concatenation turns into the text null. The three
     * requests are not chained, so their replies can arrive in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_modify);
        ButterKnife.bind(this);
        infoTitleInput.setFocusable(true);

        chatiValues = new ArrayList<>();

        initTitle();
        getRecordId();
        isPermission();
        getRecordBaseinf();

        //获取标签
        getSignTag();
    }

    /**
     * Paired with onPause: the page start and resume analytics calls use the same page name that
     * onPause ends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("档案记录修改");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("档案记录修改");
        MobclickAgent.onPause(this);
    }

    //获取所有的标签
    public void getSignTag() {
        // Each entry of data becomes an unselected SignFlag appended to signFlags. The dialog in
        // setSignTag lists whatever has arrived, so opening it before this reply shows no tags.
        final Dialog loading = Loading.createLoadingDialog(RecordModify.this, true, "正在获取标签");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(RecordModify.this);
        httpClient.get("https://api.example/archivesTitle", new MyJsonHttpResponseHandler(RecordModify.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(RecordModify.this, "获取标签失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    // A reply counts as success only when result equals the literal success;
                    // otherwise the first entry of messages is toasted, and a missing key lands in
                    // the JSONException catch.
                    if ("success".equals(response.getString("result"))) {
                        System.out.println("查询标签数据 =============== " + response.getJSONArray("data"));
                        for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                            SignFlag signF = new SignFlag();
                            // The + "" keeps both values as strings; the position i later becomes
                            // the Tag id in setUpDataTest, so this order fixes the tag ids.
                            signF.setId(response.getJSONArray("data").getJSONObject(i).getString("id") + "");
                            signF.setArchivesName(response.getJSONArray("data").getJSONObject(i).getString("archivesName") + "");
                            signF.setSelect(false);
                            signFlags.add(signF);
                        }
                    } else {
                        Toast.makeText(RecordModify.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(RecordModify.this, "获取标签异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecordModify.this, "获取标签异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    //获取传进来的 记录的ID
    public void getRecordId() {
        // If the extra is absent, getStringExtra returns null and recordId stays null.
        if (this.getIntent() != null) {
            recordId = getIntent().getStringExtra("recordId");
        }
    }

    //任何模板都走这个方法
    public void getRecordBaseinf() {
        // Loads the record and rebuilds every piece of parsed state from it before addUI redraws.
        // It runs from onCreate and again after deleteCheck succeeds, which is why the resets
        // below matter. Any missing required key throws JSONException, which skips addUI and only
        // shows a toast.
        final Dialog loading = Loading.createLoadingDialog(RecordModify.this, true, "正在获取记录信息");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(RecordModify.this);
        httpClient.get("https://api.example/healthrecord/" + this.recordId, new MyJsonHttpResponseHandler(RecordModify.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loading.cancel();
                if (MyKeywords.DEBUG) {
                    Toast.makeText(RecordModify.this, "获取记录信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        // These resets keep a reload from appending to the previous record's
                        // items, summary and exam children.
                        recordDatas.clear();
                        chatiStr = "";
                        chatiValues = new ArrayList<CaseValueBean>();
                        JSONObject js = response.getJSONObject("data");
                        JSONArray jsRecordData = js.getJSONArray("recordData");
                        JSONObject jsRecordInfo = js.getJSONObject("recordInfo");
                        // At the top level templateId, minlength, id, maxlength, name and seq are
                        // required; unit and value are optional, and an empty value leaves the
                        // bean's value unset instead of storing an empty string.
                        for (int i = 0; i < jsRecordData.length(); i++) {
                            recordData = new ReturnRecordData();
                            recordData.setTemplateId(jsRecordData.getJSONObject(i).getString("templateId"));
                            recordData.setMinlength(jsRecordData.getJSONObject(i).getString("minlength"));
                            recordData.setId(jsRecordData.getJSONObject(i).getString("id"));
                            if (jsRecordData.getJSONObject(i).has("unit")) {
                                recordData.setUnit(jsRecordData.getJSONObject(i).getString("unit"));
                            }
                            recordData.setMaxlength(jsRecordData.getJSONObject(i).getString("maxlength"));
                            recordData.setName(jsRecordData.getJSONObject(i).getString("name"));
                            if (jsRecordData.getJSONObject(i).has("value")) {
                                if(!TextUtils.isEmpty(jsRecordData.getJSONObject(i).getString("value"))){
                                    recordData.setValue(jsRecordData.getJSONObject(i).getString("value"));
                                }
                            }
                            recordData.setSeq(jsRecordData.getJSONObject(i).getString("seq"));
                            // Children are read only for type 5 (exam values, one level) and type
                            // 3 (check items, up to three levels); children under any other type
                            // are not parsed.
                            if(jsRecordData.getJSONObject(i).has("children")) {
                                JSONArray childJson = jsRecordData.getJSONObject(i).getJSONArray("children");
                                //如果是查体字段，走这个分支
                                if ("5".equals(jsRecordData.getJSONObject(i).getString("type"))) {
                                    //查体子项参数
                                    for (int k = 0; k < jsRecordData.getJSONObject(i).getJSONArray("children").length(); k++) {
                                        // Both branches append the same text, the first starting
                                        // from the empty string. A child lacking unit or value is
                                        // left out of the summary but still becomes a
                                        // CaseValueBean below.
                                        if (TextUtils.isEmpty(chatiStr)) {
                                            if (childJson.getJSONObject(k).has("unit") && childJson.getJSONObject(k).has("value")) {
                                                chatiStr = childJson.getJSONObject(k).getString("name") + ":"
                                                        + childJson.getJSONObject(k).getString("value") + childJson.getJSONObject(k).getString("unit") + "  ";
                                            }
                                        } else {
                                            if (childJson.getJSONObject(k).has("unit") && childJson.getJSONObject(k).has("value")) {
                                                chatiStr = chatiStr + childJson.getJSONObject(k).getString("name") + ":"
                                                        + childJson.getJSONObject(k).getString("value") + childJson.getJSONObject(k).getString("unit") + "  ";
                                            }

                                        }

                                        CaseValueBean valueBean = new CaseValueBean();
                                        valueBean.setTemplateId(childJson.getJSONObject(k).getString("templateId"));
                                        valueBean.setMinlength(childJson.getJSONObject(k).getString("minlength"));
                                        valueBean.setId(childJson.getJSONObject(k).getString("id"));
                                        if (childJson.getJSONObject(k).has("unit")) {
                                            valueBean.setUnit(childJson.getJSONObject(k).getString("unit"));
                                        }
                                        valueBean.setMaxlength(childJson.getJSONObject(k).getString("maxlength"));

                                        valueBean.setName(childJson.getJSONObject(k).getString("name"));
                                        if (childJson.getJSONObject(k).has("value")) {
                                            if(!TextUtils.isEmpty(childJson.getJSONObject(k).getString("value"))){
                                                valueBean.setValue(childJson.getJSONObject(k).getString("value"));
                                            }
                                        }
                                        valueBean.setSeq(childJson.getJSONObject(k).getString("seq"));
                                        valueBean.setType(childJson.getJSONObject(k).getString("type"));
                                        valueBean.setRequired(childJson.getJSONObject(k).getString("required"));
                                        valueBean.setReadonly(childJson.getJSONObject(k).getString("readonly"));
                                        chatiValues.add(valueBean);
                                    }
                                    // Every type 5 item on one record receives this same
                                    // chatiValues list.
                                    recordData.setChildren(chatiValues);
                                }
                                //如果是常规检查，走这个字段
                                else if ("3".equals(jsRecordData.getJSONObject(i).getString("type"))) {
                                    JSONArray cgJson = jsRecordData.getJSONObject(i).getJSONArray("children");
                                    // A new list per type 3 item, stored in the field so that
                                    // request 6 can append to it later.
                                    children1 = new ArrayList<CheckValueEntity>();
                                    for (int h = 0; h < jsRecordData.getJSONObject(i).getJSONArray("children").length(); h++) {
                                        checkValue = new CheckValueEntity();
                                        checkValue.setTemplateId(cgJson.getJSONObject(h).getString("templateId"));
                                        checkValue.setMinlength(cgJson.getJSONObject(h).getString("minlength"));
                                        checkValue.setId(cgJson.getJSONObject(h).getString("id"));
                                        checkValue.setMaxlength(cgJson.getJSONObject(h).getString("maxlength"));
                                        checkValue.setName(cgJson.getJSONObject(h).getString("name"));
                                        // At this first level value is read without a has() check,
                                        // so a missing value key throws and ends the whole parse
                                        // in the catch below.
                                        checkValue.setValue(cgJson.getJSONObject(h).getString("value"));
                                        checkValue.setSeq(cgJson.getJSONObject(h).getString("seq"));
                                        // optJSONArray returns null when the key is absent; the
                                        // loop below runs only after has() confirms the key, so
                                        // the null is never walked.
                                        JSONArray childrenJs = cgJson.getJSONObject(h).optJSONArray("children");
                                        ArrayList<CheckValueEntity> childrenList = new ArrayList<CheckValueEntity>();

                                        // Second level: each child may carry unit, upperLimit and
                                        // lowerLimit. An empty value is stored as an empty string
                                        // here, whereas at the top level it stays unset; if the
                                        // value key is absent nothing is set.
                                        if(cgJson.getJSONObject(h).has("children")){
                                            for (int m = 0; m < childrenJs.length(); m++) {
                                                CheckValueEntity childrenCheck = new CheckValueEntity();
                                                childrenCheck.setTemplateId(childrenJs.getJSONObject(m).getString("templateId"));
                                                childrenCheck.setMinlength(childrenJs.getJSONObject(m).getString("minlength"));
                                                childrenCheck.setId((childrenJs.getJSONObject(m).getString("id")));
                                                if (childrenJs.getJSONObject(m).has("unit")) {
                                                    childrenCheck.setUnit(childrenJs.getJSONObject(m).getString("unit"));
                                                }
                                                childrenCheck.setMaxlength(childrenJs.getJSONObject(m).getString("maxlength"));
                                                if (childrenJs.getJSONObject(m).has("upperLimit")) {
                                                    childrenCheck.setUpperlimit(childrenJs.getJSONObject(m).getString("upperLimit"));
                                                }
                                                if (childrenJs.getJSONObject(m).has("lowerLimit")) {
                                                    childrenCheck.setLowerlimit(childrenJs.getJSONObject(m).getString("lowerLimit"));
                                                }
                                                childrenCheck.setName(childrenJs.getJSONObject(m).getString("name"));
                                                if (childrenJs.getJSONObject(m).has("value")) {
                                                    if(!TextUtils.isEmpty(childrenJs.getJSONObject(m).getString("value"))){
                                                        childrenCheck.setValue(childrenJs.getJSONObject(m).getString("value"));
                                                    }else{
                                                        childrenCheck.setValue("");
                                                    }
                                                }
                                                childrenCheck.setSeq(childrenJs.getJSONObject(m).getString("seq"));


                                                // Third level, parsed with the same rules as the
                                                // second and attached to childrenCheck only when its
                                                // children key is present.
                                                List<CheckValueEntity> children2 = new ArrayList<>();
                                                //辅助检查项目
                                                if(childrenJs.getJSONObject(m).has("children")){
                                                    JSONArray proItem = childrenJs.getJSONObject(m).getJSONArray("children");
                                                    for (int t = 0; t < proItem.length(); t++) {
                                                        CheckValueEntity childrenCheckT = new CheckValueEntity();
                                                        childrenCheckT.setTemplateId(proItem.getJSONObject(t).getString("templateId"));
                                                        childrenCheckT.setMinlength(proItem.getJSONObject(t).getString("minlength"));
                                                        childrenCheckT.setId((proItem.getJSONObject(t).getString("id")));
                                                        if (proItem.getJSONObject(t).has("unit")) {
                                                            childrenCheckT.setUnit(proItem.getJSONObject(t).getString("unit"));
                                                        }
                                                        childrenCheckT.setMaxlength(proItem.getJSONObject(t).getString("maxlength"));
                                                        if (proItem.getJSONObject(t).has("upperLimit")) {
                                                            childrenCheckT.setUpperlimit(proItem.getJSONObject(t).getString("upperLimit"));
                                                        }
                                                        if (proItem.getJSONObject(t).has("lowerLimit")) {
                                                            childrenCheckT.setLowerlimit(proItem.getJSONObject(t).getString("lowerLimit"));
                                                        }
                                                        childrenCheckT.setName(proItem.getJSONObject(t).getString("name"));
                                                        if (proItem.getJSONObject(t).has("value")) {
                                                            if(!TextUtils.isEmpty(proItem.getJSONObject(t).getString("value"))){
                                                                childrenCheckT.setValue(proItem.getJSONObject(t).getString("value"));
                                                            }else{
                                                                childrenCheckT.setValue("");
                                                            }
                                                        }
                                                        childrenCheckT.setSeq(proItem.getJSONObject(t).getString("seq"));
                                                        childrenCheckT.setType(proItem.getJSONObject(t).getString("type"));
                                                        childrenCheckT.setRequired(proItem.getJSONObject(t).getString("required"));
                                                        childrenCheckT.setReadonly(proItem.getJSONObject(t).getString("readonly"));
                                                        children2.add(childrenCheckT);
                                                    }
                                                    childrenCheck.setChildren(children2);
                                                }

                                                childrenCheck.setType(childrenJs.getJSONObject(m).getString("type"));
                                                childrenCheck.setRequired(childrenJs.getJSONObject(m).getString("required"));
                                                childrenCheck.setReadonly(childrenJs.getJSONObject(m).getString("readonly"));
                                                childrenList.add(childrenCheck);
                                            }
                                        }
                                        checkValue.setChildren(childrenList);
                                        // At this first level the optional keys are spelled
                                        // upperlimit and require, while the deeper levels read
                                        // upperLimit, lowerLimit and required; the server keys
                                        // must match each level's spelling.
                                        if (cgJson.getJSONObject(h).has("upperlimit")) {
                                            checkValue.setUpperlimit(cgJson.getJSONObject(h).getString("upperlimit"));
                                        }
                                        checkValue.setType(cgJson.getJSONObject(h).getString("type"));
                                        if (cgJson.getJSONObject(h).has("require")) {
                                            checkValue.setRequired(cgJson.getJSONObject(h).getString("require"));
                                        }
                                        checkValue.setReadonly(cgJson.getJSONObject(h).getString("readonly"));

                                        children1.add(checkValue);
                                    }
                                    recordData.setChildren1(children1);
                                }
                            }


                            // type, required and readonly are read for every item after its
                            // children; addUI switches on type.
                            recordData.setType(jsRecordData.getJSONObject(i).getString("type"));
                            recordData.setRequired(jsRecordData.getJSONObject(i).getString("required"));
                            recordData.setReadonly(jsRecordData.getJSONObject(i).getString("readonly"));
                            recordDatas.add(recordData);
                        }
                        // Every recordInfo key is read with getString and so must exist; orderId,
                        // hospital and doctor are stored only when non-empty, and addUI checks
                        // getDoctor for emptiness before writing the uploader line.
                        recordInfos.setId(jsRecordInfo.getString("id"));
                        recordInfos.setCreateTime(jsRecordInfo.getString("createTime"));
                        recordInfos.setTitle(jsRecordInfo.getString("title"));
                        recordInfos.setTag(jsRecordInfo.getString("tag"));
                        recordInfos.setTreatmentTime(jsRecordInfo.getString("treatmentTime"));
                        if(!TextUtils.isEmpty(jsRecordInfo.getString("orderId"))){
                            recordInfos.setOrderId(jsRecordInfo.getString("orderId"));
                        }
                        if(!TextUtils.isEmpty(jsRecordInfo.getString("hospital"))){
                            recordInfos.setHospital(jsRecordInfo.getString("hospital"));
                        }
                        recordInfos.setTemplateName(jsRecordInfo.getString("templateName"));
                        if(!TextUtils.isEmpty(jsRecordInfo.getString("doctor"))){
                            recordInfos.setDoctor(jsRecordInfo.getString("doctor"));
                        }
                        addUI(recordDatas,recordInfos);

                    } else {
                        Toast.makeText(RecordModify.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    loading.cancel();
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(RecordModify.this, "获取记录信息" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecordModify.this, "获取记录信息", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //动态添加UI
    public void addUI(final List<ReturnRecordData> data, final ReturnRecordInfo info) {
        // The header comes first: template name as title and type, doctor as uploader, creation
        // time. Then one row per item, chosen by its type string: 0 editable text, 2 images, 5
        // physical exam, 11 number with unit, 3 check items; any other type gets no row. Rows 0, 2
        // and 11 queue an editValue entry here, while 5 and 3 deliver their values through
        // onActivityResult.
        centerText.setText(info.getTemplateName());
        type.setText("档案类型：" + info.getTemplateName());
        if(TextUtils.isEmpty(info.getDoctor())){
            author.setText("上传者：" );
        }else{
            author.setText("上传者：" + info.getDoctor());
        }
        time.setText("上传时间：" + info.getCreateTime());
        // Hospital and doctor rows show only when the template name equals this literal; their
        // inputs are filled below either way and are always sent on save.
        if (info.getTemplateName().equals("病例记录")) {
            infoHospital.setVisibility(View.VISIBLE);
            infoDoctor.setVisibility(View.VISIBLE);
        } else {
            infoHospital.setVisibility(View.GONE);
            infoDoctor.setVisibility(View.GONE);
        }
        infoTitleInput.setText(info.getTitle());
        infoSignInput.setText(info.getTag());
        infoTimeInput.setText(info.getTreatmentTime());
        infoHospitalInput.setText(info.getHospital());
        infoDoctorInput.setText(info.getDoctor());

        // Reads isPermissionp as it stands when the record arrives. The header inputs are turned
        // off here, and isPermission turns them back on when it reports success.
        if (!isPermissionp) {
            infoTitleInput.setEnabled(false);
            infoSign.setClickable(false);
            infoTime.setClickable(false);
            infoHospitalInput.setEnabled(false);
            infoDoctorInput.setEnabled(false);
        }

        // addUI runs again after a record reload and after a check item is added, so the old rows
        // and the values they queued are dropped first.
        addRecordData.removeAllViews();
        removeEditValues(true);
        for (int i = 0; i < data.size(); i++) {
            // Final copy of i so the click listeners read the item they were built for.
            final int tempNum = i;
            //添加文本
            if (data.get(i).getType().equals("0")) {
                View view = LayoutInflater.from(RecordModify.this).inflate(R.layout.item_case_return_layout, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 10, 0, 10);
                view.setLayoutParams(lp);
                final TextView item1 = (TextView) view.findViewById(R.id.item1);
                final TextView item2 = (TextView) view.findViewById(R.id.item2);
                item1.setText(data.get(i).getName());
                item2.setText(data.get(i).getValue());
                //有子项时显示查体汇总
                if (data.get(i).getChildren() != null) {
                    item2.setText(chatiStr);
                }
                // Tapping a text row opens an edit dialog sized to 95% of the screen width,
                // prefilled with the item's value as parsed rather than with the row's current
                // text.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Dialog dialog = new Dialog(RecordModify.this);
                        Window window = dialog.getWindow();
                        View viewDialog = ((LayoutInflater) getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.dialog_zhusu_modify_h, null);

                        final TextView title = (TextView) viewDialog.findViewById(R.id.title);
                        title.setText(data.get(tempNum).getName());
                        final EditText content = (EditText) viewDialog.findViewById(R.id.et_layout);
                        content.setText(data.get(tempNum).getValue());
                        Button confirm = (Button) viewDialog.findViewById(R.id.dialog_ok);
                        // Both buttons dismiss. Cancel first puts item2's text back into the
                        // dialog, so the dismiss listener below changes item2 only after confirm
                        // or a back-press dismissal.
                        confirm.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        Button cancel = (Button) viewDialog.findViewById(R.id.dialog_cancel);
                        cancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                content.setText(item2.getText());
                                dialog.dismiss();
                            }
                        });

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(viewDialog);
                        window.setBackgroundDrawable(new BitmapDrawable());
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        // 此处可以设置dialog显示的位置
                        wlp.gravity = Gravity.CENTER;
                        // 获取屏幕的宽度
                        WindowManager m = getWindowManager();
                        Display d = m.getDefaultDisplay();
                        // 设置dialog宽度为屏幕的95%
                        wlp.width = (int) (d.getWidth() * 0.95);
                        window.setAttributes(wlp);
                        // The dialog is built for every text row but shown only when the item name
                        // differs from this literal, so tapping that row shows nothing.
                        if(!data.get(tempNum).getName().equals("查体")){
                            dialog.show();
                        }
                        // The listener is attached after show but still fires on the coming
                        // dismissal; writing item2 is how an edit reaches the save, since the
                        // editValue entry holds item2 itself.
                        dialog.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                item2.setText(content.getText().toString());
                            }
                        });
                    }
                });
                // The TextView itself is queued, not its text, so modifyRecordReal picks up
                // whatever the row shows at save time.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", data.get(i).getId());
                map.put("require", data.get(i).getRequired());
                map.put("value", item2);
                editValue.add(map);
                addRecordData.addView(view);
            }
            //添加图像
            else if (data.get(i).getType().equals("2")) {
                imageTempleID = data.get(i).getId();
                // With value a.jpg,b.jpg the split gives two entries and urls gets both; with an
                // empty value urlstr keeps its earlier contents, length stays 0 and urls stays
                // empty.
                if(!TextUtils.isEmpty(data.get(i).getValue())){
                    urlstr = data.get(i).getValue().split(",");
                }
                int length = 0;
                if(!TextUtils.isEmpty(data.get(i).getValue())){
                    length = data.get(i).getValue().split(",").length;
                }
                List<String> urls = new ArrayList<>();
                for (int f = 0; f < length; f++) {
                    urls.add(urlstr[f]);
                }
                View view = LayoutInflater.from(RecordModify.this).inflate(R.layout.item_upload_img, null);
                LinearLayout add_image = (LinearLayout) view.findViewById(R.id.add_image);
                pickPhotoView = new PickPhotoView(RecordModify.this, RecordModify.this, add_image,urls);
                // photos is taken from the picker here; modityRecord reads it when the user saves.
                photos = pickPhotoView.getUrls();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", data.get(i).getId());
                map.put("require", "");
                // imageURL is still null on the first draw, which modifyRecordReal sends as an
                // empty string; the upload steps later overwrite this entry's value by matching
                // imageTempleID.
                map.put("value", imageURL);
                editValue.add(map);
                addRecordData.addView(view);
            }
            //添加查体字段
            else if (data.get(i).getType().equals("5")) {
                View view = LayoutInflater.from(RecordModify.this).inflate(R.layout.item_case_return_layout, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 10, 0, 10);
                view.setLayoutParams(lp);
                TextView item1 = (TextView) view.findViewById(R.id.item1);
                // The summary view is kept in a field and hidden; the row shows only the item
                // name, and a tap opens the exam screen as request 4.
                itemChati = (TextView) view.findViewById(R.id.item2);
                itemChati.setVisibility(View.GONE);
                item1.setText(data.get(i).getName());
                itemChati.setText(data.get(i).getValue());
                //有子项时显示查体汇总
                if (data.get(i).getChildren() != null) {
                    itemChati.setText(chatiStr);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(RecordModify.this, ActivityChaTiValue.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", data.get(tempNum).getName());
                        // Once the exam screen has returned, its JSON goes back as chatiDataModify
                        // so it reopens with the edited values; the parsed children go as
                        // chatiData every time.
                        if (chatiJson.length() != 0) {
                            bundle.putString("chatiDataModify", chatiJson.toString());
                        }
                        bundle.putSerializable("chatiData", (Serializable) data.get(tempNum).getChildren());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 4);
                    }
                });
                addRecordData.addView(view);
            }
            //带有单位的 数字
            else if ("11".equals(data.get(i).getType())) {
                View view = LayoutInflater.from(RecordModify.this).inflate(R.layout.item_right_edit_num, null);
                TextView title = (TextView) view.findViewById(R.id.tv_right_edit_num_title);
                title.setText(data.get(i).getName());
                TextView requrie = (TextView) view.findViewById(R.id.tv_right_edit_num_require);
                EditText input = (EditText) view.findViewById(R.id.input_right_edit_num_title);
                TextView unit = (TextView) view.findViewById(R.id.unit);
                unit.setText(data.get(i).getUnit());
                input.setText(data.get(i).getValue());
                // The required marker is visible only when required equals "1".
                if ("1".equals(data.get(i).getRequired())) {
                    requrie.setVisibility(View.VISIBLE);
                } else {
                    requrie.setVisibility(View.GONE);
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", data.get(i).getId());
                map.put("require", data.get(i).getRequired());
                map.put("value", input);
                editValue.add(map);
                addRecordData.addView(view);
            }
            //常规检查项目
            else if ("3".equals(data.get(i).getType())) {
                // fatherId and addOtherL are fields, so with several type 3 items they refer to
                // the last one drawn.
                fatherId = data.get(i).getId();
                View view = LayoutInflater.from(RecordModify.this).inflate(R.layout.button_add_check_item, null);
                addOtherL = (LinearLayout) view.findViewById(R.id.add_other_layout);
                ImageView addBtn = (ImageView) view.findViewById(R.id.btn_add_other_examination_item);

                //已有常用检查项
                if (data.get(i).getChildren1() != null) {
                    for (int k = 0; k < data.get(i).getChildren1().size(); k++) {
                        final int tempNum2 = k;
                        View viewAdd = LayoutInflater.from(RecordModify.this).inflate(R.layout.add_changgui_item_h, null);
                        final TextView title = (TextView) viewAdd.findViewById(R.id.title_add);
                        title.setText(data.get(tempNum).getChildren1().get(tempNum2).getName());
                        // Each existing child's name is appended, e.g. X then Y gives X,Y;
                        // showTJdialog compares template children against these names.
                        if ("".equals(haveExsitItem)) {
                            haveExsitItem = data.get(tempNum).getChildren1().get(tempNum2).getName();
                        } else {
                            haveExsitItem = haveExsitItem + "," + data.get(tempNum).getChildren1().get(tempNum2).getName();
                        }
                        addOtherL.addView(viewAdd);
                        // Tapping an existing check item opens its edit screen as request 5,
                        // passing the parsed bean; the result lands in returnCheckMap.
                        viewAdd.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(RecordModify.this, ActivityCheckOtherModify.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("modifyCheckBean", (Serializable) data.get(tempNum).getChildren1().get(tempNum2));
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 5);
                            }
                        });
                        //长按事件删除
                        viewAdd.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                final Dialog dialog5 = new Dialog(RecordModify.this);
                                Window window = dialog5.getWindow();
                                View viewDialog = ((LayoutInflater) getSystemService(
                                        Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                        R.layout.dialog_delete, null);

                                TextView tipInfo = (TextView) viewDialog.findViewById(R.id.tip_info);
                                tipInfo.setText("您确定要删除吗？");
                                Button cancel = (Button) viewDialog.findViewById(R.id.dialog_cancel);
                                Button confirm = (Button) viewDialog.findViewById(R.id.dialog_ok);
                                cancel.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog5.dismiss();
                                    }
                                });
                                confirm.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        deleteCheck(recordId, data.get(tempNum).getChildren1().get(tempNum2).getId(), data.get(tempNum).getChildren1().get(tempNum2).getName());
                                        dialog5.dismiss();
                                    }
                                });
                                dialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog5.setContentView(viewDialog);
                                window.setBackgroundDrawable(new BitmapDrawable());
                                WindowManager.LayoutParams wlp = window.getAttributes();
                                // 此处可以设置dialog显示的位置
                                wlp.gravity = Gravity.CENTER;
                                // 获取屏幕的宽度
                                WindowManager m = getWindowManager();
                                Display d = m.getDefaultDisplay();
                                // 设置dialog宽度为屏幕的95%
                                wlp.width = (int) (d.getWidth() * 0.95);
                                window.setAttributes(wlp);
                                dialog5.show();
                                return true;
                            }
                        });
                    }
                }

                // The add button loads the template named by this type 3 item's templateId and
                // lists its children for picking.
                addBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTJdata(data.get(tempNum).getTemplateId());
                    }
                });
                addRecordData.addView(view);
            }
        }
    }

    /**
     * Removes one check item from the record on the server, then reloads the whole record.
     * haveExsitItem loses every comma-separated entry equal to the name, e.g. removing "X" from
     * "X,Y" leaves "Y".
     */
    public void deleteCheck(String recordId, String parentId, final String name) {
        // No view is removed here; success reloads the record, and failure leaves both the rows
        // and haveExsitItem unchanged.
        final Dialog loading = Loading.createLoadingDialog(RecordModify.this, true, "删除体检模板");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(RecordModify.this);
        httpClient.get("https://api.example/healthrecord/children/delete/" + recordId + "/" + parentId, new MyJsonHttpResponseHandler(RecordModify.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(RecordModify.this, "删除体检模板失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        if (haveExsitItem.contains(name)) {
                            haveExsitItem = removeName(haveExsitItem, name);
                        }
                        getRecordBaseinf();
                    } else {
                        Toast.makeText(RecordModify.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(RecordModify.this, "删除体检模板异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecordModify.this, "删除体检模板异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches one template by id, copies it and its direct children into BeanCaseNotes and opens
     * showTJdialog. Every key listed is read with getString and without has() checks, so a
     * template or child lacking any of them, such as unit or lowerlimit, throws and the catch
     * shows a toast instead of the dialog.
     */
    public void getTJdata(String templateId) {
        final Dialog loading = Loading.createLoadingDialog(RecordModify.this, true, "获取体检项目中");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(RecordModify.this);
        httpClient.get("https://api.example/healthrecord/template/" + templateId, new MyJsonHttpResponseHandler(RecordModify.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(RecordModify.this, "获取体检项目失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        System.out.println("查询体检项目数据 =============== " + response.getJSONObject("data"));
                        List<BeanCaseNotes> children = new ArrayList<>();
                        JSONObject loadData = response.getJSONObject("data");
                        BeanCaseNotes tijianBean = new BeanCaseNotes();
                        tijianBean.setTemplateId(loadData.getString("templateId"));
                        tijianBean.setMinlength(loadData.getString("minlength"));
                        tijianBean.setUnit(loadData.getString("unit"));
                        tijianBean.setParentId(loadData.getString("parentId"));
                        tijianBean.setMaxlength(loadData.getString("maxlength"));
                        tijianBean.setLowerlimit(loadData.getString("lowerlimit"));
                        tijianBean.setName(loadData.getString("name"));
                        tijianBean.setSeq(loadData.getString("seq"));
                        // Children keep the server's order; showTJdialog relies on that order
                        // because a tag's id is its index into this list.
                        JSONArray dataChildren = loadData.getJSONArray("children");
                        for (int j = 0; j < dataChildren.length(); j++) {
                            BeanCaseNotes childrenBean = new BeanCaseNotes();
                            childrenBean.setTemplateId(dataChildren.getJSONObject(j).getString("templateId"));
                            childrenBean.setMinlength(dataChildren.getJSONObject(j).getString("minlength"));
                            childrenBean.setUnit(dataChildren.getJSONObject(j).getString("unit"));
                            childrenBean.setParentId(dataChildren.getJSONObject(j).getString("parentId"));
                            childrenBean.setMaxlength(dataChildren.getJSONObject(j).getString("maxlength"));
                            childrenBean.setLowerlimit(dataChildren.getJSONObject(j).getString("lowerlimit"));
                            childrenBean.setName(dataChildren.getJSONObject(j).getString("name"));
                            childrenBean.setSeq(dataChildren.getJSONObject(j).getString("seq"));
                            childrenBean.setUpperlimit(dataChildren.getJSONObject(j).getString("upperlimit"));
                            childrenBean.setType(dataChildren.getJSONObject(j).getString("type"));
                            childrenBean.setRequired(dataChildren.getJSONObject(j).getString("required"));
                            childrenBean.setReadonly(dataChildren.getJSONObject(j).getString("readonly"));
                            children.add(childrenBean);
                        }
                        tijianBean.setChildren(children);
                        tijianBean.setUpperlimit(loadData.getString("upperlimit"));
                        tijianBean.setType(loadData.getString("type"));
                        tijianBean.setRequired(loadData.getString("required"));
                        tijianBean.setReadonly(loadData.getString("readonly"));
                        showTJdialog(tijianBean);
                    } else {
                        Toast.makeText(RecordModify.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(RecordModify.this, "获取体检项目异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecordModify.this, "获取体检项目异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Lists the template's children as tags. A child counts as already added when its name occurs
     * in haveExsitItem; it must equal one of the comma-joined names.
     */
    public void showTJdialog(final BeanCaseNotes zixiang) {
        haveSelectTabs.clear();
        // Every child becomes a HaveSelectTab in the same order, so index i here, the Tag id and
        // the child index all agree.
        if (zixiang.getChildren().size() > 0) {
            for (int i = 0; i < zixiang.getChildren().size(); i++) {
                HaveSelectTab selectTab = new HaveSelectTab();
                if (hasName(haveExsitItem, zixiang.getChildren().get(i).getName())) {
                    selectTab.isSelect = true;
                }
                selectTab.beanCaseNotes = zixiang.getChildren().get(i);
                haveSelectTabs.add(selectTab);
            }
        }
        // mTags is replaced for this dialog; setSignTag replaces it again when the tag dialog
        // opens.
        mTags = new ArrayList<>();
        final Dialog dialog = new Dialog(RecordModify.this);
        Window window = dialog.getWindow();
        View view = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_sign_tag, null);
        TestTagList mTagListView;
        mTagListView = (TestTagList) view.findViewById(R.id.tagview_test);
        setUpDataSign(mTags, haveSelectTabs);
        mTagListView.setTags(mTags, true);
        mTagListView.setOnTagClickListener(new TestTagList.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // The tapped tag is styled green whether or not it proceeds; only when
                // ismCheckEnable returns true does the tap open the add screen as request 6 and
                // close this dialog.
                tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                tagView.setTextColor(getResources().getColor(R.color.white));
                if (tagView.ismCheckEnable()) {
                    Intent intent = new Intent(RecordModify.this, ActivityCheckOtherAdd.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recordId", recordId);
                    bundle.putString("fatherTemplateId", fatherId);
                    // tag.getId() is the child's index, as set by setUpDataSign, so it picks the
                    // tapped child out of zixiang.
                    bundle.putSerializable("addcheckProject", (Serializable) zixiang.getChildren().get(tag.getId()));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 6);
                    dialog.dismiss();
                }
            }
        });
        Button cancel = (Button) view.findViewById(R.id.dialog_check_other_cancel);
        Button confirm = (Button) view.findViewById(R.id.dialog_check_other_ok);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Both buttons only dismiss; choosing a child happens on a tag tap.
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams wlp = window.getAttributes();
        // 此处可以设置dialog显示的位置
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // 获取屏幕的宽度
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        // 设置dialog宽度为屏幕宽度
        wlp.width = (int) (d.getWidth() * 1);
        window.setAttributes(wlp);
        dialog.show();
    }

    /**
     * Builds one Tag per HaveSelectTab with its list index as id and isSelect as checked state;
     * showTJdialog uses that id to find the chosen child.
     */
    public void setUpDataSign(List<Tag> mTags, ArrayList<HaveSelectTab> haveSelectTabs) {
        for (int i = 0; i < haveSelectTabs.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(haveSelectTabs.get(i).isSelect);
            tag.setTitle(haveSelectTabs.get(i).beanCaseNotes.getName());
            mTags.add(tag);
        }
    }

    /**
     * Every result goes to pickPhotoView first, so photo picks are handled whatever the request
     * code, and only then are cancelled results dropped. Request 4 returns exam values, 5 an
     * edited check item and 6 a newly added check item.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pickPhotoView != null) {
            pickPhotoView.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 4:
                try {
                    // The new array replaces chatiJson and the entries queued by the previous exam
                    // return are dropped, so editValue holds one set of exam values. Here a child
                    // enters the summary when it has unit alone; a missing value or id key throws,
                    // is caught and printed, and leaves the summary view unchanged.
                    chatiJson = new JSONArray(data.getStringExtra("chati"));
                    chatiStr = "";
                    removeEditValues(false);
                    for (int i = 0; i < chatiJson.length(); i++) {
                        if (TextUtils.isEmpty(chatiStr)) {
                            if (chatiJson.getJSONObject(i).has("unit")) {
                                chatiStr = chatiJson.getJSONObject(i).getString("name") + ":"
                                        + chatiJson.getJSONObject(i).getString("value") + chatiJson.getJSONObject(i).getString("unit") + "  ";
                            }
                        } else {
                            if (chatiJson.getJSONObject(i).has("unit")) {
                                chatiStr = chatiStr + chatiJson.getJSONObject(i).getString("name") + ":"
                                        + chatiJson.getJSONObject(i).getString("value") + chatiJson.getJSONObject(i).getString("unit") + "  ";
                            }
                        }
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("id", chatiJson.getJSONObject(i).getString("id"));
                        map.put("value", chatiJson.getJSONObject(i).getString("value"));
                        editValue.add(map);
                    }
                    itemChati.setText(chatiStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // Both branches leave the new value under checkTempleID, so a repeat edit of the
                // same check item replaces the earlier JSON rather than adding to it.
                returnCheck = data.getStringExtra("returnValue");
                checkTempleID = data.getStringExtra("id");
                if (returnCheckMap.containsKey(checkTempleID)) {
                    returnCheckMap.remove(checkTempleID);
                    returnCheckMap.put(checkTempleID, returnCheck);
                } else {
                    returnCheckMap.put(checkTempleID, returnCheck);
                }
                break;
            case 6:
                // addBean is appended to children1, the list of the last type 3 item parsed, and
                // addUI redraws every row so the new item appears; the name is then appended to
                // haveExsitItem.
                CheckValueEntity addEntity = (CheckValueEntity) data.getExtras().getSerializable("addBean");
                children1.add(addEntity);
                addUI(recordDatas, recordInfos);
                if ("".equals(haveExsitItem)) {
                    haveExsitItem = addEntity.getName();
                } else {
                    haveExsitItem = haveExsitItem + "," + addEntity.getName();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops the editValue entries queued by addUI (they carry "require") when fromForm is true,
     * or those queued from the physical exam screen when it is false.
     */
    private void removeEditValues(boolean fromForm) {
        // Iterator.remove deletes in place while keeping the walk valid.
        Iterator<Map<String, Object>> it = editValue.iterator();
        while (it.hasNext()) {
            if (it.next().containsKey("require") == fromForm) {
                it.remove();
            }
        }
    }

    /**
     * Whole-entry match on the comma-split list: with joined "AB,C", name A is not found, though
     * String.contains would find it.
     */
    private boolean hasName(String joined, String name) {
        return Arrays.asList(joined.split(",")).contains(name);
    }

    /**
     * Keeps every non-empty entry that differs from name, re-joined with single commas; e.g.
     * removeName("X,,Y,X", "X") returns "Y".
     */
    private String removeName(String joined, String name) {
        StringBuilder kept = new StringBuilder();
        for (String item : joined.split(",")) {
            if (item.length() > 0 && !item.equals(name)) {
                if (kept.length() > 0) {
                    kept.append(",");
                }
                kept.append(item);
            }
        }
        return kept.toString();
    }

    /**
     * Title text stays empty until addUI sets the template name; the right icon opens ModifyTJ.
     */
    public void initTitle() {
        leftBack.setVisibility(View.VISIBLE);
        centerText.setText("");
        rightText.setVisibility(View.INVISIBLE);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RecordModify.this, ModifyTJ.class));
            }
        });
    }

    /**
     * The sign and time rows respond only while they are clickable, which addUI and isPermission
     * toggle. Saving requires a non-empty title and treatment time, checked in that order with the
     * same message; other fields are not checked here.
     */
    @OnClick({R.id.left_back, R.id.info_sign, R.id.info_time, R.id.btn_delete, R.id.btn_modify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.info_sign:
                setSignTag();
                break;
            case R.id.info_time:
                // The picker writes the chosen day into infoTimeInput itself through its host
                // activity.
                DatePicker datePicker = new DatePicker();
                datePicker.show(getFragmentManager(), "datePicker");
                break;
            case R.id.btn_delete:
                deleRecord();
                break;
            case R.id.btn_modify:
                if ("".equals(infoTitleInput.getText().toString())) {
                    Toast.makeText(RecordModify.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                } else if ("".equals(infoTimeInput.getText().toString())) {
                    Toast.makeText(RecordModify.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                } else {
                    modityRecord();
                }

                break;
        }
    }

    /**
     * Uploads one photo file under key and continues the save chain that modityRecord starts: tag
     * is the slot just sent, and the reply walks slots tag+1 through 3, uploading the next changed
     * photo with a path or appending the file name of an unchanged one, and calls modifyRecordReal
     * once it passes slot 3. Each step starts from the previous reply, so uploads run one at a
     * time in slot order.
     */
    public void uploadPhoto(final Context context, String key, final String path, final int tag) {
        MyHttpClient client = new MyHttpClient(RecordModify.this);
        client.addHeader("ContentType", "multipart/form-data");
        RequestParams params = new RequestParams();
        try {
            // If the file cannot be opened the exception is only printed, and the request is still
            // posted without that part.
            params.put(key, new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post("https://api.example/caseImg/uploads", params,
                new MyJsonHttpResponseHandler(RecordModify.this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if ("success".equals(response.getString("result"))) {
                                System.out.println("上传图片成功" + response.getJSONArray("data"));
                                JSONArray imageURLJ = response.getJSONArray("data");
                                for (int i = 0; i < imageURLJ.length(); i++) {
                                    // Each returned storageURI is appended; with imageURL "a.jpg"
                                    // and a reply holding one entry b, it becomes "a.jpg,b".
                                    if (TextUtils.isEmpty(imageURL)) {
                                        imageURL = imageURLJ.getJSONObject(i).getString("storageURI");
                                    } else {
                                        imageURL = imageURL + "," + imageURLJ.getJSONObject(i).getString("storageURI");
                                    }
                                }
                                // The image entry gets the current imageURL right away; the final
                                // step of the chain writes it again after later slots are added.
                                for (int j = 0; j < editValue.size(); j++) {
                                    if (editValue.get(j).get("id").equals(imageTempleID)) {
                                        editValue.get(j).put("value", imageURL);
                                    }
                                }
                                if (tag == 0) {
                                    // A changed slot with an empty path is neither uploaded nor
                                    // appended, so that slot drops out of imageURL.
                                    if (photos.get(1).isChanged() && !"".equals(photos.get(1).getImgUrl())) {
                                        uploadPhoto(RecordModify.this, "caseImg", photos.get(1).getImgUrl(), 1);
                                    } else {
                                        if (photos.get(1).isChanged() == false) {
                                            // An unchanged photo contributes the text after its
                                            // last slash, e.g. .../img/p1.jpg gives p1.jpg; with
                                            // no slash, lastIndexOf gives -1 and the whole string
                                            // is kept.
                                            int len = photos.get(1).getImgUrl().lastIndexOf("/");
                                            String str = photos.get(1).getImgUrl().substring(len + 1);
                                            if (imageURL.length() <= 0) {
                                                imageURL = str;
                                            } else {
                                                imageURL = imageURL + "," + str;
                                            }
                                        }

                                        if (photos.get(2).isChanged() && !"".equals(photos.get(2).getImgUrl())) {
                                            uploadPhoto(RecordModify.this, "caseImg", photos.get(2).getImgUrl(), 2);
                                        } else {
                                            if (photos.get(2).isChanged() == false) {
                                                int len = photos.get(2).getImgUrl().lastIndexOf("/");
                                                String str = photos.get(2).getImgUrl().substring(len + 1);
                                                if (imageURL.length() <= 0) {
                                                    imageURL = str;
                                                } else {
                                                    imageURL = imageURL + "," + str;
                                                }
                                            }

                                            if (photos.get(3).isChanged() && !"".equals(photos.get(3).getImgUrl())) {
                                                uploadPhoto(RecordModify.this, "caseImg", photos.get(3).getImgUrl(), 3);
                                            } else {
                                                if (photos.get(3).isChanged() == false) {
                                                    int len = photos.get(3).getImgUrl().lastIndexOf("/");
                                                    String str = photos.get(3).getImgUrl().substring(len + 1);
                                                    if (imageURL.length() <= 0) {
                                                        imageURL = str;
                                                    } else {
                                                        imageURL = imageURL + "," + str;
                                                    }
                                                }
                                                for (int j = 0; j < editValue.size(); j++) {
                                                    if (editValue.get(j).get("id").equals(imageTempleID)) {
                                                        editValue.get(j).put("value", imageURL);
                                                    }
                                                }
                                                modifyRecordReal();
                                            }
                                        }
                                    }
                                } else if (tag == 1) {
                                    if (photos.get(2).isChanged() && !"".equals(photos.get(2).getImgUrl())) {
                                        uploadPhoto(RecordModify.this, "caseImg", photos.get(2).getImgUrl(), 2);
                                    } else {
                                        if (photos.get(2).isChanged() == false) {
                                            int len = photos.get(2).getImgUrl().lastIndexOf("/");
                                            String str = photos.get(2).getImgUrl().substring(len + 1);
                                            if (imageURL.length() <= 0) {
                                                imageURL = str;
                                            } else {
                                                imageURL = imageURL + "," + str;
                                            }
                                        }
                                        if (photos.get(3).isChanged() && !"".equals(photos.get(3).getImgUrl())) {
                                            uploadPhoto(RecordModify.this, "caseImg", photos.get(3).getImgUrl(), 3);
                                        } else {
                                            if (photos.get(3).isChanged() == false) {
                                                int len = photos.get(3).getImgUrl().lastIndexOf("/");
                                                String str = photos.get(3).getImgUrl().substring(len + 1);
                                                if (imageURL.length() <= 0) {
                                                    imageURL = str;
                                                } else {
                                                    imageURL = imageURL + "," + str;
                                                }
                                            }
                                            for (int j = 0; j < editValue.size(); j++) {
                                                if (editValue.get(j).get("id").equals(imageTempleID)) {
                                                    editValue.get(j).put("value", imageURL);
                                                }
                                            }
                                            modifyRecordReal();
                                        }
                                    }
                                } else if (tag == 2) {
                                    if (photos.get(3).isChanged() && !"".equals(photos.get(3).getImgUrl())) {
                                        uploadPhoto(RecordModify.this, "caseImg", photos.get(3).getImgUrl(), 3);
                                    } else {
                                        if (photos.get(3).isChanged() == false) {
                                            int len = photos.get(3).getImgUrl().lastIndexOf("/");
                                            String str = photos.get(3).getImgUrl().substring(len + 1);
                                            if (imageURL.length() <= 0) {
                                                imageURL = str;
                                            } else {
                                                imageURL = imageURL + "," + str;
                                            }
                                        }
                                        for (int j = 0; j < editValue.size(); j++) {
                                            if (editValue.get(j).get("id").equals(imageTempleID)) {
                                                editValue.get(j).put("value", imageURL);
                                            }
                                        }
                                        modifyRecordReal();
                                    }
                                } else {
                                    // Any tag other than 0, 1 or 2, slot 3 included, has nothing
                                    // left to walk and saves.
                                    modifyRecordReal();
                                }
                            } else {
                                // A refused upload stops the chain here, so the record is not
                                // saved.
                                Toast.makeText(context, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // This failure callback shows a message only in debug builds and does not
                        // continue the chain, so nothing is saved.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(context, getString(R.string.error_36), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Asks the server whether this user may change the record. Success sets isPermissionp and
     * enables the header inputs; any other result hides operationLayout and shows a toast. A
     * failed request changes nothing, so isPermissionp stays false and modityRecord does nothing.
     */
    public void isPermission() {
        final Dialog loading = Loading.createLoadingDialog(RecordModify.this, true, "正在获取修改权限");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(RecordModify.this);
        httpClient.get("https://api.example/healthrecord/operation/" + this.recordId, new MyJsonHttpResponseHandler(RecordModify.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(RecordModify.this, "获取修改权限失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        isPermissionp = true;
                        infoTitleInput.setEnabled(true);
                        infoSign.setClickable(true);
                        infoTime.setClickable(true);
                        infoHospitalInput.setEnabled(true);
                        infoDoctorInput.setEnabled(true);
                    } else {
                        operationLayout.setVisibility(View.GONE);
                        isPermissionp = false;
                        Toast.makeText(RecordModify.this, "此条记录非本人创建，不能修改或删除。", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(RecordModify.this, "获取修改权限异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecordModify.this, "获取修改权限异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Save entry point; without permission it returns silently. It empties imageURL and, if photos
     * is empty, saves at once; otherwise it walks slots 0 to 3 as uploadPhoto does, stopping at
     * the first changed photo with a path and handing the rest to uploadPhoto with that slot as
     * tag.
     */
    public void modityRecord() {

        if (isPermissionp) {
            imageURL = "";
            if (photos.size() == 0) {
                modifyRecordReal();
            } else if (photos.get(0).isChanged() && !"".equals(photos.get(0).getImgUrl())) {
                uploadPhoto(RecordModify.this, "caseImg", photos.get(0).getImgUrl(), 0);
            } else {
                // Example: slots kept .../a.jpg, newly picked, kept .../c.jpg, kept .../d.jpg give
                // imageURL "a.jpg" here; slot 1 is then uploaded, and its reply adds the
                // storageURI followed by c.jpg and d.jpg before saving, giving
                // a.jpg,uri,c.jpg,d.jpg.
                if (photos.get(0).isChanged() == false) {
                    int len = photos.get(0).getImgUrl().lastIndexOf("/");
                    String str = photos.get(0).getImgUrl().substring(len + 1);
                    if (imageURL.length() <= 0) {
                        imageURL = str;
                    } else {
                        imageURL = imageURL + "," + str;
                    }
                }
                if (photos.get(1).isChanged() && !"".equals(photos.get(1).getImgUrl())) {
                    uploadPhoto(RecordModify.this, "caseImg", photos.get(1).getImgUrl(), 1);
                } else {
                    if (photos.get(1).isChanged() == false) {
                        int len = photos.get(1).getImgUrl().lastIndexOf("/");
                        String str = photos.get(1).getImgUrl().substring(len + 1);
                        if (imageURL.length() <= 0) {
                            imageURL = str;
                        } else {
                            imageURL = imageURL + "," + str;
                        }
                    }

                    if (photos.get(2).isChanged() && !"".equals(photos.get(2).getImgUrl())) {
                        uploadPhoto(RecordModify.this, "caseImg", photos.get(2).getImgUrl(), 2);
                    } else {
                        if (photos.get(2).isChanged() == false) {
                            int len = photos.get(2).getImgUrl().lastIndexOf("/");
                            String str = photos.get(2).getImgUrl().substring(len + 1);
                            if (imageURL.length() <= 0) {
                                imageURL = str;
                            } else {
                                imageURL = imageURL + "," + str;
                            }
                        }

                        if (photos.get(3).isChanged() && !"".equals(photos.get(3).getImgUrl())) {
                            uploadPhoto(RecordModify.this, "caseImg", photos.get(3).getImgUrl(), 3);
                        } else {
                            if (photos.get(3).isChanged() == false) {
                                int len = photos.get(3).getImgUrl().lastIndexOf("/");
                                String str = photos.get(3).getImgUrl().substring(len + 1);
                                if (imageURL.length() <= 0) {
                                    imageURL = str;
                                } else {
                                    imageURL = imageURL + "," + str;
                                }
                            }
                            // Reached when all four slots are unchanged or empty, so the collected
                            // names go into the image entry and the record is saved without any
                            // upload.
                            for (int j = 0; j < editValue.size(); j++) {
                                if (editValue.get(j).get("id").equals(imageTempleID)) {
                                    editValue.get(j).put("value", imageURL);
                                }
                            }
                            modifyRecordReal();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the update body: recordId, recordInfo from the five header inputs, and recordData as
     * one flat array of id/value objects. editValue entries come first, then every returnCheckMap
     * entry expanded from its JSON array string. No loading dialog is shown, and success returns
     * result code 4 to the caller.
     */
    public void modifyRecordReal() {
        MyHttpClient httpClient = new MyHttpClient(RecordModify.this);
        JSONObject js = new JSONObject();
        JSONObject recordInfo = new JSONObject();
        JSONArray recordData = new JSONArray();
        try {
            js.put("recordId", recordId);
            recordInfo.put("title", infoTitleInput.getText());
            recordInfo.put("treatmentTime", infoTimeInput.getText());
            recordInfo.put("tag", infoSignInput.getText());
            recordInfo.put("hospital", infoHospitalInput.getText());
            recordInfo.put("doctor", infoDoctorInput.getText());

            for (int i = 0; i < editValue.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", editValue.get(i).get("id"));
                // A null value, such as the image entry before any save step, is sent as an empty
                // string; strings go as they are, and anything else is read as a TextView, which
                // also covers the EditText queued for type 11 rows.
                if(editValue.get(i).get("value")==null){
                    jsonObject.put("value", "");
                }else{
                    if(editValue.get(i).get("value") instanceof String){
                        jsonObject.put("value", editValue.get(i).get("value"));
                    }else{
                        jsonObject.put("value", ((TextView) editValue.get(i).get("value")).getText());
                    }
                }
                recordData.put(jsonObject);
            }
            Iterator iter = returnCheckMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next().toString();
                String string = returnCheckMap.get(key);
                // A malformed stored string throws here; the catch only prints, and the body is
                // still posted with whatever was added before the failure.
                JSONArray array = new JSONArray(string);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jj = new JSONObject();
                    jj.put("id", array.getJSONObject(i).getString("id"));
                    jj.put("value", array.getJSONObject(i).getString("value"));
                    recordData.put(jj);
                }
            }
            js.put("recordData", recordData);
            js.put("recordInfo", recordInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.post(RecordModify.this, "https://api.example/healthrecord/update",
                new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(RecordModify.this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(RecordModify.this, "修改病例记录失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(RecordModify.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                                // Result code 4 is also what deleRecord sets on success.
                                setResult(4);
                                finish();
                            } else {
                                Toast.makeText(RecordModify.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(RecordModify.this, "修改病例记录异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RecordModify.this, "修改病例记录异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Deletes the whole record by posting its id, then on success finishes with result code 4.
     */
    public void deleRecord() {
        final Dialog loading = Loading.createLoadingDialog(RecordModify.this, true, "正在删除病例记录");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(RecordModify.this);
        JSONObject js = new JSONObject();
        try {
            js.put("recordId", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.post(RecordModify.this, "https://api.example/healthrecord/delete",
                new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(RecordModify.this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(RecordModify.this, "删除病例记录失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        loading.cancel();
                        try {
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(RecordModify.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                                setResult(4);
                                finish();
                            } else {
                                Toast.makeText(RecordModify.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(RecordModify.this, "删除病例记录异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RecordModify.this, "删除病例记录异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Opens the tag picker over signFlags. The selection state is reset on every open, so
     * tagViewState starts empty whatever infoSignInput already shows, and confirming replaces that
     * text.
     */
    public void setSignTag() {
        tagViewState.clear();
        tempTagNum = 0;
        selectFlag = false;
        selectTagTitle = "";
        mTags = new ArrayList<>();
        final Dialog dialog = new Dialog(RecordModify.this);
        Window window = dialog.getWindow();
        View view = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_sign_tag, null);
        TestTagList mTagListView;
        mTagListView = (TestTagList) view.findViewById(R.id.tagview_test);
        setUpDataTest(mTags, signFlags);
        mTagListView.setTags(mTags, true);
        // Traced through the branches, a tap toggles membership: a tag already in tagViewState is
        // restyled plain and removed, and any other tag is appended with tagFlag true and styled
        // green once the scan reaches the last entry. Example: with A and B held, tapping B leaves
        // A; tapping C gives A, B, C.
        mTagListView.setOnTagCheckedChangedListener(new TestTagList.OnTagCheckedChangedListener() {
            @Override
            public void onTagCheckedChanged(TagView tagView, Tag tag) {
                boolean isHaveExseti = false;
                if (tagViewState.size() == 0) {
                    tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                    tagView.setTextColor(getResources().getColor(R.color.white));
                    Map<String, Object> map = new HashMap<>();
                    map.put("tagID", tag.getId());
                    map.put("tagFlag", true);
                    map.put("name", tagView.getText());
                    tagViewState.add(map);
                } else {
                    for (int i = 0; i < tagViewState.size(); i++) {
                        // Set after an append; the list has just grown by one, and this stops the
                        // outer scan from visiting the new entry.
                        if (isHaveExseti) {
                            break;
                        }
                        if (tag.getId() == (int) tagViewState.get(i).get("tagID")) {
                            if (true == (Boolean) tagViewState.get(i).get("tagFlag")) {
                                tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));
                                tagView.setTextColor(getResources().getColor(R.color.black));
                                tagViewState.get(i).remove("tagFlag");
                                tagViewState.get(i).put("tagFlag", false);
                                tagViewState.remove(i);
                                return;
                            } else {
                                tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corner));
                                tagView.setTextColor(getResources().getColor(R.color.white));
                                tagViewState.get(i).remove("tagFlag");
                                tagViewState.get(i).put("tagFlag", true);
                            }
                        } else {
                            for (int j = 0; j <= i; j++) {
                                if (j != tagViewState.size() - 1) {
                                    if (tag.getId() == (int) tagViewState.get(i).get("tagID")) {
                                        if(true == (Boolean) tagViewState.get(j).get("tagFlag")){
                                            tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));
                                            tagView.setTextColor(getResources().getColor(R.color.black));
                                            tagViewState.get(j).remove("tagFlag");
                                            tagViewState.get(j).put("tagFlag", false);
                                            tagViewState.remove(j);
                                        }else{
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
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("tagID", tag.getId());
                                        map.put("tagFlag", true);
                                        map.put("name", tagView.getText());
                                        tagViewState.add(map);
                                    }else{
                                        tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));
                                        tagView.setTextColor(getResources().getColor(R.color.black));
                                        tagViewState.get(j).remove("tagFlag");
                                        tagViewState.get(j).put("tagFlag", false);
                                        tagViewState.remove(j);
                                    }
                                    isHaveExseti = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

        Button confrimBtn = (Button) view.findViewById(R.id.dialog_check_other_ok);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_check_other_cancel);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confrimBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names are joined in the order their tags were turned on; with nothing selected
                // the field is set to empty text.
                for (int i = 0; i < tagViewState.size(); i++) {
                    if(true==(Boolean) tagViewState.get(i).get("tagFlag")){
                        if ("".equals(selectTagTitle)) {
                            selectTagTitle = (String) tagViewState.get(i).get("name");
                        } else {
                            selectTagTitle = selectTagTitle + "," + (String) tagViewState.get(i).get("name");
                        }
                    }
                }
                infoSignInput.setText(selectTagTitle);
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams wlp = window.getAttributes();
        // 此处可以设置dialog显示的位置
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // 获取屏幕的宽度
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        // 设置dialog宽度为屏幕宽度
        wlp.width = (int) (d.getWidth() * 1);
        window.setAttributes(wlp);
        dialog.show();
    }

    /**
     * Tag ids are indexes into beanSigns, and checked state comes from isSelect, which getSignTag
     * sets false for every entry.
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

    /**
     * Date dialog for the treatment time, opened at today's date; getActivity is cast to
     * RecordModify to write the chosen day into infoTimeInput.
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

        //选择就诊日期
        @Override
        public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
            // Compares the chosen day with today, both at local midnight: today is formatted and
            // parsed back to drop the time of day, and the choice is parsed from yyyyMMdd. A later
            // day is rejected; today or earlier is accepted. If either parse throws, the unparsed
            // value stays 0 and the date is accepted.
            long millionSeconds = 0;
            long today = 0;
            // 设置TextView显示最终选择的日期
            try {
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String newDate = format.format(date);
                today = new SimpleDateFormat("yyyy-MM-dd").parse(newDate).getTime();
                // DatePickerDialog months are zero-based; one is added before both the comparison
                // string and the shown text.
                month = month + 1;
                String m;
                String d;
                // Zero padding keeps the yyyyMMdd string at eight characters, e.g. month 3 becomes
                // 03 and day 7 becomes 07.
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
                millionSeconds = sdf2.parse(str).getTime();//毫秒
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (millionSeconds > today) {
                Toast.makeText(getActivity(), "就诊时间错误", Toast.LENGTH_SHORT).show();
            } else {
                // The shown text is not padded: month 3 and day 7 give year-3-7.
                String birthday = year + "-" + month + "-" + day;
                ((RecordModify) getActivity()).infoTimeInput.setText(birthday);
            }
        }
    }

    /**
     * Pairs a template child with whether its name is already among the record's check items;
     * showTJdialog builds a fresh set on each open.
     */
    class HaveSelectTab {
        public BeanCaseNotes beanCaseNotes;
        public boolean isSelect;
    }

}
