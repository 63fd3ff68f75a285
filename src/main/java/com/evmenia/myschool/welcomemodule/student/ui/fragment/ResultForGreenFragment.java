/*
 * Shows the student's green-channel application status. It requests the status once on creation
 * under code 1, stores applyStatus in _state, and updateUI reveals the matching status view and
 * button labels; the approved amount is added for status 3. The submit button then either moves
 * on, when approved, or opens GreenPassFragment to apply again, while ignore always moves on.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResultForGreenFragment extends WelcomeBaseFragment implements View.OnClickListener{
	private TextView state_failure;
	private TextView state_success;
	private LinearLayout state_waiting;
	
	private RelativeLayout bottomLayout;
	private TextView state_success_money;
	private Button submit;
	private Button ignore;
	
	/**
	 * Last applyStatus from the server; it is 0 until the reply arrives, and optInt also gives 0
	 * when the field is missing, which matches no case in updateUI, so no status view is shown.
	 */
	private int _state=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_welcomemodule_result_for_green, container,false);
		
		initView(view);
		setHandler();
		getData();
		return view;
	}

	private void getData() {
		//获取绿色通道审核状态
		showProgress();
		Map param=new HashMap();
		param.put("token", GlobalParams.getUserPassword())	;//	token是验证用户登录合法性的密码凭证	M	String
		param.put("studentId", GlobalParams.getUserName())	;//	用户名学号	M	String
		NetParam netParam=new NetParam(getActivity(), "/welcomeintegratedapi/get_green_gallery_info", param, handler, 1);
		new NetConnect().addNet(netParam);
	}

	private void initView(View view) {
		state_failure=(TextView) view.findViewById(R.id.state_failure);
		state_success=(TextView) view.findViewById(R.id.state_success);
		state_waiting=(LinearLayout) view.findViewById(R.id.state_waiting);
		bottomLayout=(RelativeLayout) view.findViewById(R.id.bottomLayout);
		state_success_money=(TextView) view.findViewById(R.id.state_success_money);
		submit=(Button) view.findViewById(R.id.submit);
		ignore=(Button) view.findViewById(R.id.ignore);
		
		submit.setOnClickListener(this);
		ignore.setOnClickListener(this);
	}

	public void setHandler() {
		handler=new BaseHandler(getActivity()){
			@Override
			public void handleMsg(int what, String json) {
				// Closes the progress shown by getData before parsing, so the indicator goes away
				// even if the reply fails to parse.
				closeProgress();
				CommonTool.showLog(what+json);
				Gson gson=new Gson();
				switch (what) {
				case 1:
					try {
						JSONObject ob=new JSONObject(json);
						_state=ob.optInt("applyStatus");
						updateUI();
						// The money line appears only for final approval; agreeMoney is read as
						// text, so an amount of 500 shows as 批准金额：500元.
						if(_state==3){
							state_success_money.setVisibility(View.VISIBLE);
							state_success_money.setText("批准金额："+ob.optString("agreeMoney")+"元");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				}
				
			}
			@Override
			public void handleError() {
				closeProgress();
			}
		};
	}

	/**
	 * 申请状态，1提交未审，2初审通过，3终审通过通过（通过），4审核不通过
	 */
	private void updateUI() {
		// Only makes views visible and never hides any, so it relies on the layout's initial
		// visibility; statuses 1 and 2 leave the bottom buttons as the layout sets them.
		switch (_state) {
		case 1:
			state_waiting.setVisibility(View.VISIBLE);
			break;
		case 2:
			state_waiting.setVisibility(View.VISIBLE);
			break;
		case 3:
			state_success.setVisibility(View.VISIBLE);
			submit.setText("下一步");
			ignore.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			break;
		// On rejection the ignore button stays visible beside the retry button.
		case 4:
			state_failure.setVisibility(View.VISIBLE);
			submit.setText("再次");
			
			bottomLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submit) {
			// Only final approval counts as done; every other status, including 0, reopens the
			// application form.
			if(_state==3){
				toNextPage();
			}else{
				changeContent(new GreenPassFragment());
			}
		} else if (id == R.id.ignore) {
			toNextPage();
		}
	}
}
