/*
 * Shows a paged list of school dynamic items in a pull-to-refresh ListView and opens a tapped item
 * in WebViewActivity. The adapter draws from schooldynamic, so the handler only appends each
 * parsed page to that list and notifies the adapter. A pull down clears the list and restarts at
 * page 1, and a pull up advances dynamicpage and fetches the next page. Every request goes through
 * NetConnect with request type 1, which the handler's switch matches, so setHandler has to run
 * before the first getNews.
 */
package com.evmenia.myschool.schoolnews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.entity.News;
import com.evmenia.myschool.schoolnews.entity.NewsBean;
import com.evmenia.myschool.schoolnews.ui.adapter.NewListAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName DynamicFragment
 * @Description 学校动态页
 * 
 */
public class DynamicFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ListView dynamic_lv = null;
	private NewListAdapter dynamicAdapter = null;
	/**
	 * Page number sent to the server. Refresh resets it to 1 and each pull up adds one, so after
	 * two pull ups it is 3.
	 */
	private int dynamicpage = 1;
	private int length = 10;
	/**
	 * Backing list shared with the adapter; replies are appended to it, never swapped in.
	 */
	private ArrayList<NewsBean> schooldynamic = new ArrayList<NewsBean>();
	private BaseHandler handler;
	private PullToRefreshView ptrlvdynamicInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newsreferch_dynamic, null);
		ptrlvdynamicInfo = (PullToRefreshView) view.findViewById(R.id.pull_dynamic);
		dynamic_lv = (ListView) view.findViewById(R.id.pull_lv_dynamic);
		ptrlvdynamicInfo.setOnHeaderRefreshListener(this);
		ptrlvdynamicInfo.setOnFooterRefreshListener(this);

		dynamicAdapter = new NewListAdapter(getActivity(), schooldynamic);
		dynamic_lv.setAdapter(dynamicAdapter);

		// The handler must exist before newsrefresh, because getNews passes the handler field into
		// the request.
		setHandler();
		newsrefresh();

		dynamic_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				News news = (News) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("title", "新闻动态");
				// The id goes inside a JSON-style params query value; for example, id 7 gives
				// params={"id":"7"}.
				intent.putExtra("url", Constant.HTTP_URL + "/appapi/queryDynamicByID?params={\"id\":\"" + news.id + "\"}");
				DynamicFragment.this.startActivity(intent);
			}
		});

		return view;
	}

	public void newsrefresh() {
		dynamicpage = 1;
		// Shows the header indicator; handleFirst in the handler is what closes it.
		ptrlvdynamicInfo.onHeaderRefreshBegin();
		getNews();
	}

	/**
	 * 获取动态列表信息
	 */
	private void getNews() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("page", dynamicpage + "");
		param.put("length", length + "");
		NetParam netParam = new NetParam(getActivity(), "/appapi/queryDynamicInfo", param, handler, 1);
		NetConnect net = new NetConnect();
		net.addNet(netParam);// 添加一个网络请求
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int type, String json) {
				switch (type) {
				case 1:
					ArrayList<NewsBean> News = null;
					Type listType = new TypeToken<ArrayList<NewsBean>>() {
					}.getType();

					// The reply is parsed directly as a JSON array of NewsBean and appended after
					// the rows already shown.
					News = (ArrayList<NewsBean>) JsonTool.paraseObject(json, listType);
					schooldynamic.addAll(News);
					dynamicAdapter.notifyDataSetChanged();

					break;
				}
			}

			public void handleFirst() {
				// Closes both indicators because the same handler serves both header and footer
				// requests.
				ptrlvdynamicInfo.onHeaderRefreshComplete();
				ptrlvdynamicInfo.onFooterRefreshComplete();
			}
		};

	}

	/** 上拉加载更多 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Increments before fetching and keeps the list, so the new page is appended.
		dynamicpage++;
		getNews();
	}

	/** 下拉刷新 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing and notifying first removes the old rows at once, before newsrefresh resets to
		// page 1.
		schooldynamic.clear();
		dynamicAdapter.notifyDataSetChanged();
		newsrefresh();
	}
}
