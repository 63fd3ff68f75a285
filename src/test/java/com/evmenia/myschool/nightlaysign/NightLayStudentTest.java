/*
 * Robolectric tests of the student's night sign-in screen and its history list. setUp grants the
 * location, phone-state and Bluetooth permissions and turns the default Bluetooth adapter on. Each
 * test then signs an account in, opens the screen and feeds it radio input: hear builds an iBeacon
 * advertisement and hands it to every running LE scan callback, while the Wi-Fi test seeds one
 * hotspot scan result. The sent helper waits for the first request to a path. The checks cover the
 * sign request's signId, bleId and devUuid, the refusal and no-round paths, Bluetooth being off,
 * and the paging and status filtering of the history.
 */
package com.evmenia.myschool.nightlaysign;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;

import com.evmenia.common.view.wheel.DateWheelView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.ui.activity.student.NightLayStudentListActivity;
import com.evmenia.myschool.nightlaysign.ui.activity.student.NightLayStudentMainActivity;
import com.evmenia.myschool.nightlaysign.ui.activity.student.NightLayStudentSearchActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's night sign-in (nightlaysign): sign by the round's beacon, and the sign history. */
@RunWith(RobolectricTestRunner.class)
public class NightLayStudentTest {

	/**
	 * Request paths the stub server records: the round detail, the sign request itself, and the
	 * paged history.
	 */
	private static final String DETAIL = "/dorm/app/dormsign/sign/student/detail";
	private static final String EDIT = "/dorm/app/dormsign/sign/student/edit";
	private static final String LIST = "/dorm/app/dormsign/sign/student/list";

	private Application app;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter.getDefaultAdapter().enable();
	}

	/** Signs in as this student and opens 晚寝签到 from the school menu. */
	private NightLayStudentMainActivity openFromMenu(String token) {
		// The token picks the account, and in the tests below each account leads to a different
		// round or to none.
		Backend.signIn("token", token, "zhName", "李明", "userType", "1");
		return Backend.fromMenu("晚寝签到", NightLayStudentMainActivity.class);
	}

	/** An iBeacon advertisement heard by every Bluetooth LE scan running now. */
	public static void hear(String mac, int major, int minor, int rssi) {
		// Fixed 30-byte advertisement: the header and UUID fill bytes 0 to 24, followed by major,
		// minor and one last byte.
		byte[] adv = new byte[30];
		byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
		System.arraycopy(head, 0, adv, 0, head.length);
		byte[] uuid = {(byte) 0xFD, (byte) 0xA5, 0x06, (byte) 0x93, (byte) 0xA4, (byte) 0xE2, 0x4F, (byte) 0xB1,
				(byte) 0xAF, (byte) 0xCF, (byte) 0xC6, (byte) 0xEB, 0x07, 0x64, 0x78, 0x25};
		System.arraycopy(uuid, 0, adv, 9, 16);
		// Major and minor are written big-endian, two bytes each: 10001 is 0x2711, so byte 25 is
		// 0x27 and byte 26 is 0x11.
		adv[25] = (byte) (major >> 8);
		adv[26] = (byte) major;
		adv[27] = (byte) (minor >> 8);
		adv[28] = (byte) minor;
		adv[29] = (byte) 0xC5;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
		ScanResult result = new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(adv), rssi, 0);
		// Iterates over a copy so that a callback which starts or stops a scan while being
		// notified does not change the list being looped over.
		for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
			callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
		}
	}

	/**
	 * Waits for at least one request to the path, failing with the path as the message, lets
	 * pending work run, and returns the first request's fields.
	 */
	private static Map<String, String> sent(String path) {
		assertTrue(path, Backend.await(() -> !Backend.SERVER.received(path).isEmpty()));
		Backend.settle();
		return Backend.SERVER.received(path).get(0);
	}

	// J1 sign in by the round's beacon

	@Test
	public void theRoundsBeaconSignsTheStudentIn() {
		NightLayStudentMainActivity screen = openFromMenu("tk-20190101-student");
		assertEquals("tk-20190101-student", sent(DETAIL).get("token"));
		assertTrue(Backend.shows(screen, "2023-12-01"));
		assertTrue(Backend.shows(screen, "星期五"));
		assertTrue(Backend.shows(screen, "120人"));
		assertTrue(Backend.shows(screen, "普查"));

		// the menu's encrypted beacons (level 1): the SKYBeacon scan, ranged every 2 s
		Backend.later(100);
		// Minor 4 is not the first of the round's minors, so after a full ranging pass nothing has
		// been signed.
		hear("C4:BE:84:A1:0B:2C", 10001, 4, -60);
		Backend.later(2100);
		assertTrue(Backend.SERVER.received(EDIT).isEmpty());
		// major + first minor of "3,4" + the beacon's own MAC make the device id
		hear("C4:BE:84:A1:0B:2C", 10001, 3, -60);
		Backend.later(2100);
		Map<String, String> sign = sent(EDIT);
		assertEquals("S20231201", sign.get("signId"));
		// Traced: the MAC C4BE84A10B2C without colons, then major 10001, then minor 3, gives
		// C4BE84A10B2C100013.
		assertEquals("C4BE84A10B2C100013", sign.get("bleId"));
		assertTrue(sign.containsKey("devUuid"));
		assertEquals("签到成功", Backend.toast());
		assertTrue(Backend.shows(screen, "签到成功"));
		assertTrue(Backend.shows(screen, "2023-12-01 21:42"));
	}

	@Test
	public void aWifiDeviceOfTheRoundSignsByTheHotspotHeard() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		android.net.wifi.ScanResult hotspot = new android.net.wifi.ScanResult();
		hotspot.BSSID = "0a:1b:2c:3d:4e:5f";
		shadowOf(wifi).setScanResults(List.of(hotspot));
		NightLayStudentMainActivity screen = openFromMenu("tk-20230412-student");
		Map<String, String> sign = sent(EDIT);
		assertEquals("S20231201W", sign.get("signId"));
		// The hotspot's BSSID is sent upper-cased as the bleId: 0a:1b:2c:3d:4e:5f becomes
		// 0A:1B:2C:3D:4E:5F.
		assertEquals("0A:1B:2C:3D:4E:5F", sign.get("bleId"));
		assertTrue(Backend.shows(screen, "2023-12-01 21:42"));
	}

	@Test
	public void aRoundWithWifiDevicesTooStillScansForItsBeacon() {
		// the round's Wi-Fi devices carry no beacon fields
		openFromMenu("tk-20230412-student");
		Backend.later(100);
		hear("C4:BE:84:A1:0B:2C", 10001, 3, -60);
		Backend.later(2100);
		// This account's round, the one the Wi-Fi test signs, still signs by the beacon heard,
		// with the same bleId rule.
		assertEquals("C4BE84A10B2C100013", sent(EDIT).get("bleId"));
	}

	@Test
	public void aRefusedSignShowsTheServersWordThenTheHistory() {
		Backend.signIn("token", "tk-20190101-student", "zhName", "李明", "userType", "1");
		// plain beacons (no encryption level): the BluetoothKit scan
		NightLayStudentMainActivity screen = Backend.start(NightLayStudentMainActivity.class,
				new Intent(app, NightLayStudentMainActivity.class).putExtra("encryptionLevel", "0"));
		Backend.later(100);
		hear("C4:BE:84:A1:0B:3D", 10002, 7, -70);
		// Without the ranging wait used above, the plain scan still leads to a sign request, and
		// its bleId traces to C4BE84A10B3D, 10002 and 7.
		assertEquals("C4BE84A10B3D100027", sent(EDIT).get("bleId"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(Backend.withText(dialog.getWindow().getDecorView(), "未在签到设备附近，签到失败"));
		// Accepting the refusal opens the history and closes the sign screen.
		dialog.getWindow().getDecorView().findViewById(com.evmenia.common.R.id.ok_btn).performClick();
		assertEquals(NightLayStudentListActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noRoundTonightOpensTheHistory() {
		NightLayStudentMainActivity screen = openFromMenu("tk-20220815-student");
		// With no round for this account, the screen shows a toast, opens the history instead and
		// finishes.
		assertEquals("当前时间暂无晚寝签到数据", Backend.toast());
		assertEquals(NightLayStudentListActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void bluetoothOffAsksToOpenItsSettings() {
		BluetoothAdapter.getDefaultAdapter().disable();
		NightLayStudentMainActivity screen = openFromMenu("tk-20190101-student");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(Backend.withText(dialog.getWindow().getDecorView(), "检测到蓝牙未打开"));
		Backend.tap(dialog.getWindow().getDecorView(), "去打开");
		// The tap's result is not asserted, but the system Bluetooth settings intent and the
		// finishing screen are.
		assertEquals(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, Backend.nextStarted().getAction());
		assertTrue(screen.isFinishing());
	}

	// J2 sign history, paged and filtered

	@Test
	public void historyPagesAndFiltersByStatus() {
		NightLayStudentMainActivity main = openFromMenu("tk-20190101-student");
		Backend.tap(Backend.root(main), "我的晚寝签到记录");
		NightLayStudentListActivity list = Backend.start(NightLayStudentListActivity.class, Backend.nextStarted());
		Map<String, String> first = sent(LIST);
		assertEquals("1", first.get("current"));
		assertEquals("10", first.get("size"));
		assertTrue(Backend.await(() -> Backend.shows(list, "2023-11-29")));
		assertTrue(Backend.shows(list, "1号楼305"));

		ListView rows = list.findViewById(R.id.listview_nightlaystudent);
		// Calling the footer refresh directly loads page 2, and its rows are added to page 1's,
		// four in all.
		list.onFooterRefresh(null);
		Backend.settle();
		assertEquals("2", Backend.SERVER.received(LIST).get(1).get("current"));
		assertEquals(4, rows.getAdapter().getCount());

		Backend.tap(Backend.root(list), "搜索");
		ShadowActivity.IntentForResult search = shadowOf(list).getNextStartedActivityForResult();
		NightLayStudentSearchActivity form = Backend.start(NightLayStudentSearchActivity.class, search.intent);
		form.findViewById(R.id.layout_search_state).performClick();
		// Wheel index 2 selects the status shown as 晚归, which the list later sends as signStatus
		// 3.
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		((DateWheelView) popup.findViewById(com.evmenia.common.R.id.wv_list)).setCurrentItem(2);
		popup.findViewById(com.evmenia.common.R.id.btn_list_sure).performClick();
		assertTrue(Backend.shows(form, "晚归"));
		form.findViewById(R.id.btn_search).performClick();
		// Robolectric does not deliver the form's result to the list, so its code and intent are
		// passed on here.
		shadowOf(list).receiveResult(search.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		Backend.settle();
		// The filtered query is the third history request: it restarts from page 1, sends an empty
		// startTime because no date was picked, and its single row replaces the four rows shown
		// before.
		Map<String, String> filtered = Backend.SERVER.received(LIST).get(2);
		assertEquals("3", filtered.get("signStatus"));
		assertEquals("1", filtered.get("current"));
		assertEquals("", filtered.get("startTime"));
		assertEquals(1, rows.getAdapter().getCount());
	}
}
