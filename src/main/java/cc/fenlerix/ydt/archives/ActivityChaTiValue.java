/*
 * Lets the user edit examination values that are already filled in, then returns the edited set.
 * getData takes the rows from a JSON string extra "chatiDataModify" when it is not empty, and
 * otherwise from a serializable CaseValueBean list under "chatiData". addDataView shows one
 * prefilled row per entry and records in value that row's id, name, unit and input field. Pressing
 * save turns those records into a JSON array under "chati" with result code 4. The array uses the
 * same name, value, unit and id keys that getData reads from "chatiDataModify".
 */
package cc.fenlerix.ydt.archives;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import cc.fenlerix.ydt.archives.entity.CaseValueBean;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityChaTiValue extends AppCompatActivity {


    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.chati_add_value_content)
    LinearLayout chatiAddValueContent;


    String title = "";


    /**
     * One map per row, in display order. It holds the row's EditText rather than a copy of its
     * text, so save sees the latest edits.
     */
    ArrayList<Map<String, Object>> value = new ArrayList<>();


    ArrayList<CaseValueBean> valueBeanList;
    /**
     * Holds the array parsed from "chatiDataModify". It is only assigned on that path.
     */
    JSONArray chatiJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cha_ti_value);
        ButterKnife.bind(this);

        valueBeanList = new ArrayList<>();
        getData();

        // initTitle runs after getData because it shows the title that getData reads from the
        // extras.
        initTitle();
    }

    /*
    有修改后的查体 JSON 时用它生成页面，否则用传入的查体列表
     */
    public void getData() {
        Bundle bundle;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
            title = (String) bundle.getString("title");
            // TextUtils.isEmpty is true for both null and "", so a missing or blank JSON extra
            // falls through to the serialized list.
            if (!TextUtils.isEmpty(bundle.getString("chatiDataModify"))) {
                try {
                    // An entry missing name, value, unit or id reads that key as "", so every
                    // entry still gets a row.
                    valueBeanList = new ArrayList<>();
                    chatiJson = new JSONArray(bundle.getString("chatiDataModify"));
                    for (int i = 0; i < chatiJson.length(); i++) {
                        CaseValueBean caseValueBean = new CaseValueBean();
                        caseValueBean.setName(chatiJson.getJSONObject(i).optString("name"));
                        caseValueBean.setValue(chatiJson.getJSONObject(i).optString("value"));
                        caseValueBean.setUnit(chatiJson.getJSONObject(i).optString("unit"));
                        caseValueBean.setId(chatiJson.getJSONObject(i).optString("id"));

                        valueBeanList.add(caseValueBean);
                    }
                    if (valueBeanList.size() > 0) {
                        addDataView(valueBeanList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A missing "chatiData" extra leaves valueBeanList null and the screen without
                // rows.
                valueBeanList = (ArrayList<CaseValueBean>) bundle.getSerializable("chatiData");
                if (valueBeanList != null) {
                    addDataView(valueBeanList);
                }
            }
        }
    }



    public void addDataView(final List<CaseValueBean> valueBeen) {
        for (int i = 0; i < valueBeen.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_chati_layout, null);
            Button chatiItemTitle = (Button) view.findViewById(R.id.chati_item_title);
            final TextView chatiItemUtil = (TextView) view.findViewById(R.id.chati_item_util);
            final EditText chatiItemData = (EditText) view.findViewById(R.id.chati_item_data);

            // Prefills the input with the stored value, so saving without edits returns the same
            // values.
            chatiItemData.setText(valueBeen.get(i).getValue());

            chatiItemTitle.setText(valueBeen.get(i).getName());
            chatiItemUtil.setText(valueBeen.get(i).getUnit());
            chatiAddValueContent.addView(view);

            // Alongside the input field, the map keeps id, name and unit so the save step can
            // return them unchanged.
            Map<String, Object> map = new HashMap<>();
            map.put("templateId", valueBeen.get(i).getTemplateId());
            map.put("require", valueBeen.get(i).getRequired());
            map.put("id", valueBeen.get(i).getId());
            map.put("value", chatiItemData);
            map.put("name",valueBeen.get(i).getName());
            map.put("unit",valueBeen.get(i).getUnit());

            value.add(map);

        }

    }

    public void initTitle() {
        leftBack.setVisibility(View.VISIBLE);
        centerText.setText(title);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setTextSize(12);
    }

    @OnClick({R.id.left_back, R.id.right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.right_text:
                JSONArray jsonA = new JSONArray();
                // A row with id "12", name "BP", unit "mmHg" and edited text "120/80" becomes one
                // object with those four values. The objects appear in row order.
                for (int i = 0; i < value.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", value.get(i).get("id"));
                        jsonObject.put("value", ((EditText) value.get(i).get("value")).getText());
                        jsonObject.put("name",value.get(i).get("name"));
                        jsonObject.put("unit",value.get(i).get("unit"));
                        jsonA.put(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Intent intent = new Intent();

                intent.putExtra("chati", jsonA.toString());
                // Result code 4 and the "chati" extra are what the starting screen receives.
                // Pressing back returns neither.
                setResult(4, intent);
                finish();
                break;
        }
    }


}
