/*
 * Registers the app id with WeChat through a new API instance each time this receiver gets a
 * broadcast.
 */
package com.xn.evmenia.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmenia.common.Constant;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// 收到广播时将应用注册到微信
		WXAPIFactory.createWXAPI(context, null).registerApp(Constant.WX_APPID);
	}
}
