/*
 * Shows the school calendar by handing off straight away to ShowImageActivity with the full image
 * URL and a title, then closing itself.
 */
package com.evmenia.myschool.cslgschoolcalendar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.Constant;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;

public class SchoolCalendlarActivity extends BaseActivity{
	/**
	 * Relative image path that is appended to Constant.HTTP_URL to form the url extra.
	 */
	public String calendlarURI = "/xiaoliPic/xiaoli-cslg-2016-2017.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_calendlar);
		TextView tv_common = (TextView) findViewById(R.id.tv_common_title);
		tv_common.setText("校历");
		Intent intent = new Intent(SchoolCalendlarActivity.this,
				ShowImageActivity.class);
		intent.putExtra("url", Constant.HTTP_URL + calendlarURI);
		intent.putExtra("titleStr", "校历");
		startActivity(intent);
		// Calling finish() right after startActivity removes this activity from the back stack, so
		// leaving the image screen skips it.
		finish();
	}
	private class WebViewClientDemo extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 使用WebView加载显示url
			view.loadUrl(url);
			// 返回true
			return true;
		}
	}
}
