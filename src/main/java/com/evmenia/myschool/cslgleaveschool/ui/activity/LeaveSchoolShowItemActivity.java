/*
 * Detail screen for one handling step. onCreate copies four string extras into fields and inflates
 * the layout, then initView writes them into four text views under a fixed title.
 */
package com.evmenia.myschool.cslgleaveschool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class LeaveSchoolShowItemActivity extends BaseActivity {
	private String wxblxsBefore;
	private String bldd;
	private String bz;
	private String hjpzbt;
	private TextView titile;
	private TextView name;
	private TextView link_content;
	private TextView prompt_content;
	private TextView note_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must precede setContentView, which is called a few lines below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// getStringExtra returns null for any extra that is absent, so that view is given null
		// text.
		wxblxsBefore = intent.getStringExtra("wxblxsBefore");
		bldd = intent.getStringExtra("bldd");
		bz = intent.getStringExtra("bz");
		hjpzbt = intent.getStringExtra("hjpzbt");

		setContentView(R.layout.cslgleaveschool_activity_applyinfo_show);
		initView();

	}

	private void initView() {
		titile = (TextView) findViewById(R.id.tv_common_title);
		titile.setText("详细");
		name = (TextView) findViewById(R.id.name);
		link_content = (TextView) findViewById(R.id.link_content);
		prompt_content = (TextView) findViewById(R.id.prompt_content);
		note_content = (TextView) findViewById(R.id.note_content);
		// hjpzbt goes to the name view, wxblxsBefore to the link view, bldd to the prompt view and
		// bz to the note view. The fields must already be read when this runs.
		name.setText(hjpzbt);
		link_content.setText(wxblxsBefore);
		prompt_content.setText(bldd);
		note_content.setText(bz);

	}
}
