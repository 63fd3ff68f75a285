/*
 * Activity for one student's night sign-in detail: onCreate inflates its layout, and the title bar
 * back button closes it. The four TextView fields are for the student's name, class, signed-in
 * state and sign-in message, and initView sets the title text to 宿舍管理.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.hostel.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class NightSighStudentDetailActivity extends BaseActivity{
	 
	private TextView nameText;//学生姓名
	private TextView classInfoText;//班级名称
	private TextView stateText;//是否签到
	private TextView messageText;//签到信息

	/**
	 * 判断生命周期，初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalaffairs_night_sigh_student_detail);
	}
	private void initView() {
		//-------------设置标题的部分-----------------------
		    TextView titleText = (TextView) findViewById(R.id.tv_common_title);
		    titleText.setText("宿舍管理");//设置标题		    
		//----------------------------------------------
	}
	//点击顶部返回按钮重写此方法
 	@Override
 	public void leftbuttonclick(View view) {
 		//-------------点击标题中返回按钮的部分-----------------------
 		if (view.getId() == R.id.common_back_btn){
 		// Only a tap whose view id is common_back_btn finishes the activity; any other view passed
 		// to leftbuttonclick is ignored.
 		this.finish(); 
 		}//结束当前activity	
 		//-------------------------------------------------
 	}
	 
}
