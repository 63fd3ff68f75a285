/*
 * Shows a full-screen date picker made of three wheels and keeps the chosen date in year, month
 * and day. The constructor fills the year list from 30 years back to 10 ahead, plus the twelve
 * months, then showDate sets up the adapters and positions. Year and month changes rebuild the day
 * wheel through showDays, which also pulls day back into the new month; the day wheel only updates
 * day. TextSizeListener marks the centred item when a wheel stops, and onClick reports on confirm,
 * then closes for either button.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.common.view.adapter.ListWheelTextAdapter;
import com.evmenia.common.view.wheel.DateWheelView;
import com.evmenia.common.view.wheel.OnDateWheelChangedListener;
import com.evmenia.common.view.wheel.OnDateWheelScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Full-screen popup with year, month and day wheels, starting today (or at setDate). The day wheel
 * holds the days of the chosen month. On confirm it passes year, month and day as plain numbers
 * ("2019", "3", "7") to OnBirthListener and closes.
 */
public class ChangeDatePopwindow extends PopupWindow implements View.OnClickListener {
	/**
	 * The year wheel spans 41 entries; for a current year Y it runs from Y-30 to Y+10.
	 */
	private static final int YEARS_BEFORE = 30, YEARS_AFTER = 10;

	private Context context;
	private DateWheelView wv_date_year, wv_date_month, wv_date_day;
	private TextView btn_date_sure, btn_date_cancel;
	private ListWheelTextAdapter yearAdapter, monthAdapter, dayAdapter;
	private List<String> arry_years = new ArrayList<String>();
	private List<String> arry_months = new ArrayList<String>();
	private List<String> arry_days = new ArrayList<String>();
	/**
	 * Year of the first wheel entry, so the wheel index is year - startYear.
	 */
	private int startYear;
	/**
	 * The chosen date: month runs 1-12 and day runs from 1 to the month's length; the wheel
	 * indexes are month - 1 and day - 1.
	 */
	private int year, month, day;
	private int maxTextSize = 18;
	private int minTextSize = 15;
	private OnBirthListener onBirthListener;

	public ChangeDatePopwindow(Context context) {
		super(context);
		this.context = context;
		View view = View.inflate(context, R.layout.dialog_change_date, null);
		wv_date_year = (DateWheelView) view.findViewById(R.id.wv_date_year);
		wv_date_month = (DateWheelView) view.findViewById(R.id.wv_date_month);
		wv_date_day = (DateWheelView) view.findViewById(R.id.wv_date_day);
		btn_date_sure = (TextView) view.findViewById(R.id.btn_date_sure);
		btn_date_cancel = (TextView) view.findViewById(R.id.btn_date_cancel);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		btn_date_sure.setOnClickListener(this);
		btn_date_cancel.setOnClickListener(this);

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, hence + 1 to store 1-12.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		startYear = year - YEARS_BEFORE;
		for (int i = startYear; i <= year + YEARS_AFTER; i++) {
			arry_years.add(i + "年");
		}
		for (int i = 1; i <= 12; i++) {
			arry_months.add(i + "月");
		}
		wv_date_year.setVisibleItems(5);
		wv_date_month.setVisibleItems(5);
		wv_date_day.setVisibleItems(5);
		// Needs the year and month lists filled above; the day list is built inside showDays.
		showDate();

		wv_date_year.addChangingListener(new OnDateWheelChangedListener() {
			public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
				// newValue is the wheel index, so index 0 is startYear.
				year = startYear + newValue;
				// Rebuilds the day wheel; e.g. February 29 in a leap year turns to 28 on moving to
				// a common year.
				showDays();
			}
		});
		wv_date_month.addChangingListener(new OnDateWheelChangedListener() {
			public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
				month = newValue + 1;
				// E.g. day 31 in March becomes 30 on moving to April.
				showDays();
			}
		});
		wv_date_day.addChangingListener(new OnDateWheelChangedListener() {
			public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
				// Only stores the day; the day list is unchanged.
				day = newValue + 1;
			}
		});
		wv_date_year.addScrollingListener(new TextSizeListener());
		wv_date_month.addScrollingListener(new TextSizeListener());
		wv_date_day.addScrollingListener(new TextSizeListener());
	}

	/**
	 * 设置显示的日期; numbers with or without a leading zero ("03" or "3"). A year outside the
	 * wheel is brought to its nearest end, a day past the month's end to its last day.
	 */
	public void setDate(String year, String month, String day) {
		try {
			// Arguments must be non-null and only NumberFormatException is caught; all three are
			// parsed before any field changes, so a bad value leaves the shown date whole.
			int y = Integer.parseInt(year.trim());
			int m = Integer.parseInt(month.trim());
			int d = Integer.parseInt(day.trim());
			// Keeps the year on the wheel: with 41 entries the top is startYear + 40.
			this.year = Math.max(startYear, Math.min(y, startYear + arry_years.size() - 1));
			this.month = Math.max(1, Math.min(m, 12));
			// Only the lower bound is set here and showDays trims the upper one; e.g. month "2"
			// with day "31" gives day 28 or 29.
			this.day = Math.max(1, d);
			showDate();
		} catch (NumberFormatException e) {
			// not a date: keep the one shown
		}
	}

	private void showDate() {
		yearAdapter = new ListWheelTextAdapter(context, arry_years, year - startYear, maxTextSize, minTextSize);
		wv_date_year.setViewAdapter(yearAdapter);
		wv_date_year.setCurrentItem(year - startYear);
		monthAdapter = new ListWheelTextAdapter(context, arry_months, month - 1, maxTextSize, minTextSize);
		wv_date_month.setViewAdapter(monthAdapter);
		wv_date_month.setCurrentItem(month - 1);
		showDays();
	}

	/** the day wheel for the chosen year and month */
	private void showDays() {
		Calendar calendar = Calendar.getInstance();
		// Starts from a blank calendar, so only the year, the month and day 1 set next decide the
		// month's length.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Moves day down to the month's last day so the wheel index stays in range.
		if (day > days) {
			day = days;
		}
		// A new list each time; TextSizeListener reads arry_days, so it must match the adapter set
		// below.
		arry_days = new ArrayList<String>();
		for (int i = 1; i <= days; i++) {
			arry_days.add(i + "日");
		}
		int current = day - 1;
		dayAdapter = new ListWheelTextAdapter(context, arry_days, current, maxTextSize, minTextSize);
		wv_date_day.setViewAdapter(dayAdapter);
		wv_date_day.setCurrentItem(current);
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		// Both buttons close the popup; only confirm with a listener set reports the date, as
		// numbers without leading zeros.
		if (v == btn_date_sure && onBirthListener != null) {
			onBirthListener.onClick(String.valueOf(year), String.valueOf(month), String.valueOf(day));
		}
		dismiss();
	}

	public interface OnBirthListener {
		public void onClick(String year, String month, String day);
	}

	/** enlarges the chosen item once its wheel has stopped */
	private class TextSizeListener implements OnDateWheelScrollListener {
		public void onScrollingStarted(DateWheelView wheel) {
		}

		public void onScrollingFinished(DateWheelView wheel) {
			if (wheel == wv_date_year) {
				// getCurrentItem indexes the same list the adapter holds, so the text matches the
				// centred item.
				yearAdapter.markCurrent(arry_years.get(wheel.getCurrentItem()));
			} else if (wheel == wv_date_month) {
				monthAdapter.markCurrent(arry_months.get(wheel.getCurrentItem()));
			} else {
				dayAdapter.markCurrent(arry_days.get(wheel.getCurrentItem()));
			}
		}
	}
}
