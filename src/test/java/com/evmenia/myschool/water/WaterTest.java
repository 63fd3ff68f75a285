/*
 * Tests the water-ordering screen opened from the menu: the service description shown first, an
 * order to the user's dorm with its building fields, reloading buildings when the campus changes,
 * and the order list. It also covers the feedback tab, which sends its feedback with the
 * ORDER_WATER channel. Each test signs in through open with the token it needs. With the teacher
 * token, buying shows a confirmation dialog before anything is ordered.
 */
package com.evmenia.myschool.water;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.evmenia.myschool.R;
import com.evmenia.myschool.water.ui.activity.WaterActivity;
import com.evmenia.myself.ui.activity.feedback.FeedbacksActivity;
import com.evmenia.myself.ui.activity.feedback.PostFeedBackActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The water service (com.evmenia.myschool.water), opened from the school menu (订水). */
@RunWith(RobolectricTestRunner.class)
public class WaterTest {

	/**
	 * Used to read the water_desc string for comparison.
	 */
	private Application app;

	@Before
	public void setUp() {
		// No sign-in here; open does it in each test with that test's token.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	/** Signs in with this token, then 更多 → 订水. */
	private WaterActivity open(String token) {
		// Only a token and userType are given at sign-in.
		Backend.signIn("token", token, "userType", "1");
		return Backend.fromMenu("订水", WaterActivity.class);
	}

	/** The order tab once my dorm and the first product are chosen. */
	private static void orderTab(WaterActivity water) {
		// Waits until room 305 and the first product have loaded; the settle then runs the
		// remaining work so the buy button sees the full choice.
		assertTrue(Backend.tap(Backend.root(water), "一键订水"));
		assertTrue(Backend.appears(Backend.root(water), "305"));
		assertTrue(Backend.appears(Backend.root(water), "怡宝桶装水18.9L 15元"));
		Backend.settle();
	}

	// 1 the service description

	@Test
	public void serviceDescriptionShowsFirst() {
		WaterActivity water = open("tk-20190101-student");
		assertTrue(Backend.appears(Backend.root(water), "服务简介"));
		assertTrue(Backend.shows(water, app.getString(R.string.water_desc)));
		assertTrue(((RadioButton) water.findViewById(R.id.water_bottom_btn1)).isChecked());
	}

	// 2 order water to my dorm

	@Test
	public void waterIsOrderedToMyDormAndTheOrdersShow() {
		WaterActivity water = open("tk-20190101-student");
		orderTab(water);
		assertEquals("f13", Backend.sent("/waterapi/getGreetList").get("id"));
		// Buying first sends waterContrast and only then addWaterInfo.
		water.findViewById(R.id.buy_water_btn).performClick();
		Backend.sent("/waterapi/waterContrast");
		Map<String, String> order = Backend.sent("/waterapi/addWaterInfo");
		// The order carries the building id, the product and the dorm chosen in the spinners.
		assertEquals("b12", order.get("banId"));
		assertEquals("1", order.get("prodId"));
		assertEquals("东校区", order.get("schoolArea"));
		assertEquals("2栋", order.get("schoolBan"));
		assertEquals("3", order.get("schoolFloor"));
		assertEquals("305", order.get("schoolRoom"));
		assertEquals("订水成功！", Backend.toast());
		assertTrue(Backend.appears(Backend.root(water), "订单列表"));
		// After an order the screen switches to the orders tab, btn3.
		assertTrue(((RadioButton) water.findViewById(R.id.water_bottom_btn3)).isChecked());
	}

	@Test
	public void anotherCampusReloadsItsBuildings() {
		WaterActivity water = open("tk-20190101-student");
		orderTab(water);
		// Cleared so index 0 below is the building reload for the new campus.
		Backend.SERVER.clearReceived();
		((Spinner) water.findViewById(R.id.school_area_s)).setSelection(1);
		assertTrue(Backend.appears(Backend.root(water), "9栋"));
		Map<String, String> buildings = Backend.SERVER.received("/waterapi/getGreetList").get(0);
		assertEquals("C", buildings.get("stype"));
		assertEquals("c2", buildings.get("id"));
	}

	@Test
	public void aSecondOrderInThreeDaysWaitsForConfirmation() {
		WaterActivity water = open("tk-T2008015-teacher");
		orderTab(water);
		water.findViewById(R.id.buy_water_btn).performClick();
		Backend.sent("/waterapi/waterContrast");
		// With this account the contrast check shows a dialog, and no order is sent until its
		// positive button is pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Backend.SERVER.received("/waterapi/addWaterInfo").isEmpty());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("305", Backend.sent("/waterapi/addWaterInfo").get("schoolRoom"));
	}

	// 3 my water orders

	@Test
	public void myWaterOrdersAreListed() {
		WaterActivity water = open("tk-20190101-student");
		assertTrue(Backend.tap(Backend.root(water), "订单列表"));
		Map<String, String> query = Backend.sent("/waterapi/queryWaterInfoList");
		// The order list asks for page 1 with 10 rows.
		assertEquals("1", query.get("page"));
		assertEquals("10", query.get("length"));
		View root = Backend.root(water);
		assertTrue(Backend.appears(root, "农夫山泉桶装水19L 18元"));
		// The address shows campus, building, floor and room joined together.
		assertTrue(Backend.shows(water, "东校区2栋3层305"));
		assertTrue(Backend.shows(water, "2024-03-12 09:20"));
	}

	// 4 feedback on the service

	@Test
	public void feedbackOnTheServiceKeepsTheWaterChannel() {
		WaterActivity water = open("tk-20190101-student");
		water.findViewById(R.id.water_bottom_btn2).performClick();
		// The feedback tab starts FeedbacksActivity instead of changing the screen's own content.
		Intent intent = Backend.nextStarted();
		assertEquals(FeedbacksActivity.class.getName(), intent.getComponent().getClassName());
		// the tab shown stays chosen, and the feedback tab opens the screen again
		assertTrue(((RadioButton) water.findViewById(R.id.water_bottom_btn1)).isChecked());
		water.findViewById(R.id.water_bottom_btn2).performClick();
		assertEquals(FeedbacksActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());

		// This first intent starts the feedback list, so whatever it carries reaches the post
		// screen through the next intent.
		FeedbacksActivity feedbacks = Backend.start(FeedbacksActivity.class, intent);
		feedbacks.findViewById(R.id.btn_post_feedback).performClick();
		Intent postIntent = Backend.nextStarted();
		assertEquals(PostFeedBackActivity.class.getName(), postIntent.getComponent().getClassName());
		PostFeedBackActivity post = Backend.start(PostFeedBackActivity.class, postIntent);
		Backend.type(post, R.id.setting_feedback_suggestion_et, "送水很及时");
		post.findViewById(R.id.setting_feedback_submit_ll).performClick();
		Map<String, String> feedback = Backend.sent("/aboutUserCherk/aboutUserInfoFeedBackMessage");
		// The ORDER_WATER channel travels from the water screen through the feedback list to the
		// post request.
		assertEquals("ORDER_WATER", feedback.get("FEED_CHANNEL_CODE"));
		assertEquals("送水很及时", feedback.get("FEED_CONTENT"));
	}
}
