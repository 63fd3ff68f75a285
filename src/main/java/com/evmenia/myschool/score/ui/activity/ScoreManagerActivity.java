/*
 * Entry screen for score management that opens either the score list or the resit screen,
 * depending on which row is tapped.
 */
package com.evmenia.myschool.score.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

/**
 * 成绩管理
 */
public class ScoreManagerActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout scoreLay, resitLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_manager);
		initView();
	}

	private void initView() {
		TextView title=(TextView)findViewById(R.id.tv_common_title);
		title.setText("成绩管理");
		scoreLay = (RelativeLayout) findViewById(R.id.score_lay);
		scoreLay.setOnClickListener(this);
		resitLay =(RelativeLayout)findViewById(R.id.resit_lay);
		resitLay.setOnClickListener(this);
	}

	/**
	 * Sends the score row to ScoreListActivity and the resit row to ResitActivity; other views do
	 * nothing.
	 */
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.score_lay){
			startActivity(new Intent(ScoreManagerActivity.this, ScoreListActivity.class));
		}else if(view.getId() == R.id.resit_lay){
			startActivity(new Intent(ScoreManagerActivity.this,ResitActivity.class));
		}
	}

	/**
	 * Finishes only for the left title view; any other id is ignored.
	 */
	public void titlebuttonclick(View view) {
		if (view.getId() == R.id.left_view) {
			finish();
		}
	}

}
