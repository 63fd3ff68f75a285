/*
 * Drives the campus payment screens under Robolectric, signed in as student 20190101. It checks
 * screens, toasts, activity results and the parameters sent to the /purchase endpoints. The
 * helpers build on each other: openPayment opens PaymentMainActivity from the menu, and
 * electricity taps 电费 to reach PayingActivity with the room's units shown. pay then types an
 * amount and picks a channel, and unpaidByAlipay carries that through to PayResultActivity. Room
 * picking and the history date picker hand back results through Robolectric's receiveResult.
 * Several tests clear received requests just before the step they check, so that sent reads only
 * the new request.
 */
package com.evmenia.myschool.payment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.payment.entity.PaymentProductBean;
import com.evmenia.myschool.payment.ui.activity.PayResultActivity;
import com.evmenia.myschool.payment.ui.activity.PayingActivity;
import com.evmenia.myschool.payment.ui.activity.PaymentDateChooseActivity;
import com.evmenia.myschool.payment.ui.activity.PaymentHistoryActivity;
import com.evmenia.myschool.payment.ui.activity.PaymentMainActivity;
import com.evmenia.myschool.payment.ui.activity.paymentBuildingListActivity;
import com.evmenia.myschool.payment.view.datewheelview.WheelView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.xn.evmenia.Backend;
import com.xn.evmenia.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Utility payments (com.evmenia.myschool.payment), opened from the school menu (校园缴费). */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * The Robolectric application, used to look up queued activity starts and to supply its
	 * package name for the WeChat message.
	 */
	private Application app;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		// Unlike the sign-in in withoutARoomOnRecordThePickerOpensByItself, this one includes
		// local_username.
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "local_username", "20190101", "zhName", "李明", "userType", "1");
	}

	/** 更多 → 校园缴费 on the school home. */
	private PaymentMainActivity openPayment() {
		PaymentMainActivity main = Backend.fromMenu("校园缴费", PaymentMainActivity.class);
		// Waits for the product list, so callers get a screen with 电费 already shown.
		assertTrue(Backend.appears(Backend.root(main), "电费"));
		return main;
	}

	/** 电费 on the payment home: my room and its units left show. */
	private PayingActivity electricity() {
		PaymentMainActivity main = openPayment();
		assertTrue(Backend.tap(Backend.root(main), "电费"));
		PayingActivity paying = Backend.next(PayingActivity.class);
		// 35.5度 appears once the room's remaining units have arrived.
		assertTrue(Backend.appears(Backend.root(paying), "35.5度"));
		return paying;
	}

	/** The amount typed, 立即缴费, then a channel in the sheet and 确认支付. */
	private void pay(PayingActivity paying, String amount, String channel) {
		Backend.type(paying, R.id.paying_charge_value, amount);
		assertTrue(Backend.tap(Backend.root(paying), "立即缴费"));
		// Each tap searches the newest window first, so the pay sheet is found above the activity.
		assertTrue(tapShown(channel));
		assertTrue(tapShown("确认支付"));
	}

	/** The result screen the Alipay stand-in's answer (unpaid) opens. */
	private PayResultActivity unpaidByAlipay() {
		PayingActivity paying = electricity();
		pay(paying, "50", "支付宝");
		// The result screen starts after the pay-form reply, so the test polls for a queued start
		// before taking it.
		assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
		return Backend.next(PayResultActivity.class);
	}

	/** Taps text in whatever window shows it, newest first (the pay sheet), once it shows. */
	private static boolean tapShown(String text) {
		// One-slot holder: the lambda cannot assign a local variable, and the root it finds inside
		// await is needed after it.
		View[] shown = new View[1];
		Backend.await(() -> {
			// Advances the looper 20 ms on each try so that a window being shown can finish
			// appearing.
			Backend.later(20);
			WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
			String[] names = windows.getViewRootNames();
			// Walks window roots from the last registered to the first and stops at the first one
			// containing the text.
			for (int i = names.length - 1; i >= 0 && shown[0] == null; i--) {
				View root = windows.getRootView(names[i]);
				if (Backend.withText(root, text) != null) shown[0] = root;
			}
			return shown[0] != null;
		});
		// tapped is false when await gave up without finding the text; settle then runs the work
		// the tap queued.
		boolean tapped = shown[0] != null && Backend.tap(shown[0], text);
		Backend.settle();
		return tapped;
	}

	// 1 pick a utility product to pay

	@Test
	public void productsShowForMeAndOneOpensItsPayScreen() {
		PaymentMainActivity main = openPayment();
		// The product-list request carries the signed-in token.
		assertEquals("tk-20190101-student", Backend.sent("/purchase/app/getproductlist").get("token"));
		assertTrue(Backend.shows(main, "李明"));
		assertTrue(Backend.shows(main, "学号/工号：20190101"));
		assertTrue(Backend.shows(main, "水费"));
		assertTrue(Backend.tap(Backend.root(main), "水费"));
		Intent paying = Backend.nextStarted();
		assertEquals(PayingActivity.class.getName(), paying.getComponent().getClassName());
		Bundle data = paying.getBundleExtra("data");
		// The pay screen receives the product inside the data bundle; 水费 has the code WATER.
		assertEquals("WATER", ((PaymentProductBean) data.getSerializable("productBean")).productCode);
	}

	@Test
	public void eachProductShowsItsOwnPicture() {
		ListView list = openPayment().findViewById(R.id.payment_main_list);
		// Each row must show its own picture. pixel() returns 0 until a row's background is a
		// bitmap, so the await polls until both pictures load.
		assertTrue(Backend.await(() -> pixel(list, 0) == 0xff00beea && pixel(list, 1) == 0xffe91e63));
	}

	private static int pixel(ListView list, int row) {
		Drawable bg = list.getChildAt(row).findViewById(R.id.payment_main_item).getBackground();
		// Reads the top-left pixel of the row background; anything but a BitmapDrawable gives 0.
		return bg instanceof BitmapDrawable ? ((BitmapDrawable) bg).getBitmap().getPixel(0, 0) : 0;
	}

	// 2 top up a room

	@Test
	public void topUpSendsTheAmountRoomAndChannelAndAlipayLeavesItUnpaid() throws Exception {
		PayingActivity paying = electricity();
		assertTrue(Backend.shows(paying, "东区3栋301"));
		// Opening the pay screen asks for the room's units with roomId r301 and for the pay list
		// with ELEC.
		assertEquals("r301", Backend.sent("/purchase/app/getroomsurplus").get("roomId"));
		assertEquals("ELEC", Backend.sent("/purchase/app/getpaylist").get("productCode"));

		assertTrue(Backend.tap(Backend.root(paying), "立即缴费"));
		// With no amount typed, 立即缴费 only shows a toast.
		assertEquals("请输入支付金额!", Backend.toast());
		Backend.type(paying, R.id.paying_charge_value, "50");
		assertTrue(Backend.tap(Backend.root(paying), "立即缴费"));
		assertTrue(tapShown("确认支付"));
		assertEquals("请选择支付方式！", Backend.toast());
		// Confirming without a channel toasts and sends no pay-form request.
		assertTrue(Backend.SERVER.received("/purchase/app/getpayfrom").isEmpty());
		assertTrue(tapShown("支付宝"));
		assertTrue(tapShown("确认支付"));
		// The pay form carries product, amount, channel code and room: 50 for ELEC by ALIPAY, for
		// room r301.
		Map<String, String> form = Backend.sent("/purchase/app/getpayfrom");
		assertEquals("ELEC", form.get("productCode"));
		assertEquals("50", form.get("price"));
		assertEquals("ALIPAY", form.get("paymentCode"));
		assertEquals("r301", form.get("roomId"));

		assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent result = Backend.nextStarted();
		assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
		// With a default of true, the assert passes only if the extra is present and false.
		assertFalse(result.getBooleanExtra("isPayedSuccess", true));
		// jsonStr carries the order: channel name, trade number E20230901001 and product name.
		JSONObject order = new JSONObject(result.getStringExtra("jsonStr"));
		assertEquals("支付宝", order.getString("payName"));
		assertEquals("E20230901001", order.getString("outTradeNo"));
		assertEquals("电费", order.getString("productName"));
	}

	@Test
	public void weChatIsHandedThePayFormAndItsResultComesBackToTheResultScreen() throws Exception {
		PayingActivity paying = electricity();
		pay(paying, "30", "微信");
		assertEquals("WXPAY", Backend.sent("/purchase/app/getpayfrom").get("paymentCode"));
		// The test host has no WeChat installed, so the app shows this toast after sending the
		// WXPAY pay form.
		assertEquals("用户未安装微信", Backend.toast());

		// WeChat's answer as it reaches <package>.wxapi.WXPayEntryActivity, the order carried along
		PayResp resp = new PayResp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.prepayId = "wx20230901001";
		resp.transaction = new JSONObject().put("productName", "电费").put("minImg", "").put("roomId", "r301")
				.put("price", "30").put("productCode", "ELEC").put("paymentCode", "WXPAY").put("payName", "微信")
				.put("outTradeNo", "E20230901002").toString();
		Bundle bundle = new Bundle();
		// Serialises the response into a Bundle, which becomes the message's payload.
		resp.toBundle(bundle);
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		args.bundle = bundle;
		// MMessageActV2.send starts the app's WXPayEntryActivity with the bundle; the test takes
		// that intent from the queued starts.
		assertTrue(MMessageActV2.send(app, args));
		// Adds the SDK's message token extra before starting the entry activity with the intent.
		Intent delivered = Backend.nextStarted().putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		Backend.start(WXPayEntryActivity.class, delivered);
		// The entry activity opens the result screen, which shows success and fetches r301's units
		// again.
		PayResultActivity result = Backend.next(PayResultActivity.class);
		assertTrue(Backend.shows(result, "支付成功"));
		assertEquals("r301", Backend.sent("/purchase/app/getroomsurplus").get("roomId"));
		assertTrue(Backend.appears(Backend.root(result), "35.5度"));
		assertTrue(Backend.tap(Backend.root(result), "完成"));
		// 完成 closes the result screen.
		assertTrue(result.isFinishing());
	}

	// 3 choose the dorm room to pay for

	@Test
	public void roomIsChosenCampusBuildingFloorRoomAndItsUnitsShow() {
		PayingActivity paying = electricity();
		assertTrue(Backend.tap(Backend.root(paying), "选择房间"));
		Intent pick = Backend.nextStarted();
		paymentBuildingListActivity rooms = Backend.start(paymentBuildingListActivity.class, pick);
		View root = Backend.root(rooms);
		// The picker opens with building 东区3栋 and room 103 already shown.
		assertTrue(Backend.appears(root, "103"));
		assertTrue(Backend.shows(rooms, "东区3栋"));

		assertTrue(Backend.tap(root, "西校区"));
		// Tapping the west campus loads its buildings with xiaoquId x2.
		assertEquals("x2", Backend.sent("/purchase/currency/getbuildlist").get("xiaoquId"));
		assertTrue(Backend.appears(root, "西区1栋"));
		assertTrue(Backend.tap(root, "2层"));
		// Tapping 2层 loads the rooms for building b11, floor 2.
		Map<String, String> floor = Backend.sent("/purchase/currency/getroomlist");
		assertEquals("b11", floor.get("loudongId"));
		assertEquals("2", floor.get("floorId"));
		assertTrue(Backend.appears(root, "202"));

		// the first room comes chosen; tapped, it is unchosen and there is no room to return
		assertTrue(Backend.tap(root, "201"));
		assertTrue(Backend.tap(root, "完成"));
		assertEquals("请选择宿舍！", Backend.toast());
		assertFalse(rooms.isFinishing());

		assertTrue(Backend.tap(root, "202"));
		assertTrue(Backend.tap(root, "完成"));
		assertTrue(rooms.isFinishing());
		// The picker returns the chosen room id r1202 with RESULT_OK.
		Intent chosen = shadowOf(rooms).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(rooms).getResultCode());
		assertEquals("r1202", chosen.getStringExtra("roomId"));
		// Cleared so that the next sent reads only the units request made after the room comes
		// back.
		Backend.SERVER.clearReceived();
		shadowOf(paying).receiveResult(pick, Activity.RESULT_OK, chosen);
		// The pay screen shows building, floor and room joined together, then the new room's
		// units, 8.2度.
		assertTrue(Backend.shows(paying, "西区1栋2层202"));
		assertEquals("r1202", Backend.sent("/purchase/app/getroomsurplus").get("roomId"));
		assertTrue(Backend.appears(Backend.root(paying), "8.2度"));
	}

	@Test
	public void aFloorWithoutRoomsLeavesNoRoomToReturn() {
		PayingActivity paying = electricity();
		assertTrue(Backend.tap(Backend.root(paying), "选择房间"));
		paymentBuildingListActivity rooms = Backend.start(paymentBuildingListActivity.class, Backend.nextStarted());
		View root = Backend.root(rooms);
		Backend.SERVER.clearReceived();
		assertTrue(Backend.tap(root, "西校区"));
		// Choosing a campus loads rooms for its first building, b11, without a building tap.
		assertEquals("b11", Backend.sent("/purchase/currency/getroomlist").get("loudongId"));
		Backend.SERVER.clearReceived();
		assertTrue(Backend.tap(root, "3层"));
		// Floor 3 is requested; with no room chosen on it, 完成 keeps the picker open.
		assertEquals("3", Backend.sent("/purchase/currency/getroomlist").get("floorId"));
		assertTrue(Backend.tap(root, "完成"));
		assertEquals("请选择宿舍！", Backend.toast());
		assertFalse(rooms.isFinishing());
	}

	@Test
	public void withoutARoomOnRecordThePickerOpensByItself() {
		// Signs in again as T2008015, with no local_username in the sign-in.
		Backend.signIn("token", "tk-T2008015-teacher", "username", "T2008015", "userType", "2");
		PaymentMainActivity main = openPayment();
		assertTrue(Backend.tap(Backend.root(main), "电费"));
		// Starting the pay screen is enough for it to start the room picker.
		Backend.start(PayingActivity.class, Backend.nextStarted());
		assertEquals(paymentBuildingListActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}

	// 4 see the payment outcome and retry

	@Test
	public void unpaidResultShowsTheRoomsUnitsAndPaysAgainWithTheSameOrder() {
		PayResultActivity result = unpaidByAlipay();
		View root = Backend.root(result);
		assertTrue(Backend.shows(result, "支付失败"));
		assertTrue(Backend.shows(result, "电费"));
		assertTrue(Backend.appears(root, "35.5度"));
		// Cleared so that sent reads the retry's pay form.
		Backend.SERVER.clearReceived();
		assertTrue(Backend.tap(root, "重新支付"));
		Map<String, String> again = Backend.sent("/purchase/app/getpayfrom");
		// The retry reuses the first order's trade number, amount and channel; the result screen
		// finishes and a new one starts.
		assertEquals("E20230901001", again.get("outTradeNo"));
		assertEquals("50", again.get("price"));
		assertEquals("ALIPAY", again.get("paymentCode"));
		assertTrue(result.isFinishing());
		assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
		assertEquals(PayResultActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}

	// 5 payment history by month or by date range

	private PaymentHistoryActivity history() {
		PaymentMainActivity main = openPayment();
		assertTrue(Backend.tap(Backend.root(main), "缴费记录"));
		PaymentHistoryActivity history = Backend.next(PaymentHistoryActivity.class);
		// Waits until the month header 2023年9月 appears.
		assertTrue(Backend.appears(Backend.root(history), "2023年9月"));
		return history;
	}

	@Test
	public void historyShowsThisMonthFirstThenTheMonthIPick() {
		PaymentHistoryActivity history = history();
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so +1 gives the calendar month, and %02d pads it to two
		// digits for the yyyy-MM form.
		assertEquals(String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
				Backend.sent("/purchase/app/selectorderdetails").get("month"));
		assertTrue(Backend.shows(history, "50元"));
		assertTrue(Backend.shows(history, "水费"));
		// Older months appear further down the list.
		assertTrue(Backend.scrollTo(Backend.root(history), "2023年8月") != null);

		assertTrue(Backend.tap(Backend.root(history), "按时间筛选"));
		Intent choose = Backend.nextStarted();
		PaymentDateChooseActivity dates = Backend.start(PaymentDateChooseActivity.class, choose);
		((WheelView) dates.findViewById(R.id.wv_month_year)).setCurrentItem(2023 - 1990);
		((WheelView) dates.findViewById(R.id.wv_month_month)).setCurrentItem(8);
		assertTrue(Backend.shows(dates, "2023-09"));
		assertTrue(Backend.tap(Backend.root(dates), "完成"));
		assertEquals(Activity.RESULT_OK, shadowOf(dates).getResultCode());
		// The chosen month is saved under paymentHistoryMonthTime.
		assertEquals("2023-09", Backend.pref("paymentHistoryMonthTime"));
		Backend.SERVER.clearReceived();
		// The result carries no data; the month that history sends next matches the saved
		// preference.
		shadowOf(history).receiveResult(choose, Activity.RESULT_OK, null);
		assertEquals("2023-09", Backend.sent("/purchase/app/selectorderdetails").get("month"));
	}

	@Test
	public void aDateRangeMustNotEndBeforeItStarts() {
		PaymentHistoryActivity history = history();
		assertTrue(Backend.tap(Backend.root(history), "按时间筛选"));
		Intent choose = Backend.nextStarted();
		PaymentDateChooseActivity dates = Backend.start(PaymentDateChooseActivity.class, choose);
		// 按月选择 switches the picker to day ranges, after which the label reads 按日选择.
		assertTrue(Backend.tap(Backend.root(dates), "按月选择"));
		assertTrue(Backend.shows(dates, "按日选择"));
		WheelView years = (WheelView) dates.findViewById(R.id.wv_birth_year);

		// Tapping start, then end, makes the end field the one the wheels edit.
		dates.findViewById(R.id.start_time_text).performClick();
		dates.findViewById(R.id.end_time_text).performClick();
		// Setting the end year to 2020 puts it before the start, which gives the toast and leaves
		// the picker open.
		years.setCurrentItem(2020 - 1990);
		assertTrue(Backend.tap(Backend.root(dates), "完成"));
		assertEquals("结束时间不能小于开始时间，请重新选择！", Backend.toast());
		assertFalse(dates.isFinishing());

		// Reselecting the start and setting it to 2019 puts it a year before the end.
		dates.findViewById(R.id.start_time_text).performClick();
		years.setCurrentItem(2019 - 1990);
		String start = ((android.widget.TextView) dates.findViewById(R.id.start_time_text)).getText().toString();
		String end = ((android.widget.TextView) dates.findViewById(R.id.end_time_text)).getText().toString();
		assertTrue(start, start.startsWith("2019-"));
		assertTrue(end, end.startsWith("2020-"));
		assertTrue(Backend.tap(Backend.root(dates), "完成"));
		assertTrue(dates.isFinishing());
		Backend.SERVER.clearReceived();
		shadowOf(history).receiveResult(choose, Activity.RESULT_OK, null);
		Map<String, String> asked = Backend.sent("/purchase/app/selectorderdetails");
		assertEquals(start, asked.get("startTime"));
		assertEquals(end, asked.get("endTime"));
		// A range query sends an empty month.
		assertEquals("", asked.get("month"));
	}

	@Test
	public void novemberOffersThirtyDays() {
		PaymentHistoryActivity history = history();
		assertTrue(Backend.tap(Backend.root(history), "按时间筛选"));
		PaymentDateChooseActivity dates = Backend.start(PaymentDateChooseActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(dates), "按月选择"));
		dates.findViewById(R.id.start_time_text).performClick();
		((WheelView) dates.findViewById(R.id.wv_birth_year)).setCurrentItem(2020 - 1990);
		((WheelView) dates.findViewById(R.id.wv_birth_month)).setCurrentItem(10);
		((WheelView) dates.findViewById(R.id.wv_birth_day)).setCurrentItem(30);
		// Months count from zero (item 8 gave 09), so item 10 is November. Day item 30 would be a
		// 31st day, which November lacks, so the start text ends at -30.
		assertEquals("2020-11-30", ((android.widget.TextView) dates.findViewById(R.id.start_time_text)).getText().toString());
	}
}
