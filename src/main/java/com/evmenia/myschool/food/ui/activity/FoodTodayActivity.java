/*
 * Shows a paged list of recommended dishes and opens FoodTodayDetailActivity for a tapped entry.
 * No filter is sent: each request carries only the token, page and rows. setHandler comes before
 * refresh because getCsrecmdList hands the handler field to NetParam. Topic 1 responses are
 * appended to csrecmdEntities, the list the adapter renders.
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
import com.evmenia.myschool.food.entivity.CsrecmdEntity;
import com.evmenia.myschool.food.ui.adapter.CsrecmdAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FoodTodayActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    private PullToRefreshView pullToRefreshView;
    private ListView lv;
    private CsrecmdAdapter csAdapter;
    /**
     * Page number sent to the server. refresh sets it to 1 and each footer pull adds 1.
     */
    private int pageIndex=1;
    private int pageSum=10;
    /**
     * Shared with CsrecmdAdapter and only changed in place, followed by notifyDataSetChanged.
     */
    private ArrayList<CsrecmdEntity> csrecmdEntities=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food_today);
        lv=(ListView)findViewById(R.id.lv);
        pullToRefreshView=(PullToRefreshView)findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        csAdapter=new CsrecmdAdapter(this,csrecmdEntities);
        lv.setAdapter(csAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Three extras are passed: the entry's id, its merchant name, and its csId as a
                // separate extra.
                CsrecmdEntity csrecmdEntity=(CsrecmdEntity)parent.getItemAtPosition(position);
                Intent in=new Intent(FoodTodayActivity.this,FoodTodayDetailActivity.class);
                in.putExtra("id",csrecmdEntity.id);
                in.putExtra("name",csrecmdEntity.mcName);
                in.putExtra("csId",csrecmdEntity.csId);
                startActivity(in);
            }
        });
        setHandler();
        refresh();
    }
    public void refresh(){
        // Clears the list and updates the adapter before requesting page 1, so no rows from later
        // pages remain.
        pageIndex=1;
        csrecmdEntities.clear();
        csAdapter.notifyDataSetChanged();
        getData();
    }
    public void getData(){
        getCsrecmdList();
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: after two footer pulls, pageIndex is 3 and the list holds up to 30 entries.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        csrecmdEntities.clear();
        refresh();
    }
    public void getCsrecmdList(){
        showProgress();
        Map<String,Object> map=new HashMap<>();
        // The value returned by GlobalParams.getUserPassword is sent as the token.
        map.put("token", GlobalParams.getUserPassword());
        map.put("page",pageIndex);
        map.put("rows",pageSum);
        // Topic 1 ties this response to the handleMsg branch below.
        NetParam netParam=new NetParam(this,"/appcanteenapi/csrecmd/queryCsrecmd",map,handler,1);
        netConnect.addNet(netParam);
    }

    public void setHandler(){
        handler=new BaseHandler(this){
            @Override
            public void handleFirst() {
                // Progress and both pull indicators are closed together, since the handler has no
                // record of which gesture started the request.
                closeProgress();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int topic, String json) {
                if(topic==1){
                    // The response JSON is parsed as a list of CsrecmdEntity and appended to the
                    // entries already shown.
                    ArrayList<CsrecmdEntity> entities=(ArrayList<CsrecmdEntity>)JsonTool.paraseObject(json,new TypeToken<ArrayList<CsrecmdEntity>>(){}.getType());
                    csrecmdEntities.addAll(entities);
                    csAdapter.notifyDataSetChanged();
                }
            }
        };
    }
}
