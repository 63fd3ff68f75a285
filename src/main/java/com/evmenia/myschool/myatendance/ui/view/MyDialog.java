/*
 * Builds three filter dialogs on one Dialog: a sign-in search, a question search and an exercise
 * search. Each init method inflates its own layout, fills spinners from arrays it builds, restores
 * earlier choices from a SharedPreferences file, and writes every new choice back to that file at
 * once. The sign dialog uses the "signConfig" file. The question and exercise dialogs share
 * "searchConfig", so keys such as subjectCode, studyWeek and node carry over between them. The OK
 * and cancel behaviour comes entirely from listeners supplied by the caller.
 */
package com.evmenia.myschool.myatendance.ui.view;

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

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.SubjectBean;
import com.evmenia.myschool.myatendance.entity.CourseBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Call one init method after construction. Each one replaces the content view and re-points the
 * shared preference fields.
 */
public class MyDialog extends Dialog {
	/**
	 * Holds whichever preference file the most recent init method opened. The spinner listeners
	 * write through the editor taken from it.
	 */
	private SharedPreferences signConfig;
	/**
	 * Every listener commits right after its put, so each spinner change is written to storage
	 * before the next event.
	 */
	private SharedPreferences.Editor signEditor;
	private Activity activity = null;

	/**
	 * This is the only constructor that fills the context field. The two Activity constructors
	 * leave it null.
	 */
	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}// MyDialog

	public MyDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}// MyDialog

	public MyDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Assigned only in the Context constructor. The init methods use their own context parameter
	 * instead.
	 */
	private Context context = null;

	/**
	 * 重写初始化方法
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 签到弹窗初始化
	 * 
	 * @param context
	 *            上下文
	 * @param courseArray
	 *            课程列表
	 * @param currentWeekNum
	 *            当前周数
	 * @param weekNum
	 *            总的周数num
	 * @param oklistener
	 *            事件监听器
	 * @param cancledListener
	 *            事件监听器
	 */
	public void initSignDialog(Context context,
			final ArrayList<CourseBean> courseArray, int currentWeekNum,
			int weekNum, View.OnClickListener oklistener,
			View.OnClickListener cancledListener) {

		// The layout must be set before any findViewById call in this method, or those lookups
		// return null.
		setContentView(R.layout.layout_myattendence_search_sign_dialog);
		CommonTool.showLog("1------------");

		signConfig = context.getSharedPreferences("signConfig",
				Context.MODE_PRIVATE);
		CommonTool.showLog("2------------");
		signEditor = signConfig.edit();
		CommonTool.showLog("3------------");

		CommonTool.showLog("4------------");
		// The last saved course code, or empty on first use. It is compared with each course's
		// subjectCode to restore the earlier choice.
		String courseParams = signConfig.getString("courseParams", "");

		CommonTool.showLog("5------------");

		// 课程spinner
		Spinner spinner = (Spinner) this
				.findViewById(R.id.course_spinner);

		// 周spinner
		Spinner weekSpinner = (Spinner) this
				.findViewById(R.id.week_spinner);

		// The array is sized to the course list. When the list is null or empty, it is swapped
		// below for a single placeholder entry so the spinner is never blank.
		String[] courses = new String[null != courseArray ? courseArray.size() : 0];
		int selection = -1;
		if (null != courseArray && courseArray.size() > 0) {
			for (int i = 0; i < courseArray.size(); i++) {
				courses[i] = courseArray.get(i).subjectName;
				// If several courses share the saved code, the last matching index wins.
				if (StringTool.isNotNull(courseParams)) {
					if (courseParams
							.equals(courseArray.get(i).subjectCode)) {
						selection = i;
					}
				}

			}// for
		} else {
			courses = new String[] { "暂无数据" };
		}

		spinner.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, courses));
		// Index 0 needs no call, because a new adapter already shows its first item. For example,
		// a match at index 2 moves the spinner to the third course.
		if (selection > 0) {
			spinner.setSelection(selection);
		}

		CommonTool.showLog("6------------");
		// A Spinner also reports its first laid-out item, so the restored or default course is
		// written back as soon as the dialog shows. The size guard keeps the placeholder row from
		// indexing into an empty list.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (null != courseArray && courseArray.size() > 0) {
					signEditor.putString("courseParams",
							courseArray.get(position).subjectCode);
					signEditor.commit();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// weekNum sets the number of entries. Zero gives an empty spinner, and a negative value
		// throws NegativeArraySizeException.
		final String[] weekArray = new String[weekNum];
		for (int i = 1; i <= weekNum; i++) {
			weekArray[i - 1] = "第" + i + "周";
		}

		CommonTool.showLog("7------------");
		weekSpinner.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, weekArray));
		weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				String weekStr = null;
				weekStr = weekArray[position];

				// 只保留“第”与“周”之间的数字
				if (StringTool.isNotNull(weekStr)) {
					// Cuts the label down to the digits between "第" and "周". For example, "第12周"
					// has "第" at 0 and "周" at 3, so substring(1, 3) gives "12".
					weekStr = weekStr.substring(weekStr.indexOf("第") + 1,
							weekStr.indexOf("周"));
				}

				// The week is stored as a numeric string, not as the label or the position.
				signEditor.putString("weekParams", weekStr);
				signEditor.commit();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		// currentWeekNum is 1-based while positions are 0-based. Week 3 selects position 2, and a
		// value of 0 or less keeps the first week.
		if (currentWeekNum > 0) {
			weekSpinner.setSelection(currentWeekNum - 1);
		}

		CommonTool.showLog("8------------");
		// Both buttons get only the caller's listeners. The dialog does not dismiss itself here.
		Button btnCancel = (Button) this.findViewById(R.id.cancle_btn);
		Button btnOK = (Button) this.findViewById(R.id.ok_btn);

		btnCancel.setOnClickListener(cancledListener);
		btnOK.setOnClickListener(oklistener);

	}

	/**
	 * 问题查询弹窗初始化
	 * 
	 * @param context
	 *            上下文
	 * @param subjectArray
	 *            课程列表
	 * @param totalWeek
	 *            总的周数num
	 * @param node
	 *            节次数
	 * @param typeStrs
	 *            类型
	 * @param oklistener
	 *            事件监听器
	 * @param cancledListener
	 *            事件监听器
	 */
	public void initQuestionSceachDialog(Context context,
			final ArrayList<SubjectBean> subjectArray, int totalWeek,
			int node, final String[] typeStrs, View.OnClickListener oklistener,
			View.OnClickListener cancledListener) {

		setContentView(R.layout.layout_myattendence_question_search_dialog);

		// Opens the same file the exercise dialog uses, so a subject, week or node chosen in one
		// dialog is preselected in the other.
		signConfig = context.getSharedPreferences("searchConfig",
				Context.MODE_PRIVATE);
		signEditor = signConfig.edit();

		// 课程spinner
		Spinner subjectSpinner = (Spinner) this
				.findViewById(R.id.subject_spinner);
		// 周spinner
		Spinner weekSpinner = (Spinner) this.findViewById(R.id.week_spinner);
		// 节spinner
		Spinner nodeSpinner = (Spinner) this.findViewById(R.id.node_spinner);
		// 类型spinner
		Spinner typeSpinner = (Spinner) this.findViewById(R.id.type_spinner);
		// 答案spinner
		Spinner answerSpinner = (Spinner) this.findViewById(R.id.answer_spinner);

		// Slot 0 is a placeholder, so subject i sits at position i + 1. When the list is null, the
		// subject spinner gets no adapter and no listener.
		if (null != subjectArray) {
			String[] courses = new String[subjectArray.size() + 1];
			courses[0] = "请选择课程";
			for (int i = 0; i < subjectArray.size(); i++) {
				courses[i + 1] = subjectArray.get(i).subjectName;
			}
			subjectSpinner.setAdapter(new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, courses));

			String subjectCode = signConfig.getString("subjectCode", "");

			if (StringTool.isNotNull(subjectCode)) {
				for (int i = 0; i < courses.length; i++) {
					// Positions are shifted by one against the list. A saved code that equals
					// subject 0's code selects position 1, and position 0 is skipped because it
					// has no subject.
					if (i > 0 && subjectCode.equals(subjectArray.get(i - 1).subjectCode)) {
						subjectSpinner.setSelection(i);
					}
				}
			}
			subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					// Picking the placeholder writes an empty subjectCode, which clears the
					// filter. A real subject is stored only when its code is non-empty.
					if (null != subjectArray && subjectArray.size() > 0) {

						if (position > 0) {
							SubjectBean bean = subjectArray.get(position - 1);
							if (null != bean
									&& StringTool.isNotNull(bean.subjectCode)) {
								signEditor.putString("subjectCode",
										bean.subjectCode);
								signEditor.commit();
							}
						} else {
							signEditor.putString("subjectCode", "");
							signEditor.commit();
						}

					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		}

		// Unlike the sign dialog, week 0 is a placeholder, so week n sits at position n.
		final String[] weekArray = new String[totalWeek + 1];
		weekArray[0] = "请选择周次";
		for (int i = 1; i <= totalWeek; i++) {
			weekArray[i] = "第" + i + "周";
		}
		weekSpinner.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, weekArray));

		String studyWeek = signConfig.getString("studyWeek", "");

		if (StringTool.isNotNull(studyWeek)) {
			for (int i = 0; i < weekArray.length; i++) {
				// Restores the week by rebuilding the label from the saved digits. A saved "5"
				// matches "第5周" at position 5.
				if (("第" + studyWeek + "周").equals(weekArray[i])) {
					weekSpinner.setSelection(i);
				}
			}
		}
		
		weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A real week stores only its digits. The placeholder stores an empty string so no
				// week filter is kept.
				if (position > 0) {
					String weekStr = weekArray[position];
					if (StringTool.isNotNull(weekStr)) {
						weekStr = weekStr.substring(weekStr.indexOf("第") + 1,
								weekStr.indexOf("周"));
					}
					signEditor.putString("studyWeek", weekStr);
					signEditor.commit();
				} else {
					signEditor.putString("studyWeek", "");
					signEditor.commit();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// Built like the week array: position 0 is a placeholder, and period n is labelled "第n节"
		// at position n.
		final String[] nodeArray = new String[node + 1];
		nodeArray[0] = "请选择节次";
		for (int i = 1; i <= node; i++) {
			nodeArray[i] = "第" + i + "节";
		}
		nodeSpinner.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, nodeArray));

		String savedNode = signConfig.getString("node", "");
		if (StringTool.isNotNull(savedNode)) {
			for (int i = 0; i < nodeArray.length; i++) {
				if (("第" + savedNode + "节").equals(nodeArray[i])) {
					nodeSpinner.setSelection(i);
				}
			}
		}
		nodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (position > 0) {
					String nodeStr = nodeArray[position];

					if (StringTool.isNotNull(nodeStr)) {
						// For example, "第3节" becomes "3", taken between the "第" and the "节".
						nodeStr = nodeStr.substring(nodeStr.indexOf("第") + 1,
								nodeStr.indexOf("节"));
					}
					signEditor.putString("node", nodeStr);
					signEditor.commit();
				} else {
					signEditor.putString("node", "");
					signEditor.commit();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// The type labels come straight from the caller with no placeholder added. The saved type
		// is restored by matching it against those labels.
		if (null != typeStrs) {
			typeSpinner.setAdapter(new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, typeStrs));

			String type = signConfig.getString("type", "");

			if (StringTool.isNotNull(type)) {
				for (int i = 0; i < typeStrs.length; i++) {
					if (type.equals(typeStrs[i])) {
						typeSpinner.setSelection(i);
					}
				}
			}
			typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 writes nothing, so the value saved earlier stays as it is.
					if (position > 0) {

						String typeStr = typeStrs[position];

						if (StringTool.isNotNull(typeStr)) {
							// Stores a code instead of the label: "快速问答" maps to "1" and every
							// other label maps to "2". The restore loop above compares the saved
							// value with the labels.
							if (typeStr.equals("快速问答")) {
								signEditor.putString("type", "1");
							} else {
								signEditor.putString("type", "2");
							}

							signEditor.commit();
						} else {
							signEditor.putString("type", "");
							signEditor.commit();
						}
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});
		}

		// Position 0 is a placeholder, position 1 maps to isPublish true and position 2 to false.
		String[] answerArray = new String[3];
		answerArray[0] = "请选择是否公布答案";
		answerArray[1] = "已公布";
		answerArray[2] = "未公布";

		// A stored true restores position 1. A stored or default false leaves the placeholder
		// shown instead of position 2.
		boolean isPublish = signConfig.getBoolean("isPublish", false);

		answerSpinner.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, answerArray));
		if (isPublish) {
			answerSpinner.setSelection(1);
		}
		answerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 puts nothing, so the commit keeps the earlier isPublish value.
				if (position == 1) {
					signEditor.putBoolean("isPublish", true);
				} else if (position == 2) {
					signEditor.putBoolean("isPublish", false);
				}
				signEditor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		Button btnCancel = (Button) this.findViewById(R.id.cancle_btn);
		Button btnOK = (Button) this.findViewById(R.id.ok_btn);

		btnCancel.setOnClickListener(cancledListener);
		btnOK.setOnClickListener(oklistener);
	}

	/**
	 * Turns stored week digits back into an int. It returns -1 when StringTool.isNotNull rejects
	 * the input, and Integer.parseInt throws NumberFormatException on non-numeric text.
	 */
	private int getWeekNum(String weekStr) {

		int week = -1;

		if (StringTool.isNotNull(weekStr)) {
			week = Integer.parseInt(weekStr);
		}

		return week;
	}

	/**
	 * 练习查询弹窗初始化
	 * 
	 * @param context
	 *            上下文
	 * @param subjectArray
	 *            课程列表
	 * @param totalWeek
	 *            总的周数num
	 * @param node
	 *            节次数
	 * @param oklistener
	 *            事件监听器
	 * @param cancledListener
	 *            事件监听器
	 */
	public void initExerciseSceachDialog(Context context,
			final ArrayList<HashMap<String, String>> subjectArray, int totalWeek,
			int node, View.OnClickListener oklistener,
			View.OnClickListener cancledListener) {

		// Works like the question dialog. Subjects come as maps with "name" and "code" keys, and a
		// submitted-state filter takes the place of the type and answer spinners.
		setContentView(R.layout.layout_myattendence_search_exercise_dialog);

		signConfig = context.getSharedPreferences("searchConfig",
				Context.MODE_PRIVATE);
		signEditor = signConfig.edit();

		// 课程spinner
		Spinner subjectSpinner = (Spinner) this.findViewById(R.id.subject_spinner);
		// 周spinner
		Spinner weekSpinner = (Spinner) this.findViewById(R.id.week_spinner);
		// 节spinner
		Spinner nodeSpinner = (Spinner) this.findViewById(R.id.node_spinner);
		// 是否提交spinner
		Spinner submitSpinner = (Spinner) this.findViewById(R.id.su_spinner);

		// Slot 0 is the placeholder, and entry i supplies its "name" to position i + 1.
		if (null != subjectArray) {
			String[] courses = new String[subjectArray.size() + 1];
			courses[0] = "请选择课程";
			for (int i = 0; i < subjectArray.size(); i++) {
				courses[i + 1] = subjectArray.get(i).get("name");
			}
			subjectSpinner.setAdapter(new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, courses));

			String subjectCode = signConfig.getString("subjectCode", "");

			if (StringTool.isNotNull(subjectCode)) {
				for (int i = 0; i < courses.length; i++) {
					// The saved code is matched against each map's "code" value, with the same
					// offset of one between list index and position.
					if (i > 0 && subjectCode.equals(subjectArray.get(i - 1).get("code"))) {
						subjectSpinner.setSelection(i);
					}
				}
			}
			subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					if (null != subjectArray && subjectArray.size() > 0) {

						if (position > 0) {
							HashMap<String, String> bean = subjectArray
									.get(position - 1);
							if (null != bean
									&& StringTool.isNotNull(bean.get("code"))) {
								// Saves both code and name. Choosing the placeholder clears both
								// values together.
								signEditor.putString("subjectCode",
										bean.get("code"));
								signEditor.putString("subjectName",
										bean.get("name"));
								signEditor.commit();
							}
						} else {
							signEditor.putString("subjectCode", "");
							signEditor.putString("subjectName", "");
							signEditor.commit();
						}

					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		}

		// The same week layout as the question dialog. The studyWeek key is shared through
		// searchConfig.
		final String[] weekArray = new String[totalWeek + 1];
		weekArray[0] = "请选择周次";
		for (int i = 1; i <= totalWeek; i++) {
			weekArray[i] = "第" + i + "周";
		}
		weekSpinner.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, weekArray));

		String studyWeek = signConfig.getString("studyWeek", "");

		if (StringTool.isNotNull(studyWeek)) {
			for (int i = 0; i < weekArray.length; i++) {
				if (("第" + studyWeek + "周").equals(weekArray[i])) {
					weekSpinner.setSelection(i);
				}
			}
		}
		
		weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position > 0) {
					String weekStr = weekArray[position];
					if (StringTool.isNotNull(weekStr)) {
						weekStr = weekStr.substring(weekStr.indexOf("第") + 1,
								weekStr.indexOf("周"));
					}
					signEditor.putString("studyWeek", weekStr);
					signEditor.commit();
				} else {
					signEditor.putString("studyWeek", "");
					signEditor.commit();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// Periods follow the same pattern: a placeholder at 0 and period n at position n.
		final String[] nodeArray = new String[node + 1];
		nodeArray[0] = "请选择节次";
		for (int i = 1; i <= node; i++) {
			nodeArray[i] = "第" + i + "节";
		}
		nodeSpinner.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, nodeArray));

		String savedNode = signConfig.getString("node", "");
		if (StringTool.isNotNull(savedNode)) {
			for (int i = 0; i < nodeArray.length; i++) {
				if (("第" + savedNode + "节").equals(nodeArray[i])) {
					nodeSpinner.setSelection(i);
				}
			}
		}
		nodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (position > 0) {
					String nodeStr = nodeArray[position];

					if (StringTool.isNotNull(nodeStr)) {
						nodeStr = nodeStr.substring(nodeStr.indexOf("第") + 1,
								nodeStr.indexOf("节"));
					}
					signEditor.putString("node", nodeStr);
					signEditor.commit();
				} else {
					signEditor.putString("node", "");
					signEditor.commit();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// 是否提交spinner
		final String[] sunbmitArray = new String[3];
		sunbmitArray[0] = "请选择是否提交";
		sunbmitArray[1] = "已提交";
		sunbmitArray[2] = "未提交";
		submitSpinner.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, sunbmitArray));

		// The saved value is "1" for submitted and "0" for not submitted. Any other value leaves
		// the placeholder shown.
		String submit = signConfig.getString("submit", "");
		if (StringTool.isNotNull(submit)) {
			if ("1".equals(submit)) {
				submitSpinner.setSelection(1);
			} else if ("0".equals(submit)) {
				submitSpinner.setSelection(2);
			}
		}
		submitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The submit choice is saved only when the subject list is non-empty. With a null
				// or empty list the stored submit value is never changed here.
				if (null != subjectArray && subjectArray.size() > 0) {
					if (position == 1) {
						signEditor.putString("submit", "1");
						signEditor.commit();
					} else if (position == 2) {
						signEditor.putString("submit", "0");
						signEditor.commit();
					} else {
						// Picking the placeholder clears the submit filter.
						signEditor.putString("submit", "");
						signEditor.commit();
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The caller's listeners handle confirm and cancel, and they can read the committed
		// searchConfig values.
		Button btnCancel = (Button) this.findViewById(R.id.cancle_btn);
		Button btnOK = (Button) this.findViewById(R.id.ok_btn);

		btnCancel.setOnClickListener(cancledListener);
		btnOK.setOnClickListener(oklistener);
	}

}
