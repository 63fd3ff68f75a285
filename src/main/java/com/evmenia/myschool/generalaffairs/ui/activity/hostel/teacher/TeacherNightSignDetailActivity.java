/*
 * Lists students' night sign-in records for a teacher in a pull-to-refresh ListView. onCreate
 * binds the views in initView and then calls refresh, which empties listBeans, resets the page to
 * 1 and calls getData; a footer pull raises the page and calls getData without clearing. getData
 * stops both spinners, appends four fixed TeacherNightSignBean rows to the shared listBeans and
 * passes the whole list to initData, which rebinds it to the ListView. Tapping any row opens
 * HealthDetailActivity.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.hostel.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.TeacherNightSignBean;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.student.HealthDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.hostel.teacher.TeacherNightSignAdapter;

import java.util.ArrayList;

/**
 * 老师夜晚签到查看
 */
public class TeacherNightSignDetailActivity extends BaseActivity implements
View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	 
	
	/**
	 * Page number: set back to 1 by refresh and raised by one on each footer pull; getData builds
	 * the same four rows whatever its value.
	 */
	private int pageIndex = 1;//分页索引
	private int pageSum = 10;//分页数	
	
	private PullToRefreshView pullToRefreshView;	
		
	private TextView signTimeText;//签到时间
	private TextView	signStateText;//签到状态
	private TextView	signDetailTimeText;//签到详情时间
	private TextView	signPostNumText;//签到人数
	
	
	private TeacherNightSignAdapter adapter;
	private ListView loctionList;

	/**
	 * One list shared by refresh, getData and the adapter: refresh clears it, getData appends to
	 * it, and initData wraps this same object.
	 */
	private ArrayList<TeacherNightSignBean> listBeans = new ArrayList<TeacherNightSignBean>();
	/**
	 * 判断生命周期，初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialised with the application context before setContentView, so it is
		// ready before the layout is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_generalaffairs_teacher_night_sign_detail);
		// initView must run before refresh, because refresh and getData call methods on
		// pullToRefreshView, which initView assigns.
		initView();
		refresh();
	}

	private void initView() {
		//-------------设置标题的部分-----------------------
		    TextView titleText = (TextView) findViewById(R.id.tv_common_title);
		    titleText.setText("宿舍管理");//设置标题		    
		//------------------------------------------------
		    
		//--------------初始化顶部的部分-----------------
		    signTimeText = (TextView) findViewById(R.id.location_btn);
		    pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
			pullToRefreshView.setOnHeaderRefreshListener(this);
			pullToRefreshView.setOnFooterRefreshListener(this);
			loctionList = (ListView) findViewById(R.id.loc_list);
			
		
	}
	//------------监听器的部分--------------------------------
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.location_btn) {
				//查询条件的设置
			}
		}
	//--------------------------------------------------------------
		
		//-------------------刷新数据得到分页数据的部分-------------------------------------------
		/**
		 * 上滑加载更多
		 */
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Rows are appended, not replaced: if the first load holds 4 rows, one footer pull
			// gives pageIndex 2 and 8 rows.
			pageIndex++;
			getData();
		}		
		/**
		 * 下拉刷新
		 */
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
		}		
		/**
		 * 刷新
		 */
		public void refresh() {
			// The list is emptied before getData appends, so a pull-down shows 4 rows again
			// instead of growing the list.
			listBeans.clear();
			pageIndex = 1;
			pullToRefreshView.onHeaderRefreshBegin();	
			getData();
		}
		public void getData() {
			// Rows are built in place with no waiting, so the header and footer spinners are stopped at once.
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
			// Each call appends these four rows; state is "0" or "1" and score is a signed number
			// string, both passed unchanged to the adapter.
			TeacherNightSignBean teacherNightSignBean = new TeacherNightSignBean();
			teacherNightSignBean.name = "张三";
			teacherNightSignBean.score = "-5";
			teacherNightSignBean.classInfo = "物电一班";
			teacherNightSignBean.state = "0";
			listBeans.add(teacherNightSignBean);
			
			TeacherNightSignBean teacherNightSignBean2 = new TeacherNightSignBean();
			teacherNightSignBean2.name = "张三三";
			teacherNightSignBean2.score = "5";
			teacherNightSignBean2.classInfo = "物电一班";
			teacherNightSignBean2.state = "1";
			listBeans.add(teacherNightSignBean2);
			
			TeacherNightSignBean teacherNightSignBean3 = new TeacherNightSignBean();
			teacherNightSignBean3.name = "张三";
			teacherNightSignBean3.score = "-5";
			teacherNightSignBean3.classInfo = "物电一班";
			teacherNightSignBean3.state = "0";
			listBeans.add(teacherNightSignBean3);
			
			TeacherNightSignBean teacherNightSignBean4 = new TeacherNightSignBean();
			teacherNightSignBean4.name = "张四";
			teacherNightSignBean4.score = "5";
			teacherNightSignBean4.classInfo = "物电一班";
			teacherNightSignBean4.state = "1";
			listBeans.add(teacherNightSignBean4);
			
			initData();
		}
		//-------------------------------------------------------------------------------------
		/**
		 * 显示数据
		 */
		private void initData() {
			// A new adapter is built on each load over the whole listBeans and replaces the
			// previous one on the ListView.
			adapter = new TeacherNightSignAdapter(TeacherNightSignDetailActivity.this, listBeans);
			// 设置adapter
			loctionList.setAdapter(adapter);
			loctionList.setOnItemClickListener(itemlistener);
		}
	
	/**
	 * 点击事件
	 */
	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener(){  
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,  
                long id) {  
        	// Position and id are not read, so every row opens the same HealthDetailActivity with
        	// request code 0 and no extras.
        	Intent locationIntent = new Intent(TeacherNightSignDetailActivity.this, HealthDetailActivity.class);
			startActivityForResult(locationIntent, 0);
        }
	};

	//------------点击顶部返回按钮重写此方法---------------------
 	@Override
 	public void leftbuttonclick(View view) {
 		//-------------点击标题中返回按钮的部分-----------------------
 		if (view.getId() == R.id.common_back_btn){
 		this.finish(); 
 		}//结束当前activity	
 		//-------------------------------------------------
 	}
 	//---------------------------------------------------

}
