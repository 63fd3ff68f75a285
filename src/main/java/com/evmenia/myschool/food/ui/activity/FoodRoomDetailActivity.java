/*
 * Shows one dish's details in a list header and that dish's comments as a paged list below it,
 * keyed by the id extra. Two requests share one handler. queryCsCommentList uses topic 1 and fills
 * foodLists. getCanteen uses topic 2 and fills the header text and image URL, and through
 * handOthers it also sets the comment button state. setHandler must run before either request,
 * since both read the handler field when they are called. onRestart repeats the handler setup and
 * both requests, so the header and comments reload whenever the activity comes back to the
 * foreground, for example after CommentsActivity.
 */
package com.evmenia.myschool.food.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.food.entivity.CanteenEntity;
import com.evmenia.myschool.food.entivity.FoodList;
import com.evmenia.myschool.food.entivity.Page;
import com.evmenia.myschool.food.ui.adapter.FoodTodaylistAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodRoomDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pulllist;
    private FoodTodaylistAdapter foodlistAdapter;
    private ListView lv;
    private int pageIndex = 1;
    private LinearLayout hearderViewLayout;
    private int pageSum = 10;
    private TextView tvHot1, tvHot2, tvHot3, tvHot4, tvHot5, tvHot6;
    private ArrayList<FoodList> foodLists = new ArrayList<FoodList>();
    private Page page;
    private SimpleDraweeView im_food;
    private LinearLayout dianzan;
    private String comment;
    /**
     * Image address from the topic 2 response. It is forwarded to CommentsActivity and stays null
     * until that response arrives.
     */
    private String url;
    private CanteenEntity canteenEntity;
    private TextView dianzan_text;
    /**
     * Dish id read from the id extra. It is used as the comment list's csId and as the detail
     * request's id.
     */
    private String canteenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food_today_detail);
        init();
    }

    public void init() {
        pulllist = (PullToRefreshView) this.findViewById(R.id.pulllistview);
        pulllist.setIsHead(true);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        lv = (ListView) findViewById(R.id.lv);
        canteenId=getIntent().getStringExtra("id");
        TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("菜式详情");
        // The header layout is inflated without a parent and attached to the list below, so it
        // scrolls together with the comments.
        hearderViewLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.foud_todayhearder, null);
        tvHot1 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot1);
        tvHot2 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot2);
        tvHot3 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot3);
        tvHot4 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot4);
        // The topic 2 response fills only four of the six header text views, so the third and
        // fourth are hidden.
        tvHot3.setVisibility(View.GONE);
        tvHot4.setVisibility(View.GONE);
        tvHot5 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot5);
        tvHot6 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot6);
        im_food = (SimpleDraweeView) hearderViewLayout.findViewById(R.id.iv_img);
        dianzan = (LinearLayout) hearderViewLayout.findViewById(R.id.dianzan);
        dianzan_text = (TextView) hearderViewLayout.findViewById(R.id.dianzan_text);
        // The comment button opens CommentsActivity with the current image url and dish id. Until
        // topic 2 has returned, url is still null.
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoodRoomDetailActivity.this, CommentsActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("csId", canteenId);
                startActivity(intent);
                Log.e("FoodRoomDetailActivity", String.valueOf(url));
            }
        });
        foodlistAdapter = new FoodTodaylistAdapter(getApplicationContext(), foodLists);
        // The header is added before setAdapter, an order that older Android versions require for
        // ListView headers.
        lv.addHeaderView(hearderViewLayout);
        lv.setAdapter(foodlistAdapter);
        setHandler();
        refresh();
        // The comment page and the header details are requested one after the other without
        // waiting, and each response is routed by its topic.
        getCanteen(canteenId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");
        // A new handler is built before requesting again, so the fresh responses go through it.
        setHandler();
        refresh();
        getCanteen(canteenId);
    }

    public void refresh() {
        // Resets to page 1 and empties the shown comments before requesting, so no earlier pages
        // remain after a reload.
        pageIndex = 1;
        foodLists.clear();
        foodlistAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        queryCsCommentList(canteenId);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: page 1 shows comments 1 to 10, and a footer pull asks for page 2 and appends
        // comments 11 to 20.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        foodLists.clear();
        refresh();
    }

    public void getCanteen(String Id) {
        showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("id", Id);
        // The same dish id is sent under both id and aloneByCsId.
        map.put("aloneByCsId", Id);
        // Topic 2 tags this response for both handleMsg and handOthers.
        NetParam netParam = new NetParam(this, "/appcanteenapi/csgrading/queryCsgradingGroupDetail", map, handler, 2);
        netConnect.addNet(netParam);
    }


    /**
     * Unlike getCanteen, this method shows no progress indicator.
     */
    public void queryCsCommentList(String canteenId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("csId", canteenId);
        params.put("page", pageIndex);
        params.put("rows", pageSum);
        NetParam netParam = new NetParam(this, "/appcanteenapi/csgrading/queryCsCommentList", params, handler, 1);
        netConnect.addNet(netParam);

    }


    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                closeProgress();
                pulllist.onFooterRefreshComplete();
                pulllist.onHeaderRefreshComplete();
            }

            @Override
            public void handOthers(int what, Object object) {
                super.handOthers(what, object);
                Log.e("object1", object.toString());
                // For the detail request, the raw object is read as a JSON object whose comment
                // field sets the button. false keeps it enabled with the not-commented label. true
                // shows the commented label in red and disables it. Any other value leaves the
                // button unchanged.
                if (what == 2) {
                    try {
                        JSONObject json = new JSONObject(object.toString());
                        String object2 = json.getString("comment");
                        Log.e("object2", object2.toString());
                        Log.e("object3", object2.toString());
                        if ("false".equals(object2)) {
                            dianzan_text.setText("未评论");
                            dianzan.setEnabled(true);
                        } else if ("true".equals(object2)) {
                            dianzan_text.setText("已评论");
                            dianzan_text.setTextColor(Color.rgb(255, 67, 66));
                            dianzan.setEnabled(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void handleMsg(int topic, String json) {
                if (topic == 1) {
                    ArrayList<FoodList> entities = (ArrayList<FoodList>) JsonTool.paraseObject(json, new TypeToken<ArrayList<FoodList>>() {
                    }.getType());
                    // Comment pages are appended, so footer pulls extend the list below the
                    // header.
                    foodLists.addAll(entities);
                    foodlistAdapter.notifyDataSetChanged();
                } else if (topic == 2) {
                    // Only the first detail entry is used. Its name, price, merchant name and
                    // address fill the four visible header fields.
                    ArrayList<CanteenEntity> canteenEntity = (ArrayList<CanteenEntity>) JsonTool
                            .paraseObject(json, new TypeToken<ArrayList<CanteenEntity>>() {
                            }.getType());
                    tvHot1.setText(canteenEntity.get(0).csName);
                    tvHot2.setText(canteenEntity.get(0).csPrice);
                    tvHot5.setText(canteenEntity.get(0).mcName);
                    tvHot6.setText(canteenEntity.get(0).csAddress);
                    // A missing picture address becomes an empty string, so url and Uri.parse get
                    // a non-null value on both branches.
                    if (canteenEntity.get(0).csPicaddrb != null) {
                        url = canteenEntity.get(0).csPicaddrb;//图片地址
                    } else {
                        url = "";
                    }
                    im_food.setImageURI(Uri.parse(url));
                }
            }
        };
    }
}
