/*
 * Runs the user-center tab: it shows either a logged-in panel or a login prompt, depending on the
 * "login_state" value in the "ydt" preferences. When that value is "1", initView reads the first
 * Mine row from the "ydtdb" FinalDb database to fill the name and avatar. initView also requests
 * the sign-in points and, for a doctor account, the doctor info, and it wires the menu rows.
 * Otherwise most rows are pointed at LoginActivity. onActivityCreated and onResume both run this
 * setup, so the first display runs initView twice, and each resume reassigns the listeners. The
 * exit button clears the stored login, disconnects RongIM, posts a server logout and deletes the
 * Mine rows.
 */
package cc.fenlerix.ydt.fragements;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.activity.LoginActivity;
import cc.fenlerix.ydt.activity.MessageActivity;
import cc.fenlerix.ydt.activity.MyIntegration;
import cc.fenlerix.ydt.activity.SetWorkTime;
import cc.fenlerix.ydt.activity.ShowImage;
import cc.fenlerix.ydt.activity.WebViewActivity;
import cc.fenlerix.ydt.activity.WorkCalendar;
import cc.fenlerix.ydt.archives.util.SharedPreferencesHelper;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.model.OrderMessage;
import cc.fenlerix.ydt.usercenter.CheckForUpdate;
import cc.fenlerix.ydt.usercenter.MeesageActivity;
import cc.fenlerix.ydt.usercenter.UcinfoActivity;
import cc.fenlerix.ydt.usercenter.YuyueServerActivity;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongIM;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab5Fragment extends Fragment {
    /**
     * Set from getActivity() in both onActivityCreated and onResume, before any listener or
     * request uses it.
     */
    private Context mContext;
    private RelativeLayout mBack;
    private TextView mTitle;
    @Bind(R.id.img_uc_nickname)
    TextView imgUcNickname;
    @Bind(R.id.txt_uc_grade)
    TextView txtUcGrade;
    @Bind(R.id.rel_uc_grade)
    RelativeLayout relUcGrade;
    @Bind(R.id.lin_uc_userinfo)
    LinearLayout linUcUserinfo;
    @Bind(R.id.lin_uc_dhfw)
    LinearLayout linUcDhfw;
    @Bind(R.id.lin_uc_nzfw)
    LinearLayout linUcNzfw;
    @Bind(R.id.lin_uc_tjfw)
    LinearLayout linUcTjfw;
    @Bind(R.id.lin_uc_zzfw)
    LinearLayout linUcZzfw;
    @Bind(R.id.lin_uc_wdewm)
    LinearLayout linUcWdewm;
    @Bind(R.id.lin_uc_tjghy)
    LinearLayout linUcTjghy;
    @Bind(R.id.lin_uc_gyysf)
    LinearLayout linUcGyysf;
    @Bind(R.id.lin_uc_syzn)
    LinearLayout linUcSyzn;
    @Bind(R.id.lin_uc_jcgx)
    LinearLayout linUcJcgx;
    @Bind(R.id.lin_uc_yjfk)
    LinearLayout linUcYjfk;
    @Bind(R.id.fra05_head)
    CircleImageView fra05Head;
    /**
     * Current user row, taken as the first Mine entry. It stays null when the database has no row,
     * and the QR-code click checks for that.
     */
    private Mine mine;
    @Bind(R.id.btn_exit_login)
    Button btnExitLogin;
    @Bind(R.id.lin_uc_wdxx)
    LinearLayout linUcWdxx;
    @Bind(R.id.num_meg_fra5)
    TextView numMegFra5;
    @Bind(R.id.person_center_jzl_img)
    ImageView personCenterJzlImg;
    @Bind(R.id.person_center_jzl_txt)
    TextView personCenterJzlTxt;
    @Bind(R.id.txt_uc_jzl)
    TextView txtUcJzl;
    @Bind(R.id.rel_uc_jiezhenliang)
    RelativeLayout relUcJiezhenliang;
    @Bind(R.id.lin_uc_settime)
    LinearLayout LinUcSettime;
    @Bind(R.id.person_center_grage_txt)
    TextView personCenterGrageTxt;
    @Bind(R.id.person_center_xin_img)
    ImageView personCenterXinImg;
    @Bind(R.id.fra5_nologin)
    LinearLayout fra5_nologin;
    @Bind(R.id.lin_uc_jifen)
    LinearLayout linUcJifen;
    @Bind(R.id.fra5_login)
    RelativeLayout fra5_login;
    @Bind(R.id.fra5_btn_login)
    Button fra5_btn_login;
    /**
     * The "ydt" preferences, holding "login_state". "1" means logged in; any other value,
     * including the empty default, means logged out.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * Helper over the "otherLogin" store, which exit-login deletes.
     */
    SharedPreferencesHelper sharedPreferencesHelper = null;
    @Bind(R.id.h_uc_settime)
    LinearLayout hUcSettime;
    /**
     * Helper over the "map" store, where getDoctor saves the doctor's coordinates.
     */
    SharedPreferencesHelper sharedMap = null;
    @Bind(R.id.fra05_point_show)
    TextView fra05_point_show;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab5, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The listeners set after the if/else are wired whatever the login state. onResume later
     * overrides them in the logged-out case.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        sp = mContext.getSharedPreferences("ydt", Context.MODE_PRIVATE);
        sharedPreferencesHelper = new SharedPreferencesHelper(mContext, "otherLogin");
        sharedMap = new SharedPreferencesHelper(mContext, "map");
        ed = sp.edit();
        // The literal is the receiver, so a missing key (returned as "") simply falls to the
        // logged-out branch.
        if ("1".equals(sp.getString("login_state", ""))) {
            fra5_login.setVisibility(View.VISIBLE);
            fra5_nologin.setVisibility(View.GONE);
            initView();
        } else{
            fra5_btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Tab5Fragment.this.getActivity(), LoginActivity.class));
                }
            });
            //如果没有登陆则隐藏退出按钮
            btnExitLogin .setVisibility(View.GONE);
        }
        linUcGyysf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, WebViewActivity.class);
                i.putExtra("id", "http://site.example/views/front/footer-link/about.html");
                startActivity(i);

            }
        });
        linUcSyzn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



            }
        });
        linUcJcgx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Tab5Fragment.this.getActivity(), CheckForUpdate.class));

            }
        });


    }

    /**
     * Called only when "login_state" is "1", from onActivityCreated and onResume. The sign-status
     * request starts first and fills the points label asynchronously while the rest of the view is
     * set up.
     */
    private void initView() {
        signStatus();
        btnExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout order: clear the other-login store, mark the state "0", disconnect RongIM
                // if it has an instance, open the login screen, post the server logout, then
                // delete the Mine rows.
                sharedPreferencesHelper.deleteShared(Tab5Fragment.this.getActivity(), "otherLogin");
                ed.putString("login_state", "0");
                ed.commit();
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().disconnect();
                    RongIM.getInstance().logout();
                }
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                // The server-side logout is posted after the login screen is started; its loading
                // dialog is closed when the request succeeds or fails.
                exitLogin();

                // Removing the Mine rows means the next initView or onActivityResult finds no user
                // and sends the user to the login screen.
                FinalDb minrDb = FinalDb.create(getActivity(), "ydtdb", true);
                List<Mine> mines = minrDb.findAll(Mine.class);
                if (mines.size() > 0) {
                    minrDb.deleteAll(Mine.class);

                }

            }
        });
        // The same "ydtdb" database that logout clears. Only the first row is used.
        FinalDb minrDb = FinalDb.create(getActivity(), "ydtdb", true);
        List<Mine> mines = minrDb.findAll(Mine.class);
        if (mines != null && mines.size() != 0) {
            mine = mines.get(0);
            // A null or empty user name falls back to the account. For example, an empty name with
            // account "abc" shows "abc".
            if (mines.get(0).getUserName() != null && !"".equals(mines.get(0).getUserName())) {
                imgUcNickname.setText(mines.get(0).getUserName());
            } else {
                imgUcNickname.setText(mines.get(0).getAccount());
            }
            // A doctor value of 1 marks a doctor account. For these, the doctor-only rows are
            // revealed and getDoctor fills them.
            if (1 == mines.get(0).getDoctor()) {
                getDoctor(mines.get(0).getMyid());//去查接诊量

                relUcJiezhenliang.setVisibility(View.VISIBLE);
                relUcGrade.setVisibility(View.VISIBLE);

            }
            // The portrait URI is loaded here without the empty check that onActivityResult
            // applies.
            Picasso.with(mContext).load(mines.get(0).getPortraitUri()).into(fra05Head);//初始化头像
        } else {
            // If there is no user row but the preferences still say logged in, the stored state is
            // stale, so the login screen is opened.
            if ("1".equals(getActivity().getSharedPreferences("ydt", Context.MODE_PRIVATE).getString("login_state", ""))) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }

        }

        linUcUserinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is the one onActivityResult matches to reload the user after
                // editing.
                startActivityForResult(new Intent(mContext, UcinfoActivity.class), 1);
            }
        });
        linUcDhfw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), YuyueServerActivity.class);
                // The "from" extra, "A" here and "B" for the next row, is what separates these two
                // entries into the same activity.
                intent.putExtra("from", "A");
                startActivity(intent);
            }
        });
        linUcNzfw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), YuyueServerActivity.class);
                intent.putExtra("from", "B");
                startActivity(intent);
            }
        });
        linUcTjfw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        linUcZzfw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



            }
        });
        linUcWdewm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mine != null) {
                    Intent intent = new Intent(getActivity(), ShowImage.class);
                    // Concatenating with "" makes the extra a String, whatever getBasicInfoqrcode
                    // returns.
                    intent.putExtra("photo", "" + mine.getBasicInfoqrcode());
                    startActivity(intent);
                }
            }
        });
        linUcTjghy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        linUcYjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Tab5Fragment.this.getActivity(), MeesageActivity.class));
            }
        });
        linUcWdxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);

            }
        });
        FinalDb orderdb = FinalDb.create(mContext, "ydtdb", true);
        List<OrderMessage> orderMessages = orderdb.findAll(OrderMessage.class);
        if (orderMessages != null && orderMessages.size() > 0) {
        }

        linUcJifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(mContext, MyIntegration.class));
            }
        });

    }

    /**
     * Public so that other code can show a count on the message badge. For example, setnum(3)
     * shows "3" and makes the badge visible. It must be called only while the views are bound,
     * since numMegFra5 is null after onDestroyView.
     */
    public void setnum(int x) {
        numMegFra5.setText("" + x);
        numMegFra5.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a cancellable loading dialog and posts the logout. The dialog is cancelled on success
     * or failure, and the isShowing check skips it if the user already dismissed it.
     */
    private void exitLogin() {
        final Dialog dialog = Loading.createLoadingDialog(getActivity(), true, "正在退出");
        dialog.show();
        MyHttpClient httpClient = new MyHttpClient(getActivity());
        httpClient.post("http://app.example/authc/logOut", new MyJsonHttpResponseHandler(getActivity()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });

    }

    /**
     * Handles the return from the user-info screen (request code 1) by re-reading the first Mine
     * row. Unlike initView, it sets the user name directly, without the account fallback. It loads
     * the portrait only when the URI is non-null and non-empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            FinalDb minrDb = FinalDb.create(getActivity(), "ydtdb", true);
            List<Mine> mines = minrDb.findAll(Mine.class);
            if (mines != null && mines.size() != 0) {
                mine = mines.get(0);
                imgUcNickname.setText(mines.get(0).getUserName());
                if (mines.get(0).getPortraitUri() != null && !"".equals(mines.get(0).getPortraitUri())) {
                    Picasso.with(mContext).load(mines.get(0).getPortraitUri()).into(fra05Head);
                }//初始化头像
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                Toast.makeText(getActivity(), getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * After the unbind every bound field is null, which is why the network callbacks check a view
     * field before updating it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * GETs the doctor info with the id appended to the path. On a "success" result, the data
     * object supplies v_reception and v_satisfaction for the two labels, and v_lat and v_lng for
     * the "map" store. The two schedule rows are then revealed, and their click handlers are
     * attached. Any other result shows the first entry of "messages". A JSON error shows a debug
     * or generic message. A transport failure shows a message only in debug builds.
     */
    private void getDoctor(String id) {

        MyHttpClient httpClient = new MyHttpClient(mContext);
        httpClient.get("http://app.example/doctor/info/" + id, new MyJsonHttpResponseHandler(mContext) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The response can arrive after onDestroyView has nulled the views, so the update
                // is skipped then.
                if (relUcJiezhenliang == null) {
                    return;
                }
                try {
                    if ("success".equals(response.getString("result"))) {
                        JSONObject jsonObject1 = response.getJSONObject("data");

                        relUcJiezhenliang.setVisibility(View.VISIBLE);
                        txtUcJzl.setText(jsonObject1.getString("v_reception"));



                        relUcGrade.setVisibility(View.VISIBLE);
                        txtUcGrade.setText(jsonObject1.getString("v_satisfaction"));

                        String latitude = jsonObject1.getString("v_lat");
                        String lotitude = jsonObject1.getString("v_lng");
                        // The coordinates are saved under the keys "latitude" and "lotitude"
                        // exactly as written. Code that reads the "map" store must use the same
                        // keys.
                        sharedMap.putStringValue("latitude", latitude);
                        sharedMap.putStringValue("lotitude", lotitude);
                        LinUcSettime.setVisibility(View.VISIBLE);
                        LinUcSettime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tab5Fragment.this.startActivity(new Intent(Tab5Fragment.this.getActivity(), SetWorkTime.class));
                            }
                        });

                        hUcSettime.setVisibility(View.VISIBLE);
                        hUcSettime.setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View view) {
                                                              Tab5Fragment.this.startActivity(new Intent(mContext, WorkCalendar.class));

                                                          }
                                                      }
                        );
                    } else {
                        Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(mContext, getString(R.string.error_21) + e.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.error_22), Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (MyKeywords.DEBUG) {

                    Toast.makeText(mContext, getString(R.string.error_21), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Repeats the setup from onActivityCreated, because the login state may have changed while
     * another screen was on top, for example after LoginActivity returns. The logged-in branch
     * shows the exit button again and reruns initView.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人中心");
        mContext = getActivity();
        sp = mContext.getSharedPreferences("ydt", Context.MODE_PRIVATE);
        sharedPreferencesHelper = new SharedPreferencesHelper(mContext, "otherLogin");
        sharedMap = new SharedPreferencesHelper(mContext, "map");
        ed = sp.edit();
        if ("1".equals(sp.getString("login_state", ""))) {
            fra5_login.setVisibility(View.VISIBLE);
            fra5_nologin.setVisibility(View.GONE);
            btnExitLogin .setVisibility(View.VISIBLE);
            initView();
        } else{
            //用户未登陆
            LinUcSettime.setVisibility(View.GONE);
            hUcSettime.setVisibility(View.GONE);
            fra05_point_show.setVisibility(View.GONE);
            fra05_point_show.setText("");

            fra5_login.setVisibility(View.GONE);
            fra5_nologin.setVisibility(View.VISIBLE);
            fra5_btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes "0" before opening the login screen, so the state is an explicit
                    // logged-out value rather than absent.
                    ed.putString("login_state", "0");
                    ed.commit();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            });
            //如果没有登陆则隐藏退出按钮
            btnExitLogin .setVisibility(View.GONE);
            // Each menu row that initView wired to a feature is redirected here to the login
            // screen. The update-check and about rows keep their normal targets.
            linUcJcgx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startActivity(new Intent(mContext, CheckForUpdate.class));
                }

            });
            linUcDhfw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, LoginActivity.class));

                }


            });
            linUcNzfw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }


            });
            linUcWdewm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startActivity(new Intent(mContext, LoginActivity.class));

                }


            });
            linUcYjfk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, LoginActivity.class));

                    }


            });
            linUcWdxx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }


            });
            linUcJifen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }


            });
            linUcGyysf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, WebViewActivity.class);
                    i.putExtra("id", "http://site.example/views/front/footer-link/about.html");
                    startActivity(i);
                    }



            });

        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * GETs the sign-in status. On a "success" result, the data's "point" string is parsed as an
     * int and shown; for example, "25" shows "25" and makes the label visible. Any other result
     * shows the first entry of "messages". A JSON error shows a message, with its detail added in
     * debug builds. The three onFailure overrides only delegate to the base handler.
     */
    private void signStatus() {
        MyHttpClient httpClient = new MyHttpClient(getActivity());
        httpClient.get("http://app.example/point/checksign", new MyJsonHttpResponseHandler(getActivity()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Same guard as in getDoctor: the fragment's views may already be unbound when the
                // reply arrives.
                if (fra05_point_show == null) {
                    return;
                }
                try {
                    if ("success".equals(response.getString("result"))) {
                        response.getJSONObject("data").getString("signDay");
                        int score = Integer.parseInt(response.getJSONObject("data").getString("point"));
                        fra05_point_show.setText("" + score);
                        fra05_point_show.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(getActivity(), "签到状态异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "签到状态异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
