/*
 * Robolectric tests that drive the student's course-table screens as a user would, from the
 * timetable menu entry through lesson detail, in-class questions, position sign-in and after-class
 * exercises. Each test checks both what a screen shows and the requests it sent, read back per
 * path from Backend.SERVER. setUp clears that request log and signs in before every test, so
 * get(0), isEmpty and size checks see only the current test's calls. The private helpers chain:
 * table() opens the timetable, lesson() taps a course in it, and questions() opens a lesson's menu
 * entry. Each helper waits for known text before returning, so the next tap finds a rendered view.
 */
package com.evmenia.myschool.coursetable;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AnswerCountBean;
import com.evmenia.myschool.coursetable.ui.activity.CourseTableActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.CourseDetailActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.course.AddCourseActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.course.CommentActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.course.CourseListActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.course.OtherCourseActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.course.StudentListActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.exercises.PostExerciseActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.question.AnswerActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.question.AnswerListActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.question.QusertionActivity;
import com.evmenia.myschool.coursetable.ui.view.DragGridView;
import com.evmenia.myschool.coursetable.ui.view.WhellView;
import com.xn.evmenia.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's course table (com.evmenia.myschool.coursetable), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StudentCourseTableTest {

	/**
	 * Passed to signIn as the "token" value and expected back as the "token" parameter of every
	 * operTimeTable request. Both uses must share this one constant.
	 */
	private static final String TOKEN = "tk-20190101-student";

	/**
	 * Set again for each test in setUp. The location tests use it to grant permissions and reach
	 * the LocationManager, and the answer tests use it to build intents.
	 */
	private Application app;

	@Before
	public void setUp() {
		// The log is cleared first, so request lists start empty for each test whatever earlier
		// tests sent.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		// Arguments alternate key and value. This signs in a user whose userType is "1", and the
		// token is the one later asserted on timetable edits.
		Backend.signIn("token", TOKEN, "zhName", "李明", "userType", "1");
	}

	// ---- helpers of this group

	/** The JSON that a request carried in its "params" query value (or under one form key). */
	static JSONObject json(Map<String, String> sent, String key) throws Exception {
		// The value must hold the text of a JSON object. Text that isn't one makes the constructor
		// throw a JSONException and fails the test.
		return new JSONObject(sent.get(key));
	}

	/**
	 * Checks the newest dialog is showing and holds the text before tapping it. A stale or closed
	 * dialog therefore fails here instead of swallowing the tap. settle() then lets the work
	 * posted by the tap run.
	 */
	static void tapInDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Backend.appears(dialog.getWindow().getDecorView(), text));
		assertTrue(Backend.tap(dialog.getWindow().getDecorView(), text));
		Backend.settle();
	}

	/**
	 * Reads the most recent popup window known to the application's shadow. The isShowing check
	 * makes a popup left over from an earlier step fail instead of being used.
	 */
	static View popupContent() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/**
	 * Waits for a course title to appear, which shows that the timetable response has been drawn,
	 * before any test taps into the grid.
	 */
	private CourseTableActivity table() {
		CourseTableActivity table = Backend.fromMenu("我的课表", CourseTableActivity.class);
		assertTrue(Backend.appears(Backend.root(table), "数据结构"));
		return table;
	}

	/** The 数据结构 lesson (Monday, period 1) opened from the table. */
	private CourseDetailActivity lesson() {
		// The one-argument form defaults to the course that the tests' expected codes (S-DS01,
		// week 3, weekday 1, node 1) describe.
		return lesson("数据结构");
	}

	/**
	 * Taps the course by its title in the grid, then starts the detail screen from the intent the
	 * tap produced. The courseware heading appearing shows the detail request has been answered.
	 */
	private CourseDetailActivity lesson(String name) {
		CourseTableActivity table = table();
		assertTrue(Backend.tap(Backend.root(table), name));
		CourseDetailActivity lesson = Backend.start(CourseDetailActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(lesson), "课件（点击下载）"));
		return lesson;
	}

	// ---- job 1: the week's timetable, switching week, dragging a course, reverting a week

	@Test
	public void timetableShowsTheCurrentWeekAndSwitchesToAnother() throws Exception {
		// The week label, a course and the text "11" come from the first load. After switching
		// weeks, "25" replaces "11", which shows the header values were redrawn for the new week.
		CourseTableActivity table = table();
		View root = Backend.root(table);
		assertTrue(Backend.shows(table, "第3周"));
		assertTrue(Backend.shows(table, "高等数学"));
		assertTrue(Backend.shows(table, "11"));
		// the first request leaves the week to the server
		assertEquals("", Backend.SERVER.received("/apptabletimeapi/queryPersonalTimeTable").get(0).get("week"));
		assertEquals("", Backend.SERVER.received("/apptabletimeapi/calculateWeek").get(0).get("week"));

		// Tapping the week label opens a popup of weeks. Choosing week 5 must resend both the
		// timetable and week-calculation requests with "5", and must replace the week-3 courses.
		assertTrue(Backend.tap(root, "第3周"));
		View weeks = popupContent();
		assertTrue(Backend.appears(weeks, "第5周"));
		assertTrue(Backend.tap(weeks, "第5周"));
		assertEquals("5", Backend.sent("/apptabletimeapi/queryPersonalTimeTable").get("week"));
		assertEquals("5", Backend.sent("/apptabletimeapi/calculateWeek").get("week"));
		assertTrue(Backend.appears(root, "计算机网络"));
		assertTrue(Backend.shows(table, "第5周"));
		assertTrue(Backend.shows(table, "25"));
		assertFalse(Backend.shows(table, "高等数学"));
	}

	/** Long-presses the course at one cell and drops it on another, as a finger does. */
	private static void drag(DragGridView grid, int from, int to) {
		// GridView only keeps child views for visible cells, so adapter positions are shifted by
		// the first visible position. For example, with first visible 0, cell 1 is child 1.
		View source = grid.getChildAt(from - grid.getFirstVisiblePosition());
		View target = grid.getChildAt(to - grid.getFirstVisiblePosition());
		long now = SystemClock.uptimeMillis();
		// The down event lands at the centre of the source cell so the grid records where the drag
		// starts.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				source.getLeft() + source.getWidth() / 2f, source.getTop() + source.getHeight() / 2f, 0));
		// The long-click listener is called directly instead of waiting out the system long-press
		// timeout. It must return true, meaning the grid took the gesture as a drag start.
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, source, from, from));
		float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
		// Move and up both reuse the down time as downTime, stamped 600 and 700 ms later, and both
		// land at the centre of the target cell.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_MOVE, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void draggingACourseMovesItInTheShownWeekAndRevertRestoresTheWeek() throws Exception {
		CourseTableActivity table = table();
		DragGridView grid = (DragGridView) table.findViewById(R.id.userGridView);
		// 数据结构 sits at Monday period 1 (cell 1); Tuesday period 1 (cell 2) is free
		drag(grid, 1, 2);
		assertTrue(Backend.await(() -> Backend.SERVER.received("/apptabletimeapi/operTimeTable").size() == 2));
		Backend.settle();
		// The requests are told apart by opType, "0" for removal and anything else for addition,
		// so the test does not depend on their arrival order. If both were removals, added stays
		// null and the assertions below throw.
		JSONObject removed = null, added = null;
		for (Map<String, String> sent : Backend.SERVER.received("/apptabletimeapi/operTimeTable")) {
			assertEquals(TOKEN, sent.get("token"));
			JSONObject course = json(sent, "timeTables");
			if ("0".equals(course.getString("opType"))) removed = course;
			else added = course;
		}
		// The removal names the old slot (weekday 1, node 1). The addition keeps the subject code
		// and moves it to weekday 2 in the shown week 3.
		assertEquals("1", removed.getString("weekDay"));
		assertEquals("1", removed.getString("node"));
		assertEquals("S-DS01", added.getString("subjectCode"));
		assertEquals("2", added.getString("weekDay"));
		assertEquals("1", added.getString("node"));
		assertEquals("3", added.getString("studyWeek"));
		assertEquals("移动成功!", Backend.toast());

		// Cleared again so the queryPersonalTimeTable check below can only pass if the revert
		// itself triggered a reload, not through the initial load.
		Backend.SERVER.clearReceived();
		assertTrue(Backend.tap(Backend.root(table), "还原课表"));
		assertEquals("3", Backend.sent("/apptabletimeapi/revertMyTimeTable").get("week"));
		assertEquals("还原成功，重新加载数据！", Backend.toast());
		assertNotNull(Backend.sent("/apptabletimeapi/queryPersonalTimeTable"));
	}

	@Test
	public void droppingOnAnotherCourseAsksBeforeReplacingIt() {
		CourseTableActivity table = table();
		DragGridView grid = (DragGridView) table.findViewById(R.id.userGridView);
		// Cell 3 already holds a course, so the drop must ask for confirmation first.
		drag(grid, 1, 3);
		assertTrue(Backend.appears(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否替换当前课程？"));
		// settle() lets any pending work run, so the empty-log check proves nothing is sent before
		// the user confirms.
		Backend.settle();
		assertTrue(Backend.SERVER.received("/apptabletimeapi/operTimeTable").isEmpty());
		tapInDialog("确定");
		assertTrue(Backend.await(() -> Backend.SERVER.received("/apptabletimeapi/operTimeTable").size() == 2));
	}

	// ---- job 2: adding a course to an empty cell

	private CourseListActivity emptyCell() throws Exception {
		CourseTableActivity table = table();
		// The "+" cell opens the course list for that empty slot. Its query below pins it to week
		// 3, Tuesday (weekDay 2), period 1.
		assertTrue(Backend.tap(Backend.root(table), "+"));
		CourseListActivity list = Backend.next(CourseListActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "大学物理"));
		return list;
	}

	@Test
	public void emptyCellListsOwnSpecialtyCoursesAndAddsOne() throws Exception {
		CourseListActivity list = emptyCell();
		// The first specialty query carries its slot as JSON in "params", not as separate form
		// fields.
		JSONObject query = json(Backend.SERVER.received("/apptabletimeapi/queryPersonalTimeTableBySpecial").get(0), "params");
		assertEquals("3", query.getString("week"));
		assertEquals("1", query.getString("node"));
		assertEquals("2", query.getString("weekDay"));
		assertTrue(Backend.shows(list, "C语言程序设计"));

		// Adding sends opType "1" for the shown week 3 and then sets RESULT_OK on the list for the
		// screen that opened it.
		assertTrue(Backend.tap(Backend.root(list), "添加"));
		JSONObject course = json(Backend.sent("/apptabletimeapi/operTimeTable"), "timeTables");
		assertEquals("S-PH06", course.getString("subjectCode"));
		assertEquals("1", course.getString("opType"));
		assertEquals("3", course.getString("studyWeek"));
		assertEquals("添加成功", Backend.toast());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
	}

	@Test
	public void anotherSpecialtyIsFoundByNameAndItsCoursesListed() throws Exception {
		CourseListActivity list = emptyCell();
		// The list finishes itself when it opens the other-specialty search.
		// FLAG_ACTIVITY_FORWARD_RESULT passes the duty of returning a result down the chain of
		// screens.
		assertTrue(Backend.tap(Backend.root(list), "其他专业课程"));
		Intent intent = Backend.nextStarted();
		assertTrue(list.isFinishing());
		// the course list opened from there answers the timetable in this one's place
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		OtherCourseActivity other = Backend.start(OtherCourseActivity.class, intent);
		assertTrue(Backend.appears(Backend.root(other), "软件工程"));

		// The right view reveals the search field. Sending the IME action searches by the typed
		// text, and the wait ends once the unfiltered entry is gone.
		other.findViewById(R.id.right_view).performClick();
		EditText search = (EditText) other.findViewById(R.id.quick_lay);
		search.setText("营销");
		search.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertTrue(Backend.await(() -> !Backend.shows(other, "软件工程")));
		assertFalse(Backend.shows(other, "会计学"));
		// Choosing a specialty opens the same list class again, this time queried by that
		// specialty's code for the same weekday 2.
		assertTrue(Backend.tap(Backend.root(other), "市场营销"));
		Intent next = Backend.nextStarted();
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		CourseListActivity others = Backend.start(CourseListActivity.class, next);
		assertTrue(Backend.appears(Backend.root(others), "会计学原理"));
		JSONObject query = json(Backend.sent("/apptabletimeapi/queryTimeTableBySpecial"), "params");
		assertEquals("SP-MKT", query.getString("specialCode"));
		assertEquals("2", query.getString("weekDay"));
	}

	/** Scrolls a wheel of the period picker to an item and lets it go, as a finger does. */
	private static void pick(WhellView wheel, int index) {
		// Row height is read from the first item inside the wheel's inner LinearLayout. Scrolling
		// by index × height puts that item in the selection spot, so with 40 px rows, index 2
		// scrolls to y = 80.
		int row = ((LinearLayout) wheel.getChildAt(0)).getChildAt(0).getLayoutParams().height;
		wheel.scrollTo(0, index * row);
		long now = SystemClock.uptimeMillis();
		// The ACTION_UP stands for the finger lifting. later(200) then advances time so the
		// wheel's settling step runs before the next wheel is set.
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		Backend.later(200);
	}

	@Test
	public void selfTypedCourseIsSentWithItsWeeksDayAndPeriodsUpToTwelve() throws Exception {
		CourseListActivity list = emptyCell();
		// The manual entry screen is started from the list's intent. That intent is kept for
		// handing the result back to the list.
		assertTrue(Backend.tap(Backend.root(list), "手动添加课程"));
		Intent intent = Backend.nextStarted();
		AddCourseActivity add = Backend.start(AddCourseActivity.class, intent);
		// Saving checks the fields in order, course name first and then weeks, so each toast names
		// the first missing field.
		add.findViewById(R.id.right_view).performClick();
		assertEquals("请输入课程名！", Backend.toast());

		Backend.type(add, R.id.add_course_text, "机器学习导论");
		Backend.type(add, R.id.add_teacher_text, "钱老师");
		Backend.type(add, R.id.add_address_text, "图书馆报告厅");
		add.findViewById(R.id.right_view).performClick();
		assertEquals("请选择周次！", Backend.toast());

		add.findViewById(R.id.week_lay).performClick();
		View weeks = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// A single ACTION_DOWN on a week cell is enough to toggle it. Two weeks are marked before
		// confirming.
		for (String week : new String[] {"第3周", "第5周"}) {
			assertTrue(Backend.appears(weeks, week));
			View cell = Backend.withText(weeks, week);
			long now = SystemClock.uptimeMillis();
			cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		}
		tapInDialog("确定");
		assertTrue(Backend.shows(add, "第3、5周"));

		add.findViewById(R.id.node_lay).performClick();
		Dialog nodes = ShadowDialog.getLatestDialog();
		Backend.later(50);
		// Wheel indexes are zero-based. Index 2 on the day wheel gives 周三, and indexes 9 and 11 on
		// the period wheels give periods 10 and 12, so the label reads "周三  10-12".
		pick((WhellView) nodes.findViewById(R.id.whell1), 2);
		pick((WhellView) nodes.findViewById(R.id.whell2), 9);
		pick((WhellView) nodes.findViewById(R.id.whell3), 11);
		tapInDialog("确定");
		assertTrue(Backend.shows(add, "周三  10-12"));

		add.findViewById(R.id.right_view).performClick();
		JSONObject course = json(Backend.sent("/apptabletimeapi/operTimeTable"), "timeTables");
		assertEquals("机器学习导论", course.getString("subjectName"));
		// The chosen weeks, shown as "第3、5周", go out joined by a hyphen as "3-5". The period range
		// is sent as the same "10-12" text the label shows.
		assertEquals("10-12", course.getString("node"));
		assertEquals("3-5", course.getString("studyWeek"));
		assertEquals("钱老师", course.getString("teacherName"));
		assertEquals("添加成功", Backend.toast());
		assertTrue(add.isFinishing());
		// the list then answers the timetable as for a course of the own specialty
		shadowOf(list).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
	}

	@Test
	public void courseOfTheListIsAddedInEveryChosenWeek() throws Exception {
		CourseListActivity list = emptyCell();
		// Tapping a listed course opens the add screen for it. There only the weeks are chosen,
		// and its subject code is kept.
		assertTrue(Backend.tap(Backend.root(list), "大学物理"));
		AddCourseActivity add = Backend.next(AddCourseActivity.class);
		add.findViewById(R.id.week_lay).performClick();
		View weeks = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Weeks are picked 12 first and then 1, and both the label and studyWeek keep that order
		// ("第12、1周", "12-1"), so the picked weeks are not sorted before display or sending.
		for (String week : new String[] {"第12周", "第1周"}) {
			assertTrue(Backend.appears(weeks, week));
			long now = SystemClock.uptimeMillis();
			Backend.withText(weeks, week).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		}
		tapInDialog("确定");
		assertTrue(Backend.shows(add, "第12、1周"));
		add.findViewById(R.id.right_view).performClick();
		JSONObject course = json(Backend.sent("/apptabletimeapi/operTimeTable"), "timeTables");
		assertEquals("S-PH06", course.getString("subjectCode"));
		assertEquals("12-1", course.getString("studyWeek"));
	}

	// ---- job 3: a lesson: detail, courseware download, classmates, likes, comments, removal

	@Test
	public void lessonShowsItsDetailAndTakesALike() throws Exception {
		CourseDetailActivity lesson = lesson();
		// Teacher, place, topic and head count come from the detail response. The detail request
		// identifies the lesson by subject code, week, period and weekday.
		assertTrue(Backend.shows(lesson, "老师：王建国"));
		assertTrue(Backend.shows(lesson, "地点：一教201"));
		assertTrue(Backend.shows(lesson, "顺序表与链表的插入、删除；时间复杂度分析"));
		assertTrue(Backend.shows(lesson, "已有45位同学参加"));
		JSONObject query = json(Backend.SERVER.received("/coursewareapi/queryCourseDetailInfoByParams").get(0), "params");
		assertEquals("S-DS01", query.getString("subjectCode"));
		assertEquals("3", query.getString("studyWeek"));
		assertEquals("1", query.getString("node"));
		assertEquals("1", query.getString("weekDay"));

		// A like sends the subject code in "params", and afterwards the like count shown is "13".
		lesson.findViewById(R.id.detail_like_btn).performClick();
		assertEquals("S-DS01", json(Backend.sent("/apptabletimeapi/prize"), "params").getString("subjectCode"));
		assertEquals("点赞成功", Backend.toast());
		assertTrue(Backend.shows(lesson, "13"));
	}

	@Test
	public void tappingTheHeadOfALessonDoesNothing() {
		CourseDetailActivity lesson = lesson();
		// Tapping the lesson head must neither open the courseware download dialog nor close the
		// screen. A null dialog means no dialog was shown at all in this test.
		assertTrue(Backend.tap(Backend.root(lesson), "地点：一教201"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog == null || Backend.withText(dialog.getWindow().getDecorView(), "是否下载课件？") == null);
		assertFalse(lesson.isFinishing());
	}

	@Test
	public void coursewareOfTheLessonDownloadsAfterConfirming() throws Exception {
		CourseDetailActivity lesson = lesson();
		assertTrue(Backend.appears(Backend.root(lesson), "线性表.ppt"));
		// The file is fetched only after confirming. The wait ends when the file exists and the
		// completion toast has appeared, and the file's content must contain the courseware title.
		assertTrue(Backend.tap(Backend.root(lesson), "线性表.ppt"));
		tapInDialog("确定");
		File file = new File(Environment.getExternalStorageDirectory(), "evmeNia/线性表.ppt");
		assertTrue(Backend.await(() -> file.isFile() && "下载完成,文件保存路径为手机存储空间根路径下的bajSchool文件夹".equals(Backend.toast())));
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("线性表"));
		// The download names its attachment by courseAttachId inside "params".
		assertEquals("A301", json(Backend.SERVER.received("/coursewareapi/downLoadAttach").get(0), "params").getString("courseAttachId"));

		// Once the file exists, a second tap only reports it with a toast.
		assertTrue(Backend.tap(Backend.root(lesson), "线性表.ppt"));
		assertEquals("该文件已经存在,文件保存路径为手机存储空间根路径下的bajSchool文件夹下", Backend.toast());
	}

	@Test
	public void classmatesAreListedByPinyinAndCommentsAreRead() throws Exception {
		CourseDetailActivity lesson = lesson();
		assertTrue(Backend.tap(Backend.root(lesson), "同学名单"));
		StudentListActivity students = Backend.start(StudentListActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(students), "张伟"));
		// texts() gives the visible strings in screen order. Comparing the indexes of four names
		// checks they appear in pinyin order, and the list is printed if the check fails.
		List<String> names = Backend.texts(Backend.root(students));
		assertTrue(names.toString(), names.indexOf("陈晨") < names.indexOf("李明")
				&& names.indexOf("李明") < names.indexOf("王芳") && names.indexOf("王芳") < names.indexOf("张伟"));

		// The comment screen is opened from the lesson, which stays active after the classmates
		// screen starts.
		assertTrue(Backend.tap(Backend.root(lesson), "评论"));
		CommentActivity comments = Backend.start(CommentActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(comments), "希望多留一些课后练习"));
		// An empty send only shows a toast. Typed text is then sent as plain form fields with the
		// subject code.
		assertTrue(Backend.tap(Backend.root(comments), "发送"));
		assertEquals("请输入评论", Backend.toast());
		Backend.type(comments, R.id.commentEt, "讲得好");
		assertTrue(Backend.tap(Backend.root(comments), "发送"));
		Map<String, String> sent = Backend.sent("/apptabletimeapi/addDiscuss");
		assertEquals("讲得好", sent.get("discussContent"));
		assertEquals("S-DS01", sent.get("subjectCode"));
		assertEquals("评论成功", Backend.toast());
	}

	@Test
	public void lessonIsRemovedFromTheOwnTable() throws Exception {
		CourseDetailActivity lesson = lesson();
		// Removal reuses operTimeTable with opType "0". It then returns RESULT_OK and closes the
		// detail screen.
		assertTrue(Backend.tap(Backend.root(lesson), "从课表删除"));
		JSONObject course = json(Backend.sent("/apptabletimeapi/operTimeTable"), "timeTables");
		assertEquals("0", course.getString("opType"));
		assertEquals("S-DS01", course.getString("subjectCode"));
		assertEquals("删除成功", Backend.toast());
		assertEquals(Activity.RESULT_OK, shadowOf(lesson).getResultCode());
		assertTrue(lesson.isFinishing());
	}

	// ---- job 4: signing in to a lesson with position

	private static Location fix(double latitude, double longitude) {
		// Builds a GPS fix stamped with the current wall-clock time.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void signInSendsThePositionThenABatchOfFixesWithThePhone() throws Exception {
		// Permissions, location state and a first fix are all set before the lesson opens. The
		// sign button is then awaited until it becomes visible.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLocationEnabled(true);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(fix(28.2282, 112.9388));

		CourseDetailActivity lesson = lesson();
		View sign = lesson.findViewById(R.id.sign_btn);
		assertTrue(Backend.await(() -> sign.getVisibility() == View.VISIBLE));
		sign.performClick();
		// The first sign-in request carries the sign id and the latitude of the simulated fix as
		// plain text.
		Map<String, String> first = Backend.sent("/rollcallapi/startSign");
		assertEquals("R7001", first.get("signId"));
		assertEquals("28.2282", first.get("latitude"));
		assertEquals("签到成功", Backend.toast());

		// A second fix is fed in. Each poll advances the clock by 1000 ms until the batch request
		// appears.
		shadowOf(locations).simulateLocation(fix(28.2283, 112.9389));
		assertTrue(Backend.await(() -> {
			Backend.later(1000);
			return !Backend.SERVER.received("/rollcallapi/startSignSecond").isEmpty();
		}));
		// The batch uses a derived sign id and the device model, and it sends its fixes as a JSON
		// array in lotAndlatList. The "28.228" prefix matches either simulated latitude.
		Map<String, String> batch = Backend.sent("/rollcallapi/startSignSecond");
		assertEquals("R7001-2", batch.get("signId"));
		assertEquals(android.os.Build.MODEL, batch.get("phoneModel"));
		JSONArray fixes = new JSONArray(batch.get("lotAndlatList"));
		assertTrue(fixes.length() >= 1);
		assertTrue(fixes.getJSONObject(0).getString("latitude").startsWith("28.228"));
		assertEquals("签到完成", Backend.toast());
	}

	@Test
	public void signInWithLocationOffAsksToOpenItAndSendsNothing() {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With both GPS and network providers off, tapping sign must only ask to turn location on.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		CourseDetailActivity lesson = lesson();
		View sign = lesson.findViewById(R.id.sign_btn);
		assertTrue(Backend.await(() -> sign.getVisibility() == View.VISIBLE));
		sign.performClick();
		assertTrue(Backend.appears(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "检测到GPS未开启，为了确保签到成功是否开启定位？"));
		// settle() lets pending work run, so the empty-log check shows no sign-in request was sent
		// while the question is open.
		Backend.settle();
		assertTrue(Backend.SERVER.received("/rollcallapi/startSign").isEmpty());
	}

	// ---- job 5: answering an in-class question and seeing the results

	/** The lesson's menu (top right) and one of its entries. */
	static void lessonMenu(Activity lesson, String entry) {
		// The top-right image opens a popup menu, and the entry is tapped inside that popup's
		// content.
		lesson.findViewById(R.id.right_img).performClick();
		View menu = popupContent();
		assertTrue(Backend.tap(menu, entry));
	}

	/**
	 * Waits for a known question title, which shows the first page of questions has loaded.
	 */
	private AnswerListActivity questions() {
		CourseDetailActivity lesson = lesson();
		lessonMenu(lesson, "课堂答题");
		AnswerListActivity list = Backend.start(AnswerListActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(list), "顺序表查找"));
		return list;
	}

	@Test
	public void openQuestionIsAnsweredWithTheChosenLetter() throws Exception {
		AnswerListActivity list = questions();
		// The question list query is sent with type "1" and the lesson's subject code and week.
		Map<String, String> query = Backend.SERVER.received("/classroomqst/getQuestionListByInfoPagination").get(0);
		assertEquals("1", query.get("type"));
		assertEquals("S-DS01", query.get("subjectCode"));
		assertEquals("3", query.get("studyWeek"));

		assertTrue(Backend.tap(Backend.root(list), "顺序表查找"));
		QusertionActivity question = Backend.start(QusertionActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(question), "O(n)"));
		// Submitting with no option checked shows a toast and sends nothing.
		assertTrue(Backend.tap(Backend.root(question), "提交答案"));
		assertEquals("请选择正确答案！", Backend.toast());
		Backend.settle();
		assertTrue(Backend.SERVER.received("/classroomqst/stdSubmitAnswer").isEmpty());

		LinearLayout options = (LinearLayout) question.findViewById(R.id.item_question);
		((CheckBox) options.getChildAt(1).findViewById(R.id.item_check_btn)).setChecked(true);
		assertTrue(Backend.tap(Backend.root(question), "提交答案"));
		Map<String, String> sent = Backend.sent("/classroomqst/stdSubmitAnswer");
		assertEquals("B", sent.get("answer"));
		assertEquals("Q1001", sent.get("questionId"));
		// After a submit, the right button leads to the results screen.
		View look = question.findViewById(R.id.right_btn);
		assertEquals(View.VISIBLE, look.getVisibility());
		look.performClick();
		assertEquals(AnswerActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}

	@Test
	public void answeredQuestionShowsMyAnswerThePublishedOneAndTheDistribution() {
		AnswerListActivity list = questions();
		// An already answered question opens the results screen directly instead of the question
		// screen.
		assertTrue(Backend.tap(Backend.root(list), "链表插入"));
		Intent intent = Backend.nextStarted();
		assertEquals(AnswerActivity.class.getName(), intent.getComponent().getClassName());
		AnswerActivity answer = Backend.start(AnswerActivity.class, intent);
		assertTrue(Backend.appears(Backend.root(answer), "已答40人"));
		assertTrue(Backend.shows(answer, "B"));
		assertTrue(Backend.shows(answer, "A"));
		assertEquals("28", firstBar(answer));
		// a published result needs no refresh
		assertEquals(View.GONE, answer.findViewById(R.id.right_btn).getVisibility());
	}

	@Test
	public void questionPicturesLoadAndOneOpensFullSize() {
		AnswerListActivity list = questions();
		assertTrue(Backend.tap(Backend.root(list), "顺序表查找"));
		GridView pictures = Backend.next(QusertionActivity.class).findViewById(R.id.gridview1);
		// the test host marks no window visible (the start does): a thumbnail loads once it shows
		pictures.getChildAt(1).findViewById(R.id.img).onVisibilityAggregated(true);
		assertEquals("LSQP12", Backend.sent("/classroomqst/downAttach").get("pictureId"));
		pictures.performItemClick(null, 1, 1);
		ImageView full = Backend.next(ShowImageActivity.class).findViewById(R.id.imageview);
		assertTrue(Backend.await(() -> full.getVisibility() == View.VISIBLE));
	}

	@Test
	public void pullingUpAddsTheNextPageBelowTheQuestionsShown() {
		AnswerListActivity list = questions();
		// Passing null is enough to trigger loading the next page. The request asks for page "2".
		list.onFooterRefresh(null);
		assertEquals("2", Backend.sent("/classroomqst/getQuestionListByInfoPagination").get("page"));
		View root = Backend.root(list);
		// The new question is added below while the first page's rows stay in place.
		assertTrue(Backend.appears(root, "栈的应用"));
		// each row is titled with its question, the course below it
		assertEquals(R.id.quesyion_title_text1, Backend.scrollTo(root, "顺序表查找").getId());
	}

	@Test
	public void publishedQuestionLeftUnansweredShowsTheRightAnswerAndTheDistribution() {
		// Started straight from an intent whose only extra is the question id, with no list or
		// lesson before it.
		Intent intent = new Intent(app, AnswerActivity.class).putExtra("questionId", "Q1003");
		AnswerActivity answer = Backend.start(AnswerActivity.class, intent);
		assertTrue(Backend.appears(Backend.root(answer), "栈的应用"));
		assertEquals("15", firstBar(answer));
		assertEquals(View.GONE, answer.findViewById(R.id.right_btn).getVisibility());
	}

	/** How many chose the first option, as the distribution bars show it. */
	private static String firstBar(AnswerActivity answer) {
		// getAdapter returns a HeaderViewListAdapter only when the list has header or footer
		// views, and the cast relies on that. The wrapped adapter's first item holds the count for
		// the first option.
		ListView bars = (ListView) answer.findViewById(R.id.lv_tongji);
		return ((AnswerCountBean) ((HeaderViewListAdapter) bars.getAdapter()).getWrappedAdapter().getItem(0)).amount;
	}

	@Test
	public void unpublishedResultRefreshesTheDistribution() {
		Intent intent = new Intent(app, AnswerActivity.class).putExtra("questionId", "Q1001");
		AnswerActivity answer = Backend.start(AnswerActivity.class, intent);
		assertTrue(Backend.appears(Backend.root(answer), "未公布"));
		assertEquals("28", firstBar(answer));
		// Refresh sends the question id again. The first bar rises from "28" to "30" and the
		// answered count becomes 43.
		assertTrue(Backend.tap(Backend.root(answer), "刷新"));
		assertEquals("Q1001", Backend.sent("/classroomqst/refreshAnswerInfo").get("questionId"));
		assertEquals("30", firstBar(answer));
		assertTrue(Backend.shows(answer, "已答43人"));
	}

	// ---- job 7: the after-class exercise

	@Test
	public void afterClassExerciseIsHandedIn() throws Exception {
		CourseDetailActivity lesson = lesson();
		lessonMenu(lesson, "课后习题");
		// The exercise screen shows the time left before the deadline. Its query carries the
		// subject code and week "1".
		PostExerciseActivity post = Backend.start(PostExerciseActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(post), "课后习题将在1天2小时30分后结束"));
		Map<String, String> query = Backend.sent("/exercise/queryExerciseAnswerByStudent");
		assertEquals("S-DS01", query.get("subjectCode"));
		assertEquals("1", query.get("week"));

		Backend.type(post, R.id.postedContentEt, "先找前驱结点，再改指针");
		// A submit sends the typed text with a title built from course name, week 3, weekday 1 and
		// period 1, then closes the screen.
		assertTrue(Backend.tap(Backend.root(post), "提交"));
		Map<String, String> sent = Backend.sent("/exercise/saveAfterExercise");
		assertEquals("先找前驱结点，再改指针", sent.get("exerciseContent"));
		assertEquals("数据结构第3周星期1第1节课", sent.get("exerciseTitle"));
		assertEquals("S-DS01", sent.get("subjectCode"));
		assertEquals("提交解答成功", Backend.toast());
		assertTrue(post.isFinishing());
	}

	@Test
	public void reviewedExerciseIsShownButNoLongerHandedIn() {
		// This lesson's exercise is already reviewed. The text field is disabled and submitting
		// only reports the time-out.
		CourseDetailActivity lesson = lesson("大学英语");
		lessonMenu(lesson, "课后习题");
		PostExerciseActivity post = Backend.start(PostExerciseActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(post), "Unit 3 作文已完成"));
		assertTrue(Backend.shows(post, "编辑习题"));
		assertFalse(post.findViewById(R.id.postedContentEt).isEnabled());
		assertTrue(Backend.tap(Backend.root(post), "提交"));
		assertEquals("提交答案已经超时", Backend.toast());
		// settle() lets pending work run, so the empty log proves no save request was sent.
		Backend.settle();
		assertTrue(Backend.SERVER.received("/exercise/saveAfterExercise").isEmpty());
	}

	@Test
	public void reviewedExercisePicturesLoadAndOneOpensFullSize() {
		CourseDetailActivity lesson = lesson("大学英语");
		lessonMenu(lesson, "课后习题");
		GridView pictures = Backend.next(PostExerciseActivity.class).findViewById(R.id.gridview);
		// the test host marks no window visible (the start does): a thumbnail loads once it shows
		pictures.getChildAt(0).findViewById(R.id.img).onVisibilityAggregated(true);
		assertEquals("LSEP61", Backend.sent("/exercise/downAttach").get("pictureId"));
		pictures.performItemClick(null, 0, 0);
		ImageView full = Backend.next(ShowImageActivity.class).findViewById(R.id.imageview);
		assertTrue(Backend.await(() -> full.getVisibility() == View.VISIBLE));
	}
}
