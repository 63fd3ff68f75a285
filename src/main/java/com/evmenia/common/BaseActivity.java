/*
 * Base for all activities. Each one adds itself to the shared UiConfig.activities list in onCreate
 * and removes itself in onDestroy, and gets preferences, the keyboard manager, a dialog and a
 * registered WeChat API. It can show one reusable progress dialog from any thread. The static
 * getForwardIntent turns a menu JSON string into an Intent and is shared with both fragment bases.
 */
package com.evmenia.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.view.CustomDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有页面的基类：网络请求、进度框、对话框、页面列表等公共部分
 */
public class BaseActivity extends FragmentActivity {

	/** 网络请求结果的处理，由子类创建 */
	protected BaseHandler handler;

	protected NetConnect netConnect = new NetConnect();

	protected CustomDialog customDialog;

	protected Gson gson = new Gson();

	/** 本地配置 "config" */
	protected SharedPreferences sp;

	protected InputMethodManager imm;

	/** 为 true 时微信授权用来绑定当前账号，否则用来登录 */
	public static boolean istoken = false;

	/** 微信接口，已注册 Constant.WX_APPID */
	public IWXAPI api;

	private ProgressDialog progressDialog;

	private static final int REQUEST_EXTERNAL_STORAGE = 1;

	private static final String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// exitAllActivity finishes every activity still in this list.
		UiConfig.activities.add(this);
		sp = getSharedPreferences(SharedPreferencesConfig.CONFIG_NAME, MODE_PRIVATE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		customDialog = new CustomDialog(this);
		api = WXAPIFactory.createWXAPI(this, Constant.WX_APPID, true);
		api.registerApp(Constant.WX_APPID);
	}

	@Override
	protected void onDestroy() {
		UiConfig.activities.remove(this);
		// Dismissed here so the dialog does not outlive its window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	public void showProgress() {
		showProgress("数据正在加载中...");
	}

	public void showProgress(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skipped while the activity is finishing, so no dialog is shown on a closing
				// window.
				if (isFinishing()) {
					return;
				}
				// One dialog is created lazily and reused; later calls only change its message and
				// show it if hidden.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(BaseActivity.this);
					progressDialog.setCanceledOnTouchOutside(false);
				}
				progressDialog.setMessage(msg);
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		});
	}

	public void closeProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 标题栏返回按钮
	 */
	public void leftbuttonclick(View v) {
		finish();
	}

	public void showAlertDialog(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
	}

	/**
	 * 关闭所有打开的页面
	 */
	public void exitAllActivity() {
		// Iterates over a copy so the loop is unaffected if finishing changes the shared list.
		for (Activity activity : new ArrayList<Activity>(UiConfig.activities)) {
			activity.finish();
		}
	}

	/**
	 * 没有读写存储权限时申请
	 */
	public static void verifyStoragePermissions(Activity activity) {
		// Only the write permission is checked, but both read and write are requested when it is
		// missing.
		if (ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}
	}

	/**
	 * 菜单配置 androidParam 转成跳转的 Intent，见 getForwardIntent(Context, String)
	 */
	public Intent getForwardIntent(String androidParam) {
		return getForwardIntent(this, androidParam);
	}

	/**
	 * 菜单配置 androidParam（json）转成跳转的 Intent：
	 * {"activity": 页面类名, 其他键作为字符串 extra}；带 "pkgName" 时打开其他应用的 activity。
	 * 解析失败或找不到页面时返回 null
	 */
	@SuppressWarnings("unchecked")
	public static Intent getForwardIntent(Context context, String androidParam) {
		CommonTool.showLog("getForwardIntent ---- " + androidParam);
		try {
			HashMap<String, Object> hashMap = JsonTool.paraseObject(androidParam, HashMap.class);
			// Example: {"activity":"com.x.FooActivity","type":"2"} has no pkgName, so an Intent
			// for that class is built with the string extras activity and type.
			String pkgName = hashMap.get("pkgName") == null ? "" : hashMap.get("pkgName").toString();
			// A missing "activity" key throws here, and the method returns null.
			String activity = hashMap.get("activity").toString();
			Intent intent;
			if (pkgName.equals("")) {
				// 本应用的页面
				intent = new Intent(context, Class.forName(activity));
				for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
					// Every entry becomes a string extra, "activity" included; a null value
					// throws, and the whole call returns null.
					intent.putExtra(entry.getKey(), entry.getValue().toString());
				}
			} else {
				// 其他应用
				intent = new Intent();
				// Another app's activity gets only the component, no extras.
				intent.setClassName(pkgName, activity);
			}
			return intent;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
