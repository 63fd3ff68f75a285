/*
 * Shows the outcome of a payment and, when it failed, lets the user pay again. The Intent supplies
 * a success flag and jsonStr, a JSON order description with fields such as productName, minImg,
 * roomId, productCode, price, paymentCode, outTradeNo and payName. Every later step reparses
 * jsonStr. onCreate lays out the views, installs the handler, then requests the room's remaining
 * units as action 2. The button either closes the page after a success or posts a pay-form request
 * as action 3. The reply to that request goes to the Alipay or WeChat helper according to payName,
 * and the page then finishes. The handler must exist before any request is built, because each
 * NetParam receives it.
 */
package com.evmenia.myschool.payment.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.paytreasure.PayUtis;
import com.evmenia.myschool.R;
import com.evmenia.myschool.payment.config.UriConfig;
import com.evmenia.myschool.payment.entity.PaymentCurrentLostBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayResultActivity extends BaseActivity implements View.OnClickListener{
	/**当前剩余度数**/
	private PaymentCurrentLostBean paymentCurrentLostBean;
	private boolean isPayedSuccess = false;
	private ImageView payment_result_img;
	private TextView payment_result_msg,payment_result_product_name,payment_result_company,payment_result_id_name
	,payment_result_lost_elec_value,payment_result_paying_btn,payment_result_detail;
	/**
	 * Reparsed in initView, getData, getPayData and the action-3 reply. Every parse failure is
	 * caught and only logged.
	 */
	private String jsonStr = "";
	private SimpleDraweeView payment_result_product_icon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		initView();
		// This call must come before getData, because getData passes the handler field into its
		// request.
		setHandler();
		getData();
	}
	
	private void initView(){
		// A missing extra counts as failure, so the page then shows the failure state and the
		// retry button.
		isPayedSuccess = getIntent().getBooleanExtra("isPayedSuccess", false);
		jsonStr = getIntent().getStringExtra("jsonStr");
		CommonTool.showLog("isPayedSuccess --- "+isPayedSuccess);
		((TextView) findViewById(R.id.head_title))
		.setText("缴费记录");
		payment_result_img = (ImageView) findViewById(R.id.payment_result_img);
		payment_result_product_icon = (SimpleDraweeView) findViewById(R.id.payment_result_product_icon);
		payment_result_msg = (TextView) findViewById(R.id.payment_result_msg);
		payment_result_detail = (TextView) findViewById(R.id.payment_result_detail);
		payment_result_product_name = (TextView) findViewById(R.id.payment_result_product_name);
		payment_result_company = (TextView) findViewById(R.id.payment_result_company_name);
		payment_result_id_name = (TextView) findViewById(R.id.payment_result_id_name);
		payment_result_lost_elec_value = (TextView) findViewById(R.id.payment_result_lost_elec_value);
		payment_result_paying_btn = (TextView) findViewById(R.id.payment_result_paying_btn);
		payment_result_paying_btn.setOnClickListener(this);
		// On success the detail text is shown and the button keeps its layout text. On failure the
		// button is relabelled for retry.
		if(isPayedSuccess){
			payment_result_img.setImageDrawable(getResources().getDrawable(R.drawable.payment_icon_success));
			payment_result_msg.setText("支付成功");
			payment_result_detail.setVisibility(View.VISIBLE);
		}else{
			payment_result_img.setImageDrawable(getResources().getDrawable(R.drawable.payment_icon_failed));
			payment_result_msg.setText("支付失败");
			// INVISIBLE, unlike GONE, keeps the view's space, so the layout does not shift between
			// the two states.
			payment_result_detail.setVisibility(View.INVISIBLE);
			payment_result_paying_btn.setText("重新支付");
		}
		try{
			JSONObject js = new JSONObject(jsonStr);
			// getString throws when a key is absent, so a missing productName or minImg skips both
			// the name and the icon.
			String productName = js.getString("productName");
			String minImg = js.getString("minImg");
			if(StringTool.isNotNull(productName)){
				payment_result_product_name.setText(productName);
			}
			if(StringTool.isNotNull(minImg)){
				payment_result_product_icon.setImageURI(Uri.parse(minImg));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**获取房间剩余度数**/
	public void getData(){
		try{
			String roomId = new JSONObject(jsonStr).getString("roomId");
			// Without a roomId no request is sent and no progress is shown, leaving the
			// remaining-units label at its layout text.
			if(StringTool.isNotNull(roomId)){
				showProgress();
				Map<String, String> keys = new HashMap<String, String>();
				keys.put("token", GlobalParams.getUserPassword());
				keys.put("roomId", roomId);
				NetParam netParam = new NetParam(PayResultActivity.this,
						Constant.BASE_URL + UriConfig.GET_CURRENT_LOST, keys,
						handler, 2, 5);
				netConnect.addNet(netParam);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**支付成功时关闭页面，失败时重新支付**/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payment_result_paying_btn:
			// The same button means "done" after a success and "pay again" after a failure.
			if(isPayedSuccess){
				finish();
			}else{
				getPayData();
			}
			break;
		}
	}
	
	public void setHandler() {
		handler = new BaseHandler(PayResultActivity.this) {
			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handleMsg(int action, String returnStr) {
				super.handleMsg(action, returnStr);
				CommonTool.showLog("my -- detail -- " + returnStr);
				switch(action){
				case 2:
					try{
						paymentCurrentLostBean = (PaymentCurrentLostBean) JsonTool.paraseObject(returnStr,
								new TypeToken<PaymentCurrentLostBean>() {
								}.getType());
						CommonTool.showLog("paymentCurrentLostBean --- "+paymentCurrentLostBean.toString());
						if(paymentCurrentLostBean!=null){
							// The company and ID labels are fixed literals, not values from the
							// reply.
							payment_result_company.setText("示范学院");
							payment_result_id_name.setText("43278432734865326");
							if(StringTool.isNotNull(paymentCurrentLostBean.surplus)){
								// For example, a surplus of "35" is shown as "35度". An empty
								// surplus leaves the label unchanged.
								payment_result_lost_elec_value.setText(paymentCurrentLostBean.surplus+"度");
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					
					break;
				case 3:
					CommonTool.showLog("payinfo --- "+returnStr);
					try{
						JSONObject js = new JSONObject(returnStr);
						// resultMap is passed on as a raw string. The outTradeNo read on the next
						// line is discarded, but if that key is absent the throw skips payment and
						// finish.
						String result = js.getString("resultMap");
						js.getString("outTradeNo");
						JSONObject js1 = new JSONObject(jsonStr);
						String payName = js1.getString("payName");
						if(StringTool.isNotNull(payName)){
							PayUtis pay = new PayUtis(PayResultActivity.this);
							// Only these two exact names start a payment. Any other payName skips
							// straight to finish.
							if(payName.equals("支付宝")){
								pay.pay(result, 2, jsonStr);
							}else if(payName.equals("微信")){
								PayUtis.wechatPay(PayResultActivity.this, result, jsonStr);
							}
						}
						// The page closes right after handing off to the pay helper. It does not
						// wait for the payment result.
						finish();
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
			}
		};
	}
	/**支付**/
	public void getPayData(){
		try{
			CommonTool.showLog("jsonStr ----- "+jsonStr);
			JSONObject json = new JSONObject(jsonStr);
			showProgress();
			Map<String, String> keys = new HashMap<String, String>();
			keys.put("token", GlobalParams.getUserPassword());
			// Every order field is copied from jsonStr, so the retry resends the same product,
			// price, channel, room and outTradeNo.
			keys.put("productCode", json.getString("productCode"));
			keys.put("price", json.getString("price"));
			keys.put("paymentCode", json.getString("paymentCode"));
			keys.put("roomId", json.getString("roomId"));
			// notifyUrl is always sent as an empty string.
			keys.put("notifyUrl", "");
			keys.put("outTradeNo", json.getString("outTradeNo"));
			NetParam netParam = new NetParam(PayResultActivity.this,
					Constant.BASE_URL + UriConfig.GET_PAY_FORM, keys,
					handler, 3, 5);
			netConnect.addNet(netParam);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
