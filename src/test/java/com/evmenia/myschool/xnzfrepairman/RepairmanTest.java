/*
 * Drives the repair-order screens under Robolectric for a teacher signed in through `teacher()`.
 * Each test checks what a screen shows and the parameters it posts, read back through
 * `Backend.sent` and `Backend.SERVER`. Helpers reach each screen the way a user would. `order`
 * opens a repairman's order from the task menu, `forwarding` opens the admin detail and switches
 * to forwarding, and `settings` opens the duty-status screen. `pick` chooses a drop-down entry
 * from its popup. `setUp` clears the recorded requests, so every emptiness check counts only the
 * current test's calls.
 */
package com.evmenia.myschool.xnzfrepairman;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.ui.activity.StudentRepairManageActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairAdminDetailActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairAdminToOthersRecordActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairManActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairmainSetActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairmanDetailActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairmanRecordActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairmanStateRecordActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairmanToOthersRecordActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** xnzfrepairman: a repairman's orders, processing and forwarding one, the admin's assigning, duty status and records (on a tall screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RepairmanTest {

	/**
	 * Refreshed before each test; `pick` uses its shadow to reach the latest popup window.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Without this clear, the `isEmpty()` checks in the paging and forwarding tests would also
		// see requests made by earlier tests.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * The token's middle segment, T2008015, is the same code the settings screens are expected to
	 * send as userCode. userType 2 is the value the order list is expected to send as its role.
	 */
	private static void teacher() {
		Backend.signIn("token", "tk-T2008015-teacher", "zhName", "王建国", "userType", "2");
	}

	// J1 my assigned orders

	@Test
	public void repairmanOrdersAreListedAndOpened() {
		teacher();
		// Reached through its menu label rather than a direct intent, so the menu entry is covered
		// as well.
		RepairManActivity orders = Backend.fromMenu("维修任务", RepairManActivity.class);
		assertTrue(Backend.appears(Backend.root(orders), "门锁损坏"));
		Map<String, String> sent = Backend.sent("/repairapi/get_repairs_list_user");
		// The list request carries role 2, the same value as the signed-in userType, and an empty
		// isShow.
		assertEquals("2", sent.get("role"));
		assertEquals("", sent.get("isShow"));
		// A search sends the typed order number as repairsNo, and the matching row must still be
		// listed afterwards.
		Backend.type(orders, R.id.search_text, "BX20230902005");
		orders.findViewById(R.id.search).performClick();
		assertEquals("BX20230902005", Backend.sent("/repairapi/get_repairs_list_user").get("repairsNo"));
		assertTrue(Backend.appears(Backend.root(orders), "门锁损坏"));
		Backend.tap(orders, "门锁损坏");
		// The tap is checked only by the intent it starts: the target class and the repairsNo
		// extra the detail screen loads by.
		Intent detail = Backend.nextStarted();
		assertEquals(RepairmanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("BX20230902005", detail.getStringExtra("repairsNo"));
	}

	@Test
	public void searchedOrdersPageOnBelowTheRowsShownUpToTheLastPage() {
		teacher();
		RepairManActivity orders = Backend.fromMenu("维修任务", RepairManActivity.class);
		Backend.type(orders, R.id.search_text, "BX2023");
		orders.findViewById(R.id.search).performClick();
		assertEquals("BX2023", Backend.sent("/repairapi/get_repairs_list_user").get("repairsNo"));
		assertTrue(Backend.appears(Backend.root(orders), "门锁损坏"));
		// Called directly with a null view, as a pull-up at the list end would; the next list
		// request must ask for currentPage 2.
		orders.onFooterRefresh(null);
		assertEquals("2", Backend.sent("/repairapi/get_repairs_list_user").get("currentPage"));
		assertTrue(Backend.appears(Backend.root(orders), "窗户关不上"));
		// Page 2 is appended rather than replacing page 1, so a row from the first page must still
		// be reachable by scrolling.
		assertTrue(Backend.scrollTo(Backend.root(orders), "门锁损坏") != null);
		// After the clear, a further footer refresh must send nothing, because page 2 was the last
		// page. `settle` lets any queued work run before the check.
		Backend.SERVER.clearReceived();
		orders.onFooterRefresh(null);
		Backend.settle();
		assertTrue(Backend.SERVER.received("/repairapi/get_repairs_list_user").isEmpty());
	}

	// J2 a repairman processes an order

	private RepairmanDetailActivity order(String title) {
		// Either title gets its own expected description. Any title other than 走廊灯坏了 is expected
		// to show the second description.
		teacher();
		RepairManActivity orders = Backend.fromMenu("维修任务", RepairManActivity.class);
		assertTrue(Backend.appears(Backend.root(orders), title));
		Backend.tap(orders, title);
		RepairmanDetailActivity detail = Backend.next(RepairmanDetailActivity.class);
		assertTrue(Backend.appears(Backend.root(detail), title.equals("走廊灯坏了") ? "走廊东头的灯一闪一闪" : "门锁拧不动，钥匙插不进去"));
		return detail;
	}

	@Test
	public void finishedOrderIsReportedAndTheReporterCalled() {
		RepairmanDetailActivity detail = order("走廊灯坏了");
		// The detail request is keyed by the tapped row's order number, BX20230903004 for this
		// title.
		assertEquals("BX20230903004", Backend.sent("/repairapi/get_repairs_detail_user").get("repairsNo"));
		detail.findViewById(R.id.iv_call).performClick();
		// The call icon starts an intent whose data is a tel: URI built from the reporter's
		// number.
		assertEquals("tel:13700137003", Backend.nextStarted().getDataString());

		// The not-repair option needs a reason, so a bare submit is refused with a toast.
		// Switching to done hides the reason field and needs none.
		detail.findViewById(R.id.rb_do_not_repair).performClick();
		Backend.tap(detail, "提交");
		assertEquals("请说明不予维修的原因", Backend.toast());
		detail.findViewById(R.id.rb_done).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.et_content).getVisibility());
		Backend.tap(detail, "提交");
		// A finished order posts state 3 with an empty forwardCodeBy, and role 1 even though the
		// list request sent role 2.
		Map<String, String> sent = Backend.sent("/repairapi/process_repairs");
		assertEquals("BX20230903004", sent.get("repairsNo"));
		assertEquals("104", sent.get("repairsId"));
		assertEquals("3", sent.get("state"));
		assertEquals("", sent.get("forwardCodeBy"));
		assertEquals("1", sent.get("role"));
		// On success the screen shows its toast and then finishes itself.
		assertEquals("处理成功", Backend.toast());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void orderIsForwardedToAPickedRepairmanWithAReason() {
		RepairmanDetailActivity detail = order("走廊灯坏了");
		// Choosing forward loads the candidate repairmen for school XNXY into a dialog. The picked
		// name then shows on the detail screen.
		detail.findViewById(R.id.rb_to_others).performClick();
		assertEquals("XNXY", Backend.sent("/repairapi/getUser").get("school"));
		Backend.tapInDialog("赵师傅");
		assertTrue(Backend.shows(detail, "赵师傅"));
		// A forward needs a reason, so the first submit is refused. The second posts the picked
		// worker's code as forwardCodeBy, an empty state and the typed reason.
		Backend.tap(detail, "提交");
		assertEquals("请说明您要转发的原因", Backend.toast());
		Backend.type(detail, R.id.et_content, "不是我负责的区域");
		Backend.tap(detail, "提交");
		Map<String, String> sent = Backend.sent("/repairapi/process_repairs");
		assertEquals("", sent.get("state"));
		assertEquals("W2016008", sent.get("forwardCodeBy"));
		assertEquals("不是我负责的区域", sent.get("reason"));
	}

	@Test
	public void orderForwardedTooOftenCannotBeForwardedAgain() {
		// For this order, choosing forward already shows the maximum-forward message. Submitting
		// with a reason repeats it, and no process_repairs request is ever recorded.
		RepairmanDetailActivity detail = order("门锁损坏");
		detail.findViewById(R.id.rb_to_others).performClick();
		Backend.settle();
		assertEquals("该订单超过最大转发次数", Backend.toast());
		Backend.type(detail, R.id.et_content, "忙不过来");
		Backend.tap(detail, "提交");
		assertEquals("该订单超过最大转发次数", Backend.toast());
		assertTrue(Backend.SERVER.received("/repairapi/process_repairs").isEmpty());
	}

	// J3 the admin assigns an order

	@Test
	public void adminAssignsAnOrderByAreaKindAndRepairman() {
		RepairAdminDetailActivity detail = forwarding();
		// Forwarding from the admin detail reveals the drop-down row for area, kind and repairman.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_spinner).getVisibility());
		// The reason is filled in first, so the first refusal names the missing area.
		Backend.type(detail, R.id.et_content, "王师傅负责东区");
		Backend.tap(detail, "提交");
		assertEquals("请选择区域", Backend.toast());

		// Area and kind together drive the supervisor lookup: 东区 with 水电维修 sends areaId 1 and
		// typeId 80.
		pick(detail, R.id.spinner_area, "东区");
		pick(detail, R.id.spinner_kind, "水电维修");
		Map<String, String> supervisor = Backend.sent("/repairapi/getSupervisor");
		assertEquals("1", supervisor.get("areaId"));
		assertEquals("80", supervisor.get("typeId"));
		Backend.tap(detail, "提交");
		assertEquals("请选择维修师傅", Backend.toast());
		// The repairman choices come from that lookup, so the name is picked last. The submit then
		// posts W2015003 and the typed reason.
		pick(detail, R.id.spinner_name, "王师傅");
		Backend.tap(detail, "提交");
		Map<String, String> sent = Backend.sent("/repairapi/process_repairs");
		assertEquals("BX20230903004", sent.get("repairsNo"));
		assertEquals("W2015003", sent.get("forwardCodeBy"));
		assertEquals("王师傅负责东区", sent.get("reason"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void adminPicksTheRepairmanAgainAfterChangingTheKind() {
		RepairAdminDetailActivity detail = forwarding();
		Backend.type(detail, R.id.et_content, "窗户归刘师傅");
		pick(detail, R.id.spinner_area, "东区");
		pick(detail, R.id.spinner_kind, "水电维修");
		pick(detail, R.id.spinner_name, "赵师傅");
		// Changing the kind after a repairman was picked re-queries with typeId 85 and drops the
		// earlier pick. Submit is refused, and nothing is posted.
		pick(detail, R.id.spinner_kind, "门窗维修");
		assertEquals("85", Backend.sent("/repairapi/getSupervisor").get("typeId"));
		Backend.tap(detail, "提交");
		assertEquals("请选择维修师傅", Backend.toast());
		assertTrue(Backend.SERVER.received("/repairapi/process_repairs").isEmpty());
	}

	/** The admin opens the unassigned order and chooses to hand it to a repairman. */
	private RepairAdminDetailActivity forwarding() {
		teacher();
		StudentRepairManageActivity hub = Backend.fromMenu("报修管理", StudentRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(hub), "走廊灯坏了"));
		Backend.tap(hub, "走廊灯坏了");
		RepairAdminDetailActivity detail = Backend.next(RepairAdminDetailActivity.class);
		// The reporter's phone number showing is the sign that the detail has loaded before
		// forwarding is chosen.
		assertTrue(Backend.appears(Backend.root(detail), "13700137003"));
		detail.findViewById(R.id.rb_to_others).performClick();
		return detail;
	}

	/** Opens a drop-down and picks the item with this text. */
	private void pick(Activity screen, int spinner, String item) {
		// The click opens the spinner's popup, and `later(20)` gives it time to appear before its
		// content view is searched. The item text is the assertion message, so a missing entry
		// names itself. `settle` lets follow-up work such as the supervisor request run.
		screen.findViewById(spinner).performClick();
		Backend.later(20);
		assertTrue(item, Backend.tap(shadowOf(app).getLatestPopupWindow().getContentView(), item));
		Backend.settle();
	}

	// J4 duty status, J5 records

	private RepairmainSetActivity settings() {
		// Opened from the management hub's settings button. Loading it queries the current state
		// by the signed-in user code, and 在岗 must show as the current state.
		teacher();
		StudentRepairManageActivity hub = Backend.fromMenu("报修管理", StudentRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(hub), "走廊灯坏了"));
		hub.findViewById(R.id.ib_set).performClick();
		RepairmainSetActivity set = Backend.next(RepairmainSetActivity.class);
		assertEquals("T2008015", Backend.sent("/repairapi/now_state").get("userCode"));
		assertTrue(Backend.appears(Backend.root(set), "在岗"));
		return set;
	}

	@Test
	public void dutyStatusIsChangedWithItsReason() {
		RepairmainSetActivity set = settings();
		// The screen starts with the able button checked. Choosing holiday reveals a reason field
		// that must be filled before saving.
		assertTrue(((RadioButton) set.findViewById(R.id.rb_able)).isChecked());
		set.findViewById(R.id.rb_holiday).performClick();
		assertEquals(View.VISIBLE, set.findViewById(R.id.et_holiday_reason).getVisibility());
		Backend.tap(set, "保存");
		assertEquals("请说明休假原因", Backend.toast());
		Backend.type(set, R.id.et_holiday_reason, "年假三天");
		Backend.tap(set, "保存");
		Map<String, String> sent = Backend.sent("/repairapi/changeState");
		assertEquals("T2008015", sent.get("userCode"));
		// Holiday is sent as state N together with the typed reason.
		assertEquals("N", sent.get("state"));
		assertEquals("年假三天", sent.get("reason"));
		assertEquals("修改成功", Backend.toast());
	}

	@Test
	public void recordsOfRepairsAssignmentsAndStatusOpenTheirOrders() {
		RepairmainSetActivity set = settings();
		// All three record screens are opened one after another from the same settings screen.
		Backend.tap(set, "维修记录");
		RepairmanRecordActivity repairs = Backend.next(RepairmanRecordActivity.class);
		assertEquals("T2008015", Backend.sent("/repairapi/repairRecord").get("userCode"));
		assertTrue(Backend.appears(Backend.root(repairs), "2023-08-26 15:20:00"));
		// A repair-record row opens the repairman detail with the readable state label 已完成 as its
		// STATE extra.
		Backend.tap(repairs, "BX20230825002");
		Intent detail = Backend.nextStarted();
		assertEquals(RepairmanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("已完成", detail.getStringExtra("STATE"));

		Backend.tap(set, "分配记录");
		RepairmanToOthersRecordActivity assigned = Backend.next(RepairmanToOthersRecordActivity.class);
		// Assignment records are requested with role 0, and the list shows both forward and assign
		// entries with an assignee column.
		assertEquals("0", Backend.sent("/repairapi/process_allot").get("role"));
		assertTrue(Backend.appears(Backend.root(assigned), "转发"));
		assertTrue(Backend.shows(assigned, "分配"));
		assertTrue(Backend.shows(assigned, "被分配人"));
		Backend.tap(assigned, "BX20230902005");
		detail = Backend.nextStarted();
		// An assignment row opens the detail in dispatch mode, with STATE FP.
		assertTrue(detail.getBooleanExtra("show_dispatch", false));
		assertEquals("FP", detail.getStringExtra("STATE"));

		Backend.tap(set, "状态变更记录");
		RepairmanStateRecordActivity states = Backend.next(RepairmanStateRecordActivity.class);
		assertEquals("1", Backend.sent("/repairapi/sel_state").get("month"));
		assertTrue(Backend.appears(Backend.root(states), "休假"));
		((Spinner) states.findViewById(R.id.spinner)).setSelection(2);
		// The first request asks for month 1. Selecting spinner position 2 must re-request with
		// month 6, and `settle` lets that request go out.
		Backend.settle();
		assertEquals("6", Backend.sent("/repairapi/sel_state").get("month"));
	}

	@Test
	public void repairRecordsPageOnBelowTheRecordsShown() {
		RepairmainSetActivity set = settings();
		Backend.tap(set, "维修记录");
		RepairmanRecordActivity repairs = Backend.next(RepairmanRecordActivity.class);
		assertTrue(Backend.appears(Backend.root(repairs), "BX20230825002"));
		// A pull-up on the refresh layout requests page 2. Its records are appended after the
		// first page's, which stay shown.
		Backend.pullUp(repairs.findViewById(R.id.refreshLayout));
		assertEquals("2", Backend.sent("/repairapi/repairRecord").get("currentPage"));
		assertTrue(Backend.appears(Backend.root(repairs), "BX20230812003"));
		assertTrue(Backend.shows(repairs, "BX20230825002"));
	}

	@Test
	public void adminTransferRecordTakesAPullUp() {
		// Started directly by intent rather than from a menu. After a pull-up and 1000 ms of
		// looper time, the screen must still show 转让记录.
		RepairAdminToOthersRecordActivity records = Backend.start(RepairAdminToOthersRecordActivity.class,
				new Intent(app, RepairAdminToOthersRecordActivity.class));
		Backend.pullUp(records.findViewById(R.id.refreshLayout));
		Backend.later(1000);
		assertTrue(Backend.shows(records, "转让记录"));
	}
}
