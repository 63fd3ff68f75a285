/*
 * Robolectric tests of the campus card screens, each reached by opening the 校园卡 menu entry and
 * tapping one of its rows through open. The details test waits for the day's consumption query,
 * checks that it carries the signed-in token and page 1, then waits for a transaction and its
 * amount to show. The recharge test types an amount, presses 下一步, and checks that the pay sheet
 * lists two channels and closes on 取消. setUp signs the same student in before every test.
 */
package com.evmenia.myschool.newcampuscard;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evmenia.myschool.R;
import com.evmenia.myschool.newcampuscard.ui.activity.CampusCardMainActivity;
import com.evmenia.myschool.newcampuscard.ui.activity.RechargeActivity;
import com.evmenia.myschool.newcampuscard.ui.activity.SearchDetailsActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The campus card (com.evmenia.myschool.newcampuscard), opened from the school menu (校园卡). */
@RunWith(RobolectricTestRunner.class)
public class NewCampusCardTest {

	@Before
	public void setUp() {
		// The stub server's record is cleared first so that sent.get(0) below reads this test's
		// request rather than one kept from an earlier test.
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
	}

	/** 更多 → 校园卡, then one of its rows. */
	private <T extends Activity> T open(String row, Class<T> type) {
		assertTrue(Backend.tap(Backend.root(Backend.fromMenu("校园卡", CampusCardMainActivity.class)), row));
		return Backend.next(type);
	}

	// 1 card transaction details

	@Test
	public void cardTransactionsAreListed() {
		SearchDetailsActivity details = open("明细查询", SearchDetailsActivity.class);
		assertTrue(Backend.await(() -> !Backend.SERVER.received("/csustyktapi/queryTodayConsumption").isEmpty()));
		List<Map<String, String>> sent = Backend.SERVER.received("/csustyktapi/queryTodayConsumption");
		assertEquals("tk-20190101-student", sent.get(0).get("token"));
		assertEquals("1", sent.get(0).get("currentPage"));
		assertTrue(Backend.await(() -> {
			// Time is advanced on each poll so the delayed rendering of the list can run before
			// the row is checked.
			Backend.later(20);
			return Backend.shows(details, "第一食堂2号机");
		}));
		assertTrue(Backend.shows(details, "-12.80"));
	}

	// 2 recharge the card

	@Test
	public void rechargeOffersThePayChannels() {
		RechargeActivity recharge = open("帐号充值", RechargeActivity.class);
		Backend.type(recharge, R.id.input_charge_text, "50");
		assertTrue(Backend.tap(Backend.root(recharge), "下一步"));
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		View root = sheet.getWindow().getDecorView();
		assertTrue(Backend.withText(root, "支付宝支付") != null);
		assertTrue(Backend.withText(root, "微信支付") != null);
		assertTrue(Backend.tap(root, "取消"));
		assertFalse(sheet.isShowing());
	}
}
