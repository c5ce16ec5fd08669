/*
 * Shows one health record. On creation it reads the record id from the launching intent and
 * fetches the record as JSON. It parses the recordData list, with up to three nested levels of
 * children, into ReturnRecordData and CaseValueBean objects, fills the fixed header text views
 * from recordInfo, and then builds one row per entry in autoAddContent according to the entry's
 * type code. The bound view fields must be set by ButterKnife.bind before initTitle or the network
 * callback touch them. Tapping some rows opens RecordModifyAdd or ShowCheckInfo, with the tapped
 * entry passed as a serializable extra.
 */
package cc.fenlerix.ydt.archives;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.entity.CaseValueBean;
import cc.fenlerix.ydt.archives.entity.ReturnRecordData;
import cc.fenlerix.ydt.archives.entity.ReturnRecordInfo;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.classes.PickPhotoView;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;

import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//档案详情信息
public class RecordCaseInfo extends AppCompatActivity {
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.show_record_type)
    TextView showRecordType;
    @Bind(R.id.show_record_title)
    TextView showRecordTitle;
    @Bind(R.id.show_record_sign)
    TextView showRecordSign;
    @Bind(R.id.sex_select_layout)
    RelativeLayout sexSelectLayout;
    @Bind(R.id.show_record_check_time)
    TextView showRecordCheckTime;
    @Bind(R.id.show_record_hospital)
    TextView showRecordHospital;
    @Bind(R.id.show_record_doctor)
    TextView showRecordDoctor;
    @Bind(R.id.show_record_up_author)
    TextView showRecordUpAuthor;
    @Bind(R.id.show_record_create_time)
    TextView showRecordCreateTime;
    @Bind(R.id.birthday_dialog)
    RelativeLayout birthdayDialog;
    @Bind(R.id.auto_add_content)
    LinearLayout autoAddContent;
    /**
     * Header data from recordInfo. onSuccess fills it one field at a time and reads each value
     * back at once to build the label text.
     */
    ReturnRecordInfo recordInfos = new ReturnRecordInfo();
    //获取档案id
    String recordId;
    /**
     * Running summary for the children of the top-level entry being parsed. It is reset to null
     * for each entry that has children, so it holds one entry's text at a time.
     */
    String chatiStr;
    PickPhotoView pickPhotoView;

    /**
     * A fresh list is assigned for each entry that has children. So each ReturnRecordData keeps
     * its own children list even though this field is shared.
     */
    ArrayList<CaseValueBean> chatiValues = new ArrayList<>();
    ArrayList<ReturnRecordData> recordDatas = new ArrayList<>();
    /**
     * Keyed by object identity, not equals, so two entries with equal content still map to their
     * own summaries. addUI looks up the same ReturnRecordData instances. Entries without children
     * are never put in, and a lookup for them returns null.
     */
    IdentityHashMap<ReturnRecordData, String> chatiStrs = new IdentityHashMap<>();

    /**
     * Holds the comma-split pieces of the last photo value. The initial four-slot array is
     * replaced by the split result, so its size does not limit how many URLs are shown.
     */
    String[] urlstr = new String[4];

    /**
     * Order matters: the layout, then the binding, then initTitle, which uses leftBack and
     * rightText. With no record id the fetch is skipped and the header views keep their layout
     * defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_case_info);
        ButterKnife.bind(this);
        initTitle();
        getRecordId();
        if (!TextUtils.isEmpty(recordId)) {
            getRecordBaseinf(recordId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPageEnd so the analytics agent can
        // pair the start of the visit with its end.
        MobclickAgent.onPageStart("档案基本信息展示");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("档案基本信息展示");
        MobclickAgent.onPause(this);
    }

    /**
     * INVISIBLE keeps the right-hand title text's space in the layout, unlike GONE.
     */
    public void initTitle() {
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordCaseInfo.this.finish();
            }
        });
        rightText.setVisibility(View.INVISIBLE);
    }


    /**
     * recordId stays null when the intent lacks the extra. onCreate guards against that with
     * isEmpty.
     */
    public void getRecordId() {
        if (getIntent() != null) {
            recordId = getIntent().getStringExtra("recordId");
        }
    }

    /**
     * Shows a loading dialog, then GETs the healthrecord endpoint with the id appended. Both
     * callbacks cancel the dialog before doing anything else.
     */
    public void getRecordBaseinf(String recordId) {
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在获取记录信息");
        loading.show();

        MyHttpClient httpClient = new MyHttpClient(this);
        httpClient.get("http://app.records.example/healthrecord/" + recordId, new MyJsonHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loading.cancel();
                // A failure toast appears only when MyKeywords.DEBUG is set. Otherwise the dialog
                // just closes and the screen stays empty.
                if (MyKeywords.DEBUG) {
                    Toast.makeText(RecordCaseInfo.this, "获取记录信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    // Any result other than "success" shows the first entry of messages as a
                    // toast. A missing key anywhere in a success response throws JSONException,
                    // which the catch below handles.
                    if ("success".equals(response.getString("result"))) {
                        JSONObject js = response.getJSONObject("data");
                        JSONArray jsRecordData = js.getJSONArray("recordData");
                        JSONObject jsRecordInfo = js.getJSONObject("recordInfo");
                        for (int i = 0; i < jsRecordData.length(); i++) {
                            ReturnRecordData recordData = new ReturnRecordData();
                            recordData.setTemplateId(jsRecordData.getJSONObject(i).getString("templateId"));
                            recordData.setMinlength(jsRecordData.getJSONObject(i).getString("minlength"));
                            recordData.setId(jsRecordData.getJSONObject(i).getString("id"));
                            recordData.setMaxlength(jsRecordData.getJSONObject(i).getString("maxlength"));
                            recordData.setName(jsRecordData.getJSONObject(i).getString("name"));
                            // The value is copied only when it is present and non-empty. Otherwise
                            // the entry keeps whatever ReturnRecordData holds by default.
                            if (jsRecordData.getJSONObject(i).has("value") && !TextUtils.isEmpty(jsRecordData.getJSONObject(i).getString("value"))) {
                                recordData.setValue(jsRecordData.getJSONObject(i).getString("value"));
                            }
                            recordData.setSeq(jsRecordData.getJSONObject(i).getString("seq"));
                            // Builds a one-line summary from children that have both unit and
                            // value. For children {H,170,cm}, {W,60,kg} and {Note,x} with no unit,
                            // chatiStr becomes "H:170cm  W:60kg  ". Note is left out of the text
                            // but still becomes a bean. If no child qualifies, chatiStr stays null
                            // and null is stored for the entry.
                            if (jsRecordData.getJSONObject(i).has("children")) {
                                JSONArray childJson = jsRecordData.getJSONObject(i).getJSONArray("children");
                                chatiStr = null;
                                chatiValues = new ArrayList<>();
                                for (int k = 0; k < jsRecordData.getJSONObject(i).getJSONArray("children").length(); k++) {
                                    // The two branches differ only in assigning versus appending.
                                    // isEmpty treats null as empty, so the first qualifying child
                                    // starts the string.
                                    if (TextUtils.isEmpty(chatiStr)) {
                                        if (childJson.getJSONObject(k).has("unit") && childJson.getJSONObject(k).has("value")) {
                                            chatiStr = childJson.getJSONObject(k).getString("name") + ":" + childJson.getJSONObject(k).getString("value") + childJson.getJSONObject(k).getString("unit") + "  ";
                                        }
                                    } else {
                                        if (childJson.getJSONObject(k).has("unit") && childJson.getJSONObject(k).has("value")) {
                                            chatiStr += childJson.getJSONObject(k).getString("name") + ":" + childJson.getJSONObject(k).getString("value") + childJson.getJSONObject(k).getString("unit") + "  ";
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
                                    if (childJson.getJSONObject(k).has("value") && !TextUtils.isEmpty(childJson.getJSONObject(k).getString("value"))) {
                                        valueBean.setValue(childJson.getJSONObject(k).getString("value"));
                                    }
                                    valueBean.setSeq(childJson.getJSONObject(k).getString("seq"));
                                    // The second level is attached only when this child has its
                                    // own children. Otherwise setChildren is never called for it.
                                    ArrayList<CaseValueBean> childArray2 = new ArrayList<>();
                                    if (childJson.getJSONObject(k).has("children")) {
                                        JSONArray chilArray = childJson.getJSONObject(k).getJSONArray("children");
                                        for (int t = 0; t < chilArray.length(); t++) {
                                            CaseValueBean valueBean2 = new CaseValueBean();
                                            valueBean2.setTemplateId(chilArray.getJSONObject(t).getString("templateId"));
                                            valueBean2.setMinlength(chilArray.getJSONObject(t).getString("minlength"));
                                            valueBean2.setId(chilArray.getJSONObject(t).getString("id"));
                                            if (chilArray.getJSONObject(t).has("unit")) {
                                                valueBean2.setUnit(chilArray.getJSONObject(t).getString("unit"));
                                            }
                                            valueBean2.setMaxlength(chilArray.getJSONObject(t).getString("maxlength"));
                                            valueBean2.setName(chilArray.getJSONObject(t).getString("name"));

                                            if (chilArray.getJSONObject(t).has("value") && !TextUtils.isEmpty(chilArray.getJSONObject(t).getString("value"))) {
                                                valueBean2.setValue(chilArray.getJSONObject(t).getString("value"));
                                            }
                                            valueBean2.setSeq(chilArray.getJSONObject(t).getString("seq"));

                                            ArrayList<CaseValueBean> childArray3 = new ArrayList<>();
                                            if (chilArray.getJSONObject(t).has("children")) {
                                                JSONArray threeChildren = chilArray.getJSONObject(t).getJSONArray("children");
                                                for (int y = 0; y < threeChildren.length(); y++) {
                                                    CaseValueBean valueBean3 = new CaseValueBean();
                                                    valueBean3.setTemplateId(threeChildren.getJSONObject(y).getString("templateId"));
                                                    valueBean3.setMinlength(threeChildren.getJSONObject(y).getString("minlength"));
                                                    valueBean3.setId(threeChildren.getJSONObject(y).getString("id"));
                                                    if (threeChildren.getJSONObject(y).has("unit")) {
                                                        valueBean3.setUnit(threeChildren.getJSONObject(y).getString("unit"));
                                                    }
                                                    valueBean3.setMaxlength(threeChildren.getJSONObject(y).getString("maxlength"));
                                                    valueBean3.setName(threeChildren.getJSONObject(y).getString("name"));

                                                    if (threeChildren.getJSONObject(y).has("value") && !TextUtils.isEmpty(threeChildren.getJSONObject(y).getString("value"))) {
                                                        valueBean3.setValue(threeChildren.getJSONObject(y).getString("value"));
                                                    }
                                                    // Only the third level reads lowerLimit and
                                                    // upperLimit. A missing limit becomes an empty
                                                    // string rather than staying unset.
                                                    if (threeChildren.getJSONObject(y).has("lowerLimit")) {
                                                        valueBean3.setLowerlimit(threeChildren.getJSONObject(y).getString("lowerLimit"));
                                                    } else {
                                                        valueBean3.setLowerlimit("");
                                                    }
                                                    if (threeChildren.getJSONObject(y).has("upperLimit")) {
                                                        valueBean3.setUpperlimit(threeChildren.getJSONObject(y).getString("upperLimit"));
                                                    } else {
                                                        valueBean3.setUpperlimit("");
                                                    }
                                                    valueBean3.setSeq(threeChildren.getJSONObject(y).getString("seq"));
                                                    // At every level, type, required and readonly are
                                                    // read after the nested children. If any of them is
                                                    // missing, the JSONException aborts the whole parse.
                                                    valueBean3.setType(threeChildren.getJSONObject(y).getString("type"));
                                                    valueBean3.setRequired(threeChildren.getJSONObject(y).getString("required"));
                                                    valueBean3.setReadonly(threeChildren.getJSONObject(y).getString("readonly"));
                                                    //第三层
                                                    childArray3.add(valueBean3);
                                                }
                                                valueBean2.setChildren(childArray3);
                                            }
                                            valueBean2.setType(chilArray.getJSONObject(t).getString("type"));
                                            valueBean2.setRequired(chilArray.getJSONObject(t).getString("required"));
                                            valueBean2.setReadonly(chilArray.getJSONObject(t).getString("readonly"));
                                            childArray2.add(valueBean2);
                                        }
                                        valueBean.setChildren(childArray2);
                                    }
                                    valueBean.setType(childJson.getJSONObject(k).getString("type"));
                                    valueBean.setRequired(childJson.getJSONObject(k).getString("required"));
                                    valueBean.setReadonly(childJson.getJSONObject(k).getString("readonly"));


                                    //第一层 children层
                                    chatiValues.add(valueBean);
                                }
                                // chatiValues now refers to this entry's list. The next entry with
                                // children gets a new list before it is filled, so this one is not
                                // overwritten.
                                recordData.setChildren(chatiValues);
                                // The same recordData instance is the key here and the value in
                                // recordDatas, which is what lets addUI's identity lookup succeed.
                                chatiStrs.put(recordData, chatiStr);
                            }
                            recordData.setType(jsRecordData.getJSONObject(i).getString("type"));
                            recordData.setRequired(jsRecordData.getJSONObject(i).getString("required"));
                            recordData.setReadonly(jsRecordData.getJSONObject(i).getString("readonly"));
                            recordDatas.add(recordData);
                        }

                        // Header fields are read only after all entries are parsed. A parse error
                        // in recordData therefore leaves the header blank. createTime, title, tag,
                        // treatmentTime and templateName must be present or the parse throws.
                        recordInfos.setId(jsRecordInfo.getString("id"));
                        recordInfos.setCreateTime(jsRecordInfo.getString("createTime"));
                        showRecordCreateTime.setText("上传时间：" + recordInfos.getCreateTime());
                        recordInfos.setTitle(jsRecordInfo.getString("title"));
                        showRecordTitle.setText("标题：" + recordInfos.getTitle());
                        recordInfos.setTag(jsRecordInfo.getString("tag"));
                        showRecordSign.setText("标签：" + recordInfos.getTag());
                        recordInfos.setTreatmentTime(jsRecordInfo.getString("treatmentTime"));
                        showRecordCheckTime.setText("就诊时间：" + recordInfos.getTreatmentTime());

                        // When orderId is empty, the uploader view keeps its layout text and stays
                        // visible. Hospital and doctor are handled differently and hidden with
                        // GONE.
                        if (!TextUtils.isEmpty(jsRecordInfo.getString("orderId"))) {
                            recordInfos.setOrderId(jsRecordInfo.getString("orderId"));
                            showRecordUpAuthor.setText("上传者" + recordInfos.getOrderId());
                        }
                        if (!TextUtils.isEmpty(jsRecordInfo.getString("hospital"))) {
                            recordInfos.setHospital(jsRecordInfo.getString("hospital"));
                            showRecordHospital.setText("医院：" + recordInfos.getHospital());
                        } else {
                            showRecordHospital.setVisibility(View.GONE);
                        }
                        recordInfos.setTemplateName(jsRecordInfo.getString("templateName"));
                        // templateName serves both as the screen title and as the record type
                        // label.
                        centerText.setText(recordInfos.getTemplateName());
                        showRecordType.setText("档案类型：" + recordInfos.getTemplateName());

                        if (!TextUtils.isEmpty(jsRecordInfo.getString("doctor"))) {
                            recordInfos.setDoctor(jsRecordInfo.getString("doctor"));
                            showRecordDoctor.setText("医生：" + recordInfos.getDoctor());
                        } else {
                            showRecordDoctor.setVisibility(View.GONE);
                        }
                        // Rows are built only after the header is filled. addUI reads recordDatas
                        // and chatiStrs as this loop left them.
                        addUI(recordDatas);
                    } else {
                        // If the messages array is empty, get(0) throws JSONException, which lands
                        // in the catch below.
                        Toast.makeText(RecordCaseInfo.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // The error detail appears only in debug builds. Entries parsed before the
                    // failure stay in recordDatas, but addUI is not called.
                    loading.cancel();
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(RecordCaseInfo.this, "获取记录信息" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecordCaseInfo.this, "获取记录信息", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    //动态生成
    public void addUI(final List<ReturnRecordData> data) {
        // Adds one row per entry, chosen by its type string. Types other than 0, 2, 5, 3 and 11
        // add nothing.
        View view;
        for (int i = 0; i < data.size(); i++) {
            final int tempNum = i;
            // Type 0 shows the name with its value. When the entry has children, the stored
            // summary replaces the value, and that may be null if no child had both unit and
            // value.
            if (data.get(i).getType().equals("0")) {
                view = LayoutInflater.from(this).inflate(R.layout.item_record_normal, null);
                TextView item1 = (TextView) view.findViewById(R.id.item1);
                TextView item2 = (TextView) view.findViewById(R.id.item2);
                item1.setText(data.get(i).getName());
                item2.setText(data.get(i).getValue());
                if (data.get(i).getChildren() != null) {
                    item2.setText(chatiStrs.get(data.get(i)));
                }
                autoAddContent.addView(view);

            } else if (data.get(i).getType().equals("2")) {
                // Type 2 is a photo list. For the value "a.jpg,b.jpg", urlstr becomes two items,
                // length is 2 and urls is [a.jpg, b.jpg]. An empty value gives an empty list. Each
                // type 2 entry replaces pickPhotoView, so the field refers to the last one.
                if (!TextUtils.isEmpty(data.get(i).getValue())) {
                    urlstr = data.get(i).getValue().split(",");
                }
                //上传照片

                int length = 0;
                if (!TextUtils.isEmpty(data.get(i).getValue())) {
                    length = data.get(i).getValue().split(",").length;
                }
                List<String> urls = new ArrayList<String>();
                for (int f = 0; f < length; f++) {
                    urls.add(urlstr[f]);
                }
                view = LayoutInflater.from(this).inflate(R.layout.item_upload_img, null);
                LinearLayout add_image = (LinearLayout) view.findViewById(R.id.add_image);
                // The photo strip is built into add_image from urls, with false passed as the
                // final argument.
                pickPhotoView = new PickPhotoView(this, RecordCaseInfo.this, add_image, urls, false);

                autoAddContent.addView(view);

            } else if (data.get(i).getType().equals("5")) {
                // Type 5 shows the summary only when the name is 查体, and the raw value otherwise.
                // Tapping opens RecordModifyAdd with editFlag false and the whole entry.
                view = LayoutInflater.from(this).inflate(R.layout.item_record_normal, null);
                TextView item1 = (TextView) view.findViewById(R.id.item1);
                TextView item2 = (TextView) view.findViewById(R.id.item2);
                item1.setText(data.get(i).getName());
                if ("查体".equals(data.get(i).getName())) {
                    item2.setText(chatiStrs.get(data.get(i)));
                } else {
                    item2.setText(data.get(i).getValue());
                }
                // tempNum is captured because the loop index i cannot be used inside the anonymous
                // listener.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(RecordCaseInfo.this, RecordModifyAdd.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "RecordCaseInfo");
                        bundle.putBoolean("editFlag", false);
                        bundle.putSerializable("valueBean", data.get(tempNum));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                autoAddContent.addView(view);

            } else if ("3".equals(data.get(i).getType())) {
                //点击
                if (data.get(i).getChildren() != null) {
                    // Type 3 adds one row per child, with an empty value column. A type 3 entry
                    // without children adds no row at all.
                    for (int k = 0; k < data.get(i).getChildren().size(); k++) {
                        final int tempNum2 = k;
                        view = LayoutInflater.from(this).inflate(R.layout.item_record_normal, null);
                        TextView item1 = (TextView) view.findViewById(R.id.item1);
                        TextView item2 = (TextView) view.findViewById(R.id.item2);
                        item1.setText(data.get(i).getChildren().get(tempNum2).getName());
                        item2.setText("");
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(RecordCaseInfo.this, ShowCheckInfo.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("from", "RecordCaseInfo");
                                bundle.putBoolean("editFlag", false);
                                // The child is looked up again at click time through the captured
                                // indexes. It is cast to Serializable because putSerializable
                                // requires that type.
                                bundle.putSerializable("valueBean", (Serializable) data.get(tempNum).getChildren().get(tempNum2));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        autoAddContent.addView(view);
                    }
                }

            } else if ("11".equals(data.get(i).getType())) {
                // Type 11 shows the name and raw value with no click action.
                view = LayoutInflater.from(this).inflate(R.layout.item_record_normal, null);
                TextView item1 = (TextView) view.findViewById(R.id.item1);
                TextView item2 = (TextView) view.findViewById(R.id.item2);
                item1.setText(data.get(i).getName());
                item2.setText(data.get(i).getValue());
                autoAddContent.addView(view);

            }
        }
    }
}
