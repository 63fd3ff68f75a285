/*
 * Base for the main page tabs. onAttach stores the host activity and builds the dialog and
 * keyboard manager, so every helper needs the fragment attached first. Progress calls are posted
 * to the UI thread through runOnUi, and checkVersionAndOpenCamra requests any missing camera or
 * storage permissions.
 */
package com.evmenia.common;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.inputmethod.InputMethodManager;

import com.evmenia.common.view.CustomDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页各个 tab 的基类（android.app.Fragment）
 */
public class BaseFragment extends Fragment {

	private static final int REQUEST_CAMERA = 100;

	protected Activity mActivity;

	protected CustomDialog customDialog;

	protected Gson gson = new Gson();

	protected InputMethodManager imm;

	private ProgressDialog progressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		customDialog = new CustomDialog(activity);
		imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onDestroy() {
		// Dismissed on destroy so the dialog is not left on the activity's window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 在界面线程执行（网络回调里更新界面用）
	 */
	public void runOnUi(Runnable runnable) {
		// Before attach mActivity is null and the runnable is silently dropped.
		if (mActivity != null) {
			mActivity.runOnUiThread(runnable);
		}
	}

	public void showProgress() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				if (mActivity.isFinishing()) {
					return;
				}
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(mActivity);
					// The message is set only when the dialog is first made.
					progressDialog.setMessage("数据正在加载中...");
					progressDialog.setCanceledOnTouchOutside(false);
				}
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		});
	}

	public void closeProgress() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public Intent getForwardIntent(String androidParam) {
		return BaseActivity.getForwardIntent(mActivity, androidParam);
	}

	/**
	 * 相机、存储权限都有时返回 true，否则申请缺少的权限并返回 false
	 */
	protected boolean checkVersionAndOpenCamra() {
		// Below Android 6 permissions are granted at install, so nothing is checked.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		String[] permissions = { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			return true;
		}
		// Example: camera granted and both storage permissions denied, so two permissions are
		// requested with code 100. The result arrives in this fragment's
		// onRequestPermissionsResult, and false is returned.
		requestPermissions(denied.toArray(new String[denied.size()]), REQUEST_CAMERA);
		return false;
	}
}
