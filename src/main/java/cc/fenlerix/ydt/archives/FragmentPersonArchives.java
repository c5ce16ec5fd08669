/*
 * Shows one person's health record: a header with name, sex icon and age, three template tiles,
 * and an expandable timeline of entries grouped by year and month. When the "ydt" preferences hold
 * login_state "1", three separate HTTP requests are sent, each behind its own loading dialog. The
 * cover request fills the header, the template request labels the tiles and sets templeID1 to
 * templeID3, and the timeline request rebuilds years for YearAdapter. The radios reload the
 * timeline filtered by a template id, and onActivityResult with mHandler reloads whatever a
 * returning screen changed.
 */
package cc.fenlerix.ydt.archives;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.adapter.YearAdapter;
import cc.fenlerix.ydt.archives.entity.MonthEntity;
import cc.fenlerix.ydt.archives.entity.MonthInfos;
import cc.fenlerix.ydt.archives.entity.YearEntity;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.BeanArcTemple;

import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered both on the list and on its YearAdapter, so taps on timeline entries reach
 * onClickPosition with year, month and entry indexes.
 */
public class FragmentPersonArchives extends Fragment implements ExpandableListView.OnGroupExpandListener,
        YearAdapter.OnChildTreeViewClickListener {
    /**
     * Created by whichever of onActivityCreated or onResume first runs with a logged-in user, and
     * given years. Every reload refills that list and then calls notifyDataSetChanged.
     */
    private YearAdapter adapter;
    // 绑定控件
    @Bind(R.id.tx_item_1_center)
    TextView txItem1Center;
    @Bind(R.id.tx_item_2_center)
    TextView txItem2Center;
    @Bind(R.id.tx_item_3_center)
    TextView txItem3Center;
    @Bind(R.id.archives_timer_line)
    CustomExpandableListView archivesTimerLine;
    @Bind(R.id.tx_archives_name)
    TextView txArchivesName;
    @Bind(R.id.iv_sex)
    ImageView ivSex;
    @Bind(R.id.tv_age)
    TextView tvAge;
    /**
     * Read from the fragment arguments under "myId". It names the record in the cover and timeline
     * requests and is passed to the base-info editor.
     */
    String myId = "";

    /**
     * Request codes 1, 2, 3 and 5 started here match cases in onActivityResult.
     */
    @OnClick({R.id.radio_0,R.id.radio_1, R.id.radio_2, R.id.radio_3, R.id.item_1, R.id.item_2, R.id.item_3, R.id.btn_archives_modify_info, R.id.btn_archives_set_permission})
    public void onClick(View view) {
        switch (view.getId()) {
            //全部
            case  R.id.radio_0:
            // The timeline success handler clears these lists again before refilling them, so
            // clearing here only empties the data ahead of the new response.
            years.clear();
            monthss.clear();
            monthInfs.clear();
            // An empty template id is the same value the first, unfiltered load sends.
            templeID = "";
            getTimeLineInfo(myId, templeID, "");
                break;
            // 处方单
            case R.id.radio_1:
                years.clear();
                monthss.clear();
                monthInfs.clear();
                // templeID1 to templeID3 stay null until the template request succeeds.
                // JSONObject.put with a null value leaves templateId out of the request body.
                templeID = templeID1;
                getTimeLineInfo(myId, templeID, "");
                break;
            // 检查单
            case R.id.radio_2:
                years.clear();
                monthss.clear();
                monthInfs.clear();
                templeID = templeID2;
                getTimeLineInfo(myId, templeID, "");
                break;
            case R.id.radio_3:
                years.clear();
                monthss.clear();
                monthInfs.clear();
                templeID = templeID3;
                getTimeLineInfo(myId, templeID, "");
                break;
            case R.id.item_1:
                Intent intent = new Intent(getActivity(), ActivityAddCaseP.class);
                intent.putExtra("templeID1", templeID1);
                // The screen is started from the outermost parent fragment, so Android delivers
                // its result to that fragment's onActivityResult. This fragment's reload cases run
                // only if that result is passed on.
                getRootFragment().startActivityForResult(intent, 1);
                break;
            case R.id.item_2:
                Intent intent2 = new Intent(getActivity(), ActivityAddExaminationP.class);
                intent2.putExtra("templeID2", templeID2);
                getRootFragment().startActivityForResult(intent2, 2);
                break;
            case R.id.item_3:
                Intent intent3 = new Intent(getActivity(), ActivityAddLifeP.class);
                intent3.putExtra("templeID3", templeID3);
                getRootFragment().startActivityForResult(intent3, 3);
                break;
            case R.id.btn_archives_modify_info:
                Intent intent4 = new Intent(getContext(), ActivityModifyBaseInfo.class);
                intent4.putExtra("recordId", myId);
                getRootFragment().startActivityForResult(intent4, 5);
                break;
            case R.id.btn_archives_set_permission:
                Intent intent5 = new Intent(getActivity(), ActivityPermission.class);
                // Started without a request code, so returning from the permission screen triggers
                // no reload here.
                FragmentPersonArchives.this.startActivity(intent5);
                break;
        }
    }

    /**
     * parentPosition indexes years, groupPosition the months of that year, and childPosition the
     * entries of that month. For example, (0, 1, 2) opens the third entry of the second month of
     * the first year. Code 4 makes onActivityResult reload the unfiltered timeline on return.
     */
    @Override
    public void onClickPosition(int parentPosition, int groupPosition, int childPosition) {
        years.get(parentPosition).getMonths().get(groupPosition).getData().get(childPosition).toString();
        Intent intent = new Intent(getActivity(), RecordModify.class);
        intent.putExtra("recordId", years.get(parentPosition).getMonths().get(groupPosition).getData().get(childPosition).getId());
        FragmentPersonArchives.this.startActivityForResult(intent, 4);
    }

    /**
     * Fetches the operation status of recordId. Only a result of "success" opens RecordModify,
     * using the same code 4 as a direct tap; any other result shows a toast saying the record
     * cannot be changed.
     */
    public void changePermission(final String recordId) {
        final Dialog loading = Loading.createLoadingDialog(getContext(), true, "正在获取修改权限");
        loading.show();
        // 请求网络
        final MyHttpClient httpClient = new MyHttpClient(getContext());
        httpClient.get("https://api.records.example/healthrecord/operation/" + recordId, new MyJsonHttpResponseHandler(getContext()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The dialog is cancelled first in both callbacks, so it closes on success,
                // failure or bad JSON alike.
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(getContext(), "获取修改权限失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        // 进入修改界面
                        Intent intent = new Intent(FragmentPersonArchives.this.getActivity(), RecordModify.class);
                        intent.putExtra("recordId", recordId);
                        startActivityForResult(intent, 4);
                    } else {
                        Toast.makeText(getContext(),"此条记录非本人创建，不能修改。", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing result key lands here; the exception text is added only when
                    // MyKeywords.DEBUG is set.
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(getContext(), "获取修改权限异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "获取修改权限异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Expanding a year group triggers nothing else.
     */
    @Override
    public void onGroupExpand(int groupPosition) {

    }

    /**
     * templeID is the filter of the last request made through a radio or mHandler. templeID1 to
     * templeID3 hold the ids of the first three templates, set by initTemple in tile order.
     */
    String templeID;
    String templeID1;
    String templeID2;
    String templeID3;
    @Bind(R.id.radio_1)
    RadioButton radio1;
    @Bind(R.id.radio_2)
    RadioButton radio2;
    @Bind(R.id.radio_3)
    RadioButton radio3;
    @Bind(R.id.radio_0)
    RadioButton radio0;


    // 按模板重新加载时间轴
    public Handler mHandler = new Handler() {
        // Runs the reloads posted by onActivityResult for codes 1 to 3 on the looper that was
        // current when this handler was created. The notify here runs before the response arrives;
        // the new rows appear when the timeline success handler refills years and notifies again.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    templeID = templeID1;
                    getTimeLineInfo(myId, templeID, "");
                    FragmentPersonArchives.this.adapter.notifyDataSetChanged();
                    break;
                case 2:
                    templeID = templeID2;
                    getTimeLineInfo(myId, templeID, "");
                    FragmentPersonArchives.this.adapter.notifyDataSetChanged();
                    break;
                case 3:
                    templeID = templeID3;
                    getTimeLineInfo(myId, templeID, "");
                    FragmentPersonArchives.this.adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Parsed timeline that the adapter shows. Each successful timeline response rebuilds it from
     * scratch.
     */
    private ArrayList<YearEntity> years = new ArrayList<>();
    private ArrayList<MonthEntity> monthss = new ArrayList<>();
    private ArrayList<MonthInfos> monthInfs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment framework adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.archives_of_person, null, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人健康档案"); //统计页面
        // sp is assigned in onActivityCreated, which runs before onResume, so it is set here. When
        // login_state is not "1", nothing loads.
        if ("1".equals(sp.getString("login_state",""))) {
            // The adapter is still null only if login_state was not "1" during onActivityCreated.
            // In that case the list setup is done here instead.
            if (adapter == null) {
                myId = getArguments().getString("myId");
                archivesTimerLine.setOnGroupExpandListener(this);
                adapter = new YearAdapter(getContext(), years);
                archivesTimerLine.setAdapter(adapter);
                adapter.setOnChildTreeViewClickListener(this);
            }
            // Runs on every resume, including the first one, which follows onActivityCreated
            // having just sent the same three requests.
            initData();
            getIndexPageInfo();
            getArchivesTemplate();
            getTimeLineInfo(myId, "", "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人健康档案");
    }

    /**
     * Replaces templesList with a new empty list. It also orders the three tile labels to match
     * the template index that initTemple uses for each.
     */
    public void initData() {
        templesList = new ArrayList<>();
        templeViewList = new ArrayList<>();
        templeViewList.add(txItem1Center);
        templeViewList.add(txItem2Center);
        templeViewList.add(txItem3Center);
    }

    SharedPreferences sp = null;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "ydt" preferences are kept in sp for onResume, and their login_state gates every
        // load.
        sp = getActivity().getSharedPreferences("ydt", Context.MODE_PRIVATE);
        if ("1".equals(sp.getString("login_state",""))) {
            myId = getArguments().getString("myId");
            initData();
            //1.设置组标签展开动作的监听器
            archivesTimerLine.setOnGroupExpandListener(this);
            //2.创建适配器，为ExpandableListView提供数据
            adapter = new YearAdapter(getContext(), years);
            //3.为ExpandableListView设置适配器
            archivesTimerLine.setAdapter(adapter);
            //4.默认展开第一组
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                // Expands the first year group whenever the adapter has any groups; the timeline
                // response does the same after each reload.
                if (adapter.getGroupCount() > 0) {
                    archivesTimerLine.expandGroup(0);
                }
            }
            //5.绑定监听器
            adapter.setOnChildTreeViewClickListener(this);
            getIndexPageInfo();
            getArchivesTemplate();
            getTimeLineInfo(myId, "", "");
        }
    }

    /**
     * Posts recordId and templateId as a JSON body. On success, replaces years with the parsed
     * year, month and entry tree.
     */
    public void getTimeLineInfo(String recordId, String templateId, String title) {
        final Dialog loading = Loading.createLoadingDialog(getActivity(), true, "正在加载");
        loading.show();
        JSONObject params = new JSONObject();
        try {
            params.put("recordId", recordId);
            params.put("templateId", templateId);
            params.put("title", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final  MyHttpClient httpClient = new MyHttpClient(getActivity());
        // All three failure overloads cancel the dialog and show a toast only when
        // MyKeywords.DEBUG is set.
        httpClient.post(getActivity(), "https://api.records.example/healthrecord/timeaxisdata",
                new StringEntity(params.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(getActivity()) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(getActivity(), "获取时间轴失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(getActivity(), "获取时间轴失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(getActivity(), "获取时间轴失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        loading.cancel();
                        // archivesTimerLine is null once the view has been unbound, so a late
                        // response is dropped before it touches the lists.
                        if (archivesTimerLine == null) {
                            return;
                        }
                        try {
                            if ("success".equals(response.getString("result"))) {
                                years.clear();
                                monthss.clear();
                                monthInfs.clear();
                                JSONArray infos = response.getJSONArray("data");
                                // data holds years; each year has a months array, and each month
                                // has a data array of entries with id, date, title and
                                // templateName. A missing key throws into the catch below. For
                                // example, two years with 3 and 1 months give a years list of size
                                // 2 whose month lists have sizes 3 and 1.
                                for (int i = 0; i < infos.length(); i++) {
                                    ArrayList<MonthEntity> monthTemp = new ArrayList<>();
                                    YearEntity yearEntity = new YearEntity();
                                    yearEntity.setYear(response.getJSONArray("data").getJSONObject(i).getString("year"));
                                    JSONArray monthJson = response.getJSONArray("data").getJSONObject(i).getJSONArray("months");
                                    for (int f = 0; f < monthJson.length(); f++) {
                                        MonthEntity monthEntity = new MonthEntity();
                                        monthEntity.setMonth(monthJson.getJSONObject(f).getString("month"));
                                        ArrayList<MonthInfos> tempList = new ArrayList<>();
                                        JSONArray infoArray = monthJson.getJSONObject(f).getJSONArray("data");
                                        for (int m = 0; m < infoArray.length(); m++) {
                                            JSONObject dayInfoJ = infoArray.getJSONObject(m);
                                            MonthInfos infoh = new MonthInfos();
                                            infoh.setId(dayInfoJ.getString("id"));
                                            infoh.setDate(dayInfoJ.getString("date"));
                                            infoh.setTitle(dayInfoJ.getString("title"));
                                            infoh.setTemplateName(dayInfoJ.getString("templateName"));
                                            tempList.add(infoh);
                                        }
                                        monthEntity.setData(tempList);
                                        monthTemp.add(monthEntity);
                                    }
                                    yearEntity.setMonths(monthTemp);
                                    years.add(yearEntity);
                                }
                                // Notified once after the loops, so the list redraws with the
                                // complete tree.
                                adapter.notifyDataSetChanged();
                                for (int i = 0; i < adapter.getGroupCount(); i++) {
                                    if (adapter.getGroupCount() > 0) {
                                        archivesTimerLine.expandGroup(0);
                                    }
                                }
                            } else {
                                // On a non-success result the first message is shown, and the
                                // lists are left as they were.
                                Toast.makeText(getActivity(), response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(getActivity(), "获取时间轴异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "获取时间轴异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }


    // 获取档案信息
    List<BeanArcTemple> templesList;
    /**
     * The three tile labels; index i receives the name of template i.
     */
    List<TextView> templeViewList;

    /**
     * Rebuilds templesList from the server's template list and passes it to initTemple, which
     * labels the tiles and sets the template ids.
     */
    public void getArchivesTemplate() {
        final Dialog loading = Loading.createLoadingDialog(getActivity(), true, "正在加载");
        loading.show();
        final MyHttpClient httpClient = new MyHttpClient(getActivity());
        httpClient.get("http://api.records.example/healthrecord/template", new MyJsonHttpResponseHandler(getActivity()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(getActivity(), "获取档案模板失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                loading.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(getActivity(), "获取档案模板失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                loading.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(getActivity(), "获取档案模板失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                // The list is cleared before the result check, so a non-success result leaves it
                // empty.
                templesList.clear();
                try {
                    if ("success".equals(response.getString("result"))) {
                        response.getJSONArray("data");
                        for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                            BeanArcTemple temple = new BeanArcTemple();
                            temple.setId(response.getJSONArray("data").getJSONObject(i).getString("id") + "");
                            temple.setName(response.getJSONArray("data").getJSONObject(i).getString("name") + "");
                            templesList.add(temple);
                        }
                        initTemple(templesList);
                    } else {
                        Toast.makeText(getActivity(), response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(getActivity(), "获取档案模板异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "获取档案模板异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // 初始化化各类档案状态和信息
    public void initTemple(List<BeanArcTemple> templesList) {
        // Template i labels tile i, and for i from 0 to 2 also sets templeID1 to templeID3. For
        // example, templates A (id 7) and B (id 9) label the first two tiles and set templeID1 to
        // 7 and templeID2 to 9, leaving templeID3 as it was. An empty list changes nothing.
        if (templesList.size() > 0) {
            for (int i = 0; i < templesList.size(); i++) {
                templeViewList.get(i).setText(templesList.get(i).getName());
                if (0 == i) {
                    templeID1 = templesList.get(i).getId();
                }
                if (1 == i) {
                    templeID2 = templesList.get(i).getId();
                }
                if (2 == i) {
                    templeID3 = templesList.get(i).getId();
                }
            }
        }
    }


    // 获取首页信息
    public void getIndexPageInfo() {
        // Loads the cover data for myId and hands its realName, gender and age to inputData.
        final Dialog loading = Loading.createLoadingDialog(getActivity(), true, "获取档案基本信息");
        loading.show();
        final MyHttpClient httpClient = new MyHttpClient(getActivity());
        httpClient.get("https://api.records.example/healthrecord/cover/" + myId, new MyJsonHttpResponseHandler(getActivity()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(getActivity(), "获取档案封面信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                loading.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(getActivity(), "获取档案封面信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                loading.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(getActivity(), "获取档案封面信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                // txArchivesName is null after unbind, so a response that arrives after the view
                // is gone is ignored.
                if (txArchivesName == null) {
                    return;
                }
                try {
                    if ("success".equals(response.getString("result"))) {
                        // Appending "" to each get() below turns the value into its string form,
                        // so a numeric age becomes text and a JSON null becomes "null". A missing
                        // key throws instead.
                        loading.cancel();
                        // 姓名
                        String name = response.getJSONObject("data").get("realName") + "";
                        // 性别
                        String sex = response.getJSONObject("data").get("gender") + "";
                        // 年龄
                        String age = response.getJSONObject("data").get("age") + "";
                        inputData(name, sex, age);
                    } else {
                        loading.cancel();
                        Toast.makeText(getActivity(), response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    loading.cancel();
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(getActivity(), getString(R.string.h_error_01) + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.h_error_01), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // 填入数据到页面
    public void inputData(String name, String sex, String age) {
        // Reached only after the null check in the cover response, so the views are bound here.
        txArchivesName.setText(name);
        tvAge.setText(age);
        // gender is compared with two literal values to pick the male or female icon. Anything
        // else, including "null", shows the unknown icon.
        if ("男".equals(sex)) {
            ivSex.setImageDrawable(getResources().getDrawable(R.drawable.sex_male_h));
        } else if ("女".equals(sex)) {
            ivSex.setImageDrawable(getResources().getDrawable(R.drawable.sex_female_h));
        } else {
            ivSex.setImageDrawable(getResources().getDrawable(R.drawable.sex_unknow));
        }
    }

    // 获取首页信息结束


    @Bind(R.id.item_1)
    RelativeLayout item1;
    @Bind(R.id.item_2)
    RelativeLayout item2;
    @Bind(R.id.item_3)
    RelativeLayout item3;
    @Bind(R.id.btn_archives_modify_info)
    Button btnArchivesModifyInfo;
    @Bind(R.id.btn_archives_set_permission)
    Button btnArchivesSetPermission;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED, so backing out of a screen reloads nothing.
        if (0 != resultCode) {
            switch (requestCode) {
                // 处方单录入
                case 1:
                    // setChecked does not fire the radio's click listener, so the reload is posted
                    // to mHandler separately.
                    radio1.setChecked(true);
                    mHandler.sendEmptyMessage(1);
                    break;
                // 检查单录入
                case 2:
                    radio2.setChecked(true);
                    mHandler.sendEmptyMessage(2);
                    break;
                // 生活记录录入
                case 3:
                    radio3.setChecked(true);
                    mHandler.sendEmptyMessage(3);
                    break;
                // 修改时间轴记录
                case 4:
                    // Reloads without a template filter, even while a filter radio stays checked.
                    getTimeLineInfo(myId, "", "");
                    break;
                case 5:
                    getIndexPageInfo();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field; the response callbacks test txArchivesName or archivesTimerLine
        // to skip work after this point.
        ButterKnife.unbind(this);
    }

    // 取最外层的父 Fragment
    private Fragment getRootFragment() {
        // Climbs parent links until it reaches a fragment with no parent. The first call must
        // return a fragment, so this fragment has to be nested inside at least one other.
        Fragment fragment = getParentFragment();
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

}
