package com.evmenia.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.common.StringTool;

import java.util.Calendar;

/**
 * 日期选择对话框: a title, a date picker starting at time ("yyyy-M-d"; today when empty or
 * unreadable) and 取消/确定. On 确定 it passes year, month and day as plain numbers ("2016", "3",
 * "7") to the listener and closes. Shown and sized by UiTool.setDialog.
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {
	private DatePicker datePicker;
	private TextView btn_date_ok, btn_date_cancel;
	private DatePickerListener listener;

	public DatePickerDialog(Context context, int theme, String time, String title, DatePickerListener listener) {
		super(context, theme);
		this.listener = listener;
		setContentView(R.layout.dialog_date_picker);
		((TextView) findViewById(R.id.tv_date_title)).setText(title);
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		btn_date_ok = (TextView) findViewById(R.id.btn_date_ok);
		btn_date_cancel = (TextView) findViewById(R.id.btn_date_cancel);
		btn_date_ok.setOnClickListener(this);
		btn_date_cancel.setOnClickListener(this);

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		if (StringTool.isNotNull(time)) {
			String[] parts = time.trim().split("-");
			try {
				if (parts.length == 3) {
					int y = Integer.parseInt(parts[0].trim());
					int m = Integer.parseInt(parts[1].trim()) - 1;
					int d = Integer.parseInt(parts[2].trim().split(" ")[0]);
					year = y;
					month = m;
					day = d;
				}
			} catch (NumberFormatException e) {
				// not a date: start today
			}
		}
		datePicker.init(year, month, day, null);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_date_ok && listener != null) {
			datePicker.clearFocus();
			listener.onOKClick(String.valueOf(datePicker.getYear()), String.valueOf(datePicker.getMonth() + 1),
					String.valueOf(datePicker.getDayOfMonth()));
		}
		dismiss();
	}

	public interface DatePickerListener {
		void onOKClick(String year, String month, String day);
	}
}
