/*
 * Lists the notices the signed-in user has sent, ten per page, with pull-to-refresh. onCreate
 * builds the views, installs the handler and then loads page 1; setHandler must run before
 * getNews, because the request is built with the handler field. A header pull clears the list and
 * reloads from page 1. A footer pull asks for the next page, and each reply's resultList is
 * appended to lists, which the adapter shares. Tapping a row opens NoticeDetailActivity with that
 * notice's code.
 */
package com.evmenia.myschool.schoolnews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.config.UriConfig;
import com.evmenia.myschool.schoolnews.entity.NoticeBean;
import com.evmenia.myschool.schoolnews.ui.adapter.MyNoticeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeByMeActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

	private PullToRefreshView ptrlvNewsInfo;

	private ListView listview;
	private MyNoticeAdapter mAdapter;

	/**
	 * Page number sent as currentPage. It starts at 1, is reset by newsrefresh and is raised by
	 * each footer pull.
	 */
	private int Newspage = 1;
	/**
	 * Page size sent as numPerPage.
	 */
	private int length = 10;

	/**
	 * Backing list shared with MyNoticeAdapter; replies append to it and a header pull empties it.
	 */
	private ArrayList<NoticeBean> lists = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolnews_my_notify);

		initView();
		setHandler();
		newsrefresh();
	}

	private void initView() {

		((TextView) findViewById(R.id.tv_common_title)).setText("我的发布");
		ptrlvNewsInfo = (PullToRefreshView) findViewById(R.id.pull_news);
		ptrlvNewsInfo.setOnFooterRefreshListener(this);
		ptrlvNewsInfo.setOnHeaderRefreshListener(this);

		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new MyNoticeAdapter(this, lists);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);

	}

	public void titlebuttonclick(View v) {
		finish();
	}

	private void getNews() {
		showProgress();
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("token", GlobalParams.getUserPassword());
		properties.put("currentPage", Newspage);
		properties.put("numPerPage", length);
		NetParam netParam = new NetParam(this, UriConfig.My_SCHOOL_NOTICE, properties, handler, 1);

		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		// handleFirst stops both the header and the footer refresh indicators, whichever pull
		// started the request.
		handler = new BaseHandler(this, false) {

			@Override
			public void handleFirst() {
				ptrlvNewsInfo.onHeaderRefreshComplete();
				ptrlvNewsInfo.onFooterRefreshComplete();
			}

			@Override
			public void handleMsg(int flag, String jsonString) {
				closeProgress();

				switch (flag) {
				case 1:
					try {
						JSONObject json = new JSONObject(jsonString);
						// A reply without resultList throws here and lands in the catch, leaving
						// lists unchanged.
						JSONArray array = json.getJSONArray("resultList");

						ArrayList<NoticeBean> result_temp = JsonTool.paraseObject(array.toString(),
								new TypeToken<ArrayList<NoticeBean>>() {
							}.getType());

						// Appends rather than replaces, so pages accumulate; after pages 1 and 2
						// with ten rows each, lists holds 20 rows.
						lists.addAll(result_temp);
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}

		};
	}

	/**
	 * Resets to page 1 without clearing lists; onHeaderRefresh clears the list first, and onCreate
	 * starts with an empty one.
	 */
	public void newsrefresh() {
		Newspage = 1;
		ptrlvNewsInfo.onHeaderRefreshBegin();
		getNews();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page before requesting it, for example from 1 to 2.
		Newspage++;
		getNews();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before newsrefresh keeps page 1 from being appended after the old rows.
		lists.clear();
		mAdapter.notifyDataSetChanged();
		newsrefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes lists directly, matching the adapter's rows.
		String noticeCode = lists.get(position).noticeCode;
		Intent intent = new Intent(this, NoticeDetailActivity.class);
		intent.putExtra("noticeCode", noticeCode);
		startActivity(intent);
	}

}
