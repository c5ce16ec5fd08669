/*
 * Main screen: it swaps a fragment into main_content whenever the bottom RadioGroup changes.
 * onCreate reads the launch state. With no "login_state" in the "ydt" preferences it opens
 * ChoiceActivity, with login = "login" it calls Client.getFriends, with from = "pay" it starts on
 * the me tab instead of home, and with a groupId it opens that group chat. The friend tab starts
 * NewFriendList instead of a fragment. The JavascriptInterface methods open doctor screens.
 */
package cc.fenlerix.ydt;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RadioGroup;

import java.util.List;

import cc.fenlerix.ydt.activity.ChoiceActivity;
import cc.fenlerix.ydt.activity.ChoiceFActivity;
import cc.fenlerix.ydt.activity.NewFriendList;
import cc.fenlerix.ydt.activity.SelectorDocActivity;
import cc.fenlerix.ydt.common.Client;
import cc.fenlerix.ydt.fragements.Tab2Fragment;
import cc.fenlerix.ydt.fragements.Tab3Fragment;
import cc.fenlerix.ydt.fragements.Tab5Fragment;
import cc.fenlerix.ydt.model.MyGroup;

import io.rong.imkit.RongIM;
import net.tsz.afinal.FinalDb;

/**
 * 主界面：底部标签切换首页、好友、档案和我的
 */
public class Ydtactivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup mainTabs;
	/**
	 * Id of the tab whose page is shown. It is NO_ID before the first check, so the check in
	 * onCreate always loads a page.
	 */
	private int shownTab = View.NO_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainTabs = (RadioGroup) findViewById(R.id.main_tabs);
		mainTabs.setOnCheckedChangeListener(this);
		SharedPreferences sp = getSharedPreferences("ydt", MODE_PRIVATE);
		// 第一次打开，还没有登录状态：先选身份
		if (!sp.contains("login_state")) {
			// This screen is not finished, so it stays beneath ChoiceActivity and the rest of
			// onCreate still runs.
			startActivity(new Intent(this, ChoiceActivity.class));
		}
		Intent intent = getIntent();
		// 刚登录：刷新本地好友表
		if ("login".equals(intent.getStringExtra("login"))) {
			Client.getFriends(this);
		}
		// 支付完成后看订单：到“我的”
		mainTabs.check("pay".equals(intent.getStringExtra("from")) ? R.id.tab_me : R.id.tab_home);
		// 扫码加入群组后进入群聊
		String groupId = intent.getStringExtra("groupId");
		if (groupId != null && RongIM.getInstance() != null) {
			RongIM.getInstance().startGroupChat(this, groupId, groupName(groupId));
		}
	}

	private String groupName(String groupId) {
		List<MyGroup> groups = FinalDb.create(this, "ydtdb", true).findAllByWhere(MyGroup.class,
				" groupId=" + DatabaseUtils.sqlEscapeString(groupId));
		// Prefers the locally stored name for the group. It falls back to the "groupName" extra,
		// which is null when the Intent does not carry it.
		return groups.isEmpty() ? getIntent().getStringExtra("groupName") : groups.get(0).getGroupName();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup.check 对同一个标签会回调两次：正在显示的标签不再换一个新页面
		if (checkedId == shownTab) {
			return;
		}
		// 好友标签打开联系人列表，选中的标签留在正在显示的页面上
		if (checkedId == R.id.tab_friend) {
			startActivity(new Intent(this, NewFriendList.class));
			// Re-checking the shown tab calls back with checkedId equal to shownTab, which returns
			// at once. If no tab has been shown yet, shownTab is NO_ID and check clears the
			// selection.
			mainTabs.check(shownTab);
			return;
		}
		shownTab = checkedId;
		Fragment tab = tab(checkedId);
		if (tab != null) {
			// An id outside the three tabs still becomes shownTab but leaves the current page in
			// place.
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, tab).commit();
		}
	}

	/**
	 * 首页、档案和我的标签的页面
	 */
	private Fragment tab(int checkedId) {
		if (checkedId == R.id.tab_home) {
			return new Tab2Fragment();
		}
		if (checkedId == R.id.tab_archives) {
			return new Tab3Fragment();
		}
		if (checkedId == R.id.tab_me) {
			return new Tab5Fragment();
		}
		return null;
	}

	// 首页网页（Tab2Fragment 的 "ydt" 接口）调用：按科室、电话咨询、预约门诊、附近找医生
	@JavascriptInterface
	public void department() {
		startActivity(new Intent(this, ChoiceFActivity.class));
	}

	@JavascriptInterface
	public void telServer() {
		// SelectorDocActivity learns the entry point from "from": "main1" here, "main2" for
		// outServer, and "main6" plus la and lo for nearby.
		startActivity(new Intent(this, SelectorDocActivity.class).putExtra("from", "main1"));
	}

	@JavascriptInterface
	public void outServer() {
		startActivity(new Intent(this, SelectorDocActivity.class).putExtra("from", "main2"));
	}

	@JavascriptInterface
	public void nearby(String la, String lo) {
		startActivity(new Intent(this, SelectorDocActivity.class).putExtra("from", "main6").putExtra("la", la).putExtra("lo", lo));
	}
}
