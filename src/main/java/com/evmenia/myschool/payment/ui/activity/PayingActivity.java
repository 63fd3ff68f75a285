/*
 * Runs the payment screen for one product, which is read from the "data" bundle of the launching
 * intent. onCreate builds the handler and then queues three requests: the default room, the
 * payment methods and, once a room id is known, the current balance. Every reply comes back
 * through the handler's switch on the request code. Code 1 leads to code 2, and code 4 fills the
 * method list that the pay button needs. A building list returns room choices through request 101.
 * getPayData sends the order form as code 3, and its reply is passed to one of two payment paths
 * by matching the chosen payment code in listBean.
 */
package com.evmenia.myschool.payment.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.paytreasure.PayUtis;
import com.evmenia.myschool.R;
import com.evmenia.myschool.payment.config.UriConfig;
import com.evmenia.myschool.payment.entity.PaymentCurrentLostBean;
import com.evmenia.myschool.payment.entity.PaymentPayTypeBean;
import com.evmenia.myschool.payment.entity.PaymentProductBean;
import com.evmenia.myschool.payment.view.MyDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值
 *
 */
public class PayingActivity extends BaseActivity implements View.OnClickListener{

	private TextView btn_paying;
	
	private EditText paying_charge_value;
	private TextView paying_student_room;
	private TextView btn_paying_change_room;
	
	private TextView paying_company_name;
	private TextView paying_id_name;
	private TextView paying_lost_elec_value;
	
	/**
	 * Set from the code-2 reply; only its surplus field is shown on screen.
	 */
	private PaymentCurrentLostBean paymentCurrentLostBean;
	
	MyDialog dialog;

	private SimpleDraweeView paying_product_icon;
	private TextView paying_product_name;

	/**
	 * Payment methods parsed from the code-4 reply. The list is empty until that reply arrives,
	 * and onClick will not open the dialog while it is empty.
	 */
	private ArrayList<PaymentPayTypeBean> listBean = new ArrayList<>(); 
	
	private PaymentProductBean productBean;
	
	/**
	 * Room id sent with the balance and form requests. It is set either by the code-1 reply or by
	 * the building-list result.
	 */
	private String roomId = "";
	/**
	 * Set only from the building-list result; handNullMsg reads it to decide whether to force a
	 * room choice.
	 */
	private String room = "";
	
	/**
	 * Payment code most recently passed to getPayData; the code-3 reply looks it up again in
	 * listBean.
	 */
	public String payType = "";
	
	/**
	 * Filled from a request-103 result. When it is non-empty it is added to the next form request
	 * and to payJson.
	 */
	public String outTradeNo = "";
	
	public String payName = "";
	
	
	/**
	 * Reused across getPayData calls, so keys from a previous attempt stay until they are
	 * overwritten. Its string form goes to the payment utilities together with the server's order
	 * string.
	 */
	private JSONObject payJson = new JSONObject();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paying);
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			productBean = (PaymentProductBean) bundle.getSerializable("productBean");
		}
		// The handler must exist before any request is built, because each NetParam is given the
		// handler field at construction.
		setHandler();
		getCurrentRoomData();
		getPayType();
		initView();
	}
	
	public void initView(){
		TextView title = (TextView) findViewById(R.id.head_title);
		title.setText("缴费");
		// A single dialog instance is created here and reused for every press of the pay button.
		dialog = new MyDialog(PayingActivity.this, R.style.dialog);
		
		paying_product_icon = (SimpleDraweeView) findViewById(R.id.paying_product_icon);
		paying_product_name = (TextView) findViewById(R.id.paying_product_name);
	
		
		btn_paying = (TextView) findViewById(R.id.btn_paying);
		paying_charge_value = (EditText) findViewById(R.id.paying_charge_value);
		paying_student_room = (TextView) findViewById(R.id.paying_student_room);
		btn_paying_change_room = (TextView) findViewById(R.id.btn_paying_change_room);
		paying_company_name = (TextView) findViewById(R.id.paying_company_name);
		paying_id_name = (TextView) findViewById(R.id.paying_id_name);
		paying_lost_elec_value = (TextView) findViewById(R.id.paying_lost_elec_value);
		
		
		btn_paying.setOnClickListener(this);
		btn_paying_change_room.setOnClickListener(this);
	
		// productBean is null when the intent carried no "data" bundle; the product icon and name
		// are then left as laid out.
		if (productBean != null) {
			if (StringTool.isNotNull(productBean.minImg)) {
				paying_product_icon.setImageURI(Uri.parse(productBean.minImg));
			}
			if (StringTool.isNotNull(productBean.productName)) {
				paying_product_name.setText(productBean.productName);
			}
		}
	}
	
	
	/**
	 * 支付方式列表
	 */
	public void getPayType() {
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", GlobalParams.getUserPassword());
		if (productBean != null) {
			param.put("productCode", productBean.productCode);
		}
		// The reply is dispatched to the handler as what 4 and fills listBean.
		NetParam net = new NetParam(PayingActivity.this, Constant.BASE_URL + UriConfig.GET_PAY_LIST, param, handler, 4, 5);
		netConnect.addNet(net);
	}

	
	/**
	 * 获取用户缴费的信息
	 */
	public void getData() {
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("roomId", roomId);
		// The reply is dispatched as what 2; roomId may still be empty if the caller does not
		// check it first.
		NetParam net = new NetParam(PayingActivity.this, Constant.BASE_URL + UriConfig.GET_CURRENT_LOST, param, handler, 2, 5);
		netConnect.addNet(net);
	}
	
	/**
	 * 获取用户默认房间
	 */
	public void getCurrentRoomData() {
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", GlobalParams.getUserPassword());
		if (productBean != null) {
			param.put("productCode", productBean.productCode);
		}
		// The reply is dispatched as what 1. An empty reply reaches handNullMsg with 1, which
		// opens the building list.
		NetParam net = new NetParam(PayingActivity.this, Constant.BASE_URL + UriConfig.GET_CURRENT_ROOM, param, handler, 1, 5);
		netConnect.addNet(net);
	}
	
	
	
	/**
	 * 缴费表单
	 */
	public void getPayData(String paymentCode) {
		// The code is stored before the request so the code-3 reply can find the matching method.
		this.payType = paymentCode;
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", GlobalParams.getUserPassword());
		if (productBean != null) {
			param.put("productCode", productBean.productCode);
		}
		// Appending "" turns the Editable into its text, so the amount is sent exactly as typed,
		// without parsing.
		param.put("price" , paying_charge_value.getText() + "");
		param.put("paymentCode" ,paymentCode);
		param.put("roomId" ,roomId);
		param.put("notifyUrl", "");
		if (StringTool.isNotNull(outTradeNo)) {
			param.put("outTradeNo", outTradeNo);
		}
		// payJson mirrors the request fields and adds display values. Any exception here is only
		// printed, and the request is still queued afterwards.
		try {
			if (productBean != null) {
				payJson.put("productCode", productBean.productCode);
			}
			payJson.put("price" , paying_charge_value.getText() + "");
			payJson.put("paymentCode" ,paymentCode);
			payJson.put("roomId" ,roomId);
			payJson.put("notifyUrl", "");
			
			payJson.put("productName", productBean.productName);
			payJson.put("minImg", productBean.minImg);
			
			// The loop variable shadows the field, so the field is read as this.payType. If no
			// entry matches one of the two recognised names, payName keeps its previous value.
			if (StringTool.isNotNull(payType)) {
				for (PaymentPayTypeBean payType : listBean) {
					if (payType.paymentCode.equals(this.payType)) {
						if (payType.parameterName.equals("支付宝")) {
							payName = "支付宝";
							break;
						}else if (payType.parameterName.equals("微信")) {
							payName = "微信";
							break;
						}
					}
				}
			}
			
			payJson.put("payName", payName);
			if (StringTool.isNotNull(outTradeNo)) {
				payJson.put("outTradeNo", outTradeNo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetParam net = new NetParam(PayingActivity.this, Constant.BASE_URL + UriConfig.GET_PAY_FORM, param, handler, 3, 5);
		netConnect.addNet(net);
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_paying:
			
			// Empty amount input shows a prompt instead of the dialog.
			if (StringTool.isNotNull(paying_charge_value.getText() + "")) {
				//显示对话框
				if (listBean.size() > 0) {
					dialog.initPayingDialog(PayingActivity.this,listBean,PayingActivity.this);
					Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
					WindowManager.LayoutParams l = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
					dialog.getWindow().setGravity(Gravity.BOTTOM);
					l.gravity = Gravity.BOTTOM;
					l.width = d.getWidth(); // 宽度设置为屏幕宽度
					// The dialog fills the screen width and 40% of its height at the bottom; for
					// example, a 1080×1920 display gives 1080×768.
					l.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
					l.gravity = Gravity.BOTTOM;

					dialog.getWindow().setAttributes(l);
					dialog.show();
				}else {
					UiTool.showToast(PayingActivity.this, "加载支付方式失败，请重试!");
				}
				
			}else {
				
				UiTool.showToast(PayingActivity.this, "请输入支付金额!");
			}
				break;
				
		case R.id.btn_paying_change_room:
			//楼栋列表
			Intent buildingIntent = new Intent(PayingActivity.this,paymentBuildingListActivity.class);
			// The chosen room comes back in onActivityResult under request 101.
			startActivityForResult(buildingIntent, 101);
			break;
			
		}
	}
	
	public void setHandler(){
		handler = new BaseHandler(this){

			@Override
			public void handNullMsg(int what) {
				// An empty code-1 reply means there is no default room. If none has been chosen
				// yet, the user is sent straight to the building list.
				super.handNullMsg(what);
				CommonTool.showLog("returnCode --- " + what);
				if (what == 1) {
					if (!StringTool.isNotNull(room)) {
						Intent buildingIntent = new Intent(PayingActivity.this,paymentBuildingListActivity.class);
						startActivityForResult(buildingIntent, 101);
					}
				}
			}
			
			@Override
			public void handleFirst() {
				// Closes the progress indicator for every reply code before handling it.
				closeProgress();
			}

			@Override
			public void handleMsg(int what, String str) {
				super.handleMsg(what, str);
				CommonTool.showLog("my -- detail -- " + str);
				switch (what) {
				case 1:
					try {
						JSONObject object = new JSONObject(str);
						// roomId is assigned from the reply, while the local room below is
						// separate from the field, so handNullMsg's check is not affected.
						roomId = object.getString("roomId");
						String room = object.getString("room");
						String loudong = object.getString("loudong");
						// The value is discarded, but getString throws if the key is missing,
						// which skips the rest of this case.
						object.getString("loudongId");
						// Shows the building text followed by the room text.
						if (StringTool.isNotNull(room) || StringTool.isNotNull(loudong)) {
							paying_student_room.setText(loudong + room);
						}
						
						// The balance request is chained only when the reply carries a room id.
						if (StringTool.isNotNull(roomId)) {
							getData();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						paymentCurrentLostBean = (PaymentCurrentLostBean) JsonTool.paraseObject(str, new TypeToken<PaymentCurrentLostBean>(){}.getType());
						CommonTool.showLog("paymentCurrentLostBean --- " + paymentCurrentLostBean.toString());
						if (paymentCurrentLostBean != null) {
							paying_company_name.setText("示例学院");
							paying_id_name.setText("43278432734865326");
							// The surplus is shown with a unit suffix only when it is non-empty.
							if (StringTool.isNotNull(paymentCurrentLostBean.surplus)) {
								paying_lost_elec_value.setText(paymentCurrentLostBean.surplus + "度");
							}
							
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					CommonTool.showLog("payinfo --- " +str);
					try {
						JSONObject object = new JSONObject(str);
						// The server's order string is passed unchanged to the payment utility.
						String resultMap = object.getString("resultMap");
						String outTradeNo = object.getString("outTradeNo");
						payJson.put("outTradeNo", outTradeNo);
						// type starts at 0, so a code whose name matches neither of the two
						// recognised names takes the first payment path.
						int type = 0;
						if (StringTool.isNotNull(payType)) {
							for (PaymentPayTypeBean payType : listBean) {
								if (payType.paymentCode.equals(PayingActivity.this.payType)) {
									if (payType.parameterName.equals("支付宝")) {
										payName = "支付宝";
										type = 0;
										break;
									}else if (payType.parameterName.equals("微信")) {
										payName = "微信";
										type = 1;
										break;
									}
								}
							}
						}
						CommonTool.showLog("paymentCode -- ");
						CommonTool.showLog("type -- " + type);
						CommonTool.showLog("payType -- " + PayingActivity.this.payType);
						PayUtis payUtis = new PayUtis(PayingActivity.this);
						// Type 0 uses a PayUtis instance, and type 1 uses the static wechatPay
						// call; both receive the order string and payJson.
						if (type == 0) {
							payUtis.pay(resultMap,2,payJson.toString());
						}else if (type == 1) {
							PayUtis.wechatPay(PayingActivity.this, resultMap,payJson.toString());
						}
						
						// The dialog is dismissed only after the payment hand-off; an exception
						// earlier in this case leaves it open.
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					try {
						JSONObject object = new JSONObject(str);
						JSONArray resultMap = object.getJSONArray("resultMap");
						// Replaces the whole list, so each code-4 reply discards methods from an
						// earlier reply.
						listBean = (ArrayList<PaymentPayTypeBean>) JsonTool.paraseObject(resultMap.toString(), new TypeToken<ArrayList<PaymentPayTypeBean>>(){}.getType());
						CommonTool.showLog("listBean --- " + listBean.size());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 101:
			// Only a confirmed result is used, and data is read without a null check.
			if (resultCode == RESULT_OK) {
				CommonTool.showLog("roomId ----- " + roomId);
				roomId = data.getStringExtra("roomId");
				room = data.getStringExtra("room");
				if (StringTool.isNotNull(room)) {
					paying_student_room.setText(room.trim());
				}
				
				// After a room change, both the balance and the payment methods are reloaded for
				// the new room.
				if(StringTool.isNotNull(roomId)){
					getData();
					getPayType();
				}
			}
			break;
		case 103:
			if (resultCode == RESULT_OK) {
				// The stored order number is sent with the next form request.
				outTradeNo = data.getStringExtra("outTradeNo");
			}
			break;

		default:
			break;
		}
	}
	
}
