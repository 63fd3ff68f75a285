/*
 * Shows one of the teacher's lessons and drives the actions on it. The lesson arrives as the
 * "course" extra, and onCreate fills the header from it. Every onResume asks the server for the
 * key points and linked courseware, and the reply refills the list in place. All four requests
 * share one handler; the request code given to each NetParam (1 detail, 2 rollcall check, 3 start
 * rollcall, 4 unlink) selects the branch in handleMsg. Starting a rollcall runs in this order: GPS
 * check, location start and rollcall check, the duration dialog, then the start request with the
 * stored range, time and last coordinates.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AttachmentBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseInfoBean;
import com.evmenia.myschool.coursetable.ui.activity.student.course.CommentActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.course.StudentListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.course.TeacherSignListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareSearchActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.CourseQuestionListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.InClassQuestionActivity;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.TeacherCoursewareAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 老师课程详情：课程信息、重点和关联的课件（可取消关联），发起点名，以及点名记录、课堂提问、
 * 提问记录、课后习题、关联课件、学生名单、课程评论的入口。
 * 这里从不 setResult：课表页收到 RESULT_OK 会按学生课表重新加载。关联课件的页面不回传结果，
 * 所以每次回到本页（onResume）都重新加载详情。
 */
public class TeacherCourseDetailActivity extends BaseActivity {

	/** 点名时长，每项都要带“分钟”（CourseDialog 截取“分钟”前的数字） */
	private static final String[] SIGN_TIMES = new String[] { "1分钟", "3分钟", "5分钟", "10分钟", "15分钟" };

	/**
	 * Read once in onCreate and used by every request and child page; initView dereferences it at
	 * once, so the page needs the extra to be present.
	 */
	private TeacherCourseBean course;
	/**
	 * Null until the first detail reply. cancelLink reads linkinfoId from it, and the cancel
	 * button is only made visible after a reply whose linkinfoId is non-empty.
	 */
	private TeacherCourseInfoBean courseInfo;

	private ListView coursewareListView;
	private TextView courseNameText;
	private TextView classText;
	private TextView addressText;
	private TextView nodeText;
	private TextView coursePointText;
	private TextView coursewareNameText;
	private TextView cancelLinkBtn;

	/**
	 * The adapter holds this same list, so replies clear and refill it in place and then notify,
	 * rather than replacing it.
	 */
	private ArrayList<AttachmentBean> listBeans = new ArrayList<AttachmentBean>();
	private TeacherCoursewareAdapter adapter;
	/**
	 * Shared by the sign, GPS and unlink dialogs. Each show replaces it, and the button listeners
	 * dismiss whichever dialog the field holds when they run.
	 */
	private CourseDialog dialog;

	/** 百度定位，点名时带上老师的位置 */
	private LocationClient mLocationClient;
	/**
	 * Written by the location callback. It is 0.0 until the first fix arrives, and keeps the last
	 * fix after the client stops.
	 */
	private double latitude;
	private double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_course_detail);
		course = (TeacherCourseBean) getIntent().getSerializableExtra("course");
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("课程详情");
		coursewareListView = (ListView) findViewById(R.id.courseware_list);
		// The header holds every button and text of the page; the list rows below it are only the
		// courseware.
		View headView = getLayoutInflater().inflate(R.layout.layout_teacher_course_detail_head, null);
		// Added before setAdapter, which older platforms require for headers. false keeps the
		// header from acting as a selectable item, so it never reaches an item click.
		coursewareListView.addHeaderView(headView, null, false);
		adapter = new TeacherCoursewareAdapter(this, listBeans, 1);
		coursewareListView.setAdapter(adapter);

		courseNameText = (TextView) headView.findViewById(R.id.detail_course_name);
		classText = (TextView) headView.findViewById(R.id.detail_class_name);
		addressText = (TextView) headView.findViewById(R.id.detail_address_name);
		nodeText = (TextView) headView.findViewById(R.id.detail_node_name);
		coursePointText = (TextView) headView.findViewById(R.id.course_point_text);
		coursewareNameText = (TextView) headView.findViewById(R.id.courseware_name_text);
		cancelLinkBtn = (TextView) headView.findViewById(R.id.cancel_link_btn);
		cancelLinkBtn.setOnClickListener(listener);

		headView.findViewById(R.id.start_rollcall_btn).setOnClickListener(listener);
		headView.findViewById(R.id.sign_list_btn).setOnClickListener(listener);
		headView.findViewById(R.id.in_class_question_btn).setOnClickListener(listener);
		headView.findViewById(R.id.question_list_btn).setOnClickListener(listener);
		headView.findViewById(R.id.exercise_btn).setOnClickListener(listener);
		headView.findViewById(R.id.courseware_search_btn).setOnClickListener(listener);
		headView.findViewById(R.id.detail_students_lay).setOnClickListener(listener);
		headView.findViewById(R.id.detail_assess_lay).setOnClickListener(listener);

		// Uses courseName when StringTool.isNotNull rejects subjectName.
		courseNameText.setText(StringTool.isNotNull(course.subjectName) ? course.subjectName : course.courseName);
		// The class and address lines are only written when present, leaving the layout's own text
		// otherwise.
		if (StringTool.isNotNull(course.classSort)) {
			classText.setText(getResources().getString(R.string.course_class) + course.classSort);
		}
		if (StringTool.isNotNull(course.address)) {
			addressText.setText(getResources().getString(R.string.course_address) + course.address);
		}
		nodeText.setText(getResources().getString(R.string.node) + course.node);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this one call covers the first load as well
		// as every return from a child page.
		getData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the periodic location updates once the page is hidden; getBaiduLocation starts the
		// same client again on the next rollcall.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	/**
	 * Only the left title button is handled, by closing the page; any other id is ignored.
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	/** 本节课的参数：课程代码、教学周、节次、星期 */
	private HashMap<String, String> courseParams() {
		// A new map per call, so startRollcall can add its own keys without changing the map
		// another request uses.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("subjectCode", course.subjectCode);
		map.put("studyWeek", course.studyWeek);
		map.put("node", course.node);
		map.put("weekDay", course.weekDay);
		return map;
	}

	/**
	 * 课程详情：重点和关联课件
	 */
	public void getData() {
		showProgress();
		// The map goes into the URL as one JSON object under params, e.g.
		// ?params={"node":"3",...}; HashMap gives no fixed key order.
		String params = "?params=" + new JSONObject(courseParams()).toString();
		// Request code 1 routes the reply to case 1 of handler.
		NetParam np = new NetParam(this, "/coursewareapi/queryCourseDetailInfoByParams" + params, handler, 1);
		netConnect.addNet(np);
	}

	/**
	 * 查询本节课是否已经点过名
	 */
	public void isStartRollcall() {
		showProgress();
		String params = "?params=" + new JSONObject(courseParams()).toString();
		NetParam np = new NetParam(this, "/rollcallapi/isStartRollcall" + params, handler, 2);
		netConnect.addNet(np);
	}

	/**
	 * 发起点名：签到范围和时长取自签到对话框存的 signConfig
	 */
	public void startRollcall() {
		showProgress();
		SharedPreferences signConfig = getSharedPreferences("signConfig", MODE_PRIVATE);
		HashMap<String, String> map = courseParams();
		// Falls back to "50" and "1" when the sign dialog has not stored values under signConfig
		// yet.
		map.put("rangeParams", signConfig.getString("rangeParams", "50"));
		map.put("timeParams", signConfig.getString("timeParams", "1"));
		// 还没有定位结果时为 0.0
		map.put("latitude", "" + latitude);
		map.put("longitude", "" + longitude);
		// Unlike the two queries, the parameters go as a map beside the path instead of inside the
		// URL.
		NetParam np = new NetParam(this, "/rollcallapi/startRollcall", map, handler, 3);
		netConnect.addNet(np);
	}

	/**
	 * 取消本节课与课件的关联
	 */
	public void cancelLink() {
		showProgress();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		// Needs courseInfo from an earlier detail reply; the button that leads here is only shown
		// when linkinfoId is non-empty.
		map.put("linkinfoId", courseInfo.linkinfoId);
		NetParam np = new NetParam(this, "/coursewareapi/cancelCourseLinkinfo", map, handler, 4);
		netConnect.addNet(np);
	}

	public void getBaiduLocation() {
		// The client, its listener and its options are set up once per page instance; later calls
		// only restart it.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// A null location leaves the previous coordinates in place.
					if (location != null) {
						latitude = location.getLatitude();
						longitude = location.getLongitude();
					}
				}
			});
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setOpenGps(true);
			// Asks for repeated fixes about every 1000 ms while started, so the coordinates keep
			// updating until onStop.
			option.setScanSpan(1000);
			// 与学生签到一样用百度坐标
			option.setCoorType("bd09ll");
			mLocationClient.setLocOption(option);
		}
		// Started only when stopped; onStop is the one place that stops it.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	/** 对话框铺满屏宽，高度为屏高的一半 */
	private void showDialog() {
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// For example, a 1080 x 1920 display gives a dialog 1080 wide and 960 high.
		lp.width = display.getWidth();
		lp.height = (int) (display.getHeight() * 0.5);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	private void showSignDialog() {
		// A new dialog per call. The field now points at it, which the listeners below rely on.
		dialog = new CourseDialog(this, R.style.dialog);
		dialog.initSignDialog(this, null, SIGN_TIMES, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The rollcall request runs after the dialog closes and uses whatever coordinates
				// have arrived by then.
				startRollcall();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		showDialog();
	}

	private void showGpsDialog() {
		dialog = new CourseDialog(this, R.style.dialog);
		dialog.initMessageDialog("检测到GPS未开启，为了确保点名成功是否开启定位？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Hands off to CommonTool.openGps. No rollcall is started from this dialog, so the
				// teacher taps the button again afterwards.
				CommonTool.openGps(TeacherCourseDetailActivity.this);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		showDialog();
	}

	private void showCancelLinkDialog() {
		dialog = new CourseDialog(this, R.style.dialog);
		dialog.initMessageDialog("是否取消关联课件？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				cancelLink();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		showDialog();
	}

	/**
	 * 打开老师页面，带上本节课
	 */
	private void openWithCourse(Class<?> screen) {
		Intent intent = new Intent(this, screen);
		// The whole lesson travels as the Serializable "course" extra, the same key this page
		// reads in onCreate.
		intent.putExtra("course", course);
		startActivity(intent);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.start_rollcall_btn) {
				// Location starts together with the rollcall check, so it has the time until the
				// reply and the dialog to get a first fix.
				if (CommonTool.isOPenGPS(TeacherCourseDetailActivity.this)) {
					getBaiduLocation();
					isStartRollcall();
				} else {
					showGpsDialog();
				}
			} else if (id == R.id.sign_list_btn) {
				openWithCourse(TeacherSignListActivity.class);
			} else if (id == R.id.in_class_question_btn) {
				openWithCourse(InClassQuestionActivity.class);
			} else if (id == R.id.question_list_btn) {
				openWithCourse(CourseQuestionListActivity.class);
			} else if (id == R.id.exercise_btn) {
				openWithCourse(ExerciseListActivity.class);
			} else if (id == R.id.courseware_search_btn) {
				openWithCourse(CoursewareSearchActivity.class);
			} else if (id == R.id.cancel_link_btn) {
				showCancelLinkDialog();
			} else if (id == R.id.detail_students_lay) {
				Intent intent = new Intent(TeacherCourseDetailActivity.this, StudentListActivity.class);
				// These three must hold integer text; Integer.parseInt throws
				// NumberFormatException otherwise, and nothing here catches it.
				intent.putExtra("week", Integer.parseInt(course.studyWeek));
				intent.putExtra("node", Integer.parseInt(course.node));
				intent.putExtra("weekDay", Integer.parseInt(course.weekDay));
				intent.putExtra("subjectCode", course.subjectCode);
				startActivity(intent);
			} else if (id == R.id.detail_assess_lay) {
				Intent intent = new Intent(TeacherCourseDetailActivity.this, CommentActivity.class);
				intent.putExtra("subjectCode", course.subjectCode);
				startActivity(intent);
			}
		}
	};

	/**
	 * One handler for all four requests; num is the request code passed to each NetParam.
	 */
	public BaseHandler handler = new BaseHandler(TeacherCourseDetailActivity.this, false) {

		@Override
		public void handleMsg(int num, String value) {
			JSONObject obj;
			switch (num) {
			case 1:
				// 课程详情：没有重点时显示暂无数据，没有关联课件时隐藏取消关联
				courseInfo = (TeacherCourseInfoBean) JsonTool.paraseObject(value, new TypeToken<TeacherCourseInfoBean>() {
				}.getType());
				// Cleared first, so a reply with no courseInfo or no attachList leaves an empty
				// list rather than the old rows.
				listBeans.clear();
				if (courseInfo != null && courseInfo.attachList != null) {
					listBeans.addAll(courseInfo.attachList);
				}
				adapter.notifyDataSetChanged();
				if (courseInfo != null && StringTool.isNotNull(courseInfo.coursePoint)) {
					coursePointText.setText(courseInfo.coursePoint);
				} else {
					coursePointText.setText("暂无数据");
				}
				// This check decides the cancel button's visibility, which keeps cancelLink from
				// running without a linkinfoId.
				if (courseInfo != null && StringTool.isNotNull(courseInfo.linkinfoId)) {
					coursewareNameText.setText(courseInfo.courseWareName);
					cancelLinkBtn.setVisibility(View.VISIBLE);
				} else {
					coursewareNameText.setText("未关联课件");
					cancelLinkBtn.setVisibility(View.GONE);
				}
				break;
			case 2:
				// 已经点过名时提示，否则选择点名时长
				try {
					obj = new JSONObject(value);
					// getBoolean and getString throw when the key is missing or of another type.
					// The catch below only prints it, so no toast or dialog appears.
					if (obj.getBoolean("isStartRollcall")) {
						UiTool.showToast(TeacherCourseDetailActivity.this, obj.getString("message"));
					} else {
						showSignDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					obj = new JSONObject(value);
					// Success shows a fixed toast; on failure the server's message is shown.
					if (obj.getBoolean("isSuccess")) {
						UiTool.showToast(TeacherCourseDetailActivity.this, "点名已开始");
					} else {
						UiTool.showToast(TeacherCourseDetailActivity.this, obj.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					obj = new JSONObject(value);
					if (obj.getBoolean("isSuccess")) {
						UiTool.showToast(TeacherCourseDetailActivity.this, "已取消关联");
						// Reloads the details so the header and list drop the unlinked courseware.
						getData();
					} else {
						UiTool.showToast(TeacherCourseDetailActivity.this, "取消关联失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Pairs with the showProgress that each request method calls before sending.
			closeProgress();
		}
	};
}
