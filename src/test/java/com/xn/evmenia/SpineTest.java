package com.xn.evmenia;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.cy.evmenia.ui.activity.welcome.WelcomeActivity;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.ui.X5WebViewActivity;
import com.evmenia.myschool.coursetable.ui.activity.CourseTableActivity;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;
import com.xn.evmenia.ui.fragment.MyUserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The spine: start, sign in, the school home and the bottom tabs, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SpineTest {

	private Application app;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	private void signIn() {
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明");
	}

	// J1
	@Test
	public void launcherOpensLoginForNewUserAndMainForSignedInUser() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Backend.later(2000);
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());

		signIn();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Backend.later(2000);
		assertEquals(MainActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}

	@Test
	public void launcherOpensPushedNoticeAboveMainScreen() {
		signIn();
		Intent push = new Intent(app, WelcomeActivity.class).putExtra("title", "通知详情").putExtra("noticeId", "7")
				.putExtra("url", "http://127.0.0.1/open_static/notice/noticeDetail.html?id=7");
		Robolectric.buildActivity(WelcomeActivity.class, push).setup();
		Backend.later(2000);
		Intent notice = Backend.nextStarted();
		assertEquals(X5WebViewActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("通知详情", notice.getStringExtra("title"));
		assertEquals(MainActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}

	@Test
	public void launcherRecordsWhetherAnUpdateIsOffered() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue(Backend.await(() -> !Backend.SERVER.received("/updateinfo.html").isEmpty()));
		Backend.settle();
		// the stand-in offers code 1, the installed versionCode: no update
		assertFalse(SharedPreferencesConfig.getBoolConfig(app, "isupdate"));
	}

	// J2
	private LoginActivity login(String user, String password) {
		LoginActivity login = Backend.start(LoginActivity.class, new Intent(app, LoginActivity.class));
		((EditText) login.findViewById(R.id.edit_user)).setText(user);
		((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		Backend.await(() -> !Backend.SERVER.received("/appuserloginapi/userlogin").isEmpty());
		Backend.settle();
		return login;
	}

	@Test
	public void rightPasswordLandsOnMainScreenWithUserSaved() {
		LoginActivity login = login("20190101", "123456");
		assertEquals(MainActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("tk-20190101-student", SharedPreferencesConfig.getStringConfig(app, "token"));
		assertEquals("李明", SharedPreferencesConfig.getStringConfig(app, "zhName"));
		assertEquals("20190101", SharedPreferencesConfig.getStringConfig(app, "username"));
		assertFalse(app.getSharedPreferences("config", 0).getBoolean("isopen", true));
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() {
		LoginActivity login = login("20190101", "bad");
		assertNull(Backend.nextStarted());
		assertFalse(login.isFinishing());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", SharedPreferencesConfig.getStringConfig(app, "token"));
		// the typed name is kept even when the login fails
		assertEquals("20190101", SharedPreferencesConfig.getStringConfig(app, "local_username"));
	}

	@Test
	public void emptyFieldsAreSentAndRefusedByTheServer() {
		login("", "");
		Map<String, String> sent = Backend.SERVER.received("/appuserloginapi/userlogin").get(0);
		assertEquals("", sent.get("userName"));
		assertNull(Backend.nextStarted());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	// J3
	@Test
	public void schoolHomeShowsMenuBannersAndCardsAndOpensEntries() {
		signIn();
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		Backend.await(() -> Backend.shows(main, "更多"));
		List<String> texts = Backend.texts(Backend.root(main));
		assertTrue(texts.toString(), texts.contains("我的课表"));
		assertTrue(texts.toString(), texts.contains("办事指南"));
		assertEquals("tk-20190101-student",
				Backend.SERVER.received("/commonalityapi/queryAppHomeData").get(0).get("token"));

		assertTrue(Backend.tap(Backend.root(main), "办事指南"));
		Intent web = Backend.nextStarted();
		assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("/static/guide.html"));
		assertEquals("办事指南", web.getStringExtra("title"));

		assertTrue(Backend.tap(Backend.root(main), "更多"));
		Intent more = Backend.nextStarted();
		assertEquals(MenuListActivity.class.getName(), more.getComponent().getClassName());
		MenuListActivity menu = Backend.start(MenuListActivity.class, more);
		List<String> groups = Backend.texts(Backend.root(menu));
		assertTrue(groups.toString(), groups.contains("学习服务") && groups.contains("我的考勤"));
		// the groups below the first show as the user scrolls
		assertTrue(Backend.scrollTo(Backend.root(menu), "生活服务") != null);
		assertTrue(Backend.tap(Backend.root(menu), "我的课表"));
		assertEquals(CourseTableActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}

	@Test
	public void menuEntryNamingAnUnknownScreenShowsNotOpenYet() {
		signIn();
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		Backend.await(() -> Backend.shows(main, "更多"));
		// 即将开放 names a screen that no build holds: getForwardIntent gives null
		assertTrue(Backend.tap(Backend.root(main), "更多"));
		MenuListActivity menu = Backend.start(MenuListActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(menu), "即将开放"));
		assertNull(Backend.nextStarted());
		assertEquals("该功能暂未开放，敬请期待！", ShadowToast.getTextOfLatestToast());
	}

	// J4
	@Test
	public void bottomTabsSwitchBetweenSchoolAndMe() {
		signIn();
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.tab_bottom_myfriend).performClick();
		assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.tab_bottom_myuser).performClick();
		Backend.settle();
		MyUserFragment me = (MyUserFragment) main.getFragmentManager().findFragmentById(R.id.content);
		assertNotNull(me);
		assertTrue(me.isVisible());
		assertTrue(Backend.texts(Backend.root(main)).contains("李明"));

		main.findViewById(R.id.tab_bottom_myschool).performClick();
		Backend.settle();
		assertFalse(me.isVisible());
	}

	@Test
	public void meTabAsksGuestsToSignIn() {
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.tab_bottom_myuser).performClick();
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}
}
