/*
 * Base for the welcome-flow fragments, which must be hosted in WelcomeMainActivity and created
 * with a "flowId" argument. It forwards progress, title and content swaps to that activity,
 * stamping the current flowId into each new fragment's arguments. toNextPage asks the server where
 * the flow goes next, then either returns to the list screen or builds the next fragment. pay runs
 * an order through PayUtis and moves on through toNextPage once payment succeeds. Page-view
 * analytics start in onResume and end in onPause.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.paytreasure.PayUtis;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeListActivity;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelcomeBaseFragment extends Fragment {

	/** 当前父activity */
	private WelcomeMainActivity activity;
	/** 网络请求回调 */
	protected BaseHandler handler;
	/** 流程ID */
	protected String flowId;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if any other activity hosts the fragment.
		activity = (WelcomeMainActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// getArguments must be non-null; a fragment created without arguments fails here.
		flowId = bundle.getString("flowId");
	}

	public void closeProgress() {
		activity.closeProgress();
	}

	public void showProgress() {
		activity.showProgress();
	}

	public void changeContent(WelcomeBaseFragment fragment) {
		changeContent(fragment, new Bundle());
	}

	public void changeContent(WelcomeBaseFragment fragment, Bundle bundle) {
		// The caller's bundle is modified so that the next fragment inherits the current flow id.
		bundle.putString("flowId", flowId);
		activity.changeContent(fragment, bundle);
	}

	public void setTitleText(String title) {
		activity.setTitleText(title);
	}

	protected void toNextPage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", GlobalParams.getUserName());
		params.put("flowId", flowId);
		NetParam np = new NetParam(getActivity(), "/welcomebaseapi/get_is_next_flow", params, new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int what, String msg) {
				CommonTool.showLog(what + msg);
				Fragment mFragment = null;
				try {
					JSONObject object = new JSONObject(msg);
					int isNext = object.optInt("isNext");
					// A reply without isNext reads as 0 and goes to the list screen, just like 0
					// and 2.
					switch (isNext) {
					case 0:
					case 2:
						startActivity(new Intent(activity, WelcomeListActivity.class));
						activity.finish();
						break;
					default:
						// reduritPage holds a JSON string that is parsed a second time; pageType 2
						// means the value is a web page URL, and any other pageType means it is a
						// fragment class name.
						String url = object.getString("reduritPage");
						JSONObject ulrJson = new JSONObject(url);
						String andoridUrl = ulrJson.optString("andorid");
						int pageType = ulrJson.optInt("pageType");
						if(pageType == 2) {
							mFragment = new X5WebViewForStudentFragment();
							((X5WebViewForStudentFragment)mFragment).setUrl(andoridUrl);
						} else {
							// The named class needs a public no-argument constructor and must be a
							// WelcomeBaseFragment subclass; any failure is caught below.
							mFragment = (WelcomeBaseFragment) Class.forName(andoridUrl).newInstance();
						}
						// Updated before changeContent so the new fragment receives the next
						// step's flow id.
						flowId = ulrJson.optString("flowId");
						break;
					}
				} catch (Exception e) {
					// Any parse or reflection error leaves the user on the current page with no
					// message.
					mFragment = null;
				}

				if (mFragment != null) {
					activity.refreshUI();
					changeContent((WelcomeBaseFragment) mFragment);
				}

			}
		}, 0);
		new NetConnect().addNet(np);
	}
	
	/**
	 * Built together with the fragment; it runs the subclass hooks onPaySuccess and onPayCancel.
	 */
	private PayUtis.OnAlipayListener mAlipayListener = new PayUtis.OnAlipayListener() {
		@Override
		public void onWait() {
			
		}
		
		@Override
		public void onSuccess() {
			// The hook runs before the toast and before the flow advances.
			onPaySuccess();
			UiTool.showToast(getActivity(), "支付成功");
			toNextPage();
		}
		
		@Override
		public void onCancel() {
			UiTool.showToast(getActivity(), "支付失败");
			onPayCancel();
		}
	};
	
	protected void onPayCancel() {}
	
	protected void onPaySuccess() {}
	
	protected void pay(String orderId, String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("orderId", orderId);
		NetParam np = new NetParam(getActivity(), url, params, new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int what, String msg) {
				CommonTool.showLog(what + msg);
				try {
					JSONObject object = new JSONObject(msg);
					String message = object.optString("message");
					boolean isSuccess = object.optBoolean("isSucced");
					if(isSuccess){
						PayUtis util = new PayUtis(getActivity());
						util.setListener(mAlipayListener);
						// On success, the server's message is the payment order string handed to
						// PayUtis rather than display text.
						util.pay(message);
					} else {
						// On refusal, the message is shown to the user instead.
						UiTool.showToast(getActivity(), message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1);
		new NetConnect().addNet(np);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every subclass reports under the same page name.
		MobclickAgent.onPageStart("welcomeFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("welcomeFragment");
	}
}
