/*
 * Checks the shared pickers and the date helper under Robolectric. It first tests the time
 * comparison, with and without a minimum gap. It then drives the month popup, the date dialog and
 * the time dialog through their content views and reads each result back through the dialog's
 * listener. Every listener writes into the same one-slot array, so each assertion reads what the
 * most recent confirm button delivered.
 */
package com.evmenia.common.view;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evmenia.common.R;
import com.evmenia.common.view.wheel.DateWheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the common pickers that the leave, night-sign and comparison screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonViewsTest {

	/**
	 * One-slot holder that the anonymous listeners write into, because a captured local could not
	 * be reassigned from inside them; each test overwrites it before reading it.
	 */
	private final String[] picked = new String[1];

	@Test
	public void dateCompareOrdersTimesAndKeepsLeaveToAnHour() {
		// PendingAuditActivity: extension allowed only before the leave's end (server time has seconds)
		assertTrue(DateTimePickDialogUtil.dateCompare("2024-05-01 08:00", "2024-05-01 08:01:00"));
		// Equal times are not ordered, so the comparison is strict, and an empty first time gives
		// false rather than an exception.
		assertFalse(DateTimePickDialogUtil.dateCompare("2024-05-01 08:00", "2024-05-01 08:00"));
		assertFalse(DateTimePickDialogUtil.dateCompare("", "2024-05-01 08:00"));
		// AddVacationActivity: "请假时间不能低于1个小时" with Calendar.HOUR (10)
		assertTrue(DateTimePickDialogUtil.dateCompare("2024-05-01 23:30", "2024-05-02 00:30", Calendar.HOUR));
		// The three-argument form takes a Calendar field constant, and 10 is the value of
		// Calendar.HOUR; 08:00 to 08:59 falls short of an hour and is refused, while the line
		// before crosses midnight with exactly one hour and passes.
		assertFalse(DateTimePickDialogUtil.dateCompare("2024-05-01 08:00", "2024-05-01 08:59", 10));
	}

	@Test
	public void datePickersKeepTheDayInsideTheMonth() {
		// A bare, set-up Activity is enough as the context that the popups inflate their views
		// with.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChangeDatePopwindow popup = new ChangeDatePopwindow(activity);
		// Starting on January 31 forces the day down when the month changes; 2024 is a leap year,
		// so the expected result clamps to 29.
		popup.setDate("2024", "01", "31");
		popup.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
			public void onClick(String year, String month, String day) {
				picked[0] = year + "-" + month + "-" + day;
			}
		});
		// The wheels are reached through the content view, so no window has to be shown; the
		// expected month 2 shows that index 1 of the month wheel is February.
		View view = popup.getContentView();
		((DateWheelView) view.findViewById(R.id.wv_date_month)).setCurrentItem(1);
		view.findViewById(R.id.btn_date_sure).performClick();
		// Month and day come back without leading zeros, unlike the date dialog below.
		assertEquals("2024-2-29", picked[0]);

		// ComparisonCreateActivity shows "2023-3-5"; DateDialog starts there and answers yyyy-MM-dd
		DateDialog dateDialog = new DateDialog(activity, "2023-3-5");
		dateDialog.setBirthdayListener(new DateDialog.OnBirthListener() {
			public void onClick(String text) {
				picked[0] = text;
			}
		});
		// Confirming without turning any wheel returns the start date, padded to two digits.
		dateDialog.getContentView().findViewById(R.id.btn_date_sure).performClick();
		assertEquals("2023-03-05", picked[0]);
	}

	@Test
	public void draggingTheWheelChangesTheTimePicked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TimeDialog dialog = new TimeDialog(activity, "08:30");
		dialog.setBirthdayListener(new TimeDialog.OnBirthListener() {
			public void onClick(String time) {
				picked[0] = time;
			}
		});
		View view = dialog.getContentView();
		// A fixed 720 by 1280 measure and layout gives the wheel a real height; without it
		// getHeight is zero and the drag below would move by nothing.
		view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 720, 1280);
		DateWheelView hours = (DateWheelView) view.findViewById(R.id.wv_time_hh);
		// The test takes five visible rows, and every drag distance below is measured in this
		// unit.
		int itemHeight = hours.getHeight() / 5;

		// finger up by two items: 10 comes to the middle
		long down = SystemClock.uptimeMillis();
		float x = hours.getWidth() / 2f, y = hours.getHeight() / 2f;
		hours.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Twenty moves of a tenth of an item each, 50 ms apart, make a slow drag of two items over
		// one second; the release at 1100 ms stays at that same offset.
		for (int i = 1; i <= 20; i++) {
			hours.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x,
					y - i * itemHeight / 10f, 0));
		}
		hours.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x,
				y - 2 * itemHeight, 0));
		// The hour wheel started at 8 for "08:30", so two items up puts 10 in the middle.
		assertEquals(10, hours.getCurrentItem());

		view.findViewById(R.id.btn_time_sure).performClick();
		// Only the hour changed, and the minutes keep the 30 the dialog opened with.
		assertEquals("10:30", picked[0]);
	}
}
