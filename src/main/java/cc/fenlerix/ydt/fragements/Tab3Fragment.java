/*
 * Shows the health archive screen. On activity creation and on each resume, if the stored
 * login_state is "1", it reads the first Mine row from the local database and chooses which child
 * archive fragment fills the content frame. Doctors (getDoctor() == 1) see a two-button bar and
 * start on the person archive. Everyone else sees only the person archive, with the bar hidden.
 * The child fragments are kept in fields and found again by tag after re-creation. Each switch
 * hides all children, then adds or shows the chosen one, and commits allowing state loss.
 */
package cc.fenlerix.ydt.fragements;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.FragmentPatientArchives;
import cc.fenlerix.ydt.archives.FragmentPersonArchives;
import cc.fenlerix.ydt.model.Mine;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**健康档案
 */
public class Tab3Fragment extends Fragment {
	/**
	 * These are filled by the ViewBinder in onCreateView and nulled in onDestroyView, so they are
	 * valid only between those two calls.
	 */
	@Bind(R.id.btn_archives_wdjkda) Button btnArchivesWdjkda;
	@Bind(R.id.btn_archives_hzjkda) Button btnArchivesHzjkda;
	@Bind(R.id.distinguishUserTypeLay) LinearLayout distinguishUserTypeLay;
	@Bind(R.id.content) FrameLayout content;
	/**
	 * Set in onActivityCreated; onResume reads it and relies on that having run first.
	 */
	SharedPreferences sp;//存储数据的
	FragmentManager fragmentManager;
	List<Mine> mine;
	/**
	 * Stays empty until a Mine row is found; it is passed to the person archive as its "myId"
	 * argument.
	 */
	String myId="";
	String myName;
	/**
	 * Null means this fragment has not added that child to its child manager yet.
	 */
	FragmentPatientArchives fragmentPatientArchives;
	FragmentPersonArchives fragmentPersonArchives;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab3, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The child manager keeps the archive fragments inside this fragment's content frame.
		fragmentManager = getChildFragmentManager();
		// After re-creation the child manager restores earlier children, so looking them up by tag
		// reuses them instead of adding duplicates.
		fragmentPersonArchives = (FragmentPersonArchives) fragmentManager.findFragmentByTag("personArchives");
		fragmentPatientArchives = (FragmentPatientArchives) fragmentManager.findFragmentByTag("patientArchives");
		sp= getActivity().getSharedPreferences("ydt", Activity.MODE_PRIVATE);
		// This runs here and again in onResume, so on first display it runs twice. The second pass
		// finds the person archive already set and just shows it again.
		if("1".equals(sp.getString("login_state", ""))){
			//判断用户身份，医生或者用户
			distinguishUserType();
		}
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

	//判断用户身份，医生或者用户
	public void distinguishUserType() {
		// Only one transaction is used per call. setTab commits it for doctors, and the non-doctor
		// branch commits at its end. On the toast path it is never committed.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		FinalDb db = FinalDb.create(getActivity(), "ydtdb", true);
		mine = db.findAll(Mine.class);
		// Only the first Mine row decides the user; an empty or null result shows the toast
		// instead.
		if(mine != null && mine.size()!=0){
			myId = mine.get(0).getMyid();
			// If the logged-in id differs from the one the person archive was created with, both
			// children are removed and set to null so they are rebuilt for the new id.
			if (fragmentPersonArchives != null
					&& !TextUtils.equals(myId, fragmentPersonArchives.getArguments().getString("myId"))) {
				transaction.remove(fragmentPersonArchives);
				fragmentPersonArchives = null;
				if (fragmentPatientArchives != null) {
					transaction.remove(fragmentPatientArchives);
					fragmentPatientArchives = null;
				}
			}
			// Only a value of 1 takes the doctor branch; any other value is treated as a plain
			// user.
			if (1 == mine.get(0).getDoctor()) {
				myName = mine.get(0).getRealName();
				//医生,健康档案有两部分，我的健康档案和我关注用户的健康档案
				distinguishUserTypeLay.setVisibility(View.VISIBLE);
				// Resets the buttons to tab 0 as selected, to match the setTab(0) call below.
				btnArchivesWdjkda.setTextColor(getActivity().getResources().getColor(R.color.green));
				btnArchivesWdjkda.setBackground(getActivity().getResources().getDrawable(R.drawable.white_corner));
				btnArchivesHzjkda.setTextColor(getActivity().getResources().getColor(R.color.white));
				btnArchivesHzjkda.setBackground(getActivity().getResources().getDrawable(R.drawable.green_corner));
				setTab(0, transaction);
			}else {
				//用户
				myName = mine.get(0).getUserName();
				//非医生
				distinguishUserTypeLay.setVisibility(View.GONE);
				// Hiding both first keeps a patient archive left over from an earlier doctor view
				// with the same id from staying visible.
				hindFragment(transaction);
				if (fragmentPersonArchives == null) {
					fragmentPersonArchives = new FragmentPersonArchives();
					Bundle bundle = new Bundle();
					bundle.putString("myId", myId);
					fragmentPersonArchives.setArguments(bundle);
					transaction.add(R.id.content, fragmentPersonArchives, "personArchives");
				} else {
					transaction.show(fragmentPersonArchives);
				}
				transaction.commitAllowingStateLoss();
			}
		}else{
			Toast.makeText(getActivity(), "未知用户身份", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Index 0 shows the person archive and 1 the patient archive; any other index only hides both.
	 * The transaction passed in must not be committed yet, because this method commits it.
	 */
	public void setTab(int index, FragmentTransaction transaction) {
		hindFragment(transaction);
		switch (index) {
			case 0:
				if (fragmentPersonArchives == null) {
					fragmentPersonArchives = new FragmentPersonArchives();
					Bundle bundle = new Bundle();
					bundle.putString("myId", myId);
					fragmentPersonArchives.setArguments(bundle);
					// The tag lets onActivityCreated find this child again after re-creation.
					transaction.add(R.id.content, fragmentPersonArchives, "personArchives");
				} else {
					transaction.show(fragmentPersonArchives);
				}
				break;
			case 1:
				if (fragmentPatientArchives == null) {
					fragmentPatientArchives = new FragmentPatientArchives();
					// Unlike the person archive, the patient archive is created without arguments.
					transaction.add(R.id.content, fragmentPatientArchives, "patientArchives");
				} else {
					transaction.show(fragmentPatientArchives);
				}
				break;
		}
		transaction.commitAllowingStateLoss();
	}

	// 隐藏全部Fragment显示的状态
	public void hindFragment(FragmentTransaction transaction) {
		// Null checks skip children not yet created, so hiding is safe on the first call.
		if (fragmentPatientArchives != null) transaction.hide(fragmentPatientArchives);
		if (fragmentPersonArchives != null) transaction.hide(fragmentPersonArchives);
	}

	/**
	 * Each click starts a fresh transaction. The selected button gets green text on white_corner
	 * and the other gets white text on green_corner.
	 */
	@OnClick({R.id.btn_archives_wdjkda, R.id.btn_archives_hzjkda})
	public void onClick(View view) {
		FragmentTransaction transactionOther = fragmentManager.beginTransaction();
		switch (view.getId()) {
			//我的健康档案
			case R.id.btn_archives_wdjkda:
				btnArchivesWdjkda.setTextColor(getActivity().getResources().getColor(R.color.green));
				btnArchivesWdjkda.setBackground(getActivity().getResources().getDrawable(R.drawable.white_corner));
				btnArchivesHzjkda.setTextColor(getActivity().getResources().getColor(R.color.white));
				btnArchivesHzjkda.setBackground(getActivity().getResources().getDrawable(R.drawable.green_corner));
				setTab(0,transactionOther);
				break;
			//患者健康档案
			case R.id.btn_archives_hzjkda:
				btnArchivesHzjkda.setTextColor(getActivity().getResources().getColor(R.color.green));
				btnArchivesHzjkda.setBackground(getActivity().getResources().getDrawable(R.drawable.white_corner));
				btnArchivesWdjkda.setBackground(getActivity().getResources().getDrawable(R.drawable.green_corner));
				btnArchivesWdjkda.setTextColor(getActivity().getResources().getColor(R.color.white));
				setTab(1,transactionOther);
				break;
		}

	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after super so the bound fields are cleared last.
		ButterKnife.unbind(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause for the pair to be
		// counted as one visit.
		MobclickAgent.onPageStart("健康档案"); //统计页面
		// Checking again on every resume lets a login or user change made elsewhere take effect
		// when the screen comes back.
		if("1".equals(sp.getString("login_state", ""))){
			//判断用户身份，医生或者用户
			distinguishUserType();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("健康档案"); //统计页面
	}

}
