/*
 * Starts Alipay or WeChat payments and routes their results. The Alipay path runs the blocking SDK
 * call on a new thread, then posts the status back through a main-looper handler. There, type
 * chooses between the payment result screen and the OnAlipayListener from setListener. The WeChat
 * path is static and one-way: it only sends the request and returns.
 */
package com.evmenia.common.pay.paytreasure;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.UiTool;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Map;

/**
 * 支付宝、微信支付
 * 支付宝：服务端签好的订单串交给 PayTask（在子线程里调起收银台），结果回到主线程：
 * 9000 成功 → onSuccess；8000/6004 结果未知 → onWait；其他（失败、取消、网络错误）→ onCancel
 * 微信：服务端返回的支付参数组成 PayReq 发给微信，结果由 wxapi.WXPayEntryActivity 接收
 */
public class PayUtis {

	/** pay(String, int, String) 的 type：结果交给缴费结果页（uikey_cljf_payment_result） */
	private static final int TYPE_PAYMENT_RESULT = 2;

	private Activity mActivity;
	private OnAlipayListener mListener;
	/**
	 * Bound to the main looper, so results reach the listener and the UI on the main thread
	 * whichever thread calls pay.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public PayUtis(Activity activity) {
		this.mActivity = activity;
	}

	public void setListener(OnAlipayListener listener) {
		this.mListener = listener;
	}

	/**
	 * 支付宝支付，结果交给 setListener 的监听
	 */
	public void pay(String orderInfo) {
		pay(orderInfo, 0, null);
	}

	/**
	 * 支付宝支付；type 为 2 时结果交给缴费结果页，extraJson（订单信息）作为 jsonStr 带过去，
	 * 与微信支付结果（WXPayEntryActivity）去同一页
	 */
	public void pay(final String orderInfo, final int type, final String extraJson) {
		// payV2 blocks until the cashier closes, so each pay call runs on its own new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(mActivity);
				// true asks the SDK to show its loading view while it starts.
				final Map<String, String> result = payTask.payV2(orderInfo, true);
				CommonTool.showLog("alipay result --- " + result);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// With no resultStatus the value is null, which matches no code and so
						// counts as not paid.
						String resultStatus = result.get("resultStatus");
						// Type 2 skips the listener. Only 9000 counts as paid, so 8000 or 6004
						// also shows as not paid.
						if (type == TYPE_PAYMENT_RESULT) {
							showPaymentResult("9000".equals(resultStatus), extraJson);
						} else if (mListener != null) {
							if ("9000".equals(resultStatus)) {
								mListener.onSuccess();
							} else if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
								mListener.onWait();
							} else {
								mListener.onCancel();
							}
						}
					}
				});
			}
		}).start();
	}

	private void showPaymentResult(boolean isPayedSuccess, String jsonStr) {
		Class<?> resultActivity = UiTool.getUiClass(mActivity, "uikey_cljf_payment_result");
		// If no page is registered under that key, nothing is shown.
		if (resultActivity == null) {
			return;
		}
		Intent intent = new Intent(mActivity, resultActivity);
		intent.putExtra("isPayedSuccess", isPayedSuccess);
		intent.putExtra("jsonStr", jsonStr);
		mActivity.startActivity(intent);
	}

	/**
	 * 微信支付：payParamsJson 为服务端返回的 appid、partnerid、prepayid、package、noncestr、timestamp、sign；
	 * extraJson 随请求带给微信，支付结果里原样带回（WXPayEntryActivity 作为 jsonStr 交给结果页）
	 */
	public static void wechatPay(Activity activity, String payParamsJson, String extraJson) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, Constant.WX_APPID);
		api.registerApp(Constant.WX_APPID);
		if (!api.isWXAppInstalled()) {
			UiTool.showToast(activity, "用户未安装微信");
			return;
		}
		try {
			// A missing key among the seven makes getString throw; the exception is only printed
			// and no request is sent.
			JSONObject json = new JSONObject(payParamsJson);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.packageValue = json.getString("package");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.sign = json.getString("sign");
			// extraJson fills both extData and transaction.
			req.extData = extraJson;
			req.transaction = extraJson;
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付宝支付结果
	 */
	public interface OnAlipayListener {
		/** 支付成功 */
		void onSuccess();

		/** 支付失败或取消 */
		void onCancel();

		/** 结果未知，等待支付结果确认 */
		void onWait();
	}
}
