/*
 * Shows a weekly timetable grid for a student or a teacher, and the choice is made once in
 * onCreate by CommonTool.isTeacher. Each screen sends two requests through netConnect: one for the
 * week header dates and one for the timetable. Every reply comes back to the single BaseHandler,
 * which branches on the request code passed in NetParam (1 to 5), parses the JSON, rebuilds a flat
 * cell list and sets a fresh adapter on the DragGridView. A popup lists the weeks, and picking one
 * stores the week number in requestMonth and reloads both requests. Students can also add or
 * delete cells through DragAdapter callbacks and revert a week to its default.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.entity.CourseTable;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.activity.student.CourseDetailActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.course.CourseListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.TeacherCourseDetailActivity;
import com.evmenia.myschool.coursetable.ui.adapter.course.DragAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.course.TeacherDragAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.course.WeekAdapter;
import com.evmenia.myschool.coursetable.ui.view.DragGridView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CourseTableActivity extends BaseActivity implements
		DragGridView.GridClickIF, DragAdapter.AddClassIf {

	private WindowManager manager;// 用来获得窗口管理器
	private int winWidth;
	private DragGridView courseGridView;// 课程表
	private DragAdapter dragAdapter;// 课程表adapter
	private ProgressDialog mProgressDialog;

	
	/**
	 * One label per week ("第1周" to "第N周"), rebuilt from totalWeek on every timetable reply; the
	 * popup only gets an adapter when this is non-empty.
	 */
	private ArrayList<String> weekData = new ArrayList<String>();
	private WeekAdapter weekAdapter;// 周次适配器
	/**
	 * Filled from the first timetable reply and not replaced after that, so it keeps the current
	 * week even when another week is being viewed; while empty, requests send an empty week.
	 */
	private String currentWeek = "";
	
	//教师
	private RelativeLayout topStudentLay;
	private RelativeLayout topTeacherLay;
	private LinearLayout popTeacherLay;

	private TextView titleText;//班级列表与课堂管理文字
	
	/**
	 * Flat row-major grid of courseNode rows by weekDay + 1 columns; column 0 of each row is the
	 * day-label column and stays null, and empty cells are null.
	 */
	private ArrayList<CourseBean> courseList = new ArrayList<CourseBean>();
	private CourseTable courseTable;
	private CourseBean currentCourse;
	/**
	 * Screen width split into eight equal columns, e.g. 1080 px / 8 = 135 px.
	 */
	private int firstColumnWidth;// 第一列周几的宽度，单位：px
	private boolean isMove = false;// 是否拖动到垃圾箱

	/**
	 * Replaced by the reply's maxNode when present, which changes the grid size built in initData
	 * and initTeacherData.
	 */
	private int courseNode = 13;// 每天的节数
	private int weekDay = 7;// 每周的天数
	/**
	 * Day of month for Monday to Sunday, read from JSON keys "1" to "7" and shown in the header
	 * columns.
	 */
	private int[] weekDayInfo = new int[7];// 本周各天的日期
	private int currentMonth = 1;
	/**
	 * Despite the name this holds the selected week number; 0 means no week chosen yet.
	 */
	private int requestMonth = 0;// 要请求的周次
	private int totalWeek = 0;
	/**
	 * Set true once a calculateWeek reply has parsed, so a later view init can fill the header
	 * straight away.
	 */
	private boolean isGetWeeks = false;
	
	private int popBtnWidth;

	/**
	 * Holds the last parsed totalWeek under the key "totalWeek".
	 */
	private SharedPreferences courseConfig;
	private SharedPreferences.Editor courseEditor;// 课表修改器
	private TextView popText;
	private LinearLayout popStudentLay;
	
	private ImageView popImg;// 下拉图片
	private PopupWindow popupWindow;// 周次弹出pop

	private TextView eColumnText;
	private TextView sevColumnText;
	private TextView sixColumnText;
	private TextView fivColumnText;
	private TextView foucolumnText;
	private TextView thirdColumnText;
	private TextView secColumnText;
	private TextView firColumnText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_table);

		courseConfig = getSharedPreferences("course_config", MODE_PRIVATE);
		courseEditor = courseConfig.edit();

		manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		winWidth = manager.getDefaultDisplay().getWidth();
		// Computed before the views exist because both adapters take it as the day-label column
		// width.
		firstColumnWidth = winWidth / (weekDay + 1);

		// 如果不是老师，加载学生页面和数据；是老师加载老师页面和数据
		if (!CommonTool.isTeacher()) {
			initStudentView();
			getWeeksData();
			getCourseTableData();
			// The second guide is shown only when the first is dismissed, and bmp keeps whichever
			// bitmap was returned last so finish can recycle it.
			bmp = UiTool.showNewGuide(this, "StudentCourseTableFirst",
					R.drawable.coursetable_student_coursetable_guide,
					new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							bmp = UiTool
									.showNewGuide(
											CourseTableActivity.this,
											"TeacherCourseTableDragFirst",
											R.drawable.coursetable_student_coursetable_drag_guide);
						}
					});
		} else {
			initTeacherView();
			getWeeksData();
			getTeacherCourseData();
			bmp = UiTool.showNewGuide(this, "TeacherCourseTableFirst",
					R.drawable.coursetable_teacher_coursetable_guide);
		}
	}

	/**
	 * 学生界面初始化
	 */
	public void initStudentView() {
		topStudentLay = (RelativeLayout) findViewById(R.id.rl_selector_week);
		topTeacherLay = (RelativeLayout) findViewById(R.id.rl_selector_teacher_week);
		topTeacherLay.setVisibility(View.GONE);
		topStudentLay.setVisibility(View.VISIBLE);
		popText = (TextView) findViewById(R.id.pop_btn);
		popStudentLay = (LinearLayout) findViewById(R.id.pop_student_view);
		popImg = (ImageView) findViewById(R.id.pop_img);
		popStudentLay.setOnClickListener(listener);
		popBtnWidth = popStudentLay.getWidth();
		recoverLay = (LinearLayout) findViewById(R.id.recovery_course_view);
		recoverLay.setOnClickListener(listener);
		firColumnText = (TextView) findViewById(R.id.rl_month);
		secColumnText = (TextView) findViewById(R.id.rl_monday_day);
		thirdColumnText = (TextView) findViewById(R.id.rl_tuesday_day);
		foucolumnText = (TextView) findViewById(R.id.rl_wednesday_day);
		fivColumnText = (TextView) findViewById(R.id.rl_thursday_day);
		sixColumnText = (TextView) findViewById(R.id.rl_friday_day);
		sevColumnText = (TextView) findViewById(R.id.rl_saturday_day);
		eColumnText = (TextView) findViewById(R.id.rl_sunday_day);

		courseGridView = (DragGridView) findViewById(R.id.userGridView);
		courseGridView.setGridClickIF(this);
		// At this point the header is filled only if week data was already parsed; otherwise
		// handler case 1 fills it when the reply arrives.
		if (isGetWeeks) {
			refreshHeadView();
		}
	}

	public void initTeacherView() {
		topStudentLay = (RelativeLayout) findViewById(R.id.rl_selector_week);
		topTeacherLay = (RelativeLayout) findViewById(R.id.rl_selector_teacher_week);
		topStudentLay.setVisibility(View.GONE);
		topTeacherLay.setVisibility(View.VISIBLE);
		popTeacherLay = (LinearLayout) findViewById(R.id.pop_teacher_view);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("课堂管理");
		popText = (TextView) findViewById(R.id.pop_teacher_btn);
		
		popImg = (ImageView) findViewById(R.id.pop_teacher_img);
		popTeacherLay.setOnClickListener(listener);
		popBtnWidth = popTeacherLay.getWidth();
		recoverLay = (LinearLayout) findViewById(R.id.recovery_course_view);
		// The revert button is hidden for teachers, so only the student screen can send
		// revertMyTimeTable.
		recoverLay.setVisibility(View.GONE);
		firColumnText = (TextView) findViewById(R.id.rl_month);
		
		secColumnText = (TextView) findViewById(R.id.rl_monday_day);
		thirdColumnText = (TextView) findViewById(R.id.rl_tuesday_day);
		foucolumnText = (TextView) findViewById(R.id.rl_wednesday_day);
		fivColumnText = (TextView) findViewById(R.id.rl_thursday_day);
		sixColumnText = (TextView) findViewById(R.id.rl_friday_day);
		sevColumnText = (TextView) findViewById(R.id.rl_saturday_day);
		eColumnText = (TextView) findViewById(R.id.rl_sunday_day);

		courseGridView = (DragGridView) findViewById(R.id.userGridView);
		courseGridView.setGridClickIF(this);
		if (isGetWeeks) {
			refreshHeadView();
		}

		// Recomputes the same column width that onCreate already set.
		manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		winWidth = manager.getDefaultDisplay().getWidth();
		firstColumnWidth = winWidth / (weekDay + 1);
	}

	private void initPopWindow() {
		View popViiew = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.layout_course_week_popup_list, null);

		// 需要指定Popupwindow的宽和高：适应item宽度（高度根据list滑动）
		if(!CommonTool.isTeacher()){
			// Fixed 500 x 700 px window anchored on the role's week button.
			popupWindow = new PopupWindow(popStudentLay, 500, 700);
		}else{
			popupWindow = new PopupWindow(popTeacherLay, 500, 700);
		}
		
		popupWindow.setContentView(popViiew);

		ListView listView = (ListView) popViiew.findViewById(R.id.week_list);
		// Before the first timetable reply weekData is empty, so the list shows nothing and
		// selection is not possible. WeekAdapter receives the selected week label and the current
		// week label.
		if (weekData.size() > 0) {
			weekAdapter = new WeekAdapter(this, weekData, "第" + requestMonth
					+ "周", "第" + currentWeek + "周");
			listView.setAdapter(weekAdapter);
			listView.setOnItemClickListener(itemListener);
		}

		// A non-null background together with focusable lets the popup close on an outside touch
		// or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		
		int popwidth = popupWindow.getWidth();
		int center = popwidth / 2;
		if(CommonTool.isTeacher()){
			int textwdith = popTeacherLay.getWidth();
			int textCenter = textwdith / 2;
			popupWindow.showAsDropDown(popTeacherLay, 0, 0);
		}else{
			int textwdith = popStudentLay.getWidth();
			int textCenter = textwdith / 2;
			// Shifts the student popup left so it is centred under the button. For example, a
			// popup 500 wide and a button 200 wide give 250 - 100 = 150, so the x offset is -150.
			// The teacher popup is left-aligned instead.
			popupWindow.showAsDropDown(popStudentLay, -(center - textCenter), 0);
		}
	
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both role buttons open the same popup; the revert view is only clickable on the
			// student screen.
			if (v.getId() == R.id.pop_student_view || v.getId() == R.id.pop_teacher_view) {
				initPopWindow();
			} else if (v.getId() == R.id.recovery_course_view) {
				recoverCourseTableData(requestMonth);
			}
		}
	};

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (weekData.get(position) == null) {
				// do nothing
			} else {
				CommonTool.showLog("OnItemClickListener --- position ----"
						+ position);
				String str = weekData.get(position);
				if (StringTool.isNotNull(str)) {
					CommonTool.showLog("OnItemClickListener --- str ----"
							+ str.length());
					// Labels are "第" + n + "周", so a one-digit week has length 3 and a two-digit
					// week has length 4. The digits are the characters between the first and last
					// character. For example, "第12周".substring(1, 3) gives "12".
					if (str.trim().length() == 3) {
						String value = str.substring(1, 2);
						if (StringTool.isNotNull(value)) {
							int getMontn = Integer.parseInt(value);
							CommonTool
									.showLog("requestMonth --- " + requestMonth
											+ " getMontn --- " + getMontn);
							// A one-digit week reloads even when it equals the current selection,
							// while the two-digit branch below reloads only on change.
							requestMonth = getMontn;
							if (!CommonTool.isTeacher()) {
								// 学生界面
								getWeeksData();
								getCourseTableData();
							} else {
								// 老师界面
								getWeeksData();
								getTeacherCourseData();
							}

							// The button label is updated through handler1 from the new
							// requestMonth.
							handler1.sendEmptyMessage(1);
						}
					} else if (str.trim().length() == 4) {
						String value = str.substring(1, 3);
						if (StringTool.isNotNull(value)) {
							int getMontn = Integer.parseInt(value);
							if (requestMonth != getMontn) {
								requestMonth = getMontn;

								if (!CommonTool.isTeacher()) {
									// 学生界面
									getWeeksData();
									getCourseTableData();
								} else {
									// 老师界面
									getWeeksData();
									getTeacherCourseData();
								}
							}
							handler1.sendEmptyMessage(1);

						}
					}
				}
			}

			// The popup closes on every tap, whether or not a week was parsed.
			popupWindow.dismiss();
		}
	};

	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Message 1 is the only one handled: it writes the selected week into the week
				// button label.
				popText.setText("第" + requestMonth + "周");
			}
		}
	};

	/**
	 * 每次请求均调用这个handler
	 */
	public BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String returnString) {
			CommonTool.showLog("returnCode: " + returnCode + " " + returnString);
			// The request codes match those given to NetParam: 1 calculateWeek, 2 student
			// timetable, 3 operTimeTable, 4 revert, 5 teacher timetable.
			switch (returnCode) {
			case 1:
				// 周数据
				isGetWeeks = parseCalculateWeek(returnString);
				if (isGetWeeks) {
					refreshHeadView();
				}
				break;
			case 2:
				// 学生课表
				parseCourseTable(returnString, 0);
				if (totalWeek > 0) {
					// The label is set from currentWeek only on the first reply, while weekData is
					// still empty; later labels come from handler1.
					if (weekData == null || weekData.size() <= 0) {
						popText.setText("第" + currentWeek + "周");
					}
					// A new list is built each time from totalWeek, e.g. totalWeek 20 gives "第1周"
					// to "第20周".
					weekData = new ArrayList<String>();
					for (int i = 1; i <= totalWeek; i++) {
						weekData.add("第" + i + "周");
					}

					if (weekAdapter != null) {
						weekAdapter.currentWeek = "第" + currentWeek + "周";
						weekAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 3:
				// 移动课程成功
				UiTool.showToast(CourseTableActivity.this, "移动成功!");
				break;
			case 4:
				// 还原课表
				UiTool.showToast(CourseTableActivity.this, "还原成功，重新加载数据！");
				// Only the timetable is reloaded after a revert; the week header is left as is.
				getCourseTableData();
				break;
			case 5:
				// 老师课表
				parseCourseTable(returnString, 1);
				if (totalWeek > 0) {
					if (weekData == null || weekData.size() <= 0) {
						popText.setText("第" + currentWeek + "周");
					}
					weekData = new ArrayList<String>();
					for (int i = 1; i <= totalWeek; i++) {
						weekData.add("第" + i + "周");
					}
					if (weekAdapter != null) {
						weekAdapter.currentWeek = "第" + currentWeek + "周";
						weekAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Closes the progress dialog that each request method opens with showProgress.
			closeProgress();
		};
	};

	/**
	 * 初始化数据
	 */
	private void initData(int totalWeek, ArrayList<CourseBean> studentCourseList) {
		CommonTool.showLog("initData ------------------------ ");
		courseList = new ArrayList<CourseBean>();
		courseTable = new CourseTable();
		courseTable.totalWeek = totalWeek;

		// Pre-fills every cell with null, e.g. 13 nodes x 8 columns = 104 slots, so set() can
		// place courses by index.
		for (int i = 0; i < courseNode * (weekDay + 1); i++) {
			courseList.add(null);
		}
		for (int i = 0; i < studentCourseList.size(); i++) {
			CourseBean course = studentCourseList.get(i);

			if (StringTool.isNotNull(course.node)) {
				int mynode = Integer.parseInt(course.node);
				int myweekDay = Integer.parseInt(course.weekDay);
				if (mynode > 0 && myweekDay > 0) {
					// 课程表从第2列开始，因为第一列是周几
					int position = ((weekDay + 1) * (mynode - 1)) + myweekDay;
					CommonTool.showLog("weekDay == " + weekDay + " mynode == "
							+ mynode + " myweekDay == " + myweekDay);
					courseList.set(position, course);
				}
			}
		}

		// courseTable and courseList share the same list.
		courseTable.courseList = courseList;
		// 设置adapter
		dragAdapter = new DragAdapter(this, courseList, firstColumnWidth,
				requestMonth, this, courseNode, weekDay + 1);
		// A new adapter is set on every reply, which replaces the whole grid.
		courseGridView.setAdapter(dragAdapter);
	}

	public void getWeeksData() {
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		// With no week chosen (0) the week parameter is sent empty; the reply goes to handler case
		// 1.
		if (requestMonth == 0) {
			map.put("week", "");
		} else {
			map.put("week", String.valueOf(requestMonth));
		}
		NetParam netparam = new NetParam(this,
				"/apptabletimeapi/calculateWeek", map, handler, 1);
		netConnect.addNet(netparam);
	}

	public void getCourseTableData() {
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		// Until currentWeek is known from a first reply, the week is sent empty even if
		// requestMonth was already set.
		if (currentWeek != null && currentWeek.length() > 0) {
			if (requestMonth == 0) {
				map.put("week", "");
			} else {
				map.put("week", String.valueOf(requestMonth));
			}
		} else {
			map.put("week", "");
		}
		NetParam netparam = new NetParam(this,
				"/apptabletimeapi/queryPersonalTimeTable", map, handler, 2);
		netConnect.addNet(netparam);
	}

	/**
	 * 将选择的周次课表还原为默认
	 */
	public void recoverCourseTableData(int getPosition) {
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		// getPosition is sent as the week number; the button passes requestMonth, and case 4
		// reloads afterwards.
		map.put("week", String.valueOf(getPosition));
		NetParam netparam = new NetParam(this,
				"/apptabletimeapi/revertMyTimeTable", map, handler, 4);
		netConnect.addNet(netparam);
	}

	public boolean parseCalculateWeek(String returnString) {
		if (StringTool.isNotNull(returnString)) {
			try {
				// All eight keys are required, because getInt throws on any missing key. The catch
				// then returns false, and the keys read before the failure have already
				// overwritten weekDayInfo.
				JSONObject object = new JSONObject(returnString);
				weekDayInfo[0] = object.getInt("1");
				weekDayInfo[1] = object.getInt("2");
				weekDayInfo[2] = object.getInt("3");
				weekDayInfo[3] = object.getInt("4");
				weekDayInfo[4] = object.getInt("5");
				weekDayInfo[5] = object.getInt("6");
				weekDayInfo[6] = object.getInt("7");
				currentMonth = object.getInt("month");
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 解析课表JSON
	 * 
	 * @param jsonString
	 * @return
	 */
	public boolean parseCourseTable(String jsonString, int type) {
		if (StringTool.isNotNull(jsonString)) {
			try {
				JSONObject object = new JSONObject(jsonString);
				// currentWeek is taken only from the first reply that supplies it.
				if (currentWeek == null || currentWeek.length() <= 0)
					currentWeek = object.getString("currentWeek");
				// If no week was picked yet, the viewed week becomes the current week, e.g.
				// currentWeek "9" gives requestMonth 9.
				if (StringTool.isNotNull(currentWeek) && requestMonth <= 0) {
					requestMonth = Integer.parseInt(currentWeek);
				}
				String totalWeekStr = object.getString("totalWeek");
				if (StringTool.isNotNull(totalWeekStr)) {
					totalWeek = Integer.parseInt(totalWeekStr);
					// totalWeek is stored in preferences each time the reply carries it.
					courseEditor.putInt("totalWeek", totalWeek);
					courseEditor.commit();
				}

				// maxNode is optional, so the raw text is checked before getString, which would
				// throw on a missing key.
				if (jsonString.contains("maxNode")) {
					String replenishCourseStr = object.getString(("maxNode"));
					if (StringTool.isNotNull(replenishCourseStr))
						courseNode = Integer.parseInt(replenishCourseStr);
				}

				// type 0 builds the student grid and any other value builds the teacher grid, and
				// each sets its own adapter.
				if (type == 0) {
					ArrayList<CourseBean> studentCourseList = (ArrayList<CourseBean>) JsonTool
							.paraseObject(
									object.getJSONArray("resultList")
											.toString(),
									new TypeToken<ArrayList<CourseBean>>() {
									}.getType());
					initData(totalWeek,studentCourseList);
				} else {
					ArrayList<TeacherCourseBean> teacherCourseList = (ArrayList<TeacherCourseBean>) JsonTool
							.paraseObject(
									object.getJSONArray("resultList")
											.toString(),
									new TypeToken<ArrayList<TeacherCourseBean>>() {
									}.getType());
					initTeacherData(totalWeek,teacherCourseList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The result is false on every path and the callers ignore it; success shows only through
		// the rebuilt grid.
		return false;
	}

	/** 刷新表头 */
	public void refreshHeadView() {

		// Values that fail these checks leave the header text as it was, so a month or a date
		// below 1 is never written.
		if (currentMonth >= 1) {
			firColumnText.setText(currentMonth + "月");
		}
		if (weekDayInfo[0] >= 1) {
			secColumnText.setText("" + weekDayInfo[0]);
		}
		if (weekDayInfo[1] >= 1) {
			thirdColumnText.setText("" + weekDayInfo[1]);
		}
		if (weekDayInfo[2] >= 1) {
			foucolumnText.setText("" + weekDayInfo[2]);
		}
		if (weekDayInfo[3] >= 1) {
			fivColumnText.setText("" + weekDayInfo[3]);
		}
		if (weekDayInfo[4] >= 1) {
			sixColumnText.setText("" + weekDayInfo[4]);
		}
		if (weekDayInfo[5] >= 1) {
			sevColumnText.setText("" + weekDayInfo[5]);
		}
		if (weekDayInfo[6] >= 1) {
			eColumnText.setText("" + weekDayInfo[6]);
		}
	}

	private TextView recoveryBtn;
	private TextView copyBtn;
	private LinearLayout recoverLay;

	public void titlebuttonclick(View view) {
		// Either role's back view closes the screen.
		if (view.getId() == R.id.left_view || view.getId() == R.id.cleft_teacher_view) {
			finish();
		}
	}

	@Override
	public void addStudentCourseClick(int position) {
		Intent intent = new Intent(this, CourseListActivity.class);
		intent.putExtra("position", position);
		// The week number is cut from the button label between "第" and "周", e.g. "第12周" gives
		// "12"; the label must already hold that form.
		String getWeeks = popText.getText().toString();
		String result = getWeeks.substring(getWeeks.indexOf("第") + 1,
				getWeeks.indexOf("周"));
		intent.putExtra("week", result);
		// Request code 0 makes onActivityResult reload on RESULT_OK.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("requestCode ---------------- " + requestCode);
		CommonTool.showLog("resultCode ---------------- " + resultCode);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// The week header and the student timetable are both reloaded after a child screen
			// returns RESULT_OK.
			getWeeksData();
			getCourseTableData();
		}
	}

	@Override
	public void queryStudentCourseClick(int position) {
		CourseBean course = courseList.get(position);
		// An empty cell opens the add-course screen instead of the detail screen.
		if (course != null) {
			Intent intent = new Intent(this, CourseDetailActivity.class);
			intent.putExtra("position", position);
			String getWeeks = popText.getText().toString();
			String result = getWeeks.substring(getWeeks.indexOf("第") + 1,
					getWeeks.indexOf("周"));
			intent.putExtra("currentWeek", result);
			intent.putExtra("course", course);
			startActivityForResult(intent, 0);
		} else {
			addStudentCourseClick(position);
		}

	}

	@Override
	public void addClass(int position) {
		showProgress();
		CommonTool.showLog("position add--- " + position);
		CourseBean _course = new CourseBean();
		// Inverts the initData index, e.g. position 18 gives node 18 / 8 + 1 = 3 and weekDay 18 %
		// 8 = 2. Position 0 leaves node and weekDay unset.
		if (position > 0) {
			_course.node = (position / (weekDay + 1) + 1) + "";
			_course.weekDay = (position % (weekDay + 1)) + "";
		}
		// opType "1" marks an add, while deleteClass sends "0"; both go to operTimeTable with
		// request code 3, which only shows a toast.
		_course.opType = "1";
		// The add targets the week being viewed, while a delete reuses the cell's own studyWeek.
		_course.studyWeek = requestMonth + "";
		// The other fields are copied from the cell already at this position, so that cell must be
		// non-null here.
		_course.address = courseList.get(position).address;
		_course.classNo = courseList.get(position).classNo;
		_course.classSort = courseList.get(position).classSort;
		_course.courseId = courseList.get(position).courseId;
		_course.opTime = courseList.get(position).opTime;
		_course.subjectCode = courseList.get(position).subjectCode;
		_course.subjectId = courseList.get(position).subjectId;
		_course.subjectName = courseList.get(position).subjectName;
		_course.subjectSource = "1";
		_course.sutdentId = courseList.get(position).sutdentId;
		_course.teacherName = courseList.get(position).teacherName;

		if (position > 0) {
			// The local cell is updated to match what was sent, because the grid is not reloaded
			// after code 3.
			courseList.get(position).node = (position / (weekDay + 1) + 1) + "";
			courseList.get(position).weekDay = (position % (weekDay + 1)) + "";
		}
		courseList.get(position).opType = "1";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("timeTables", _course);
		NetParam netparam = new NetParam(this,
				"/apptabletimeapi/operTimeTable", map, handler, 3);
		netConnect.addNet(netparam);
	}

	@Override
	public void deleteClass(int position) {
		showProgress();
		CommonTool.showLog("position delete --- " + position);

		// For an empty cell no request is sent.
		if (courseList.get(position) != null) {
			CourseBean _course = new CourseBean();

			if (position > 0) {
				_course.node = (position / (weekDay + 1) + 1) + "";
				_course.weekDay = (position % (weekDay + 1)) + "";
			}
			_course.opType = "0";
			_course.studyWeek = courseList.get(position).studyWeek;
			_course.address = courseList.get(position).address;
			_course.classNo = courseList.get(position).classNo;
			_course.classSort = courseList.get(position).classSort;
			_course.courseId = courseList.get(position).courseId;
			_course.opTime = courseList.get(position).opTime;
			_course.subjectCode = courseList.get(position).subjectCode;
			_course.subjectId = courseList.get(position).subjectId;
			_course.subjectName = courseList.get(position).subjectName;
			_course.subjectSource = courseList.get(position).subjectSource;
			_course.sutdentId = courseList.get(position).sutdentId;
			_course.teacherName = courseList.get(position).teacherName;

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("token", GlobalParams.getUserPassword());
			map.put("timeTables", _course);
			NetParam netparam = new NetParam(this,
					"/apptabletimeapi/operTimeTable", map, handler, 3);
			netConnect.addNet(netparam);
		}
	}

	/** ==========================老师页面需要============================ */
	private ArrayList<TeacherCourseBean> tcourseList = new ArrayList<TeacherCourseBean>();
	private TeacherDragAdapter tdragAdapter;// 课程表adapter

	@Override
	public void queryTeacherCourseClick(int position) {
		// Teacher taps on empty cells do nothing; there is no add path for teachers.
		if(tcourseList!=null&&tcourseList.size()>0){
			TeacherCourseBean course = tcourseList.get(position);
			if (course != null) {
				Intent intent = new Intent(this, TeacherCourseDetailActivity.class);
				String resultStr = popText.getText().toString();
				intent.putExtra("course", course);
				CommonTool.showLog("course.courseName 3------------- "
						+ course.courseName + "   course.node ------ " + course.node);
				startActivityForResult(intent, 0);
			}
		}

	}

	private void getTeacherCourseData() {
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		if (currentWeek != null && currentWeek.length() > 0) {
			if (requestMonth == 0) {
				map.put("week", "");
			} else {
				map.put("week", String.valueOf(requestMonth));
			}
		} else {
			map.put("week", "");
		}
		// Unlike the other requests, the parameters travel as one JSON object in the query string,
		// e.g. "?params={...,"week":"5"}", and the reply goes to case 5.
		String params = "?params="+new JSONObject(map).toString();

		NetParam netparam = new NetParam(this,
				"/teachingtabletimeapi/queryTeachingTimeTable" + params, handler, 5);
		netConnect.addNet(netparam);
	}

	private Bitmap bmp = null;

	@Override
	public void finish() {
		super.finish();
		// Frees the guide bitmap once the screen is finishing.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}

	/**
	 * 初始化老师课表数据
	 */
	private void initTeacherData(int totalWeek,ArrayList<TeacherCourseBean> teacherCourseList) {
		tcourseList = new ArrayList<TeacherCourseBean>();
		// Uses the same pre-fill and index formula as initData, e.g. node 2 on weekday 5 gives 8 *
		// 1 + 5 = 13.
		for (int i = 0; i < courseNode * (weekDay + 1); i++) {
			tcourseList.add(null);
		}
		for (int i = 0; i < teacherCourseList.size(); i++) {
			TeacherCourseBean course = teacherCourseList.get(i);
			if (StringTool.isNotNull(course.node)) {
				int mynode = Integer.parseInt(course.node);
				int myweekDay = Integer.parseInt(course.weekDay);
				if (mynode > 0 && myweekDay > 0) {
					int position = ((weekDay + 1) * (mynode - 1)) + myweekDay;

					tcourseList.set(position, course);
				}
			}
		}
		// TeacherDragAdapter is not passed this activity as a callback or the grid size, unlike
		// DragAdapter.
		tdragAdapter = new TeacherDragAdapter(this, tcourseList, firstColumnWidth,
				requestMonth);
		courseGridView.setAdapter(tdragAdapter);

	}
}
