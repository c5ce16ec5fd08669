/*
 * Lets the user choose which doctor friends are authorized, using a checkbox grid, and saves those
 * choices to the server. onCreate binds the views and sets up the title bar. getDoctorFriends then
 * posts a paging request, and on success it turns each returned doctor into a PermissionEntity
 * plus a SelectPermission wrapper that AdapterPermission displays. The activity and the adapter
 * share the wrapper list, so ticking a cell or the select-all box edits the same isAuthorized
 * flags. Pressing the save text walks those flags and sends one add or delete request per doctor.
 */
package cc.fenlerix.ydt.archives;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.entity.PermissionEntity;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPermission extends AppCompatActivity {
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.permission_select_all)
    CheckBox permissionSelectAll;
    @Bind(R.id.set_doctor_permission)
    GridView setDoctorPermission;

    /**
     * Stays null until the first successful friends response, which is why the select-all listener
     * checks it before use.
     */
    private AdapterPermission mAdapter;

    /**
     * Doctor entries parsed from the response, in server order; getDoctorFriends wraps each one
     * into permissionEntityList.
     */
    ArrayList<PermissionEntity> permissionEntitys;

    /**
     * Rows behind the grid: their isAuthorized flags hold the current tick state that
     * updataPermission reads when saving.
     */
    ArrayList<SelectPermission> permissionEntityList;

    /**
     * Pairs a doctor entry with a boolean copy of its server flag, so ticks can change without
     * touching the entity's string field.
     */
    class SelectPermission {
        public PermissionEntity permissionEntity;
        public boolean isAuthorized;
    }

    /**
     * Both values go into request bodies as pageNumber and pageSize; they stay 1 and 6 here, so
     * each request asks for page 1 with a size of 6.
     */
    int pageIndex = 1;
    int pageSize = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // Binding must come before initView and the listener setup below, because both dereference
        // the bound fields.
        ButterKnife.bind(this);
        // The lists are created before getDoctorFriends so its success callback can append to
        // them.
        permissionEntitys = new ArrayList<PermissionEntity>();
        permissionEntityList = new ArrayList<SelectPermission>();
        initView();
        // The request is asynchronous, so the grid stays empty until onSuccess attaches the
        // adapter.
        getDoctorFriends();

        // Sets every wrapper to the box's new state, then hands the list to the adapter so the
        // grid redraws with every box ticked or cleared. Before the first response the list is
        // empty and mAdapter is null, so toggling does nothing visible.
        permissionSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    for (int i = 0; i < permissionEntityList.size(); i++) {
                        permissionEntityList.get(i).isAuthorized = true;
                    }
                    if (mAdapter != null) {
                        // setRefresh also points the adapter at this list, which matters if the
                        // adapter was built from an empty list and holds its own empty one.
                        mAdapter.setRefresh(permissionEntityList);
                    }
                } else {
                    for (int i = 0; i < permissionEntityList.size(); i++) {
                        permissionEntityList.get(i).isAuthorized = false;
                    }
                    if (mAdapter != null) {
                        mAdapter.setRefresh(permissionEntityList);
                    }
                }
            }
        });
    }

    /**
     * Posts a follow-list query with followFlag 0, an empty name and the same paging values; on
     * success it only reports the first message of a non-success result and leaves both lists
     * untouched.
     */
    public void getDoctorList() {
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在获取医生好友");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);

        JSONObject js = new JSONObject();
        try {
            js.put("pageNumber", pageIndex);// 页数
            js.put("pageSize", pageSize);// 每页结果数
            js.put("followFlag", 0);
            js.put("name", "");
        } catch (Exception e) {
            // A failed put is only logged, and the request is still sent with whatever keys were
            // already added.
            e.printStackTrace();
        }

        String url = "http://api.example/follow/followList";
        // The body is the JSON text encoded as UTF-8 and sent with the JSON content type.
        httpClient.post(this, url, new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // Each callback cancels the dialog first, so it is dismissed whether the
                        // request fails or succeeds.
                        loading.cancel();
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        // The base handler's onFailure has already run; this extra toast appears
                        // only when MyKeywords.DEBUG is set.
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(ActivityPermission.this, "获取医生好友失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        loading.cancel();
                        try {
                            // Any result other than success shows messages[0]; a missing result or
                            // messages key throws JSONException, which the catch below reports.
                            if (!"success".equals(response.getString("result"))) {
                                Toast.makeText(ActivityPermission.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(ActivityPermission.this, "获取医生好友异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ActivityPermission.this, "获取医生好友异常", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    /**
     * Loads the doctor friends into the grid. A success response fills permissionEntitys, wraps
     * the entries into permissionEntityList and creates the adapter; any other result shows the
     * server's first message.
     */
    public void getDoctorFriends() {
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在获取医生好友");
        loading.show();
        MyHttpClient httpClient = new MyHttpClient(this);

        JSONObject js = new JSONObject();
        try {
            js.put("pageNumber", pageIndex);// 页数
            js.put("pageSize", pageSize);// 每页结果数
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "http://api.example/app/friend/doctorFriends";
        httpClient.post(this, url, new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(ActivityPermission.this, "获取医生好友失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        loading.cancel();
                        try {
                            if ("success".equals(response.getString("result"))) {
                                // Expected shape: result "success", with data.content as an array
                                // of objects holding id, realName, portraitUri and isAuthorized. A
                                // missing key jumps to the catch block before the adapter is set,
                                // although entries parsed before the failure stay in
                                // permissionEntitys.
                                JSONArray jsonArray = response.getJSONObject("data").getJSONArray("content");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    PermissionEntity permissionEntity = new PermissionEntity();
                                    // isAuthorized is kept as the server's string; portraitUri
                                    // becomes the image path, and id becomes the user id sent when
                                    // saving.
                                    permissionEntity.setIsAuthorized(jsonArray.getJSONObject(i).getString("isAuthorized"));
                                    permissionEntity.setRealName(jsonArray.getJSONObject(i).getString("realName"));
                                    permissionEntity.setUserId(jsonArray.getJSONObject(i).getString("id"));
                                    permissionEntity.setImgPath(jsonArray.getJSONObject(i).getString("portraitUri"));
                                    permissionEntitys.add(permissionEntity);
                                }

                                // This loop runs over all of permissionEntitys, not only the
                                // entries parsed from this response.
                                for (int j = 0; j < permissionEntitys.size(); j++) {
                                    SelectPermission selectPermission = new SelectPermission();
                                    // Only the exact string "1" counts as authorized: "1" gives
                                    // true, while "0", "true" or an empty string give false.
                                    if ("1".equals(permissionEntitys.get(j).getIsAuthorized())) {
                                        selectPermission.isAuthorized = true;
                                    } else {
                                        selectPermission.isAuthorized = false;
                                    }
                                    selectPermission.permissionEntity = permissionEntitys.get(j);
                                    permissionEntityList.add(selectPermission);
                                }


                                // The adapter is created only after parsing, so it gets the filled
                                // list; with an empty content array it receives an empty list and
                                // keeps a separate one of its own.
                                mAdapter = new AdapterPermission(ActivityPermission.this, permissionEntityList);
                                setDoctorPermission.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A non-success result shows the server's first message, and the
                                // grid stays without an adapter.
                                Toast.makeText(ActivityPermission.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            // With DEBUG set, the parser's message is appended to the toast.
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(ActivityPermission.this, "获取医生好友异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ActivityPermission.this, "获取医生好友异常", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    /**
     * Configures the shared title bar: the back image closes the activity, the centre shows the
     * screen title, and the right text acts as the save button.
     */
    public void initView() {
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        centerText.setText("权限设置");

        rightText.setText("保存");
        // setTextSize(float) is measured in scaled pixels, so this is 12sp.
        rightText.setTextSize(12);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updataPermission();
            }
        });
    }

    /**
     * Sends one request per row, add for ticked and delete for unticked, whether or not the tick
     * changed. For example, rows ticked, ticked, clear post add, add, delete, and each request
     * shows its own loading dialog and toast. The loop does not wait for any response, so the
     * toasts can arrive in any order.
     */
    public void updataPermission() {

        for (int k = 0; k < permissionEntityList.size(); k++) {
            if (permissionEntityList.get(k).isAuthorized) {
                addPermission(permissionEntityList.get(k).permissionEntity.getUserId());
            } else {
                deletePermission(permissionEntityList.get(k).permissionEntity.getUserId());
            }
        }

    }

    /**
     * Posts a body holding only userId to the authorize-add endpoint. Both branches of onSuccess
     * show messages[0], so the user sees the server's own text whether or not the result is
     * success.
     */
    public void addPermission(final String userId) {
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在设置权限");
        loading.show();

        MyHttpClient httpClient = new MyHttpClient(this);
        JSONObject js = new JSONObject();
        try {
            js.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://api.example/healthrecord/authorize/add/";
        httpClient.post(this, url, new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(
                        this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        if (MyKeywords.DEBUG) {
                            // Shown only when DEBUG is set; the base handler has already handled
                            // the failure.
                            Toast.makeText(ActivityPermission.this, "添加权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        loading.cancel();
                        try {
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(ActivityPermission.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ActivityPermission.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            // A response without result or messages lands here rather than in
                            // either toast above.
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(ActivityPermission.this, "设置权限异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ActivityPermission.this, "设置权限异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }

    /**
     * Same as addPermission but against the delete endpoint, with the same body shape, dialog and
     * toast handling; only the failure text differs.
     */
    public void deletePermission(final String userId) {
        final Dialog loading = Loading.createLoadingDialog(this, true, "正在设置权限");
        loading.show();

        MyHttpClient httpClient = new MyHttpClient(this);
        JSONObject js = new JSONObject();
        try {
            js.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://api.example/healthrecord/authorize/delete";
        httpClient.post(this, url, new StringEntity(js.toString(), "utf-8"),
                String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(
                        this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        loading.cancel();
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        if (MyKeywords.DEBUG) {
                            Toast.makeText(ActivityPermission.this, "删除权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        loading.cancel();
                        try {
                            if ("success".equals(response.getString("result"))) {
                                Toast.makeText(ActivityPermission.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ActivityPermission.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            if (MyKeywords.DEBUG) {
                                Toast.makeText(ActivityPermission.this, "设置权限异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ActivityPermission.this, "设置权限异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }
}
