/*
 * Splash screen: starts a version check, then 1.5 seconds after creation opens the login page when
 * logged out, or else one of two main pages chosen by package name, and finishes. The version
 * check is not waited for, and its reply only records an "isupdate" preference flag.
 */
package com.cy.evmenia.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.X5WebViewActivity;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.NewMainActivity;

import org.json.JSONObject;

/**
 * 启动页：检查更新，然后进入登录页或主页；推送通知带来的公告在主页之上打开
 */
public class WelcomeActivity extends BaseActivity {

	private static final int SPLASH_TIME = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		checkUpdate();
		// The delay runs on the main thread's looper, so goNext can start activities. It fires
		// whether or not the update reply has come.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				goNext();
			}
		}, SPLASH_TIME);
	}

	private void goNext() {
		Intent intent;
		if (!GlobalParams.isLogin()) {
			intent = new Intent(this, LoginActivity.class);
		} else if (getPackageName().equals("com.dalraria.evmenia")) {
			intent = new Intent(this, NewMainActivity.class);
		} else {
			intent = new Intent(this, MainActivity.class);
		}
		startActivity(intent);
		// 推送的公告：url、title 由 JpushReceiver 带来
		String url = getIntent().getStringExtra("url");
		if (StringTool.isNotNull(url)) {
			// Started after the main page so the notice opens on top of it.
			Intent notice = new Intent(this, X5WebViewActivity.class);
			notice.putExtra("url", url);
			notice.putExtra("title", getIntent().getStringExtra("title"));
			startActivity(notice);
		}
		finish();
	}

	// 版本检查：服务器 code 大于本机 versionCode 时记下 isupdate，"我的"页据此显示新版本标记
	private void checkUpdate() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					JSONObject obj = new JSONObject(msg.obj.toString());
					int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
					// Example: a server code of "12" against a local versionCode of 11 stores
					// true. Bad JSON or a non-numeric code throws, and the old flag stays.
					SharedPreferencesConfig.saveBoolConfig(WelcomeActivity.this, "isupdate",
							Integer.parseInt(obj.getString("code")) > versionCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		netConnect.addNet(new NetParam(this, "/updateinfo.html", null, handler, 1));
	}
}
