/*
 * Shows an editable form for one check record passed in by the launching intent, then returns the
 * edited values to the caller as a JSON array. addUi walks the record's children once, inflating a
 * row for each text field (type "0"), a photo picker for the image field (type "2") and a row for
 * each nested item of a type "6" group, and registers every editable value in the shared values
 * list. Saving runs checkPhone, which walks photo slots 0 to 3 in order, uploads changed ones one
 * at a time by chaining through the upload callback, and collects their names into imageURL. The
 * last step of that chain calls saveTempleData, which serializes values and finishes with a
 * result.
 */
package cc.fenlerix.ydt.archives;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cc.fenlerix.ydt.common.Matching;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.UpdatePhoto;

import com.loopj.android.http.RequestParams;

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

public class ActivityCheckOtherModify extends AppCompatActivity {

    /**
     * These header and content views are injected by ButterKnife.bind in onCreate, so they are
     * null before that call.
     */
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
    @Bind(R.id.other_check_modify_content)
    LinearLayout otherCheckModifyContent;


    /**
     * Photo picker for the type "2" field; it is created in addUi and receives picker results
     * through onActivityResult.
     */
    PickPhotoView pickPhotoView;
    /**
     * checkPhone and the upload callback read these photo slots by index 0 to 3. The list starts
     * empty and is replaced by the picker's list once a type "2" child is built; if that never
     * happens, saving skips images entirely.
     */
    List<UpdatePhoto> photos = new ArrayList<>();
    /**
     * During a save, imageURL collects the comma-joined file names or storage URIs of the photos.
     * imageTempleID is the id of the type "2" child whose values entry receives that string; if
     * there are several type "2" children, the last one's id wins.
     */
    String imageURL, imageTempleID;//图片要保存的temple模板
    /**
     * Record received from the intent; its children drive the form and its id is returned with the
     * result.
     */
    CheckValueEntity checkValueEntity;
    /**
     * JSON array of {id, value} objects, rebuilt on each save and sent back as the returnValue
     * extra.
     */
    JSONArray children;
    String saveTempPaht;

    //存储修改数据
    List<Map<String, Object>> values = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_other_modify);
        ButterKnife.bind(this);
        // The views must be bound before initTitle and getData touch them, so this order cannot
        // change.
        initTitle();
        getData();
    }

    /**
     * Shows the back icon and turns the right-hand text into the save button; both reach onClick
     * through the binder.
     */
    public void initTitle() {
        leftBack.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setTextSize(12);
    }

    public void getData() {
        if (getIntent() != null) {
            // The record arrives as a Serializable extra under the key modifyCheckBean, and its
            // name becomes the screen title.
            checkValueEntity = (CheckValueEntity) getIntent().getExtras().getSerializable("modifyCheckBean");
            centerText.setText(checkValueEntity.getName());
            //向界面添加数据
            if (checkValueEntity != null) {
                // addUi runs once per activity, so values gets one entry per editable field, in
                // form order.
                addUi(checkValueEntity);
            }
        }
    }

    /**
     * Each child is dispatched on its type string; a type other than "0", "2" or "6" gets no row
     * and no values entry. Every entry added to values holds an id, a require flag and a value.
     * For text and item fields that value is the EditText, read at save time; for the image field
     * it is a String.
     */
    public void addUi(final CheckValueEntity checkValueEntity) {
        for (int i = 0; i < checkValueEntity.getChildren().size(); i++) {
            // This copy of the loop index is final so the dialog listener below can still use it
            // after the loop has moved on.
            final int tempNum = i;
            View view = null;

            //循环的是第一组，第一组还有孩子，分三种情况讨论，一种是0普通file，一种是2，一种是6有嵌套
            if ("0".equals(checkValueEntity.getChildren().get(i).getType())) {
                // Each row is inflated without a parent and appended to otherCheckModifyContent at
                // the end of its branch, so rows appear in child order.
                view = LayoutInflater.from(ActivityCheckOtherModify.this).inflate(R.layout.item_case_layout, null);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                title.setText(checkValueEntity.getChildren().get(i).getName());

                TextView requrie = (TextView) view.findViewById(R.id.tv_require);
                // The required marker shows only when required is exactly "1"; null or any other
                // text hides it.
                if ("1".equals(checkValueEntity.getChildren().get(i).getRequired())) {
                    requrie.setVisibility(View.VISIBLE);
                } else {
                    requrie.setVisibility(View.GONE);
                }
                final EditText value = (EditText) view.findViewById(R.id.input_permission_title);
                value.setText(checkValueEntity.getChildren().get(i).getValue());

                // maxlength must be numeric text, because parseInt throws on anything else. With a
                // value of 0 or less the row gets no click handler and no dialog.
                if (Integer.parseInt(checkValueEntity.getChildren().get(i).getMaxlength()) > 0) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each click builds a new dialog, prefilled with the row's current
                            // text. Its editor is capped at maxlength characters, so maxlength
                            // "200" allows at most 200 characters to be typed or pasted.
                            final Dialog dialog = new android.app.Dialog(ActivityCheckOtherModify.this);
                            Window window = dialog.getWindow();
                            View view = LayoutInflater.from(ActivityCheckOtherModify.this).inflate(R.layout.dialog_zhusu_modify_h, null);
                            TextView title = (TextView) view.findViewById(R.id.title);
                            title.setText(checkValueEntity.getChildren().get(tempNum).getName());
                            final EditText content = (EditText) view.findViewById(R.id.et_layout);
                            // An empty row leaves the dialog editor at its layout default instead
                            // of copying "".
                            if (!TextUtils.isEmpty(value.getText().toString())) {
                                content.setText(value.getText().toString());
                            }
                            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter
                                    (Integer.parseInt(checkValueEntity.getChildren().get(tempNum).getMaxlength()))});
                            Button confirm = (Button) view.findViewById(R.id.dialog_ok);
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When Matching.isChunNum accepts the text, confirm only shows
                                    // a toast and keeps the dialog open. Otherwise the text is
                                    // copied into the row's EditText, which is what saveTempleData
                                    // reads.
                                    if (Matching.isChunNum(content.getText().toString())) {
                                        Toast.makeText(ActivityCheckOtherModify.this, "可填写0-1000个字符且不能为纯数字", Toast.LENGTH_SHORT).show();
                                    } else {
                                        value.setText(content.getText().toString());
                                        dialog.dismiss();
                                    }
                                }
                            });
                            Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // requestWindowFeature must run before setContentView, or Android
                            // throws when the feature is requested after content is set.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(view);
                            // An image-less BitmapDrawable replaces the default window background,
                            // so only the inflated layout shows.
                            window.setBackgroundDrawable(new BitmapDrawable());
                            WindowManager.LayoutParams wlp = window.getAttributes();
                            wlp.gravity = Gravity.CENTER;
                            // The dialog width is 95% of the display width, truncated to an int: a
                            // 1080-pixel-wide display gives 1026.
                            wlp.width = (int) (ActivityCheckOtherModify.this.getWindowManager().getDefaultDisplay().getWidth() * 0.95);
                            window.setAttributes(wlp);
                            dialog.show();
                        }
                    });

                }
                //添加到集合里
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", checkValueEntity.getChildren().get(i).getId());
                map.put("name", checkValueEntity.getChildren().get(i).getName());
                map.put("require", checkValueEntity.getChildren().get(i).getRequired());
                // The EditText itself is stored, not its text, so later edits, including those
                // made through the dialog, are picked up at save.
                map.put("value", value);
                values.add(map);
                otherCheckModifyContent.addView(view);
            } else if ("2".equals(checkValueEntity.getChildren().get(i).getType())) {
                // Remembers which values entry must receive the image list when saving.
                imageTempleID = checkValueEntity.getChildren().get(i).getId();
                view = LayoutInflater.from(ActivityCheckOtherModify.this).inflate(R.layout.item_upload_img, null);
                LinearLayout add_image = (LinearLayout) view.findViewById(R.id.add_image);
                List<String> urls = new ArrayList<String>();
                // Existing images come as one comma-separated string: "a.jpg,b.jpg" becomes two
                // picker entries, and an empty or null value gives an empty list.
                if (!TextUtils.isEmpty(checkValueEntity.getChildren().get(i).getValue())) {
                    int length = checkValueEntity.getChildren().get(i).getValue().split(",").length;
                    String[] netUrl = checkValueEntity.getChildren().get(i).getValue().split(",");
                    for (int f = 0; f < length; f++) {
                        urls.add(netUrl[f]);
                    }
                }
                pickPhotoView = new PickPhotoView(ActivityCheckOtherModify.this, ActivityCheckOtherModify.this, add_image, urls);
                // From here photos is the list the picker returns, and checkPhone walks it by
                // index.
                photos = pickPhotoView.getUrls();
                //添加到集合里
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", checkValueEntity.getChildren().get(i).getId());
                map.put("require", checkValueEntity.getChildren().get(i).getRequired());
                // imageURL is normally still null here. When photos exist, checkPhone or the
                // upload callback overwrites this entry with the built string before saving.
                map.put("value", imageURL);
                values.add(map);

                otherCheckModifyContent.addView(view);
            } else if ("6".equals(checkValueEntity.getChildren().get(i).getType())) {
                // A type "6" child is a group: only its own children get rows and values entries,
                // and the group itself adds nothing.
                for (int t = 0; t < checkValueEntity.getChildren().get(i).getChildren().size(); t++) {
                    final int tempP = t;
                    view = LayoutInflater.from(ActivityCheckOtherModify.this).inflate(R.layout.item_add_check_item_medical_term, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // setMargins takes pixels, so consecutive item rows are separated by 10 pixels
                    // above and below.
                    lp.setMargins(0, 10, 0, 10);
                    view.setLayoutParams(lp);
                    TextView the_medical = (TextView) view.findViewById(R.id.medical_title);
                    TextView can_cankao = (TextView) view.findViewById(R.id.medical_item1);
                    TextView can_unit = (TextView) view.findViewById(R.id.medical_item2);
                    final EditText can_edt = (EditText) view.findViewById(R.id.medical_item3);

                    the_medical.setText(checkValueEntity.getChildren().get(i).getChildren().get(tempP).getName());
                    // The reference range appears only when both limits are non-null; lower 3.5
                    // and upper 5.5 show as 3.5-5.5 after the label.
                    if (checkValueEntity.getChildren().get(i).getChildren().get(tempP).getLowerlimit() != null &&
                            checkValueEntity.getChildren().get(i).getChildren().get(tempP).getUpperlimit() != null)
                        can_cankao.setText("参考值：" + checkValueEntity.getChildren().get(i).getChildren().get(tempP).getLowerlimit() + "-" +
                                checkValueEntity.getChildren().get(i).getChildren().get(tempP).getUpperlimit());
                    if (!TextUtils.isEmpty(checkValueEntity.getChildren().get(i).getChildren().get(tempP).getUnit()))
                        can_unit.setText("单位：" + Html.fromHtml(checkValueEntity.getChildren().get(i).getChildren().get(tempP).getUnit()));
                    can_edt.setText(checkValueEntity.getChildren().get(i).getChildren().get(tempP).getValue());

                    //添加到集合里
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", checkValueEntity.getChildren().get(i).getChildren().get(tempP).getId());
                    map.put("name", checkValueEntity.getChildren().get(i).getChildren().get(tempP).getName());
                    map.put("require", checkValueEntity.getChildren().get(i).getChildren().get(tempP).getRequired());
                    // As with text fields, the live EditText is stored and read when saving.
                    map.put("value", can_edt);
                    values.add(map);

                    otherCheckModifyContent.addView(view);

                }
            }
        }
    }

    /**
     * Both header taps arrive here through the binder. left_back closes without setting a result;
     * right_text starts the save.
     */
    @OnClick({R.id.left_back, R.id.right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back://返回
                finish();
                break;
            case R.id.right_text://保存
                checkPhone();
                break;
            default:
                break;
        }
    }


    /**
     * Rebuilds imageURL from "" and walks photo slots 0 to 3 in order. A changed slot with a
     * non-empty path is uploaded, and the walk stops here, resuming in the upload callback at the
     * next slot. An unchanged slot contributes the part of its URL after the last slash, and a
     * changed slot with an empty path contributes nothing.
     */
    public void checkPhone() {
        //保存图片路径
        imageURL = "";
        // With no photo slots the image entry in values stays as addUi left it, and the form is
        // saved at once.
        if (photos.size() == 0) {
            saveTempleData();
        } else {
            // Once photos is non-empty, the walk reads entries up to index 3 as it advances.
            if (photos.get(0).isChanged() && !"".equals(photos.get(0).getImgUrl())) {
                uploadPhoto(this, "caseImg", photos.get(0).getImgUrl(), 0);
            } else {
                if (!photos.get(0).isChanged()) {
                    // Only the file name is kept: "dir/sub/a.jpg" gives "a.jpg", and a URL with no
                    // slash is kept whole because lastIndexOf returns -1 and substring(0) is the
                    // full string.
                    int lastSlash = photos.get(0).getImgUrl().lastIndexOf("/");
                    String fileName = photos.get(0).getImgUrl().substring(lastSlash + 1);
                    if (imageURL.length() <= 0) {
                        imageURL = fileName;
                    } else {
                        imageURL = imageURL + "," + fileName;
                    }
                }
                //第二张图片就改变了，那么就上传第二张便利
                if (photos.get(1).isChanged() && !"".equals(photos.get(1).getImgUrl())) {
                    uploadPhoto(this, "caseImg", photos.get(1).getImgUrl(), 1);
                } else {
                    if (!photos.get(1).isChanged()) {
                        int lastSlash = photos.get(1).getImgUrl().lastIndexOf("/");
                        String fileName = photos.get(1).getImgUrl().substring(lastSlash + 1);
                        if (imageURL.length() <= 0) {
                            imageURL = fileName;
                        } else {
                            imageURL = imageURL + "," + fileName;
                        }
                    }
                    if (photos.get(2).isChanged() && !"".equals(photos.get(2).getImgUrl())) {
                        uploadPhoto(this, "caseImg", photos.get(2).getImgUrl(), 2);
                    } else {
                        if (!photos.get(2).isChanged()) {
                            int lastSlash = photos.get(2).getImgUrl().lastIndexOf("/");
                            String fileName = photos.get(2).getImgUrl().substring(lastSlash + 1);
                            if (imageURL.length() <= 0) {
                                imageURL = fileName;
                            } else {
                                imageURL = imageURL + "," + fileName;
                            }
                        }
                        if (photos.get(3).isChanged() && !"".equals(photos.get(3).getImgUrl())) {
                            uploadPhoto(this, "caseImg", photos.get(3).getImgUrl(), 3);
                        } else {
                            if (!photos.get(3).isChanged()) {
                                int lastSlash = photos.get(3).getImgUrl().lastIndexOf("/");
                                String fileName = photos.get(3).getImgUrl().substring(lastSlash + 1);
                                if (imageURL.length() <= 0) {
                                    imageURL = fileName;
                                } else {
                                    imageURL = imageURL + "," + fileName;
                                }
                            }
                            //上传完成之后，保存图片的路径到对象中,
                            for (int j = 0; j < values.size(); j++) {
                                // The finished list goes into every values entry whose id equals
                                // imageTempleID; text and item entries keep their EditText.
                                if (values.get(j).get("id").equals(imageTempleID)) {
                                    values.get(j).put("value", imageURL);
                                }
                            }
                            // Reached only when no slot needed an upload, so every name was
                            // gathered here.
                            saveTempleData();
                        }

                    }
                }

            }
        }
    }

    /**
     * Uploads one local file as multipart form data under key. On a "success" result it appends
     * each storageURI in the response's data array to imageURL. tag is the slot just uploaded, and
     * the callback resumes the walk at slot tag+1 with the same rules as checkPhone. Uploads
     * therefore run one after another, and saveTempleData runs once, after the last step.
     */
    public void uploadPhoto(final Context context, String key, String path, final int tag) {

        MyHttpClient myHttpClient = new MyHttpClient(this);
        myHttpClient.addHeader("ContentType", "multipart/form-data");
        RequestParams params = new RequestParams();
        try {
            // A missing file is only logged, and the post below is still sent.
            params.put(key, new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        myHttpClient.post("https://app.clinic-records.example/caseImg/uploads", params, new MyJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Any result other than "success" shows the first server message and ends the
                    // chain: nothing more is uploaded and no result is returned.
                    if ("success".equals(response.getString("result"))) {
                        System.out.println("上传图片成功" + response.getJSONArray("data"));
                        JSONArray imageURLJ = response.getJSONArray("data");
                        for (int i = 0; i < imageURLJ.length(); i++) {
                            if (TextUtils.isEmpty(imageURL)) {
                                // With imageURL "a.jpg" and one data object whose storageURI is
                                // "u1", imageURL becomes "a.jpg,u1".
                                imageURL = imageURLJ.getJSONObject(i).getString("storageURI");
                            } else {
                                imageURL = imageURL + "," + imageURLJ.getJSONObject(i).getString("storageURI");
                            }
                        }
                        //上传完成之后，保存图片的路径到对象中,
                        for (int j = 0; j < values.size(); j++) {
                            // values is updated after every upload, so the image entry holds the
                            // string built so far even before the walk ends.
                            if (values.get(j).get("id").equals(imageTempleID)) {
                                values.get(j).put("value", imageURL);
                            }
                        }
                        // tag picks where to resume: after slot 0 the walk continues at 1, after 1
                        // at 2, after 2 at 3, and after 3 it saves straight away.
                        if (tag == 0) {
                            //第二张图片就改变了，那么就上传第二张便利
                            if (photos.get(1).isChanged() && !"".equals(photos.get(1).getImgUrl())) {
                                uploadPhoto(ActivityCheckOtherModify.this, "caseImg", photos.get(1).getImgUrl(), 1);
                            } else {
                                if (!photos.get(1).isChanged()) {
                                    int lastSlash = photos.get(1).getImgUrl().lastIndexOf("/");
                                    String fileName = photos.get(1).getImgUrl().substring(lastSlash + 1);
                                    if (imageURL.length() <= 0) {
                                        imageURL = fileName;
                                    } else {
                                        imageURL = imageURL + "," + fileName;
                                    }
                                }
                                if (photos.get(2).isChanged() && !"".equals(photos.get(2).getImgUrl())) {
                                    uploadPhoto(ActivityCheckOtherModify.this, "caseImg", photos.get(2).getImgUrl(), 2);
                                } else {
                                    if (!photos.get(2).isChanged()) {
                                        int lastSlash = photos.get(2).getImgUrl().lastIndexOf("/");
                                        String fileName = photos.get(2).getImgUrl().substring(lastSlash + 1);
                                        if (imageURL.length() <= 0) {
                                            imageURL = fileName;
                                        } else {
                                            imageURL = imageURL + "," + fileName;
                                        }
                                    }
                                    if (photos.get(3).isChanged() && !"".equals(photos.get(3).getImgUrl())) {
                                        uploadPhoto(ActivityCheckOtherModify.this, "caseImg", photos.get(3).getImgUrl(), 3);
                                    } else {
                                        if (!photos.get(3).isChanged()) {
                                            int lastSlash = photos.get(3).getImgUrl().lastIndexOf("/");
                                            String fileName = photos.get(3).getImgUrl().substring(lastSlash + 1);
                                            if (imageURL.length() <= 0) {
                                                imageURL = fileName;
                                            } else {
                                                imageURL = imageURL + "," + fileName;
                                            }
                                        }
                                        //上传完成之后，保存图片的路径到对象中,
                                        for (int j = 0; j < values.size(); j++) {
                                            if (values.get(j).get("id").equals(imageTempleID)) {
                                                values.get(j).put("value", imageURL);
                                            }
                                        }
                                        saveTempleData();
                                    }
                                }
                            }
                        } else if (tag == 1) {
                            //第二张图片就改变了，那么就上传第二张便利
                            if (photos.get(2).isChanged() && !"".equals(photos.get(2).getImgUrl())) {
                                uploadPhoto(ActivityCheckOtherModify.this, "caseImg", photos.get(2).getImgUrl(), 2);
                            } else {
                                if (!photos.get(2).isChanged()) {
                                    int lastSlash = photos.get(2).getImgUrl().lastIndexOf("/");
                                    String fileName = photos.get(2).getImgUrl().substring(lastSlash + 1);
                                    if (imageURL.length() <= 0) {
                                        imageURL = fileName;
                                    } else {
                                        imageURL = imageURL + "," + fileName;
                                    }
                                }
                                if (photos.get(3).isChanged() && !"".equals(photos.get(3).getImgUrl())) {
                                    uploadPhoto(ActivityCheckOtherModify.this, "caseImg", photos.get(3).getImgUrl(), 3);
                                } else {
                                    if (!photos.get(3).isChanged()) {
                                        int lastSlash = photos.get(3).getImgUrl().lastIndexOf("/");
                                        String fileName = photos.get(3).getImgUrl().substring(lastSlash + 1);
                                        if (imageURL.length() <= 0) {
                                            imageURL = fileName;
                                        } else {
                                            imageURL = imageURL + "," + fileName;
                                        }
                                    }
                                    //上传完成之后，保存图片的路径到对象中,
                                    for (int j = 0; j < values.size(); j++) {
                                        if (values.get(j).get("id").equals(imageTempleID)) {
                                            values.get(j).put("value", imageURL);
                                        }
                                    }
                                    saveTempleData();
                                }
                            }
                        } else if (tag == 2) {
                            if (photos.get(3).isChanged() && !"".equals(photos.get(3).getImgUrl())) {
                                uploadPhoto(ActivityCheckOtherModify.this, "caseImg", photos.get(3).getImgUrl(), 3);
                            } else {
                                if (!photos.get(3).isChanged()) {
                                    int lastSlash = photos.get(3).getImgUrl().lastIndexOf("/");
                                    String fileName = photos.get(3).getImgUrl().substring(lastSlash + 1);
                                    if (imageURL.length() <= 0) {
                                        imageURL = fileName;
                                    } else {
                                        imageURL = imageURL + "," + fileName;
                                    }
                                }
                                //上传完成之后，保存图片的路径到对象中,
                                for (int j = 0; j < values.size(); j++) {
                                    if (values.get(j).get("id").equals(imageTempleID)) {
                                        values.get(j).put("value", imageURL);
                                    }
                                }
                                saveTempleData();
                            }
                        } else {
                            // tag 3 was the last slot, and values already got the final list just
                            // above.
                            saveTempleData();
                        }
                    } else {
                        Toast.makeText(context, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A response missing result or data is only logged, and the chain stops
                    // without saving.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request also ends the chain without saving; the toast appears only when
                // MyKeywords.DEBUG is set.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG)
                    Toast.makeText(context, getString(R.string.error_36), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns each values entry into {id, value}: a String value is copied, an EditText is read now,
     * and empty text is sent as "". The array goes back as returnValue, next to the record's id,
     * with result code 5, and the activity closes. setResult does not start the RecordModify
     * component named in the intent.
     */
    public void saveTempleData() {
        children = new JSONArray();
        //把填写的值整理到JSON数组中准备返回
        try {
            // An exception thrown here ends the loop early, and the entries built until then are
            // still returned.
            for (int i = 0; i < values.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", values.get(i).get("id").toString());
                if (values.get(i).get("value") instanceof String) {
                    if (!TextUtils.isEmpty(values.get(i).get("value").toString())) {
                        jsonObject.put("value", values.get(i).get("value"));
                    } else {
                        jsonObject.put("value", "");
                    }
                } else {
                    if (!TextUtils.isEmpty(((EditText) values.get(i).get("value")).getText().toString()))
                        jsonObject.put("value", ((EditText) values.get(i).get("value")).getText().toString());
                    else jsonObject.put("value", "");
                }
                children.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(ActivityCheckOtherModify.this, RecordModify.class);
        intent.putExtra("id", checkValueEntity.getId());
        intent.putExtra("returnValue", children.toString());
        setResult(5, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is handed to pickPhotoView.
        pickPhotoView.onActivityResult(requestCode, resultCode, data);
    }

}
