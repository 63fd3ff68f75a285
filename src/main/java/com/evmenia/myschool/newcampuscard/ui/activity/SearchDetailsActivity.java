/*
 * Shows a paged list of campus card transactions in a pull-to-refresh ListView. onCreate builds
 * the views and calls refresh, which resets to page 1, empties the list and sends a request.
 * Pulling the footer increments pageIndex and requests the next page. Replies reach the
 * BaseHandler: code 1 parses a Consume array and appends it to listBeans, while handleFirst stops
 * the progress dialog and both refresh indicators. pageIndex and listBeans are the state shared
 * between the request side and the reply side.
 */
package com.evmenia.myschool.newcampuscard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.ui.activity.PostExplainActivity;
import com.evmenia.myschool.cslgecard.entity.Consume;
import com.evmenia.myschool.cslgecard.ui.adapter.ConsumeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 明细查询的界面
 */
public class SearchDetailsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private ConsumeAdapter adapter;    // 消息列表数据适配器
    /**
     * A 1-based page number, sent as currentPage. refresh resets it to 1 and each footer pull adds
     * 1.
     */
    private int pageIndex = 1;            // 当前页
    /**
     * Page size, sent as numPerPage.
     */
    private int pageSum = 10;
    /**
     * The adapter is given this same instance, so it must be changed in place with clear and
     * addAll, never reassigned, or the adapter keeps showing the old list.
     */
    private ArrayList<Consume> listBeans = new ArrayList<>();    // 消息列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcampuscard_search_details);
        initView();
        refresh();
    }

    public void initView() {
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("明细查询");

        pullToRefreshView = (PullToRefreshView)findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        listView = (ListView)findViewById(R.id.detailsList);
        adapter = new ConsumeAdapter(this,listBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The increment is not checked against any total. For example, from page 1 a pull sends
        // currentPage 2 with numPerPage 10.
        pageIndex += 1;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    /**
     * Clearing and notifying before the request makes the old rows disappear at once.
     * onHeaderRefreshBegin starts the header indicator, and handleFirst ends it when a reply
     * arrives.
     */
    public void refresh(){
        pageIndex = 1;
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    public void getData(){
        // 校园卡交易明细，同一卡通消费查询 (cslgecard ConsumeQueryActivity)
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("token", GlobalParams.getUserPassword());
        paramMap.put("currentPage", pageIndex);
        paramMap.put("numPerPage", pageSum);
        paramMap.put("trancode", "15");
        // NetParam pairs the path and parameters with this activity's handler and code 1, so the
        // reply is handled by case 1 below.
        netConnect.addNet(new NetParam(this, "/csustyktapi/queryTodayConsumption", paramMap, handler, 1));
    }


    /**
     * handleFirst closes the progress dialog and ends both the header and footer refresh
     * animations, whichever one started the request.
     */
    BaseHandler handler = new BaseHandler(this) {
        @Override
        public void handleMsg(int what, String paraseStr) {
            switch (what) {
                case 1:{
                    // Clears the list only for page 1, so later type 1 replies append their page.
                    if (pageIndex == 1) {
                        listBeans.clear();
                    }
                    // The parsed result is cast straight to ArrayList<Consume> and appended. After
                    // page 1 is cleared, a page 2 reply of 10 items brings listBeans to 20 rows.
                    ArrayList<Consume> list = (ArrayList<Consume>) JsonTool.paraseObject(paraseStr, new TypeToken<ArrayList<Consume>>() {
                    }.getType());
                    listBeans.addAll(list);
                    adapter.notifyDataSetChanged();
                    break;
                }
                case 2:{
                    // A reply that is not JSON or has no isSuccess key throws here. The exception
                    // is only printed, so no toast is shown and no reload happens.
                    try {
                        JSONObject jo = new JSONObject(paraseStr);
                        // On success the list is reloaded from page 1 through refresh.
                        if (jo.getBoolean("isSuccess")){
                            UiTool.showToast(SearchDetailsActivity.this,"推荐成功");
                            refresh();
                        }else {
                            UiTool.showToast(SearchDetailsActivity.this,"推荐失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 3:{
                    try {
                        JSONObject jo = new JSONObject(paraseStr);
                        if (jo.getBoolean("isSuccess")){
                            UiTool.showToast(SearchDetailsActivity.this,"取消推荐成功");
                            refresh();
                        }else {
                            UiTool.showToast(SearchDetailsActivity.this,"取消推荐失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 4:{
                    ExplainBean explainBean = (ExplainBean) JsonTool.paraseObject(paraseStr, new TypeToken<ExplainBean>(){}.getType());
                    // Opens PostExplainActivity for a result only when the parsed bean exists and
                    // has a non-empty solutionId. Otherwise a toast is shown.
                    if (explainBean != null && StringTool.isNotNull(explainBean.solutionId)){
                        Intent intent = new Intent(context,PostExplainActivity.class);
                        intent.putExtra("explainBean",explainBean);
                        startActivityForResult(intent, 0);
                    }else {
                        UiTool.showToast(SearchDetailsActivity.this,"解答不能进行");
                    }
                }
            }
        }
        @Override
        public void handleFirst() {
            closeProgress();
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }
    };


    public void titlebuttonclick(View view) {
        // Only the left_view id is handled. Any other view passed in does nothing.
        switch (view.getId()) {

            case R.id.left_view:
                finish();
                break;
        }
    }
}
