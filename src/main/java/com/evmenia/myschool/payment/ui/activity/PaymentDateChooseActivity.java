/*
 * Lets the user choose a payment-history filter, either one year-month or a start/end day range,
 * with scrolling wheel pickers, and stores the choice in shared preferences before finishing with
 * RESULT_OK. The screen opens in month mode, and the choose button toggles between the two modes,
 * clearing all three stored keys on each switch. Wheel listeners and the helper methods share
 * mutable string state: the current year/month/day, the maximum selectable month in the field
 * month, and the day count in the field day. setYear must run before the month list is built, and
 * setMonth or calDays before the day list, because each list is sized from the field the earlier
 * call just wrote. Each wheel change rewrites the text of the active edit box, so the box always
 * shows the latest pick.
 */
package com.evmenia.myschool.payment.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.payment.view.datewheelview.OnWheelChangedListener;
import com.evmenia.myschool.payment.view.datewheelview.OnWheelScrollListener;
import com.evmenia.myschool.payment.view.datewheelview.WheelView;
import com.evmenia.myschool.payment.view.datewheelview.adapter.CalendarTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 选择日期，月份
 *
 */
public class PaymentDateChooseActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Container for the single year-month field; visible only while isChooseDate is false.
	 */
	private LinearLayout monthChooseLay;
	private LinearLayout dateChooseLay;
	private TextView chooseBtn;
	private EditText startTimeText;
	private EditText endTimeText;
	private ImageButton clearBtn;
	private LinearLayout dateWheelviewLay;
	/**
	 * True means start/end day-range mode and false means year-month mode; initView immediately
	 * sets it to false.
	 */
	private boolean isChooseDate = true;

	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;

	private CalendarTextAdapter mYearAdapter;
	private CalendarTextAdapter mMonthAdapter;
	private CalendarTextAdapter mDaydapter;

	/**
	 * Sizes passed to TextView.setTextSize by setTextviewSize: the selected wheel item gets
	 * maxTextSize and every other item gets minTextSize.
	 */
	private int maxTextSize = 20;
	private int minTextSize = 14;

	/**
	 * Written by setYear and setDate: "12" for past years, or today's month number for the current
	 * year; every month list is built as 1..month.
	 */
	private String month; // 所选年份的最大月
	/**
	 * Written only by calDays: the number of days offered for the chosen month, cut down to
	 * today's day of month when the month is the current one.
	 */
	private String day; // 所选月份的天数
	// 滚轮显示的默认年月日
	private String currentYear = getYear();
	/**
	 * Seeded from the calendar when the activity is constructed and later replaced by setDate or
	 * the year wheels; these three hold unpadded numbers without the 年/月/日 suffix.
	 */
	private String currentMonth = getMonth();
	private String currentDay = getDay();

	/**
	 * Set by setDate so that the show* methods reset to today only on their first run and keep the
	 * picked year and month afterwards.
	 */
	private boolean issetdata = false;

	/**
	 * The day-mode wheel listeners write into whichever box this points at, so switching it
	 * between startTimeText and endTimeText redirects all later wheel changes.
	 */
	private EditText curremntEditText; // 当前选中的编辑框
	private boolean isStartClick = true; // 是否点击的开始时间

	/**
	 * Backing lists for the adapters; they are cleared and refilled in place whenever a range
	 * changes, and the year list is shared by both modes.
	 */
	private ArrayList<String> arry_years = new ArrayList<String>();
	private ArrayList<String> arry_months = new ArrayList<String>();
	private ArrayList<String> arry_days = new ArrayList<String>();

	/**
	 * Last wheel item text with its suffix still attached, such as "5月".
	 */
	private String selectDay;
	private String selectMonth;
	private String selectYear;
	private WheelView wvMonthYear;
	private WheelView wvMonthMonth;
	private LinearLayout monthWheelviewLay;
	private ImageButton clearMonthBtn;
	private EditText monthTimeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_date_choose);

		initView();
	}

	private void initView() {
		// 清空原来存储的数据
		SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryStartTime", "");
		SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryEndTime", "");
		SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryMonthTime", "");

		TextView headTitleText = (TextView) findViewById(R.id.head_title);
		headTitleText.setText("选择时间");
		TextView rightText = (TextView) findViewById(R.id.right_text);
		rightText.setVisibility(View.VISIBLE);
		LinearLayout rightLay = (LinearLayout) findViewById(R.id.right_lay);
		rightText.setText("完成");
		rightText.setTextColor(getResources().getColor(R.color.maincolor));
		rightLay.setOnClickListener(this);
		rightLay.setVisibility(View.VISIBLE);

		clearBtn = (ImageButton) findViewById(R.id.clear_btn);
		chooseBtn = (TextView) findViewById(R.id.choose_btn);
		clearMonthBtn = (ImageButton) findViewById(R.id.clear_month_btn);
		monthWheelviewLay = (LinearLayout) findViewById(R.id.month_wheelview_lay);
		monthChooseLay = (LinearLayout) findViewById(R.id.month_choose_lay);
		monthTimeText = (EditText) findViewById(R.id.month_time_text);
		dateWheelviewLay = (LinearLayout) findViewById(R.id.date_wheelview_lay);
		dateChooseLay = (LinearLayout) findViewById(R.id.date_choose_lay);
		startTimeText = (EditText) findViewById(R.id.start_time_text);
		endTimeText = (EditText) findViewById(R.id.end_time_text);

		startTimeText.setBackground(getResources().getDrawable(R.drawable.bottom_blue_line_style));
		endTimeText.setBackground(getResources().getDrawable(R.drawable.bottom_gray_line_style));
		endTimeText.setTextColor(getResources().getColor(R.color.towtextcolor));
		startTimeText.setTextColor(getResources().getColor(R.color.maincolor));
		startTimeText.setPadding(20, 20, 20, 20);
		endTimeText.setPadding(20, 20, 20, 20);
		monthTimeText.setPadding(20, 20, 20, 20);
		// Day mode starts with the start box active, matching the blue underline set just above.
		curremntEditText = startTimeText;
		monthTimeText.setOnClickListener(this);
		startTimeText.setOnClickListener(this);
		endTimeText.setOnClickListener(this);
		chooseBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		clearMonthBtn.setOnClickListener(this);
		// Opens in month mode; the button label shows the mode that is currently active.
		isChooseDate = false;
		chooseBtn.setText("按月选择");
		dateChooseLay.setVisibility(View.GONE);
		monthChooseLay.setVisibility(View.VISIBLE);
		monthTimeText.setTextColor(getResources().getColor(R.color.maincolor));
		showMonthChooseView();
		// 设置时间为当前系统时间
		setMonthText();
	}

	@Override
	public void onClick(View v) {
		// 选择按日选择或者按月选择
		if (v.getId() == R.id.choose_btn) {
			// Toggles the mode; each direction first empties the stored keys so the two kinds of
			// filter never coexist.
			if (isChooseDate) {
				isChooseDate = false;
				chooseBtn.setText("按月选择");

				// 清空原来存储的数据
				SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryStartTime", "");
				SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryEndTime", "");
				SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryMonthTime", "");

				dateChooseLay.setVisibility(View.GONE);
				monthChooseLay.setVisibility(View.VISIBLE);
				monthTimeText.setTextColor(getResources().getColor(R.color.maincolor));
				showMonthChooseView();
				// 设置时间为当前系统时间
				setMonthText();
			} else {

				// 清空原来存储的数据
				SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryStartTime", "");
				SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryEndTime", "");
				SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryMonthTime", "");

				isChooseDate = true;
				chooseBtn.setText("按日选择");
				dateChooseLay.setVisibility(View.VISIBLE);
				monthChooseLay.setVisibility(View.GONE);
				showDateChooseView();
			}
		} else if (v.getId() == R.id.left_view) {
			// 退出当前页面
			finish();
		} else if (v.getId() == R.id.right_lay) {
			// Confirm button: in day mode it saves the start and end text, and in month mode it
			// saves the month text. Only the saved mode's keys receive a value, and the other keys
			// are set to empty.
			if (isChooseDate) {
				String startData = "" + startTimeText.getText();
				String endData = "" + endTimeText.getText();

				// A placeholder that equals its label is saved as an empty string, which leaves
				// that end of the range open; for example, a start of "开始时间" with a real end date
				// saves only the end.
				if (checkDate()) {
					String startTime;
					String endTime;
					if (startData.equals("开始时间")) {
						startTime = startData.replace("开始时间", "");
					} else {
						startTime = startData;
					}
					if (endData.equals("结束时间")) {
						endTime = endData.replace("结束时间", "");
					} else {
						endTime = endData;
					}
					SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryStartTime", startTime);
					SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryEndTime", endTime);
					SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryMonthTime", "");
					this.setResult(Activity.RESULT_OK);
					finish();
				}
			} else {
				// In month mode, text that StringTool.isNotNull rejects raises the toast; the "时间"
				// placeholder is saved as an empty month value.
				String dateValue = "" + monthTimeText.getText();
				if (!StringTool.isNotNull(dateValue)) {
					// 提示请选择时间
					UiTool.showToast(this, "请选择时间！");
				} else {
					String timeValue;
					if (dateValue.equals("时间")) {
						timeValue = dateValue.replace("时间", "");
					} else {
						timeValue = dateValue;
					}
					SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryStartTime", "");
					SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryEndTime", "");
					SharedPreferencesConfig.saveStringConfig(this, "paymentHistoryMonthTime", timeValue);
					this.setResult(Activity.RESULT_OK);
					finish();
				}
			}
		} else if (v.getId() == R.id.start_time_text) {
			// Activates the start box: it fills the box from the current year/month/day, gives it
			// the blue underline and main colour, greys out the end box, and rebuilds the day
			// wheels.
			dateWheelviewLay.setVisibility(View.VISIBLE);
			setDateText(startTimeText);
			startTimeText.setBackground(getResources().getDrawable(R.drawable.bottom_blue_line_style));
			endTimeText.setBackground(getResources().getDrawable(R.drawable.bottom_gray_line_style));
			endTimeText.setTextColor(getResources().getColor(R.color.towtextcolor));
			startTimeText.setTextColor(getResources().getColor(R.color.maincolor));
			curremntEditText = startTimeText;
			showDateChooseView();
		} else if (v.getId() == R.id.end_time_text) {
			// Mirrors the start branch, but the end box becomes the target of the wheel listeners.
			setDateText(endTimeText);
			dateWheelviewLay.setVisibility(View.VISIBLE);
			startTimeText.setBackground(getResources().getDrawable(R.drawable.bottom_gray_line_style));
			endTimeText.setBackground(getResources().getDrawable(R.drawable.bottom_blue_line_style));
			startTimeText.setTextColor(getResources().getColor(R.color.towtextcolor));
			endTimeText.setTextColor(getResources().getColor(R.color.maincolor));
			curremntEditText = endTimeText;
			showDateChooseView();
		} else if (v.getId() == R.id.clear_btn) {
			// Resets both boxes to their placeholder labels, which checkDate and the confirm
			// branch treat as "not chosen".
			dateWheelviewLay.setVisibility(View.GONE);
			startTimeText.setText("开始时间");
			endTimeText.setText("结束时间");
			startTimeText.setBackground(getResources().getDrawable(R.drawable.bottom_gray_line_style));
			endTimeText.setBackground(getResources().getDrawable(R.drawable.bottom_gray_line_style));
			startTimeText.setTextColor(getResources().getColor(R.color.towtextcolor));
			endTimeText.setTextColor(getResources().getColor(R.color.towtextcolor));
		} else if (v.getId() == R.id.clear_month_btn) {
			// Hides the month wheels and restores the "时间" placeholder; the month listeners
			// respond to that placeholder by regenerating the text from the current year and
			// month.
			monthWheelviewLay.setVisibility(View.GONE);
			monthTimeText.setText("时间");
			monthTimeText.setBackground(getResources().getDrawable(R.drawable.bottom_gray_line_style));
			monthTimeText.setTextColor(getResources().getColor(R.color.towtextcolor));
		} else if (v.getId() == R.id.month_time_text) {
			// Shows the month wheels and highlights the month box; setDateText here writes into
			// startTimeText, not into the month box.
			monthWheelviewLay.setVisibility(View.VISIBLE);
			setDateText(startTimeText);
			monthTimeText.setBackground(getResources().getDrawable(R.drawable.bottom_blue_line_style));
			monthTimeText.setTextColor(getResources().getColor(R.color.maincolor));
			showMonthChooseView();
		}
	}

	private void showDateChooseView() {

		// Builds the three day-mode wheels and positions each at the current year, month and day.
		wvYear = (WheelView) findViewById(R.id.wv_birth_year);
		wvMonth = (WheelView) findViewById(R.id.wv_birth_month);
		wvDay = (WheelView) findViewById(R.id.wv_birth_day);

		// On the first run, setDate seeds the state with today's date and also fills the day field
		// that the day loop below reads.
		if (!issetdata) {
			setDate(getYear(), getMonth(), getDay());
		}

		// 年
		arry_years.clear();
		// 当前年
		int curYear = Integer.parseInt(getYear());
		// 年范围在1990 - curYear这之间
		for (int i = 1990; i <= curYear; i++) {
			// Years run from 1990 to the current year inclusive, so index = year − 1990; the fifth
			// year of that range has index 4.
			arry_years.add(i + "年");
		}
		// setYear returns the wheel index and, as a side effect, sets month, which the month loop
		// below depends on; it is called twice with the same argument, so both calls give the same
		// index.
		mYearAdapter = new CalendarTextAdapter(this, arry_years, setYear(currentYear), maxTextSize, minTextSize);
		wvYear.setVisibleItems(5);
		wvYear.setViewAdapter(mYearAdapter);
		wvYear.setCurrentItem(setYear(currentYear));

		// 月
		arry_months.clear();
		// For a past year month is "12", giving items 1月..12月; for the current year the list stops
		// at today's month.
		int maxMonth = Integer.parseInt(month);
		for (int i = 1; i <= maxMonth; i++) {
			arry_months.add(i + "月");
		}
		mMonthAdapter = new CalendarTextAdapter(this, arry_months, setMonth(currentMonth), maxTextSize, minTextSize);
		wvMonth.setVisibleItems(5);
		wvMonth.setViewAdapter(mMonthAdapter);
		wvMonth.setCurrentItem(setMonth(currentMonth));

		// 日
		arry_days.clear();
		// day was set by the setMonth call above, for example 29 for February in a leap year, or
		// today's day for the current month.
		int maxDay = Integer.parseInt(day);
		for (int i = 1; i <= maxDay; i++) {
			arry_days.add(i + "日");
		}
		// The day wheel index is the day minus one, so day 7 maps to index 6.
		mDaydapter = new CalendarTextAdapter(this, arry_days, Integer.parseInt(currentDay) - 1, maxTextSize, minTextSize);
		wvDay.setVisibleItems(5);
		wvDay.setViewAdapter(mDaydapter);
		wvDay.setCurrentItem(Integer.parseInt(currentDay) - 1);

		// On a year change this handler updates the year state, patches the year part of the
		// active box, and rebuilds the month wheel from 1月 at index 0.
		wvYear.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Items are built as the number followed by one suffix character, so dropping the
				// last character yields the bare number.
				String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
				selectYear = currentText;
				setTextviewSize(currentText, mYearAdapter);

				// setYear is called again afterwards only for its side effect of recomputing month
				// for the new year.
				currentYear = currentText.substring(0, currentText.length() - 1).toString();

				setYear(currentYear);

				// A placeholder box is filled whole from the current fields; a box already holding
				// three dash-separated parts keeps its month and day and only its first part is
				// replaced.
				if (curremntEditText != null) {
					String dateValue = "" + curremntEditText.getText();
					if (StringTool.isNotNull(dateValue)) {
						if (dateValue.equals("开始时间") || dateValue.equals("结束时间")) {
							if (StringTool.isNotNull(currentText)) {
								setDateText(curremntEditText);
							}
						} else {
							String[] pickerArrayDatas = dateValue.split("-");
							if (pickerArrayDatas != null && pickerArrayDatas.length == 3) {
								if (StringTool.isNotNull(currentText)) {
									dateValue = currentText.substring(0, currentText.length() - 1) + "-" + pickerArrayDatas[1] + "-" + pickerArrayDatas[2];
									curremntEditText.setText(dateValue);
								}
							}
						}
					}
				}

				// 月

				arry_months.clear();
				// The month list is regenerated because the allowed maximum month depends on
				// whether the new year is the current one.
				int maxMonth = Integer.parseInt(month);
				for (int i = 1; i <= maxMonth; i++) {
					arry_months.add(i + "月");
				}
				mMonthAdapter = new CalendarTextAdapter(PaymentDateChooseActivity.this, arry_months, 0, maxTextSize, minTextSize);
				wvMonth.setVisibleItems(5);
				wvMonth.setViewAdapter(mMonthAdapter);
				wvMonth.setCurrentItem(0);
				calDays(currentYear, month);
			}
		});

		// The scroll listeners only re-apply text sizes when scrolling ends, so the centred item
		// ends up large even if no change event fired.
		wvYear.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, mYearAdapter);
			}
		});

		// On a month change this handler rewrites the month part of the active box, then rebuilds
		// the day wheel for the new month and resets it to 1日.
		wvMonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// The item text still carries its 月 suffix here; it is stripped further down
				// before the text is written into the box.
				String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
				selectMonth = currentText;
				setTextviewSize(currentText, mMonthAdapter);

				if (curremntEditText != null) {
					String dateValue = "" + curremntEditText.getText();
					if (StringTool.isNotNull(dateValue)) {
						if (dateValue.equals("开始时间") || dateValue.equals("结束时间")) {
							setDateText(curremntEditText);
						} else {
							// With three parts, the month and day are zero-padded to two digits:
							// picking 3月 over a day of "7" gives year-03-07.
							String[] pickerArrayDatas = dateValue.split("-");
							if (pickerArrayDatas != null && pickerArrayDatas.length == 3) {
								if (StringTool.isNotNull(currentText)) {
									String monthValue = currentText.substring(0, currentText.length() - 1);
									if (monthValue.length() == 1) {
										monthValue = "0" + monthValue;
									}
									String dayValue = pickerArrayDatas[2];
									if (dayValue.length() == 1) {
										dayValue = "0" + dayValue;
									}

									dateValue = pickerArrayDatas[0] + "-" + monthValue + "-" + dayValue;
									curremntEditText.setText(dateValue);
								}
							} else {

								// With other than three dash-separated parts, the raw item text,
								// suffix included, is appended after a dash.
								String monthValue = currentText;
								if (monthValue.length() == 1) {
									monthValue = "0" + monthValue;
								}
								dateValue = dateValue + "-" + monthValue;
								curremntEditText.setText(dateValue);
							}
						}
					}
				}

				// 选择之后重新更改月份
				String monthValue = currentText.substring(0, currentText.length() - 1);
				// setMonth runs calDays for currentYear and the stripped month, and that fills day
				// for the rebuild below.
				setMonth(monthValue);

				// 选择之后重新更改天数
				arry_days.clear();
				int maxDay = Integer.parseInt(day);
				for (int i = 1; i <= maxDay; i++) {
					arry_days.add(i + "日");
				}
				// The day adapter is recreated with index 0 highlighted, matching
				// setCurrentItem(0) just after.
				mDaydapter = new CalendarTextAdapter(PaymentDateChooseActivity.this, arry_days, 0, maxTextSize, minTextSize);
				wvDay.setVisibleItems(5);
				wvDay.setViewAdapter(mDaydapter);
				wvDay.setCurrentItem(0);
				calDays(currentYear, month);
			}
		});

		wvMonth.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, mMonthAdapter);
			}
		});

		// On a day change this handler keeps the year and month parts and writes the chosen day,
		// padding both month and day to two digits.
		wvDay.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) mDaydapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, mDaydapter);
				selectDay = currentText;

				if (curremntEditText != null) {
					String dateValue = "" + curremntEditText.getText();
					if (StringTool.isNotNull(dateValue)) {
						if (StringTool.isNotNull(dateValue)) {
							if (dateValue.equals("开始时间") || dateValue.equals("结束时间")) {
								setDateText(curremntEditText);
							} else {
								// The same three-part rule as the month wheel: the day part is
								// replaced, and any other shape gets the raw item text appended.
								String[] pickerArrayDatas = dateValue.split("-");
								if (pickerArrayDatas != null && pickerArrayDatas.length == 3) {
									if (StringTool.isNotNull(currentText)) {
										String monthValue = pickerArrayDatas[1];
										if (monthValue.length() == 1) {
											monthValue = "0" + monthValue;
										}
										String dayValue = currentText.substring(0, currentText.length() - 1);
										if (dayValue.length() == 1) {
											dayValue = "0" + dayValue;
										}
										dateValue = pickerArrayDatas[0] + "-" + monthValue + "-" + dayValue;
										curremntEditText.setText(dateValue);
									}
								} else {
									String dayValue = currentText;
									if (dayValue.length() == 1) {
										dayValue = "0" + dayValue;
									}
									dateValue = dateValue + "-" + dayValue;
									curremntEditText.setText(dateValue);
								}
							}
						}
					}
				}
			}
		});

		wvDay.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mDaydapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, mDaydapter);
			}
		});
	}

	private void showMonthChooseView() {

		// Builds the two month-mode wheels; unlike the day mode there is no day wheel, so only
		// setYear and setMonth shape the lists.
		wvMonthYear = (WheelView) findViewById(R.id.wv_month_year);
		wvMonthMonth = (WheelView) findViewById(R.id.wv_month_month);

		// The same first-run seeding as the day mode; issetdata is shared, so whichever view is
		// shown first does the seeding.
		if (!issetdata) {
			setDate(getYear(), getMonth(), getDay());
		}

		// 年
		arry_years.clear();
		// 当前年
		int curYear = Integer.parseInt(getYear());
		// 年范围在1990 - curYear这之间
		for (int i = 1990; i <= curYear; i++) {
			arry_years.add(i + "年");
		}
		// The same 1990-based index as in the day mode; setYear also sets month before the month
		// list is built.
		mYearAdapter = new CalendarTextAdapter(this, arry_years, setYear(currentYear), maxTextSize, minTextSize);
		wvMonthYear.setVisibleItems(5);
		wvMonthYear.setViewAdapter(mYearAdapter);
		wvMonthYear.setCurrentItem(setYear(currentYear));

		// 月
		arry_months.clear();
		// Past years list 1月..12月, and the current year stops at today's month.
		int maxMonth = Integer.parseInt(month);
		for (int i = 1; i <= maxMonth; i++) {
			arry_months.add(i + "月");
		}
		mMonthAdapter = new CalendarTextAdapter(this, arry_months, setMonth(currentMonth), maxTextSize, minTextSize);
		wvMonthMonth.setVisibleItems(5);
		wvMonthMonth.setViewAdapter(mMonthAdapter);
		wvMonthMonth.setCurrentItem(setMonth(currentMonth));

		// On a year change this handler updates the year state, patches the month box, and
		// rebuilds the month wheel from index 0.
		wvMonthYear.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
				selectYear = currentText;
				setTextviewSize(currentText, mYearAdapter);

				// The trailing 年 is stripped to leave the bare number kept in currentYear.
				currentYear = currentText.substring(0, currentText.length() - 1).toString();

				setYear(currentYear);

				// The "时间" placeholder is replaced by a full year-month; a two-part value keeps
				// its month, padded, and gets the new year.
				if (monthTimeText != null) {
					String curMonth = "" + monthTimeText.getText();
					if (StringTool.isNotNull(curMonth)) {

						if (curMonth.equals("时间")) {
							if (StringTool.isNotNull(currentText)) {
								setMonthText();
							}
						} else {
							String[] monthArr = curMonth.split("-");
							if (monthArr != null && monthArr.length == 2) {
								if (StringTool.isNotNull(currentText)) {
									String monthValue = monthArr[1];
									if (monthValue.length() == 1) {
										monthValue = "0" + monthValue;
									}
									// For a month part of "3" and a newly picked year, this yields
									// year-03.
									String dateValue = currentText.substring(0, currentText.length() - 1) + "-" + monthValue;
									monthTimeText.setText(dateValue);
								}
							}
						}
					}
				}

				// 月
				arry_months.clear();
				// The month list is regenerated because the maximum month depends on whether the
				// new year is the current one.
				int maxMonth = Integer.parseInt(month);
				for (int i = 1; i <= maxMonth; i++) {
					arry_months.add(i + "月");
				}
				mMonthAdapter = new CalendarTextAdapter(PaymentDateChooseActivity.this, arry_months, 0, maxTextSize, minTextSize);
				wvMonthMonth.setVisibleItems(5);
				wvMonthMonth.setViewAdapter(mMonthAdapter);
				wvMonthMonth.setCurrentItem(0);
			}
		});

		wvMonthYear.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, mYearAdapter);
			}
		});

		// On a month change this handler writes the picked month, padded to two digits, into the
		// month box and keeps the year part.
		wvMonthMonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
				selectMonth = currentText;
				setTextviewSize(currentText, mMonthAdapter);

				if (monthTimeText != null) {
					String curMonth = "" + monthTimeText.getText();
					if (StringTool.isNotNull(curMonth)) {
						if (curMonth.equals("时间")) {
							setMonthText();
						} else {
							// A two-part value keeps its year part; any other shape gets the raw
							// item text appended after a dash.
							String[] monthArr = curMonth.split("-");
							if (monthArr != null && monthArr.length == 2) {
								if (StringTool.isNotNull(currentText)) {
									String monthValue = currentText.substring(0, currentText.length() - 1);
									if (monthValue.length() == 1) {
										monthValue = "0" + monthValue;
									}
									curMonth = monthArr[0] + "-" + monthValue;
									monthTimeText.setText(curMonth);
								}
							} else {
								// This path runs when the box text does not split into exactly two
								// parts.
								String monthValue = currentText;
								if (monthValue.length() == 1) {
									monthValue = "0" + monthValue;
								}
								curMonth = curMonth + "-" + monthValue;
								monthTimeText.setText(curMonth);
							}
						}
					}
				}

				// 选择之后重新更改月份
				String monthValue = currentText.substring(0, 1);
				// The argument here is the first character of the item text, not the whole number.
				setMonth(monthValue);

			}
		});

		wvMonthMonth.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, mMonthAdapter);
			}
		});
	}

	// 获取当前年份
	public String getYear() {
		// Returns today's year as an unpadded decimal string.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		return year + "";
	}

	// 获取当前月份
	public String getMonth() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so one is added; March is returned as "3" with no leading
		// zero.
		int monthOfYear = c.get(Calendar.MONTH) + 1;
		return monthOfYear + "";
	}

	// 获取当前天数
	public String getDay() {
		Calendar c = Calendar.getInstance();
		// Day of month as an unpadded string; calDays compares against it and uses it as the day
		// limit.
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		return dayOfMonth + "";
	}

	/**
	 * Sets the selection state to the given year/month/day, appending the suffixes to the select*
	 * copies and storing the bare values in the current* fields.
	 */
	public void setDate(String year, String month, String day) {
		selectYear = year + "年";
		selectMonth = month + "月";
		issetdata = true;
		currentYear = year;
		currentMonth = month;

		String thisYear = getYear();
		// The month limit is 12 unless the year is the current one, in which case it is today's
		// month.
		String months = "12";
		if (thisYear.equals(year)) {
			int max_month = Integer.parseInt(getMonth());
			months = max_month + "";
		}

		// The day count is recomputed for that month limit, not for the month argument; the step
		// is skipped when StringTool.isNotNull rejects day.
		if (StringTool.isNotNull(day)) {
			selectDay = day + "日";
			currentDay = day;
			calDays(year, months);
		}
	}

	// 设置对应年份的月
	public int setYear(String year) {
		// Any year other than the current one allows all 12 months; for the current year only
		// months up to today are allowed.
		if (!year.equals(getYear())) {
			month = "12";
		} else {
			month = getMonth();
		}
		// Scans 1990..current year counting steps; a year inside the range returns year − 1990,
		// and a year outside it falls through to the list size.
		int index = 0;
		for (int i = 1990; i <= Integer.parseInt(getYear()); i++) {
			if (i == Integer.parseInt(year)) {
				return index;
			} else {
				index++;
			}
		}
		// Reached only when the year is not between 1990 and the current year.
		return index;
	}

	// 设置当前月的天数
	public int setMonth(String month) {
		// This refreshes day for currentYear and the given month before the index is worked out.
		calDays(currentYear, month);
		int index = 0;
		// The loop stops before the maximum month, so the last month and any higher value both
		// return max − 1. With month "12", 3 gives 2 and 12 gives 11; with a maximum of 5, 12 is
		// clamped to 4.
		for (int i = 1; i < Integer.parseInt(this.month); i++) {
			if (Integer.parseInt(month) == i) {
				return index;
			} else {
				index++;
			}
		}
		// Reached when the month equals or exceeds the maximum, which yields the last index.
		return index;

	}

	// 计算每月多少天
	public void calDays(String year, String month) {
		// Uses the Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400; so
		// 2100 is not leap and 2000 is.
		boolean leayyear = false;
		if ((Integer.parseInt(year) % 4 == 0 && Integer.parseInt(year) % 100 != 0) || Integer.parseInt(year) % 400 == 0) {
			leayyear = true;
		} else {
			leayyear = false;
		}
		// The switch depends only on the month argument, so every pass assigns the same value; a
		// month outside 1..12 leaves day unchanged.
		for (int i = 1; i <= 12; i++) {
			switch (Integer.parseInt(month)) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				day = "31";
				break;
			case 2:
				if (leayyear) {
					day = "29";
				} else {
					day = "28";
				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				day = "30";
				break;
			}
		}
		// 当前年月只显示到今天
		if (year.equals(getYear()) && month.equals(getMonth())) {
			// For the current year and month the limit becomes today's day, so future days cannot
			// be picked. The comparison is by string, so the month must be passed unpadded ("3",
			// not "03") to match.
			day = getDay();
		}
	}

	/**
	 * Enlarges the item whose text equals the selected item text and shrinks every other view in
	 * the adapter's list; matching is by exact text, suffix included.
	 */
	public void setTextviewSize(String curriteItemText, CalendarTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		// 当前item值
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			// Each view is compared with the full item text, such as "3月", so the caller must pass
			// text taken from the same adapter.
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxTextSize);
			} else {
				textvew.setTextSize(minTextSize);
			}
		}
	}

	/**
	 * Builds "year-month-day" from the current* fields, dropping any trailing suffix but adding no
	 * zero padding, so month 3 and day 7 give year-3-7; the wheel listeners pad these later.
	 */
	public void setDateText(EditText dateText) {
		String currentYearV = currentYear;
		// The suffix check covers a value still carrying 年; values taken from the wheels are
		// already stripped.
		if (currentYearV.contains("年")) {
			currentYearV = currentYearV.substring(0, currentYearV.length() - 1);
		}

		String currentMonthV = currentMonth;
		if (currentMonthV.contains("月")) {
			currentMonthV = currentMonthV.substring(0, currentMonthV.length() - 1);
			currentYearV = currentYearV + "-" + currentMonthV;
		} else {
			currentYearV = currentYearV + "-" + currentMonth;
		}

		String currentDayV = currentDay;
		if (currentDayV.contains("日")) {
			currentDayV = currentDayV.substring(0, currentDayV.length() - 1);
			currentYearV = currentYearV + "-" + currentDayV;
		} else {
			currentYearV = currentYearV + "-" + currentDay;
		}

		// The result always has three dash-separated parts, which is the shape the day-mode
		// listeners and checkDate split on.
		dateText.setText(currentYearV);
	}

	/**
	 * Builds a two-part "year-month" string with the month padded to two digits, so "3" or "3月"
	 * becomes year-03, and writes it into the month box.
	 */
	public void setMonthText() {
		String currentYearV = currentYear;
		if (currentYearV.contains("年")) {
			currentYearV = currentYearV.substring(0, currentYearV.length() - 1);
		}

		String currentMonthV = currentMonth;
		if (currentMonthV.contains("月")) {
			currentMonthV = currentMonthV.substring(0, currentMonthV.length() - 1);
			// Both branches apply the same padding; they differ only in whether the 月 suffix is
			// stripped first.
			if (currentMonthV.length() == 1) {
				currentMonthV = "0" + currentMonthV;
			}
			currentYearV = currentYearV + "-" + currentMonthV;
		} else {
			if (currentMonthV.length() == 1) {
				currentMonthV = "0" + currentMonthV;
			}
			currentYearV = currentYearV + "-" + currentMonthV;
		}

		monthTimeText.setText(currentYearV);
	}

	/**
	 * 按日选择时间的时候判断时间的有效性
	 */
	public boolean checkDate() {
		// Reads both boxes as strings; the placeholder labels count the same as empty text.
		String startData = "" + startTimeText.getText();
		String endData = "" + endTimeText.getText();
		// Fails only when both ends are missing: with the start unset, a real end date lets the
		// check continue, so a one-sided range is accepted.
		if (!StringTool.isNotNull(startData) || startData.equals("开始时间")) {
			if (StringTool.isNotNull(endData) && !endData.equals("结束时间")) {

			} else {
				// 提示请选择时间
				UiTool.showToast(this, "请选择时间！");
				return false;
			}
		}

		// The mirror check for a missing end: a real start alone is enough.
		if (!StringTool.isNotNull(endData) || endData.equals("结束时间")) {
			if (StringTool.isNotNull(startData) && !startData.equals("开始时间")) {
			} else {
				// 提示请选择时间
				UiTool.showToast(this, "请选择时间！");
				return false;
			}
		}

		// The order comparison runs only when both texts split into exactly three parts; a
		// placeholder splits into one part and so skips it.
		if (StringTool.isNotNull(startData) && StringTool.isNotNull(endData)) {
			String[] startArr = startData.split("-");
			String[] endArr = endData.split("-");
			// These log lines parse the parts with Integer.parseInt, so a non-numeric part throws
			// here before the comparisons below run.
			if (startArr != null && startArr.length == 3 && endArr != null && endArr.length == 3) {
				CommonTool.showLog("startArr[0] -- " + Integer.parseInt(startArr[0]) + " endArr[0] -- " + Integer.parseInt(endArr[0]));
				CommonTool.showLog("startArr[1] -- " + startArr[1] + " endArr[0] -- " + endArr[1]);
				CommonTool.showLog("startArr[2] -- " + Integer.parseInt(startArr[2]) + " endArr[2] -- " + Integer.parseInt(endArr[2]));
				CommonTool.showLog("Integer.parseInt(startArr[0]) < Integer.parseInt(endArr[0]) " + (Integer.parseInt(startArr[0]) < Integer.parseInt(endArr[0])));
				CommonTool.showLog("Integer.parseInt(startArr[0]) < Integer.parseInt(endArr[0]) " + (Integer.parseInt(startArr[0]) < Integer.parseInt(endArr[0])));
				CommonTool.showLog("Integer.parseInt(startArr[1]) < Integer.parseInt(endArr[1]) " + (Integer.parseInt(startArr[1]) < Integer.parseInt(endArr[1])));
				CommonTool.showLog("Integer.parseInt(startArr[2]) < Integer.parseInt(endArr[2]) " + (Integer.parseInt(startArr[2]) < Integer.parseInt(endArr[2])));

				// Compares year, then month when the years are equal, then day when both are
				// equal; the first part where the end is earlier fails.
				if (Integer.parseInt(startArr[0]) > Integer.parseInt(endArr[0])) {
					// 提示结束时间不能小于开始时间，请重新选择！
					UiTool.showToast(this, "结束时间不能小于开始时间，请重新选择！");
					return false;
				}
				// For example, in the same year a start month of 05 against an end month of 03
				// fails at this step.
				if (Integer.parseInt(startArr[0]) == Integer.parseInt(endArr[0]) && Integer.parseInt(startArr[1]) > Integer.parseInt(endArr[1])) {
					// 提示结束时间不能小于开始时间，请重新选择！
					UiTool.showToast(this, "结束时间不能小于开始时间，请重新选择！");
					return false;
				}
				// In the same year and month, a start of 10 against an end of 09 fails here, while
				// equal dates pass.
				if (Integer.parseInt(startArr[0]) == Integer.parseInt(endArr[0]) && Integer.parseInt(startArr[1]) == Integer.parseInt(endArr[1]) && Integer.parseInt(startArr[2]) > Integer.parseInt(endArr[2])) {
					// 提示结束时间不能小于开始时间，请重新选择！
					UiTool.showToast(this, "结束时间不能小于开始时间，请重新选择！");
					return false;
				}

			}
		}
		// Reached when at least one end is set and no ordering rule failed.
		return true;
	}

}
