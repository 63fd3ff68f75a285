package com.evmenia.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.evmenia.common.R;
import com.evmenia.common.StringTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择: a dialog with a date and a time picker that starts at initDateTime
 * ("yyyy年MM月dd日 HH:mm" or "yyyy-MM-dd HH:mm"; now when empty) and on 设置 writes the pick into
 * the field, in the form initDateTime has ("yyyy-MM-dd HH:mm" when it was empty), then tells the
 * OnClickMyTextView. Also compares such times (dateCompare).
 */
public class DateTimePickDialogUtil {
	private static final String PATTERN = "yyyy-MM-dd HH:mm";
	private static final String PATTERN_CN = "yyyy年MM月dd日 HH:mm";

	private Activity activity;
	private String initDateTime;
	private OnClickMyTextView onClickMyTextView;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void setOnClickMyTextView(OnClickMyTextView onClickMyTextView) {
		this.onClickMyTextView = onClickMyTextView;
	}

	/** 弹出日期时间选择框, the pick goes into inputDate */
	public void dateTimePicKDialog(final EditText inputDate) {
		final String pattern = StringTool.isNotNull(initDateTime) && initDateTime.contains("年") ? PATTERN_CN : PATTERN;
		Calendar calendar = Calendar.getInstance();
		Date init = parse(initDateTime, PATTERN_CN);
		if (init == null) {
			init = parse(initDateTime, PATTERN);
		}
		if (init != null) {
			calendar.setTime(init);
		}
		View layout = activity.getLayoutInflater().inflate(R.layout.dialog_common_datetime, null);
		final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) layout.findViewById(R.id.timepicker);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		new AlertDialog.Builder(activity)
				.setTitle("请选择时间")
				.setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						datePicker.clearFocus();
						timePicker.clearFocus();
						Calendar picked = Calendar.getInstance();
						picked.clear();
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						inputDate.setText(new SimpleDateFormat(pattern).format(picked.getTime()));
						if (onClickMyTextView != null) {
							onClickMyTextView.myTextViewClick();
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/** the same dialog; the OnClickMyTextView is told after the field is set */
	public void dateTimePicKDialogTow(EditText inputDate) {
		dateTimePicKDialog(inputDate);
	}

	/**
	 * @return true when startTime is before endTime (both "yyyy-MM-dd HH:mm"); false when either
	 *         can't be read
	 */
	public static boolean dateCompare(String startTime, String endTime) {
		Date start = parse(startTime, PATTERN);
		Date end = parse(endTime, PATTERN);
		return start != null && end != null && start.before(end);
	}

	/**
	 * @param field a Calendar field, e.g. Calendar.HOUR (10)
	 * @return true when endTime is at least one field unit after startTime (both "yyyy-MM-dd
	 *         HH:mm"); false when either can't be read
	 */
	public static boolean dateCompare(String startTime, String endTime, int field) {
		Date start = parse(startTime, PATTERN);
		Date end = parse(endTime, PATTERN);
		if (start == null || end == null) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(start);
		calendar.add(field, 1);
		return !calendar.getTime().after(end);
	}

	private static Date parse(String time, String pattern) {
		if (!StringTool.isNotNull(time)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public interface OnClickMyTextView {
		void myTextViewClick();
	}
}
