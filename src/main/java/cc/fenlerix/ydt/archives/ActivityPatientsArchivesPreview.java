/*
 * Shows a patient's health archive: a header with photo, name, sex icon and age, four radio
 * filters, and an expandable timeline grouped by year and month. onCreate reads the patient id and
 * photo URL from the launching intent, then starts separate asynchronous requests for the template
 * list, the header's basic info and the timeline. Each request opens its own loading dialog and
 * cancels it in both callbacks. The first three template ids back radio buttons 1 to 3, and a
 * click re-requests the timeline with that filter. Timeline responses rebuild the shared years
 * list that YearAdapter renders, and tapping an entry opens RecordCaseInfo with that entry's id.
 */
package cc.fenlerix.ydt.archives;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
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
import cc.fenlerix.ydt.classes.MyHealthAdapter;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.BeanArcBaseinfo;
import cc.fenlerix.ydt.model.BeanArcTemple;

import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener both for group expansion and for taps on timeline entries, which
 * YearAdapter reports as year, month and entry positions.
 */
public class ActivityPatientsArchivesPreview extends AppCompatActivity implements ExpandableListView.OnGroupExpandListener, YearAdapter.OnChildTreeViewClickListener {
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.person_archives_head_image)
    ImageView personArchivesHeadImage;    //头像
    @Bind(R.id.person_archives_name)
    TextView personArchivesName;         //患者姓名
    @Bind(R.id.person_archives_sex)
    ImageView personArchivesSex;         //患者性别
    @Bind(R.id.person_archives_birthday)
    TextView personArchivesBirthday;     //患者年龄
    @Bind(R.id.person_archives_more)
    TextView personArchivesMore;         //查看档案基本详情

    @Bind(R.id.radio_0)
    RadioButton radio0;
    @Bind(R.id.radio_1)
    RadioButton radio1;
    @Bind(R.id.radio_2)
    RadioButton radio2;
    @Bind(R.id.radio_3)
    RadioButton radio3;

    @Bind(R.id.person_archives_time_line)
    ExpandableListView personArchivesTimeLine;    //时间轴展开列表
    /**
     * Photo URL from the headImage extra, loaded into the header image as soon as it is read.
     */
    String headUrl;

    BeanArcBaseinfo baseinfo;                    //个人信息实体类
    List<BeanArcTemple> templesList;            //档案模板列表
    /**
     * templeID holds the filter of the current radio choice. initTemple fills templeID1 to
     * templeID3 from the first three templates, and any that receive no template stay null.
     */
    String templeID, templeID1, templeID2, templeID3;    //档案模板id

    /**
     * Starts empty. It is replaced by the id extra when present, or by the first record id that
     * getSingleRecord finds.
     */
    String recordId = "";
    String patientUserId ;   //患者用户id，在调用时获取

    private YearAdapter adapter;               //时间轴适配器
    /**
     * Backing list handed to YearAdapter. Successful timeline responses clear and refill it in
     * place, so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private ArrayList<YearEntity> years = new ArrayList<YearEntity>();      //时间轴年数据源
    private ArrayList<MonthEntity> monthss = new ArrayList<>();             //时间轴月数据源

    /**
     * Binding comes first because every later step touches the bound views. The network calls are
     * asynchronous, so their callbacks can finish in any order; the header, the template ids and
     * the timeline each fill in independently.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_archives_h);
        ButterKnife.bind(this);
        //初始化信息
        templesList=new ArrayList<BeanArcTemple>();
        // The adapter shares the years list, so later in-place changes to that list reach the
        // timeline view.
        adapter = new YearAdapter(this, years);
        setListViewHeightBasedOnChildren(personArchivesTimeLine);
        personArchivesTimeLine.setAdapter(adapter);
        adapter.setOnChildTreeViewClickListener(this);
        initData();
        //调用接口
        getPatientUserId();
        getArchivesTemplate();
        // Base info is requested only when the intent carried a non-empty patient id. Otherwise
        // the header keeps its layout defaults and baseinfo stays null.
        if (!TextUtils.isEmpty(patientUserId)){
            getPatientBaseInfo(patientUserId);
        }
        // The timeline is always requested, with patientUserId passed as the recordId argument and
        // an empty template id. This is the same unfiltered view that radio_0 asks for.
        getPatientInfo(patientUserId, "", "");
    }

    /**获取患者的recordId*/
    public void getSingleRecord(){
        // Fetches page 1 of the patient's archive records with a page size of 2. It takes the id
        // of the first record as recordId and then loads the timeline for it.
        final Dialog loading = Loading.createLoadingDialog(this, true, "医生获取单个用户档案记录");
        loading.show();
        MyHttpClient httpClient=new MyHttpClient(this);
        JSONObject js = new JSONObject();
        try {
            js.put("patientUserId",patientUserId);
            js.put("pageNumber",1);
            js.put("pageSize",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.post(this,"https://app.health-archive.example/healthrecord/patientrecord/", new StringEntity(js.toString(), "utf-8"), ContentType.APPLICATION_JSON.toString(), new MyJsonHttpResponseHandler(ActivityPatientsArchivesPreview.this){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG){
                    Toast.makeText(ActivityPatientsArchivesPreview.this,"医生获取单个用户档案记录失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    if("success".equals(response.getString("result"))){
                        // Index 0 is read without a length check, so an empty content array throws
                        // JSONException and shows the error toast below.
                        recordId=response.getJSONObject("data").getJSONArray("content").getJSONObject(0).getString("id");
                            getPatientInfo(recordId,"","");
                    }else {
                        // On a non-success result the second entry of messages is shown. A
                        // messages array with fewer than two entries throws JSONException instead,
                        // which lands in the catch.
                        Toast.makeText(ActivityPatientsArchivesPreview.this,response.getJSONArray("messages").get(1).toString(),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG){
                        Toast.makeText(ActivityPatientsArchivesPreview.this,"医生获取单个用户档案记录异常"+e.getMessage(),Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ActivityPatientsArchivesPreview.this,"医生获取单个用户档案记录异常",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Reads the launch extras and must run before any request that uses patientUserId.
     * patientUserId stays null when that extra is missing.
     */
    public void getPatientUserId() {
        if (getIntent() != null) {
            patientUserId = getIntent().getStringExtra("patientUserId");
            if (getIntent().getStringExtra("headImage")!=null){
                headUrl=getIntent().getStringExtra("headImage");
                Picasso.with(this).load(headUrl).into(personArchivesHeadImage);
            }
            // An id extra overrides the default empty recordId.
            if (getIntent().getStringExtra("id")!=null){
                recordId=getIntent().getStringExtra("id");
            }
        }
    }

    /**
     * 获取档案模板ID
     */
    public void getArchivesTemplate() {
        // Loads the template list. On success the entries are appended to templesList, and
        // initTemple copies out the first three ids for the radio filters.
        final Dialog loading = Loading.createLoadingDialog(this, true, "获取档案模板id");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);
        httpClient.get("http://app.health-archive.example/healthrecord/template", new MyJsonHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);

                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityPatientsArchivesPreview.this, "获取档案模板", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    // 检查状态码
                    if ("success".equals(response.getString("result"))) {
                        response.getJSONArray("data");
                        for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                            BeanArcTemple temple = new BeanArcTemple();
                            // The empty-string prefix turns each value into a String. Each
                            // iteration reads the data array from the response again.
                            temple.setId("" + response.getJSONArray("data").getJSONObject(i).getString("id"));
                            temple.setName("" + response.getJSONArray("data").getJSONObject(i).getString("name"));
                            templesList.add(temple);
                        }
                        // Runs only after every template is appended, so the ids follow the
                        // response order: the first entry backs radio_1, the second radio_2 and
                        // the third radio_3.
                        initTemple(templesList);
                    } else {
                        Toast.makeText(ActivityPatientsArchivesPreview.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityPatientsArchivesPreview.this, "获取档案模板异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityPatientsArchivesPreview.this, "获取档案模板异常", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * 得到档案模板id
     *
     * @param templesList
     */
    public void initTemple(List<BeanArcTemple> templesList) {
        // Copies the ids at positions 0, 1 and 2 and ignores later entries. Positions the list
        // does not reach leave their field untouched; for example, with two templates templeID3
        // keeps its earlier value, which is null on the first load.
        for (int i = 0; i < templesList.size(); i++) {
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

    /**
     * 获取个人档案基础信息
     */
    public void getPatientBaseInfo(String recordId) {
        // Fetches basic info for the id appended to the path; onCreate passes patientUserId here.
        final Dialog loading = Loading.createLoadingDialog(this, true, "获取档案基本信息");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);

        httpClient.get("https://app.health-archive.example/healthrecord/basicinfo/" + recordId, new MyJsonHttpResponseHandler(ActivityPatientsArchivesPreview.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loading.cancel();
                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityPatientsArchivesPreview.this, getString(R.string.h_error_02), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    // 检查状态码
                    if ("success".equals(response.getString("result"))) {
                        // A fresh object replaces any earlier one, and it is what the detail
                        // screen receives. Each field is read with get, which throws JSONException
                        // for a missing key. A missing key therefore stops the parsing, while the
                        // fields above it are already set and shown. The empty-string
                        // concatenation turns a JSON null into the text null.
                        baseinfo = new BeanArcBaseinfo();
                        //姓名
                        baseinfo.setRealName("" + response.getJSONObject("data").get("realName"));
                        personArchivesName.setText(baseinfo.getRealName());
                        //性别
                        baseinfo.setGender("" + response.getJSONObject("data").get("gender"));
                        // Only the exact values 男 and 女 pick the male and female icons. Any other
                        // value, including the text null, shows the unknown icon.
                        if ("男".equals(baseinfo.getGender())) {
                            personArchivesSex.setImageDrawable(getResources().getDrawable(R.drawable.sex_male_h));
                        } else if ("女".equals(baseinfo.getGender())) {
                            personArchivesSex.setImageDrawable(getResources().getDrawable(R.drawable.sex_female_h));
                        } else {
                            personArchivesSex.setImageDrawable(getResources().getDrawable(R.drawable.sex_unknow));
                        }
                        //出生年月日
                        baseinfo.setBirthdate("" + response.getJSONObject("data").get("birthdate"));
                        // The literal 不详 is shown as is. Any other value is treated as a date and
                        // turned into an age in years, and 不详 is shown when getAge cannot parse
                        // it.
                        if ("不详".equals(baseinfo.getBirthdate())) {
                            personArchivesBirthday.setText("不详");
                        }else{
                            try {
                                personArchivesBirthday.setText(String.valueOf(getAge(baseinfo.getBirthdate())));
                            } catch (IllegalArgumentException e) {
                                personArchivesBirthday.setText("不详");
                            }
                        }

                        //省、市级区域ID
                        baseinfo.setProvinceId("" + response.getJSONObject("data").get("provinceId"));
                        baseinfo.setCityId("" + response.getJSONObject("data").get("cityId"));
                        //县级区域ID
                        baseinfo.setCountyId("" + response.getJSONObject("data").get("countyId"));
                        //县级区域名称
                        baseinfo.setCountyName("" + response.getJSONObject("data").get("countyName"));
                        //过去史
                        baseinfo.setPastHistory("" + response.getJSONObject("data").get("pastHistory"));
                        //预防接种史
                        baseinfo.setImmunizationHistory("" + response.getJSONObject("data").get("immunizationHistory"));
                        //过敏情况
                        baseinfo.setAllergies("" + response.getJSONObject("data").get("allergies"));
                        //月经史
                        baseinfo.setMenstrualHistory("" + response.getJSONObject("data").get("menstrualHistory"));
                        //生育史
                        baseinfo.setGiveBirthHistory("" + response.getJSONObject("data").get("giveBirthHistory"));
                        //家族史
                        baseinfo.setFamilyHistory("" + response.getJSONObject("data").get("familyHistory"));
                        //职业史
                        baseinfo.setOccupationalHistory("" + response.getJSONObject("data").get("occupationalHistory"));
                        //残疾情况
                        baseinfo.setDisability("" + response.getJSONObject("data").get("disability"));

                    } else {
                        Toast.makeText(ActivityPatientsArchivesPreview.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityPatientsArchivesPreview.this, getString(R.string.h_error_01) + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityPatientsArchivesPreview.this, getString(R.string.h_error_01), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /*
    * 通过年月日得到年龄
    * */
    public long getAge(String brithday) {
        // The Calendar and console lines only log the current time. The result depends only on the
        // date string and today's date.
        Calendar now = Calendar.getInstance();
        System.out.println("年: " + now.get(Calendar.YEAR));
        System.out.println("月: " + (now.get(Calendar.MONTH) + 1));//注意用get(Calendar.MONTH)得到的是当前月份减一
        System.out.println("日: " + now.get(Calendar.DAY_OF_MONTH));
        System.out.println("时: " + now.get(Calendar.HOUR_OF_DAY));
        System.out.println("分: " + now.get(Calendar.MINUTE));
        System.out.println("秒: " + now.get(Calendar.SECOND));
        System.out.println("当前时间毫秒数："+now.getTimeInMillis());

        System.out.println(now.getTime());
        Date d = new Date();
        System.out.println(d);//当前时间
        // Formatting today as yyyy-MM-dd and parsing it back drops the time of day. Both dates
        // then fall at midnight, so their difference is a whole number of days.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = sdf.format(d);
        System.out.println("格式化后的日期：" + dateNowStr);
        // Dashes become slashes before both strings go to the Date(String) constructor. That
        // constructor throws IllegalArgumentException on text it cannot parse, and
        // getPatientBaseInfo catches it.
        String t1 = dateNowStr.replace('-', '/');
        String t2 = brithday.replace('-', '/');
        Date dt1 = new Date(t1);
        Date dt2 = new Date(t2);
        // Milliseconds become days, then integer division by 365 truncates: 7299 days gives 19 and
        // 7300 gives 20. A birth date later than today gives zero or a negative value, for example
        // -400 days gives -1.
        long dum = (dt1.getTime() - dt2.getTime()) / (1000 * 60 * 60 * 24)/365;

        return dum;
    }

    /**
     * 获取档案病历内容
     */
    public void getPatientInfo(String recordId, String templateId, String title) {
        // Requests the timeline, optionally filtered by template id. The body carries recordId,
        // templateId and an always-empty title. A null templateId, such as from a radio whose
        // template never arrived, drops that key, because JSONObject.put with a null value removes
        // the mapping.
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在获取时光轴信息");
        loading.show();
        JSONObject params = new JSONObject();
        try {
            params.put("recordId", recordId);
            params.put("templateId", templateId);
            params.put("title", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyHttpClient httpClient = new MyHttpClient(ActivityPatientsArchivesPreview.this);
        httpClient.post(ActivityPatientsArchivesPreview.this, "https://app.health-archive.example/healthrecord/timeaxisdata", new StringEntity(params.toString(), "utf-8"), ContentType.APPLICATION_JSON.toString(), new MyJsonHttpResponseHandler(ActivityPatientsArchivesPreview.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(ActivityPatientsArchivesPreview.this, "获取时间轴失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    // Expected shape: data is an array of years, each with year and months. Each
                    // month has month and a data array of entries with id, date, title and
                    // templateName. A missing key throws JSONException and shows the error toast,
                    // and years then holds only the years parsed before the failure.
                    if ("success".equals(response.getString("result"))) {
                        // Clearing only after a success result means the rebuilt timeline replaces
                        // the previous one rather than appending to it.
                        years.clear();
                        monthss.clear();
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            ArrayList<MonthEntity> monthTemp = new ArrayList<>();//存储年份所对应的月份数据
                            YearEntity yearEntity = new YearEntity();
                            yearEntity.setYear(response.getJSONArray("data").getJSONObject(i).getString("year"));

                            //月份
                            for (int j = 0; j < response.getJSONArray("data").getJSONObject(i).getJSONArray("months").length(); j++) {
                                // The entries of each month become MonthInfos objects collected
                                // into that month's list.
                                JSONArray monthsJ = response.getJSONArray("data").getJSONObject(i).getJSONArray("months");
                                MonthEntity monthEntity = new MonthEntity();
                                monthEntity.setMonth(monthsJ.getJSONObject(j).getString("month"));
                                ArrayList<MonthInfos> tempList = new ArrayList<>();//存储月份的数据
                                for (int m = 0; m < monthsJ.getJSONObject(j).getJSONArray("data").length(); m++) {
                                    JSONObject dayInfoJ = monthsJ.getJSONObject(j).getJSONArray("data").getJSONObject(m);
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
                            // Months are attached to their year in response order, and no sorting
                            // happens here.
                            yearEntity.setMonths(monthTemp);
                            years.add(yearEntity);
                        }
                        //数据设置成功
                        adapter.notifyDataSetChanged();
                        // Only group 0, the first year in response order, is expanded. The loop
                        // repeats that call once per group and does nothing when there are no
                        // groups.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            if (adapter.getGroupCount() > 0) {
                                personArchivesTimeLine.expandGroup(0);
                            }
                        }
                    } else {
                        Toast.makeText(ActivityPatientsArchivesPreview.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(ActivityPatientsArchivesPreview.this, "获取时间轴异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityPatientsArchivesPreview.this, "获取时间轴异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Sets up the title bar: the back arrow is shown, the title text is set, and the right-hand
     * text is hidden but still takes up its space.
     */
    public void initData() {
        leftBack.setVisibility(View.VISIBLE);
        centerText.setText("健康档案");
        rightText.setVisibility(View.INVISIBLE);
    }


    /**
     * The listed ids are the six views that the binder attaches debounced listeners to.
     */
    @OnClick({R.id.person_archives_more, R.id.radio_0, R.id.radio_1, R.id.radio_2, R.id.radio_3, R.id.left_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_archives_more://查看基本信息
                Intent intent = new Intent(ActivityPatientsArchivesPreview.this, ActivityPatientsArchivesPreviewDetail.class);
                Bundle bundle = new Bundle();
                // baseinfo is null until the base-info request succeeds, and it stays null when no
                // patient id was given. In that case the detail screen gets null under userInfo.
                bundle.putSerializable("userInfo", baseinfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Radio 0 shows all templates by sending an empty templateId. Radios 1 to 3 use the
            // ids initTemple stored, which are null until the template request succeeds. Each case
            // empties the timeline lists before the new request, and the adapter is notified only
            // once a successful response arrives.
            case R.id.radio_0://查看全部
                years.clear();
                monthss.clear();
                templeID = "";
                getPatientInfo(patientUserId, templeID, "");
                break;
            case R.id.radio_1:
                years.clear();
                monthss.clear();
                templeID = templeID1;
                getPatientInfo(patientUserId, templeID, "");
                break;
            case R.id.radio_2:
                years.clear();
                monthss.clear();
                templeID = templeID2;
                getPatientInfo(patientUserId, templeID, "");
                break;
            case R.id.radio_3:
                years.clear();
                monthss.clear();
                templeID = templeID3;
                getPatientInfo(patientUserId, templeID, "");
                break;
            case R.id.left_back:
                finish();
                break;
            default:
                break;
        }
    }

    //重新计算list的高度
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        if (listView != null) {
            // Expects a MyHealthAdapter, and any other adapter type throws ClassCastException. A
            // null adapter skips the whole calculation.
            MyHealthAdapter listAdapter = (MyHealthAdapter) listView.getAdapter();

            if (listAdapter != null) {
                int totalHeight = 0;

                for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                    // listAdapter.getCount()返回数据项的数目
                    View listItem = listAdapter.getView(i, null, listView);
                    // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports
                    // its natural height.
                    listItem.measure(0, 0);
                    // 计算子项View 的宽高

                    totalHeight += listItem.getMeasuredHeight();
                    // 统计所有子项的总高度
                }

                ViewGroup.LayoutParams params = listView.getLayoutParams();

                // The height is the sum of the rows plus one divider between each pair. For
                // example, three 100 px rows with 2 px dividers give 300 + 2 × 2 = 304. With zero
                // rows the divider term becomes negative.
                params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

                // The cast assumes the layout params support margins; otherwise it throws
                // ClassCastException. The margins are 10 pixels on every side.
                ViewGroup.MarginLayoutParams mparams = (ViewGroup.MarginLayoutParams) params;
                mparams.setMargins(10, 10, 10, 10);
                listView.setLayoutParams(params);
            }
        }
    }

    /**
     * Left empty, so nothing reacts when a group expands.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
    }

    /**
     * The positions index into years, then that year's months, then that month's entries. The
     * chosen entry's id goes to RecordCaseInfo under the recordId extra.
     */
    @Override
    public void onClickPosition(int parentPosition, int groupPosition, int childPosition) {
        years.get(parentPosition).getMonths().get(groupPosition).getData().get(childPosition).toString();
        Intent intent = new Intent(ActivityPatientsArchivesPreview.this, RecordCaseInfo.class);
        intent.putExtra("recordId", years.get(parentPosition).getMonths().get(groupPosition).getData().get(childPosition).getId());
        startActivity(intent);
    }
}
