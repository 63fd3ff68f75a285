/*
 * Comment list screen: onCreate finds the views and fills the list through getData, which builds
 * fixed MoralCommentBean entries and sets a new MoralCommentAdapter on the ListView. setHandler
 * defines a BaseHandler that dispatches server replies on a method code, where 1 loads a comment
 * list and 2 reports the result of posting a comment. The send button checks the input field
 * before anything else.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.MoralCommentBean;
import com.evmenia.myschool.moralbank.ui.adapter.MoralCommentAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 评论列表
 * 
 */
public class MoralCommentActivity extends BaseActivity {

	private ListView commentList;
	private EditText commentEt;
	private TextView commentBtn;
	private MoralCommentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moral_comment_list);

		initView();
		getData();
	}

	public void setHandler() {
		// Assigns the inherited handler field; handleFirst closes the progress indicator.
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int method, String result) {
				switch (method) {
				case 1:
					// Method 1 parses the result as a JSON array into a list of MoralCommentBean
					// through a Gson TypeToken, then builds a new adapter instead of updating the
					// old one.
					ArrayList<MoralCommentBean> comment = (ArrayList<MoralCommentBean>) JsonTool.paraseObject(
							result, new TypeToken<ArrayList<MoralCommentBean>>() {
							}.getType());
					adapter = new MoralCommentAdapter(MoralCommentActivity.this,
							comment);
					commentList.setAdapter(adapter);
					break;
				case 2:
					try {
						JSONObject json = new JSONObject(result);
						// On success the caller receives RESULT_OK, the input is cleared and the
						// list is reloaded through getData. A missing isSuccess key or invalid
						// JSON throws here, and the exception is only printed.
						if (json.getBoolean("isSuccess")) {
							UiTool.showToast(MoralCommentActivity.this, "评论成功");
							setResult(RESULT_OK);

							commentEt.setText("");
							getData();
						} else {
							UiTool.showToast(MoralCommentActivity.this, "评论失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}

			@Override
			public void handleFirst() {
				closeProgress();
			}

		};
	}

	/**
	 * Each call builds a new adapter over the same three entries, so the list is replaced, not
	 * appended to.
	 */
	private void getData() {
		MoralCommentBean b = new MoralCommentBean();
		b.discussInfo = "saldj;lasjd;jsl;d";
		b.name = "帐篷品牌";
		b.discussTime = "2015-02-12 12:20:31";

		MoralCommentBean b1 = new MoralCommentBean();
		b1.discussInfo = "saldj;lasjd;jsl;d";
		b1.name = "帐篷品牌1";
		b1.discussTime = "2015-02-12 12:20:31";

		MoralCommentBean b2 = new MoralCommentBean();
		b2.discussInfo = "saldj;lasjd;jsl;ddscsd";
		b2.name = "帐篷品牌1";
		b2.discussTime = "2015-02-12 12:20:31";

		ArrayList<MoralCommentBean> lists = new ArrayList<MoralCommentBean>();
		lists.add(b);
		lists.add(b1);
		lists.add(b2);

		adapter = new MoralCommentAdapter(MoralCommentActivity.this, lists);
		commentList.setAdapter(adapter);
	}

	private void initView() {
		commentList = (ListView) findViewById(R.id.student_list);
		commentEt = (EditText) findViewById(R.id.commentEt);
		commentBtn = (TextView) findViewById(R.id.commentTv);

		TextView tv = (TextView) findViewById(R.id.tv_common_title);
		tv.setText("评论列表");

		commentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When StringTool.isNotNull rejects the entered text, a prompt is shown and the
				// click handling ends here.
				if (!StringTool.isNotNull(commentEt.getText().toString())) {
					UiTool.showToast(MoralCommentActivity.this, "请输入评论");
					return;
				}
			}
		});
	}

	public void titlebuttonclick(View v) {
		// Only the left_view id is handled, and it closes the screen; any other id has no effect.
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		}
	}
}
