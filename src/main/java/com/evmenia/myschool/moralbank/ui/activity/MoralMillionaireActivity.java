/*
 * Shows a pull-to-refresh student ranking that reads from the shared listBeans list. onCreate
 * wires the views through init and then calls refresh, which resets pageIndex to 1 and refills
 * listBeans through getData with four fixed entries. The subject and school buttons recolor
 * themselves, refill the list through getData or getData1, and install a new RankAdapter over the
 * same list in mode 0 or 1. The handler's handleFirst closes the progress indicator and ends both
 * pull animations.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.StudentBean;
import com.evmenia.myschool.moralbank.ui.adapter.RankAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 道德富翁排名
 */
public class MoralMillionaireActivity extends BaseActivity  implements PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener {
	private TextView titleTv;
	private Button subjectBtn, schoolBtn;
	private RankAdapter adapter;
	private ListView listView;
	/**
	 * Starts at 1; refresh sets it back to 1 and each footer pull adds one.
	 */
	private int pageIndex = 1;          // 当前页码
	private int pageSum = 10;           // 每页记录条数
		
	private PullToRefreshView pullToRefreshView;
	/**
	 * The adapter, the row click handler and the loaders all use this one list; getData and
	 * getData1 clear it in place, so an existing adapter keeps pointing at the same object.
	 */
	private ArrayList<StudentBean> listBeans = new ArrayList<StudentBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moralbank_activity_moral_millionaire);
		// init has to run first because refresh uses pullToRefreshView, which init assigns.
		init();
		refresh();
	}
	
	public void init() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		titleTv = (TextView) findViewById(R.id.tv_common_title);
		titleTv.setText("道德富翁");
		subjectBtn = (Button) findViewById(R.id.subject_rank_btn);
		// The subject tab starts highlighted, matching the adapter mode 0 set below.
		subjectBtn.setTextColor(getResources().getColor(R.color.blue_background));
		schoolBtn = (Button) findViewById(R.id.school_rank_btn);
		subjectBtn.setOnClickListener(listener);
		schoolBtn.setOnClickListener(listener);
		
		listView = (ListView) findViewById(R.id.moralList);
		adapter = new RankAdapter(this, listBeans, 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(MoralMillionaireActivity.this, StudentDetailActivity.class);
				// The clicked row position is used directly as the index into listBeans, the list
				// the adapter shows.
				StudentBean  studentBean = listBeans.get(arg2);
				// The field is set on the object held in listBeans, so the entry keeps this value
				// after the detail screen closes.
				studentBean.subjectName="外国语学院";
				intent.putExtra("studentBean", studentBean);
				startActivity(intent);
			}
		});
		handler = new BaseHandler(this){

			@Override
			public void handleMsg(int callBackFlag, String responseStr) {
				// Callback flag 1 parses a JSON array of students and appends it to listBeans
				// without clearing, so replies build up one after another.
				if (callBackFlag == 1) {
					
					ArrayList<StudentBean> tempBeans = JsonTool.paraseObject(responseStr,
							new TypeToken<ArrayList<StudentBean>>() {
							}.getType());
					listBeans.addAll(tempBeans);
				}
			}

			@Override
			public void handleFirst() {
			// Ends both the header and footer animations, so whichever pull started the request
			// stops spinning.
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
			}
			
		};
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (arg0.getId() == R.id.subject_rank_btn) {
				subjectBtn.setTextColor(getResources().getColor(R.color.blue_background));
				schoolBtn.setTextColor(Color.BLACK);
				
				// The list is refilled before the new adapter is attached, so the adapter reads
				// the fresh entries.
				getData();
				adapter = new RankAdapter(MoralMillionaireActivity.this, listBeans, 0);
				listView.setAdapter(adapter);
				
			} else if (arg0.getId() == R.id.school_rank_btn) {
				schoolBtn.setTextColor(getResources().getColor(R.color.blue_background));
				subjectBtn.setTextColor(Color.BLACK);
				
				getData1();
				// Mode 1 is the school ranking; the subject tab uses mode 0.
				adapter = new RankAdapter(MoralMillionaireActivity.this, listBeans, 1);
				listView.setAdapter(adapter);
			}
		}
	};

	/**
	 * 加载专业排名的示例数据
	 */
	public void getData() {
pullToRefreshView.onFooterRefreshComplete();
		
		pullToRefreshView.onHeaderRefreshComplete();
		// Clearing first means repeated taps or refreshes always leave exactly four entries, not 8
		// or 12.
		listBeans.clear();
		StudentBean b1 = new StudentBean();
		b1.moralPoints = "2400";
		b1.schoolRank = "1";
		b1.subjectRank = "1";
		b1.studentName = "王一一";
		listBeans.add(b1);
		
		StudentBean b2 = new StudentBean();
		b2.moralPoints = "2387";
		b2.schoolRank = "2";
		b2.subjectRank = "1";
		b2.studentName = "梨大大";
		listBeans.add(b2);
		
		StudentBean b3 = new StudentBean();
		b3.moralPoints = "2251";
		b3.schoolRank = "3";
		b3.subjectRank = "2";
		b3.studentName = "吴薇薇";
		listBeans.add(b3);
		
		StudentBean b4 = new StudentBean();
		b4.moralPoints = "2020";
		b4.schoolRank = "5";
		b4.subjectRank = "1";
		b4.studentName = "张美丽";
		listBeans.add(b4);
	}

	/**
	 * 加载学校排名的示例数据
	 */
	public void getData1() {
		pullToRefreshView.onFooterRefreshComplete();
		
		pullToRefreshView.onHeaderRefreshComplete();
		listBeans.clear();
		StudentBean b1 = new StudentBean();
		b1.moralPoints = "2400";
		b1.schoolRank = "1";
		b1.subjectRank = "1";
		b1.studentName = "王二二";
		listBeans.add(b1);
		
		StudentBean b2 = new StudentBean();
		b2.moralPoints = "2387";
		b2.schoolRank = "2";
		b2.subjectRank = "1";
		b2.studentName = "梨大大";
		listBeans.add(b2);
		
		StudentBean b3 = new StudentBean();
		b3.moralPoints = "2251";
		b3.schoolRank = "3";
		b3.subjectRank = "2";
		b3.studentName = "吴薇薇";
		listBeans.add(b3);
		
		StudentBean b4 = new StudentBean();
		b4.moralPoints = "2020";
		b4.schoolRank = "5";
		b4.subjectRank = "1";
		b4.studentName = "张美丽1";
		listBeans.add(b4);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// getData ignores pageIndex, so a footer pull reloads the same four entries.
		this.pageIndex ++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		this.listBeans.clear();
		this.pageIndex = 1;
		// Shows the header animation; getData ends it right away with onHeaderRefreshComplete.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the list only when a screen started with request code 0 returns RESULT_OK.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// 刷新列表
			refresh();
		}
	}

}
