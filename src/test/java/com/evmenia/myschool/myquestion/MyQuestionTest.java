/*
 * Exercises the classroom question screens under Robolectric, signed in as student 20190101,
 * starting from MyQuestionActivity opened through the school menu. Tests page and filter the list,
 * answer a question in QuestionActivity, and read the results and student lists in AnswerActivity.
 * Others open solutions and pictures, checking screens, toasts and the parameters sent to the
 * /classroomqst endpoints. The filter dialog is opened twice in a test, once to send a choice and
 * once to see that the choice is kept. The row helper finds a question's list row so that its own
 * buttons can be clicked directly.
 */
package com.evmenia.myschool.myquestion;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.ui.activity.ExplainListActivity;
import com.evmenia.myschool.coursetable.ui.activity.PostExplainActivity;
import com.evmenia.myschool.myquestion.ui.activity.AnswerActivity;
import com.evmenia.myschool.myquestion.ui.activity.AnswerStudentListActiity;
import com.evmenia.myschool.myquestion.ui.activity.MyQuestionActivity;
import com.evmenia.myschool.myquestion.ui.activity.QuestionActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Classroom questions (课堂问答): the filtered list, answering, the results, solutions, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionTest {

	/**
	 * The question list opened before each test; row() searches its view tree.
	 */
	private MyQuestionActivity list;

	@Before
	public void openFromSchoolMenu() {
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
		list = Backend.fromMenu("课堂问答", MyQuestionActivity.class);
	}

	/** The row of the list that shows this question. */
	private View row(String question) {
		// Finds the view showing the text, then climbs parents until the next parent is the
		// ListView, which leaves v as the row itself; the text must lie inside that list.
		View v = Backend.withText(Backend.root(list), question);
		while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
		return v;
	}

	@Test
	public void aRowIsTitledWithTheQuestionUnderItsCourse() {
		View row = row("顺序表查找");
		assertEquals("顺序表查找", ((TextView) row.findViewById(R.id.quesyion_title_text1)).getText().toString());
		assertEquals("数据结构", ((TextView) row.findViewById(R.id.subject_name_text1)).getText().toString());
	}

	@Test
	public void pullingUpAddsTheNextPageToTheList() {
		// Calls the pull-up callback directly, so the second page is requested. Rows from both
		// pages being present afterwards shows the page is appended rather than replacing the
		// first.
		list.onFooterRefresh(null);
		assertEquals("2", Backend.sent("/classroomqst/getQuestionListByInfoPagination").get("page"));
		assertTrue(Backend.scrollTo(Backend.root(list), "栈的应用") != null);
		assertTrue(Backend.scrollTo(Backend.root(list), "顺序表查找") != null);
	}

	@Test
	public void theFilterReopensWithTheWeekAndLessonChosen() {
		list.findViewById(R.id.right_img).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		((Spinner) filter.findViewById(R.id.week_spinner)).setSelection(5);
		((Spinner) filter.findViewById(R.id.node_spinner)).setSelection(2);
		// Lets the spinner selection listeners run before OK reads the chosen values.
		Backend.settle();
		filter.findViewById(R.id.ok_btn).performClick();
		// Spinner position and week number coincide: position 5 is 第5周 and sends studyWeek 5, and
		// position 2 of the lesson spinner is 第2节.
		assertEquals("5", Backend.sent("/classroomqst/getQuestionListByInfoPagination").get("studyWeek"));

		list.findViewById(R.id.right_img).performClick();
		filter = ShadowDialog.getLatestDialog();
		// The reopened dialog shows the earlier choice once pending work has run.
		Backend.settle();
		assertEquals("第5周", ((Spinner) filter.findViewById(R.id.week_spinner)).getSelectedItem());
		assertEquals("第2节", ((Spinner) filter.findViewById(R.id.node_spinner)).getSelectedItem());
	}

	@Test
	public void barsScrollPastTheNotAnsweredRow() {
		// Opens the results screen directly for question Q1004, without going through the list.
		Intent open = new Intent(list, AnswerActivity.class).putExtra("questionId", "Q1004");
		AnswerActivity answer = Backend.start(AnswerActivity.class, open);
		ListView bars = answer.findViewById(R.id.lv_tongji);
		// Scrolls in 30-pixel steps, at most 80 times (2400 pixels), stopping as soon as the ABCD
		// bar shows.
		for (int i = 0; i < 80 && !Backend.shows(answer, "ABCD"); i++) bars.scrollListBy(30);
		assertTrue(Backend.shows(answer, "ABCD"));
	}

	@Test
	public void myQuestionsFilteredByType() {
		assertTrue(Backend.shows(list, "顺序表查找") && Backend.shows(list, "链表插入"));
		// get(0) is the first query, made when the list opened: it asks for type 1 and isPublish
		// 0.
		Map<String, String> sent = Backend.SERVER.received("/classroomqst/getQuestionListByInfoPagination").get(0);
		assertEquals("1", sent.get("type"));
		assertEquals("0", sent.get("isPublish"));

		list.findViewById(R.id.right_img).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		// The week spinner holds 19 entries.
		assertEquals(19, ((Spinner) filter.findViewById(R.id.week_spinner)).getCount());
		((Spinner) filter.findViewById(R.id.type_spinner)).setSelection(2);
		Backend.settle();
		filter.findViewById(R.id.ok_btn).performClick();
		Backend.settle();
		List<Map<String, String>> all = Backend.SERVER.received("/classroomqst/getQuestionListByInfoPagination");
		// The last query is the one sent after OK; type position 2 sends type 2 and is shown as
		// 自定义提问 when the dialog reopens.
		assertEquals("2", all.get(all.size() - 1).get("type"));

		list.findViewById(R.id.right_img).performClick();
		Backend.settle();
		assertEquals("自定义提问", ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.type_spinner)).getSelectedItem());
	}

	@Test
	public void answerAnOpenQuestionWithOneChoice() {
		assertTrue(Backend.tap(Backend.root(list), "顺序表查找"));
		Intent open = Backend.nextStarted();
		assertEquals(QuestionActivity.class.getName(), open.getComponent().getClassName());
		QuestionActivity question = Backend.start(QuestionActivity.class, open);
		assertTrue(Backend.shows(question, "单选题") && Backend.shows(question, "O(log n)"));

		// Submitting with nothing checked gives a toast. The first stdSubmitAnswer request read
		// later already holds B, so this tap sent none.
		assertTrue(Backend.tap(Backend.root(question), "提交"));
		assertEquals("请选择正确答案！", Backend.toast());
		LinearLayout options = question.findViewById(R.id.item_question);
		// The option boxes are children of item_question in A, B order, and the submitted answer B
		// comes from the second box.
		CheckBox a = options.getChildAt(0).findViewById(R.id.item_check_btn);
		CheckBox b = options.getChildAt(1).findViewById(R.id.item_check_btn);
		a.setChecked(true);
		b.setChecked(true);
		// a single-choice question keeps one box checked
		assertFalse(a.isChecked());
		assertTrue(Backend.tap(Backend.root(question), "提交"));
		Backend.settle();
		Map<String, String> sent = Backend.SERVER.received("/classroomqst/stdSubmitAnswer").get(0);
		assertEquals("B", sent.get("answer"));
		assertEquals("Q1001", sent.get("questionId"));

		// Opening the answers starts AnswerActivity and finishes the question screen.
		assertTrue(Backend.tap(Backend.root(question), "查看答案"));
		assertEquals(AnswerActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(question.isFinishing());
	}

	@Test
	public void questionPicturesLoadAndOneOpensFullSize() {
		assertTrue(Backend.tap(Backend.root(list), "顺序表查找"));
		GridView pictures = Backend.next(QuestionActivity.class).findViewById(R.id.gridview);
		// the test host marks no window visible (the start does): a thumbnail loads once it shows
		pictures.getChildAt(0).findViewById(R.id.img).onVisibilityAggregated(true);
		// Showing the first thumbnail requests its attachment by picture id LSQP11.
		assertEquals("LSQP11", Backend.sent("/classroomqst/downAttach").get("pictureId"));
		// Clicking grid position 0 opens the full-size viewer, and the test polls until its image
		// view is visible.
		pictures.performItemClick(null, 0, 0);
		ImageView full = Backend.next(ShowImageActivity.class).findViewById(R.id.imageview);
		assertTrue(Backend.await(() -> full.getVisibility() == View.VISIBLE));
	}

	@Test
	public void resultsShowMyAnswerTheCountsAndWhoAnswered() {
		assertTrue(Backend.tap(Backend.root(list), "链表插入"));
		AnswerActivity answer = Backend.start(AnswerActivity.class, Backend.nextStarted());
		// Collects every text in the results screen; on failure, the assertion message lists them
		// all.
		List<String> texts = Backend.texts(Backend.root(answer));
		assertTrue(texts.toString(), texts.contains("B") && texts.contains("A"));
		// the question's pictures push the last bars below the screen
		assertTrue(Backend.scrollTo(Backend.root(answer), "C") != null);
		assertTrue(Backend.scrollTo(Backend.root(answer), "未答5人") != null);

		// The answered count opens the student list with isAnswer 1, and that list sends isanswer
		// 1 in its query.
		assertTrue(Backend.tap(Backend.root(answer), "已答40人"));
		Intent who = Backend.nextStarted();
		assertEquals("1", who.getStringExtra("isAnswer"));
		AnswerStudentListActiity students = Backend.start(AnswerStudentListActiity.class, who);
		assertTrue(Backend.shows(students, "张伟"));
		assertEquals("1", Backend.SERVER.received("/classroomqst/getStdAnswerListByAnswer").get(0).get("isanswer"));

		// an option's bar lists the students who chose it
		View bars = answer.findViewById(R.id.lv_tongji);
		((View) Backend.withText(bars, "C").getParent()).performClick();
		assertEquals("C", Backend.nextStarted().getStringExtra("answer"));
	}

	@Test
	public void solutionsOnlyForPublishedQuestions() {
		// The first question has no published answer, so its solution button only shows a toast.
		row("顺序表查找").findViewById(R.id.question_item_jieda).performClick();
		assertEquals("尚未公布答案，不能进行解答！", Backend.toast());

		row("链表插入").findViewById(R.id.question_item_jieda).performClick();
		// The second question opens PostExplainActivity once pending work runs, passing an
		// ExplainBean whose solutionId is X803.
		Backend.settle();
		Intent write = Backend.nextStarted();
		assertEquals(PostExplainActivity.class.getName(), write.getComponent().getClassName());
		assertEquals("X803", ((ExplainBean) write.getSerializableExtra("explainBean")).solutionId);

		// The view button opens ExplainListActivity, which lists the solution text.
		row("链表插入").findViewById(R.id.question_item_chakan).performClick();
		Intent read = Backend.nextStarted();
		assertEquals(ExplainListActivity.class.getName(), read.getComponent().getClassName());
		ExplainListActivity solutions = Backend.start(ExplainListActivity.class, read);
		assertTrue(Backend.shows(solutions, "先找到前驱结点，再修改两个指针，时间为 O(1)。"));
	}

	@Test
	public void solutionPicturesLoadAndOneOpensFullSize() {
		row("链表插入").findViewById(R.id.question_item_chakan).performClick();
		View picture = Backend.next(ExplainListActivity.class).findViewById(R.id.img1);
		// the test host marks no window visible (the start does): a thumbnail loads once it shows
		picture.onVisibilityAggregated(true);
		// Showing the solution thumbnail requests it from downSolutionAttach by id LSSP11.
		assertEquals("LSSP11", Backend.sent("/classroomqst/downSolutionAttach").get("pictureId"));
		picture.performClick();
		ImageView full = Backend.next(ShowImageActivity.class).findViewById(R.id.imageview);
		assertTrue(Backend.await(() -> full.getVisibility() == View.VISIBLE));
	}
}
