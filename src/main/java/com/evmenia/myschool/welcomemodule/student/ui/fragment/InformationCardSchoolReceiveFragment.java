/*
 * Form for picking up the information card at school, holding the recipient's name and phone. Both
 * fields are prefilled from the reservation page's arguments. On submit, if neither field is
 * empty, they are sent to a new reservation page with appointmentMode "1". Otherwise a toast asks
 * for complete information.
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

public class InformationCardSchoolReceiveFragment extends WelcomeBaseFragment implements View.OnClickListener{
	private EditText srev_phone;
	private EditText srev_name;
	
	private String studentName;
	private String telePhone;
	
	private Button submit;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_welcomemodule_info_card_school_receive, container,false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// Values come from the reservation page's bean; null or empty values leave the fields
		// blank.
		studentName=getArguments().getString("studentName");
		telePhone=getArguments().getString("telePhone");
		CommonTool.showLog("studentName --- "+studentName +" telePhone -- "+telePhone);
		setTitleText("到校领取");
		srev_phone=(EditText) view.findViewById(R.id.srev_phone);
		srev_name=(EditText) view.findViewById(R.id.srev_name);

		if (StringTool.isNotNull(studentName)) {
			srev_name.setText(studentName);
		}
		if (StringTool.isNotNull(telePhone)) {
			srev_phone.setText(telePhone);
		}
		submit=(Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.submit){
			InformationCardReservationFragment reservFragment=new InformationCardReservationFragment();
			Bundle data=new Bundle();
			String subscribeName=srev_name.getText().toString(); //预约人
			String telePhoneNumber=srev_phone.getText().toString(); //预约人电话
			boolean send=true;
			// Both fields are checked before deciding, so send is false if either one is empty.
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
			
			if (send) {
				// Mode 1 means pickup at school. No harverstAddress key is put, so the new
				// reservation page keeps whatever address its server reply carries.
				data.putString("appointmentMode", "1");
				changeContent(reservFragment,data);
			}else{
				UiTool.showToast(getActivity(), "请输入完整信息！");
			}
		}
	}
	
}
