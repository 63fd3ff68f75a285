/*
 * Shows a list of campus pictures loaded from the server and opens the full picture when a row is
 * tapped. getData sends a single request tagged 1. The handler parses the reply into SchoolSence
 * entries, appends them to schoolSences and attaches a new adapter over that list.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.SchoolSence;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.SchoolSenceAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 校园风采
 *
 */
public class SchoolSceneActivity extends BaseActivity{
	
	private ListView listView;
	/**
	 * The same list feeds both the adapter and the click handler, so a row's position indexes the
	 * matching entry's meetPicture.
	 */
	private ArrayList<SchoolSence> schoolSences = new ArrayList<SchoolSence>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student_sence_list);
		
		initView();	
		getData();
	}
	

	private void initView(){
		((TextView)findViewById(R.id.tv_common_title)).setText("校园风采");
		listView = (ListView)findViewById(R.id.list);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				UiTool.showPic(SchoolSceneActivity.this, schoolSences.get(position).meetPicture);
				
			}
		});
		
		// The handler is built in initView, which onCreate runs before getData, because the
		// NetParam in getData takes the handler field when it is constructed.
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				super.handleFirst();

			}

			/**
			 * @param id
			 *            执行到的步骤
			 * @param result
			 *            该次的返回结果
			 */
			@Override
			public void handleMsg(int id, String result) {
				super.handleMsg(id, result);
				switch (id) {
				case 1:
					// The reply is parsed as a JSON array through a TypeToken, so the generic
					// element type SchoolSence survives for Gson.
					ArrayList<SchoolSence>  list=(ArrayList<SchoolSence>) JsonTool.paraseObject(result, new TypeToken<ArrayList<SchoolSence>>() {}.getType());
					// Entries are appended, not replaced, so a second reply would add its rows
					// after the existing ones.
					schoolSences.addAll(list);
					SchoolSenceAdapter adapter=new SchoolSenceAdapter(SchoolSceneActivity.this, schoolSences);
					listView.setAdapter(adapter);
					break;

				default:
					break;
				}
			}

		};
	}
	
	/**
	 * 查询校园风采图片
	 */
	public void getData() {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam np = new NetParam(this, "/appmeet/querymeetPicture", params, handler,
				1);
		netConnect.addNet(np);
	}

}
