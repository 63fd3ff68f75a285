/*
 * The dean-level evaluation screen. It hosts EvaluationMainFragment with type 2 and shows a header
 * icon that opens the EvaluationMorePop menu for the college recording and result screens.
 */
package com.evmenia.myschool.cslgevaluation.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.ui.common.EvaluationMorePop;

/**
 * @Title: CollegeEvaluationActivity.java
 * @Package com.evmenia.myschool.cslgevaluation.ui.main
 * @Description: 院长评教
 */
public class CollegeEvaluationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_frame_activity);
		
		EvaluationMainFragment evaluationFragment = new EvaluationMainFragment();
		Bundle bundle = new Bundle();
		// type 2: college
		bundle.putInt("type", 2);
		evaluationFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it itself. The commit still runs, with an empty transaction in that case.
		if (savedInstanceState == null) transaction.add(R.id.eln_frame_layout, evaluationFragment);
		transaction.commit();
		
		final ImageView imageView = (ImageView)findViewById(R.id.iv_add_channel);
	    imageView.setVisibility(View.VISIBLE);
	    imageView.setImageResource(R.drawable.cslgevaluation_eln_right);
	    imageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showPop(imageView);			
			}
		});
	}
	
	private void showPop(ImageView rightIv){
		// Type 2 matches the fragment's type argument, so the menu opens the college variants.
		EvaluationMorePop pop = new EvaluationMorePop(this, 2);
		pop.showAsDropDown(rightIv);
	}
}
