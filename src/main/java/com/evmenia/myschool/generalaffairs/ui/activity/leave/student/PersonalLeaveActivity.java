/*
 * Lists the user's own leave applications in two tabs, each backed by a fragment and fetched page
 * by page. onCreate registers on EventBus, adds both fragments hidden, shows tab 0, and requests
 * page 1 of both lists from /leaveapi/queryApplyLeave. The isLeave value (0 or 1) doubles as the
 * handler's reply code. Each reply is turned into Item objects and posted on EventBus under the
 * tag "0" or "1". Events tagged unLeavePullOrDownQuery and leavePullOrDown reset or advance that
 * list's page and fetch again, and child screens returning RESULT_OK trigger the same reset.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.student;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.entity.leave.StudentLeaveEntity;
import com.evmenia.myschool.generalaffairs.entity.leave.StudentLeaveResultList;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.student.LixiaoStudentFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.student.ZaixiaoStudentFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PersonalLeaveActivity extends BaseActivity implements
		View.OnClickListener {
	private Button bt_zaixiao, bt_lixiao;
	private FragmentManager fragmentManager;
	private ZaixiaoStudentFragment zaixiaoStudentFragment = new ZaixiaoStudentFragment();
	private LixiaoStudentFragment lixiaoStudentFragment = new LixiaoStudentFragment();
	/**
	 * Separate 1-based page counters: unLeavePage for isLeave 0 and leavePage for isLeave 1.
	 */
	private int leavePage = 1,unLeavePage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showProgress();
		// Registration comes before any request so the subscriber methods can receive refresh
		// events; onDestroy removes it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.leave_activity_student_personal_leeave);
		// fragmentManager must be set before init, which looks up or adds the fragments through
		// it.
		fragmentManager = getSupportFragmentManager();
		init();
		// setTabSelection needs the fragments that init added, and initHandler must run before
		// loadLeaveData because each NetParam captures the handler field.
		setTabSelection(0);
		initHandler();
		loadLeaveData(0, unLeavePage);
		loadLeaveData(1, leavePage);
	}

	/*****************************************
	 * 初始化句柄
	 *****************************************/
	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("个人请假记录");
		bt_zaixiao = (Button) findViewById(R.id.bt_zaixiao);
		bt_lixiao = (Button) findViewById(R.id.bt_lixiao);
		bt_zaixiao.setOnClickListener(this);
		bt_lixiao.setOnClickListener(this);
		// Fragments restored with the activity's state are reused, not added again.
		if (fragmentManager.findFragmentByTag("tab_zaixiao") != null) {
			zaixiaoStudentFragment = (ZaixiaoStudentFragment) fragmentManager.findFragmentByTag("tab_zaixiao");
			lixiaoStudentFragment = (LixiaoStudentFragment) fragmentManager.findFragmentByTag("tab_lixiao");
			return;
		}
		// On a fresh start, both fragments are added hidden in one transaction, and
		// setTabSelection then reveals one of them.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.tab_content, zaixiaoStudentFragment, "tab_zaixiao");
		transaction.hide(zaixiaoStudentFragment);
		transaction.add(R.id.tab_content, lixiaoStudentFragment, "tab_lixiao");
		transaction.hide(lixiaoStudentFragment).commit();
	}

	/*****************************************
	 * 监听
	 *****************************************/
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.bt_zaixiao) {
			setTabSelection(0);
		} else if (viewId == R.id.bt_lixiao) {
			setTabSelection(1);
		}
	}

	/*****************************************
	 * 跳转
	 * 
	 * @param index
	 *            0在校，1离校
	 *****************************************/
	private void setTabSelection(int index) {
		// Both buttons are reset to white with blue text and both fragments are hidden, then the
		// chosen tab is highlighted and shown; an index other than 0 or 1 leaves both hidden.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		resetTabBtn();
		hideFragments(transaction);
		switch (index) {
		case 0:
			bt_zaixiao.setTextColor(Color.rgb(255, 255, 255));
			bt_zaixiao.setBackgroundResource(R.color.blue);
			transaction.show(zaixiaoStudentFragment);
			break;
		case 1:
			bt_lixiao.setTextColor(Color.rgb(255, 255, 255));
			bt_lixiao.setBackgroundResource(R.color.blue);
			transaction.show(lixiaoStudentFragment);
			break;
		}
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (zaixiaoStudentFragment != null) {
			transaction.hide(zaixiaoStudentFragment);
		}
		if (lixiaoStudentFragment != null) {
			transaction.hide(lixiaoStudentFragment);
		}
	}

	/*****************************************
	 * 还原按钮颜色
	 *****************************************/
	private void resetTabBtn() {
		bt_zaixiao.setTextColor(Color.rgb(22, 154, 255));
		bt_zaixiao.setBackgroundResource(R.color.white);
		bt_lixiao.setTextColor(Color.rgb(22, 154, 255));
		bt_lixiao.setBackgroundResource(R.color.white);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int what, String content) {
				super.handleMsg(what, content);
				switch (what) {
				// Reply codes 0 and 1 are the isLeave values used in the request, so each reply is
				// re-posted under the matching tag.
				case 0:
					StudentLeaveEntity studentLeaveEntity = JsonTool
							.paraseObject(
									content,
									new TypeToken<StudentLeaveEntity>() {
									}.getType());
					sendDataOnEvent(
							studentLeaveEntity.getPageResult().getResultList(),
							"0");
					break;
				case 1:
					StudentLeaveEntity studentLeaveEntity1 = JsonTool
							.paraseObject(
									content,
									new TypeToken<StudentLeaveEntity>() {
									}.getType());
					sendDataOnEvent(
							studentLeaveEntity1.getPageResult().getResultList(),
							"1");
					break;
				}
			}

			@Override
			public void handleFirst() {
				super.handleFirst();
				closeProgress();
			}
		};
	}

	// 请求请假列表数据
	private void loadLeaveData(int leaveType, int page) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("isLeave", leaveType);
		// CURRENT_PAGE is the caller's 1-based page and PAGE_SIZE is fixed at 10 items.
		map.put("CURRENT_PAGE", page);
		map.put("PAGE_SIZE", "10");
		NetParam netParam = new NetParam(this,
				"/leaveapi/queryApplyLeave", map, handler, leaveType);
		netConnect.addNet(netParam);
	}

	private void sendDataOnEvent(List<StudentLeaveResultList> ite,
			String leaveType) {
		List<Item> items = new ArrayList<Item>();
		// Each server row becomes one Item; the time becomes two lines, with the start time, then
		// "至", then a line break and the end time.
		for (StudentLeaveResultList studentLeaveResultList : ite) {
			Item item = new Item();
			item.name = studentLeaveResultList.getApplyName();
			item.time = studentLeaveResultList.getApplyStartTime() + "至\n"
					+ studentLeaveResultList.getApplyEndTime();
			item.leaveAllDay = studentLeaveResultList.getLeaveDuration();
			item.id = studentLeaveResultList.getApplyId();
			// A deduction of 0 shows as normal, and otherwise the count is embedded, e.g. 3 gives
			// "请假超时，扣3分".
			if (studentLeaveResultList.getDeductPoint() == 0) {
				item.deductPoint = "正常";
			} else {
				item.deductPoint = "请假超时，扣"
						+ studentLeaveResultList.getDeductPoint() + "分";
			}
			item.leaveStateStr = studentLeaveResultList.getApplyStateStr();
			item.hisOperation = studentLeaveResultList.getHisOperation();
			item.leaveTypeStr = studentLeaveResultList.getApplyTypeStr();
			item.leaveType = studentLeaveResultList.getApplyType();
			// The first two characters of applyState are kept as studentState, the next two as
			// teacherState, and the full value as leaveState; the state must have at least four
			// characters.
			item.studentState = studentLeaveResultList.getApplyState().substring(0, 2);
			item.teacherState = studentLeaveResultList.getApplyState().substring(2,4);
			item.leaveState = studentLeaveResultList.getApplyState();
			items.add(item);
		}
		// The list is posted under the tag "0" or "1", so subscribers know which tab the data
		// belongs to.
		EventBus.getDefault().post(items, leaveType);
	}
	
	//上拉加载更多和下拉刷新事件
	@Subscriber(tag = "leavePullOrDown")
	private void leavePullOrDownData(boolean isPull){
		// true means refresh from page 1, and false means load the next page (e.g. leavePage 2
		// becomes 3) before fetching.
		if (isPull) {
			leavePage = 1;
		}else{
			leavePage ++;
		}
		loadLeaveData(1, leavePage);
	}
	
	//上拉加载更多和下拉刷新事件
	@Subscriber(tag = "unLeavePullOrDownQuery")
	private void unLeavePullOrDownQuery(boolean isPull){
		if (isPull) {
			unLeavePage = 1;
		}else{
			unLeavePage ++;
		}
		loadLeaveData(0, unLeavePage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request code 1 refreshes the isLeave 0 list and request code 2 refreshes the isLeave
			// 1 list, each from page 1.
			if (requestCode == 1) {
				unLeavePullOrDownQuery(true);
			}else if (requestCode == 2) {
				leavePullOrDownData(true);
			}
		}
	}
}
