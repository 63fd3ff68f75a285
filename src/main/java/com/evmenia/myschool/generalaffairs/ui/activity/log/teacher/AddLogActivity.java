/*
 * Screen for entering a new teacher log, where the user picks a date and a log type. The date
 * field starts with the time the activity object was created, and that same string is handed to
 * the date picker. A pop-up list writes the chosen type into a label. onCreate sets the layout
 * before init runs, because init looks up every view by id.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.log.teacher;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.CommonPopControl.OnItemClickLis;
import com.evmenia.common.view.DateTimePickDialogUtil;
import com.evmenia.myschool.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddLogActivity extends BaseActivity implements OnClickListener, CommonPopControl.OnDismiss {
	// 获取系统时间
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * Field initializers run once, in declaration order, so formatter exists here and the date
	 * reflects when the activity instance was built, not when the picker opens.
	 */
	Date curDate = new Date(System.currentTimeMillis());
	String currentDateText = formatter.format(curDate);
	private EditText add_date;
	private ImageView img_add;
	private String initEndDateTime = currentDateText;
	private LinearLayout add;
	private TextView typeTv;
	private CommonPopControl typeControl;
	private String[] mCountries = {"党员发展", "学生谈心", "玩玩暧昧"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_activity_teacher_add_log);
		init();
	}

	/**
	 * 初始化控件和日志类型下拉框
	 */
	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("新增日志");
		img_add = (ImageView) findViewById(R.id.img_add);
		add_date = (EditText) findViewById(R.id.add_date);
		img_add.setOnClickListener(this);
		add_date.setText(currentDateText);
		typeTv = (TextView) findViewById(R.id.typeTv);
		add = (LinearLayout) findViewById(R.id.add);
		add.setOnClickListener(this);
		typeControl = new CommonPopControl(this, this);
		// The first entry is shown before any choice so the label is never empty; a later pick of
		// position 1 replaces it with the second entry.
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
		case R.id.add:
			typeControl.showAsDropDown(add);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismiss() {

	}
}
