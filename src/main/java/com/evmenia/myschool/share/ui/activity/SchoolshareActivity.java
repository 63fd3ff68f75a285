/*
 * Shows a share screen whose share icon passes a QR-code image, a title, a download prompt and the
 * download page address to UmengShare. The texts are built once in onCreate from
 * Constant.SHARE_TITLE and Constant.HTTP_URL, so a share click always uses those values. Results
 * returned from other activities are passed on to UMShareAPI.
 */
package com.evmenia.myschool.share.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.Constant;
import com.evmenia.common.share.UmengShare;
import com.evmenia.myschool.R;
import com.umeng.socialize.UMShareAPI;

public class SchoolshareActivity extends BaseActivity implements View.OnClickListener {
	
	private UmengShare umshare;	
	private ImageView share;
	private String ShareContent;
	private String tile;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolshare);
		TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_title.setText("分享");
		share = (ImageView) findViewById(R.id.share) ;
		share.setOnClickListener(this);
		
		ImageView bt_hedotype = (ImageView)findViewById(R.id.bt_hedotype);
		bt_hedotype.setOnClickListener(this);
		
		// With a share title of "X", the content reads "点击下载XApp" and the title reads "分享X". The
		// link is the server base address plus /appapi/downloadpage.
		ShareContent = "点击下载"+ Constant.SHARE_TITLE+"App";
		tile = "分享" + Constant.SHARE_TITLE;
		url = Constant.HTTP_URL + "/appapi/downloadpage";

		
		umshare = new UmengShare(SchoolshareActivity.this);
	}
	
	//点击事件方法
	@Override
	public void onClick(View v) {
		// Only the share icon starts a share; other views registered with this listener pass
		// through with no action.
		if (v.getId() == R.id.share) {
			umshare.setShareContent(R.drawable.fenxiang_erweima, tile, ShareContent, url);
		}
	}
	
	//把结果交给友盟处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding lets the Umeng SDK receive the result of a share handed off to another app
		// and deliver its callbacks.
		UMShareAPI.get( SchoolshareActivity.this ).onActivityResult( requestCode, resultCode, data);
	}

}
