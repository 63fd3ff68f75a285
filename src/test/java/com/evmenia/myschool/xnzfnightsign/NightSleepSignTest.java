/*
 * Drives the beacon night-sign screens under Robolectric against a fake backend. Each test opens a
 * screen, feeds it simulated beacon sightings through hear and moves time forward with
 * Backend.later, then checks the requests the server recorded and the text shown. Sightings go
 * first to beacon/query, whose reply names a building; once 签到 is tapped they go to mark/submit.
 * The place list and the search form return their choice through startActivityForResult intents,
 * which the tests deliver by hand with receiveResult. Every request path is read under the S
 * prefix, and setUp clears recorded requests so each test counts them from index 0.
 */
package com.evmenia.myschool.xnzfnightsign;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evmenia.common.view.wheel.DateWheelView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.xnzfnightsign.entity.BindBeaconBean;
import com.evmenia.myschool.xnzfnightsign.ui.activity.NightSleepSignListActivity;
import com.evmenia.myschool.xnzfnightsign.ui.activity.NightSleepSignMainActivity;
import com.evmenia.myschool.xnzfnightsign.ui.activity.NigntSleepSignSearchActivity;
import com.evmenia.myschool.xnzfnightsign.ui.activity.SignalListActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static com.evmenia.myschool.nightlaysign.NightLayStudentTest.hear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Night sign by beacon (xnzfnightsign), from 查寝打卡 in the school menu. */
@RunWith(RobolectricTestRunner.class)
public class NightSleepSignTest {

	/**
	 * Prefix joined to the short paths in sent and in the empty-submit check, so beacon/query is
	 * read as /slsign/app/beacon/query.
	 */
	private static final String S = "/slsign/app/";

	/**
	 * Application of the current run, refreshed in setUp; it is the context for intents built
	 * directly in the tests.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Clears requests left by earlier tests, so the indexes passed to sent start at 0 in each
		// test.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		// Granted permissions and an enabled adapter are the default state;
		// bluetoothOffAsksToOpenItsSettings disables the adapter itself to reach the other branch.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter.getDefaultAdapter().enable();
		// A student session (userType 1) is signed in before any screen is opened.
		Backend.signIn("token", "tk-20190101-student", "zhName", "李明", "userType", "1");
	}

	/**
	 * Opens the main screen from the 查寝打卡 menu entry as a user would, then advances 100 ms so its
	 * start-up work has run before beacons are fed.
	 */
	private NightSleepSignMainActivity openFromMenu() {
		NightSleepSignMainActivity screen = Backend.fromMenu("查寝打卡", NightSleepSignMainActivity.class);
		Backend.later(100);
		return screen;
	}

	/**
	 * Waits until more than n requests to the path are recorded, calls Backend.settle, then
	 * returns the parameters of request n. Since n is 0-based, sent(path, 1) is the second
	 * request, and path is the part after S.
	 */
	private static Map<String, String> sent(String path, int n) {
		assertTrue(path, Backend.await(() -> Backend.SERVER.received(S + path).size() > n));
		Backend.settle();
		return Backend.SERVER.received(S + path).get(n);
	}

	// J1 sign by beacon

	@Test
	public void theFirstBeaconFindsTheBuildingAndItsBeaconSigns() {
		NightSleepSignMainActivity screen = openFromMenu();
		assertTrue(Backend.shows(screen, "正在搜索蓝牙信标"));
		// The first sighting (mac ending 01, major 20001, minor 1, signal -55) is sent to
		// beacon/query, whose reply names the building.
		hear("C4:BE:84:A2:00:01", 20001, 1, -55);
		String beacons = sent("beacon/query", 0).get("beacons");
		assertTrue(beacons, beacons.contains("\"major\":\"20001\"") && beacons.contains("\"mac\":\"C4:BE:84:A2:00:01\""));
		assertTrue(Backend.shows(screen, "学生公寓1栋"));
		assertTrue(Backend.shows(screen, "选择地点"));

		// After 签到 is tapped the screen shows 签到中 while it listens for the building's own beacon.
		Backend.tap(Backend.root(screen), "签到");
		assertTrue(Backend.shows(screen, "签到中"));
		Backend.later(100);
		// another beacon of the building is not the one found
		hear("C4:BE:84:A2:00:02", 20001, 2, -50);
		// No submit yet, because matching needs the found mac and minor, not just the shared major
		// 20001.
		assertTrue(Backend.SERVER.received(S + "mark/submit").isEmpty());
		hear("C4:BE:84:A2:00:01", 20001, 1, -52);
		// The submit carries the beacon and place ids from the query reply, plus a device code.
		Map<String, String> mark = sent("mark/submit", 0);
		assertEquals("BC01", mark.get("markBeaconId"));
		assertEquals("XB1", mark.get("markPlaceId"));
		assertEquals("学生公寓1栋", mark.get("markPlaceName"));
		assertTrue(mark.containsKey("markDeviceCode"));
		assertTrue(Backend.shows(screen, "签到成功！"));
		// The time shown must be the fixed instant 1701438130000 ms formatted in the default zone,
		// so it does not come from the device clock.
		assertTrue(Backend.shows(screen, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1701438130000L))));
		// After 3 s on the success state the screen moves to the record list by itself.
		Backend.later(3000);
		assertEquals(NightSleepSignListActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}

	@Test
	public void bluetoothOffAsksToOpenItsSettings() {
		// The adapter is off before the screen opens, so its start-up check finds Bluetooth
		// disabled and shows the dialog.
		BluetoothAdapter.getDefaultAdapter().disable();
		openFromMenu();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Backend.withText(dialog.getWindow().getDecorView(), "检测到蓝牙未打开") != null);
		// 去打开 leads to the system Bluetooth settings rather than turning the adapter on in the
		// app.
		Backend.tap(dialog.getWindow().getDecorView(), "去打开");
		assertEquals(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, Backend.nextStarted().getAction());
	}

	// J2 choose the place from the beacons nearby

	@Test
	public void noBeaconThenTheNearbyPlacesStrongestFirstThenAFailedSign() {
		NightSleepSignMainActivity screen = openFromMenu();
		// 5 s without a beacon still offers 签到; 8 s more without the place's beacon offers 再次查询
		Backend.later(5000);
		Backend.tap(Backend.root(screen), "签到");
		Backend.later(8000);
		// tap returns whether the label was found, so this asserts that the retry button has
		// appeared after the 8 s.
		assertTrue(Backend.tap(Backend.root(screen), "再次查询"));
		// 再次查询 opens the place list for a result; the intent is kept so that result can be
		// delivered back later.
		IntentForResult choose = shadowOf(screen).getNextStartedActivityForResult();
		SignalListActivity places = Backend.start(SignalListActivity.class, choose.intent);
		Backend.later(100);
		// Three sightings follow: building 20001 at -80 and -50, and building 20002 at -60.
		hear("C4:BE:84:A2:00:01", 20001, 1, -80);
		hear("C4:BE:84:A2:00:02", 20001, 2, -50);
		hear("C4:BE:84:A2:00:03", 20002, 1, -60);
		// The list listens for 10 s, then sends all sightings in one query.
		Backend.later(10000);
		String beacons = sent("beacon/query", 0).get("beacons");
		assertTrue(beacons, beacons.contains("\"minor\":\"2\"") && beacons.contains("\"major\":\"20002\""));
		// one row a building, the strongest signal first
		ListView rows = places.findViewById(R.id.my_sign_list);
		// The list shows 2 rows, one per major. 学生公寓2栋 (20002, -60) comes first, and building
		// 20001's row carries -80 from its minor 1 beacon, so the -50 sighting of minor 2 does not
		// set that row's rank.
		assertTrue(Backend.await(() -> rows.getAdapter().getCount() == 2));
		assertEquals("学生公寓2栋", ((BindBeaconBean) rows.getAdapter().getItem(0)).buildName);
		assertEquals(-80, ((BindBeaconBean) rows.getAdapter().getItem(1)).singalStage);

		Backend.tap(Backend.root(places), "学生公寓2栋");
		// Robolectric does not pass the result between the two started activities, so it is handed
		// to the main screen here.
		shadowOf(screen).receiveResult(choose.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
		assertTrue(Backend.shows(screen, "学生公寓2栋"));
		Backend.tap(Backend.root(screen), "签到");
		Backend.later(100);
		// Only the chosen building's beacon (mac ending 03, major 20002) is needed to submit.
		hear("C4:BE:84:A2:00:03", 20002, 1, -60);
		assertEquals("BC03", sent("mark/submit", 0).get("markBeaconId"));
		// A rejected submit shows its toast, switches to 签到失败 with 再次签到, and hides 选择地点.
		assertEquals("不在签到时间内", Backend.toast());
		assertTrue(Backend.shows(screen, "签到失败"));
		assertTrue(Backend.shows(screen, "再次签到"));
		assertFalse(Backend.shows(screen, "选择地点"));
	}

	@Test
	public void noBeaconNearbyListsNoPlace() {
		// The list is opened directly with no beacon heard, and after 10 s the query still goes
		// out with an empty JSON array.
		SignalListActivity places = Backend.start(SignalListActivity.class, new Intent(app, SignalListActivity.class));
		Backend.later(10000);
		assertEquals("[]", sent("beacon/query", 0).get("beacons"));
		assertTrue(Backend.shows(places, "附近没有可用的信标"));
	}

	// J3 my sign records, filtered

	@Test
	public void recordsPageByPageAndFilteredByPlaceAndDates() {
		NightSleepSignMainActivity main = openFromMenu();
		Backend.tap(Backend.root(main), "我的签到记录");
		NightSleepSignListActivity list = Backend.start(NightSleepSignListActivity.class, Backend.nextStarted());
		// The first page request asks for page 1 with size 10.
		Map<String, String> first = sent("mark/queryListForPage", 0);
		assertEquals("1", first.get("current"));
		assertEquals("10", first.get("size"));
		assertTrue(Backend.shows(list, "学生公寓2栋"));
		// onFooterRefresh is called directly to load the next page, as a pull-up would.
		list.onFooterRefresh(null);
		assertEquals("2", sent("mark/queryListForPage", 1).get("current"));
		ListView rows = list.findViewById(R.id.my_sign_list);
		// Pages 1 and 2 together give 4 rows. A third footer refresh fetches no page and only
		// toasts 已是最后一页!
		assertEquals(4, rows.getAdapter().getCount());
		list.onFooterRefresh(null);
		assertEquals("已是最后一页!", Backend.toast());

		Backend.tap(Backend.root(list), "筛选");
		IntentForResult search = shadowOf(list).getNextStartedActivityForResult();
		NigntSleepSignSearchActivity form = Backend.start(NigntSleepSignSearchActivity.class, search.intent);
		// Waits for the building list that the address picker offers.
		sent("build/getBuildInfoList", 0);
		form.findViewById(R.id.choose_address_lay).performClick();
		// Moving the building wheel one item down from its start picks 学生公寓2栋, sent later as XB2.
		pick(com.evmenia.common.R.id.wv_list, 1, com.evmenia.common.R.id.btn_list_sure);
		form.findViewById(R.id.choose_start_time_lay).performClick();
		// The day wheel is confirmed unmoved, so the start date is today.
		pick(com.evmenia.common.R.id.wv_date_day, 0, com.evmenia.common.R.id.btn_date_sure);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		form.findViewById(R.id.choose_end_time_lay).performClick();
		// the year before
		pick(com.evmenia.common.R.id.wv_date_year, -1, com.evmenia.common.R.id.btn_date_sure);
		// An end date a year before the start is refused with a toast, and submit leaves the form
		// open.
		assertEquals("结束时间不能早于开始时间!", Backend.toast());
		form.findViewById(R.id.submit_btn).performClick();
		assertFalse(form.isFinishing());
		form.findViewById(R.id.choose_end_time_lay).performClick();
		// Moving the year wheel up by one undoes the earlier -1, so the end date equals today.
		pick(com.evmenia.common.R.id.wv_date_year, 1, com.evmenia.common.R.id.btn_date_sure);
		form.findViewById(R.id.submit_btn).performClick();

		// The form's result reaches the list, which restarts at page 1 filtered by XB2 with both
		// dates today, leaving 1 row.
		shadowOf(list).receiveResult(search.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		Map<String, String> filtered = sent("mark/queryListForPage", 2);
		assertEquals("XB2", filtered.get("markPlaceId"));
		assertEquals("学生公寓2栋", filtered.get("markPlaceName"));
		assertEquals(today, filtered.get("startTime"));
		assertEquals(today, filtered.get("endTime"));
		assertEquals("1", filtered.get("current"));
		assertEquals(1, rows.getAdapter().getCount());
	}

	@Test
	public void aSearchWithoutRecordsLeavesTheFilterAtHand() {
		// The list is opened directly rather than from the menu, so its first page request is
		// index 0 and the filtered one is index 1.
		NightSleepSignListActivity list = Backend.start(NightSleepSignListActivity.class, new Intent(app, NightSleepSignListActivity.class));
		Backend.tap(list, "筛选");
		IntentForResult search = shadowOf(list).getNextStartedActivityForResult();
		NigntSleepSignSearchActivity form = Backend.start(NigntSleepSignSearchActivity.class, search.intent);
		form.findViewById(R.id.choose_address_lay).performClick();
		// Leaving the building wheel at its first item picks XB1.
		pick(com.evmenia.common.R.id.wv_list, 0, com.evmenia.common.R.id.btn_list_sure);
		form.findViewById(R.id.submit_btn).performClick();
		shadowOf(list).receiveResult(search.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals("XB1", sent("mark/queryListForPage", 1).get("markPlaceId"));
		// After a filtered search, 筛选 still opens the search form for a result.
		Backend.tap(list, "筛选");
		assertEquals(NigntSleepSignSearchActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** Turns a wheel of the picker shown now by some items, then confirms. */
	private static void pick(int wheel, int by, int sure) {
		// Reads the application's most recent popup, so the picker must have been opened just
		// before this call.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		DateWheelView view = popup.findViewById(wheel);
		// by may be negative and moves the wheel relative to its current item; for example, -1 on
		// the year wheel gives the year before.
		view.setCurrentItem(view.getCurrentItem() + by);
		popup.findViewById(sure).performClick();
	}
}
