/*
 * Two-pane department picker. The left list shows main departments fetched from the server, and
 * the right list shows the sub-departments of the chosen one. Tapping a sub-department opens
 * SelectorDocActivity with that department's id and title. onCreate sets up the title bar and both
 * adapters, then getzhukeshi loads the main list and at once requests the first entry's
 * sub-departments through getzikeshi. Each list keeps two parallel collections filled in the same
 * loop: titles for its adapter, and title/id maps for looking up a clicked row by position.
 */
package cc.fenlerix.ydt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.MyKeywords;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceFActivity extends AppCompatActivity {

    @Bind(R.id.choicef_listview01)
    ListView choicefListview01;
    @Bind(R.id.choicef_listview02)
    ListView choicefListview02;
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.right_img_add)
    ImageView rightImgAdd;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.right_img)
    ImageView rightImg;
    /**
     * Title strings shown in the two lists. The adapters are built on these exact list objects, so
     * they are cleared and refilled in place rather than reassigned.
     */
    ArrayList<String> hashMaps1, hashMaps2;

    /**
     * Parallel to the title lists: entry n holds the "title" and "id" of the department shown in
     * row n.
     */
    ArrayList<HashMap<String, String>> maps01;
    ArrayList<HashMap<String, String>> maps02;

    ArrayAdapter adapter1, adapter2;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_f);
        ButterKnife.bind(this);
        mContext =this;

        // The back arrow in the title bar is shown here and simply closes this screen.
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        centerText.setText("科室分类");
        hashMaps1 = new ArrayList<>();
        hashMaps2 = new ArrayList<>();
        // The left list uses the app's gray item layout. The right list uses the platform's simple
        // one-line layout.
        adapter1 = new ArrayAdapter(mContext, R.layout.choice_f_item_gray, hashMaps1);
        adapter2 = new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, hashMaps2);

        choicefListview01.setAdapter(adapter1);
        // This listener only whitens the tapped row. It is replaced by the listener getzhukeshi
        // installs after a successful load.
        choicefListview01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setBackgroundResource(R.color.white);
            }
        });
        choicefListview02.setAdapter(adapter2);
        // Loads the main departments. A successful load then fills the right list with the first
        // department's children.
        getzhukeshi();
}
    //根据主科室id获取子科室
    private void getzikeshi(String id) {
        // Each call builds a new client and requests the department path with the given id
        // appended.
        MyHttpClient myHttpClient = new MyHttpClient(mContext);
        JSONObject jo = new JSONObject();

        myHttpClient.get(mContext, "http://app.sample-host.example/department/" + id, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only a "success" result is processed. Any other value leaves the right list
                    // unchanged.
                    if ("success".equals(response.getString("result"))) {
                        final JSONArray jsonArray = response.getJSONArray("data");

                        // maps02 gets a new list while hashMaps2 is cleared in place, because
                        // adapter2 was constructed on hashMaps2 and must keep that same object.
                        maps02 = new ArrayList<>();
                        if (hashMaps2.size() > 0)
                            hashMaps2.clear();
                        // Example: data [{id:3,title:"A"},{id:5,title:"B"}] gives hashMaps2
                        // ["A","B"] and maps02 [{title:A,id:3},{title:B,id:5}], so row 1 maps to
                        // id 5. An entry without "title" or "id" throws JSONException, which the
                        // catch below reports.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> hs = new HashMap<>();
                            hs.put("title", jsonArray.getJSONObject(i).get("title").toString());
                            hs.put("id", jsonArray.getJSONObject(i).get("id").toString());
                            maps02.add(hs);
                            hashMaps2.add(jsonArray.getJSONObject(i).get("title").toString());
                        }
                        adapter2.notifyDataSetChanged();

                        // The listener is set again on every load. It reads the maps02 field when
                        // clicked, so it uses whichever sub-department list was stored last.
                        choicefListview02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Positions past the loaded entries are skipped. Otherwise the
                                // row's id and title are passed on, tagged with "from" = "main5".
                                if(maps02.size()>position) {
                                    Intent intent = new Intent(mContext, SelectorDocActivity.class);
                                    intent.putExtra("from", "main5");
                                    intent.putExtra("id", maps02.get(position).get("id"));
                                    intent.putExtra("title", maps02.get(position).get("title"));
                                    startActivity(intent);
                                }


                            }
                        });
                    }
                } catch (JSONException e) {
                    // Parse errors show error_23, with the exception text appended only when
                    // MyKeywords.DEBUG is set.
                    if (MyKeywords.DEBUG)
                        Toast.makeText(mContext, getString(R.string.error_23) + e.toString(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(mContext, getString(R.string.error_23), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The base handler runs first. The extra error_24 toast appears only in debug
                // builds.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG)
                    Toast.makeText(mContext, getString(R.string.error_24), Toast.LENGTH_SHORT).show();
            }
        });

    }

    //获取主科室
    private void getzhukeshi() {
        MyHttpClient myHttpClient = new MyHttpClient(mContext);
        JSONObject jo = new JSONObject();

        myHttpClient.get(mContext, "http://app.sample-host.example/department/list", new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Same flow as getzikeshi, but it fills the left list and drives the right
                    // one.
                    if ("success".equals(response.getString("result"))) {
                        final JSONArray jsonArray = response.getJSONArray("data");

                        // As in getzikeshi, maps01 is replaced while hashMaps1 is cleared in place
                        // to keep adapter1's backing list.
                        maps01 = new ArrayList<>();
                        if (hashMaps1.size() > 0)
                            hashMaps1.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> hs = new HashMap<>();
                            hs.put("title", jsonArray.getJSONObject(i).get("title").toString());
                            hs.put("id", jsonArray.getJSONObject(i).get("id").toString());
                            maps01.add(hs);
                            hashMaps1.add(jsonArray.getJSONObject(i).get("title").toString());
                        }
                        adapter1.notifyDataSetChanged();

                        // This replaces the row-whitening listener from onCreate. Tapping row n
                        // requests the sub-departments of maps01 entry n.
                        choicefListview01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if(maps01.size()>position) {
                                    // 根据主科室id获取子科室
                                    getzikeshi(maps01.get(position).get("id"));
                                }
                            }
                        });
                        // Preselects the first main department so the right list is filled without
                        // a tap. An empty data array skips this and leaves the right list as it
                        // was.
                        if (maps01.size() > 0) {
                            getzikeshi(maps01.get(0).get("id"));
                        }
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG)
                        Toast.makeText(mContext, getString(R.string.error_23) + e.toString(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(mContext, getString(R.string.error_23), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed main-list request leaves both lists as they were and never reaches
                // getzikeshi.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG)
                    Toast.makeText(mContext, getString(R.string.error_24), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
