/*
 * Shows a read-only record passed in through the launching intent. onCreate binds the views, sets
 * up the title bar and calls initData, which reads a serialized CaseValueBean and hands it to
 * showView. showView walks the record's children and appends one view per child to addContent,
 * chosen by the child's type: a name/value row, an image list, or a group of medical term rows.
 */
package cc.fenlerix.ydt.archives;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.entity.CaseValueBean;
import cc.fenlerix.ydt.classes.PickPhotoView;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowCheckInfo extends AppCompatActivity {
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.add_content)
    LinearLayout addContent;
    /**
     * Replaced by the bean read from the intent in initData; showView reads its children from this
     * field.
     */
    CaseValueBean data=new CaseValueBean();
    PickPhotoView pickPhotoView;
    /**
     * Holds the URLs split from the most recent image child; each split replaces the array, so its
     * starting size of four matters only before the first split.
     */
    String[] urlstr=new String[4];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_check_info);
        // Binding must follow setContentView so the ids resolve, and must come before initTiele
        // and initData, which use the bound fields.
        ButterKnife.bind(this);
        initTiele();
        initData();
    }
    public void initTiele(){
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCheckInfo.this.finish();
            }
        });
        rightText.setVisibility(View.INVISIBLE);
    }
    public void initData(){
        if(getIntent()!=null){
            data= (CaseValueBean) getIntent().getExtras().getSerializable("valueBean");
            centerText.setText(data.getName());
            if(data!=null){
                showView(data);
            }
        }
    }

    /**
     * Types other than "0", "2" and "6" produce no view. Views are appended in child order, so the
     * screen follows the list order.
     */
    public void showView(CaseValueBean vb){
        View view=null;
        for(int i=0;i<vb.getChildren().size();i++){
            if("0".equals(data.getChildren().get(i).getType())){
                view= LayoutInflater.from(this).inflate(R.layout.item_record_normal, null);
                TextView item1= (TextView) view.findViewById(R.id.item1);
                TextView item2= (TextView) view.findViewById(R.id.item2);
                item1.setText(data.getChildren().get(i).getName());
                item2.setText(data.getChildren().get(i).getValue());
                addContent.addView(view);
            }else if("2".equals(data.getChildren().get(i).getType())){
                view=LayoutInflater.from(this).inflate(R.layout.item_upload_img, null);
                LinearLayout add_image = (LinearLayout) view.findViewById(R.id.add_image);
                // The value is a comma-separated URL list; for example "a.jpg,b.jpg" splits into
                // two entries, length becomes 2 and urls holds both, while an empty value leaves
                // length at 0 and urls empty.
                if(!TextUtils.isEmpty(data.getChildren().get(i).getValue())){
                    urlstr=data.getChildren().get(i).getValue().split(",");
                }
                int length=0;
                if(!TextUtils.isEmpty(data.getChildren().get(i).getValue())){
                    length=data.getChildren().get(i).getValue().split(",").length;
                }
                List<String> urls=new ArrayList<>();
                for(int f=0;f<length;f++){
                    urls.add(urlstr[f]);
                }
               // PickPhotoView is given the add_image container and the URL list; the field keeps
               // only the view built for the last image child.
               pickPhotoView = new PickPhotoView(this,this, add_image,urls,false);
                addContent.addView(view);
            }else if("6".equals(data.getChildren().get(i).getType())){
                // A vertical container gathers one row per sub-item so the whole group is added to
                // addContent as a single view.
                LinearLayout tempLin=new LinearLayout(this);
                tempLin.setOrientation(LinearLayout.VERTICAL);
                for(int j=0;j< data.getChildren().get(i).getChildren().size();j++){
                    view=LayoutInflater.from(this).inflate(R.layout.item_add_check_item_medical_term, null);
                    LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                    // Margins are in pixels: 10 above and 10 below each row.
                    lp.setMargins(0, 10, 0, 10);
                    view.setLayoutParams(lp);
                    TextView title= (TextView) view.findViewById(R.id.medical_title);
                    TextView item1= (TextView) view.findViewById(R.id.medical_item1);
                    TextView item2= (TextView) view.findViewById(R.id.medical_item2);
                    EditText item3= (EditText) view.findViewById(R.id.medical_item3);
                    title.setText(data.getChildren().get(i).getChildren().get(j).getName());
                    // For example limits 3.5 and 5.5 give the reference text 参考值：3.5-5.5.
                    item1.setText("参考值："+data.getChildren().get(i).getChildren().get(j).getLowerlimit()+"-"+data.getChildren().get(i).getChildren().get(j).getUpperlimit());
                    if(data.getChildren().get(i).getChildren().get(j).getUnit()!=null){
                        // The unit is parsed as HTML and joined to the label as plain text, so
                        // tags are dropped and entities decoded.
                        item2.setText("单位："+Html.fromHtml(data.getChildren().get(i).getChildren().get(j).getUnit()));
                    }
                    if(data.getChildren().get(i).getChildren().get(j).getValue()!=null){
                        item3.setText(data.getChildren().get(i).getChildren().get(j).getValue());
                    }
                    item3.setEnabled(false);
                    tempLin.addView(view);
                }
                addContent.addView(tempLin);
            }
        }
    }
}
