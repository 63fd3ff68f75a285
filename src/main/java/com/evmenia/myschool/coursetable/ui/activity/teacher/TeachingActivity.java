/*
 * Shows the teaching-management menu and opens the screen for whichever row is tapped. initView
 * sets the title and registers this activity as the shared click listener for four layout rows.
 * onClick compares the clicked view's id and starts the course table, courseware list, question
 * list or exercise list screen.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.ui.activity.CourseTableActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.ExerciseListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.QuestionListActivity;

public class TeachingActivity  extends BaseActivity implements View.OnClickListener{

	/** 我的课程 */
	private LinearLayout courseView;
	/** 课件管理 */
	private LinearLayout courseWareView;
	/** 习题管理 */
	private LinearLayout exerciseView;
	/** 课堂签到 */
	private LinearLayout signView;
	/** 课堂提问 */
	private LinearLayout questionView;
	/** 学生管理 */
	private LinearLayout studentView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_teaching);
		initView();
	}
	/** 初始化控件 */
	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("教学管理");
		// All four rows share this activity as their listener, so onClick tells them apart only by
		// view id.
		courseView = (LinearLayout) findViewById(R.id.course_view);
		courseWareView = (LinearLayout) findViewById(R.id.courseware_view);
		questionView=(LinearLayout) findViewById(R.id.course_question_view);
		exerciseView=(LinearLayout) findViewById(R.id.course_exercise_view);
		courseView.setOnClickListener(this);
		courseWareView.setOnClickListener(this);
		questionView.setOnClickListener(this);
		exerciseView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each branch starts one screen for its matching id; a click from any other view falls
		// through and does nothing.
		if (v.getId()==R.id.course_view) {
			Intent itCourseTableActivity = new Intent(
					TeachingActivity.this, CourseTableActivity.class);
			startActivity(itCourseTableActivity);
		}else if(v.getId()==R.id.courseware_view){
			Intent itc = new Intent(TeachingActivity.this,CoursewareListActivity.class);
			startActivity(itc);
		}else if (v.getId()==R.id.course_question_view) {
			Intent itq = new Intent(TeachingActivity.this,QuestionListActivity.class);
			startActivity(itq);
		}else if(v.getId()==R.id.course_exercise_view){
			Intent ite = new Intent(TeachingActivity.this,ExerciseListActivity.class);
			startActivity(ite);
		}
	}

	/**title button click*/
	public void titlebuttonclick(View v){
		// Only the left title view is handled; it closes this screen without setting a result.
		if(v.getId()==R.id.left_view){
			this.finish();
		}
	}
}
