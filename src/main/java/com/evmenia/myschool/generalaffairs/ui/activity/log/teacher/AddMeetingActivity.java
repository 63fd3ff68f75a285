/*
 * Screen for a new meeting record, using the same date field and type pop-up pattern as the log
 * screen plus a participant button. That button opens StudentListActivity for a result. When it
 * returns with request code 1 and RESULT_OK, the "type" extra is read as a string and handed to
 * initData. initData appends one participant row to the add_egaged_lay container, so each
 * successful return adds another row rather than replacing earlier ones.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.log.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.CommonPopControl.OnItemClickLis;
import com.evmenia.common.view.DateTimePickDialogUtil;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.StudentListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddMeetingActivity extends BaseActivity implements OnClickListener, CommonPopControl.OnDismiss {
	// 获取系统时间
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	Date curDate = new Date(System.currentTimeMillis());
	String currentDateText = formatter.format(curDate);
	private EditText add_date;
	private ImageView img_add;
	private String initEndDateTime = currentDateText;
	private LinearLayout add;
	private TextView typeTv;
	private String[] mCountries = {"班会", "班委会", "座谈会"};
	private CommonPopControl typeControl;
	private ImageView add_num;
	/**
	 * Keeps the last returned value across returns; if a later result arrives with null data, the
	 * previous value is reused.
	 */
	String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_activity_teacher_add_meeting);
		init();
	}

	// 初始化控件和会议类型下拉框
	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("新增会议");
		img_add = (ImageView) findViewById(R.id.img_add);
		add_date = (EditText) findViewById(R.id.add_date);
		img_add.setOnClickListener(this);
		add_date.setText(currentDateText);
		add_num = (ImageView) findViewById(R.id.add_num);
		add_num.setOnClickListener(this);
		typeTv = (TextView) findViewById(R.id.typeTv);
		add = (LinearLayout) findViewById(R.id.add);
		add.setOnClickListener(this);
		typeControl = new CommonPopControl(this, this);
		typeTv.setText(mCountries[0]);
		typeControl.bindCornerLayout(mCountries, new OnItemClickLis() {

			@Override
			public void onItemClick(int position) {
				typeTv.setText(mCountries[position]);
				typeControl.dismiss();
			}
		}, UiTool.dpToPx(this, 240));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_add:
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(add_date);
			break;
		case R.id.add_num:
			Intent intent = new Intent(this, StudentListActivity.class);
			// Request code 1 must match the check in onActivityResult; changing one side means
			// changing the other.
			startActivityForResult(intent, 1);
			break;
		case R.id.add:
			typeControl.showAsDropDown(add);
			break;
		default:
			break;
		}
	}

	// 获得返回值
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled result, is ignored and no row is added.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				// The extra is read with getSerializableExtra and cast to String, so a value of
				// another type stored under "type" would throw ClassCastException.
				result = (String) data.getSerializableExtra("type");
			}
			CommonTool.showLog("result === " + result);
			// Runs even when data is null, so a row is still added, showing the value kept from an
			// earlier return, or null text if there was none.
			initData(result);
		}

	}

	/**
	 * Builds one participant row showing the returned text and adds it under the participants
	 * row. The view is inflated with a null parent, so it has no layout parameters from a container.
	 */
	public void initData(String result2) {
		View typeView = View.inflate(this, R.layout.layout_add_engaged_name_item, null);
		TextView add_engaged_name = (TextView) typeView.findViewById(R.id.add_engeged_name_text);
		TextView add_engaged_id = (TextView) typeView.findViewById(R.id.add_engeged_id);
		add_engaged_name.setText(result2);
		((LinearLayout) findViewById(R.id.add_egaged_lay)).addView(typeView);
	}

	@Override
	public void onDismiss() {

	}
}
