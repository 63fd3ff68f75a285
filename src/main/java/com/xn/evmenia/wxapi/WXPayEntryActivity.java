/*
 * Receives WeChat payment results and forwards them to the screen mapped to the
 * uikey_cljf_payment_result key. onCreate and onNewIntent both pass the current intent to
 * handleIntent, which calls onResp. onResp builds an intent for the result screen with a success
 * flag and the transaction string, starts it, and closes this activity.
 */
package com.xn.evmenia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.xn.evmenia.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, Constant.WX_APPID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes getIntent() in onResp read this newer intent instead of the launch
		// intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		
		String isResult = getIntent().getStringExtra("_wxapi_payresp_extdata");
		CommonTool.showLog("transaction = " + resp.transaction);
		CommonTool.showLog("openId = " + resp.openId);
		
		Intent intent = null;
		Class<?> sonActivity = null;
		
		sonActivity = UiTool.getUiClass(this, "uikey_cljf_payment_result");
		// When no class is mapped to the key, this returns before finish, so the activity stays
		// open.
		if(sonActivity==null){return;}
		intent = new Intent(this, sonActivity);
		
		// errCode 0 sends isPayedSuccess true; -1 and -2 send false; any other code starts no
		// screen but still finishes.
		if (resp.errCode == 0) {
			intent.putExtra("isPayedSuccess", true);
			if(StringTool.isNotNull(resp.transaction)){
				// jsonStr is added only when StringTool.isNotNull accepts the transaction string.
				intent.putExtra("jsonStr", resp.transaction);
			}
			startActivity(intent);
		} else if (resp.errCode == -1) {
			intent.putExtra("isPayedSuccess", false);
			if(StringTool.isNotNull(resp.transaction)){
				intent.putExtra("jsonStr", resp.transaction);
			}
			startActivity(intent);
		} else if (resp.errCode == -2) {
			intent.putExtra("isPayedSuccess", false);
			if(StringTool.isNotNull(resp.transaction)){
				intent.putExtra("jsonStr", resp.transaction);
			}
			startActivity(intent);
		}
		
		finish();
	}
}
