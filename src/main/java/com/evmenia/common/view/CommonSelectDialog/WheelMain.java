/*
 * Fills the year, month and day wheels, and the optional hour and minute wheels, found in a given
 * view. It keeps the day wheel's length matched to the chosen year and month, and reads all wheels
 * back as one date text. initDateTimePicker must run before getTime, because it looks up the
 * wheels that getTime reads. Each wheel's current item is an index into its adapter, so each value
 * is that index added to the start of the wheel's range.
 */
package com.evmenia.common.view.CommonSelectDialog;

import android.view.View;

import com.evmenia.common.R;

import java.util.Calendar;

/**
 * 年月日(时分)滚轮: drives the wheels of dialog_time_select. The day wheel follows the picked year
 * and month (28–31 days); the hour and minute wheels show only when asked for.
 */
public class WheelMain {
	/**
	 * Year wheel bounds: index 0 is 1950, so 2016 sits at index 66. The year passed in must lie in
	 * 1950–2100 to map onto a wheel item.
	 */
	private static final int START_YEAR = 1950, END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	private boolean hasSelectTime;
	/** 屏幕高度, set by the dialog */
	public int screenheight;

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	/**
	 * @param month 0–11, as Calendar.MONTH
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);

		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "年"));
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "月"));
		// The 0-based month is used directly as the index because the adapter starts at 1: index 0
		// shows 01月.
		wv_month.setCurrentItem(month);
		// daysOf takes a 1-based month, hence month + 1.
		wv_day.setAdapter(new NumericWheelAdapter(1, daysOf(year, month + 1), "日"));
		wv_day.setCurrentItem(day - 1);

		OnWheelChangedListener dateListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = daysOf(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem() + 1);
				// Clamps the kept day to the new month. If the wheel shows the 31st (index 30) and
				// February 2023 (28 days) is picked, the wheel lands on index 27, the 28th.
				int dayIndex = Math.min(wv_day.getCurrentItem(), days - 1);
				wv_day.setAdapter(new NumericWheelAdapter(1, days, "日"));
				wv_day.setCurrentItem(dayIndex);
			}
		};
		wv_year.addChangingListener(dateListener);
		wv_month.addChangingListener(dateListener);

		if (hasSelectTime) {
			wv_hours.setVisibility(View.VISIBLE);
			wv_mins.setVisibility(View.VISIBLE);
			wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "时"));
			wv_hours.setCurrentItem(h);
			wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "分"));
			wv_mins.setCurrentItem(m);
		} else {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}
	}

	/** "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with the hour and minute wheels */
	public String getTime() {
		StringBuilder sb = new StringBuilder();
		// Each index maps back to its value by adding the start of its range. Year index 66, month
		// index 2 and day index 6 give 2016-03-07.
		sb.append(START_YEAR + wv_year.getCurrentItem()).append("-")
				.append(twoDigits(wv_month.getCurrentItem() + 1)).append("-")
				.append(twoDigits(wv_day.getCurrentItem() + 1));
		if (hasSelectTime) {
			sb.append(" ").append(twoDigits(wv_hours.getCurrentItem()))
					.append(":").append(twoDigits(wv_mins.getCurrentItem()));
		}
		return sb.toString();
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** days of the month (1–12) in that year */
	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Clearing first leaves only the year, month and day set here, so getActualMaximum gives
		// that month's length, e.g. 29 for year 2024, month 2.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** the numbers min..max, two digits, followed by the unit */
	private static class NumericWheelAdapter implements WheelAdapter {
		private int min, max;
		private String unit;

		NumericWheelAdapter(int min, int max, String unit) {
			this.min = min;
			this.max = max;
			this.unit = unit;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return twoDigits(min + index) + unit;
		}

		@Override
		public int getMaximumLength() {
			// Longest label in characters, taken from the digits of max plus the unit; for
			// 1950–2100 with 年 that is 4 + 1 = 5.
			return String.valueOf(max).length() + unit.length();
		}
	}
}
