/*
 * Tests the card account screen and the allowance account screen, each opened from the school menu
 * after setUp signs in a student and clears the server log. The helper pick drives the shared date
 * field: it opens the platform date dialog, sets a date and confirms. The query button then sends
 * the chosen range, which is read back from the request fields the server received and from the
 * texts on screen.
 */
package com.evmenia.myschool.campuscard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import com.evmenia.myschool.R;
import com.evmenia.myschool.campuscard.ui.activity.AllowWanceActivity;
import com.evmenia.myschool.campuscard.ui.activity.CampusCardActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The card and allowance accounts (com.evmenia.myschool.campuscard), opened from the school menu. */
@RunWith(RobolectricTestRunner.class)
public class CampusCardTest {

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
	}

	/** Taps the date field, sets the picker as a user turns it, and confirms. */
	private static DatePicker pick(Activity screen, int year, int month, int day) {
		// Tapping the field shows the dialog, which is then fetched as the newest dialog from
		// ShadowDialog.
		screen.findViewById(R.id.tv_campuscard_origindate).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so pick(2024, 1, 10) is February 10 and shows as
		// "2024-2-10".
		dialog.updateDate(year, month, day);
		// The picker is kept before confirming so that callers can still inspect its columns.
		DatePicker picker = dialog.getDatePicker();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.later(20);
		return picker;
	}

	// 1 card account, balance and today's spending

	@Test
	public void cardShowsAccountBalanceAndTodaysSpending() {
		CampusCardActivity card = Backend.fromMenu("一卡通明细查询", CampusCardActivity.class);
		assertEquals("tk-20190101-student", Backend.sent("/appapi/queryAccount").get("token"));
		View root = Backend.root(card);
		assertTrue(Backend.appears(root, "126.50"));
		assertTrue(Backend.shows(card, "18.30"));
		assertTrue(Backend.shows(card, "早餐"));
		assertTrue(Backend.shows(card, "-12.80"));
	}

	// 2 spending on a chosen day

	@Test
	public void cardSpendingOfAChosenDayAndAnEmptyDay() {
		CampusCardActivity card = Backend.fromMenu("一卡通明细查询", CampusCardActivity.class);
		View root = Backend.root(card);
		assertTrue(Backend.appears(root, "126.50"));
		pick(card, 2024, 1, 10);
		// The field shows month and day unpadded, while the request pads them and spans the whole
		// day from 00:00:00 to 23:59:59.
		assertTrue(Backend.shows(card, "2024-2-10"));
		card.findViewById(R.id.btn_account_query).performClick();
		Map<String, String> query = Backend.sent("/allowance/queryHistoryAccount");
		assertEquals("2024-02-10 00:00:00", query.get("startTime"));
		assertEquals("2024-02-10 23:59:59", query.get("endTime"));
		// The account sent is the signed-in user name, 20190101.
		assertEquals("20190101", query.get("account"));
		assertTrue(Backend.appears(root, "超市消费"));

		// The next day has no records, so the screen toasts and the earlier day's rows disappear.
		pick(card, 2024, 1, 11);
		card.findViewById(R.id.btn_account_query).performClick();
		Backend.sent("/allowance/queryHistoryAccount");
		assertEquals("暂无数据", Backend.toast());
		assertTrue(Backend.withText(root, "超市消费") == null);
	}

	// 3 allowance account and its history by month

	@Test
	public void allowanceAccountAndHistoryOfAChosenMonth() {
		AllowWanceActivity allowance = Backend.fromMenu("补助账户明细查询", AllowWanceActivity.class);
		// The allowance screen asks for its account with type "2".
		assertEquals("2", Backend.sent("/allowance/queryAccount").get("type"));
		View root = Backend.root(allowance);
		assertTrue(Backend.appears(root, "300.00"));
		assertTrue(Backend.shows(allowance, "助学补助"));

		// The same day is picked, but this screen works by month.
		DatePicker picker = pick(allowance, 2024, 1, 10);
		// the month picker shows no day column
		assertEquals(View.GONE, picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).getVisibility());
		assertTrue(Backend.shows(allowance, "2024-2"));
		allowance.findViewById(R.id.btn_account_query).performClick();
		Map<String, String> query = Backend.sent("/allowance/queryHistoryAccount");
		// The range runs from day 1 to the month's last day, 29 in February 2024, whatever day was
		// picked.
		assertEquals("2024-02-01 00:00:00", query.get("startTime"));
		assertEquals("2024-02-29 23:59:59", query.get("endTime"));
		assertTrue(Backend.appears(root, "晚餐"));
	}
}
