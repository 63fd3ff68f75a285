package com.xn.evmenia.ui.activity.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cy.evmenia.ui.activity.welcome.WelcomeActivity;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.myself.ui.activity.feedback.FeedbacksActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xn.evmenia.Backend;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;
import com.xn.evmenia.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign-in beyond the password: phone binding and verification (A1), WeChat sign-in and linking (A2),
 * forgotten password (A3), against the stand-in backend (its captcha is 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowsTest {

	private static final String WATER = "alipays://platformapi/startapp?appId=2021000000000001&page=pages%2Fwater%2Findex&pn=";

	private Application app;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	private static String name(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		assertEquals(type.getName(), name(intent));
		return Backend.start(type, intent);
	}

	private static boolean tap(Activity a, String text) {
		return Backend.tap(Backend.root(a), text);
	}

	private static List<String> texts(Activity a) {
		return Backend.texts(Backend.root(a));
	}

	private LoginActivity login(String user, String password) {
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		Backend.type(login, R.id.edit_user, user);
		Backend.type(login, R.id.edit_pwd, password);
		tap(login, "登录");
		Backend.sent("/appuserloginapi/userlogin");
		return login;
	}

	/**
	 * A sign-in reply as WeChat delivers it to <package>.wxapi.WXEntryActivity, built with the SDK's
	 * own classes (the WeChat app itself can't be had here).
	 */
	private Intent weChatReply(int errCode, String code) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		resp.state = "wechat_sdk_demo_test";
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = WXEntryActivity.class.getName();
		args.bundle = bundle;
		assertTrue(MMessageActV2.send(app, args));
		// what WeChat itself adds to the intent it sends
		return Backend.nextStarted().putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
	}

	// A1: the server asks 20220815 to confirm the phone on record (isSuccess 3); the Alipay entry asks first
	@Test
	public void phoneIsVerifiedBeforeTheAlipayEntryOpens() {
		login("20220815", "123456");
		assertEquals(3, SharedPreferencesConfig.getIntConfig(app, "isSuccessXN"));
		MainActivity main = Backend.next(MainActivity.class);
		Backend.await(() -> Backend.shows(main, "更多"));
		assertTrue(tap(main, "更多"));
		MenuListActivity menu = Backend.next(MenuListActivity.class);
		assertTrue(tap(menu, "饮水服务"));

		PhoneVerificationActivity verify = Backend.next(PhoneVerificationActivity.class);
		assertTrue(texts(verify).contains("13700137003"));
		tap(verify, "获取验证码");
		assertEquals("13700137003", Backend.sent("/appuserloginapi/getCaptcha2").get("phone"));
		Backend.type(verify, R.id.captcha_text, "123456");
		tap(verify, "提交");
		assertEquals("tk-20220815-student", Backend.sent("/appuserloginapi/bindingPhone").get("token"));
		Map<String, String> yzbd = Backend.sent("/appuserloginapi/yzbdPhone");
		assertEquals("20220815", yzbd.get("userId"));
		assertEquals("13700137003", yzbd.get("phone"));

		Intent alipay = Backend.nextStarted();
		assertEquals(WATER + "13700137003", alipay.getDataString());
		assertEquals(1, SharedPreferencesConfig.getIntConfig(app, "isSuccessXN"));
		assertEquals("1", Backend.pref("isBindingPhone"));
		assertTrue(verify.isFinishing());
	}

	@Test
	public void wrongCaptchaLeavesThePhoneUnconfirmed() {
		login("20220815", "123456");
		Backend.nextStarted();
		PhoneVerificationActivity verify = start(PhoneVerificationActivity.class,
				new Intent(app, PhoneVerificationActivity.class).putExtra("isToAlipay", true).putExtra("uri", WATER));
		Backend.type(verify, R.id.captcha_text, "654321");
		tap(verify, "提交");
		Backend.sent("/appuserloginapi/bindingPhone");
		assertEquals("验证码错误", Backend.toast());
		assertTrue(Backend.SERVER.received("/appuserloginapi/yzbdPhone").isEmpty());
		assertNull(Backend.nextStarted());
		assertEquals("0", Backend.pref("isBindingPhone"));
		assertEquals(3, SharedPreferencesConfig.getIntConfig(app, "isSuccessXN"));
	}

	// A2: WeChat not linked to any account yet (isSuccess 3) -> link it by signing in
	@Test
	public void weChatSignInLinksAnUnlinkedWeChatToTheAccount() {
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		tap(login, "微信登录");
		assertEquals("用户未安装微信", Backend.toast());

		start(WXEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_OK, "wx-code-unknown"));
		assertEquals("wx-code-unknown", Backend.sent("/appuserloginapi/wechatLogin").get("code"));
		WXBinDingActivity bind = Backend.next(WXBinDingActivity.class);
		assertTrue(texts(bind).contains("绑定账号"));
		Backend.type(bind, R.id.edit_wxbinding_phone, "20190101");
		Backend.type(bind, R.id.edit_wxbinding_pwd, "123456");
		tap(bind, "登录并关联");
		Map<String, String> linked = Backend.sent("/appuserloginapi/wechatBindingAtLoginBefore");
		assertEquals("wxid-new-0001", linked.get("wechatId"));
		assertEquals("20190101", linked.get("userName"));

		assertEquals(MainActivity.class.getName(), name(Backend.nextStarted()));
		assertEquals("tk-20190101-student", Backend.pref("token"));
		assertEquals("1", Backend.pref("isBindingWechat"));
	}

	@Test
	public void weChatLinkTakesAPasswordLongerThanSix() {
		start(WXEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_OK, "wx-code-unknown"));
		Backend.sent("/appuserloginapi/wechatLogin");
		WXBinDingActivity bind = Backend.next(WXBinDingActivity.class);
		Backend.type(bind, R.id.edit_wxbinding_phone, "20190101");
		Backend.type(bind, R.id.edit_wxbinding_pwd, "1234567");
		assertTrue(tap(bind, "登录并关联"));
		assertEquals("1234567", Backend.sent("/appuserloginapi/wechatBindingAtLoginBefore").get("password"));
	}

	@Test
	public void weChatOfALinkedAccountSignsInAndACancelledReplySendsNothing() {
		WXEntryActivity cancelled = start(WXEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_USER_CANCEL, null));
		assertEquals("登录失败", Backend.toast());
		assertTrue(cancelled.isFinishing());
		assertTrue(Backend.SERVER.received().isEmpty());

		start(WXEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_OK, "wx-code-20190101"));
		Backend.sent("/appuserloginapi/wechatLogin");
		assertEquals(MainActivity.class.getName(), name(Backend.nextStarted()));
		assertEquals("tk-20190101-student", Backend.pref("token"));
		assertEquals("李明", Backend.pref("zhName"));
	}

	// the userId of a WeChat account lacking a phone (isSuccess 2) reaches the binding requests
	@Test
	public void weChatAccountWithoutPhoneBindsOneWithTheServersUserId() {
		start(WXEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_OK, "wx-code-20230412"));
		Backend.sent("/appuserloginapi/wechatLogin");
		Intent bindIntent = Backend.nextStarted();
		assertEquals("BINDINGPHONE", bindIntent.getAction());
		PhoneCheckActivity check = start(PhoneCheckActivity.class, bindIntent);
		assertEquals("绑定手机号", ((TextView) check.findViewById(R.id.head_title)).getText().toString());

		Backend.type(check, R.id.edit_phone, "13600136004");
		tap(check, "获取验证码");
		assertEquals("u1002", Backend.sent("/appuserloginapi/noTokenVerifyPhone").get("userId"));
		assertEquals("验证码已发送", Backend.toast());

		Backend.type(check, R.id.edit_code, "654321");
		check.findViewById(R.id.btn_mobilephone).performClick();
		Backend.sent("/appuserloginapi/noTokenBindingPhone");
		assertEquals("验证码错误", Backend.toast());
		assertNull(Backend.nextStarted());

		Backend.type(check, R.id.edit_code, "123456");
		check.findViewById(R.id.btn_mobilephone).performClick();
		assertEquals("u1002", Backend.sent("/appuserloginapi/noTokenBindingPhone").get("userId"));
		assertEquals(MainActivity.class.getName(), name(Backend.nextStarted()));
		assertEquals("tk-20230412-student", Backend.pref("token"));
		assertEquals("13600136004", Backend.pref("bindingPhone"));

		// signed in without the password screen, the user is still signed in at the next start
		start(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
		Backend.later(2000);
		assertEquals(MainActivity.class.getName(), name(Backend.nextStarted()));
	}

	@Test
	public void signedInUserLinksWeChatThenUnlinksItInSettings() {
		login("20190101", "123456");
		Backend.nextStarted();
		start(WXEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_OK, "wx-code-later"));
		Map<String, String> linked = Backend.sent("/appuserloginapi/wechatBindingAtLoginAfter");
		assertEquals("tk-20190101-student", linked.get("token"));
		assertEquals("wx-code-later", linked.get("code"));
		assertTrue(Backend.SERVER.received("/appuserloginapi/wechatLogin").isEmpty());
		assertEquals("1", Backend.pref("isBindingWechat"));

		SetActivity set = start(SetActivity.class, new Intent(app, SetActivity.class));
		assertTrue(tap(set, "微信绑定"));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals("tk-20190101-student", Backend.sent("/appuserloginapi/wechatUnbound").get("token"));
		assertEquals("", Backend.pref("isBindingWechat"));
	}

	// A3
	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() {
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		assertTrue(tap(login, "忘记密码?"));
		PhoneCheckActivity check = Backend.next(PhoneCheckActivity.class);
		assertTrue(texts(check).contains("找回密码"));
		assertTrue(texts(check).contains("请联系客服：0731-85258000"));

		Backend.type(check, R.id.edit_phone, "13800138001");
		tap(check, "获取验证码");
		Backend.sent("/appuserloginapi/verifyPhone");
		Backend.type(check, R.id.edit_code, "123456");
		tap(check, "下一步");
		assertEquals("13800138001", Backend.sent("/appuserloginapi/verifyCaptcha").get("phone"));

		SetPwdActivity setPwd = Backend.next(SetPwdActivity.class);
		assertTrue(texts(setPwd).contains("设置新密码"));
		Backend.type(setPwd, R.id.edit_onenewpwd, "abc12345");
		Backend.type(setPwd, R.id.edit_townewpwd, "abc12345");
		tap(setPwd, "确认");
		Map<String, String> update = Backend.sent("/appuserloginapi/updatePassword");
		assertEquals("u1001", update.get("userId"));
		assertEquals("abc12345", update.get("secondNewPassword"));
		assertEquals("设置密码成功", Backend.toast());
		assertTrue(setPwd.isFinishing());
	}

	@Test
	public void unknownPhoneAndWrongCodeKeepTheUserOnRecovery() {
		PhoneCheckActivity check = start(PhoneCheckActivity.class,
				new Intent(app, PhoneCheckActivity.class).setAction("GETPASSWORD"));
		Backend.type(check, R.id.edit_phone, "13900000000");
		tap(check, "获取验证码");
		Backend.sent("/appuserloginapi/verifyPhone");
		assertEquals("该手机号未绑定账号", Backend.toast());

		Backend.type(check, R.id.edit_phone, "13800138001");
		tap(check, "获取验证码");
		assertTrue(Backend.await(() -> Backend.SERVER.received("/appuserloginapi/verifyPhone").size() == 2));
		Backend.settle();
		Backend.type(check, R.id.edit_code, "000000");
		tap(check, "下一步");
		Backend.sent("/appuserloginapi/verifyCaptcha");
		assertEquals("验证码错误", Backend.toast());
		assertNull(Backend.nextStarted());
		assertFalse(check.isFinishing());
	}

	@Test
	public void feedbackLinkOnTheLoginScreenOpensFeedback() {
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		assertTrue(tap(login, "反馈问题"));
		assertEquals(FeedbacksActivity.class.getName(), name(Backend.nextStarted()));
	}
}
