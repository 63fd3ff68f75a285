/*
 * Walks the teaching-evaluation screens as a signed-in teacher, checking both the requests each
 * screen sends under /appraise/ and what it shows. The helpers build on one another: roles opens
 * the role choice and waits for its role list, asTeacher and asAdministrator confirm a role and
 * return the search screen that opens next, classesOfLiHua runs a search on that screen, and
 * evaluate opens the form for one found class. The static helpers row, select, appears and
 * tapShown locate or wait for views that exist only after list layout, spinner callbacks or a
 * popup window has shown.
 */
package com.evmenia.myschool.cslgevaluation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.ui.comment.CommentActivity;
import com.evmenia.myschool.cslgevaluation.ui.comment.CommentUpdateActivity;
import com.evmenia.myschool.cslgevaluation.ui.main.CollegeEvaluationActivity;
import com.evmenia.myschool.cslgevaluation.ui.main.EvaluationMainActivity;
import com.evmenia.myschool.cslgevaluation.ui.main.SchoolEvaluationActivity;
import com.evmenia.myschool.cslgevaluation.ui.main.TeacherEvaluationActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.RecordingTeacherActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultCollegeActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultListActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultListDetailActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultTeacherActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Classroom-teaching evaluation (com.evmenia.myschool.cslgevaluation), opened from the school menu (教学评价) by the teacher. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

	/**
	 * Prefix of each evaluation endpoint the tests look up; a request path is this plus the
	 * endpoint name.
	 */
	private static final String API = "/appraise/";

	/**
	 * Application context used to read settings stored through SharedPreferencesConfig.
	 */
	private Application app;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", "tk-T2008015-teacher", "username", "T2008015", "zhName", "王建国", "userType", "2");
	}

	/** 更多 → 教学评价: the role choice, its roles loaded. */
	private EvaluationMainActivity roles() {
		EvaluationMainActivity roles = Backend.fromMenu("教学评价", EvaluationMainActivity.class);
		// Waiting for the role-list request ensures the spinners hold their entries before a role
		// is chosen.
		Backend.sent(API + "queryPjbody");
		return roles;
	}

	/** The teacher's search screen (role 教师). */
	private TeacherEvaluationActivity asTeacher() {
		EvaluationMainActivity roles = roles();
		assertTrue(Backend.tap(Backend.root(roles), "确定"));
		// Confirming the default selection as it stands picks the teacher role, whose code 01 goes
		// out with queryUserRole.
		assertEquals("01", Backend.sent(API + "queryUserRole").get("code"));
		return Backend.next(TeacherEvaluationActivity.class);
	}

	/** An administrator role: 管理员, then the nth of its kinds. */
	private Activity asAdministrator(int nth, Class<? extends Activity> screen) {
		EvaluationMainActivity roles = roles();
		// Position 1 of the first spinner picks 管理员, and nth picks among the kinds in the second
		// spinner. The tests show that 0 and 1 open the college search, 2 and 3 the school search,
		// and 4 the teacher search.
		select(roles, R.id.user_type_spinner, 1);
		select(roles, R.id.user_child_type_spinner, nth);
		assertTrue(Backend.tap(Backend.root(roles), "确定"));
		// Awaited only so the role request has gone out before the next screen is taken; callers
		// check its code.
		Backend.sent(API + "queryUserRole");
		return Backend.next(screen);
	}

	/** The teacher's search screen with 李华's classes found. */
	private TeacherEvaluationActivity classesOfLiHua() {
		TeacherEvaluationActivity search = asTeacher();
		Backend.type(search, R.id.evaluation_search_name, "李华");
		assertTrue(Backend.tap(Backend.root(search), "查询"));
		assertTrue(appears(Backend.root(search), "操作系统"));
		return search;
	}

	/** The evaluation form of the class that shows this course. */
	private CommentActivity evaluate(Activity search, String course) {
		// The evaluate button sits inside the list row, so the row holding the course text is
		// found first.
		row(search, course).findViewById(R.id.evaluation_dp).performClick();
		CommentActivity form = Backend.next(CommentActivity.class);
		// The form loads its dropdowns before the classroom text shows, so waiting for the place
		// text means the form is filled in.
		Backend.sent(API + "queryKeepDropbox");
		assertTrue(appears(Backend.root(form), "云塘校区A栋A301"));
		return form;
	}

	/** The title bar's menu, then one of its items. */
	private static void menu(Activity screen, String item) {
		// The title bar's add-channel icon opens a popup, whose item is tapped in whichever window
		// shows it.
		screen.findViewById(R.id.iv_add_channel).performClick();
		tapShown(item);
	}

	/**
	 * Scrolls the text into view, then climbs parents until the view's parent is an AdapterView,
	 * so the result is the whole row whose buttons the tests click rather than the text inside it.
	 */
	private static View row(Activity screen, String text) {
		View v = Backend.scrollTo(Backend.root(screen), text);
		while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
		return v;
	}

	private static void select(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// Spinner selection callbacks run later, so time is let pass before the caller checks
		// their effect.
		Backend.later(100);
	}

	/** Types scores into the ten score fields. */
	private static void scores(Activity form, String... values) {
		int[] ids = {R.id.comment_fraction1, R.id.comment_fraction2, R.id.comment_fraction3, R.id.comment_fraction4, R.id.comment_fraction5,
				R.id.comment_fraction6, R.id.comment_fraction7, R.id.comment_fraction8, R.id.comment_fraction9, R.id.comment_fraction10};
		// Values repeat in turn across the ten fields: ("9", "8") types 9,8,9,8,…, and ("9") fills
		// all ten with 9. At least one value is needed, since i % 0 would throw.
		for (int i = 0; i < ids.length; i++) Backend.type(form, ids[i], values[i % values.length]);
	}

	private static void commit(Activity form) {
		form.findViewById(R.id.common_commit_btn).performClick();
		// Settling lets the submit request and its toast happen before the caller checks them.
		Backend.settle();
	}

	/** Waits for text to show, letting lists lay out the rows they just got and scrolling them to it. */
	private static boolean appears(View root, String text) {
		// Each poll lets queued UI work run for a moment before searching, so rows that just
		// arrived are laid out and the list can scroll to them.
		return Backend.await(() -> {
			Backend.later(20);
			return Backend.scrollTo(root, text) != null;
		});
	}

	/** Taps text in whatever window shows it, newest first (popups, dialogs), once it shows. */
	private static void tapShown(String text) {
		// A one-element array lets the lambda hand back the root it found.
		View[] shown = new View[1];
		Backend.await(() -> {
			Backend.later(20);
			WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
			String[] names = windows.getViewRootNames();
			// Root names are walked from the last, newest window, so a popup or dialog wins over
			// the screen below it; the loop stops at the first root holding the text.
			for (int i = names.length - 1; i >= 0 && shown[0] == null; i--) {
				View root = windows.getRootView(names[i]);
				if (Backend.withText(root, text) != null) shown[0] = root;
			}
			return shown[0] != null;
		});
		// The text serves as the failure message, naming what never appeared.
		assertTrue(text, shown[0] != null && Backend.tap(shown[0], text));
		Backend.settle();
	}

	// 1 the evaluator's role

	@Test
	public void teacherRoleIsKeptAndOpensTheTeachersSearch() {
		TeacherEvaluationActivity search = asTeacher();
		// Confirming the teacher role stores the signed-in number and the role's code, unit id and
		// unit name; the unit id D01 later goes out with college result queries.
		assertEquals("T2008015", Backend.pref("teacherGH"));
		assertEquals("01", Backend.pref("TEACHER_TYPE"));
		assertEquals("D01", Backend.pref("TEACHER_CDDW_ID"));
		assertEquals("计算机学院", Backend.pref("TEACHER_CDDW"));
		assertTrue(Backend.shows(search, "教师课堂教学评价"));
	}

	@Test
	public void administratorKindsOpenTheCollegeAndTheSchoolSearch() {
		Activity college = asAdministrator(0, CollegeEvaluationActivity.class);
		assertEquals("02", Backend.pref("TEACHER_TYPE"));
		// The college search hides the school picker, which the school search shows and fills from
		// queryInstitute.
		assertEquals(View.GONE, college.findViewById(R.id.school_show_view).getVisibility());

		Backend.SERVER.clearReceived();
		Activity school = asAdministrator(2, SchoolEvaluationActivity.class);
		// Position 2 sends code 04. Because the requests were cleared just before, the first
		// recorded role request is this one.
		assertEquals("04", Backend.SERVER.received(API + "queryUserRole").get(0).get("code"));
		assertEquals(View.VISIBLE, school.findViewById(R.id.school_show_view).getVisibility());
		Backend.sent(API + "queryInstitute");
		assertTrue(appears(Backend.root(school), "计算机学院"));
	}

	@Test
	public void actingHeadsAndTheCounsellorOpenTheirSearch() {
		// The remaining kinds map to codes 03, 05 and 06, and to the college, school and teacher
		// search screens in turn.
		asAdministrator(1, CollegeEvaluationActivity.class);
		assertEquals("03", Backend.pref("TEACHER_TYPE"));
		asAdministrator(3, SchoolEvaluationActivity.class);
		assertEquals("05", Backend.pref("TEACHER_TYPE"));
		asAdministrator(4, TeacherEvaluationActivity.class);
		assertEquals("06", Backend.pref("TEACHER_TYPE"));
	}

	// 2 find a course class

	@Test
	public void searchNeedsAFilterAndFindsTheTeachersClasses() {
		TeacherEvaluationActivity search = asTeacher();
		// Before any search, the reply to the open check is stored as CAN_APPRAISE 1.
		Backend.sent(API + "checkAppraiseIsOpen");
		assertEquals(1, SharedPreferencesConfig.getIntConfig(app, "CAN_APPRAISE"));
		// A search with no filter is refused with a toast and sends no course request.
		assertTrue(Backend.tap(Backend.root(search), "查询"));
		assertEquals("请选择教师、所在部门、课程名或上课时间!", Backend.toast());
		Backend.settle();
		assertTrue(Backend.SERVER.received(API + "queryKccxInfo").isEmpty());

		Backend.type(search, R.id.evaluation_search_name, "李华");
		assertTrue(Backend.tap(Backend.root(search), "查询"));
		Map<String, String> query = Backend.sent(API + "queryKccxInfo");
		assertEquals("1", query.get("currentPage"));
		// The filter goes out as a JSON string holding the typed name and the teacher's stored
		// unit; the string is also the assertion message, so a mismatch shows its content.
		assertTrue(query.get("KccSearchInfo"), query.get("KccSearchInfo").contains("\"xm\":\"李华\""));
		assertTrue(query.get("KccSearchInfo"), query.get("KccSearchInfo").contains("\"cddw\":\"计算机学院\""));
		for (String text : new String[]{"数据结构", "上课班级:   计科1901班", "操作系统"}) {
			assertTrue(text, appears(Backend.root(search), text));
		}

		// Opening the 操作系统 row is refused with 不能评价自己的课程!, and no screen is started.
		row(search, "操作系统").findViewById(R.id.evaluation_dp).performClick();
		assertEquals("不能评价自己的课程!", Backend.toast());
		assertNull(Backend.nextStarted());
	}

	// 3 fill in and submit

	@Test
	public void evaluationGoesOutWithTheClassAttendanceScoresAndComments() {
		CommentActivity form = evaluate(classesOfLiHua(), "数据结构");
		Map<String, String> dropdowns = Backend.SERVER.received(API + "queryKeepDropbox").get(0);
		assertEquals("2023-2024", dropdowns.get("xn"));
		assertEquals("计科1901", dropdowns.get("skbj"));
		// The class total of 45 is filled in from the loaded class before anything is typed.
		assertEquals("45", ((EditText) form.findViewById(R.id.comment_should)).getText().toString());

		Backend.type(form, R.id.comment_real, "43");
		Backend.type(form, R.id.comment_late, "1");
		Backend.type(form, R.id.comment_content, "链表与栈");
		// Ten scores alternating 9 and 8 add up to 5×9 + 5×8 = 85, which is the 85.00 the form
		// shows and later sends as cj.
		scores(form, "9", "8");
		Backend.type(form, R.id.comment_suggest, "讲解清晰，互动充分");
		assertTrue(Backend.shows(form, "85.00"));
		commit(form);
		Map<String, String> sent = Backend.sent(API + "addOrUpdateAppraiseInfo");
		// No id marks a new record; the edit test sends its record back with id 31.
		assertNull(sent.get("id"));
		assertEquals("K001", sent.get("kcid"));
		assertEquals("T2010021", sent.get("zjgh"));
		assertEquals("李华", sent.get("zjxm"));
		assertEquals("T2008015", sent.get("pjgh"));
		assertEquals("01", sent.get("pjbodycode"));
		assertEquals("43", sent.get("rs2"));
		assertEquals("85.00", sent.get("cj"));
		// Place holds the full campus, building and room text, while classroom holds only the
		// room.
		assertEquals("云塘校区A栋A301", sent.get("Place"));
		assertEquals("A301", sent.get("classroom"));
		assertEquals("评价成功", Backend.toast());
		assertTrue(form.isFinishing());
	}

	@Test
	public void aRecreatedFormIsShownOnceAndStillFilledIn() {
		row(classesOfLiHua(), "数据结构").findViewById(R.id.evaluation_dp).performClick();
		// The started intent is fed to a hand-built controller so the form can be recreated as on
		// a configuration change.
		ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, Backend.nextStarted()).setup();
		Backend.settle();
		controller.recreate();
		Backend.settle();
		CommentActivity form = controller.get();
		// After recreate there is exactly one fragment, so the form's fragment is not added twice,
		// and the filled-in total survives.
		assertEquals(1, form.getSupportFragmentManager().getFragments().size());
		assertEquals("45", ((EditText) form.findViewById(R.id.comment_should)).getText().toString());
	}

	@Test
	public void aNewEvaluationOffersEveryPeriodAndOnlyTheChosenCampusBuildings() {
		// Started directly with only a subject code, so no class was chosen beforehand.
		CommentActivity form = Backend.start(CommentActivity.class, new Intent(app, CommentActivity.class).putExtra("subjectCode", "K001"));
		Backend.later(100);
		Backend.settle();
		// Six periods are offered. Choosing campus position 1 asks for 云塘校区's buildings, and the
		// building spinner still holds two entries.
		assertEquals(6, ((Spinner) form.findViewById(R.id.comment_lesson)).getCount());
		assertEquals(2, ((Spinner) form.findViewById(R.id.comment_house)).getCount());
		select(form, R.id.comment_school, 1);
		assertEquals("云塘校区", Backend.sent(API + "queryCodeName").get("code"));
		assertEquals(2, ((Spinner) form.findViewById(R.id.comment_house)).getCount());
	}

	@Test
	public void formRefusesImpossibleAttendanceAndScores() {
		CommentActivity form = evaluate(classesOfLiHua(), "数据结构");
		// 46 present out of 45 is refused before any score is checked.
		Backend.type(form, R.id.comment_real, "46");
		Backend.type(form, R.id.comment_late, "0");
		Backend.type(form, R.id.comment_content, "链表与栈");
		Backend.type(form, R.id.comment_suggest, "好");
		commit(form);
		assertEquals("实到人数不能大于总人数", Backend.toast());
		Backend.type(form, R.id.comment_real, "40");
		// Ten equal scores are refused, and then a 12 among them is refused as an invalid score;
		// none of the three attempts sends a save.
		scores(form, "9");
		commit(form);
		assertEquals("所有分数不能一致！", Backend.toast());
		scores(form, "9", "12");
		commit(form);
		assertEquals("请输入正确的评分", Backend.toast());
		assertTrue(Backend.SERVER.received(API + "addOrUpdateAppraiseInfo").isEmpty());
	}

	// 4 my records

	@Test
	public void editedRecordIsSavedUnderItsIdForItsLecturer() {
		menu(asTeacher(), "评价记录");
		RecordingTeacherActivity records = Backend.next(RecordingTeacherActivity.class);
		// Waiting for the term list makes the 查询 search go out with year 2023-2024 and term 0.
		Backend.sent(API + "queryXnXqInfo");
		assertTrue(Backend.tap(Backend.root(records), "查询"));
		Map<String, String> query = Backend.sent(API + "queryAppraiseList");
		assertEquals("T2008015", query.get("pjgh"));
		assertEquals("2023-2024", query.get("xn"));
		assertEquals("0", query.get("xq"));
		assertTrue(appears(Backend.root(records), "离散数学"));

		// Changing a record opens it by id 31 and shows its saved comment. Committing it unchanged
		// sends it back under the same id, lecturer, course and year.
		row(records, "数据结构").findViewById(R.id.eln_rd_item_change_tv).performClick();
		CommentUpdateActivity form = Backend.next(CommentUpdateActivity.class);
		assertEquals("31", Backend.sent(API + "queryAppraiseDetail").get("id"));
		assertTrue(appears(Backend.root(form), "讲解清晰，互动充分"));
		commit(form);
		Map<String, String> saved = Backend.sent(API + "addOrUpdateAppraiseInfo");
		assertEquals("31", saved.get("id"));
		assertEquals("T2010021", saved.get("zjgh"));
		assertEquals("K001", saved.get("kcid"));
		assertEquals("2023-2024", saved.get("xn"));
		assertTrue(form.isFinishing());
	}

	@Test
	public void onlyThisTermsRecordsAreDeleted() {
		menu(asTeacher(), "评价记录");
		RecordingTeacherActivity records = Backend.next(RecordingTeacherActivity.class);
		Backend.sent(API + "queryXnXqInfo");
		assertTrue(Backend.tap(Backend.root(records), "查询"));
		assertTrue(appears(Backend.root(records), "离散数学"));
		// 离散数学 belongs to an earlier term, so deleting it is refused with only a toast.
		row(records, "离散数学").findViewById(R.id.eln_rd_item_delete_tv).performClick();
		assertEquals("只能对本学期的数据进行修改删除操作", Backend.toast());

		row(records, "数据结构").findViewById(R.id.eln_rd_item_delete_tv).performClick();
		// The confirm dialog lives in its own window, so tapShown is needed to reach its 确定.
		tapShown("确定");
		Map<String, String> deleted = Backend.sent(API + "deleteAppraiseInfo");
		assertEquals("31", deleted.get("id"));
		assertEquals("删除成功", Backend.toast());
		// The list is asked for once by the search and once more after the delete, and the
		// reloaded list holds two rows.
		assertEquals(2, Backend.SERVER.received(API + "queryAppraiseList").size());
		assertEquals(2, ((ListView) records.findViewById(R.id.eln_rd_list)).getAdapter().getCount());
	}

	// 5 results

	@Test
	public void resultsOpenTheSingleEvaluationsOfAClass() {
		menu(asTeacher(), "评价结果");
		ResultTeacherActivity results = Backend.next(ResultTeacherActivity.class);
		Backend.sent(API + "queryXnXqInfo");
		assertTrue(Backend.tap(Backend.root(results), "查询"));
		// Results are searched with the teacher as lecturer, zjgh.
		assertEquals("T2008015", Backend.sent(API + "queryAppraiseList4Count").get("zjgh"));
		assertTrue(appears(Backend.root(results), "编译原理"));

		row(results, "操作系统").findViewById(R.id.eln_rd_item_detail_tv).performClick();
		ResultListActivity evaluations = Backend.next(ResultListActivity.class);
		// Opening a class's details sends that row's year, course K002 and class group 计科1902.
		Map<String, String> query = Backend.sent(API + "queryAppraiseContentList");
		assertEquals("2023-2024", query.get("xn"));
		assertEquals("K002", query.get("kcid"));
		assertEquals("计科1902", query.get("skbj"));
		assertTrue(appears(Backend.root(evaluations), "进度稍快，例题可以再多一些"));

		assertTrue(Backend.tap(Backend.root(evaluations), "讲解清晰，板书工整"));
		ResultListDetailActivity one = Backend.next(ResultListDetailActivity.class);
		assertTrue(Backend.shows(one, "1"));
		assertTrue(Backend.shows(one, "2023-10-10 10:20"));
		assertTrue(Backend.shows(one, "讲解清晰，板书工整"));
	}

	@Test
	public void collegeRecordsTabCountsTheEvaluatorsOfEachClass() {
		menu(asAdministrator(0, CollegeEvaluationActivity.class), "评价结果");
		ResultCollegeActivity results = Backend.next(ResultCollegeActivity.class);
		Backend.sent(API + "queryXnXqInfo");
		// Tapping the tab label moves the pager to page 1.
		Backend.tap(Backend.root(results), "评价记录");
		assertEquals(1, ((ViewPager) results.findViewById(R.id.eln_result_vp)).getCurrentItem());
		results.findViewById(R.id.eln_rd_search_btn).performClick();
		Map<String, String> query = Backend.sent(API + "queryAppraiseList4Count");
		// College results are searched by unit, with the lecturer number sent empty.
		assertEquals("D01", query.get("CDDW_ID"));
		assertEquals("", query.get("zjgh"));
		assertTrue(appears(Backend.root(results), "编译原理"));
		View counted = row(results, "编译原理");
		// In these rows the evaluator count shows, while the change and delete buttons are hidden.
		assertEquals(View.VISIBLE, counted.findViewById(R.id.eln_rd_item_num_lyt).getVisibility());
		assertEquals(View.GONE, counted.findViewById(R.id.eln_rd_item_operating_lyt).getVisibility());
	}
}
