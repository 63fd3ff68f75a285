/*
 * Covers the score screens under Robolectric. Each test starts from MainActivity after a student
 * sign-in and waits until its home shows the more entry. The manager helper goes from the home
 * tile through ScoreManagerActivity to the score list or the resit screen, launching each screen
 * from the intent the previous one started. last reads the newest parameters sent to a path. Tests
 * check both what the screens show and which year and term they asked for: term switching, the
 * pass or fail note before the course detail, resit tab paging, and the quick score lookup reached
 * through the menu list.
 */
package com.evmenia.myschool.score;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;

import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.BarChartBean;
import com.evmenia.myschool.score.ui.activity.ResitActivity;
import com.evmenia.myschool.score.ui.activity.ScoreActivity;
import com.evmenia.myschool.score.ui.activity.ScoreDetailActivity;
import com.evmenia.myschool.score.ui.activity.ScoreListActivity;
import com.evmenia.myschool.score.ui.activity.ScoreManagerActivity;
import com.evmenia.myschool.score.ui.fragment.PassFragment;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Scores (我的成绩 → 成绩管理, and 成绩速查), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	/**
	 * Shared by all tests; it is the home every navigation starts from.
	 */
	private MainActivity main;

	@Before
	public void signIn() {
		Backend.SERVER.clearReceived();
		Application app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明");
		main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		// Waiting for the more entry ensures the home has loaded before any test taps its tiles.
		Backend.await(() -> Backend.shows(main, "更多"));
	}

	/** 我的成绩 on the school home, then one of the score manager's two entries. */
	private <T extends Activity> T manager(String entry, Class<T> screen) {
		assertTrue(Backend.tap(Backend.root(main), "我的成绩"));
		// Backend.start launches the screen from the intent the tap started, so the real extras
		// reach it.
		ScoreManagerActivity manager = Backend.start(ScoreManagerActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(manager), entry));
		return Backend.start(screen, Backend.nextStarted());
	}

	private static Map<String, String> last(String path) {
		List<Map<String, String>> sent = Backend.SERVER.received(path);
		// If nothing was sent to the path, size() - 1 is -1 and get throws
		// IndexOutOfBoundsException.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void myScoresOfTheChosenYearAndTheOtherTerm() {
		ScoreListActivity list = manager("成绩查询", ScoreListActivity.class);
		List<String> texts = Backend.texts(Backend.root(list));
		assertTrue(texts.toString(), texts.contains("26.5学分") && texts.contains("共9科成绩"));
		assertTrue(texts.toString(), texts.contains("2023-2024年成绩分布图") && texts.contains("已挂科"));
		// the spinner's school year 2023-2024 is asked for as its second year
		String term = last("/scoremanageapi/courseScoreInfo").get("term");
		assertEquals("2024", last("/scoremanageapi/courseScoreInfo").get("year"));

		list.findViewById(R.id.right_img).performClick();
		Backend.settle();
		String other = last("/scoremanageapi/courseScoreInfo").get("term");
		assertNotEquals(term, other);
		// Which course is shown depends on the term now asked for: term 1 expects one course, any
		// other term the other.
		assertTrue(Backend.shows(list, "1".equals(other) ? "高等数学" : "数据结构"));
	}

	@Test
	public void courseDetailShowsTheClassDistributionAfterThePassOrFailNote() {
		ScoreListActivity list = manager("成绩查询", ScoreListActivity.class);
		// The failed course may be in either term, so the term is switched only when it is not
		// already shown.
		if (!Backend.shows(list, "大学物理")) {
			list.findViewById(R.id.right_img).performClick();
			Backend.settle();
		}
		assertTrue(Backend.tap(Backend.root(list), "大学物理"));
		Dialog note = ShadowDialog.getLatestDialog();
		// The fail note opens as a dialog over the list, and no detail screen is started for it.
		assertTrue(Backend.shows(list, "大学物理") && note.isShowing());
		assertTrue(Backend.withText(note.getWindow().getDecorView(), "很抱歉，该科已挂,请节哀！") != null);

		assertTrue(Backend.tap(Backend.root(list), "数据结构"));
		assertTrue(Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜你，已通过本次考试！继续努力！") != null);
		// After the pass note, the detail screen starts only after a delay. The wait of 1000 lets
		// it start before nextStarted reads it.
		Backend.later(1000);
		Intent open = Backend.nextStarted();
		assertEquals("数据结构", ((BarChartBean) open.getSerializableExtra("barChartBean")).kcmc);

		ScoreDetailActivity detail = Backend.start(ScoreDetailActivity.class, open);
		List<String> texts = Backend.texts(Backend.root(detail));
		assertTrue(texts.toString(), texts.contains("2023-2024下学期") && texts.contains("15人"));
		assertTrue(texts.toString(), texts.contains("已通过人数:39人") && texts.contains("未通过人数:3人"));
		Map<String, String> sent = last("/scoremanageapi/countScale");
		assertEquals("CS201", sent.get("kcdm"));
		assertEquals("2024", sent.get("year"));
		// The detail request for the second term of 2023-2024 sends year 2024 and term 2, which
		// matches the term label shown.
		assertEquals("2", sent.get("term"));
	}

	@Test
	public void resitTabsListNotPassedAndPassedAndPageTheirOwnList() {
		ResitActivity resit = manager("补考查询", ResitActivity.class);
		// The not-passed tab loads after the resit terms arrive, so the test waits for its first
		// row.
		assertTrue(Backend.await(() -> Backend.shows(resit, "已补考1次未通过")));
		assertTrue(Backend.shows(resit, "2024年上学期补考") && Backend.shows(resit, "已报名"));
		assertEquals("2024", last("/scoremanageapi/queryAgainExamScourse").get("year"));
		assertEquals("1", last("/scoremanageapi/queryAgainExamScourse").get("term"));

		assertTrue(Backend.tap(Backend.root(resit), "已通过"));
		Backend.settle();
		assertTrue(Backend.shows(resit, "C语言程序设计") && Backend.shows(resit, "专业基础课"));
		// a pull-up in the passed tab asks for more passed resits, not for the not-passed list
		int notPassed = Backend.SERVER.received("/scoremanageapi/queryAgainExamScourse").size();
		int passedAsked = Backend.SERVER.received("/scoremanageapi/againExamPass").size();
		// After the tab switch, the container holds a PassFragment; the cast fails if the switch
		// did not replace the fragment.
		PassFragment passed = (PassFragment) resit.getSupportFragmentManager().findFragmentById(R.id.resit_list_container);
		// Calling the footer refresh directly with a null view stands in for a pull-up gesture.
		passed.onFooterRefresh(null);
		Backend.settle();
		assertEquals(passedAsked + 1, Backend.SERVER.received("/scoremanageapi/againExamPass").size());
		assertEquals(notPassed, Backend.SERVER.received("/scoremanageapi/queryAgainExamScourse").size());
		assertTrue(Backend.shows(resit, "C语言程序设计"));
	}

	@Test
	public void aResitTabTappedBeforeTheTermsArriveLeavesTheScreenOpen() {
		assertTrue(Backend.tap(Backend.root(main), "我的成绩"));
		ScoreManagerActivity manager = Backend.start(ScoreManagerActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(manager), "补考查询"));
		// The screen is only created, not started, so the tab is tapped before the terms request
		// can complete; the screen must still reach visible and load its list.
		ActivityController<ResitActivity> opening = Robolectric.buildActivity(ResitActivity.class, Backend.nextStarted()).create();
		assertTrue(Backend.tap(Backend.root(opening.get()), "已通过"));
		ResitActivity resit = opening.start().resume().visible().get();
		assertTrue(Backend.appears(Backend.root(resit), "已补考1次未通过"));
	}

	@Test
	public void aNotPassedResitScrolledIntoAPassedRowsPlaceShowsItsCount() {
		ResitActivity resit = manager("补考查询", ResitActivity.class);
		((Spinner) resit.findViewById(R.id.year_spinner)).setSelection(1);
		assertTrue(Backend.appears(Backend.root(resit), "马克思主义原理"));
		// scrollTo returns null if the row never appears while scrolling.
		assertTrue(Backend.scrollTo(Backend.root(resit), "已补考2次未通过") != null);
	}

	@Test
	public void quickListByYearAndTerm() throws Exception {
		assertTrue(Backend.tap(Backend.root(main), "更多"));
		MenuListActivity menu = Backend.start(MenuListActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(menu), "成绩速查"));
		ScoreActivity scores = Backend.start(ScoreActivity.class, Backend.nextStarted());
		List<String> texts = Backend.texts(Backend.root(scores));
		assertTrue(texts.toString(), texts.contains("上学期") && texts.contains("高等数学") && texts.contains("下学期"));
		JSONObject sent = new JSONObject(last("/appapi/queryScore").get("params"));
		// The school year is sent as two numbers one apart: a startTime of 2023 must come with an
		// endTime of 2024.
		assertEquals(Integer.parseInt(sent.getString("startTime")) + 1, sent.getInt("endTime"));
		// The first query sends an empty term, and the result lists both terms.
		assertEquals("", sent.getString("term"));
		assertEquals("tk-20190101-student", sent.getString("token"));

		((Spinner) scores.findViewById(R.id.sp_term)).setSelection(2);
		assertTrue(Backend.tap(Backend.root(scores), "查询"));
		Backend.settle();
		assertEquals("2", new JSONObject(last("/appapi/queryScore").get("params")).getString("term"));
	}
}
