/*
 * Drives the meeting feature through three screens: the list page opened from the menu, the
 * participant page that scans for the meeting's beacons and tells its web page when one is near,
 * and the organizer's beacon page. Before each test, setUp clears the server log, looks up the
 * Bluetooth adapter and signs in a teacher. A meeting reaches the later screens only through the
 * list page's "mt" JavaScript bridge, which fromMeetingPage calls; the test then starts the
 * captured Intent itself. Presence is read back as the last JavaScript the WebView shadow saw
 * evaluated.
 */
package com.evmenia.myschool.bluetoothsign;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.bluetoothsign.ui.activity.MettingsActivity;
import com.evmenia.myschool.bluetoothsign.ui.activity.OrganizerBeaconActivity;
import com.evmenia.myschool.bluetoothsign.ui.activity.ParticipantActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.ByteBuffer;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My meetings (我的会议): the meeting page, check-in by beacon presence, the organizer's beacon view. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

	/**
	 * The meeting JSON given to the bridge, which must arrive unchanged both in the Intent extra
	 * and in the script handed to the page; its uuid, major and minors are what the scans below
	 * match against.
	 */
	private static final String MEETING = "{\"id\":\"m301\",\"title\":\"学院教学工作例会\",\"uuid\":\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\",\"major\":\"20001\",\"minors\":\"8001,8002\"}";

	private Application app;
	private BluetoothAdapter adapter;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		// Robolectric shadows this adapter, so each test switches Bluetooth on or leaves it off
		// through setEnabled.
		adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		Backend.signIn("token", "tk-T2008015-teacher", "username", "T2008015", "zhName", "王建国", "userType", "2");
	}

	/**
	 * The shadow exposes the screen's loaded URLs, evaluated scripts and registered bridges for
	 * inspection.
	 */
	private static ShadowWebView page(android.app.Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webView));
	}

	/** The meeting page opens a meeting through the "mt" bridge, as its buttons do. */
	private Intent fromMeetingPage(boolean organizer) {
		// Bluetooth must be on first, or the list screen asks to open the settings instead of
		// loading.
		shadowOf(adapter).setEnabled(true);
		MettingsActivity list = Backend.fromMenu("我的会议", MettingsActivity.class);
		MettingsActivity mt = (MettingsActivity) page(list).getJavascriptInterface("mt");
		if (organizer) mt.nav_organizer_Beacon(MEETING); else mt.nav_participant(MEETING);
		// The bridge call starts the next screen, and the meeting travels under the extra key
		// "metting".
		Intent intent = Backend.nextStarted();
		assertEquals(MEETING, intent.getStringExtra("metting"));
		return intent;
	}

	/**
	 * Builds 30 bytes of raw advertising data: a fixed nine-byte header, a fixed sixteen-byte
	 * identifier, then major and minor as big-endian shorts and one signed byte.
	 * ScanRecord.parseFromBytes turns these bytes into a record that carries the given major and
	 * minor.
	 */
	private static byte[] iBeacon(int major, int minor) {
		ByteBuffer b = ByteBuffer.allocate(30);
		b.put(new byte[]{2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
		b.put(new byte[]{(byte) 0xFD, (byte) 0xA5, 0x06, (byte) 0x93, (byte) 0xA4, (byte) 0xE2, 0x4F, (byte) 0xB1,
				(byte) 0xAF, (byte) 0xCF, (byte) 0xC6, (byte) 0xEB, 0x07, 0x64, 0x78, 0x25});
		b.putShort((short) major).putShort((short) minor).put((byte) -59);
		return b.array();
	}

	// job 1

	@Test
	public void myMeetingsLoadsTheSchoolsMeetingPageForTheUser() {
		shadowOf(adapter).setEnabled(true);
		MettingsActivity screen = Backend.fromMenu("我的会议", MettingsActivity.class);
		// The first query the screen sends carries the signed-in card number and token as its
		// fields.
		Map<String, String> user = Backend.SERVER.received("/aboutUserCherk/aboutUserInfoQuery").get(0);
		assertEquals("T2008015", user.get("CARD"));
		assertEquals("tk-T2008015-teacher", user.get("token"));
		assertTrue(Backend.shows(screen, "我的会议"));
		ShadowWebView web = page(screen);
		assertEquals(Backend.SERVER.getBaseUrl() + "/open_static/html/View/mettings.html", web.getLastLoadedUrl());
		// Until the page finishes, the last script run is the empty native stub; onPageFinished
		// replaces it with the call that fetches the meetings.
		assertEquals("var native = function(){};", web.getLastEvaluatedJavascript());
		web.getWebViewClient().onPageFinished((WebView) screen.findViewById(R.id.webView), web.getLastLoadedUrl());
		assertEquals("this.mettingsView.getMettings()", web.getLastEvaluatedJavascript());
		assertNotNull(web.getJavascriptInterface("mt"));
	}

	@Test
	public void bluetoothOffAsksToOpenItsSettingsOrLeaves() {
		// Bluetooth is left off here, so the screen sends no user query and only shows the dialog.
		MettingsActivity screen = Backend.fromMenu("我的会议", MettingsActivity.class);
		assertTrue(Backend.SERVER.received("/aboutUserCherk/aboutUserInfoQuery").isEmpty());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("蓝牙尚未开启，该功能无法使用，是否开启蓝牙？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.settle();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, Backend.nextStarted().getAction());

		// A second visit checks the other button: declining finishes the screen.
		screen = Backend.fromMenu("我的会议", MettingsActivity.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Backend.settle();
		assertTrue(screen.isFinishing());
	}

	// job 2

	@Test
	public void checkInTellsThePageWhileAMeetingBeaconIsNear() {
		Intent intent = fromMeetingPage(false);
		// Android requires location permission before it delivers BLE scan results, so both
		// location permissions are granted before the screen starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ParticipantActivity screen = Backend.start(ParticipantActivity.class, intent);
		ShadowWebView web = page(screen);
		assertEquals(Backend.SERVER.getBaseUrl() + "/open_static/html/View/participant.html", web.getLastLoadedUrl());
		assertEquals("native.metting = " + MEETING + ";", web.getLastEvaluatedJavascript());

		((ParticipantActivity) web.getJavascriptInterface("ble")).startScan("FDA50693-A4E2-4FB1-AFCF-C6EB07647825", "20001", "8001,8002");
		// The scan starts through the page's "ble" bridge with the meeting's uuid, major and minor
		// list, and the short wait comes before the scanner's callback is fetched.
		Backend.later(100);
		// Takes the one callback the shadow scanner holds, and the test feeds scan results into it
		// by hand.
		ScanCallback radio = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
		// another meeting's beacon, then this meeting's second beacon
		radio.onScanResult(1, new ScanResult(adapter.getRemoteDevice("AA:BB:CC:00:01:01"), ScanRecord.parseFromBytes(iBeacon(20002, 8101)), -60, 0));
		// A beacon with another major and minor leaves the page untouched, and the last script is
		// still the meeting assignment.
		assertEquals("native.metting = " + MEETING + ";", web.getLastEvaluatedJavascript());
		radio.onScanResult(1, new ScanResult(adapter.getRemoteDevice("AA:BB:CC:00:01:02"), ScanRecord.parseFromBytes(iBeacon(20001, 8002)), -60, 0));
		Backend.later(10);
		// A match on minor 8002, the second in the list, is enough for the enter call.
		assertEquals("this.mettingsView.onEnterBeacon('')", web.getLastEvaluatedJavascript());

		// Five seconds with no new result are not yet enough to leave; after ten seconds the page
		// is told the beacon is gone.
		Backend.later(5000);
		assertEquals("this.mettingsView.onEnterBeacon('')", web.getLastEvaluatedJavascript());
		Backend.later(5000);
		assertEquals("this.mettingsView.onExitBeacon()", web.getLastEvaluatedJavascript());
	}

	@Test
	public void checkInWaitsWhileTheScreenIsAwayAndGoesOnOnReturn() {
		Intent intent = fromMeetingPage(false);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ActivityController<ParticipantActivity> screen = Robolectric.buildActivity(ParticipantActivity.class, intent).setup();
		Backend.settle();
		ShadowWebView web = page(screen.get());
		// While the screen is paused it reports nothing, even after ten seconds; after it resumes,
		// the exit call comes five seconds later with no beacon seen.
		screen.pause();
		Backend.later(10000);
		assertEquals("native.metting = " + MEETING + ";", web.getLastEvaluatedJavascript());
		screen.resume();
		Backend.later(5000);
		assertEquals("this.mettingsView.onExitBeacon()", web.getLastEvaluatedJavascript());
	}

	// job 3

	@Test
	public void organizerSeesTheBeaconViewOfTheMeeting() {
		// The organizer button leads to a different screen, which gets the same meeting and also
		// registers a "ble" bridge.
		Intent intent = fromMeetingPage(true);
		assertEquals(OrganizerBeaconActivity.class.getName(), intent.getComponent().getClassName());
		OrganizerBeaconActivity screen = Backend.start(OrganizerBeaconActivity.class, intent);
		ShadowWebView web = page(screen);
		assertEquals(Backend.SERVER.getBaseUrl() + "/open_static/html/View/organizer_beacon.html", web.getLastLoadedUrl());
		assertEquals("native.metting = " + MEETING + ";", web.getLastEvaluatedJavascript());
		assertNotNull(web.getJavascriptInterface("ble"));
		// With no scan results fed in, five seconds bring the exit call here as well.
		Backend.later(5000);
		assertEquals("this.mettingsView.onExitBeacon()", web.getLastEvaluatedJavascript());
	}
}
