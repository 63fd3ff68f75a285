/*
 * Support fragment base that keeps its host activity from onAttach so getForwardIntent can build
 * menu intents through BaseActivity; mActivity is null until attached.
 */
package com.evmenia.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 页面内嵌 fragment 的基类（support Fragment）
 */
public class BaseAddFragment extends Fragment {

	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	public Intent getForwardIntent(String androidParam) {
		return BaseActivity.getForwardIntent(mActivity, androidParam);
	}
}
