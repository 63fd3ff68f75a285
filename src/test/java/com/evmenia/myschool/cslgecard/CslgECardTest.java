/*
 * Drives the campus card screens under Robolectric against the Backend test server. Each test
 * signs in as a student, opens 一卡通 from the menu, and checks both what the screens show and the
 * parameters of the requests they send. The helper open waits for the first card's balance, so
 * later steps run on a loaded screen. The record of received requests is cleared before each test
 * and again before a switch of card or year, so each sent lookup reads the request that switch
 * caused rather than an earlier one.
 */
package com.evmenia.myschool.cslgecard;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.ui.activity.CampusCardActivity;
import com.evmenia.myschool.cslgecard.ui.activity.ConsumeQueryActivity;
import com.evmenia.myschool.cslgecard.ui.activity.DetailsActivity;
import com.evmenia.myschool.cslgecard.ui.activity.TopRecordActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My campus cards (com.evmenia.myschool.cslgecard), opened from the school menu (一卡通). */
@RunWith(RobolectricTestRunner.class)
public class CslgECardTest {

	@Before
	public void setUp() {
		// Clearing first means each test's lookups see only its own requests; the sign-in that
		// follows supplies the student token and number that the screens send.
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
	}

	/** 更多 → 一卡通, once the first card's details show. */
	private CampusCardActivity open() {
		CampusCardActivity card = Backend.fromMenu("一卡通", CampusCardActivity.class);
		// The balance showing means the card list and the first card's details have both arrived,
		// so callers can read or tap without racing the load.
		assertTrue(Backend.appears(Backend.root(card), "￥86.30"));
		return card;
	}

	// 1 my cards

	@Test
	public void myCardsAreListedAndEachShowsItsDetails() {
		CampusCardActivity card = open();
		// The first card in the list, account 1000231, is the one whose details are asked for on
		// opening.
		assertEquals("1000231", Backend.sent("/csustyktapi/getCardUserInfo").get("account"));
		assertTrue(Backend.shows(card, "李明"));
		assertTrue(Backend.shows(card, "正常"));
		assertTrue(Backend.shows(card, "学工号:"));
		assertTrue(Backend.shows(card, "卡一"));

		// Clearing before the spinner change makes the next lookup find the request for the second
		// card, 1000232, and not the earlier one for the first.
		Backend.SERVER.clearReceived();
		((Spinner) card.findViewById(R.id.spinner)).setSelection(1);
		assertEquals("1000232", Backend.sent("/csustyktapi/getCardUserInfo").get("account"));
		assertTrue(Backend.appears(Backend.root(card), "冻结"));
		assertTrue(Backend.shows(card, "卡二"));
		assertTrue(Backend.shows(card, "￥12.00"));
	}

	// 2 report a card lost

	@Test
	public void aCardIsReportedLostWithItsPassword() {
		CampusCardActivity card = open();
		View lossButton = card.findViewById(R.id.tv_remark);
		// With no password typed, tapping the remark text and then clicking the loss view must end
		// at the 请输入密码 prompt, and no doLoss request goes out.
		assertTrue(Backend.tap(Backend.root(card), "卡丢了？点此挂失"));
		lossButton.performClick();
		assertEquals("请输入密码", Backend.toast());
		assertTrue(Backend.SERVER.received("/csustyktapi/doLoss").isEmpty());

		Backend.type(card, R.id.book_search_edit, "000000");
		lossButton.performClick();
		// Waits for the doLoss request carrying the wrong password; its reply surfaces as the
		// 卡密码错误 toast.
		Backend.sent("/csustyktapi/doLoss");
		assertEquals("卡密码错误", Backend.toast());

		Backend.type(card, R.id.book_search_edit, "123456");
		lossButton.performClick();
		// Only the right password brings 挂失成功, and the request carries the shown card's account
		// with the password exactly as typed.
		Map<String, String> loss = Backend.sent("/csustyktapi/doLoss");
		assertEquals("1000231", loss.get("account"));
		assertEquals("123456", loss.get("passwd"));
		assertEquals("挂失成功", Backend.toast());
	}

	// 3 today's spending

	@Test
	public void todaysSpendingOfTheShownCard() {
		assertTrue(Backend.tap(Backend.root(open()), "消费查询"));
		ConsumeQueryActivity today = Backend.next(ConsumeQueryActivity.class);
		Map<String, String> query = Backend.sent("/csustyktapi/queryTodayConsumption");
		assertEquals("1000231", query.get("account"));
		// Today's query goes out for the card shown on the previous screen, with trancode 15 and
		// page 1.
		assertEquals("15", query.get("trancode"));
		assertEquals("1", query.get("currentPage"));
		assertTrue(Backend.appears(Backend.root(today), "第二食堂5号机"));
		assertTrue(Backend.shows(today, " 11:58:31"));
		assertTrue(Backend.shows(today, "-12.80"));
	}

	@Test
	public void todaysSpendingPagesOnBelowTheRowsShown() {
		assertTrue(Backend.tap(Backend.root(open()), "消费查询"));
		ConsumeQueryActivity today = Backend.next(ConsumeQueryActivity.class);
		assertTrue(Backend.appears(Backend.root(today), "第二食堂5号机"));
		Backend.SERVER.clearReceived();
		// Invoking the footer-refresh callback with a null view asks for page 2; its rows are
		// added below, so the page 1 row can still be scrolled to.
		today.onFooterRefresh(null);
		assertEquals("2", Backend.sent("/csustyktapi/queryTodayConsumption").get("currentPage"));
		assertTrue(Backend.appears(Backend.root(today), "第三食堂1号机"));
		assertTrue(Backend.shows(today, "20240305"));
		assertTrue(Backend.scrollTo(Backend.root(today), "第二食堂5号机") != null);
	}

	// 4 spending on a chosen date

	@Test
	public void spendingOnAChosenDateOnceADateIsPicked() {
		assertTrue(Backend.tap(Backend.root(open()), "消费查询"));
		ConsumeQueryActivity today = Backend.next(ConsumeQueryActivity.class);
		assertTrue(Backend.tap(Backend.root(today), "按日期查询"));
		DetailsActivity details = Backend.next(DetailsActivity.class);
		// Confirming before any date is picked only prompts for one.
		details.findViewById(R.id.img_ok).performClick();
		assertEquals("请选择查询日期", Backend.toast());

		details.findViewById(R.id.add_date_date_btn).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from zero, so (2024, 1, 10) is 10 February 2024: it is
		// shown as 2024-02-10 and sent as 20240210 for both ends of the range.
		dialog.updateDate(2024, 1, 10);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets pending UI work run so the picked date reaches the label before it is checked.
		Backend.later(20);
		assertTrue(Backend.shows(details, "2024-02-10"));
		details.findViewById(R.id.img_ok).performClick();
		Map<String, String> query = Backend.sent("/csustyktapi/queryAccHisConsubDzzfBrows");
		assertEquals("20240210", query.get("startTime"));
		assertEquals("20240210", query.get("endTime"));
		assertEquals("1000231", query.get("account"));
		assertTrue(Backend.appears(Backend.root(details), "校园超市1号机"));
	}

	// 5 top-up records by year

	@Test
	public void topUpsOfTheChosenYear() {
		assertTrue(Backend.tap(Backend.root(open()), "充值记录"));
		TopRecordActivity records = Backend.next(TopRecordActivity.class);
		// The expected range comes from the device clock's year; for 2024 the request must span
		// 20240101 to 20241231, with trancode 13.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		Map<String, String> query = Backend.sent("/csustyktapi/queryAccHisConsubDzzfBrows");
		assertEquals(year + "0101", query.get("startTime"));
		assertEquals(year + "1231", query.get("endTime"));
		assertEquals("13", query.get("trancode"));
		assertTrue(Backend.appears(Backend.root(records), "图书馆圈存机"));

		Backend.SERVER.clearReceived();
		((Spinner) records.findViewById(R.id.spinner)).setSelection(5);
		// Spinner position 5 asks from five years back: with year 2024 the start time is 20190101.
		assertEquals((year - 5) + "0101", Backend.sent("/csustyktapi/queryAccHisConsubDzzfBrows").get("startTime"));
	}
}
