/*
 * Shows a paged list of school news in a pull-to-refresh ListView and opens a tapped item's detail
 * page in WebViewActivity. newsrefresh resets to page 1 and fetches, and a pull up increments
 * Newspage and fetches again. The handler appends each page to schoolnews, which is the list the
 * adapter draws from. Unlike DynamicFragment, the reply is an object whose resultList array holds
 * the items, and paging is sent as currentPage and numPerPage.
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
import com.evmenia.myschool.schoolnews.entity.NewsBean;
import com.evmenia.myschool.schoolnews.ui.adapter.NewListAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @ClassName NewsFragment
 * @Description 新闻资讯页 Fragment
 * 
 */
public class NewsFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ListView news_lv = null;
	private NewListAdapter newAdapter = null;
	/**
	 * Current page, counted from 1; for example, after one pull up from a fresh load it is 2.
	 */
	private int Newspage = 1;
	private int length = 10;
	private BaseHandler handler;
	private ArrayList<NewsBean> schoolnews = new ArrayList<NewsBean>();
	private PullToRefreshView ptrlvNewsInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_schoolnews_newsreferch_news, null);
		ptrlvNewsInfo = (PullToRefreshView) view.findViewById(R.id.pull_news);
		ptrlvNewsInfo.setOnFooterRefreshListener(this);
		ptrlvNewsInfo.setOnHeaderRefreshListener(this);
		news_lv = (ListView) view.findViewById(R.id.pull_lv_news);

		newAdapter = new NewListAdapter(getActivity(), schoolnews);
		news_lv.setAdapter(newAdapter);

		// Created before newsrefresh, because getNews hands the handler field to the request.
		setHandler();

		// Clears any rows still held in the list field so the first page is not appended after
		// them.
		schoolnews.clear();
		newsrefresh();
		news_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewsBean news = (NewsBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("title", "新闻动态");
				// Both newsCode and the token are embedded in a JSON-style params query value of
				// the detail URL.
				intent.putExtra("url", Constant.HTTP_URL + "/newsapi/get_news_info_detail?params={\"newsCode\":\"" + news.newsCode + "\",\"token\":\"" + GlobalParams.getUserPassword() + "\"}");
				NewsFragment.this.startActivity(intent);
			}
		});
		return view;
	}

	public void newsrefresh() {
		Newspage = 1;
		ptrlvNewsInfo.onHeaderRefreshBegin();
		getNews();
	}

	/**
	 * @Description 获取资讯列表信息
	 */
	private void getNews() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		// Paging values are put as Integer objects, which is why this map is typed to Object.
		param.put("currentPage", Newspage);
		param.put("numPerPage", length);
		NetParam netParam = new NetParam(getActivity(), "/newsapi/get_school_news_list", param, handler, 1);
		NetConnect net = new NetConnect();
		net.addNet(netParam);// 添加一个网络请求
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity(), false) {
			@Override
			public void handleFirst() {
				// Ends both indicators, because one handler serves both header and footer
				// requests.
				ptrlvNewsInfo.onHeaderRefreshComplete();
				ptrlvNewsInfo.onFooterRefreshComplete();
			}

			@Override
			public void handleMsg(int type, final String json) {
				switch (type) {
				case 1:
					try {
						ArrayList<NewsBean> News = null;
						Type listType = new TypeToken<ArrayList<NewsBean>>() {
						}.getType();

						JSONObject jsonObject = new JSONObject(json);
						// Only the resultList array is turned into NewsBean objects; any other
						// fields of the reply are ignored.
						News = (ArrayList<NewsBean>) JsonTool.paraseObject(jsonObject.getJSONArray("resultList").toString(), listType);
						schoolnews.addAll(News);
						newAdapter.notifyDataSetChanged();

					} catch (Exception e) {
						// Any failure here, including a missing resultList, is printed and
						// dropped, and the list stays unchanged.
						e.printStackTrace();
					}
					break;
				}
			}

		};

	}

	/**
	 * @Title onFooterRefresh
	 * @Description 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The list is kept, so the next page is appended below the current rows.
		Newspage++;
		getNews();
	}

	/**
	 * @Title onHeaderRefresh
	 * @Description 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears and redraws before refetching so the old rows vanish while page 1 loads.
		schoolnews.clear();
		newAdapter.notifyDataSetChanged();
		newsrefresh();
	}
}
