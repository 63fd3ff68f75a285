/*
 * Collects the name and phone for picking up the card at school. Fields are prefilled from the
 * Intent extras. On submit, when both are non-empty, they are sent back with mode "1" by starting
 * the reservation screen; otherwise a toast asks for complete input.
 */
package com.evmenia.myschool.schoolinfomationcard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

public class InformationCardSchoolReceiveActivity extends BaseActivity
		implements View.OnClickListener {
	private EditText srev_phone;// 到校领取手机号
	private EditText srev_name;// 到校领取姓名
	private Button submit;// 提交按钮
	/**
	 * Prefill values from the Intent, null when the caller passed none.
	 */
	private String studentName, telePhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_card_school_receive);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		studentName = getIntent().getStringExtra("studentName");
		telePhone = getIntent().getStringExtra("telePhone");
		CommonTool.showLog("studentName --- " + studentName + " telePhone -- "
				+ telePhone);
		((TextView) findViewById(R.id.tv_common_title)).setText("到校领取");
		srev_phone = (EditText) findViewById(R.id.srev_phone);
		srev_name = (EditText) findViewById(R.id.srev_name);
		// A field is filled only when its extra is non-empty.
		if (StringTool.isNotNull(studentName)) {
			srev_name.setText(studentName);
		}
		if (StringTool.isNotNull(telePhone)) {
			srev_phone.setText(telePhone);
		}
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit://点击提交按钮
			Intent intent = new Intent(this, InfomationCardReservationActivity.class);
			String srevName = srev_name.getText().toString();
			String srevPhone = srev_phone.getText().toString();
			// Cleared by either empty field; the reservation screen is started only when both
			// values are present.
			boolean flag = true;
			if (StringTool.isNotNull(srevName)) {
				intent.putExtra("studentName", srevName);
			}else{
				flag = false;
			}
			if (StringTool.isNotNull(srevPhone)) {
				intent.putExtra("telePhone", srevPhone);
			}else{
				flag = false;
			}
			if(flag){
				// Mode "1" is the value the reservation screen treats as school pickup; no address
				// extra is sent, so the reservation keeps whatever address it already had.
				intent.putExtra("appointmentMode", "1");
				startActivity(intent);
				// Finishing removes this form from the back stack once its values are handed on.
				finish();
			}else{
				// The form stays open with its input so the user can fill in the missing field.
				UiTool.showToast(this, "请输入完整信息！");
			}
			break;

		default:
			break;
		}
	}
}
