/*
 * Checks the leave-school screens against the requests that Backend records. setUp clears earlier
 * requests and signs in a student. Each test then either opens a screen from the menu or hosts
 * ResultFragment in a bare Activity. It checks the parameters of the request that was sent, waits
 * until the first field is filled, and then asserts the other views. The last test signs in again
 * with another token and expects the result without its middle line.
 */
package com.evmenia.myschool.cslgleaveschool;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgleaveschool.ui.activity.LeaveSchoolMainActivity;
import com.evmenia.myschool.cslgleaveschool.ui.activity.LeaveSchoolShowItemActivity;
import com.evmenia.myschool.cslgleaveschool.ui.activity.StatisticsDetailedActivity;
import com.evmenia.myschool.cslgleaveschool.ui.fragment.ResultFragment;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Leaving school (com.evmenia.myschool.cslgleaveschool), opened from the school menu (离校, 离校明细). */
@RunWith(RobolectricTestRunner.class)
public class LeaveSchoolTest {

	@Before
	public void setUp() {
		// Emptying the record first means each sent lookup below can only match a request made
		// during this test.
		Backend.SERVER.clearReceived();
		// Arguments alternate key and value. The token and username here are the same values later
		// asserted as the request token and the shown student number.
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
	}

	/**
	 * Reads a view's text as a String. The id must belong to a TextView on that screen, or the
	 * lookup or the cast fails.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	// 1 my details

	@Test
	public void myDetailsAreTheFirstTab() {
		LeaveSchoolMainActivity leave = Backend.fromMenu("离校", LeaveSchoolMainActivity.class);
		// Opening the screen must already have sent the detail query with the signed-in token.
		assertEquals("tk-20190101-student", Backend.sent("/school-leaving-api/querLeavingInfoDetail").get("token"));
		// Waits for the name to be filled before any of the other fields are read.
		assertTrue(Backend.await(() -> "李明".equals(text(leave, R.id.tv_name))));
		assertEquals("男", text(leave, R.id.tv_sex));
		assertEquals("计算机学院", text(leave, R.id.tv_department));
		assertEquals("320501200101011234", text(leave, R.id.tv_card));
		// The personal details stay on the first page, index 0.
		assertEquals(0, ((ViewPager) leave.findViewById(R.id.pager)).getCurrentItem());
	}

	// 2 the handling steps

	@Test
	public void handlingStepsTabListsEachStepAndOpensItsDetails() {
		LeaveSchoolMainActivity leave = Backend.fromMenu("离校", LeaveSchoolMainActivity.class);
		View root = Backend.root(leave);
		assertTrue(Backend.tap(root, "办理详情"));
		// Gives the page change 500 ms before the pager index is read.
		Backend.later(500);
		assertEquals(1, ((ViewPager) leave.findViewById(R.id.pager)).getCurrentItem());
		// Once the steps have loaded, the dormitory step and a finished state must both be listed.
		assertTrue(Backend.await(() -> Backend.shows(leave, "宿舍管理中心")));
		assertTrue(Backend.shows(leave, "已办结"));

		// The loop climbs from the label to its row, which is the first ancestor holding a
		// tv_remark, so the click lands on that step's own remark.
		View row = Backend.withText(root, "财务处");
		while (row.findViewById(R.id.tv_remark) == null) row = (View) row.getParent();
		row.findViewById(R.id.tv_remark).performClick();
		// The click only records the start; the item screen is then launched with that same
		// intent, so it receives the step's extras.
		Intent intent = Backend.nextStarted();
		assertEquals(LeaveSchoolShowItemActivity.class.getName(), intent.getComponent().getClassName());
		LeaveSchoolShowItemActivity item = Backend.start(LeaveSchoolShowItemActivity.class, intent);
		assertEquals("财务处", text(item, R.id.name));
		// The finance step's phone, location and note must come through to the item screen.
		assertEquals("0512-52250002", text(item, R.id.link_content));
		assertEquals("行政楼102室", text(item, R.id.prompt_content));
		assertEquals("欠费120元", text(item, R.id.note_content));
	}

	// 3 the settlement detail

	@Test
	public void settlementDetailShowsTheRecordAndHidesRowsWithoutAValue() {
		StatisticsDetailedActivity detail = Backend.fromMenu("离校明细", StatisticsDetailedActivity.class);
		// The detail query is keyed by workId.
		assertEquals("W2019001", Backend.sent("/lxxt/queryDetailInfo").get("workId"));
		assertTrue(Backend.await(() -> "20190101".equals(text(detail, R.id.tv_studentNum))));
		assertEquals("计算机科学与技术", text(detail, R.id.tv_subject));
		assertEquals("120.00", text(detail, R.id.tv_returnMoney));
		assertEquals("同意离校", text(detail, R.id.tv_applyResult));
		// Rows whose value is empty are hidden while the subtotal row stays visible.
		assertEquals(View.GONE, detail.findViewById(R.id.rl_actualAmount).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.rl_movieMoney).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_subTotal).getVisibility());
	}

	// 4 the review result (no screen of the app hosts ResultFragment: it is hosted here as a tab would)

	@Test
	public void reviewResultShowsARefusalWithItsReason() {
		// setup() takes the host through create, start and resume, so a fragment can be added
		// right away.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its view exists for the lookups that
		// follow.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new ResultFragment()).commitNow();
		// Looks up the fragment's summary query; the returned parameters are not used.
		Backend.sent("/lxxt/querySummarilyInfo");
		assertTrue(Backend.await(() -> "不予办理离校".equals(text(host, R.id.tv_top))));
		// A refusal keeps the middle line visible and puts the reason on the bottom line.
		assertEquals(View.VISIBLE, host.findViewById(R.id.tv_midle).getVisibility());
		assertEquals("财务处欠费120元未缴清", text(host, R.id.tv_bottom));
	}

	@Test
	public void reviewResultShowsWithoutHandlingSteps() {
		// Replaces the token from setUp before the fragment queries, so the summary is fetched for
		// this other sign-in.
		Backend.signIn("token", "tk-20220815-student");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new ResultFragment()).commitNow();
		assertTrue(Backend.await(() -> "同意离校".equals(text(host, R.id.tv_top))));
		// With this sign-in the middle line is hidden.
		assertEquals(View.GONE, host.findViewById(R.id.tv_midle).getVisibility());
	}
}
