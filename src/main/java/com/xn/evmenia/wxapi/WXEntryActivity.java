/*
 * Receives the WeChat SDK's reply to a share or login request and turns a login code into a server
 * call. onCreate builds the shared handler and the IWXAPI, then hands the launching intent to the
 * SDK, which reports back through onReq or onResp. Denied or cancelled replies show a failure
 * toast and close the activity, and a successful share does the same with a success toast. A
 * successful login takes the auth code and either binds it to the current account or logs in with
 * it. Both requests answer through one BaseHandler, whose msgWhat value (1 or 2) picks how the
 * reply JSON is parsed, saved to shared preferences and routed to the next screen.
 */
package com.xn.evmenia.wxapi;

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

	private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
	private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

	/**
	 * Created in setHandler before the SDK is asked to dispatch, so the requests sent from onResp
	 * always get a non-null handler.
	 */
	private BaseHandler handler;

	/**
	 * Static, and replaced with a new instance each time onCreate runs.
	 */
	public static IWXAPI mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonTool.showLog("WXEntryActivity -------------------");
		// Must run before handleIntent, because handling the reply can send network requests that
		// report to this handler.
		setHandler();
		mApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID, true);
		mApi.handleIntent(this.getIntent(), this);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		CommonTool.showLog(resp.errStr);
		CommonTool.showLog("错误码 : "+resp.errCode);

		// An error code other than the three listed matches no case, so nothing is shown and the
		// activity is not finished here.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED://分享拒绝、登录拒绝
			case BaseResp.ErrCode.ERR_USER_CANCEL://分享取消、登录取消
				// Only type 2 is treated as a share; every other type, including 1, gets the login
				// failure text.
				if(RETURN_MSG_TYPE_SHARE == resp.getType()){
					UiTool.showToast(this, "分享失败");
				}else{
					UiTool.showToast(this, "登录失败");
				}
				this.finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				int type = resp.getType();
				switch (type) {
					case RETURN_MSG_TYPE_SHARE://分享
						UiTool.showToast(this, "微信分享成功");
						this.finish();
						break;
					case RETURN_MSG_TYPE_LOGIN://登录
						// The cast holds because type 1 is the login reply, which the SDK delivers
						// as SendAuth.Resp.
						String code = ((SendAuth.Resp) resp).code;
						CommonTool.showLog("code received");

						String sToken = SharedPreferencesConfig.getStringConfig(this,"token");
						// A stored token selects binding the code to that account (request 1);
						// with no token the code is used to log in (request 2).
						if (StringTool.isNotNull(sToken)){
							bundData(code);
						}else {
							wechatLogin(code);
						}
						break;
					default:
						break;
				}
				break;
		}
	}

	/**
	 * 绑定微信
	 * @param code
	 */
	private void bundData(String code) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("code", code);
		// The last argument, 1, comes back as msgWhat and picks the binding branch in the handler;
		// wechatLogin passes 2.
		NetParam netParam = new NetParam(this,"/appuserloginapi/wechatBindingAtLoginAfter", map, handler, 1);
		new NetConnect().addNet(netParam);
	}

	/**
	 * 微信登录
	 * @param code
	 */
	private void wechatLogin(String code){
		Map<String,String> map = new HashMap<String,String>();
		map.put("code", code);
		NetParam netParam = new NetParam(this,"/appuserloginapi/wechatLogin", map, handler, 2);
		new NetConnect().addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int msgWhat, String detail) {
				super.handleMsg(msgWhat, detail);
				switch (msgWhat) {
					case 1:
						// The server message is always shown, but the activity finishes only when
						// isSuccess is 1; with 0 or a missing field (optInt gives 0) it stays
						// open.
						boolean success = false;
						CommonTool.showLog("detail ----- " + detail);
						try {
							JSONObject infoJsonObject = new JSONObject(detail);
							//1绑定成功，0绑定失败
							String message = infoJsonObject.optString("message");
							int isSuccess = infoJsonObject.optInt("isSuccess");

							if (isSuccess == 1) {
								success = true;
							}
							UiTool.showToast(WXEntryActivity.this, message);
							if (success) {
								SharedPreferencesConfig.saveStringConfig(context,"isBindingWechat","1");
								WXEntryActivity.this.finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						CommonTool.showLog("detail ----- received");
						try {
							JSONObject jsonObject = new JSONObject(detail);
							//1成功，0失败
							String message = jsonObject.optString("message");
							int isSuccess = jsonObject.optInt("isSuccess");

							UiTool.showToast(WXEntryActivity.this, message);

							// isSuccess 1 saves the token and user fields and opens MainActivity;
							// 2 saves userId and opens PhoneCheckActivity; 3 saves wechatId and
							// opens WXBinDingActivity; any other value only shows the toast.
							if (isSuccess == 1) {
								// getString throws when "token" is absent; the catch below then
								// skips saving and navigation.
								String token = jsonObject.getString("token");
								if (StringTool.isNotNull(token)) {

									SharedPreferencesConfig.saveStringConfig(context,
											"token", token);
								}
								//拿到用户个人信息
								JSONObject userinfo = jsonObject.optJSONObject("userinfo");
								// The nested object is converted back to a string so Gson can map
								// it onto UserInfo.
								UserInfo userInfo = gson.fromJson(userinfo.toString(), new TypeToken<UserInfo>() {
								}.getType());
								if (userInfo != null) {
									//sp 保存用户信息
									SharedPreferencesConfig.saveStringConfig(context, "username", userInfo.card);
									SharedPreferencesConfig.saveStringConfig(context, "history_username", userInfo.card);
									SharedPreferencesConfig.saveStringConfig(context, "zhName", userInfo.userZhname);
									SharedPreferencesConfig.saveStringConfig(context, "phone", userInfo.phone);
									SharedPreferencesConfig.saveStringConfig(context, "userType", userInfo.userType);
									SharedPreferencesConfig.saveStringConfig(context, "id", userInfo.id);
									SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", userInfo.isBindingPhone);
									SharedPreferencesConfig.saveStringConfig(context, "isBindingWechat", userInfo.isBindingWechat);
									SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", userInfo.bindingPhone);
									SharedPreferencesConfig.saveStringConfig(context, "isNewStudent", userInfo.isNewStudent);
									SharedPreferencesConfig.saveStringConfig(context, "gradeName", userInfo.gradeName);
									SharedPreferencesConfig.saveStringConfig(context, "headerUrl", userInfo.headerUrl);

									UiTool.showToast(WXEntryActivity.this, message);
								}

								// "isopen" defaults to true when unset, so the first login through
								// here writes false; once it is false, nothing is written.
								Boolean isopen = sp.getBoolean("isopen", true);
								SharedPreferences.Editor editor = sp.edit();
								if (isopen) {
									editor.putBoolean("isopen", false);
									editor.commit();
								}
								Intent intent = new Intent(WXEntryActivity.this,MainActivity.class);
								startActivity(intent);

								WXEntryActivity.this.finish();
							}else if (isSuccess == 2){
								String userId = jsonObject.optString("userId");

								// PhoneCheckActivity's BINDINGPHONE requests read it under "userId".
								SharedPreferencesConfig.saveStringConfig(context, "userId", userId);
								UiTool.showToast(WXEntryActivity.this, message);
								Intent intent = new Intent(WXEntryActivity.this, PhoneCheckActivity.class);
								intent.setAction("BINDINGPHONE");
								startActivity(intent);
								WXEntryActivity.this.finish();
							}else if (isSuccess == 3){
								String wechatId = jsonObject.optString("wechatId");
								SharedPreferencesConfig.saveStringConfig(context, "wechatId", wechatId);
								UiTool.showToast(WXEntryActivity.this, message);
								Intent intent1 = new Intent(WXEntryActivity.this,WXBinDingActivity.class);
								intent1.setAction("绑定账号");
								startActivity(intent1);
								WXEntryActivity.this.finish();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
				return;
			}

			// Whenever the base handler calls handleFirst, this activity closes as well.
			@Override
			public void handleFirst() {
				super.handleFirst();
				WXEntryActivity.this.finish();
			}
		};
	}
}
