/*
 * Collects a problem report about sign-in. The user picks the bluetooth or number sign type with
 * two tag views, describes the problem, and confirms a phone model prefilled from Build.BRAND and
 * Build.MODEL. SubmitData requires both text fields and posts the report. The handler shows any
 * message the server returns and then closes the screen.
 */
package com.evmenia.myschool.comprehensivesign.ui.activity.student;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.ui.view.TagTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportQuestionActivit extends BaseActivity implements View.OnClickListener{

	// 蓝牙签到反馈按钮
	private TagTextView blueToothText;
	// 数字签到反馈按钮
	private TagTextView numberText;
	
	private EditText questionEdit;
	
	private EditText mobileTypeEdit;
	
	private TextView submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comsign_report_question);
		initView();
		
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("反馈问题");
		blueToothText = (TagTextView) findViewById(R.id.bluetooth_type);
		numberText = (TagTextView) findViewById(R.id.number_type);
		// Bluetooth starts selected. onClick only clears the opposite tag and sets nothing on the
		// tapped one.
		blueToothText.setCheckState(true);
		numberText.setCheckState(false);
		
		questionEdit = (EditText) findViewById(R.id.question_info);
		mobileTypeEdit = (EditText) findViewById(R.id.mobile_type);
		submitBtn = (TextView) findViewById(R.id.sumbit_btn);
		
		blueToothText.setOnClickListener(this);
		numberText.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		
		//获取手机型号
		String MOBILE_MODEL = android.os.Build.MODEL;
		  //获取手机厂商
		String MOBILE_BRAND = android.os.Build.BRAND;
		// Example: brand "acme" and model "X1" give "acme  X1" with two spaces; a blank brand
		// leaves a leading "  " before the model.
		String mobileInfo = "";
		if(StringTool.isNotNull(android.os.Build.BRAND)){
			mobileInfo += android.os.Build.BRAND;
		}
		if(StringTool.isNotNull(android.os.Build.MODEL)){
			mobileInfo += "  "+ android.os.Build.MODEL;
		}
		mobileTypeEdit.setText(mobileInfo);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bluetooth_type){
			numberText.setCheckState(false);
		}else if(v.getId() == R.id.number_type){
			blueToothText.setCheckState(false);
		}else if (v.getId() == R.id.sumbit_btn) {
			SubmitData();
		}
	}

	
	public void SubmitData() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// If both tags report checked, "2" wins because it is assigned last; if neither is
		// checked, an empty signType is sent.
		String signType = "";
		if(blueToothText.getCheckState()){
			signType = "1";
		}
		
		if(numberText.getCheckState()){
			signType = "2";
		}
		params.put("signType", signType);
		// Description and phone model are both required; each early return closes the progress
		// shown above.
		if(StringTool.isNotNull(questionEdit.getText().toString())){
			params.put("questionDesc", questionEdit.getText().toString());
		}else{
			closeProgress();
			UiTool.showToast(ReportQuestionActivit.this, "请输入问题描述");
			return;
		}
		if(StringTool.isNotNull(mobileTypeEdit.getText().toString())){
			params.put("phoneModel", mobileTypeEdit.getText().toString());
		}else{
			closeProgress();
			UiTool.showToast(ReportQuestionActivit.this, "请输入手机型号");
			return;
		}

		// Flag 1 routes the reply to case 1 of the handler.
		NetParam netParam = new NetParam(this,
				"/coursesignapi/reportQuestion", params, handler,
				1);
		netConnect.addNet(netParam);
	}

	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int flag, String string) {
			switch (flag) {
			// 反馈问题接口
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(string);
					String message = jsonObject.getString("message");
					// Any non-empty message, success or failure alike, is shown and ends the
					// activity. A missing "message" key throws, which is caught below and leaves
					// the screen open.
					if(StringTool.isNotNull(message)){
						UiTool.showToast(ReportQuestionActivit.this, message);
						finish();
					}else{
						UiTool.showToast(ReportQuestionActivit.this, "提交失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Closes the progress indicator opened in SubmitData.
			closeProgress();
		}
	};
}
