/*
 * Robolectric tests for the three-tab news screen, which openNews opens fresh before each test
 * after clearing the request log and signing in. openRow switches to a tab, checks that tab's
 * first page request, taps a row and returns the URL the web view is started with. The last test
 * switches tabs back and forth and checks that no tab's list gains rows twice.
 */
package com.evmenia.myschool.oldschoolnews;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.oldschoolnews.ui.activity.SchoolNewsActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older news screen (com.evmenia.myschool.oldschoolnews), opened from the school menu (校园新闻). */
@RunWith(RobolectricTestRunner.class)
public class OldSchoolNewsTest {

	/**
	 * Shared by openRow and the tests, and replaced before each test.
	 */
	private SchoolNewsActivity news;

	@Before
	public void openNews() {
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
		news = Backend.fromMenu("校园新闻", SchoolNewsActivity.class);
	}

	/** Shows the tab, checks the page it asked for, and opens the row: the page the row leads to. */
	private String openRow(int tab, String path, String row) {
		// Tab 0 means staying on the default news tab, without clicking anything.
		if (tab != 0) news.findViewById(tab).performClick();
		// The path doubles as the failure message if no request to it shows up.
		assertTrue(path, Backend.await(() -> !Backend.SERVER.received(path).isEmpty()));
		Map<String, String> page = Backend.SERVER.received(path).get(0);
		assertEquals("1", page.get("page"));
		assertEquals("10", page.get("length"));
		View root = Backend.root(news);
		assertTrue(Backend.appears(root, row));
		assertTrue(Backend.tap(root, row));
		Intent web = Backend.nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		return web.getStringExtra("url");
	}

	// 1 school news
	@Test
	public void newsRowsOpenTheirArticle() {
		// The article URL carries the row's id as JSON in its params query.
		assertTrue(openRow(0, "/appapi/queryNewsInfo", "我校学子在全国数学建模竞赛中获奖").endsWith("/appapi/queryNewsByID?params={\"id\":\"32\"}"));
		assertTrue(Backend.shows(news, "党委宣传部"));
		assertTrue(Backend.shows(news, "浏览 210"));
	}

	// 2 campus dynamics
	@Test
	public void dynamicsRowsOpenTheirArticle() {
		assertTrue(openRow(R.id.news_bt_dynamicinfo, "/appapi/queryDynamicInfo", "计算机学院开展志愿服务活动").endsWith("/appapi/queryDynamicByID?params={\"id\":\"41\"}"));
		assertTrue(Backend.shows(news, "陈晨"));
	}

	// 3 announcements
	@Test
	public void announcementRowsOpenTheirText() {
		assertTrue(openRow(R.id.news_bt_noticeinfo, "/appapi/queryProclamationInfo", "校园网络维护停机公告").endsWith("/appapi/queryProclamationByID?params={\"id\":\"52\"}"));
	}

	@Test
	public void aTabShownAgainListsItsRowsOnce() {
		// Settling after each click lets each tab finish loading before the next switch.
		Backend.settle();
		news.findViewById(R.id.news_bt_dynamicinfo).performClick();
		Backend.settle();
		news.findViewById(R.id.news_bt_newsinfo).performClick();
		Backend.settle();
		// Two rows after returning to the news tab, not four, so showing a tab again does not list
		// its rows twice.
		assertEquals(2, ((ListView) news.findViewById(R.id.pull_lv_news)).getCount());
		news.findViewById(R.id.news_bt_dynamicinfo).performClick();
		Backend.settle();
		assertEquals(2, ((ListView) news.findViewById(R.id.pull_lv_dynamic)).getCount());
	}
}
