/*
 * Shows a teacher's course sign-in list in two modes, today and history, chosen by two tab
 * buttons. Each tab press sets isTodayState, restyles both buttons so the active one gets the blue
 * underline, and calls refresh. refresh resets paging and goes through getData to the builder for
 * the current mode. The builders fill listBeans with three fixed course entries that differ only
 * in their isSigned flags, and attach a new adapter each time. Pull-down and pull-up gestures take
 * the same path, so they rebuild the same list.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.course;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.TeacherCourseAdapter;

import java.util.ArrayList;

public class TeacherSignActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener{
	private TeacherCourseAdapter adapter;
	
	private TextView titleText;
	private Button todaySignBtn;
	private Button historySignBtn;
	
	private PullToRefreshView pullToRefreshView;
	private ListView signList; 
	private int pageIndex=1;
	private int pageSum=10;
	private ArrayList<TeacherCourseBean> listBeans=new ArrayList<TeacherCourseBean>();
	/**
	 * Selects which builder getData calls: true after initTodayEvent, false after the history
	 * button is pressed.
	 */
	private boolean isTodayState=true; //是否是当天信息状态
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_teacher_sign);
		
		initView();
		// initView already refreshes through initTodayEvent, so this call builds the same today
		// list a second time.
		refresh();
	}
	
	private void initView(){
		titleText=(TextView)findViewById(R.id.tv_common_title);
		titleText.setText("签到管理");

		pullToRefreshView=(PullToRefreshView)findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this); 
		signList=(ListView)findViewById(R.id.postList);
		todaySignBtn=(Button)findViewById(R.id.today_sign_btn);
		historySignBtn=(Button)findViewById(R.id.history_sign_btn);
		
		todaySignBtn.setOnClickListener(this);
		historySignBtn.setOnClickListener(this);
		
		// Must run after the buttons and pull view are looked up above, since it styles the
		// buttons and calls refresh.
		initTodayEvent();
	}
	
	public void titlebuttonclick(View v){
		if (v.getId()==R.id.left_view) {
			this.finish();
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The list is rebuilt whole on each pull-up, so it still holds three entries rather than
		// growing by a page.
		pageIndex++;
		getData();
		pullToRefreshView.onFooterRefreshComplete();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	public void refresh(){
		listBeans.clear();
		pageIndex=1;
		// Starts the header animation; getData ends it again at once because the data here is
		// built without waiting on a reply.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	public void getData(){
		pullToRefreshView.onHeaderRefreshComplete();
		if (isTodayState) { //当天签到
			getTodayData();
		}else { //历史签到
			getHistoryData();
		}
	}
	
	private void getTodayData(){
		// Clearing again here stops repeat calls from stacking entries, e.g. a pull-up after a
		// refresh still shows three rows, not six.
		listBeans.clear();
		
		TeacherCourseBean courseBean=new TeacherCourseBean();
		courseBean.node="3-4";
		courseBean.subjectName="线性代数";
		courseBean.classDetail="线性代数的基本知识讲解";
		courseBean.address="二教508";
		// In today's list the first two entries have isSigned 0 and the third has 1; the history
		// list sets 1 on all three.
		courseBean.isSigned=0;
		
		TeacherCourseBean courseBean1=new TeacherCourseBean();
		courseBean1.node="1-2";
		courseBean1.subjectName="大学英语";
		courseBean1.classDetail="大学英语写作训练";
		courseBean1.address="二教103";
		courseBean1.isSigned=0;
		
		TeacherCourseBean courseBean2=new TeacherCourseBean();
		courseBean2.node="5-6";
		courseBean2.subjectName="马克思主义与毛泽东思想概论";
		courseBean2.classDetail="共产主义基本要点";
		courseBean2.address="一教204";
		courseBean2.isSigned=1;
		
		listBeans.add(courseBean);
		listBeans.add(courseBean1);
		listBeans.add(courseBean2);
		
		// A new adapter is attached on every load instead of notifying the old one.
		adapter=new TeacherCourseAdapter(this, listBeans);
		signList.setAdapter(adapter);
	}
	
	private void getHistoryData(){
		listBeans.clear();
		
		TeacherCourseBean courseBean=new TeacherCourseBean();
		courseBean.node="3-4";
		courseBean.subjectName="线性代数";
		courseBean.classDetail="线性代数的基本知识讲解";
		courseBean.address="二教508";
		courseBean.isSigned=1;
		
		TeacherCourseBean courseBean1=new TeacherCourseBean();
		courseBean1.node="1-2";
		courseBean1.subjectName="大学英语";
		courseBean1.classDetail="大学英语写作训练";
		courseBean1.address="二教103";
		courseBean1.isSigned=1;
		
		TeacherCourseBean courseBean2=new TeacherCourseBean();
		courseBean2.node="5-6";
		courseBean2.subjectName="马克思主义与毛泽东思想概论";
		courseBean2.classDetail="共产主义基本要点";
		courseBean2.address="一教204";
		courseBean2.isSigned=1;
		
		listBeans.add(courseBean);
		listBeans.add(courseBean1);
		listBeans.add(courseBean2);
		
		adapter=new TeacherCourseAdapter(this, listBeans);
		signList.setAdapter(adapter);
	}

	
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.today_sign_btn) {
			initTodayEvent();
		}else if (v.getId()==R.id.history_sign_btn) {
			// The mode flag changes before refresh so that getData picks the history builder.
			isTodayState=false;
			historySignBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
			historySignBtn.setTextColor(getResources().getColor(R.color.blue_background));
			todaySignBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
			todaySignBtn.setTextColor(getResources().getColor(R.color.black));

			refresh();
		}
	}
	
	/**
	 * Also runs from initView, so the screen opens in today mode with the today button
	 * highlighted.
	 */
	public void initTodayEvent(){
		isTodayState=true;
		todaySignBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
		todaySignBtn.setTextColor(getResources().getColor(R.color.blue_background));
		historySignBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
		historySignBtn.setTextColor(getResources().getColor(R.color.black));
		refresh();
	}
}
