/*
 * Lets the user fill in one extra health-check item for a record and save it. Loading runs
 * onCreate, getData, then getCheckItem; getCheckItem fetches the item's template tree and passes
 * it to showView, which builds input rows from the item's level-one children. showView also
 * registers each row in editValue, and the level-two inputs in editValueTwo; the save path reads
 * these lists back later. Saving runs onClick, then addPhoto, then uploadPhotoRel (one request per
 * changed photo, each one extending imageURL), then addCheckItem, which posts the whole tree, then
 * getAddCheckInfo, which fetches the stored result and returns it to the caller with result code
 * 6. Each step starts the next one only from its success handler, so a failure at any step ends
 * the save there.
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
import android.view.WindowManager;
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
import cc.fenlerix.ydt.archives.entity.CheckValueEntity;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.classes.PickPhotoView;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.Matching;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.BeanCaseNotes;
import cc.fenlerix.ydt.model.UpdatePhoto;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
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
 * 添加其他体检项目
 */
public class ActivityCheckOtherAdd extends AppCompatActivity{
    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by the binder's unbind. These
     * fields are package-visible because the binder assigns them directly.
     */
    @Bind(R.id.left_back) ImageView leftBack;
    @Bind(R.id.center_text) TextView centerText;
    @Bind(R.id.right_text) TextView rightText;
    //病案添加布局
    @Bind(R.id.other_check_modify_add_content) LinearLayout otherCheckModifyAddContent;
    //获取的单个体检项目值
    BeanCaseNotes beanCaseNotes = new BeanCaseNotes();
    /**
     * Holds the template tree returned by getCheckItem. addCheckItem and getAddCheckInfo read its
     * templateId, name and type, so saving depends on that query having succeeded.
     */
    BeanCaseNotes qureyCheckItem = new BeanCaseNotes();
    //查询的服务器返回的项目详情list
    List<BeanCaseNotes> oneChildren = new ArrayList<>();
    List<BeanCaseNotes> twoChildren = new ArrayList<>();
    /**
     * One map per level-one row, in display order, with the keys templateId, name, require and
     * value. The name key is missing for image rows. value holds the row's EditText or TextView,
     * so the current text is read at save time; for the image row it holds the URL string, and for
     * the level-two group it holds an empty String placeholder.
     */
    List<Map<String,Object>> editValue = new ArrayList<>();
    //从上一页得到的摘要id
    String recordId,fatherId,imageURL,saveTempPaht,returnAddId,imageTempleID;
    /**
     * Set in showView to the templateId of the type-6 group. addCheckItem compares each editValue
     * entry against it to decide which entry gets editValueTwo as its children.
     */
    String projectId = "";
    /**
     * Created in showView for the image row. It is null when the template has no type-2 child;
     * addPhoto handles that case by treating the photo list as empty.
     */
    PickPhotoView pickPhotoView;
    //图片路径
    List<UpdatePhoto> photos;
    //保存第二级项目的值
    List<Map<String,Object>> editValueTwo = new ArrayList<>();
    //添加完成后返回的三级布局内容
    ArrayList<CheckValueEntity> childEntity = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_other_add);
        // Binding has to come before initTitle and getData, because both of them touch the bound
        // views.
        ButterKnife.bind(this);

        initTitle();
        // Starts the template query. The page shows no input rows until the query's success
        // handler calls showView.
        getData();
    }

    //设置title
    public void initTitle() {
        // Shows the back icon and turns the right-hand title text into the save button.
        // setTextSize with a single argument uses scaled pixels, so 12 means 12sp.
        leftBack.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setTextSize(12);
    }

    //获取上一页传过来的值 情况摘要id
    public void getData(){
        // Expects extras to be present with recordId, fatherTemplateId and a serialized
        // BeanCaseNotes under addcheckProject. Only that bean's templateId is used to query the
        // full template; its name fills the title until the query result replaces it.
        if (getIntent() != null) {
            recordId = getIntent().getExtras().getString("recordId");
            fatherId = getIntent().getExtras().getString("fatherTemplateId");
            beanCaseNotes =  (BeanCaseNotes) getIntent().getExtras().getSerializable("addcheckProject");
            centerText.setText(beanCaseNotes.getName());

            getCheckItem(beanCaseNotes.getTemplateId());
        }
    }

    //图片选择回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to pickPhotoView, which owns the photo picking and
        // updates its own list.
        pickPhotoView.onActivityResult(requestCode, resultCode, data);
    }

    //查询体检资料 templateId
    public void getCheckItem(String templateId){
        // Shows a cancelable loading dialog, which each callback below closes before doing
        // anything else.
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在查询体检资料");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);
        // The response data is a tree: the item itself, its level-one children, and optionally
        // their level-two children under a nested children array.
        httpClient.get("https://app.yoshifu.cn/healthrecord/template/" + templateId, new MyJsonHttpResponseHandler(ActivityCheckOtherAdd.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                // The failure toast appears only when MyKeywords.DEBUG is true.
                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityCheckOtherAdd.this, "查询体检资料失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    // Any result other than success shows the first server message instead. A
                    // missing field makes getString throw JSONException, which is caught below, so
                    // the page is left without rows.
                    if ("success".equals(response.getString("result"))) {
                        JSONObject data = response.getJSONObject("data");
                        // At the top level the code requires templateId, unit, parentId,
                        // maxlength, lowerlimit, name, seq, upperlimit, type, required and
                        // readonly; getString throws if any of them is absent.
                        qureyCheckItem.setTemplateId(data.getString("templateId"));
                        qureyCheckItem.setUnit(data.getString("unit"));
                        qureyCheckItem.setParentId(data.getString("parentId"));
                        qureyCheckItem.setMaxlength(data.getString("maxlength"));

                        qureyCheckItem.setLowerlimit(data.getString("lowerlimit"));
                        qureyCheckItem.setName(data.getString("name"));
                        // The name from the server replaces the one passed in by the caller.
                        centerText.setText(data.getString("name"));

                        qureyCheckItem.setSeq(data.getString("seq"));
                        // Builds one BeanCaseNotes per level-one child. The code reads minlength
                        // only at level two.
                        for(int i = 0;i < data.getJSONArray("children").length();i++) {
                            JSONArray oneArray = data.getJSONArray("children");
                            BeanCaseNotes oneB = new BeanCaseNotes();
                            oneB.setTemplateId(oneArray.getJSONObject(i).getString("templateId"));
                            oneB.setUnit(oneArray.getJSONObject(i).getString("unit"));
                            oneB.setParentId(oneArray.getJSONObject(i).getString("parentId"));
                            oneB.setMaxlength(oneArray.getJSONObject(i).getString("maxlength"));

                            oneB.setLowerlimit(oneArray.getJSONObject(i).getString("lowerlimit"));
                            oneB.setName(oneArray.getJSONObject(i).getString("name"));
                            oneB.setSeq(oneArray.getJSONObject(i).getString("seq"));
                            // The children key is optional for level-one items. When it is
                            // present, each level-two child must also carry minlength, upperlimit,
                            // type, required and readonly.
                            if(oneArray.getJSONObject(i).has("children")){
                                JSONArray twoArray = oneArray.getJSONObject(i).getJSONArray("children");
                                for(int j = 0;j < oneArray.getJSONObject(i).getJSONArray("children").length();j++){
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

                            oneB.setChildren(twoChildren);
                            oneB.setUpperlimit(oneArray.getJSONObject(i).getString("upperlimit"));
                            oneB.setType(oneArray.getJSONObject(i).getString("type"));
                            oneB.setRequired(oneArray.getJSONObject(i).getString("required"));
                            oneB.setReadonly(oneArray.getJSONObject(i).getString("readonly"));

                            oneChildren.add(oneB);
                        }

                        // The level-one list is attached before showView runs, because showView
                        // walks data.getChildren() to build the rows.
                        qureyCheckItem.setChildren(oneChildren);
                        qureyCheckItem.setUpperlimit(data.getString("upperlimit"));
                        qureyCheckItem.setType(data.getString("type"));
                        qureyCheckItem.setRequired(data.getString("required"));
                        qureyCheckItem.setReadonly(data.getString("readonly"));

                        showView(qureyCheckItem);
                    } else {
                        // The code expects messages to hold at least one entry. An empty array
                        // makes get(0) throw JSONException, which falls into the catch below.
                        Toast.makeText(ActivityCheckOtherAdd.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityCheckOtherAdd.this, "查询体检资料异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityCheckOtherAdd.this, "查询体检资料异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //显示内容布局
    public void showView(final BeanCaseNotes data){
        // view carries the row built in this iteration to the addView call at the bottom of the
        // loop.
        View view = null;
        // The child's type chooses the row: 0 is a text input, 2 is the photo area, and 6 is a
        // group of level-two fields that show a reference range and a unit.
        for(int i = 0;i < data.getChildren().size();i++) {
            // tempNum is a final copy of i, so the dialog listener below reads this row's template
            // when it is tapped later.
            final int tempNum = i;
            if("0".equals(data.getChildren().get(i).getType())){
                //输入框/不用上传图片
                if(Integer.parseInt(data.getChildren().get(i).getMaxlength()) > 0){
                    view = LayoutInflater.from(this).inflate(R.layout.item_right_textview, null);
                    TextView title1 = (TextView) view.findViewById(R.id.right_tv_title);
                    title1.setText(data.getChildren().get(i).getName());
                    TextView requrie1 = (TextView) view.findViewById(R.id.right_tv_require);
                    if("1".equals(data.getChildren().get(i).getRequired())){
                        requrie1.setVisibility(View.VISIBLE);
                    }else{
                        requrie1.setVisibility(View.GONE);
                    }
                    // value is the TextView that shows the confirmed text. It is also the object
                    // stored in editValue, so the save path reads it.
                    final TextView value = (TextView) view.findViewById(R.id.input_right_textview_title);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = new Dialog(ActivityCheckOtherAdd.this);
                            Window window = dialog.getWindow();
                            LayoutInflater layoutInflater = (LayoutInflater) ActivityCheckOtherAdd.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View viewDialog = layoutInflater.inflate(R.layout.dialog_zhusu_modify_h, null);
                            TextView title = (TextView) viewDialog.findViewById(R.id.title);
                            title.setText(data.getChildren().get(tempNum).getName());
                            final EditText content = (EditText) viewDialog.findViewById(R.id.et_layout);
                            // When the dialog is reopened, it is preloaded with the text confirmed
                            // last time.
                            if (!TextUtils.isEmpty(value.getText().toString())) {
                                content.setText(value.getText().toString());
                            }
                            // LengthFilter cuts input beyond maxlength characters. With a limit of
                            // 50, pasting 60 characters keeps the first 50.
                            content.setFilters(new InputFilter[]{
                                    new InputFilter.LengthFilter(Integer.parseInt(data.getChildren().get(tempNum).getMaxlength()))
                            });
                            Button confirm = (Button) (viewDialog.findViewById(R.id.dialog_ok));
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When Matching.isChunNum returns true for the text, the toast
                                    // is shown and the dialog stays open so the entry can be
                                    // corrected. Otherwise the text is copied to the row and the
                                    // dialog closes.
                                    if (Matching.isChunNum(content.getText().toString())) {
                                        Toast.makeText(ActivityCheckOtherAdd.this, "可填写0-1000个字符且不能为纯数字", Toast.LENGTH_SHORT).show();

                                    } else {
                                        value.setText(content.getText().toString());
                                        dialog.dismiss();
                                    }
                                }
                            });
                            Button cancel = (Button) (viewDialog.findViewById(R.id.dialog_cancel));
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // requestWindowFeature has to come before setContentView, or Android
                            // throws. Here it removes the default title bar.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(viewDialog);
                            // An empty BitmapDrawable replaces the default dialog frame, so only
                            // the inflated layout's own background shows.
                            window.setBackgroundDrawable(new BitmapDrawable());
                            WindowManager.LayoutParams wlp = window.getAttributes();
                            wlp.gravity = Gravity.CENTER;
                            // The width is 95% of the display width, truncated to an int; a
                            // display 1080 pixels wide gives 1026.
                            wlp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.95);
                            window.setAttributes(wlp);
                            dialog.show();

                        }
                    });

                    // Registered so that onClick can check required rows and addCheckItem can send
                    // value.getText().
                    Map<String,Object> map = new HashMap<>();
                    map.put("templateId",data.getChildren().get(i).getTemplateId());
                    map.put("name",data.getChildren().get(i).getName());
                    map.put("require",data.getChildren().get(i).getRequired());
                    map.put("value",value);
                    editValue.add(map);

                }else{
                    // The inline EditText row, used when maxlength is 0 or less; its EditText goes
                    // into editValue.
                    view = LayoutInflater.from(this).inflate(R.layout.item_case_layout, null);

                    TextView title = (TextView) view.findViewById(R.id.tv_title);
                    title.setText(data.getChildren().get(i).getName());
                    TextView requrie = (TextView) view.findViewById(R.id.tv_require);
                    if("1".equals(data.getChildren().get(i).getRequired())){
                        requrie.setVisibility(View.VISIBLE);
                    }else{
                        requrie.setVisibility(View.GONE);
                    }
                    final EditText value = (EditText) view.findViewById(R.id.input_permission_title);


                    Map<String,Object> map = new HashMap<>();
                    map.put("templateId",data.getChildren().get(i).getTemplateId());
                    map.put("name",data.getChildren().get(i).getName());
                    map.put("require",data.getChildren().get(i).getRequired());
                    map.put("value",value);
                    editValue.add(map);
                }

            }else if("2".equals(data.getChildren().get(i).getType())){
                //图片
                imageTempleID = data.getChildren().get(i).getTemplateId();
                //上传影像结果图片
                view = LayoutInflater.from(this).inflate(R.layout.item_upload_img, null);
                // This photo row's templateId is kept in imageTempleID so that uploadPhotoRel can
                // find this entry in editValue and overwrite its value with the joined URLs.
                // PickPhotoView draws its thumbnails into add_image and starts from an empty URL
                // list.
                final LinearLayout add_image = (LinearLayout) view.findViewById(R.id.add_image);
                List<String> urls = new ArrayList<String>();
                pickPhotoView = new PickPhotoView(this, this, add_image, urls);

                Map<String,Object> map = new HashMap<>();
                map.put("templateId",data.getChildren().get(i).getTemplateId());
                map.put("require",data.getChildren().get(i).getRequired());
                // imageURL is still unset while the rows are built, so this entry's value is
                // filled only by uploadPhotoRel. Because the entry holds no view, onClick's
                // required check passes over it.
                map.put("value",imageURL);
                editValue.add(map);
            }else if("6".equals(data.getChildren().get(i).getType())){
                //第二级数据
                projectId = data.getChildren().get(i).getTemplateId();
                // projectId records this group so that addCheckItem can attach editValueTwo as the
                // group's children.
                List<BeanCaseNotes> children = data.getChildren().get(i).getChildren();
                final LinearLayout tempLin = new LinearLayout(this);
                tempLin.setOrientation(LinearLayout.VERTICAL);

                // The group's own entry holds an empty String as its value. It therefore passes no
                // required check, and addCheckItem sends it with children but without a value key.
                Map<String,Object> mapP = new HashMap<>();
                mapP.put("templateId",data.getChildren().get(i).getTemplateId());
                mapP.put("name",data.getChildren().get(i).getName());
                mapP.put("require",data.getChildren().get(i).getRequired());
                mapP.put("value","");
                editValue.add(mapP);
                for(int j = 0 ;j < children.size() ;j++){
                    children.get(j).getTemplateId();
                    final TextView item1,item2;
                    final EditText item3;
                    View view1 = LayoutInflater.from(this).inflate(R.layout.item_add_check_item_medical_term,null);
                    // setMargins takes pixels, so each level-two row gets 10 pixels above and
                    // below.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp.setMargins(0,10,0,10);

                    view1.setLayoutParams(lp);
                    TextView title = (TextView) view1.findViewById(R.id.medical_title);
                    item1 = (TextView) view1.findViewById(R.id.medical_item1);
                    item2 = (TextView) view1.findViewById(R.id.medical_item2);
                    item3 = (EditText) view1.findViewById(R.id.medical_item3);

                    title.setText(children.get(j).getName());
                    // The reference range joins the lower and upper limits with a dash, so limits
                    // 3.5 and 5.5 show as 3.5-5.5 after the label. Html.fromHtml decodes markup
                    // and entities in the unit, and joining the result to a String keeps only its
                    // plain text.
                    item1.setText("参考值："+children.get(j).getLowerlimit() + "-" + children.get(j).getUpperlimit());
                    //html兼容文本
                    item2.setText("单位：" + Html.fromHtml(children.get(j).getUnit()));
                    tempLin.addView(view1);
                    item3.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // Level-two inputs go into editValueTwo, not editValue, so onClick's required
                    // check does not cover them. addCheckItem nests them under the group's entry.
                    Map<String,Object> map = new HashMap<>();
                    map.put("templateId",children.get(j).getTemplateId());
                    map.put("name",children.get(j).getName());
                    map.put("require",children.get(j).getRequired());
                    map.put("value",item3);
                    editValueTwo.add(map);
                }

                // The whole group container becomes this iteration's row.
                view = tempLin;
            }
            // Rows are appended in the order of the template's level-one children.
            otherCheckModifyAddContent.addView(view);
        }
    }

    @OnClick({R.id.left_back,R.id.right_text})
    public void onClick(View v){
        // ButterKnife binds this method to both the back icon and the save text.
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.right_text:
                //保存
                for(int i = 0;i < editValue.size();i++){
                    // Inline rows hold an EditText and match the first test. Dialog rows hold a
                    // plain TextView and match the second test, which also accepts any EditText,
                    // since EditText is itself a TextView.
                    if(editValue.get(i).get("value") instanceof EditText){
                        // require is the template's required flag as a String, and only "1" makes
                        // the row mandatory.
                        if("1".equals(editValue.get(i).get("require"))){
                            if(TextUtils.isEmpty(((EditText)editValue.get(i).get("value")).getText())){
                                Toast.makeText(ActivityCheckOtherAdd.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                                // The first empty required row stops the save before any upload
                                // starts.
                                return;
                            }
                        }
                    }else if(editValue.get(i).get("value") instanceof  TextView){
                        if("1".equals(editValue.get(i).get("require"))){
                            if(TextUtils.isEmpty(((TextView)editValue.get(i).get("value")).getText())){
                                Toast.makeText(ActivityCheckOtherAdd.this, "请填写必填项", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                // Saving continues asynchronously from here: photos are uploaded first, then the
                // item is posted.
                addPhoto();
                break;
        }
    }

    /**
     * Finds the lowest index among the first four photos that is marked changed and, if its path
     * is non-empty, uploads it; the upload's success handler then walks the later indices. When
     * none of the first four is marked changed, no upload happens and the item is posted directly.
     * Example: with changes at indexes 1 and 3, index 1 is uploaded, then 3, then addCheckItem
     * runs.
     */
    public void addPhoto() {
        // With no photo row there is no PickPhotoView, and the empty list sends control straight
        // to addCheckItem.
        photos = pickPhotoView != null ? pickPhotoView.getUrls() : new ArrayList<UpdatePhoto>();
        // Reset on every save so a retry does not append to the URLs of an earlier try.
        imageURL = "";
        if (photos.size() > 0 && photos.get(0).isChanged()) {
            if (!TextUtils.isEmpty(photos.get(0).getImgUrl())) {
                uploadPhotoRel(this, "caseImg", photos.get(0).getImgUrl(), 0);
            }
        } else if (photos.size() > 1 && photos.get(1).isChanged()) {
            if (!TextUtils.isEmpty(photos.get(1).getImgUrl())) {
                uploadPhotoRel(this, "caseImg", photos.get(1).getImgUrl(), 1);
            }
        } else if (photos.size() > 2 && photos.get(2).isChanged()) {
            if (!TextUtils.isEmpty(photos.get(2).getImgUrl())) {
                uploadPhotoRel(this, "caseImg", photos.get(2).getImgUrl(), 2);
            }
        } else if (photos.size() > 3 && photos.get(3).isChanged()) {
            if (!TextUtils.isEmpty(photos.get(3).getImgUrl())) {
                uploadPhotoRel(this, "caseImg", photos.get(3).getImgUrl(), 3);
            }
        } else {
            addCheckItem();
        }
    }

    //上传图片
    public void uploadPhotoRel(final Context context, String file,final String imgURL,final int tag) {

        // Uploads one photo as a multipart form field named by file. tag is the photo's index in
        // photos and decides which later indices the success handler checks next. Each call opens
        // its own loading dialog.
        final Dialog loading = Loading.createLoadingDialog(context, true, "正在上传");
        loading.show();
        MyHttpClient client = new MyHttpClient(this);
        client.addHeader("ContentType", "multipart/form-data");
        RequestParams params = new RequestParams();
        // If the path does not exist, the exception is printed and the request is still posted,
        // without the file part.
        try {
            params.put(file, new File(imgURL));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post("https://app.yoshifu.cn/caseImg/uploads", params, new MyJsonHttpResponseHandler(ActivityCheckOtherAdd.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if ("success".equals(response.getString("result"))) {
                        // This dialog closes before the next upload opens its own.
                        loading.cancel();
                        System.out.println("上传图片成功" + response.getJSONArray("data"));
                        JSONArray imageURLJ = response.getJSONArray("data");
                        // Each returned storageURI is appended to imageURL with a comma between
                        // values. For example, a first upload returning u1 and a second returning
                        // u2 give u1,u2. The mapURI values build saveTempPaht the same way.
                        for(int i = 0;i < imageURLJ.length();i++){
                            if(TextUtils.isEmpty(imageURL)){
                                imageURL = imageURLJ.getJSONObject(i).getString("storageURI");
                                saveTempPaht = imageURLJ.getJSONObject(i).getString("mapURI");
                            }else{
                                imageURL += "," + imageURLJ.getJSONObject(i).getString("storageURI");
                                saveTempPaht += "," + imageURLJ.getJSONObject(i).getString("mapURI");
                            }
                        }
                        //图片只有一个模板id  上传多次
                        for(int j = 0;j < editValue.size();j++) {
                            if (editValue.get(j).get("templateId").equals(imageTempleID)) {
                                editValue.get(j).put("value",imageURL);
                            }
                        }
                        //继续上传后面已修改的图片，全部完成后添加体检项目
                        if(tag == 0){
                            if (photos.get(tag + 1).isChanged()) {
                                if (!TextUtils.isEmpty(photos.get(tag + 1).getImgUrl())) {
                                    uploadPhotoRel(ActivityCheckOtherAdd.this, "caseImg", photos.get(tag + 1).getImgUrl(), tag + 1);
                                } else {
                                    if (photos.get(tag + 2).isChanged()) {
                                        if (!TextUtils.isEmpty(photos.get(tag + 2).getImgUrl())) {
                                            uploadPhotoRel(ActivityCheckOtherAdd.this, "caseImg", photos.get(tag + 2).getImgUrl(), tag + 2);
                                        } else {
                                            if (photos.get(tag + 3).isChanged()) {
                                                if (!TextUtils.isEmpty(photos.get(tag + 3).getImgUrl())) {
                                                    uploadPhotoRel(ActivityCheckOtherAdd.this, "caseImg", photos.get(tag + 3).getImgUrl(), tag + 3);
                                                } else {
                                                    addCheckItem();
                                                }
                                            }
                                        }
                                    }

                                }
                            } else {

                                if (photos.get(tag + 2).isChanged()) {
                                    if (!TextUtils.isEmpty(photos.get(tag + 2).getImgUrl())) {
                                        uploadPhotoRel(ActivityCheckOtherAdd.this, "caseImg", photos.get(tag + 2).getImgUrl(), tag + 2);
                                    } else {
                                        if (photos.get(tag + 3).isChanged()) {
                                            if (!TextUtils.isEmpty(photos.get(tag + 3).getImgUrl())) {
                                                uploadPhotoRel(ActivityCheckOtherAdd.this, "caseImg", photos.get(tag + 3).getImgUrl(), tag + 3);
                                            } else {
                                                addCheckItem();
                                            }
                                        }
                                    }


                                } else {
                                    if (photos.get(tag + 3).isChanged()) {
                                        if (!TextUtils.isEmpty(photos.get(tag + 3).getImgUrl())) {
                                            uploadPhotoRel(ActivityCheckOtherAdd.this, "caseImg", photos.get(tag + 3).getImgUrl(), tag + 3);
                                        } else {
                                            addCheckItem();
                                        }
                                    } else {
                                        addCheckItem();
                                    }
                                }
                            }

                        }else if(tag == 1){

                            if(photos.get(tag + 1).isChanged()){
                                if(!TextUtils.isEmpty(photos.get(tag + 1).getImgUrl())){
                                    uploadPhotoRel(ActivityCheckOtherAdd.this, "caseImg", photos.get(tag + 1).getImgUrl(),tag + 1);
                                }else{
                                    if(photos.get(tag + 2).isChanged()){
                                        if(!TextUtils.isEmpty(photos.get(tag + 2).getImgUrl())){
                                            uploadPhotoRel(ActivityCheckOtherAdd.this, "caseImg", photos.get(tag + 2).getImgUrl(),tag + 2);
                                        }else{
                                            addCheckItem();
                                        }

                                    }
                                }

                            }else{
                                if(photos.get(tag + 2).isChanged()){
                                    if(!TextUtils.isEmpty(photos.get(tag + 2).getImgUrl())){
                                        uploadPhotoRel(ActivityCheckOtherAdd.this, "caseImg", photos.get(tag + 2).getImgUrl(),tag + 2);
                                    }else{
                                        addCheckItem();
                                    }
                                }else{
                                    addCheckItem();
                                }

                            }
                        }else if(tag == 2){
                            if(photos.get(tag + 1).isChanged()){
                                if(!TextUtils.isEmpty(photos.get(tag + 1).getImgUrl())){
                                    uploadPhotoRel(ActivityCheckOtherAdd.this, "caseImg", photos.get(tag + 1).getImgUrl(),tag + 1);
                                }else{
                                    addCheckItem();
                                }

                            }else{
                                addCheckItem();
                            }

                        }else{
                            // tag 3 is the last slot checked, so the item is posted now.
                            addCheckItem();
                        }
                    } else {
                        // A non-success result ends the chain: no further uploads happen and the
                        // item is not posted.
                        loading.cancel();
                        Toast.makeText(context, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed success body also stops the chain and shows error_35.
                    loading.cancel();
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityCheckOtherAdd.this, getString(R.string.error_35) + e.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityCheckOtherAdd.this, getString(R.string.error_35), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Both failure forms end the chain the same way: the dialog closes, error_36 is shown,
            // and no retry follows.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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

    //上传所有体检资料 添加一个体检项目 上传图片后执行
    public void addCheckItem(){
        // Builds the request body from editValue and editValueTwo as they stand now, so it must
        // run after every upload has stored its URLs.
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在添加体检子项");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);
        JSONObject js = new JSONObject();
        // The body holds recordId, parentId set to fatherId, and a recordData array with one
        // object for the queried item. That object has the item's templateId, an empty value, and
        // a children array with one object per editValue entry.
        JSONArray recordData = new JSONArray();
        JSONArray children = new JSONArray();
        try {
            js.put("recordId",recordId);
            js.put("parentId",fatherId);
            JSONObject jj = new JSONObject();
            jj.put("templateId",qureyCheckItem.getTemplateId());
            jj.put("value","");
            for(int i = 0;i < editValue.size();i++){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("templateId",editValue.get(i).get("templateId"));

                // The group entry gets a nested children array built from editValueTwo, with each
                // element holding a templateId and its current text.
                if(projectId.equals(editValue.get(i).get("templateId"))){
                    //第二级
                    JSONArray projectArray = new JSONArray();
                    for(int t = 0;t <editValueTwo.size();t++){
                        JSONObject oo = new JSONObject();
                        oo.put("templateId",editValueTwo.get(t).get("templateId"));
                        // Level-two values are read from their EditText at send time.
                        if(editValueTwo.get(t).get("value") instanceof  EditText){
                            oo.put("value",((EditText)editValueTwo.get(t).get("value")).getText().toString());
                        }else if(editValueTwo.get(t).get("value") instanceof  TextView){
                            oo.put("value",((EditText)editValueTwo.get(t).get("value")).getText().toString());
                        }else{
                            oo.put("value",editValueTwo.get(t).get("value"));
                        }
                        projectArray.put(oo);
                    }
                    jsonObject.put("children",projectArray);
                }

                // The image entry's value is the comma-joined URL string; if nothing was uploaded
                // the value is null, and put then leaves no value key. Entries backed by a view
                // send their current text. Entries holding any other value get no value key.
                if(editValue.get(i).get("templateId").equals(imageTempleID)){
                    jsonObject.put("value",editValue.get(i).get("value"));
                }else if(editValue.get(i).get("value") instanceof EditText){
                    jsonObject.put("value", ((EditText)editValue.get(i).get("value")).getText());
                }else if(editValue.get(i).get("value") instanceof TextView){
                    jsonObject.put("value", ((TextView)editValue.get(i).get("value")).getText());
                }

                children.put(jsonObject);
            }
            jj.put("children",children);
            recordData.put(jj);
            js.put("recordData",recordData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is sent as UTF-8 JSON text.
        httpClient.post(this, "https://app.yoshifu.cn/healthrecord/children/add", new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(ActivityCheckOtherAdd.this){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if(MyKeywords.DEBUG){
                    Toast.makeText(ActivityCheckOtherAdd.this,"添加体检子项失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        // The new item's id is needed to fetch the item back in its stored form.
                        returnAddId = response.getJSONObject("data").getString("id");
                        getAddCheckInfo(returnAddId);
                    }else {
                        Toast.makeText(ActivityCheckOtherAdd.this,response.getJSONArray("messages").get(0).toString(),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if(MyKeywords.DEBUG){
                        Toast.makeText(ActivityCheckOtherAdd.this,"添加体检子项异常" + e.getMessage(),Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ActivityCheckOtherAdd.this,"添加体检子项异常",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //获取添加的体检项目的信息 用来传到上一页显示
    public void getAddCheckInfo(final String id){
        // Fetches the stored fields of item id within recordId and returns them to the caller as a
        // CheckValueEntity tree.
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在获取体检项目");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);
        httpClient.get("https://app.yoshifu.cn/healthrecord/children/" + recordId + "/" + id, new MyJsonHttpResponseHandler(ActivityCheckOtherAdd.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if(MyKeywords.DEBUG){
                    Toast.makeText(ActivityCheckOtherAdd.this,"获取体检项目信息失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        List<CheckValueEntity> childrenList = new ArrayList<CheckValueEntity>();
                        // data is an array of the item's level-one fields. unit, parentId,
                        // lowerlimit, upperlimit and value are optional; templateId, minlength,
                        // id, maxlength, name, seq, type, required and readonly must be present.
                        // If one is missing, JSONException shows an error toast and the page stays
                        // open, even though the item is already saved on the server by then.
                        JSONArray array = response.getJSONArray("data");
                        for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                            CheckValueEntity entity = new CheckValueEntity();
                            entity.setTemplateId(array.getJSONObject(i).getString("templateId"));
                            entity.setMinlength(array.getJSONObject(i).getString("minlength"));
                            entity.setId(array.getJSONObject(i).getString("id"));
                            if (array.getJSONObject(i).has("unit"))
                                entity.setUnit(array.getJSONObject(i).getString("unit"));
                            if (array.getJSONObject(i).has("parentId"))
                                entity.setParentId(array.getJSONObject(i).getString("parentId"));
                            entity.setMaxlength(array.getJSONObject(i).getString("maxlength"));

                            if (array.getJSONObject(i).has("lowerlimit"))
                                entity.setLowerlimit(array.getJSONObject(i).getString("lowerlimit"));
                            entity.setName(array.getJSONObject(i).getString("name"));
                            entity.setSeq(array.getJSONObject(i).getString("seq"));

                            // Level-two fields follow the same split between optional and required
                            // keys, and are gathered into childEntity.
                            if (array.getJSONObject(i).has("children")) {
                                JSONArray chilArray = array.getJSONObject(i).getJSONArray("children");
                                for (int t = 0; t < chilArray.length(); t++) {
                                    CheckValueEntity entity2 = new CheckValueEntity();
                                    entity2.setTemplateId(chilArray.getJSONObject(t).getString("templateId"));
                                    entity2.setMinlength(chilArray.getJSONObject(t).getString("minlength"));
                                    entity2.setId(chilArray.getJSONObject(t).getString("id"));
                                    if (chilArray.getJSONObject(t).has("unit"))
                                        entity2.setUnit(chilArray.getJSONObject(t).getString("unit"));
                                    if (chilArray.getJSONObject(t).has("parentId"))
                                        entity2.setParentId(chilArray.getJSONObject(t).getString("parentId"));
                                    entity2.setMaxlength(chilArray.getJSONObject(t).getString("maxlength"));

                                    if (chilArray.getJSONObject(t).has("lowerlimit"))
                                        entity2.setLowerlimit(chilArray.getJSONObject(t).getString("lowerlimit"));
                                    entity2.setName(chilArray.getJSONObject(t).getString("name"));
                                    entity2.setSeq(chilArray.getJSONObject(t).getString("seq"));

                                    if (chilArray.getJSONObject(t).has("upperlimit"))
                                        entity2.setUpperlimit(chilArray.getJSONObject(t).getString("upperlimit"));
                                    entity2.setType(chilArray.getJSONObject(t).getString("type"));
                                    entity2.setRequired(chilArray.getJSONObject(t).getString("required"));

                                    entity2.setReadonly(chilArray.getJSONObject(t).getString("readonly"));
                                    if (chilArray.getJSONObject(t).has("value"))
                                        entity2.setValue(chilArray.getJSONObject(t).getString("value"));

                                    childEntity.add(entity2);
                                }
                                entity.setChildren(childEntity);
                            }

                            if (array.getJSONObject(i).has("upperlimit"))
                                entity.setUpperlimit(array.getJSONObject(i).getString("upperlimit"));
                            entity.setType(array.getJSONObject(i).getString("type"));
                            entity.setRequired(array.getJSONObject(i).getString("required"));

                            entity.setReadonly(array.getJSONObject(i).getString("readonly"));

                            if (array.getJSONObject(i).has("value"))
                                entity.setValue(array.getJSONObject(i).getString("value"));
                            childrenList.add(entity);
                        }
                        // addBean wraps the list with the queried template's id, name and type
                        // plus the new server id, so the caller can show the new item without
                        // reloading.
                        CheckValueEntity addBean = new CheckValueEntity();
                        addBean.setTemplateId(qureyCheckItem.getTemplateId());
                        addBean.setId(id);
                        addBean.setName(qureyCheckItem.getName());
                        addBean.setChildren(childrenList);
                        addBean.setType(qureyCheckItem.getType());
                        Intent intent = new Intent(ActivityCheckOtherAdd.this,RecordModify.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("addBean",addBean);
                        intent.putExtras(bundle);
                        // Result code 6 tells the caller that this page added an item; the caller
                        // reads addBean from the intent's extras.
                        setResult(6,intent);
                        finish();
                    } else {
                        Toast.makeText(ActivityCheckOtherAdd.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityCheckOtherAdd.this, "获取体检项目异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityCheckOtherAdd.this, "获取体检项目异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
