/*
 * Shows a pull-to-refresh list of messages, where `listBeans` is the one list shared with
 * `GeneralaffairsMessageAdapter`, so every load clears or refills it in place and then notifies
 * the adapter. `onCreate` binds the views and then calls `refresh`, which resets paging, marks the
 * header refresh as begun and calls `getData`. A footer pull advances `pageIndex` and calls
 * `getData` again. The `BaseHandler` sorts replies by code: 1 replaces the list with parsed beans,
 * 2 and 3 toast on an `isSuccess` flag and reload, and 4 warns when an explanation has no
 * `solutionId`. `handleFirst` closes the progress indicator and ends both refresh animations.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.message.MessageBean;
import com.evmenia.myschool.generalaffairs.ui.adapter.GeneralaffairsMessageAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class GeneralaffairsMessageActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private ListView listView;

	private PullToRefreshView pullToRefreshView;

	private GeneralaffairsMessageAdapter adapter;

	/**
	 * Starts at 1 and is reset to 1 by `refresh`, and each footer pull adds one, so two footer
	 * pulls after a refresh leave it at 3.
	 */
	private int pageIndex = 1;

	private int pageSum = 10;

	/**
	 * The adapter is built on this same instance in `initView`, so the code changes it with
	 * `clear` and `add` and never reassigns it. Assigning a new list here would leave the adapter
	 * showing the old one.
	 */
	private ArrayList<MessageBean> listBeans = new ArrayList<MessageBean>();

	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int what, String msg) {
			switch (what) {
			case 1:

				// Clearing before `addAll` makes code 1 replace the shown rows instead of
				// appending to them.
				listBeans.clear();
				ArrayList<MessageBean> list = (ArrayList<MessageBean>) JsonTool
						.paraseObject(msg,
								new TypeToken<ArrayList<MessageBean>>() {
								}.getType());
				listBeans.addAll(list);
				adapter.notifyDataSetChanged();
				break;

			case 3:
				try {
					JSONObject object = new JSONObject(msg);
					// `getBoolean` throws a `JSONException` when the key is missing or not a
					// boolean. The catch below then only prints the trace, so no toast appears and
					// no reload happens.
					boolean isSuccess = object.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(GeneralaffairsMessageActivity.this,
								"取消推荐成功");
						refresh();
					} else {
						UiTool.showToast(GeneralaffairsMessageActivity.this,
								"取消推荐失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
				ExplainBean bean = (ExplainBean) JsonTool.paraseObject(msg,
						new TypeToken<ExplainBean>() {
						}.getType());
				// A toast appears only when parsing gives null or `solutionId` fails
				// `StringTool.isNotNull`. Otherwise code 4 does nothing visible.
				if (bean == null || !StringTool.isNotNull(bean.solutionId)) {
					UiTool.showToast(GeneralaffairsMessageActivity.this, "解答不能进行");
				}
				break;
			case 2:

				try {
					JSONObject object = new JSONObject(msg);
					boolean isSuccess = object.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(GeneralaffairsMessageActivity.this,
								"推荐成功");
						refresh();
					} else {
						UiTool.showToast(GeneralaffairsMessageActivity.this,
								"推荐失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		}

		@Override
		public void handleFirst() {
			closeProgress();
			// Completing both the footer and the header resets whichever of the two refresh
			// gestures is in progress.
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_generalaffairs_message);
		// Must run before `refresh`, because `refresh` and `getData` use `pullToRefreshView` and
		// `adapter`, which only `initView` assigns. Swapping the order would hit null fields.
		initView();
		refresh();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		getData();
		// `getData` already completes the header state, so the footer state is completed here.
		pullToRefreshView.onFooterRefreshComplete();
	}

	// Fills the list with fixed sample messages
	public void getData() {
		pullToRefreshView.onHeaderRefreshComplete();
		// Because of this clear, every call, footer pages included, replaces the list with the
		// same seven entries rather than adding to it.
		listBeans.clear();

		MessageBean bean = new MessageBean();
		bean.msgInfo = "刷卡连接的拉伸机来得及啊";
		bean.type = "1";
		bean.sendTime = "2016-8-4 16:39:05";
		listBeans.add(bean);

		MessageBean bean1 = new MessageBean();
		bean1.msgInfo = "刷卡连接的拉伸机来得及啊";
		bean1.type = "2";
		bean1.sendTime = "2016-8-4 16:39:05";
		listBeans.add(bean1);

		MessageBean bean2 = new MessageBean();
		bean2.msgInfo = "刷卡连接的拉伸机来得及啊";
		bean2.type = "3";
		bean2.sendTime = "2016-8-4 16:39:05";
		listBeans.add(bean2);

		MessageBean bean3 = new MessageBean();
		bean3.msgInfo = "刷卡连接的拉伸机来得及啊dsadasdsa";
		bean3.type = "4";
		bean3.sendTime = "2016-8-3 16:39:05";
		listBeans.add(bean3);

		MessageBean bean4 = new MessageBean();
		bean4.msgInfo = "刷卡连接的拉伸机来得及啊";
		bean4.type = "5";
		bean4.sendTime = "2016-8-4 16:39:05";
		listBeans.add(bean4);

		MessageBean bean5 = new MessageBean();
		bean5.msgInfo = "刷卡连接的拉伸机来得及啊";
		bean5.type = "6";
		bean5.sendTime = "2016-8-4 16:39:05";
		listBeans.add(bean5);

		MessageBean bean6 = new MessageBean();
		bean6.msgInfo = "刷卡连接的拉伸机来得及啊";
		bean6.type = "1";
		bean6.sendTime = "2016-8-4 16:39:05";
		listBeans.add(bean6);
		// A single notify after all seven adds makes the list view redraw once.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		pageIndex = 1;
		listBeans.clear();
		// `getData` calls `onHeaderRefreshComplete` right away, so the header opens and closes
		// within this same call.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	public void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("消息列表");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		listView = (ListView) findViewById(R.id.messageList);
		adapter = new GeneralaffairsMessageAdapter(this, listBeans);
		listView.setAdapter(adapter);
		// Passing null removes any item click listener, so tapping a row has no effect here.
		listView.setOnItemClickListener(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:

			break;

		default:
			break;
		}

	}

	/**
	 * Has the public (View) signature that an `android:onClick` layout attribute needs. Only the
	 * `left_view` id finishes the activity, and other ids are ignored.
	 */
	public void titlebuttonclick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("requestCode ---------------- " + requestCode);
		CommonTool.showLog("resultCode ---------------- " + resultCode);
		// Reloads after any returned result, whatever the request or result code, and the two log
		// lines only record those codes.
		refresh();
	}

}
