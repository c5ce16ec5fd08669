/*
 * Shows one record, passed in through the launching Intent, as a list of rows and lets the user
 * change them when the edit flag allows. onCreate sets the layout, binds the views with
 * ButterKnife, sets up the title bar and then reads the extras. showView walks the record's
 * children and appends a row to addContent for each child whose type it handles. Text rows open a
 * centred dialog whose confirmed text is written back into the row. mEditFlag decides whether the
 * dialog and the inline inputs accept typing.
 */
package cc.fenlerix.ydt.archives;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputFilter;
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
import cc.fenlerix.ydt.archives.entity.CaseValueBean;
import cc.fenlerix.ydt.archives.entity.ReturnRecordData;
import cc.fenlerix.ydt.classes.PickPhotoView;
import cc.fenlerix.ydt.common.Matching;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/*** 档案---查看、修改、添加问诊记录*/
public class RecordModifyAdd extends AppCompatActivity {
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.add_content)
    LinearLayout addContent;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.right_img)
    ImageView rightImg;

    /**
     * Reassigned for every type "2" child, so it refers to the picker of the last such row.
     */
    PickPhotoView pickPhotoView; //添加
    ReturnRecordData returnBean;
    /**
     * Set from the extras in initData before showView is called there, so it is already filled
     * when rows and their listeners read it.
     */
    Boolean mEditFlag;//是否可编辑  true可编辑
    String mFrom;//来源
    @OnClick({R.id.left_back, R.id.right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.right_text:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before ButterKnife.bind, which looks the bound ids up in this
        // content view. Both must come before initTiele and initData, which use the bound fields.
        setContentView(R.layout.activity_record_modify_add);
        ButterKnife.bind(this);

        initTiele();
        initData();
    }

    public void initTiele() {
        leftBack.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setTextSize(12);
    }

    public void initData() {

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // A missing "valueBean" extra leaves returnBean null; the title then stays unset and
            // no rows are built. getBoolean returns false when "editFlag" is absent, so the screen
            // then opens read-only with the save text hidden.
            returnBean = (ReturnRecordData) bundle.getSerializable("valueBean");
            if (returnBean != null) {
                centerText.setText(returnBean.getName()); // title
            }
            mEditFlag = bundle.getBoolean("editFlag");
            if (mEditFlag) {
                rightText.setVisibility(View.VISIBLE);
            } else {
                rightText.setVisibility(View.GONE);
            }
            mFrom = bundle.getString("from");
            if (returnBean != null) {
                showView(returnBean);
            }
        }
    }

    public void showView(final ReturnRecordData returnData) {

        // The child's type string picks the row that is built: "0" gives a tappable text row with
        // a required marker, "2" a photo picker, and "62" a row with title, unit and an inline
        // EditText. Any other type adds nothing, and rows are appended in child order.
        for (int i = 0; i < returnData.getChildren().size(); i++) {
            // A final copy of i, so the click listener, which runs later, reads the child at this
            // row's index.
            final int tempNum = i;
            if ("0".equals(returnData.getChildren().get(i).getType())) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_edittext_max, null);
                final TextView title = (TextView)view.findViewById(R.id.tv_title1);
                TextView require = (TextView)view.findViewById(R.id.tv_require1);
                final TextView value = (TextView) view.findViewById(R.id.input_permission_title1);
                value.setText(returnData.getChildren().get(i).getValue());
                title.setText(returnData.getChildren().get(i).getName());
                // The marker shows only when getRequired() is exactly "1"; any other value,
                // including null, hides it.
                if ("1".equals(returnData.getChildren().get(i).getRequired())) {
                    require.setVisibility(View.VISIBLE);
                } else {
                    require.setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(RecordModifyAdd.this);
                        Window dialogWindow = dialog.getWindow();
                        LayoutInflater inflater = (LayoutInflater) RecordModifyAdd.this.getSystemService(RecordModifyAdd.this.LAYOUT_INFLATER_SERVICE);
                        View viewDialog = inflater.inflate(R.layout.dialog_zhusu_modify_h, null);
                        TextView titleInDialog = (TextView) viewDialog.findViewById(R.id.title);
                        titleInDialog.setText(returnData.getChildren().get(tempNum).getName());
                        final EditText content = (EditText) viewDialog.findViewById(R.id.et_layout);
                        // Prefills the dialog with what the row currently shows and falls back to
                        // the child's stored value when the row is empty, so text confirmed
                        // earlier reappears when the dialog is reopened.
                        if(!TextUtils.isEmpty(value.getText().toString())) {
                            content.setText(value.getText().toString());
                        } else {
                            content.setText(returnData.getChildren().get(tempNum).getValue());
                        }

                        if (mEditFlag) {
                            content.setEnabled(true);
                        } else {
                            content.setEnabled(false);
                        }
                        // The child's maxlength string caps both typed and pasted input; for
                        // example, "200" lets at most 200 characters into the box.
                        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(returnData.getChildren().get(tempNum).getMaxlength()))});
                        Button okBtn = (Button) viewDialog.findViewById(R.id.dialog_ok);
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If Matching.isChunNum is true for the text, a toast is shown and
                                // the dialog stays open. Otherwise only the row's TextView takes
                                // the new text, and the child object keeps its original value.
                                if (Matching.isChunNum(content.getText().toString())) {
                                    Toast.makeText(RecordModifyAdd.this, "可填写0-1000个字符且不能为纯数字", Toast.LENGTH_SHORT).show();
                                } else {
                                    value.setText(content.getText().toString());
                                    dialog.dismiss();
                                }
                            }
                        });
                        Button cancelBtn = (Button) viewDialog.findViewById(R.id.dialog_cancel);
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // requestWindowFeature must come before setContentView, or Android rejects
                        // it. The empty BitmapDrawable then replaces the default dialog
                        // background.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(viewDialog);
                        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
                        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
                        wlp.gravity = Gravity.CENTER;
                        // The width is 95% of the display width, truncated; for example, a
                        // 1080-pixel display gives 1026.
                        wlp.width = (int) (RecordModifyAdd.this.getWindowManager().getDefaultDisplay().getWidth() * 0.95);
                        dialogWindow.setAttributes(wlp);
                        dialog.show();
                    }
                });
                addContent.addView(view);
            } else if ("2".equals(returnData.getChildren().get(i).getType())) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_upload_img, null);
                LinearLayout add_image = (LinearLayout) view.findViewById(R.id.add_image);
                List<String> urls = new ArrayList<>();
                // Each picker starts from an empty URL list rather than from any value held by the
                // child.
                pickPhotoView = new PickPhotoView(this, this, add_image, urls);
                addContent.addView(view);

            } else if ("62".equals(returnData.getChildren().get(i).getType())) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_add_check_item_medical_term, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 10, 0, 10);
                view.setLayoutParams(lp);

                TextView title = (TextView) view.findViewById(R.id.medical_title);
                TextView item1 = (TextView) view.findViewById(R.id.medical_item1);
                TextView item2 = (TextView) view.findViewById(R.id.medical_item2);
                EditText item3 = (EditText) view.findViewById(R.id.medical_item3);
                title.setText(returnData.getChildren().get(i).getName());
                if (!TextUtils.isEmpty(returnData.getChildren().get(i).getUnit())) {
                    // Concatenation turns the Spanned from Html.fromHtml into plain text, so
                    // styling is lost: a unit of "mm<sup>2</sup>" shows as "单位：mm2". An empty unit
                    // leaves item2 as the layout defines it.
                    item2.setText("单位：" + Html.fromHtml(returnData.getChildren().get(i).getUnit()));
                }
                if (mEditFlag) {
                    item3.setEnabled(true);
                } else {
                    item3.setEnabled(false);
                }
                item3.setText(returnData.getChildren().get(i).getValue());
                addContent.addView(view);
            }
        }
    }
}
