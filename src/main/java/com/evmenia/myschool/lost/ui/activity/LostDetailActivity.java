/*
 * Shows one lost-or-found item, passed in through the intent extra "myArticle", above its list of
 * comments. onCreate reads the item, and setUpView puts the item's fields in a header row of the
 * comment ListView and builds the reply handler. initData then fills that header and asks for the
 * comments. Requests are queued on the inherited netConnect with a type code: 1 for posting a
 * comment and 2 for loading all of them. The handler's switch on that code updates the comment
 * count and replaces the list adapter.
 */
package com.evmenia.myschool.lost.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lost.entity.Message;
import com.evmenia.myschool.lost.entity.MyLost;
import com.evmenia.myschool.lost.ui.adapter.LostMessgeAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LostDetailActivity extends BaseActivity {
	/**
	 * Shows the image whose path is in myArticle.price; tapping it opens the full-size viewer.
	 */
	private SimpleDraweeView price;// 失物图片

	private TextView uname;// 发布者姓名
	private TextView uphone;// 发布者手机号
	private TextView ptime;// 失物时间
	private TextView pdescribe;// 失物描述
	private TextView address;// 失物地点
	private TextView pname;// 失物名称
	private TextView bz;// 备注
	private LinearLayout leftBtn;// 左上角按钮
	/**
	 * Label views whose wording initData switches between found-item and lost-item text, based on
	 * btype.
	 */
	private TextView addressId;
	private TextView ptimeId;
	// 底部的评论
	private TextView detailCommentsNumTv;
	private Button commentBtn;
	private EditText commentEt;
	// 评论的列表
	private ListView listView;
	/**
	 * Must be non-null: initData and both network requests read its fields.
	 */
	private MyLost myArticle;
	/**
	 * Absolute image address built in initData, kept as a field so the click listener can read it
	 * later.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lost_detail);

		// setUpView must run before initData, because initData writes into the header views and
		// getData sends replies to the handler created there.
		myArticle = (MyLost) getIntent().getSerializableExtra("myArticle");
		setUpView();
		initData();
	}

	private void setUpView() {
		listView = (ListView) findViewById(R.id.list);
		// The header is inflated without a parent and added to the ListView, so the item details
		// scroll together with the comments.
		View headerView = getLayoutInflater().inflate(
				R.layout.view_lost_detail_header, null);

		leftBtn = (LinearLayout) findViewById(R.id.common_back_btn);
		leftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		((TextView) findViewById(R.id.tv_common_title)).setText("失物招领");

		price = (SimpleDraweeView) headerView.findViewById(R.id.detail_price);
		pname = (TextView) headerView.findViewById(R.id.pname);
		pdescribe = (TextView) headerView.findViewById(R.id.pdescribe);

		address = (TextView) headerView.findViewById(R.id.address);
		uname = (TextView) headerView.findViewById(R.id.uname);
		uphone = (TextView) headerView.findViewById(R.id.uphone);
		bz = (TextView) headerView.findViewById(R.id.bz);
		ptime = (TextView) headerView.findViewById(R.id.ptime);

		addressId = (TextView) headerView.findViewById(R.id.address_id);
		ptimeId = (TextView) headerView.findViewById(R.id.ptime_id);

		detailCommentsNumTv = (TextView) headerView
				.findViewById(R.id.detail_commentsNum_tv);

		commentBtn = (Button) findViewById(R.id.detail_buttom_send_btn);
		commentEt = (EditText) findViewById(R.id.detail_buttom_comment_et);
		// The header is added here, before any setAdapter call in the handler; older Android
		// versions require that order.
		listView.addHeaderView(headerView);

		// 处理提交评论和查询评论的结果
		handler = new BaseHandler(this, false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleMsg(int type, String result) {
				super.handleMsg(type, result);
				switch (type) {

				// Reply to a posted comment; the returned list is shown as the whole thread, so
				// its size becomes the count. Only a non-empty list clears the input, shows the
				// toast and hides the keyboard; an empty reply leaves the screen and the typed
				// text unchanged.
				case 1:
					ArrayList<Message> listMessage = (ArrayList<Message>) JsonTool.paraseObject(
							result, new TypeToken<ArrayList<Message>>() {
							}.getType());
					if (!listMessage.isEmpty()) {
						// 设置评论数量
						detailCommentsNumTv
								.setText(listMessage.size() + "");

						// 设置列表的适配器
						LostMessgeAdapter adapter = new LostMessgeAdapter(
								LostDetailActivity.this, listMessage);
						listView.setAdapter(adapter);
						// 清空editText
						commentEt.setText("");
						UiTool.showToast(LostDetailActivity.this, "成功！");
						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides the soft keyboard through the window token of the view that
						// currently has focus.
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
				// Reply to the full query: the count is set even when the list is empty (shows
				// "0"), and a new adapter replaces any earlier one.
				case 2:
					ArrayList<Message> listAll = (ArrayList<Message>) JsonTool.paraseObject(result,
							new TypeToken<ArrayList<Message>>() {
							}.getType());

					// 设置评论数量
					detailCommentsNumTv.setText(listAll.size() + "");

					// 设置列表的适配器
					LostMessgeAdapter adapter = new LostMessgeAdapter(
							LostDetailActivity.this, listAll);
					listView.setAdapter(adapter);
					break;
				}

			}
		};

		// 提交评论
		commentBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// TextUtils.isEmpty checks only for zero length, so a comment made only of spaces
				// is still submitted.
				if (TextUtils.isEmpty(commentEt.getText().toString())) {
					UiTool.showToast(LostDetailActivity.this, "请填写评论内容！");
				} else {

					submitComment();

				}
			}
		});
	}

	// 提交评论
	private void submitComment() {

		String commentContent = commentEt.getText().toString();

		Map<String, String> params = new HashMap<String, String>();
		// The item's pid ties the comment to this item; "card" carries the logged-in user name.
		params.put("pid", myArticle.pid);
		params.put("mcontent", commentContent);
		params.put("mtype", "1");
		params.put("card", GlobalParams.getUserName());
		// Type 1 routes the server reply to case 1 of the handler.
		NetParam param = new NetParam(LostDetailActivity.this,
				"/articleappapi/addMessage", params, handler, 1);
		netConnect.addNet(param);

	}

	private void getData() {
		Map<String, String> allparams = new HashMap<String, String>();
		allparams.put("pid", myArticle.pid);
		NetParam allparam = new NetParam(LostDetailActivity.this,
				"/articleappapi/queryMessages", allparams, handler, 2);
		netConnect.addNet(allparam);
	}

	private void initData() {

		// 没有图片地址时不加载图片
		if (StringTool.isNotNull(myArticle.price)) {
			// The stored image path is relative and is prefixed with the server base address.
			url = Constant.HTTP_URL + myArticle.price;

			Uri uri = Uri.parse(url);// 获得网络或本地图片的uri

			price.setImageURI(uri);

			ArrayList<String> datas = new ArrayList<String>();
			datas.add(url);
			price.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到浏览大图界面
					Intent intent = new Intent(LostDetailActivity.this,
							ShowImageActivity.class);
					// The viewer receives a single image url, shown at position 0.
					intent.putExtra("position", 0);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			});
		}
		// Only btype "0" gets found-item labels; any other value, null included, gets lost-item
		// labels. Calling equals on the literal avoids a null dereference.
		if ("0".equals(myArticle.btype)) {
			ptimeId.setText("拾物时间：");
			addressId.setText("拾物地点：");
		} else {
			ptimeId.setText("失物时间：");
			addressId.setText("失物地点：");
		}
		pname.setText(myArticle.pname);
		pdescribe.setText(myArticle.pdescribe);
		address.setText(myArticle.address);
		uname.setText(myArticle.uname);
		uphone.setText(myArticle.uphone);
		bz.setText(myArticle.bz);
		// When pdata is null, the ptime view keeps whatever text the layout gives it.
		if (myArticle.pdata != null) {
			ptime.setText(myArticle.pdata);
		}

		// 获取消息
		getData();
	}

}
