/*
 * Shows a form of examination values to fill in and returns what was typed to the screen that
 * started it. getChaTiData reads a title and a BeanCaseNotes list from the intent extras, and
 * addDataView turns each note into a row with a label, a unit and an input field. Each row's
 * templateId and input field are kept together in value. When the save text is pressed, onClick
 * walks those entries in row order, builds a JSON array string and hands it back under "chati"
 * with result code 4. The back icon just closes the screen.
 */
package cc.fenlerix.ydt.archives;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.model.BeanCaseNotes;
import cc.fenlerix.ydt.model.BeanCaseUpload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityChaTi extends AppCompatActivity {

    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.chati_add_content)
    LinearLayout chatiAddContent;


    String title;
    List<BeanCaseNotes> caseNotesList;
    List<BeanCaseUpload> uploadData;

    List<EditText> values;
    /**
     * One map per row, in note order, holding templateId, the required flag and the row's EditText
     * itself, so the save step reads the text at click time.
     */
    List<Map<String, Object>> value = new ArrayList<>();
    List<List<String>> spinnerData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cha_ti);
        // Binding must come before initTitle and getChaTiData, because both use the bound header
        // views and the row container.
        ButterKnife.bind(this);

        initTitle();

        // values has to exist before getChaTiData runs, since addDataView appends each row's input
        // field to it.
        values = new ArrayList<>();
        uploadData = new ArrayList<>();
        getChaTiData();



    }



    /**
     * Shows the back icon and turns the right-hand header text into a small save label. The title
     * text is set later from the intent.
     */
    public void initTitle() {
        leftBack.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setTextSize(12);
    }

    /*
    接收查体的数据  并应用在页面上
     */
    public void getChaTiData() {
        Bundle bundle = new Bundle();
        if (getIntent() != null) {
            // Expects extras holding "title" and a serializable "chatiData" list. An empty list
            // leaves the container with no rows.
            bundle = getIntent().getExtras();
            title = bundle.getString("title");
            centerText.setText(title);
            caseNotesList = (List<BeanCaseNotes>) bundle.getSerializable("chatiData");
            if (caseNotesList.size() > 0) {
                addDataView(caseNotesList);
            }
        }
    }



    public void addDataView(final List<BeanCaseNotes> caseNotesList) {
        for (int i = 0; i < caseNotesList.size(); i++) {

            caseNotesList.get(i).getTemplateId();
            System.out.println("查体里的参数类型========" + caseNotesList.get(i).getType() + caseNotesList.get(i).getName());

            // Each row is appended to chatiAddContent in list order, so the rows on screen and the
            // entries in value line up index for index.
            View view = LayoutInflater.from(this).inflate(R.layout.item_chati_layout, null);
            Button chatiItemTitle = (Button) view.findViewById(R.id.chati_item_title);
            final TextView chatiItemUtil = (TextView) view.findViewById(R.id.chati_item_util);
            final EditText chatiItemData = (EditText) view.findViewById(R.id.chati_item_data);
            chatiItemData.addTextChangedListener(new TextWatcher() {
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
            // The tag records the row's index in caseNotesList.
            chatiItemData.setTag(i);
            values.add(chatiItemData);


            chatiItemTitle.setText(caseNotesList.get(i).getName());
            chatiItemUtil.setText(caseNotesList.get(i).getUnit());
            chatiAddContent.addView(view);

            Map<String, Object> map = new HashMap<>();
            map.put("templateId", caseNotesList.get(i).getTemplateId());
            map.put("require", caseNotesList.get(i).getRequired());
            map.put("value", chatiItemData);
            value.add(map);

        }

    }


    /**
     * The back icon and the save text share this handler, which chooses its branch from the
     * clicked view's id.
     */
    @OnClick({R.id.left_back, R.id.right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.right_text:
                // Two rows with templateIds 7 and 9 and typed texts "36.5" and "" give an array of
                // two objects. Each object holds its templateId and its text, and the empty field
                // still produces an entry.
                JSONArray jsonA = new JSONArray();
                for (int i = 0; i < value.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("templateId", value.get(i).get("templateId"));
                        jsonObject.put("value", ((EditText) value.get(i).get("value")).getText());
                        jsonA.put(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Intent intent = new Intent();


                intent.putExtra("chati", jsonA.toString());
                // The caller gets the JSON string in the "chati" extra together with result code
                // 4.
                setResult(4, intent);
                finish();
                break;
        }
    }


}
