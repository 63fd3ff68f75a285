/*
 * Tests the order list and order detail screens under Robolectric, with a student signed in who
 * also has a phone number. The list loads through queryOrderList, and each tab sends its own pay
 * value, which the first test follows across three tabs. detail() taps a row by its order number
 * and checks that the detail request asks for that order. The detail tests then take the online
 * path to the pay screen and the offline path to dialing the shop. When the pay screen closes, the
 * detail screen is handed RESULT_OK and has to load the order again.
 */
package com.evmenia.myschool.myorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evmenia.common.pay.activity.Payment;
import com.evmenia.myschool.R;
import com.evmenia.myschool.myorder.ui.activity.MyOrderListActivity;
import com.evmenia.myschool.myorder.ui.activity.OrderDetailActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (com.evmenia.myschool.myorder), opened from the school menu (我的订单). */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

	/**
	 * Each test starts from an empty request log and a signed-in student.
	 */
	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "phone", "13800138001", "userType", "1");
	}

	/** The detail of the order in the row that shows this order number. */
	private OrderDetailActivity detail(MyOrderListActivity list, String orderId) {
		// The row may arrive after the list reply, so appears waits for it before the tap.
		assertTrue(Backend.appears(Backend.root(list), "订单号：" + orderId));
		assertTrue(Backend.tap(Backend.root(list), "订单号：" + orderId));
		OrderDetailActivity detail = Backend.next(OrderDetailActivity.class);
		// The detail request has to name the tapped order.
		assertEquals(orderId, Backend.sent("/common/queryOrderDetail").get("orderId"));
		return detail;
	}

	// 1 orders by pay state

	@Test
	public void ordersShowByPayStateAsTheTabsAreTapped() {
		MyOrderListActivity list = Backend.fromMenu("我的订单", MyOrderListActivity.class);
		Map<String, String> first = Backend.sent("/common/queryOrderList");
		// The first tab asks for pay 0, starting at page 1 with the token.
		assertEquals("0", first.get("pay"));
		assertEquals("1", first.get("currentPage"));
		assertEquals("tk-20190101-student", first.get("token"));
		View root = Backend.root(list);
		assertTrue(Backend.appears(root, "订单号：DD20230901"));
		assertTrue(Backend.shows(list, "商家：北门水果店"));
		assertTrue(Backend.shows(list, "实付金额：34.00"));

		// The paid tab sends pay 2 and replaces the rows, so the first tab's order is gone.
		list.findViewById(R.id.payed).performClick();
		assertEquals("2", Backend.sent("/common/queryOrderList").get("pay"));
		assertTrue(Backend.appears(root, "订单号：DD20230905"));
		assertFalse(Backend.shows(list, "订单号：DD20230901"));
		assertTrue(Backend.shows(list, "已支付"));

		// The unpaid tab sends pay 1, and the paid order is gone in turn.
		list.findViewById(R.id.paying).performClick();
		assertEquals("1", Backend.sent("/common/queryOrderList").get("pay"));
		assertTrue(Backend.appears(root, "订单号：DD20230904"));
		assertFalse(Backend.shows(list, "订单号：DD20230905"));
	}

	// 2 view an order and pay it, or call the shop

	@Test
	public void unpaidOnlineOrderIsPaidOnThePayScreenAndAlipayLeavesItUnpaid() {
		OrderDetailActivity detail = detail(Backend.fromMenu("我的订单", MyOrderListActivity.class), "DD20230901");
		View root = Backend.root(detail);
		assertTrue(Backend.appears(root, "东苑超市"));
		assertTrue(Backend.shows(detail, "矿泉水(箱)"));
		// The item line shows a quantity of 2, while the footer counts 3 items over the whole
		// order.
		assertTrue(Backend.shows(detail, "×2"));
		assertTrue(Backend.shows(detail, "共3件商品"));
		assertTrue(Backend.shows(detail, "36.5元"));
		assertTrue(Backend.shows(detail, "线上支付"));
		assertTrue(Backend.shows(detail, "放在宿舍楼下"));

		assertTrue(Backend.tap(root, "支付"));
		Intent pay = Backend.nextStarted();
		assertEquals(Payment.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets the order number as TRADENO and the 36.5 total as money, with no
		// unit.
		assertEquals("DD20230901", pay.getStringExtra("TRADENO"));
		assertEquals("36.5", pay.getStringExtra("money"));
		Payment payment = Backend.start(Payment.class, pay);
		assertTrue(Backend.appears(Backend.root(payment), "支付宝"));
		assertTrue(Backend.tap(Backend.root(payment), "支付宝"));
		assertTrue(Backend.tap(Backend.root(payment), "确定"));
		// Choosing that option and confirming sends the pay request with channel set to alipay.
		assertEquals("alipay", Backend.sent("/common/orderPay").get("channel"));

		// the stand-in Alipay answers unpaid: the order list opens again and the pay screen closes
		assertTrue(Backend.await(() -> payment.isFinishing()));
		// After the failed payment, the order list is started again and a failure toast is shown.
		assertEquals(MyOrderListActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertEquals("支付失败", Backend.toast());
		// The log is cleared so that the detail request checked next can only come from the result
		// handed back.
		Backend.SERVER.clearReceived();
		shadowOf(detail).receiveResult(pay, Activity.RESULT_OK, null);
		assertEquals("DD20230901", Backend.sent("/common/queryOrderDetail").get("orderId"));
	}

	@Test
	public void offlineOrderCallsTheShop() {
		OrderDetailActivity detail = detail(Backend.fromMenu("我的订单", MyOrderListActivity.class), "DD20230902");
		View root = Backend.root(detail);
		assertTrue(Backend.appears(root, "北门水果店"));
		assertTrue(Backend.shows(detail, "线下支付"));
		assertTrue(Backend.shows(detail, "到店自取"));
		assertTrue(Backend.tap(root, "咨询客服"));
		Intent dial = Backend.nextStarted();
		// Consulting the shop opens the dialer with ACTION_DIAL and a tel: URI for the shop's
		// number, not a direct call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13912345678", dial.getDataString());
	}
}
