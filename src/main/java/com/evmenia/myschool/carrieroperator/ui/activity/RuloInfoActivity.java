/*
 * Shows the exchange rule text in a TextView. onCreate installs the handler first, then requests
 * GET_CONVERT_RULE_INFO as task 1, and the reply's ruleContent is set on rule_info. A missing key
 * gives an empty string, and a reply that fails to parse is printed while the view stays
 * unchanged.
 */
package com.evmenia.myschool.carrieroperator.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.carrieroperator.config.UriConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换活动规则
 * */
public class RuloInfoActivity extends BaseActivity {

	private TextView rule_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carrieroperator_rulo_info);
		rule_info = (TextView) findViewById(R.id.rule_info);
		setHandler();
		Map<String, Object> params = new HashMap<String, Object>();
		NetParam param = new NetParam(RuloInfoActivity.this,
				UriConfig.GET_CONVERT_RULE_INFO, params, handler, 1);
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
						String ruleContent = jsonObject
								.optString("ruleContent");
						// ExchangeActivity renders ruleContent as HTML, but here it is set as
						// plain text, so any markup shows literally.
						rule_info.setText(ruleContent);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	public void back(View v) {
		finish();
	}
}
