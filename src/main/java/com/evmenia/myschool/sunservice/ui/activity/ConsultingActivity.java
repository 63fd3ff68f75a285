/*
 * Shows a paged list of Approve records fetched ten per page from the already-dealt query with
 * type "0". refresh clears the list and reloads page 1, while a footer pull asks for the next page
 * and appends it, so both paths share pageIndex and listBeans. Tapping a row opens
 * ShowApproveActivity with that row's approveID and receptNum.
 */
package com.evmenia.myschool.sunservice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.sunservice.entity.Approve;
import com.evmenia.myschool.sunservice.ui.adapter.ConsultingListviewAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 舆情管理咨询
 */
public class ConsultingActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView pullToRefreshView;// 头部刷新
	private ListView listView;
	/**
	 * Page asked for by the next getData call; refresh resets it to 1 and each footer pull
	 * advances it.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private ConsultingListviewAdapter newAdapter = null;
	private ArrayList<Approve> listBeans = new ArrayList<Approve>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sunservices_consulting);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this); // 头部刷新监听
		pullToRefreshView.setOnFooterRefreshListener(this); // 尾部刷新监听
		listView = (ListView) findViewById(R.id.list);
		newAdapter = new ConsultingListviewAdapter(this, listBeans);
		listView.setAdapter(newAdapter);
		// Called after the adapter is set, because refresh notifies the adapter and starts the
		// header indicator.
		refresh();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Approve item = (Approve) parent.getItemAtPosition(position);
				Intent intent = new Intent(ConsultingActivity.this,
						ShowApproveActivity.class);
				intent.putExtra("id", item.approveID);
				intent.putExtra("receptNum", item.receptNum);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// For example, once page 2 has loaded, the next footer pull asks for page 3, and its rows
		// are appended below.
		pageIndex++; // 页码加一
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// Old rows are cleared and the empty list is shown before the request, so a header pull
		// never mixes old and new pages.
		listBeans.clear();
		newAdapter.notifyDataSetChanged();
		pageIndex = 1; // 将页码重置为1
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	/*
	 * 获取列表数据
	 */
	public void getData() {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("token", GlobalParams.getUserPassword());
		parameter.put("type", "0");
		parameter.put("page", pageIndex);
		parameter.put("length", pageSum);
		JSONObject obj = new JSONObject(parameter);
		String temp = "?params=" + obj.toString();
		NetParam param = new NetParam(this, "/appapi/queryAlreadyDealApprove"
				+ temp, new BaseHandler(this) {
			@Override
			public void handleFirst() {
				// Ends both indicators, since either the header or the footer may have started
				// this request.
				super.handleFirst();
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int what, String msg) {
				super.handleMsg(what, msg);
				ArrayList<Approve> list = (ArrayList<Approve>) JsonTool
						.paraseObject(msg,
								new TypeToken<ArrayList<Approve>>() {
								}.getType());
				// Appending rather than replacing is what lets footer pages build up.
				listBeans.addAll(list);
				newAdapter.notifyDataSetChanged();
			}
		}, 1);
		netConnect.addNet(param);
	}
}
