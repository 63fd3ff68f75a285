/*
 * Runs phone top-up: it loads the recharge denominations, checks the entered number with the
 * server, then creates an order and hands it to Payment. Every request goes through netConnect
 * with the shared handler and an action code: 1 for the item query, 2 for validation and 3 for
 * order creation. handleMsg switches on that code. The field type decides what a successful
 * validation does: 1 only shows the discounted price, and 2 goes on to create the order. id_2,
 * phone and paymoney carry the chosen SKU, number and price between these steps.
 */
package com.evmenia.myschool.paycost.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.pay.ItemSkuInfoList;
import com.evmenia.common.entity.pay.OrderGeneration;
import com.evmenia.common.entity.pay.PayItem;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.activity.Payment;
import com.evmenia.myschool.R;
import com.evmenia.myschool.paycost.config.UriConfig;
import com.evmenia.myschool.paycost.entity.PhoneNumberEntity;
import com.evmenia.myschool.paycost.ui.adapter.PayTopGridviewAdapter;

import java.util.HashMap;
import java.util.Map;

public class PayCostTopActivity extends BaseActivity implements View.OnClickListener {

	private GridView gridview;
	private PayItem phoemoney;
	private TextView tv_common_title;
	private EditText et_phone;
	private TextView money;
	private Button bt_ok;
	/**
	 * "1" means validate for a price preview and "2" means validate and then create an order; it
	 * is set before each validatePhoneNumber call.
	 */
	private String type = "1";
	private PhoneNumberEntity phonenumber;
	private OrderGeneration orderGeneration;
	private PayTopGridviewAdapter gridviewAdapter;
	private Intent intent;
	private ItemSkuInfoList infoList;
	/**
	 * skuId of the selected denomination, sent as skuList by validation and order creation; it is
	 * set to the first SKU when the items load.
	 */
	private String id_2;
	/**
	 * Price from the last validation reply, passed to Payment as the money extra.
	 */
	private String paymoney;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paycost_activity_top);
		init();
	}

	public void init() {
		gridview = (GridView) findViewById(R.id.gridview);
		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_title.setText("手机充值");
		et_phone = (EditText) findViewById(R.id.et_phone);
		money = (TextView) findViewById(R.id.money);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		// Prefills the stored user phone, so the check after the items load can validate it
		// without any input from the user.
		et_phone.setText(GlobalParams.getUserPhone());
		// The handler must exist before queryphone, because NetParam receives the current value of
		// the handler field when it is built.
		setHandler();
		queryphone();
		// Captured after prefilling so that the action 1 branch of handleMsg, which reads phone,
		// sees the prefilled number.
		phone = et_phone.getText().toString();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				infoList = (ItemSkuInfoList) parent.getItemAtPosition(position);

				gridviewAdapter.setSeclection(position);
				gridviewAdapter.notifyDataSetChanged();
				id_2 = infoList.skuId;

				Log.e("点击", "" + id_2 + "");
				Log.e("点击", "" + paymoney + "");
				// Resetting to 1 makes the coming validation reply only show the price.
				type = "1";
				phone = et_phone.getText().toString();
				// Empty input shows a prompt, a non-matching number shows an error, and only an
				// 11-digit match is sent for validation. For example, 13812345678 passes, while
				// 12812345678 fails because its second digit must be 3 to 9.
				if ("".equals(phone)) {
					Log.e("手机号码1", "" + phone.length());
					UiTool.showToast(getApplicationContext(), "请输入手机号码");
				} else if (phone.length() > 0 && !isMobileNo(phone)) {
					Log.e("手机号码2", "" + phone.length());
					UiTool.showToast(getApplicationContext(), "手机号码不正确");
				} else if (!"".equals(phone) && phone.length() == 11
						&& isMobileNo(phone)) {
					Log.e("手机号码3", "" + phone.length());
					validatePhoneNumber();
				}
			}
		});
		bt_ok.setOnClickListener(this);
	}

	/**
	 * A valid number is 11 digits: "1", then 3 to 9 (the 16x and 19x segments included), then
	 * nine more digits. An empty or null string returns false.
	 */
	public boolean isMobileNo(String mobiles) {
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches("[1][3-9]\\d{9}");
	}

	public void queryphone() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Sends a fixed itemId of 1 with the token from GlobalParams; the reply comes back as
		// action 1.
		map.put("token", GlobalParams.getUserPassword());
		map.put("itemId", "1");
		NetParam param = new NetParam(PayCostTopActivity.this,
				UriConfig.QUERY_ITEM, map, handler, 1);
		netConnect.addNet(param);
	}

	public void setHandler() {
		handler = new BaseHandler(PayCostTopActivity.this) {
			@Override
			public void handleFirst() {

			}

			@Override
			public void handleMsg(int action, String msg) {
				CommonTool.showLog(action + msg);

				switch (action) {
				case 1:
					// Action 1 fills the grid with the item's SKUs, marks position 0 as selected
					// and takes its skuId. It then validates the prefilled number so that a price
					// shows without a tap.
					phoemoney = (PayItem) JsonTool.paraseObject(msg,
							PayItem.class);
					Log.e("temp:", phoemoney.toString());
					gridviewAdapter = new PayTopGridviewAdapter(
							PayCostTopActivity.this,
							phoemoney.info.itemSkuInfoList);
					gridview.setAdapter(gridviewAdapter);
					gridviewAdapter.notifyDataSetChanged();
					gridviewAdapter.setSeclection(0);
					id_2 = phoemoney.info.itemSkuInfoList.get(0).skuId;
					if ("".equals(phone)) {
						Log.e("手机号码1", "" + et_phone.length());
						UiTool.showToast(getApplication(), "请输入手机号码");
					} else if (phone.length() > 0 && !isMobileNo(phone)) {
						Log.e("手机号码2", "" + phone.length());
						UiTool.showToast(getApplication(), "手机号码不正确");
					} else if (!"".equals(phone) && phone.length() == 11
							&& isMobileNo(phone)) {
						Log.e("手机号码3", "" + et_phone.length());
						validatePhoneNumber();
					}
					break;
				case 2:
					phonenumber = (PhoneNumberEntity) JsonTool.paraseObject(
							msg, PhoneNumberEntity.class);
					// Stored before the isSuccess check, so paymoney holds the latest reply's
					// price even when validation fails.
					paymoney = phonenumber.payPrice;
					Log.e("temp:", phonenumber.isSuccess.toString());
					// Only the exact string "true" enables the confirm button; any other value
					// disables it and shows a failure toast.
					if ("true".equals(phonenumber.isSuccess)) {
						bt_ok.setEnabled(true);
						bt_ok.setBackgroundResource(R.drawable.corner_red_dp);
						if ("1".equals(type)) {
							money.setText(" 优惠价格:" + phonenumber.payPrice + "元");
						} else if ("2".equals(type)) {
							orderGeneration();
						}
					} else {
						bt_ok.setEnabled(false);
						bt_ok
								.setBackgroundResource(R.drawable.corner_graybg_2dp);
						Log.e("...", phonenumber.isSuccess);
						UiTool.showToast(getApplicationContext(), "手机号码验证失败,不能充值");
					}
					break;
				case 3:
					orderGeneration = (OrderGeneration) JsonTool
							.paraseObject(msg, OrderGeneration.class);
					Log.e("temp:", orderGeneration.toString());
					intent = new Intent(PayCostTopActivity.this,
							Payment.class);
					// Payment receives the order id as TRADENO, the order type name as toptext and
					// the validated price as money.
					intent.putExtra("TRADENO", orderGeneration.orderId);
					intent.putExtra("toptext", orderGeneration.orderTypeName);
					intent.putExtra("money", paymoney);
					Log.e("money", paymoney);
					startActivity(intent);
					break;
				}
			}

		};
	}

	public void validatePhoneNumber() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("phoneNumber", phone);
		map.put("skuList", id_2);
		NetParam param = new NetParam(PayCostTopActivity.this,
				UriConfig.VALI_DATE_PHONE_NUMBER, map, handler, 2);
		netConnect.addNet(param);
	}

	public void orderGeneration() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		// Fixed order type and payMethod values; the same RechargeOrder type filters the history
		// list in PayDetailsActivity.
		map.put("orderType", "RechargeOrder");
		map.put("skuList", id_2);
		map.put("phoneNumber", phone);
		map.put("payMethod", "1");
		NetParam param = new NetParam(PayCostTopActivity.this,
				UriConfig.ORDER_GENERATION, map, handler, 3);
		netConnect.addNet(param);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_ok:
			// Marks this validation as a purchase, so a successful reply in action 2 calls
			// orderGeneration.
			type = "2";
			phone = et_phone.getText().toString();
			if ("".equals(phone)) {
				Log.e("手机号码1", "" + et_phone.length());
				UiTool.showToast(PayCostTopActivity.this, "请输入手机号码");
			} else if (phone.length() > 0 && !isMobileNo(phone)) {
				Log.e("手机号码2", "" + phone.length());
				UiTool.showToast(PayCostTopActivity.this, "手机号码不正确");
			} else if (!"".equals(phone) && phone.length() == 11
					&& isMobileNo(phone)) {
				Log.e("手机号码3", "" + et_phone.length());
				validatePhoneNumber();
			}
			break;
		}
	}
}
