/*
 * Form for free mailing of the information card, holding recipient name, phone and address. The
 * fields are prefilled from the arguments the reservation page passes. On submit, all three fields
 * must be non-empty. If they are, they go back to a new reservation page with appointmentMode "2";
 * otherwise a toast asks for complete information.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

public class InformationCardFreeMailFragment extends WelcomeBaseFragment implements View.OnClickListener{
	private EditText mail_phone;
	private EditText mail_name;
	private EditText mail_address;
	
	private String studentName;
	private String telePhone;
	private String harverstAddress;
	private Button submit;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_welcomemodule_info_card_free_mail,container,false); 
		initView(view);
		return view;
	}

	private void initView(View view) {
		// getArguments() is dereferenced directly. The reservation page always passes a Bundle,
		// possibly empty, so missing keys simply come back null here.
		studentName=getArguments().getString("studentName");
		telePhone=getArguments().getString("telePhone");
		harverstAddress=getArguments().getString("harverstAddress");
		CommonTool.showLog("studentName --- "+studentName +" telePhone -- "+telePhone+" harverstAddress -- "+harverstAddress);
		setTitleText("免费邮寄");
		mail_phone=(EditText) view.findViewById(R.id.mail_phone);
		mail_name=(EditText) view.findViewById(R.id.mail_name);
		mail_address=(EditText) view.findViewById(R.id.mail_address);
		
		// A field is filled only when the passed value passes StringTool.isNotNull; otherwise the
		// field keeps its layout default.
		if (StringTool.isNotNull(studentName)) {
			mail_name.setText(studentName);
		}
		if (StringTool.isNotNull(telePhone)) {
			mail_phone.setText(telePhone);
		}
		if (StringTool.isNotNull(harverstAddress)) {
			mail_address.setText(harverstAddress);
		}
		
		submit=(Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.submit){
			InformationCardReservationFragment reservFragment=new InformationCardReservationFragment();
			Bundle data=new Bundle();
			boolean send=true;
			
			String subscribeName=mail_name.getText().toString(); //预约人
			String telePhoneNumber=mail_phone.getText().toString(); //预约人电话
			String Address=mail_address.getText().toString(); //预约人收货信息
			
			// Every field is checked without stopping at the first gap, so send ends false if any
			// one of the three is empty. In that case the partly filled Bundle is dropped.
			if (StringTool.isNotNull(subscribeName)) {
				data.putString("studentName", subscribeName);
			}else{
				send=false;
			}
			if (StringTool.isNotNull(telePhoneNumber)) {
				data.putString("telePhone", telePhoneNumber);
			}else{
				send=false;
			}
			if (StringTool.isNotNull(Address)) {
				data.putString("harverstAddress", Address);
			}else{
				send=false;
			}
			if (send) {
				// Mode 2 means free mailing. The reservation page copies this mode onto its bean
				// and shows the mail state label.
				data.putString("appointmentMode", "2");
				changeContent(reservFragment,data);
			}else{
				UiTool.showToast(getActivity(), "请输入完整信息！");
			}
		}
	}
	
}
