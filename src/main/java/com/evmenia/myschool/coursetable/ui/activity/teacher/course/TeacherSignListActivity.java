/*
 * Lists the sign-in rounds a teacher has started for one course, which arrives in the intent as
 * "course". refresh clears the list and calls getData. getData sends the course's node, study
 * week, subject code and weekday as one JSON params argument to queryRollcallList, tagged 2. The
 * handler parses the reply into signedBeans, shows the round count and calls initData, which
 * builds a new adapter and fills the course header. Tapping a round opens
 * TeacherSignStudentListActivity for that round's students.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.SignedStudentBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.TeacherSignAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 老师查看签到数据的列表
 *
 */
public class TeacherSignListActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private TeacherSignAdapter adapter;
	private TeacherCourseBean course;
	private String signState;
	
	private TextView titleText;
	private Button signedBtn;
	private Button unsignBtn;
	private LinearLayout signLay;
	
	private TextView signNumText;
	private TextView courseNameText;
	private TextView classText;
	private TextView nodeText;
	
	private PullToRefreshView pullToRefreshView;
	private ListView signList; 
	private int pageIndex=1;
	private int pageSum=10;
	private ArrayList<SignedStudentBean> signedBeans=new ArrayList<SignedStudentBean>();
	private boolean isSigned=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_teacher_sign_list);

		initView();
	}
	
	private void initView(){
		titleText=(TextView)findViewById(R.id.tv_common_title);
		titleText.setText("签到列表");
		course =(TeacherCourseBean)this.getIntent().getSerializableExtra("course");

		pullToRefreshView=(PullToRefreshView)findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		signList=(ListView)findViewById(R.id.list);
		signList.setOnItemClickListener(this);
		
		signLay=(LinearLayout)findViewById(R.id.sign_lay);
		signNumText=(TextView)findViewById(R.id.sign_num_text);
		classText=(TextView)findViewById(R.id.teacher_class_name);
		nodeText=(TextView)findViewById(R.id.teacher_node_name);
		courseNameText=(TextView)findViewById(R.id.teacher_course_name);
		
		signLay.setVisibility(View.GONE);
		signNumText.setVisibility(View.VISIBLE);
		
		// getData reads course fields directly, so loading starts only when the intent supplied a
		// course; otherwise the list stays empty.
		if (course!=null) {
			refresh();
		}
		
	}
	
	public void titlebuttonclick(View v){
		if (v.getId()==R.id.left_view) {
			this.finish();
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// getData sends no page number, so a pull-up repeats the same query, and the reply
		// replaces the list instead of adding to it.
		pageIndex++;
		getData();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	public void refresh(){
		signedBeans.clear();
		// Clearing the list that the current adapter holds and then notifying empties the screen
		// while the request is pending.
		if (adapter!=null) adapter.notifyDataSetChanged();
		pageIndex=1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	public void getData(){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		// Appending an empty string turns each field into text, so a null field is sent as "null".
		map.put("node", course.node+"");
		map.put("studyWeek", course.studyWeek+"");
		map.put("subjectCode", course.subjectCode+"");
		map.put("weekDay", course.weekDay+"");

		String params = "?params=" + new JSONObject(map).toString();
		NetParam param = new NetParam(this, "/rollcallapi/queryRollcallList" + params, handler, 2);
		new NetConnect().addNet(param);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		SignedStudentBean bean=(SignedStudentBean)adapter.getItem(position);
		if (bean!=null) {
			Intent intent=new Intent(this, TeacherSignStudentListActivity.class);
			// The new course carries only the four query keys of the tapped round, so the next
			// screen queries that round; subjectRollcall travels as its own extra.
			TeacherCourseBean course1=new TeacherCourseBean();
			course1.node=bean.node;
			course1.studyWeek=bean.studyWeek;
			course1.subjectCode=bean.subjectCode;
			course1.weekDay=bean.weekDay;
			intent.putExtra("course", course1);
			intent.putExtra("subjectRollcall", bean.subjectRollcall);
			startActivity(intent);
		}
	}
	
	public BaseHandler handler=new BaseHandler(this) {
		
		@Override
		public void handleMsg(int msg,String json) {

			// The case number matches the 2 passed to NetParam in getData.
			switch (msg) {
			//签到记录列表
			case 2:
				ArrayList<SignedStudentBean> listData =(ArrayList<SignedStudentBean>)JsonTool.paraseObject(json, new TypeToken<ArrayList<SignedStudentBean>>(){}.getType());
					// A new list replaces the old one, so each reply shows only what it returned;
					// initData then hands this list to a new adapter.
					signedBeans=new ArrayList<SignedStudentBean>();
					signedBeans.addAll(listData);
					
					//显示已发起签到的次数
					signNumText.setText("已发起"+signedBeans.size()+"次签到");
					initData();
				break;
				
			default:
				break;
			}
		
		};
		
		@Override
		public void handleFirst() {
			//下拉刷新 加载更多的状态
			pullToRefreshView.onHeaderRefreshComplete();
			// Both indicators are stopped because either a pull-down or a pull-up may have started
			// the request.
			pullToRefreshView.onFooterRefreshComplete();
		}
	};
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		adapter=new TeacherSignAdapter(this, signedBeans);
		signList.setAdapter(adapter);
		
		// Each header field is set only when StringTool.isNotNull accepts the value, so a missing
		// value leaves the layout's existing text; the node is wrapped, e.g. 3-4 becomes 第3-4节.
		if (course!=null) {
			if (StringTool.isNotNull(course.subjectName)) {
				courseNameText.setText(course.subjectName);
			}
			
			if (StringTool.isNotNull(course.address)) {
				classText.setText(course.address);
			}

			if (StringTool.isNotNull(course.node)) {
				nodeText.setText("第"+course.node+"节");
			}
		}
	}
}
