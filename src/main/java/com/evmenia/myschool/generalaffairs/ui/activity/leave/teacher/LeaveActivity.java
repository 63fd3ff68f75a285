/*
 * Shows a teacher's leave screen with two tabbed fragments for pending leave approvals and
 * return-from-leave approvals. It also has a drop-down menu that opens related screens. Network
 * requests carry a numeric code, and the shared handler uses that code to pick a response branch.
 * Each branch parses the JSON and passes the result to the fragments over EventBus under string
 * tags. The fragments talk back through EventBus tags that this activity subscribes to, asking it
 * to reload or page the lists and to submit approvals. The page counters approvalPage and fakePage
 * are the state shared between these paths.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.addClass.ClassListEntity;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.entity.leave.TeacherLeaveEntity;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.BackLogFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.InFalseFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LeaveActivity extends BaseActivity implements View.OnClickListener,
		CommonPopControl.OnDismiss {
	private TextView daiban;
	private CommonPopControl control;
	private TextView zaijia;
	private FragmentManager fragmentManager;
	private BackLogFragment backLogFragment = new BackLogFragment();
	private InFalseFragment inFalseFragment = new InFalseFragment();
	/**
	 * Menu labels; their array positions 0, 1 and 2 are the positions handled in onItemClick.
	 */
	private String texts[] = new String[] { "班级历史", "学生检索", "请销假说明" };

	/**
	 * Page size for both list requests; approvalPage and fakePage start at 1 and are changed only
	 * by the refresh/paging subscribers.
	 */
	private int pageSize = 10;
	private int fakePage = 1;
	private int approvalPage = 1;
	private ImageView img_add;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_activity_teacher_leave);
		// Registers before any request is sent so the tagged subscribers below can receive events.
		EventBus.getDefault().register(this);
		showProgress();
		fragmentManager = getSupportFragmentManager();
		// init must run before setTabSelection because that method styles the daiban and zaijia
		// views found here.
		init();
		initFragment();
		setTabSelection(0);
		// The handler has to exist before the load calls, since each NetParam is built with it.
		initHandler();
		// Sends three requests at once, with what codes 1, 2 and 0; their responses may arrive in
		// any order.
		loadApproveData();
		loadBackData();
		loadClass();
	}

	private void initFragment() {
		// Fragments restored with the activity's state are reused, not added again.
		if (fragmentManager.findFragmentByTag("tab_back") != null) {
			backLogFragment = (BackLogFragment) fragmentManager.findFragmentByTag("tab_back");
			inFalseFragment = (InFalseFragment) fragmentManager.findFragmentByTag("tab_in");
			return;
		}
		// Adds both fragments hidden; setTabSelection then shows exactly one of them.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.tab_content, backLogFragment, "tab_back");
		transaction.hide(backLogFragment);
		transaction.add(R.id.tab_content, inFalseFragment, "tab_in");
		transaction.hide(inFalseFragment);
		transaction.commit();

	}

	private void init() {
		daiban = (TextView) findViewById(R.id.daiban);
		zaijia = (TextView) findViewById(R.id.zaijia);
		img_add = (ImageView) findViewById(R.id.img_add);
		img_add.setOnClickListener(this);
		daiban.setOnClickListener(this);
		zaijia.setOnClickListener(this);
		control = new CommonPopControl(this, this);
		// Each menu choice starts its screen and then dismisses the popup; any position outside 0
		// to 2 only dismisses.
		control.bindCornerLayout(texts, new CommonPopControl.OnItemClickLis() {

			@Override
			public void onItemClick(int position) {
				if (position == 0) {
					Intent intent = new Intent(getApplicationContext(),
							ClassHistoryActivity.class);
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(getApplicationContext(),
							StudentRetrieveActivity.class);
					startActivity(intent);
				} else if (position == 2) {

					Intent intent = new Intent(getApplicationContext(),
							InstructionsActivity.class);
					startActivity(intent);
				}

				control.dismiss();

			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.daiban) {
			setTabSelection(0);
		} else if (id == R.id.zaijia) {
			setTabSelection(1);
		} else if (id == R.id.img_add) {
			control.showAsDropDown(img_add);
		}
	}

	/**
	 * 切换标签页
	 */
	private void setTabSelection(int index) {

		// Resets both buttons and hides both fragments, then styles and shows only the chosen tab.
		// For an index other than 0 or 1, both stay hidden and unhighlighted.
		resetTabBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			daiban.setTextColor(Color.rgb(255, 255, 255));
			daiban.setBackgroundResource(R.color.blue);
			transaction.show(backLogFragment);
			break;
		case 1:
			zaijia.setTextColor(Color.rgb(255, 255, 255));
			zaijia.setBackgroundResource(R.color.blue);
			transaction.show(inFalseFragment);
			break;
		}
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	private void hideFragments(FragmentTransaction transaction) {
		transaction.hide(backLogFragment);
		transaction.hide(inFalseFragment);

	}

	/**
	 * 切换tab的按钮的样式
	 */
	private void resetTabBtn() {
		daiban.setTextColor(Color.rgb(22, 154, 255));
		daiban.setBackgroundResource(R.color.white);
		zaijia.setTextColor(Color.rgb(22, 154, 255));
		zaijia.setBackgroundResource(R.color.white);
	}

	private void initHandler() {
		handler = new BaseHandler(this) {
			public void handleMsg(int what, String result) {
				super.handleMsg(what, result);

				// The case numbers match the last NetParam argument of the request that produced
				// the response: 0 for classes, 1 for pending approvals, 2 for return approvals, 3
				// and 4 for submitted approvals, 5 for the at-leave search.
				switch (what) {
				case 0:
					ClassListEntity classListEntity = (ClassListEntity) JsonTool
							.paraseObject(result,
									new TypeToken<ClassListEntity>() {
									}.getType());
					// Forwards only the class list inside the parsed entity to subscribers of the
					// "inLeave" tag.
					EventBus.getDefault().post(classListEntity.getFdyrefList(),
							"inLeave");
					break;
				case 1:// 获取待审核列表list
					TeacherLeaveEntity bathFalseLeaveEntity = (TeacherLeaveEntity) JsonTool
							.paraseObject(result,
									new TypeToken<TeacherLeaveEntity>() {
									}.getType());
					List<Item> itemsB = getItemListForLeaveBean(bathFalseLeaveEntity
							.getPageResult().getResultList());
					EventBus.getDefault().post(itemsB, "BathFalse");
					// Also posts the server's total row count so a subscriber can show the size of
					// the pending list.
					EventBus.getDefault().post(
							bathFalseLeaveEntity.getPageResult().getTotalRows(),
							"setBtnPJSize");
					break;

				case 2:// 获取销假总列表
					TeacherLeaveEntity pinFalseLeaveEntity = (TeacherLeaveEntity) JsonTool
							.paraseObject(result,
									new TypeToken<TeacherLeaveEntity>() {
									}.getType());
					List<Item> itemsPin = getItemListForLeaveBean(pinFalseLeaveEntity
							.getPageResult().getResultList());
					EventBus.getDefault().post(itemsPin, "PinFalse");
					EventBus.getDefault().post(
							pinFalseLeaveEntity.getPageResult().getTotalRows(),
							"setBtnXJSize");
					break;

				case 3:
					// 批量审批请假
					CommonBean commonBean3 = (CommonBean) JsonTool
							.paraseObject(result, CommonBean.class);
					// Status "1" reloads the pending list at the current approvalPage. The server
					// message is toasted whether or not it succeeded.
					if (commonBean3.status.equals("1")) {
						loadApproveData();
					}
					UiTool.showToast(LeaveActivity.this, commonBean3.message);
					break;

				case 4:// 审批销假
					CommonBean commonBean4 = (CommonBean) JsonTool
							.paraseObject(result, CommonBean.class);
					// On status "1", reloads the return list at the current fakePage.
					if (commonBean4.status.equals("1")) {
						loadBackData();
					}
					UiTool.showToast(LeaveActivity.this, commonBean4.message);
					break;

				case 5:

					TeacherLeaveEntity inFalseLeaveEntity = (TeacherLeaveEntity) JsonTool
							.paraseObject(result,
									new TypeToken<TeacherLeaveEntity>() {
									}.getType());
					// Posts the raw result list unconverted, unlike cases 1 and 2.
					EventBus.getDefault().post(
							inFalseLeaveEntity.getPageResult().getResultList(),
							"inFalseLeave");
					break;
				}
			}

			public void handleFirst() {
				super.handleFirst();
				closeProgress();
			}
		};
	}

	/**
	 * Maps each server bean to a display Item. A null list throws NullPointerException, and an
	 * empty list gives an empty result.
	 */
	private List<Item> getItemListForLeaveBean(List<CommonLeaveListBean> beans) {
		List<Item> items = new ArrayList<Item>();
		Item item = null;
		for (CommonLeaveListBean bean : beans) {
			item = new Item();
			item.name = bean.getApplyName();
			item.mClass = bean.getClassName();
			item.leaveStateStr = bean.getApplyStateStr();
			item.phone = bean.getApplyPhone();
			// Start and end are joined with a line break, so the time shows on two lines.
			item.time = bean.getApplyStartTime() + " 至\n"
					+ bean.getApplyEndTime();
			// A bean with a non-empty extension id is marked as an extension; otherwise the type
			// is empty.
			if (TextUtils.isEmpty(bean.getApplyExtId())) {
				item.type = "";
			} else {
				item.type = "续假";
			}
			item.id = bean.getApplyId();

			// applyState must be at least four characters long or substring throws. For "0102",
			// studentState is "01" and teacherState is "02".
			item.studentState = bean.getApplyState().substring(0, 2);
			item.teacherState = bean.getApplyState().substring(2, 4);
			item.leaveState = bean.getApplyState();
			items.add(item);
		}
		return items;
	}

	/**
	 * 获取待审批请假列表
	 */
	private void loadApproveData() {
		// Progress is shown for each request; the handler's handleFirst override closes it.
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("CURRENT_PAGE", approvalPage);
		params.put("PAGE_SIZE", pageSize);
		NetParam connection = new NetParam(this,
				"/leaveapi/queryApplyLeaveToApproveList", params, handler, 1);
		netConnect.addNet(connection);
	}

	/**
	 * 获取销假审批总列表
	 */
	private void loadBackData() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("CURRENT_PAGE", fakePage);
		params.put("PAGE_SIZE", pageSize);

		NetParam connection = new NetParam(this,
				"/leaveapi/queryBackLeaveToApproveList", params, handler, 2);
		netConnect.addNet(connection);
	}

	/**
	 * Receives a ready-made parameter map from a subscriber-side poster and sends it unchanged;
	 * the response returns as case 3.
	 */
	@Subscriber(tag = "BulkApproval")
	private void bulkApproval(Map<String, Object> params) {

		showProgress();
		NetParam connection = new NetParam(this,
				"/leaveapi/approveApplyLeaveList", params, handler, 3);
		netConnect.addNet(connection);
	}

	/**
	 * Sends the posted map as a return-approval request; the response returns as case 4.
	 */
	@Subscriber(tag = "PinFalse")
	private void backApproval(Map<String, Object> params) {
		showProgress();
		NetParam connection = new NetParam(this,
				"/leaveapi/approveBackLeaveList", params, handler, 4);
		netConnect.addNet(connection);
	}

	/**
	 * 获取班级列表
	 */
	private void loadClass() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam connection = new NetParam(this,
				"/fdyrefapi/queryClassRefByFdyCard", params, handler, 0);
		netConnect.addNet(connection);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDismiss() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK triggers a reload. Request code 1 reloads the pending list, and any other
		// code reloads the return list.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 1) {
				loadApproveData();
			} else {
				// PinFalse
				loadBackData();
			}

		}
	}

	/**
	 * true resets to page 1 and false advances one page, then reloads. The counter is raised
	 * before the request, so a failed request still leaves it advanced. RecordActivity posts true
	 * here when it closes after a change.
	 */
	@Subscriber(tag = "BatchFalseFragment")
	private void eventOnBatchFalseFragment(boolean isRefresh) {
		if (isRefresh) {
			approvalPage = 1;
			loadApproveData();
		} else {
			approvalPage++;
			loadApproveData();
		}

	}

	@Subscriber(tag = "PinFalseFragment")
	private void eventOnPinFalseFragment(boolean isRefresh) {
		if (isRefresh) {
			fakePage = 1;
			loadBackData();
		} else {
			fakePage++;
			loadBackData();
		}

	}

	/**
	 * Runs the at-leave search with the parameters posted by the other fragment; the result comes
	 * back as case 5.
	 */
	@Subscriber(tag = "InFalseFragment")
	private void seachLeave(Map<String, Object> params) {
		showProgress();
		NetParam connection = new NetParam(this,
				"/leaveapi/queryAtLeavingList", params, handler, 5);
		netConnect.addNet(connection);

	}

}
