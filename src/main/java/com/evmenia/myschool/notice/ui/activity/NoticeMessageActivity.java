/*
 * Lists notices page by page with pull-to-refresh. If no user password is stored, it launches a
 * login screen and finishes instead. Otherwise each query sends the token, the current page number
 * and a page size of 10 to the list URI. The handler parses "pageResult", appends its notices to
 * the list shared with the adapter, and switches between the list and the empty view. A header
 * pull reloads from page 1, a footer pull asks for the next page, and returning from a detail page
 * reloads from page 1.
 */
package com.evmenia.myschool.notice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.ui.X5WebViewActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.notice.config.UriConfig;
import com.evmenia.myschool.notice.entity.PageResult;
import com.evmenia.myschool.notice.entity.ResultList;
import com.evmenia.myschool.notice.ui.adapter.NoticeListAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoticeMessageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView pullview_notice; // 刷新控件
	private ListView listview_notice; // 通知公告列表
	NoticeListAdapter noticeListAdapter; // 通知公告列表适配器
	List<ResultList> noticeMessageList = new ArrayList<ResultList>();
	private LinearLayout layout_notice_nodate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticemessage);
		// An empty stored password counts as not logged in; the package name then decides which
		// login screen is started.
		if (TextUtils.isEmpty(GlobalParams.getUserPassword())) {
			Class loginCla = null;
			if(getPackageName().equals("com.xnzf.evmenia")){
				Intent rapIntent = new Intent(NoticeMessageActivity.this, X5WebViewActivity.class);
				rapIntent.putExtra("type", "1");
				rapIntent.putExtra("url", "https://cas.campus.example/cas/login?service=http://admin.campus.example/Approve/api/Login");
				startActivity(rapIntent);
			}else{
				try {
					// The login activity is looked up by name at run time instead of being
					// referenced directly; if lookup fails, the exception is only printed.
					loginCla = Class.forName("com.xn.evmenia.ui.activity.login.LoginActivity");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				startActivity(new Intent(this, loginCla));
			}
			// Both login branches finish this screen, so the list is not left on the back stack
			// behind the login screen.
			finish();
		} else {
			initView();
			setListener();
			// The handler must exist before initDate runs, because queryNoticeList passes
			// this.handler into the NetParam.
			setHandler();
			initDate();
		}
	}

	private void initView() {
		TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);

		pullview_notice = (PullToRefreshView) findViewById(R.id.pullview_notice);
		listview_notice = (ListView) findViewById(R.id.listview_notice);
		layout_notice_nodate = (LinearLayout) findViewById(R.id.layout_notice_nodate);
		tv_common_title.setText("通知");
		noticeListAdapter = new NoticeListAdapter(this, noticeMessageList);
		listview_notice.setAdapter(noticeListAdapter);
	}

	private void setListener() {
		pullview_notice.setOnFooterRefreshListener(this);
		pullview_notice.setOnHeaderRefreshListener(this);
	}

	private void initDate() {
		queryNoticeList();
	}

	/**
	 * 1-based page number sent as CURRENT_PAGE. Every full reload resets it to 1, and each footer
	 * pull adds 1.
	 */
	private int Newspage = 1;

	public void newsrefresh() {
		Newspage = 1;
		pullview_notice.onHeaderRefreshBegin();
		queryNoticeList();

	}

	private void queryNoticeList() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// For example, after two footer pulls Newspage is 3, so the request carries CURRENT_PAGE=3
		// and PAGE_SIZE=10.
		params.put("CURRENT_PAGE", Newspage);
		params.put("PAGE_SIZE", 10);
		NetParam netParam = new NetParam(NoticeMessageActivity.this, UriConfig.QUERYNOTICELIST, params, handler, 1);
		new NetConnect().addNet(netParam);
	}

	public void setHandler() {
		this.handler = new BaseHandler(NoticeMessageActivity.this) {
			@Override
			public void handleFirst() {
				closeProgress();
				pullview_notice.onHeaderRefreshComplete();
				pullview_notice.onFooterRefreshComplete();
			}

			@Override
			public void handleMsg(int resultCode, String msg) {
				super.handleMsg(resultCode, msg);
				// Only resultCode 1 is parsed here; other codes get nothing beyond the base
				// handler's handling.
				if (resultCode == 1) {
					try {
						JSONObject pageResultJson = new JSONObject(msg).optJSONObject("pageResult");
						Type pageResultType = new TypeToken<PageResult>() {
						}.getType();
						PageResult pageResult = (PageResult) JsonTool.paraseObject(pageResultJson.toString(), pageResultType);

						// Results are appended rather than replaced, so footer pages build up. Any
						// path that wants a fresh list clears noticeMessageList before querying.
						noticeMessageList.addAll(pageResult.resultList);
						noticeListAdapter.notifyDataSetChanged();
						// The click listener is attached again on each successful response. It
						// reads the row back through the adapter and opens that notice's detail
						// page.
						listview_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								ResultList rst = (ResultList) parent.getItemAtPosition(position);
								Intent intent = new Intent(NoticeMessageActivity.this, WebViewActivity.class);
								intent.putExtra("title", "通知详情");
								intent.putExtra("noticeId", rst.id);
								intent.putExtra("url", Constant.BASE_URL + "/open_static/notice/noticeDetail.html?token="
										+ SharedPreferencesConfig.getStringConfig(NoticeMessageActivity.this, "token")
										+ "&id=" + rst.id);
								// Request code 1 makes onActivityResult fetch the list again from
								// page 1 when the detail page returns.
								startActivityForResult(intent, 1);
							}
						});
						// The empty view shows only when no notices have built up across all
						// loaded pages.
						if (noticeMessageList != null && noticeMessageList.size() > 0) {
							pullview_notice.setVisibility(View.VISIBLE);
							layout_notice_nodate.setVisibility(View.GONE);
						} else {
							pullview_notice.setVisibility(View.GONE);
							layout_notice_nodate.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		};

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Newspage = Newspage + 1;
		queryNoticeList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is cleared and redrawn before the request, so old rows disappear at once and
		// the new page 1 is not added after them.
		noticeMessageList.clear();
		noticeListAdapter.notifyDataSetChanged();
		newsrefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return with request code 1 triggers a reload, whatever resultCode the detail page
		// set.
		if (requestCode == 1) {
			noticeMessageList.clear();
			noticeListAdapter.notifyDataSetChanged();
			Newspage = 1;
			queryNoticeList();
		}
	}
}
