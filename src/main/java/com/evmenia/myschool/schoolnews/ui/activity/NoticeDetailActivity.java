/*
 * Shows one notice in full, fetched by the noticeCode extra from the opening screen. onCreate
 * builds the views, installs the handler and then requests the detail. The reply is parsed
 * straight into a NoticeBean kept in mData, and setData copies it into the text fields and the
 * thumbnail grid. Tapping a thumbnail opens ImageShowActivity on the large-image list at the same
 * position.
 */
package com.evmenia.myschool.schoolnews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.config.UriConfig;
import com.evmenia.myschool.schoolnews.entity.NoticeBean;
import com.evmenia.myschool.schoolnews.ui.adapter.NoticeDetailAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoticeDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView title, time, author, readnums, partment, content;
	private GridView gridview;
	private NoticeDetailAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolnews_notice_detail);

		initView();

		setHandler();
		getData();

	}

	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("通知详情");

		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		author = (TextView) findViewById(R.id.author);
		readnums = (TextView) findViewById(R.id.readnums);
		partment = (TextView) findViewById(R.id.partment);
		content = (TextView) findViewById(R.id.content);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setOnItemClickListener(this);

	}

	private void getData() {
		showProgress();
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("token", GlobalParams.getUserPassword());
		// A missing extra puts null here, and the request is still sent.
		properties.put("noticeCode", getIntent().getStringExtra("noticeCode"));

		NetParam netParam = new NetParam(this, UriConfig.SCHOOL_DETAIL_NOTICE, properties, handler, 1);

		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		// handleFirst does nothing here; all the work happens in handleMsg.
		handler = new BaseHandler(this, false) {

			@Override
			public void handleFirst() {
			}

			@Override
			public void handleMsg(int flag, String jsonString) {
				closeProgress();

				switch (flag) {
				case 1:
					try {
						// The whole reply body is mapped to a NoticeBean; a parse failure is
						// caught and leaves mData and the views unset.
						mData = JsonTool.paraseObject(jsonString, NoticeBean.class);

						setData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}

		};
	}


	/**
	 * Null until the first successful reply. onItemClick reads it, but taps need grid items, and
	 * the grid only gets an adapter in setData.
	 */
	private NoticeBean mData;

	private String getDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// time is in milliseconds since the epoch and is formatted as yyyy-MM-dd in the device's
		// time zone.
		return format.format(new Long(time));
	}

	private void setData() {

		title.setText(mData.noticeTitle);
		time.setText(getDate(mData.createTime));
		author.setText(mData.author);
		readnums.setText(mData.pageview);
		partment.setText(mData.department);
		content.setText(mData.noticeContent);

		// A new adapter over the small image list is built each time setData runs.
		mAdapter = new NoticeDetailAdapter(this, mData.noticeImgList);
		gridview.setAdapter(mAdapter);

	}

	public void titlebuttonclick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageShowActivity.class);
		// The grid position is used as the index into noticeBigImgList, so that list must be in
		// the same order as noticeImgList.
		intent.putStringArrayListExtra("image_urls", (ArrayList<String>) mData.noticeBigImgList);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
}
