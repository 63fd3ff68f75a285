/*
 * Exercises the teacher's course-table screens under Robolectric: the teaching hub, lessons, roll
 * calls, courseware, in-class questions, solutions and after-class exercises. Most tests begin at
 * the 教学管理 (teaching management) hub through hub, and lesson narrows that to one lesson. From
 * there, fromLesson follows the lesson's shortcut buttons and checks that the lesson's course
 * travels in each intent. Each step asserts on what a screen shows and on the parameters recorded
 * for its request paths, reading toasts, popups and dialogs through Backend and helpers shared
 * with the student-side test. setUp clears recorded requests and signs the teacher in before every
 * test.
 */
package com.evmenia.myschool.coursetable;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.activity.CourseTableActivity;
import com.evmenia.myschool.coursetable.ui.activity.ExplainListActivity;
import com.evmenia.myschool.coursetable.ui.activity.PostExplainActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.TeacherCourseDetailActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.TeachingActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.course.TeacherSignListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.course.TeacherSignStudentListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareDetailActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareSearchActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.SubjectAttachmentActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.TeacherCoursewareDetailActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseDetailActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.StudentExerciseDetailActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.AnswerDetailActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.AnswerStudentListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.CourseQuestionListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.InClassQuestionActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.QuestionListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.QuestionResultActivity;
import com.xn.evmenia.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static com.evmenia.myschool.coursetable.StudentCourseTableTest.json;
import static com.evmenia.myschool.coursetable.StudentCourseTableTest.popupContent;
import static com.evmenia.myschool.coursetable.StudentCourseTableTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's side of the course table (教学管理, teacher T2008015), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TeacherCourseTableTest {

	/**
	 * Session token for the teacher account; setUp signs in with it.
	 */
	private static final String TOKEN = "tk-T2008015-teacher";

	/**
	 * Application used for permission grants, the location service, popup lookup and explicit
	 * intents.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Clearing first means size checks, such as the two lesson-detail queries, count only this
		// test's requests.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", TOKEN, "zhName", "王建国", "userType", "2");
	}

	/** Opens a row of 教学管理 and the screen it starts. */
	private <T extends android.app.Activity> T hub(String row, Class<T> type) {
		// Opens the hub from its menu entry, taps the named row and returns the next started
		// screen as the requested type.
		TeachingActivity teaching = Backend.fromMenu("教学管理", TeachingActivity.class);
		assertTrue(Backend.tap(Backend.root(teaching), row));
		return Backend.next(type);
	}

	/** 教学管理 → 我的课程 → the 数据结构 lesson (Monday, period 1). */
	private TeacherCourseDetailActivity lesson() {
		// Waits until the timetable shows the lesson before tapping it. It then waits for the
		// lesson's linked courseware file, so callers start from a fully loaded lesson.
		CourseTableActivity table = hub("我的课程", CourseTableActivity.class);
		assertTrue(Backend.appears(Backend.root(table), "数据结构"));
		assertTrue(Backend.tap(Backend.root(table), "数据结构"));
		TeacherCourseDetailActivity lesson = Backend.start(TeacherCourseDetailActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(lesson), "线性表.ppt"));
		return lesson;
	}

	/** Taps a shortcut of the lesson and starts the screen it opens, checking the lesson went along. */
	private <T extends android.app.Activity> T fromLesson(TeacherCourseDetailActivity lesson, String button, Class<T> type) {
		// The started intent must name the requested class and carry the lesson as a serialized
		// TeacherCourseBean with subjectCode S-DS01. Only then is the screen started from that
		// same intent.
		assertTrue(Backend.tap(Backend.root(lesson), button));
		Intent intent = Backend.nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals("S-DS01", ((TeacherCourseBean) intent.getSerializableExtra("course")).subjectCode);
		return Backend.start(type, intent);
	}

	// ---- job 8: the teaching timetable and one lesson

	@Test
	public void teachingTableOpensALessonWithItsPointsAndLinkedCourseware() throws Exception {
		// The first timetable request leaves week empty; the check reads it from the params JSON
		// of the first recorded request.
		CourseTableActivity table = hub("我的课程", CourseTableActivity.class);
		assertTrue(Backend.appears(Backend.root(table), "操作系统"));
		assertTrue(Backend.shows(table, "课堂管理"));
		assertEquals("", json(Backend.SERVER.received("/teachingtabletimeapi/queryTeachingTimeTable").get(0), "params").getString("week"));

		assertTrue(Backend.tap(Backend.root(table), "数据结构"));
		TeacherCourseDetailActivity lesson = Backend.start(TeacherCourseDetailActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(lesson), "第一章 线性表"));
		assertTrue(Backend.shows(lesson, "班级：计科2101"));
		assertTrue(Backend.shows(lesson, "顺序表与链表的插入、删除；时间复杂度分析"));
		// The lesson asks for its courseware by the lesson's subject code and study week 3.
		JSONObject query = json(Backend.SERVER.received("/coursewareapi/queryCourseDetailInfoByParams").get(0), "params");
		assertEquals("S-DS01", query.getString("subjectCode"));
		assertEquals("3", query.getString("studyWeek"));

		// Unlinking asks for confirmation, sends link id L501, toasts and reloads the lesson,
		// which is why the detail query is recorded twice.
		assertTrue(Backend.tap(Backend.root(lesson), "取消关联"));
		tapInDialog("确定");
		assertEquals("L501", Backend.sent("/coursewareapi/cancelCourseLinkinfo").get("linkinfoId"));
		assertEquals("已取消关联", Backend.toast());
		assertEquals(2, Backend.SERVER.received("/coursewareapi/queryCourseDetailInfoByParams").size());
	}

	// ---- job 9: roll call and its results

	@Test
	public void rollCallStartsWithTheChosenLength() throws Exception {
		// Grants fine-location permission and enables the GPS provider through Robolectric shadows
		// before the lesson opens, so the roll-call flow runs with location available.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		TeacherCourseDetailActivity lesson = lesson();
		// Tapping 发起点名 (start roll call) first asks isStartRollcall for the lesson's subject code,
		// then shows a dialog for the length.
		assertTrue(Backend.tap(Backend.root(lesson), "发起点名"));
		assertEquals("S-DS01", json(Backend.sent("/rollcallapi/isStartRollcall"), "params").getString("subjectCode"));
		Spinner length = (Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.sign_time_spinner);
		// Spinner position 3 goes out as timeParams 10, with rangeParams 50 and the lesson's
		// period as node 1.
		length.setSelection(3);
		Backend.later(50);
		tapInDialog("发起");
		Map<String, String> sent = Backend.sent("/rollcallapi/startRollcall");
		assertEquals("10", sent.get("timeParams"));
		assertEquals("50", sent.get("rangeParams"));
		assertEquals("1", sent.get("node"));
		assertEquals("点名已开始", Backend.toast());
	}

	@Test
	public void pastRollCallListsSignedAndUnsignedStudentsAndTheTeacherMendsThem() throws Exception {
		TeacherCourseDetailActivity lesson = lesson();
		// The roll-call record shows how many roll calls were started and how many students did
		// not sign. A row opens its students with roll call id RC01 as an extra.
		TeacherSignListActivity calls = fromLesson(lesson, "点名记录", TeacherSignListActivity.class);
		assertTrue(Backend.appears(Backend.root(calls), "已发起2次签到"));
		assertTrue(Backend.shows(calls, "未签到学生3人"));
		assertTrue(Backend.tap(Backend.root(calls), "2024-03-11 08:05"));
		Intent intent = Backend.nextStarted();
		assertEquals("RC01", intent.getStringExtra("subjectRollcall"));
		TeacherSignStudentListActivity students = Backend.start(TeacherSignStudentListActivity.class, intent);

		// The student list opens on signed students only, so the unsigned student is missing until
		// the other tab is chosen.
		assertTrue(Backend.appears(Backend.root(students), "张伟"));
		assertTrue(Backend.shows(students, "王芳"));
		assertFalse(Backend.shows(students, "陈晨"));
		JSONObject query = json(Backend.sent("/rollcallapi/querySignList"), "params");
		assertEquals("RC01", query.getString("subjectRollcall"));
		// 王芳 (wang) sorts before 张伟 (zhang): the first row's button cancels her sign-in
		assertTrue(Backend.tap(Backend.root(students), "取消签到"));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.cancle_reason_text)).setText("代替他人签到");
		tapInDialog("确定");
		// Cancelling sends the first row's sign id G02 and the reason typed into the dialog.
		Map<String, String> cancel = Backend.sent("/rollcallapi/cancelSign");
		assertEquals("G02", cancel.get("signId"));
		assertEquals("代替他人签到", cancel.get("remark"));
		assertEquals("取消签到成功", Backend.toast());

		// The unsigned tab lists the unsigned student and the cancelled one, marked 已取消
		// (cancelled), and no longer shows the signed student.
		assertTrue(Backend.tap(Backend.root(students), "未签到"));
		assertTrue(Backend.appears(Backend.root(students), "陈晨"));
		assertTrue(Backend.shows(students, "已取消"));
		assertFalse(Backend.shows(students, "张伟"));
		// The test types no reason here, yet the 代签到 (sign in for the student) request carries
		// 忘记带手机 (forgot the phone) as remark, alongside sign id G03.
		assertTrue(Backend.tap(Backend.root(students), "代签到"));
		tapInDialog("确定");
		Map<String, String> instead = Backend.sent("/rollcallapi/insteadSign");
		assertEquals("G03", instead.get("signId"));
		assertEquals("忘记带手机", instead.get("remark"));
		assertEquals("代签成功", Backend.toast());
	}

	// ---- job 10: courseware: browse, open, edit, delete; link one to a lesson

	@Test
	public void coursewareIsBrowsedByCourseAndTermThenEditedAndDeleted() throws Exception {
		// The courseware hub lists courses. Tapping one expands its terms, fetched with a term id
		// and the course name.
		CoursewareListActivity courses = hub("课件管理", CoursewareListActivity.class);
		assertTrue(Backend.appears(Backend.root(courses), "操作系统"));
		assertTrue(Backend.tap(Backend.root(courses), "数据结构"));
		assertTrue(Backend.appears(Backend.root(courses), "2023年下学期"));
		Map<String, String> terms = Backend.sent("/coursewareapi/queryYeartermList");
		assertEquals("Y2301", terms.get("yeartermId"));
		assertEquals("数据结构", terms.get("courseName"));

		// Cleared again so the next lookup on the same path returns the chosen term's courseware
		// query, not the earlier term query.
		Backend.SERVER.clearReceived();
		assertTrue(Backend.tap(Backend.root(courses), "2023年下学期"));
		Intent intent = Backend.nextStarted();
		CoursewareActivity list = Backend.start(CoursewareActivity.class, intent);
		Map<String, String> query = Backend.sent("/coursewareapi/queryYeartermList");
		// the course chosen in the list reaches the courseware query
		assertEquals("数据结构", query.get("courseWare"));
		assertEquals("2023", query.get("schoolYear"));
		assertEquals("1", query.get("schoolTerm"));
		// The courseware list opens its first entry, whose detail shows its attached file and its
		// term.
		assertTrue(Backend.appears(Backend.root(list), "顺序表与链表"));
		assertTrue(Backend.tap(Backend.root(list), "顺序表与链表"));
		CoursewareDetailActivity detail = Backend.start(CoursewareDetailActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(detail), "线性表习题.doc"));
		assertTrue(Backend.shows(detail, "2023年下学期"));

		// One view toggles editing. The first click switches the detail to 课件编辑 (edit courseware);
		// after the name is typed, the second click saves, sending the new name with id W101.
		View edit = detail.findViewById(R.id.courseware_detail_lin);
		edit.performClick();
		assertTrue(Backend.shows(detail, "课件编辑"));
		Backend.type(detail, R.id.cd_courseware_text, "第一章 线性表（修订）");
		edit.performClick();
		Map<String, String> edited = Backend.sent("/coursewareapi/editCourse");
		assertEquals("W101", edited.get("courseWareId"));
		assertEquals("第一章 线性表（修订）", edited.get("courseWareName"));
		assertEquals("修改完成", Backend.toast());

		// Deleting sends the same id, toasts success and finishes the detail.
		assertTrue(Backend.tap(Backend.root(detail), "删除"));
		assertEquals("W101", Backend.sent("/coursewareapi/deleteCourse").get("courseWareId"));
		assertEquals("删除成功", Backend.toast());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void coursewareFoundBySearchIsLinkedToTheLesson() throws Exception {
		TeacherCourseDetailActivity lesson = lesson();
		// The link search screen opens with the year prompt. Its search tap sends the chosen years
		// as teamYear and closes the search screen.
		CoursewareSearchActivity search = fromLesson(lesson, "关联课件", CoursewareSearchActivity.class);
		assertTrue(Backend.appears(Backend.root(search), "请选择学年"));
		Backend.settle();
		assertTrue(Backend.tap(Backend.root(search), "搜索"));
		Intent intent = Backend.nextStarted();
		assertEquals("2023,2024", intent.getStringExtra("teamYear"));
		assertTrue(search.isFinishing());
		SubjectAttachmentActivity found = Backend.start(SubjectAttachmentActivity.class, intent);
		// Choosing a term in the results queries courseware with that term's year and term number
		// 1.
		assertTrue(Backend.tap(Backend.root(found), "2023年下学期"));
		assertTrue(Backend.appears(Backend.root(found), "第一章 线性表"));
		Map<String, String> query = Backend.sent("/coursewareapi/queryYeartermList");
		assertEquals("2023", query.get("schoolYear"));
		assertEquals("1", query.get("schoolTerm"));

		// Opening an entry starts its detail while the results screen stays. The test then taps 关联
		// (link) on the results screen itself.
		assertTrue(Backend.tap(Backend.root(found), "第一章 线性表"));
		TeacherCoursewareDetailActivity ware = Backend.start(TeacherCoursewareDetailActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(ware), "线性表.ppt"));

		assertTrue(Backend.tap(Backend.root(found), "关联"));
		// The link request joins courseware W101 to the lesson's subject, study week 3, weekday 1
		// and period 1, all carried from the lesson. The results screen then finishes.
		JSONObject link = json(Backend.sent("/coursewareapi/insertCourseLinkinfo"), "params");
		assertEquals("W101", link.getString("courseWareId"));
		assertEquals("S-DS01", link.getString("subjectCode"));
		assertEquals("3", link.getString("studyWeek"));
		assertEquals("1", link.getString("weekDay"));
		assertEquals("1", link.getString("node"));
		assertTrue(found.isFinishing());
	}

	@Test
	public void tappingTheCoursewareHeadOffersNoDownload() {
		// Started directly with only a courseware id, without coming through a lesson.
		Intent intent = new Intent(app, TeacherCoursewareDetailActivity.class).putExtra("courseWareId", "W101");
		TeacherCoursewareDetailActivity ware = Backend.start(TeacherCoursewareDetailActivity.class, intent);
		assertTrue(Backend.appears(Backend.root(ware), "线性表.ppt"));
		// Tapping the course name shows no dialog, while tapping the file name shows one, so only
		// the file row offers a download.
		assertTrue(Backend.tap(Backend.root(ware), "数据结构"));
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertTrue(Backend.tap(Backend.root(ware), "线性表.ppt"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	// ---- job 11: asking an in-class question, publishing the answer, who answered

	@Test
	public void questionIsAskedToTheLessonWithItsOptions() throws Exception {
		TeacherCourseDetailActivity lesson = lesson();
		InClassQuestionActivity ask = fromLesson(lesson, "课堂提问", InClassQuestionActivity.class);
		// The question is built from a title, a description, an option count and an answer type.
		Backend.type(ask, R.id.question_title, "栈的特点");
		Backend.type(ask, R.id.question_info, "栈是哪种结构？");
		((Spinner) ask.findViewById(R.id.choice_num_spinner)).setSelection(1);
		// Spinner position 1 produces two option rows in item_lay, which the test fills directly.
		Backend.later(50);
		LinearLayout options = (LinearLayout) ask.findViewById(R.id.item_lay);
		assertEquals(2, options.getChildCount());
		((EditText) options.getChildAt(0).findViewById(R.id.item_info_text)).setText("先进先出");
		((EditText) options.getChildAt(1).findViewById(R.id.item_info_text)).setText("后进先出");
		// mul_choice_btn sets answerType 1 in the request. answerNum 2 matches the two rows.
		ask.findViewById(R.id.mul_choice_btn).performClick();
		assertTrue(Backend.tap(Backend.root(ask), "提交"));

		Map<String, String> sent = Backend.sent("/classroomqst/startQuestion");
		assertEquals("栈的特点", sent.get("questionName"));
		assertEquals("2", sent.get("answerNum"));
		assertEquals("1", sent.get("answerType"));
		assertEquals("S-DS01", sent.get("subjectCode"));
		// answerList is a JSON array with one object per option keyed by its letter, so the second
		// option sits at index 1 under B.
		JSONArray answers = new JSONArray(sent.get("answerList"));
		assertEquals("后进先出", answers.getJSONObject(1).getString("B"));
		assertEquals("提问已发布", Backend.toast());
		// After publishing, the ask screen toasts, starts the result screen for question Q2001 and
		// finishes.
		Intent result = Backend.nextStarted();
		assertEquals(QuestionResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("Q2001", result.getStringExtra("questionId"));
		assertTrue(ask.isFinishing());
	}

	/** A photos app whose pictures have no file path, as cloud galleries do. */
	public static class CloudPhotos extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// _display_name is the only column, holding board.jpg.
			MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
			cursor.addRow(new Object[] {"board.jpg"});
			return cursor;
		}
		/**
		 * Reports image/jpeg for every uri.
		 */
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void aGalleryPictureWithoutAFilePathLeavesTheQuestionOpen() {
		// Registers the provider under the authority the picked uri uses below.
		Robolectric.setupContentProvider(CloudPhotos.class, "com.evmenia.test.photos");
		InClassQuestionActivity ask = fromLesson(lesson(), "课堂提问", InClassQuestionActivity.class);
		GridView pictures = (GridView) ask.findViewById(R.id.gridview);
		// Tapping the first grid cell opens a popup, and its 从相册中选择 (choose from album) item
		// starts an ACTION_PICK intent.
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		assertTrue(Backend.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "从相册中选择"));
		Intent pick = Backend.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivering the content uri as the pick's result leaves the grid with a single item and
		// the screen open.
		shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.evmenia.test.photos/1")));
		assertEquals(1, pictures.getAdapter().getCount());
		assertFalse(ask.isFinishing());
	}

	@Test
	public void answerIsPublishedOnlyWithAChosenOptionAndCountsRefresh() throws Exception {
		QuestionListActivity list = hub("课堂提问", QuestionListActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "顺序表查找"));
		// The list's first request asks for questions with type 2.
		assertEquals("2", Backend.SERVER.received("/classroomqst/getQuestionListByInfoPagination").get(0).get("type"));
		assertTrue(Backend.tap(Backend.root(list), "顺序表查找"));
		QuestionResultActivity result = Backend.start(QuestionResultActivity.class, Backend.nextStarted());
		// A question row opens its result screen showing the answered count and the options.
		assertTrue(Backend.appears(Backend.root(result), "已答40人"));
		assertTrue(Backend.shows(result, "O(n²)"));

		// Publishing with no option ticked only toasts, and no publish request is recorded.
		assertTrue(Backend.tap(Backend.root(result), "公布答案"));
		assertEquals("请选择正确答案！", Backend.toast());
		Backend.settle();
		assertTrue(Backend.SERVER.received("/classroomqst/publishAnswer").isEmpty());
		LinearLayout options = (LinearLayout) result.findViewById(R.id.item_lay);
		// Clicking the first option row ticks its checkbox. Publishing then sends solution A for
		// Q2001.
		options.getChildAt(0).performClick();
		assertTrue(((CheckBox) options.getChildAt(0).findViewById(R.id.item_check_btn)).isChecked());
		assertTrue(Backend.tap(Backend.root(result), "公布答案"));
		Map<String, String> publish = Backend.sent("/classroomqst/publishAnswer");
		assertEquals("A", publish.get("solution"));
		assertEquals("Q2001", publish.get("questionId"));

		// 刷新 (refresh) re-reads answer information for the same question, and the answered count
		// moves from 40 to 43.
		assertTrue(Backend.tap(Backend.root(result), "刷新"));
		assertEquals("Q2001", Backend.sent("/classroomqst/refreshAnswerInfo").get("questionId"));
		assertTrue(Backend.appears(Backend.root(result), "已答43人"));
	}

	@Test
	public void questionRowButtonsOpenTheAnswersOrAnswerTheQuestion() {
		QuestionListActivity list = hub("课堂提问", QuestionListActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "顺序表查找"));
		// The row's 我要解答 (answer it) button is refused with a toast while the answer is
		// unpublished. The 答题情况 (answers) button opens the result screen.
		assertTrue(Backend.tap(Backend.root(list), "我要解答"));
		assertEquals("尚未公布答案，不能进行解答！", Backend.toast());
		assertTrue(Backend.tap(Backend.root(list), "答题情况"));
		QuestionResultActivity result = Backend.next(QuestionResultActivity.class);
		assertTrue(Backend.appears(Backend.root(result), "已答40人"));
	}

	@Test
	public void publishedQuestionListsWhoAnsweredAndTheTeacherAppointsOne() throws Exception {
		// Question Q1002 is started directly from its id.
		Intent intent = new Intent(app, QuestionResultActivity.class).putExtra("questionId", "Q1002");
		QuestionResultActivity result = Backend.start(QuestionResultActivity.class, intent);
		assertTrue(Backend.appears(Backend.root(result), "已答40人"));
		// Tapping the answered count opens the students who answered, flagged isanswer 1 both in
		// the intent and in the request.
		assertTrue(Backend.tap(Backend.root(result), "已答40人"));
		Intent who = Backend.nextStarted();
		assertEquals("1", who.getStringExtra("isanswer"));
		AnswerStudentListActivity students = Backend.start(AnswerStudentListActivity.class, who);
		assertTrue(Backend.appears(Backend.root(students), "张伟"));
		List<String> texts = Backend.texts(Backend.root(students));
		// The three answering students must appear in pinyin order of their names. On failure, the
		// message lists every text on screen.
		assertTrue(texts.toString(), texts.indexOf("陈晨") < texts.indexOf("王芳") && texts.indexOf("王芳") < texts.indexOf("张伟"));
		assertEquals("1", Backend.sent("/classroomqst/getStdAnswerListByAnswer").get("isanswer"));

		// A random pick sends type 2, and the confirmation names the student chosen. Confirming
		// sends a reminder with that student's card and the question id, then an appointment with
		// isAppoint 1.
		students.findViewById(R.id.random_btn).performClick();
		assertEquals("2", Backend.sent("/classroomqst/getRandomStudent").get("type"));
		assertTrue(Backend.appears(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否指定姓名为：王芳的学生解答问题？"));
		tapInDialog("确定");
		Map<String, String> remind = Backend.sent("/classroomqst/callAttentionToStd");
		assertEquals("20190103", remind.get("card"));
		assertEquals("Q1002", remind.get("questionId"));
		assertEquals("1", Backend.sent("/classroomqst/appointStudentSolution").get("isAppoint"));
		assertEquals("指定学生回答消息发送成功", Backend.toast());
	}

	@Test
	public void questionResultLoadsTheQuestionsPictures() {
		QuestionListActivity list = hub("课堂提问", QuestionListActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "链表插入"));
		assertTrue(Backend.tap(Backend.root(list), "链表插入"));
		GridView pictures = Backend.next(QuestionResultActivity.class).findViewById(R.id.gridview);
		// the test host marks no window visible (the start does): a thumbnail loads once it shows
		pictures.getChildAt(0).findViewById(R.id.img).onVisibilityAggregated(true);
		// The first thumbnail's picture is requested as LSQP21.
		assertEquals("LSQP21", Backend.sent("/classroomqst/downAttach").get("pictureId"));
	}

	@Test
	public void answerDetailShowsTheQuestionAndTheAnswersPictures() {
		Intent intent = new Intent(app, AnswerDetailActivity.class).putExtra("questionTitle", "链表插入")
				.putExtra("picStr", "QP21,QP22").putExtra("answerPicStr", "AP31");
		AnswerDetailActivity detail = Backend.start(AnswerDetailActivity.class, intent);
		assertTrue(Backend.shows(detail, "链表插入"));
		// picStr is split at the comma, giving two question pictures.
		assertEquals(2, ((GridView) detail.findViewById(R.id.gridview)).getCount());
		GridView answer = detail.findViewById(R.id.answer_gridview);
		// As on the result screen, a thumbnail loads only once it is reported visible. Answer
		// picture AP31 is requested as pictureId LSAP31.
		answer.getChildAt(0).findViewById(R.id.img).onVisibilityAggregated(true);
		assertEquals("LSAP31", Backend.sent("/classroomqst/downAttach").get("pictureId"));
	}

	// ---- job 6: solutions: listing, recommending, writing one

	@Test
	public void solutionsOfAPublishedQuestionAreRecommendedAndOneWritten() throws Exception {
		TeacherCourseDetailActivity lesson = lesson();
		// The lesson's question record shows counts per question. The first row's 查看解答 (view
		// solutions) button is refused while its answer is unpublished.
		CourseQuestionListActivity questions = fromLesson(lesson, "提问记录", CourseQuestionListActivity.class);
		assertTrue(Backend.appears(Backend.root(questions), "正确28人"));
		assertTrue(Backend.tap(Backend.root(questions), "查看解答"));
		assertEquals("尚未公布答案，不能查看解答！", Backend.toast());

		android.widget.ListView list = (android.widget.ListView) questions.findViewById(R.id.questionList);
		// The second row's button is reached through the ListView child because both rows carry
		// the same label. It opens the solutions for Q1002.
		list.getChildAt(1).findViewById(R.id.show_answer_btn).performClick();
		Intent intent = Backend.nextStarted();
		assertEquals("Q1002", intent.getStringExtra("questionId"));
		ExplainListActivity solutions = Backend.start(ExplainListActivity.class, intent);
		assertTrue(Backend.appears(Backend.root(solutions), "插入前要判断是否为空表。"));
		// One solution is already recommended. Tapping 推荐 (recommend) on another sends X802 with
		// isRecommend 1.
		assertTrue(Backend.shows(solutions, "取消推荐"));
		assertTrue(Backend.tap(Backend.root(solutions), "推荐"));
		Map<String, String> recommend = Backend.sent("/classroomqst/recommendSolution");
		assertEquals("X802", recommend.get("solutionId"));
		assertEquals("1", recommend.get("isRecommend"));
		assertEquals("推荐成功", Backend.toast());

		// Writing a solution first looks up this teacher's solution for the question, then opens
		// the editor. Submitting sends solution id X803 with the typed text.
		assertTrue(Backend.tap(Backend.root(solutions), "我要解答"));
		assertEquals("Q1002", Backend.sent("/classroomqst/querySolutionByQuestionIdAndCard").get("questionId"));
		PostExplainActivity post = Backend.start(PostExplainActivity.class, Backend.nextStarted());
		Backend.type(post, R.id.postedContentEt, "注意尾结点的指针");
		assertTrue(Backend.tap(Backend.root(post), "提交"));
		Map<String, String> solution = Backend.sent("/classroomqst/submitSolution");
		assertEquals("X803", solution.get("solutionId"));
		assertEquals("注意尾结点的指针", solution.get("solutionContent"));
		assertEquals("提交解答成功", Backend.toast());
	}

	// ---- job 12: after-class exercises: students, reminder, review, score, model answer

	private ExerciseDetailActivity exercise() {
		// The exercise list shows submitted counts and a visible right_img. Tapping the course
		// opens its detail, which starts with reviewed students listed.
		ExerciseListActivity list = hub("课后习题", ExerciseListActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "已提交习题2人"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.right_img).getVisibility());
		assertTrue(Backend.tap(Backend.root(list), "数据结构"));
		ExerciseDetailActivity detail = Backend.start(ExerciseDetailActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(detail), "张伟"));
		return detail;
	}

	/** Switches the student list to those not reviewed yet, in the drop-down of the first tab. */
	private static void unreviewed(ExerciseDetailActivity detail) {
		// The first tab's label, 已批阅的学生 (reviewed students), opens a popup whose other choice
		// switches to unreviewed students.
		assertTrue(Backend.tap(Backend.root(detail), "已批阅的学生"));
		View choices = popupContent();
		assertTrue(Backend.appears(choices, "未批阅的学生"));
		assertTrue(Backend.tap(choices, "未批阅的学生"));
	}

	@Test
	public void exercisePagesAddUpAndAPullDownReloadsTheFirst() {
		ExerciseListActivity list = hub("课后习题", ExerciseListActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "操作系统"));
		// Pull-up appends page 2 to page 1. Pull-down reloads page 1 only and drops page 2's rows.
		list.onFooterRefresh(null);
		assertEquals("2", Backend.sent("/exercise/queryExerciseInfoForTeacher").get("page"));
		assertTrue(Backend.appears(Backend.root(list), "编译原理"));
		assertTrue(Backend.shows(list, "数据结构"));
		list.onHeaderRefresh(null);
		assertTrue(Backend.appears(Backend.root(list), "数据结构"));
		assertFalse(Backend.shows(list, "编译原理"));
	}

	@Test
	public void reviewedAndUnreviewedStudentsAreListedAndRemindedOfTheDeadline() throws Exception {
		ExerciseDetailActivity detail = exercise();
		Map<String, String> reviewed = Backend.sent("/exercise/queryExerciseStudent");
		// The detail first asks with isReviewing 1 for the subject. Switching asks again with 0
		// and replaces the rows.
		assertEquals("1", reviewed.get("isReviewing"));
		assertEquals("S-DS01", reviewed.get("subjectCode"));
		unreviewed(detail);
		assertTrue(Backend.appears(Backend.root(detail), "陈晨"));
		assertFalse(Backend.shows(detail, "张伟"));
		assertEquals("0", Backend.sent("/exercise/queryExerciseStudent").get("isReviewing"));

		// The 催 (remind) dialog refuses to confirm until a date is chosen.
		assertTrue(Backend.tap(Backend.root(detail), "催"));
		android.app.Dialog press = ShadowDialog.getLatestDialog();
		tapInDialog("确定");
		assertEquals("请选择日期", Backend.toast());
		press.findViewById(R.id.date_text).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from zero, so the month passed is one below the month in
		// rushEndTime. Confirming each picker with BUTTON_POSITIVE fills the dialog's date and
		// time fields, which are sent together with seconds set to 00.
		date.updateDate(2024, 2, 20);
		date.onClick(date, DialogInterface.BUTTON_POSITIVE);
		press.findViewById(R.id.time_text).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(18, 30);
		time.onClick(time, DialogInterface.BUTTON_POSITIVE);
		// Confirmed through the reminder dialog's own decor view, because the latest dialog is now
		// the time picker.
		assertTrue(Backend.tap(press.getWindow().getDecorView(), "确定"));
		assertEquals("2024-03-20 18:30:00", Backend.sent("/exercise/teacherRushExercise").get("rushEndTime"));
		assertEquals("催交作业成功", Backend.toast());
	}

	@Test
	public void studentWorkIsReviewedAndScored() throws Exception {
		ExerciseDetailActivity detail = exercise();
		unreviewed(detail);
		assertTrue(Backend.appears(Backend.root(detail), "李明"));
		assertTrue(Backend.tap(Backend.root(detail), "李明"));
		// The work screen shows the student's place in the current list, here first of two.
		StudentExerciseDetailActivity work = Backend.start(StudentExerciseDetailActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(work), "内容:单链表插入：先找前驱，再改指针。"));
		assertTrue(Backend.appears(Backend.root(work), "李明(1/2)"));

		// Review mode rejects an empty comment with a toast. A typed comment is sent for E601,
		// after which the exercise is reloaded for the teacher.
		assertTrue(Backend.tap(Backend.root(work), "批阅"));
		assertTrue(Backend.tap(Backend.root(work), "提交"));
		assertEquals("未输入批阅内容", Backend.toast());
		Backend.type(work, R.id.postedContentEt, "边界处理得好");
		assertTrue(Backend.tap(Backend.root(work), "提交"));
		Map<String, String> review = Backend.sent("/exercise/exerciseReviewing");
		assertEquals("E601", review.get("exerciseId"));
		assertEquals("边界处理得好", review.get("reviewingContent"));
		assertEquals("E601", Backend.sent("/exercise/queryExerciseInfoByTeacher").get("exerciseId"));

		// Scoring sends the number typed into the dialog as text and toasts success.
		assertTrue(Backend.tap(Backend.root(work), "评分"));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.score_text)).setText("92");
		tapInDialog("确定");
		assertEquals("92", Backend.sent("/exercise/exerciseScore").get("score"));
		assertEquals("提交评分成功", Backend.toast());
	}

	@Test
	public void swipingBackFromTheHeadOfAPageAsksForThePageBeforeOnce() {
		ExerciseDetailActivity detail = exercise();
		unreviewed(detail);
		assertTrue(Backend.appears(Backend.root(detail), "李明"));
		assertTrue(Backend.tap(Backend.root(detail), "李明"));
		// 李明 heads the second page of students
		Intent intent = Backend.nextStarted().putExtra("page", 2);
		// Started with page 2, so the student shown heads that page.
		StudentExerciseDetailActivity work = Backend.start(StudentExerciseDetailActivity.class, intent);
		assertTrue(Backend.appears(Backend.root(work), "李明(1/2)"));
		Backend.SERVER.clearReceived();
		// A left-to-right swipe at fixed y, from x 100 to 400 with moves 100 ms apart, is the back
		// gesture at the head of a page.
		long now = SystemClock.uptimeMillis();
		work.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int x = 200; x <= 400; x += 100) {
			work.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, 400, 0));
		}
		work.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 400, 400, 0));
		// The swipe loads the previous page once: page 1, in exactly one request after clearing.
		assertEquals("1", Backend.sent("/exercise/queryExerciseStudent").get("page"));
		assertEquals(1, Backend.SERVER.received("/exercise/queryExerciseStudent").size());
	}

	@Test
	public void modelAnswerIsPublished() throws Exception {
		ExerciseDetailActivity detail = exercise();
		// The 参考答案 (model answer) tab shows the current answer. Submitting sends the edited text
		// with title 数据结构-3-1-1, toasts and finishes the screen.
		assertTrue(Backend.tap(Backend.root(detail), "参考答案"));
		assertTrue(Backend.appears(Backend.root(detail), "先找到第 i-1 个结点，再插入新结点。"));
		Backend.type(detail, R.id.postedContentEt, "先找到第 i-1 个结点，再插入新结点；注意表头。");
		assertTrue(Backend.tap(Backend.root(detail), "提交"));
		Map<String, String> answer = Backend.sent("/exercise/teacherExerciseAnswer");
		assertEquals("先找到第 i-1 个结点，再插入新结点；注意表头。", answer.get("publishContent"));
		assertEquals("数据结构-3-1-1", answer.get("publishTitle"));
		assertEquals("提交解答成功", Backend.toast());
		assertTrue(detail.isFinishing());
	}
}
