/*
 * Shows the text of one driving-school module. The module id and title come in as intent extras,
 * which init reads before setting the title. getData then requests the module with handler tag 1,
 * and the handler renders its detailContent as HTML into textTv.
 */
package com.evmenia.myschool.driverschool.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.driverschool.entity.DriverSchoolModuleListBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * @description:驾校模块详情页面
 */
public class DriverSchoolMsgActivity extends BaseActivity {

	
	private String moduleId;
	private String moduleName;
	
	private TextView titleTv;
	private TextView textTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		com.facebook.drawee.backends.pipeline.Fresco.initialize(this);//初始化fresco
		setContentView(R.layout.activity_driverschool_module_msg);
		// getData must come after init because it sends the moduleId that init reads.
		init();
		getData();
	}
	/**页面初始化*/
	public void init() {
		moduleId = getIntent().getStringExtra("moduleId");
		moduleName = getIntent().getStringExtra("moduleName");
		
		titleTv = (TextView) findViewById(R.id.tv_common_title);
		titleTv.setText(moduleName);
		textTv = (TextView) findViewById(R.id.textTv);
		
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int type, String msg) {
				if (type == 1) {
					DriverSchoolModuleListBean moduleListBean = JsonTool.paraseObject(msg, DriverSchoolModuleListBean.class);
					// CRLF is replaced before bare LF, so "a\r\nb" becomes "a<br>b" with no stray
					// carriage return; Html.fromHtml would otherwise fold raw newlines into
					// spaces.
					String txt = moduleListBean.detailContent.replace("\r\n", "<br>").replace("\n", "<br>");
					CharSequence charSequence = Html.fromHtml(txt);
					textTv.setText(charSequence);
				}
			}
			@Override
			public void handleFirst() {
				// Only the progress indicator is closed here; the text itself is set in handleMsg.
				closeProgress();
			}
		};
	}
	/**获取模块详情*/
	public void getData() {
		Map<String,Object> map = new HashMap<String,Object>();
		// The id goes out as a JSON object under moduleId, placed in the params query value.
		map.put("moduleId", moduleId);
		JSONObject jo = new JSONObject(map);
		String urlString = "?params="+jo.toString();
		NetParam netP = new NetParam(this, "/driver/school/queryDriverModule" + urlString, handler, 1);
		netConnect.addNet(netP);
	}
}
