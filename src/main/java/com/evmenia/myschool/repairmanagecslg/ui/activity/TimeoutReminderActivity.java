/*
 * Shows a paged list of timeout reminder messages with pull-to-refresh. onCreate wires the views
 * and a response handler, then loads page one. Pulling the header clears the list and reloads from
 * page one, while pulling the footer advances currentPage and appends the next page. Page
 * responses are parsed from pageResult.resultList and appended to the tips list that backs the
 * adapter. Tapping a row sends a read update if the message is unread, marks it read locally and
 * opens the repair detail screen.
 */
package com.evmenia.myschool.repairmanagecslg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.TipsModel;
import com.evmenia.myschool.repairmanagecslg.ui.adapter.RepairTipsAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeoutReminderActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    private PullToRefreshView ptrlvTips;

    private ListView list;

    /**
     * Both paging values are sent as request parameters; currentPage starts at 1 and is reset to 1
     * on every full refresh.
     */
    private int numPerPage = 10;
    private int currentPage = 1;

    /**
     * Shared with the adapter, so every change to it must be followed by notifyDataSetChanged to
     * update the list.
     */
    private List<TipsModel> tips = new ArrayList<>();

    private RepairTipsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairmanage_timeout_reminder);

        initView();
        // Must run before newsrefresh, because getDatas passes the handler field into NetParam to
        // receive the response.
        setHandler();

        newsrefresh();
    }

    private void initView() {
        ptrlvTips = (PullToRefreshView) findViewById(R.id.pull_tip);

        list = (ListView) findViewById(R.id.listView);
        list.setOnItemClickListener(this);

        ptrlvTips.setOnHeaderRefreshListener(this);
        ptrlvTips.setOnFooterRefreshListener(this);

        mAdapter = new RepairTipsAdapter(this, tips);
        list.setAdapter(mAdapter);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleMsg(int what, String json) {
                CommonTool.showLog(what + json);
                TimeoutReminderActivity.this.closeProgress();
                switch (what) {
                    // Code 1 is the page load. The read update uses code 2, which has no case
                    // here, so its response is only logged and closes the progress display.
                    case 1:
                        try {
                            JSONObject object = new JSONObject(json);
                            String result = object.getJSONObject("pageResult").getJSONArray("resultList").toString();

                            ArrayList<TipsModel> parasedTips = JsonTool.paraseObject(result, new TypeToken<ArrayList<TipsModel>>() {
                            }.getType());
                            // Rows are appended, not replaced; a header refresh clears the list
                            // first so that page 1 is not added after the old rows.
                            tips.addAll(parasedTips);

                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }

            @Override
            public void handleFirst() {
                // Stops both the header and the footer refresh animations, whichever one started
                // the request.
                ptrlvTips.onHeaderRefreshComplete();
                ptrlvTips.onFooterRefreshComplete();
            }
        };
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before the request. For example, after page 2 has loaded, a footer
        // pull requests page 3 with 10 items.
        currentPage++;
        getDatas();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears the rows before reloading so that the new first page starts the list.
        tips.clear();
        mAdapter.notifyDataSetChanged();
        newsrefresh();
    }

    //数据刷新
    public void newsrefresh() {
        currentPage = 1;
        ptrlvTips.onHeaderRefreshBegin();

        getDatas();
    }

    //数据获取
    public void getDatas() {
        Map<String, String> map = new HashMap<>();

        // The request token is the value from GlobalParams.getUserPassword.
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", String.valueOf(currentPage));
        map.put("numPerPage", String.valueOf(numPerPage));

        NetParam netParam = new NetParam(this, "/repairapi/get_repairs_time_out_message", map, handler, 1);
        NetConnect net = new NetConnect();
        net.addNet(netParam);
    }

    //返回按钮
    public void back(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TipsModel tip = tips.get(position);

        // Must run before isRead is set to "1", because updateStateFromNet only sends the update
        // while isRead is "0".
        updateStateFromNet(tip);

        tips.get(position).isRead = "1";
        mAdapter.notifyDataSetChanged();

        Intent intent = new Intent(this, RepairDetailActivity.class);
        intent.putExtra("repairsNo", tip.repairsNo);
        intent.putExtra("isStudent", false);
        intent.putExtra("repairsId", tip.repairsId);
        startActivity(intent);
    }

    private void updateStateFromNet(TipsModel tip) {
        // Read messages send nothing, so tapping the same row again does not repeat the update
        // request.
        if (tip.isRead.equals("0")) {
            Map<String, String> map = new HashMap<>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("messageId", tip.messageId);

            NetParam netParam = new NetParam(this, "/repairapi/update_repairs_time_out_message", map, handler, 2);
            NetConnect net = new NetConnect();
            net.addNet(netParam);
        }
    }
}
