/*
 * Shows one exercise to a teacher, using two tabs that share a single container: the students'
 * answers and the answer fragment. The page opens on the student tab. A popup picks marked or
 * unmarked students, sets isSubmit, and rebuilds the student fragment with "1" or "0". Camera and
 * gallery results are passed to answerFragment, and the page then switches to its tab. When the
 * activity is destroyed, every key in the exerciseConfig preferences is cleared.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.exercises;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.ExerciseListBean;
import com.evmenia.myschool.coursetable.ui.adapter.exercise.ExerciseTopAdapter;
import com.evmenia.myschool.coursetable.ui.fragment.ExerciseAnswerFragment;
import com.evmenia.myschool.coursetable.ui.fragment.ExerciseStudentFragment;

import java.util.ArrayList;

/**
 * 老师客户端 习题详情Activity
 */
public class ExerciseDetailActivity extends BaseActivity implements View.OnClickListener {
	private ExerciseStudentFragment studentFragment;// 布置习题的学生作答情况
	private ExerciseAnswerFragment answerFragment;
	private FragmentManager fragmentManager;
	private Button answerBtn;
	private TextView titleText;// 顶部标题
	private TextView exerciseSpinner;
	private PopupWindow popupWindow;
	private ExerciseListBean exerciseListBean;
	/**
	 * Opened in initView and wiped through answerEdit in onDestroy.
	 */
	private SharedPreferences exerciseConfig;
	private SharedPreferences.Editor editor;
	private SharedPreferences.Editor answerEdit;
	ArrayList<String> choiceData = new ArrayList<String>();// popwindows里的Data数据
	/**
	 * True passes "1" to ExerciseStudentFragment and false passes "0"; because it starts true, the
	 * first student tab uses "1".
	 */
	private boolean isSubmit = true;
	private SharedPreferences signConfig;
	private String subjectRollcall = "";

	/**
	 * Both request codes are handled the same way in onActivityResult.
	 */
	private final static int TAKE_PICTURE = 1;
	private final static int IMAGE_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_exercise_detail);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		exerciseConfig = getSharedPreferences("exerciseConfig", Context.MODE_PRIVATE);
		answerEdit = exerciseConfig.edit();
		// Read from the "exerciseListBean" extra and passed to both fragments.
		exerciseListBean = (ExerciseListBean) this.getIntent().getSerializableExtra("exerciseListBean");
		answerFragment = ExerciseAnswerFragment.newInstance(exerciseListBean);
		titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("习题详情");
		answerBtn = (Button) findViewById(R.id.answer_btn);
		exerciseSpinner = (TextView) findViewById(R.id.exercise_spinner);
		fragmentManager = getSupportFragmentManager();
		answerBtn.setOnClickListener(this);
		exerciseSpinner.setOnClickListener(this);
		// Called last so that fragmentManager and both views are ready; it opens the student tab
		// first.
		clickAnswerBtn();
	}

	public void titlebuttonclick(View v) {
		int id = v.getId();
		if (id == R.id.left_view) {
			ExerciseDetailActivity.this.finish();
		}
	}

	/**
	 * 添加碎片
	 */
	public void changeFragment(int tab) {
		CommonTool.showLog("tab ------------- " + tab);
		FragmentTransaction transaction = fragmentManager.beginTransaction();// 开始
		/**
		 * 需要显示的碎片尚未添加时先替换进容器,然后将其show出来
		 */
		if (tab == 0) {
			// initFragment replaces studentFragment from newInstance on every call, so each time
			// tab 0 is shown it uses the current isSubmit filter.
			initFragment();
			if (!studentFragment.isAdded())
				transaction.replace(R.id.exercise_container, studentFragment);
			transaction.show(studentFragment);
		} else {
			// answerFragment is built once in initView and reused, so it is only swapped in when
			// it is not already added.
			if (!answerFragment.isAdded())
				transaction.replace(R.id.exercise_container, answerFragment);
			transaction.show(answerFragment);
		}
		// commitAllowingStateLoss does not throw when the transaction runs after the state is
		// saved, for example from onActivityResult; the cost is that this change may be lost.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 按钮点击事件处理
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.answer_btn) {
			// The highlight moves to the answer button and the spinner returns to the plain style.
			answerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
			answerBtn.setTextColor(getResources().getColor(R.color.blue_background));
			exerciseSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
			exerciseSpinner.setTextColor(getResources().getColor(R.color.black));
			changeFragment(1);
		} else if (v.getId() == R.id.exercise_spinner) {
			/**
			 * 批阅状态下拉框
			 */
			initPopWindow();
		}
	}

	/**
	 * 选中下拉框并切换到学生作答列表
	 */
	public void clickAnswerBtn() {
		answerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
		answerBtn.setTextColor(getResources().getColor(R.color.black));
		exerciseSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
		exerciseSpinner.setTextColor(getResources().getColor(R.color.blue_background));
		changeFragment(0);
	}

	/**
	 * 下拉按钮点击事件
	 */
	private void initPopWindow() {
		// The choices are rebuilt on each open, so the list always has exactly two entries:
		// position 0 is marked and 1 is unmarked.
		choiceData.clear();
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_course_week_popup_list, null);
		contentView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_normal_style));
		// The popup is created once at 500 by 400 px and reused afterwards.
		if (null == popupWindow) {
			popupWindow = new PopupWindow(exerciseSpinner, 500, 400);
			popupWindow.setContentView(contentView);
		}
		ListView weekList = (ListView) contentView.findViewById(R.id.week_list);
		choiceData.add("已批阅的学生");
		choiceData.add("未批阅的学生");
		if (choiceData.size() > 0) {
			weekList.setAdapter(new ExerciseTopAdapter(this, choiceData));
			weekList.setOnItemClickListener(itemListener);
		}
		// A background drawable together with focus lets an outside touch or the back key close
		// the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// Centers the popup under the spinner; a 500 px popup under a 200 px spinner gets an
		// offset of 150 and is shifted 150 px left.
		int offSet = popupWindow.getWidth() / 2 - exerciseSpinner.getWidth() / 2;
		popupWindow.showAsDropDown(exerciseSpinner, -offSet, 0);
	}

	/**
	 * 下拉列表点击事件
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			String selectString = choiceData.get(position);
			if (StringTool.isNotNull(selectString))
				exerciseSpinner.setText(selectString);
			// Position 0 (marked students) sets isSubmit to true; any other position sets it to
			// false.
			if (position == 0) {
				isSubmit = true;
			} else {
				isSubmit = false;
			}
			CommonTool.showLog("isSubmit == " + isSubmit);
			popupWindow.dismiss();
			// Switches to the student tab and rebuilds its fragment with the new filter.
			clickAnswerBtn();
		}
	};

	private void initFragment() {
		if (isSubmit) {
			studentFragment = ExerciseStudentFragment.newInstance("1", exerciseListBean);
		} else {
			studentFragment = ExerciseStudentFragment.newInstance("0", exerciseListBean);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every key in exerciseConfig, not just those written here.
		answerEdit.clear();
		answerEdit.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CommonTool.showLog("requestCode ----------------- " + requestCode + " resultCode ----------- " + resultCode);
		// Cancelled results are ignored, and so are request codes other than the two constants.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				answerFragment.setData(this, requestCode, data);
				changeFragment(1);
				break;
			case IMAGE_CODE:
				answerFragment.setData(this, requestCode, data);
				changeFragment(1);
				break;
			}
		}
	}

}
