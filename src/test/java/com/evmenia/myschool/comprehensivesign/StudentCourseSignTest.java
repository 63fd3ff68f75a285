/*
 * Robolectric tests of the student's course sign-in: Bluetooth sign-in fed with a hand-built
 * beacon scan result, the four-digit number sign-in, the sign history with search, filter and
 * paging, and the problem report. setUp signs in a student and keeps the Bluetooth adapter, whose
 * shadow lets each test switch Bluetooth on or off. Time is moved on with Backend.later, so a test
 * can step past the scan timeout it expects, which lies between 20 s and 31 s. Server requests are
 * read through Backend.sent, and screens started for a result are started again by hand with their
 * recorded intents.
 */
package com.evmenia.myschool.comprehensivesign;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.ui.activity.student.MySignActivity;
import com.evmenia.myschool.comprehensivesign.ui.activity.student.NumberSignActivity;
import com.evmenia.myschool.comprehensivesign.ui.activity.student.ReportQuestionActivit;
import com.evmenia.myschool.comprehensivesign.ui.activity.student.SignMainActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's course sign-in (课堂签到): Bluetooth, the 4-digit number, my sign history, a problem report. */
@RunWith(RobolectricTestRunner.class)
public class StudentCourseSignTest {

	private Application app;
	private BluetoothAdapter adapter;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		// Tests set this adapter's enabled state through its shadow, which decides whether the
		// sign screen starts a scan or shows the no-Bluetooth panel.
		adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// Every test begins signed in as this student; the test for a history without a current
		// week signs in again as another one.
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
	}

	static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static View dialogRoot() {
		// Fails unless the latest dialog is still showing, so a dismissed dialog cannot be tapped
		// by mistake.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog.getWindow().getDecorView();
	}

	static void enter(EditText field, String text) {
		// Focuses the field and sends an ENTER key down after setting the text, so a listener
		// watching for the enter key runs the search.
		field.requestFocus();
		field.setText(text);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private SignMainActivity signScreen() {
		SignMainActivity screen = Backend.fromMenu("课堂签到", SignMainActivity.class);
		// Waiting for the course name and room proves the current course has loaded.
		assertTrue(Backend.shows(screen, "高等数学"));
		assertTrue(Backend.shows(screen, "博学楼A201"));
		return screen;
	}

	/** An iBeacon advertisement with this major and minor. */
	private static byte[] iBeacon(int major, int minor) {
		// 30 bytes = 9 header bytes + 16 identifier bytes + 2 for major + 2 for minor + 1 final
		// byte.
		ByteBuffer b = ByteBuffer.allocate(30);
		b.put(new byte[]{2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
		b.put(new byte[]{(byte) 0xFD, (byte) 0xA5, 0x06, (byte) 0x93, (byte) 0xA4, (byte) 0xE2, 0x4F, (byte) 0xB1,
				(byte) 0xAF, (byte) 0xCF, (byte) 0xC6, (byte) 0xEB, 0x07, 0x64, 0x78, 0x25});
		// ByteBuffer writes big-endian by default, so major 10001 lands as its high byte followed
		// by its low byte.
		b.putShort((short) major).putShort((short) minor).put((byte) -59);
		return b.array();
	}

	// job 1: Bluetooth sign-in

	@Test
	public void beaconOfTheCourseSignsWithThatDevicesId() {
		// Bluetooth must be on and the location permissions granted for the screen to begin
		// scanning.
		shadowOf(adapter).setEnabled(true);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE);
		SignMainActivity screen = signScreen();
		assertTrue(visible(screen, R.id.rotate_lay));
		// The 100 ms advance gives the screen time to register its scan callback;
		// iterator().next() throws if no callback was registered.
		Backend.later(100);
		ScanCallback radio = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
		// the front door's beacon (major 10001, minor 3); the back door's shares its major
		radio.onScanResult(1, new ScanResult(adapter.getRemoteDevice("AA:BB:CC:00:00:03"),
				ScanRecord.parseFromBytes(iBeacon(10001, 3)), -60, 0));

		Map<String, String> sign = Backend.sent("/coursesignapi/bleCourseSign");
		// The sign request must carry course cs2001 and the id matched to minor 3, ble-a201-front.
		assertEquals("cs2001", sign.get("id"));
		assertEquals("ble-a201-front", sign.get("bleId"));
		assertTrue(visible(screen, R.id.sign_success_lay));
		assertTrue(Backend.shows(screen, "2023-09-12 08:03"));
		assertFalse(visible(screen, R.id.number_sign_lay));
		// 31 s is past the scan timeout, and the panel stays hidden because the student has
		// already signed.
		Backend.later(31000);
		assertFalse(visible(screen, R.id.no_bluetooth_lay));
	}

	@Test
	public void noBeaconIn30sOrBluetoothOffShowsTheNoBluetoothPanel() {
		shadowOf(adapter).setEnabled(true);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		SignMainActivity screen = signScreen();
		// The panel is still hidden at 20 s and shown at 31 s, so the timeout falls somewhere in
		// between.
		Backend.later(20000);
		assertFalse(visible(screen, R.id.no_bluetooth_lay));
		Backend.later(11000);
		assertTrue(visible(screen, R.id.no_bluetooth_lay));
		assertFalse(visible(screen, R.id.rotate_lay));
		assertTrue(Backend.SERVER.received("/coursesignapi/bleCourseSign").isEmpty());

		// With Bluetooth off, a fresh screen shows the panel and a dialog whose "去打开" opens
		// Bluetooth settings and finishes the screen.
		shadowOf(adapter).setEnabled(false);
		screen = signScreen();
		assertTrue(visible(screen, R.id.no_bluetooth_lay));
		assertTrue(Backend.withText(dialogRoot(), "检测为蓝牙未打开") != null);
		assertTrue(Backend.tap(dialogRoot(), "去打开"));
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, Backend.nextStarted().getAction());
		assertTrue(screen.isFinishing());
	}

	// job 2: the 4-digit number

	@Test
	public void numberSignChecksTheFourDigitsThenSendsThem() {
		SignMainActivity main = signScreen();
		assertTrue(Backend.tap(Backend.root(main), "数字签到"));
		// The number screen is started for a result, so its intent is read from
		// getNextStartedActivityForResult.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		NumberSignActivity screen = Backend.start(NumberSignActivity.class, intent);
		assertTrue(Backend.shows(screen, "高等数学"));

		// With every box empty the check fails locally; "1234" is then rejected and no request is
		// sent, while "4827" is sent and accepted.
		screen.findViewById(R.id.sign_btn).performClick();
		assertEquals("请输入四位签到数字", Backend.toast());
		int[] boxes = {R.id.first_input, R.id.second_input, R.id.third_input, R.id.forth_input};
		// Each box takes a single character of the code.
		for (int i = 0; i < 4; i++) Backend.type(screen, boxes[i], "1234".substring(i, i + 1));
		screen.findViewById(R.id.sign_btn).performClick();
		assertEquals("请输入正确的四位签到数字", Backend.toast());
		Backend.settle();
		assertTrue(Backend.SERVER.received("/coursesignapi/numberCourseSign").isEmpty());

		for (int i = 0; i < 4; i++) Backend.type(screen, boxes[i], "4827".substring(i, i + 1));
		screen.findViewById(R.id.sign_btn).performClick();
		Map<String, String> sign = Backend.sent("/coursesignapi/numberCourseSign");
		assertEquals("cs2001", sign.get("id"));
		assertEquals("4827", sign.get("signNumber"));
		assertEquals("签到成功", Backend.toast());
		assertTrue(visible(screen, R.id.sign_success_lay));
		assertTrue(Backend.shows(screen, "2023-09-12 08:05"));
		assertFalse(visible(screen, R.id.sign_btn));
	}

	// job 3: my sign history

	@Test
	public void mySignHistorySearchesByCourseAndFiltersByWeekAndStatus() {
		SignMainActivity main = signScreen();
		assertTrue(Backend.tap(Backend.root(main), "我的签到"));
		MySignActivity screen = Backend.start(MySignActivity.class, Backend.nextStarted());
		Backend.sent("/coursesignapi/getCurrentStudyWeek");
		Map<String, String> first = Backend.sent("/coursesignapi/queryCourseSignList");
		// The first page is "1", with 10 rows per page.
		assertEquals("1", first.get("page"));
		assertEquals("10", first.get("rows"));
		View root = Backend.root(screen);
		assertTrue(Backend.scrollTo(root, "线性代数") != null);
		assertTrue(Backend.scrollTo(root, "旷课") != null);
		assertTrue(Backend.scrollTo(root, "迟到") != null);

		// The search field is an EditText despite its id, and ENTER sends the course name as
		// subjectName.
		enter((EditText) screen.findViewById(R.id.search_course_btn), "大学英语");
		assertEquals("大学英语", Backend.sent("/coursesignapi/queryCourseSignList").get("subjectName"));
		ListView list = screen.findViewById(R.id.my_sign_list);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(Backend.scrollTo(root, "请假") != null);
		// The close button appears once a search is active.
		assertTrue(visible(screen, R.id.close_btn));

		screen.findViewById(R.id.condition_choose_btn).performClick();
		Backend.later(50);
		View filter = dialogRoot();
		assertTrue(Backend.withText(filter, "第三周") != null);
		assertTrue(Backend.withText(filter, "第四周") == null);
		assertTrue(Backend.tap(filter, "第二周"));
		assertTrue(Backend.tap(filter, "迟到"));
		Backend.later(100);
		assertTrue(Backend.tap(filter, "确定"));
		Map<String, String> filtered = Backend.sent("/coursesignapi/queryCourseSignList");
		// "第二周" is sent as week "2" and "迟到" as signStatus "2", and subjectName goes out as an
		// empty string.
		assertEquals("2", filtered.get("week"));
		assertEquals("2", filtered.get("signStatus"));
		assertEquals("", filtered.get("subjectName"));
	}

	@Test
	public void mySignHistoryLoadsWithoutACurrentWeek() {
		Backend.signIn("token", "tk-20220815-student", "username", "20220815", "userType", "1");
		MySignActivity screen = Backend.start(MySignActivity.class, new Intent(app, MySignActivity.class));
		Backend.sent("/coursesignapi/getCurrentStudyWeek");
		// Even for this student the list still loads from page 1.
		assertEquals("1", Backend.sent("/coursesignapi/queryCourseSignList").get("page"));
		assertTrue(Backend.scrollTo(Backend.root(screen), "线性代数") != null);
	}

	@Test
	public void anEmptyNextPageKeepsTheSignHistoryShown() {
		MySignActivity screen = Backend.start(MySignActivity.class, new Intent(app, MySignActivity.class));
		Backend.sent("/coursesignapi/queryCourseSignList");
		// onFooterRefresh loads page 2, and the view argument is passed as null.
		screen.onFooterRefresh(null);
		assertEquals("2", Backend.sent("/coursesignapi/queryCourseSignList").get("page"));
		// When the next page comes back empty, the list stays visible, the empty image stays
		// hidden and the earlier rows remain.
		assertTrue(visible(screen, R.id.pullToRefreshView));
		assertFalse(visible(screen, R.id.empty_img));
		assertTrue(Backend.scrollTo(Backend.root(screen), "线性代数") != null);
	}

	// job 4: report a problem

	private static void touch(View v) {
		// A down event and an up event at (1, 1), 10 ms apart, reach any touch listener on the
		// view; later(10) then runs the work it posted.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		Backend.later(10);
	}

	@Test
	public void problemReportNeedsADescriptionAndSendsTheChosenSignType() {
		SignMainActivity main = signScreen();
		Backend.tap(Backend.root(main), "我的签到");
		MySignActivity mine = Backend.start(MySignActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(mine), "反馈问题"));
		ReportQuestionActivit screen = Backend.start(ReportQuestionActivit.class, Backend.nextStarted());
		String phone = ((EditText) screen.findViewById(R.id.mobile_type)).getText().toString();
		// The phone model is filled in before the student types anything, and the report must send
		// it unchanged.
		assertFalse(phone.isEmpty());

		Backend.tap(Backend.root(screen), "提交");
		// Without a description the report is refused with a toast.
		assertEquals("请输入问题描述", Backend.toast());
		// Touching the number option makes the report go out with signType "2".
		touch(screen.findViewById(R.id.number_type));
		Backend.type(screen, R.id.question_info, "输入正确的数字仍提示签到失败");
		Backend.tap(Backend.root(screen), "提交");
		Map<String, String> report = Backend.sent("/coursesignapi/reportQuestion");
		assertEquals("2", report.get("signType"));
		assertEquals("输入正确的数字仍提示签到失败", report.get("questionDesc"));
		assertEquals(phone, report.get("phoneModel"));
		assertEquals("反馈已提交，我们会尽快处理", Backend.toast());
		assertTrue(screen.isFinishing());
	}
}
