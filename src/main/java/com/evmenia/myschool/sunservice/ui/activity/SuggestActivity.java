/*
 * Shows a paged, pull-to-refresh list of service requests that the server returns for type "1",
 * and opens ShowApproveActivity for a tapped row. refresh clears the shared listBeans list, resets
 * pageIndex to 1 and fetches. A footer pull increments pageIndex and fetches the next page. Each
 * response is appended to listBeans, which the adapter reads directly, and the handler's
 * handleFirst stops both the header and footer refresh indicators.
 */
package com.evmenia.myschool.sunservice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.evmenia.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.evmenia.myschool.R;
import com.evmenia.myschool.sunservice.entity.Approve;
import com.evmenia.myschool.sunservice.ui.adapter.ApproveListviewAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**阳光服务--诉情反映--第二个标签
 */
public class SuggestActivity extends BaseActivity implements OnHeaderRefreshListener,OnFooterRefreshListener {

	// 上拉，下拉刷新控件
	private PullToRefreshView pullToRefreshView;
	// 当前页码
	private int pageIndex = 1;
	// 每页显示数量
	private int pageSum = 10;
	/**
	 * The adapter is built on listBeans itself, so the list updates by changing listBeans and
	 * calling notifyDataSetChanged.
	 */
	private ApproveListviewAdapter newAdapter = null;
	private ListView listView;

	private ArrayList<Approve> listBeans = new ArrayList<Approve>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_sunservices_suggestting);
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.list);

		/*****适配器*********/

		newAdapter = new ApproveListviewAdapter(this, listBeans);
		listView.setAdapter(newAdapter);

		// refresh runs only after the adapter exists, because it calls notifyDataSetChanged on it.
		refresh();
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItemAtPosition returns the adapter's Approve. Its approveID and receptNum
				// become the extras that ShowApproveActivity reads in init.
				Approve mapData = (Approve) parent.getItemAtPosition(position);
				Intent intent = new Intent(SuggestActivity.this,
						ShowApproveActivity.class);
				intent.putExtra("id", mapData.approveID);
				intent.putExtra("receptNum", mapData.receptNum);// 诉情条目的收件号
				startActivity(intent);
			}
		});
	}

	/**
	 * 刷新获取下一页数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
				// The index advances before the request, so after the first load the footer asks
				// for page 2, then page 3, and so on.
				pageIndex++;
				getData();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	

	public void refresh() {
		// Clearing and notifying before the fetch empties the visible list at once, so old rows
		// never mix with page 1 of the new load.
		listBeans.clear();
		newAdapter.notifyDataSetChanged();
		pageIndex = 1;
		// Shows the header indicator; handleFirst in getData stops it once the request is handled.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	/******
	 * 获取后台数据
	 *******/
	public void getData() {
		Map<String, Object> evaluateMap = new HashMap<String, Object>();
		evaluateMap.put("token", GlobalParams.getUserPassword());
		// This screen always sends type "1".
		evaluateMap.put("type", "1");// 状态值
		evaluateMap.put("page", pageIndex);// 页码
		// length asks for at most pageSum rows per page, which is 10.
		evaluateMap.put("length", pageSum);
		String params = "?params=" + new JSONObject(evaluateMap).toString();

		NetParam netParam = new NetParam(this, "/appapi/queryAlreadyDealApprove" + params,
				new BaseHandler(SuggestActivity.this) {
					@Override
					public void handleFirst() {
						super.handleFirst();
						// Both completion calls run, so whichever pull started the load, header or
						// footer, its indicator stops.
						pullToRefreshView.onFooterRefreshComplete();
						pullToRefreshView.onHeaderRefreshComplete();
					}

					@Override
					public void handleMsg(int what, String msg) {
						super.handleMsg(what, msg);
						ArrayList<Approve> list = (ArrayList<Approve>) JsonTool.paraseObject(msg,
								new TypeToken<ArrayList<Approve>>() {
								}.getType());
						// Rows are appended, never replaced, so pages build up in request order;
						// refresh is the only place listBeans is cleared.
						listBeans.addAll(list);
						newAdapter.notifyDataSetChanged();
					}
				}, 1);
		netConnect.addNet(netParam);
	}
}
