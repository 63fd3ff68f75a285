/*
 * Lists the pending join requests for one association and lets the user approve or reject each
 * one. onCreate stores the association id from the intent, builds the list view and its adapter
 * over a shared bean list, creates the handler and then requests the data. Approve and reject both
 * post to one endpoint with a different status, and the reply comes back on message code 2. That
 * branch clears the list and requests it again, and the fresh page arrives on code 1, where it is
 * appended.
 */
package com.evmenia.myschool.corporation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.adapter.ApplyListAdapter;
import com.evmenia.myschool.corporation.response.vo.ApplyListVo;
import com.evmenia.myschool.corporation.response.vo.PromoteManagerVo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社团加入申请列表
 */

public class ApplyListActivity extends BaseActivity {
    private LinearLayout left_view;
    /**
     * Shared by both static parse helpers, so they can be called without an instance of the
     * screen.
     */
    private static Gson gson=new Gson();
    /**
     * Backing list handed to the adapter by reference; it is only ever cleared or appended to,
     * never replaced, so notifyDataSetChanged picks up each change.
     */
    private List<ApplyListVo.PageResultBean.ResultListBean> listBeanList=new ArrayList<>();
    private ListView lv_recommend_shenqin;
    private ApplyListAdapter adapter;
    /**
     * Static, so every instance of this screen shares one value and the latest onCreate overwrites
     * it; all three requests send it.
     */
    private static String assnId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporation_applylist);
        assnId=getIntent().getStringExtra("AssnId");
        initview();
    }

    private void initview() {
        left_view=(LinearLayout) findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_recommend_shenqin=(ListView) findViewById(R.id.lv_recommend_shenqin);
        adapter=new ApplyListAdapter(ApplyListActivity.this,listBeanList);
        lv_recommend_shenqin.setAdapter(adapter);
        ImageView view = (ImageView) findViewById(R.id.common_list_empty_view);
        // The image shows whenever the list is empty, including the gap between a clear and the
        // reloaded page.
        lv_recommend_shenqin.setEmptyView(view);
        // The handler must exist before the request is built, because NetParam receives the
        // handler field as it is at that moment.
        inithandler();
        get_assn_apply_info_list();
    }

    private void inithandler() {
        handler=new BaseHandler(ApplyListActivity.this,false) {
            @Override
            public void handleFirst() {
                super.handleFirst();

            }

            @Override
            public void handleMsg(int what, String str) {
                super.handleMsg(what, str);
                switch (what)
                {
                    case 1:
                        ApplyListVo applyListVo=parseApplyListVo(str);
                        // Appends rather than replaces, so the list must be cleared before any
                        // reload or the rows would appear twice.
                        listBeanList.addAll(applyListVo.getPageResult().getResultList());
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        PromoteManagerVo promoteManagerVo=parsePromoteManagerVo(str);
                        UiTool.showToast(ApplyListActivity.this,promoteManagerVo.getMessage());
                        // Clearing before the reload keeps the appended page from doubling the
                        // rows; the empty view shows until code 1 arrives.
                        listBeanList.clear();
                        get_assn_apply_info_list();
                        adapter.notifyDataSetChanged();
                        closeProgress();
                        break;
                    case 3:
                        PromoteManagerVo promoteManagerVo1=parsePromoteManagerVo(str);
                        UiTool.showToast(ApplyListActivity.this,promoteManagerVo1.getMessage());
                        listBeanList.clear();
                        get_assn_apply_info_list();
                        adapter.notifyDataSetChanged();
                        closeProgress();
                        break;
                }

            }

            @Override
            public void handOthers(int what, Object obj) {
                super.handOthers(what, obj);

            }
        };
    }
    /**
     * Approves the request of the given user card by sending status 2; the progress shown here is
     * closed in the code 2 branch of the handler.
     */
    public void settongguo(String userCard)
    {
        showProgress();
        Map<String,String> map = new HashMap<String, String>();
        map.put("token",GlobalParams.getUserPassword());
        map.put("assnId",assnId);
        map.put("userCard",userCard);
        map.put("status", "2");
        NetParam np = new NetParam(this,"/assnapi/do_handle_assn_apply_info",map,handler,2);
        (new NetConnect()).addNet(np);
    }
    public static PromoteManagerVo parsePromoteManagerVo(String json) {
        return gson.fromJson(json,PromoteManagerVo.class);
    }
    /**
     * Rejects the request by sending status 0 to the same endpoint and message code as settongguo,
     * so its reply follows the same clear-and-reload path.
     */
    public void setjujue(String userCard)
    {
        showProgress();
        Map<String,String> map = new HashMap<String, String>();
        map.put("token",GlobalParams.getUserPassword());
        map.put("assnId",assnId);
        map.put("userCard",userCard);
        map.put("status", "0");
        NetParam np = new NetParam(this,"/assnapi/do_handle_assn_apply_info",map,handler,2);
        (new NetConnect()).addNet(np);
    }
    private void get_assn_apply_info_list()
    {
        Map<String,String> map = new HashMap<String, String>();
        map.put("token",GlobalParams.getUserPassword());
        map.put("ASSN_ID",assnId);
        // Always asks for page 1 with up to 100 entries, so requests beyond the first 100 are not
        // shown.
        map.put("currentPage","1");
        map.put("numPerPage", "100");
        NetParam np = new NetParam(this,"/assnapi/get_assn_apply_info_list",map,handler,1);
        (new NetConnect()).addNet(np);
    }
    public static ApplyListVo parseApplyListVo(String json) {
        return gson.fromJson(json,ApplyListVo.class);
    }



}
