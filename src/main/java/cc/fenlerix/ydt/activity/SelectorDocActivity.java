/*
 * A doctor-finder screen that chooses one of three modes from the "from" intent extra. In "main6"
 * mode it lists nearby doctors by the latitude and longitude passed in. In "main5" mode it lists
 * one department's doctors. In every other mode it shows recommended doctors first, then lets the
 * user narrow the list with three filter tabs (region, department, title) and a name search. All
 * loaders post a JSON query to the server and put the parsed MyDoctor rows into the single doctors
 * list that DoctorViewsAdapter renders. Paging is driven by the page counter and the XListView
 * pull-to-refresh and load-more callbacks. The "main1" and "main2" modes switch each row to phone
 * or outpatient booking buttons; otherwise a row offers add-friend or chat, based on the locally
 * stored friend records.
 */
package cc.fenlerix.ydt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.classes.FriendModel;
import cc.fenlerix.ydt.classes.MyDoctor;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Client;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.common.MyUtils;
import cc.fenlerix.ydt.model.DepartmentChildren;
import cc.fenlerix.ydt.model.DepartmentParent;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.model.MyCity;
import cc.fenlerix.ydt.model.Myprovice;
import cc.fenlerix.ydt.order.DoctorDeailsActivity;
import cc.fenlerix.ydt.view.ExpandTabView;
import cc.fenlerix.ydt.view.ViewDepartment;
import cc.fenlerix.ydt.view.ViewLeft;
import cc.fenlerix.ydt.view.ViewMiddle;
import cc.fenlerix.ydt.xlistView.XListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectorDocActivity extends Activity {
	@Bind(R.id.left_back)
	ImageView leftBack;
	@Bind(R.id.center_text)
	TextView centerText;
	@Bind(R.id.right_text)
	TextView rightText;
	@Bind(R.id.right_btn)
	Button rightBtn;
	@Bind(R.id.sd_doctor_list)
	XListView sdDoctorList;
	@Bind(R.id.selecto_expandtab_view)
	ExpandTabView selectoExpandtabView;// 导航栏
	@Bind(R.id.iv_find_img)
	TextView ivFindImg;
	@Bind(R.id.search_input)
	EditText searchInput;
	@Bind(R.id.search_doctor_layout)
	LinearLayout searchDoctorLayout;
	@Bind(R.id.right_img)
	ImageView rightImg;
	/**
	 * Tab content views, created in iniTabView once the titles and departments have arrived; they
	 * stay null until then.
	 */
	ViewLeft viewRight2;
	ViewMiddle viewMiddle;
	ViewDepartment viewDepart;
	Context mContext;
	String quCode = "";
	List<String> list2 = new ArrayList<String>();// 要搜索的职称
	List<String> list3 = new ArrayList<String>();// 要搜索的目录s**科室
	List<String> ids2 = new ArrayList<String>();// 要搜索的目录的id
	List<String> ids3 = new ArrayList<String>();// 要搜索的目录的id

	/**
	 * shi, ke and zhi hold the city, department and title ids picked in the tabs, and searchDoctor
	 * sends them; an empty string means that filter is not applied.
	 */
	String shi = "";// shi账号
	String qu = "";// 区账号
	String sheng = "";// 省账号
	String ke = "";// 科账号
	String zhi = "";// 职账号
	String shiName = "";
	String quName = "";
	String keName = "";
	String shengName = "";
	String moshi = "";// shi模糊账号
	String moqu = "";// 区模糊账号
	String mosheng = "";// 省模糊账号
	String moke = "";// 科模糊账号
	String moshiName = "";
	String moquName = "";
	String moshengName = "";
	String mokeName = "";

	boolean ismoren = false;// 模糊状态以选择
	/**
	 * Shared with the adapter as its data list; onDestroy sets it to null, and every response
	 * handler checks for null so a reply arriving after destruction is dropped.
	 */
	List<MyDoctor> doctors;
	/**
	 * Friend records from the local database; the adapter matches their user ids against doctor
	 * ids to choose between add-friend and chat.
	 */
	List<FriendModel> friendModels;
	DoctorViewsAdapter adapter;

	boolean isFromReg = false;
	/**
	 * Set when onCreate has already opened the login screen, so the onResume that follows
	 * immediately does not open it a second time; onResume clears it again.
	 */
	boolean loginOpened = false;
	String myid = "", myname = "", myUrl = "";

	/**
	 * Page number for the next request. The recommendation mode starts at 0, so the first
	 * load-more asks searchDoctor for page 1; the other modes start at 1.
	 */
	int page = 1;
	/**
	 * Fixed in onCreate from the "from" extra; they choose the row layout and which booking button
	 * each row shows.
	 */
	boolean isServer1 = false;
	boolean isServer2 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectdoctor);
		ButterKnife.bind(this);
		centerText.setText("查找医生");
		mContext = this;

		// "main1" and "main2" select the booking row layouts; any other value, or no extra, leaves
		// both flags false and rows show the friend buttons.
		if (getIntent().getStringExtra("from") != null
				&& "main1".equals(getIntent().getStringExtra("from")
						.toString())) {
			isServer1 = true;
		}else if(getIntent().getStringExtra("from") != null
				&& "main2".equals(getIntent().getStringExtra("from")
				.toString())){
			isServer2 = true;
		}
		// Login state is read from the "ydt" preferences; only the value "1" counts as logged in.
		sp = getSharedPreferences("ydt", MODE_PRIVATE);
		if ("1".equals(sp.getString("login_state", ""))) {
			try {
				FinalDb db = FinalDb.create(mContext, "ydtdb", true);
				// Only the first stored Mine record is used as the current user. Doctors
				// (getDoctor() == 1) are shown to friends by real name, everyone else by account
				// name.
				List<Mine> mModels = db.findAll(Mine.class);
				if (mModels.size() > 0) {
					myid = mModels.get(0).getMyid();
					myUrl = mModels.get(0).getPortraitUri();
					if (1 == mModels.get(0).getDoctor()) {// 是医生
						myname = mModels.get(0).getRealName();
					} else {
						myname = mModels.get(0).getAccount();
					}
				} else {
					loginOpened = true;
					startActivity(new Intent(mContext, LoginActivity.class));
					Toast.makeText(mContext, getString(R.string.no_logining),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}
		
		
		if (getIntent().getStringExtra("from") != null
				&& "reg".equals(getIntent().getStringExtra("from"))) {
			isFromReg = true;
		}
		
		try {
			FinalDb db = FinalDb.create(mContext, "ydtdb", true);
			friendModels = db.findAll(FriendModel.class);
		} catch (Exception e) {
		}
		
		rightText.setVisibility(View.VISIBLE);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageDrawable(getResources().getDrawable(
				R.drawable.search2));
		// Hiding the search bar also clears its text, because searchDoctor always sends the input
		// as the name filter and a hidden leftover name would still narrow the results.
		rightImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (searchDoctorLayout.getVisibility() == View.VISIBLE) {
					searchDoctorLayout.setVisibility(View.GONE);
					searchInput.setText("");
				} else {
					searchDoctorLayout.setVisibility(View.VISIBLE);
				}

			}
		});
		ivFindImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name search goes through getDoctors, which replaces the whole list. Page 0
				// makes the next load-more continue with searchDoctor page 1.
				page = 0;
				getDoctors("", "", "", "", 0, searchInput.getText().toString()
						.toString());
			}
		});
		leftBack.setVisibility(View.VISIBLE);
		leftBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		doctors = new ArrayList<MyDoctor>();
		adapter = new DoctorViewsAdapter(doctors, mContext);
		sdDoctorList.setPullLoadEnable(true);
		// Both callbacks send the request to the same loader that onCreate chose for the current
		// mode.
		sdDoctorList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh empties the list before the request, so the response fills it from
				// page 1.
				page = 1;
				doctors.clear();
				adapter.notifyDataSetChanged();
				if(getIntent().getStringExtra("from") != null
						&& "main6".equals(getIntent().getStringExtra("from"))){
					getDoctors2(page);
				}else if(getIntent().getStringExtra("from") != null
						&& "main5".equals(getIntent().getStringExtra("from"))){
					getDoctors3(getIntent().getStringExtra("id"),page);
				}else{
					searchDoctor(page);
				}
			
				// The pull indicator stops at once, without waiting for the asynchronous reply;
				// the loading dialog that the loader opens covers the wait.
				sdDoctorList.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				// Load-more advances the page first and relies on the loader appending to the
				// current list. For example, in filter mode after onCreate page goes 0 → 1 → 2 on
				// successive pulls.
				page += 1;
				if(getIntent().getStringExtra("from") != null
						&& "main6".equals(getIntent().getStringExtra("from"))){
					getDoctors2(page);
				}else if(getIntent().getStringExtra("from") != null
						&& "main5".equals(getIntent().getStringExtra("from"))){
					getDoctors3(getIntent().getStringExtra("id"),page);
				}else{
					searchDoctor(page);
				}
			
				sdDoctorList.stopLoadMore();
			}
		});
		sdDoctorList.setAdapter(adapter);
		if(getIntent().getStringExtra("from") != null
				&& "main6".equals(getIntent().getStringExtra("from"))){
			centerText.setText("附近");
			// Coordinates arrive as strings and are kept in la and lo so later pages of
			// getDoctors2 reuse them; the search button is hidden in this mode and in "main5".
			la = getIntent().getStringExtra("la");
			lo = getIntent().getStringExtra("lo");
			getDoctors2(page);
			rightImg.setVisibility(View.GONE);
		}else if(getIntent().getStringExtra("from") != null
				&& "main5".equals(getIntent().getStringExtra("from"))){
			centerText.setText(getIntent().getStringExtra("title"));
			getDoctors3(getIntent().getStringExtra("id"),page);
			rightImg.setVisibility(View.GONE);
		}else{
			// The filter tabs are built by a chain of requests: titles (getPlace2), then
			// departments (getDepartment), then iniTabView.
			// The recommendations count as page 0, so load-more starts the filtered list at page 1.
			page = 0;
			getDoctors("", "", "", "", 0, "");
			getPlace2();
		}
		

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		boolean isLogin = "1".equals(sp.getString("login_state", ""));

		try {
			
			if (isLogin) {
				FinalDb db = FinalDb.create(mContext, "ydtdb", true);
				List<Mine> mModels = db.findAll(Mine.class);
				if (mModels.size() > 0) {
					myid = mModels.get(0).getMyid();
					myUrl = mModels.get(0).getPortraitUri();
					
					if(1 == mModels.get(0).getDoctor()){// 是医生
						myname = mModels.get(0).getRealName();
					}else{
						myname = mModels.get(0).getAccount();
					}
				} else if (!loginOpened) {
					startActivity(new Intent(mContext, LoginActivity.class));
					Toast.makeText(mContext, getString(R.string.no_logining),
							Toast.LENGTH_SHORT).show();
				}
			} 
		} catch (Exception e) {
		}
		loginOpened = false;

	}

	String la = "";
	String lo = "";

	/**
	 * Requests doctors near la and lo, ten per page, from the list endpoint and appends them, so
	 * paging builds one growing list.
	 */
	void getDoctors2(int pagess) {
		final Dialog dialog = Loading.createLoadingDialog(mContext, true, "");
		dialog.show();
		MyHttpClient client = new MyHttpClient(mContext);
		JSONObject js = new JSONObject();
		try {
			js.put("page", pagess);
			js.put("pagesize", 10);
			js.put("lat", la);
			js.put("lng", lo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity entity = new StringEntity(js.toString(), "utf-8");

		client.post(mContext, "http://api.clinic.example/doctor/list", entity,
				String.valueOf(ContentType.APPLICATION_JSON),
				new MyJsonHttpResponseHandler(mContext) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// The activity has been destroyed (doctors is null), so the reply is
						// ignored.
						if (doctors == null) {
							return;
						}
						try {
							// The dialog is closed and rows are parsed only when "result" is
							// "success".
							if ("success".equals(response
									.getString("result"))) {
								dialog.cancel();
								JSONArray jsonArray = response.getJSONObject(
										"data").getJSONArray("content");
								// Each doctor's fields are read with getString or getBoolean. A
								// missing key throws JSONException, which ends the loop, so rows
								// parsed before it stay in the list.
								if (jsonArray.length() != 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										MyDoctor doctor = new MyDoctor();
										doctor.setId(jsonArray.getJSONObject(i)
												.getString("id"));
										doctor.setHeadUrl(jsonArray
												.getJSONObject(i).getString(
														"imgPath"));
										doctor.setRealname(jsonArray
												.getJSONObject(i).getString(
														"realname"));
										doctor.setDoctortitle(jsonArray
												.getJSONObject(i).getString(
														"doctortitle"));
										doctor.setOutpatient(jsonArray
												.getJSONObject(i).getBoolean(
														"outpatientdepartment"));
										doctor.setTelephone(jsonArray
												.getJSONObject(i).getBoolean(
														"telephone"));
										doctor.setHospital(jsonArray
												.getJSONObject(i).getString(
														"doctorcompany"));
										doctor.setFamilyroom(jsonArray
												.getJSONObject(i).getString(
														"familyroom"));
										doctor.setDistance(jsonArray
												.getJSONObject(i).getString(
														"distance"));
										doctors.add(doctor);
									}
									adapter.notifyDataSetChanged();
								}
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						dialog.cancel();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						dialog.cancel();
						super.onFailure(statusCode, headers, responseString, throwable);
					}
				});
	}
	
	/**
	 * Same request and parsing as getDoctors2, but filters on a single department id (the "id"
	 * extra) in place of coordinates, with sort parameter 0.
	 */
	void getDoctors3(String id,int pagess) {
		final Dialog dialog = Loading.createLoadingDialog(mContext, true, "");
		dialog.show();
		MyHttpClient client = new MyHttpClient(mContext);
		JSONObject js = new JSONObject();
		try {
			js.put("familyroom", id);
			js.put("sortparam", 0);
			js.put("page", pagess);
			js.put("pagesize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity entity = new StringEntity(js.toString(), "utf-8");

		client.post(mContext, "http://api.clinic.example/doctor/list", entity,
				String.valueOf(ContentType.APPLICATION_JSON),
				new MyJsonHttpResponseHandler(mContext) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (doctors == null) {
							return;
						}
						try {
							if ("success".equals(response
									.getString("result"))) {
								dialog.cancel();
								JSONArray jsonArray = response.getJSONObject(
										"data").getJSONArray("content");
								if (jsonArray.length() != 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										MyDoctor doctor = new MyDoctor();
										doctor.setId(jsonArray.getJSONObject(i)
												.getString("id"));
										doctor.setHeadUrl(jsonArray
												.getJSONObject(i).getString(
														"imgPath"));
										doctor.setRealname(jsonArray
												.getJSONObject(i).getString(
														"realname"));
										doctor.setDoctortitle(jsonArray
												.getJSONObject(i).getString(
														"doctortitle"));
										doctor.setOutpatient(jsonArray
												.getJSONObject(i).getBoolean(
														"outpatientdepartment"));
										doctor.setTelephone(jsonArray
												.getJSONObject(i).getBoolean(
														"telephone"));
										doctor.setHospital(jsonArray
												.getJSONObject(i).getString(
														"doctorcompany"));
										doctor.setFamilyroom(jsonArray
												.getJSONObject(i).getString(
														"familyroom"));
										doctor.setDistance(jsonArray
												.getJSONObject(i).getString(
														"distance"));
										doctors.add(doctor);
									}
									adapter.notifyDataSetChanged();
								}
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						dialog.cancel();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						dialog.cancel();
						super.onFailure(statusCode, headers, responseString, throwable);
					}
				});
	}
	
	/**
	 * Third link of the tab-building chain, started by getPlace2. It fetches every department
	 * group and calls iniTabView only on a "success" result, so any other outcome leaves the tabs
	 * unbuilt.
	 */
	public void getDepartment() {
		final Dialog loading = Loading.createLoadingDialog(mContext, true,
				"正在获取");
		loading.show();
		MyHttpClient httpClient = new MyHttpClient(mContext);
		// 获取科室
		httpClient.get("http://api.clinic.example/department/all", new MyJsonHttpResponseHandler(
				mContext) {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				loading.cancel();
				super.onFailure(statusCode, headers, responseString, throwable);
				if (MyKeywords.DEBUG) {
					Toast.makeText(mContext, "获取科室失败", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				loading.cancel();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (doctors == null) {
					return;
				}
				loading.cancel();
				try {
					// Any other result shows the server's first message and does not build the
					// tabs.
					if ("success".equals(response
							.getString("result"))) {
						if (response.getJSONArray("data") != null) {
							JSONArray datas = response.getJSONArray("data");
							for (int i = 0; i < datas.length(); i++) {
								DepartmentParent parent = new DepartmentParent();
								parent.setParentId(datas.getJSONObject(i)
										.getString("parentId"));
								parent.setParentTitle(datas.getJSONObject(i)
										.getString("parentTitle"));
								// Children of parent i are stored under key i in the one shared
								// departmentChildrens array, and every parent receives that same
								// array. A parent without "departments" has no entry at its index.
								if (datas.getJSONObject(i).has("departments")) {
									JSONArray childJS = datas.getJSONObject(i)
											.getJSONArray("departments");
									LinkedList<DepartmentChildren> myChildren = new LinkedList<DepartmentChildren>();
									for (int j = 0; j < childJS.length(); j++) {
										DepartmentChildren children = new DepartmentChildren();
										children.setId(childJS.getJSONObject(j)
												.getString("id"));
										children.setTitle(childJS.getJSONObject(
												j).getString("title"));
										myChildren.add(children);
									}
									departmentChildrens.append(i, myChildren);
									parent.setDepartmentChildrens(departmentChildrens);
								}
								// Appends to departmentParents without clearing it first;
								// getPlace2 calls this method once per screen.
								departmentParents.add(parent);
							}
						}
						iniTabView();
					} else {
						Toast.makeText(mContext,
								response.getJSONArray("messages").get(0)
										.toString(), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					if (MyKeywords.DEBUG) {
						Toast.makeText(mContext,
								"获取科室异常" + e.getMessage(), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mContext, "获取科室异常", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

	}

	// key 是科室
	ArrayList<DepartmentParent> departmentParents = new ArrayList<DepartmentParent>();
	/**
	 * Keyed by the index of the parent group in departmentParents, not by the department id.
	 */
	SparseArray<LinkedList<DepartmentChildren>> departmentChildrens = new SparseArray<LinkedList<DepartmentChildren>>();

	/**
	 * Builds the three filter tabs. Provinces and their cities come from the bundled "jsons.txt"
	 * through MyUtils.readLocalJson, with each province's cities stored under its list index.
	 * Titles come from list2 and ids2, and departments from the getDepartment results.
	 */
	void iniTabView() {

		String json = MyUtils.readLocalJson(mContext, "jsons.txt");
		try {
			JSONArray jsonArray = new JSONArray(json);
			ArrayList<Myprovice> groups = new ArrayList<Myprovice>();
			SparseArray<LinkedList<MyCity>> children = new SparseArray<LinkedList<MyCity>>();

			for (int i = 0; i < jsonArray.length(); i++) {
				Myprovice myprovice = new Myprovice();
				myprovice.setPid(jsonArray.getJSONObject(i).getString(
						"provinceId"));
				myprovice.setPname(jsonArray.getJSONObject(i).getString(
						"provinceName"));
				groups.add(myprovice);
				JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray(
						"citys");
				LinkedList<MyCity> myCities = new LinkedList<MyCity>();
				for (int j = 0; j < jsonArray1.length(); j++) {
					MyCity myCity = new MyCity();
					myCity.setCid(jsonArray1.getJSONObject(j)
							.getString("cityId"));
					myCity.setCname(jsonArray1.getJSONObject(j).getString(
							"cityName"));
					myCities.add(myCity);
				}
				children.append(i, myCities);
			}

			mViewArray = new ArrayList<View>();
			// 职称
			String[] leftviewData = new String[list2.size()];
			for (int i = 0; i < list2.size(); i++) {
				leftviewData[i] = list2.get(i).toString();
			}
			String[] leftviewDataid = new String[ids2.size()];
			for (int i = 0; i < ids2.size(); i++) {
				leftviewDataid[i] = ids2.get(i).toString();
			}
			// 科室id
			String[] rightviewData = new String[list3.size()];
			for (int i = 0; i < list3.size(); i++) {
				rightviewData[i] = list3.get(i).toString();
			}
			String[] rightviewDataid = new String[ids3.size()];
			for (int i = 0; i < ids3.size(); i++) {
				rightviewDataid[i] = ids3.get(i).toString();
			}

			viewRight2 = new ViewLeft(mContext, leftviewData, leftviewDataid,
					"科室");
			viewMiddle = new ViewMiddle(mContext, groups, children, "省市");
			viewDepart = new ViewDepartment(mContext, departmentParents,
					departmentChildrens, "科室");

			// This order must match mTextArray below, because getPositon returns the index in
			// mViewArray and onRefresh uses it as the tab position whose title changes.
			mViewArray.add(viewMiddle);
			mViewArray.add(viewDepart);
			mViewArray.add(viewRight2);

			ArrayList<String> mTextArray = new ArrayList<String>();
			mTextArray.add("省市");
			mTextArray.add("科室");
			mTextArray.add("职称");
			selectoExpandtabView.setValue(mTextArray, mViewArray);

			// Listeners can be attached only here, after the three views exist.
			initListener();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	void initListener() {
		// The title view passes the chosen id as its first argument, and zhi keeps it for
		// searchDoctor.
		viewRight2.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				zhi = distance;
				onRefresh(viewRight2, showText);
			}
		});

		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				// The text is split on commas: the first part becomes the tab title and the second
				// the filter id. "A,B" sets shi to "B" and shows "A"; plain "A" sets shi to "",
				// which removes the city filter.
				String[] showTexts = showText.split(",");
				shi = showTexts.length > 1 ? showTexts[1] : "";
				onRefresh(viewMiddle, showTexts[0]);
			}
		});

		viewDepart.setOnSelectListener(new ViewDepartment.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				String[] showTexts = showText.split(",");
				ke = showTexts.length > 1 ? showTexts[1] : "";
				onRefresh(viewDepart, showTexts[0]);
			}

		});

	}

	/**
	 * Applies a filter change: closes the popup, updates the tab title if it changed, empties the
	 * list and searches again from page 1.
	 */
	void onRefresh(View view, String showText) {
		// Closes the open popup before refreshing.
		selectoExpandtabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0
				&& !selectoExpandtabView.getTitle(position).equals(showText)) {
			selectoExpandtabView.setTitle(showText, position);
		}
		// The three filter fields keep their values between selections, so each new search
		// combines the current region, department, title and name.
		page = 1;
		doctors.clear();
		adapter.notifyDataSetChanged();
		searchDoctor(page);
	}

	/**
	 * Finds a tab by reference identity; returns -1 when the view is not one of the tabs, and
	 * onRefresh then leaves every title unchanged.
	 */
	int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Tab content views in the same order as the tab titles: region, department, title.
	 */
	ArrayList<View> mViewArray;

	@Override
	public void onBackPressed() {
		// Back goes to the tab view first, and the screen finishes only when its onPressBack
		// returns false.
		if (!selectoExpandtabView.onPressBack()) {
			finish();
		}
	}

	/**
	 * Start of the chain that builds the tabs. It loads the doctor titles into list2 and ids2
	 * (optJSONArray allows a missing "data" and leaves both empty), then calls getDepartment.
	 * Unlike the department request, it does not check the "result" field.
	 */
	void getPlace2() {
		MyHttpClient client = new MyHttpClient(mContext);
		client.get("http://api.clinic.example/title", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (doctors == null) {
					return;
				}
				try {
					list2.clear();
					ids2.clear();
					JSONArray titles = response.optJSONArray("data");
					if (titles != null) {
						for (int i = 0; i < titles.length(); i++) {
							list2.add(titles
									.getJSONObject(i).getString("title"));
							ids2.add(titles
									.getJSONObject(i).getString("id"));
						}
					}
					getDepartment();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// On failure the chain ends here, so getDepartment and iniTabView are not called
				// and no filter tabs appear.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	void getPlace3() {
		MyHttpClient client = new MyHttpClient(mContext);
		client.get("http://api.clinic.example/department/list", new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					list3.clear();
					ids3.clear();
					if (response.getJSONArray("data").length() != 0) {
						for (int i = 0; i < response.getJSONArray("data")
								.length(); i++) {
							list3.add(response.getJSONArray("data")
									.getJSONObject(i).getString("title"));
							ids3.add(response.getJSONArray("data")
									.getJSONObject(i).getString("id"));
						}
						iniTabView();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

			}
		});

	}

	/**
	 * Filtered search used in the default mode after the recommendations. It sends the department
	 * (ke), city (shi), title (zhi) and the current name input, ten per page, and appends the
	 * results to the list; province, county and hospital are always sent empty.
	 */
	public void searchDoctor(int pagess) {
		final Dialog dialog = Loading.createLoadingDialog(mContext, true, "");
		dialog.show();
		MyHttpClient client = new MyHttpClient(mContext);
		JSONObject js = new JSONObject();
		try {
			js.put("familyroom", ke);// 查询科室ids
			js.put("countyId", "");// 查询县id
			js.put("provinceId", "");// 查询省id
			js.put("cityId", shi);// 查询市id
			js.put("doctorcompany", "");// 查询医院id
			js.put("doctortitle", zhi);// 查询职称
			js.put("realname", searchInput.getText().toString());// 查询真实姓名
			js.put("sortparam", 0);// 排序方式
			js.put("page", pagess);// 当前页号
			js.put("pagesize", 10);// 分页大小
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity entity = new StringEntity(js.toString(), "utf-8");

		client.post(mContext, "http://api.clinic.example/doctor/list", entity,
				String.valueOf(ContentType.APPLICATION_JSON),
				new MyJsonHttpResponseHandler(mContext) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (doctors == null) {
							return;
						}
						try {
							if ("success".equals(response
									.getString("result"))) {
								dialog.cancel();
								JSONArray jsonArray = response.getJSONObject(
										"data").getJSONArray("content");
								if (jsonArray.length() != 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										MyDoctor doctor = new MyDoctor();
										doctor.setId(jsonArray.getJSONObject(i)
												.getString("id"));
										doctor.setHeadUrl(jsonArray
												.getJSONObject(i).getString(
														"imgPath"));
										doctor.setRealname(jsonArray
												.getJSONObject(i).getString(
														"realname"));
										doctor.setDoctortitle(jsonArray
												.getJSONObject(i).getString(
														"doctortitle"));
										doctor.setOutpatient(jsonArray
												.getJSONObject(i).getBoolean(
														"outpatientdepartment"));
										doctor.setTelephone(jsonArray
												.getJSONObject(i).getBoolean(
														"telephone"));
										doctor.setHospital(jsonArray
												.getJSONObject(i).getString(
														"doctorcompany"));
										doctor.setFamilyroom(jsonArray
												.getJSONObject(i).getString(
														"familyroom"));
										doctor.setDistance(jsonArray
												.getJSONObject(i).getString(
														"distance"));
										doctors.add(doctor);
									}
									adapter.notifyDataSetChanged();
								}
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						dialog.cancel();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						dialog.cancel();
						super.onFailure(statusCode, headers, responseString, throwable);
					}
				});
	}

	SharedPreferences sp;

	/**
	 * Loads a recommended-doctor page and, unlike the other loaders, replaces the current list on
	 * success. onCreate calls it with empty filters at page 0, and the search button calls it with
	 * a name.
	 */
	public void getDoctors(String provinceId, String cityId,
			String doctortitle, String familyroom, int pagess, String realname) {
		// provinceId 省 cityId 市 /区 doctortitle 职称 familyroom 科室 realname 真实姓名
		// pagesize 分页大小 page 当前页号
		final Dialog dialog = Loading.createLoadingDialog(mContext, true, "");
		dialog.show();
		MyHttpClient client = new MyHttpClient(mContext);
		JSONObject js = new JSONObject();
		try {
			js.put("familyroom", familyroom);// 查询科室ids
			js.put("countyId", "");// 查询县id
			js.put("provinceId", provinceId);// 查询省id
			js.put("cityId", cityId);// 查询市id
			js.put("doctorcompany", "");// 查询医院id
			js.put("doctortitle", doctortitle);// 查询职称
			js.put("realname", realname);// 查询真实姓名
			js.put("sortparam", 0);// 排序方式
			js.put("page", pagess);// 当前页号
			js.put("pagesize", 10);// 分页大小
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity entity = new StringEntity(js.toString(), "utf-8");

		client.post(mContext, "http://api.clinic.example/doctor/recommendList", entity,
				String.valueOf(ContentType.APPLICATION_JSON),
				new MyJsonHttpResponseHandler(mContext) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (doctors == null) {
							return;
						}
						try {
							if ("success".equals(response
									.getString("result"))) {
								// Clearing here, inside the success branch, keeps the old rows on
								// screen when the request fails.
								if (doctors.size() > 0) {
									doctors.clear();
								}
								dialog.cancel();
								JSONArray jsonArray = response.getJSONObject(
										"data").getJSONArray("content");
								if (jsonArray.length() != 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										MyDoctor doctor = new MyDoctor();
										doctor.setId(jsonArray.getJSONObject(i)
												.getString("id"));
										doctor.setHeadUrl(jsonArray
												.getJSONObject(i).getString(
														"imgPath"));
										doctor.setRealname(jsonArray
												.getJSONObject(i).getString(
														"realname"));
										doctor.setDoctortitle(jsonArray
												.getJSONObject(i).getString(
														"doctortitle"));
										doctor.setOutpatient(jsonArray
												.getJSONObject(i).getBoolean(
														"outpatientdepartment"));
										doctor.setTelephone(jsonArray
												.getJSONObject(i).getBoolean(
														"telephone"));
										doctor.setHospital(jsonArray
												.getJSONObject(i).getString(
														"doctorcompany"));
										doctor.setFamilyroom(jsonArray
												.getJSONObject(i).getString(
														"familyroom"));
										doctor.setDistance(jsonArray
												.getJSONObject(i).getString(
														"distance"));
										doctors.add(doctor);
									}
									adapter.notifyDataSetChanged();
								}
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						dialog.cancel();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						dialog.cancel();
						super.onFailure(statusCode, headers, responseString, throwable);
					}
				});
	}

	/**
	 * Renders doctor rows and launches booking, friend, chat or profile screens from them.
	 */
	public class DoctorViewsAdapter extends BaseAdapter {
		List<MyDoctor> doctordata = new ArrayList<MyDoctor>();
		Context mContext;

		public DoctorViewsAdapter(List<MyDoctor> doctordata, Context mContext) {
			// Assigns the activity's doctors field, not the parameter, so the adapter and the
			// activity work on one list and clearing doctors empties the adapter.
			this.doctordata = doctors;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return doctordata.size();
		}

		@Override
		public Object getItem(int position) {
			return doctordata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// The layout is chosen once per new row view. The flags never change during the
				// activity's life, so recycled rows always have the matching layout.
				if (isServer1||isServer2) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.dotor_item, null);
					holder.head = (CircleImageView) convertView
							.findViewById(R.id.new_friendImage_doc);
					holder.name = (TextView) convertView
							.findViewById(R.id.newName_doc);
					holder.title = (TextView) convertView
							.findViewById(R.id.newOffice_doc);
					holder.hospital = (TextView) convertView
							.findViewById(R.id.newName_doc2);
					holder.sent = (Button) convertView
							.findViewById(R.id.btn_accept_friend_doc);
					holder.sent2 = (Button) convertView
							.findViewById(R.id.btn_ignore_friend_doc);
					convertView.setTag(holder);
				} else {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.newfriend_item, null);
					holder.head = (CircleImageView) convertView
							.findViewById(R.id.new_friendImage);
					holder.name = (TextView) convertView
							.findViewById(R.id.newName);
					holder.title = (TextView) convertView
							.findViewById(R.id.newName2);
					holder.hospital = (TextView) convertView
							.findViewById(R.id.newOffice);
					holder.sent = (Button) convertView
							.findViewById(R.id.btn_accept_friend);

					holder.sent2 = (Button) convertView
							.findViewById(R.id.btn_ignore_friend);
					holder.sent2.setVisibility(View.GONE);
					convertView.setTag(holder);
				}
			}
			// Both branches above set the holder as the tag, so recycled and new views are read
			// the same way.
			holder = (ViewHolder) convertView.getTag();
			if (doctordata.get(position).getHeadUrl() != null
					&& !"".equals(doctordata.get(position).getHeadUrl())) {
				Picasso.with(mContext)
						.load(doctordata.get(position).getHeadUrl())
						.into(holder.head);
			}
			if (doctordata.get(position).getRealname() != null) {
				holder.name.setText(doctordata.get(position).getRealname());
			}
			if (doctordata.get(position).getDoctortitle() != null) {
				holder.title.setText(doctordata.get(position).getDoctortitle());
			}
			if (doctordata.get(position).getHospital() != null) {
				holder.hospital.setText(doctordata.get(position).getHospital()
						+ " | " + doctordata.get(position).getFamilyroom());
			}

			// Every bind sets visibility, text and listeners again, because a recycled row may
			// still show the state of a different doctor.
			if (isServer1||isServer2) {
				// "main2" offers only the outpatient button and "main1" only the phone button; the
				// checks below then hide a button the doctor does not offer.
				if(isServer2){
					holder.sent2.setVisibility(View.VISIBLE);
					holder.sent.setVisibility(View.GONE);
				}else{
					holder.sent.setVisibility(View.VISIBLE);
					holder.sent2.setVisibility(View.GONE);
				}
				holder.sent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both booking buttons open the doctor details screen with the doctor id
						// and an action ("phone" or "menzhen") when logged in, and the login
						// screen otherwise.
						if ("1"
								.equals(mContext.getSharedPreferences("ydt",
										0).getString("login_state", ""))) {
							Intent intent = new Intent(mContext,
									DoctorDeailsActivity.class);
							intent.putExtra("id", doctors.get(position)
									.getId());
							intent.putExtra("action", "phone");
							startActivity(intent);
						} else {
							startActivity(new Intent(mContext, LoginActivity.class));
						}

					}
				});
				holder.sent2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("1"
								.equals(mContext.getSharedPreferences("ydt",
										0).getString("login_state", ""))) {
							Intent intent = new Intent(mContext,
									DoctorDeailsActivity.class);
							intent.putExtra("id", doctors.get(position)
									.getId());
							intent.putExtra("action", "menzhen");
							startActivity(intent);
						} else {
							startActivity(new Intent(mContext, LoginActivity.class));
						}

					}
				});
				
				if(!doctordata.get(position).isTelephone()){
					holder.sent.setVisibility(View.GONE);
				}
				if(!doctordata.get(position).isOutpatient()){
					holder.sent2.setVisibility(View.GONE);
				}

			} else {
				// The default is the add-friend button, which sends a friend request carrying the
				// current user's id, name and portrait. The loop below replaces it with a chat
				// button when a stored friend's user id equals the doctor's id.
				if (friendModels.size() > 0) {
					holder.sent2.setVisibility(View.GONE);
					holder.sent.setText(getString(R.string.add_userinfo_friend));
					holder.sent.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean isLogin = "1".equals(sp.getString(
									"login_state", ""));
							if (isLogin) {
								Client.addFriend(mContext, myid, myname,
										myUrl, doctordata.get(position).getId(),
										doctordata.get(position).getRealname(),
										"请添加我为好友");
							} else {
								startActivity(new Intent(mContext,
										LoginActivity.class));
							}
						}
					});
					for (int i = 0; i < friendModels.size(); i++) {
						if (friendModels.get(i)
								.getUserId().equals(doctordata.get(position).getId())) {
							holder.sent.setText(getString(R.string.sent_message));
							holder.sent.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									boolean isLogin = "1".equals(mContext
											.getSharedPreferences("ydt", MODE_PRIVATE)
											.getString("login_state", ""));
									if (isLogin) {
										// The chat screen opens only when RongIM.getInstance()
										// returns an instance; otherwise the tap does nothing.
										if (RongIM.getInstance() != null) {
											RongIM.getInstance()
													.startPrivateChat(
															mContext,
															doctordata.get(
																	position)
																	.getId(),
															"title");
										}
									} else {
										startActivity(new Intent(mContext,
												LoginActivity.class));
									}

								}
							});
						}
					}

				} else {
					holder.sent2.setVisibility(View.GONE);
					holder.sent.setText(getString(R.string.add_userinfo_friend));
					holder.sent.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean isLogin = "1".equals(sp.getString(
									"login_state", ""));
							if (isLogin) {
								Client.addFriend(mContext, myid, myname,
										myUrl, doctordata.get(position).getId(),
										doctordata.get(position).getRealname(),
										"请添加我为好友");
							} else {
								startActivity(new Intent(mContext,
										LoginActivity.class));
							}
						}
					});
					
				}
			}
			// In nearby mode this text replaces the hospital line set above and adds the distance,
			// for example "H | F | 1.2km".
			if (SelectorDocActivity.this.getIntent().getStringExtra("from") != null
					&& "main6".equals(SelectorDocActivity.this
							.getIntent().getStringExtra("from"))) {
				holder.hospital.setText(doctordata.get(position).getHospital()
						+ " | " + doctordata.get(position).getFamilyroom()
						+ " | " + doctordata.get(position).getDistance()
						+ "km");
			}

			// Tapping anywhere on the row opens a web profile page whose URL ends with the
			// doctor's id.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra(
							"id",
							"http://web.clinic.example/views/front/app/personal-doctor/person-doctor-app.html?id="
									+ doctordata.get(position).getId());
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's views so getView skips findViewById on recycled rows.
		 */
		public class ViewHolder {
			public CircleImageView head;
			public TextView name;
			public TextView title;
			public TextView hospital;
			public Button sent;
			public Button sent2;
		}
	}

	@Override
	protected void onDestroy() {
		list2 = new ArrayList<String>();// 要搜索的职称
		list3 = new ArrayList<String>();// 要搜索的目录s**科室
		ids2 = new ArrayList<String>();// 要搜索的目录的id
		ids3 = new ArrayList<String>();// 要搜索的目录的id

		shi = "";// shi账号
		qu = "";// 区账号
		sheng = "";// 省账号
		ke = "";// 科账号
		zhi = "";// 职账号
		shiName = "";
		quName = "";
		keName = "";
		shengName = "";
		moshi = "";// shi模糊账号
		moqu = "";// 区模糊账号
		mosheng = "";// 省模糊账号
		moke = "";// 科模糊账号
		moshiName = "";
		moquName = "";
		moshengName = "";
		mokeName = "";

		ismoren = false;// 模糊状态以选择
		friendModels = null;
		// Setting doctors to null is what makes the null checks in the response handlers drop
		// replies that arrive after this point.
		doctors = null;
		mContext = null;

		isFromReg = false;
		myid = "";
		myname = "";
		myUrl = "";
		adapter = null;
		page = 1;
		isServer1 = false;
		isServer2 = false;
		mViewArray = null;
		viewRight2 = null;
		viewMiddle = null;
		viewDepart = null;

		departmentParents = new ArrayList<DepartmentParent>();
		departmentChildrens = new SparseArray<LinkedList<DepartmentChildren>>();

		la = "";
		lo = "";

		sp = null;

		// Unbinding nulls every bound view field through the generated binder.
		ButterKnife.unbind(this);
		super.onDestroy();
		setContentView(R.layout.white);
		System.gc();
	}
}
