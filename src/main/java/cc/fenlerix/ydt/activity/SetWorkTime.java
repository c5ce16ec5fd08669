/*
 * Edits a weekly work-time template kept in workDayss as seven lists of WorkDay slots, index 0 to
 * 6. Loading runs as a chain: onCreate reads the user id from the local FinalDb, getDoctor fetches
 * the outpatient and telephone service flags, getWorkTime places saved slots into their days, and
 * initViewAfterGetTime wires the buttons and shows day 0. Slots can be added in fixed intervals,
 * added one at a time with overlap replacement, deleted through row checkboxes, or copied to other
 * days. currentId, copyed, rememberids and rememberlists tie the shown day to its adapters, and
 * updateWorkTime merges those lists back and posts every day as JSON.
 */
package cc.fenlerix.ydt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.model.WorkDay;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetWorkTime extends AppCompatActivity {

    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.day_time_listview)
    ListView dayTimeListview;
    @Bind(R.id.right_img_add)
    ImageView rightImgAdd;
    /**
     * settimeOne to settimeSeven are the day selector buttons for indexes 0 to 6; setleft_onclick
     * gives each one a listener that calls SetTimeAdapter with its index.
     */
    @Bind(R.id.settime_one)
    Button settimeOne;
    @Bind(R.id.settime_two)
    Button settimeTwo;
    @Bind(R.id.settime_three)
    Button settimeThree;
    @Bind(R.id.settime_four)
    Button settimeFour;
    @Bind(R.id.settime_five)
    Button settimeFive;
    @Bind(R.id.settime_six)
    Button settimeSix;
    @Bind(R.id.settime_seven)
    Button settimeSeven;
    /**
     * Marker images for days that have at least one slot; SetTimeAdapter and initViewAfterGetTime
     * only ever make them visible, never hide them.
     */
    @Bind(R.id.img_settime_one_show)
    ImageView imgSettimeOneShow;
    @Bind(R.id.img_settime_two_show)
    ImageView imgSettimeTwoShow;
    @Bind(R.id.img_settime_three_show)
    ImageView imgSettimeThreeShow;
    @Bind(R.id.img_settime_four_show)
    ImageView imgSettimeFourShow;
    @Bind(R.id.img_settime_five_show)
    ImageView imgSettimeFiveShow;
    @Bind(R.id.img_settime_six_show)
    ImageView imgSettimeSixShow;
    @Bind(R.id.img_settime_seven_show)
    ImageView imgSettimeSevenShow;
    /**
     * Second pair of add buttons, wired in setBottomonclick to the same two dialogs as addMore and
     * addOne.
     */
    @Bind(R.id.add_more2)
    ImageView addMore2;
    @Bind(R.id.add_one2)
    ImageView addOne2;
    /**
     * Edit and copy actions for the shown day, wired in settopOnclick.
     */
    @Bind(R.id.settime_edit)
    TextView settimeEdit;
    @Bind(R.id.settime_copy)
    TextView settimeCopy;
    /**
     * Select-all box of the edit bar; it checks or clears every row checkbox of the shown day.
     */
    @Bind(R.id.settime_bottom_check)
    CheckBox settimeBottomCheck;
    @Bind(R.id.settime_bottom_sure)
    Button settimeBottomSure;
    @Bind(R.id.menu_left)
    LinearLayout menuLeft;
    /**
     * linShowBtn, linShowTimes and linShowBtn2 are switched by SetTimeAdapter: a day with slots
     * shows the time list and the second button row, an empty day shows only the first add row.
     */
    @Bind(R.id.lin_show_btn)
    LinearLayout linShowBtn;
    @Bind(R.id.add_more)
    TextView addMore;
    @Bind(R.id.add_one)
    TextView addOne;
    @Bind(R.id.lin_show_btn2)
    LinearLayout linShowBtn2;
    /**
     * Edit bar, shown only while the rows display their checkboxes.
     */
    @Bind(R.id.lin_bottom_edit)
    LinearLayout linBottomEdit;
    @Bind(R.id.settime_bottom_cancel)
    Button settimeBottomCancel;
    @Bind(R.id.lin_show_times)
    LinearLayout linShowTimes;

    /**
     * Adapters built by SetTimeAdapter, kept parallel to rememberids: the adapter at position k
     * belongs to the day whose index is stored at position k of rememberids.
     */
    List<TimeAdapter> rememberlists;
    /**
     * Indexes of the days shown so far, as strings "0" to "6", in first-visit order; null until
     * the first SetTimeAdapter call, which updateWorkTime treats as nothing loaded yet.
     */
    List<String> rememberids;
    /**
     * Assigned only by the single-slot start-time picker; the single-slot confirm handler closes
     * it if it is still showing.
     */
    Dialog dialogTime;
    /**
     * Index 0 to 6 of the day on screen; every add, edit, delete and copy acts on workDayss at
     * this index.
     */
    int currentId = 0;
    /**
     * Seven per-day slot lists; position i is sent as weekday i + 1, and getWorkTime fills
     * position weekday - 1.
     */
    List<List<WorkDay>> workDayss;
    /**
     * Full day names listed in the copy dialog as targets that already have slots and will be
     * overwritten.
     */
    List<String> show_txt = new ArrayList<>();
    /**
     * Picker of the most recently opened time dialog; each OK handler reads this field, so it
     * reads whichever picker was inflated last.
     */
    TimePicker timePicker = null;
    /**
     * Last chosen start time as "HH:mm", shared by both add dialogs; their confirm handlers parse
     * this buffer, not the label text.
     */
    StringBuffer selectSrartTime = new StringBuffer();
    /**
     * Last chosen end time as "HH:mm", filled and read the same way as selectSrartTime.
     */
    StringBuffer selectEndTime = new StringBuffer();
    ArrayList<String> selectTimeDuan = new ArrayList<>();
    /**
     * Service flags from the doctor info request; while a flag is false, the matching toggles in
     * dialogs and rows offer the registration screen instead of switching on.
     */
    boolean openPhone = false;
    boolean openMezhen = false;
    /**
     * Id of the signed-in user from the local Mine table, used in each request path and passed to
     * the registration screen.
     */
    String myId = "";
    /**
     * Row checkboxes of each day's list, indexed by row position; TimeAdapter.getView fills them
     * through putCheckBox, and each TimeAdapter constructor replaces the list that belongs to
     * currentId.
     */
    List<CheckBox> checkBoxes00 = new ArrayList<CheckBox>();
    List<CheckBox> checkBoxes01 = new ArrayList<CheckBox>();
    List<CheckBox> checkBoxes02 = new ArrayList<CheckBox>();
    List<CheckBox> checkBoxes03 = new ArrayList<CheckBox>();
    List<CheckBox> checkBoxes04 = new ArrayList<CheckBox>();
    List<CheckBox> checkBoxes05 = new ArrayList<CheckBox>();
    List<CheckBox> checkBoxes06 = new ArrayList<CheckBox>();
    /**
     * One "0"/"1" flag per day: copyDialog sets "1" on the days it overwrites and SetTimeAdapter
     * sets "0" on the day it shows. updateWorkTime refreshes a day from its adapter only when the
     * flag is "0", so a copied day keeps the copied list rather than a list that an older adapter
     * of that day may still wrap.
     */
    List<String> copyed;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_work_time);
        mContext = this;
        // Binding must precede initTitle, which sets up the bound title views.
        ButterKnife.bind(this);
        // Seven empty day lists exist before any request returns, so every index 0 to 6 is valid
        // from the start.
        workDayss = new ArrayList<>();
        // Seven "0" flags, one per day, meaning no day has received a copy yet.
        copyed = new ArrayList<>();
        copyed.add("0");
        copyed.add("0");
        copyed.add("0");
        copyed.add("0");
        copyed.add("0");
        copyed.add("0");
        copyed.add("0");
        for (int i = 0; i < 7; i++) {
            List<WorkDay> workDays = new ArrayList<>();
            workDayss.add(workDays);
        }
        initTitle();
        // Opens the local database; the first Mine row, if there is one, identifies the signed-in
        // user.
        FinalDb minrDb = FinalDb.create(mContext, "ydtdb", true);
        List<Mine> mine = minrDb.findAll(Mine.class);

        // With no stored user the screen hands over to Ydtactivity and returns before any request
        // is made.
        if (mine != null && mine.size() != 0) {
            myId = mine.get(0).getMyid();
        } else {
            startActivity(new Intent(mContext, Ydtactivity.class));
            Toast.makeText(mContext, getString(R.string.no_logining), Toast.LENGTH_SHORT
            ).show();
            finish();
            return;


        }
        // Starts the load chain; the template itself is fetched only from getDoctor's success
        // path.
        getDoctor(myId);
    }

    /**
     * Largest value with 1 to 10 decimal digits, indexed by digit count minus one; the last entry
     * is Integer.MAX_VALUE, so every int is matched by some entry.
     */
    static final int sizeTable[] = {9, 99, 999, 9999, 99999, 999999, 9999999,
            99999999, 999999999, Integer.MAX_VALUE};

    // Number of decimal digits of a non-negative int
    static int sizeOfInt(int x) {
        // Returns the first index whose bound is at least x, plus one: 7 stops at 9 and gives 1,
        // 45 stops at 99 and gives 2. The loop cannot run past the array because x <=
        // Integer.MAX_VALUE holds for every int, and a negative x gives 1. Callers treat a result
        // below 2 as needing a leading zero.
        for (int i = 0; ; i++)
            if (x <= sizeTable[i])
                return i + 1;
    }

    /**
     * Sets up the title bar: the back arrow finishes the activity and the right-hand text opens
     * the save question.
     */
    public void initTitle() {

        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        centerText.setText("工作时间模板");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setTextSize(12);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button calls updateWorkTime(true), which sends state "0" for every
                // day; the positive button calls updateWorkTime(false), which sends "1".
                new AlertDialog.Builder(mContext).setMessage("是否以后每周都使用用此设置").setNegativeButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateWorkTime(true);
                    }
                }).setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateWorkTime(false);
                    }
                }).show();
            }
        });

    }

    /**
     * Fetches the doctor's profile for id; on a "success" result it stores the outpatient and
     * telephone flags and only then calls getWorkTime, so the template and all button wiring load
     * after the flags are known. A non-success result, a parse error or the failure callback here
     * leaves the day buttons without listeners, since initViewAfterGetTime is reached only through
     * getWorkTime.
     */
    private void getDoctor(final String id) {
        MyHttpClient client = new MyHttpClient(mContext);
        client.get("http://app.clinic.example/doctor/info/" + id, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A result other than "success" shows the first entry of the messages array to
                    // the user.
                    if ("success".equals(response.getString("result"))) {
                        JSONObject jsonObject1 = response.getJSONObject("data");
                        openMezhen = jsonObject1.getBoolean("v_outpatientdepartment");
                        openPhone = jsonObject1.getBoolean("v_telephone");
                        getWorkTime(id);
                    } else {
                        Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // MyKeywords.DEBUG decides whether the exception text is appended to the
                    // toast.
                    if (MyKeywords.DEBUG) {

                        Toast.makeText(mContext, getString(R.string.error_21) + e.toString(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.error_22), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // This failure path shows a toast only in debug builds, and the template is not
                // requested.
                if (MyKeywords.DEBUG) {

                    Toast.makeText(mContext, getString(R.string.error_21),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Re-reads the two service flags under a loading dialog after the user returns from the
     * registration screen; unlike getDoctor it does not reload the template, so slots edited so
     * far stay in place.
     */
    private void getDoctor2(final String id) {
        final Dialog dialog = Loading.createLoadingDialog(mContext, true, "正在更新资质信息");
        dialog.show();
        MyHttpClient client = new MyHttpClient(mContext);
        client.get("http://app.clinic.example/doctor/info/" + id, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The loading dialog is cancelled first on each path, success and both failures,
                // so it cannot stay on screen.
                dialog.cancel();
                try {
                    if ("success".equals(response.getString("result"))) {
                        JSONObject jsonObject1 = response.getJSONObject("data");
                        openMezhen = jsonObject1.getBoolean("v_outpatientdepartment");
                        openPhone = jsonObject1.getBoolean("v_telephone");
                    } else {
                        Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {

                        Toast.makeText(mContext, getString(R.string.error_21) + e.toString(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.error_22), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.cancel();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG) {

                    Toast.makeText(mContext, getString(R.string.error_21),
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Second failure overload, with a string body; it also cancels the dialog so the
            // loading view closes whichever overload the handler calls.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                if (MyKeywords.DEBUG) {
                    Toast.makeText(mContext, getString(R.string.error_21),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Merges each shown day's adapter list back into workDayss, builds one JSON object per day and
     * posts the array; is selects the state value sent for every day. A null rememberids means no
     * day has been shown, so an error toast replaces the save.
     */
    private void updateWorkTime(boolean is) {
        if (rememberids == null) {
            Toast.makeText(mContext, getString(R.string.error_77), Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = Loading.createLoadingDialog(mContext, true, "正在保存···");
        dialog.show();
        // For each visited day k = rememberids[i] whose copyed flag is "0", workDayss[k] is
        // replaced by the list of rememberlists[i]; removing and then adding at the same index
        // keeps seven entries in weekday order. Days flagged "1" were overwritten by copyDialog
        // and keep that copy.
        for (int i = 0; i < rememberids.size(); i++) {
            if ("0".equals(copyed.get(Integer.parseInt(rememberids.get(i))))) {
                if (workDayss.size() > Integer.parseInt(rememberids.get(i))) {

                    workDayss.remove(Integer.parseInt(rememberids.get(i)));
                }
                if (rememberlists.size() > i) {
                    List<WorkDay> workDays = rememberlists.get(i).getList();
                    workDayss.add(Integer.parseInt(rememberids.get(i)), workDays);
                }
            }
        }


        MyHttpClient client = new MyHttpClient(mContext);
        // The timeout is in milliseconds, so 50000 gives the save request fifty seconds.
        client.setTimeout(50000);
        JSONArray Array = new JSONArray();

        // Days are walked from index 6 down to 0, so the array lists weekday 7 first and weekday 1
        // last; weekday is always index + 1, e.g. index 0 sends 1.
        for (int i = workDayss.size() - 1; i >= 0; i--) {
            JSONObject js = new JSONObject();
            try {
                js.put("weekday", i + 1);
                // true sends "0" and false sends "1", the same value for every day in this
                // request.
                js.put("state", is ? "0" : "1");
                JSONArray jsonArray = new JSONArray();

                // Slots of one day are also added in reverse list order; an empty day still
                // produces an object with an empty datalist.
                for (int j = workDayss.get(i).size() - 1; j >= 0; j--) {
                    JSONObject jsonObject = new JSONObject();
                    WorkDay workDay = workDayss.get(i).get(j);
                    jsonObject.put("am", workDay.getAm());
                    jsonObject.put("startime", workDay.getStartime());
                    jsonObject.put("endtime", workDay.getEndtime());
                    jsonObject.put("consultation", workDay.isConsultation());
                    jsonObject.put("register", workDay.isRegister());
                    jsonObject.put("changeexamine", workDay.isChangeexamine());
                    jsonArray.put(jsonObject);
                }
                js.put("datalist", jsonArray);
                Array.put(js);
            } catch (JSONException e) {
                // On a JSON error the loading dialog is cancelled and a toast shown, and the loop
                // moves on to the next day.
                dialog.cancel();
                if (MyKeywords.DEBUG) {
                    Toast.makeText(mContext, getString(R.string.error_76) + e.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, getString(R.string.error_76), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The array is sent as a UTF-8 string body declared as JSON.
        client.post(mContext, "http://app.clinic.example/worktime/template", new StringEntity(Array.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON),
                new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        dialog.cancel();
                        // optString yields an empty string instead of throwing when result is
                        // absent, which falls into the error branch.
                        if ("success".equals(response.optString("result"))) {
                            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                            // A successful save closes the screen.
                            finish();
                        } else {
                            Toast.makeText(mContext, getString(R.string.error_77), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        dialog.cancel();
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(mContext, getString(R.string.error_77), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        dialog.cancel();
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Toast.makeText(mContext, getString(R.string.error_77), Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * ButterKnife routes the two top add buttons here: add_more opens the interval dialog and
     * add_one the single-slot dialog.
     */
    @OnClick({R.id.add_more, R.id.add_one})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_more:
                showAddMoreDialog();
                break;
            case R.id.add_one:
                showAddOneDialog();
                break;

        }

    }

    /**
     * Builds the bulk-add dialog: the user picks a start and an end time, an interval in minutes
     * and the two service toggles, and the confirm button replaces the shown day's slots with
     * consecutive intervals covering the range.
     */
    public void showAddMoreDialog() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_set_time_more, null);
        final TextView startTime = (TextView) view.findViewById(R.id.more_start_hour);
        final TextView endTime = (TextView) view.findViewById(R.id.more_end_hour);
        final EditText jiangeTime = (EditText) view.findViewById(R.id.jiange_time);
        final TextView phone = (TextView) view.findViewById(R.id.settimr_addmore_phone);
        final TextView menzhen = (TextView) view.findViewById(R.id.settimr_addmore_menzhen);
        menzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle keeps its state in its view tag: null or 0 is off, 1 is on. It can
                // turn on only while openMezhen is true; otherwise the user may open
                // RegDoctorActivity with request code 0, and onActivityResult then refreshes the
                // flags.
                if (menzhen.getTag() == null || ((int) menzhen.getTag()) == 0) {
                    if (openMezhen) {
                        menzhen.setTag(1);
                        menzhen.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));
                    } else {
                        new AlertDialog.Builder(mContext).setMessage("未开通门诊服务服务，是否现在去开通").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, RegDoctorActivity.class);
                                intent.putExtra("from", myId);
                                startActivityForResult(intent, 0);
                            }
                        }).show();
                    }

                } else {
                    menzhen.setTag(0);
                    menzhen.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                }
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same tag scheme as the outpatient toggle, gated by openPhone instead.
                if (phone.getTag() == null || ((int) phone.getTag()) == 0) {
                    if (openPhone) {
                        phone.setTag(1);
                        phone.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));
                    } else {
                        new AlertDialog.Builder(mContext).setMessage("未开通电话服务服务，是否现在去开通").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, RegDoctorActivity.class);
                                intent.putExtra("from", myId);
                                startActivityForResult(intent, 0);
                            }
                        }).show();
                    }

                } else {
                    phone.setTag(0);
                    phone.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                }
            }
        });
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a fresh picker dialog and stores its picker in the timePicker
                // field, which the OK handler reads back.
                final Dialog dialogTime = new Dialog(SetWorkTime.this);
                Window window = dialogTime.getWindow();
                LayoutInflater inflater = (LayoutInflater) SetWorkTime.this.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_set_time_picker, null);
                Button timeOk = (Button) view.findViewById(R.id.time_ok);
                timePicker = (TimePicker) view.findViewById(R.id.time_picker);
                timePicker.setIs24HourView(true);
                timeOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTime.dismiss();
                        // The buffer is emptied before appending so it holds only the latest pick,
                        // formatted with two-digit fields, e.g. hour 9 and minute 5 give "09:05",
                        // the layout that timeOut and the split below rely on.
                        selectSrartTime.delete(0, selectSrartTime.length());
                        selectSrartTime.append(String.format("%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                        startTime.setText(selectSrartTime);
                    }
                });
                dialogTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogTime.setContentView(view);

                // A transparent background, centred gravity and 95% of the display width size the
                // dialog, e.g. a display 1080 pixels wide gives 1026.
                window.setBackgroundDrawable(new BitmapDrawable());
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                WindowManager m = SetWorkTime.this.getWindowManager();
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                wlp.width = (int) (d.getWidth() * 0.95); //设置宽度
                window.setAttributes(wlp);
                dialogTime.show();
            }
        });
        // Works like the start picker but writes selectEndTime and the end label.
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialogTime = new Dialog(SetWorkTime.this);
                Window window = dialogTime.getWindow();
                LayoutInflater inflater = (LayoutInflater) SetWorkTime.this.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_set_time_picker, null);
                Button timeOk = (Button) view.findViewById(R.id.time_ok);
                timePicker = (TimePicker) view.findViewById(R.id.time_picker);
                timePicker.setIs24HourView(true);
                timeOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTime.dismiss();
                        selectEndTime.delete(0, selectEndTime.length());
                        selectEndTime.append(String.format("%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                        endTime.setText(selectEndTime);
                    }
                });
                dialogTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogTime.setContentView(view);

                window.setBackgroundDrawable(new BitmapDrawable());
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                WindowManager m = SetWorkTime.this.getWindowManager();
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                wlp.width = (int) (d.getWidth() * 0.95); //设置宽度
                window.setAttributes(wlp);
                dialogTime.show();
            }
        });
        Button setMoreAddBun = (Button) view.findViewById(R.id.set_more_time_ok);
        setMoreAddBun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timeOut checks the label text: empty labels or an end earlier than the start are
                // rejected, while equal times pass. The parse below then reads the shared buffers,
                // which the OK handlers fill together with the labels.
                if (timeOut(startTime.getText().toString(), endTime.getText().toString()) == 0) {
                    Toast.makeText(SetWorkTime.this, "时间设置有误", Toast.LENGTH_SHORT).show();
                } else {
                    String[] s1 = selectSrartTime.toString().split(":");
                    String[] s2 = selectEndTime.toString().split(":");
                    // Both times become minutes after midnight, e.g. "08:30" gives 8 * 60 + 30 =
                    // 510.
                    int i1 = Integer.parseInt(s1[0]) * 60 + Integer.parseInt(s1[1]);
                    int i2 = Integer.parseInt(s2[0]) * 60 + Integer.parseInt(s2[1]);
                    List<String> starts = new ArrayList<>();
                    List<String> ends = new ArrayList<>();
                    int duan;
                    try {
                        // An empty or non-numeric interval becomes 0, and any interval of 0 or
                        // less is rejected before the division below, leaving the dialog open.
                        duan = Integer.parseInt(jiangeTime.getText().toString());
                    } catch (NumberFormatException e) {
                        duan = 0;
                    }
                    if (duan <= 0) {
                        Toast.makeText(mContext, "时间设置错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Slots are produced only when the end is after the start; with equal times
                    // the list stays empty and the replacement below clears the day.
                    if (i2 > i1) {
                        int i = i2 - i1;
                        // The range holds num whole intervals and any remainder is dropped, e.g.
                        // 08:00 to 10:05 (480 to 605) with 30 gives 125 / 30 = 4; a range shorter
                        // than one interval is rejected.
                        int num = (i2 - i1) / duan;
                        if (num < 1) {
                            Toast.makeText(mContext, "时间设置错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String st1, st2;
                        for (int d = 1; d < num + 1; d++) {
                            // Slot d starts one minute after the previous boundary. With start 480
                            // and interval 30, d = 1 runs from 481 to 510, 08:01:00 to 08:30:00,
                            // and d = 4 from 571 to 600, 09:31:00 to 10:00:00.
                            int st01 = i1 + (d - 1) * duan + 1;
                            int y = st01 % 60;
                            // A single-digit minute gets a leading "0", and so does a single-digit
                            // hour, giving "HH:mm:ss" with zero seconds; e.g. 481 gives hour 8 and
                            // minute 1, so "08:01:00".
                            if (sizeOfInt(y) < 2) {
                                int h = st01 / 60;
                                if (sizeOfInt(h) < 2) {
                                    st1 = "0" + h + ":0" + y + ":00";
                                } else {
                                    st1 = h + ":0" + y + ":00";
                                }
                            } else {
                                int h = st01 / 60;
                                if (sizeOfInt(h) < 2) {
                                    st1 = "0" + h + ":" + y + ":00";
                                } else {
                                    st1 = h + ":" + y + ":00";
                                }
                            }
                            // The end minute is start - 1 + duan, so consecutive slots never share
                            // a minute; it is formatted with the same padding rules.
                            int st02 = st01 - 1 + duan;
                            int y2 = st02 % 60;
                            if (sizeOfInt(y2) < 2) {
                                int h = st02 / 60;
                                if (sizeOfInt(h) < 2) {

                                    st2 = "0" + h + ":0" + y2 + ":00";
                                } else {
                                    st2 = h + ":0" + y2 + ":00";
                                }
                            } else {
                                int h = st02 / 60;
                                if (sizeOfInt(h) < 2) {
                                    st2 = "0" + h + ":" + y2 + ":00";
                                } else {
                                    st2 = h + ":" + y2 + ":00";
                                }
                            }
                            starts.add(st1);
                            ends.add(st2);
                        }
                    }

                    List<WorkDay> workDays = new ArrayList<>();
                    WorkDay workDay;
                    for (int nums = 0; nums < starts.size(); nums++) {
                        workDay = new WorkDay();
                        String[] times = starts.get(nums).split(":");
                        // A slot starting before minute 720, noon, is marked "A", otherwise "M";
                        // e.g. 08:01:00 is 481 and gets "A", 12:01:00 is 721 and gets "M".
                        if (Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]) < 720) {
                            workDay.setAm("A");
                        } else {
                            workDay.setAm("M");

                        }

                        workDay.setStartime(starts.get(nums));
                        workDay.setEndtime(ends.get(nums));

                        // changeexamine is false for each new slot; register follows the
                        // outpatient toggle and consultation the phone toggle, both read from
                        // their tags at confirm time.
                        workDay.setChangeexamine(false);
                        if (menzhen.getTag() == null || ((int) menzhen.getTag()) == 0) {
                            workDay.setRegister(false);
                        } else {
                            workDay.setRegister(true);
                        }
                        if (phone.getTag() == null || ((int) phone.getTag()) == 0) {
                            workDay.setConsultation(false);
                        } else {
                            workDay.setConsultation(true);
                        }
                        workDays.add(workDay);
                    }

                    // The shown day's whole list is replaced, discarding its earlier slots;
                    // SetTimeAdapter then builds an adapter over the new list so rememberlists
                    // points at it.
                    workDayss.remove(currentId);
                    workDayss.add(currentId, workDays);
                    dialog.cancel();
                    SetTimeAdapter(currentId, false);
                }

            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        wlp.width = (int) (d.getWidth() * 0.95); //设置宽度
        window.setAttributes(wlp);
        dialog.show();
    }

    /**
     * Returns 1 when the start is not after the end and 0 otherwise, comparing hours and then
     * minutes parsed at fixed offsets 0-2 and 3-5 of "HH:mm" text; empty input gives 0. E.g.
     * "09:30" and "09:15" have equal hours and 30 > 15, so 0; "09:30" twice gives 1; "08:50" and
     * "09:10" give 1 from the hours alone.
     */
    public int timeOut(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return 0;
        } else {
            if (Integer.parseInt(startTime.substring(0, 2)) < Integer.parseInt(endTime.substring(0, 2))) {
                return 1;
            } else if (Integer.parseInt(startTime.substring(0, 2)) == Integer.parseInt(endTime.substring(0, 2))) {
                if (Integer.parseInt(startTime.substring(3, 5)) > Integer.parseInt(endTime.substring(3, 5))) {
                    return 0;
                } else {
                    return 1;
                }
            } else if (Integer.parseInt(startTime.substring(0, 2)) > Integer.parseInt(endTime.substring(0, 2))) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Any return from a started activity, whatever the request or result code, refreshes the
     * service flags through getDoctor2; the only activity started for a result here is
     * RegDoctorActivity with code 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getDoctor2(myId);
    }

    /**
     * Builds the single-slot dialog: it adds one slot to the shown day, and when the new range
     * overlaps existing slots it asks before replacing them.
     */
    public void showAddOneDialog() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_set_time_one, null);
        final TextView startTime = (TextView) view.findViewById(R.id.alone_start_time);
        final TextView endTime = (TextView) view.findViewById(R.id.alone_end_time);
        final TextView phone = (TextView) view.findViewById(R.id.settime_addone_phone);
        final TextView menzhen = (TextView) view.findViewById(R.id.settime_addone_menzhen);
        // The outpatient and phone toggles use the same tag scheme and flag checks as in
        // showAddMoreDialog.
        menzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menzhen.getTag() == null || ((int) menzhen.getTag()) == 0) {
                    if (openMezhen) {
                        menzhen.setTag(1);
                        menzhen.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));
                    } else {
                        new AlertDialog.Builder(mContext).setMessage("未开通门诊服务服务，是否现在去开通").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, RegDoctorActivity.class);
                                intent.putExtra("from", myId);

                                startActivityForResult(intent, 0);
                            }
                        }).show();
                    }

                } else {
                    menzhen.setTag(0);
                    menzhen.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                }


            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone.getTag() == null || ((int) phone.getTag()) == 0) {
                    if (openPhone) {
                        phone.setTag(1);
                        phone.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));
                    } else {
                        new AlertDialog.Builder(mContext).setMessage("未开通电话服务服务，是否现在去开通").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, RegDoctorActivity.class);
                                intent.putExtra("from", myId);

                                startActivityForResult(intent, 0);
                            }
                        }).show();
                    }

                } else {
                    phone.setTag(0);
                    phone.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                }


            }
        });
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Unlike the other pickers, this one is kept in the dialogTime field so the
                // confirm handler can close it.
                dialogTime = new Dialog(SetWorkTime.this);
                Window window = dialogTime.getWindow();
                LayoutInflater inflater = (LayoutInflater) SetWorkTime.this.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_set_time_picker, null);
                Button timeOk = (Button) view.findViewById(R.id.time_ok);
                timePicker = (TimePicker) view.findViewById(R.id.time_picker);
                timePicker.setIs24HourView(true);
                timeOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTime.dismiss();
                        selectSrartTime.delete(0, selectSrartTime.length());
                        selectSrartTime.append(String.format("%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                        startTime.setText(selectSrartTime);
                    }
                });

                dialogTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogTime.setContentView(view);

                window.setBackgroundDrawable(new BitmapDrawable());
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                WindowManager m = SetWorkTime.this.getWindowManager();
                Display d = m.getDefaultDisplay();
                wlp.width = (int) (d.getWidth() * 0.95); //设置宽度
                window.setAttributes(wlp);
                dialogTime.show();
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialogTime = new Dialog(SetWorkTime.this);
                Window window = dialogTime.getWindow();
                LayoutInflater inflater = (LayoutInflater) SetWorkTime.this.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_set_time_picker, null);
                Button timeOk = (Button) view.findViewById(R.id.time_ok);
                timePicker = (TimePicker) view.findViewById(R.id.time_picker);
                timePicker.setIs24HourView(true);
                timeOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTime.dismiss();
                        selectEndTime.delete(0, selectEndTime.length());
                        selectEndTime.append(String.format("%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                        endTime.setText(selectEndTime);
                    }
                });
                dialogTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogTime.setContentView(view);

                window.setBackgroundDrawable(new BitmapDrawable());
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                WindowManager m = SetWorkTime.this.getWindowManager();
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                wlp.width = (int) (d.getWidth() * 0.95); //设置宽度
                window.setAttributes(wlp);
                dialogTime.show();
            }
        });
        Button setMoreAddBun = (Button) view.findViewById(R.id.dialog_check_other_ok);
        setMoreAddBun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same label check as the bulk dialog; both times are then converted to minutes
                // after midnight from the shared buffers.
                if (timeOut(startTime.getText().toString(), endTime.getText().toString()) == 0) {
                    Toast.makeText(SetWorkTime.this, "时间设置有误", Toast.LENGTH_SHORT).show();
                } else {
                    final int starttime, endtime;
                    final List<String> ids = new ArrayList<>();
                    String[] s1 = selectSrartTime.toString().split(":");
                    String[] s2 = selectEndTime.toString().split(":");
                    starttime = Integer.parseInt(s1[0]) * 60 + Integer.parseInt(s1[1]);
                    endtime = Integer.parseInt(s2[0]) * 60 + Integer.parseInt(s2[1]);
                    // Collects, in ascending order, the positions of existing slots that overlap
                    // the new range; stored times are "HH:mm:ss" and only hour and minute count.
                    for (int t = 0; t < workDayss.get(currentId).size(); t++) {
                        int ostarttime, oendtime;
                        String[] os1 = workDayss.get(currentId).get(t).getStartime().toString().split(":");
                        String[] os2 = workDayss.get(currentId).get(t).getEndtime().toString().split(":");
                        ostarttime = Integer.parseInt(os1[0]) * 60 + Integer.parseInt(os1[1]);
                        oendtime = Integer.parseInt(os2[0]) * 60 + Integer.parseInt(os2[1]);
                        // Three tests: the new start lies inside an existing slot, the new end
                        // does, or the new range contains the whole slot. Bounds are inclusive, so
                        // existing 08:00 to 09:00 (480 to 540) and new 09:00 to 10:00 overlap
                        // because 540 <= 540.
                        if ((ostarttime <= starttime && starttime <= oendtime) || (endtime <= oendtime && endtime >= ostarttime) || (starttime <= ostarttime && endtime >= oendtime)) {
                            if (-1 == ids.indexOf(t + "")) {
                                ids.add("" + t);
                            }
                        }
                    }
                    // Without overlaps the slot is appended at the end of the list, with ":00"
                    // seconds added to match the stored format and the AM flag set by the same
                    // noon rule as bulk add.
                    if (ids.size() == 0) {
                        WorkDay workDay;
                        workDay = new WorkDay();
                        workDay.setStartime(selectSrartTime.toString() + ":00");
                        if (starttime < 720) {
                            workDay.setAm("A");
                        } else {
                            workDay.setAm("M");

                        }
                        workDay.setEndtime(selectEndTime.toString() + ":00");
                        workDay.setChangeexamine(false);
                        if (phone.getTag() == null || ((int) phone.getTag()) == 0) {
                            workDay.setConsultation(false);
                        } else {
                            workDay.setConsultation(true);
                        }
                        if (menzhen.getTag() == null || ((int) menzhen.getTag()) == 0) {
                            workDay.setRegister(false);
                        } else {
                            workDay.setRegister(true);
                        }
                        workDayss.get(currentId).add(workDay);
                        if (dialogTime.isShowing()) {
                            dialogTime.cancel();
                        }
                        dialog.cancel();
                        SetTimeAdapter(currentId, false);
                    } else {
                        // Each overlapping range is put in front of the text built so far, so the
                        // message lists them in reverse order.
                        String txt = "";
                        for (int x = 0; x < ids.size(); x++) {
                            txt = workDayss.get(currentId).get(Integer.parseInt(ids.get(x))).getStartime() + "-"
                                    + workDayss.get(currentId).get(Integer.parseInt(ids.get(x))).getEndtime() + "    " + txt;
                        }
                        final int finalstart = starttime;
                        new AlertDialog.Builder(mContext).setMessage(txt + " " + "时间段将会被覆盖，是否继续").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface xdialog, int which) {
                                // ids is ascending and each earlier removal shifts later slots
                                // left by one, so the x-th removal uses its original position
                                // minus x; e.g. ids 1 and 3 remove position 1, then position 3 - 1
                                // = 2, which held original position 3.
                                for (int x = 0; x < ids.size(); x++) {
                                    workDayss.get(currentId).remove(workDayss.get(currentId).get(Integer.parseInt(ids.get(x)) - x));
                                }
                                // With the overlaps gone, the new slot is built and appended
                                // exactly as in the branch without overlaps.
                                WorkDay workDay = new WorkDay();
                                workDay.setStartime(selectSrartTime.toString() + ":00");
                                if (finalstart < 720) {
                                    workDay.setAm("A");
                                } else {
                                    workDay.setAm("M");
                                }
                                workDay.setEndtime(selectEndTime.toString() + ":00");
                                workDay.setChangeexamine(false);
                                if (phone.getTag() == null || ((int) phone.getTag()) == 0) {
                                    workDay.setConsultation(false);
                                } else {
                                    workDay.setConsultation(true);
                                }
                                if (menzhen.getTag() == null || ((int) menzhen.getTag()) == 0) {
                                    workDay.setRegister(false);
                                } else {
                                    workDay.setRegister(true);
                                }
                                workDayss.get(currentId).add(workDay);
                                // Closes the question and the add dialog, then rebuilds the
                                // adapter so the list shows the change.
                                xdialog.cancel();
                                dialog.cancel();
                                SetTimeAdapter(currentId, false);
                            }
                        }).show();
                    }
                }

            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        wlp.width = (int) (d.getWidth() * 0.95); //设置宽度
        window.setAttributes(wlp);
        dialog.show();
    }

    /**
     * Builds the copy dialog: six buttons name the other days, each toggled through its tag, and
     * confirm deep-copies the shown day's slots into every selected day.
     */
    public void copyDialog() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_set_time_copy, null);

        final TextView textView_show_choice = (TextView) view.findViewById(R.id.settime_show_choice_copy);
        textView_show_choice.setText("");
        // show_txt is a field, so it is emptied for each new dialog.
        if (show_txt.size() != 0) {
            show_txt.clear();
        }
        // s maps button position to day index one to one, t holds the short labels that confirm
        // also uses to find the target index, and z holds the full names shown in the warning.
        final int s[] = {0, 1, 2, 3, 4, 5, 6};
        final List<String> t = new ArrayList<>();
        t.add("一");
        t.add("二");
        t.add("三");
        t.add("四");
        t.add("五");
        t.add("六");
        t.add("日");
        final String z[] = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
        final List<TextView> textViews = new ArrayList<>();
        final int ids[] = new int[]{R.id.dialog_copy_one,
                R.id.dialog_copy_two,
                R.id.dialog_copy_three,
                R.id.dialog_copy_four,
                R.id.dialog_copy_five,
                R.id.dialog_copy_six, R.id.dialog_copy_seven};
        for (int i = 0; i < s.length; i++) {
            // The shown day's button is hidden so a day cannot be copied onto itself; the other
            // six keep their index order in textViews.
            if (s[i] != currentId) {
                final TextView textView = (TextView) view.findViewById(ids[s[i]]);
                textViews.add(textView);
                textView.setText(t.get(i));
                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting a day whose list already has slots adds its full name to the
                        // warning; the text is rebuilt from show_txt each time as the names joined
                        // with commas followed by the overwrite notice, and is empty once no
                        // listed day remains.
                        if (textView.getTag() == null || ((int) textView.getTag()) == 0) {
                            textView.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));
                            textView.setTag(1);
                            //checked
                            if (s[finalI] < workDayss.size() && workDayss.get(s[finalI]).size() != 0) {
                                show_txt.add(z[finalI]);
                                String showt = "";
                                for (int i = 0; i < show_txt.size(); i++) {
                                    showt += show_txt.get(i) + ",";
                                }
                                textView_show_choice.setText(showt + (show_txt.size() > 0 ? "已经设置出诊时间，将会被覆盖" : ""));
                            }
                        } else {
                            textView.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                            textView.setTag(0);
                            if (s[finalI] < workDayss.size() && workDayss.get(s[finalI]).size() != 0) {
                                try {
                                    // Deselecting removes the name again; List.remove(Object)
                                    // returns false rather than failing when the name is absent.
                                    show_txt.remove(z[finalI]);
                                } catch (Exception e) {

                                }
                                String showt = "";
                                for (int i = 0; i < show_txt.size(); i++) {
                                    showt += show_txt.get(i) + ",";
                                }
                                textView_show_choice.setText(showt + (show_txt.size() > 0 ? "已经设置出诊时间，将会被覆盖" : ""));
                            }
                        }
                    }
                });

            } else {
                TextView textView = (TextView) view.findViewById(ids[s[i]]);
                textView.setVisibility(View.GONE);
            }
        }

        Button setMoreAddBun = (Button) view.findViewById(R.id.dialog_settime_copy_sure);
        setMoreAddBun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For every selected button the target index j is found by matching its label
                // against t, which gives the button's own position because s is the identity.
                for (int i = 0; i < textViews.size(); i++) {
                    if (textViews.get(i).getTag() == null || 0 == (int) textViews.get(i).getTag()) {
                    } else {
                        //copy
                        for (int j = 0; j < t.size(); j++) {
                            if (t.get(j).equals(textViews.get(i).getText().toString())) {
                                List<WorkDay> workDays1 = workDayss.get(currentId);
                                List<WorkDay> workDays = new ArrayList<>();
                                // Each slot is rebuilt field by field, so source and target days
                                // share no WorkDay objects and later edits to one leave the other
                                // alone; the copies keep the source's weekday and id values, while
                                // updateWorkTime sends weekday from the list index.
                                for (WorkDay w : workDays1) {
                                    WorkDay wd = new WorkDay();
                                    wd.setAm(w.getAm());
                                    wd.setChangeexamine(w.isChangeexamine());
                                    wd.setEndtime(w.getEndtime());
                                    wd.setState(w.getState());
                                    wd.setStartime(w.getStartime());
                                    wd.setConsultation(w.isConsultation());
                                    wd.setRegister(w.isRegister());
                                    wd.setWeekday(w.getWeekday());
                                    wd.setDoctorid(w.getDoctorid());
                                    wd.setId(w.getId());
                                    workDays.add(wd);
                                }
                                // The target day takes the new list and is flagged "1" so
                                // updateWorkTime will not replace it with a list held by that
                                // day's older adapter, until the day is shown again.
                                workDayss.set(j, workDays);
                                copyed.set(j, "1");
                            }
                        }
                    }
                }
                dialog.cancel();
                // textViews belongs to this dialog, so clearing it only drops its references after
                // the copy.
                if (textViews.size() > 0) {
                    textViews.clear();
                }
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        wlp.width = (int) (d.getWidth() * 0.95); //设置宽度
        window.setAttributes(wlp);
        dialog.show();
    }

    /**
     * Fetches the saved template, appends each entry to the list of its weekday ("1" to "7" go to
     * index 0 to 6), then wires the screen through initViewAfterGetTime.
     */
    public void getWorkTime(String id) {
        //查询时间
        MyHttpClient client = new MyHttpClient(mContext);
        client.get(mContext, "http://app.clinic.example/worktemplate/" + id + "/look",
                new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("data");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    WorkDay workDay = new WorkDay();
                                    workDay.setAm(jsonObject.getString("am"));
                                    workDay.setState(jsonObject.getString("state"));
                                    workDay.setStartime(jsonObject.getString("startime"));
                                    workDay.setEndtime(jsonObject.getString("endtime"));
                                    workDay.setWeekday(jsonObject.getString("weekday"));
                                    workDay.setChangeexamine(jsonObject.getBoolean("changeexamine"));
                                    workDay.setRegister(jsonObject.getBoolean("register"));
                                    workDay.setConsultation(jsonObject.getBoolean("consultation"));
                                    // The weekday must arrive as a JSON string: equals compares
                                    // the raw value, so a numeric 1 matches no branch and that
                                    // entry joins no day.
                                    if ("1".equals(jsonArray.getJSONObject(i).get("weekday")))
                                        workDayss.get(0).add(workDay);
                                    if ("2".equals(jsonArray.getJSONObject(i).get("weekday")))
                                        workDayss.get(1).add(workDay);
                                    if ("3".equals(jsonArray.getJSONObject(i).get("weekday")))
                                        workDayss.get(2).add(workDay);
                                    if ("4".equals(jsonArray.getJSONObject(i).get("weekday")))
                                        workDayss.get(3).add(workDay);
                                    if ("5".equals(jsonArray.getJSONObject(i).get("weekday")))
                                        workDayss.get(4).add(workDay);
                                    if ("6".equals(jsonArray.getJSONObject(i).get("weekday")))
                                        workDayss.get(5).add(workDay);
                                    if ("7".equals(jsonArray.getJSONObject(i).get("weekday")))
                                        workDayss.get(6).add(workDay);
                                }
                            } else {
                                // With no entries, workDayss is replaced by seven fresh empty
                                // lists.
                                workDayss = new ArrayList<>();

                                for (int i = 0; i < 7; i++) {
                                    List<WorkDay> workDays = new ArrayList<>();
                                    workDayss.add(workDays);
                                }
                            }
                            initViewAfterGetTime();
                        } catch (JSONException e) {
                            // A parse error shows a toast and skips initViewAfterGetTime, leaving
                            // the day buttons without listeners; entries read before the error
                            // stay in their day lists.
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(mContext, getString(R.string.error_74) + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, getString(R.string.error_74), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(mContext, getString(R.string.error_75), Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Shows the marker of each day that has slots, then wires the day buttons, which also display
     * day 0, and the bottom and top action buttons.
     */
    public void initViewAfterGetTime() {
        if (workDayss.get(0) != null && workDayss.get(0).size() > 0) {
            imgSettimeOneShow.setVisibility(View.VISIBLE);
        }
        if (workDayss.get(1) != null && workDayss.get(1).size() > 0) {
            imgSettimeTwoShow.setVisibility(View.VISIBLE);
        }
        if (workDayss.get(2) != null && workDayss.get(2).size() > 0) {
            imgSettimeThreeShow.setVisibility(View.VISIBLE);
        }
        if (workDayss.get(3) != null && workDayss.get(3).size() > 0) {
            imgSettimeFourShow.setVisibility(View.VISIBLE);
        }
        if (workDayss.get(4) != null && workDayss.get(4).size() > 0) {
            imgSettimeFiveShow.setVisibility(View.VISIBLE);
        }
        if (workDayss.get(5) != null && workDayss.get(5).size() > 0) {
            imgSettimeSixShow.setVisibility(View.VISIBLE);
        }
        if (workDayss.get(6) != null && workDayss.get(6).size() > 0) {
            imgSettimeSevenShow.setVisibility(View.VISIBLE);
        }
        // setleft_onclick ends with SetTimeAdapter(0, false), so rememberids is non-null once it
        // returns.
        setleft_onclick();
        setBottomonclick();
    }

    /**
     * The second pair of add buttons opens the same dialogs as the top pair; settopOnclick then
     * wires edit, cancel, select-all, delete and copy.
     */
    private void setBottomonclick() {
        addMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMoreDialog();
            }
        });
        addOne2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddOneDialog();
            }
        });
        settopOnclick();
    }


    /**
     * Wires edit mode for the shown day; cancel, select-all and delete each pick the checkbox list
     * that belongs to currentId.
     */
    private void settopOnclick() {
        settimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击编辑
                if (rememberids.indexOf("" + currentId) != -1) {
                    // Reached when the shown day is in rememberids, which holds for any day shown
                    // through SetTimeAdapter; rebuilding with open true makes the rows show their
                    // checkboxes.
                    SetTimeAdapter(currentId, true);
                    linBottomEdit.setVisibility(View.VISIBLE);
                    linShowBtn2.setVisibility(View.GONE);
                    settimeBottomCheck.setChecked(false);
                }
            }

        });
        settimeBottomCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing by currentId ties the action to the checkboxes getView stored for the
                // shown day; an index outside 0 to 6 leaves an empty list and the loops do
                // nothing.
                int o = rememberids.indexOf("" + currentId);
                List<CheckBox> checkBoxes = new ArrayList<>();
                if (currentId == 0) {
                    checkBoxes = checkBoxes00;
                } else if (currentId == 1) {
                    checkBoxes = checkBoxes01;
                } else if (currentId == 2) {
                    checkBoxes = checkBoxes02;
                } else if (currentId == 3) {
                    checkBoxes = checkBoxes03;
                } else if (currentId == 4) {
                    checkBoxes = checkBoxes04;
                } else if (currentId == 5) {
                    checkBoxes = checkBoxes05;
                } else if (currentId == 6) {
                    checkBoxes = checkBoxes06;
                }
                // Hides and unchecks every row box, closes the edit bar and rebuilds a closed
                // adapter, leaving the slots unchanged.
                for (int i = 0; i < checkBoxes.size(); i++) {

                    checkBoxes.get(i).setVisibility(View.GONE);
                    checkBoxes.get(i).setChecked(false);
                }
                settimeBottomCheck.setChecked(false);
                linBottomEdit.setVisibility(View.GONE);
                linShowBtn2.setVisibility(View.VISIBLE);
                SetTimeAdapter(currentId, false);
            }
        });
        settimeBottomCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int o = rememberids.indexOf("" + currentId);
                List<CheckBox> checkBoxes = new ArrayList<>();
                if (currentId == 0) {
                    checkBoxes = checkBoxes00;
                } else if (currentId == 1) {
                    checkBoxes = checkBoxes01;
                } else if (currentId == 2) {
                    checkBoxes = checkBoxes02;
                } else if (currentId == 3) {
                    checkBoxes = checkBoxes03;
                } else if (currentId == 4) {
                    checkBoxes = checkBoxes04;
                } else if (currentId == 5) {
                    checkBoxes = checkBoxes05;
                } else if (currentId == 6) {
                    checkBoxes = checkBoxes06;
                }
                //全选
                if (settimeBottomCheck.isChecked()) {
                    // Sets every box registered for the day to match the select-all box;
                    // placeholder boxes from putCheckBox change too but are never shown.
                    for (int i = 0; i < checkBoxes.size(); i++) {
                        checkBoxes.get(i).setChecked(true);
                    }
                } else {
                    for (int i = 0; i < checkBoxes.size(); i++) {
                        checkBoxes.get(i).setChecked(false);
                    }
                }
            }
        });
        settimeBottomSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存编辑
                List<CheckBox> checkBoxes = new ArrayList<>();
                if (currentId == 0) {
                    checkBoxes = checkBoxes00;
                } else if (currentId == 1) {
                    checkBoxes = checkBoxes01;
                } else if (currentId == 2) {
                    checkBoxes = checkBoxes02;
                } else if (currentId == 3) {
                    checkBoxes = checkBoxes03;
                } else if (currentId == 4) {
                    checkBoxes = checkBoxes04;
                } else if (currentId == 5) {
                    checkBoxes = checkBoxes05;
                } else if (currentId == 6) {
                    checkBoxes = checkBoxes06;
                }
                for (int i = 0; i < checkBoxes.size(); i++) {
                    checkBoxes.get(i).setVisibility(View.GONE);
                }
                // o counts slots removed so far and (o - 1 + 1) equals o, so a checked box at
                // position i removes list position i - o. E.g. four slots with boxes 1 and 2
                // checked: i = 1 removes position 1 and o becomes 1; i = 2 removes 2 - 1 = 1,
                // which held original slot 2. The size test skips removals past the end.
                int o = 0;
                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i).isChecked()) {
                        if (workDayss.get(currentId).size() > i - (o - 1 + 1)) {
                            workDayss.get(currentId).remove(i - (o - 1 + 1));
                            o++;
                        }
                    }
                }
                linBottomEdit.setVisibility(View.GONE);
                // These pane settings are set again by the SetTimeAdapter call below, which
                // decides them from the remaining slot count.
                if (0 == workDayss.get(currentId).size()) {
                    linShowBtn.setVisibility(View.GONE);
                    linShowTimes.setVisibility(View.VISIBLE);
                    linShowBtn2.setVisibility(View.VISIBLE);
                } else {
                    linShowBtn.setVisibility(View.VISIBLE);
                    linShowTimes.setVisibility(View.GONE);
                    linShowBtn2.setVisibility(View.GONE);
                }
                int u = rememberids.indexOf("" + currentId);
                for (int i = 0; i < checkBoxes.size(); i++) {
                    checkBoxes.get(i).setVisibility(View.GONE);
                    checkBoxes.get(i).setChecked(false);
                }
                // The list is emptied here, and the adapter built by SetTimeAdapter replaces it
                // with a new list that getView refills.
                if (checkBoxes.size() > 0) {
                    checkBoxes.clear();
                }
                SetTimeAdapter(currentId, false);
                settimeBottomCheck.setChecked(false);
            }
        });
        settimeCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹框显示
                copyDialog();
            }
        });
    }

    /**
     * Gives each of the seven day buttons a listener that highlights it, resets the other six and
     * shows that day's slots by index 0 to 6; the statements after the listeners apply the same
     * highlight to the first button and show day 0 as the starting state.
     */
    public void setleft_onclick() {
        settimeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settimeOne.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));
                settimeTwo.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeThree.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeFour.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeFive.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeSix.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeSeven.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));

                settimeOne.setTextColor(getResources().getColor(R.color.white));
                settimeTwo.setTextColor(getResources().getColor(R.color.black));
                settimeThree.setTextColor(getResources().getColor(R.color.black));
                settimeFour.setTextColor(getResources().getColor(R.color.black));
                settimeFive.setTextColor(getResources().getColor(R.color.black));
                settimeSix.setTextColor(getResources().getColor(R.color.black));
                settimeSeven.setTextColor(getResources().getColor(R.color.black));
                SetTimeAdapter(0, false);


            }
        });
        settimeTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settimeOne.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeTwo.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));
                settimeThree.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeFour.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeFive.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeSix.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeSeven.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));

                settimeOne.setTextColor(getResources().getColor(R.color.black));
                settimeTwo.setTextColor(getResources().getColor(R.color.white));
                settimeThree.setTextColor(getResources().getColor(R.color.black));
                settimeFour.setTextColor(getResources().getColor(R.color.black));
                settimeFive.setTextColor(getResources().getColor(R.color.black));
                settimeSix.setTextColor(getResources().getColor(R.color.black));
                settimeSeven.setTextColor(getResources().getColor(R.color.black));


                SetTimeAdapter(1, false);

            }
        });
        settimeThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settimeOne.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeTwo.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeThree.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));
                settimeFour.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeFive.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeSix.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeSeven.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));

                settimeOne.setTextColor(getResources().getColor(R.color.black));
                settimeTwo.setTextColor(getResources().getColor(R.color.black));
                settimeThree.setTextColor(getResources().getColor(R.color.white));
                settimeFour.setTextColor(getResources().getColor(R.color.black));
                settimeFive.setTextColor(getResources().getColor(R.color.black));
                settimeSix.setTextColor(getResources().getColor(R.color.black));
                settimeSeven.setTextColor(getResources().getColor(R.color.black));

                SetTimeAdapter(2, false);
            }
        });
        settimeFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settimeOne.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeTwo.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeThree.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeFour.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));
                settimeFive.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeSix.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeSeven.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));

                settimeOne.setTextColor(getResources().getColor(R.color.black));
                settimeTwo.setTextColor(getResources().getColor(R.color.black));
                settimeThree.setTextColor(getResources().getColor(R.color.black));
                settimeFour.setTextColor(getResources().getColor(R.color.white));
                settimeFive.setTextColor(getResources().getColor(R.color.black));
                settimeSix.setTextColor(getResources().getColor(R.color.black));
                settimeSeven.setTextColor(getResources().getColor(R.color.black));

                SetTimeAdapter(3, false);

            }
        });
        settimeFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settimeOne.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeTwo.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeThree.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeFour.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeFive.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));
                settimeSix.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeSeven.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));


                settimeOne.setTextColor(getResources().getColor(R.color.black));
                settimeTwo.setTextColor(getResources().getColor(R.color.black));
                settimeThree.setTextColor(getResources().getColor(R.color.black));
                settimeFour.setTextColor(getResources().getColor(R.color.black));
                settimeFive.setTextColor(getResources().getColor(R.color.white));
                settimeSix.setTextColor(getResources().getColor(R.color.black));
                settimeSeven.setTextColor(getResources().getColor(R.color.black));
                SetTimeAdapter(4, false);

            }
        });
        settimeSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settimeOne.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeTwo.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeThree.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeFour.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeFive.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeSix.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));
                settimeSeven.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));


                settimeOne.setTextColor(getResources().getColor(R.color.black));
                settimeTwo.setTextColor(getResources().getColor(R.color.black));
                settimeThree.setTextColor(getResources().getColor(R.color.black));
                settimeFour.setTextColor(getResources().getColor(R.color.black));
                settimeFive.setTextColor(getResources().getColor(R.color.black));
                settimeSix.setTextColor(getResources().getColor(R.color.white));
                settimeSeven.setTextColor(getResources().getColor(R.color.black));
                SetTimeAdapter(5, false);

            }
        });
        settimeSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settimeOne.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeTwo.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeThree.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeFour.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeFive.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeSix.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
                settimeSeven.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));


                settimeOne.setTextColor(getResources().getColor(R.color.black));
                settimeTwo.setTextColor(getResources().getColor(R.color.black));
                settimeThree.setTextColor(getResources().getColor(R.color.black));
                settimeFour.setTextColor(getResources().getColor(R.color.black));
                settimeFive.setTextColor(getResources().getColor(R.color.black));
                settimeSix.setTextColor(getResources().getColor(R.color.black));
                settimeSeven.setTextColor(getResources().getColor(R.color.white));
                SetTimeAdapter(6, false);

            }
        });
        settimeOne.setBackground(getResources().getDrawable(R.drawable.week_edit_bg));
        settimeTwo.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
        settimeThree.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
        settimeFour.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
        settimeFive.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
        settimeSix.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));
        settimeSeven.setBackground(getResources().getDrawable(R.drawable.week_normal_bg));


        settimeOne.setTextColor(getResources().getColor(R.color.white));
        settimeTwo.setTextColor(getResources().getColor(R.color.black));
        settimeThree.setTextColor(getResources().getColor(R.color.black));
        settimeFour.setTextColor(getResources().getColor(R.color.black));
        settimeFive.setTextColor(getResources().getColor(R.color.black));
        settimeSix.setTextColor(getResources().getColor(R.color.black));
        settimeSeven.setTextColor(getResources().getColor(R.color.black));
        SetTimeAdapter(0, false);
    }

    /**
     * Shows day id in the list: it updates the markers, clears that day's copy flag, makes it the
     * current day, sets the panes from whether it has slots, and puts a new TimeAdapter over
     * workDayss[id] into rememberlists; open makes the rows show their checkboxes.
     */
    public void SetTimeAdapter(int id, boolean open) {
        //已有时间段的日期显示标记
        if (workDayss.get(0) != null && workDayss.get(0).size() > 0) {
            imgSettimeOneShow.setVisibility(View.VISIBLE);
        }
        if (workDayss.get(1) != null && workDayss.get(1).size() > 0) {
            imgSettimeTwoShow.setVisibility(View.VISIBLE);
        }
        if (workDayss.get(2) != null && workDayss.get(2).size() > 0) {
            imgSettimeThreeShow.setVisibility(View.VISIBLE);
        }
        if (workDayss.get(3) != null && workDayss.get(3).size() > 0) {
            imgSettimeFourShow.setVisibility(View.VISIBLE);
        }
        if (workDayss.get(4) != null && workDayss.get(4).size() > 0) {
            imgSettimeFiveShow.setVisibility(View.VISIBLE);
        }
        if (workDayss.get(5) != null && workDayss.get(5).size() > 0) {
            imgSettimeSixShow.setVisibility(View.VISIBLE);
        }
        if (workDayss.get(6) != null && workDayss.get(6).size() > 0) {
            imgSettimeSevenShow.setVisibility(View.VISIBLE);
        }
        // Clearing the flag means the list now wrapped by this day's adapter is the one
        // updateWorkTime will take back.
        copyed.set(id, "0");
        // currentId must be set before the adapter is constructed, because the constructor resets
        // the checkbox list chosen by currentId, not by its id argument.
        currentId = id;
        // A day with slots hides the first add row and shows the time list with the second button
        // row; an empty day shows only the first add row.
        if (workDayss.get(id).size() != 0) {
            linShowBtn.setVisibility(View.GONE);
            linShowTimes.setVisibility(View.VISIBLE);
            linShowBtn2.setVisibility(View.VISIBLE);
        } else {
            linShowBtn.setVisibility(View.VISIBLE);
            linShowTimes.setVisibility(View.GONE);
            linShowBtn2.setVisibility(View.GONE);
        }
        if (rememberids == null) {
            rememberids = new ArrayList<>();
        }
        if (rememberlists == null) {
            rememberlists = new ArrayList<>();
        }
        boolean ishas = false;
        int w = 0;
        // Finds the position w of id in rememberids; if found, a new adapter replaces the old one
        // at the same position, keeping both lists aligned, otherwise id and its adapter are
        // appended together.
        for (int i = 0; i < rememberids.size(); i++) {
            if (id == Integer.parseInt(rememberids.get(i))) {
                ishas = true;
                w = i;
            }
        }
        if (ishas) {
            TimeAdapter timeAdapter = new TimeAdapter(mContext, workDayss.get(id), id, open);
            dayTimeListview.setAdapter(timeAdapter);
            rememberlists.remove(w);
            rememberlists.add(w, timeAdapter);
        } else {
            TimeAdapter timeAdapter = new TimeAdapter(mContext, workDayss.get(id), id, open);
            rememberids.add("" + id);
            rememberlists.add(timeAdapter);
            dayTimeListview.setAdapter(timeAdapter);
        }
        // Compares the number of remembered adapters with the day index: with days 0 and 1
        // visited, showing day 3 for the first time makes the size 3, which is not above 3, so the
        // block is skipped for that call.
        if (rememberlists.size() > currentId) {
            int o = rememberids.indexOf("" + currentId);
            List<CheckBox> checkBoxes = new ArrayList<>();
            if (currentId == 0) {
                checkBoxes = checkBoxes00;
            } else if (currentId == 1) {
                checkBoxes = checkBoxes01;
            } else if (currentId == 2) {
                checkBoxes = checkBoxes02;
            } else if (currentId == 3) {
                checkBoxes = checkBoxes03;
            } else if (currentId == 4) {
                checkBoxes = checkBoxes04;
            } else if (currentId == 5) {
                checkBoxes = checkBoxes05;
            } else if (currentId == 6) {
                checkBoxes = checkBoxes06;
            }
            // Hides the current day's registered boxes and closes the edit bar; when this runs it
            // also makes linShowBtn2 visible, after the pane choice above, even for an empty day.
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkBoxes.get(i).setVisibility(View.GONE);
            }
            linBottomEdit.setVisibility(View.GONE);
            linShowBtn2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores checkBox at position, first padding the list with new unattached CheckBox objects so
     * set gets a valid index; e.g. an empty list and position 2 gain three placeholders, then
     * index 2 is replaced. Placeholders start unchecked and are never shown.
     */
    private void putCheckBox(List<CheckBox> checkBoxes, int position, CheckBox checkBox) {
        while (checkBoxes.size() <= position) {
            checkBoxes.add(new CheckBox(mContext));
        }
        checkBoxes.set(position, checkBox);
    }

    /**
     * Prints each picker change to standard output.
     */
    class TimeListener implements TimePicker.OnTimeChangedListener {

        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            System.out.println("h:" + hourOfDay + " m:" + minute);
        }

    }

    /**
     * Reads the hour and minute from the timePicker field and shows them in a toast.
     */
    class OnChangeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int h = timePicker.getCurrentHour();
            int m = timePicker.getCurrentMinute();
            System.out.println("h:" + h + "   m:" + m);
            Toast.makeText(SetWorkTime.this, "已选时间" + h + "时" + m + "分", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adapter for one day's slots. It keeps the list it is given and the toggles in getView change
     * those WorkDay objects in place; each constructor replaces the checkbox list of currentId
     * with a new empty list.
     */
    public class TimeAdapter extends BaseAdapter {

        /**
         * Day index passed in and returned by id(); getView chooses its checkbox list by
         * currentId, not by this value.
         */
        int id;
        /**
         * When true, getView makes each row's checkbox visible.
         */
        boolean open = false;
        Context mContext;
        List<WorkDay> lists;


        /**
         * Constructor without an open argument, acting as if open were false.
         */
        public TimeAdapter(Context mContext, List<WorkDay> lists, int id) {
            this.mContext = mContext;
            this.lists = lists;
            this.id = id;
            this.open = false;
            if (currentId == 0) {
                checkBoxes00 = new ArrayList<CheckBox>();
            } else if (currentId == 1) {
                checkBoxes01 = new ArrayList<CheckBox>();
            } else if (currentId == 2) {
                checkBoxes02 = new ArrayList<CheckBox>();
            } else if (currentId == 3) {
                checkBoxes03 = new ArrayList<CheckBox>();
            } else if (currentId == 4) {
                checkBoxes04 = new ArrayList<CheckBox>();
            } else if (currentId == 5) {
                checkBoxes05 = new ArrayList<CheckBox>();
            } else if (currentId == 6) {
                checkBoxes06 = new ArrayList<CheckBox>();
            }
        }

        /**
         * Resets the checkbox list of currentId; SetTimeAdapter has already made currentId equal
         * to id before calling this.
         */
        public TimeAdapter(Context mContext, List<WorkDay> lists, int id, boolean open) {
            this.mContext = mContext;
            this.lists = lists;
            this.id = id;
            this.open = open;
            if (currentId == 0) {
                checkBoxes00 = new ArrayList<CheckBox>();
            } else if (currentId == 1) {
                checkBoxes01 = new ArrayList<CheckBox>();
            } else if (currentId == 2) {
                checkBoxes02 = new ArrayList<CheckBox>();
            } else if (currentId == 3) {
                checkBoxes03 = new ArrayList<CheckBox>();
            } else if (currentId == 4) {
                checkBoxes04 = new ArrayList<CheckBox>();
            } else if (currentId == 5) {
                checkBoxes05 = new ArrayList<CheckBox>();
            } else if (currentId == 6) {
                checkBoxes06 = new ArrayList<CheckBox>();
            }
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        /**
         * Returns the list the adapter wraps; updateWorkTime puts it back into workDayss.
         */
        public List<WorkDay> getList() {
            return lists;
        }

        public int id() {
            return id;
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        /**
         * Holds the four row views, found once per inflated row and stored in its tag so recycled
         * rows skip the lookups.
         */
        class viewHodlers {
            private TextView time;
            private TextView phone;
            private TextView outpaint;
            private CheckBox checkBox;

            public viewHodlers() {
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHodlers viewHodler;
            // A row is inflated only when the list offers none to recycle; either way its holder
            // is then read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.settime_item_show, null);
                viewHodler = new viewHodlers();
                viewHodler.time = (TextView) convertView.findViewById(R.id.settime_item_time);
                viewHodler.phone = (TextView) convertView.findViewById(R.id.settime_item_phone);
                viewHodler.outpaint = (TextView) convertView.findViewById(R.id.settime_item_out);
                viewHodler.checkBox = (CheckBox) convertView.findViewById(R.id.settime_item_check);
                convertView.setTag(viewHodler);
            }
            viewHodler = (viewHodlers) convertView.getTag();
            // The time text is start and end as stored, joined by "-", e.g. "08:01:00-08:30:00".
            viewHodler.time.setText(lists.get(position).getStartime() + "-" + lists.get(position).getEndtime());
            // A highlighted background with white text means the service is on: phone shows
            // consultation and outpaint shows register.
            viewHodler.phone.setBackground(lists.get(position).isConsultation()
                    ? getResources().getDrawable(R.drawable.week_edit_bg) :
                    getResources().getDrawable(R.drawable.week_normal_bg));
            viewHodler.phone.setTextColor(lists.get(position).isConsultation() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
            boolean ischeck;
            ischeck=lists.get(position).isConsultation();

            viewHodler.outpaint.setBackground(lists.get(position).isRegister()
                    ? getResources().getDrawable(R.drawable.week_edit_bg) :
                    getResources().getDrawable(R.drawable.week_normal_bg));
            viewHodler.outpaint.setTextColor(lists.get(position).isRegister() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
            // Registers this row's checkbox at its position in the shown day's list, replacing any
            // box from earlier rendering, so delete and select-all act on the boxes on screen.
            if (currentId == 0) {
                putCheckBox(checkBoxes00, position, viewHodler.checkBox);
            } else if (currentId == 1) {
                putCheckBox(checkBoxes01, position, viewHodler.checkBox);
            } else if (currentId == 2) {
                putCheckBox(checkBoxes02, position, viewHodler.checkBox);
            } else if (currentId == 3) {
                putCheckBox(checkBoxes03, position, viewHodler.checkBox);
            } else if (currentId == 4) {
                putCheckBox(checkBoxes04, position, viewHodler.checkBox);
            } else if (currentId == 5) {
                putCheckBox(checkBoxes05, position, viewHodler.checkBox);
            } else if (currentId == 6) {
                putCheckBox(checkBoxes06, position, viewHodler.checkBox);
            }
            // open only makes the box visible here.
            if (open) {
                viewHodler.checkBox.setVisibility(View.VISIBLE);
            }
            final boolean[] ishas = {lists.get(position).isConsultation()};
            final viewHodlers finalViewHodler = viewHodler;
            // With telephone service open, a tap flips consultation on the slot at this position
            // and restyles the label; otherwise the user may go to RegDoctorActivity, and the
            // flags refresh on return.
            viewHodler.phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openPhone) {
                        lists.get(position).setConsultation(!lists.get(position).isConsultation());
                        finalViewHodler.phone.setBackground(!lists.get(position).isConsultation()
                                ? getResources().getDrawable(R.drawable.week_normal_bg) :
                                getResources().getDrawable(R.drawable.week_edit_bg));
                        finalViewHodler.phone.setTextColor(!lists.get(position).isConsultation() ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white));
                    } else {
                        new AlertDialog.Builder(mContext).setMessage("未开通电话服务，是否现在去开通").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, RegDoctorActivity.class);
                                intent.putExtra("from", myId);

                                startActivityForResult(intent, 0);
                            }
                        }).show();
                    }

                }
            });
            // Same as the phone label, but flips register and is gated by openMezhen.
            viewHodler.outpaint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openMezhen) {
                        lists.get(position).setRegister(!lists.get(position).isRegister());
                        finalViewHodler.outpaint.setBackground(!lists.get(position).isRegister()
                                ? getResources().getDrawable(R.drawable.week_normal_bg) :
                                getResources().getDrawable(R.drawable.week_edit_bg));
                        finalViewHodler.outpaint.setTextColor(!lists.get(position).isRegister() ? getResources()
                                .getColor(R.color.black) : getResources().getColor(R.color.white));

                    } else {
                        new AlertDialog.Builder(mContext).setMessage("未开通门诊服务，是否现在去开通").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, RegDoctorActivity.class);
                                intent.putExtra("from", myId);
                                startActivityForResult(intent, 0);
                            }
                        }).show();
                    }

                }
            });


            return convertView;
        }
    }
}
