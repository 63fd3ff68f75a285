/*
 * Shows a paged list of water orders in a PullToRefreshView, loaded from the path
 * "/waterapi/queryWaterInfoList". onCreateView sets up the views and calls refresh. refresh resets
 * to page 1, empties listBeans and calls getData. A header pull repeats refresh, and a footer pull
 * bumps pageIndex and calls getData. Each successful reply is appended to listBeans, the list
 * WaterAdapter displays. refresh and getData use the views stored by setUpView, so they can only
 * run after it.
 */
package com.evmenia.myschool.water.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.water.entity.WaterInfo;
import com.evmenia.myschool.water.ui.adapter.WaterAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表
 * 
 */
public class WaterOrderFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private WaterAdapter waterAdapter;
	/**
	 * Shared with waterAdapter by reference. It is cleared on refresh and appended to on each
	 * successful page, so the adapter must be notified after every change.
	 */
	private ArrayList<WaterInfo> listBeans = new ArrayList<WaterInfo>();
	private int pageIndex = 1;
	/**
	 * Page size, sent as the "length" parameter.
	 */
	private int pageSum = 10;

	private LinearLayout back;
	private TextView title;

	/**
	 * Android recreates fragments through a public no-argument constructor, so one is kept.
	 */
	public WaterOrderFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_waterorder_list,
				container, false);
		setUpView(view);
		refresh();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void setUpView(View view) {
		listView = (ListView) view.findViewById(R.id.list);
		waterAdapter = new WaterAdapter(getActivity(), listBeans);
		listView.setAdapter(waterAdapter);
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		back = (LinearLayout) view.findViewById(R.id.common_back_btn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When no class is found for the key, the click does nothing.
				Class<?> uiClass = UiTool.getUiClass(getActivity(),
						"uikey_main");
				if (null == uiClass) {
					return;
				}
				Intent in = new Intent(getActivity(), uiClass);
				startActivity(in);
			}
		});

		title = (TextView) view.findViewById(R.id.tv_common_title);
		title.setText("订单列表");

	}

	protected void getData() {
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("token", GlobalParams.getUserPassword());
		vars.put("page", pageIndex);
		vars.put("length", pageSum);
		// Captures the page this request asks for, since pageIndex can change again before the
		// reply arrives.
		final int requestedPage = pageIndex;

		NetParam netParam = new NetParam(
				getActivity(),
				"/waterapi/queryWaterInfoList",
				vars, new BaseHandler(getActivity()) {
					@Override
					public void handleFirst() {
						super.handleFirst();
						if (requestedPage > 1) {
							// Moves pageIndex back to the page before the requested one, so a
							// request for 3 leaves 2; page 1 is left as is. It then ends both
							// refresh indicators.
							pageIndex = requestedPage - 1;
						}
						pullToRefreshView.onFooterRefreshComplete();
						pullToRefreshView.onHeaderRefreshComplete();
					}

					@Override
					public void handleMsg(int code, String msg) {
						super.handleMsg(code, msg);
						if (code == 1) {
							ArrayList<WaterInfo> data = (ArrayList<WaterInfo>) JsonTool.paraseObject(
									msg,
									new TypeToken<ArrayList<WaterInfo>>() {
									}.getType());
							listBeans.addAll(data);
							// Only a reply with code 1 moves pageIndex forward to the requested
							// page. For example, a footer pull from 1 requests 2, handleFirst sets
							// 1, and success sets 2 again.
							pageIndex = requestedPage;
							waterAdapter.notifyDataSetChanged();
						}
					}
				}, 1);

		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	// 上拉加载下一页
	@Override
	public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
		{
			// Incremented before getData so the request carries the next page number.
			pageIndex++;
			getData();
		}
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
		refresh();
	}

	public void refresh() {
		pageIndex = 1;
		listBeans.clear();
		// Notifying right after clear removes the old rows before the first page arrives.
		waterAdapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

}
