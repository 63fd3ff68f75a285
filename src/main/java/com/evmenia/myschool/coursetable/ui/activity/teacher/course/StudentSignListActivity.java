/*
 * Loads the student sign-in records for one lesson whose node, week, subject code and weekday are
 * fixed in the code. onCreate sets the layout and sends a single query with those values and the
 * user token. A progress indicator stays up until the handler's handleFirst closes it.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.course;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 学生签到列表
 */
public class StudentSignListActivity extends BaseActivity{
	
	/**
	 * Receives the network callback for the request tagged 1; handleFirst hides the progress that
	 * getTeacherCourseData shows before queuing the request.
	 */
	public BaseHandler handler =new BaseHandler(this) {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			int what =msg.what;
		}
		
		
		@Override
		public void handleFirst() {
			super.handleFirst();
			closeProgress();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_student_sign);
		
		getTeacherCourseData();
	}
	
	/**
	 * 查询学生签到数据
	 */
	private void getTeacherCourseData() {
		showProgress();
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("node", "8");
		map.put("studyWeek", "2");
		map.put("subjectCode", "20154002223");
		map.put("weekDay", "2");

		// The whole map goes out as one JSON text in the params query argument, so every value
		// keeps its string form, e.g. "node":"8".
		String params = "?params=" + new JSONObject(map).toString();
		NetParam param = new NetParam(this, "/rollcallapi/queryStudentSign" + params, handler, 1);
		netConnect.addNet(param);
	}
	
	public void titlebuttonclick(View v){
		if (v.getId()==R.id.left_view) {
			this.finish();
		}
	}
}
