/*
 * Shows a pull-to-refresh list of graded dishes, fetched page by page from the grading-group
 * endpoint, and opens FoodHotDetailActivity for a tapped row. pageIndex and
 * csgradingEntityArrayList are shared state. refresh resets to page 1 and empties the list, a
 * footer pull moves to the next page, and each response page is appended to the list the adapter
 * shows. setHandler must run before refresh in onCreate because each request is built with the
 * current handler.
 */
package com.evmenia.myschool.food.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.food.config.UriConfig;
import com.evmenia.myschool.food.entivity.CsgradingEntity;
import com.evmenia.myschool.food.ui.adapter.CsgradingAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FoodHotActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ListView lv;
    private PullToRefreshView pullToRefreshView;
    /**
     * 1-based page number sent as the page parameter. It is reset to 1 by refresh and raised by
     * one per footer pull, while pageSum is sent as rows.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    private CsgradingAdapter csAdapter;

    /**
     * Passed to the adapter at creation. The list is only cleared or appended to, never
     * reassigned, and notifyDataSetChanged follows each change.
     */
    private ArrayList<CsgradingEntity> csgradingEntityArrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food_hot);
        lv = (ListView) findViewById(R.id.lv);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        csAdapter = new CsgradingAdapter(this,csgradingEntityArrayList);
        lv.setAdapter(csAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CsgradingEntity entity = (CsgradingEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(FoodHotActivity.this, FoodHotDetailActivity.class);
                // Both the id and csId extras carry entity.csId. The detail screen uses id for its
                // grading-detail query and csId for the comment list, and mcName becomes its
                // title.
                intent.putExtra("id", entity.csId);
                intent.putExtra("name", entity.mcName);
                intent.putExtra("csId", entity.csId);
                startActivity(intent);
            }
        });

        setHandler();
        refresh();
    }

    public void refresh() {
        pageIndex = 1;
        csgradingEntityArrayList.clear();
        csAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        getCsrecmdList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increments before requesting. For example, after the first load pageIndex goes from 1 to
        // 2, and the rows returned are appended after the existing ones.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        csgradingEntityArrayList.clear();
        refresh();
    }

    public void getCsrecmdList() {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", pageIndex);
        params.put("rows", pageSum);
        NetParam net = new NetParam(this, UriConfig.QUERY_CSGRDING_GROUP, params, handler, 1);
        netConnect.addNet(net);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                // Closes the progress dialog and ends both pull animations, because this handler
                // does not track whether a header or a footer pull started the request.
                closeProgress();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int what, String msg) {
                if (what == 1) {

                    // For code 1 the message is read as a list of grading rows and appended to the
                    // current list, so each page adds to what is shown rather than replacing it.
                    ArrayList<CsgradingEntity> csgradingEntities = (ArrayList<CsgradingEntity>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<CsgradingEntity>>() {}.getType());

                    csgradingEntityArrayList.addAll(csgradingEntities);
                    csAdapter.notifyDataSetChanged();
                }
            }

        };
    }

}
