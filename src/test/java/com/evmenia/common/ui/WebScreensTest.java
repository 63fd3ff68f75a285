/*
 * Exercises the web-page screens, the picture viewer and the expired-session path under
 * Robolectric, and reaches most screens the way a user would. menuEntry starts the main screen,
 * taps a menu label (going through 更多 when the label is not on the home view) and returns the
 * intent that the tap started. No page content is rendered. The tests read the ShadowWebView for
 * loaded URLs, history and clients, call the "params" bridge methods directly, and check recorded
 * server requests, started activities, toasts and preferences. setUp signs in a fixed student, and
 * the @After hook empties FileProvider's static cache between tests.
 */
package com.evmenia.common.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evmenia.common.R;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.zxing.android.CaptureActivity;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web and picture screens (X5WebViewActivity, ReLoginWebViewActivity, WebViewActivity,
 * ShowImageActivity) and the expired session. Pages don't run here: the tests call the page's
 * bridge object "params" and the web view's client callbacks as the page and the web core would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	/**
	 * The assertions expect this same token in URLs, in bridge answers and in upload parameters.
	 */
	private static final String TOKEN = "tk-20190101-student";

	private Application app;
	private String base;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		base = Backend.SERVER.getBaseUrl();
		// signIn gets key, value pairs, and the bridge and login-info checks below compare against
		// these values.
		Backend.signIn("token", TOKEN, "username", "20190101", "zhName", "李明", "phone", "13800138001", "userType", "1");
	}

	/** FileProvider keeps each authority's roots (one test's storage dir) in a static cache that outlives the test. */
	@After
	public void forgetFileProviderRoots() throws Exception {
		// The field is read by reflection with setAccessible, and clearing the whole static map
		// drops the roots of every authority.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/** The intent the school home builds for a menu entry (on the home page, or under 更多). */
	private Intent menuEntry(String name) {
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		Backend.await(() -> Backend.shows(main, "更多"));
		View home = Backend.root(main);
		// If the label is missing from the home view, the entry sits on the menu list. The 更多 tap
		// starts that list, and the test then starts it from the captured intent.
		if (Backend.withText(home, name) == null) {
			assertTrue(Backend.tap(home, "更多"));
			home = Backend.root(Backend.start(MenuListActivity.class, Backend.nextStarted()));
		}
		// Drops the starts made by the main screen, so nextStarted below returns the intent from
		// this tap.
		shadowOf(app).clearNextStartedActivities();
		// The label doubles as the failure message, so a missing entry names itself.
		assertTrue(name, Backend.tap(home, name));
		return Backend.nextStarted();
	}

	/** The platform web view inside the X5 stand-in. */
	private static WebView page(Activity activity) {
		// The webView1 container holds the platform WebView as its first child, and that child's
		// shadow records loads and history.
		return (WebView) ((ViewGroup) activity.findViewById(R.id.webView1)).getChildAt(0);
	}

	private static ShadowWebView core(Activity activity) {
		return shadowOf(page(activity));
	}

	private static X5WebViewActivity.JavaFuckJSInterface bridge(X5WebViewActivity web) {
		// The bridge is looked up by the JavaScript name it was registered under. The cast fails
		// if the screen registered some other type.
		return (X5WebViewActivity.JavaFuckJSInterface) core(web).getJavascriptInterface("params");
	}

	private static ReLoginWebViewActivity.JavaFuckJSInterface bridge(ReLoginWebViewActivity web) {
		return (ReLoginWebViewActivity.JavaFuckJSInterface) core(web).getJavascriptInterface("params");
	}

	private X5WebViewActivity welcomePage() {
		return Backend.start(X5WebViewActivity.class, menuEntry("迎新服务"));
	}

	private static void back(Activity activity) {
		// onKeyDown is called directly, so only the screen's own key handling runs.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** A picture file as the gallery or the camera leaves it. */
	private static File picture(File file, int color) throws Exception {
		// A solid 300x200 PNG is enough for the upload code to read and send.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		// The parent directories are created because the camera target directory may not exist
		// yet.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private List<StandInServer.Received> uploads() {
		List<StandInServer.Received> list = new ArrayList<>();
		for (StandInServer.Received r : Backend.SERVER.received()) {
			// Only photo uploads are kept, and the other requests made while the page opens are
			// ignored.
			if (r.path.equals("/welcomeintegratedapi/update_oneself_info_pic")) list.add(r);
		}
		return list;
	}

	// C1
	@Test
	public void menuPageShowsTitleGetsTokenAnswersBridgeAndGoesBackInItsHistory() throws Exception {
		X5WebViewActivity web = welcomePage();
		String url = base + "/static/welcome.html";
		// The token is appended as a query parameter to the page URL that the menu entry carries.
		assertEquals(url + "?token=" + TOKEN, core(web).getLastLoadedUrl());
		assertTrue(Backend.texts(Backend.root(web)).contains("迎新服务"));
		assertEquals(TOKEN, bridge(web).getToken());
		assertEquals("20190101", bridge(web).getStudentId());
		JSONObject info = new JSONObject(bridge(web).getLoginInfo());
		// The key is spelled userNmae in the JSON the bridge returns, and this assertion depends
		// on that spelling.
		assertEquals("李明", info.getString("userNmae"));
		assertEquals("20190101", info.getString("loginAccount"));
		assertEquals(TOKEN, info.getString("token"));

		// a link of the page opens in the same view; type 2 then offers 关闭
		String guide = base + "/static/guide.html";
		// The shadow does not navigate, so history entries are pushed by hand to give the back key
		// something to go back to.
		core(web).pushEntryToHistory(url);
		// A true return means the screen took the link and loaded it into the same view, as the
		// next assertion confirms.
		assertTrue(core(web).getWebViewClient().shouldOverrideUrlLoading(page(web), guide));
		assertEquals(guide, core(web).getLastLoadedUrl());
		core(web).pushEntryToHistory(guide);
		// 关闭 is checked after onPageFinished, the callback fired here for the second page.
		core(web).getWebViewClient().onPageFinished(page(web), guide);
		assertTrue(Backend.texts(Backend.root(web)).contains("关闭"));

		// With two entries in history, back goes back one page instead of closing the screen.
		back(web);
		assertEquals(1, core(web).getGoBackInvocations());
		assertFalse(web.isFinishing());
		// The title-bar back button closes the screen even when history is left.
		web.findViewById(R.id.common_back_btn).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void reloginPageShowsItsTitleBarAndGoesBackOnBackKey() {
		ReLoginWebViewActivity web = Backend.start(ReLoginWebViewActivity.class, menuEntry("网上办事大厅"));
		assertEquals(base + "/static/hall.html?token=" + TOKEN, core(web).getLastLoadedUrl());
		assertTrue(Backend.texts(Backend.root(web)).contains("网上办事大厅"));
		assertEquals(TOKEN, bridge(web).getToken());
		core(web).pushEntryToHistory(base + "/static/hall.html");
		core(web).pushEntryToHistory(base + "/static/guide.html");
		back(web);
		assertEquals(1, core(web).getGoBackInvocations());
		assertFalse(web.isFinishing());
		// After one goBack, the shadow's history no longer allows going back, so this back key
		// finishes the screen.
		back(web);
		assertTrue(web.isFinishing());
	}

	@Test
	public void plainWebScreenShowsAboutUsAndGoesBackInItsHistory() {
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		// The 关于我们 entry is on the user tab, and settle lets the tab switch finish before the tap.
		main.findViewById(com.xn.evmenia.R.id.tab_bottom_myuser).performClick();
		Backend.settle();
		assertTrue(Backend.tap(Backend.root(main), "关于我们"));
		WebViewActivity web = Backend.start(WebViewActivity.class, Backend.nextStarted());
		WebView page = (WebView) web.findViewById(R.id.web_view);
		// This screen loads its address with no token added.
		assertEquals(base + "/open_static/loginWeb/AboutUs.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(Backend.texts(Backend.root(web)).contains("关于我们"));
		shadowOf(page).pushEntryToHistory(base + "/open_static/loginWeb/AboutUs.html");
		shadowOf(page).pushEntryToHistory(base + "/open_static/loginWeb/UserAgreement.html");
		back(web);
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		web.findViewById(R.id.common_back_btn).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void tokenPageForSignedOutUserOpensLogin() {
		// The intent is built while signed in, and the token is emptied before the screen starts,
		// so only the screen's start-up sees a signed-out user.
		Intent intent = menuEntry("迎新服务");
		SharedPreferencesConfig.saveStringConfig(app, "token", "");
		X5WebViewActivity web = Backend.start(X5WebViewActivity.class, intent);
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		// The page still loads, but without the token query.
		assertEquals(base + "/static/welcome.html", core(web).getLastLoadedUrl());
	}

	@Test
	public void linksOutsideTheWebGoToOtherApps() {
		X5WebViewActivity web = welcomePage();
		String loaded = core(web).getLastLoadedUrl();
		// A non-web scheme is passed to the system as an ACTION_VIEW intent and is not loaded in
		// the view.
		assertTrue(core(web).getWebViewClient().shouldOverrideUrlLoading(page(web), "weixin://wap/pay?prepayid=wx01"));
		Intent out = Backend.nextStarted();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("weixin://wap/pay?prepayid=wx01", out.getDataString());
		// The page itself did not navigate.
		assertEquals(loaded, core(web).getLastLoadedUrl());
	}

	// C2
	private static final String SIGNED_IN = "{\"isSuccess\": 1, \"message\": \"登录成功\", \"token\": \"" + TOKEN + "\", "
			+ "\"userinfo\": {\"userName\": \"20190101\", \"card\": \"20190101\", \"id\": \"20190101\", \"userZhname\": \"李明\", "
			+ "\"userType\": \"1\", \"phone\": \"13800138001\", \"isBindingPhone\": \"1\", \"bindingPhone\": \"13800138001\"}}";

	/** The identity page LoginActivity's 易班登录 opens (no title bar), for a signed-out user. */
	private X5WebViewActivity identityPage() {
		// Every stored user field is blanked, so the login screen starts signed out.
		for (String key : new String[]{"token", "username", "zhName", "phone", "userType"}) {
			SharedPreferencesConfig.saveStringConfig(app, key, "");
		}
		LoginActivity login = Backend.start(LoginActivity.class, new Intent(app, LoginActivity.class));
		shadowOf(app).clearNextStartedActivities();
		assertTrue(Backend.tap(Backend.root(login), "易班登录"));
		X5WebViewActivity web = Backend.start(X5WebViewActivity.class, Backend.nextStarted());
		// The identity page loads with no token and with its title bar hidden.
		assertEquals(base + "/docking/getauthorize", core(web).getLastLoadedUrl());
		assertEquals(View.GONE, web.findViewById(R.id.layout_title).getVisibility());
		return web;
	}

	@Test
	public void yibanPageSignsTheUserInAndOpensMain() {
		X5WebViewActivity web = identityPage();
		// The bind answer wraps the sign-in answer under result with currentState 1. The screen
		// stores the user fields from it, opens the main screen and closes itself.
		bridge(web).yibanBind("{\"currentState\": \"1\", \"message\": \"授权成功\", \"result\": " + SIGNED_IN + "}");
		assertEquals(MainActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(web.isFinishing());
		assertEquals(TOKEN, SharedPreferencesConfig.getStringConfig(app, "token"));
		assertEquals("20190101", SharedPreferencesConfig.getStringConfig(app, "username"));
		assertEquals("李明", SharedPreferencesConfig.getStringConfig(app, "zhName"));
		// isBindingPhone is read from userinfo and stored along with the rest.
		assertEquals("1", SharedPreferencesConfig.getStringConfig(app, "isBindingPhone"));
	}

	@Test
	public void identityLoginRefusedStaysThenAcceptedOpensMain() {
		X5WebViewActivity web = identityPage();
		// isSuccess 0 shows the message as a toast, starts nothing and leaves the stored token
		// empty.
		bridge(web).xizhengIdentifyLogin("{\"result\": {\"isSuccess\": 0, \"message\": \"身份认证失败\"}}");
		assertEquals("身份认证失败", ShadowToast.getTextOfLatestToast());
		assertNull(Backend.nextStarted());
		assertFalse(web.isFinishing());
		assertEquals("", SharedPreferencesConfig.getStringConfig(app, "token"));

		// The same screen still accepts a second answer after a refusal.
		bridge(web).xizhengIdentifyLogin("{\"result\": " + SIGNED_IN + "}");
		assertEquals(MainActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertEquals(TOKEN, SharedPreferencesConfig.getStringConfig(app, "token"));
		assertEquals("李明", SharedPreferencesConfig.getStringConfig(app, "zhName"));
	}

	// C3
	@Test
	public void scannedCodeComesBackToThePage() {
		X5WebViewActivity web = welcomePage();
		// needResult 1 asks for the scan to come back to this screen as an activity result.
		bridge(web).scanQRCode("{\"needResult\": \"1\", \"scanType\": \"qrCode\"}");
		ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// The scan is started for a result with request code 10, and receiveResult below replays
		// that same intent.
		assertEquals(10, scan.requestCode);
		// The default of true means the assertion fails if the extra is missing, so the screen
		// must set it to false itself.
		assertFalse(scan.intent.getBooleanExtra("scanActionForAndroid", true));

		// a text code is shown in the page
		shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("scan_text_result", "报到号 A-0101"));
		// A scan_text_result is shown through loadDataWithBaseURL, not through a URL load.
		assertTrue(core(web).getLastLoadDataWithBaseURL().data.contains("报到号 A-0101"));

		// a web address opens in a new page
		bridge(web).scanQRCode("{\"needResult\": \"1\", \"scanType\": \"qrCode\"}");
		scan = shadowOf(web).getNextStartedActivityForResult();
		// A scan_result address starts a new web screen with the address in url and finishes this
		// screen.
		shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("scan_result", base + "/static/guide.html"));
		Intent opened = Backend.nextStarted();
		assertEquals(X5WebViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(base + "/static/guide.html", opened.getStringExtra("url"));
		assertTrue(web.isFinishing());
	}

	@Test
	public void reloginPageScanCallsItsResultFunction() {
		ReLoginWebViewActivity web = Backend.start(ReLoginWebViewActivity.class, menuEntry("网上办事大厅"));
		bridge(web).scanQRCode("{\"needResult\": \"1\", \"scanType\": \"qrCode\"}");
		ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(10, scan.requestCode);
		shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("scan_result", "QJ-2024-0001"));
		// The relogin screen passes the code to the page by loading a javascript: URL that holds
		// the code in double quotes.
		assertEquals("javascript:codeSuccessResult(\"QJ-2024-0001\")", core(web).getLastLoadedUrl());
	}

	/** An iBeacon advertisement (flags, then Apple's iBeacon record) with this major and minor. */
	private static byte[] iBeacon(int major, int minor) {
		// Builds a 30-byte buffer: a fixed 25-byte prefix, then major and minor as two-byte
		// big-endian shorts, then one signed byte.
		ByteBuffer b = ByteBuffer.allocate(30);
		b.put(new byte[]{2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
		b.put(new byte[]{(byte) 0xFD, (byte) 0xA5, 0x06, (byte) 0x93, (byte) 0xA4, (byte) 0xE2, 0x4F, (byte) 0xB1,
				(byte) 0xAF, (byte) 0xCF, (byte) 0xC6, (byte) 0xEB, 0x07, 0x64, 0x78, 0x25});
		// The (short) casts keep each value to two bytes. 10001 and the small minors fit
		// unchanged.
		b.putShort((short) major).putShort((short) minor).put((byte) -59);
		return b.array();
	}

	@Test
	public void reloginPageStaysWhenTheIdentityAnswerHasNoResult() {
		ReLoginWebViewActivity web = Backend.start(ReLoginWebViewActivity.class, menuEntry("网上办事大厅"));
		// An answer with no result object neither starts a screen nor closes this one.
		bridge(web).xizhengIdentifyLogin("{\"message\": \"身份认证失败\"}");
		assertNull(Backend.nextStarted());
		assertFalse(web.isFinishing());
	}

	@Test
	public void reloginPageLeavesTheVolumeKeysToTheSystem() {
		ReLoginWebViewActivity web = Backend.start(ReLoginWebViewActivity.class, menuEntry("网上办事大厅"));
		// A false return from onKeyDown leaves the volume keys to default handling.
		assertFalse(web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(web.isFinishing());
	}

	@Test
	public void beaconScanReturnsTheBeaconsFound() throws Exception {
		ReLoginWebViewActivity web = Backend.start(ReLoginWebViewActivity.class, menuEntry("网上办事大厅"));
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// The adapter must be enabled and both location permissions granted before the scan is
		// asked for.
		shadowOf(adapter).setEnabled(true);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		bridge(web).scanBlueTooth("FDA50693-A4E2-4FB1-AFCF-C6EB07647825");
		// Moves on 100 ms so the scan has started and its callback is registered before it is
		// fetched.
		Backend.later(100);
		ScanCallback radio = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
		// Two advertisements from different devices share major 10001, with minors 3 and 7.
		radio.onScanResult(1, new ScanResult(adapter.getRemoteDevice("AA:BB:CC:00:00:01"), ScanRecord.parseFromBytes(iBeacon(10001, 3)), -60, 0));
		radio.onScanResult(1, new ScanResult(adapter.getRemoteDevice("AA:BB:CC:00:00:02"), ScanRecord.parseFromBytes(iBeacon(10001, 7)), -71, 0));
		// 16000 ms is long enough for the screen to end the scan and report to the page.
		Backend.later(16000);
		String call = core(web).getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript:scanBlueToothResult('"));
		// The JSON array sits between the first and last single quote of the call.
		JSONArray found = new JSONArray(call.substring(call.indexOf('\'') + 1, call.lastIndexOf('\'')));
		assertEquals(2, found.length());
		assertEquals(10001, found.getJSONObject(0).getInt("major"));
		// The entries keep the order they were seen in, so index 1 is the minor-7 beacon.
		assertEquals(7, found.getJSONObject(1).getInt("minor"));

		// a second scan reports only what it finds itself
		bridge(web).scanBlueTooth("FDA50693-A4E2-4FB1-AFCF-C6EB07647825");
		Backend.later(16100);
		// The second scan saw no advertisements and reports an empty string, so the found list
		// starts empty on each scan.
		assertEquals("javascript:scanBlueToothResult('')", core(web).getLastLoadedUrl());
	}

	@Test
	public void pageGetsTheLocationOnceAllowedAndItsUpdates() {
		X5WebViewActivity web = welcomePage();
		String loaded = core(web).getLastLoadedUrl();
		bridge(web).getLocation();
		// Without permission the screen first asks for coarse location and does not call the page.
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(loaded, core(web).getLastLoadedUrl());

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A last known GPS fix is answered at once on the next call.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(28.0654, 112.9913, 0));
		bridge(web).getLocation();
		// The latitude and longitude are joined by a space inside getLocationResult.
		assertEquals("javascript:getLocationResult('28.0654 112.9913')", core(web).getLastLoadedUrl());

		shadowOf(lm).simulateLocation(location(28.0701, 112.9950, 6000));
		// A later fix is pushed to the page as an update. 112.9950 prints as 112.995 because a
		// double is written without trailing zeros.
		assertTrue(Backend.await(() -> "javascript:getLocationResult('28.0701 112.995')".equals(core(web).getLastLoadedUrl())));
	}

	private static Location location(double lat, double lng, long later) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5);
		// Both the wall-clock stamp and the elapsed stamp move forward by later ms, so an update
		// reads as newer than the last fix. The elapsed stamp is in nanoseconds, hence the factor
		// of 1000000.
		l.setTime(System.currentTimeMillis() + later);
		l.setElapsedRealtimeNanos((SystemClock.elapsedRealtime() + later) * 1000000L);
		return l;
	}

	@Test
	public void pageDialsANumberAndDownloadsAFileOnceStorageIsThere() throws Exception {
		X5WebViewActivity web = welcomePage();
		// callPhone opens the dialer with a tel: URI and does not place the call.
		bridge(web).callPhone("0731-85258000");
		Intent dial = Backend.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0731-85258000", dial.getDataString());

		bridge(web).downloadFile(base + "/static/map.png");
		// With external storage not mounted, the download stops at this toast.
		assertEquals("没有sdcard，请安装上在试", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Once storage is mounted, the file is saved under the storage root with the name from the
		// URL.
		File saved = new File(Environment.getExternalStorageDirectory(), "map.png");
		bridge(web).downloadFile(base + "/static/map.png");
		// The download finishes after the call returns, and the page learns the saved path through
		// downloadPath.
		assertTrue(Backend.await(() -> core(web).getLastLoadedUrl().startsWith("javascript:downloadPath")));
		assertEquals("javascript:downloadPath('" + saved.getAbsolutePath() + "')", core(web).getLastLoadedUrl());
		// The saved file has the same byte length as the file the server serves from
		// stubs/backend/data/static.
		assertEquals(new File("stubs/backend/data/static/map.png").length(), saved.length());
	}

	// C4
	@Test
	public void pickedPhotoIsUploadedAndThePageToldOfIt() throws Exception {
		X5WebViewActivity web = welcomePage();
		// uploadImage takes a page-side key and a picture type. The type is sent as pictype, and
		// the key comes back in the page callback.
		bridge(web).uploadImage("photo1", "1");
		ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = picture(new File(app.getCacheDir(), "DCIM/IMG_0001.png"), Color.BLUE);
		// The pick result carries a file: URI to the picture just written.
		shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		assertTrue(Backend.await(() -> !uploads().isEmpty()));
		StandInServer.Received sent = uploads().get(0);
		assertEquals(TOKEN, sent.params.get("token"));
		assertEquals("20190101", sent.params.get("studentId"));
		assertEquals("1", sent.params.get("pictype"));
		// The upload sends exactly one file part along with the token, studentId and pictype
		// parameters.
		assertEquals(1, sent.files.size());
		// The page is told through evaluateJavascript, not a URL load. The call carries the id
		// from the server answer, the page's photo1 key and the picture URL.
		assertTrue(Backend.await(() -> core(web).getLastEvaluatedJavascript() != null));
		assertEquals("javascript:window.onImageUploaded('pic-20190101-1','photo1','" + base + "/static/avatar.png')",
				core(web).getLastEvaluatedJavascript());
	}

	@Test
	public void cameraShotFromTakePhotoIsUploaded() throws Exception {
		// The cache is also cleared up front, because an earlier test may have cached a root under
		// another storage directory.
		forgetFileProviderRoots();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		X5WebViewActivity web = welcomePage();
		bridge(web).takePhoto();
		// takePhoto shows a popup with a 拍照 choice instead of starting the camera straight away.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(Backend.tap(popup.getContentView(), "拍照"));
		ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri target = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera URI path starts with /external/, and the rest is the file path under the
		// storage directory. The test writes the shot there, as the camera would.
		picture(new File(Environment.getExternalStorageDirectory(), target.getPath().substring("/external/".length())), Color.RED);
		// The camera returns no data, so the screen has to read the file at the URI it passed as
		// EXTRA_OUTPUT.
		shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);

		assertTrue(Backend.await(() -> !uploads().isEmpty()));
		assertEquals(1, uploads().get(0).files.size());
		assertTrue(Backend.await(() -> core(web).getLastEvaluatedJavascript() != null));
		assertTrue(core(web).getLastEvaluatedJavascript().startsWith("javascript:window.onImageUploaded('pic-20190101-1'"));
	}

	@Test
	public void fileInputOfThePageGetsThePickedPictureOrNothing() {
		ReLoginWebViewActivity web = Backend.start(ReLoginWebViewActivity.class, menuEntry("网上办事大厅"));
		Uri picked = Uri.parse("content://media/external/images/media/12");
		// The one-element array lets the lambda record the value it gets, and "none" marks that it
		// has not been called yet.
		final Object[] answer = {"none"};
		core(web).getWebChromeClient().onShowFileChooser(page(web), value -> answer[0] = value, null);
		ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
		// The file chooser uses request code 10000, apart from the scan's code 10.
		assertEquals(10000, chooser.requestCode);
		shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, ((Uri[]) answer[0])[0]);

		// cancelled: the page hears "no file" and can ask again
		answer[0] = "none";
		core(web).getWebChromeClient().onShowFileChooser(page(web), value -> answer[0] = value, null);
		chooser = shadowOf(web).getNextStartedActivityForResult();
		shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		// A cancel delivers null to the callback, which releases the page's file input so it can
		// ask again.
		assertNull(answer[0]);
	}

	// C5
	@Test
	public void mapEntryShowsThePictureFullScreenAndPinchZooms() {
		// The map entry starts ShowImageActivity, and the image view only becomes visible once the
		// picture has loaded.
		ShowImageActivity show = Backend.start(ShowImageActivity.class, menuEntry("校园地图"));
		ImageView image = (ImageView) show.findViewById(R.id.imageview);
		assertTrue(Backend.await(() -> image.getVisibility() == View.VISIBLE));
		assertTrue(Backend.texts(Backend.root(show)).contains("校园地图"));
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		Bitmap served = BitmapFactory.decodeFile("stubs/backend/data/static/map.png");
		// The picture is shown at the pixel size the server serves.
		assertEquals(served.getWidth(), shown.getWidth());
		assertEquals(served.getHeight(), shown.getHeight());

		// two fingers 100 px apart move to 200 px apart: the picture doubles
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100, 300));
		// POINTER_DOWN is combined with pointer index 1, shifted into the action, to mark the
		// second finger.
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 200, 300));
		// The fingers at 50 and 250 are 200 px apart, against 100 px at the start, so the scale is
		// 200 / 100 = 2 on both axes.
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 50, 300, 250, 300));
		float[] m = new float[9];
		image.getImageMatrix().getValues(m);
		assertEquals(2f, m[Matrix.MSCALE_X], 0.01f);
		assertEquals(2f, m[Matrix.MSCALE_Y], 0.01f);
	}

	@Test
	public void pinchStartedWithTheFingersTogetherKeepsThePicture() {
		ShowImageActivity show = Backend.start(ShowImageActivity.class, menuEntry("校园地图"));
		ImageView image = (ImageView) show.findViewById(R.id.imageview);
		assertTrue(Backend.await(() -> image.getVisibility() == View.VISIBLE));
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100, 300));
		// The fingers start only 5 px apart. When they then spread to 200 px, the screen must
		// neither close nor hide the picture.
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 105, 300));
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 50, 300, 250, 300));
		assertFalse(show.isFinishing());
		assertEquals(View.VISIBLE, image.getVisibility());
	}

	private static MotionEvent touch(long t, int action, float... xy) {
		// xy holds x, y pairs, one pair per pointer, and each pointer id is its index.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Every event in a gesture shares the same t as both its down time and its event time.
		return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pictureThatIsNotThereSaysSo() {
		Intent intent = new Intent(app, ShowImageActivity.class).putExtra("url", base + "/static/none.png");
		ShowImageActivity show = Backend.start(ShowImageActivity.class, intent);
		assertTrue(Backend.await(() -> "加载图片失败！".equals(ShadowToast.getTextOfLatestToast())));
		// A missing picture ends in a toast, and the view stays hidden.
		assertEquals(View.GONE, show.findViewById(R.id.imageview).getVisibility());
	}

	// C8
	@Test
	public void expiredSessionClearsTheUserAndOpensLogin() {
		SharedPreferencesConfig.saveStringConfig(app, "token", "tk-20190101-expired");
		// With this token, the home-data answer leads the main screen to clear the user and open
		// login.
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		// Waits for any activity start, since login opens only after the home-data answer is
		// handled.
		assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
		assertEquals("tk-20190101-expired", Backend.SERVER.received("/commonalityapi/queryAppHomeData").get(0).get("token"));
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertEquals("", SharedPreferencesConfig.getStringConfig(app, "token"));
		assertEquals("", SharedPreferencesConfig.getStringConfig(app, "username"));
		assertEquals("", SharedPreferencesConfig.getStringConfig(app, "zhName"));
	}

	@Test
	public void pageReportingTheSessionEndedClearsTheUserAndOpensLogin() {
		X5WebViewActivity web = welcomePage();
		// A link to /welcome/login_stats/0 is taken as the page reporting that the session ended.
		core(web).getWebViewClient().shouldOverrideUrlLoading(page(web), base + "/welcome/login_stats/0");
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(web.isFinishing());
		assertEquals("", SharedPreferencesConfig.getStringConfig(app, "token"));
		assertEquals("", SharedPreferencesConfig.getStringConfig(app, "username"));
	}
}
