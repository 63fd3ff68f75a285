/*
 * Lists the dishes of one merchant, chosen by the id and name extras, and opens
 * FoodRoomDetailActivity for a tapped dish. The merchant name becomes the screen title, and the id
 * is sent as mcId with every page request. setHandler must come before refresh because
 * getCsrecmdList passes the handler field to NetParam. Topic 1 responses are appended to
 * cuisineEntities, the list CuisineAdapter renders.
 */
package com.evmenia.myschool.food.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.food.entivity.CuisineEntity;
import com.evmenia.myschool.food.ui.adapter.CuisineAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FoodShopActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    private ListView lv;
    private PullToRefreshView pullToRefreshView;
    private CuisineAdapter cuisineAdapter;
    private int pageIndex=1;
    private int pageSum=10;
    /**
     * Merchant id from the id extra. It stays fixed for the activity's lifetime and is sent with
     * every page.
     */
    private String merchantId;
    private ArrayList<CuisineEntity> cuisineEntities=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food_shopcai);
        // Both extras are read from the launching intent's bundle. getExtras returns null when the
        // intent carries no extras.
        Bundle bundle=getIntent().getExtras();
        merchantId=bundle.getString("id");
        String name=bundle.getString("name");
        lv=(ListView)findViewById(R.id.lv);
        pullToRefreshView=(PullToRefreshView)findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        TextView tv_common_title = (TextView)findViewById(R.id.tv_common_title);
        tv_common_title.setText(name);
        cuisineAdapter=new CuisineAdapter(this,cuisineEntities);
        lv.setAdapter(cuisineAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dish id becomes the id extra, which FoodRoomDetailActivity reads as its dish
                // id.
                CuisineEntity cuisineEntity=(CuisineEntity)parent.getItemAtPosition(position);
                Intent in=new Intent(FoodShopActivity.this,FoodRoomDetailActivity.class);
                in.putExtra("id",cuisineEntity.id);
                in.putExtra("name",cuisineEntity.mcName);
                startActivity(in);
            }
        });
        setHandler();
        refresh();
    }
    public void refresh(){
        // Resets to page 1 and clears the shown dishes before requesting, so a reload never mixes
        // old pages with new ones.
        pageIndex=1;
        cuisineEntities.clear();
        cuisineAdapter.notifyDataSetChanged();
        getData();
    }
    public void getData(){
        getCsrecmdList();
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: with 10 rows per page, the second footer pull requests page 3 and appends
        // dishes 21 to 30.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        cuisineEntities.clear();
        refresh();
    }

    public void getCsrecmdList(){
        showProgress();
        Map<String,Object> map=new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("page",pageIndex);
        map.put("rows",pageSum);
        // mcId limits the dish query to the chosen merchant.
        map.put("mcId",merchantId);
        // Topic 1 is the value handleMsg checks for.
        NetParam netParam=new NetParam(this,"/appcanteenapi/cuisine/queryCuisine",map,handler,1);
        netConnect.addNet(netParam);
    }

    public void setHandler(){
        handler=new BaseHandler(this){
            @Override
            public void handleFirst() {
                closeProgress();
                // Both indicators are ended, since either pull may have started the request.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int topic, String json) {
                if(topic==1){
                    // Parsed dishes are appended rather than swapped in, so earlier pages stay in
                    // the list.
                    ArrayList<CuisineEntity> entities=(ArrayList<CuisineEntity>)JsonTool.paraseObject(json,new TypeToken<ArrayList<CuisineEntity>>(){}.getType());
                    cuisineEntities.addAll(entities);
                    cuisineAdapter.notifyDataSetChanged();
                }
            }
        };
    }
}
