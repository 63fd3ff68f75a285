package com.evmenia.myschool.share;

import android.content.Intent;

import com.evmenia.myschool.R;
import com.evmenia.myschool.share.ui.activity.SchoolshareActivity;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing the app (com.evmenia.myschool.share), opened from the school menu (分享). */
@RunWith(RobolectricTestRunner.class)
public class SchoolShareTest {

	@Test
	public void theShareBoardOpensAndReportsTheShareServiceMissing() {
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "userType", "1");
		MainActivity home = Backend.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		assertTrue(Backend.await(() -> Backend.shows(home, "更多")));
		assertTrue(Backend.tap(Backend.root(home), "更多"));
		MenuListActivity menu = Backend.start(MenuListActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(menu), "分享"));
		Intent intent = Backend.nextStarted();
		assertEquals(SchoolshareActivity.class.getName(), intent.getComponent().getClassName());
		SchoolshareActivity share = Backend.start(SchoolshareActivity.class, intent);
		assertTrue(Backend.shows(share, "分享"));

		share.findViewById(R.id.share).performClick();
		assertEquals("失败分享服务不可用", Backend.toast());
	}
}
