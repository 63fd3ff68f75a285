/*
 * Checks under Robolectric that opening the electricity screen from the school menu as a signed-in
 * student sends the token to /powerapi/getPowerInfo. It then checks that the screen shows the
 * room, remaining amount, unit price and reading time from the reply.
 */
package com.evmenia.myschool.powermanagement;

import com.evmenia.myschool.powermanagement.ui.PowerManagementActivity;
import com.xn.evmenia.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My dorm's electricity (com.evmenia.myschool.powermanagement), opened from the school menu (电量管理). */
@RunWith(RobolectricTestRunner.class)
public class PowerManagementTest {

	// 1 my dorm's electricity

	@Test
	public void myDormsRemainingPowerPriceAndLatestReading() {
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "userType", "1");
		PowerManagementActivity power = Backend.fromMenu("电量管理", PowerManagementActivity.class);

		assertEquals("tk-20190101-student", Backend.SERVER.received("/powerapi/getPowerInfo").get(0).get("token"));
		// Backend.await is used only for the room line, so the plain shows checks after it rely on
		// the screen being filled by then.
		assertTrue(Backend.await(() -> Backend.shows(power, "房间号：2-305")));
		assertTrue(Backend.shows(power, "36.5度"));
		assertTrue(Backend.shows(power, "0.58元/度"));
		assertTrue(Backend.shows(power, "2024-03-14 08:00"));
	}
}
