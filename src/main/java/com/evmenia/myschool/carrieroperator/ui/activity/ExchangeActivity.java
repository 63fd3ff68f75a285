/*
 * Lets the user spend points (coins) on a network package. onCreate wires the views, installs the
 * handler and then sends three requests. Replies are routed by task number: 4 loads rule HTML into
 * the WebView, 1 shows the balance and enables submit, and 2 fills the products list shared with
 * the popup adapter. Choosing a popup item sets mSelectModel. Submit checks that a product is
 * selected and that its price fits the balance, disables the button and sends conversion request
 * 3. A reply with isSuccess 1 finishes the activity with RESULT_OK.
 */
package com.evmenia.myschool.carrieroperator.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.carrieroperator.config.UriConfig;
import com.evmenia.myschool.carrieroperator.entity.ProductModel;
import com.evmenia.myschool.carrieroperator.ui.adapter.PopAdapter;
import com.evmenia.myschool.carrieroperator.ui.view.CommonPopupWindow;
import com.evmenia.myschool.carrieroperator.ui.view.PhoneValidateDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换
 * */
public class ExchangeActivity extends BaseActivity implements View.OnClickListener,
		CommonPopupWindow.PopItemClickListener {

	private TextView myCoin;

	private TextView select_exchange;

	private TextView select_exchange_coin;

	private WebView webview;

	private Button submit;

	/**
	 * Balance from the integrationCount reply; it is 0 until that reply arrives.
	 */
	private int coins;

	private CommonPopupWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carrieroperator_exchange);
		initView();
		// setHandler must run before getData, because each NetParam is given the handler field
		// when it is built.
		setHandler();
		getData();
	}

	private void getData() {
		getRulo();
		getCoin();
		getProducts();
	}

	private void getRulo() {
		Map<String, Object> params = new HashMap<String, Object>();
		NetParam param = new NetParam(ExchangeActivity.this,
				UriConfig.GET_CONVERT_RULE_INFO, params, handler, 4);
		// Task number 4 matches case 4 in handleMsg.
		netConnect.addNet(param);
	}

	private void getProducts() {
		Map<String, Object> params = new HashMap<String, Object>();
		NetParam param = new NetParam(ExchangeActivity.this,
				UriConfig.GET_NETWORKPACKAGE_LIST, params, handler, 2);
		netConnect.addNet(param);
	}

	private void getCoin() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only the balance request and the conversion request send the token.
		params.put("token", GlobalParams.getUserPassword());
		NetParam param = new NetParam(ExchangeActivity.this,
				UriConfig.GET_INTEGRATION_COUNT, params, handler, 1);
		netConnect.addNet(param);
	}

	private void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int taskNo, String json) {
				CommonTool.showLog(taskNo + json);
				closeProgress();
				try {
					JSONObject jsonObject = new JSONObject(json);
					switch (taskNo) {
					case 1:
						// Submit is enabled once a balance arrives; coins falls back to 0 when
						// integrationCount is missing.
						submit.setEnabled(true);
						coins = jsonObject.optInt("integrationCount", 0);
						myCoin.setText(String.valueOf(coins));
						((LinearLayout) myCoin.getParent())
								.setVisibility(View.VISIBLE);
						break;
					case 2:
						ArrayList<ProductModel> products = (ArrayList<ProductModel>) JsonTool
								.paraseObject(jsonObject
										.getJSONArray("productList").toString(),
										new TypeToken<ArrayList<ProductModel>>() {
										}.getType());
						// Items are appended, not replaced, and mAdapter was given this same list,
						// so notifyDataSetChanged refreshes the popup.
						ExchangeActivity.this.products.addAll(products);
						mAdapter.notifyDataSetChanged();
						break;
					case 3:
						closeProgress();
						submit.setEnabled(true);
						// optInt gives 0 when isSuccess is absent, which counts as failure and
						// keeps the screen open with submit enabled.
						int isSuccess = jsonObject.optInt("isSuccess");
						String message = jsonObject.optString("message");
						UiTool.showToast(ExchangeActivity.this, message);
						if (isSuccess == 1) {
							setResult(RESULT_OK);
							ExchangeActivity.this.finish();
						} else {
							UiTool.showToast(ExchangeActivity.this, message);
						}
						break;
					case 4:
						String ruleContent = jsonObject.optString("ruleContent");
						// With a null base URL, the rule content is rendered as UTF-8 HTML.
						webview.loadDataWithBaseURL(null, ruleContent,
								"text/html", "utf-8", null);
						break;
					}
				} catch (JSONException e) {
					// A reply that is not a JSON object is printed and dropped, leaving every view
					// unchanged.
					e.printStackTrace();
				}
			}
		};
	}

	private void initView() {
		webview = (WebView) findViewById(R.id.webview);
		select_exchange = (TextView) findViewById(R.id.select_exchange);
		select_exchange_coin = (TextView) findViewById(R.id.select_exchange_coin);
		myCoin = (TextView) findViewById(R.id.myCoin);
		submit = (Button) findViewById(R.id.submit);
		select_exchange.setOnClickListener(this);
		submit.setOnClickListener(this);
		// The adapter receives the products list itself, so later addAll calls show up in the
		// popup.
		mAdapter = new PopAdapter(this, products);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submit) {
			// Without a stored phone number, the phone validation dialog opens instead of
			// submitting.
			if (TextUtils.isEmpty(GlobalParams.getUserPhone())) {
				new PhoneValidateDialog(this, R.style.dialog_phone).show();
			} else {
				submit(v);
			}
		} else if (id == R.id.select_exchange) {
			showPopwindow(v);
		}

	}

	private void submit(View v) {
		if (mSelectModel == null) {
			UiTool.showToast(this, "请选择商品");
			return;
		}
		// productPrice must parse as an int. For example, a price of 300 with coins 250 stops here
		// with a toast, while 300 with coins 300 goes on.
		if (Integer.parseInt(mSelectModel.productPrice) > coins) {
			UiTool.showToast(this, "余额不足");
			return;
		}
		submit.setEnabled(false);
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("productId", mSelectModel.productId);
		// Each request converts exactly one unit of the chosen product.
		params.put("productNumber", "1");
		NetParam param = new NetParam(ExchangeActivity.this,
				UriConfig.DO_CONVERT_NETWORKPACKAGE, params, handler, 3);
		netConnect.addNet(param);
	}

	private PopAdapter mAdapter;

	private ArrayList<ProductModel> products = new ArrayList<ProductModel>();

	private ProductModel mSelectModel;

	private void showPopwindow(View v) {
		// The popup is created once, anchored to the view that opened it first, and reused after
		// that.
		if (pop == null) {
			pop = new CommonPopupWindow(this, v, mAdapter, this);
		}
		pop.show();
	}

	@Override
	public void itemClick(View v, int position) {
		select_exchange_coin.setText("所需金币数："
				+ products.get(position).productPrice);
		select_exchange.setText(products.get(position).productName);
		mSelectModel = products.get(position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
