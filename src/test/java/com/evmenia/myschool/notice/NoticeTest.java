/*
 * Robolectric tests for the notice list, with a student signed in before each test. One test walks
 * from home through 更多 and the menu, checks the first page request and the unread dots, opens a
 * notice in the web view and, after coming back, expects page 1 to be loaded again rather than
 * rows added. The other checks that an empty token sends the user to login without any list
 * request.
 */
package com.evmenia.myschool.notice;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.notice.ui.activity.NoticeMessageActivity;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notices (com.evmenia.myschool.notice), opened from the school menu (通知公告). A pushed notice's
 * dialog is ShellTest.noticeArrivingWhileTheAppIsOpenShowsTheNoticeDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	private static final String LIST = "/noticeapi/queryNoticeList";

	private Application app;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
	}

	@Test
	public void noticesShowWhatIsUnreadAndReloadAfterOneIsRead() {
		MainActivity home = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		assertTrue(Backend.await(() -> Backend.shows(home, "更多")));
		assertTrue(Backend.tap(Backend.root(home), "更多"));
		MenuListActivity menu = Backend.start(MenuListActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(menu), "通知公告"));
		Intent open = Backend.nextStarted();
		assertEquals(NoticeMessageActivity.class.getName(), open.getComponent().getClassName());
		NoticeMessageActivity notices = Backend.start(NoticeMessageActivity.class, open);

		// Exactly one list query must be recorded before its parameters are read.
		assertTrue(Backend.await(() -> Backend.SERVER.received(LIST).size() == 1));
		Map<String, String> query = Backend.SERVER.received(LIST).get(0);
		assertEquals("1", query.get("CURRENT_PAGE"));
		assertEquals("10", query.get("PAGE_SIZE"));
		View root = Backend.root(notices);
		assertTrue(Backend.shows(notices, "图书馆开放时间调整"));
		// The dot is visible for an unread notice and gone for one already read.
		assertEquals(View.VISIBLE, dot(root, "国庆节放假安排"));
		assertEquals(View.GONE, dot(root, "图书馆开放时间调整"));

		assertTrue(Backend.tap(root, "国庆节放假安排"));
		// The notice opens for result, which is what lets the list react when the page closes.
		Intent page = shadowOf(notices).getNextStartedActivityForResult().intent;
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("通知详情", page.getStringExtra("title"));
		// The detail URL is built from the server base URL, the current token and the notice id.
		assertEquals(Backend.SERVER.getBaseUrl() + "/open_static/notice/noticeDetail.html?token=tk-20190101-student&id=N1",
				page.getStringExtra("url"));

		// Even a cancelled result makes the list query again, and the query restarts at page 1.
		shadowOf(notices).receiveResult(page, Activity.RESULT_CANCELED, null);
		assertTrue(Backend.await(() -> Backend.SERVER.received(LIST).size() == 2));
		Backend.settle();
		assertEquals("1", Backend.SERVER.received(LIST).get(1).get("CURRENT_PAGE"));
		// Still two rows after the reload, so the reloaded page replaced the rows instead of being
		// appended to them.
		assertEquals(2, ((ListView) notices.findViewById(R.id.listview_notice)).getCount());
	}

	/**
	 * Climbs parent by parent from the title's view until it reaches a view that contains the dot,
	 * which is taken to be the row.
	 */
	private static int dot(View root, String title) {
		View row = Backend.withText(root, title);
		while (row.findViewById(R.id.imageview_notice_islook) == null) row = (View) row.getParent();
		return row.findViewById(R.id.imageview_notice_islook).getVisibility();
	}

	@Test
	public void withoutASignInNoticesOpenTheLogin() {
		// An empty token overrides the sign-in from setUp, so the screen finishes and starts
		// login.
		Backend.signIn("token", "");
		NoticeMessageActivity notices = Backend.start(NoticeMessageActivity.class, new Intent(app, NoticeMessageActivity.class));
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(notices.isFinishing());
		assertTrue(Backend.SERVER.received(LIST).isEmpty());
	}
}
