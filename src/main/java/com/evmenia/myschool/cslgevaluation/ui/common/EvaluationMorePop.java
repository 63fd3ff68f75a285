/*
 * A drop-down menu with two buttons that open either the recording screen or the result screen for
 * one evaluation role. The role is chosen by the int passed at construction. Each click builds an
 * explicit Intent for the matching activity, starts it, and then dismisses the popup.
 */
package com.evmenia.myschool.cslgevaluation.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.RecordingCollegeActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.RecordingSchoolActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.RecordingTeacherActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultCollegeActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultSchoolActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultTeacherActivity;

/**
 * @Title: EvaluationMorePop.java
 * @Package com.evmenia.myschool.cslgevaluation.ui.common
 * @Description: 右上角三点弹出框
 */
public class EvaluationMorePop extends PopupWindow {

	private Context context;
	/**
	 * Picks the activity family for both buttons. Only 1, 2 and 3 map to an activity class.
	 */
	private int type;

	public EvaluationMorePop(Context context, int type) {
		super(context);
		this.context = context;
		this.type = type;
		// The window settings in init() are applied before initView() inflates and wires the
		// content view.
		init();
		initView();
	}

	private void init(){
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// The popup is focusable and touchable outside. On older platform versions a non-null
		// background is what lets an outside touch dismiss the popup.
		this.setBackgroundDrawable(new ColorDrawable());
	}

	private void initView(){
		// The layout is inflated with a null root, so the root's own layout params are not applied
		// and the window's WRAP_CONTENT size governs.
		setContentView(View.inflate(context, R.layout.evaluation_more_pop, null));
		getContentView().findViewById(R.id.eln_recording_btn).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// type: 1 teacher, 2 college, 3 school
				switch (type) {
				case 1:
					intent.setClass(context, RecordingTeacherActivity.class);
					break;
				case 2:
					intent.setClass(context, RecordingCollegeActivity.class);
					break;
				case 3:
					intent.setClass(context, RecordingSchoolActivity.class);
					break;
				}
				context.startActivity(intent);		
				// Dismissing after startActivity closes the menu, so it is not still showing when
				// the user comes back to this screen.
				dismiss();
			}
		});
		getContentView().findViewById(R.id.eln_result_btn).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				switch (type) {
				case 1:
					intent.setClass(context, ResultTeacherActivity.class);
					break;
				case 2:
					intent.setClass(context, ResultCollegeActivity.class);
					break;
				case 3:
					intent.setClass(context, ResultSchoolActivity.class);
					break;
				}
				context.startActivity(intent);
				dismiss();
			}
		});
	}

}
