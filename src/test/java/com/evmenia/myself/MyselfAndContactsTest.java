/*
 * Robolectric tests drive the "me" tab screens, phone binding, sharing, updates, feedback, account
 * linking and the class contacts screen. They check what each screen sends to Backend.SERVER,
 * which toast it shows, which preferences it writes and which activity it starts next. Each test
 * follows the same path: setUp clears the server's request log, signIn seeds the session
 * preferences, and a screen is started through meRow or directly. The test then types and clicks,
 * and calls sent() to wait for the request and let its reply be handled before asserting. The
 * server's replies depend on the token and values sent, so each test picks the account whose reply
 * it needs.
 */
package com.evmenia.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.UiTool;
import com.evmenia.myself.ui.activity.ChangePhoneBindActivity;
import com.evmenia.myself.ui.activity.ModifyPwdActivity;
import com.evmenia.myself.ui.activity.PhoneBindActivity;
import com.evmenia.myself.ui.activity.ShareActivity;
import com.evmenia.myself.ui.activity.VersionManageActivity;
import com.evmenia.myself.ui.activity.WaterProjectPhoneBindActivity;
import com.evmenia.myself.ui.activity.YiBanBindActivity;
import com.evmenia.myself.ui.activity.feedback.FeedbacksActivity;
import com.evmenia.myself.ui.activity.feedback.MyFeedbackDetails;
import com.evmenia.myself.ui.activity.feedback.PostFeedBackActivity;
import com.evmenia.myself.ui.activity.feedback.ProblemDetails;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.MyFrientActivity;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Me" (com.evmenia.myself) and class contacts (MyFrientActivity), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MyselfAndContactsTest {

	/**
	 * Default signed-in student with a bound phone; tests expect it back as the token param, and
	 * in the token pref after failed actions.
	 */
	private static final String TOKEN = "tk-20190101-student";
	/**
	 * Account with no bound phone; its address book reply reports that no class is assigned (see
	 * the second half of the teacher test).
	 */
	private static final String NEW_STUDENT = "tk-20230412-student";

	/**
	 * Refreshed for each test in setUp; used to build intents and to read system services.
	 */
	private Application app;

	@Before
	public void setUp() {
		// SERVER is static, so its received log outlives a test; clearing it keeps one test's
		// requests from satisfying another's sent() or isEmpty() checks.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Passes key/value pairs to Backend.signIn; isBindingPhone is derived from the number, so ""
	 * gives "0" and "13800138001" gives "1". bindingPhone must not be null, because isEmpty()
	 * would throw.
	 */
	private void signIn(String token, String userType, String bindingPhone) {
		Backend.signIn("token", token, "zhName", "李明", "userType", userType,
				"isBindingPhone", bindingPhone.isEmpty() ? "0" : "1", "bindingPhone", bindingPhone);
	}

	private void signIn() {
		// The usual student session: TOKEN, userType "1" and a bound phone, so isBindingPhone is
		// "1".
		signIn(TOKEN, "1", "13800138001");
	}

	/** The params of the first request to path, once its reply has been handled. */
	private static Map<String, String> sent(String path) {
		// Uses the path as the failure message so a timeout names the missing request; settle()
		// then lets the reply be processed, so later toast, pref and activity checks see its
		// effect. Only get(0) is returned, so a second request to the same path is never
		// inspected.
		assertTrue(path, Backend.await(() -> !Backend.SERVER.received(path).isEmpty()));
		Backend.settle();
		return Backend.SERVER.received(path).get(0);
	}

	/** Opens the "me" tab of the main screen and taps one of its rows (sent by the server). */
	private Intent meRow(String row) {
		// Starts the main screen, switches to the "me" tab, waits for the row text to arrive, taps
		// it by text and returns the intent it fired; the caller starts that intent itself.
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.tab_bottom_myuser).performClick();
		assertTrue(Backend.await(() -> Backend.shows(main, row)));
		// tap returns false when no view carries that text, which fails here instead of leaving a
		// null intent later.
		assertTrue(Backend.tap(Backend.root(main), row));
		return Backend.nextStarted();
	}

	private static void clickDialogButton(String text) {
		// Relies on the latest dialog being the one the previous tap opened; the button is found
		// by its visible text inside the dialog's decor view.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Backend.tap(dialog.getWindow().getDecorView(), text));
	}

	// M1 change my password

	private static void typePasswords(ModifyPwdActivity screen, String old, String first, String second) {
		// Always sets all three fields in this order, so each call fully overwrites the previous
		// attempt.
		Backend.type(screen, R.id.oldPswEt, old);
		Backend.type(screen, R.id.newPswEt, first);
		Backend.type(screen, R.id.replyPswEt, second);
	}

	@Test
	public void changePasswordFromMeTabSignsOutToLogin() {
		signIn();
		Intent intent = meRow("修改密码");
		assertEquals(ModifyPwdActivity.class.getName(), intent.getComponent().getClassName());
		ModifyPwdActivity screen = Backend.start(ModifyPwdActivity.class, intent);
		typePasswords(screen, "123456", "newpass88", "newpass88");
		screen.findViewById(R.id.updatePsw).performClick();

		Map<String, String> sent = sent("/appuserloginapi/updateUserPassword");
		assertEquals(TOKEN, sent.get("token"));
		assertEquals("123456", sent.get("oldPassword"));
		assertEquals("newpass88", sent.get("firstNewPassword"));
		assertEquals("newpass88", sent.get("secondNewPassword"));
		// A successful change signs the user out: token and userType become "", and the login
		// screen is started.
		assertEquals("密码修改成功，请重新登录", Backend.toast());
		assertEquals("", Backend.pref("token"));
		assertEquals("", Backend.pref("userType"));
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void passwordFieldsAreCheckedBeforeSendingAndAWrongOldOneKeepsTheUser() {
		signIn();
		ModifyPwdActivity screen = Backend.start(ModifyPwdActivity.class, new Intent(app, ModifyPwdActivity.class));
		View update = screen.findViewById(R.id.updatePsw);
		// the button only works once the old and new fields are filled
		typePasswords(screen, "", "newpass88", "newpass88");
		// performClick reports whether a click listener ran; false here means the empty old field
		// left nothing to handle the click.
		assertFalse(update.performClick());

		// "abc12" has 5 characters, below the minimum of 6, so the length check answers before
		// anything else is compared.
		typePasswords(screen, "123456", "abc12", "abc12");
		update.performClick();
		assertEquals("密码长度不能少于6", Backend.toast());
		typePasswords(screen, "123456", "newpass88", "newpass89");
		update.performClick();
		assertEquals("新密码两次输入不一致", Backend.toast());
		// Only the old field is cleared while the new pair still matches, so this toast can come
		// only from the empty-old-password check.
		Backend.type(screen, R.id.oldPswEt, "");
		update.performClick();
		assertEquals("旧密码不能为空", Backend.toast());
		// None of the three refused attempts reached the server; the checks are all local.
		assertTrue(Backend.SERVER.received("/appuserloginapi/updateUserPassword").isEmpty());

		// A wrong old password passes the local checks, so the refusal comes from the reply, and
		// the session, token and screen stay as they were.
		typePasswords(screen, "999999", "newpass88", "newpass88");
		update.performClick();
		sent("/appuserloginapi/updateUserPassword");
		assertEquals("原密码错误", Backend.toast());
		assertEquals(TOKEN, Backend.pref("token"));
		assertNull(Backend.nextStarted());
		assertFalse(screen.isFinishing());
	}

	// M2 bind a phone

	@Test
	public void bindPhoneFromMeTabSendsCaptchaAndSavesTheNumber() {
		// An empty number makes isBindingPhone "0", so the same row opens the bind screen; with a
		// bound phone it opens the change screen instead.
		signIn(NEW_STUDENT, "1", "");
		Intent intent = meRow("手机绑定");
		assertEquals(PhoneBindActivity.class.getName(), intent.getComponent().getClassName());
		PhoneBindActivity screen = Backend.start(PhoneBindActivity.class, intent);
		Backend.type(screen, R.id.phone_text, "13700137000");
		screen.findViewById(R.id.captcha_button).performClick();
		Map<String, String> captcha = sent("/appuserloginapi/getCaptcha");
		assertEquals(NEW_STUDENT, captcha.get("token"));
		assertEquals("13700137000", captcha.get("phone"));
		assertEquals("验证码已发送", Backend.toast());
		// A sent captcha turns the button into a countdown, whose text ends with the
		// seconds-until-retry suffix.
		assertTrue(((TextView) screen.findViewById(R.id.captcha_button)).getText().toString().endsWith("秒后重新获取"));

		Backend.type(screen, R.id.captcha_text, "123456");
		screen.findViewById(R.id.submit_btn).performClick();
		// The bind request carries only token and captcha; the number saved in bindingPhone is the
		// one typed before the captcha request.
		Map<String, String> bind = sent("/appuserloginapi/bindingPhone");
		assertEquals(NEW_STUDENT, bind.get("token"));
		assertEquals("123456", bind.get("captcha"));
		assertEquals("1", Backend.pref("isBindingPhone"));
		assertEquals("13700137000", Backend.pref("bindingPhone"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void phoneBindRefusesBadOrTakenNumberAndWrongCaptcha() {
		signIn(NEW_STUDENT, "1", "");
		PhoneBindActivity screen = Backend.start(PhoneBindActivity.class, new Intent(app, PhoneBindActivity.class));
		TextView captchaButton = screen.findViewById(R.id.captcha_button);
		// Seven digits fail the local number check, so no captcha request is made.
		Backend.type(screen, R.id.phone_text, "1370013");
		captchaButton.performClick();
		assertEquals("请输入正确的手机号码", Backend.toast());
		assertTrue(Backend.SERVER.received("/appuserloginapi/getCaptcha").isEmpty());

		// This number passes the local check but the reply refuses it as already taken; the button
		// text returns to its default, so no countdown starts.
		Backend.type(screen, R.id.phone_text, "13900139002");
		captchaButton.performClick();
		sent("/appuserloginapi/getCaptcha");
		assertEquals("该手机号已绑定其他账号", Backend.toast());
		assertEquals("获取验证码", captchaButton.getText().toString());

		// A wrong captcha leaves both binding prefs at the values signIn wrote.
		Backend.type(screen, R.id.captcha_text, "000000");
		screen.findViewById(R.id.submit_btn).performClick();
		sent("/appuserloginapi/bindingPhone");
		assertEquals("验证码错误", Backend.toast());
		assertEquals("0", Backend.pref("isBindingPhone"));
		assertEquals("", Backend.pref("bindingPhone"));
		assertFalse(screen.isFinishing());
	}

	// M3 change the bound phone

	@Test
	public void changeBoundPhoneUnbindsTheOldNumberThenOpensBind() {
		// The default session has a bound phone, so the "手机绑定" row leads to the change screen.
		signIn();
		// the "me" menu of a user whose phone is bound names the change screen for that row
		Intent intent = meRow("手机绑定");
		assertEquals(ChangePhoneBindActivity.class.getName(), intent.getComponent().getClassName());
		ChangePhoneBindActivity screen = Backend.start(ChangePhoneBindActivity.class, intent);
		Backend.type(screen, R.id.cphone_text, "13700137000");
		screen.findViewById(R.id.ccaptcha_button).performClick();
		// On this screen the captcha request goes to undoPhone rather than getCaptcha, still
		// carrying token and the typed number.
		Map<String, String> undo = sent("/appuserloginapi/undoPhone");
		assertEquals(TOKEN, undo.get("token"));
		assertEquals("13700137000", undo.get("phone"));

		Backend.type(screen, R.id.ccaptcha_text, "123456");
		screen.findViewById(R.id.submit_btn).performClick();
		Map<String, String> unbind = sent("/appuserloginapi/unbundlingOldPhone");
		assertEquals(TOKEN, unbind.get("token"));
		assertEquals("123456", unbind.get("captcha"));
		// After unbinding, both binding prefs are cleared and the bind screen is started, so the
		// user can bind a new number.
		assertEquals("0", Backend.pref("isBindingPhone"));
		assertEquals("", Backend.pref("bindingPhone"));
		assertEquals(PhoneBindActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void badNumberDoesNotLockTheCaptchaButtonAndWrongCaptchaKeepsThePhone() {
		signIn();
		ChangePhoneBindActivity screen = Backend.start(ChangePhoneBindActivity.class, new Intent(app, ChangePhoneBindActivity.class));
		// "137" is refused locally; the next click with a valid number still sends a request,
		// which shows the button was not put into countdown.
		Backend.type(screen, R.id.cphone_text, "137");
		screen.findViewById(R.id.ccaptcha_button).performClick();
		assertEquals("请输入正确的手机号码", Backend.toast());
		Backend.type(screen, R.id.cphone_text, "13700137000");
		screen.findViewById(R.id.ccaptcha_button).performClick();
		sent("/appuserloginapi/undoPhone");

		Backend.type(screen, R.id.ccaptcha_text, "000000");
		screen.findViewById(R.id.submit_btn).performClick();
		sent("/appuserloginapi/unbundlingOldPhone");
		assertEquals("验证码错误", Backend.toast());
		// A wrong captcha keeps the number signIn saved, and no further screen is opened.
		assertEquals("13800138001", Backend.pref("bindingPhone"));
		assertNull(Backend.nextStarted());
	}

	// M4 bind a phone for the water service

	private WaterProjectPhoneBindActivity openWaterService() {
		// a new student whose sign-in asked for a phone (LoginActivity saves isSuccessXN 2)
		signIn(NEW_STUDENT, "1", "");
		// Set before opening the screen; a successful bind turns it into 1, while a failed one
		// leaves 2.
		SharedPreferencesConfig.saveIntConfig(app, "isSuccessXN", 2);
		// Opens the screen from the menu row with this text and returns it as the given class.
		return Backend.fromMenu("饮水服务", WaterProjectPhoneBindActivity.class);
	}

	@Test
	public void waterServiceBindsThePhoneThenOpensAlipayWithIt() {
		WaterProjectPhoneBindActivity screen = openWaterService();
		String description = ((TextView) screen.findViewById(R.id.tv_des)).getText().toString();
		assertTrue(description, description.startsWith("校园饮水服务通过支付宝扫码取水。"));
		Backend.type(screen, R.id.phone_text, "13700137000");
		screen.findViewById(R.id.captcha_button).performClick();
		assertEquals("13700137000", sent("/appuserloginapi/getCaptcha").get("phone"));
		Backend.type(screen, R.id.captcha_text, "123456");
		screen.findViewById(R.id.submit_btn).performClick();
		sent("/appuserloginapi/bindingPhone");

		// The result is an implicit, browsable intent with the alipays scheme whose data string
		// ends with the pn parameter holding the bound number.
		Intent alipay = Backend.nextStarted();
		assertNull(alipay.getComponent());
		assertTrue(alipay.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals("alipays", alipay.getData().getScheme());
		assertTrue(alipay.getDataString(), alipay.getDataString().endsWith("&pn=13700137000"));
		assertEquals(1, SharedPreferencesConfig.getIntConfig(app, "isSuccessXN"));
		assertEquals("13700137000", Backend.pref("bindingPhone"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void waterServiceWithAWrongCaptchaMarksNothingBound() {
		WaterProjectPhoneBindActivity screen = openWaterService();
		Backend.type(screen, R.id.phone_text, "13700137000");
		// No captcha is requested first; the submit goes straight to bindingPhone, and the reply
		// refuses it.
		Backend.type(screen, R.id.captcha_text, "000000");
		screen.findViewById(R.id.submit_btn).performClick();
		sent("/appuserloginapi/bindingPhone");
		assertEquals("验证码错误", Backend.toast());
		assertNull(Backend.nextStarted());
		assertEquals("", Backend.pref("bindingPhone"));
		assertEquals("0", Backend.pref("isBindingPhone"));
		assertEquals(2, SharedPreferencesConfig.getIntConfig(app, "isSuccessXN"));
	}

	// M5 share the app

	@Test
	public void shareFromMeTabShowsTheServersCodeAndCopiesTheLink() {
		signIn();
		Intent intent = meRow("分享给好友");
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		ShareActivity screen = Backend.start(ShareActivity.class, intent);
		// The share text comes from the server, so the test waits for it before reading the
		// picture.
		assertTrue(Backend.await(() -> Backend.shows(screen, "扫码下载Evmenia校园App，课表、签到、缴费一手掌握")));
		ImageView code = screen.findViewById(R.id.share_img);
		// the QR code picture the reply names (264 px) replaces the bundled one (96 px)
		assertTrue(Backend.await(() -> ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() == 264));

		// The copied link is the server's base URL followed by /appapi/downloadpage.
		screen.findViewById(R.id.url_share_btn).performClick();
		assertEquals("复制成功！", Backend.toast());
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(Backend.SERVER.getBaseUrl() + "/appapi/downloadpage",
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// no WeChat here: the share stand-in answers that the service can't be had
		screen.findViewById(R.id.wechat_share_btn).performClick();
		// The toast is the share failure message shown in place of a share sheet.
		assertEquals("失败分享服务不可用", Backend.toast());
	}

	// M6 check for an update and download it

	private VersionManageActivity openVersionScreen() {
		// Signs in with the default session and opens the version screen from its "me" row.
		signIn();
		Intent intent = meRow("版本更新");
		assertEquals(VersionManageActivity.class.getName(), intent.getComponent().getClassName());
		return Backend.start(VersionManageActivity.class, intent);
	}

	/** An older install (versionCode 0) signed with the given signature; the stand-in offers code 1. */
	private PackageInfo olderInstall() {
		// Edits the package manager's own record of this app in place, so the screen reads
		// versionCode 0 and this signature. Mounted external storage lets the download be written
		// there.
		PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		own.versionCode = 0;
		own.signatures = new Signature[]{new Signature("0a1b2c3d")};
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return own;
	}

	private File downloadOffered(VersionManageActivity screen) {
		// Asks for an update, checks the notes dialog and its "later" button, then accepts and
		// waits for the apk request. It returns the path where the file is expected on external
		// storage.
		screen.findViewById(R.id.update_btn).performClick();
		sent("/updateinfo.html");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("1. 新增课表提醒\n2. 修复消息中心偶尔无法刷新的问题", shadowOf(dialog).getMessage().toString());
		assertEquals("稍后升级", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		sent("/static/EvmeNia.apk");
		return new File(Environment.getExternalStorageDirectory(), "EvmeNia.apk");
	}

	@Test
	public void versionRowSaysNoUpdateWhenTheInstallIsCurrent() {
		VersionManageActivity screen = openVersionScreen();
		screen.findViewById(R.id.update_btn).performClick();
		sent("/updateinfo.html");
		assertEquals("暂无更新", Backend.toast());
		assertEquals(View.GONE, screen.findViewById(R.id.update_lay).getVisibility());
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() {
		PackageInfo own = olderInstall();
		VersionManageActivity screen = openVersionScreen();
		File apk = new File(Environment.getExternalStorageDirectory(), "EvmeNia.apk");
		// what the package parser finds in the downloaded file: this app, signed alike
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = own.signatures;
		// Makes parsing the downloaded path return a package with this app's name and the same
		// signatures as the installed one.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		assertEquals(apk, downloadOffered(screen));
		// Waits for the progress text to reach 100% before the install intent is read.
		assertTrue(Backend.await(() -> "下载进度：100%".equals(((TextView) screen.findViewById(R.id.update_text)).getText().toString())));
		Intent install = Backend.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at a content URI under the app's file provider, with the
		// package-archive MIME type.
		assertEquals("content://com.xn.evmenia.my.fileprovider/external/EvmeNia.apk", install.getDataString());
		assertTrue(apk.isFile());
		// The token pref is "" once the installer has been started.
		assertEquals("", Backend.pref("token"));
	}

	@Test
	public void downloadThatIsNotThisAppIsDeletedAndNotInstalled() {
		// No archive info is registered for the download path, so parsing finds no matching
		// package. The file is deleted, the screen finishes with a failure toast and the session
		// is kept.
		olderInstall();
		VersionManageActivity screen = openVersionScreen();
		File apk = downloadOffered(screen);
		assertTrue(Backend.await(screen::isFinishing));
		assertEquals("下载失败", Backend.toast());
		assertFalse(apk.exists());
		assertNull(Backend.nextStarted());
		assertEquals(TOKEN, Backend.pref("token"));
	}

	// M7 send feedback with photos and read replies

	@Test
	public void feedbackFromMeTabListsProblemsAndMyFeedbackWithReplies() {
		signIn();
		Intent intent = meRow("意见反馈");
		assertEquals(FeedbacksActivity.class.getName(), intent.getComponent().getClassName());
		FeedbacksActivity feedbacks = Backend.start(FeedbacksActivity.class, intent);
		// Both common problems come from the server, so the first is awaited and the second
		// checked at once.
		assertTrue(Backend.await(() -> Backend.shows(feedbacks, "忘记密码怎么办？")));
		assertTrue(Backend.shows(feedbacks, "课表显示不全怎么办？"));
		Backend.tap(Backend.root(feedbacks), "忘记密码怎么办？");
		ProblemDetails problem = Backend.start(ProblemDetails.class, Backend.nextStarted());
		// Opening a problem sends its questId, "q1" for the tapped entry, and fills the title and
		// body from the reply.
		assertEquals("q1", sent("/aboutUserCherk/queryQusetById").get("questId"));
		assertEquals("忘记密码怎么办？", ((TextView) problem.findViewById(R.id.tv_titles)).getText().toString());
		assertTrue(((TextView) problem.findViewById(R.id.tv_contents)).getText().toString().startsWith("在登录页点击“忘记密码”"));

		// Switching to the "my feedback" tab lists the user's entries, which show both replied and
		// pending states.
		Backend.tap(Backend.root(feedbacks), "我的反馈");
		assertTrue(Backend.appears(Backend.root(feedbacks), "课表页面偶尔加载很慢"));
		assertTrue(Backend.shows(feedbacks, "已回复") && Backend.shows(feedbacks, "待回复"));
		// an unread reply puts the red dot on the tab
		assertEquals(View.VISIBLE, feedbacks.findViewById(R.id.im_hongdian).getVisibility());
		Backend.tap(Backend.root(feedbacks), "课表页面偶尔加载很慢");
		MyFeedbackDetails details = Backend.start(MyFeedbackDetails.class, Backend.nextStarted());
		// Opening an entry sends two requests with the same id, feedCherk and queryMyQusetById.
		assertEquals("f101", sent("/aboutUserCherk/feedCherk").get("id"));
		assertEquals("f101", sent("/aboutUserCherk/queryMyQusetById").get("id"));
		assertTrue(Backend.shows(details, "回复：已优化课表接口，请更新到最新版本后再试"));
		// The reply's pictures fill the details grid, 2 cells here.
		assertEquals(2, ((GridView) details.findViewById(R.id.noScrollgridviews)).getAdapter().getCount());
	}

	@Test
	public void feedbackIsPostedWithAPhotoFromTheGallery() throws Exception {
		signIn();
		PostFeedBackActivity post = Backend.start(PostFeedBackActivity.class, new Intent(app, PostFeedBackActivity.class));
		// the last grid cell adds a picture; the gallery answers with a file
		GridView grid = post.findViewById(R.id.noScrollgridview);
		// With no photos yet, the add cell is the only cell, so the last cell is position 0.
		grid.performItemClick(null, 0, 0);
		// The popup offers the gallery item, which starts an ACTION_PICK for a result.
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 40x30 PNG is written to the cache so the screen can open the returned file URI.
		File photo = new File(app.getCacheDir(), "broken_lamp.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers the picked file's URI to the screen as the pick result.
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		Backend.type(post, R.id.setting_feedback_suggestion_et, "宿舍楼道的灯坏了");
		post.findViewById(R.id.setting_feedback_submit_ll).performClick();
		assertTrue(Backend.await(() -> !Backend.SERVER.received("/aboutUserCherk/aboutUserInfoFeedBackMessage").isEmpty()));
		Backend.settle();
		// The received log is scanned directly because the uploaded file names live on the
		// Received record; the last matching request is kept.
		backend.StandInServer.Received received = null;
		for (backend.StandInServer.Received r : Backend.SERVER.received()) {
			if (r.path.equals("/aboutUserCherk/aboutUserInfoFeedBackMessage")) received = r;
		}
		assertEquals(TOKEN, received.params.get("token"));
		assertEquals("宿舍楼道的灯坏了", received.params.get("FEED_CONTENT"));
		// The upload carries exactly one file, named after the picked picture.
		assertEquals(Arrays.asList("broken_lamp.png"), received.files);
		assertEquals("反馈已提交，感谢您的建议", Backend.toast());
		assertTrue(post.isFinishing());
	}

	@Test
	public void feedbackFromAServiceKeepsItsChannel() {
		signIn();
		// as the water service's feedback tab opens the feedback screen
		Intent intent = new Intent(app, UiTool.getUiClass(app, "uikey_feedback")).putExtra("channelCode", "ORDER_WATER");
		FeedbacksActivity feedbacks = Backend.start(FeedbacksActivity.class, intent);
		feedbacks.findViewById(R.id.btn_post_feedback).performClick();
		PostFeedBackActivity post = Backend.start(PostFeedBackActivity.class, Backend.nextStarted());
		Backend.type(post, R.id.setting_feedback_suggestion_et, "送水太慢");
		post.findViewById(R.id.setting_feedback_submit_ll).performClick();
		assertEquals("ORDER_WATER", sent("/aboutUserCherk/aboutUserInfoFeedBackMessage").get("FEED_CHANNEL_CODE"));
	}

	@Test
	public void emptyFeedbackIsRefusedWithoutBlockingTheScreen() {
		signIn();
		PostFeedBackActivity post = Backend.start(PostFeedBackActivity.class, new Intent(app, PostFeedBackActivity.class));
		// Submitting with the text box empty is refused locally.
		post.findViewById(R.id.setting_feedback_submit_ll).performClick();
		Backend.settle();
		assertEquals("请输入反馈意见！", Backend.toast());
		Dialog progress = ShadowDialog.getLatestDialog();
		// A progress dialog either never appeared or was dismissed, so the screen stays usable.
		assertTrue(progress == null || !progress.isShowing());
		assertTrue(Backend.SERVER.received("/aboutUserCherk/aboutUserInfoFeedBackMessage").isEmpty());
		// the back button leaves the screen
		post.findViewById(R.id.ib_bnt).performClick();
		assertTrue(post.isFinishing());
	}

	// M8 link a Yiban account

	/** As X5WebViewActivity opens it when the Yiban page reports an unlinked account (state 3). */
	private YiBanBindActivity openYiBanBind() {
		// Resolves the UI key, checks it maps to the bind screen, and passes the ybId extra that
		// the request must echo.
		Class<?> bind = UiTool.getUiClass(app, "uikey_yiban_bind");
		assertEquals(YiBanBindActivity.class, bind);
		return Backend.start(YiBanBindActivity.class, new Intent(app, bind).putExtra("ybId", "yb-778899"));
	}

	@Test
	public void yibanAccountIsLinkedAndTheUserSignedIn() {
		YiBanBindActivity screen = openYiBanBind();
		// On this screen phone_text holds the user name and captcha_text the password.
		Backend.type(screen, R.id.phone_text, "20190101");
		Backend.type(screen, R.id.captcha_text, "123456");
		screen.findViewById(R.id.submit_btn).performClick();
		Map<String, String> sent = sent("/docking/bindingYiBanToOpenUser");
		assertEquals("yb-778899", sent.get("ybId"));
		assertEquals("20190101", sent.get("userName"));
		assertEquals("123456", sent.get("passWord"));
		assertEquals("易班账号绑定成功", Backend.toast());
		// A successful link fills the session prefs from the reply and starts the main screen.
		assertEquals(TOKEN, Backend.pref("token"));
		assertEquals("李明", Backend.pref("zhName"));
		assertEquals("20190101", Backend.pref("username"));
		assertEquals(MainActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void yibanLinkTakesThePasswordTypedBeforeTheUserName() {
		YiBanBindActivity screen = openYiBanBind();
		// The fields are typed in reverse order; both values are read only at submit time.
		Backend.type(screen, R.id.captcha_text, "123456");
		Backend.type(screen, R.id.phone_text, "20190101");
		assertTrue(screen.findViewById(R.id.submit_btn).performClick());
		assertEquals("20190101", sent("/docking/bindingYiBanToOpenUser").get("userName"));
	}

	@Test
	public void yibanLinkNeedsBothFieldsAndShowsAFailedReply() {
		// The token is emptied first, so the later check shows that a failed link writes no
		// session.
		SharedPreferencesConfig.saveStringConfig(app, "token", "");
		YiBanBindActivity screen = openYiBanBind();
		screen.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入用户名密码", Backend.toast());
		assertTrue(Backend.SERVER.received("/docking/bindingYiBanToOpenUser").isEmpty());

		Backend.type(screen, R.id.phone_text, "20190101");
		Backend.type(screen, R.id.captcha_text, "bad");
		screen.findViewById(R.id.submit_btn).performClick();
		sent("/docking/bindingYiBanToOpenUser");
		assertEquals("账号或密码错误，绑定失败", Backend.toast());
		assertEquals("", Backend.pref("token"));
		assertNull(Backend.nextStarted());
		assertFalse(screen.isFinishing());
	}

	// F1 browse and call class contacts

	private MyFrientActivity openContacts() {
		// as the contact icon of the message centre opens it
		MyFrientActivity contacts = Backend.start(MyFrientActivity.class, new Intent(app, MyFrientActivity.class));
		// Compares with whatever token is saved, so this helper works for each account a test
		// signs in with.
		assertEquals(Backend.pref("token"), sent("/appuserloginapi/addressBook").get("token"));
		return contacts;
	}

	private static List<String> rows(RecyclerView list) {
		List<String> names = new ArrayList<>();
		// Only children the RecyclerView has laid out are read, so the texts cover the visible
		// rows, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.addAll(Backend.texts(list.getChildAt(i)));
		}
		return names;
	}

	private static List<String> letters(ViewGroup index) {
		List<String> letters = new ArrayList<>();
		for (int i = 0; i < index.getChildCount(); i++) {
			// Every child of the index is cast to TextView; a child of another type would throw
			// ClassCastException.
			letters.add(((TextView) index.getChildAt(i)).getText().toString());
		}
		return letters;
	}

	@Test
	public void classmatesAndTeachersAreListedByPinyinAndCalledFromARow() {
		signIn();
		MyFrientActivity contacts = openContacts();
		RecyclerView students = contacts.findViewById(R.id.recyclerView_students);
		assertTrue(Backend.await(() -> students.getChildCount() > 0));
		// 9 students are grouped under 7 letters, from C to Z.
		assertEquals(9, students.getAdapter().getItemCount());
		assertEquals(Arrays.asList("C", "E", "L", "O", "S", "W", "Z"), letters(contacts.findViewById(R.id.vg_right_container_students)));
		// A letter header appears only before the first name of its group; "李明" and "刘洋" both sort
		// under L, so only one "L" is shown.
		assertEquals(Arrays.asList("C", "陈浩", "13800138004", "E", "Emma Lee", "13800138009", "L", "李明", "13800138001", "刘洋"),
				rows(students).subList(0, 10));

		// Tapping a row asks for confirmation; after "确定" the dial intent carries tel: plus that
		// row's number.
		assertTrue(Backend.tap(students, "陈浩"));
		clickDialogButton("确定");
		Intent dial = Backend.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138004", dial.getDataString());

		// the teachers' tab: names outside A-Z come last, under "#"
		Backend.tap(Backend.root(contacts), "老师");
		RecyclerView teachers = contacts.findViewById(R.id.recyclerView_teacher);
		assertTrue(Backend.await(() -> teachers.getChildCount() > 0));
		// Selecting the teachers' tab hides the students' list.
		assertEquals(View.GONE, students.getVisibility());
		assertEquals(Arrays.asList("H", "黄海涛", "0731-88881234", "W", "王建国", "13900139002", "Z", "周丽", "13900139003",
				"#", "1号楼值班室", "0731-88880001"), rows(teachers));
		assertEquals(Arrays.asList("H", "W", "Z", "#"), letters(contacts.findViewById(R.id.vg_right_container_teacher)));
	}

	@Test
	public void teacherSeesOnlyStaffAndAStudentWithoutClassSeesTheReason() {
		// userType "2" signs in a teacher.
		signIn("tk-T2008015-teacher", "2", "13900139002");
		MyFrientActivity contacts = openContacts();
		// For a teacher the friends title and students' list are hidden and only the teachers'
		// list fills.
		assertEquals(View.GONE, contacts.findViewById(R.id.layout_friend_title).getVisibility());
		assertEquals(View.GONE, contacts.findViewById(R.id.recyclerView_students).getVisibility());
		RecyclerView teachers = contacts.findViewById(R.id.recyclerView_teacher);
		assertTrue(Backend.await(() -> teachers.getChildCount() > 0));
		assertTrue(rows(teachers).contains("王建国"));

		// sent() returns the first request to a path, so the log is cleared for the second
		// openContacts to see the new account's request.
		Backend.SERVER.clearReceived();
		signIn(NEW_STUDENT, "1", "");
		MyFrientActivity empty = openContacts();
		assertEquals("您还未分配班级，暂无通讯录", Backend.toast());
		assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recyclerView_students)).getChildCount());
	}

	// F2 search contacts

	@Test
	public void searchByPinyinOrChineseCallsAResultAndKeepsHistory() {
		signIn();
		// History is emptied first so the history list holds only this test's queries.
		SharedPreferencesConfig.saveStringConfig(app, "historyList", "");
		MyFrientActivity contacts = openContacts();
		EditText search = contacts.findViewById(R.id.edit_friend_search);
		// Tapping the search bar moves focus to the text box.
		contacts.findViewById(R.id.layout_friend_click).performClick();
		assertTrue(search.hasFocus());

		search.setText("wang");
		View results = contacts.findViewById(R.id.listview_friend_searchlist);
		assertTrue(Backend.appears(results, "王建国"));
		// Results are grouped by source: the pinyin "wang" matches one classmate and one staff
		// member, each shown with its number.
		assertEquals(Arrays.asList("班级人员", "王芳", "13800138003", "教务处", "王建国", "13900139002"), Backend.texts(results));
		// tapping a result keeps the query and offers the call
		assertTrue(Backend.tap(results, "王建国"));
		clickDialogButton("确定");
		assertEquals("tel:13900139002", Backend.nextStarted().getDataString());

		search.setText("李");
		assertTrue(Backend.appears(results, "李明"));
		assertEquals(Arrays.asList("班级人员", "李明", "13800138001"), Backend.texts(results));
		// The done action keeps "李" in the history even though no result was tapped.
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);

		search.setText("sun");
		assertTrue(Backend.appears(results, "孙磊"));
		assertTrue(Backend.tap(results, "孙磊"));
		// A contact with an empty number gets a toast instead of a call dialog.
		assertEquals("该用户号码为空", Backend.toast());

		search.setText("xyz");
		assertTrue(Backend.shows(contacts, "没有找到相关联系人"));
		// the earlier result leaves the list: nothing stands under that line to tap
		assertTrue(Backend.await(() -> {
			// Each poll calls Backend.later(20) before checking whether the old result is still on
			// screen.
			Backend.later(20);
			return Backend.withText(results, "孙磊") == null;
		}));

		// an empty box shows the history; each entry can be deleted
		search.setText("");
		View history = contacts.findViewById(R.id.listview_friend_historylist);
		assertTrue(Backend.appears(history, "sun"));
		// History lists queries oldest first, each with its own delete button.
		assertEquals(Arrays.asList("wang", "删除", "李", "删除", "sun", "删除"), Backend.texts(history));
		// The first delete removes "wang", and the pref keeps the rest as a JSON array.
		assertTrue(Backend.tap(history, "删除"));
		assertEquals("[\"李\",\"sun\"]", Backend.pref("historyList"));
	}
}
