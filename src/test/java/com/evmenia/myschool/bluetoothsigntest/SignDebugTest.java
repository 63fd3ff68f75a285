/*
 * Walks from the main screen's more menu to the Bluetooth debug screen. It checks that the debug
 * switch is stored in shared preferences and that a log saved beforehand shows only on the next
 * visit. The log line is written before any screen starts, so the file exists at the first visit,
 * which still shows the empty-log text because debugging is off.
 */
package com.evmenia.myschool.bluetoothsigntest;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.evmenia.common.CommonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.myschool.bluetoothsigntest.ui.activity.SignTestActivity;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 蓝牙配置模式: switching on the Bluetooth sign debug log, then reading the last scan log. */
@RunWith(RobolectricTestRunner.class)
public class SignDebugTest {

	@Test
	public void debugSwitchOnShowsTheLastSavedScanLogFromTheNextVisit() {
		Application app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "userType", "1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The state is set to mounted just before, because the log is saved to external storage.
		CommonTool.saveToFile("response code = 1  搜索到的设备 --- {\"Major\":10001,\"Minor\":3}");
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		assertTrue(Backend.await(() -> Backend.shows(main, "更多")));
		Backend.tap(Backend.root(main), "更多");
		MenuListActivity menu = Backend.start(MenuListActivity.class, Backend.nextStarted());
		// Clears the started activities so that the next Intent read is the one the menu entry
		// starts.
		shadowOf(app).clearNextStartedActivities();
		assertTrue(Backend.tap(Backend.root(menu), "蓝牙配置模式"));
		Intent open = Backend.nextStarted();

		SignTestActivity screen = Backend.start(SignTestActivity.class, open);
		assertTrue(Backend.shows(screen, "蓝牙配置模式"));
		assertTrue(Backend.shows(screen, "暂无日志"));
		assertTrue(Backend.tap(Backend.root(screen), "开启调试日志"));
		assertTrue(SharedPreferencesConfig.getBoolConfig(app, "isBluetoothDebugOpen"));

		// Starting the same Intent again is the next visit; with the switch now on, the saved line
		// replaces the empty-log text.
		screen = Backend.start(SignTestActivity.class, open);
		assertFalse(Backend.shows(screen, "暂无日志"));
		assertTrue(Backend.shows(screen, "response code = 1  搜索到的设备 --- {\"Major\":10001,\"Minor\":3}"));
	}
}
