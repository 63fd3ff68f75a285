/*
 * Lists consumption records from the queryTodayConsumption endpoint for the card number received
 * in the "card" extra, ten per page. Pull-down reloads from page 1, and pull-up asks for the next
 * page. The shared pageIndex decides in the handler whether a reply replaces the list or is
 * appended. Tapping the query row opens DetailsActivity with the same card number.
 */
package com.evmenia.myschool.cslgecard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.entity.Consume;
import com.evmenia.myschool.cslgecard.ui.adapter.ConsumeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 校园卡消费记录
 * @类名称 ConsumeQueryActivity
 */
public class ConsumeQueryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private ConsumeAdapter consumeAdapter;
	private PullToRefreshView pulllistview;
	private ListView lv;
	private ArrayList<Consume> consumptions = new ArrayList<Consume>();
	private LinearLayout query;
	/**
	 * pageIndex is shared with the handler, which reads it when a reply arrives; pageSum is the
	 * page size sent as numPerPage.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private String card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cslgecard_activity_consume_query);
		init();
	}

	public void init() {
		// Card number passed in by CampusCardActivity; it is sent as the account and forwarded
		// unchanged to DetailsActivity.
		card=getIntent().getStringExtra("card");
		((TextView) findViewById(R.id.tv_common_title)).setText("消费查询");
		lv = (ListView) findViewById(R.id.lv);
		pulllistview = (PullToRefreshView) findViewById(R.id.pulllistview);
		pulllistview.setOnHeaderRefreshListener(this);
		pulllistview.setOnFooterRefreshListener(this);
		query = (LinearLayout) findViewById(R.id.query);
		query.setOnClickListener(this);
		consumeAdapter = new ConsumeAdapter(this, consumptions);
		lv.setAdapter(consumeAdapter);
		setHandler();
		// The handler is created before the first request because NetParam receives the handler
		// field's value when it is built.
		refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.query :
				Intent intent = new Intent(this,DetailsActivity.class);
				intent.putExtra("card", card);
				this.startActivity(intent);
				break;

			default :
				break;
		}
	}
	public void refresh() {
		// Resetting to page 1 makes the handler replace the rows when the next reply arrives.
		pageIndex = 1;
		pulllistview.onHeaderRefreshBegin();
		getData();
	}

	public void getData() {
		queryTodayConsumption();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only the page number advances. The handler appends the new rows to the rows already
		// shown.
		pageIndex = pageIndex + 1;
		getData();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Rows are cleared at once so the list is empty while the reload is in flight.
		consumptions.clear();
		consumeAdapter.notifyDataSetChanged();
		refresh();
	}

    /**
     * 流水查询针对每天
     */
    public void queryTodayConsumption() {
		showProgress("正在获取数据...");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("token", GlobalParams.getUserPassword());
		paramMap.put("currentPage", pageIndex);
		paramMap.put("numPerPage", pageSum);
		paramMap.put("account",card);
		paramMap.put("trancode", "15");
		NetParam netParam = new NetParam(ConsumeQueryActivity.this, "/csustyktapi/queryTodayConsumption", paramMap, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * 处理返回数据
	 */
	public void setHandler() {
		handler = new BaseHandler(ConsumeQueryActivity.this) {

			@Override
			public void handleFirst() {
				// Stops both the header and footer indicators together with the progress, so
				// whichever pull started the request is ended.
				closeProgress();
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void handleMsg(int what, String obj) {
				switch (what) {
					case 1 :
						// The reply is parsed as a JSON array of Consume through a Gson TypeToken,
						// because the list's element type is not available at run time.
						ArrayList<Consume> readings = (ArrayList<Consume>) JsonTool.paraseObject(obj, new TypeToken<ArrayList<Consume>>() {
						}.getType());
						// Clearing the first page here keeps rows from piling up when a header
						// refresh and a response overlap.
						if (pageIndex == 1) {
							consumptions.clear();
						}
						consumptions.addAll(readings);
						consumeAdapter.notifyDataSetChanged();

						break;

					default :
						break;
				}
			}
		};
	}

}
