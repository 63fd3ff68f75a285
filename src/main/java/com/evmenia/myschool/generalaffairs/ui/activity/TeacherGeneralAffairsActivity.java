/*
 * Shows a teacher-side general affairs menu that makes no permission request and attaches a click
 * listener only to the approval tile. Tapping approval sends the class-list request. Its reply,
 * handled as type 0 in the BaseHandler, opens LeaveActivity when the list has entries and
 * otherwise shows a dialog that leads to AddClassActivity.
 */
package com.evmenia.myschool.generalaffairs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.Common.CommonDialog;
import com.evmenia.myschool.generalaffairs.entity.addClass.ClassListEntity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.LeaveActivity;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 综合事务界面
 * */
public class TeacherGeneralAffairsActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout leave;
	private LinearLayout dormitory;
	private LinearLayout scholarship;
	private LinearLayout log;
	private LinearLayout huodong;
	private LinearLayout notice;
	private LinearLayout message;
	private LinearLayout book;
	private LinearLayout layout_approval;
	private Intent intent;
	private boolean isSetClass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalaffairs);
		
		// The handler is created before init attaches the click listener, so any click that
		// reaches loadClass passes a built handler into the NetParam.
		initHandler();
		init();
	}
	
	/**初始化
	 * */
	public void init(){
		((TextView) findViewById(R.id.tv_common_title)).setText("综合事务");
		
		leave = (LinearLayout)findViewById(R.id.leave);
		dormitory = (LinearLayout)findViewById(R.id.dormitory);
		scholarship = (LinearLayout)findViewById(R.id.scholarship);
		log = (LinearLayout)findViewById(R.id.log);
		huodong = (LinearLayout)findViewById(R.id.huodong);
		notice = (LinearLayout)findViewById(R.id.notice);
		layout_approval = (LinearLayout)findViewById(R.id.layout_approval);
		layout_approval.setOnClickListener(this);
		
		// layout_approval is not hidden here, so it stays visible and tappable as the layout
		// defines it; leave and the other listed tiles are hidden.
		dormitory.setVisibility(View.GONE);
		scholarship.setVisibility(View.GONE);
		log.setVisibility(View.GONE);
		huodong.setVisibility(View.GONE);
		notice.setVisibility(View.GONE);
		leave.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_approval) {
			loadClass();
		}
	}
	
	/**加载班级
	 * */
	private void loadClass(){
		showProgress();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// Type 0 matches the only case that handleMsg acts on.
		NetParam param = new NetParam(this, "/fdyrefapi/queryClassRefByFdyCard", params, handler, 0);
		netConnect.addNet(param);
	}
	
	/**处理返回
	 * */
	private void initHandler(){
		handler = new BaseHandler(this) {
			
			@Override
			public void handleMsg(int type, String result) {
				super.handleMsg(type, result);
				
				switch (type) {
				case 0:
					ClassListEntity entity = (ClassListEntity) JsonTool.paraseObject(result, new TypeToken<ClassListEntity>(){}.getType());
					// Same rule as the student screen: a non-null entity with a non-empty list
					// opens leave approval, and anything else shows the add-class dialog.
					if(entity != null && entity.getFdyrefList() != null && entity.getFdyrefList().size() > 0){
						intent = new Intent(TeacherGeneralAffairsActivity.this, LeaveActivity.class);
						startActivity(intent);
					}else{
						showDialog();
					}
					break;

				// Any other type number is ignored.
				default:
					break;
				}
			}
			
			@Override
			public void handleFirst() {
				super.handleFirst();
				// Closes the progress indicator that loadClass opened.
				closeProgress();
			}
		};
	}
	
	/**
	 * 显示对话框
	 * */
	private void showDialog(){
		// The dialog is shown first, and its message and button handlers are attached afterwards.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.show();
		
		dialog.setMessage("您的班级管理中还没有添加班级，请点击“确定”进入管理班级页面，点击取消您可以在稍后点击右上角按钮进入管理班级页面");
		dialog.setOkClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each button dismisses the dialog after acting; OK also opens AddClassActivity.
				Intent intent = new Intent(TeacherGeneralAffairsActivity.this, AddClassActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		
		dialog.setCancelClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
