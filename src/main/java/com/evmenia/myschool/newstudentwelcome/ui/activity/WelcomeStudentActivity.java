/*
 * Shows the signed-in student's welcome summary in a list header and the welcome steps below it.
 * getData sends the base-info request; a result passed to handOthers is parsed into remoteCommFlow
 * and bound to the header, while one passed to handleMsg is parsed as a step list and filtered by
 * remoteCommFlow.meetState. The header button opens the remote or the on-site welcome screen,
 * chosen by the same state.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.RemoteCommFlow;
import com.evmenia.myschool.newstudentwelcome.entity.WelcomeStep;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.WelcomeStudentAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WelcomeStudentActivity extends BaseActivity{
	private TextView nameTv;
	private TextView timeTv;
	private TextView statusTv;
	private TextView majorTv;
	private TextView sexTv;
	private TextView birthTv;
	private TextView addressTv;
	private TextView studengNumTv;
	private TextView unitNameTv;
	private TextView studentClassTv;
	private TextView title;
	private ListView list;
	private WelcomeStudentAdapter adapter;
	private Button operationBtn;
	
	
	private RemoteCommFlow remoteCommFlow;
	
	/**
	 * The list given to the adapter; handleMsg clears and refills this same object, then notifies
	 * the adapter.
	 */
	private ArrayList<WelcomeStep> steps=new ArrayList<WelcomeStep>();
	
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student);
		initView();
		getData();
	}
	
	public void initView(){
		title=(TextView)findViewById(R.id.tv_common_title);
		title.setText("迎新");
		list=(ListView)findViewById(R.id.list);
		View view=LayoutInflater.from(this).inflate(R.layout.layout_welcome_student_header, null);
		nameTv=(TextView)view.findViewById(R.id.nameTv);
		timeTv=(TextView)view.findViewById(R.id.timeTv);
		sexTv=(TextView)view.findViewById(R.id.sexTv);
		birthTv=(TextView)view.findViewById(R.id.birthTv);
		studengNumTv=(TextView)view.findViewById(R.id.studengNumTv);
		statusTv=(TextView)view.findViewById(R.id.statusTv);
		unitNameTv=(TextView)view.findViewById(R.id.unitNameTv);
		majorTv=(TextView)view.findViewById(R.id.majorTv);
		studentClassTv=(TextView)view.findViewById(R.id.studentClassTv);
		addressTv=(TextView)view.findViewById(R.id.addressTv);
		operationBtn=(Button) view.findViewById(R.id.operationBtn);
		
		// The header is added before setAdapter, which older ListView versions require.
		list.addHeaderView(view);
		
		adapter=new WelcomeStudentAdapter(this, steps);
		
		list.setAdapter(adapter);
		
		// Created before getData runs, since the NetParam built there takes the current handler
		// value.
		handler=new BaseHandler(this){
			@Override
			public void handleMsg(int what, String obj) {
				super.handleMsg(what, obj);
				ArrayList<WelcomeStep> stepList2 = (ArrayList<WelcomeStep>)JsonTool.paraseObject(obj, new TypeToken<ArrayList<WelcomeStep>>(){}.getType());
				steps.clear();
				for(int i = 0; i < stepList2.size(); i++){
					// Filters by meetState. State 0 keeps only steps with isRemote and required
					// both 1, and any other state keeps steps with isLocal 1; e.g. with state 0, a
					// step with isRemote 1 and required 0 is dropped. remoteCommFlow must already
					// be set when this runs.
					if("0".equals(remoteCommFlow.meetState) && "1".equals(stepList2.get(i).isRemote) && "1".equals(stepList2.get(i).required)){
						steps.add(stepList2.get(i));
					}else if(!"0".equals(remoteCommFlow.meetState) && "1".equals(stepList2.get(i).isLocal)){
						steps.add(stepList2.get(i));
					}
				}
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void handOthers(int tag, Object object) {
				super.handOthers(object);
				if(object==null){
					return;
				}
				remoteCommFlow=JsonTool.paraseObject(object.toString(), RemoteCommFlow.class);
				bindData();
			}
		};
		
		operationBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks are ignored until base info has been parsed.
				if(remoteCommFlow==null){
					return;
				}
				if("0".equals(remoteCommFlow.meetState)){
					Intent intent = new Intent(WelcomeStudentActivity.this, RemoteWelcomeActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(WelcomeStudentActivity.this, LocalWelcomeActivity.class);
					startActivity(intent);
				}
			}
		});
		
	}
	
	public void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token",GlobalParams.getUserPassword());
		NetParam netparam = new NetParam(this, "/appmeet/queryMeetBaseInfo", map, handler, 1);
		netConnect.addNet(netparam);
	}
	
	private void bindData(){
		// Requires remoteCommFlow to be non-null; it is called only right after parsing in
		// handOthers.
		operationBtn.setText("0".equals(remoteCommFlow.meetState)?"远程迎新":"现场迎新");
		if(remoteCommFlow.studentInfo != null){
			nameTv.setText(remoteCommFlow.studentInfo.studentName);
			// Code 1 shows 男; any other value, null included, shows 女.
			sexTv.setText("1".equals(remoteCommFlow.studentInfo.studentSex)?"男":"女");
			birthTv.setText(StringTool.getNotNullStr(remoteCommFlow.studentInfo.studentCsrq));
			studengNumTv.setText(StringTool.getNotNullStr(remoteCommFlow.studentInfo.studentXh));
			unitNameTv.setText(StringTool.getNotNullStr(remoteCommFlow.studentInfo.unitName));
			majorTv.setText(StringTool.getNotNullStr(remoteCommFlow.studentInfo.majorName));
			studentClassTv.setText(StringTool.getNotNullStr(remoteCommFlow.studentInfo.gradeName));
		}
		// Hostel and report are set even when studentInfo is null; report is shown without going
		// through StringTool.getNotNullStr.
		addressTv.setText(StringTool.getNotNullStr(remoteCommFlow.hostel));
		statusTv.setText(remoteCommFlow.report);
		
	}
}
