/*
 * Collects one participant's name, student number and class, checks them, and returns the person
 * to the caller through setResult. Name and number must be non-blank after trimming, while the
 * class may be empty. The number is checked against the comma-separated list the caller passed in,
 * so one number cannot be added twice.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.EngagedPerson;

import java.util.Arrays;

/**
 * 添加参与人：填写参与人的姓名、学号和班级，返回 RESULT_OK 与 "person"（EngagedPerson）。
 * "addEngeged" 为已添加参与人的学号（逗号隔开），同一学号不能再添加。
 */
public class AddEngagedActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEt, cardEt, gradeEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moralbank_activity_add_engaged);
		((TextView) findViewById(R.id.tv_common_title)).setText("添加参与人");
		nameEt = (EditText) findViewById(R.id.engaged_name_et);
		cardEt = (EditText) findViewById(R.id.engaged_card_et);
		gradeEt = (EditText) findViewById(R.id.engaged_grade_et);
		findViewById(R.id.engaged_ok_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The OK button is the only view with this listener, so every click here is a submit.
		EngagedPerson person = new EngagedPerson();
		person.studentName = nameEt.getText().toString().trim();
		person.studentSfzh = cardEt.getText().toString().trim();
		person.gradeName = gradeEt.getText().toString().trim();
		if (!StringTool.isNotNull(person.studentName) || !StringTool.isNotNull(person.studentSfzh)) {
			UiTool.showToast(this, "请填写参与人的姓名和学号");
			return;
		}
		String added = getIntent().getStringExtra("addEngeged");
		// Only whole numbers match. With "1001,1002" passed in, 1002 is refused but 100 is
		// accepted, because split gives the separate entries [1001, 1002].
		if (Arrays.asList(added.split(",")).contains(person.studentSfzh)) {
			UiTool.showToast(this, "该参与人已添加");
			return;
		}
		// The person goes back under "person" with RESULT_OK, and finish returns control to the
		// caller's onActivityResult.
		setResult(RESULT_OK, new Intent().putExtra("person", person));
		finish();
	}
}
