/*
 * Lets a teacher type notice content for the activity passed in as "im", whose text_title fills
 * the heading. Pressing release only checks that the trimmed content is non-empty, then shows a
 * confirmation and finishes; nothing is sent or returned to the caller.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

/**
 * 发布公示：评选活动（"im"）的标题和公示内容。Like the module's other forms, publishing has no
 * backend path: it only confirms and closes.
 */
public class ReleasePublicActivity extends BaseActivity implements View.OnClickListener {

	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_release_public);
		((TextView) findViewById(R.id.tv_common_title)).setText("发布公示");
		// Expects the caller to put a Serializable Item under "im"; only its text_title is used
		// here.
		Item im = (Item) getIntent().getSerializableExtra("im");
		((TextView) findViewById(R.id.title)).setText(im.text_title);
		content = (EditText) findViewById(R.id.content);
		findViewById(R.id.release).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimming first means content of only spaces, such as "   ", counts as empty and keeps
		// the screen open.
		if (TextUtils.isEmpty(content.getText().toString().trim())) {
			UiTool.showToast(this, "请填写公示内容");
			return;
		}
		UiTool.showToast(this, "公示已发布");
		finish();
	}
}
