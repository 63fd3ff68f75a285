/*
 * Shows a notice as a dialog-style screen, using the title, text and id passed in the launching
 * Intent's "title", "text" and "id" extras. Cancel simply closes it. OK opens the notice detail
 * page in WebViewActivity, builds its URL from Constant.BASE_URL, the stored "token" preference
 * and the id, and then closes this screen.
 */
package com.evmenia.myschool.notice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.Constant;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;

/** 
 * NoticeDialogActivity.java : 公告弹框
 */
public class NoticeDialogActivity extends BaseActivity implements View.OnClickListener {
	TextView text_notice_title;
	TextView text_notice_context;
	Button cancle_btn;
	Button ok_btn;
	String text;
	String title;
	String id_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_notice);
		// The extras are read before initView and initDate run, because initDate puts these fields
		// on screen; a missing extra leaves its field null.
		title = getIntent().getStringExtra("title");
		text = getIntent().getStringExtra("text");
		id_2 = getIntent().getStringExtra("id");
		initView();
		initDate();
		setListener();
	}

	public void initView() {
		text_notice_title = (TextView) findViewById(R.id.text_notice_title);
		text_notice_context = (TextView) findViewById(R.id.text_notice_context);
		cancle_btn = (Button) findViewById(R.id.cancle_btn);
		ok_btn = (Button) findViewById(R.id.ok_btn);
	}

	public void initDate() {
		text_notice_title.setText(title);
		text_notice_context.setText(text);
	}

	public void setListener() {
		cancle_btn.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.cancle_btn) {
			finish();
		} else if (view.getId() == R.id.ok_btn) {
			Intent intent = new Intent(NoticeDialogActivity.this, WebViewActivity.class);
			intent.putExtra("title", "通知详情");
			// The id goes both into an extra and into the query string, so id "42" gives
			// .../noticeDetail.html?token=<stored token>&id=42.
			intent.putExtra("noticeId", id_2);
			intent.putExtra("url", Constant.BASE_URL + "/open_static/notice/noticeDetail.html?token="
					+ SharedPreferencesConfig.getStringConfig(this, "token") + "&id=" + id_2);
			startActivity(intent);
			finish();
		}
	}

}
