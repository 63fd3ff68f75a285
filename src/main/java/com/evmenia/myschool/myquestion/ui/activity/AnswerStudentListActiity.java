/*
 * Lists the students for one question, optionally filtered by whether they answered. onCreate
 * reads questionId, isAnswer and answer from the intent, builds the handler and sends one query.
 * The handler turns the reply into AnswerStudentBean entries and shows them in the ListView
 * through StudentAnswerAdapter.
 */
package com.evmenia.myschool.myquestion.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AnswerStudentBean;
import com.evmenia.myschool.myquestion.config.UriConfig;
import com.evmenia.myschool.myquestion.ui.adapter.StudentAnswerAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnswerStudentListActiity extends BaseActivity {
private String questionId,answer;
private String isAnswer="";
private ArrayList<AnswerStudentBean> list;
private ListView listView;
private StudentAnswerAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_student_list_actiity);
		Intent intent=getIntent();
		questionId=intent.getStringExtra("questionId");
		// AnswerActivity passes "1" or "0"; without the extra, isAnswer becomes null.
		isAnswer=intent.getStringExtra("isAnswer");
		answer=intent.getStringExtra("answer");
		listView=(ListView) findViewById(R.id.student_listview);
		((TextView) findViewById(R.id.tv_common_title)).setText("回答列表");
		setHandler();
		getData();
	}

	private void getData() {
		showProgress();
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("token", GlobalParams.getUserPassword());
		dataMap.put("answer", answer);
		dataMap.put("questionId", questionId);
		// The isanswer filter is sent only when the extra is non-empty; otherwise the request
		// carries no filter parameter.
		if (isAnswer!=null&&isAnswer.length()>0){
			dataMap.put("isanswer", isAnswer);
		}

		NetParam netParam = new NetParam(this, UriConfig.Student_LIST,
				dataMap, handler, 1);
		netConnect.addNet(netParam);
	}

	private void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int what, String value) {
				if (what == 1) {
					Type type = new TypeToken<ArrayList<AnswerStudentBean>>() {
					}.getType();
					// The whole reply body is parsed as a JSON array; each reply replaces the list
					// and sets a new adapter.
					list = (ArrayList<AnswerStudentBean>) JsonTool.paraseObject(value, type);
					if (list != null && !list.isEmpty()) {
						CommonTool.showLog("===="+list.get(0).studentName);
					}
					// The adapter is built with the application context, not the activity.
					adapter = new StudentAnswerAdapter(AnswerStudentListActiity.this.getApplicationContext(), list);
					listView.setAdapter(adapter);
				}
			}

			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handOthers(Object value) {
			}
		};
	}
}
