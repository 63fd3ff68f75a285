/*
 * Shows one person's leave records, identified by the "id" intent extra, in two tabs: records with
 * isLeave 0 and records with isLeave 1. Each tab is paged independently by the unLeavePage and
 * leavePage counters. The isLeave value is also the response code, so the handler knows which list
 * arrived and posts the converted items under tag "0" or "1". Fragments request refresh or more
 * pages through EventBus tags. Records changed in a child screen set isChange, which makes
 * onDestroy ask LeaveActivity to reload both of its lists.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.AtSchoolFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.LeaveSchoolFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RecordActivity extends BaseActivity implements View.OnClickListener {
	private Button zaixiao;
	private Button lixiao;
	private FragmentManager fragmentManager;
	private AtSchoolFragment atSchoolFragment = new AtSchoolFragment();
	private LeaveSchoolFragment leaveSchoolFragment = new LeaveSchoolFragment();
	private int leavePage;
	private int unLeavePage;
	private String cardId;
	/**
	 * Set by any RESULT_OK return, and read only in onDestroy.
	 */
	private boolean isChange = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_activity_teacher_record);
		EventBus.getDefault().register(this);
		init();
		fragmentManager = getSupportFragmentManager();
		initFragment();
		setTabSelection(0);
		initHandler();
		// Both page counters were set to 1 in init, so these first loads fetch page 1 of each
		// list.
		loadLeaveData(0, unLeavePage);
		loadLeaveData(1, leavePage);
	}

	public void init() {
		TextView inLeave = (TextView) findViewById(R.id.tv_common_title);
		inLeave.setText("个人请假记录");
		zaixiao = (Button) findViewById(R.id.zaixiao);
		lixiao = (Button) findViewById(R.id.lixiao);
		zaixiao.setOnClickListener(this);
		lixiao.setOnClickListener(this);
		// cardId may be null if the extra is absent; it is sent as applyCard in every request.
		cardId = getIntent().getStringExtra("id");
		leavePage = 1;
		unLeavePage = 1;

	}

	/**
	 * Reuses fragments that were restored by tag; otherwise it adds both hidden so only
	 * setTabSelection decides which one is visible.
	 */
	private void initFragment() {
		// Fragments restored with the activity's state are reused, not added again.
		if (fragmentManager.findFragmentByTag("tab_at") != null) {
			atSchoolFragment = (AtSchoolFragment) fragmentManager.findFragmentByTag("tab_at");
			leaveSchoolFragment = (LeaveSchoolFragment) fragmentManager.findFragmentByTag("tab_leave");
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.tab_content, atSchoolFragment, "tab_at");
		transaction.hide(atSchoolFragment);
		transaction.add(R.id.tab_content, leaveSchoolFragment, "tab_leave");
		transaction.hide(leaveSchoolFragment);
		transaction.commit();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.zaixiao) {
			setTabSelection(0);
		} else if (id == R.id.lixiao) {
			setTabSelection(1);
		}
	}

	/**
	 * 切换标签页
	 */
	private void setTabSelection(int index) {

		// Resets both buttons, hides both fragments, then highlights and shows only the selected
		// tab.
		resetTabBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			zaixiao.setTextColor(Color.rgb(255, 255, 255));
			zaixiao.setBackgroundResource(R.color.blue);
			transaction.show(atSchoolFragment);
			break;
		case 1:
			lixiao.setTextColor(Color.rgb(255, 255, 255));
			lixiao.setBackgroundResource(R.color.blue);
			transaction.show(leaveSchoolFragment);
			break;
		}
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Each hide is skipped for a null fragment, since a tag lookup in initFragment can return
	 * null.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (atSchoolFragment != null) {
			transaction.hide(atSchoolFragment);
		}
		if (leaveSchoolFragment != null) {
			transaction.hide(leaveSchoolFragment);
		}

	}

	/**
	 * 切换tab的按钮的样式
	 */
	private void resetTabBtn() {
		zaixiao.setTextColor(Color.rgb(22, 154, 255));
		zaixiao.setBackgroundResource(R.color.white);
		lixiao.setTextColor(Color.rgb(22, 154, 255));
		lixiao.setBackgroundResource(R.color.white);

	}

	/**
	 * 获取请假记录数据
	 */
	private void loadLeaveData(int isLeave, int page) {
		// isLeave selects the list and doubles as the NetParam code. The 0 or 1 passed here
		// becomes the case handled in initHandler. No progress is shown here; handleFirst only
		// closes it.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("isLeave", isLeave);// 是否离校
		params.put("applyCard", cardId);
		params.put("CURRENT_PAGE", page);
		params.put("PAGE_SIZE", "10");
		params.put("isSelf", 0);
		// dateFlag is added only when the intent carries a non-empty value; otherwise the
		// parameter is left out.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("dateFlag"))) {
			params.put("dateFlag", getIntent().getStringExtra("dateFlag"));
		}
		NetParam connection = new NetParam(this, "/leaveapi/queryApplyLeave",
				params, handler, isLeave);
		netConnect.addNet(connection);
	}

	private void initHandler() {
		handler = new BaseHandler(this) {
			public void handleMsg(int what, String result) {
				super.handleMsg(what, result);
				// Both cases parse the same entity type and differ only in the event tag, which
				// matches the isLeave value of the request.
				switch (what) {
				case 0:
					StudentLeaveEntity studentLeaveEntity = (StudentLeaveEntity) JsonTool
							.paraseObject(result,
									new TypeToken<StudentLeaveEntity>() {
									}.getType());
					sendDataOnEvent(studentLeaveEntity.getPageResult()
							.getResultList(), "0");

					break;
				case 1:
					StudentLeaveEntity studentLeaveEntity1 = (StudentLeaveEntity) JsonTool
							.paraseObject(result,
									new TypeToken<StudentLeaveEntity>() {
									}.getType());
					sendDataOnEvent(studentLeaveEntity1.getPageResult()
							.getResultList(), "1");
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

	/**
	 * Converts server rows into Items and posts them under the given tag. A null list throws
	 * NullPointerException.
	 */
	private void sendDataOnEvent(List<StudentLeaveResultList> resultList,
			String tag) {
		Item item;
		List<Item> mItems = new ArrayList<Item>();
		for (StudentLeaveResultList bean : resultList) {
			item = new Item();
			item.name = bean.getApplyName();
			item.time = bean.getApplyStartTime() + "-"
					+ bean.getApplyEndTime();
			item.leaveAllDay = bean.getLeaveDuration();
			item.id = bean.getApplyId();
			// A deductPoint of 0 reads as normal; 3 gives "请假超时，扣3分".
			if (bean.getDeductPoint() == 0) {
				item.deductPoint = "正常";
			} else {
				item.deductPoint = "请假超时，扣"
						+ bean.getDeductPoint() + "分";
			}
			item.leaveStateStr = bean.getApplyStateStr();
			item.hisOperation = bean.getHisOperation();
			item.leaveTypeStr = bean.getApplyTypeStr();
			item.leaveType = bean.getApplyType();
			// applyState needs at least four characters. The first two go to studentState and the
			// next two to teacherState.
			item.studentState = bean.getApplyState().substring(0, 2);
			item.teacherState = bean.getApplyState().substring(2, 4);
			item.leaveState = bean.getApplyState();
			mItems.add(item);
		}
		EventBus.getDefault().post(mItems, tag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// request codes may arrive shifted by a fragment index (0x10000)
			if (requestCode == 100 || requestCode == 100 + 0x10000) {
				// A result for code 100 reloads the isLeave 0 list from page 1, and a result for
				// code 200 reloads the isLeave 1 list from page 1.
				unLeavePullOrDownQuery(true);
			} else if (requestCode == 200 || requestCode == 200 + 0x10000) {
				leavePullOrDownData(true);
			}
			// Set on any RESULT_OK, including request codes that triggered no reload.
			isChange = true;
		}
	}

	@Subscriber(tag = "unLeavePullOrDownQuery")
	private void unLeavePullOrDownQuery(boolean isUpData) {
		if (isUpData) {
			unLeavePage = 1;
		} else {
			unLeavePage++;
		}
		loadLeaveData(0, unLeavePage);
	}

	@Subscriber(tag = "leavePullOrDown")
	private void leavePullOrDownData(boolean isUpData) {
		if (isUpData) {
			leavePage = 1;
		} else {
			leavePage++;
		}
		loadLeaveData(1, leavePage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These tags are LeaveActivity's refresh subscribers. Posting true resets its pending and
		// return lists to page 1 and reloads them.
		if (isChange) {
			EventBus.getDefault().post(true, "BatchFalseFragment");
			EventBus.getDefault().post(true, "PinFalseFragment");
		}
		EventBus.getDefault().unregister(this);
	}

}
