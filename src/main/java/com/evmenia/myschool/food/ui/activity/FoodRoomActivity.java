/*
 * Shows a paged list of merchants fetched from the canteen API and opens FoodShopActivity for the
 * tapped merchant. onCreate wires the pull-to-refresh view and the adapter. setHandler must run
 * before refresh, because queryMerchants hands the current handler field to each NetParam. Results
 * come back to handleMsg under topic 1 and are appended to shopEntities, the list the adapter was
 * built on. Pages keep piling up until a header pull resets them.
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
import com.evmenia.myschool.food.entivity.ShopEntity;
import com.evmenia.myschool.food.ui.adapter.CanAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FoodRoomActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pullToRefreshView;
    private ListView lv;
    private CanAdapter canAdapter;
    /**
     * Server page number, starting at 1; a footer pull adds 1 and refresh sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page, sent as the rows parameter.
     */
    private int pageSum = 10;
    /**
     * Backing list shared with CanAdapter. It is changed in place and followed by
     * notifyDataSetChanged rather than replaced, so the adapter keeps seeing the same list.
     */
    private ArrayList<ShopEntity> shopEntities = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food_room);
        pullToRefreshView = (PullToRefreshView) this.findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        lv = (ListView) findViewById(R.id.lv);
        canAdapter=new CanAdapter(this,shopEntities);
        lv.setAdapter(canAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this list, so the position maps straight to the
                // adapter's ShopEntity. Its id and mcName travel as the id and name extras.
                ShopEntity shopEntity=(ShopEntity)parent.getItemAtPosition(position);
                Intent in=new Intent(FoodRoomActivity.this,FoodShopActivity.class);
                in.putExtra("id",shopEntity.id);
                in.putExtra("name",shopEntity.mcName);
                startActivity(in);
            }
        });
        setHandler();
        refresh();
    }
    public void refresh(){
        // Starts over from page 1. The list is emptied and the adapter is told at once, so stale
        // rows vanish before the new request returns.
        pageIndex=1;
        shopEntities.clear();
        canAdapter.notifyDataSetChanged();
        getData();
    }
    public void getData(){
        queryMerchants();
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: after the first load (page 1, rows 10), a footer pull requests page 2 and its
        // rows are appended after the first ten.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        shopEntities.clear();
        refresh();
    }

    public void queryMerchants(){
        showProgress();
        Map<String,Object> map=new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("page",pageIndex);
        map.put("rows",pageSum);
        // Topic 1 is the tag handleMsg matches to recognise this response.
        NetParam netParam=new NetParam(this,"/appcanteenapi/merchants/queryMerchants",map,handler,1);
        netConnect.addNet(netParam);
    }

    public void setHandler(){
        handler=new BaseHandler(this){
            @Override
            public void handleFirst() {
                closeProgress();
                // Both refresh indicators are ended because the same handler serves header pulls
                // and footer pulls.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int topic, String json) {
                if(topic==1){
                    // The JSON is parsed into a list of ShopEntity and added after whatever pages
                    // are already shown.
                    ArrayList<ShopEntity> entities=(ArrayList<ShopEntity>)JsonTool.paraseObject(json,new TypeToken<ArrayList<ShopEntity>>(){}.getType());
                    shopEntities.addAll(entities);
                    canAdapter.notifyDataSetChanged();
                }
            }
        };
    }
}
