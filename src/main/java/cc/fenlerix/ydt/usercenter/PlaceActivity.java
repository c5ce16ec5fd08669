/*
 * Lets the user pick a province, city and district from three chained spinners and returns the
 * choice to the calling activity. onCreate fills each spinner with a single placeholder and
 * requests the province list. Picking a province requests that province's cities, and picking a
 * city requests its districts. Each request rebuilds the next spinner's adapter from the JSON
 * "data" array of {id, name} objects. The chosen ids and names are kept in fields and shared
 * between the listeners and the confirm button. The button sends them back as "place" and "ids"
 * extras only once a district id is set.
 */
package cc.fenlerix.ydt.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.activity.RegDoctorActivity;
import cc.fenlerix.ydt.activity.UserInfoActivity;
import cc.fenlerix.ydt.archives.ActivityModifyBaseInfo;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.common.Loading;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区管理
 */
public class PlaceActivity extends AppCompatActivity {

    /**
     * Title-bar views. They are filled by the view binder, so they are null until ButterKnife.bind
     * runs in onCreate.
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

    private String quCode = "";
    /**
     * Adapters for the three spinners. Each server response replaces the whole adapter object with
     * a new one, so code that clears adapter3 affects whichever adapter the district spinner
     * currently shows.
     */
    ArrayAdapter<String> adapter1, adapter2, adapter3;

    /**
     * Staging arrays that copy the names before they are added to an adapter. They start with one
     * slot for the placeholder label.
     */
    String[] level1 = new String[1];
    String[] level2 = new String[1];
    String[] level3 = new String[1];

    /**
     * Names and ids at the same index describe one place, and spinner position p maps to index p -
     * 1 because position 0 is the placeholder. For example, with three provinces the adapter holds
     * four entries, and picking position 2 reads ids1.get(1).
     */
    List<String> list1 = new ArrayList<String>();
    List<String> list2 = new ArrayList<String>();
    List<String> list3 = new ArrayList<String>();

    List<String> ids1 = new ArrayList<String>();
    List<String> ids2 = new ArrayList<String>();
    List<String> ids3 = new ArrayList<String>();

    @Bind(R.id.place_spinner01)
    Spinner placeSpinner01;
    @Bind(R.id.place_spinner02)
    Spinner placeSpinner02;
    @Bind(R.id.place_spinner03)
    Spinner placeSpinner03;
    @Bind(R.id.btn_place_sure)
    Button btnPlaceSure;

    // 当前省市区ID
    private String shi = "";
    /**
     * An empty district id means no full selection exists yet, and the confirm button refuses to
     * return a result.
     */
    private String qu = "";
    private String sheng = "";
    // 当前省市区名称
    private String shiName = "";
    private String quName = "";
    private String shengName = "";
    //默认省市区
    private String moshi = "";
    private String moqu = "";
    private String mosheng = "";
    private String moshiName = "";
    private String moquName = "";
    private String moshengName = "";
    /**
     * When true, the confirm button returns the mo* default values instead of the current
     * selection. Every selection listener sets it back to false.
     */
    private boolean ismoren = false;

    /**
     * Chooses the "-"-separated place format and RegDoctorActivity as the result target.
     */
    boolean isFromReg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);
        ButterKnife.bind(this);

        // The caller marks a registration flow by passing the extra from = "reg".
        if ((getIntent().getStringExtra("from")) != null && "reg".equals(getIntent().getStringExtra("from"))) {
            isFromReg = true;//标记是否来自注册
        }

        centerText.setText(getString(R.string.txt_place));
        rightText.setVisibility(View.GONE);
        leftBack.setVisibility(View.VISIBLE);

        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each spinner starts with one placeholder entry, so the chain is visible before any data
        // arrives.
        adapter1 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item2);
        adapter2 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item2);
        adapter3 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item2);

        level1[0] = "省";
        level2[0] = "市";
        level3[0] = "区";

        for (int i = 0; i < level1.length; i++) {
            adapter1.add(level1[i]);
        }
        for (int i = 0; i < level2.length; i++) {
            adapter2.add(level2[i]);
        }
        for (int i = 0; i < level3.length; i++) {
            adapter3.add(level3[i]);
        }

        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        placeSpinner01.setAdapter(adapter1);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        placeSpinner02.setAdapter(adapter2);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        placeSpinner03.setAdapter(adapter3);


        // Both result paths use result code 7. The ids extra always joins the province, city and
        // district ids with "-". For example, sheng "11", shi "1101" and qu "110101" give
        // "11-1101-110101".
        btnPlaceSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ismoren) {
                    Intent intent = new Intent(PlaceActivity.this,UserInfoActivity.class);
                    intent.putExtra("place",moshengName+" "+moshiName+" "+moquName);
                    intent.putExtra("ids",mosheng+"-"+moshi+"-"+moqu);
                    setResult(7, intent);
                    finish();
                } else {
                    // A district id is only set after a district is picked, and it is reset
                    // whenever the province or city changes. This check therefore requires all
                    // three levels to have been chosen.
                    if (!"".equals(qu)) {

                        if (isFromReg) {
                            Intent intent = new Intent(PlaceActivity.this, RegDoctorActivity.class);
                            // The place name uses "-" separators here and spaces on the other
                            // paths, so each caller receives its own format.
                            intent.putExtra("place", shengName + "-" + shiName + "-" + quName);
                            intent.putExtra("ids", sheng + "-" + shi + "-" + qu);
                            setResult(7, intent);
                            finish();
                        }else {
                            Intent intent = new Intent(PlaceActivity.this,UserInfoActivity.class);
                            intent.putExtra("place", shengName + " " + shiName + " " + quName);
                            intent.putExtra("ids", sheng + "-" + shi + "-" + qu);
                            setResult(7, intent);
                            finish();
                            // For a caller that passed from = "ArchivesBaseInfo", the same result
                            // intent has its place rewritten with "-" separators, and the result
                            // code is set to 1.
                            if ("ArchivesBaseInfo".equals(getIntent().getStringExtra("from"))){
                               Intent intent2 = new Intent(PlaceActivity.this, ActivityModifyBaseInfo.class);
                                intent.putExtra("place", shengName + "-" + shiName + "-" + quName);
                                intent.putExtra("ids", sheng + "-" + shi + "-" + qu);
                                setResult(1, intent);
                                finish();
                            }
                        }
                    } else {
                        // This toast is shown when the district spinner is still on its
                        // placeholder or was reset by a province or city change.
                        Toast.makeText(PlaceActivity.this, getString(R.string.txt_qucode), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // Starts the chain. The city and district lists are only requested later, from the
        // selection listeners.
        getPlace1();
    }

    /**
     * Loads the province list behind a loading dialog. The dialog is cancelled on success, on a
     * JSON parse error and in both failure overloads, so it does not stay on screen after the
     * request ends.
     */
    private void getPlace1() {

        final Dialog loading =  Loading.createLoadingDialog(this,true,"正在加载···");
        loading. show();
        MyHttpClient client = new MyHttpClient(this);
        client.get("http://app.example/province", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    loading.cancel();
                    list1.clear();
                    ids1.clear();
                    // Resets the province spinner to the placeholder alone before parsing. An
                    // empty or malformed response therefore leaves only the placeholder.
                    level1 = new String[1];
                    level1[0] = "省";
                    adapter1 = new ArrayAdapter<String>(PlaceActivity.this, R.layout.simple_spinner_item2);
                    adapter1.add(level1[0]);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    placeSpinner01.setAdapter(adapter1);
                    // When the array is empty, the method returns before attaching a selection
                    // listener, so choosing in the province spinner then does nothing.
                    if (response.getJSONArray("data").length() == 0) {
                        return;
                    } else {

                        // A missing "data", "name" or "id" key throws JSONException. The catch
                        // below then shows the exception text as a toast.
                        for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                            list1.add(response.getJSONArray("data").getJSONObject(i).getString("name"));
                            ids1.add(response.getJSONArray("data").getJSONObject(i).getString("id"));
                        }

                        level1 = new String[list1.size()];
                        for (int i = 0; i < list1.size(); i++) {
                            level1[i] = list1.get(i);
                        }
                        for (int i = 0; i < level1.length; i++) {
                            adapter1.add(level1[i]);
                        }

                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        placeSpinner01.setAdapter(adapter1);
                        // The listener is attached after the adapter is set, and it ignores
                        // position 0. A selection event for the placeholder therefore never counts
                        // as choosing a province.
                        placeSpinner01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent,
                                                       View view, int position, long id) {

                                if (position >= 1) {
                                    ismoren = false;
                                    // Stores the chosen province before getPlace2 runs, because
                                    // getPlace2 reads sheng for both the URL and its
                                    // stale-response check.
                                    sheng = ids1.get(position - 1);
                                    shengName = list1.get(position - 1);
                                    getPlace2();
                                    // Puts the district spinner back on its placeholder and clears
                                    // the city and district ids. A previously chosen district of
                                    // another province then cannot be confirmed.
                                    adapter3.clear();
                                    adapter3.add("区");
                                    shi = "";
                                    qu = "";
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                } catch (JSONException e) {
                    loading.cancel();
                    e.printStackTrace();
                    Toast.makeText(PlaceActivity.this, e.toString(), Toast.LENGTH_SHORT)
                            .show();
                }

            }

            // Failures only dismiss the dialog and defer to the library handler, so the province
            // spinner keeps its placeholder.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                loading.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

        });

    }

    /**
     * Requests the cities of the current province. It is called only from the province listener,
     * with no loading dialog.
     */
    private void getPlace2() {

        MyHttpClient client = new MyHttpClient(this);
        // Captures the province id this request was made for. If the user picks another province
        // before the response arrives, sheng no longer matches and the old response is dropped.
        // For example, picking "11" then "12" quickly ignores the reply for "11".
        final String reqSheng = sheng;
        client.get("http://app.example/province/" + reqSheng + "/cities", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (!reqSheng.equals(sheng)) {
                    return;
                }
                try {
                    list2.clear();
                    ids2.clear();
                    // The city spinner is rebuilt from scratch on every accepted response, so
                    // cities of an earlier province never remain listed.
                    level2 = new String[1];
                    level2[0] = "市";
                    adapter2 = new ArrayAdapter<String>(PlaceActivity.this, R.layout.simple_spinner_item2);
                    adapter2.add(level2[0]);
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    placeSpinner02.setAdapter(adapter2);
                    if (response.getJSONArray("data").length() == 0) {
                        return;
                    } else {

                        for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                            list2.add(response.getJSONArray("data").getJSONObject(i).getString("name"));
                            ids2.add(response.getJSONArray("data").getJSONObject(i).getString("id"));
                        }
                        level2 = new String[list2.size()];
                        for (int i = 0; i < list2.size(); i++) {
                            level2[i] = list2.get(i);
                        }
                        for (int i = 0; i < level2.length; i++) {
                            adapter2.add(level2[i]);
                        }

                        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        placeSpinner02.setAdapter(adapter2);
                        placeSpinner02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent,
                                                       View view, int position, long id) {

                                // Position 0 is the "市" placeholder, so only real cities move the
                                // chain on.
                                if (position >= 1) {
                                    ismoren = false;
                                    shi = ids2.get(position - 1);
                                    shiName = list2.get(position - 1);
                                    // The district id is cleared so that confirm is blocked until
                                    // a district of the new city is picked.
                                    getPlace3();
                                    adapter3.clear();
                                    adapter3.add("区");
                                    qu = "";
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PlaceActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

        });

    }

    /**
     * Requests the districts of the current city. It follows the same pattern as getPlace2, one
     * level down.
     */
    private void getPlace3() {
        MyHttpClient client = new MyHttpClient(this);
        // Guards against out-of-order replies in the same way as getPlace2, comparing against shi
        // when the response arrives.
        final String reqShi = shi;
        client.get("http://app.example/city/" + reqShi + "/counties", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (!reqShi.equals(shi)) {
                    return;
                }
                try {
                    list3.clear();
                    ids3.clear();
                    // Clears the old adapter before replacing it, so the previous district list is
                    // emptied even if parsing below fails.
                    adapter3.clear();
                    level3 = new String[1];
                    level3[0] = "区";
                    adapter3 = new ArrayAdapter<>(PlaceActivity.this, R.layout.simple_spinner_item2);
                    adapter3.add(level3[0]);
                    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    placeSpinner03.setAdapter(adapter3);
                    if (response.getJSONArray("data").length() == 0) {
                        return;
                    } else {
                        for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                            list3.add(response.getJSONArray("data").getJSONObject(i).getString("name"));
                            ids3.add(response.getJSONArray("data").getJSONObject(i).getString("id"));
                        }
                        level3 = new String[list3.size()];
                        for (int i = 0; i < list3.size(); i++) {
                            level3[i] = list3.get(i);
                        }
                        for (int i = 0; i < level3.length; i++) {
                            adapter3.add(level3[i]);
                        }
                        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        placeSpinner03.setAdapter(adapter3);
                        placeSpinner03.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Choosing a real district is the only place qu becomes non-empty,
                                // which allows the confirm button to return a result.
                                if (position >= 1) {
                                    ismoren = false;
                                    qu = ids3.get(position - 1);
                                    quName = list3.get(position - 1);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PlaceActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }

            }

            // On failure the district spinner keeps its current contents, and qu stays empty.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

        });

    }

}
