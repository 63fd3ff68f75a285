/*
 * Turns the JSON text carried in each Message into calls on overridable hooks. handleMessage runs
 * the handleFirst hooks. Unless the code is NET_ERROR, it then looks for the payload under
 * "results", "data" or "result", as detailType allows, and passes it to handleMsg. Empty payloads
 * go to handNullMsg with a no-data toast, and error objects go to handleError, which can clear
 * user data, close the Activity and open a login screen.
 */
package com.evmenia.common.http;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.ui.X5WebViewActivity;
import com.evmenia.common.view.CustomDialog;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 自定义网络连接结果处理类
 */
public abstract class BaseHandler extends Handler {

	public final static int NULL_RESULT = 102; //返回内容为空

	private okhttp3.Callback callback;
	private Response myresponse;

	/**
	 * Has the same value as NetConnect.NET_ERROR; a message with this code skips parsing and runs
	 * handleError() plus a network-error toast.
	 */
	public final static int NET_ERROR = 999; //连接失败
	private Message resultMsg;
	private String responseBody;

	private int resultCode = 1;
	/**
	 * Defaults to true. Besides the no-data toasts, it also controls error toasts, and when it is
	 * false a body containing "data" goes to handleMsg whole, with no status check.
	 */
	private boolean isShowNoData = true;

	/**
	 * RESULTS_TYPE reads "results" or "data", RESULT_TYPE reads "result" or "data", and AUTO_TYPE,
	 * the default, tries both groups in that order.
	 */
	private int detailType = 0;

	/** 内容在Result/Results  **/
	public final static int AUTO_TYPE = 0;

	/** 只在Result  **/
	public final static int RESULT_TYPE = 1;

	/** 只在Results  **/
	public final static int RESULTS_TYPE = 2;

	public BaseHandler(Activity ctx){
		this.context = ctx;
	}

	public BaseHandler(Activity ctx, int detailType, boolean isShowNoData){
		this.context = ctx;
		this.detailType = detailType;
		this.isShowNoData = isShowNoData;
	}
	public BaseHandler(Activity ctx, boolean isShowNull){
		this.context = ctx;
		this.isShowNoData = isShowNull;
	}

	public Activity context;

	/**
	 * Runs at the start of every message, network failures included, before any parsing; the int
	 * overload receives msg.what.
	 */
	public void handleFirst(){

	};

	public void handleFirst(int msgType){

	};

	public void handleError() {


	};

	public void handOthers(Object msg) {

	}

	public void handOthers(int msgType, Object msg) {

	}

	public void handleMsg(int msgType, String msg) {

	}

	public void handNullMsg(int msgType) {

	}

	@Override
	public void handleMessage(Message msg) {
		// Any exception, such as a JSONException from a malformed body or a missing key read with
		// getString, is logged by the catch below and ends handling with no further callbacks.
		try {
			// 各个自定义handler中都要有第一个进行网络连接的判断
			handleFirst();
			handleFirst(msg.what);
			// 获取消息
			CommonTool.showLog( "handleMessage -- msg.what "+msg.what);
			if (msg.what != NET_ERROR) {
				// 返回的编码应是已经positive过了，用objet
				JSONObject jsonObj = new JSONObject(msg.obj.toString());
				if (detailType == AUTO_TYPE || detailType == RESULTS_TYPE) {
					// This is a substring test on the raw text, so "results" anywhere, even inside
					// a value, selects this branch; getString then throws if no such key exists.
					if (msg.obj.toString().contains("results")) {
						String resultStr = jsonObj.getString("results");
						if (StringTool.isNotNull(resultStr)) {
							if (jsonObj.has("result")) {
								String result = jsonObj.getString("result");
								if (StringTool.isNotNull(result)) {
									handOthers(result);
									handOthers(msg.what, result);
								}
							}
							// Example, assuming both values pass StringTool.isNotNull:
							// {"results":"[]","result":"ok"} with isShowNoData true calls both
							// handOthers with "ok", then handNullMsg and a no-data toast instead
							// of handleMsg.
							if (isShowNoData && "[]".equals(resultStr)) {
								handNullMsg(msg.what);
								if (context != null) {
									UiTool.showToast(context,
											"暂无数据");
								}
							} else {
								handleMsg(msg.what, resultStr);
							}
							return;
						}
					} else if (msg.obj.toString().contains("data")) {
						if (!isShowNoData) {
							handleMsg(msg.what, msg.obj.toString());
							return;
						}
						String status = "1";
						if (msg.obj.toString().contains("status")) {
							status = jsonObj.getString("status");
						}

						// message is required here; without it getString throws and the outer
						// catch ends handling.
						String message = jsonObj.getString("message");
						if(StringTool.isNotNull(status) && !status.equals("1"))
						{
							handleError(status,message);
							return;
						}

						if(StringTool.isNotNull(message) && !status.equals("1")) {
							UiTool.showToast(context,message);
						}

						if (msg.obj.toString().contains("data") && status.equals("1")) {
							String resultStr = jsonObj.getString("data");
							if (StringTool.isNotNull(resultStr)) {
								// An empty object counts as no data only when isShowNoData is
								// true; otherwise "{}" goes to handleMsg.
								if (isShowNoData && "{}".equals(resultStr)) {
									handNullMsg(msg.what);
									if (context != null) {
										UiTool.showToast(context,
												"暂无数据");
									}
								} else {
									handleMsg(msg.what, resultStr);
								}
								return;
							}
						}
					}
				}
				// 返回的编码应是已经positive过了，用objet
				if (detailType == AUTO_TYPE || detailType == RESULT_TYPE) {
					if (jsonObj.has("result")) {
						String resultStr = jsonObj.getString("result");
						if (StringTool.isNotNull(resultStr)) {
							handleMsg(msg.what, resultStr);
							return;
						}
					} else if (msg.obj.toString().contains("data")) {
						String resultStr = jsonObj.getString("data");
						if (StringTool.isNotNull(resultStr)) {
							handleMsg(msg.what, resultStr);
							return;
						} else {
							// There is no return here, so control continues to the error check
							// below.
							handNullMsg(msg.what);
						}
					}
				}
				String error = "";
				if (jsonObj.toString().contains("error")) {
					error = jsonObj.getString("error");
				}
				if (StringTool.isNotNull(error)) {
					handleError(error);
				} else {
					handNullMsg(msg.what);
					if (isShowNoData) {
						if(context!=null) {
							UiTool.showToast(context,
									"暂无数据");
						}
					}
				}

			} else {
				handleError();
				UiTool.showToast(context, "网络连接错误！");

			}
		} catch (Exception e) {
			CommonTool.showLog(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * errorStr must be a JSON object with both errorMessage and errorCode; if either is missing,
	 * getString throws and only a stack trace follows.
	 */
	public void handleError(String errorStr) {
		try {
			JSONObject searchJsonObj = new JSONObject(errorStr);
			String errorMessage = searchJsonObj.getString("errorMessage");
			String errorCode = searchJsonObj.getString("errorCode");
			if ("app.param.illegalArguments.token".equals(errorCode)
					|| "app.login.failure".equals(errorCode)) {
				CommonTool.clearUserData(context);
				try{
					context.finish();
				}catch (Exception e){

				}

				//跳转登录
				if(!context.getPackageName().equals("com.xnzf.evmenia")) {
					// For the token or login failure codes, once user data is cleared and the
					// Activity finished, the login class is looked up under a key; if none is
					// registered, no screen is opened.
					Class uiClass = UiTool.getUiClass(context, "uikey_pwd_login");
					if(uiClass==null) {
						return;
					}
					Intent intent = new Intent(context, uiClass);
					context.startActivity(intent);

				}else{
					// For one fixed package name, the login page opens in X5WebViewActivity
					// instead, with type "1" and a fixed address.
					Intent intent = new Intent(context, X5WebViewActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("url", "https://cas.school.example/cas/login?service=http://approve.school.example/Approve/api/Login");
					context.startActivity(intent);
				}

			} else if ("app.smsvalidate.failure".equals(errorCode)) {
				try{
					context.finish();
				}catch (Exception e){

				}
				Class uiClass = UiTool.getUiClass(context, "uikey_user_login");
				if(uiClass==null) {
					return;
				}
				Intent intent = new Intent(context, uiClass);
				context.startActivity(intent);
			} else if("app.Welcome.outOfTime".equals(errorCode) || "app.noNewStudent.authority".equals(errorCode)){
				CommonTool.showLog("app.Welcome.outOfTime " +errorCode);
				// These two codes show errorMessage in a confirmation dialog; confirming runs the
				// no-argument handleError hook and then closes the dialog.
				final CustomDialog customDialog = new CustomDialog(context);
				customDialog.initQuerenMessageDialog(errorMessage, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						handleError();
						customDialog.dismiss();
					}
				});
				customDialog.show();
			} else if(StringTool.isNotNull(errorMessage)) {
				if(isShowNoData) {
					UiTool.showToast(context,
							 errorMessage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleError(String errorStr,String errorMessage) {
		if(StringTool.isNotNull(errorMessage) && isShowNoData) {
			UiTool.showToast(context,
					 errorMessage);
		}

		// Status 11017 or 11018 also clears user data and closes the Activity, without opening
		// another screen.
		if (StringTool.isNotNull(errorStr) && (errorStr.equals("11017") || errorStr.equals("11018"))) {
			CommonTool.clearUserData(context);
			try{
				context.finish();
			}catch (Exception e){

			}
		}
	}
}
