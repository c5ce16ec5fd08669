/*
 * Runs the login screen: password login and third-party OAuth login through UMShareAPI, both
 * ending in getUserInfo, which stores the profile locally and connects to RongIM before connect's
 * callbacks open Ydtactivity. Password login encrypts the password, posts it, saves the state to
 * the "ydt" preferences, derives a request hash with digest(token, account) and passes it on.
 * Third-party login goes umAuthListener, getLoginInfo, umUserListener, a download thread with
 * saveBitmap, handler, uploadImage and finally otherLogin. The fields openid, access_token, uid,
 * v_userName, v_imgPath and otherLoginType carry values across these asynchronous callbacks. sp
 * and ed must be assigned by initView before onCreate and the login callbacks use them.
 */
package cc.fenlerix.ydt.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.App;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.RongCloudEvent;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.archives.util.SharedPreferencesHelper;
import cc.fenlerix.ydt.classes.Base64Utils;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.Friend_show;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.model.MyGroup;
import cc.fenlerix.ydt.usercenter.ChongzhipwdActivity;

import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import net.tsz.afinal.FinalDb;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends  Activity{
	/**
	 * These fields are filled by LoginActivity$$ViewBinder during ButterKnife.bind in onCreate, so
	 * any code that runs before that call sees them as null.
	 */
	@Bind(R.id.et1) EditText et1;
	@Bind(R.id.et2) EditText et2;
	@Bind(R.id.lin_login) LinearLayout linLogin;
	@Bind(R.id.login_check_remember) CheckBox loginCheckRemember;
	@Bind(R.id.login_forgetpw) TextView loginForgetpw;
	@Bind(R.id.bt1) Button bt1;  //登录按钮
	@Bind(R.id.other_login_qq) ImageView otherLoginQq;
	@Bind(R.id.other_login_weixin) ImageView otherLoginWeixin;
	@Bind(R.id.login_register) Button loginRegister;
	@Bind(R.id.login_practice) Button loginPractice;
	@Bind(R.id.login_remember) TextView loginRemember;
	@Bind(R.id.other_login_sinaweibo) ImageView otherLoginSinaweibo;
	@Bind(R.id.other_login_tentweibo) ImageView otherLoginTentweibo;
	@Bind(R.id.login_tomain) ImageView loginTomain;

	/**
	 * sp is the "ydt" preferences file and ed is its editor; initView assigns both, and later
	 * writes of login_state, login_account, login_id and login_hasword all go through ed.
	 */
	private SharedPreferences.Editor ed=null;
	private SharedPreferences sp=null;
	/**
	 * Progress dialog for password login. login replaces it with a new dialog on every call, and
	 * the callbacks of login, getUserInfo and connect cancel whichever instance is current.
	 */
	private Dialog loading;
	private boolean sdCardExist;

	private long exitTime = 0;
	private Context mContext;
	/**
	 * Third-party login code posted as v_loginType: the click handlers set "2" for SHARE_MEDIA.QQ,
	 * "1" for WEIXIN and "4" for TENCENT.
	 */
	String otherLoginType="";
	UMShareAPI mShareAPI;
	SHARE_MEDIA platform;
	/**
	 * OAuth and profile values carried between the third-party callbacks and posted by otherLogin.
	 * After a successful otherLogin they are saved in the "otherLogin" preferences (v_imgPath by
	 * uploadImage), and onCreate reloads them from there.
	 */
	String openid="";
	String access_token="";
	String uid="";
	String v_userName="";
	String v_imgPath="";
	private String token="";
	/**
	 * File name of the downloaded avatar inside path; every download overwrites the same file.
	 */
	private static final String IMAGE = "header1.jpg";

	/**
	 * path is the app directory created by makeDir, and it stays null when external storage is not
	 * mounted. personPath is set by saveBitmap, and handler uses it as the signal to upload an
	 * avatar.
	 */
	private Uri path = null;
	private Uri personPath = null;
	/**
	 * Helper over the "otherLogin" preferences, which hold the third-party fields that let
	 * onCreate log in again without going through OAuth.
	 */
	SharedPreferencesHelper sharedPreferencesHelper=null;
	SharedPreferencesHelper sharedH=null;//保存token
	/**
	 * Progress dialog for the third-party flow. It is shown by the WEIXIN click, umAuthListener
	 * and otherLogin, and dismissed on cancel or error, when otherLogin fails, or when getUserInfo
	 * succeeds.
	 */
	Dialog allDialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		ButterKnife.bind(this);
		mContext=this;
		// The "ydtdb" database holds the single Mine row that getUserInfo writes; here it supplies
		// the remembered account and password.
		FinalDb db_login=FinalDb.create(this,"ydtdb",true);
		// allDialog serves the third-party flow and loading serves password login. getUserInfo,
		// which both flows share, dismisses allDialog, and the connect callbacks cancel loading.
		allDialog= Loading.createLoadingDialog(this, true, "正在登录");
	//新建加载框
		loading= Loading.createLoadingDialog(this,true,getString(R.string.logining));
		sharedPreferencesHelper=new SharedPreferencesHelper(mContext,"otherLogin");//登录方式
		sharedH=new SharedPreferencesHelper(mContext,"token");
		// initView assigns sp, which the check below reads, so it has to run first. Its exceptions
		// are only printed.
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Auto-login needs both a stored login_account and a login_state of "1". That state is
		// written after a successful login and set to "0" by the loginTomain click. When either is
		// missing, the checkbox state is just inverted.
		if ("".equals(sp.getString("login_account", ""))||!"1".equals(sp.getString("login_state", ""))) {
			if (loginCheckRemember.isChecked()) {
				loginCheckRemember.setChecked(false);
			} else {
				loginCheckRemember.setChecked(true);
			}
		} else  {
			List<Mine> mines = null;
			try {
				mines = db_login.findAll(Mine.class);
			} catch (Exception e) {

			}
			// A Mine row saved while the remember box was unchecked has an empty password, so the
			// second check skips auto-login for it even though the account is filled in.
			if (mines != null && mines.size() != 0) {
				et1.setText(mines.get(0).getAccount());
				et2.setText(mines.get(0).getPassword());
			}
			if (mines != null && mines.size() > 0 && mines.get(0).getPassword() != null && !"".equals(mines.get(0).getPassword())) {
				loginCheckRemember.setChecked(true);
				login(mines.get(0).getAccount(), mines.get(0).getPassword());//自动登录
			}
			}
		// This is the same R.id.bt1 view already bound to bt1. The click passes the raw typed
		// text, and login does the encryption.
		Button btn = (Button) this.findViewById(R.id.bt1);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(et1.getText().toString(), et2.getText().toString());
			}
		});
		makeDir();
		// Tapping the text label toggles the checkbox. login and getUserInfo read the checkbox
		// only when their responses arrive, so its state at that moment is what counts.
		loginRemember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loginCheckRemember.isChecked()) {
					loginCheckRemember.setChecked(false);
				} else {
					loginCheckRemember.setChecked(true);
				}
			}
		});
		mShareAPI = UMShareAPI.get( this );
		// Each third-party click records its type code and platform before starting OAuth, because
		// umAuthListener and otherLogin read these fields later. Only the WEIXIN handler shows
		// allDialog up front; the QQ and TENCENT paths wait for umAuthListener to show it.
		otherLoginQq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				otherLoginType="2";
				platform=SHARE_MEDIA.QQ;
				mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
			}
		});
		otherLoginWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!allDialog.isShowing()){
					allDialog.show();
				}
				otherLoginType="1";
				platform=SHARE_MEDIA.WEIXIN;
				mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
			}
		});
		otherLoginSinaweibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		otherLoginTentweibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				otherLoginType="4";
				platform=SHARE_MEDIA.TENCENT;
				mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
			}
		});

//		先判断sharedpreference中是否有数据
		if (sharedPreferencesHelper.getStringValue("openid")!=null&&!"".equals(sharedPreferencesHelper.getStringValue("openid"))){
			// A non-empty saved openid restores all six third-party fields and posts them again
			// through otherLogin, skipping the OAuth screens. This runs independently of the
			// password auto-login above, so both requests can start on the same launch.
			openid=sharedPreferencesHelper.getStringValue("openid");
			access_token=sharedPreferencesHelper.getStringValue("access_token");
			uid=sharedPreferencesHelper.getStringValue("uid");
			v_userName=sharedPreferencesHelper.getStringValue("v_userName");
			v_imgPath=sharedPreferencesHelper.getStringValue("v_imgPath");
			otherLoginType=sharedPreferencesHelper.getStringValue("otherLoginType");
			otherLogin();
		}
		// External storage write access is used by makeDir and saveBitmap. The answer arrives in
		// onRequestPermissionsResult under request code 1.
		int permissionCheck = ContextCompat.checkSelfPermission( this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE );
		if ( permissionCheck != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions( this,
					new String[ ] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					1 );
		}

	}
	/**
	 * Only request code 1 is handled here, and a denial just shows a toast without stopping
	 * anything. Other codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {
				if (grantResults != null && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(mContext, "未获取到权限", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	/**
	 * Creates the yadato directory at the external storage root when media is mounted and records
	 * it in path. When storage is not mounted, sdCardExist is false and path stays null.
	 */
	private void makeDir() {
		sdCardExist = Environment.getExternalStorageState().equals(  
	               Environment.MEDIA_MOUNTED); 
		
		if (sdCardExist) {
			path=Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yadato/");

			File dirFirstFile=new File(path.getPath());
			  if(!dirFirstFile .exists()){
				dirFirstFile .mkdirs();//创建文件夹
			    }
			}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to IMAGE inside path, truncating any earlier
	 * file, then asks the media scanner to index it. It is called from the avatar download thread.
	 * personPath is set before any I/O, so it is non-null even if the write then fails and the
	 * error is only printed.
	 */
	public void saveBitmap(Bitmap mBitmap){

		File f = new File(path.getPath(), IMAGE);
		personPath=Uri.fromFile(f);
		try {

			f.createNewFile();

			FileOutputStream fOut = null;

			fOut = new FileOutputStream(f);

			try {
				// The finally block closes the stream even when compress or flush throws.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

				fOut.flush();
			} finally {
				fOut.close();
			}
			MediaScannerConnection.scanFile(mContext, new String[]{ f.getPath()}, null, null);
		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}


	}


	/*获取登陆之后的用户信息和用户授权码*/
public void getLoginInfo( SHARE_MEDIA platform){
	// Second OAuth step: requests the user's profile for the platform, and the result is delivered
	// to umUserListener.
	mShareAPI.getPlatformInfo(this, platform, umUserListener);
}

	/**
	 * Takes the avatar URL and nickname from the profile map using per-platform keys; for any
	 * other platform, such as TENCENT, the earlier values are kept. A non-empty URL is fetched on
	 * a new thread because a blocking HTTP call is not allowed on Android's main thread. handler
	 * then resumes the flow on the main thread.
	 */
	private UMAuthListener umUserListener = new UMAuthListener () {
		@Override
		public void onComplete( SHARE_MEDIA platform, int action, Map<String, String> data ) {
			if(data != null ){
				if(platform.equals(SHARE_MEDIA.QQ)){
					v_imgPath=data.get("profile_image_url");
					v_userName=data.get("screen_name");
				}else if(platform.equals(SHARE_MEDIA.WEIXIN)) {
					v_imgPath=data.get("headimgurl");
					v_userName=data.get("nickname");
				}
				if(!"".equals(v_imgPath)){
					new Thread(){
						public void run(){
							HttpGet httpRequest = new HttpGet(v_imgPath);
							//取得HttpClient 对象
							HttpClient httpclient = new DefaultHttpClient();
							try {
								//请求HttpClient ，取得HttpResponse
								HttpResponse httpResponse = httpclient.execute(httpRequest);
								//请求成功
								if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
									//取得返回的输入流
									HttpEntity httpEntity =  httpResponse.getEntity();
									InputStream is =httpEntity.getContent();
									try {
										Bitmap bitmap = BitmapFactory.decodeStream(is);
										if (bitmap != null) {
											saveBitmap(bitmap);
										}
									} finally {
										is.close();
									}
								}
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								// Shutting down the connection manager releases this one-off
								// client's connections whatever the outcome.
								httpclient.getConnectionManager().shutdown();
							}
							// This message is sent after every download attempt, success or
							// failure, so the flow always continues. handler decides between the
							// two by whether personPath has been set.
							handler.sendEmptyMessage(0);
						}
					}.start();
				}else{
					// An empty URL skips both download and upload, and the login goes ahead
					// without an image.
					v_imgPath="";
					otherLogin();
				}

			}
		}
		@Override
		public void onError( SHARE_MEDIA platform, int action, Throwable t) {
			allDialog.dismiss();
			Toast.makeText( getApplicationContext(), "获取用户数据失败", Toast.LENGTH_SHORT ).show();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			allDialog.dismiss();
		}
	} ;

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there and may show dialogs and start requests.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (personPath != null) {
				uploadImage();
			} else {
				v_imgPath="";
				otherLogin();
			}
		}
	};
	/**
	 * Posts the saved avatar as the multipart field headimg with a 50-second timeout. On a
	 * "success" result, every storageURI in data is written to v_imgPath and saved, so the last
	 * one wins: with two entries the second is kept. otherLogin then runs with it. If the file is
	 * missing, the parameter is left out but the post is still sent.
	 */
	public void uploadImage(){
		MyHttpClient client=new MyHttpClient(this);
		client.addHeader( "ContentType", "multipart/form-data");
		RequestParams  params=new RequestParams();
		try {
			params.put("headimg", new File(personPath.getPath()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		client.setTimeout(50000);
		client.post("http://server.ydt.example/headimg/uploads", params, new MyJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if ("success".equals(response.getString("result"))) {
						System.out.println("上传图片成功"+response.getJSONArray("data"));
						JSONArray imageURLJ= response.getJSONArray("data");
						for (int i=0; i<imageURLJ.length();i++){
							v_imgPath=imageURLJ.getJSONObject(i).getString("storageURI");
							sharedPreferencesHelper.putStringValue("v_imgPath",v_imgPath);
						}
						otherLogin();
					}
				} catch (JSONException e) {
					if(MyKeywords.DEBUG){
						Toast.makeText(LoginActivity.this, getString(R.string.error_35)+e.toString(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(LoginActivity.this, getString(R.string.error_35), Toast.LENGTH_SHORT).show();
					}
				}
			}

			// Upload failures only toast in debug builds; none of the three failure overrides
			// calls otherLogin.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(MyKeywords.DEBUG){
					Toast.makeText(LoginActivity.this, getString(R.string.error_36)  , Toast.LENGTH_SHORT).show();
				}
				}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if(MyKeywords.DEBUG){
					Toast.makeText(LoginActivity.this, getString(R.string.error_36) , Toast.LENGTH_SHORT).show();
				}
				}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(MyKeywords.DEBUG){
					Toast.makeText(LoginActivity.this, getString(R.string.error_36), Toast.LENGTH_SHORT).show();
				}
				}
		});
	}
	/**
	 * Posts the six third-party fields as JSON. On code "success" it derives the hash from the
	 * returned token and accounts, stores it in the "hash" preferences, saves the third-party
	 * fields for the next launch, and hands off to getUserInfo. Any other code dismisses allDialog
	 * and shows the server's messages.
	 */
	public void otherLogin(){
		if(!allDialog.isShowing()){
			allDialog.show();
		}
		JSONObject js = new JSONObject();
		try {
			js.put("v_nickName", v_userName);
			js.put("v_usid", uid);
			js.put("v_openid", openid);
			js.put("v_imgPath", v_imgPath);
			js.put("v_accesstoken", access_token);
			js.put("v_loginType", otherLoginType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyHttpClient client=new MyHttpClient(mContext);
		client.post(this, "http://server.ydt.example/app/otherlogin", new StringEntity(js.toString(), "utf-8"), ContentType.APPLICATION_JSON.toString(), new MyJsonHttpResponseHandler(mContext) {
			// Only the JSON-object failure also clears the password box; the string and JSON-array
			// failures just dismiss allDialog.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
				allDialog.dismiss();
				et2.setText("");
				if(MyKeywords.DEBUG){
					Toast.makeText(LoginActivity.this, getString(R.string.no_appserver)+"登陆", Toast.LENGTH_SHORT).show();
				}
				}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				allDialog.dismiss();
				}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				allDialog.dismiss();
				}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if ("success".equals(response.getString("code"))) {
						String token=""+response.getString("token");
						String account=""+response.getString("accounts");
						String hash="";
						// The hash is the hex HMAC-SHA256 of the account keyed by the token. If
						// digest throws, hash stays empty, nothing is stored, and getUserInfo is
						// still called with it.
						try {
							 hash=digest(token,account);

							if(hash!=null&&!"".equals(hash)){
								SharedPreferences sp = getSharedPreferences("hash", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor=sp.edit();
								editor.putString("hash",hash);
								editor.commit();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


						sharedPreferencesHelper.putStringValue("v_userName",v_userName);
						sharedPreferencesHelper.putStringValue("openid",openid);
						sharedPreferencesHelper.putStringValue("access_token",access_token);
						sharedPreferencesHelper.putStringValue("uid",uid);
						sharedPreferencesHelper.putStringValue("otherLoginType",otherLoginType);

						// Passing an empty password means Mine never receives a password after a
						// third-party login, so onCreate's password auto-login never fires for
						// such a row.
						getUserInfo(account, hash,"");
					} else {
						allDialog.dismiss();
						Toast.makeText(LoginActivity.this, response.getString("messages"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					if(MyKeywords.DEBUG){
						Toast.makeText(LoginActivity.this, e.getMessage() + "登陆", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// UMShareAPI receives the platform screens' results through this call, and the OAuth
		// listeners depend on it.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/*回调*/
	private UMAuthListener umAuthListener = new UMAuthListener() {
		// Result of the first OAuth step. It stores openid and access_token for every platform,
		// takes uid from "uid" for QQ or "unionid" for WEIXIN, then requests the profile.
		// getLoginInfo is called even when data is null, in which case the earlier field values
		// remain.
		@Override
		public void onComplete( SHARE_MEDIA platform, int action, Map < String, String > data ) {
			if(!allDialog.isShowing()){
				allDialog.show();
			}
			if(data!=null){
				openid=data.get("openid");
				access_token=data.get("access_token");

				if(platform.equals(SHARE_MEDIA.QQ)){
					uid=data.get("uid");
				}else if(platform.equals(SHARE_MEDIA.WEIXIN)) {
					uid=data.get("unionid");
				}
			}

			getLoginInfo( platform);

		}
		@Override
		public void onError( SHARE_MEDIA platform, int action, Throwable t ) {
			allDialog.dismiss();
			Toast.makeText( getApplicationContext(), "授权失败", Toast.LENGTH_SHORT ).show();
		}
		@Override
		public void onCancel( SHARE_MEDIA platform, int action ) {
			allDialog.dismiss();
		}
	} ;
	/**
	 * Sets the navigation click handlers, assigns sp and ed from the "ydt" preferences, and
	 * prefills the form with the account from login_id. Arriving from registration (extra "from"
	 * equal to "reg"), it fills in the passed account and password and logs in at once. Otherwise
	 * only the password of the first Mine row is filled in.
	 */
	private void initView() throws Exception{
		// Leaving through this image sets login_state to "0", so the next onCreate skips
		// auto-login, and closes the screen without logging in.
		loginTomain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences=getSharedPreferences("ydt", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sharedPreferences.edit();
				editor.putString("login_state","0");
				editor.commit();
				finish();
			}
		});
		loginForgetpw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,ChongzhipwdActivity.class));
			}
		});

		loginRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
			}
		});
		sp = getSharedPreferences("ydt", Context.MODE_PRIVATE);
		ed=sp.edit();
		FinalDb db_login=FinalDb.create(this,"ydtdb",true
		);
		List<Mine> mines = null;
		try {
			mines = db_login.findAll(Mine.class);
		}catch (Exception e){
		}
		/*账号*/
		et1.setText(sp.getString("login_id",""));

		/*如果是从注册界面进来的登陆界面*/
		if(getIntent()!=null&&"reg".equals(getIntent().getStringExtra("from"))){
			et1.setText(getIntent().getStringExtra("account"));
			et2.setText(getIntent().getStringExtra("pwd"));
/*自动登陆*/
			login(getIntent().getStringExtra("account"),getIntent().getStringExtra("pwd"));
				} else if(mines!=null &&mines.size()>0){/*登陆界面*/
			et2.setText(mines.get(0).getPassword());
				}
	}
	/**
	 * Returns the lowercase hex HMAC-SHA256 of content, using key's UTF-8 bytes as the MAC key, so
	 * a successful result is always 64 characters. Any failure is rethrown as a RuntimeException.
	 * Callers pass the server token as key and the account as content.
	 */
	public static String digest(String key, String content)
	{
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			byte[] secretByte = key.getBytes("utf-8");
			byte[] dataBytes = content.getBytes("utf-8");

			SecretKey secret = new SecretKeySpec(secretByte, "HMACSHA256");

			mac.init(secret);
			byte[] doFinal = mac.doFinal(dataBytes);
			byte[] hexB =  new Hex().encode(doFinal);
			return new String(hexB, "utf-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Recycles the bitmap behind an ImageView's drawable unless it is already recycled. The cast
	 * requires a BitmapDrawable, so any other drawable type throws ClassCastException, and the
	 * view must not draw that bitmap afterwards.
	 */
	public static void recycleImageBitmap(ImageView iv) {
		BitmapDrawable bitmapDrawable = (BitmapDrawable) iv.getDrawable();
		if (bitmapDrawable == null) {
			return;
		}
		Bitmap bitmap = bitmapDrawable.getBitmap();
		if (bitmap != null ) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * 释放View背景图片
	 * @param view
	 */
	public static void recycleImageBackground(View view) {
		// Same rule as recycleImageBitmap, applied to the background: a null background returns
		// early, and a drawable of any other type fails the cast.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) view.getBackground();
		if (bitmapDrawable == null) {
			return;
		}
		Bitmap bitmap = bitmapDrawable.getBitmap();
		if (bitmap!=null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

	}

	/*des加密*/
	private   void login(String account,String pwd) {
		// The password is encrypted with encrypt under the fixed key and then Base64-encoded. If
		// anything in that step throws, s stays empty and that is what gets posted as the
		// password.
		String str=pwd,key = "0438034804380348";
		String s="";

		try {
			s= Base64Utils.encode(encrypt(str.getBytes(), key));
		}catch (Exception e){
			System.out.print("");
		}


	// A fresh dialog replaces the one built in onCreate on every call, so the callbacks cancel
	// this newest instance.
	loading= Loading.createLoadingDialog(this,true,getString(R.string.logining));
			loading.show();
			JSONObject js = new JSONObject();
			try {
				js.put("username", account);
				js.put("password", s);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			MyHttpClient client = new MyHttpClient( mContext );
			client.setTimeout(30 * 1000);
			// Posts with a 30-second timeout. On code "success" it records the login state, the
			// account and the remember choice, saves the token, derives the hash, and calls
			// getUserInfo with the plain password so Mine can keep it when remembered.
			client.post(this, "http://server.ydt.example/authc/app/login",
					new StringEntity(js.toString(), "utf-8"), ContentType.APPLICATION_JSON.toString(),
					new MyJsonHttpResponseHandler(mContext) {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							try {
								if ("success".equals(response.getString("code"))) {
									/*登陆之后，主界面显示状态*/
									LoginActivity.this.sp = getSharedPreferences("ydt", Context.MODE_PRIVATE);
									// The writes go through ed, which initView created from the
									// same "ydt" file, and nothing is saved until the commit
									// below.
									LoginActivity.this.ed.putString("login_state", "1");
									/*登陆的帐号*/
									LoginActivity.this.ed.putString("login_account", account);
									/*是否记住密码*/
									if (LoginActivity.this.loginCheckRemember.isChecked()) {
										// login_hasword is "1" or "0" depending on the checkbox
										// state when the response arrives, not when the button was
										// pressed.
										LoginActivity.this.ed.putString("login_hasword", "1");
									} else {
										LoginActivity.this.ed.putString("login_hasword", "0");
									}
									/*登陆的id*/
									LoginActivity.this.ed.putString("login_id", account);
									LoginActivity.this.ed.commit();
									token = "" + response.getString("token");
									if (!TextUtils.isEmpty(token)) {
										/*保存token*/
										sharedH.putStringValue("token", token);
									}


									// A missing token or account ends this path with a toast, and
									// getUserInfo is not called.
									if (token == null || "".equals(token) || account == null || "".equals(account)) {
										Toast.makeText(mContext, "没有token", Toast.LENGTH_SHORT).show();
									} else {
										String s1 = token;
										String s2 = account;
										try {
											String hash = digest(s1, s2);

											if (hash != null && !"".equals(hash)) {
												SharedPreferences sp = getSharedPreferences("hash", Context.MODE_PRIVATE);
												SharedPreferences.Editor editor = sp.edit();
												editor.putString("hash", hash);
												editor.commit();
												getUserInfo(account, hash, pwd);
											} else {
												Toast.makeText(mContext, getString(R.string.no_logining_data), Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
										}
									}
								} else {
									// A non-success code cancels the dialog and shows the server's
									// messages text.
									loading.cancel();
									Toast.makeText(LoginActivity.this, response.getString("messages"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								loading.cancel();
								if (MyKeywords.DEBUG) {
									Toast.makeText(LoginActivity.this, e.getMessage() + "登陆", Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							loading.cancel();
							if (MyKeywords.DEBUG) {
								Toast.makeText(LoginActivity.this, "登陆" + getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
							}
						}

						// Loading is cancelled for the string and JSON-object failures, while the
						// JSON-array failure only calls the superclass.
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							loading.cancel();
							super.onFailure(statusCode, headers, responseString, throwable);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
						}
					});
		}


		/*获取用户信息*/
	private String s1;
	private String s2;

		/**
		 * Fetches the profile, sending the hash and account as the digest and accounts headers. On
		 * result "success" it replaces the only Mine row with the new profile, upserts a
		 * Friend_show row keyed by v_id, and stores v_points in the "points" preferences. It then
		 * connects to RongIM and starts the group fetch and sync. A JSON error or a non-success
		 * result cancels loading and shows a toast.
		 */
		private void getUserInfo(String accounts,String hash,String pwd){
			MyHttpClient client1 =new MyHttpClient(mContext);
			s1=hash;
			s2=accounts;
			client1.addHeader("digest",hash);
			client1.addHeader("accounts",accounts);
			client1.get("http://server.ydt.example/user/info", new MyJsonHttpResponseHandler(mContext){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					if(allDialog.isShowing()){
						allDialog.dismiss();
					}
					try {
					FinalDb db = FinalDb.create(LoginActivity.this, "ydtdb", true);
					Mine mine=new Mine();
					try {
						if("success".equals(response.getString("result"))){
							mine.setMyid(""+response.getJSONObject("data").getString("v_id"));
							mine.setAccount(""+response.getJSONObject("data").getString("v_accounts"));
							// The presence of a v_doctor key marks the user as a doctor (1) and
							// supplies v_realname and the doctor title. Without it the flag is 0
							// and both stay empty strings.
							if (response.getJSONObject("data").has("v_doctor")){
								mine.setDoctor(1);
							}else {
								mine.setDoctor(0);
							}
							mine.setUserName(response.getJSONObject("data").getString("v_nickname"));
							mine.setPortraitUri(""+response.getJSONObject("data").getString("v_imgPath"));


							if (response.getJSONObject("data").has("v_imToken")){
								mine.setToken(""+response.getJSONObject("data").getString("v_imToken"));
							}else {
								mine.setToken("");
							}
							mine.setBasicInfoqrcode(""+response.getJSONObject("data").getString("v_pictureCode"));
							mine.setRealName("");
							mine.setTitle("");
							if (response.getJSONObject("data").has("v_doctor")){
								mine.setRealName(""+response.getJSONObject("data").getString("v_realname"));
								mine.setTitle(""+response.getJSONObject("data").getJSONObject("v_doctor").getString("v_doctortitle"));
							}
							// The password is kept only when the remember box is checked at the
							// time of the response; third-party logins pass an empty pwd either
							// way.
							if(loginCheckRemember.isChecked()){
								mine.setPassword(pwd);
							}else{
								mine.setPassword("");
							}
							SharedPreferencesHelper sharedPreferencesHelper=new SharedPreferencesHelper(mContext,"points");
							sharedPreferencesHelper.putStringValue("point",""+response.getJSONObject("data").getJSONObject("v_trends").getInt("v_points"));

							FinalDb friend_showdb= FinalDb.create(LoginActivity.this, "ydtdb", true);
							Friend_show friend_show=new Friend_show();
							friend_show.setUserId(""+response.getJSONObject("data").getString("v_id"));
							friend_show.setName(""+response.getJSONObject("data").getString("v_nickname"));
							friend_show.setPortraitUri(""+response.getJSONObject("data").getString("v_imgPath"));
							try {
								// Double quotes in v_id are doubled before it goes inside the
								// quoted where clause, so an id such as a"b becomes a""b and stays
								// one literal.
								List<Friend_show> list=friend_showdb.findAllByWhere(Friend_show.class, " userId=\"" + response.getJSONObject("data").getString("v_id").replace("\"", "\"\"")+"\"");
								if(list.size()==0){
									friend_showdb.save(friend_show);
								}else{
									friend_showdb.update(friend_show," userId=\""+response.getJSONObject("data").getString("v_id").replace("\"", "\"\"")+"\"");
								}
								List<Mine> mines=db.findAll(Mine.class);
								// Deleting all rows before saving keeps Mine at exactly one row,
								// which onCreate, initView and getGroupData read as the current
								// user.
								if(mines.size()==0){
									db.save(mine);
								}else{
									db.deleteAll(Mine.class);
									db.save(mine);
								}
								// connect opens the next screen from its callbacks, and the two
								// group requests start without waiting for it.
								connect(mine.getToken());
								getGroupData();
								upDateData();
							} catch (Exception e) {
								if(MyKeywords.DEBUG){
									Toast.makeText(LoginActivity.this, getString(R.string.error_11)+e.getMessage(), Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(LoginActivity.this, getString(R.string.error_11), Toast.LENGTH_SHORT).show();
								}

							}
						}else{
							loading.cancel();
							Toast.makeText(LoginActivity.this,"未获取到用户数据",Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						loading.cancel();
						if(MyKeywords.DEBUG){
							Toast.makeText(LoginActivity.this, getString(R.string.error_10)+e.getMessage(), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(LoginActivity.this, getString(R.string.error_10), Toast.LENGTH_SHORT).show();
						}

					}
					} catch (Exception e) {
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					loading.dismiss();
					super.onFailure(statusCode, headers, throwable, errorResponse);
					if(MyKeywords.DEBUG){
						Toast.makeText(LoginActivity.this, getString(R.string.error_12), Toast.LENGTH_SHORT).show();
					}
					}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					loading.dismiss();
					super.onFailure(statusCode, headers, responseString, throwable);
					}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
					loading.dismiss();
					super.onFailure(statusCode, headers, throwable, errorResponse);
					}
			});
		}

	/**
	 * 连接融云服务器，无论成功与否都进入主界面
	 *
	 * @param token    从服务端获取的用户身份令牌（Token）。
	 */
	private void connect(String token) {

		// RongIM is connected only from the app's main process, identified by package name; in any
		// other process nothing happens, not even navigation. Each of the three callbacks cancels
		// loading, sets login_state to "1", and opens Ydtactivity with the extra login=login
		// before finishing.
		if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {

			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				/**
				 * Token 错误
				 */
				@Override
				public void onTokenIncorrect() {
					Log.d("LoginActivity", "--onTokenIncorrect");
					loading.cancel();
					ed.putString("login_state", "1");
					ed.commit();
					Intent intent = new Intent(mContext, Ydtactivity.class);
					intent.putExtra("login", "login");
					startActivity(intent);
					finish();
				}

				/**
				 * 连接融云成功
				 * @param userid 当前用户 id
				 */
				@Override
				public void onSuccess(String userid) {
					Log.d("LoginActivity", "--onSuccess" + userid);
					// The listener setup is skipped when no RongCloudEvent instance exists.
					if( RongCloudEvent.getInstance() != null )
						RongCloudEvent.getInstance().setOtherListener();
					if (loading!=null&&loading.isShowing()){
						loading.cancel();
					}
					ed.putString("login_state", "1");
					ed.commit();
					Intent intent = new Intent(getBaseContext(), Ydtactivity.class);
					intent.putExtra("login", "login");
					startActivity(intent);
					finish();
				}

				/**
				 * 连接融云失败
				 * @param errorCode 错误码
				 */
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					loading.cancel();
					Toast.makeText(mContext,"聊天token失效圈子功能不可用",Toast.LENGTH_SHORT).show();
					ed.putString("login_state", "1");
					ed.commit();
					Intent intent = new Intent(getBaseContext(), Ydtactivity.class);
					intent.putExtra("login", "login");
					startActivity(intent);
					finish();
				}
			});
		}
	}
	/**
	 * Runs only when a Mine row exists. The response's mygroups and joingroups arrays are upserted
	 * the same way into MyGroup, keyed by groupId. A row that fails shows a toast and the loop
	 * moves on to the next one.
	 */
	private void getGroupData(){
		FinalDb mine=FinalDb.create(this,"ydtdb",true);
		List<Mine> list=null;
		try {
			list =mine.findAll(Mine.class);
		}catch (Exception e){
		}
		if(list!=null&&list.size()>0){
			list.get(0).getMyid();
			MyHttpClient client=new MyHttpClient(mContext);
			client.get("http://server.ydt.example/app/group/joingroups", new MyJsonHttpResponseHandler(mContext){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						if("success".equals(response.getString("result"))){
							FinalDb groupDb=FinalDb.create(LoginActivity.this,"ydtdb",true);
							JSONArray jsonArray1 =response.getJSONObject("data").getJSONArray("mygroups");
							if(jsonArray1.length()!=0){
								for(int i=0;i<jsonArray1.length();i++){
									MyGroup group=new MyGroup();
									group.setGroupId(jsonArray1.getJSONObject(i).getString("groupId"));
									group.setGroupName(jsonArray1.getJSONObject(i).getString("groupName"));
									group.setPortraitUri(jsonArray1.getJSONObject(i).getString("portraitUri"));
									// disturbflag arrives as an int and is stored as its decimal
									// string; for example, 1 becomes "1".
									group.setDisturbflag(""+jsonArray1.getJSONObject(i).getInt("disturbflag"));
									group.setRemark(jsonArray1.getJSONObject(i).getString("remark"));
									try {
										List<MyGroup> g=groupDb.findAllByWhere(MyGroup.class, " groupId=\"" + group.getGroupId().replace("\"", "\"\"") + "\"");
										// A null lookup result goes to the update branch, never to
										// save.
										if(g!=null&&g.size()==0){
											groupDb.save(group);
										}else{
											groupDb.update(group," groupId=\""+group.getGroupId().replace("\"", "\"\"")+"\"");
										}
									} catch (Exception e) {
										if(MyKeywords.DEBUG){
											Toast.makeText(LoginActivity.this, getString(R.string.error_09)+e.toString(), Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(LoginActivity.this, getString(R.string.error_09), Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
							JSONArray jsonArray2 =response.getJSONObject("data").getJSONArray("joingroups");
							if(jsonArray2.length()!=0){
								for(int i=0;i<jsonArray2.length();i++){
									MyGroup group=new MyGroup();
									group.setGroupId(jsonArray2.getJSONObject(i).getString("groupId"));
									group.setGroupName(jsonArray2.getJSONObject(i).getString("groupName"));
									group.setPortraitUri(jsonArray2.getJSONObject(i).getString("portraitUri"));
									group.setDisturbflag(""+jsonArray2.getJSONObject(i).getInt("disturbflag"));
									group.setRemark(jsonArray2.getJSONObject(i).getString("remark"));
									try {
										List<MyGroup> g=groupDb.findAllByWhere(MyGroup.class, " groupId=\"" + group.getGroupId().replace("\"", "\"\"") + "\"");
										if(g!=null&&g.size()==0){
											groupDb.save(group);
										}else{
											groupDb.update(group," groupId=\""+group.getGroupId().replace("\"", "\"\"")+"\"");
										}
									} catch (Exception e) {
										if(MyKeywords.DEBUG){
											Toast.makeText(LoginActivity.this, getString(R.string.error_09)+e.toString(), Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(LoginActivity.this, getString(R.string.error_09), Toast.LENGTH_SHORT).show();
										}
									}
								}
							}

						}else{
							// Non-success responses carry messages as an array, and the first
							// entry is shown.
							Toast.makeText(LoginActivity.this, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						if(MyKeywords.DEBUG){
							Toast.makeText(LoginActivity.this, getString(R.string.error_09)+e.toString(), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(LoginActivity.this, getString(R.string.error_09), Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					if(MyKeywords.DEBUG){
						Toast.makeText(LoginActivity.this, "初始化群组数据失败", Toast.LENGTH_SHORT).show();
					}
					}
			});
		}

	}
	/**
	 * Calls the group sync endpoint and only reports problems. A "success" result does nothing
	 * further, and any other result toasts the first message.
	 */
	private void upDateData(){
		MyHttpClient client=new MyHttpClient(mContext);
		client.get("http://server.ydt.example/app/group/sync", new MyJsonHttpResponseHandler(mContext){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if("success".equals(response.getString("result"))){
					}else{
						Toast.makeText(LoginActivity.this, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					if(MyKeywords.DEBUG){
						Toast.makeText(LoginActivity.this, e.getMessage() + "同步服务器群组", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(LoginActivity.this, "同步服务器群组", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(MyKeywords.DEBUG){
					Toast.makeText(LoginActivity.this, "同步服务器群组失败", Toast.LENGTH_SHORT).show();
				}
				}
		});
	}
	/**
	 * 加密
	 *
	 * @param datasource
	 *            byte[]
	 * @param password
	 *            String
	 * @return byte[]
	 */
	public  static byte[] encrypt(byte[] datasource, String password) {
		// DESKeySpec takes the first 8 bytes of the password in the platform default charset and
		// needs at least 8. "DES" without a mode selects the provider's default mode and padding.
		// Any failure is printed and returns null instead of throwing.
		byte []bs=null;
		try{
			SecureRandom random = new SecureRandom();
			DESKeySpec desKey = new DESKeySpec(password.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKey);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init( Cipher.ENCRYPT_MODE, securekey, random);
			bs=cipher.doFinal(datasource);
		}
		catch(Throwable e){
			e.printStackTrace();
			bs=null;
		}
		return  bs;
	}


}
