/*
 * Checks a teacher's repair dispatch queue and its edit screen against the fake backend. The queue
 * loads get_repairs_list_user with isShow N for unassigned orders and Y for assigned ones.
 * Confirming a row posts update_repairs with that row's id and an empty department and kind. The
 * edit screen loads get_repairs_detail_user and posts the department and kind that were picked.
 * Every test signs in a teacher before the queue opens through the 报修调度 menu entry, and setUp
 * clears recorded requests so those checked come from the current test alone.
 */
package com.evmenia.myschool.xnzfrepaircenter;

import android.content.Intent;
import android.view.View;

import com.evmenia.myschool.R;
import com.evmenia.myschool.xnzfrepaircenter.ui.activity.ModifyDispatchActivity;
import com.evmenia.myschool.xnzfrepaircenter.ui.activity.RepairCenterActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** xnzfrepaircenter: the dispatch queue, confirming a dispatch and changing its department and kind (on a tall screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RepairCenterTest {

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
	}

	private static void teacher() {
		// Teacher session with userType 2; the queue request for this session carries role 2.
		Backend.signIn("token", "tk-T2008015-teacher", "zhName", "王建国", "userType", "2");
	}

	/** The dispatch queue, opened from the menu, with its unassigned orders shown. */
	private RepairCenterActivity queue() {
		teacher();
		RepairCenterActivity queue = Backend.fromMenu("报修调度", RepairCenterActivity.class);
		// Waits for BX20230904007 so that callers start with the first page loaded.
		assertTrue(Backend.appears(Backend.root(queue), "BX20230904007"));
		return queue;
	}

	// J1 review the queue

	@Test
	public void queueShowsUnassignedThenAssignedOrdersAndFiltersByNumber() {
		RepairCenterActivity queue = queue();
		// Backend.sent yields the latest request to the path; the later call after 已分配 is tapped
		// reads the Y request.
		Map<String, String> sent = Backend.sent("/repairapi/get_repairs_list_user");
		assertEquals("2", sent.get("role"));
		assertEquals("N", sent.get("isShow"));
		assertTrue(Backend.shows(queue, "故障种类：水电维修"));
		assertTrue(Backend.shows(queue, "地址：东区 1号宿舍楼 2楼 208室"));
		assertTrue(Backend.shows(queue, "确认"));

		Backend.tap(queue, "搜索报修单号");
		// Typing 007 and waiting 20 ms leaves BX20230904007 shown and hides 006; 取消 brings the
		// full list back.
		Backend.type(queue, R.id.et_search, "007");
		Backend.later(20);
		assertTrue(Backend.shows(queue, "BX20230904007"));
		assertFalse(Backend.shows(queue, "BX20230904006"));
		Backend.tap(queue, "取消");
		assertTrue(Backend.appears(Backend.root(queue), "BX20230904006"));

		// The 已分配 tab reloads with isShow Y, and its rows have no 确认 button.
		Backend.tap(queue, "已分配");
		assertEquals("Y", Backend.sent("/repairapi/get_repairs_list_user").get("isShow"));
		assertTrue(Backend.appears(Backend.root(queue), "BX20230903004"));
		assertFalse(Backend.shows(queue, "BX20230904006"));
		assertFalse(Backend.shows(queue, "确认"));
		Backend.tap(queue, "BX20230903004");
		Intent open = Backend.nextStarted();
		assertEquals(ModifyDispatchActivity.class.getName(), open.getComponent().getClassName());
		// IS_SHOW Y carries the tab into the detail screen, which then hides the department row
		// and the submit button.
		assertEquals("Y", open.getStringExtra("IS_SHOW"));
		ModifyDispatchActivity readOnly = Backend.start(ModifyDispatchActivity.class, open);
		assertTrue(Backend.appears(Backend.root(readOnly), "维修部门：后勤处"));
		assertEquals(View.GONE, readOnly.findViewById(R.id.rl_department).getVisibility());
		assertEquals(View.GONE, readOnly.findViewById(R.id.tv_submit).getVisibility());
	}

	@Test
	public void queueShownAgainAfterALaterPageStartsFromTheFirstPage() {
		teacher();
		// Built through an ActivityController instead of fromMenu, so the test can drive the
		// lifecycle itself.
		ActivityController<RepairCenterActivity> controller = Robolectric.buildActivity(RepairCenterActivity.class, Backend.menuEntry("报修调度")).setup();
		RepairCenterActivity queue = controller.get();
		assertTrue(Backend.appears(Backend.root(queue), "BX20230904007"));
		// Pulling up loads page 2, which adds BX20230904008.
		Backend.pullUp(queue.findViewById(R.id.refreshLayout));
		assertEquals("2", Backend.sent("/repairapi/get_repairs_list_user").get("currentPage"));
		assertTrue(Backend.appears(Backend.root(queue), "BX20230904008"));
		Backend.tap(queue, "BX20230904008");
		assertEquals(ModifyDispatchActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());

		// Coming back after the detail screen runs restart and resume, and the list reloads from
		// page 1 instead of keeping page 2.
		controller.pause().stop().restart().start().resume();
		assertEquals("1", Backend.sent("/repairapi/get_repairs_list_user").get("currentPage"));
		assertTrue(Backend.appears(Backend.root(queue), "BX20230904006"));
	}

	// J2 confirm a dispatch as proposed

	@Test
	public void dispatchIsConfirmedForTheOrderOnItsRowEvenWhenFiltered() {
		RepairCenterActivity queue = queue();
		// The first 确认 belongs to the top row, order id 106. Empty departmentId and typeId keep
		// the dispatch as proposed.
		Backend.tap(queue, "确认");
		Map<String, String> sent = Backend.sent("/repairapi/update_repairs");
		assertEquals("106", sent.get("repairsId"));
		assertEquals("", sent.get("departmentId"));
		assertEquals("", sent.get("typeId"));
		assertEquals("分配成功", Backend.toast());

		assertTrue(Backend.appears(Backend.root(queue), "BX20230904007"));
		// With 007 filtered, the only 确认 left belongs to order 107, and the request uses that
		// row's id rather than the first row of the full list.
		Backend.type(queue, R.id.et_search, "007");
		Backend.later(20);
		Backend.tap(queue, "确认");
		assertEquals("107", Backend.sent("/repairapi/update_repairs").get("repairsId"));
	}

	// J3 change department and kind before dispatch

	@Test
	public void departmentAndKindAreChangedBeforeDispatch() {
		RepairCenterActivity queue = queue();
		// 修改 on the top row opens the edit screen for BX20230904006, whose id is 106.
		Backend.tap(queue, "修改");
		ModifyDispatchActivity modify = Backend.next(ModifyDispatchActivity.class);
		assertEquals("BX20230904006", Backend.sent("/repairapi/get_repairs_detail_user").get("repairsNo"));
		assertTrue(Backend.appears(Backend.root(modify), "暖气片接口处漏水"));
		assertTrue(Backend.shows(modify, "维修部门：后勤处"));

		// The department shown from the detail does not count as picked, so 提交 is refused until
		// one is chosen in the dialog.
		Backend.tap(modify, "提交");
		assertEquals("请选择分配部门", Backend.toast());
		modify.findViewById(R.id.rl_department).performClick();
		Backend.tapInDialog("基建处");
		Backend.tap(modify, "提交");
		assertEquals("请选择报修种类", Backend.toast());
		// Kinds are fetched for the chosen department (基建处, id 2), so a department must be picked
		// before a kind.
		modify.findViewById(R.id.rl_kind).performClick();
		assertEquals("2", Backend.sent("/repairapi/sel_type").get("departmentId"));
		Backend.tapInDialog("家具维修");
		assertTrue(Backend.shows(modify, "家具维修"));

		// The submit sends id 106, department 2 and kind 86, then the screen closes.
		Backend.tap(modify, "提交");
		Map<String, String> sent = Backend.sent("/repairapi/update_repairs");
		assertEquals("106", sent.get("repairsId"));
		assertEquals("2", sent.get("departmentId"));
		assertEquals("86", sent.get("typeId"));
		assertEquals("修改成功", Backend.toast());
		assertTrue(modify.isFinishing());
	}
}
