/*
 * A no-title dialog with one text field and two buttons; callers attach the button listeners and
 * read the trimmed text.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.evmenia.myschool.R;

/**
 * 批假自定义dialog
 *
 */
public class ApprovalDialog extends Dialog{
	
	private Button ok;
	private Button no;
	private EditText edit;
	public ApprovalDialog(Context context) {
		super(context);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, otherwise Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leave_approval_dialog);
		edit = (EditText) this.findViewById(R.id.approval_edit);
		ok = (Button) this.findViewById(R.id.approval_ok);
		no = (Button) this.findViewById(R.id.approval_no);
		
	}
	/**
	 * Call only after the dialog has been shown, since ok and no are assigned in onCreate.
	 */
	public void setOkClick(View.OnClickListener listener) {
		ok.setOnClickListener(listener);
	}
	public void setNoClick(View.OnClickListener listener) {
		no.setOnClickListener(listener);
	}
	public String getEditString() {
		// Trimmed, so input of only spaces returns an empty string.
		return edit.getText().toString().trim();
	}

}
