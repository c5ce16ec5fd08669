/*
 * Shows a paged, pull-to-refresh list of patient health-archive records fetched by JSON POST to
 * the archives endpoint. onActivityCreated first builds the shared list and adapter, then requests
 * page one only when the saved login state is "1". Refresh and the search icon clear the list,
 * reset the page to 1 and fetch again with the search text as userName; load-more advances the
 * page after a two-second delay. Each successful response appends records to the one shared
 * patientArchives list and hands it to the adapter; a failure steps the page counter back.
 */
package cc.fenlerix.ydt.archives;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.xlistView.XListView;

import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPatientArchives extends Fragment implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener {
    @Bind(R.id.patient_archives_listview)
    XListView patientArchivesListview;
    @Bind(R.id.iv_find_img)
    ImageView ivFindImg;
    @Bind(R.id.et_find_txt)
    EditTextWithDel etFindTxt;
    AdapterPatientArchives mAdapter;
    ArrayList<BeanPatientArchives> patientArchives;
    /**
     * Page counter sent as pageNumber. It starts at 1, goes up on load-more, and goes down on
     * failure only while above 1.
     */
    int pageIndex = 1;
    /**
     * Every request asks for two records per page.
     */
    int pageSize = 2;
    SharedPreferences sp = null;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.archives_of_patient, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng page name here must match the one in onPause so the start and end events pair
        // up.
        MobclickAgent.onPageStart("患者健康档案列表"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("患者健康档案列表");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before any request so the list and adapter already exist when a response
        // arrives.
        initData();

        sp = getActivity().getSharedPreferences("ydt", Context.MODE_PRIVATE);
        if ("1".equals(sp.getString("login_state", ""))) {
            getPatientArchives(pageIndex, etFindTxt.getText().toString());
        }
    }

    /**
     * The pageIndex parameter shadows the field, so the failure handlers use
     * FragmentPatientArchives.this.pageIndex to roll back the field itself.
     */
    public void getPatientArchives(int pageIndex, String userName) {
        final Dialog loading = Loading.createLoadingDialog(getContext(), true, "正在获取患者健康档案记录");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(getContext());
        JSONObject js = new JSONObject();
        try {
            js.put("userName", userName);
            js.put("pageNumber", pageIndex);
            js.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.post(getContext(), ConstantH.GET_PATIENT_ARCHIVES, new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON),
                new MyJsonHttpResponseHandler(getContext()) {

                    // Both failure overloads, one for a string body and one for a JSON body, close
                    // the loading dialog, undo the page step and stop the list indicators. E.g. a
                    // failed load of page 3 sets the counter back to 2, so the next load-more asks
                    // for page 3 again; page 1 stays 1.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        loading.cancel();
                        if (FragmentPatientArchives.this.pageIndex > 1) {
                            FragmentPatientArchives.this.pageIndex--;
                        }
                        onLoad();
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (MyKeywords.DEBUG)
                            Toast.makeText(getContext(), "获取患者健康档案失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        loading.cancel();
                        if (FragmentPatientArchives.this.pageIndex > 1) {
                            FragmentPatientArchives.this.pageIndex--;
                        }
                        onLoad();
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (MyKeywords.DEBUG)
                            Toast.makeText(getContext(), "获取患者健康档案失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        loading.cancel();
                        // Stopping the indicators before parsing means they stop even when parsing
                        // throws.
                        onLoad();
                        try {
                            // Any result other than "success" shows the first entry of the
                            // server's messages array instead.
                            if ("success".equals(response.getString("result"))) {
                                JSONObject jsonObject = response.getJSONObject("data");
                                int totalNumber = jsonObject.getInt("totalNumber");
                                int pageSize = jsonObject.getInt("pageSize");
                                JSONArray content = jsonObject.getJSONArray("content");
                                // Each element becomes a bean appended after the rows already
                                // shown; with two per page, page 2 adds rows three and four after
                                // page one's two. A missing key throws into the catch below, which
                                // skips setRefresh but leaves rows already added in the list.
                                for (int i = 0; i < content.length(); i++) {
                                    BeanPatientArchives patientA = new BeanPatientArchives();
                                    patientA.setRecordId(content.getJSONObject(i).getString("recordId"));
                                    patientA.setId(content.getJSONObject(i).getString("id"));
                                    patientA.setTitle(content.getJSONObject(i).getString("title"));
                                    patientA.setRealName(content.getJSONObject(i).getString("realName"));
                                    patientA.setTreatmentTime(content.getJSONObject(i).getString("treatmentTime"));
                                    patientA.setTemplateName(content.getJSONObject(i).getString("templateName"));
                                    patientA.setImgPath(content.getJSONObject(i).getString("imgPath"));
                                    patientArchives.add(patientA);
                                }
                                int pageNumber = jsonObject.getInt("pageNumber");
                                int totalPages = jsonObject.getInt("totalPages");
                                // Passes the same shared list the adapter was built with, now
                                // holding the appended rows.
                                mAdapter.setRefresh(patientArchives);
                            } else {
                                Toast.makeText(getContext(), response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // The exception text is shown only in debug builds; release builds
                            // show the generic message.
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(getContext(), "获取患者健康档案异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "获取患者健康档案异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    public void initData() {
        patientArchives = new ArrayList<>();
        mAdapter = new AdapterPatientArchives(getContext(), patientArchives);
        patientArchivesListview.setAdapter(mAdapter);

        // Enables the load-more footer and sends refresh and load-more events to this fragment's
        // onRefresh and onLoadMore.
        patientArchivesListview.setPullLoadEnable(true);
        patientArchivesListview.setXListViewListener(this);
        patientArchivesListview.setClickable(true);
        patientArchivesListview.setOnItemClickListener(this);

    }

    /**
     * Runs on the thread whose looper is current when the fragment is created. A message with what
     * 0 refreshes the adapter, and onLoadMore also posts its delayed runnable here.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 更新界面
                    mAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onRefresh() {
        // Clearing first and resetting to page 1 makes the reload start from scratch instead of
        // appending to old rows.
        patientArchives.clear();
        this.pageIndex = 1;
        getPatientArchives(pageIndex, etFindTxt.getText().toString());
        // This runs right after the request is sent, not after it returns, so the list shows empty
        // until onSuccess refills it.
        mAdapter.setRefresh(patientArchives);
    }

    /**
     * The counter is raised before the request, and failure lowers it again. The returned list has
     * no new rows yet, because they arrive asynchronously.
     */
    private List<BeanPatientArchives> loadMoreData() {
        pageIndex++;
        getPatientArchives(pageIndex, etFindTxt.getText().toString());
        return patientArchives;
    }

    @Override
    public void onLoadMore() {
        // Waits 2000 ms before fetching; the onLoad inside the runnable stops the indicators as
        // soon as the request is sent, and the response calls onLoad again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // load more data
                loadMoreData();
                mAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }

    private void onLoad() {
        // The list field is nulled by ButterKnife.unbind in onDestroyView, and network callbacks
        // can still arrive after that, so this check prevents a crash.
        if (patientArchivesListview == null) {
            return;
        }
        patientArchivesListview.stopRefresh();
        patientArchivesListview.stopLoadMore();
        // "hh" is a 12-hour field with no AM/PM marker, so 14:05:09 shows as 02:05:09.
        patientArchivesListview.setRefreshTime(DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()).toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending delayed load-more runnable so it cannot run against unbound views.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.iv_find_img)
    public void onClick() {
        // Search follows the same reset-and-fetch path as pull-to-refresh, using the current text
        // as userName.
        patientArchives.clear();
        this.pageIndex = 1;
        getPatientArchives(pageIndex, etFindTxt.getText().toString());
        mAdapter.setRefresh(patientArchives);
    }
}
