/*
 * Lists consumption records for one chosen day for the card number received in the "card" extra.
 * The date button opens a picker whose result is shown as yyyy-MM-dd and kept without dashes in
 * tmpstr, and tmpstr is sent as both start and end time. Nothing is requested until the confirm
 * image is tapped while date text is present; that tap installs the handler and loads page 1.
 * Pull-up asks for the next page, and each reply's rows are added to consumptions.
 */
package com.evmenia.myschool.cslgecard.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.entity.Consume;
import com.evmenia.myschool.cslgecard.ui.adapter.ConsumeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 消费详单
 * 
 */
public class DetailsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private ListView lv;
	private PullToRefreshView pulllistview;
	private ConsumeAdapter consumeAdapter;
	private Button addDateDateBtn;
	private ImageView img_ok;
	/**
	 * The calendar is read once at creation, and these fields are not changed by a pick, so the
	 * picker always opens on the creation-day date.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int myear = calendar.get(Calendar.YEAR);
	private int monthOfYear = calendar.get(Calendar.MONTH);
	private int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * data holds the date text on the button and starts as its layout text; tmpstr holds the
	 * picked date without dashes and is what the query sends.
	 */
	private String data;

	private String tmpstr;
	/**
	 * Paging state shared between the query and onFooterRefresh; pageSum is sent as numPerPage.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private String card;
	private int ye;
	private int day;
	private ArrayList<Consume> consumptions = new ArrayList<Consume>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cslgecard_activity_details);
		init();
	}

	/**
	 * 初始化 绑定界面按钮
	 */

	public void init() {
		pulllistview = (PullToRefreshView) findViewById(R.id.pulllistview);
		pulllistview.setOnHeaderRefreshListener(DetailsActivity.this);
		pulllistview.setOnFooterRefreshListener(this);
		card = getIntent().getStringExtra("card");
		((TextView) findViewById(R.id.tv_common_title)).setText("消费查询");
		addDateDateBtn = (Button) findViewById(R.id.add_date_date_btn);
		img_ok = (ImageView) findViewById(R.id.img_ok);
		img_ok.setOnClickListener(this);
		addDateDateBtn.setOnClickListener(this);
		// Seeds data from the button's layout text, which is what the img_ok check sees before any
		// date is picked.
		data = addDateDateBtn.getText().toString().trim();
		consumeAdapter = new ConsumeAdapter(this, consumptions);
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(consumeAdapter);

	}

	private void createDateDialog() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYea, int dayOfMonth) {
				CommonTool.showLog("..DatePicker....monthOfYear,,,,,," + monthOfYea + "dayOfMonth,,,,,," + dayOfMonth);
				String m = "";
				String d = "";
				// DatePicker months are zero-based, so index 2 becomes 3 and is padded to "03"; a
				// day of 5 becomes "05", while 12 stays "12".
				monthOfYea = monthOfYea + 1;
				m = monthOfYea + "";
				d = dayOfMonth + "";
				if (monthOfYea <= 9) {
					m = "0" + monthOfYea;
				}
				if (dayOfMonth <= 9) {
					d = "0" + dayOfMonth;
				}
				addDateDateBtn.setText(year + "-" + m + "-" + d);
				data = addDateDateBtn.getText().toString().trim();
				// Removing the dashes leaves an eight-digit yyyyMMdd string.
				tmpstr = data.replace("-", "");
			}
		}, myear, monthOfYear, dayOfMonth).show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_date_date_btn :
				createDateDialog();
				break;
			case R.id.img_ok :
				// The text "null" is treated like a missing date.
				if ("null".equals(data) || TextUtils.isEmpty(data)) {
					Toast.makeText(this, "请选择查询日期", Toast.LENGTH_LONG).show();
				}
				else {
					// Each confirm installs a new handler before the page-1 request, because
					// NetParam takes the handler field's value when it is built.
					setHandler();
					refresh();
				}
				break;

			default :
				break;
		}
	}

	public void refresh() {
		pageIndex = 1;
		// Clearing the list here and again in queryAccHisConsubDzzfBrows means a first-page
		// response replaces the rows on screen.
		consumptions.clear();
		consumeAdapter.notifyDataSetChanged();
		getData();
	}

	public void getData() {
		// 历史账单浏览
		queryAccHisConsubDzzfBrows();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number advances, and the query keeps the loaded rows, so the new page is
		// appended.
		pageIndex = pageIndex + 1;
		getData();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		consumptions.clear();
		refresh();
	}

    /**
     * 账单查询针对一天多笔交易
     */
    public void queryAccHisConsubDzzfBrows() {
		// A first-page request starts from an empty list, which is why the handler below adds rows
		// without clearing.
		if (pageIndex == 1) {
			consumptions.clear();
		}
		showProgress("正在获取数据...");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("token", GlobalParams.getUserPassword());
		paramMap.put("currentPage", pageIndex);
		paramMap.put("numPerPage", pageSum);
		paramMap.put("account",card);
		// The same day is sent as start and end, so the query covers only that date.
		paramMap.put("startTime", tmpstr);
		paramMap.put("endTime", tmpstr);
		paramMap.put("trancode", "15");
		NetParam netParam = new NetParam(DetailsActivity.this, "/csustyktapi/queryAccHisConsubDzzfBrows", paramMap, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * 处理返回数据
	 */
	public void setHandler() {
		handler = new BaseHandler(DetailsActivity.this) {

			@Override
			public void handleFirst() {
				// Stops both the header and footer indicators together with the progress, so
				// whichever pull started the request is ended.
				closeProgress();
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void handleMsg(int what, String obj) {
				switch (what) {
					case 1 :
						ArrayList<Consume> readings = (ArrayList<Consume>) JsonTool.paraseObject(obj, new TypeToken<ArrayList<Consume>>() {
						}.getType());
						// Each page's rows follow those already loaded; with pageSum 10, page 2's
						// rows appear after page 1's ten.
						consumptions.addAll(readings);
						consumeAdapter.notifyDataSetChanged();
						break;

					default :
						break;
				}
			}
		};
	}
}
