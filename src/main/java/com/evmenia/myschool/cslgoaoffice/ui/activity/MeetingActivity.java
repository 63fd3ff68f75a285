/*
 * Lists meeting arrangements page by page from the OA server and opens a chosen one in
 * WebViewActivity. refresh resets pageIndex to 1 and calls getData, which posts a query with the
 * token, file type, page number and page size. The handler's message 1 parses the reply into
 * OACommonBean items. Page 1 replaces the list and later pages append to it; the adapter shares
 * listBeans, so notifyDataSetChanged redraws it. Pull-down calls refresh, and pull-up advances the
 * page and then calls getData.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.config.UriConfig;
import com.evmenia.myschool.cslgoaoffice.entity.OACommonBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.MeetingAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MeetingActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private ListView listView;
	private MeetingAdapter adapter;
	private PullToRefreshView pullToRefreshView;
	private ImageView rightBtn;
	
	private int pageIndex = 1;
	/**
	 * Sent as numPerPage next to currentPage on every query.
	 */
	private int pageSum = 10;
	
	/**
	 * Backing list shared with MeetingAdapter; it is only cleared and appended to, never replaced,
	 * so the adapter always reads the current rows.
	 */
	private ArrayList<OACommonBean> listBeans = new ArrayList<OACommonBean>();
	private String questionId = "";
	private String questionName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cslgoaoffice_activity_meeting);

		initView();
	
		refresh();

	}

	public void initView() {
		
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("会议安排");
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		listView = (ListView) findViewById(R.id.meetList);
		adapter = new MeetingAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemListener);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.right_view);
		layout.setVisibility(View.VISIBLE);
		rightBtn = (ImageView) findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_search));
		
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				OACommonBean commonBean=listBeans.get(position);
			    Intent intent=new Intent(MeetingActivity.this,WebViewActivity.class);
			    // A non-empty title is passed along with type "1". Without one, only type "0" is
			    // sent and WebViewActivity gets no title extra. In both cases the URL is the
			    // bean's infoPathHtmlUrl.
			    if(StringTool.isNotNull(commonBean.title)){
			    	intent.putExtra("title", commonBean.title);
					intent.putExtra("type", "1");
			    }else{
			    	intent.putExtra("type", "0");
			    }
			    
				intent.putExtra("url", commonBean.infoPathHtmlUrl);
				startActivity(intent);
		}
	};

	public void getData() {
		// Only the header animation stops here, before the request goes out; the footer animation
		// stops in handleFirst once a reply is handled.
		pullToRefreshView.onHeaderRefreshComplete();

		// On page 1 the list is emptied and redrawn at once, so old rows vanish while the first
		// page loads. Later pages keep what is already shown.
		if (pageIndex == 1) {
			listBeans.clear();
			adapter.notifyDataSetChanged();
		}
		// the OA's file query, as NotificationActivity and DocumentActivity ask it, for the meetings
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The value sent as token comes from GlobalParams.getUserPassword().
		map.put("token", GlobalParams.getUserPassword());
		map.put("fileType", "会议安排");
		map.put("currentPage", pageIndex);
		map.put("numPerPage", pageSum);
		// The reply comes back to handler as message 1.
		netConnect.addNet(new NetParam(this, UriConfig.QUERY_INFO, map, handler, 1));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// Pull-up advances the page before the request. After a refresh, the first pull-up asks
		// for page 2 and the next for page 3.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		pageIndex = 1;
		// getData clears again on page 1 and also notifies the adapter, so the visible list
		// empties too.
		listBeans.clear();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			break;
		}
	}

	public void titlebuttonclick(View view) {
		switch (view.getId()) {
		case R.id.left_view:
			finish();
			break;
		case R.id.right_view:
			break;
		}
	}

	
	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleFirst() {
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}

		@Override
		public void handleMsg(int what, String data) {
			if (what == 1) {

				// Matches the check in getData: a reply for page 1 replaces the rows, so a refresh
				// never shows the old list plus the new first page. From page 2 onward, parsed
				// items are appended.
				if (pageIndex == 1) {
					listBeans.clear();
				}
				ArrayList<OACommonBean> list = (ArrayList<OACommonBean>) JsonTool.paraseObject(data,
						new TypeToken<ArrayList<OACommonBean>>() {
						}.getType());
				listBeans.addAll(list);
				adapter.notifyDataSetChanged();
				
			} else if (what == 2) {
				try {
					JSONObject object = new JSONObject(data);
					// Message 2 expects a JSON object with boolean isSuccess. Malformed JSON or a
					// missing key falls to the catch without a toast, and success reloads through
					// refresh.
					boolean isSuccess = object.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(MeetingActivity.this, "推荐成功");
						refresh();
					} else {
						UiTool.showToast(MeetingActivity.this, "推荐失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

}
