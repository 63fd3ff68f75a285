/*
 * Robolectric tests for the top-up list and the phone top-up screen. topUp waits until the price
 * for the prefilled number shows, by which time the screen has queried the item and had the number
 * validated by the server. A server refusal disables the OK button; when OK is pressed, the number
 * is validated again, then the order request goes out, and its answer starts the payment screen
 * with the trade number. Other top-up tiles only toast, and the history screen lists orders.
 */
package com.evmenia.myschool.paycost;

import android.content.Intent;
import android.view.View;

import com.evmenia.common.pay.activity.Payment;
import com.evmenia.myschool.R;
import com.evmenia.myschool.paycost.ui.activity.PayCostListActivity;
import com.evmenia.myschool.paycost.ui.activity.PayCostTopActivity;
import com.evmenia.myschool.paycost.ui.activity.PayDetailsActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Phone top-up (com.evmenia.myschool.paycost), opened from the school menu (充值缴费). */
@RunWith(RobolectricTestRunner.class)
public class PayCostTest {

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		// The phone pair is the number the top-up field comes prefilled with.
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "phone", "13800138001", "userType", "1");
	}

	/** The phone top-up, once the prefilled number is checked with the first amount. */
	private PayCostTopActivity topUp() {
		PayCostListActivity list = Backend.fromMenu("充值缴费", PayCostListActivity.class);
		assertTrue(Backend.tap(Backend.root(list), "话费充值"));
		PayCostTopActivity top = Backend.next(PayCostTopActivity.class);
		assertTrue(Backend.appears(Backend.root(top), " 优惠价格:9.95元"));
		return top;
	}

	// 1 top up a phone

	@Test
	public void myPhoneIsToppedUpWithTheChosenAmountAndGoesToPay() {
		PayCostTopActivity top = topUp();
		assertEquals("1", Backend.SERVER.received("/school/mall/queryItem").get(0).get("itemId"));
		assertEquals("13800138001", Backend.sent("/rechargapi/validatePhoneNumber").get("phoneNumber"));
		assertTrue(top.findViewById(R.id.bt_ok).isEnabled());

		// Choosing 20元 validates again with sku 12 and updates the price to 19.90; nothing is
		// started yet.
		assertTrue(Backend.tap(Backend.root(top), "20元"));
		assertEquals("12", Backend.sent("/rechargapi/validatePhoneNumber").get("skuList"));
		assertTrue(Backend.appears(Backend.root(top), " 优惠价格:19.90元"));
		assertNull(Backend.nextStarted());

		// Clearing here means the requests read next come only from the OK click.
		Backend.SERVER.clearReceived();
		top.findViewById(R.id.bt_ok).performClick();
		// OK validates the number again before it generates the order.
		assertEquals("12", Backend.sent("/rechargapi/validatePhoneNumber").get("skuList"));
		Map<String, String> order = Backend.sent("/rechargapi/orderGeneration");
		assertEquals("RechargeOrder", order.get("orderType"));
		assertEquals("12", order.get("skuList"));
		assertEquals("13800138001", order.get("phoneNumber"));
		assertEquals("1", order.get("payMethod"));
		Intent pay = Backend.nextStarted();
		assertEquals(Payment.class.getName(), pay.getComponent().getClassName());
		assertEquals("600101", pay.getStringExtra("TRADENO"));
		assertEquals("话费充值", pay.getStringExtra("toptext"));
		Payment payment = Backend.start(Payment.class, pay);
		assertTrue(Backend.shows(payment, "19.90元"));
		assertTrue(Backend.appears(Backend.root(payment), "支付宝"));
	}

	@Test
	public void theNumberIsCheckedBeforeAndByTheServer() {
		PayCostTopActivity top = topUp();
		View ok = top.findViewById(R.id.bt_ok);
		Backend.SERVER.clearReceived();
		// An empty number and an 11-digit number starting with 12 are both refused locally, so
		// neither reaches the server.
		Backend.type(top, R.id.et_phone, "");
		ok.performClick();
		assertEquals("请输入手机号码", Backend.toast());
		Backend.type(top, R.id.et_phone, "12345678901");
		ok.performClick();
		assertEquals("手机号码不正确", Backend.toast());
		assertTrue(Backend.SERVER.received("/rechargapi/validatePhoneNumber").isEmpty());

		// a 19x number passes the app's check; the server refuses this one
		Backend.type(top, R.id.et_phone, "19912345678");
		ok.performClick();
		assertEquals("19912345678", Backend.sent("/rechargapi/validatePhoneNumber").get("phoneNumber"));
		assertEquals("手机号码验证失败,不能充值", Backend.toast());
		// After the server refuses the number, OK is disabled and no order is generated.
		assertFalse(ok.isEnabled());
		assertTrue(Backend.SERVER.received("/rechargapi/orderGeneration").isEmpty());
	}

	@Test
	public void otherTopUpsAreNotOpenYet() {
		PayCostListActivity list = Backend.fromMenu("充值缴费", PayCostListActivity.class);
		assertTrue(Backend.tap(Backend.root(list), "电费充值"));
		assertEquals("功能未上线，敬请期待", Backend.toast());
		assertNull(Backend.nextStarted());
	}

	// 2 my top-up history

	@Test
	public void myTopUpsAreListed() {
		PayCostListActivity list = Backend.fromMenu("充值缴费", PayCostListActivity.class);
		assertTrue(Backend.tap(Backend.root(list), "充值明细"));
		PayDetailsActivity details = Backend.next(PayDetailsActivity.class);
		Map<String, String> query = Backend.sent("/rechargapi/myOrderQueryList");
		assertEquals("RechargeOrder", query.get("orderType"));
		// The history asks only for top-up orders with status 2, starting at page 1.
		assertEquals("2", query.get("orderStatus"));
		assertEquals("1", query.get("currentPage"));
		assertTrue(Backend.appears(Backend.root(details), "金额: 49.80"));
		assertTrue(Backend.shows(details, "2024-03-12 20:15"));
	}
}
