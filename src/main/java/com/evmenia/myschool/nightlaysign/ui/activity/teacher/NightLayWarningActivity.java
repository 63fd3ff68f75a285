/*
 * Shows a paged list of night roll-call warnings and opens a student's info screen when a row is
 * tapped. onCreate creates the handler before getWarningList, which builds its request with the
 * current handler field, and binds the adapter to the shared list. Each reply is parsed from its
 * pageResult object and appended to list. Pull-down clears list and restarts at page 1, and
 * pull-up requests the next page.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.UriConfig;
import com.evmenia.myschool.nightlaysign.entity.WarningListInfo;
import com.evmenia.myschool.nightlaysign.entity.WarningListRecordsInfo;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.NightLayWarningAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NightLayWarningActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    PullToRefreshView pullview_warninglist;
    ListView listview_teachernightwarning;
    LinearLayout layout_nightlaywarning_nodate;
    /**
     * The adapter reads this list directly, pages are appended to it, and tap positions index into
     * it.
     */
    List<WarningListRecordsInfo> list=new ArrayList<>();
    NightLayWarningAdapter nightLayWarningAdapter;
    /**
     * page is sent as current and size as size. After two pull-ups the request carries current=3
     * with size=10.
     */
    private int page=1;
    private int size=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nightlaywarning);
        ((TextView) findViewById(R.id.head_title)).setText("统计预警");
        initView();
        setHandler();
        setListener();
        initDate();
        getWarningList();
    }

    public void initView(){
        layout_nightlaywarning_nodate = (LinearLayout)findViewById(R.id.layout_nightlaywarning_nodate);
        listview_teachernightwarning = (ListView)findViewById(R.id.listview_teachernightwarning);
        pullview_warninglist= (PullToRefreshView)findViewById(R.id.pullview_warninglist);
        listview_teachernightwarning.setDivider(null);
    }
    private void setListener(){
        pullview_warninglist.setOnFooterRefreshListener(this);//刷新实现监听
        pullview_warninglist.setOnHeaderRefreshListener(this);//刷新实现监听


    }

    public void initDate(){
        // Ends both pull states before the first load so neither shows as refreshing.
        pullview_warninglist.onHeaderRefreshComplete();
        pullview_warninglist.onFooterRefreshComplete();
        nightLayWarningAdapter = new NightLayWarningAdapter(this,list);
        listview_teachernightwarning.setAdapter(nightLayWarningAdapter);

        listview_teachernightwarning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NightLayWarningActivity.this,NightLayStudentInfoActivity.class);
                // Only the row's studentSfzh is passed to the info screen.
                intent.putExtra("studentSfzh",list.get(position).studentSfzh);
                startActivity(intent);
            }
        });

    }
    private void getWarningList() {
        showProgress("正在获取数据...");
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("current",page+"");
        map.put("size",size+"");
        // Request code 1 matches the only case in handleMsg.
        NetParam netParam = new NetParam(this, UriConfig.WARNING_LIST, map, handler, 1, 5);
        netConnect.addNet(netParam);
    }
    public void setHandler(){
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                // Closes the progress dialog and ends both pull animations, whichever of them
                // started the request.
                closeProgress();
                pullview_warninglist.onHeaderRefreshComplete();
                pullview_warninglist.onFooterRefreshComplete();
            }

            @Override
            public void handleMsg(int requestCode, String responseString) {
                switch (requestCode){
                    case 1 :
                        try {
                            JSONObject obj=new JSONObject(responseString);
                            JSONObject obj2=obj.optJSONObject("pageResult");
                            // The empty view is shown only when the reply has no pageResult. If
                            // pageResult is present it is hidden, even when records is empty.
                            if (obj.has("pageResult")) {
                                WarningListInfo warningListInfo=gson.fromJson(obj2.toString(),new TypeToken<WarningListInfo>() {}.getType());
                                // Appends so that pull-ups extend the rows. For example, page 2
                                // adds its rows after the first ten.
                                list.addAll(warningListInfo.records);
                                layout_nightlaywarning_nodate.setVisibility(View.GONE);
                            }else {
                                layout_nightlaywarning_nodate.setVisibility(View.VISIBLE);
                            }
                            nightLayWarningAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }


            @Override
            public void handNullMsg(int requestCode) {
                super.handNullMsg(requestCode);
            }

            @Override
            public void handleError() {
                super.handleError();
            }
        };
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increments before requesting, so the reply for current=page is appended behind the
        // earlier pages.
        page++;
        getWarningList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears and notifies before requesting so the adapter drops the old rows. Page 1 then
        // refills the list.
        list.clear();
        nightLayWarningAdapter.notifyDataSetChanged();
        page=1;
        getWarningList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("NightLayWarningActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NightLayWarningActivity");
        MobclickAgent.onPause(this);

    }
}
