/*
 * Tests the operator services: the web portal and the native actions its page calls through the
 * "android" bridge, the sign-in record with its month calendar, the exchange of coins for a
 * network package, and the rules page. setUp signs in a student with a phone number and clears the
 * server log. signInfo opens the portal from the menu, calls the bridge's sign() and waits for the
 * coin count, so the exchange and rules tests start from a loaded record. Popups and dialogs are
 * reached through tapShown, which searches every window from the newest down.
 */
package com.evmenia.myschool.carrieroperator;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.carrieroperator.ui.activity.CarrieroperatorActivity;
import com.evmenia.myschool.carrieroperator.ui.activity.ExchangeActivity;
import com.evmenia.myschool.carrieroperator.ui.activity.RuloInfoActivity;
import com.evmenia.myschool.carrieroperator.ui.activity.SignInfoActivity;
import com.evmenia.myschool.carrieroperator.ui.adapter.CalendarGridViewAdapter;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Operator services (com.evmenia.myschool.carrieroperator), opened from the school menu (运营服务). */
@RunWith(RobolectricTestRunner.class)
public class CarrieroperatorTest {

	/**
	 * A menu target given as a class name, which the portal starts as a screen rather than loading
	 * as a path.
	 */
	private static final String SIGN_INFO = SignInfoActivity.class.getName();

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "phone", "13800138001", "userType", "1");
	}

	/** The sign-in record, as the portal's page opens it (android.sign()). */
	private SignInfoActivity signInfo() {
		CarrieroperatorActivity portal = Backend.fromMenu("运营服务", CarrieroperatorActivity.class);
		page(portal).sign();
		SignInfoActivity sign = Backend.next(SignInfoActivity.class);
		// The record is returned only after 120 shows, the coin count that the exchange below
		// compares prices with.
		assertTrue(Backend.appears(Backend.root(sign), "120"));
		return sign;
	}

	/**
	 * The bridge is registered under the name "android", so its methods can be called here
	 * directly, as the page's script would call them.
	 */
	private static CarrieroperatorActivity.JavaScriptinterface page(CarrieroperatorActivity portal) {
		return (CarrieroperatorActivity.JavaScriptinterface) shadowOf(web(portal)).getJavascriptInterface("android");
	}

	private static WebView web(CarrieroperatorActivity portal) {
		return (WebView) portal.findViewById(R.id.webveiw);
	}

	/** Taps text in whatever window shows it, newest first (popups, dialogs), once it shows. */
	private static boolean tapShown(String text) {
		// One-slot array, because the lambda below cannot assign a captured local.
		View[] shown = new View[1];
		Backend.await(() -> {
			Backend.later(20);
			WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
			String[] names = windows.getViewRootNames();
			// Window roots are walked from the last one registered, so a popup above the activity
			// is searched before the activity's own views.
			for (int i = names.length - 1; i >= 0 && shown[0] == null; i--) {
				View root = windows.getRootView(names[i]);
				if (Backend.withText(root, text) != null) shown[0] = root;
			}
			return shown[0] != null;
		});
		// Gives false when no window showed the text instead of failing here, so each caller
		// asserts on the result.
		boolean tapped = shown[0] != null && Backend.tap(shown[0], text);
		Backend.settle();
		return tapped;
	}

	// 1 the operator portal

	@Test
	public void portalLoadsWithMyTokenAndItsPageDrivesTheMenuAndTheSignIn() {
		CarrieroperatorActivity portal = Backend.fromMenu("运营服务", CarrieroperatorActivity.class);
		ShadowWebView web = shadowOf(web(portal));
		String home = web.getLastLoadedUrl();
		// The token travels in the query string, and the _url parameter that follows is left
		// unchecked.
		assertTrue(home, home.startsWith(Backend.SERVER.getBaseUrl() + "/open_static/operator/index.html?token=tk-20190101-student&_url="));
		assertTrue(Backend.shows(portal, "运营服务"));

		// two menu entries: the ⋯ button opens them; a path loads in the portal
		page(portal).showMenuDialog(true, new String[]{"签到记录", "我的套餐"}, new String[]{SIGN_INFO, "/open_static/operator/package.html"});
		Backend.later(20);
		View more = portal.findViewById(R.id.iv_add_channel);
		// The first argument true makes the ⋯ button visible.
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The entries open in a separate window, so tapShown finds them there rather than under
		// the screen's root.
		assertTrue(tapShown("我的套餐"));
		assertEquals(Backend.SERVER.getBaseUrl() + "/open_static/operator/package.html", web.getLastLoadedUrl());
		more.performClick();
		assertTrue(tapShown("签到记录"));
		assertEquals(SIGN_INFO, Backend.nextStarted().getComponent().getClassName());

		// one entry without an icon of its name: a word on the right opens it
		page(portal).showMenuDialog(true, new String[]{"签到"}, new String[]{SIGN_INFO});
		Backend.later(20);
		// A single entry appears on the screen itself, so a tap on the activity's root is enough.
		assertTrue(Backend.tap(Backend.root(portal), "签到"));
		assertEquals(SIGN_INFO, Backend.nextStarted().getComponent().getClassName());
		// Passing false with null arrays hides the ⋯ button again.
		page(portal).showMenuDialog(false, null, null);
		Backend.later(20);
		assertEquals(View.GONE, more.getVisibility());

		// links off the portal's host leave for the browser, its own links load in it
		web.getWebViewClient().shouldOverrideUrlLoading(web(portal), "https://www.example.com/operator/hall");
		// A link to another host becomes an ACTION_VIEW Intent for the same URL.
		Intent out = Backend.nextStarted();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("https://www.example.com/operator/hall", out.getDataString());
		web.getWebViewClient().shouldOverrideUrlLoading(web(portal), Backend.SERVER.getBaseUrl() + "/open_static/operator/index.html");
		// A link on the server's own host loads in the WebView instead.
		assertEquals(Backend.SERVER.getBaseUrl() + "/open_static/operator/index.html", web.getLastLoadedUrl());
		assertFalse(portal.isFinishing());
		// close() on the bridge finishes the portal.
		page(portal).close();
		assertTrue(portal.isFinishing());
	}

	// 2 my sign-in record and coins

	@Test
	public void signRecordShowsMyCoinsDaysAndTheSignedDaysOfEachMonth() {
		SignInfoActivity sign = signInfo();
		// The record shows two day counts, 18 and 5, beside the coins.
		assertTrue(Backend.appears(Backend.root(sign), "18天"));
		assertTrue(Backend.shows(sign, "5天"));
		Calendar now = Calendar.getInstance();
		// The first month request is read here, before the calendar moves, and its searchYear is
		// checked at the end.
		Map<String, String> month = Backend.sent("/operator/get_month_sign_list");
		// The title is built from the device clock with a one-based month, so this test follows
		// the current date.
		assertTrue(Backend.shows(sign, now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月"));
		assertTrue(Backend.shows(sign, "日"));
		assertTrue(Backend.shows(sign, "六"));

		// the current month's page marks the days the stand-in lists (1, 2, 3, 5, ...), not 4
		ViewPager pager = (ViewPager) sign.findViewById(R.id.stc_calendar_viewpager);
		Backend.later(100);
		// The ViewPager also keeps neighbouring months as children, so the page in view is the
		// child whose left edge equals the pager's scroll.
		View page = pager.getChildAt(0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
		}
		// Day 3 is on the server's sign list and shows its mark, while day 4 is not and stays
		// plain.
		View marked = dayCell(page, "3");
		View plain = dayCell(page, "4");
		assertEquals(View.VISIBLE, marked.findViewById(R.id.stc_cal_grid_item_pic).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.stc_cal_grid_item_pic).getVisibility());

		Calendar before = Calendar.getInstance();
		before.add(Calendar.MONTH, -1);
		Backend.SERVER.clearReceived();
		// Turning back one month changes the title to the previous month and makes the forward
		// arrow visible.
		sign.findViewById(R.id.turn_left).performClick();
		Backend.later(500);
		assertTrue(Backend.shows(sign, before.get(Calendar.YEAR) + "年" + (before.get(Calendar.MONTH) + 1) + "月"));
		assertEquals(View.VISIBLE, sign.findViewById(R.id.turn_right).getVisibility());
		Calendar twoBefore = Calendar.getInstance();
		twoBefore.add(Calendar.MONTH, -2);
		// After the turn the request asks for the month two back from now, given as a one-based
		// number.
		assertEquals(String.valueOf(twoBefore.get(Calendar.MONTH) + 1), Backend.sent("/operator/get_month_sign_list").get("searchMonth"));
		assertEquals(String.valueOf(now.get(Calendar.YEAR)), month.get("searchYear"));
	}

	@Test
	public void aMonthStartingOnSaturdayShowsAllItsDays() {
		// August 2026 begins on a Saturday, so its 31 days fill six grid rows: 1 in the first row,
		// 28 in the next four and 2 in the last.
		Calendar august = Calendar.getInstance();
		august.set(2026, Calendar.AUGUST, 1);
		// An empty sign list leaves every day unmarked, so only the grid's layout is under test.
		CalendarGridViewAdapter month = new CalendarGridViewAdapter(Robolectric.buildActivity(Activity.class).setup().get(), august, new ArrayList<>());
		List<String> days = new ArrayList<>();
		for (int i = 0; i < month.getCount(); i++) {
			View cell = month.getView(i, null, null);
			// Cells outside the month keep their layout hidden, so counting the visible ones gives
			// the month's days.
			if (cell.findViewById(R.id.stc_cal_grid_item_layout).getVisibility() == View.VISIBLE) {
				days.add(((TextView) cell.findViewById(R.id.stc_cal_grid_item_day)).getText().toString());
			}
		}
		// All 31 days appear, in order, with 31 as the last.
		assertEquals(31, days.size());
		assertEquals("31", days.get(30));
	}

	/** The day's cell of the month grid (the first of its number that is in the month). */
	private static View dayCell(View grid, String day) {
		// The page is cast to a GridView, so this helper works only on month grid pages.
		android.widget.GridView cells = (android.widget.GridView) grid;
		for (int i = 0; i < cells.getChildCount(); i++) {
			View cell = cells.getChildAt(i);
			if (cell.findViewById(R.id.stc_cal_grid_item_layout).getVisibility() == View.VISIBLE
					&& Backend.withText(cell, day) != null) return cell;
		}
		// Fails with the missing day in the message instead of returning null.
		throw new AssertionError("no day " + day);
	}

	// 3 exchange coins for a network package

	@Test
	public void exchangeNeedsEnoughCoinsThenSendsThePackageAndReloadsMyCoins() {
		SignInfoActivity sign = signInfo();
		sign.findViewById(R.id.btn_exchange).performClick();
		Intent exchangeIntent = Backend.nextStarted();
		ExchangeActivity exchange = Backend.start(ExchangeActivity.class, exchangeIntent);
		View root = Backend.root(exchange);
		assertTrue(Backend.appears(root, "120"));
		// The package list is requested without a token.
		assertFalse(Backend.sent("/operator/get_networkpackage_list").containsKey("token"));
		View submit = exchange.findViewById(R.id.submit);

		// With no package chosen, submit only toasts.
		submit.performClick();
		assertEquals("请选择商品", Backend.toast());
		assertTrue(Backend.tap(root, "请选择兑换的流量包"));
		assertTrue(tapShown("1G 流量包"));
		// The 1G package costs 180 coins, more than the 120 held, so submit refuses before any
		// exchange request.
		assertTrue(Backend.shows(exchange, "所需金币数：180"));
		submit.performClick();
		assertEquals("余额不足", Backend.toast());
		assertTrue(Backend.SERVER.received("/operator/do_convert_networkpackage").isEmpty());

		// Tapping the chosen name reopens the list, and the cheaper package is picked.
		assertTrue(Backend.tap(root, "1G 流量包"));
		assertTrue(tapShown("500M 流量包"));
		submit.performClick();
		Map<String, String> convert = Backend.sent("/operator/do_convert_networkpackage");
		// The 500M package goes out as productId p1 with count 1; on success the screen toasts and
		// finishes.
		assertEquals("p1", convert.get("productId"));
		assertEquals("1", convert.get("productNumber"));
		assertEquals("兑换成功，流量包将在24小时内到账", Backend.toast());
		assertTrue(exchange.isFinishing());

		Backend.SERVER.clearReceived();
		// Passing RESULT_OK back to the record makes it ask for the coin count again.
		shadowOf(sign).receiveResult(exchangeIntent, Activity.RESULT_OK, null);
		Backend.sent("/operator/get_integration_count");
	}

	@Test
	public void withoutAPhoneTheExchangeFirstVerifiesOneBySmsAndThenGoesThrough() {
		// Blanks the stored phone, so submit opens the SMS dialog instead of exchanging.
		Backend.signIn("phone", "");
		SignInfoActivity sign = signInfo();
		sign.findViewById(R.id.btn_exchange).performClick();
		ExchangeActivity exchange = Backend.start(ExchangeActivity.class, Backend.nextStarted());
		View root = Backend.root(exchange);
		assertTrue(Backend.appears(root, "120"));
		assertTrue(Backend.tap(root, "请选择兑换的流量包"));
		assertTrue(tapShown("500M 流量包"));
		exchange.findViewById(R.id.submit).performClick();

		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((android.widget.EditText) dialog.findViewById(R.id.phone)).setText("1380013");
		// Seven digits are refused with a toast, and no captcha request is sent.
		dialog.findViewById(R.id.count).performClick();
		assertEquals("请输入正确的手机号码", Backend.toast());
		((android.widget.EditText) dialog.findViewById(R.id.phone)).setText("13912345678");
		// An eleven-digit number sends the captcha request for that phone.
		dialog.findViewById(R.id.count).performClick();
		assertEquals("13912345678", Backend.sent("/sms/captcha").get("phone"));
		((android.widget.EditText) dialog.findViewById(R.id.code)).setText("654321");
		// A wrong code keeps the dialog open; the right one closes it and saves the phone to
		// preferences.
		dialog.findViewById(R.id.confirm).performClick();
		Backend.sent("/sms/verifyCaptcha");
		assertEquals("验证码错误", Backend.toast());
		assertTrue(dialog.isShowing());
		((android.widget.EditText) dialog.findViewById(R.id.code)).setText("123456");
		dialog.findViewById(R.id.confirm).performClick();
		assertEquals("123456", Backend.sent("/sms/verifyCaptcha").get("captcha"));
		assertEquals("验证成功", Backend.toast());
		assertFalse(dialog.isShowing());
		assertEquals("13912345678", Backend.pref("phone"));

		// the phone the dialog saved is the one the exchange checks: it goes through now
		exchange.findViewById(R.id.submit).performClick();
		assertEquals("p1", Backend.sent("/operator/do_convert_networkpackage").get("productId"));
	}

	// 4 the exchange rules

	@Test
	public void rulesShowFromTheSignRecord() {
		SignInfoActivity sign = signInfo();
		// The rules open from a tap on their text in the record.
		assertTrue(Backend.tap(Backend.root(sign), "兑换规则"));
		RuloInfoActivity rules = Backend.next(RuloInfoActivity.class);
		assertTrue(Backend.appears(Backend.root(rules), "1. 每日签到可得 10 金币，连续签到 7 天另得 20 金币。\n2. 金币可兑换校园流量包，兑换成功后 24 小时内到账。\n3. 每月最多兑换 3 次。"));
		// The rule text is fetched without a token, as the package list is.
		assertFalse(Backend.sent("/operator/get_convert_rule_info").containsKey("token"));
	}
}
