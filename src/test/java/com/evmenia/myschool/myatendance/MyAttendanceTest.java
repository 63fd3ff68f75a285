/*
 * Covers the my-attendance screen: the list it loads for the current week, the dialog that picks a
 * course and week, and signing in to an open roll call with the device location. setUp clears the
 * request log and signs in as a student (userType 1) before every test. attendance() opens the
 * menu entry and waits until the sign-list request has been recorded, then settles so the rows are
 * on screen. query() reads the JSON of the latest request to a path, which matters wherever a test
 * makes the same request more than once.
 */
package com.evmenia.myschool.myatendance;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Spinner;

import com.evmenia.myschool.R;
import com.evmenia.myschool.myatendance.ui.activity.MyAttendanceListActivity;
import com.xn.evmenia.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的考勤: my attendance by course and week, and signing in to an open roll call with my location. */
@RunWith(RobolectricTestRunner.class)
public class MyAttendanceTest {

	/**
	 * Path of the paged sign-list request, which several tests check.
	 */
	private static final String LIST = "/rollcallapi/querySignListPagination";

	private Application app;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
	}

	private MyAttendanceListActivity attendance() {
		MyAttendanceListActivity screen = Backend.fromMenu("我的考勤", MyAttendanceListActivity.class);
		// The list request goes out after the screen starts, so the helper waits for it before
		// settling the UI.
		assertTrue(Backend.await(() -> !Backend.SERVER.received(LIST).isEmpty()));
		Backend.settle();
		return screen;
	}

	/** The JSON the last request to path carried in its "params" query. */
	private static JSONObject query(String path) throws Exception {
		List<Map<String, String>> all = Backend.SERVER.received(path);
		// The last entry is taken, so after a search the check sees the new query rather than the
		// first load.
		return new JSONObject(all.get(all.size() - 1).get("params"));
	}

	// job 1

	@Test
	public void listShowsTheCurrentWeekPerCourseAndTheSearchPicksCourseAndWeek() throws Exception {
		MyAttendanceListActivity screen = attendance();
		assertEquals("tk-20190101-student", query("/rollcallapi/getStudentSubjectList").getString("token"));
		JSONObject asked = query(LIST);
		// The first load asks for week 3, with an empty subjectCode and a page length of 1000.
		assertEquals("3", asked.getString("studyWeek"));
		assertEquals("", asked.getString("subjectCode"));
		assertEquals("1000", asked.getString("length"));
		View root = Backend.root(screen);
		assertTrue(Backend.shows(screen, "高等数学"));
		assertTrue(Backend.shows(screen, "老师：王建国"));
		assertTrue(Backend.shows(screen, "已签到"));
		assertTrue(Backend.shows(screen, "签到"));
		// The unsigned row sits below the first screenful, so it has to be scrolled into view.
		assertNotNull(Backend.scrollTo(root, "未签到"));

		Backend.scrollTo(root, "星期二");
		// The weekday header is scrolled into view first so the tap can reach it; the 50 ms wait
		// lets the expanded records lay out.
		assertTrue(Backend.tap(root, "星期二"));
		Backend.later(50);
		assertNotNull(Backend.scrollTo(root, "签到时间：2023-09-12 08:03"));
		assertNotNull(Backend.scrollTo(root, "结束时间：2023-09-12 08:15"));
		assertNotNull(Backend.scrollTo(root, "是否取消：未取消"));

		screen.findViewById(R.id.iv_add_channel).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Spinner course = dialog.findViewById(R.id.course_spinner);
		Spinner week = dialog.findViewById(R.id.week_spinner);
		// The dialog offers 2 courses and 18 weeks, with the current week 3 already selected.
		assertEquals(2, course.getCount());
		assertEquals(18, week.getCount());
		assertEquals("第3周", week.getSelectedItem());
		// Index 1 in each spinner gives course ENG102 and week 2, so the week sent is the index
		// plus one.
		course.setSelection(1);
		week.setSelection(1);
		// The wait lets the spinner selections land before the confirm button reads them.
		Backend.later(100);
		assertTrue(Backend.tap(dialog, "确定"));
		Backend.settle();
		asked = query(LIST);
		assertEquals("ENG102", asked.getString("subjectCode"));
		assertEquals("2", asked.getString("studyWeek"));
	}

	@Test
	public void aWeekWithoutSignListEmptiesTheList() throws Exception {
		MyAttendanceListActivity screen = attendance();
		assertTrue(Backend.shows(screen, "高等数学"));
		screen.findViewById(R.id.iv_add_channel).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((Spinner) dialog.findViewById(R.id.week_spinner)).setSelection(4);
		Backend.later(100);
		assertTrue(Backend.tap(dialog, "确定"));
		Backend.settle();
		assertEquals("5", query(LIST).getString("studyWeek"));
		// The week 5 reply holds no rows, so the course that showed before can no longer be found.
		assertNull(Backend.scrollTo(Backend.root(screen), "高等数学"));
	}

	// job 2

	@Test
	public void openRollCallSignsWithTheLatestFixesAndFailsWithoutOne() throws Exception {
		MyAttendanceListActivity screen = attendance();
		// With no location permission and no fix, the sign request still goes out with latitude
		// 0.0, and the screen then reports that no location was found.
		assertTrue(Backend.tap(Backend.root(screen), "签到"));
		Backend.settle();
		Map<String, String> sign = Backend.SERVER.received("/rollcallapi/startSign").get(0);
		assertEquals("0.0", sign.get("latitude"));
		assertEquals("未获取到定位信息，请打开定位后重试", Backend.toast());

		// Permissions, an enabled GPS provider and a last known fix stamped with the current wall
		// and elapsed time are all set before the screen is opened again.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(28.0654);
		fix.setLongitude(112.9913);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// The log is cleared and the screen reopened so that startSign and the list requests
		// counted below come only from this second attempt.
		Backend.SERVER.clearReceived();
		screen = attendance();
		// The wait lets the reopened screen pick up the fix before the sign button is tapped.
		Backend.later(100);
		assertTrue(Backend.tap(Backend.root(screen), "签到"));
		Backend.settle();
		sign = Backend.SERVER.received("/rollcallapi/startSign").get(0);
		assertEquals("rc1002", sign.get("signId"));
		assertEquals("28.0654", sign.get("latitude"));
		assertEquals("112.9913", sign.get("longitude"));
		// lotAndlatList is a JSON array of fixes, and its first entry carries the same longitude
		// as the single fields.
		JSONArray fixes = new JSONArray(sign.get("lotAndlatList"));
		assertEquals("112.9913", fixes.getJSONObject(0).getString("longitude"));
		assertEquals("签到成功", Backend.toast());
		// A successful sign reloads the list, giving 2 list requests since the clear; the reload
		// keeps course MATH101 and week 3.
		assertEquals(2, Backend.SERVER.received(LIST).size());
		assertEquals("MATH101", query(LIST).getString("subjectCode"));
		assertEquals("3", query(LIST).getString("studyWeek"));
	}
}
