/*
 * Shows a paged list of doctors loaded from a JSON endpoint, sorted by a letter key taken from
 * each real name, with a side bar that jumps to a letter's section. onCreate binds the views and
 * requests page 1; each successful reply appends its rows to doctors, filledData sets their sort
 * letters, the whole list is sorted and handed to the adapter. Pull-to-refresh clears the list and
 * restarts at page 1, and load-more asks for the next page after two seconds. pageNumber and
 * refreshGeneration are shared between these triggers and the network callbacks so that stale or
 * failed pages do not upset the list or the paging.
 */
package cc.fenlerix.ydt.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.adapter.AdapterDoctor;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.classes.PinYinKit;
import cc.fenlerix.ydt.classes.SideBar;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.BeanDoctor;
import cc.fenlerix.ydt.xlistView.XListView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的医生列表
 */
public class MyDoctorGroupList extends AppCompatActivity implements XListView.IXListViewListener {

    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.my_doctor_list)
    XListView myDoctorList;
    @Bind(R.id.doctor_txt_dialog)
    TextView doctorTxtDialog;
    @Bind(R.id.doctor_sild_bar)
    SideBar doctorSildBar;
    AdapterDoctor mAdapter;
    /**
     * Orders doctors once filledData has set their sort letters; onSuccess sorts the whole
     * accumulated list with it.
     */
    public PinyinComparatorS comparator = new PinyinComparatorS();

    /**
     * Holds every row loaded since the last refresh; onSuccess appends to it and then replaces it
     * with the list filledData returns, so the reference changes after each successful page.
     */
    private ArrayList<BeanDoctor> doctors;
    private Context mContext;
    /**
     * Rebuilt by each filledData call; after a successful page it is the same list object as
     * doctors.
     */
    private ArrayList<BeanDoctor> mSortList;
    Dialog loading;
    /**
     * Last page requested: loadMoreData raises it before requesting, a failure can roll it back,
     * and onRefresh resets it to 1.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Raised on every refresh; each request captures the value it started with, and a success
     * whose captured value no longer matches is ignored.
     */
    private int refreshGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctor_group_list);
        ButterKnife.bind(this);
        this.mContext = this;

        doctors = new ArrayList<>();
        mSortList = new ArrayList<>();
        // The adapter starts with this list; later pages reach it only through setRefresh, because
        // doctors is replaced by a new list after each successful page.
        mAdapter = new AdapterDoctor(mContext,doctors);
        myDoctorList.setAdapter(mAdapter);
        // With this activity as the listener, the pull-down gesture calls onRefresh and the footer
        // gesture calls onLoadMore.
        myDoctorList.setPullLoadEnable(true);
        myDoctorList.setXListViewListener(this);
        myDoctorList.setClickable(true);

        initTitle();
        // The first request uses the field values: pageSize 10, pageNumber 1.
        getMyDoctorList(pageSize, pageNumber);

        doctorSildBar.setmTextDialog(doctorTxtDialog);
        doctorSildBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; the code treats -1 as no
                // section for that letter and leaves the list where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    myDoctorList.setSelection(position);
                }
            }
        });
        // A selector of color 0 is fully transparent, so rows show no press highlight.
        myDoctorList.setSelector(new ColorDrawable(0));
    }

    public void initTitle() {
        leftBack.setVisibility(View.VISIBLE);
        centerText.setText("我的医生");
    }

    //获取我的医生列表
    public void getMyDoctorList(int pageSize, int pageNumber) {
        // A new dialog is created on every call and replaces the field, and each callback cancels
        // the dialog created by its own call.
        final Dialog dialog = Loading.createLoadingDialog(mContext, true, "正在获取医生");
        // Captured before sending so the success handler can tell whether a refresh happened while
        // this request was in flight: page 2 captures 0, a refresh raises the field to 1, and page
        // 2's reply is then dropped instead of landing in the cleared list.
        final int generation = refreshGeneration;
        loading = dialog;
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("pageNumber",pageNumber);
            js.put("pageSize",pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text of pageNumber and pageSize, sent as UTF-8 with the
        // application/json content type.
        httpClient.post(mContext, "http://api.example/app/friend/doctorFriends", new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON),
                new MyJsonHttpResponseHandler(mContext) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Unlike onSuccess, the failure handlers do not check refreshGeneration,
                        // so even a stale failure stops both list indicators.
                        dialog.cancel();
                        onLoad();
                        // The parameter pageNumber shadows the field, so this compares the failed
                        // request's page with the activity's current one; for a page above 1 the
                        // field goes back only if nothing has moved it since, e.g. a failed page 3
                        // with the field still 3 sets it to 2 so the next load-more asks for page
                        // 3 again.
                        if (pageNumber > 1 && MyDoctorGroupList.this.pageNumber == pageNumber) {
                            MyDoctorGroupList.this.pageNumber = pageNumber - 1;
                        }
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(mContext, "获取医生失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        dialog.cancel();
                        onLoad();
                        if (pageNumber > 1 && MyDoctorGroupList.this.pageNumber == pageNumber) {
                            MyDoctorGroupList.this.pageNumber = pageNumber - 1;
                        }
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(mContext, "获取医生失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        dialog.cancel();
                        onLoad();
                        if (pageNumber > 1 && MyDoctorGroupList.this.pageNumber == pageNumber) {
                            MyDoctorGroupList.this.pageNumber = pageNumber - 1;
                        }
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(mContext, "获取医生失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // The dialog is cancelled before the generation check, so a stale reply
                        // still dismisses its own dialog while the list and indicators are left to
                        // the newer request.
                        dialog.cancel();
                        if (generation != refreshGeneration) {
                            return;
                        }
                        onLoad();
                        try {
                            String result = response.getString("result");
                            if ("success".equals(result)) {
                                onLoad();
                                // getInt and getString throw JSONException when a key is missing
                                // or has the wrong type; control then goes to the catch below, and
                                // rows already appended in this loop stay in doctors but are
                                // neither sorted nor passed to the adapter until the next
                                // successful page.
                                int totalNumber = response.getJSONObject("data").getInt("totalNumber");
                                // A total of zero changes neither the list nor the side bar and
                                // only shows a toast.
                                if (totalNumber == 0) {
                                    Toast.makeText(MyDoctorGroupList.this, "暂无医生", Toast.LENGTH_SHORT).show();
                                }else {
                                    JSONArray array = response.getJSONObject("data").getJSONArray("content");
                                    for (int i = 0; i < array.length(); i++) {
                                        BeanDoctor doctor = new BeanDoctor();
                                        doctor.setId(array.getJSONObject(i).getString("id"));
                                        doctor.setIsAuthorized(array.getJSONObject(i).getString("isAuthorized"));
                                        doctor.setPortraitUri(array.getJSONObject(i).getString("portraitUri"));
                                        doctor.setRealName(array.getJSONObject(i).getString("realName"));
                                        doctor.setTitle(array.getJSONObject(i).getString("title"));
                                        doctor.setTitleName(array.getJSONObject(i).getString("titleName"));
                                        doctors.add(doctor);
                                    }

                                    try {
                                        // On success doctors becomes a new list holding the same
                                        // BeanDoctor objects, now lettered; if it throws, doctors
                                        // keeps its old reference, only the rows handled before
                                        // the failure have letters, and the sort below still runs.
                                        doctors = filledData(doctors);
                                    } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                                        if (MyKeywords.DEBUG) {
                                            Toast.makeText(mContext, getString(R.string.error_15), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "好友列表算法异常", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    doctorSildBar.setVisibility(View.VISIBLE);
                                    // The whole accumulated list is sorted again for each page, so
                                    // rows from page 2 are placed among page 1 by letter rather
                                    // than added at the end.
                                    Collections.sort(doctors, comparator);
                                    mAdapter.setRefresh(doctors);
                                }
                            } else {
                                // For any result other than success the first entry of the
                                // messages array is shown; a missing array ends up in the
                                // JSONException handler.
                                Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(mContext, "获取医生异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "获取医生异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Gives each doctor a one-character section key: the first character of PinYinKit.getPingYin
     * for the real name, upper-cased, if it is A to Z, otherwise '#', and '#' as well for a null
     * or empty name. For example a result starting with 'z' gives 'Z', and one starting with '1'
     * gives '#'. The passed objects are changed in place and collected, in the same order, into a
     * new mSortList, which is returned.
     */
    private ArrayList<BeanDoctor> filledData(ArrayList<BeanDoctor> datalList) throws BadHanyuPinyinOutputFormatCombination {
        mSortList = new ArrayList<>();

        for (int i = 0; i < datalList.size(); i++) {
            BeanDoctor doctorModel = datalList.get(i);
            if (datalList.get(i).getRealName() != null && !datalList.get(i).getRealName().isEmpty()) {
                String sortString = PinYinKit.getPingYin(datalList.get(i).getRealName()).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    doctorModel.setSortLetters(sortString.toUpperCase());
                } else {
                    doctorModel.setSortLetters("#");
                }
            }else {
                doctorModel.setSortLetters("#");
            }
            mSortList.add(doctorModel);
        }
        return mSortList;
    }


    /*点击监听*/
    @OnClick({R.id.left_back})
    public void onClick() {
        finish();
    }

    @Override
    public void onRefresh() {
        // The generation must be raised before the new request so that replies to requests already
        // in flight are dropped; the emptied list goes to setRefresh while page 1 loads.
        refreshGeneration++;
        doctors.clear();
        pageNumber = 1;
        getMyDoctorList(pageSize, pageNumber);
        mAdapter.setRefresh(doctors);
    }

    /**
     * Raises the page before requesting it; the request is asynchronous, so the list given to
     * setRefresh and returned here holds only the rows loaded so far, and the new rows arrive
     * later through onSuccess.
     */
    private List<BeanDoctor> loadMoreData() {
        pageNumber ++;
        getMyDoctorList(pageSize, pageNumber);
        mAdapter.setRefresh(doctors);
        return doctors;
    }

    @Override
    public void onLoadMore() {
        // The next page is requested after a two-second delay on the main thread, and onLoad at
        // the end stops the indicators right away instead of waiting for the reply.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreData();
                mAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);

    }

    /**
     * Message code 0 asks the adapter to redraw; onLoadMore posts its delayed runnable through
     * this same handler.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Stops both the pull-down header and the load-more footer, since either gesture may have
     * started the request, and sets the refresh-time label.
     */
    private void onLoad() {
        myDoctorList.stopRefresh();
        myDoctorList.stopLoadMore();
        myDoctorList.setRefreshTime("刚刚");
    }
}
