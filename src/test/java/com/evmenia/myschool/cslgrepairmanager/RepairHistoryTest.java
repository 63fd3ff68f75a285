/*
 * Exercises the repair screens of two modules, reached from the menu. These are a repairman's
 * received orders with paging and search, a student's repair history and one repair's detail
 * (edit, withdraw, rate, call), and the dispatched-order list and detail (search, accept, paging).
 * Each test signs in as a teacher or a student through the helpers. It then checks what the
 * screens show, which screen a tap starts, and the parameters of the requests recorded by
 * Backend.SERVER. setUp empties that record, and the paging tests empty it again between pages, so
 * each lookup sees only the latest request and the last-page check can find none.
 */
package com.evmenia.myschool.cslgrepairmanager;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgrepairmanager.ui.activity.NewRepairDetailActivity;
import com.evmenia.myschool.cslgrepairmanager.ui.activity.RepairMainListActivity;
import com.evmenia.myschool.cslgrepairmanager.ui.activity.RepairUserHistoryActivity;
import com.evmenia.myschool.newcslgrepairmanager.entity.RepairHistoryBean;
import com.evmenia.myschool.newcslgrepairmanager.ui.activity.RepairDetailActivity;
import com.evmenia.myschool.repairmanage.ui.activity.CreateOrUpdateRepairActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairmanDetailActivity;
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

/** cslgrepairmanager (orders a repairman received, a student's history and one repair) and newcslgrepairmanager (dispatched orders accepted and finished), on a tall screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RepairHistoryTest {

	/**
	 * Used to read the latest popup window through its shadow and to build intents.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Starts every test with no recorded requests.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	private static void student() {
		// Student sign-in with userType 1, given as alternating key and value.
		Backend.signIn("token", "tk-20190101-student", "zhName", "李明", "userType", "1");
	}

	private static void teacher() {
		// Teacher sign-in with userType 2, used for the repairman list.
		Backend.signIn("token", "tk-T2008015-teacher", "zhName", "王建国", "userType", "2");
	}

	// cslgrepairmanager J1 a repairman's received orders

	@Test
	public void repairmanSeesTheOrdersHeReceivedAndOpensOne() {
		teacher();
		RepairMainListActivity list = Backend.fromMenu("维修接单", RepairMainListActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "门锁损坏"));
		Map<String, String> sent = Backend.sent("/repairapi/get_repairs_list_user");
		// The list query goes out with role 0 and an empty isShow.
		assertEquals("0", sent.get("role"));
		assertEquals("", sent.get("isShow"));
		Backend.tap(list, "门锁损坏");
		// Tapping a row records a start of the repairman detail, carrying the order's number and
		// id as string extras.
		Intent detail = Backend.nextStarted();
		assertEquals(RepairmanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("BX20230902005", detail.getStringExtra("repairsNo"));
		assertEquals("105", detail.getStringExtra("repairsId"));
	}

	@Test
	public void repairmansNextPageComesBelowTheOrdersShownAndTheLastPageEndsThere() {
		teacher();
		RepairMainListActivity list = Backend.fromMenu("维修接单", RepairMainListActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "门锁损坏"));
		// Cleared so that the next lookup matches only the page-2 request.
		Backend.SERVER.clearReceived();
		// Calls the pull-up handler directly, passing null as the view.
		list.onFooterRefresh(null);
		assertEquals("2", Backend.sent("/repairapi/get_repairs_list_user").get("currentPage"));
		assertTrue(Backend.appears(Backend.root(list), "窗户关不上"));
		// The first page's row can still be reached after page 2 arrives, so pages are appended
		// rather than replaced.
		assertTrue(Backend.scrollTo(Backend.root(list), "门锁损坏") != null);
		Backend.SERVER.clearReceived();
		list.onFooterRefresh(null);
		// Page 2 is the last page here. After settle lets pending work run, a further pull-up must
		// send no query.
		Backend.settle();
		assertTrue(Backend.SERVER.received("/repairapi/get_repairs_list_user").isEmpty());
	}

	@Test
	public void repairmanSearchesOneOrderByItsNumber() {
		teacher();
		RepairMainListActivity list = Backend.fromMenu("维修接单", RepairMainListActivity.class);
		Backend.SERVER.clearReceived();
		// Typing the order number and pressing search puts it into the list query as repairsNo.
		Backend.type(list, R.id.search_text, "BX20230902005");
		list.findViewById(R.id.search).performClick();
		assertEquals("BX20230902005", Backend.sent("/repairapi/get_repairs_list_user").get("repairsNo"));
	}

	// cslgrepairmanager J2 a student's history

	@Test
	public void historyLoadsOnceTheRoleIsKnown() {
		student();
		RepairUserHistoryActivity history = Backend.fromMenu("报修历史", RepairUserHistoryActivity.class);
		// The history appears after the role query, which must be sent exactly once.
		assertTrue(Backend.appears(Backend.root(history), "水龙头漏水"));
		assertEquals(1, Backend.SERVER.received("/repairapi/sel_role").size());
		Map<String, String> sent = Backend.sent("/repairapi/getRepairsUserHistoryList");
		// The history query then uses role 3 and starts at page 1.
		assertEquals("3", sent.get("role"));
		assertEquals("1", sent.get("currentPage"));
		Backend.tap(history, "我要报修");
		Intent form = Backend.nextStarted();
		assertEquals(CreateOrUpdateRepairActivity.class.getName(), form.getComponent().getClassName());
		// The lookup defaults to true, so the form must receive isUpdate false explicitly to open
		// as a new report.
		assertFalse(form.getBooleanExtra("isUpdate", true));
	}

	// cslgrepairmanager J3 follow, withdraw, edit and rate one repair

	private NewRepairDetailActivity historyDetail(String title) {
		// Opens the history as a student, taps the repair with this title and returns its detail
		// screen. Before returning, it checks that the detail query went out with an empty
		// userCode.
		student();
		RepairUserHistoryActivity history = Backend.fromMenu("报修历史", RepairUserHistoryActivity.class);
		assertTrue(Backend.appears(Backend.root(history), title));
		Backend.tap(history, title);
		NewRepairDetailActivity detail = Backend.next(NewRepairDetailActivity.class);
		assertEquals("", Backend.sent("/repairapi/get_repairs_detail_user").get("userCode"));
		return detail;
	}

	@Test
	public void pendingRepairShowsItsRepairmanAndCanBeWithdrawnOrEdited() {
		NewRepairDetailActivity detail = historyDetail("宿舍灯不亮");
		// A pending repair names its repairman, report time and address, and shows the menu
		// button.
		assertTrue(Backend.appears(Backend.root(detail), "王师傅"));
		assertTrue(Backend.shows(detail, "2023-09-01 09:30:00"));
		assertTrue(Backend.shows(detail, "东区 1号宿舍楼 302室"));
		View menuButton = detail.findViewById(R.id.btn_menu);
		assertEquals(View.VISIBLE, menuButton.getVisibility());

		// Each action opens the popup menu again and taps inside the content view of the latest
		// popup shown.
		menuButton.performClick();
		assertTrue(Backend.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "修改"));
		Intent edit = Backend.nextStarted();
		assertEquals(CreateOrUpdateRepairActivity.class.getName(), edit.getComponent().getClassName());
		// Editing starts the form in update mode for this repair's number.
		assertTrue(edit.getBooleanExtra("isUpdate", false));
		assertEquals("BX20230901001", edit.getStringExtra("repairsNo"));

		menuButton.performClick();
		assertTrue(Backend.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "撤销"));
		// Withdrawing needs the dialog's confirm. The cancel request then carries the number, a
		// toast confirms it, and the detail closes.
		Backend.tapInDialog("确定");
		assertEquals("BX20230901001", Backend.sent("/repairapi/canle_repairs_no").get("repairsNo"));
		assertEquals("撤销成功", Backend.toast());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void finishedRepairIsRatedAndItsRepairmanCalled() {
		NewRepairDetailActivity detail = historyDetail("水龙头漏水");
		// A finished repair offers the rating form and a finish time, and hides the menu.
		assertTrue(Backend.appears(Backend.root(detail), "提交评价"));
		assertTrue(Backend.shows(detail, "完成时间："));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_menu).getVisibility());
		detail.findViewById(R.id.iv_call_maintenance).performClick();
		// The call icon dials the repairman's number.
		assertEquals("tel:13600136005", Backend.nextStarted().getDataString());

		((RatingBar) detail.findViewById(R.id.repair_service)).setRating(5);
		((RatingBar) detail.findViewById(R.id.repair_speed)).setRating(4);
		Backend.type(detail, R.id.repairsDescribe_edit, "很及时");
		Backend.tap(detail, "提交评价");
		// Ratings set as 5 and 4 must arrive as "5" and "4", together with the comment text, for
		// this repair's number.
		Map<String, String> sent = Backend.sent("/repairapi/insert_repairs_evaluate");
		assertEquals("BX20230825002", sent.get("repairsNo"));
		assertEquals("5", sent.get("serveEvaluate"));
		assertEquals("4", sent.get("speedEvaluate"));
		assertEquals("很及时", sent.get("evaluate"));
		assertEquals("评论成功", Backend.toast());
	}

	// newcslgrepairmanager J1 my orders, J2 accept and finish a dispatched one

	@Test
	public void dispatchedOrderIsAcceptedThenOffersToFinish() {
		student();
		// This class has the same simple name as the cslgrepairmanager history screen, so the
		// newer module's class is written out in full.
		com.evmenia.myschool.newcslgrepairmanager.ui.activity.RepairUserHistoryActivity orders =
				Backend.fromMenu("派单确认", com.evmenia.myschool.newcslgrepairmanager.ui.activity.RepairUserHistoryActivity.class);
		assertTrue(Backend.appears(Backend.root(orders), "门锁损坏"));
		assertTrue(Backend.shows(orders, "3号宿舍楼2楼走廊东头"));
		Backend.type(orders, R.id.search_text, "BX20230903004");
		orders.findViewById(R.id.search).performClick();
		// Searching by number narrows the query, and the matching order then appears.
		assertEquals("BX20230903004", Backend.sent("/repairapi/getRepairsUserHistoryList").get("repairsNo"));
		assertTrue(Backend.appears(Backend.root(orders), "走廊灯坏了"));

		Backend.tap(orders, "走廊灯坏了");
		RepairDetailActivity detail = Backend.next(RepairDetailActivity.class);
		assertTrue(Backend.shows(detail, "张晓雨"));
		detail.findViewById(R.id.repair_phone_btn).performClick();
		Intent call = Backend.nextStarted();
		// This phone button places the call directly, with ACTION_CALL.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700137003", call.getDataString());

		Backend.tap(detail, "接受派单");
		// Accepting sends stateCode 3 for the order. The detail is then queried again and offers
		// 确认完工.
		Map<String, String> sent = Backend.sent("/repairapi/updateRepairUserState");
		assertEquals("BX20230903004", sent.get("repairsNo"));
		assertEquals("3", sent.get("stateCode"));
		assertEquals("提交成功", Backend.toast());
		assertEquals("BX20230903004", Backend.sent("/repairapi/getRepairsUserDetail").get("repairsNo"));
		assertTrue(Backend.appears(Backend.root(detail), "确认完工"));
	}

	@Test
	public void dispatchedOrdersNextPageComesBelowTheOrdersShownAndTheLastPageEndsThere() {
		student();
		com.evmenia.myschool.newcslgrepairmanager.ui.activity.RepairUserHistoryActivity orders =
				Backend.fromMenu("派单确认", com.evmenia.myschool.newcslgrepairmanager.ui.activity.RepairUserHistoryActivity.class);
		assertTrue(Backend.appears(Backend.root(orders), "门锁损坏"));
		Backend.SERVER.clearReceived();
		// The same paging check as on the repairman list, applied to the dispatched-order query.
		orders.onFooterRefresh(null);
		assertEquals("2", Backend.sent("/repairapi/getRepairsUserHistoryList").get("currentPage"));
		assertTrue(Backend.appears(Backend.root(orders), "暖气片漏水"));
		assertTrue(Backend.scrollTo(Backend.root(orders), "门锁损坏") != null);
		Backend.SERVER.clearReceived();
		orders.onFooterRefresh(null);
		Backend.settle();
		assertTrue(Backend.SERVER.received("/repairapi/getRepairsUserHistoryList").isEmpty());
	}

	@Test
	public void orderInAnotherStateOffersNothing() {
		student();
		// A bean built by hand with flowCode 1 is passed as the repairsBean extra, so the list is
		// skipped.
		RepairHistoryBean bean = new RepairHistoryBean();
		bean.repairNo = "BX20230901001";
		bean.repairTitle = "宿舍灯不亮";
		bean.flowCode = 1;
		RepairDetailActivity detail = Backend.start(RepairDetailActivity.class,
				new Intent(app, RepairDetailActivity.class).putExtra("repairsBean", bean));
		// In this state neither the submit button nor the grid is shown.
		assertEquals(View.GONE, detail.findViewById(R.id.repair_sumbit_btn).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.gridview).getVisibility());
	}
}
