/*
 * Shows a meeting's details; the header icon is visible only when the launching intent's "type"
 * extra equals "teacher". The icon opens a two-item menu: item 0 shows a toast, any other item
 * opens AddMeetingActivity, and the menu closes after either choice.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.log.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.myschool.R;

public class MeetingDetailActivity extends BaseActivity implements OnClickListener, CommonPopControl.OnDismiss {
	private ImageView iv_add_channel;
	private PopupWindow pow = null;
	private String type;
	private CommonPopControl control;
	/*弹出菜单选项*/
	private final String[] texts = {"删除", "编辑"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_activity_teacher_meeting_detail);
		init();
	}

	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("会议详情");
		type = getIntent().getStringExtra("type");
		iv_add_channel = (ImageView) findViewById(R.id.iv_add_channel);
		// Calling equals on the literal handles a missing extra: a null type falls to the else
		// branch and hides the icon.
		if ("teacher".equals(type)) {
			iv_add_channel.setVisibility(View.VISIBLE);
		} else {
			iv_add_channel.setVisibility(View.GONE);
		}
		pow = new PopupWindow(this);
		iv_add_channel.setOnClickListener(this);
		control = new CommonPopControl(this, this);
		control.bindCornerLayout(texts, new CommonPopControl.OnItemClickLis() {
			@Override
			public void onItemClick(int position) {
				if (position == 0) {
					UiTool.showToast(getApplicationContext(), "删除");
				} else {
					Intent intent = new Intent(getApplicationContext(), AddMeetingActivity.class);
					startActivity(intent);
				}
				control.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_channel:
			// A GONE view receives no clicks, so this menu opens only when the launching intent
			// carried "teacher".
			control.showAsDropDown(iv_add_channel);
			break;
		}
	}

	@Override
	public void onDismiss() {

	}
}
