/*
 * Shows the campus information card page with two download buttons, one for iPhone and one for
 * Android; tapping either opens WebViewActivity on a fixed store page passed in the "url" extra.
 * onCreate inflates the layout and wires both buttons to this activity's onClick, and the title
 * bar's left view closes the page. A request helper and a reply handler also sit here, and the
 * handler closes the progress indicator on both reply and error.
 */
package com.evmenia.myschool.schoolinfomationcard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 *校园信息卡开通页
 */
public class SchoolInfomationCardActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton iphoneBtn,androidBtn;
	/**
	 * Store page address opened in WebViewActivity when the iPhone button is tapped.
	 */
	private String iphoneUrl="https://itunes.apple.com/cn/app/yi-kai-tong/id1204713471?mt=8";
	/**
	 * Store page address opened in WebViewActivity when the Android button is tapped.
	 */
	private String androidurl="http://openbox.mobilem.360.cn/qcms/view/t/detail?sid=3841014&from=singlemessage&isappinstalled=1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_infomation_card);
		initView();
	}
	private void getInitData(){
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("token", GlobalParams.getUserPassword());
		properties.put("studentId", GlobalParams.getUserName());
		// Flag 1 is what handleMsg receives; token carries the value GlobalParams returns as the
		// user password, and studentId carries the user name.
		NetParam netParam = new NetParam(this, "/welcomecommodityapi/get_welcome_commodity_by_xn", properties, handler, 1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	public void setHandler() {
		// Both the reply path and the error path close the progress indicator, so it is dismissed
		// however the request ends.
		handler = new BaseHandler(this) {
			public void handleMsg(int flag, String jsonString) {
				closeProgress();
				CommonTool.showLog(flag + jsonString);
				new Gson();
			}
			public void handleError() {
				closeProgress();
			}
		};
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("校园信息卡开通");
		iphoneBtn=(ImageButton) findViewById(R.id.iphone_download_btn);
		androidBtn=(ImageButton) findViewById(R.id.android_download_btn);
		// Both buttons route to onClick, which tells them apart by view id.
		androidBtn.setOnClickListener(this);
		iphoneBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch starts WebViewActivity with the matching address under the "url" extra; any
		// other id does nothing.
		switch(v.getId()){
		case R.id.iphone_download_btn:
			Intent iphoneIntent=new Intent(SchoolInfomationCardActivity.this,WebViewActivity.class);
			iphoneIntent.putExtra("url", iphoneUrl);
			startActivity(iphoneIntent);
			break;
		case R.id.android_download_btn:
			Intent androidIntent=new Intent(SchoolInfomationCardActivity.this,WebViewActivity.class);
			androidIntent.putExtra("url", androidurl);
			startActivity(androidIntent);
			break;
		}
	}
	/**
	 * Only the left view id closes the page; any other view passed here is ignored.
	 */
	public void titlebuttonclick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		}
	}
}
