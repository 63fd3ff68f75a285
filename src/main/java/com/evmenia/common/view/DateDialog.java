package com.evmenia.common.view;

import android.content.Context;

import com.evmenia.common.StringTool;

/**
 * The date popup of ChangeDatePopwindow, given and giving the date as one text: it starts at date
 * ("yyyy-M-d" or "yyyy-MM-dd"; today when empty or unreadable) and on confirm passes
 * "yyyy-MM-dd" to OnBirthListener.
 */
public class DateDialog extends ChangeDatePopwindow {

	public DateDialog(Context context, String date) {
		super(context);
		if (StringTool.isNotNull(date)) {
			String[] parts = date.trim().split("-");
			if (parts.length == 3) {
				setDate(parts[0], parts[1], parts[2]);
			}
		}
	}

	public void setBirthdayListener(final OnBirthListener onBirthListener) {
		super.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
			@Override
			public void onClick(String year, String month, String day) {
				onBirthListener.onClick(year + "-" + twoDigits(month) + "-" + twoDigits(day));
			}
		});
	}

	private static String twoDigits(String value) {
		return value.length() == 1 ? "0" + value : value;
	}

	public interface OnBirthListener {
		public void onClick(String text);
	}
}
