/*
 * Hosts two tabs, each running its own activity (DisposeActivity and ConsultingActivity), under a
 * shared title bar. A back button finishes this screen, and a separate button opens
 * AddApproveActivity. Each tab's indicator is a small inflated layout that holds its label.
 */
package com.evmenia.myschool.sunservice.ui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmenia.myschool.R;

/**
 * 阳光服务的父类的tab
 */
public class SunServicesActivity extends TabActivity {
	//声明一个tabHost的controller
	private TabHost tabHost;
	//声明一个提交诉情的按钮
	private LinearLayout response = null;
	//声明一个标题
	private TextView title;
	//声明一个返回按钮
	private LinearLayout back;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		//取消标题  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_sunservices);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		
		title = (TextView)findViewById(R.id.tv_common_title);
		back = (LinearLayout)findViewById(R.id.common_back_btn);
		//设置Title
		title.setText("\u9633\u5149\u670d\u52a1");
		//设置返回监听
		back.setOnClickListener(new BackLinstener());

		// TabHost needs setup before any addTab call; the tags "tab1" and "tab2" identify the two
		// tabs.
		tabHost.setup();// 初始化TabHost容器
		// 在TabHost创建标签，然后设置：标题／标签页布局
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(getView("\u7efc\u5408\u5904\u7406")).setContent( new Intent(this,DisposeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(getView("\u56de\u97f3\u58c1"))
				.setContent(new Intent(this, ConsultingActivity.class)));
		// 点击跳转到提交诉情界面
		response = (LinearLayout) findViewById(R.id.ll_suggest);
		response.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SunServicesActivity.this,
						AddApproveActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 生成Tab标签的视图
	 * 
	 * @return View
	 */
	private View getView(String string) {
		// With a null root the layout is inflated unattached, and the TabHost attaches it as the
		// indicator.
		View view = View.inflate(SunServicesActivity.this, R.layout.view_sunservice_tab_layout, null);
		TextView text = (TextView) view.findViewById(R.id.tv_title);
		text.setText(string);
		return view;
	}
	
	/**
	 * 返回
	 */
	class BackLinstener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The isFinishing check avoids calling finish again while the activity is already
			// closing, for example on a quick second tap.
			if(!SunServicesActivity.this.isFinishing()){
				SunServicesActivity.this.finish();
			}
		}
	}
}
