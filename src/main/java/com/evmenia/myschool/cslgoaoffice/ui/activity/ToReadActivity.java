/*
 * Shows a pull-to-refresh list of items to read, with a search dialog and a row tap that opens a
 * detail screen. onCreate builds the views and then calls refresh, which resets pageIndex, empties
 * listBeans and starts the header animation before getData refills the list. listBeans is the same
 * object ToReadAdapter reads, so each change to it is followed by notifyDataSetChanged. The
 * handler turns JSON replies into list contents or a toast, and handleFirst ends the progress
 * indicator and the pull animations.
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
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.ToReadBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.ToReadAdapter;
import com.evmenia.myschool.cslgoaoffice.ui.view.OADialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class ToReadActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener{
	/**
	 * Reset to 1 by refresh and raised by one on each footer pull.
	 */
	private int pageIndex = 1;			// 数据接口请求页数
	private int pageSum = 10;
	private OADialog dialog;
	private PullToRefreshView pullToRefreshView;
	/**
	 * This same list object is handed to ToReadAdapter, so it is cleared and refilled in place;
	 * assigning a new list here would leave the adapter showing the old one.
	 */
	private ArrayList<ToReadBean> listBeans = new ArrayList<ToReadBean>();
	private ToReadAdapter adapter;
	private ListView listView;
	private ImageView rightBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgoaoffice_activity_to_read);
		// initView must run before refresh, since refresh and getData use pullToRefreshView and
		// adapter, which stay null until initView sets them.
		initView();		// 初始化控件
		refresh();
	}
	public void initView(){
		dialog = new OADialog(this, R.style.dialog);
		((TextView) findViewById(R.id.tv_common_title)).setText("待阅");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.toReadList);
		adapter = new ToReadAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemListener);
		LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (ImageView)findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_search));
		// The click listener is on the whole right_view container, which is why onClick matches
		// right_view and not right_img.
		rightView.setOnClickListener(this);
	}
	/**
	 * Ends the header animation first, then replaces the list contents with four fixed beans. Only
	 * the first bean gets content; the adapter shows titles only.
	 */
	public void getData(){
		pullToRefreshView.onHeaderRefreshComplete();
		listBeans.clear();
        ToReadBean bean = new ToReadBean();
        bean.title ="关于2016年端午节放假通知";
        bean.content="2016.05.12";
        listBeans.add(bean);
        bean = new ToReadBean();
        bean.title ="关于2016年端午节放假通知1";
        listBeans.add(bean);
        ToReadBean bean3 = new ToReadBean();
        bean3.title ="关于2016年端午节放假通知3";
        listBeans.add(bean3);
        ToReadBean bean4 = new ToReadBean();
        bean4.title ="关于2016年端午节放假通知4";
        listBeans.add(bean4);
        // The ListView rereads listBeans only after this call.
        adapter.notifyDataSetChanged();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view){
		// getData clears listBeans before adding, so a footer pull leaves the same four rows
		// rather than adding a page after them.
		pageIndex ++;
		getData();
		// getData ends only the header animation, so the footer animation is ended here.
		pullToRefreshView.onFooterRefreshComplete();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view){
		refresh();
	}
	
	public void refresh(){
		pageIndex = 1;
		listBeans.clear();
		// Paired with the onHeaderRefreshComplete call at the top of getData.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	/**
	 * Only left_view is handled, and it closes the activity; any other id does nothing.
	 */
	public void titlebuttonclick(View view) {
		switch (view.getId()) {
		case R.id.left_view:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_view) {
			// The first listener dismisses the dialog and reloads from page 1; the second only
			// dismisses it.
			dialog.initReadyDealSceachDialog(this, new View.OnClickListener() {					// 搜索
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					refresh();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Display d = getWindowManager().getDefaultDisplay(); 		// 为获取屏幕宽、高
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = d.getWidth();								// 宽度铺满全屏
			// The height is 70% of the display. For example, a display 1920 pixels tall gives
			// (int)(1920 * 0.7) = 1344.
			p.height = (int) (d.getHeight() * 0.7);
			// The attributes are applied before show so that the dialog opens at this size.
			dialog.getWindow().setAttributes(p);
			dialog.show();
		}
	}
	BaseHandler handler = new BaseHandler(this)
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMsg(int msgWhat, String str)
		{
			switch (msgWhat) {
			case 1:
				// Clearing before addAll makes a reply replace the list instead of extending it.
				listBeans.clear();
				ArrayList<ToReadBean> list = (ArrayList<ToReadBean>) JsonTool.paraseObject(str, new TypeToken<ArrayList<ToReadBean>>() {}.getType());
				listBeans.addAll(list);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				try 
				{
					JSONObject obj = new JSONObject(str);
					// getBoolean throws if isSuccess is missing or not a boolean. The catch below
					// then logs it, and no toast is shown.
					boolean success = obj.getBoolean("isSuccess");
					if (success) {
						UiTool.showToast(ToReadActivity.this, "推荐成功");
						refresh();
					}else{
						UiTool.showToast(ToReadActivity.this, "推荐失败");
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void handleFirst()
		{
			// Stops the progress indicator and both pull animations, whichever one started the
			// request.
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}
	};

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The same Intent is built for every row; neither position nor id is passed along.
			Intent intent = new Intent(ToReadActivity.this,ReadDetailActivity.class);
			startActivity(intent);
			
		}
	};
}
