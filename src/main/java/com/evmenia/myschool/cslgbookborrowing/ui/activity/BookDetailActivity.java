/*
 * Displays one library book's details. The tstm value arrives as an Intent extra, and
 * queryBookInfoDetail posts it with a token to QUERY_BOOK_INFO_DETAIL under request key 1. The
 * BaseHandler built in setHandler parses the JSON reply and fills nine TextViews. A progress
 * dialog is shown before the request and closed in handleFirst.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.config.UriConfig;
import com.evmenia.myschool.cslgbookborrowing.entity.Detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailActivity extends BaseActivity {
	private TextView book_name_text, subject_text, type_text, abstract_text,
			tiaoma_text, unit_text, copies_type_text, price_text, state_text;

	private String tstm;
	private ArrayList<Detail> details = new ArrayList<Detail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgbook_activity_book_detail);

		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {

		// 初始化actionbar
		TextView titleTextview = (TextView) findViewById(R.id.tv_common_title);
		titleTextview.setText("书籍");

		tstm = getIntent().getStringExtra("tstm");
		book_name_text = (TextView) findViewById(R.id.book_name_text);
		subject_text = (TextView) findViewById(R.id.subject_text);
		type_text = (TextView) findViewById(R.id.type_text);
		abstract_text = (TextView) findViewById(R.id.abstract_text);
		tiaoma_text = (TextView) findViewById(R.id.tiaoma_text);
		unit_text = (TextView) findViewById(R.id.unit_text);
		copies_type_text = (TextView) findViewById(R.id.copies_type_text);
		price_text = (TextView) findViewById(R.id.price_text);
		state_text = (TextView) findViewById(R.id.state_text);


		// The handler must exist before queryBookInfoDetail runs, because the NetParam built there
		// captures the handler field at that moment. Reversing the calls would pass whatever the
		// field held before.
		setHandler();

		// 获取书籍详情
		this.queryBookInfoDetail();
	}

	/**
	 * 查询图书详情接口
	 */
	public void queryBookInfoDetail() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap();
		params.put("token", GlobalParams.getUserPassword());
		params.put("tstm", tstm);
		// The trailing 1 is the request key that handleMsg switches on. Any other key would not
		// match case 1, and no view would be filled.
		NetParam np = new NetParam(this, UriConfig.QUERY_BOOK_INFO_DETAIL,
				params, handler, 1);
		netConnect.addNet(np);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
				BookDetailActivity.this.closeProgress();
			}

			@Override
			public void handleMsg(int key, String res) {
				try {
					switch (key) {

					case 1:
						// Every field uses getString, which throws JSONException when a key is
						// absent. The catch below then stops parsing, so views for keys before the
						// missing one keep their new text and the rest stay as they were.
						JSONObject json = new JSONObject(res);
						
						String tm = json.getString("tm");
						// An empty value clears the view instead of keeping any earlier text.
						if ("".equals(tm) || TextUtils.isEmpty(tm)) {
							book_name_text.setText("");
						} else {
							book_name_text.setText(tm);
						}
						
						
						String bzz = json.getString("bzz");
						if ("".equals(bzz) || TextUtils.isEmpty(bzz)) {
							subject_text.setText("");
						} else {
							subject_text.setText(bzz);
						}
						
						
						String wxlxTypeName = json.getString("wxlxTypeName");
						if ("".equals(wxlxTypeName) || TextUtils.isEmpty(wxlxTypeName)) {
							type_text.setText("");
						} else {
							type_text.setText(wxlxTypeName);
						}
						
						
						String cbz = json.getString("cbz");
						if ("".equals(cbz) || TextUtils.isEmpty(cbz)) {
							abstract_text.setText("");
						} else {
							abstract_text.setText(cbz);
						}
						
						
						// This local tstm shadows the field of the same name, so the field keeps
						// the value read from the Intent.
						String tstm = json.getString("tstm");
						if ("".equals(tstm) || TextUtils.isEmpty(tstm)) {
							tiaoma_text.setText("");
						} else {
							tiaoma_text.setText(tstm);
						}
						
						
						String gcdw = json.getString("gcdw");
						if ("".equals(gcdw) || TextUtils.isEmpty(gcdw)) {
							unit_text.setText("");
						} else {
							unit_text.setText(gcdw);
						}
						
						
						String flh = json.getString("flh");
						if ("".equals(flh) || TextUtils.isEmpty(flh)) {
							copies_type_text.setText("");
						} else {
							copies_type_text.setText(flh);
						}
						
						
						String gmjg = json.getString("gmjg");
						if ("".equals(gmjg) || TextUtils.isEmpty(gmjg)) {
							price_text.setText("");
						} else {
							// The yuan suffix is added only to a non-empty price; for example,
							// "35.00" shows as "35.00元", while "" shows nothing.
							price_text.setText(gmjg + "元");
						}
						
						
						String ztbsName = json.getString("ztbsName");
						if ("".equals(ztbsName) || TextUtils.isEmpty(ztbsName)) {
							state_text.setText("");
						} else {
							state_text.setText(ztbsName);
						}
						

						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
	}

}
