/*
 * Collects the recipient name, phone and address for free mail delivery. Fields are prefilled from
 * the Intent extras. On submit, when all three are non-empty, the values and mode "2" are sent
 * back by starting the reservation screen; otherwise a toast asks for complete input.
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

public class InformationCardFreeMailActivity extends BaseActivity implements View.OnClickListener{
	private EditText mail_name;//邮寄人姓名
	private EditText mail_phone;//邮寄人电话
	private EditText mail_address;//邮寄地址
	private Button submit;
	/**
	 * Prefill values from the Intent; any of them may be null when the caller had none.
	 */
	private String studentName, telePhone, harverstAddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_card_free_mail);
		initView();
	}
	
	/**
	 * 初始化view
	 */
	private void initView(){
		studentName = getIntent().getStringExtra("studentName");
		telePhone = getIntent().getStringExtra("telePhone");
		harverstAddress = getIntent().getStringExtra("harverstAddress");
		CommonTool.showLog("studentName --- " + studentName + " telePhone -- "
				+ telePhone + " harverstAddress -- " + harverstAddress);
		((TextView)findViewById(R.id.tv_common_title)).setText("免费邮寄");
		mail_phone = (EditText)findViewById(R.id.mail_phone);
		mail_name = (EditText)findViewById(R.id.mail_name);
		mail_address = (EditText)findViewById(R.id.mail_address);
		// Each field is filled only when its extra is non-empty, leaving the layout's default text
		// otherwise.
		if(StringTool.isNotNull(studentName)){
			mail_name.setText(studentName);
		}
		if(StringTool.isNotNull(telePhone)){
			mail_phone.setText(telePhone);
		}
		if(StringTool.isNotNull(harverstAddress)){
			mail_address.setText(harverstAddress);
		}
		submit = (Button)findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			Intent intent = new Intent(this, InfomationCardReservationActivity.class);
			// Cleared by any empty field, so the reservation screen is started only when all three
			// values are present.
			boolean flag = true;
			String mailName = mail_name.getText().toString();
			String mailPhone = mail_phone.getText().toString();
			String mailAddress = mail_address.getText().toString();
			if (StringTool.isNotNull(mailName)) {
				intent.putExtra("studentName", mailName);
			}else{
				flag = false;
			}
			if (StringTool.isNotNull(mailPhone)) {
				intent.putExtra("telePhone", mailPhone);
			}else{
				flag = false;
			}
			if (StringTool.isNotNull(mailAddress)) {
				intent.putExtra("harverstAddress", mailAddress);
			}else{
				flag = false;
			}
			if(flag){
				// Mode "2" is the value the reservation screen treats as free mail, showing the
				// free mail mark.
				intent.putExtra("appointmentMode", "2");
				startActivity(intent);
				// Finishing removes this form from the back stack once its values are handed on.
				finish();
			}else{
				// Nothing is sent while any field is empty, and the form stays open with what was
				// typed.
				UiTool.showToast(this, "请输入完整信息！");
			}
			break;

		default:
			break;
		}
	}
	
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

}
