/*
 * Shows the information-card discount notice, with one character range of the text recolored, and
 * a submit button that opens the reservation page. setHandler installs a BaseHandler for replies
 * tagged 1. For those replies it parses the JSON, shows the server's message as a toast and calls
 * toNextPage when isSucced is true. Both the reply and error paths close the progress indicator
 * first.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InformationCardDisCountFragment extends WelcomeBaseFragment implements View.OnClickListener{
	private TextView name;
	private TextView discountInfo1;
	private Button submit;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_welcomemodule_info_card_discount, container,false);
		initView(view);
		setHandler();
		return view;
	}
	
	private void initView(View view) {
		setTitleText("信息卡优惠介绍");
		name=(TextView) view.findViewById(R.id.name);
		discountInfo1=(TextView) view.findViewById(R.id.discount_info1);
		SpannableString content=new SpannableString("此校园信息卡套餐额度内免费体验三个月（体验期至2017年 9月30日）如修改套餐则免费体验失效，凭此卡办理校园网宽带享受折扣优惠。所有非预约邮寄或非“校园信息卡服务中心”领取的“信息卡”均不属于学校数字校园专用卡，请勿使用、谨防受骗！其他“信息卡”也不能享受校园信息卡专属优惠资费套餐。");
		// The indices count characters of the literal above, so they recolor characters 107 to 116
		// (the end index 117 is exclusive) in #505050. Any edit to the notice text shifts which
		// words get the darker color.
		content.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 107, 117, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		discountInfo1.setText(content);
		submit=(Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}
	
	private void getInitData() {
		Map<String, String> params=new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("flowId", flowId);
		params.put("studentId",	GlobalParams.getUserName());
		
		// Tag 1 routes the reply to the msgType==1 branch of the handler set in setHandler.
		NetParam param=new NetParam(getActivity(),"/welcomeintegratedapi/insert_one_card_Info", params, handler, 1);
		NetConnect connect=new NetConnect();
		connect.addNet(param);
		
    }
	
    public void setHandler(){
		
      	handler=new BaseHandler(getActivity()){
			
			@Override
			public void handleMsg(int msgType, String msgContent) {
				// The progress indicator is closed before parsing, so it is dismissed even when
				// the JSON is malformed and the catch below swallows the error.
				closeProgress();
				CommonTool.showLog(msgType+msgContent);
				Gson gson = new Gson();
				
				try {
					JSONObject jsonObject=new JSONObject(msgContent);
					if(msgType==1){
						String message=jsonObject.optString("message");
						boolean isSucced=jsonObject.optBoolean("isSucced");
						UiTool.showToast(getActivity(), message);
						// optBoolean yields false when the key is missing, so a reply without
						// isSucced only shows the message and stays on this page.
						if(isSucced){
							toNextPage();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void handleError() {
				closeProgress();
			}
		};
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.submit){
			// A fresh InformationCardReservationFragment is created, so its onCreateView requests
			// the card info from the server again.
			changeContent(new InformationCardReservationFragment());
		}
	}

}
