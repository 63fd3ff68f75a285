/*
 * Lists the solutions for the question named by the "questionId" intent extra and lets the user
 * recommend or un-recommend each one. A title-bar button opens the editor for the user's own
 * solution on that question. Every request goes to netConnect with a numeric flag that the shared
 * handler dispatches on: 1 is the list, 2 and 3 are the recommend results, and 4 is the solution
 * lookup. The adapter gets this activity as its RecommendAction, so taps in list rows come back
 * through recommend and cancleRecommend. Successful recommend changes and any return from the
 * editor reload the list through refresh.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.ui.adapter.question.ExplainAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExplainListActivity extends
		BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, android.view.View.OnClickListener , ExplainAdapter.RecommendAction{

	private ListView listView;
	private PullToRefreshView pullToRefreshView;
	private ExplainAdapter adapter;
	private int pageIndex = 1;
	private int pageSum = 10;
	/**
	 * Shared with the adapter by reference; it is changed in place and then notifyDataSetChanged
	 * redraws the rows.
	 */
	private ArrayList<ExplainBean> listBeans = new ArrayList<ExplainBean>();
	private String questionId="";
	private String questionName="";
	private Button rightBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_explain_list);

		initView();
		refresh();// 刷新列表
	}

	public void initView() {
		questionId = getIntent().getStringExtra("questionId");
		questionName = getIntent().getStringExtra("questionName");
		// The question name from the intent becomes the title when present; otherwise a fixed
		// default title is shown.
		if(StringTool.isNotNull(questionName))
			((TextView) findViewById(R.id.tv_common_title)).setText(questionName);
		else
			((TextView) findViewById(R.id.tv_common_title)).setText("问答列表");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		// 设置底部刷新的操作
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.explainList);
		// The third argument registers this activity as the callback for the recommend actions in
		// each row.
		adapter = new ExplainAdapter(this, listBeans,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);
		((LinearLayout)findViewById(R.id.right_view)).setVisibility(View.VISIBLE);
		rightBtn = (Button) findViewById(R.id.right_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("我要解答");
		rightBtn.setOnClickListener(this);
		listView.setOnItemClickListener(null);
		
		
	}

	
	/**
	 * The request carries only the token and questionId, so both header and footer pulls fetch the
	 * full list, and the flag-1 branch replaces it.
	 */
	public void getData() {
		showProgress();
		Map<String, String> para = new HashMap<String, String>();
		para.put("token", GlobalParams.getUserPassword());
		para.put("questionId", questionId);

		NetParam netParam = new NetParam(this,
				"/classroomqst/querySolutionListByQuestionId", para, handler, 1);
		netConnect.addNet(netParam);
	}
	
	BaseHandler handler = new BaseHandler(this) {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMsg(int msgFlag, String msgContent) {
			switch (msgFlag) {
			case 1:
				// Clearing before addAll makes each response replace the list, so repeated reloads
				// never duplicate rows.
				listBeans.clear();
				ArrayList<ExplainBean> arrayList = (ArrayList<ExplainBean>) JsonTool
						.paraseObject(msgContent,
								new TypeToken<ArrayList<ExplainBean>>() {
								}.getType());
				listBeans.addAll(arrayList);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				try {
					JSONObject obj = new JSONObject(msgContent);
					// Flag 2 is recommend and flag 3 is cancel; both reload the list only on
					// success, so failed attempts keep the current rows.
					if (obj.getBoolean("isSuccess")) {
						UiTool.showToast(ExplainListActivity.this, "推荐成功");
						refresh();
					} else
						UiTool.showToast(ExplainListActivity.this, "推荐失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					JSONObject obj = new JSONObject(msgContent);
					if (obj.getBoolean("isSuccess")) {
						UiTool.showToast(ExplainListActivity.this, "取消推荐成功");
						refresh();
					} else
						UiTool.showToast(ExplainListActivity.this, "取消推荐失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
				ExplainBean bean = (ExplainBean) JsonTool
						.paraseObject(msgContent,
								new TypeToken<ExplainBean>() {
								}.getType());
				if(bean!=null && StringTool.isNotNull(bean.solutionId)) {
					Intent intent = new Intent(context , PostExplainActivity.class);
					intent.putExtra("explainBean" , bean);
					// Started for a result so that onActivityResult can reload the list when the
					// editor closes.
					startActivityForResult(intent , 0);
				}
				else {
					UiTool.showToast(ExplainListActivity.this, "解答不能进行");
				}
				break;
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}
	};
	
	

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 滑动底部更新数据操作
		++pageIndex;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView arg0) {
		refresh();
	}

	public void refresh() {
		pageIndex = 1;
		listBeans.clear();
		// Redrawn right away, so the old rows disappear while the request is in flight.
		adapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.right_btn){
			querySolution(questionId);
		}
	}
	
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	@Override
	public void recommend(String solutionId) {
		showProgress();
		Map<String, String> para = new HashMap<String, String>();
		para.put("token", GlobalParams.getUserPassword());
		para.put("solutionId", solutionId);
		para.put("isRecommend", "1");
		NetParam netParam = new NetParam(this, "/classroomqst/recommendSolution",
				para, handler, 2);
		netConnect.addNet(netParam);
	}

	@Override
	public void cancleRecommend(String id) {
		showProgress();
		Map<String, String> para = new HashMap<String, String>();
		para.put("token", GlobalParams.getUserPassword());
		para.put("solutionId", id);
		para.put("isRecommend", "0");
		NetParam netParam = new NetParam(this, "/classroomqst/recommendSolution",
				para, handler, 3);
		netConnect.addNet(netParam);
	}
	

	public void querySolution(String questionId) {
		// Overwrites the stored questionId, so later list reloads use the id passed here; the
		// title-bar button passes the current one.
		this.questionId = questionId;
		showProgress();
		Map<String, String> para = new HashMap<String, String>();
		para.put("token", GlobalParams.getUserPassword());
		para.put("questionId", questionId);
		NetParam netParam = new NetParam(this,
				"/classroomqst/querySolutionByQuestionIdAndCard", para, handler, 4);
		netConnect.addNet(netParam);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("requestCode ---------------- "+requestCode);
		CommonTool.showLog("resultCode ---------------- "+resultCode);
		refresh();
	}
}
