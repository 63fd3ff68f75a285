/*
 * Shows a pull-to-refresh list of downloadable items, with a search icon in the title bar.
 * onCreate builds the views and calls refresh, which resets the page to 1 and runs getData.
 * getData fills the shared listBeans with four fixed entries and tells the adapter, which holds
 * the same list object, to redraw. Both pull-down and pull-up end in getData; pull-up first
 * advances pageIndex. The handler parses a JSON array into listBeans for message 1 and reads a
 * success flag for message 2.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.DownloadBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.DownloadAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class DownloadActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private ListView listView;
	private DownloadAdapter adapter;
	private PullToRefreshView pullToRefreshView;
	private ImageView rightBtn;

	/**
	 * Page counter: refresh sets it back to 1 and each pull-up adds one, but getData does not read
	 * it.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	
	/**
	 * Backing list shared with DownloadAdapter. The code only clears and refills this instance and
	 * never replaces it, so after notifyDataSetChanged the adapter still sees the current rows.
	 */
	private ArrayList<DownloadBean> listBeans = new ArrayList<DownloadBean>();
	private String questionId = "";
	private String questionName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cslgoaoffice_activity_download);

		initView();
	
		refresh();

	}

	public void initView() {
		
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("相关下载");
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		listView = (ListView) findViewById(R.id.downloadList);
		adapter = new DownloadAdapter(this, listBeans);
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
		}
	};

	public void getData() {
		// Ends the header and footer animations together, since getData runs for either pull and
		// its entries are ready at once.
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();

		// Clearing first means every call, from pull-down or pull-up, leaves exactly the four
		// entries below instead of appending duplicates.
		listBeans.clear();
		
		DownloadBean bean = new DownloadBean();
		bean.name = "关于2016年端午节放假通知";
		bean.time = "2016.05.12";
		bean.url = "http://123.sogou.com/tools/wnl.html";
		listBeans.add(bean);
		
		bean = new DownloadBean();
		bean.name = "关于2016年端午节放假通知1";
		bean.time = "2016.05.12";
		bean.url = "http://123.sogou.com/tools/wnl.html";
		listBeans.add(bean);
		
		bean = new DownloadBean();
		bean.name = "关于2016年端午节放假通知2";
		bean.time = "2016.05.12";
		bean.url = "http://123.sogou.com/tools/wnl.html";
		listBeans.add(bean);
		
		bean = new DownloadBean();
		bean.name = "关于2016年端午节放假通知3";
		bean.time = "2016.05.12";
		bean.url = "http://123.sogou.com/tools/wnl.html";
		listBeans.add(bean);
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// The first pull-up moves pageIndex from 1 to 2, yet getData still rebuilds the same four
		// rows.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		pageIndex = 1;
		listBeans.clear();
		// Starts the header animation before getData, so the completion calls in getData have a
		// running animation to end.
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
			// Closes the progress dialog and stops both pull animations, so whichever gesture
			// started a request is ended.
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}

		@Override
		public void handleMsg(int what, String data) {
			if (what == 1) {

				// Message 1 replaces the list rather than appending to it, so the parsed array
				// becomes the whole content.
				listBeans.clear();
				ArrayList<DownloadBean> list = (ArrayList<DownloadBean>) JsonTool.paraseObject(data,
						new TypeToken<ArrayList<DownloadBean>>() {
						}.getType());
				listBeans.addAll(list);
				adapter.notifyDataSetChanged();
				
			} else if (what == 2) {
				try {
					JSONObject object = new JSONObject(data);
					// Message 2 expects a JSON object with a boolean isSuccess. A missing key or
					// malformed JSON throws, and the catch prints the trace without showing a
					// toast. On success the list reloads through refresh.
					boolean isSuccess = object.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(DownloadActivity.this, "推荐成功");
						refresh();
					} else {
						UiTool.showToast(DownloadActivity.this, "推荐失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	
}
