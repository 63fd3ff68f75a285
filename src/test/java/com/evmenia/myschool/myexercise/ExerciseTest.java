/*
 * Tests the after-class exercise screens under Robolectric: the student's exercise list and its
 * course filter, the detail tabs for the answer, the marking and the teacher's answer, the picture
 * viewer, and editing an answer. Before each test the request log is cleared, a student signs in
 * and the list is opened from the menu into the list field. The tests move forward by capturing
 * each started intent and starting the next screen by hand with it. They then check what is shown
 * and which parameters Backend.SERVER recorded. The edit test hands the posting screen's result
 * back to the detail screen with receiveResult to show that the detail is then loaded again.
 */
package com.evmenia.myschool.myexercise;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.ui.activity.student.exercises.PostExerciseActivity;
import com.evmenia.myschool.myexercise.ui.activity.ExerciseDetailActivity;
import com.evmenia.myschool.myexercise.ui.activity.ExerciseListActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** After-class exercises (课后作业): the filtered list, an exercise's tabs, editing my answer, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

	/**
	 * List screen opened before each test; every test starts from it.
	 */
	private ExerciseListActivity list;

	@Before
	public void openFromSchoolMenu() {
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
		list = Backend.fromMenu("课后作业", ExerciseListActivity.class);
	}

	@Test
	public void myExercisesFilteredByCourse() {
		List<String> texts = Backend.texts(Backend.root(list));
		// The first page holds a marked exercise with its score and one that has not been handed
		// in.
		assertTrue(texts.toString(), texts.contains("标题：单链表的插入与删除") && texts.contains("得分:92分") && texts.contains("未提交"));
		Map<String, String> sent = Backend.SERVER.received("/exercise/queryExerciseInfoForStudent").get(0);
		assertEquals("1", sent.get("page"));
		// With no course chosen, the first load leaves subjectCode out entirely.
		assertFalse(sent.containsKey("subjectCode"));

		list.findViewById(R.id.right_img).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		// the weeks offered come from the course info's maxWeek (18), after the prompt
		assertEquals(19, ((Spinner) filter.findViewById(R.id.week_spinner)).getCount());
		((Spinner) filter.findViewById(R.id.subject_spinner)).setSelection(2);
		// Settling lets the subject choice land before the OK button reads it.
		Backend.settle();
		filter.findViewById(R.id.ok_btn).performClick();
		Backend.settle();
		// Index 1 is the filtered reload; choosing a course sends page 1 again along with S-OS04.
		sent = Backend.SERVER.received("/exercise/queryExerciseInfoForStudent").get(1);
		assertEquals("S-OS04", sent.get("subjectCode"));
		assertEquals("1", sent.get("page"));
		assertTrue(Backend.shows(list, "标题：进程调度算法比较"));
		assertFalse(Backend.shows(list, "标题：单链表的插入与删除"));
	}

	@Test
	public void markedExercisesWithoutScoreShowNoScoreFurtherDown() {
		ListView rows = list.findViewById(R.id.exercise_list);
		// Forty scrolls of 30 px each walk down the list; at every step the score text is on
		// screen only while the first exercise's title is, so a reused row that kept the score
		// would fail here.
		for (int i = 0; i < 40; i++) {
			rows.scrollListBy(30);
			// only the first exercise has a score
			assertEquals(Backend.shows(list, "标题：单链表的插入与删除"), Backend.shows(list, "得分:92分"));
		}
		// The scrolling has to reach an exercise from further down the list.
		assertTrue(Backend.shows(list, "标题：快速排序的划分"));
	}

	@Test
	public void scrollingWhileTheListReloadsWaitsForTheReply() {
		// A header refresh is started and the list scrolled at once, before its reply has come in;
		// the first row still has to appear afterwards.
		list.onHeaderRefresh(null);
		((ListView) list.findViewById(R.id.exercise_list)).scrollListBy(300);
		assertTrue(Backend.appears(Backend.root(list), "标题：单链表的插入与删除"));
	}

	@Test
	public void exerciseShowsMyAnswerTheMarkingAndTheTeachersAnswer() {
		assertTrue(Backend.tap(Backend.root(list), "标题：单链表的插入与删除"));
		Intent open = Backend.nextStarted();
		// The row passes its exerciseId (E701) to the detail screen.
		assertEquals("E701", open.getStringExtra("exerciseId"));
		ExerciseDetailActivity detail = Backend.start(ExerciseDetailActivity.class, open);
		assertTrue(Backend.shows(detail, "内容:插入：先找前驱再改指针；删除同理。"));
		// The answer carries 2 pictures, so the grid adapter has 2 items.
		assertEquals(2, ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getCount());

		// Each tab replaces the shown content: the marking first, then the teacher's answer.
		assertTrue(Backend.tap(Backend.root(detail), "老师批阅"));
		assertTrue(Backend.shows(detail, "内容:思路清晰，注意空表的情况。"));
		assertTrue(Backend.tap(Backend.root(detail), "老师答案"));
		assertTrue(Backend.shows(detail, "内容:见教材 2.3 节：头插与尾插两种写法。"));
		GridView pictures = detail.findViewById(R.id.gridview);
		// The grid now holds the teacher's answer pictures; the first opens the viewer with a
		// download URL that names picture P73.
		pictures.performItemClick(null, 0, 0);
		Intent picture = Backend.nextStarted();
		assertEquals(ShowImageActivity.class.getName(), picture.getComponent().getClassName());
		assertTrue(picture.getStringExtra("url").contains("/exercise/downAttach?params="));
		assertTrue(picture.getStringExtra("url").contains("P73"));
	}

	@Test
	public void exercisePicturesLoadAndOneOpensFullSize() {
		assertTrue(Backend.tap(Backend.root(list), "标题：单链表的插入与删除"));
		ExerciseDetailActivity detail = Backend.start(ExerciseDetailActivity.class, Backend.nextStarted());
		GridView pictures = detail.findViewById(R.id.gridview);
		// the test host marks no window visible (the start does): a thumbnail loads once it shows
		pictures.getChildAt(1).findViewById(R.id.img).onVisibilityAggregated(true);
		assertEquals("LSP72", Backend.sent("/exercise/downAttach").get("pictureId"));
		pictures.performItemClick(null, 1, 1);
		ImageView full = Backend.next(ShowImageActivity.class).findViewById(R.id.imageview);
		// The full-size image loads later, so the check waits for it to become visible.
		assertTrue(Backend.await(() -> full.getVisibility() == View.VISIBLE));
	}

	@Test
	public void unmarkedExerciseHasNothingUnderTheMarkingTab() {
		assertTrue(Backend.tap(Backend.root(list), "标题：栈的应用：括号匹配"));
		ExerciseDetailActivity detail = Backend.start(ExerciseDetailActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(detail), "老师批阅"));
		// An exercise with no marking shows the empty-content text under that tab.
		assertTrue(Backend.shows(detail, "暂无内容"));
	}

	@Test
	public void editMyAnswerInTheCoursePostingScreen() {
		assertTrue(Backend.tap(Backend.root(list), "标题：单链表的插入与删除"));
		ExerciseDetailActivity detail = Backend.start(ExerciseDetailActivity.class, Backend.nextStarted());
		// The title bar's right view opens the course posting screen with isEdit set.
		detail.findViewById(R.id.right_view).performClick();
		Intent edit = Backend.nextStarted();
		assertEquals(PostExerciseActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("isEdit", false));

		PostExerciseActivity post = Backend.start(PostExerciseActivity.class, edit);
		assertTrue(Backend.shows(post, "编辑习题"));
		Backend.type(post, R.id.postedContentEt, "补充：删除时先判断是否为空表。");
		post.findViewById(R.id.post_btn).performClick();
		Backend.settle();
		// The save carries the exercise's course, its week 3 and the newly typed content.
		Map<String, String> sent = Backend.SERVER.received("/exercise/saveAfterExercise").get(0);
		assertEquals("S-DS01", sent.get("subjectCode"));
		assertEquals("3", sent.get("studyWeek"));
		assertEquals("补充：删除时先判断是否为空表。", sent.get("exerciseContent"));
		assertEquals("提交解答成功", Backend.toast());
		assertTrue(post.isFinishing());

		// the saved answer brings the exercise back from the server
		shadowOf(detail).receiveResult(edit, shadowOf(post).getResultCode(), null);
		Backend.settle();
		// The returned result makes the detail screen ask for the exercise a second time.
		assertEquals(2, Backend.SERVER.received("/exercise/queryExerciseInfoByStudent").size());
	}
}
