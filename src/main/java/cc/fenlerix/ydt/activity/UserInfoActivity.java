/*
 * Shows the profile of the user whose id comes in the "userId" extra, as seen by the logged-in
 * user read from the local "ydtdb" database. onCreate binds the views and reads the local user,
 * then posts both ids to the user-info service. The response fills the header, then shows or hides
 * the doctor and friend controls. inittransitionView builds two collapsible panels: one for remark
 * and do-not-disturb, one for doctor details. On API 21 and above it swaps Scenes; below that it
 * toggles visibility. The response handler, the panel listeners and onActivityResult share myId,
 * userId, friendId, url and the panel views.
 */
package cc.fenlerix.ydt.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Client;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.Mine;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import io.rong.imkit.RongIM;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends AppCompatActivity  {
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
    @Bind(R.id.userinfo_img)
    CircleImageView userinfoImg;
    @Bind(R.id.userinfo_account)
    TextView userinfoAccount;
    @Bind(R.id.lin_a01)
    LinearLayout linA01;
    @Bind(R.id.userinfo_title)
    TextView userinfoTitle;
    @Bind(R.id.lay_userinfo_nametitle)
    RelativeLayout layUserinfoNametitle;
    @Bind(R.id.userinfo_rel_link)
    RelativeLayout userinfoRelLink;
    @Bind(R.id.userinfo_set_right1)
    ImageView userinfoSetRight1;
    @Bind(R.id.lin_userinfo_setting)
    LinearLayout linUserinfoSetting;
    @Bind(R.id.fra_userinfo_setting)
    FrameLayout fraUserinfoSetting;
    @Bind(R.id.userinfo_set_right2)
    ImageView userinfoSetRight2;
    @Bind(R.id.lin_userinfo_setting2)
    LinearLayout linUserinfoSetting2;
    @Bind(R.id.fra_userinfo_setting2)
    FrameLayout fraUserinfoSetting2;
    @Bind(R.id.userinfo_chat)
    Button userinfoChat;
    @Bind(R.id.delete_friend)
    Button deleteFriend;
    /**
     * Taken from the launching intent and sent as toUserId. It is also the friend id used when the
     * remark or do-not-disturb setting is saved.
     */
    private String userId;//当前UserInfo的用户ID
    /**
     * Read from the first Mine row in the local database; they stay null when there is no row.
     * myName and myUrl are used only when sending a friend request.
     */
    String myId,myName,myUrl;//当前登录的用户ID
    /**
     * Portrait URI of the viewed user. It stays empty unless the response has a non-empty one, and
     * it is sent with every friend update.
     */
    String url="";
    @Bind(R.id.userinfo_renzhen)
    TextView userinfoRenzhen;

    private Context mContext;
    private SharedPreferences.Editor ed;
    private SharedPreferences sp;
    /**
     * Found in the first panel's expanded layout (view02), not in the activity layout, so
     * ButterKnife does not bind it.
     */
    Switch uerifoNoremind;
    //设置
    TextView userifoRemark;
    /**
     * True while the first panel is expanded. Each click flips it and decides whether the expanded
     * or collapsed content is shown next. isStarted2 does the same for the second panel.
     */
    boolean isStarted=false;
    boolean isStarted2=false;
    /**
     * Taken from the user-info response. It is the peer id for the chat, delete and add-friend
     * actions.
     */
    String friendId;
    String friendName;
    //是否为医生
    boolean isDoctor;
    /**
     * The two FrameLayouts whose content the panel toggles replace or extend.
     */
    ViewGroup viewRoot,viewRoot2;
    LinearLayout userinfo_changeremark;

    /**
     * Detail labels inside the second panel's expanded layout (view04), filled by getDoctorInfo.
     */
    TextView textshow01,textshow02,textshow03,textshow04,textshow05,textshow06;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks every field up in the
        // content view.
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        sp = getSharedPreferences("ydt", MODE_PRIVATE);
        ed = sp.edit();

        userId = getIntent().getStringExtra("userId");
        mContext = this;
        initView();

     //查询本地的登录用户信息，并获取聊天用户的 用户信息
        FinalDb minrDb = FinalDb.create(mContext, "ydtdb", true);
        // The first stored Mine row is taken as the logged-in user.
        List<Mine> mine = minrDb.findAll(Mine.class);
        if (mine != null && mine.size() != 0) {
            myId = mine.get(0).getMyid();
            myName = mine.get(0).getAccount();
            myUrl = mine.get(0).getPortraitUri();
            // The request is asynchronous. Its handler uses views assigned later in
            // inittransitionView, so it relies on the response being handled after onCreate has
            // finished.
            getUserInfo(myId, userId);
        } else {

            // With no local user, the remote lookup is skipped and the login screen is opened. The
            // panels below are still built.
            Intent intent = new Intent(mContext, Ydtactivity.class);
            startActivity(intent);
            Toast.makeText(mContext, getString(R.string.no_logining), Toast.LENGTH_SHORT).show();
        }

        inittransitionView();

    }

    /**
     * Only suppresses the API-level lint check. The real guard is the SDK_INT test inside.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void inittransitionView() {

        //是否可以用过渡动画 21以上
        Boolean useTransition = Build.VERSION.SDK_INT >= 21;
        //界面位置
        viewRoot = (ViewGroup) findViewById(R.id.fra_userinfo_setting);
        viewRoot2= (ViewGroup) findViewById(R.id.fra_userinfo_setting2);
        //布局
        View view01 = LayoutInflater.from(this).inflate(R.layout.userinfo_transition_setting01, null, false);
        View view02 = LayoutInflater.from(this).inflate(R.layout.userinfo_transition_setting02, null, false);
        View view03 = LayoutInflater.from(this).inflate(R.layout.userinfo_transition_setting03, null, false);
        View view04 = LayoutInflater.from(this).inflate(R.layout.userinfo_transition_setting04, null, false);

        if (useTransition) {
            // scene01 and scene02 swap the content of the first container (collapsed and
            // expanded); scene03 and scene04 do the same for the second.
            final Scene scene01 = new Scene(viewRoot, view01);
            final Scene scene02 = new Scene(viewRoot, view02);
            final Scene scene03 = new Scene(viewRoot2, view03);
            final Scene scene04 = new Scene(viewRoot2, view04);
            //第一栏场景切换
            TransitionManager.go(scene01, TransitionInflater.from(mContext).inflateTransition(R.transition.slide_and_changebounds));
            //第二栏场景切换
            TransitionManager.go(scene03, TransitionInflater.from(mContext).inflateTransition(R.transition.slide_and_changebounds));

            //第一栏
            linUserinfoSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isStarted) {
                        isStarted = !isStarted;
                        // Clicks on the header are disabled while the transition runs and
                        // re-enabled on end or cancel, so a second tap cannot start a competing
                        // transition mid-animation.
                        TransitionManager.go(scene02, TransitionInflater.from(mContext).inflateTransition(R.transition.slide_and_changebounds).addListener(new Transition.TransitionListener() {
                            @Override
                            public void onTransitionStart(Transition transition) {
                                linUserinfoSetting.setClickable(false);
                            }

                            @Override
                            public void onTransitionEnd(Transition transition) {
                                linUserinfoSetting.setClickable(true);
                            }

                            @Override
                            public void onTransitionCancel(Transition transition) {
                                linUserinfoSetting.setClickable(true);
                            }

                            @Override
                            public void onTransitionPause(Transition transition) {

                            }

                            @Override
                            public void onTransitionResume(Transition transition) {

                            }
                        }));
                        // The arrow turns to 180 degrees when expanded. On collapse it goes to
                        // 360, which looks the same as the starting position.
                        userinfoSetRight1.setRotation(180);
                    } else {
                        isStarted = !isStarted;
                        TransitionManager.go(scene01, TransitionInflater.from(mContext).inflateTransition(R.transition.slide_and_changebounds).addListener(new Transition.TransitionListener() {
                            @Override
                            public void onTransitionStart(Transition transition) {
                                linUserinfoSetting.setClickable(false);
                            }

                            @Override
                            public void onTransitionEnd(Transition transition) {
                                linUserinfoSetting.setClickable(true);
                            }

                            @Override
                            public void onTransitionCancel(Transition transition) {
                                linUserinfoSetting.setClickable(true);
                            }

                            @Override
                            public void onTransitionPause(Transition transition) {

                            }

                            @Override
                            public void onTransitionResume(Transition transition) {

                            }
                        }));
                        userinfoSetRight1.setRotation(360);
                    }


                }
            });


            //第二栏
            linUserinfoSetting2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isStarted2) {
                        isStarted2 = !isStarted2;
                        TransitionManager.go(scene04, TransitionInflater.from(mContext).inflateTransition(R.transition.slide_and_changebounds).addListener(new Transition.TransitionListener() {
                            @Override
                            public void onTransitionStart(Transition transition) {
                                linUserinfoSetting2.setClickable(false);
                            }

                            @Override
                            public void onTransitionEnd(Transition transition) {
                                linUserinfoSetting2.setClickable(true);
                            }

                            @Override
                            public void onTransitionCancel(Transition transition) {
                                linUserinfoSetting2.setClickable(true);
                            }

                            @Override
                            public void onTransitionPause(Transition transition) {

                            }

                            @Override
                            public void onTransitionResume(Transition transition) {

                            }
                        }));
                        userinfoSetRight2.setRotation(180);
                    } else {
                        isStarted2 = !isStarted2;
                        TransitionManager.go(scene03, TransitionInflater.from(mContext).inflateTransition(R.transition.slide_and_changebounds).addListener(new Transition.TransitionListener() {
                            @Override
                            public void onTransitionStart(Transition transition) {
                                linUserinfoSetting2.setClickable(false);
                            }

                            @Override
                            public void onTransitionEnd(Transition transition) {
                                linUserinfoSetting2.setClickable(true);
                            }

                            @Override
                            public void onTransitionCancel(Transition transition) {
                                linUserinfoSetting2.setClickable(true);
                            }

                            @Override
                            public void onTransitionPause(Transition transition) {

                            }

                            @Override
                            public void onTransitionResume(Transition transition) {

                            }
                        }));
                        userinfoSetRight2.setRotation(360);
                    }

                }
            });

            // These lookups are repeated after the if/else, where the switch's click listener is
            // set for both branches.
            uerifoNoremind = (Switch) view02.findViewById(R.id.uerifo_noremind);
            userifoRemark = (TextView) view02.findViewById(R.id.userinfo_remark);
            userinfo_changeremark = (LinearLayout) view02.findViewById(R.id.userinfo_changeremark);


        } else {

            // Without transitions, the expanded layouts are added once, hidden, and clicks only
            // toggle their visibility. The collapsed layouts are never added.
            viewRoot.addView(view02);
            view02.setVisibility(View.GONE);

            viewRoot2.addView(view04);
            view04.setVisibility(View.GONE);

            //第一栏
            linUserinfoSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isStarted) {
                        isStarted = !isStarted;
                        view02.setVisibility(View.VISIBLE);
                        userinfoSetRight1.setRotation(180);
                    } else {
                        isStarted = !isStarted;
                        view02.setVisibility(View.GONE);
                        userinfoSetRight1.setRotation(360);
                    }

                }
            });
            //第二栏
            linUserinfoSetting2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isStarted2) {
                        isStarted2 = !isStarted2;
                        view04.setVisibility(View.VISIBLE);
                        userinfoSetRight2.setRotation(180);


                    } else {
                        isStarted2 = !isStarted2;
                        view04.setVisibility(View.GONE);
                        userinfoSetRight2.setRotation(360);
                    }

                }
            });

        }

        // The switch, remark label and remark row come from view02 in both branches, so the
        // listener below always has them.
        uerifoNoremind = (Switch) view02.findViewById(R.id.uerifo_noremind);
        userifoRemark = (TextView) view02.findViewById(R.id.userinfo_remark);
        userinfo_changeremark = (LinearLayout) view02.findViewById(R.id.userinfo_changeremark);

        //switch点击事件
        uerifoNoremind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userifoRemark.getText() != null) {
                    String remark = userifoRemark.getText().toString();
                    String disturbFlag = "0";
                    //免打扰状态开关
                    if (uerifoNoremind.isChecked()) {
                        disturbFlag = "1";
                    }
                    Client.update_friend(mContext, myId, userId, remark, disturbFlag, url);
                }
            }
        });

        // These labels exist even for non-doctors; they are shown only through the second panel,
        // which is made visible for doctors.
        textshow01 = (TextView) view04.findViewById(R.id.userinfo_show_sex);
        textshow02 = (TextView) view04.findViewById(R.id.userinfo_show_hospital);
        textshow03 = (TextView) view04.findViewById(R.id.userinfo_show_order);
        textshow04 = (TextView) view04.findViewById(R.id.userinfo_show_fan);
        textshow05 = (TextView) view04.findViewById(R.id.userinfo_show_fillom);
        textshow06 = (TextView) view04.findViewById(R.id.userinfo_show_specical);

    }

    /**
     * Sets up the shared header bar: fixed title, right text hidden, and a back arrow that
     * finishes the activity.
     */
    private void initView() {
        centerText.setText(getString(R.string.userinfo));
        rightText.setVisibility(View.GONE);
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /*
    *fromUserId myId
    * toUserId userId （当前聊天的用户id）
    * 获取聊天的用户信息 -> 判断是否是医生
    * */
    private void getUserInfo(String fromUserId, String toUserId) {

        // Sends a JSON body holding both ids. fromUserId is compared with toUserId later to detect
        // a self view.
        MyHttpClient client = new MyHttpClient(mContext);
        JSONObject js = new JSONObject();
        try {
            js.put("fromUserId", fromUserId);
            js.put("toUserId", toUserId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as UTF-8 with the JSON content type. Any "result" other than "success"
        // or "failure" changes nothing on screen.
        client.post
                (
                        mContext,
                        "http://app.service.example/app/user/userInfo",
                        new StringEntity(js.toString(), "utf-8"),
                        String.valueOf(ContentType.APPLICATION_JSON),
                        new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {

                                    String result = response.getString("result");
                                    if ("success".equals(result)) {
                                    //返回数据
                                        JSONObject jsonObject = response.getJSONObject("data");
                                        //获取聊天用户的头像url
                                        //绑定数据，并设置监听器
                                        if (!"".equals(jsonObject.getString("portraitUri"))) {
                                            url = jsonObject.getString("portraitUri");
                                            Picasso.with(mContext).load(jsonObject.getString("portraitUri"))
                                                    .into(userinfoImg);
                                            userinfoImg.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // A fullscreen, untitled dialog shows the portrait
                                                    // from url. Tapping the image dismisses it.
                                                    final Dialog dialogs = new Dialog(mContext);
                                                    dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialogs.getWindow().setFlags(
                                                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

                                                    dialogs.setContentView(R.layout.image_dialog);
                                                    dialogs.show();
                                                    ImageView image = (ImageView) dialogs.findViewById(R.id.image);
                                                    Picasso.with(mContext).load(url).into(image);
                                                    image.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if (dialogs != null) {
                                                                dialogs.dismiss();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                        // getInt throws if "doctor" is missing or not numeric,
                                        // which lands in the catch below. A value of 1 shows the
                                        // real name, the title, the certification label and the
                                        // second panel.
                                        if (1 == jsonObject.getInt("doctor")) {
                                            //是医生
                                            userinfoAccount.setText(jsonObject.getString("realName"));
                                            linUserinfoSetting2.setVisibility(View.VISIBLE);
                                            userinfoTitle.setText(jsonObject.getString("titleName"));
                                            userinfoRenzhen.setVisibility(View.VISIBLE);

                                            // Called after the title is set, because getDoctorInfo
                                            // appends to that text.
                                            getDoctorInfo(toUserId);
                                        } else {
                                            //不是医生
                                            userinfoAccount.setText(jsonObject.getString("account"));
                                        }

                                        friendId = jsonObject.getString("friendId");
                                        friendName = jsonObject.getString("account");

                                        // When viewing oneself, the friend panel, chat and
                                        // delete/add controls keep their layout defaults.
                                        if (!fromUserId.equals(toUserId)) {
                                            //与自己交流无需显示
                                            if ("1".equals(jsonObject.getString("isFriend"))) {
                                                //是好友
                                                linUserinfoSetting.setVisibility(View.VISIBLE);
                                                final String nickname = jsonObject.getString("remark");
                                                userinfo_changeremark.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(UserInfoActivity.this, ChangeRemarkActivity.class);
                                                        intent.putExtra("nickname", nickname);
                                                        // Request code 1. onActivityResult does not check
                                                        // the code and reads the "remark" extra from any
                                                        // result.
                                                        startActivityForResult(intent, 1);
                                                    }
                                                });
                                               //数据绑定  跳转到修改备注
                                                userifoRemark.setText(jsonObject.getString("remark"));
                                                //获取 免打扰状态
                                                userinfoChat.setVisibility(View.VISIBLE);
                                                // Only "0" unchecks the switch. Any other value,
                                                // including an empty one, checks it.
                                                if ("0".equals(jsonObject.getString("disturbFlag"))) {
                                                    uerifoNoremind.setChecked(false);
                                                } else {
                                                    uerifoNoremind.setChecked(true);
                                                }
                                                //监听事件
                                                uerifoNoremind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                                    }
                                                });
                                                userinfoChat.setVisibility(View.VISIBLE);
                                                userinfoChat.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (RongIM.getInstance() != null) {
                                                            // Opens a private chat with friendId through RongIM,
                                                            // only when the IM instance is available.
                                                            RongIM.getInstance().startPrivateChat(UserInfoActivity.this, friendId, "title");
                                                        }

                                                    }
                                                });

                                                deleteFriend.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Client.deleteFriend(UserInfoActivity.this, friendId, myId);

                                                    }
                                                });
                                            } else {
                                                //不是好友
                                                deleteFriend.setText(getString(R.string.add_userinfo_friend));
                                                deleteFriend.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        FinalDb db = FinalDb.create(UserInfoActivity.this, "ydtdb", true);
                                                        db.findAll(Mine.class);
                                                        // Sends the logged-in user's id, name and portrait
                                                        // along with the viewed user's id and account name.
                                                        Client.addFriend(UserInfoActivity.this,myId, myName, myUrl, friendId, friendName, "请添加我为好友");

                                                    }
                                                });
                                            }
                                        }

                                    } else if ("failure".equals(result)) {
                                        // Only the first entry of "messages" is shown.
                                        String failure = response.getJSONArray("messages").getString(0);
                                        Toast.makeText(mContext, failure, Toast.LENGTH_SHORT).show();

                                    }

                                } catch (JSONException e) {
                                    // Any missing or mistyped field stops the update partway.
                                    // Views set before the failing field keep their new values,
                                    // and the exception text is toasted.
                                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }


                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);

                                // Network or HTTP failures show a generic server-unavailable
                                // message. The screen keeps its layout defaults.
                                Toast.makeText(mContext, getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                            }

                        }
                );
    }

    /*
    * id  聊天用户的ID
    * 获取 医生的信息
    * */
    private void getDoctorInfo(String id) {
        // The doctor id is appended to the path as is.
        MyHttpClient client = new MyHttpClient(mContext);
        client.get("http://app.service.example/doctor/info/" + id,
                new MyJsonHttpResponseHandler(mContext) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        try {

                            String result = response.getString("result");
                            if ("success".equals(result)) {
                                //设置医院部门等信息
                                JSONObject jsonObject1 = response.getJSONObject("data");
                                // Adds the company on a new line below the title set from the
                                // user-info response. A repeated call would append it again.
                                userinfoTitle.setText(userinfoTitle.getText().toString() + "\n" + jsonObject1.getString("v_doctorcompany"));
                                // Gender code "0" and "1" each map to a label, and one literal
                                // value is shown unchanged. Any other value leaves the label as it
                                // was.
                                if ("0".equals(jsonObject1.getString("v_gender"))) {
                                    textshow01.setText("女");
                                }
                                if ("1".equals(jsonObject1.getString("v_gender"))) {
                                    textshow01.setText("男");
                                }
                                if ("不详".equals(jsonObject1.getString("v_gender"))) {
                                    textshow01.setText("不详");
                                }
                                textshow02.setText(jsonObject1.getString("v_hospitalgrade"));
                                textshow03.setText(jsonObject1.getString("v_occupationcategory"));
                                textshow04.setText(jsonObject1.getString("v_occupationrange"));
                                textshow05.setText(jsonObject1.getString("v_familyroom"));
                                textshow06.setText(jsonObject1.getString("v_maintreat"));
                            } else {
                                // get(0).toString() shows the first message even if it is not a
                                // string.
                                Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                            // In debug builds the exception text is added to the toast; otherwise
                            // a fixed message is shown.
                            if (MyKeywords.DEBUG) {
                               //获取Json失败
                                Toast.makeText(mContext, getString(R.string.error_21) + e.toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, getString(R.string.error_22), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Failure details are toasted only when MyKeywords.DEBUG is set; otherwise
                        // the doctor panel stays unfilled silently.
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                        if (MyKeywords.DEBUG) {
                            Toast.makeText(mContext, getString(R.string.error_21), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when the returned intent carries a "remark" extra. Cancelling without data
        // changes nothing.
        if (data != null && data.getStringExtra("remark") != null) {
            String remark = data.getStringExtra("remark");
            //备注
            userifoRemark.setText(remark);
            //更新备注，并把备注返回给上一个页面
            if (!"".equals(remark)) {
                String disturbFlag = "0";
                if (uerifoNoremind.isChecked()) {
                    disturbFlag = "1";
                }
                Client.update_friend(mContext, myId, userId, remark, disturbFlag, url);
                Intent intent = new Intent(this, ConversationActivity.class);
                intent.putExtra("remark", remark);
                // Result code 0 with the new remark lets the calling screen show it. The
                // ConversationActivity class in the intent is not started here.
                setResult(0, intent);
            }
        }


    }
}
