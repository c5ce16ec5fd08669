/*
 * Opens a chat screen from a rong URI whose last path segment names the conversation type and
 * whose targetId query names the peer. Group chats set the layout in onCreate, while private chats
 * first ask the server about the peer, pick the input extension providers, and only then message a
 * Handler that sets the layout. After the layout is set, setActionBar binds the header views,
 * getIntentDate attaches the conversation fragment and sets the title from the local "ydtdb"
 * FinalDb, and isReconnect or reconnect connects with the stored token. The first Mine row
 * supplies that token and the own id, and without it LoginActivity is started. setActionBar must
 * run before getIntentDate, because getIntentDate uses mBack and mTitle.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.fenlerix.ydt.App;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.RongCloudEvent;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.classes.OutpaintServerProvider;
import cc.fenlerix.ydt.classes.PhoneServerProvider;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.Friend_show;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.model.MyGroup;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends FragmentActivity{
	/**
	 * Header text: the group name, or the friend's remark or name for private chats; it stays ""
	 * when no row or URI value is found.
	 */
	private String title="";
	private Conversation.ConversationType mConversationType;
	private String mTargetId;
	private ImageView mBack,imageView;

	private String mTargetIds;
	private TextView mTitle;
	 //SharedPreferences
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
	/**
	 * Own user id from the first Mine row; it stays "" when there is none, and then the private
	 * branch below does not run.
	 */
	String myId="";
	boolean isInit=false;
	/**
	 * Holds the layout Handler while the second request in getDoctor is in flight, so that its
	 * callbacks can message it.
	 */
	private Handler mDoctorHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For example ".../conversation/private?targetId=42" gives PRIVATE; Enum.valueOf throws
		// IllegalArgumentException on a segment that names no constant.
		mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
		mTargetId = getIntent().getData().getQueryParameter("targetId");  		
		
		FinalDb db = FinalDb.create(this,"ydtdb",true);
		String token=null;
		FinalDb db2 = FinalDb.create(this,"ydtdb",true);
		List<Mine> mines = db2.findAll(Mine.class);
		// With no Mine row, LoginActivity is started but onCreate carries on, with a null token
		// and an empty myId.
		if(mines != null && mines.size() > 0) {
			 	  token=mines.get(0).getToken();
				  myId=mines.get(0).getMyid();	
		}else {
			startActivity(new Intent(ConversationActivity.this, LoginActivity.class));
		}
		if("group".equals(mConversationType.getName().toString())){
			// For groups the title is looked up before the layout exists; getIntentDate repeats
			// this lookup and falls back to the URI title.
			List<MyGroup> myGroups = db.findAllByWhere(MyGroup.class, " groupId=\"" + escapeSql(mTargetId) + "\"");
			if(myGroups.size() > 0){
				title=myGroups.get(0).getGroupName();
			}
			setContentView(R.layout.conversation);
	        sp = getSharedPreferences("ydt", MODE_PRIVATE);
	        ed = sp.edit();
			Intent intent = getIntent();
			setActionBar();		
			getIntentDate(intent);
			isReconnect(intent);
			// reconnect may already have been called by isReconnect; this call covers a missing IM
			// instance or client.
			if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
				reconnect(token);
			}
		}else if("private".equals(mConversationType.getName().toString())&&!"".equals(myId)){		
			// The Handler is created in onCreate, so handleMessage runs on the main thread and may
			// set the layout there. It re-reads the Mine row into a local token.
			Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			
					
				setContentView(R.layout.conversation);
		        sp = getSharedPreferences("ydt", MODE_PRIVATE);
		        ed = sp.edit();	        
	        	Intent intent = getIntent();
	        	setActionBar();	
	        	String token=null;
	        	FinalDb db3 = FinalDb.create(ConversationActivity.this,"ydtdb",true);
	        	List<Mine> mines = db3.findAll(Mine.class);
		        if(mines != null && mines.size() > 0) {
					  	token=mines.get(0).getToken();
						myId=mines.get(0).getMyid();					
				}else {
					startActivity(new Intent(ConversationActivity.this, LoginActivity.class));
				}
	        	getIntentDate(intent);
				isReconnect(intent);
				if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
					reconnect(token);
				}
			}};
		// The handler is not messaged on a parse error, which never sets the layout.
		getUserInfo(myId,mTargetId,handler);
		}		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Doubles quotes so the id stays inside the quoted literal of the where clause
	private static String escapeSql(String value) {
		// String.valueOf turns a null id into "null"; an id such as ab"c becomes ab""c.
		return String.valueOf(value).replace("\"", "\"\"");
	}

	//姓名 头像
	private void getIntentDate(Intent intent) {
		 mTargetIds = intent.getData().getQueryParameter("targetIds");
		
		
		// Needs the layout to be set, because the fragment is found by R.id.conversation.
		enterFragment(mConversationType, mTargetId);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		FinalDb db = FinalDb.create(this,"ydtdb",true);

		// Groups use the DB name and fall back to the URI "title". Private chats use a non-null
		// remark, else the name; with no friend row the title keeps its earlier value.
		if("group".equals(mConversationType.getName().toString())){
			List<MyGroup> myGroups = db.findAllByWhere(MyGroup.class, " groupId=\"" + escapeSql(mTargetId) + "\"");
			if(myGroups.size() > 0){
				title=myGroups.get(0).getGroupName();
			}else{
				title=intent.getData().getQueryParameter("title");
			}
		}else if("private".equals(mConversationType.getName().toString())){
			List<Friend_show> friend_shows = db.findAllByWhere(Friend_show.class, " userId=\"" + escapeSql(mTargetId) + "\"");
			if(friend_shows.size() > 0){
				if(friend_shows.get(0).getRemark()!=null){
					title=friend_shows.get(0).getRemark();
				}else{
				title=friend_shows.get(0).getName();
				}
			}
		}
	
		setActionBarTitle(title);


	}
	//进入会话页面
	private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
    }
	
	/**
	 * Reads the token again, and acts only for URIs with the rong scheme. push=true forces a
	 * reconnect even when a client exists; otherwise an existing client only gets the fragment
	 * reattached, and a missing one is reconnected.
	 */
	private void isReconnect(Intent intent) {
		String token =null;

		FinalDb db = FinalDb.create(this,"ydtdb",true);
		List<Mine> mines = db.findAll(Mine.class);
		if(mines != null && mines.size() > 0) {
			token =  mines.get(0).getToken();
		}else {
			startActivity(new Intent(ConversationActivity.this, LoginActivity.class));
		}

		if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
			
			if (intent.getData().getQueryParameter("push") != null
					&& intent.getData().getQueryParameter("push").equals("true")) {
				
				reconnect(token);
			}else if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
				
				enterFragment(mConversationType, mTargetId);
				
			}else {
				
				reconnect(token);
			}
		}
	}
	
	/**
	 * Binds the header views. The info icon is wired only when a Mine row exists. Request code 0
	 * opens group info and 1 opens user info, and both are read back in onActivityResult. A
	 * private chat whose target is the own id opens no profile.
	 */
	private void setActionBar() {
		mTitle = (TextView) findViewById(R.id.txt1);
		mBack = (ImageView) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageView = (ImageView) findViewById(R.id.chat_info);
		
		
		FinalDb minrDb = FinalDb.create(this,"ydtdb",true);
		List<Mine> mine=minrDb.findAll(Mine.class);
		if(mine!=null&&mine.size()!=0){
			final String myId=mine.get(0).getMyid();
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("group".equals(mConversationType.getName().toString())){
					Intent intent=new Intent(ConversationActivity.this,GroupInfoActivity.class);  
					intent.putExtra("groupId",mTargetId);
					startActivityForResult(intent, 0);
				}else if("private".equals(mConversationType.getName().toString())){
					if(!myId.equals(mTargetId)){
					Intent intent=new Intent(ConversationActivity.this,UserInfoActivity.class);  
					intent.putExtra("userId",mTargetId);
					startActivityForResult(intent, 1);
					}
				}
				
			}
		});
		}
	}
	//上传图片和拍照
	public  void Setinput() {
		    // Four providers for the PRIVATE type: image, camera and the two server providers;
		    // getDoctor uses this set when the doctor state is "2".
		    InputProvider.ExtendProvider[] providers = {
				    new ImageInputProvider(RongContext.getInstance()),
 			        new CameraInputProvider(RongContext.getInstance()),
 			        new PhoneServerProvider(RongContext.getInstance()),
 			        new OutpaintServerProvider(RongContext.getInstance())

        };
		    RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, providers);
	 }

	 //仅仅上传图片和拍照
	public  void Setinput2() {

        // Reduced set, image and camera only, used for non-doctors and on every failure path.
        InputProvider.ExtendProvider[] providers= {
                new ImageInputProvider(RongContext.getInstance()),
                new CameraInputProvider(RongContext.getInstance()),
        };

        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, providers);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key still goes on to super after finish.
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {   
			finish();  
		}
		   
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes are handled the same way: a returned "remark" extra replaces the
		// header text.
		if(requestCode==0){
			if(data!=null){
			mTitle.setText(data.getStringExtra("remark"));
			}
		}else if(1==requestCode){
			if(data!=null){
				mTitle.setText(data.getStringExtra("remark"));
				}
		}
	}


	private void setActionBarTitle(String targetid) {

		// The parameter receives the title, not an id; any string is shown as given.
		mTitle.setText(targetid);
    }


	private void reconnect(String token) {

        // Connects only in the main app process, which is found by comparing the package name with
        // the current process name.
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    startActivity(new Intent(ConversationActivity.this, LoginActivity.class));
                }

                @Override
                public void onSuccess(String s) {
                        // On success the fragment is reattached and RongCloudEvent registers its
                        // other listener, if it exists.
                        enterFragment(mConversationType, mTargetId);

                    if(RongCloudEvent.getInstance() != null) {
                        RongCloudEvent.getInstance().setOtherListener();
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Toast.makeText(ConversationActivity.this, getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause for analytics.
		MobclickAgent.onPageStart("会话页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("会话页面");
		MobclickAgent.onPause(this);
	}

	//HTTP获取用户信息
	private void getUserInfo(String fromUserId, final String toUserId, final Handler handler) {
		// Posts {"fromUserId","toUserId"} as JSON. Doctor 1 goes on to getDoctor; success or
		// failure with any other value sets the reduced providers and messages the handler. A
		// result string other than those two messages nothing.
		MyHttpClient client = new MyHttpClient(ConversationActivity.this);
		JSONObject js = new JSONObject();
		try {
			js.put("fromUserId", fromUserId);
			js.put("toUserId", toUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		client.post(ConversationActivity.this, "http://api.example/app/user/userInfo", new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if ("success".equals(response.getString("result"))) {
						if(1==response.getJSONObject("data").getInt("doctor"))
						{
							// Stored before getDoctor, whose callbacks message this field instead
							// of a parameter.
							mDoctorHandler = handler;
							getDoctor(toUserId);
						}else{
							Setinput2();
							handler.sendEmptyMessage(0);
						}
						// For doctors the handler is messaged once getDoctor has chosen the
						// provider set.
					  	
					} else if ("failure".equals(response.getString("result"))) {
						if(MyKeywords.DEBUG){
						Toast.makeText(ConversationActivity.this, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
					}
						Setinput2();
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					if(MyKeywords.DEBUG){
						Toast.makeText(ConversationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Shown regardless of DEBUG; the reduced set is used and the layout still set.
				Toast.makeText(ConversationActivity.this,getString(R.string.no_appserver),Toast.LENGTH_SHORT).show();
				Setinput2();
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(ConversationActivity.this,getString(R.string.no_appserver),Toast.LENGTH_SHORT).show();
				Setinput2();
				handler.sendEmptyMessage(0);
			}
		});
	}
	//获取医生信息
	private void getDoctor(final String id){
		// Fetches the doctor record. State "2" gives the full provider set, any other state the
		// reduced one, and both store the target id as "doctorId" in "server_doctor". A
		// non-success result shows the first message and keeps whichever providers were set
		// before.
		MyHttpClient client = new MyHttpClient(ConversationActivity.this);
		client.get("http://api.example/doctor/info/" + id, new MyJsonHttpResponseHandler(ConversationActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if ("success".equals(response.getString("result"))) {
						if("2".equals(response.getJSONObject("data").getString("v_doctorstate"))){
							Setinput();
							SharedPreferences pref = ConversationActivity.this.getSharedPreferences("server_doctor", MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							editor.putString("doctorId", mTargetId);
							editor.commit();
						}else{
							SharedPreferences pref = ConversationActivity.this.getSharedPreferences("server_doctor", MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							editor.putString("doctorId", mTargetId);
							editor.commit();
							Setinput2();
						}
					} else {
						Toast.makeText(ConversationActivity.this, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					if(MyKeywords.DEBUG){
						Toast.makeText(ConversationActivity.this, getString(R.string.error_21)+ e.toString(), Toast.LENGTH_SHORT).show();}
					else{
						Toast.makeText(ConversationActivity.this, getString(R.string.error_22), Toast.LENGTH_SHORT).show();}
					Setinput2();
				} finally {
					// The finally block messages the handler on every onSuccess path, including
					// after a JSONException, so the layout is always set.
					mDoctorHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(MyKeywords.DEBUG){
				Toast.makeText(ConversationActivity.this, getString(R.string.error_21), Toast.LENGTH_SHORT).show();}
				Setinput2();
				mDoctorHandler.sendEmptyMessage(0);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Setinput2();
				mDoctorHandler.sendEmptyMessage(0);
			}
		});
	}
	
}
