/*
 * Shows a student-side general affairs menu in which every tile starts hidden, and a leave-menu
 * request returns a permission code that decides whether the leave and approval tiles appear.
 * Tapping leave opens LeaveStudentActivity directly. Tapping approval first queries the class
 * list, then opens LeaveActivity if at least one class comes back, or otherwise shows a dialog
 * that offers AddClassActivity. Both requests share one BaseHandler and are told apart by the type
 * number 0 or 1; each request shows the progress indicator, and handleFirst closes it.
 */
package com.evmenia.myschool.generalaffairs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.Common.CommonDialog;
import com.evmenia.myschool.generalaffairs.entity.addClass.ClassListEntity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.LeaveStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.LeaveActivity;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 综合事务界面
 * */
public class StudentGeneralAffairsActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout leave;
	private LinearLayout dormitory;
	private LinearLayout scholarship;
	private LinearLayout log;
	private LinearLayout huodong;
	private LinearLayout notice;
	private LinearLayout message;
	private LinearLayout book;
	private LinearLayout layout_approval;
	/**
	 * Reused for each navigation started from this screen; it holds only the last Intent built.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalaffairs);
		
		// init runs before the menu request so that leave and layout_approval are assigned when
		// the reply in case 1 sets their visibility. initHandler runs before getLeaveMenuList
		// because the NetParam reads the handler field when it is constructed.
		init();
		initHandler();
		getLeaveMenuList();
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
		message = (LinearLayout)findViewById(R.id.message);
		book = (LinearLayout)findViewById(R.id.book);
		layout_approval = (LinearLayout)findViewById(R.id.layout_approval);
		leave.setOnClickListener(this);
		layout_approval.setOnClickListener(this);
		
		// All tiles start hidden; only leave and layout_approval can be shown again, and only
		// through the permission reply.
		leave.setVisibility(View.GONE);
		dormitory.setVisibility(View.GONE);
		scholarship.setVisibility(View.GONE);
		log.setVisibility(View.GONE);
		huodong.setVisibility(View.GONE);
		notice.setVisibility(View.GONE);
		message.setVisibility(View.GONE);
		book.setVisibility(View.GONE);
		layout_approval.setVisibility(View.GONE);
	}
	
	/**加载班级
	 * */
	private void loadClass(){
		showProgress();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// Type 0 routes the reply to the class-list branch of the handler.
		NetParam param = new NetParam(this, "/fdyrefapi/queryClassRefByFdyCard", params, handler, 0);
		netConnect.addNet(param);
	}
	
	/**加载菜单
	 * */
	private void getLeaveMenuList(){
		showProgress();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// Type 1 routes the reply to the permission branch of the handler.
		NetParam param = new NetParam(this, "/leaveapi/getLeaveMenuList", params, handler, 1);
		netConnect.addNet(param);
	}
	
	/**处理反馈
	 * */
	private void initHandler(){
		handler = new BaseHandler(this) {
			
			@Override
			public void handleMsg(int type, String result) {
				super.handleMsg(type, result);
				
				switch (type) {
				case 0:
					ClassListEntity entity = (ClassListEntity) JsonTool.paraseObject(result, new TypeToken<ClassListEntity>(){}.getType());
					// Leave approval opens only when the parsed entity and its list are non-null
					// and the list has at least one entry; a null parse, a missing list or an
					// empty list all fall through to the dialog.
					if(entity != null && entity.getFdyrefList() != null && entity.getFdyrefList().size() > 0){
						intent = new Intent(StudentGeneralAffairsActivity.this, LeaveActivity.class);
						startActivity(intent);
					}else{
						showDialog();
					}
					break;
				case 1:
					try {
						CommonTool.showLog("detail --- " + result);
						JSONObject jsonObject = new JSONObject(result);
						// getString throws if "permission" is absent, and the catch below swallows
						// the error, so the tiles keep their hidden state from init.
						String permission = jsonObject.getString("permission");
						// Codes map as follows: "0" hides both tiles, "1" shows both, "2" shows
						// only leave, and "3" shows only approval. Any other value leaves
						// visibility unchanged, which after init means hidden.
						if(permission.equals("0")){
							leave.setVisibility(View.GONE);
							layout_approval.setVisibility(View.GONE);
						}else if(permission.equals("1")){
							leave.setVisibility(View.VISIBLE);
							layout_approval.setVisibility(View.VISIBLE);
						}else if(permission.equals("2")){
							leave.setVisibility(View.VISIBLE);
							layout_approval.setVisibility(View.GONE);
						}else if(permission.equals("3")){
							leave.setVisibility(View.GONE);
							layout_approval.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
			
			@Override
			public void handleFirst() {
				super.handleFirst();
				// Shared by both request types, so the single progress indicator is closed
				// whichever reply comes back.
				closeProgress();
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.leave) {
			intent = new Intent(StudentGeneralAffairsActivity.this, LeaveStudentActivity.class);
			startActivity(intent);
		} else if (id == R.id.layout_approval) {
			loadClass();
		}
	}
	
	/**显示对话框
	 * */
	private void showDialog(){
		// The dialog is shown before its message and buttons are set, so these setters act on a
		// dialog that is already visible.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.show();
		
		dialog.setMessage("您的班级管理中还没有添加班级，请点击“确定”进入管理班级页面，点击取消您可以在稍后点击右上角按钮进入管理班级页面");
		dialog.setOkClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This local Intent shadows the field; the field keeps its previous value.
				Intent intent = new Intent(StudentGeneralAffairsActivity.this, AddClassActivity.class);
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
