/*
 * Shows a paged list of school notices in a pull-to-refresh ListView and opens
 * NoticeDetailActivity for a tapped notice. A refresh starts at page 1, and a pull up increments
 * Noticepage. Each reply's resultList is appended to schoolnotice, which backs the adapter. The
 * fragment also registers on the default EventBus, so an event tagged refreshNotice clears the
 * list and reloads from page 1. That registration is removed in onDestroy.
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

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.entity.NoticeBean;
import com.evmenia.myschool.schoolnews.ui.activity.NoticeDetailActivity;
import com.evmenia.myschool.schoolnews.ui.adapter.NoticeListAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 
 * @ClassName NoticeFragment
 * @Description 学校公告页
 * 
 */
public class NoticeFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ListView notice_lv = null;
	private NoticeListAdapter procAdapter = null;
	/**
	 * Current page. newsrefresh sets it to 1 and each pull up adds one.
	 */
	private int Noticepage = 1;
	private int length = 10;
	private ArrayList<NoticeBean> schoolnotice = new ArrayList<NoticeBean>();
	private BaseHandler handler;
	private PullToRefreshView ptrlvprocNews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_schoolnews_newsreferch_notice, null);

		ptrlvprocNews = (PullToRefreshView) view.findViewById(R.id.pull_notice);
		notice_lv = (ListView) view.findViewById(R.id.pull_lv_notice);
		ptrlvprocNews.setOnHeaderRefreshListener(this);
		ptrlvprocNews.setOnFooterRefreshListener(this);

		procAdapter = new NoticeListAdapter(getActivity(), schoolnotice);
		notice_lv.setAdapter(procAdapter);

		// Registration lets onRecieve receive refreshNotice events; onDestroy undoes it.
		EventBus.getDefault().register(this);// 注册监听页面刷新数据

		// Must precede newsrefresh, because getNews passes the handler field into the request.
		setHandler();
		// Empties any kept rows so the first page is not appended after them.
		schoolnotice.clear();
		newsrefresh();
		notice_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is used directly as an index into schoolnotice, the adapter's
				// backing list.
				String noticeCode = schoolnotice.get(position).noticeCode;
				Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
				intent.putExtra("noticeCode", noticeCode);
				NoticeFragment.this.startActivity(intent);
			}
		});
		return view;
	}

	public void newsrefresh() {
		Noticepage = 1;
		ptrlvprocNews.onHeaderRefreshBegin();
		getNews();
	}

	/**
	 * 获取公告列表信息
	 */
	private void getNews() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", GlobalParams.getUserPassword());
		// Page and size go out as strings; for example, after two pull ups currentPage is "3" and
		// numPerPage is "10".
		param.put("currentPage", Noticepage + "");
		param.put("numPerPage", length + "");
		NetParam netParam = new NetParam(getActivity(), "/noticeapi/get_school_notice_list", param, handler, 1);
		NetConnect net = new NetConnect();
		net.addNet(netParam);// 添加一个网络请求
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleMsg(int type, final String json) {

				switch (type) {
				case 1:

					try {
						ArrayList<NoticeBean> notice = null;
						Type listType = new TypeToken<ArrayList<NoticeBean>>() {
						}.getType();

						JSONObject jsonObject = new JSONObject(json);
						// Only the resultList array of the reply object becomes NoticeBean items,
						// which are then appended.
						notice = (ArrayList<NoticeBean>) JsonTool.paraseObject(jsonObject.getJSONArray("resultList").toString(), listType);
						schoolnotice.addAll(notice);
						procAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						// A malformed reply or a missing resultList is printed and skipped, and
						// the list keeps its rows.
						e.printStackTrace();
					}

					break;
				}
			}

			public void handleFirst() {
				// Closes both indicators because one handler serves both pull directions.
				ptrlvprocNews.onHeaderRefreshComplete();
				ptrlvprocNews.onFooterRefreshComplete();
			}
		};
	}

	/**
	 * Runs for EventBus events tagged refreshNotice; the String payload is not used.
	 */
	@Subscriber(tag = "refreshNotice")
	public void onRecieve(String string) {
		schoolnotice.clear();
		procAdapter.notifyDataSetChanged();
		newsrefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so the bus stops delivering events to this fragment once it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * @Title onFooterRefresh
	 * @Description 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Fetches the next page without clearing, so results are appended.
		Noticepage++;
		getNews();
	}

	/**
	 * @Title onHeaderRefresh
	 * @Description 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears and redraws first so stale notices disappear before page 1 loads.
		schoolnotice.clear();
		procAdapter.notifyDataSetChanged();
		newsrefresh();
	}
}
