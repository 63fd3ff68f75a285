/*
 * Checks that the school calendar, reached through 更多 on the home screen and then the menu, opens
 * an image viewer on a calendar picture from the test server and finishes itself without any
 * further tap.
 */
package com.evmenia.myschool.cslgschoolcalendar;

import android.app.Application;
import android.content.Intent;

import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.cslgschoolcalendar.ui.SchoolCalendlarActivity;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The school calendar (com.evmenia.myschool.cslgschoolcalendar), opened from the school menu (校历). */
@RunWith(RobolectricTestRunner.class)
public class SchoolCalendarTest {

	@Test
	public void calendarOpensItsPictureAndStepsAside() {
		Application app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "userType", "1");
		MainActivity home = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		// The home screen fills in after it starts, so the test waits until 更多 is shown before
		// tapping it.
		assertTrue(Backend.await(() -> Backend.shows(home, "更多")));
		assertTrue(Backend.tap(Backend.root(home), "更多"));
		MenuListActivity menu = Backend.start(MenuListActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(menu), "校历"));
		Intent open = Backend.nextStarted();
		assertEquals(SchoolCalendlarActivity.class.getName(), open.getComponent().getClassName());
		// Starting the calendar is enough: the image viewer Intent is the next one started, and
		// the calendar is already finishing.
		SchoolCalendlarActivity calendar = Backend.start(SchoolCalendlarActivity.class, open);

		Intent picture = Backend.nextStarted();
		assertEquals(ShowImageActivity.class.getName(), picture.getComponent().getClassName());
		// The picture URL is the test server's base URL with a fixed path appended.
		assertEquals(Backend.SERVER.getBaseUrl() + "/xiaoliPic/xiaoli-cslg-2016-2017.png", picture.getStringExtra("url"));
		assertEquals("校历", picture.getStringExtra("titleStr"));
		assertTrue(calendar.isFinishing());
	}
}
