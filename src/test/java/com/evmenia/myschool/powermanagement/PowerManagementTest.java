package com.evmenia.myschool.powermanagement;

import android.app.Application;
import android.content.Intent;

import com.evmenia.myschool.powermanagement.ui.PowerManagementActivity;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My dorm's electricity (com.evmenia.myschool.powermanagement), opened from the school menu (电量管理). */
@RunWith(RobolectricTestRunner.class)
public class PowerManagementTest {

	// 1 my dorm's electricity

	@Test
	public void myDormsRemainingPowerPriceAndLatestReading() {
		Backend.SERVER.clearReceived();
		Application app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", "tk-20190101-student", "userType", "1");
		MainActivity home = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		assertTrue(Backend.await(() -> Backend.shows(home, "更多")));
		assertTrue(Backend.tap(Backend.root(home), "更多"));
		MenuListActivity menu = Backend.start(MenuListActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(menu), "电量管理"));
		Intent intent = Backend.nextStarted();
		assertEquals(PowerManagementActivity.class.getName(), intent.getComponent().getClassName());
		PowerManagementActivity power = Backend.start(PowerManagementActivity.class, intent);

		assertEquals("tk-20190101-student", Backend.SERVER.received("/powerapi/getPowerInfo").get(0).get("token"));
		assertTrue(Backend.await(() -> Backend.shows(power, "房间号：2-305")));
		assertTrue(Backend.shows(power, "36.5度"));
		assertTrue(Backend.shows(power, "0.58元/度"));
		assertTrue(Backend.shows(power, "2024-03-14 08:00"));
	}
}
