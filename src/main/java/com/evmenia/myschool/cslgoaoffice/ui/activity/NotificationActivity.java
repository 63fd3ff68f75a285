/*
 * Lists notices from the OA server, optionally filtered by title, document number and time range
 * entered in an OADialog. Every load goes through search, which stores the filters and page number
 * in fields before posting the query, so later pull-downs and pull-ups repeat the last filter. The
 * title-bar search area opens the dialog with the current filters and page 1, passing this
 * activity as its SearchInterface. Replies arrive in handler as message 1: page 1 replaces
 * listBeans, later pages append, and an empty reply shows a no-data toast.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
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
import com.evmenia.myschool.cslgoaoffice.entity.OACommonBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.NotificationAdapter;
import com.evmenia.myschool.cslgoaoffice.ui.view.OADialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener,OADialog.SearchInterface {

	private ListView listView;
	private NotificationAdapter adapter;
	private PullToRefreshView pullToRefreshView;
	private OADialog dialog;
	private ImageView rightBtn;

	private int pageIndex = 1;
	private int pageSum = 10;
	private ArrayList<OACommonBean> listBeans = new ArrayList<OACommonBean>();
	/**
	 * Last title filter. Like docnum, startTime and endTime, it stays an empty string until a
	 * search through the dialog sets it, and refresh and pull-up reuse it.
	 */
	private String title="";
	/**
	 * Fixed file type sent with every query; search never changes it, unlike the other filters.
	 */
	private String fileType="通知公告";
	private String docnum="";
	private String startTime="";
	private String endTime="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cslgoaoffice_activity_notification);

		initView();
	
		refresh();

	}

	public void initView() {
		dialog=new OADialog(this, R.style.dialog);
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("通知公告");
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		listView = (ListView) findViewById(R.id.notifacationList);
		adapter = new NotificationAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemListener);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.right_view);
		layout.setVisibility(View.VISIBLE);
		rightBtn = (ImageView) findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_search));
		// The right_view container gets this activity as its click listener, so tapping the search
		// icon area reaches onClick and opens the dialog.
		layout.setOnClickListener(this);
				
		
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			OACommonBean commBean=listBeans.get(position);
			
		    Intent intent=new Intent(NotificationActivity.this,WebViewActivity.class);
			// Every notice opens with type "0" and isControls true, and no title extra is sent.
			intent.putExtra("type", "0");
			 intent.putExtra("isControls", true);
			intent.putExtra("url", commBean.infoPathHtmlUrl);
			startActivity(intent);
			
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// Pull-up advances the page and repeats the stored filters. After a refresh, the first
		// pull-up requests page 2 with the same title, docnum and dates.
		pageIndex++;
		search(title, docnum, startTime, endTime,pageIndex,pageSum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		pageIndex = 1;
		listBeans.clear();
		// Notifies the adapter right after clearing, so the old rows disappear while page 1 loads.
		adapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		search(title, docnum, startTime, endTime,pageIndex,pageSum);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_view:
			// Passes the stored filters and page 1, so a search from the dialog starts again at
			// the first page.
			dialog.initOACommonSceachDialog(0,this,this,title, docnum,startTime,endTime,1, pageSum);
			Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高  
		    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
		    p.width = d.getWidth(); //宽度设置为全屏  
		    // The height is 70% of the screen height, truncated to an int; a 1920-pixel-high
		    // display gives 1344 pixels. The width matches the screen.
		    p.height = (int) (d.getHeight() * 0.7); //高度设置为屏幕的0.7  
		    dialog.getWindow().setAttributes(p); 
		    dialog.show();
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

	BaseHandler handler = new BaseHandler(this,false) {

		@Override
		public void handleFirst() {
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}

		@Override
		public void handleMsg(int what, String data) {
			if (what == 1) {

				// search stores its pageIndex argument, so a dialog search with page 1 makes this
				// branch clear the list, even though search itself clears nothing.
				if (pageIndex == 1) {
					listBeans.clear();
				}
				ArrayList<OACommonBean> list = (ArrayList<OACommonBean>) JsonTool.paraseObject(data,
						new TypeToken<ArrayList<OACommonBean>>() {
						}.getType());
				listBeans.addAll(list);
				adapter.notifyDataSetChanged();
				// A null, empty or "[]" reply leaves the list cleared or unchanged and shows the
				// "no data" toast.
				if(!StringTool.isNotNull(data)||"[]".equals(data)){
					UiTool.showToast(NotificationActivity.this, "暂无数据");
				}
				
			} else if (what == 2) {
				try {
					JSONObject object = new JSONObject(data);
					// Message 2 expects a JSON object with boolean isSuccess. Parse errors are
					// printed by the catch without a toast, and success reloads page 1 with the
					// stored filters.
					boolean isSuccess = object.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(NotificationActivity.this, "推荐成功");
						refresh();
					} else {
						UiTool.showToast(NotificationActivity.this, "推荐失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
    
	@Override
	public void search(String titleName, String docnum, String startTime,String endTime, int pageIndex, int pageSum) {
		// Shows the progress dialog that handleFirst closes when the reply is handled.
		showProgress();
		// Every argument is copied into fields first, so onFooterRefresh and refresh can later
		// repeat this exact query with only the page changed.
		this.pageIndex=pageIndex;
		title=titleName;
		this.docnum=docnum;
		this.startTime=startTime;
		this.endTime=endTime;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("title", title);
		map.put("fileType", fileType);
		map.put("docnum", docnum);
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		map.put("currentPage", pageIndex);
		map.put("numPerPage", pageSum);
		// Posts to the notice-query endpoint path, with the reply delivered to handler as message
		// 1.
		NetParam param = new NetParam(this, "/oa/teachercslgapi/queryInfoNotice",map, handler, 1);
		netConnect.addNet(param);
	}

	

}
