/*
 * Shows one doctor's profile and a list of upcoming dates, and lets the user pick a time slot and
 * go on to SureOrderActivity with the booking details. onCreate binds the views and calls
 * initView. initView reads the 'id' extra and, when it is present, calls getDoctor. getDoctor's
 * success handler fills the profile and the phone and outpatient prices, and only then calls
 * getDoctortime, which parses the schedule into DoctorDate and DoctorTime objects appended to
 * lists. YuyueAdapter shares lists, the prices and the doctor fields with the activity, and the
 * 'action' extra ('phone' or 'menzhen') picks the flag, price and service code each row uses.
 */
package cc.fenlerix.ydt.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.WheelView.WheelView2;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.xlistView.XListView;

import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request results are kept in fields, not locals. The nested adapter, its click listeners and its
 * dialogs are inner classes, and they read these values after the asynchronous requests have
 * finished.
 */
public class DoctorDeailsActivity extends AppCompatActivity {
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
    @Bind(R.id.docdetails_head)
    CircleImageView docdetailsHead;
    @Bind(R.id.docdetails_name)
    TextView docdetailsName;
    @Bind(R.id.docdetails_dotortitle)
    TextView docdetailsDotortitle;
    @Bind(R.id.docdetails_mainthreat)
    TextView docdetailsMainthreat;
    @Bind(R.id.docdetails_company)
    TextView docdetailsCompany;
    @Bind(R.id.docdetails_list)
    XListView docdetailsList;

    /**
     * Loading dialog created by getDoctor. Every callback of that request cancels it, on both the
     * success and the failure paths.
     */
    Dialog dialog;
    Context mContext;
    YuyueAdapter adapter;
    /**
     * This backing list is shared by reference with adapter. getDoctortime appends to it and then
     * notifies the adapter, so the activity must create it before initView builds the adapter
     * around it.
     */
    List<DoctorDate> lists;
    /**
     * Both prices stay '0.00' until getDoctor has read the profile. Each row's price line shows
     * one of them, and the chosen one is passed on as the order price.
     */
    String phone_price="0.00";
    String menzhen_price="0.00";
    /**
     * Set from the 'id' extra in initView and passed unchanged to SureOrderActivity. It stays
     * empty when no id was given.
     */
    String doctorId="";
    /**
     * doctorName and doctorNCompany are filled from the profile response and forwarded as booking
     * extras.
     */
    String doctorName="";
    String doctorNCompany="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_deails);
        // Binding has to happen before initView, because initView uses the bound views right away.
        ButterKnife.bind(this);
        mContext=this;
        // Created before initView because the adapter keeps this exact instance. Replacing the
        // list later would disconnect it from the adapter.
        lists=new ArrayList<>();
        initView();
    }

    /**
     * Sets up the title bar and the list, then starts loading only when the 'id' extra is non-null
     * and non-empty. With no id, no request is sent and the list stays empty.
     */
    private void initView() {
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow just closes this screen.
                finish();
            }
        });

        centerText.setText(getString(R.string.yuyue_text9));
        // The right-hand title text is hidden on this screen.
        rightText.setVisibility(View.GONE);
        adapter=new YuyueAdapter(lists,mContext);
        docdetailsList.setAdapter(adapter);
        // Turns off XListView's pull to load more; no request in this class loads a further page.
        docdetailsList.setPullLoadEnable(false);
        if(getIntent().getStringExtra("id")!=null&&!"".equals(getIntent().getStringExtra("id").toString())){
            doctorId=getIntent().getStringExtra("id").toString();
            // The id is read again from the intent here; it is the same value just stored in
            // doctorId.
            getDoctor(getIntent().getStringExtra("id").toString());
        }
    }
    /**
     * Fetches the doctor's weekday schedule and appends one DoctorDate per entry in 'data', each
     * with the DoctorTime list built from its 'times' array. It is called only from getDoctor's
     * success path, after the prices are set. Nothing changes when 'result' is not 'success' or
     * 'data' is empty. A JSON error shows error_60, with the exception message added in debug
     * builds.
     */
    private void getDoctortime(String id) {
        MyHttpClient client = new MyHttpClient(mContext);
        // The doctor id is appended as the last path segment of the request URL.
        client.get("http://app.clinic.example/worktime/weekday/" + id, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    if (("success").equals(response.getString("result"))) {

                        if (response.getJSONArray("data").length() > 0) {
                            JSONArray jsary = response.getJSONArray("data");
                            for (int i = 0; i < jsary.length(); i++) {
                                DoctorDate doctorDate=new DoctorDate();
                                // getString throws JSONException when a key is missing, which
                                // leads to the catch below. Rows added before the error stay in
                                // lists, but the adapter is not notified of them.
                                doctorDate.setDate(""+jsary.getJSONObject(i).getString("date"));
                                doctorDate.setWeekday(""+jsary.getJSONObject(i).getString("weekday"));
                                List<DoctorTime> doctorTimes=new ArrayList<>();
                                // A day with an empty 'times' array still gets an empty list,
                                // never null. The adapter shows such a day as '休息'.
                                if(jsary.getJSONObject(i).getJSONArray("times").length()>0){
                                    JSONArray jsonArray=jsary.getJSONObject(i).getJSONArray("times");
                                    for(int j=0;j<jsonArray.length();j++){
                                        DoctorTime doctorTime=new DoctorTime();
                                        doctorTime.setAmPm(""+jsonArray.getJSONObject(j).getString("amPm"));
                                        doctorTime.setChangeExamine(jsonArray.getJSONObject(j).getBoolean("changeExamine"));
                                        doctorTime.setConsultation(jsonArray.getJSONObject(j).getBoolean("consultation"));
                                        doctorTime.setRegister(jsonArray.getJSONObject(j).getBoolean("register"));
                                        // Seconds are appended to the start and end times, so
                                        // '08:30' becomes '08:30:00'. These strings appear in the
                                        // picker and are sent to SureOrderActivity.
                                        doctorTime.setStarTime(jsonArray.getJSONObject(j).getString("starTime")+":00");
                                        doctorTime.setEndTime(jsonArray.getJSONObject(j).getString("endTime")+":00");
                                        doctorTime.setLockstate(""+jsonArray.getJSONObject(j).getString("lockstate"));
                                        doctorTime.setUserlock(""+jsonArray.getJSONObject(j).getString("userlock"));
                                        doctorTimes.add(doctorTime);
                                    }
                                }
                                doctorDate.setDoctorTimes(doctorTimes);
                                lists.add(doctorDate);
                            }
                            // Notify first so the adapter reports the new count, then resize the
                            // list to fit it.
                            adapter.notifyDataSetChanged();
                            // The list is sized to show every row at full height, so it does not
                            // scroll on its own.
                            setListViewHeightBasedOnChildren(docdetailsList);
                        }

                    }


                } catch (JSONException e) {

                    if (MyKeywords.DEBUG) {
                        Toast.makeText(mContext, getString(R.string.error_60) + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.error_60), Toast.LENGTH_SHORT).show();
                    }
                }



            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject
                    errorResponse) {
                // The base handler runs first. After that, only debug builds show a toast.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(mContext, getString(R.string.error_61), Toast.LENGTH_SHORT).show();
                }

            }



        });

    }

    /**
     * Sizes the list so every row fits without scrolling: it measures each row and adds the
     * divider heights between them. For example, three 120 px rows with 2 px dividers give 360 + 2
     * × 2 = 364 px. It returns with no change when the list or its adapter is null.
     */
    public void setListViewHeightBasedOnChildren(XListView listView) {
        // 获取ListView对应的Adapter
        if(listView==null)
            return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing a null convertView makes the adapter inflate a new row for each measurement,
            // separate from the rows on screen.
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 means UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ((ViewGroup.MarginLayoutParams) params).setMargins(10,10,10,10);
        listView.setLayoutParams(params);
    }

    /**
     * Shows a loading dialog, requests the doctor profile, fills the header views and both prices,
     * then calls getDoctortime with the same id. When 'result' is not 'success', the first entry
     * of 'messages' is shown as a toast. A JSON error shows error_22, or error_21 with details in
     * debug builds. Both onFailure overloads cancel the dialog and toast only in debug builds.
     */
    private void getDoctor(String id) {

        dialog = Loading.createLoadingDialog(mContext, true, "获取医生资质信息");
        dialog.show();
        MyHttpClient client = new MyHttpClient(mContext);
        client.get("http://app.clinic.example/doctor/info/" + id, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The dialog is cancelled before any parsing, so it closes even when 'result' is
                // not 'success'.
                dialog.cancel();
                try {
                    if (("success").equals(response.getString("result"))) {

                        JSONObject jsonObject1 = response.getJSONObject("data");
                        // The photo is loaded only when 'v_imagePath' is non-empty. Otherwise the
                        // header keeps whatever image its layout gives it.
                        if(jsonObject1.getString("v_imagePath")!=null&&!"".equals(jsonObject1.getString("v_imagePath"))){
                            Picasso.with(mContext).load(jsonObject1.getString("v_imagePath")).into(docdetailsHead);
                        }
                        docdetailsCompany.setText(jsonObject1.getString("v_doctorcompany"));
                        // Kept in fields so the booking dialog can forward the company and name
                        // later.
                        doctorNCompany=jsonObject1.getString("v_doctorcompany");
                        docdetailsDotortitle.setText(jsonObject1.getString("v_doctortitle"));
                        docdetailsMainthreat.setText(jsonObject1.getString("v_maintreat"));
                        doctorName=jsonObject1.getString("v_doctorname");
                        docdetailsName.setText(jsonObject1.getString("v_doctorname"));
                        // Price rule: when the service flag is false, or its fee is an empty
                        // string, the price is '0.00'. Otherwise the fee string is used as sent.
                        // For example, v_telephone true with v_phonefee '30' gives phone_price
                        // '30'. A missing key throws JSONException and ends in the catch.
                        if(jsonObject1.getBoolean("v_telephone")){
                           if(("").equals(jsonObject1.getString("v_phonefee"))){
                               phone_price="0.00";
                           }else {
                               phone_price=jsonObject1.getString("v_phonefee");
                           }
                       }else {
                            phone_price="0.00";
                        }
                        // The outpatient price follows the same rule, using v_outpatientdepartment
                        // and v_outpatientfee.
                        if(jsonObject1.getBoolean("v_outpatientdepartment")){
                            if(("").equals(jsonObject1.getString("v_outpatientfee"))){
                                menzhen_price="0.00";
                            }else {
                                menzhen_price=jsonObject1.getString("v_outpatientfee");
                            }
                        }else {
                            menzhen_price="0.00";
                        }

                            // The schedule is requested only after both prices are set, because
                            // rows read them when they are drawn.
                            getDoctortime(id);

                    } else {
                        // Shows the server's first message. The schedule is not requested on this
                        // path.
                        Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    dialog.cancel();
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(mContext, getString(R.string.error_21) + e.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.error_22), Toast.LENGTH_SHORT).show();
                    }
                }



            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject
                    errorResponse) {
                dialog.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);

                if (MyKeywords.DEBUG) {
                    Toast.makeText(mContext, getString(R.string.error_21), Toast.LENGTH_SHORT).show();
                }

            }

            // This overload covers responses whose body is plain text rather than JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(mContext, getString(R.string.error_21), Toast.LENGTH_SHORT).show();
                }
            }



        });

    }

    /**
     * One schedule day: the date and weekday strings from the response, and that day's slots.
     * getDoctortime always sets doctorTimes to a list, empty when there are no slots. The adapter
     * relies on that when it calls size() on it.
     */
    public class DoctorDate{
        public String date;
        public List<DoctorTime> doctorTimes;
        public String weekday;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<DoctorTime> getDoctorTimes() {
            return doctorTimes;
        }

        public void setDoctorTimes(List<DoctorTime> doctorTimes) {
            this.doctorTimes = doctorTimes;
        }

        public String getWeekday() {
            return weekday;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }
    }
    /**
     * One time slot. In the adapter, lockstate '0' together with the mode's flag (consultation for
     * phone, register for outpatient) marks the day bookable. userlock '0' together with the flag
     * puts the slot into the picker. The Boolean fields are always set from getBoolean in
     * getDoctortime, so they are non-null when the adapter unboxes them.
     */
    public class DoctorTime{
        private String amPm;
        private Boolean changeExamine;
        private Boolean consultation;
        private Boolean register;
        private String starTime;
        private String endTime;
        private String lockstate;
        private String userlock;

        public String getUserlock() {
            return userlock;
        }

        public void setUserlock(String userlock) {
            this.userlock = userlock;
        }

        public String getLockstate() {
            return lockstate;
        }

        public void setLockstate(String lockstate) {
            this.lockstate = lockstate;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getAmPm() {
            return amPm;
        }

        public void setAmPm(String amPm) {
            this.amPm = amPm;
        }

        public Boolean getChangeExamine() {
            return changeExamine;
        }

        public void setChangeExamine(Boolean changeExamine) {
            this.changeExamine = changeExamine;
        }

        public Boolean getConsultation() {
            return consultation;
        }

        public void setConsultation(Boolean consultation) {
            this.consultation = consultation;
        }

        public Boolean getRegister() {
            return register;
        }

        public void setRegister(Boolean register) {
            this.register = register;
        }

        public String getStarTime() {
            return starTime;
        }

        public void setStarTime(String starTime) {
            this.starTime = starTime;
        }
    }
    /**
     * Shows one row per DoctorDate in the list it is given, which is the activity's lists. Each
     * row shows the date, a price line, and a button whose label and click behaviour depend on the
     * 'action' extra and the day's slots. When action is neither 'phone' nor 'menzhen', only the
     * date text is set and the price line and button are left as they are.
     */
    public class YuyueAdapter extends BaseAdapter implements ListAdapter {
        List<DoctorDate> data;
        Context mContext;
        public YuyueAdapter(List<DoctorDate> data, Context mContext) {
            this.data = data;
            this.mContext = mContext;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }
        public class ViewHolder {
             public TextView name;
            public TextView title;
            public Button sent;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row setup happens only when a new view is inflated: the friend image is hidden, the
            // ignore button is made invisible, the name is coloured green, and the holder is
            // stored as the view's tag. Recycled views keep all of this.
            if (convertView==null){
                holder=new ViewHolder();
                convertView=  LayoutInflater.from(mContext).inflate(R.layout.newfriend_item,null);
                convertView.findViewById(R.id.new_friendImage).setVisibility(View.GONE);
                holder.name= (TextView) convertView.findViewById(R.id.newName);
                holder.name.setTextColor(getResources().getColor(R.color.green));
                holder.title= (TextView) convertView.findViewById(R.id.newOffice);
                holder.sent= (Button) convertView.findViewById(R.id.btn_accept_friend);
                convertView.findViewById(R.id.btn_ignore_friend).setVisibility(View.INVISIBLE);
                convertView.setTag(holder);
            }
            holder= (ViewHolder) convertView.getTag();
            // A recycled row still has the previous date's click listener, so the listener is
            // cleared first. It is set again only when this day turns out to be bookable.
            holder.sent.setOnClickListener(null);
            holder.name.setText(data.get(position).getDate());

            // Phone mode checks the consultation flag. The button starts as gray '不可预约'. Any slot
            // with lockstate '0' and consultation true makes the day bookable (isman false). Then:
            // gray '约满' if nothing is open; gray '休息' if nothing is open and some slot lacks
            // consultation; gray '休息' if the day has no slots. A bookable day gets the
            // yuyue_text14 label and a click listener. For example, slots (lockstate '1',
            // consultation true) and (lockstate '0', consultation false) open nothing, and the
            // second sets isxiu, so the row ends as '休息'.
            if(getIntent().getStringExtra("action")!=null&&"phone".equals(getIntent().getStringExtra("action").toString())){
                holder.title.setText(getString(R.string.yuyue_text12)+" "+phone_price+"元");
                holder.sent.setText("不可预约");
                holder.sent.setBackground(getResources().getDrawable(R.drawable.round_button_gray));
                Boolean isman=true;
                boolean isxiu = false;
                for(int i=0;i<data.get(position).getDoctorTimes().size();i++){
                    if(("0").equals(data.get(position).getDoctorTimes().get(i).getLockstate())&&data.get(position).getDoctorTimes().get(i).getConsultation()){
                        holder.sent.setText(getString(R.string.yuyue_text14));
                        holder.sent.setBackground(getResources().getDrawable(R.drawable.round_button));
                        isman=false;
                    }
                    if(!data.get(position).getDoctorTimes().get(i).getConsultation()){
                        isxiu = true;
                    }

                }
                if(isman){
                    holder.sent.setText("约满");
                    holder.sent.setBackground(getResources().getDrawable(R.drawable.round_button_gray));
                }
                if(isxiu && isman){
                    holder.sent.setText("休息");
                    holder.sent.setBackground(getResources().getDrawable(R.drawable.round_button_gray));
                }
             if(data.get(position).getDoctorTimes().size()==0){
               holder.sent.setText("休息");
                 holder.sent.setBackground(getResources().getDrawable(R.drawable.round_button_gray));
            }
                // The label is set again here because the checks above can overwrite it. Only a
                // bookable day gets a listener, so buttons on other days do nothing when tapped.
                if(!isman){
                    holder.sent.setText(getString(R.string.yuyue_text14));
                    holder.sent.setBackground(getResources().getDrawable(R.drawable.round_button));
                    holder.sent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds the picker entries from slots with userlock '0' and
                            // consultation true. Each entry is 'start--end', and the start and end
                            // strings are added to startTime and endTime at the same index. With
                            // the picker's offset, wheel index n maps to entry n - 2.
                            List<String> namess;
                            List<String> startTime;
                            List<String> endTime;
                            if(data.get(position).getDoctorTimes().size()>0){
                                namess=new ArrayList<>();
                                startTime=new ArrayList<>();
                                endTime=new ArrayList<>();
                                for(int i=0;i<data.get(position).getDoctorTimes().size();i++){
                                    if(("0").equals(data.get(position).getDoctorTimes().get(i).getUserlock())&&data.get(position).getDoctorTimes().get(i).getConsultation()) {
                                        if ("1".equals(data.get(position).getDoctorTimes().get(i).getUserlock())){
                                            namess.add(  data.get(position).getDoctorTimes().get(i).getStarTime() + "--" + data.get(position).getDoctorTimes().get(i).getEndTime() + "  休");
                                        }else if("1".equals(data.get(position).getDoctorTimes().get(i).getLockstate())) {
                                            namess.add(  data.get(position).getDoctorTimes().get(i).getStarTime() + "--" + data.get(position).getDoctorTimes().get(i).getEndTime() + "  满");
                                        }else{
                                            namess.add(  data.get(position).getDoctorTimes().get(i).getStarTime() + "--" + data.get(position).getDoctorTimes().get(i).getEndTime());
                                        }
                                        startTime.add(data.get(position).getDoctorTimes().get(i).getStarTime());
                                        endTime.add(data.get(position).getDoctorTimes().get(i).getEndTime());
                                    }
                                }

                            }else {
                                namess=new ArrayList<String>();
                                startTime=new ArrayList<String>();
                                endTime=new ArrayList<String>();
                            }
                            // The wheel is inflated inside its own layout, which the alert dialog
                            // below then shows.
                            View outerView = LayoutInflater.from(DoctorDeailsActivity.this).inflate(R.layout.time_dialog, null);
                            WheelView2 wv = (WheelView2) outerView.findViewById(R.id.doctortime_wheelview);
                            wv.setOffset(2);


                            wv.setItems(namess);
                            wv.setSeletion(0);
                            // the wheel's offset of 2 shifts selected indices by 2
                            final int[] pos = {2};
                            // Only scrolling updates pos. If the user confirms without scrolling,
                            // pos stays 2 and entry 0 is booked.
                            wv.setOnWheelViewListener(new WheelView2.OnWheelViewListener() {
                                @Override
                                public void onSelected(int selectedIndex, String item) {
                                    pos[0] = selectedIndex;
                                }
                            });
                            new AlertDialog.Builder(DoctorDeailsActivity.this).setView(outerView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The patient name comes from the first Mine row in the local
                                    // 'ydtdb' database. The account is used instead when the user
                                    // name is null or empty.
                                    FinalDb db_login = FinalDb.create(mContext, "ydtdb", true);
                                    // Any exception in this block ends in the '预约失败' toast and no
                                    // navigation. That includes an empty picker list, where index
                                    // 0 is out of range, and an empty Mine table.
                                    try {
                                        String s_time = namess.get(pos[0] - 2);
                                        List<Mine> mines = db_login.findAll(Mine.class);
                                        String p_name;
                                        if (mines.get(0).getUserName() != null && !("").equals(mines.get(0).getUserName().toString())) {
                                            p_name = mines.get(0).getUserName();
                                        } else {
                                            p_name = mines.get(0).getAccount();
                                        }
                                        String server;
                                        // 'phone' maps to service code 'A' and any other action to
                                        // 'B'. In this branch the action is 'phone', so the code
                                        // is 'A' and the price is phone_price.
                                        if (("phone").equals(getIntent().getStringExtra("action").toString())) {
                                            server = "A";
                                        } else {
                                            server = "B";
                                        }
                                        // lists is the same list as the adapter's data, so
                                        // position selects the same day the row shows.
                                        String date = lists.get(position).getDate();
                                        String starttime = startTime.get(pos[0] - 2);
                                        String endtime = endTime.get(pos[0] - 2);
                                        String price;
                                        if (("phone").equals(getIntent().getStringExtra("action").toString())) {
                                            price = phone_price;
                                        } else {
                                            price = menzhen_price;
                                        }
                                        // SureOrderActivity receives everything the booking needs
                                        // as string extras.
                                        Intent pay = new Intent(mContext, SureOrderActivity.class);
                                        pay.putExtra("name", p_name);
                                        pay.putExtra("server", server);
                                        pay.putExtra("doctorId", doctorId);
                                        pay.putExtra("doctorName", doctorName);
                                        pay.putExtra("doctorCompany", doctorNCompany);
                                        pay.putExtra("date", date);
                                        pay.putExtra("starttime", starttime);
                                        pay.putExtra("endtime", endtime);
                                        pay.putExtra("price", price + "");

                                        startActivity(pay);
                                    } catch (Exception e) {
                                        Toast.makeText(mContext, "预约失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
                        }
                    });
                }

            }else if(getIntent().getStringExtra("action")!=null&&"menzhen".equals(getIntent().getStringExtra("action").toString())){
                // Outpatient mode works the same way as phone mode, but uses the register flag and
                // menzhen_price. The label rules are the same.
                holder.title.setText(getString(R.string.yuyue_text12)+" "+menzhen_price+"元");
                holder.sent.setText("不可预约");
                holder.sent.setBackground(getResources().getDrawable(R.drawable.round_button_gray));
                Boolean isman=true;
                Boolean isxiu=false;
                for(int i=0;i<data.get(position).getDoctorTimes().size();i++){
                    // A day is bookable when any slot has lockstate '0' and register true.
                    if(("0").equals(data.get(position).getDoctorTimes().get(i).getLockstate())&&data.get(position).getDoctorTimes().get(i).getRegister()){
                        holder.sent.setText(getString(R.string.yuyue_text14));
                        holder.sent.setBackground(getResources().getDrawable(R.drawable.round_button));
                        isman=false;
                    }
                    if(!data.get(position).getDoctorTimes().get(i).getRegister()){
                        isxiu=true;
                    }

                }
                if(isman){
                    holder.sent.setText("约满");
                    holder.sent.setBackground(getResources().getDrawable(R.drawable.round_button_gray));
                }
                if(isxiu&&isman){
                    holder.sent.setText("休息");
                    holder.sent.setBackground(getResources().getDrawable(R.drawable.round_button_gray));
                }
                if(data.get(position).getDoctorTimes().size()==0){
                    holder.sent.setText("休息");
                    holder.sent.setBackground(getResources().getDrawable(R.drawable.round_button_gray));
                }if(!isman){
                    holder.sent.setText(getString(R.string.yuyue_text14));
                    holder.sent.setBackground(getResources().getDrawable(R.drawable.round_button));
                    // Attached only to bookable days, after the listener was cleared above.
                    holder.sent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picker entries come from slots with userlock '0' and register true.
                            // startTime and endTime get one entry per such slot, in slot order.
                            List<String> namess;
                            List<String> startTime;
                            List<String> endTime;
                            if(data.get(position).getDoctorTimes().size()>0){
                                namess=new ArrayList<>();
                                startTime=new ArrayList<>();
                                endTime=new ArrayList<>();
                                for(int i=0;i<data.get(position).getDoctorTimes().size();i++){
                                    if(("0").equals(data.get(position).getDoctorTimes().get(i).getUserlock())&&data.get(position).getDoctorTimes().get(i).getRegister()) {
                                        if ("1".equals(data.get(position).getDoctorTimes().get(i).getUserlock())){
                                            namess.add(  data.get(position).getDoctorTimes().get(i).getStarTime() + "--" + data.get(position).getDoctorTimes().get(i).getEndTime() + "  休");
                                        }
                                        if ("1".equals(data.get(position).getDoctorTimes().get(i).getLockstate())) {
                                            namess.add(  data.get(position).getDoctorTimes().get(i).getStarTime() + "--" + data.get(position).getDoctorTimes().get(i).getEndTime() + "  满");
                                        }else{
                                            namess.add(  data.get(position).getDoctorTimes().get(i).getStarTime() + "--" + data.get(position).getDoctorTimes().get(i).getEndTime());
                                        }
                                        startTime.add(data.get(position).getDoctorTimes().get(i).getStarTime());
                                        endTime.add(data.get(position).getDoctorTimes().get(i).getEndTime());
                                    }
                                }

                            }else {
                                namess=new ArrayList<>();
                                startTime=new ArrayList<>();
                                endTime=new ArrayList<>();
                            }
                            View outerView = LayoutInflater.from(DoctorDeailsActivity.this).inflate(R.layout.time_dialog, null);
                            WheelView2 wv = (WheelView2) outerView.findViewById(R.id.doctortime_wheelview);
                            // Same wheel setup as in phone mode. Confirming without scrolling
                            // keeps pos at 2, which picks the first entries of the lists.
                            wv.setOffset(2);

                            wv.setItems(namess);
                            wv.setSeletion(0);
                            // the wheel's offset of 2 shifts selected indices by 2
                            final int[] pos = {2};
                            wv.setOnWheelViewListener(new WheelView2.OnWheelViewListener() {
                                @Override
                                public void onSelected(int selectedIndex, String item) {
                                    pos[0] = selectedIndex;
                                }
                            });
                            new AlertDialog.Builder(DoctorDeailsActivity.this).setView(outerView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The same local user lookup as in phone mode. Any exception,
                                    // such as an empty Mine table or an index out of range, shows
                                    // the '预约失败' toast.
                                    FinalDb db_login = FinalDb.create(mContext, "ydtdb", true);
                                    try {
                                        String s_time = namess.get(pos[0] - 2);
                                        List<Mine> mines = db_login.findAll(Mine.class);
                                        String p_name;
                                        if (mines.get(0).getUserName() != null && !("").equals(mines.get(0).getUserName().toString())) {
                                            p_name = mines.get(0).getUserName();
                                        } else {
                                            p_name = mines.get(0).getAccount();
                                        }
                                        String server;
                                        // This branch is entered only when action is 'menzhen', so
                                        // server resolves to 'B' and price to menzhen_price.
                                        if (("phone").equals(getIntent().getStringExtra("action").toString())) {
                                            server = "A";
                                        } else {
                                            server = "B";
                                        }
                                        String date = lists.get(position).getDate();
                                        String starttime = startTime.get(pos[0] - 2);
                                        String endtime = endTime.get(pos[0] - 2);
                                        String price;
                                        if (("phone").equals(getIntent().getStringExtra("action").toString())) {
                                            price = phone_price;
                                        } else {
                                            price = menzhen_price;
                                        }
                                        Intent pay = new Intent(mContext, SureOrderActivity.class);
                                        pay.putExtra("name", p_name);
                                        pay.putExtra("server", server);
                                        pay.putExtra("doctorId", doctorId);
                                        pay.putExtra("doctorName", doctorName);
                                        pay.putExtra("doctorCompany", doctorNCompany);
                                        pay.putExtra("date", date);
                                        pay.putExtra("starttime", starttime);
                                        pay.putExtra("endtime", endtime);
                                        pay.putExtra("price", price + "");

                                        // The date, start and end time go to SureOrderActivity
                                        // together with the doctor fields filled by getDoctor.
                                        startActivity(pay);
                                    } catch (Exception e) {
                                        Toast.makeText(mContext, "预约失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
                        }
                    });
                }

            }
            // The same view is returned whether it was inflated here or recycled.
            return convertView;
        }

    }

}
