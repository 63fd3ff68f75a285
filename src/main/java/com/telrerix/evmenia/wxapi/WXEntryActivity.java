/*
 * Receives WeChat SDK callbacks for sign-in and share results, exchanges an approved sign-in code
 * with the server, and routes the user by the server's reply. onCreate builds the reply handler
 * first, then passes the launching intent to the SDK, which reports back through onResp. onResp
 * either closes with a toast, or, for an approved sign-in, posts the code to the binding endpoint
 * when a token is stored and to the login endpoint otherwise. Each server reply returns to the
 * BaseHandler built in setHandler, tagged with the msgType given to NetParam. That handler writes
 * shared preferences and opens the next screen before finishing.
 */
package com.telrerix.evmenia.wxapi;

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
     * Static, so the SDK instance from the latest onCreate replaces any earlier one and stays
     * reachable from other classes.
     */
    public static IWXAPI mApi;

    /**
     * Used two ways: matched against baseResp.getType(), where the SDK reports 1 for a SendAuth
     * result and 2 for a sent message, and as the msgType tag on network requests, where 1 marks
     * the binding reply.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    /**
     * As a network tag, 2 marks the reply to wechatLogin, so case 2 in handleMsg processes login
     * results, not share results.
     */
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    /**
     * Assigned in setHandler; it must be set before bundData or wechatLogin builds a NetParam with
     * it.
     */
    private BaseHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonTool.showLog("WXEntryActivity -------------------");

        // Runs before handleIntent so the handler already exists when the SDK callback starts a
        // request.
        setHandler();
        mApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID, true);
        // The SDK decodes the launching intent and calls onReq or onResp on this activity.
        mApi.handleIntent(getIntent(), this);
    }

    /**
     * Incoming requests from WeChat are ignored; only responses drive this screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    public void onResp(BaseResp baseResp) {
        CommonTool.showLog(baseResp.errStr);
        CommonTool.showLog("错误码 : " + baseResp.errCode);
        // Only denied, cancelled and OK are handled; any other error code matches no case, and the
        // activity stays open.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Type 2 is a share result; every other type, including a sign-in, gets the
                // login-failed toast.
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {
                    UiTool.showToast(this, "分享失败");
                    finish();
                } else {
                    UiTool.showToast(this, "登录失败");
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                // On success the type picks the flow: 1 is an authorization whose temporary code
                // goes to the server, 2 a completed share.
                int type = baseResp.getType();
                switch (type) {
                    case RETURN_MSG_TYPE_LOGIN:
                        //登录回调
                        //用户同意
                        String code = ((SendAuth.Resp) baseResp).code;
                        CommonTool.showLog("code = " + code);

                        // 已登录则绑定账号，否则微信登录
                        String userPassword = SharedPreferencesConfig.getStringConfig(this, "token");
                        // A stored token means someone is already signed in, so the code is bound
                        // to that account; otherwise the code is used to sign in. The token
                        // bundData sends comes from GlobalParams, not from this preference read.
                        if (StringTool.isNotNull(userPassword)) {
                            bundData(code);
                        } else {
                            wechatLogin(code);
                        }

                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        //分享回调
                        UiTool.showToast(this, "微信分享成功");
                        finish();
                        break;
                    // Other response types neither toast nor finish.
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Posts the authorization code together with the current session token; the reply arrives in
     * handleMsg as msgType 1.
     */
    private void bundData(String code) {
        // 绑定账号
        String requestUrl = "/appuserloginapi/wechatBindingAtLoginAfter";
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());   // 登录成功后的token
        params.put("code", code);

        NetParam param = new NetParam(this, requestUrl, params, handler, RETURN_MSG_TYPE_LOGIN);
        NetConnect net = new NetConnect();
        net.addNet(param);
    }

    /**
     * Posts only the code; the reply arrives in handleMsg tagged 2, the same value as the share
     * constant.
     */
    private void wechatLogin(String code) {
        // 微信登录
        String requestUrl = "/appuserloginapi/wechatLogin";
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);

        NetParam param = new NetParam(this, requestUrl, params, handler, RETURN_MSG_TYPE_SHARE);
        NetConnect net = new NetConnect();
        net.addNet(param);
    }

    public void setHandler() {
        // An anonymous subclass, so its callbacks can call finish and startActivity on this
        // activity and use the context, sp and gson fields visible to it.
        handler = new BaseHandler(this) {

            @Override
            public void handleMsg(int msgType, String detail) {
                // Base handling runs first for every reply, before the type-specific parsing
                // below.
                super.handleMsg(msgType, detail);

                switch (msgType) {
                    case RETURN_MSG_TYPE_LOGIN: {
                        JSONObject jsonObject = null;
                        CommonTool.showLog("detail ----- " + detail);
                        try {
                            // A body that is not valid JSON throws here; the catch only prints the
                            // trace, so the activity stays open.
                            jsonObject = new JSONObject(detail);

                            String message = jsonObject.optString("message");
                            // optInt yields 0 when isSuccess is absent or not numeric, which
                            // counts as failure: the message is shown and the screen remains.
                            boolean isSuccess = jsonObject.optInt("isSuccess") == 1;

                            UiTool.showToast(WXEntryActivity.this, message);

                            if (isSuccess) {
                                // Marks WeChat as bound locally without fetching a fresh profile.
                                SharedPreferencesConfig.saveStringConfig(context, "isBindingWechat", "1");
                                finish();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case RETURN_MSG_TYPE_SHARE: {
                        JSONObject jsonObject = null;
                        CommonTool.showLog("detail ----- " + detail);
                        try {
                            jsonObject = new JSONObject(detail);

                            String message = jsonObject.optString("message");
                            // Three outcomes: 1 signed in, 2 a phone number must be bound, 3 the
                            // WeChat id must be linked to an account; any other value only shows
                            // the message.
                            int isSuccess = jsonObject.optInt("isSuccess");

                            UiTool.showToast(WXEntryActivity.this, message);
                            if (isSuccess == 1) { //登录成功
                                // getString throws if token is missing, so a success reply without
                                // one ends in the catch and nothing is saved or opened.
                                String token = jsonObject.getString("token");
                                if (StringTool.isNotNull(token)) {
                                    SharedPreferencesConfig.saveStringConfig(context, "token", token);
                                }
                                // 用户资料
                                JSONObject userinfoObject = jsonObject.optJSONObject("userinfo");
                                // If userinfo is absent, optJSONObject returns null and toString
                                // throws; the catch then skips navigation, while the token saved
                                // above remains.
                                UserInfo userInfo = gson.fromJson(userinfoObject.toString(),
                                        new TypeToken<UserInfo>() {
                                        }.getType());
                                // 用户信息
                                if (userInfo != null) {
                                    // 用户帐号
                                    SharedPreferencesConfig.saveStringConfig(context, "username", userInfo.card);
                                    // The account number is also kept under history_username,
                                    // separately from username.
                                    SharedPreferencesConfig.saveStringConfig(context, "history_username", userInfo.card);
                                    // 用户名
                                    SharedPreferencesConfig.saveStringConfig(context, "zhName", userInfo.userZhname);
                                    // 用户电话
                                    SharedPreferencesConfig.saveStringConfig(context, "phone", userInfo.phone);
                                    // 用户类型
                                    SharedPreferencesConfig.saveStringConfig(context, "userType", userInfo.userType);
                                    // 用户id
                                    SharedPreferencesConfig.saveStringConfig(context, "id", userInfo.id);
                                    //是否绑定过手机号
                                    SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", userInfo.isBindingPhone);
                                    //是否绑定过微信
                                    SharedPreferencesConfig.saveStringConfig(context, "isBindingWechat", userInfo.isBindingWechat);
                                    //绑定的手机号
                                    SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", userInfo.bindingPhone);
                                    //是否是新生
                                    SharedPreferencesConfig.saveStringConfig(context, "isNewStudent", userInfo.isNewStudent);
                                    //年级
                                    SharedPreferencesConfig.saveStringConfig(context, "gradeName", userInfo.gradeName);
                                    //头像地址
                                    SharedPreferencesConfig.saveStringConfig(context, "headerUrl", userInfo.headerUrl);

                                    // The same message was already shown before the token was
                                    // read, so this toast repeats it.
                                    UiTool.showToast(WXEntryActivity.this, message);

                                }

                                // isopen defaults to true and is set to false after the first
                                // successful login; commit writes synchronously.
                                boolean isopen = sp.getBoolean("isopen", true);
                                SharedPreferences.Editor edit = sp.edit();
                                if (isopen) {
                                    edit.putBoolean("isopen", false);
                                    edit.commit();
                                }

                                Intent intent = new Intent(WXEntryActivity.this,
                                        MainActivity.class);
                                // MainActivity starts before finish, so the user lands there once
                                // this entry screen closes.
                                startActivity(intent);
                                finish();
                            } else if (isSuccess == 2) {
                                //绑定手机
                                String userId = jsonObject.optString("userId");
                                // Only the user id is stored, under the same id key a full login
                                // writes; no token or profile is saved in this case.
                                SharedPreferencesConfig.saveStringConfig(context, "id", userId);
                                UiTool.showToast(WXEntryActivity.this, message);
                                startActivity(new Intent(WXEntryActivity.this,
                                        PhoneCheckActivity.class).setAction("BINDINGPHONE"));

                                finish();
                            } else if (isSuccess == 3) {
                                // Case 3 keeps only the WeChat id; no token or profile is stored
                                // before the binding screen opens.
                                String wechatId = jsonObject.optString("wechatId");
                                SharedPreferencesConfig.saveStringConfig(context, "wechatId", wechatId);
                                UiTool.showToast(WXEntryActivity.this, message);
                                startActivity(new Intent(WXEntryActivity.this,
                                        WXBinDingActivity.class).setAction("绑定账号"));
                                finish();
                            }

                        } catch (Exception e) {
                            // Any parse, missing-field or null error lands here and only prints,
                            // leaving the activity open with whatever preferences were already
                            // written.
                            e.printStackTrace();
                        }
                    }
                    break;
                }


            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Whenever the base class calls handleFirst, this override also closes the
                // activity after the base work.
                finish();
            }
        };

    }

}
