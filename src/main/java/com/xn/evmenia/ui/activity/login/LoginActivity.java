/*
 * Shows the sign-in screen: the user logs in with a user name and password, through WeChat
 * authorization, or through web-page login, and is then sent on according to the server reply.
 * onCreate looks up the views, builds the response handler and attaches listeners before
 * prefilling saved data, and onClick dispatches every tap. userLogin posts the credentials with
 * request code 1. The handler built in setHandler parses the JSON reply, stores the token and the
 * user profile through SharedPreferencesConfig, and opens a main screen or a phone binding or
 * verification screen. Labels, visible options and destinations vary with the running application
 * package name, read from getPackageName().
 */
package com.xn.evmenia.ui.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.UserInfo;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.X5WebViewActivity;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myself.ui.activity.feedback.FeedbacksActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.NewMainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One class serves several builds by branching on getPackageName(). The inherited handler and
 * customDialog fields are assigned here, in setHandler and onCreate.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	Intent intent;
	String responseBody;
	Gson gson;
	/**
	 * Private "config" preferences, used here only for the isopen flag written after a reply with
	 * isSuccess 1; every other stored value goes through SharedPreferencesConfig.
	 */
	private SharedPreferences sp;
	private int type;

	Button btn_login;// 登录
	TextView text_forgotpwd;// 忘记密码
	TextView text_feedbackproblem;// 反馈问题
	TextView text_cslgforgotpwd; // 统一身份登录说明
	ImageView imgview_lookpwd;// 显示密码
	ImageView imgview_nolookpwd;// 隐藏密码
	ImageView imgview_login_delect; // 关闭登录页
	EditText edit_user;// 用户名
	EditText edit_pwd;// 密码
	LinearLayout login_wxlogin;// 微信登录
	LinearLayout login_yblogin;// 网页授权登录
	LinearLayout cslg_login; // 统一身份验证登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView adds content, otherwise the
		// platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		customDialog = new CustomDialog(this);
		gson = new Gson();
		type = getIntent().getIntExtra("type", 0);
		// initView must run first because every later step uses the views it looks up.
		initView();
		// setHandler runs before setListener, so the handler that userLogin passes to the request
		// already exists by the time the login button can be tapped.
		setHandler();
		setListener();
		// Runs after initView, so the hint it sets for com.rallelio.evmenia is the one that shows.
		initDate();
	}

	public void initView() {
		btn_login = (Button) findViewById(R.id.btn_login);
		text_forgotpwd = (TextView) findViewById(R.id.text_forgotpwd);
		text_feedbackproblem = (TextView) findViewById(R.id.text_feedbackproblem);
		text_cslgforgotpwd = (TextView) findViewById(R.id.text_cslgforgotpwd);
		imgview_lookpwd = (ImageView) findViewById(R.id.imgview_lookpwd);
		imgview_nolookpwd = (ImageView) findViewById(R.id.imgview_nolookpwd);
		imgview_login_delect = (ImageView) findViewById(R.id.imgview_login_delect);

		edit_user = (EditText) findViewById(R.id.edit_user);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		login_wxlogin = (LinearLayout) findViewById(R.id.login_wxlogin);
		login_yblogin = (LinearLayout) findViewById(R.id.login_yblogin);
		cslg_login = (LinearLayout) findViewById(R.id.ll_login_cslg);

		// The com.xnzf.evmenia build turns the forgot-password link into an instructions link and
		// asks for a student or ID number; onClick checks the same package name to show the
		// instructions dialog.
		if (StringTool.isNotNull(getPackageName())
				&& "com.xnzf.evmenia".equals(getPackageName())) {
			text_forgotpwd.setText("登录说明");
			edit_user.setHint("请输入学号或身份证号");
		}

		// The web authorization option gets its click listener only here, so in every other
		// package it is hidden and has no listener.
		if (StringTool.isNotNull(getPackageName())
				&& "com.xn.evmenia".equals(getPackageName())) {
			login_yblogin.setVisibility(View.VISIBLE);
			login_yblogin.setOnClickListener(this);
		}else{
			login_yblogin.setVisibility(View.GONE);
		}

		// Same pattern for the unified-identity option: setListener never wires ll_login_cslg, so
		// its switch case in onClick can fire only in com.rallelio.evmenia.
		if (StringTool.isNotNull(getPackageName())
				&& "com.rallelio.evmenia".equals(getPackageName())) {
			cslg_login.setVisibility(View.VISIBLE);
			cslg_login.setOnClickListener(this);
		} else {
			cslg_login.setVisibility(View.GONE);
		}
	}

	public void initDate() {

		// Prefills the user name saved under local_username, which onClick writes on every login
		// tap and the handler writes again on the isSuccess 1, 2 and 3 replies.
		edit_user.setText(SharedPreferencesConfig.getStringConfig(LoginActivity.this, "local_username"));

		// In com.rallelio.evmenia the instructions link replaces the forgot-password link, so only
		// one of the two help links is visible.
		if (StringTool.isNotNull(getPackageName())
				&& "com.rallelio.evmenia".equals(getPackageName())) {

			text_forgotpwd.setVisibility(View.GONE);
			text_cslgforgotpwd.setVisibility(View.VISIBLE);
			edit_user.setHint("请输入学号/工号/身份证号/手机号");
		}else {
			text_forgotpwd.setVisibility(View.VISIBLE);
			text_cslgforgotpwd.setVisibility(View.GONE);
		}
	}

	public void setListener() {
		btn_login.setOnClickListener(this);
		text_forgotpwd.setOnClickListener(this);
		text_feedbackproblem.setOnClickListener(this);
		text_cslgforgotpwd.setOnClickListener(this);
		imgview_lookpwd.setOnClickListener(this);
		imgview_nolookpwd.setOnClickListener(this);
		login_wxlogin.setOnClickListener(this);
		imgview_login_delect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// This view has no case in the switch below, so it is handled here. Its listener is set in
		// initView only for the com.xn.evmenia package, so this branch runs only there.
		if (v.getId() == R.id.login_yblogin) {
			Intent intent = new Intent(LoginActivity.this, X5WebViewActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("url", Constant.BASE_URL + "/docking/getauthorize");
			startActivity(intent);
		}


		switch (v.getId()) {
		case R.id.btn_login: // 登录
			// Saves the typed name before the request goes out, so the field is prefilled next
			// time even when the login fails.
			SharedPreferencesConfig.saveStringConfig(LoginActivity.this,
					"local_username", edit_user.getText().toString());
			userLogin();
			break;
		case R.id.text_forgotpwd: // 忘记密码
			// For com.xnzf.evmenia this link was relabelled in initView. It shows the
			// instructions dialog instead of opening password recovery.
			if (StringTool.isNotNull(getPackageName())
					&& "com.xnzf.evmenia".equals(getPackageName())) {
				// Only reached in com.xnzf.evmenia, where initView relabelled this link; the
				// dialog's button just dismisses it.
				customDialog
						.initLoginErrorMessageDialog("1、统一身份登录对接各应用平台，如忘记密码可到学校官网统一身份平台找回，也可携带有效证件前往金盆岭办公大楼5楼或者云塘图书馆8楼找回密码。\n"
								+ "2、新生及未获取统一身份账号的用户请点击普通身份登录。\n"
								+ "3、部分功能需要统一身份账号才可正常使用，如校园卡缴电费等",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										customDialog.dismiss();
									}
								});
				customDialog.show();
			} else {
				startActivity(new Intent(LoginActivity.this,
						PhoneCheckActivity.class).setAction("GETPASSWORD"));
			}
			break;
		case R.id.text_cslgforgotpwd: // 统一身份登录说明
			// Same instructions text and dismiss-only button as the com.xnzf.evmenia branch above;
			// this link is visible only in com.rallelio.evmenia.
			customDialog
					.initLoginErrorMessageDialog("1、统一身份登录对接各应用平台，如忘记密码可到学校官网统一身份平台找回，也可携带有效证件前往金盆岭办公大楼5楼或者云塘图书馆8楼找回密码。\n"
							+ "2、新生及未获取统一身份账号的用户请点击普通身份登录。\n"
							+ "3、部分功能需要统一身份账号才可正常使用，如校园卡缴电费等",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									customDialog.dismiss();
								}
							});
			customDialog.show();
			break;
		case R.id.imgview_lookpwd: // 显示密码
			// Shows the password as plain text, then swaps the two eye icons so the visible one
			// performs the opposite action.
			edit_pwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			// Moves the cursor to the end of the text after the transformation method changes.
			edit_pwd.setSelection(edit_pwd.getText().toString().length());
			imgview_lookpwd.setVisibility(View.GONE);
			imgview_nolookpwd.setVisibility(View.VISIBLE);
			break;
		case R.id.imgview_nolookpwd: // 隐藏密码
			edit_pwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			edit_pwd.setSelection(edit_pwd.getText().toString().length());
			imgview_nolookpwd.setVisibility(View.GONE);
			imgview_lookpwd.setVisibility(View.VISIBLE);
			break;
		case R.id.login_wxlogin: // 微信登录
			loginToWeiXin();
			break;
		case R.id.ll_login_cslg: // 统一身份验证登录
			// Opens the unified-identity login page in the web view with type "2" and a title,
			// while the web authorization branch above passes type "1" and no title.
			Intent intent = new Intent(LoginActivity.this,
					X5WebViewActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("title", "统一身份验证");
			intent.putExtra("url",
					"http://app.csust.edu.cn/CSLGApprove/api/Login/approve");
			startActivity(intent);
			break;
		case R.id.imgview_login_delect:// 关闭
			// Closes the login screen without logging in.
			finish();
			break;
		case R.id.text_feedbackproblem: // 反馈问题
			startActivity(new Intent(LoginActivity.this, FeedbacksActivity.class));
			break;
		}
	}

	/**
	 * 用户登录
	 */
	public void userLogin() {

		// The progress indicator stays up until the handler calls closeProgress in handleMsg or
		// handleFirst.
		showProgress("正在登录......");

		// The keys userName and password are the field names sent with the request.
		Map<String, Object> map = new HashMap<>();
		map.put("userName", edit_user.getText().toString());// 用户名
		map.put("password", edit_pwd.getText().toString());
		Log.e("PhoneCheckActivity0", edit_user.getText().toString());

		// The request code 1 comes back as what in handleMsg, the only code that handler acts on.
		NetParam param = new NetParam(LoginActivity.this,
				"/appuserloginapi/userlogin", map, handler, 1);
		NetConnect connect = new NetConnect();
		connect.addNet(param);
	}

	/**
	 * 微信登录
	 */
	private void loginToWeiXin() {
		// Creates the WeChat API for the configured app id and registers that id before checking
		// whether the WeChat app is installed.
		IWXAPI mApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID, true);
		mApi.registerApp(Constant.WX_APPID);
		if (mApi != null && mApi.isWXAppInstalled()) {
			SendAuth.Req req = new SendAuth.Req();
			// snsapi_userinfo asks WeChat for authorization to read the user's profile.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			// The result of sendReq is only logged; nothing here waits for the authorization
			// reply.
			boolean sent = mApi.sendReq(req);
			istoken = false;
			CommonTool.showLog("mApi.sendReq(req)====" + sent);
		} else {
			UiTool.showToast(LoginActivity.this, "用户未安装微信");
		}
	}

	public void setHandler() {
		handler = new BaseHandler(LoginActivity.this) {
			@Override
			public void handleMsg(int what, String data) {
				super.handleMsg(what, data);
				// Closes the progress before any branch, so it is dismissed even for unhandled
				// codes or when parsing fails.
				closeProgress();
				CommonTool.showLog(what + "::" + data);

				if (what == 1) {
					try {
						JSONObject object = new JSONObject(data);
						// optInt gives 0 when isSuccess is missing, which falls to the final else
						// and toasts the message.
						int isSuccess = object.optInt("isSuccess");
						String message = object.optString("message");
						if (isSuccess == 1) {

							// getString throws when the reply has no token key, which skips the
							// rest of this branch and lands in the catch.
							String token = object.getString("token");
							if (StringTool.isNotNull(token))
								SharedPreferencesConfig.saveStringConfig(
										context, "token", token);

							JSONObject userinfo = object
									.optJSONObject("userinfo");
							// Maps the userinfo object onto UserInfo with Gson; the saved keys
							// below come from its fields.
							UserInfo userInfo = gson
									.fromJson(
											userinfo.toString(),
											new TypeToken<UserInfo>() {
											}.getType());

							Log.e("userInfo===", userInfo.toString());

							// Stores the profile under fixed keys such as username, zhName, phone,
							// userType, id and user_num; the same keys are written again in the
							// isSuccess 2 and 3 branches.
							if (userInfo != null) {

								SharedPreferencesConfig
										.saveStringConfig(
												context,
												"local_username",
												edit_user.getText().toString());

								SharedPreferencesConfig.saveStringConfig(
										context, "username",
										userInfo.card);

								SharedPreferencesConfig
										.saveStringConfig(
												context,
												"history_username",
												userInfo.card);
								SharedPreferencesConfig.saveStringConfig(
										context, "zhName",
										userInfo.userZhname);
								SharedPreferencesConfig.saveStringConfig(
										context, "phone",
										userInfo.phone);
								SharedPreferencesConfig.saveStringConfig(
										context, "userType",
										userInfo.userType);
								SharedPreferencesConfig.saveStringConfig(
										context, "id",
										userInfo.id);
								SharedPreferencesConfig.saveStringConfig(
										context,
										"isBindingPhone",
										userInfo.isBindingPhone);
								SharedPreferencesConfig.saveStringConfig(
										context,
										"isBindingWechat",
										userInfo.isBindingWechat);
								SharedPreferencesConfig.saveStringConfig(
										context, "bindingPhone",
										userInfo.bindingPhone);
								SharedPreferencesConfig.saveStringConfig(
										context, "isNewStudent",
										userInfo.isNewStudent);

								SharedPreferencesConfig.saveStringConfig(
										context, "headerUrl",
										userInfo.headerUrl);
								SharedPreferencesConfig.saveStringConfig(
										context, "gradeName",
										userInfo.gradeName);
								SharedPreferencesConfig
										.saveStringConfig(
												context,
												"user_num",
												userInfo.userName);
							// The server message is toasted only when a profile was parsed.
							UiTool.showToast(LoginActivity.this, message);

							}

							// isopen defaults to true, and the first reply with isSuccess 1 turns
							// it to false; commit writes it synchronously, and the write happens
							// only while the flag is still true.
							boolean isOpen = sp.getBoolean("isopen", true);
							SharedPreferences.Editor edit = sp.edit();
							if (isOpen) {
								edit.putBoolean("isopen", false);
								edit.commit();
							}
							// 根据应用包名判断
							if (getPackageName().equals("com.dalraria.evmenia")){
								Intent intent = new Intent(LoginActivity.this, NewMainActivity.class);
								startActivity(intent);
								finish();
							} else {
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							}



						} else if (isSuccess == 2) { // 需要绑定手机

							// Reply 2 stores the token and profile like reply 1, but here a
							// missing userinfo just skips the profile save.
							String token = object.getString("token");
							if (!TextUtils.isEmpty(token))
								SharedPreferencesConfig.saveStringConfig(
										context, "token", token);

							JSONObject userinfo = object
									.optJSONObject("userinfo");
							UserInfo userInfo = null;
							if (userinfo != null) {
								userInfo = gson
										.fromJson(
												userinfo.toString(),
												new TypeToken<UserInfo>() {
												}.getType());
							}
							if (userInfo != null) {
								SharedPreferencesConfig
										.saveStringConfig(
												context,
												"local_username",
												edit_user.getText().toString());
								SharedPreferencesConfig.saveStringConfig(
										context, "username",
										userInfo.card);

								SharedPreferencesConfig
										.saveStringConfig(
												context,
												"history_username",
												userInfo.card);
								SharedPreferencesConfig.saveStringConfig(
										context, "zhName",
										userInfo.userZhname);
								SharedPreferencesConfig.saveStringConfig(
										context, "phone",
										userInfo.phone);
								SharedPreferencesConfig.saveStringConfig(
										context, "userType",
										userInfo.userType);
								SharedPreferencesConfig.saveStringConfig(
										context, "id",
										userInfo.id);
								SharedPreferencesConfig.saveStringConfig(
										context,
										"isBindingPhone",
										userInfo.isBindingPhone);
								SharedPreferencesConfig.saveStringConfig(
										context,
										"isBindingWechat",
										userInfo.isBindingWechat);
								SharedPreferencesConfig.saveStringConfig(
										context, "bindingPhone",
										userInfo.bindingPhone);
								SharedPreferencesConfig.saveStringConfig(
										context, "isNewStudent",
										userInfo.isNewStudent);
								SharedPreferencesConfig.saveStringConfig(
										context, "headerUrl",
										userInfo.headerUrl);
								SharedPreferencesConfig.saveStringConfig(
										context, "gradeName",
										userInfo.gradeName);
								SharedPreferencesConfig
										.saveStringConfig(
												context,
												"user_num",
												userInfo.userName);

							}

							// In com.xn.evmenia and com.dalraria.evmenia the user still reaches a
							// main screen, with isSuccessXN set to 2; for example, a reply of
							// isSuccess 2 in com.xn.evmenia saves isSuccessXN 2 and opens
							// MainActivity.
							if ("com.xn.evmenia".equals(getPackageName())) {
								SharedPreferencesConfig.saveIntConfig(context, "isSuccessXN",2);
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							}else if ("com.dalraria.evmenia".equals(getPackageName())){
								SharedPreferencesConfig.saveIntConfig(context, "isSuccessXN",2);
								Intent intent = new Intent(LoginActivity.this, NewMainActivity.class);
								startActivity(intent);
								finish();
							} else{
								// 启动绑定手机
								String userId = object.optString("userId");
								SharedPreferencesConfig.saveStringConfig(
										context, "userId",
										userId);
								startActivity(new Intent(LoginActivity.this,
										PhoneCheckActivity.class)
										.setAction("BINDINGPHONE"));
								finish();
							}
						} else if (isSuccess == 3) { // 需要验证手机

							// Reply 3 stores the token and profile in the same way as reply 1.
							String token = object.getString("token");
							if (StringTool.isNotNull(token))
								SharedPreferencesConfig
										.saveStringConfig(context,
												"token", token);

							JSONObject userinfo = object
									.optJSONObject("userinfo");
							UserInfo userInfo = gson
									.fromJson(
											userinfo.toString(),
											new TypeToken<UserInfo>() {
											}.getType());
							if (userInfo != null) {

								SharedPreferencesConfig
										.saveStringConfig(
												context,
												"local_username",
												edit_user.getText().toString());
								SharedPreferencesConfig.saveStringConfig(
										context, "username",
										userInfo.card);

								SharedPreferencesConfig
										.saveStringConfig(
												context,
												"history_username",
												userInfo.card);
								SharedPreferencesConfig.saveStringConfig(
										context, "zhName",
										userInfo.userZhname);
								SharedPreferencesConfig.saveStringConfig(
										context, "phone",
										userInfo.phone);
								SharedPreferencesConfig.saveStringConfig(
										context, "userType",
										userInfo.userType);
								SharedPreferencesConfig.saveStringConfig(
										context, "id",
										userInfo.id);
								SharedPreferencesConfig.saveStringConfig(
										context,
										"isBindingPhone",
										userInfo.isBindingPhone);
								SharedPreferencesConfig.saveStringConfig(
										context,
										"isBindingWechat",
										userInfo.isBindingWechat);
								SharedPreferencesConfig.saveStringConfig(
										context, "bindingPhone",
										userInfo.bindingPhone);
								SharedPreferencesConfig.saveStringConfig(
										context, "isNewStudent",
										userInfo.isNewStudent);
								SharedPreferencesConfig.saveStringConfig(
										context, "headerUrl",
										userInfo.headerUrl);
								SharedPreferencesConfig.saveStringConfig(
										context, "gradeName",
										userInfo.gradeName);
								SharedPreferencesConfig
										.saveStringConfig(
												context,
												"user_num",
												userInfo.userName);

							}

							// Same package routing as reply 2, but isSuccessXN is stored as 3.
							if ("com.xn.evmenia".equals(getPackageName())) {
								SharedPreferencesConfig.saveIntConfig(context, "isSuccessXN",3);
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							}else if ("com.dalraria.evmenia".equals(getPackageName())){
								SharedPreferencesConfig.saveIntConfig(context, "isSuccessXN",3);
								Intent intent = new Intent(LoginActivity.this, NewMainActivity.class);
								startActivity(intent);
								finish();
							}else {
								// In other packages exitAllActivity is called first, then the
								// phone verification screen is opened.
								exitAllActivity();
								Intent intent = new Intent(LoginActivity.this, PhoneVerificationActivity.class);
								startActivity(intent);
							}


						} else {
							// Any other isSuccess value, including the default 0, only shows the
							// server message and leaves the user on this screen.
							UiTool.showToast(LoginActivity.this, message);
						}
					} catch (Exception e) {
						// A JSON or parsing failure is only printed; the progress is already
						// closed, so the screen stays open with no message.
						e.printStackTrace();
					}

				}
			}

			@Override
			public void handleFirst() {
				super.handleFirst();
				// Also closes the progress indicator after the base behaviour runs.
				closeProgress();
			}
		};
	}

}
