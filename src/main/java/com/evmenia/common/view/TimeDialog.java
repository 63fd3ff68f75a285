/*
 * Shows a full-screen, dimmed popup with two wheels, one for the hour from 00 to 23 and one for
 * the minute from 00 to 59. When the confirm button is tapped, it hands the picked "HH:mm" text to
 * an OnBirthListener. The constructor splits the initial "HH:mm" string, or the current time, into
 * hour and minute text, fills both lists through setDate, and builds one CalendarTextAdapter per
 * wheel that starts at the matching index. Change listeners keep currentHHText and currentMMText
 * in step with each wheel, and the scroll-finished listeners also enlarge the text of the selected
 * item.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.common.StringTool;
import com.evmenia.common.view.adapter.AbstractWheelTextAdapter1;
import com.evmenia.common.view.wheel.DateWheelView;
import com.evmenia.common.view.wheel.OnDateWheelChangedListener;
import com.evmenia.common.view.wheel.OnDateWheelScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeDialog extends PopupWindow implements View.OnClickListener {
	private DateWheelView wv_time_hh, wv_time_mm;
	private TextView btn_time_sure, btn_time_cancel;
	private Context context;
	private List<String> arry_HH = new ArrayList<String>(); // 时
	private List<String> arry_MM = new ArrayList<String>(); // 分
	private CalendarTextAdapter HHAdapter;
	private CalendarTextAdapter MMAdapter;
	/**
	 * The two-digit text of each wheel's current selection; confirm joins these two values with a
	 * colon.
	 */
	private String currentHHText = "00", currentMMText = "00";
	private String currentText;
	/**
	 * Text sizes for the selected item and for the other items, used by both adapters and by
	 * setTextviewSize.
	 */
	private int maxTextSize = 18;
	private int minTextSize = 15;
	boolean issetdata = false;
	private OnBirthListener onBirthListener;

	/**
	 * 
	 * @param context
	 * @param time
	 *            传入"HH:mm"字符串格式 则选择初始自定显示时间，为空时取系统时间
	 */
	public TimeDialog(Context context, String time) {
		super(context);
		this.context = context;
		// The current time is the default; it is replaced by time whenever StringTool.isNotNull
		// accepts time.
		String hhmm = new SimpleDateFormat("HH:mm").format(new Date(System
				.currentTimeMillis()));
		if (StringTool.isNotNull(time)) {
			hhmm = time;
		}
		// The input must contain a colon. For example, "9:5" splits into "9" and "5", which
		// selectHHStr and selectMMStr do not find, so both map to index 0.
		String[] HHMMTime = hhmm.split(":");
		this.currentHHText = HHMMTime[0];
		this.currentMMText = HHMMTime[1];
		View view = View.inflate(context, R.layout.dialog_listtime, null);
		wv_time_hh = (DateWheelView) view.findViewById(R.id.wv_time_hh);
		wv_time_mm = (DateWheelView) view.findViewById(R.id.wv_time_mm);
		btn_time_sure = (TextView) view.findViewById(R.id.btn_time_sure);
		btn_time_cancel = (TextView) view.findViewById(R.id.btn_time_cancel);
		// setDate must fill the hour and minute lists before the adapters and index lookups below
		// read them.
		setDate();
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		btn_time_sure.setOnClickListener(this);
		btn_time_cancel.setOnClickListener(this);

		// The third argument is the starting index; for example, "07" maps to 7.
		HHAdapter = new CalendarTextAdapter(context, arry_HH,
				selectHHStr(currentHHText), maxTextSize, minTextSize);
		wv_time_hh.setVisibleItems(5);
		wv_time_hh.setViewAdapter(HHAdapter);
		wv_time_hh.setCurrentItem(selectHHStr(currentHHText));

		wv_time_hh.addChangingListener(new OnDateWheelChangedListener() {
			public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
				// The hour text is updated on every change, not only when scrolling ends.
				currentHHText = (String) HHAdapter.getItemText(wheel.getCurrentItem());
			}
		});

		wv_time_hh.addScrollingListener(new OnDateWheelScrollListener() {
			public void onScrollingStarted(DateWheelView wheel) {
			}

			public void onScrollingFinished(DateWheelView wheel) {
				String currentText = (String) HHAdapter.getItemText(wheel.getCurrentItem());
				currentHHText = currentText;
				// Scroll end also refreshes the text sizes so that only the settled hour is drawn
				// large.
				setTextviewSize(currentHHText, HHAdapter);
			}
		});

		MMAdapter = new CalendarTextAdapter(context, arry_MM,
				selectMMStr(currentMMText), maxTextSize, minTextSize);
		wv_time_mm.setVisibleItems(5);
		wv_time_mm.setViewAdapter(MMAdapter);
		wv_time_mm.setCurrentItem(selectMMStr(currentMMText));

		wv_time_mm.addChangingListener(new OnDateWheelChangedListener() {
			public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
				currentMMText = (String) MMAdapter.getItemText(wheel
						.getCurrentItem());
			}
		});

		wv_time_mm.addScrollingListener(new OnDateWheelScrollListener() {
			public void onScrollingStarted(DateWheelView wheel) {
			}

			public void onScrollingFinished(DateWheelView wheel) {
				String currentText = (String) MMAdapter.getItemText(wheel
						.getCurrentItem());
				currentMMText = currentText;
				setTextviewSize(currentMMText, MMAdapter);
			}
		});

	}


	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		if (v == btn_time_sure) {
			if (onBirthListener != null) {
				// If either part fails StringTool.isNotNull, currentText keeps its previous value,
				// which is null before the first confirm.
				if (StringTool.isNotNull(currentHHText) && StringTool.isNotNull(currentMMText)) {
					currentText = currentHHText + ":" + currentMMText;
				}
				onBirthListener.onClick(currentText);
			}
		} else {
			TimeDialog.this.dismiss();
		}
		// Both buttons end by dismissing the popup.
		TimeDialog.this.dismiss();
	}

	public interface OnBirthListener {
		public void onClick(String time);
	}


	public void setDate() {
		// Zero-padding to two digits turns 7 into "07", which matches the HH and mm text that
		// SimpleDateFormat produces for the initial time.
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				arry_HH.add("0" + i);
			} else {
				arry_HH.add("" + i);
			}
		}

		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				arry_MM.add("0" + i);
			} else {
				arry_MM.add("" + i);
			}
		}
	}


	/**
	 * Walks the text views the adapter has created. It sets maxTextSize on the view whose text
	 * equals the selection and minTextSize on every other view; for example, "07" becomes large
	 * and "06" small.
	 */
	public void setTextviewSize(String curriteItemText, CalendarTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxTextSize);
			} else {
				textvew.setTextSize(minTextSize);
			}
		}
	}

	/**
	 * A linear search for the hour text's index. Unknown text returns 0, so the wheel starts at
	 * "00"; s must not be null.
	 */
	public int selectHHStr(String s) {
		for (int i = 0, j = arry_HH.size(); i < j; i++) {
			if (s.equals(arry_HH.get(i))) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Works like selectHHStr over the 60 minute strings; text that is not found falls back to
	 * "00".
	 */
	public int selectMMStr(String s) {
		for (int i = 0, j = arry_MM.size(); i < j; i++) {
			if (s.equals(arry_MM.get(i))) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * A wheel adapter over a string list that renders each item into the tempValue text view of
	 * item_birth_year. The starting index and the two text sizes are passed on to
	 * AbstractWheelTextAdapter1.
	 */
	private class CalendarTextAdapter extends AbstractWheelTextAdapter1 {
		List<String> list;

		protected CalendarTextAdapter(Context context, List<String> list, int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index) + "";
		}
	}
}
