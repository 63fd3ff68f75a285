/*
 * Lists the members of the association whose id comes in the "AssnId" extra, and lets the user
 * promote, demote or lock a member. Each action sends a request to the server and then reloads the
 * list. All replies come back to one BaseHandler, which uses the code passed with each NetParam to
 * pick its branch: 1 for the member list, 2 for promote and demote results, and 3 for lock
 * results. membervo is the shared list of rows. It is filled by the list reply and cleared before
 * each reload. onCreate builds the views and the handler before it sends the first request,
 * because every request takes the handler field.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Intent;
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
import com.evmenia.myschool.corporation.adapter.OrganizationAdapter;
import com.evmenia.myschool.corporation.response.vo.MemberVo;
import com.evmenia.myschool.corporation.response.vo.PromoteManagerVo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationActivity extends BaseActivity {
    private LinearLayout left_view;
    private ListView lv_recommend_chengyuan;
    /**
     * One Gson instance serves both static parse methods.
     */
    private static com.google.gson.Gson gson = new com.google.gson.Gson();
    private OrganizationAdapter organizationAdapter;
    /**
     * List replies append to this list, so a reload must clear it first, or the old members would
     * show twice.
     */
    private List<MemberVo.PageResultBean.ResultListBean> membervo = new ArrayList<>();
    /**
     * Because the field is static, it holds the id of the most recently created instance; the
     * action methods read it when they build their requests.
     */
    private static String assnId;
    /**
     * The admin flag from the latest list reply; it is handed to each new OrganizationAdapter.
     */
    private String isAdmin;
    private  int itemId;
    private String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporation_organization);
        Intent intent = getIntent();
        assnId = intent.getStringExtra("AssnId");
        itemId = -1;
        initview();
        // The handler must exist before queryPeopleList, since the NetParam built there takes the
        // current handler field.
        inithandler();
        queryPeopleList();
    }
    private void initview(){
        left_view = (LinearLayout) findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_recommend_chengyuan = (ListView) findViewById(R.id.lv_recommend_chengyuan);
        ImageView emptyView = (ImageView) findViewById(R.id.common_list_empty_view);
        // The empty image is shown while the list has no rows, which includes the time before the
        // first reply.
        lv_recommend_chengyuan.setEmptyView(emptyView);

    }
    private void inithandler() {
        handler = new BaseHandler(OrganizationActivity.this,false) {
            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int what, String str) {
                super.handleMsg(what, str);
                switch (what) {
                    case 1:
                        // A new adapter is made on every list reply, so the isAdmin value it gets
                        // is always the one from the latest reply.
                        MemberVo vo = parseMemberVo(str);
                        membervo.addAll(vo.getPageResult().getResultList());

                        isAdmin = vo.getPageResult().getIsAdmin();
                        //组织对应适配器
                        organizationAdapter = new OrganizationAdapter(OrganizationActivity.this, membervo,isAdmin);
                        lv_recommend_chengyuan.setAdapter(organizationAdapter);
                        closeProgress();
                        break;
                    case 2: //设置设为管理员
                        // Promote and demote both send code 2, so this branch handles both replies
                        // with the same toast and reload.
                        PromoteManagerVo promoteManagerVo = parsePromoteManagerVo(str);
                        if (promoteManagerVo.isIsSuccess()) {
                            UiTool.showToast(OrganizationActivity.this, promoteManagerVo.getMessage());
                            // A successful action clears the rows and asks for the list again; the
                            // new members arrive later through case 1, which sets a new adapter.
                            membervo.clear();
                            queryPeopleList();
                            organizationAdapter.notifyDataSetChanged();
                            closeProgress();
                        } else {
                            UiTool.showToast(OrganizationActivity.this, promoteManagerVo.getMessage());
                            closeProgress();
                        }
                        break;
                    case 3: //锁定社员
                        // Locking a member follows the same pattern as case 2: it shows a toast,
                        // and on success clears the rows and reloads the list.
                        PromoteManagerVo promoteManagerVo1 = parsePromoteManagerVo(str);
                        if (promoteManagerVo1.isIsSuccess()) {
                            UiTool.showToast(OrganizationActivity.this, promoteManagerVo1.getMessage());
                            membervo.clear();
                            queryPeopleList();
                            organizationAdapter.notifyDataSetChanged();
                            closeProgress();
                        } else {
                            UiTool.showToast(OrganizationActivity.this, promoteManagerVo1.getMessage());
                            closeProgress();
                        }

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
     * 设为管理员
     */
    public void setpromoteManager(String getuser_id) {
        // Sends the association id, the chosen member's USER_CARD and the value from
        // GlobalParams.getUserPassword as the token; code 2 routes the reply to the promote/demote
        // branch.
        showProgress();
        Map<String, String> params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        params.put("USER_CARD", getuser_id);
        NetParam np = new NetParam(this, "/assnapi/promoteManager", params, handler,
                2);
        new NetConnect().addNet(np);
    }
    /**
     * 设为普通成员
     */
    public void setDeclineManager(String getuser_id) {
        // Uses the same parameters as promote but a different endpoint, and the same code 2, so
        // the reply goes through the same branch.
        showProgress();
        Map<String, String> params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        params.put("USER_CARD", getuser_id);
        NetParam np = new NetParam(this, "/assnapi/declineManager", params, handler,
                2);
        new NetConnect().addNet(np);
    }

    /**
     * Parses an action reply; the handler uses its isIsSuccess and getMessage values to choose the
     * toast and whether to reload.
     */
    public static PromoteManagerVo parsePromoteManagerVo(String strJson) {
        return gson.fromJson(strJson, PromoteManagerVo.class);
    }
    /**
     * 锁定社员
     */
    public void setsetdo_join_assn_apply(String getuser_id) {
        // Code 3 routes this reply to the lock branch of the handler.
        showProgress();
        Map<String, String> params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        params.put("USER_CARD", getuser_id);
        NetParam np = new NetParam(this, "/assnapi/lockoutAssocia", params, handler,
                3);
        new NetConnect().addNet(np);
    }
    /**
     * 社员列表
     */
    private void queryPeopleList() {
        // Runs once from onCreate and again after each successful action; code 1 sends the reply
        // to the branch that fills membervo.
        showProgress();
        Map<String, String> params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        // One page of up to 100 members, like the other association lists.
        params.put("CURRENT_PAGE","1");
        params.put("NUM_PER_PAGE","100");
        NetParam np = new NetParam(this, "/assnapi/queryPeopleList", params, handler,
                1);
        new NetConnect().addNet(np);
    }


    /**
     * Parses the list reply; the handler reads getPageResult for the members and the admin flag.
     */
    public static MemberVo parseMemberVo(String strJson) {
        return gson.fromJson(strJson, MemberVo.class);
    }

}
