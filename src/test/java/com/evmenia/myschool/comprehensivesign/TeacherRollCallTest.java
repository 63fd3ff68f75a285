/*
 * Drives the teacher's roll-call screens under Robolectric and checks what each screen shows and
 * the parameters it sends to /coursesignapi paths. Each test starts from a signed-in teacher
 * session. The summary and unsignedNames helpers open the roll-call summary from its menu entry
 * and then its unsigned-names list, so several tests begin from the same state. The child helper
 * follows whichever screen the current one started for a result. The correction, number roll-call
 * and history tests go on from those screens, asserting on toasts, dialog contents and the
 * parameters recorded for each request.
 */
package com.evmenia.myschool.comprehensivesign;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.ui.activity.teacher.ModifySignInfoActivity;
import com.evmenia.myschool.comprehensivesign.ui.activity.teacher.NamedMainActivity;
import com.evmenia.myschool.comprehensivesign.ui.activity.teacher.TeacherCourseActivity;
import com.evmenia.myschool.comprehensivesign.ui.activity.teacher.TeacherMySignActivity;
import com.evmenia.myschool.comprehensivesign.ui.activity.teacher.TeacherNumberSignActivity;
import com.evmenia.myschool.comprehensivesign.ui.activity.teacher.TeacherSignNumActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static com.evmenia.myschool.comprehensivesign.StudentCourseSignTest.dialogRoot;
import static com.evmenia.myschool.comprehensivesign.StudentCourseSignTest.enter;
import static com.evmenia.myschool.comprehensivesign.StudentCourseSignTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's roll call (课堂点到, 数字点到): counts and names per status, corrections, the number roll call, history. */
@RunWith(RobolectricTestRunner.class)
public class TeacherRollCallTest {

	@Before
	public void setUp() {
		// Requests recorded by earlier tests are dropped first, so counts such as the two
		// name-list requests in the batch test cover only the current test.
		Backend.SERVER.clearReceived();
		// Arguments alternate key and value: a token, the teacher's username, display name and
		// user type make up the session the screens read.
		Backend.signIn("token", "tk-T2008015-teacher", "username", "T2008015", "zhName", "王建国", "userType", "2");
	}

	private NamedMainActivity summary() {
		// Opened from its 课堂点到 (class roll call) menu entry with no roll-call id, the summary asks
		// for the latest roll call with an empty id. The history test later opens the same screen
		// with an id and sees that id sent instead.
		NamedMainActivity screen = Backend.start(NamedMainActivity.class, Backend.menuEntry("课堂点到"));
		assertEquals("", Backend.sent("/coursesignapi/getLastCourseSignInfo").get("id"));
		return screen;
	}

	/**
	 * Returns the view's current text as a String, so counts are compared as text such as "36"
	 * rather than as numbers.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The screen a tile or row of this one opened for a result. */
	private static <T extends Activity> T child(Activity parent, Class<T> type) {
		// Takes the next intent the parent started for a result and fails unless it targets the
		// expected class. It then starts that class with the same intent, so the extras the parent
		// attached reach the child.
		ShadowActivity.IntentForResult next = shadowOf(parent).getNextStartedActivityForResult();
		assertEquals(type.getName(), next.intent.getComponent().getClassName());
		return Backend.start(type, next.intent);
	}

	/**
	 * Opens the summary and taps the unsigned tile. The name list is requested for roll call
	 * cs3001 with status 0, and the helper checks the header and both unsigned students before
	 * returning the list to the correction tests.
	 */
	private TeacherSignNumActivity unsignedNames() {
		NamedMainActivity main = summary();
		main.findViewById(R.id.unsign_lay).performClick();
		TeacherSignNumActivity names = child(main, TeacherSignNumActivity.class);
		Map<String, String> asked = Backend.sent("/coursesignapi/getSignStudentNameList");
		assertEquals("cs3001", asked.get("id"));
		assertEquals("0", asked.get("status"));
		assertTrue(Backend.shows(names, "未签人数"));
		assertTrue(Backend.shows(names, "陈思远"));
		assertTrue(Backend.shows(names, "张晓雨"));
		return names;
	}

	// job 5: the counts and the names of a status

	@Test
	public void summaryShowsTheCountsAndEachTileItsNames() {
		// Each of the five tiles (signed, late, leave, unsigned, absent) shows its own count from
		// the summary response.
		NamedMainActivity main = summary();
		assertTrue(Backend.shows(main, "高等数学"));
		assertEquals("36", text(main, R.id.signed_num_text));
		assertEquals("2", text(main, R.id.late_num_text));
		assertEquals("1", text(main, R.id.holiday_num_text));
		assertEquals("2", text(main, R.id.unsign_num_text));
		assertEquals("1", text(main, R.id.lose_num_text));

		// The signed tile asks for the name list with status 1, while the unsigned tile in
		// unsignedNames asks with status 0. The list header follows the status.
		main.findViewById(R.id.signed_lay).performClick();
		TeacherSignNumActivity signed = child(main, TeacherSignNumActivity.class);
		assertEquals("1", Backend.sent("/coursesignapi/getSignStudentNameList").get("status"));
		assertTrue(Backend.shows(signed, "出勤人数"));
		assertTrue(Backend.shows(signed, "周婷"));
		// Repeats the unsigned path from a new summary screen; the checks live inside the helper.
		assertTrue(unsignedNames() != null);
	}

	// job 6: corrections

	@Test
	public void batchCorrectionSendsTheChosenStudentsAndTheirNewStatus() {
		TeacherSignNumActivity names = unsignedNames();
		// 编辑 (edit) turns on selection and shows modify_btn. Choosing a status before any student
		// is ticked only produces a toast.
		Backend.tap(Backend.root(names), "编辑");
		names.findViewById(R.id.modify_btn).performClick();
		Backend.tap(dialogRoot(), "出勤");
		Backend.settle();
		assertEquals("未点击选择需要修改的学生！", Backend.toast());

		// Select-all flips its own label to 取消全选 (deselect all), which is how the test confirms
		// the rows were ticked.
		assertTrue(Backend.tap(Backend.root(names), "全选"));
		assertEquals("取消全选", text(names, R.id.chooseTv));
		Backend.tap(Backend.root(names), "修改");
		// Choosing the status the list already has is refused with a toast. The dialog is still
		// open, so the next tap can choose 请假 (leave).
		Backend.tap(dialogRoot(), "未签");
		assertEquals("当前已是未签状态，请重新选择！", Backend.toast());
		Backend.tap(dialogRoot(), "请假");
		// The batch request joins the ticked sign ids with commas and sends leave as signStatus 3.
		// The list is then requested a second time, and the screen leaves edit mode: the label
		// reverts and the button is hidden.
		Map<String, String> batch = Backend.sent("/coursesignapi/batchUpdateStudentCourseSignStatus");
		assertEquals("ss201,ss202", batch.get("ids"));
		assertEquals("3", batch.get("signStatus"));
		assertEquals(2, Backend.SERVER.received("/coursesignapi/getSignStudentNameList").size());
		assertEquals("编辑", text(names, R.id.saveTv));
		assertFalse(visible(names, R.id.modify_btn));
	}

	@Test
	public void oneStudentsStatusIsCorrectedFromTheirDetail() {
		TeacherSignNumActivity names = unsignedNames();
		// Tapping a row opens that student's detail for a result, and the detail is requested with
		// the row's sign id ss201.
		assertTrue(Backend.tap(Backend.root(names), "陈思远"));
		ModifySignInfoActivity detail = child(names, ModifySignInfoActivity.class);
		assertEquals("ss201", Backend.sent("/coursesignapi/getStudentCourseSignDetail").get("id"));
		assertTrue(Backend.shows(detail, "高等数学"));
		// Choosing 迟到 (late) and submitting sends signStatus 2 for the same sign id.
		assertTrue(Backend.tap(Backend.root(detail), "迟到"));
		Backend.later(100);
		Backend.tap(Backend.root(detail), "提交");
		Map<String, String> update = Backend.sent("/coursesignapi/updateStudentCourseSignStatus");
		assertEquals("ss201", update.get("id"));
		assertEquals("2", update.get("signStatus"));
		assertTrue(Backend.withText(dialogRoot(), "修改成功") != null);
		// Confirming the success dialog ends the detail with RESULT_OK and finishes it.
		Backend.tap(dialogRoot(), "确定");
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(detail.isFinishing());
	}

	// job 7: the number roll call

	@Test
	public void numberRollCallPublishesTheCurrentCoursesNumber() {
		NamedMainActivity main = summary();
		// The 数字点到 (number roll call) tile opens the number screen for a result. With no course
		// chosen, the screen asks for the current course and fills four disabled digit boxes from
		// its number. For example, 4827 puts 4 in first_input and 7 in forth_input.
		assertTrue(Backend.tap(Backend.root(main), "数字点到"));
		TeacherNumberSignActivity number = child(main, TeacherNumberSignActivity.class);
		Backend.sent("/coursesignapi/getCurrentCourse");
		assertEquals("4", text(number, R.id.first_input));
		assertEquals("7", text(number, R.id.forth_input));
		assertFalse(number.findViewById(R.id.first_input).isEnabled());
		// Publishing sends the shown number together with course id cs3001. The screen then toasts
		// and shows the success panel with the roll call's start time.
		number.findViewById(R.id.sign_btn).performClick();
		Map<String, String> sponsor = Backend.sent("/coursesignapi/sponsorCourseSignByNumber");
		assertEquals("cs3001", sponsor.get("id"));
		assertEquals("4827", sponsor.get("randomNumber"));
		assertEquals("点到已发起", Backend.toast());
		assertTrue(visible(number, R.id.sign_success_lay));
		assertTrue(Backend.shows(number, "2023-09-12 08:00"));
	}

	@Test
	public void aChosenCourseGetsANewNumberAndItsSearchIsRemembered() {
		// Started from the same menu entry, the course chooser comes up first.
		Intent intent = Backend.menuEntry("数字点到");
		TeacherCourseActivity courses = Backend.start(TeacherCourseActivity.class, intent);
		assertTrue(Backend.shows(courses, "课程选择"));
		EditText search = courses.findViewById(R.id.search_course_btn);
		// Entered text goes out as subjectName on the course list query.
		enter(search, "线性代数");
		assertEquals("线性代数", Backend.sent("/coursesignapi/getNumberCourseList").get("subjectName"));
		assertTrue(Backend.shows(courses, "博学楼A106"));

		// Clearing the box and focusing it again brings up earlier searches in a dialog. Tapping
		// one writes it back into the box.
		search.clearFocus();
		search.setText("");
		search.requestFocus();
		assertTrue(Backend.tap(dialogRoot(), "线性代数"));
		assertEquals("线性代数", search.getText().toString());

		// Choosing a course skips getCurrentCourse and asks generatorRandomNumber for that
		// course's id, cs3003. The answer puts 5 in the first box and 6 in the fourth.
		assertTrue(Backend.tap(Backend.root(courses), "博学楼A106"));
		TeacherNumberSignActivity number = Backend.start(TeacherNumberSignActivity.class, Backend.nextStarted());
		assertEquals("cs3003", Backend.sent("/coursesignapi/generatorRandomNumber").get("id"));
		assertTrue(Backend.SERVER.received("/coursesignapi/getCurrentCourse").isEmpty());
		assertEquals("5", text(number, R.id.first_input));
		assertEquals("6", text(number, R.id.forth_input));
		assertTrue(Backend.shows(number, "线性代数"));
	}

	@Test
	public void pullingUpAddsTheNextPageOfCourses() {
		TeacherCourseActivity courses = Backend.start(TeacherCourseActivity.class, Backend.menuEntry("数字点到"));
		// Calling the pull-up handler directly with null requests page 2. The rows of both pages
		// are then reachable by scrolling.
		courses.onFooterRefresh(null);
		assertEquals("2", Backend.sent("/coursesignapi/getNumberCourseList").get("page"));
		assertTrue(Backend.scrollTo(Backend.root(courses), "博学楼B305") != null);
		assertTrue(Backend.scrollTo(Backend.root(courses), "博学楼A201") != null);
	}

	// job 8: my roll-call history

	@Test
	public void historySearchesAndOpensARollCallsSummary() {
		NamedMainActivity main = summary();
		// 我的点到 (my roll calls) is started as a plain activity, not for a result, so the test reads
		// it from the next started intent.
		Backend.tap(Backend.root(main), "我的点到");
		TeacherMySignActivity history = Backend.start(TeacherMySignActivity.class, Backend.nextStarted());
		// The first history load asks for page 1. Its rows show the expected and present counts of
		// each roll call.
		Map<String, String> first = Backend.sent("/coursesignapi/getSponsorHistoryList");
		assertEquals("1", first.get("page"));
		assertTrue(Backend.shows(history, "应到42"));
		assertTrue(Backend.shows(history, "出勤40"));

		// This screen's filter dialog has no status section. Picking the first week and confirming
		// resends the list with week 1.
		history.findViewById(R.id.condition_choose_btn).performClick();
		Backend.later(50);
		assertNull(Backend.withText(dialogRoot(), "状态"));
		Backend.tap(dialogRoot(), "第一周");
		Backend.later(100);
		Backend.tap(dialogRoot(), "确定");
		assertEquals("1", Backend.sent("/coursesignapi/getSponsorHistoryList").get("week"));

		// A text search sends subjectName and resets week to an empty string, so the search does
		// not combine with the earlier week filter.
		enter((EditText) history.findViewById(R.id.search_course_btn), "线性代数");
		Map<String, String> searched = Backend.sent("/coursesignapi/getSponsorHistoryList");
		assertEquals("线性代数", searched.get("subjectName"));
		assertEquals("", searched.get("week"));
		assertTrue(Backend.shows(history, "第1周 周五 第5-6节"));

		// A history row reopens the summary screen titled 点到详情 (roll call detail) with roll call
		// id cs3000. The screen sends that id in place of the empty one, shows that roll call's
		// counts and hides the number roll-call tile.
		assertTrue(Backend.tap(Backend.root(history), "第2周 周五 第5-6节"));
		Intent detail = Backend.nextStarted();
		assertEquals("点到详情", detail.getStringExtra("title"));
		NamedMainActivity one = Backend.start(NamedMainActivity.class, detail);
		assertEquals("cs3000", Backend.sent("/coursesignapi/getLastCourseSignInfo").get("id"));
		assertEquals("40", text(one, R.id.signed_num_text));
		assertFalse(visible(one, R.id.teacher_number_sign_lay));
	}

	@Test
	public void historyShownAgainAfterLaterPagesStartsFromTheFirstPage() {
		// Built through a controller so the test can drive the lifecycle itself after loading more
		// pages.
		ActivityController<TeacherMySignActivity> controller = Robolectric.buildActivity(TeacherMySignActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TeacherMySignActivity.class)).setup();
		TeacherMySignActivity history = controller.get();
		Backend.sent("/coursesignapi/getSponsorHistoryList");
		// After page 2 is added, a full pause–stop–restart–start–resume cycle reloads from page 1,
		// and the first page's rows are shown again.
		history.onFooterRefresh(null);
		assertEquals("2", Backend.sent("/coursesignapi/getSponsorHistoryList").get("page"));
		assertTrue(Backend.scrollTo(Backend.root(history), "大学物理") != null);

		controller.pause().stop().restart().start().resume();
		assertEquals("1", Backend.sent("/coursesignapi/getSponsorHistoryList").get("page"));
		assertTrue(Backend.scrollTo(Backend.root(history), "线性代数") != null);
	}
}
