/*
 * Builds a courseware search form and hands the choices to SubjectAttachmentActivity. initView
 * seeds each spinner list with a placeholder prompt. getYearListData then posts to
 * /coursewareapi/queryCondition. The handler passes the reply to parseData, which appends the
 * returned years and course names, and initData builds the spinner adapters. The spinner listeners
 * write teamYearStr and courseNameStr. onClick forwards those two, the typed courseware name and
 * the incoming course, then finishes this screen.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.courseware;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseInfoBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CoursewareSearchActivity extends BaseActivity implements View.OnClickListener{
	private Spinner yearSpinner,courseNameSpinner;
	private Button searchBtn;
	private TextView titleText;
	private EditText coursewareNameText;
	/**
	 * Index 0 of both lists is the placeholder added in initView and server results follow it, so
	 * spinner position 0 means nothing was chosen.
	 */
	private ArrayList<TeacherCourseInfoBean> yearData = new ArrayList<TeacherCourseInfoBean>();
	private ArrayList<TeacherCourseBean> teacherData = new ArrayList<TeacherCourseBean>();
	private String[] yearArray,teacherArray;
	/**
	 * Holds one chosen year, or every loaded year joined with commas; SubjectAttachmentActivity
	 * later splits it on commas.
	 */
	private String teamYearStr = "";
	private String courseNameStr = "";
	/**
	 * Course received under the "course" extra and forwarded unchanged to the result screen.
	 */
	private TeacherCourseBean course;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseware_search);
		initView();
		getYearListData();
	}
	public void titlebuttonclick(View view) {
		switch (view.getId()) {
		case R.id.left_view:
			finish();
			break;
		}
	}
	private void initView() {
		// getSerializableExtra returns null when the launching intent has no "course" extra.
		course = (TeacherCourseBean) getIntent().getSerializableExtra("course");
		titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("课件搜索");
		yearSpinner = (Spinner) findViewById(R.id.study_year_spinner);
		courseNameSpinner = (Spinner) findViewById(R.id.course_name_spinner);
		coursewareNameText = (EditText) findViewById(R.id.courseware_etext);
		searchBtn = (Button) findViewById(R.id.courseware_search_btn);
		searchBtn.setOnClickListener(this);
		// Must run before the reply is parsed, because parseData appends with addAll after the
		// placeholder.
		yearData = new ArrayList<TeacherCourseInfoBean>();
		TeacherCourseInfoBean item = new TeacherCourseInfoBean();
		item.schoolYear = "请选择学年";
		yearData.add(item);
		teacherData = new ArrayList<TeacherCourseBean>();
		TeacherCourseBean item1 = new TeacherCourseBean();
		item1.courseName = "请选择课程";
		teacherData.add(item1);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.courseware_search_btn:
			Intent intent = new Intent(this,SubjectAttachmentActivity.class);
			intent.putExtra("teamYear", teamYearStr);
			intent.putExtra("courseName", courseNameStr);
			// Appending "" turns the Editable into a String, so an empty field sends an empty
			// string.
			intent.putExtra("coursewareName", coursewareNameText.getText()+"");
			intent.putExtra("course", course);
			startActivity(intent);
			// Finishing here means Back from the result screen skips this form.
			this.finish();
			break;
		}
	}
	
	public void getYearListData() {
		this.showProgress();
		Map<String, String> param = new HashMap<String, String>();
		// The whole request is one form field, "params", holding the parameters as JSON text.
		param.put("token", GlobalParams.getUserPassword());
		
		Map<String, String> body = new HashMap<String, String>();
		body.put("params", new JSONObject(param).toString());
		
		NetParam netParam = new NetParam(this, "/coursewareapi/queryCondition", body, handler, 1);
		this.netConnect.addNet(netParam);
	}
	
	public BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleFirst() {
			closeProgress();
		}
		@Override
		public void handleMsg(int tag, String response) {
			if (tag == 1) {
				// initData also runs when parsing failed, so the spinners still get at least their
				// placeholder entries.
				parseData(response);
				initData();
			}
		}
	};
	
	public void initData() {
		if (yearData != null) {
			// The array keeps the list order, so adapter positions equal list indices and position
			// 0 stays the placeholder.
			yearArray = new String[yearData.size()];
			for (int i = 0; i < yearData.size(); i++) {
				TeacherCourseInfoBean tc = yearData.get(i);
				yearArray[i] = tc.schoolYear;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearArray);
			yearSpinner.setAdapter(adapter);
			yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// A Spinner reports its initial selection at position 0 once the adapter is
					// set, so by default teamYearStr becomes the list of all years.
					if(position>0){
						teamYearStr = adapter.getItem(position);
					}else{
						// No year chosen: search all years
						if(yearArray.length>1){
							// Example: yearArray [prompt, X, Y] builds ",X,Y", and substring(1)
							// drops the leading comma to give "X,Y"; with only the placeholder
							// (length 1) teamYearStr keeps its value.
							teamYearStr = "";
							for (int i = 1; i < yearArray.length; i++) {
								teamYearStr += ","+yearArray[i];
							}
							teamYearStr = teamYearStr.substring(1, teamYearStr.length());
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					// Same all-years join as selecting the placeholder.
					if(yearArray.length>1){
						teamYearStr = "";
						for (int i = 1; i < yearArray.length; i++) {
							teamYearStr += ","+yearArray[i];
						}
						teamYearStr = teamYearStr.substring(1, teamYearStr.length());
					}
				}
			});
		}
		if (teacherData != null) {
			teacherArray = new String[teacherData.size()];
			for (int i = 0; i < teacherData.size(); i++) {
				TeacherCourseBean tc = teacherData.get(i);
				teacherArray[i] = tc.courseName;
			}
			ArrayAdapter<String> courseNameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, teacherArray);
			courseNameSpinner.setAdapter(courseNameAdapter);
			courseNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// The placeholder is never copied, so courseNameStr keeps its last value,
					// empty at start.
					if(position>0){
						courseNameStr = courseNameAdapter.getItem(position);
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
			});
		}
	}
	
	public void parseData(String response) {
		// With no response the lists keep only their placeholders.
		if (StringTool.isNotNull(response)) {
			try {
				JSONObject jb = new JSONObject(response);
				// The reply needs a "courseInfo" array for years and a "teacherCourse" array for
				// courses; if the second is missing, years are already appended when the exception
				// is thrown.
				ArrayList<TeacherCourseInfoBean> listItem = (ArrayList<TeacherCourseInfoBean>) 
				JsonTool.paraseObject(jb.getJSONArray("courseInfo").toString(), new TypeToken<ArrayList<TeacherCourseInfoBean>>() {}.getType());
				yearData.addAll(listItem);
				ArrayList<TeacherCourseBean> listItem1 = (ArrayList<TeacherCourseBean>)
				JsonTool.paraseObject(jb.getJSONArray("teacherCourse").toString(), new TypeToken<ArrayList<TeacherCourseBean>>() {}.getType());
				teacherData.addAll(listItem1);
				initData();
			} catch (Exception e) {
				// The failure is only logged; the handler still calls initData afterwards.
				e.printStackTrace();
			}
		}
	}
}
