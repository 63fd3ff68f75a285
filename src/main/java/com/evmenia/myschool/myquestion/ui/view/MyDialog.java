/*
 * Builds one of three filter forms inside a dialog (a sign-in picker, a question-bank search and
 * an exercise search) and persists every spinner choice to SharedPreferences the moment it is
 * picked. Each init method sets its layout, opens a preferences file into the shared signConfig
 * and signEditor fields, fills spinners with labels, preselects the entries matching stored
 * values, then attaches listeners that write and commit the new choice. The sign-in form uses the
 * "signConfig" file, while both search forms use "searchConfig", so their common keys
 * (subjectCode, studyWeek, node) carry over between them. The OK and cancel behaviour comes
 * entirely from listeners the caller passes in.
 */
package com.evmenia.myschool.myquestion.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.entity.SubjectBean;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDialog extends Dialog {

	/**
	 * Set by the two Activity constructors; the init methods read it only to reach the
	 * MODE_PRIVATE constant.
	 */
	private Activity activity;
	/**
	 * Assigned only by the Context constructor; the init methods use their own context parameter
	 * instead.
	 */
	private Context context;

	/**
	 * Reassigned on every init call; the anonymous listeners read these fields through the
	 * enclosing instance, so they always write into whichever file the most recent init call
	 * opened.
	 */
	private SharedPreferences signConfig;// 存储筛选配置
	private SharedPreferences.Editor signEditor; // 编辑配置
	
	public MyDialog(Activity ctx, int theme) {
		super(ctx, theme);
		this.activity=ctx;
	}

	public MyDialog(Activity ctx) {
		super(ctx);
		this.activity=ctx;
	}
	
	public MyDialog(Context context,int theme){
		super(context,theme);
		this.context=context;
	}

	/**
	 * Only delegates; the layout is chosen later by whichever init method runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 签到
	 * @param context
	 * @param courseArray
	 * @param nowWeek
	 * @param weekCount
	 * @param okOnClickLis:确定按钮监听
	 * @param cancleOnClickLis:取消按钮监听
	 */
	
	public void initSignDialog(Context context, ArrayList<CourseBean> courseArray, int nowWeek, int weekCount, 
			android.view.View.OnClickListener okOnClickLis, android.view.View.OnClickListener cancleOnClickLis) {
		// Runs first because the findViewById calls below only find the spinners and buttons once
		// this layout is set.
		setContentView(R.layout.layout_search_sign_dialog);
		Activity activity = this.activity;
		signConfig = context.getSharedPreferences("signConfig",
				activity.MODE_PRIVATE);
		signEditor = signConfig.edit();
		
		// 获取保存的签到课程的数据
		String code = signConfig.getString(
				"courseParams", "");
		
		Spinner subjectSpinner = (Spinner) findViewById(R.id.course_spinner);
		Spinner weekSpinner = (Spinner) findViewById(R.id.week_spinner);
		
		// Sized to the course list; a null list gives a zero-length array that the else branch
		// replaces with a single placeholder label.
		String[] subjectStudy = new String[courseArray != null ? courseArray.size() : 0];;
		// Stays -1 when nothing is stored or no subjectCode matches; if several courses share the
		// stored code, the last match wins because the loop keeps overwriting it.
		int subPosition = -1 ;
		if (courseArray != null && courseArray.size() > 0) {
			for (int i = 0;  i < courseArray.size(); i++) {
				subjectStudy[i] = courseArray.get(i).
						subjectName;	
				//选中上一次选中的选项
				if(StringTool.isNotNull(code)
						&&code.equals(courseArray.
								get(i).subjectCode)){
					subPosition =i ;
				}
			}

		} else {
			//没有课程时使用默认值
			subjectStudy = new String[]{"暂无数据"};
		}
		// Adapter position equals list index here (no prompt entry), so position i maps straight
		// to courseArray.get(i).
		subjectSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, subjectStudy));
		
		// Index 0 is the spinner's default selection anyway, so only a later match needs an
		// explicit setSelection.
		if( subPosition >0)
			subjectSpinner.setSelection(subPosition);
		// A Spinner reports its initial selection through onItemSelected once laid out, so the
		// displayed course is written back to courseParams even if the user never touches it.
		subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Guards the placeholder case: with no courses, the only position shows the
				// placeholder and nothing is stored.
				if (courseArray != null && courseArray.size() > 0) {
					//点选以及填入SharedPreferences
					signEditor.putString("courseParams", courseArray.get(position).
							subjectCode);
					signEditor.commit();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Labels are one-based while the array is zero-based, e.g. weekCount 3 gives ["第1周",
		// "第2周", "第3周"]; a negative weekCount throws NegativeArraySizeException.
		String[] weekNames = new String[weekCount];
		for (int i = 1; i <= weekCount; i++) {
			weekNames[i - 1] = "第" + i + "周";
		}
		
		//初始化周的对象
		ArrayAdapter<String> myadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, weekNames);
		weekSpinner.setAdapter(myadapter);
		
		weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				 // Recovers the bare number from the label, e.g. "第12周" has 第 at 0 and 周 at 3, so
				 // substring(1, 3) gives "12", which is stored as weekParams.
				 String currentWt= weekNames[position];
				 String resultWeek = "";
				 if(StringTool.isNotNull(currentWt)){
					resultWeek = currentWt.substring(currentWt.indexOf("第") + 1, currentWt.indexOf("周")); 
				 }else{
					 resultWeek = currentWt;
				 }
				signEditor.putString("weekParams", resultWeek);
				signEditor.commit();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		//默认选中当前周
		if(nowWeek > 0)
			weekSpinner.setSelection(nowWeek - 1);
		
		// The buttons get only the caller's listeners; nothing here dismisses the dialog.
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);

		cancleBtn.setOnClickListener(cancleOnClickLis);
		okBtn.setOnClickListener(okOnClickLis);
	
	}
	
	/**
	 * 题库查询筛选
	 * @param context
	 * @param courseArray
	 * @param week
	 * @param node
	 * @param searchType
	 * @param okOnClickLis:确定按钮监听
	 * @param cancleOnClickLis:取消按钮监听
	 */
	public void initQuestionSceachDialog(Context context, ArrayList<SubjectBean> courseArray, int week, int node,
			String[] searchType,
			android.view.View.OnClickListener okOnClickLis, android.view.View.OnClickListener cancleOnClickLis) {
		setContentView(R.layout.layout_question_search_dialog);
		Activity activity = this.activity;
		// The search forms share this file, unlike the sign-in form, so subject, week and node
		// filters chosen here also preselect in the exercise dialog.
		signConfig = context.getSharedPreferences("searchConfig",
				activity.MODE_PRIVATE);
		signEditor = signConfig.edit();
		
		Spinner subjectSpinner = (Spinner) findViewById(R.id.subject_spinner);
		Spinner weekSpinner = (Spinner) findViewById(R.id.week_spinner);
		Spinner nodeSpinner = (Spinner) findViewById(R.id.node_spinner);
		Spinner searchSpinner = (Spinner) findViewById(R.id.type_spinner);
		Spinner answerSpinner = (Spinner) findViewById(R.id.answer_spinner);
		
		// When the list is null the subject spinner gets no adapter and no listener at all.
		if (courseArray != null) {
			int courseLength = courseArray.size();
			// Slot 0 holds a prompt, so every course sits one place later: position p corresponds
			// to courseArray.get(p - 1).
			String[] subjectStudy = new String[courseLength + 1];
			subjectStudy[0] = "请选择课程";
			for (int i = 0;  i < courseLength; i++) {
				subjectStudy[i + 1] = courseArray.get(i).
						subjectName;
			}
			subjectSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, subjectStudy));
			//默认显示的课程名
			String lastSubjectCode = signConfig.getString("subjectCode", "");
			if(StringTool.isNotNull(lastSubjectCode)){
				int length = subjectStudy.length;
				for (int i = 0; i < length; i++) {
					// Scans every position but skips the prompt at 0; a stored code with no
					// matching course leaves the prompt selected.
					if (i > 0 && lastSubjectCode.equals(courseArray.get(i - 1).subjectCode)) {
						subjectSpinner.setSelection(i);
					}
				}
			}
			
			subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// An empty list still shows the prompt, and this guard keeps a pick of it from
					// touching the stored subject.
					if (courseArray != null && courseArray.size() > 0) {
						if(position > 0){
							SubjectBean subjectBean = courseArray.get(position - 1);
							if(subjectBean != null && StringTool.isNotNull(subjectBean.subjectCode)){
								//点选以及填入SharedPreferences
								signEditor.putString("subjectCode", subjectBean.subjectCode);
								signEditor.commit();
							}
						}else{ 
							// Choosing the prompt stores an empty code, which the restore step
							// above treats as "no filter".
							signEditor.putString("subjectCode", "");
							signEditor.commit();
						}
					}
					
					
				}
				
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

		}
		// Label index equals week number, so a stored studyWeek of "7" is restored by matching
		// String.valueOf(7) at position 7.
		String[] weekArray = new String[week + 1];
		weekArray[0] = "请选择周次";
		for (int i = 1; i <= week; i++) {
			weekArray[i] = "第" + i + "周";
		}
		weekSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, weekArray));
		//默认显示周次
		String lastSubjectName = signConfig.getString("studyWeek", "");
		if(StringTool.isNotNull(lastSubjectName)){
			int length = weekArray.length;
			for (int i = 0; i < length; i++) {
				if (lastSubjectName.equals(String.valueOf(i))) {
					weekSpinner.setSelection(i);
				}
			}
		}
		
		weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0 is the prompt and clears the filter; any other position stores the
				// digits between 第 and 周.
				if(position > 0){
					String currentWt= weekArray[position];
					
					String resultWeek = "";
					if(StringTool.isNotNull(currentWt)){
						resultWeek = currentWt.substring(currentWt.indexOf("第") + 1, currentWt.indexOf("周")); 
					}else{
						resultWeek = currentWt;
					}
					
					signEditor.putString("studyWeek", resultWeek);
					signEditor.commit();
				}else{
					signEditor.putString("studyWeek","");
					signEditor.commit();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Same scheme as weeks with 节 as the suffix, e.g. node 2 gives ["请选择节次", "第1节", "第2节"] and
		// picking position 2 stores "2".
		String[] nodeArray = new String[node + 1];
		nodeArray[0] = "请选择节次";
		for (int i = 1; i <= node; i++) {
			nodeArray[i] = "第" + i + "节";
		}
		nodeSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, nodeArray));
		String lastNode = signConfig.getString("node", "");
		if(StringTool.isNotNull(lastNode)){
			int length = nodeArray.length;
			for (int i = 0; i < length; i++) {
				if (lastNode.equals(String.valueOf(i))) {
					nodeSpinner.setSelection(i);
				}
			}
		}
		
		nodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(position > 0){
					String currentWt= nodeArray[position];
					String resultWeek = "";
					if(StringTool.isNotNull(currentWt)){
						resultWeek = currentWt.substring(currentWt.indexOf("第") + 1, currentWt.indexOf("节")); 
					}else{
						resultWeek = currentWt;
					}
					signEditor.putString("node", resultWeek);
					signEditor.commit();
				}else{
					signEditor.putString("node","");
					signEditor.commit();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
		        
			}
		});
		// With a null searchType the type spinner gets no adapter or listener, and any stored type
		// stays as it was.
		if(searchType != null){
			searchSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, searchType));
			String lastType = signConfig.getString("type", "");
			if(StringTool.isNotNull(lastType)){
				int length = searchType.length;
				// Starts at 1 on the assumption that slot 0 of searchType is a prompt, matching
				// the listener, which ignores position 0.
				for (int i = 1; i < length; i++) {
					// The stored value is the code the listener below writes, not the label.
					if (lastType.equals("快速问答".equals(searchType[i]) ? "1" : "2")) {
						searchSpinner.setSelection(i);
					}
				}
			}
			
			searchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Picking position 0 writes nothing, so the previously stored type remains in
					// the file.
					if(position > 0){
						String currentWt= searchType[position];
						if(StringTool.isNotNull(currentWt)){
							// Only the exact label 快速问答 maps to "1"; every other non-empty label
							// maps to "2".
							if(currentWt.equals("快速问答")){
								signEditor.putString("type", "1");
							}else{
								signEditor.putString("type", "2");
							}
							signEditor.commit();
						}else{
							signEditor.putString("type","");
							signEditor.commit();
						}
					}
				}

				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}

		// Position 1 means published and position 2 means not published; position 0 is a prompt.
		String[] answerArray = {"请选择是否公布答案", "已公布", "未公布"};
		
		// A missing key reads as false, and false leaves the prompt selected rather than 未公布.
		boolean isPublish = signConfig.getBoolean("isPublish", false);
		
		answerSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, answerArray));
		if(isPublish){
			answerSpinner.setSelection(1);
		}
		answerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0 puts nothing, so the commit below leaves the stored flag unchanged.
				if(position == 1){
					signEditor.putBoolean("isPublish", true);
				}else if(position == 2){
					signEditor.putBoolean("isPublish", false);
				}
				signEditor.commit();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		
		
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);

		cancleBtn.setOnClickListener(cancleOnClickLis);
		okBtn.setOnClickListener(okOnClickLis);
	
	}
	
	/**
	 * Parses a bare week number such as "12" to 12 and returns -1 for a value StringTool rejects;
	 * text with non-digits such as "第12周" throws NumberFormatException.
	 */
	private int getWeekNum(String currentWt){
		int result = -1;
		if(StringTool.isNotNull(currentWt)){
			result = Integer.parseInt(currentWt);
		}
		return result;
	}
	
	
	/**
	 * 习题查询筛选
	 * @param context
	 * @param courseArray 课程数组
	 * @param week
	 * @param node
	 * @param okOnClickLis:确定按钮监听
	 * @param cancleOnClickLis:取消按钮监听
	 */
	public void initExerciseSceachDialog(Context context,
			ArrayList<HashMap<String, String>>  courseArray,
			int week, int node, 
			android.view.View.OnClickListener okOnClickLis, android.view.View.OnClickListener cancleOnClickLis) {
		// Runs first so the spinners below can be found, and like the question form it opens the
		// shared "searchConfig" file.
		setContentView(R.layout.layout_search_exercise_dialog);
		Activity activity = this.activity;
		signConfig = context.getSharedPreferences("searchConfig",
				activity.MODE_PRIVATE);
		signEditor = signConfig.edit();
		
		Spinner subjectSpinner = (Spinner) findViewById(R.id.subject_spinner);
		Spinner weekSpinner = (Spinner) findViewById(R.id.week_spinner);
		Spinner nodeSpinner = (Spinner) findViewById(R.id.node_spinner);
 		Spinner searchSpinner = (Spinner) findViewById(R.id.su_spinner);
		
		// Each map is read through the keys "name" (label) and "code" (stored value); a null list
		// leaves the subject spinner without adapter or listener.
		if (courseArray != null) {
			int courseLength = courseArray.size();
			String[] subjectStudy = new String[courseLength + 1];
			subjectStudy[0] = "请选择课程";
			for (int i = 0;  i < courseLength; i++) {
				subjectStudy[i + 1] = courseArray.get(i).get("name");
			}
			subjectSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, subjectStudy));
			//默认显示的课程名
			String lastSubjectCode = signConfig.getString("subjectCode", "");
			if(StringTool.isNotNull(lastSubjectCode)){
				int length = subjectStudy.length;
				for (int i = 0; i < length; i++) {
					// Position i maps to courseArray.get(i - 1) because of the prompt in slot 0.
					if (i > 0 && lastSubjectCode.equals(courseArray.get(i - 1).get("code"))) {
						subjectSpinner.setSelection(i);
					}
				}
			}
			
			subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					if (courseArray != null && courseArray.size() > 0) {
						if(position > 0){
							HashMap<String, String> subjectBean = courseArray.get(position - 1);
							if(subjectBean != null && StringTool.isNotNull(subjectBean.get("code"))){
								//点选以及填入SharedPreferences
								signEditor.putString("subjectCode", subjectBean.get("code"));
								// Unlike the question form, the exercise form also stores the
								// course name alongside its code, and clears both together when
								// the prompt is picked.
								signEditor.putString("subjectName", subjectBean.get("name"));
								signEditor.commit();
							}
						}else{ 
							signEditor.putString("subjectCode", "");
							signEditor.putString("subjectName", "");
							signEditor.commit();
						}
					}
					
					
				}
				
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

		}
		// Same week labelling and restore scheme as the question form, writing the same studyWeek
		// key.
		String[] weekArray = new String[week + 1];
		weekArray[0] = "请选择周次";
		for (int i = 1; i <= week; i++) {
			weekArray[i] = "第" + i + "周";
		}
		weekSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, weekArray));
		//默认显示周次
		String lastSubjectName = signConfig.getString("studyWeek", "");
		if(StringTool.isNotNull(lastSubjectName)){
			int length = weekArray.length;
			for (int i = 0; i < length; i++) {
				if (lastSubjectName.equals(String.valueOf(i))) {
					weekSpinner.setSelection(i);
				}
			}
		}
		
		weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(position > 0){
					String currentWt= weekArray[position];
					
					String resultWeek = "";
					if(StringTool.isNotNull(currentWt)){
						resultWeek = currentWt.substring(currentWt.indexOf("第") + 1, currentWt.indexOf("周")); 
					}else{
						resultWeek = currentWt;
					}
					
					signEditor.putString("studyWeek", resultWeek);
					signEditor.commit();
				}else{
					signEditor.putString("studyWeek","");
					signEditor.commit();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Same node labelling as the question form, storing the digits between 第 and 节 under
		// "node".
		String[] nodeArray = new String[node + 1];
		nodeArray[0] = "请选择节次";
		for (int i = 1; i <= node; i++) {
			nodeArray[i] = "第" + i + "节";
		}
		nodeSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, nodeArray));
		String lastNode = signConfig.getString("node", "");
		if(StringTool.isNotNull(lastNode)){
			int length = nodeArray.length;
			for (int i = 0; i < length; i++) {
				if (lastNode.equals(String.valueOf(i))) {
					nodeSpinner.setSelection(i);
				}
			}
		}
		
		nodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(position > 0){
					String currentWt= nodeArray[position];
					String resultWeek = "";
					if(StringTool.isNotNull(currentWt)){
						resultWeek = currentWt.substring(currentWt.indexOf("第") + 1, currentWt.indexOf("节")); 
					}else{
						resultWeek = currentWt;
					}
					signEditor.putString("node", resultWeek);
					signEditor.commit();
				}else{
					signEditor.putString("node","");
					signEditor.commit();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
		        
			}
		});

		// Stored as "1" for 已提交 (position 1), "0" for 未提交 (position 2) and "" for the prompt.
		String[] searchArray = {"请选择是否提交", "已提交", "未提交"};
		
		searchSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, searchArray));
		//默认是否提交
		String lastSearch = signConfig.getString("submit", "");
		// A stored "" or any other value leaves the prompt at position 0 selected.
		if(StringTool.isNotNull(lastSearch)){
			if("1".equals(lastSearch)){
				searchSpinner.setSelection(1);
			}else if("0".equals(lastSearch)){
				searchSpinner.setSelection(2);
			}
			
		}
		searchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The submit choice is written only when the course list is non-empty, so with a
				// null or empty list the stored value stays whatever it was.
				if(courseArray != null && courseArray.size() > 0){
					if(position == 1){
						signEditor.putString("submit", "1");
						signEditor.commit();
					}else if(position == 2){
						signEditor.putString("submit", "0");
						signEditor.commit();
					}else{
						signEditor.putString("submit", "");
						signEditor.commit();
					}
				}
			}	
				
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		
		
		// Click handling comes only from the caller's listeners; this method neither shows nor
		// dismisses the dialog.
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);

		cancleBtn.setOnClickListener(cancleOnClickLis);
		okBtn.setOnClickListener(okOnClickLis);
	
	}
}
