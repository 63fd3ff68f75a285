/*
 * Shows the dormitory the student has chosen. On creation it requests the choice under code 1. The
 * reply's message becomes a tip line, and sex, building, floor and room form the info text, both
 * rendered as HTML. The confirm button is made visible only after that reply and moves on to the
 * next page.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/**
 * 宿舍选择已经完成
 */
public class RoomSelectCompleteFragment extends WelcomeBaseFragment implements
		View.OnClickListener {

	private TextView tips;
	private TextView info;
	private Button confirm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_welcomemodule_room_select_complete,
				container, false);

		initView(view);
		setHandler();

		getData();

		return view;
	}

	private void getData() {
		Map param = new HashMap();
		param.put("token", GlobalParams.getUserPassword());// token是验证用户登录合法性的密码凭证 M String
		param.put("studentId", GlobalParams.getUserName());// 用户名学号 M String
		NetParam netParam = new NetParam(getActivity(), "/welcomedormirtoryapi/get_student_choice_dormirtory", param, handler, 1);
		new NetConnect().addNet(netParam);
	}

	private void initView(View view) {
		info = (TextView) view.findViewById(R.id.info);
		tips = (TextView) view.findViewById(R.id.tips);
		confirm = (Button) view.findViewById(R.id.confirm);

		confirm.setOnClickListener(this);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int what, String json) {
				CommonTool.showLog(what + json);
				closeProgress();
				Gson gson = new Gson();
				JSONObject object;
				// Any parse failure is caught and logged, leaving the views unchanged.
				try {
					 object = new JSONObject(json);
					 switch (what) {
					case 1:
							// A red asterisk followed by the server message in grey, built as font
							// tags for Html.fromHtml.
							String tips_texts = "<font color='#FF0000'>*</font><font color='#b4b4b4'> "+"提示："+object.optString("message")+"</font> ";
			                tips.setText(Html.fromHtml(tips_texts));
			                // Three lines split by br: sex with building, then floor plus 楼, then
			                // room plus 室; floorName is read with optInt, so a missing or
			                // non-numeric value shows 0楼, while floor 3 and room 305 give 3楼 and
			                // 305室.
			                String infos = object.optString("sex")+object.optString("buildName")+"<br>"+object.optInt("floorName")+"楼 <br>"+object.optString("dormirtoryName")+"室";
			                info.setText(Html.fromHtml(infos));
			                confirm.setVisibility(View.VISIBLE);
							confirm.setOnClickListener(RoomSelectCompleteFragment.this);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	}

	@Override
	public void onClick(View v) {
		// Only confirm has this listener, so every click moves on.
		toNextPage();
	}
}
