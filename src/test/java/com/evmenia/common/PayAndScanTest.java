/*
 * Drives the pay screen and the scanned-text screen under Robolectric against Backend.SERVER,
 * which records each request by its path. setUp clears those records and stores a token and
 * username before every test, so each recorded request a test reads comes from that test.
 * payment() opens Payment with an order number, a title and an amount, then waits for the channel
 * list. The tests tap a channel and the confirm button, then read the /common/orderPay requests,
 * the next started activity and the latest toast.
 */
package com.evmenia.common;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evmenia.common.pay.activity.Payment;
import com.evmenia.common.ui.ScanTextResultActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The common layer's pay screen (Payment over PayUtis and the Alipay stand-in) and the scanned-text screen. */
@RunWith(RobolectricTestRunner.class)
public class PayAndScanTest {

	private Application app;

	@Before
	public void setUp() {
		// Clearing first keeps the get(0) lookups below pointing at this test's own requests.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		SharedPreferencesConfig.saveStringConfig(app, "token", "tk-20190101-student");
		SharedPreferencesConfig.saveStringConfig(app, "username", "20190101");
	}

	/** Started as PayCostTopActivity starts it once the order is made; the channel list is loaded. */
	private Payment payment() {
		Intent intent = new Intent(app, Payment.class).putExtra("TRADENO", "500506")
				.putExtra("toptext", "话费充值").putExtra("money", "20");
		Payment payment = Robolectric.buildActivity(Payment.class, intent).setup().get();
		// The channel labels only appear after the queryShopChannel answer, so waiting for one of
		// them keeps the taps from running before the list is filled.
		Backend.await(() -> Backend.texts(Backend.root(payment)).contains("微信支付"));
		return payment;
	}

	private List<Map<String, String>> paid() {
		return Backend.SERVER.received("/common/orderPay");
	}

	// C6
	@Test
	public void pickedChannelIsPaidAndTheStandInLeavesTheOrderUnpaid() {
		Payment payment = payment();
		View screen = Backend.root(payment);
		List<String> texts = Backend.texts(screen);
		assertTrue(texts.contains("话费充值"));
		assertTrue(texts.contains("20元"));
		assertTrue(texts.contains("支付宝"));
		assertEquals("500506", Backend.SERVER.received("/common/queryShopChannel").get(0).get("TRADENO"));

		assertTrue(Backend.tap(screen, "支付宝"));
		assertTrue(Backend.tap(screen, "确定"));
		// The pay request goes out after the tap returns, so the test waits for it before reading
		// its fields.
		assertTrue(Backend.await(() -> !paid().isEmpty()));
		assertEquals("500506", paid().get(0).get("TRADENO"));
		assertEquals("alipay", paid().get(0).get("channel"));
		// Lets the pay answer reach the screen before its effects are checked.
		Backend.settle();

		// unpaid: the order list (uikey_myorder_list) opens, the screen closes, and it tells of failure
		assertTrue(payment.isFinishing());
		// The order-list screen is compared by class name as a string.
		assertEquals("com.evmenia.myschool.myorder.ui.activity.MyOrderListActivity", Backend.nextStarted().getComponent().getClassName());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmWithoutChannelOnlyPromptsAndKeepsTheButton() {
		Payment payment = payment();
		View screen = Backend.root(payment);
		assertTrue(Backend.tap(screen, "确定"));
		assertEquals("请选择支付渠道", ShadowToast.getTextOfLatestToast());
		// The button stays clickable after the prompt, and the second confirm below depends on
		// that.
		assertTrue(screen.findViewById(R.id.bt_ok).isClickable());

		assertTrue(Backend.tap(screen, "支付宝"));
		assertTrue(Backend.tap(screen, "确定"));
		assertTrue(Backend.await(() -> !paid().isEmpty()));
		// Only one pay request was recorded, so the first confirm without a channel sent none.
		assertEquals(1, paid().size());
	}

	@Test
	public void weChatChannelNeedsTheWeChatApp() {
		Payment payment = payment();
		View screen = Backend.root(payment);
		assertTrue(Backend.tap(screen, "微信支付"));
		assertTrue(Backend.tap(screen, "确定"));
		assertTrue(Backend.await(() -> "用户未安装微信".equals(ShadowToast.getTextOfLatestToast())));
		// The pay request is still sent with channel wx before the missing-app toast appears.
		assertEquals("wx", paid().get(0).get("channel"));
	}

	// C7
	@Test
	public void scannedTextIsShownInTheField() {
		Intent intent = new Intent(app, ScanTextResultActivity.class).putExtra("showMsg", "WIFI:S:xn-campus;P:12345678;;");
		ScanTextResultActivity scan = Robolectric.buildActivity(ScanTextResultActivity.class, intent).setup().get();
		// The showMsg extra appears in the field unchanged, with its separators kept.
		assertEquals("WIFI:S:xn-campus;P:12345678;;", ((EditText) scan.findViewById(R.id.result_text)).getText().toString());
	}
}
