/*
 * Turns one Dialog subclass into one of several course-table dialogs, depending on which init
 * method is called: week picking, period picking, confirmation, scoring, question and exercise
 * search, sign-in, cancel or replace sign-in, and a date-time picker. Each init method sets its
 * own layout and wires its own buttons, so one of them must run before the dialog is shown, and
 * calling another replaces the content. Several pickers report back only by writing to
 * SharedPreferences files, which the caller reads once its own button listener runs. The others
 * pass values through the nested callback interfaces or through listeners handed in. The two
 * search dialogs share the "searchConfig" file, so a week, period or subject chosen in one is
 * restored in the other.
 */
package com.evmenia.myschool.coursetable.ui.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.SubjectBean;
import com.evmenia.myschool.coursetable.entity.WeekBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.SignAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.course.WeekGridAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 课程统一dialog
 */
public class CourseDialog extends Dialog{

	/**
	 * Set by the Activity constructors and again by initWeekChooseView and initNodeDialog; the
	 * Context-only constructor leaves it null. The week filter buttons build their new adapters
	 * with it.
	 */
	private Activity activity;
	private GridView weekGrid;
	private WeekGridAdapter adapter;
	/**
	 * Week list handed to initWeekChooseView. Every filter click rebuilds from this list, not from
	 * newData, so the odd, even and all filters never stack on each other.
	 */
	private ArrayList<WeekBean> data;
	/**
	 * courseConfig points at "courseAppendConfig" and nodeConfig at "courseNodeConfig". signConfig
	 * points at "searchConfig" or "signConfig", whichever the most recent init method opened; the
	 * editors below belong to these files.
	 */
	private SharedPreferences courseConfig,nodeConfig,signConfig;
	private SharedPreferences.Editor courseEditor,nodeEditor,signEditor;
	private Button doubleBtn,	oneBtn,AllBtn;
	/**
	 * Stored on node OK if a wheel is never moved; each wheel's onSelected replaces its value with
	 * the chosen item text.
	 */
	private String nodeWeekDay = "周一";
	private String nodeInfo = "第1节";
	private String nodeRange = "到第1节";
	private Context context;
	/**
	 * Latest filtered copy of data shown in the grid; each filter click replaces it with a fresh
	 * list.
	 */
	private ArrayList<WeekBean> newData = new ArrayList<WeekBean>();
	
	/**
	 * The Activity-based constructors keep the Activity; the Context-based one keeps only context.
	 */
	public CourseDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public CourseDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}
	
	public CourseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * No content is set here; the chosen init method calls setContentView, so the dialog stays
	 * empty until one of them runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 周次选择布局
	 * @param context
	 */
	public void initWeekChooseView(Activity context,ArrayList<WeekBean> data){
		// Overwritten so the filter buttons, which build new WeekGridAdapter instances from
		// activity, use this caller.
		activity = context;
		this.data = data;
		setContentView(R.layout.layout_choose_weekt);
		// Within this class, only the week cancel button uses this file, and it clears all of it.
		// The editor must exist before any click reaches the shared listener.
		courseConfig = context.getSharedPreferences("courseAppendConfig", activity.MODE_PRIVATE);
		courseEditor = courseConfig.edit();
		weekGrid = (GridView)findViewById(R.id.week_grid);
		// Starts with the unfiltered list; the filter buttons later swap in new adapters built
		// from newData.
		adapter = new WeekGridAdapter(context,data);
		weekGrid.setAdapter(adapter);
		Button wcCancleBtn = (Button) findViewById(R.id.wc_cancle_btn);
		Button wcOkBtn = (Button) findViewById(R.id.wc_ok_btn);
		doubleBtn = (Button) findViewById(R.id.double_btn);
		oneBtn = (Button) findViewById(R.id.one_check_btn);
		AllBtn = (Button) findViewById(R.id.all_check_btn);
		wcCancleBtn.setOnClickListener(listener);
		wcOkBtn.setOnClickListener(listener);
		doubleBtn.setOnClickListener(listener);
		oneBtn.setOnClickListener(listener);
		AllBtn.setOnClickListener(listener);

	}
	
	/**
	 * 节次选择dialog
	 * @param winWidth
	 * @param activity
	 * @param leftList
	 * @param centerList
	 * @param rightList
	 */
	public void initNodeDialog(final int winWidth,
			Activity activity,
			ArrayList<String> leftList,
			ArrayList<String> centerList,
			ArrayList<String> rightList){
		this.activity = activity;
		setContentView(R.layout.layout_choose_node);
		nodeConfig = activity.getSharedPreferences("courseNodeConfig", activity.MODE_PRIVATE);
		nodeEditor = nodeConfig.edit();
		// The three wheels get the same width and offset. Each writes its selection into one of
		// nodeWeekDay, nodeInfo or nodeRange, and those are stored only when OK is pressed.
		WhellView wheel1 = (WhellView) findViewById(R.id.whell1);
		wheel1.setWinWidth(winWidth);
		wheel1.setOffset(1);
		wheel1.setItems(leftList);
		wheel1.setOnWhellViewListener(new WhellView.OnWhellViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				nodeWeekDay = item;
			}
		});
		WhellView wheel2 = (WhellView) findViewById(R.id.whell2);
		wheel2.setWinWidth(winWidth);
		wheel2.setOffset(1);
		wheel2.setItems(centerList);
		wheel2.setOnWhellViewListener(new WhellView.OnWhellViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				nodeInfo = item;
			}
		});
		WhellView wheel3 = (WhellView) findViewById(R.id.whell3);
		wheel3.setWinWidth(winWidth);
		wheel3.setOffset(1);
		wheel3.setItems(rightList);
		wheel3.setOnWhellViewListener(new WhellView.OnWhellViewListener() {

			public void onSelected(int selectedIndex, String item) {
				nodeRange = item;
			}
		});
		Button ncCancleBtn = (Button) findViewById(R.id.nc_cancle_btn);
		Button ncOkBtn = (Button) findViewById(R.id.nc_ok_btn);
		// Both buttons go through the shared listener, whose node branches depend on nodeEditor
		// having been created above.
		ncCancleBtn.setOnClickListener(listener);
		ncOkBtn.setOnClickListener(listener);
	}
	
	public String quickSearchText = "";
	/**
	 * Shared click handler for the week and node layouts, dispatched by view id. Cancel on either
	 * layout clears its whole preference file; week OK only dismisses; node OK writes weekday,
	 * snode and enode in a single commit. Each filter button highlights itself, resets the other
	 * two to the normal drawable and rebuilds the grid from data.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(arg0.getId() == R.id.wc_cancle_btn){
				// clear() removes every key in courseAppendConfig, not only keys this dialog
				// wrote.
				courseEditor.clear();
				courseEditor.commit();
				dismiss();
			}else{
				if(arg0.getId() == R.id.wc_ok_btn){
					dismiss();
				}else{
					if(arg0.getId() == R.id.nc_cancle_btn){
						nodeEditor.clear();
						nodeEditor.commit();
						dismiss();
					}else{
						if(arg0.getId() == R.id.nc_ok_btn){
							// The three values are staged on one editor and written together by
							// the following commit.
							nodeEditor.putString("weekday", nodeWeekDay);
							nodeEditor.putString("snode", nodeInfo);
							nodeEditor.putString("enode", nodeRange);
							nodeEditor.commit();
							dismiss();
						}else{
							if(arg0.getId() == R.id.one_check_btn){
								oneBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_pressed_style));
								AllBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_normal_style));
								doubleBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_normal_style));
								// With null or empty data, only the button backgrounds change.
								if(data!=null && data.size()>0){
									newData = new ArrayList<WeekBean>();
									for(int i=0; i<data.size(); i++){
										WeekBean bean = data.get(i);
										// getWeekNum gives -1 for an empty name, so that bean is
										// copied unchanged; a non-numeric name makes parseInt
										// throw.
										int week = getWeekNum(bean.weekName);
										if (week>=0) {
											// Odd weeks get a fresh bean with weekType 1 and only
											// the name copied; even weeks keep their original bean
											// and weekType. For example, names "1","2","3" give
											// new beans for 1 and 3 and the original bean for 2.
											if (week%2==1) {
												WeekBean newbean = new WeekBean();
												newbean.weekType = 1;
												newbean.weekName = bean.weekName;
												newData.add(newbean);
											}else{
												newData.add(data.get(i));
											}
										}else{
											newData.add(data.get(i));
										}
									}
									adapter = new WeekGridAdapter(activity,newData);
									if(weekGrid!=null)
										weekGrid.setAdapter(adapter);
								}
							}else{
								if(arg0.getId() == R.id.double_btn){
									doubleBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_pressed_style));
									oneBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_normal_style));
									AllBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_normal_style));
									if(data!=null && data.size()>0){
										newData = new ArrayList<WeekBean>();
										for(int i=0; i<data.size(); i++){
											WeekBean bean = data.get(i);
											int week = getWeekNum(bean.weekName);
											if (week>=0) {
												// Mirrors the odd filter: names "1","2","3","4" give
												// new weekType-1 beans for 2 and 4 and the original
												// beans for 1 and 3.
												if (week%2==0) {
													WeekBean newbean = new WeekBean();
													newbean.weekType = 1;
													newbean.weekName = bean.weekName;
													newData.add(newbean);
												}else{
													newData.add(data.get(i));
												}
											}else{
												newData.add(data.get(i));
											}
										}
										adapter = new WeekGridAdapter(activity,newData);
										if(weekGrid!=null)
											weekGrid.setAdapter(adapter);
									}
								}else{
									if(arg0.getId() == R.id.all_check_btn){
										AllBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_pressed_style));
										oneBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_normal_style));
										doubleBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_normal_style));
										if(data!=null && data.size()>0){
											newData = new ArrayList<WeekBean>();
											// Every week becomes a new weekType-1 bean whatever
											// its name, so no parsing is needed here.
											for(int i=0; i<data.size(); i++){
												WeekBean bean = data.get(i);
												WeekBean newbean = new WeekBean();
												newbean.weekType = 1;
												newbean.weekName = bean.weekName;
												newData.add(newbean);
											}
											adapter = new WeekGridAdapter(activity,newData);
											if(weekGrid!=null)
												weekGrid.setAdapter(adapter);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Two-button message dialog. Neither button dismisses on its own, so the passed listeners must
	 * call dismiss if they want it closed.
	 */
	public void initMessageDialog(String message,View.OnClickListener okListener,View.OnClickListener cancleLisener){
		setContentView(R.layout.view_dialog_single_queren_message);
		TextView messageText = (TextView) findViewById(R.id.course_mag_text);
		messageText.setText(message);
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(cancleLisener);
		okBtn.setOnClickListener(okListener);
	}

	/**
	 * 评分dialog
	 * @param scoreIf
	 */
	public void initPostScoreDialog(final postScoreIf scoreIf){
		setContentView(R.layout.layout_course_exercise_score_dialog);
		final EditText scoreText = (EditText) findViewById(R.id.score_text);
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Concatenating with "" turns the Editable into a String. On success the dialog is
				// dismissed before postScore is called; otherwise a toast is shown and the dialog
				// stays open.
				String scoreNum = scoreText.getText()+"";
				if (StringTool.isNotNull(scoreNum)){
					dismiss();
					scoreIf.postScore(scoreNum);
				}else UiTool.showToast(getContext(),"请输入评分");
			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	/**
	 * Callback that receives the entered score as raw, unparsed text.
	 */
	public interface postScoreIf{
		void postScore(String score);
	}

	/**
	 * 智能搜索dialog
	 */
	public void initQuestionSceachDialog(Context context, ArrayList<SubjectBean> subjectList, int weekCount,
			int nodeCount, final ArrayList<String> typeArray, View.OnClickListener myListener, View.OnClickListener cancle){
		setContentView(R.layout.layout_coursetable_search_course_dialog);
		// Uses the same "searchConfig" file as initExerciseSceachDialog, so subjectCode, studyWeek
		// and node chosen in either are restored by both.
		signConfig = context.getSharedPreferences("searchConfig", Context.MODE_PRIVATE);
		signEditor = signConfig.edit();
		Spinner subjectSpinner = (Spinner) findViewById(R.id.subject_spinner);
		Spinner weekSpinner = (Spinner) findViewById(R.id.week_spinner);
		Spinner nodeSpinner = (Spinner) findViewById(R.id.node_spinner);
		Spinner typeSpinner = (Spinner) findViewById(R.id.type_spinner);
		Spinner answerSpinner = (Spinner) findViewById(R.id.answer_spinner);

		// 各种数组的声明和构造
		ArrayAdapter<String> subjectAdpater;
		final String[] answer;
		String[] subjectArray;
		final String[] weekArray;
		final String[] nodeArray;
		// The prompt row at position 0 shifts every subject by one, so list index i appears at
		// spinner position i+1. When subjectList is null, the subject spinner gets no adapter and
		// no listener.
		if (subjectList!=null){
			subjectArray = new String[subjectList.size()+1];
			subjectArray[0] = "请选择课程";
			for (int i=0; i<subjectList.size(); i++) {
				subjectArray[i+1] = subjectList.get(i).subjectName;
			}
			subjectAdpater = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, subjectArray);
			subjectSpinner.setAdapter(subjectAdpater);
			String subjectCodeStr = signConfig.getString("subjectCode", "");
			// Restores the stored subjectCode by comparing it with each subject's code; if several
			// match, the last match stays selected.
			if (StringTool.isNotNull(subjectCodeStr)) {
				for (int i=0; i<subjectArray.length; i++) {
					if (i > 0 && subjectCodeStr.equals(subjectList.get(i - 1).subjectCode) ) subjectSpinner.setSelection(i);
				}
			}
			subjectSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

				public void onItemSelected(
						AdapterView<?> v, View arg1, int which, long arg3) {
					// Position 0 clears subjectCode. A subject whose code is empty writes nothing,
					// so the earlier value stays.
					if (subjectList != null && subjectList.size()>0){
						if (which>0) {
							SubjectBean subject = subjectList.get(which - 1);
							if (subject != null && StringTool.isNotNull(subject.subjectCode)) {
								signEditor.putString("subjectCode", subject.subjectCode);
								signEditor.commit();
							}
						} else {
							signEditor.putString("subjectCode", "");
							signEditor.commit();
						}
					}
				}

				public void onNothingSelected(AdapterView<?> arg0) {

				}

			});
		}
		// weekCount N gives N+1 entries; weekCount 3, for example, gives the prompt plus labels
		// for weeks 1 to 3.
		weekArray = new String[weekCount+1];
		weekArray[0]="请选择周次";
		for (int i=1; i<=weekCount; i++) weekArray[i] = "第"+i+"周";
		ArrayAdapter<String> weekAdapter;
		weekAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, weekArray);
		weekSpinner.setAdapter(weekAdapter);
		// Only the bare number is stored. Wrapping it back into the label format finds its row, so
		// "3" matches position 3.
		String studyWeekStr = signConfig.getString("studyWeek", "");
		if (StringTool.isNotNull(studyWeekStr)) {
			for (int i=0; i<weekArray.length; i++) {
				if (("第"+studyWeekStr+"周").equals(weekArray[i]) ) weekSpinner.setSelection(i);
			}
		}
		weekSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			public void onItemSelected(
					AdapterView<?> v, View arg1, int which, long arg3) {
				if (which>0) {
					String weekTxtStr = weekArray[which];
					if (StringTool.isNotNull(weekTxtStr)) {
						// Cuts the label down to the number between its prefix and suffix. For
						// 第12周 the prefix is at index 0 and the suffix at 3, so substring(1,3)
						// gives "12".
						weekTxtStr = weekTxtStr.substring(weekTxtStr.indexOf("第") + 1, weekTxtStr.indexOf("周"));
					}
					signEditor.putString("studyWeek", weekTxtStr);
					signEditor.commit();
				} else {
					signEditor.putString("studyWeek", "");
					signEditor.commit();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		// Built and restored the same way as the week spinner, with the number stored under
		// "node".
		nodeArray = new String[nodeCount+1];
		nodeArray[0]="请选择节次";
		for (int i=1; i<=nodeCount; i++) nodeArray[i] = "第"+i+"节";
		ArrayAdapter<String> nodeAdapter;
		nodeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, nodeArray);
		nodeSpinner.setAdapter(nodeAdapter);
		String nodeStr = signConfig.getString("node", "");
		if (StringTool.isNotNull(nodeStr)) {
			for (int i=0; i<nodeArray.length; i++) {
				if (("第"+nodeStr+"节").equals(nodeArray[i]) ) nodeSpinner.setSelection(i);
			}
		}
		nodeSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			public void onItemSelected(
					AdapterView<?> v, View arg1, int which, long arg3) {
				if (which>0) {
					String nodeTxtStr = nodeArray[which];
					if (StringTool.isNotNull(nodeTxtStr)) {
						nodeTxtStr = nodeTxtStr.substring(nodeTxtStr.indexOf("第") + 1, nodeTxtStr.indexOf("节"));
					}
					signEditor.putString("node", nodeTxtStr);
					signEditor.commit();
				} else  {
					signEditor.putString("node", "");
					signEditor.commit();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		// typeArray is shown as given, with no prompt row added here; restore compares the stored
		// text with each entry.
		ArrayAdapter<String> typeAdapter;
		typeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, typeArray);
		typeSpinner.setAdapter(typeAdapter);
		String typeStr = signConfig.getString("type", "");
		if (StringTool.isNotNull(typeStr)) {
			for (int i=0; i<typeArray.size(); i++) {
				if (typeStr.equals(typeArray.get(i)) ) typeSpinner.setSelection(i);
			}
		}
		typeSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			public void onItemSelected(
					AdapterView<?> v, View arg1, int which, long arg3) {
				// Only positions above 0 are stored, so choosing position 0 leaves the previously
				// stored type unchanged.
				if (which>0) {
					String bankTypeStr = typeArray.get(which);
					if (StringTool.isNotNull(bankTypeStr)) {
						signEditor.putString("type", bankTypeStr);
						signEditor.commit();
					} else {
						signEditor.putString("type", "");
						signEditor.commit();
					}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		// isPublish is stored as 1 for position 1 and 0 for position 2; the default -1 restores
		// nothing. On restore, 1 selects position 1 and any other non-negative value selects
		// position 2.
		answer=new String[]{"请选择是否公布答案","已公布","未公布"};
		int isPublishFlag = signConfig.getInt("isPublish", -1);
		ArrayAdapter<String> answeeAdapter;
		answeeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, answer);
		answerSpinner.setAdapter(answeeAdapter);
		if (isPublishFlag>=0) answerSpinner.setSelection(isPublishFlag==1 ? 1 : 2);
		answerSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> v, View arg1, int which, long arg3) {
				// Picking the prompt row commits without writing anything, so the earlier flag
				// remains.
				if("已公布".equals(answer[which])){
					signEditor.putInt("isPublish", 1);
				}else if("未公布".equals(answer[which])){
					signEditor.putInt("isPublish", 0);
				}
				signEditor.commit();
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(cancle);
		okBtn.setOnClickListener(myListener);
	}

	/**
	 * Returns -1 when StringTool.isNotNull rejects the name, otherwise Integer.parseInt of it,
	 * which throws NumberFormatException for non-numeric text.
	 */
	private int getWeekNum(String weekName) {
		int week = -1;
		if (StringTool.isNotNull(weekName)) week = Integer.parseInt(weekName);
		return week;
	}

	/**
	 * 签到模式
	 * @param context
	 * @param rangeList
	 */
	public void initSignDialog(Context context, String[] rangeList, final String[] timeParamList, View.OnClickListener signListener, View.OnClickListener cancleSignListener){
		setContentView(R.layout.layout_course_sign_dialog);
		signConfig = context.getSharedPreferences("signConfig", Context.MODE_PRIVATE);
		signEditor = signConfig.edit();
		Spinner rangeSpinner = (Spinner) findViewById(R.id.sign_time_spinner);
		// Staged without its own commit. It is written by the next commit on signEditor, such as
		// the one in the spinner listener below.
		signEditor.putString("rangeParams",""+50);
		rangeSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, timeParamList));
		rangeSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			public void onItemSelected(
					AdapterView<?> v, View arg1, int which, long arg3) {
				if (timeParamList!=null && timeParamList.length>0){
					String selectedStr = timeParamList[which];
					// Keeps only the text before 分钟, so "10分钟" stores "10". An entry without that
					// suffix makes indexOf return -1, and substring then throws.
					if(StringTool.isNotNull(selectedStr)) selectedStr = selectedStr.substring(0, selectedStr.indexOf("分钟"));
					signEditor.putString("timeParams",selectedStr);
					signEditor.commit();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(cancleSignListener);
		okBtn.setOnClickListener(signListener);
	}

	/**
	 * 撤销考勤
	 * @param context
	 */
	public void initCancleSignDialog(Context context, final SignAdapter.CancleSignIf signIf, final String requestId){
		// Cancel only dismisses. OK hands requestId and the reason text to cancleSign, then
		// dismisses.
		setContentView(R.layout.layout_course_cancle_sign_dialog);
		final EditText reasonText = (EditText) findViewById(R.id.cancle_reason_text);
		Button cancle = (Button) findViewById(R.id.cancle_btn);
		Button ok = (Button) findViewById(R.id.ok_btn);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is passed even when empty; nothing checks it here.
				signIf.cancleSign(requestId, reasonText.getText()+"");
				dismiss();
			}
		});
	}

	/**
	 * 替换签到dialog
	 * @param context
	 */
	public void initReplaceSignDialog(Context context, String[] ranges, final SignAdapter.CancleSignIf signIf, final String requestId){
		setContentView(R.layout.layout_course_replace_sign_dialog);
		final Spinner rangeSpinner = (Spinner) findViewById(R.id.sign_replace_spinner);
		rangeSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, ranges));
		Button cancle = (Button) findViewById(R.id.cancle_btn);
		Button ok = (Button) findViewById(R.id.ok_btn);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the text of the currently selected range, together with requestId, to
				// replaceSign before dismissing.
				signIf.replaceSign(requestId, rangeSpinner.getSelectedItem().toString());
				dismiss();
			}
		});
	}

	/**
	 * 习题搜索dialog
	 */
	public void initExerciseSceachDialog(Context context, ArrayList<HashMap<String,String>> subjectList, int weekCount, int nodeCount, View.OnClickListener myListener, View.OnClickListener cancle){
		setContentView(R.layout.layout_course_exercise_search_dialog);
		signConfig = context.getSharedPreferences("searchConfig", Context.MODE_PRIVATE);
		signEditor = signConfig.edit();
		Spinner subjectSpinner = (Spinner) findViewById(R.id.subject_spinner);
		Spinner weekSpinner = (Spinner) findViewById(R.id.week_spinner);
		Spinner nodeSpinner = (Spinner) findViewById(R.id.node_spinner);

		// 各种数组的声明和构造
		ArrayAdapter<String> subjectAdpater;
		String[] subjectArray;
		final String[] weekArray;
		final String[] nodeArray;
		// Unlike the question search, a null subjectList still yields a one-row spinner holding
		// only the prompt. The restore loop then never indexes the list, because its only position
		// is 0.
		int subjectListSize = 0;
		if(subjectList!=null) subjectListSize = subjectList.size();
		subjectArray = new String[subjectListSize+1];
		subjectArray[0] = "请选择课程";
		if(subjectList!=null){
			for (int i=0; i<subjectList.size(); i++) {
				subjectArray[i+1] = subjectList.get(i).get("name");
			}
		}
		subjectAdpater = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, subjectArray);
		subjectSpinner.setAdapter(subjectAdpater);
		String subjectCodeStr = signConfig.getString("subjectCode", "");
		if (StringTool.isNotNull(subjectCodeStr)) {
			for (int i=0; i<subjectArray.length; i++) {
				if (i > 0 && subjectCodeStr.equals(subjectList.get(i - 1).get("code")) ) subjectSpinner.setSelection(i);
			}
		}
		subjectSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			public void onItemSelected(
					AdapterView<?> v, View arg1, int which, long arg3) {
				// Stores both code and name; position 0 clears both.
				if (subjectList!=null && subjectList.size()>0){
					if (which>0) {
						HashMap<String, String> subject = subjectList.get(which - 1);
						if (subject!=null && StringTool.isNotNull(subject.get("code"))) {
							signEditor.putString("subjectCode", subject.get("code"));
							signEditor.putString("subjectName", subject.get("name"));
							signEditor.commit();
						}
					} else {
						signEditor.putString("subjectCode", "");
						signEditor.putString("subjectName", "");
						signEditor.commit();
					}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		weekArray = new String[weekCount+1];
		weekArray[0]="请选择周次";
		for (int i=1; i<=weekCount; i++) weekArray[i] = "第"+i+"周";
		ArrayAdapter<String> weekAdapter;
		weekAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, weekArray);
		weekSpinner.setAdapter(weekAdapter);
		String studyWeekStr = signConfig.getString("studyWeek", "");
		if (StringTool.isNotNull(studyWeekStr)) {
			for (int i=0; i<weekArray.length; i++) {
				if (("第"+studyWeekStr+"周").equals(weekArray[i]) ) weekSpinner.setSelection(i);
			}
		}
		weekSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			public void onItemSelected(
					AdapterView<?> v, View arg1, int which, long arg3) {
				if (which>0) {
					String weekTxtStr = weekArray[which];
					if (StringTool.isNotNull(weekTxtStr)) {
						weekTxtStr = weekTxtStr.substring(weekTxtStr.indexOf("第") + 1, weekTxtStr.indexOf("周"));
					}
					signEditor.putString("studyWeek", weekTxtStr);
					signEditor.commit();
				} else {
					signEditor.putString("studyWeek", "");
					signEditor.commit();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		nodeArray = new String[nodeCount+1];
		nodeArray[0]="请选择节次";
		for (int i=1; i<=nodeCount; i++) nodeArray[i] = "第"+i+"节";
		ArrayAdapter<String> nodeAdapter;
		nodeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, nodeArray);
		nodeSpinner.setAdapter(nodeAdapter);
		String nodeStr = signConfig.getString("node", "");
		if (StringTool.isNotNull(nodeStr)) {
			for (int i=0; i<nodeArray.length; i++) {
				if (("第"+nodeStr+"节").equals(nodeArray[i]) ) nodeSpinner.setSelection(i);
			}
		}
		nodeSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			public void onItemSelected(
					AdapterView<?> v, View arg1, int which, long arg3) {
				if (which>0) {
					String nodeTxtStr = nodeArray[which];
					if (StringTool.isNotNull(nodeTxtStr)) {
						nodeTxtStr = nodeTxtStr.substring(nodeTxtStr.indexOf("第") + 1, nodeTxtStr.indexOf("节"));
					}
					signEditor.putString("node", nodeTxtStr);
					signEditor.commit();
				} else  {
					signEditor.putString("node", "");
					signEditor.commit();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(cancle);
		okBtn.setOnClickListener(myListener);
	}

	/**
	 * 刷课Dialog
	 */
	public void initPressDialog(final Context context, final RushIf rush){
		setContentView(R.layout.layout_course_press_dialog);
		// The search file is used here only to reset the "press" key to empty each time this
		// dialog is built.
		signConfig = context.getSharedPreferences("searchConfig", Context.MODE_PRIVATE);
		signEditor = signConfig.edit();
		final TextView dateText = (TextView)findViewById(R.id.date_text);
		final TextView timeText = (TextView)findViewById(R.id.time_text);

		// Current date and time are read once, when the dialog is built. They are the pickers'
		// starting values every time they open and are not updated afterwards.
		Calendar c = Calendar.getInstance();
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		final int day = c.get(Calendar.DAY_OF_MONTH);
		final int hour = c.get(Calendar.HOUR_OF_DAY);
		final int minute = c.get(Calendar.MINUTE);

		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int day) {
						// Zero-pads month and day, so month index 2 and day 7 give "-03-07" after
						// the year.
						String s = "";
						// month is zero-based
						if (month+1<10) s = year + "-0" + (month+1);
						else s = year + "-" + (month+1);
						if (day < 10) s +="-0"+day;
						else s+="-"+day;
						dateText.setText(s);
					}
				},year,month,day).show();
			}
		});
		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int h, int m) {
						// Hour 9 and minute 5 become "09:05:00"; seconds are always written as
						// :00.
						String s = "";
						if (h<10) s = "0"+h;
						else s = h+"";
						if (m < 10) s +=":0"+m;
						else s += ":"+m;
						timeText.setText(s+":00");
					}
				},hour,minute,true).show();
			}
		});
		signEditor.putString("press","");
		signEditor.commit();
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A toast is shown if either text is empty. Otherwise date and time are joined
				// with a space, for example the year followed by "-03-07 09:05:00", before
				// rushAction runs.
				String dateStr = dateText.getText()+"";
				String timeStr = timeText.getText()+"";
				if (StringTool.isNotNull(dateStr)){
					if (StringTool.isNotNull(timeStr)){
						dateStr = dateStr+" "+timeStr;
						rush.rushAction(dateStr);
						dismiss();
					}else UiTool.showToast(context,"请选择时间");
				}else UiTool.showToast(context,"请选择日期");
			}
		});
	}
	/**
	 * Callback that receives the combined date and time string.
	 */
	public interface RushIf{
		void rushAction(String dateStr);
	}
}
