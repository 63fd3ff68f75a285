/*
 * Shows the students of one sign-in round in two tabs, unsigned and signed. Each tab is a
 * SignStudentFragment built once in onCreate from the intent's course and, when present, its
 * subjectRollcall. initView wires the buttons and opens the signed tab through clickSignBtn. Each
 * tab press restyles both buttons so the active one gets the blue underline, then calls
 * changeFragment to put the chosen fragment into sign_list_container.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.course;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.fragment.SignStudentFragment;

/**
 * 老师查看学生
 */
public class TeacherSignStudentListActivity extends BaseActivity implements View.OnClickListener{
	
	private TeacherCourseBean course;
	private SharedPreferences signConfig;
	private SharedPreferences.Editor editor;	

	private TextView titleText;
	private Button signBtn;
	private Button unsignBtn;
	
	private FragmentManager fragmentManager;
	private SignStudentFragment signedFragment;
	private SignStudentFragment unsignedFragment;
	private boolean isSigned=false;// 是否是已签到状态
	
	private String subjectRollcall="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_sign_list);
		
		course=(TeacherCourseBean)this.getIntent().getSerializableExtra("course");
		subjectRollcall=this.getIntent().getStringExtra("subjectRollcall");
		
		// Type "0" marks the unsigned list and "1" the signed list. The round id is passed only
		// when StringTool.isNotNull accepts it; otherwise the shorter factory is used.
		if (StringTool.isNotNull(subjectRollcall)) {
			unsignedFragment=SignStudentFragment.newInstance("0",course,subjectRollcall);
			signedFragment=SignStudentFragment.newInstance("1",course,this.subjectRollcall);
			
		}else {
			unsignedFragment=SignStudentFragment.newInstance("0",course);
			signedFragment=SignStudentFragment.newInstance("1",course);
		}
		
		initView();
	}

	private void initView(){	
		titleText=(TextView)findViewById(R.id.tv_common_title);
		titleText.setText("签到列表");

		unsignBtn =(Button)findViewById(R.id.unsign_btn);
		signBtn=(Button)findViewById(R.id.signed_btn);
		// Must be set before clickSignBtn below, because clickSignBtn calls changeFragment.
		fragmentManager=getSupportFragmentManager();
		
		unsignBtn.setOnClickListener(this);
		signBtn.setOnClickListener(this);
		
		clickSignBtn();
	}
	
	public void titlebuttonclick(View v){
		if (v.getId()==R.id.left_view) {
			this.finish();
		}
	}
	
	/**
	 * 根据类型切换Fragment：0-未签到，其他-已签到
	 */
	public void changeFragment(int fragmentType){
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		
		if (fragmentType==0) { //未签到学生列表
			// replace drops whatever fragment the container holds, so each switch re-adds the
			// chosen one. isAdded skips the replace only when that fragment is already in place,
			// e.g. when the active tab is tapped again.
			if (!unsignedFragment.isAdded()) {
				fragmentTransaction.replace(R.id.sign_list_container, unsignedFragment);
			}
			// show is called in both branches, so a fragment that is already added is also made
			// visible.
			fragmentTransaction.show(unsignedFragment);
		}else { //已签到学生列表
			if (!signedFragment.isAdded()) {
				fragmentTransaction.replace(R.id.sign_list_container, signedFragment);
			}
			fragmentTransaction.show(signedFragment);
		}
		
		// commit schedules the change; the fragment manager applies the swap asynchronously.
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.unsign_btn) {
			unsignBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
			unsignBtn.setTextColor(getResources().getColor(R.color.blue_background));
			signBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
			signBtn.setTextColor(getResources().getColor(R.color.black));

			changeFragment(0);
		}else if (v.getId()==R.id.signed_btn) { //签到页面Fragment切换
			clickSignBtn();
		}
	}
	
	/**
	 * Shared by the signed button and initView, so the screen opens on the signed list.
	 */
	public void clickSignBtn(){
		signBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
		signBtn.setTextColor(getResources().getColor(R.color.blue_background));
		unsignBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
		unsignBtn.setTextColor(getResources().getColor(R.color.black));
		
		changeFragment(1);
	}
}
