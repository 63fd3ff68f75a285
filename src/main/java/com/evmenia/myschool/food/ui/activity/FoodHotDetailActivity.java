/*
 * Shows one dish, with a header holding its name, price, shop, address and picture, and below it a
 * paged pull-to-refresh list of user comments. A header button opens CommentsActivity. Two
 * requests share one handler. The grading-detail request, code 2, fills the header and stores the
 * picture address and csId. The comment-list request, code 1, appends a page of FoodList rows. The
 * header button's state follows the comment field of a code 2 object, and onRestart repeats both
 * loads, so returning from CommentsActivity fetches fresh data.
 */
package com.evmenia.myschool.food.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.evmenia.myschool.food.config.UriConfig;
import com.evmenia.myschool.food.entivity.CsgradingEntity;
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

public class FoodHotDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ListView lv;
    private PullToRefreshView pulllist;
    private TextView tvHot1;
    private TextView tvHot2;
    private TextView tvHot5;
    private TextView tvHot6;
    private int pageIndex = 1;
    private int pageSum = 10;
    private LinearLayout dianzan;
    private LinearLayout hearderViewLayout;
    private SimpleDraweeView im_food;
    private TextView dianzan_text;
    /**
     * Picture address of the dish, set from csPicaddrb by a code 2 message (an empty string when
     * that is null) and passed on to CommentsActivity.
     */
    private String url;


    private ArrayList<FoodList> foodLists = new ArrayList<>();
    private String comment;

    private CsgradingEntity csgradingEntity;
    /**
     * Starts as the csId extra and is overwritten by the csId of the first row in a code 2
     * message. Comment-list requests and CommentsActivity use whichever value is current.
     */
    private String csId;
    private Button btn_dianzan;
    private FoodTodaylistAdapter foodlistAdapter;
    private Page page;
    /**
     * Keeps the id extra so onRestart can repeat the grading-detail request.
     */
    String id_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food_hot_detail);
        init();
    }


    public void init() {
        pulllist = (PullToRefreshView) findViewById(R.id.pulllistview);
        pulllist.setIsHead(true);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        lv = (ListView) findViewById(R.id.lv);

        Bundle bundle = getIntent().getExtras();
        String id = bundle.getString("id");
        id_2 = id;
        String name = bundle.getString("name");
        csId = getIntent().getStringExtra("csId");
        TextView tvTitle = (TextView) findViewById(R.id.tv_common_title);
        tvTitle.setText(name);

        hearderViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.foud_todayhearder, null);
        tvHot1 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot1);
        tvHot2 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot2);
        tvHot5 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot5);
        tvHot6 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot6);
        im_food = (SimpleDraweeView) hearderViewLayout.findViewById(R.id.iv_img);
        dianzan = (LinearLayout) hearderViewLayout.findViewById(R.id.dianzan);
        dianzan_text = (TextView) hearderViewLayout.findViewById(R.id.dianzan_text);


        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoodHotDetailActivity.this, CommentsActivity.class);
                // url is still null if no code 2 message has been handled yet, and
                // CommentsActivity then skips loading the picture.
                intent.putExtra("url", url);
                intent.putExtra("csId", csId);
                startActivity(intent);
                Log.e("FoodHotDetailActivity", String.valueOf(url));
            }
        });
        foodlistAdapter = new FoodTodaylistAdapter(getApplicationContext(), foodLists);
        // The header is added before setAdapter, which list views on older Android versions
        // require.
        lv.addHeaderView(hearderViewLayout);
        lv.setAdapter(foodlistAdapter);
        setHandler();
        // refresh requests the first comment page using the csId extra, and geCsgrading then
        // requests the header data using the id extra. Both go out on the same handler.
        refresh();
        geCsgrading(id);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");
        // Rebuilds the handler, then reloads comment page 1 and the header data. For example,
        // after a review is posted in CommentsActivity, both the review state and the new comment
        // rows are fetched again.
        setHandler();
        refresh();
        geCsgrading(id_2);
    }


    public void refresh() {
        pageIndex = 1;
        foodLists.clear();
        foodlistAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        queryCsCommentList(csId);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page before requesting it, and the new rows are appended to foodLists.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        foodLists.clear();
        refresh();
    }

    /**
     * Sends the same id both as id and as aloneByCsId to the grading-detail endpoint, tagged with
     * code 2.
     */
    public void geCsgrading(String id) {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("id", id);
        params.put("aloneByCsId", id);
        NetParam net = new NetParam(this, UriConfig.QUERY_CSGRADING_GROUP_DETAIL, params, handler, 2);
        netConnect.addNet(net);
    }

    public void queryCsCommentList(String id) {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("csId", id);
        // page is 1-based and rows is pageSum, and footer pulls raise page by one.
        params.put("page", pageIndex);
        params.put("rows", pageSum);
        NetParam net = new NetParam(this, UriConfig.QUERY_CS_COMMENT_LIST, params, handler, 1);
        netConnect.addNet(net);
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
            public void handOthers(int what, Object obj) {
                super.handOthers(what, obj);
                // For code 2 the object's string form is read as a JSON object whose comment field
                // is compared with "true" or "false". "false" leaves the review button enabled.
                // "true" labels it reviewed, colours it red and disables it. Any other value
                // changes nothing, and a missing field raises JSONException, which is caught and
                // printed.
                if (what == 2) {
                    try {
                        JSONObject object1 = new JSONObject(obj.toString());
                        String comment = object1.getString("comment");
                        Log.e("object2", comment.toString());
                        Log.e("object3", comment.toString());
                        if ("false".equals(comment)) {
                            dianzan_text.setText("未评论");
                            dianzan.setEnabled(true);
                        } else if ("true".equals(comment)) {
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
            public void handleMsg(int what, String msg) {
                Log.e("返回:", msg.toString());
                if (what == 1) {
                    Log.e("返回:",msg.toString());
                    // Each code 1 page of comments is appended, so page 2 rows follow page 1 rows
                    // in the list.
                    ArrayList<FoodList> foodLists1 = (ArrayList<FoodList>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<FoodList>>() {
                    }.getType());

                    foodLists.addAll(foodLists1);
                    foodlistAdapter.notifyDataSetChanged();
                } else if (what == 2) {


                    ArrayList<CsgradingEntity> rsCsrecmdEntities = (ArrayList<CsgradingEntity>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<CsgradingEntity>>() {
                    }.getType());


                    // The header is filled only from the first row of the returned grading list.
                    tvHot1.setText(rsCsrecmdEntities.get(0).csName);

                    tvHot2.setText(rsCsrecmdEntities.get(0).csPrice);
                    tvHot5.setText(rsCsrecmdEntities.get(0).mcName);
                    tvHot6.setText(rsCsrecmdEntities.get(0).csAddress);
                    // A null picture address becomes an empty string, so Uri.parse always receives
                    // a string and url is non-null from here on.
                    if (rsCsrecmdEntities.get(0).csPicaddrb != null) {
                        url = rsCsrecmdEntities.get(0).csPicaddrb;

                    } else {
                        url = "";
                    }
                    im_food.setImageURI(Uri.parse(url));
                    // Replaces csId with the one in the response, so later comment pages and
                    // CommentsActivity use it.
                    csId = rsCsrecmdEntities.get(0).csId;
                }
            }


        };
    }

}
