/*
 * Receives the result that WeChat sends back after a login authorization or a share. onCreate
 * builds the reply handler, then creates the WeChat API and passes it the launch intent, which
 * calls back onResp. A login code goes to the binding endpoint when a token is already stored,
 * otherwise to the login endpoint. The handler built in setHandler parses each JSON reply, saves
 * user fields in shared preferences and opens the next screen.
 */
package com.rallelio.evmenia.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.UserInfo;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xn.evmenia.ui.activity.login.PhoneCheckActivity;
import com.xn.evmenia.ui.activity.login.WXBinDingActivity;
import com.xn.evmenia.ui.activity.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * These are compared with resp.getType() and also passed to NetParam as the request code that
	 * the handler switches on.
	 */
	private static final int RETURN_MSG_TYPE_LOGIN = 1; // 登录
	private static final int RETURN_MSG_TYPE_SHARE = 2; // 分享

	/**
	 * Static, so each new instance of this activity overwrites it with its own API object.
	 */
	public static IWXAPI mApi;

	/** 1.1 微信登录返回数据处理的handler */
	private BaseHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CommonTool.showLog("WXEntryActivity -------------------");
		// Built before handleIntent because a login code leads to a request whose reply goes to
		// this handler.
		setHandler();
		// 创建微信接口实例并处理传入的Intent
		mApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID, true);
		// handleIntent calls onReq or onResp on this activity; all further work starts there.
		mApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {

		CommonTool.showLog(resp.errStr);
		CommonTool.showLog("错误码 : " + resp.errCode);

		// Codes other than ERR_OK, ERR_AUTH_DENIED and ERR_USER_CANCEL show nothing and leave the
		// activity open.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// 正确返回

			switch (resp.getType()) {
			case RETURN_MSG_TYPE_LOGIN:
				// 返回的是登录信息
				String code = ((SendAuth.Resp) resp).code;
				CommonTool.showLog("code = " + code);
				// A stored token that StringTool.isNotNull accepts means a user is logged in, so
				// the code is bound to that account; otherwise it is used to log in.
				String token = SharedPreferencesConfig.getStringConfig(this, "token");
				if (StringTool.isNotNull(token)) {// 已有token时绑定微信，否则微信登录
					bundData(code);
				} else {
					wechatLogin(code);
				}

				break;
			case RETURN_MSG_TYPE_SHARE:
				// 分享返回
				// 这中方式返回的是一次性信息，不做持久化
				UiTool.showToast(this, "微信分享成功");
				finish();
				break;
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// A denied or cancelled share or login shows a toast and closes the activity.
			if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
				UiTool.showToast(this, "分享失败");
				finish();
			} else {
				UiTool.showToast(this, "登录失败");
				finish();
			}
			break;
		}

	}

	/**
	 * 1.2 绑定微信参数
	 * 
	 * @param code
	 *            微信授权返回的code
	 */
	private void bundData(String code) {
		Map<String, String> map = new HashMap<String, String>();
		// The token field comes from GlobalParams.getUserPassword(), not from the token preference
		// checked in onResp.
		map.put("token", GlobalParams.getUserPassword());
		map.put("code", code);
		NetParam net = new NetParam(this,
				"/appuserloginapi/wechatBindingAtLoginAfter", map, handler,
				RETURN_MSG_TYPE_LOGIN);
		NetConnect connection = new NetConnect();
		connection.addNet(net);
	}

	/**
	 * 1.3 微信登录参数
	 * 
	 * @param code
	 *            微信授权返回的code
	 */
	private void wechatLogin(String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", code);
		// Tagged with RETURN_MSG_TYPE_SHARE, so the login reply is handled by the handler's second
		// case.
		NetParam net = new NetParam(this, "/appuserloginapi/wechatLogin", map,
				handler, RETURN_MSG_TYPE_SHARE);
		NetConnect connection = new NetConnect();
		connection.addNet(net);
	}

	/**
	 * 1.4微信返回数据处理的handler
	 */
	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int what, String msg) {
				super.handleMsg(what, msg);
				// optInt returns 0 when isSuccess is absent or not a number, and 0 sets no flag.
				boolean flag = false;
				switch (what) {

				case RETURN_MSG_TYPE_LOGIN:
					CommonTool.showLog("detail ----- " + msg);
					try {
						JSONObject object = new JSONObject(msg);
						String detail = object.optString("message");
						int isSuccess = object.optInt("isSuccess");
						if (isSuccess == 1) {
							flag = true;
						}
						UiTool.showToast(WXEntryActivity.this, detail);
						// Only isSuccess == 1 saves isBindingWechat as "1" and closes the
						// activity; any other value leaves it open after the toast.
						if (flag) {
							SharedPreferencesConfig.saveStringConfig(context,
									"isBindingWechat", "1");
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				case RETURN_MSG_TYPE_SHARE:
					CommonTool.showLog("detail ----- " + msg);
					try {
						JSONObject object = new JSONObject(msg);
						String detail = object.optString("message");
						int isSuccess = object.optInt("isSuccess");
						// 1 saves the token and user fields and opens MainActivity, 2 saves userId
						// as id and opens PhoneCheckActivity, 3 saves wechatId and opens
						// WXBinDingActivity; other values only show the toast.
						if (isSuccess == 1) {
							flag = true;
						}
						UiTool.showToast(WXEntryActivity.this, detail);
						if (flag) {
							// getString throws when token is missing; the catch below then skips
							// the rest of the branch, so no screen opens.
							String token = object.getString("token");
							if (StringTool.isNotNull(token)) {
								SharedPreferencesConfig.saveStringConfig(
										context, "token", token);
							}
							// When userinfo is absent, optJSONObject returns null and toString
							// throws into the same catch.
							JSONObject userInfoObject = object
									.optJSONObject("userinfo");
							UserInfo userInfo = gson
									.fromJson(
											userInfoObject.toString(),
											new TypeToken<UserInfo>() {
											}
													.getType());
							if (null != userInfo) {
								SharedPreferencesConfig.saveStringConfig(
										context, "username", userInfo.card);
								SharedPreferencesConfig.saveStringConfig(
										context, "history_username",
										userInfo.card);
								SharedPreferencesConfig.saveStringConfig(
										context, "zhName", userInfo.userZhname);
								SharedPreferencesConfig.saveStringConfig(
										context, "phone", userInfo.phone);
								SharedPreferencesConfig.saveStringConfig(
										context, "userType", userInfo.userType);
								SharedPreferencesConfig.saveStringConfig(
										context, "id", userInfo.id);
								SharedPreferencesConfig.saveStringConfig(
										context, "isBindingPhone",
										userInfo.isBindingPhone);
								SharedPreferencesConfig.saveStringConfig(
										context, "isBindingWechat",
										userInfo.isBindingWechat);
								SharedPreferencesConfig.saveStringConfig(
										context, "bindingPhone",
										userInfo.bindingPhone);
								// isNewStudent, gradeName and headerUrl are saved in addition to
								// the account and binding fields above.
								SharedPreferencesConfig.saveStringConfig(
										context, "isNewStudent",
										userInfo.isNewStudent);
								SharedPreferencesConfig.saveStringConfig(
								 		context,
								 		"gradeName",
								 		userInfo.gradeName);
								SharedPreferencesConfig.saveStringConfig(
										context,
										"headerUrl",
										userInfo.headerUrl);
								UiTool.showToast(WXEntryActivity.this, detail);
							}
							// 该版本第一次运行
							boolean isFirstGotoMain = sp.getBoolean("isopen",
									true);
							SharedPreferences.Editor editor = sp.edit();
							if (isFirstGotoMain) {
								editor.putBoolean("isopen", false);
								editor.commit();
							}
							startActivity(new Intent(WXEntryActivity.this,
									MainActivity.class));
							finish();
						} else if (isSuccess == 2) {
							String userid = object.optString("userId");
							SharedPreferencesConfig.saveStringConfig(context,
									"id", userid);
							UiTool.showToast(WXEntryActivity.this, detail);
							startActivity(new Intent(WXEntryActivity.this,
									PhoneCheckActivity.class)
									.setAction("BINDINGPHONE"));
							finish();
						} else if (isSuccess == 3) {
							String wechatId = object.optString("wechatId");
							SharedPreferencesConfig.saveStringConfig(context,
									"wechatId", wechatId);
							UiTool.showToast(WXEntryActivity.this, detail);
							startActivity(new Intent(WXEntryActivity.this,
									WXBinDingActivity.class)
									.setAction("绑定账号"));
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}

			// After the base behavior, this activity is also closed, so it does not stay open over
			// the previous screen.
			@Override
			public void handleFirst() {
				super.handleFirst();
				finish();
			}
		};
	}

}
