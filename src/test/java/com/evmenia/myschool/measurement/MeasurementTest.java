/*
 * Robolectric tests for the evaluation screens reached from the school menu. The entry screen
 * shows self evaluation, class evaluation or both, depending on the signed-in account. Each choice
 * starts a pager that holds both score pages, and the tests pick the page offering submit. Scores
 * and remarks go in through a dialog per row. Submitting first checks that every score is present,
 * that scores respect item limits, and that add or deduct items have remarks, then posts the items
 * as a JSON list. `setUp` replaces the SDK sandbox feature flags, because the embedded pages are
 * started by a `LocalActivityManager`.
 */
package com.evmenia.myschool.measurement;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.ui.activity.ClassEvaluationActivity;
import com.evmenia.myschool.measurement.ui.activity.MeasurementActivity;
import com.evmenia.myschool.measurement.ui.activity.MyEvaluationActivity;
import com.xn.evmenia.Backend;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The comprehensive evaluation (综合测评): term and role, self-evaluation, class evaluation, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

	/**
	 * This context is used to build the intents that start the entry screen directly.
	 */
	private Application app;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		// the host has no SDK sandbox: the evaluation's embedded pages (LocalActivityManager) start without its check
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	private MeasurementActivity fromMenu() {
		// The default account is the student who can do both self and class evaluation.
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
		return Backend.fromMenu("综合测评", MeasurementActivity.class);
	}

	/**
	 * This signs in with only a token and a user type, then starts the entry screen directly,
	 * without the menu.
	 */
	private MeasurementActivity as(String token, String userType) {
		Backend.signIn("token", token, "userType", userType);
		return Backend.start(MeasurementActivity.class, new Intent(app, MeasurementActivity.class));
	}

	/** Types a score or remark into the dialog the row's view opened and confirms it. */
	private static void enter(View tapped, String text) {
		tapped.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.contentEt)).setText(text);
		// Confirming goes through the dialog's submit button, which applies the same checks as the
		// row's own entry.
		dialog.findViewById(R.id.submit).performClick();
	}

	/** The embedded page (self or class scores) that offers to submit: the other one only shows its state. */
	private static View page(ViewPager pager, String text) {
		// Both pages are children of the pager. The one showing the text is returned, and an
		// `AssertionError` naming the text is thrown if neither shows it.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (Backend.withText(pager.getChildAt(i), text) != null) return pager.getChildAt(i);
		}
		throw new AssertionError(text);
	}

	private static View row(View page, String item) {
		// The row is taken to be two levels above its label.
		return (View) Backend.withText(page, item).getParent().getParent();
	}

	@Test
	public void termAndRoleDecideTheEntries() {
		MeasurementActivity screen = fromMenu();
		assertTrue(Backend.shows(screen, "自评") && Backend.shows(screen, "班评"));
		// Once loaded, the entry screen holds the term id and name in static fields.
		assertEquals("CT2024", MeasurementActivity.parentTypeId);
		assertEquals("2023-2024学年综合测评", MeasurementActivity.parentTypeName);

		// a student who is no evaluator: self only
		screen = as("tk-20230412-student", "1");
		assertTrue(Backend.shows(screen, "自评"));
		assertFalse(Backend.shows(screen, "班评"));
		// a teacher: class evaluation only
		screen = as("tk-T2008015-teacher", "2");
		assertFalse(Backend.shows(screen, "自评"));
		assertTrue(Backend.shows(screen, "班评"));
	}

	@Test
	public void selfEvaluationChecksScoresAndRemarksThenSubmits() throws Exception {
		MeasurementActivity screen = fromMenu();
		assertTrue(Backend.tap(Backend.root(screen), "自评"));
		Intent open = Backend.nextStarted();
		// The self entry starts the evaluation with `pageType` 1.
		assertEquals(1, open.getIntExtra("pageType", 0));
		MyEvaluationActivity eval = Backend.start(MyEvaluationActivity.class, open);
		assertTrue(Backend.shows(eval, "计算机科学与技术") && Backend.shows(eval, "2023-2024学年综合测评"));
		View self = page(eval.findViewById(R.id.viewpager), "提交");
		// Before any entry the total is 8.00, from items already scored.
		assertTrue(Backend.withText(self, "总分:8.00") != null);

		assertTrue(Backend.tap(self, "提交"));
		assertEquals("请完成全部评分", Backend.toast());
		// A 12 on an item capped at 10.0 is refused with a toast. The dialog stays open, so it is
		// dismissed before the next entry.
		enter(row(self, "思想品德").findViewById(R.id.score), "12");
		assertEquals("分数超过限制10.0", Backend.toast());
		ShadowDialog.getLatestDialog().dismiss();
		enter(row(self, "思想品德").findViewById(R.id.score), "9");
		enter(row(self, "加分").findViewById(R.id.score), "2");
		// Entering 9 and 2 raises the total from 8 to 19. The short wait lets the total label
		// refresh.
		Backend.later(20);
		assertTrue(Backend.withText(self, "总分:19.00") != null);

		// an add/deduct item needs its remark
		assertTrue(Backend.tap(self, "提交"));
		assertEquals("加减分请输入详细描述", Backend.toast());
		assertTrue(Backend.SERVER.received("/evaluationapi/selfSubmitEvaluation").isEmpty());
		enter(row(self, "加分").findViewById(R.id.detail), "校运会志愿者");
		assertTrue(Backend.tap(self, "提交"));
		// Settling lets the submit request finish before the first recorded request is read.
		Backend.settle();
		Map<String, String> sent = Backend.SERVER.received("/evaluationapi/selfSubmitEvaluation").get(0);
		assertEquals("CT2024", sent.get("parentTypeId"));
		// All four items are sent as JSON: the first item with its score of 9, and the third item
		// (the add item) with its remark.
		JSONArray items = new JSONArray(sent.get("subjectList"));
		assertEquals(4, items.length());
		assertEquals("P1", items.getJSONObject(0).getString("projecId"));
		assertEquals(9.0, items.getJSONObject(0).getDouble("selfFraction"), 0);
		assertEquals("校运会志愿者", items.getJSONObject(2).getString("remark"));
		assertEquals("自评成功", Backend.toast());
	}

	@Test
	public void aSelfScoreThatIsNoNumberIsRefused() {
		MeasurementActivity screen = fromMenu();
		assertTrue(Backend.tap(Backend.root(screen), "自评"));
		MyEvaluationActivity eval = Backend.start(MyEvaluationActivity.class, Backend.nextStarted());
		View self = page(eval.findViewById(R.id.viewpager), "提交");
		enter(row(self, "思想品德").findViewById(R.id.score), ".");
		// A bare dot is no number. The entry is refused, and the total stays at 8.00.
		assertEquals("请输入有效分数", Backend.toast());
		assertTrue(Backend.withText(self, "总分:8.00") != null);
	}

	@Test
	public void aClassScoreThatIsNoNumberIsRefused() {
		MeasurementActivity screen = fromMenu();
		assertTrue(Backend.tap(Backend.root(screen), "班评"));
		ClassEvaluationActivity list = Backend.start(ClassEvaluationActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(list), "未评分"));
		MyEvaluationActivity eval = Backend.start(MyEvaluationActivity.class, Backend.nextStarted());
		View classPage = page(eval.findViewById(R.id.viewpager), "提交");
		enter(row(classPage, "思想品德").findViewById(R.id.score), ".");
		// The class page refuses the same input with its own message, and its total stays at
		// 10.00.
		assertEquals("评分格式不正确", Backend.toast());
		assertTrue(Backend.withText(classPage, "总分:10.00") != null);
	}

	@Test
	public void classEvaluatorScoresAClassmate() throws Exception {
		MeasurementActivity screen = fromMenu();
		assertTrue(Backend.tap(Backend.root(screen), "班评"));
		ClassEvaluationActivity list = Backend.start(ClassEvaluationActivity.class, Backend.nextStarted());
		assertTrue(Backend.shows(list, "王芳") && Backend.shows(list, "已评分"));
		// The class list is queried for the term held by the entry screen.
		assertEquals("CT2024", Backend.SERVER.received("/evaluationapi/queryClassList").get(0).get("parentTypeId"));

		assertTrue(Backend.tap(Backend.root(list), "未评分"));
		Intent open = Backend.nextStarted();
		// An unscored row opens the evaluation for that classmate's card. The pager opens on index
		// 1, the class page.
		assertEquals("20190102", open.getStringExtra("card"));
		MyEvaluationActivity eval = Backend.start(MyEvaluationActivity.class, open);
		ViewPager pager = eval.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(Backend.shows(eval, "王芳"));
		View classPage = page(pager, "提交");
		assertTrue(Backend.withText(classPage, "总分:10.00") != null);

		assertTrue(Backend.tap(classPage, "提交"));
		assertEquals("请完成全部评分", Backend.toast());
		// A locked item shows a toast when clicked, not an entry dialog.
		row(classPage, "遵纪守法").findViewById(R.id.score).performClick();
		assertEquals("此项目不可修改", Backend.toast());
		enter(row(classPage, "思想品德").findViewById(R.id.score), "8");
		enter(row(classPage, "加分").findViewById(R.id.score), "1.5");
		assertTrue(Backend.tap(classPage, "提交"));
		Backend.settle();
		// The class submission names the classmate by user id and card. Each item is sent with its
		// score id and the class score, 8 for the first item and 1.5 for the third.
		Map<String, String> sent = Backend.SERVER.received("/evaluationapi/classSubmitEvaluation").get(0);
		assertEquals("U102", sent.get("otherUserId"));
		assertEquals("20190102", sent.get("otherCard"));
		JSONArray items = new JSONArray(sent.get("subjectList"));
		assertEquals("SP1", items.getJSONObject(0).getString("scoreId"));
		assertEquals(8.0, items.getJSONObject(0).getDouble("classFraction"), 0);
		assertEquals(1.5, items.getJSONObject(2).getDouble("classFraction"), 0);
		assertEquals("班评成功", Backend.toast());
	}
}
