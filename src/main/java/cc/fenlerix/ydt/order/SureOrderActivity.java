/*
 * Shows a booking summary taken from Intent extras, collects a phone number and a description, and
 * posts the order as JSON. onCreate fills the summary labels and wires the two checkboxes, the
 * back arrow and the submit text. The submit click validates input into phone and message and only
 * then calls submitOrder. That call reads the first checkbox into argee, sends the request, and on
 * a "success" result stores the returned data under "prepayid" and opens PayActivity with the
 * booking extras.
 */
package cc.fenlerix.ydt.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.Matching;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class SureOrderActivity extends AppCompatActivity {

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
	@Bind(R.id.sure_order_01)
	TextView sureOrder01;
	@Bind(R.id.sure_order_02)
	TextView sureOrder02;
	@Bind(R.id.sure_order_03)
	TextView sureOrder03;
	@Bind(R.id.sure_order_04)
	TextView sureOrder04;
	@Bind(R.id.sure_order_05)
	TextView sureOrder05;
	@Bind(R.id.sure_order_06)
	TextView sureOrder06;
	@Bind(R.id.sure_order_07)
	TextView sureOrder07;
	@Bind(R.id.sure_order_check01)
	CheckBox sureOrderCheck01;
	@Bind(R.id.sure_order_check02)
	CheckBox sureOrderCheck02;
	@Bind(R.id.sure_order_txt1)
	TextView sureOrderTxt1;
	@Bind(R.id.sure_order_txt2)
	TextView sureOrderTxt2;
	/**
	 * Kept so the anonymous listeners and HTTP handler can use the activity as their context.
	 */
	Context mContext;
	/**
	 * False only when getIntent returned null; the success handler then skips opening PayActivity.
	 */
	boolean hasIntent=true;
	/**
	 * Filled by the submit click only after validation passes; sent as "tel" and passed on to
	 * PayActivity.
	 */
	String phone="";
	String message="";
	/**
	 * "1" when the first checkbox is checked, otherwise "0"; set in submitOrder, sent as
	 * "authority" and read again to set the "is" extra.
	 */
	String argee="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_order);
		ButterKnife.bind(this);
		mContext=this;

		// Each extra is read with toString, so every extra named here must be present.
		if (getIntent()!=null) {
			sureOrder01.setText(getIntent().getStringExtra("name").toString());
			// "A" selects the first service label; any other value selects the second.
			if ("A".equals(getIntent().getStringExtra("server").toString())) {
				sureOrder02.setText("电话咨询");
			}else {
				sureOrder02.setText("预约门诊");
			}
			sureOrder03.setText(getIntent().getStringExtra("doctorName").toString());
			sureOrder04.setText(getIntent().getStringExtra("doctorCompany").toString());
			sureOrder05.setText(getIntent().getStringExtra("date").toString());
			// Start and end are joined with a hyphen, so "09:00" and "10:00" display as
			// "09:00-10:00".
			sureOrder06.setText(getIntent().getStringExtra("starttime").toString()+"-"+getIntent().getStringExtra("endtime").toString());
			sureOrder07.setText(getIntent().getStringExtra("price").toString() + "元");
		}else {
			hasIntent=false;
		}


		// Each listener sets the other box to the opposite state. Checking box 1 unchecks box 2,
		// whose listener then sets box 1 to true; box 1 is already checked, so the chain stops
		// there and the two boxes end in opposite states.
		sureOrderCheck01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					sureOrderCheck02.setChecked(false);
				}else{
					sureOrderCheck02.setChecked(true);
				}
			}
		});
		sureOrderCheck02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					sureOrderCheck01.setChecked(false);
				}else{
					sureOrderCheck01.setChecked(true);
				}
			}
		});
		leftBack.setVisibility(View.VISIBLE);
		leftBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		centerText.setText("预约信息");
		rightText.setText(getString(R.string.submit));
		rightText.setTextSize(12);
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in this order: phone not empty, phone accepted by
				// Matching.isPhone, description not empty, description at least 10 characters. The
				// first check that fails shows its own toast and stops, so a 9-character
				// description is rejected and nothing is sent.
				if (!TextUtils.isEmpty(sureOrderTxt1.getText().toString())) {
					if (Matching.isPhone(sureOrderTxt1.getText().toString())) {
						phone=sureOrderTxt1.getText().toString();
						if (!TextUtils.isEmpty(sureOrderTxt2.getText().toString())) {
							if (sureOrderTxt2.getText().toString().length() < 10) {
								Toast.makeText(SureOrderActivity.this,"描述文字长度不能少于十个字符",Toast.LENGTH_SHORT).show();
							} else {
								// message and phone are assigned before submitOrder runs, because
								// it reads both.
								message = sureOrderTxt2.getText().toString();
								submitOrder();
							}
						}else {
							Toast.makeText(SureOrderActivity.this,"请添加描述文字",Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(SureOrderActivity.this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(SureOrderActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	private void submitOrder() {
		if (sureOrderCheck01.isChecked()) {
			argee="1";
		}else {
			argee = "0";
		}
		// The dialog is shown before the request starts and is cancelled first thing in every
		// callback below.
		final Dialog dialog = Loading.createLoadingDialog(SureOrderActivity.this, true, "正在提交订单···");
		dialog.show();
		MyHttpClient client = new MyHttpClient(mContext);
		client.setTimeout(50000);
		JSONObject js = new JSONObject();
		try {
			// A JSONException is only printed, so the request is still sent with whatever keys
			// were added before it.
			js.put("serviceItem",getIntent().getStringExtra("server").toString());
			js.put("doctorId",getIntent().getStringExtra("doctorId").toString());
			js.put("serviceDate",getIntent().getStringExtra("date").toString());
			js.put("serviceStartTime",getIntent().getStringExtra("starttime").toString());
			js.put("serviceEndTime",getIntent().getStringExtra("endtime").toString());
			js.put("sum",getIntent().getStringExtra("price").toString());
			js.put("authority",argee);
			// informMode is always sent as "3".
			js.put("informMode","3");
			js.put("tel",phone);
			js.put("complaine",message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is the JSON text encoded as UTF-8, with its content type taken from
		// ContentType.APPLICATION_JSON.
		client.post(mContext, "https://app.example/order/order", new StringEntity(js.toString(), "utf-8"), String.valueOf(ContentType.APPLICATION_JSON), new MyJsonHttpResponseHandler(mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.cancel();
				try {
					// Any "result" other than "success" shows the first entry of the "messages"
					// array instead.
					if ("success".equals(response.getString("result")))
					{
						Toast.makeText(mContext,"创建服务单成功",Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(SureOrderActivity.this, PayActivity.class);
						intent.putExtra("name", sureOrder01.getText().toString());
						intent.putExtra("server",getIntent().getStringExtra("server").toString());
						intent.putExtra("doctorId",getIntent().getStringExtra("doctorId").toString());
						intent.putExtra("doctorName",getIntent().getStringExtra("doctorName").toString());
						intent.putExtra("doctorCompany",getIntent().getStringExtra("doctorCompany").toString());
						intent.putExtra("date",getIntent().getStringExtra("date").toString());
						intent.putExtra("starttime",getIntent().getStringExtra("starttime").toString());
						intent.putExtra("endtime",getIntent().getStringExtra("endtime").toString());
						intent.putExtra("price",getIntent().getStringExtra("price").toString());
						intent.putExtra("phone",phone);
						intent.putExtra("message",message);
						// The response's "data" value becomes the orderId for PayActivity and is
						// also stored as prepayid below.
						intent.putExtra("orderId", response.getString("data"));

						// Writing again overwrites any earlier prepayid, so only the latest
						// order's value is kept.
						SharedPreferences sp=getSharedPreferences("prepayid", Context.MODE_PRIVATE);//获取私有模式的SharedPreferences对象
						SharedPreferences.Editor ed=sp.edit();//获取编辑器
						ed.putString("prepayid", response.getString("data"));//存入prepayid
						ed.commit();//提交修改

						// "is" carries the same "1"/"0" as argee to PayActivity.
						if ("1".equals(argee)) {
							intent.putExtra("is", "1");
						}else{
							intent.putExtra("is","0");
						}
						if (hasIntent) {
							startActivity(intent);
						}
					}else
						Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					// A missing key or wrong type in the response ends up here, and the toast
					// shows the exception text.
					e.printStackTrace();
					Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// This overload handles failures that come with a JSON error body.
				dialog.cancel();
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(mContext, getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// This overload handles failures that come with a plain-text body; it shows the
				// same no_appserver message.
				dialog.cancel();
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(mContext, getString(R.string.no_appserver), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
