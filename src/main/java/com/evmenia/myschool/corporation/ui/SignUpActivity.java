/*
 * Shows the sign-up applications for the association whose id comes in the "AssnId" extra.
 * onCreate sets up the back button and the list view, then creates the handler, then asks the
 * server for page 1 with up to 100 applications. Only reply code 1 is handled. That branch parses
 * the JSON into a SigUpVo and gives its result list to a new SignUpListAdapter.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.adapter.SignUpListAdapter;
import com.evmenia.myschool.corporation.response.vo.SigUpVo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpActivity extends BaseActivity {
    private LinearLayout left_view;
    private ListView lv_recommend_baoming;
    private List<SigUpVo.PageResultBean.ResultListBean> resultListBeen = new ArrayList<>();
    private SignUpListAdapter signUpListAdapter;
    /**
     * A single Gson instance shared by all instances for parseSigUpVo.
     */
    private static com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * Because the field is static, it holds the id from the most recently created instance;
     * applyManagerList reads it when it builds the request.
     */
    private static String assnId;
    /**
     * The last parsed reply, kept after its result list has been handed to the adapter.
     */
    private SigUpVo sigUpVo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporation_signup);
        Intent intent = getIntent();
        assnId = intent.getStringExtra("AssnId");
        initview();
        inithandler();
        // inithandler runs first because the NetParam built in applyManagerList takes the current
        // handler field.
        applyManagerList();
    }

    private void initview(){
        left_view = (LinearLayout) findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_recommend_baoming = (ListView) findViewById(R.id.lv_recommend_baoming);
    }
    private void inithandler(){
        handler = new BaseHandler(SignUpActivity.this, false) {
            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int what, String str) {
                super.handleMsg(what, str);
                switch (what) {
                    case 1:
                        // Each reply gets a new adapter built on that reply's result list, so the
                        // rows show exactly what the server returned last.
                        sigUpVo = parseSigUpVo(str);
                        signUpListAdapter = new SignUpListAdapter(SignUpActivity.this, sigUpVo.getPageResult().getResultList());
                        lv_recommend_baoming.setAdapter(signUpListAdapter);
                        signUpListAdapter.notifyDataSetChanged();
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
     *报名审核
     */
    private void applyManagerList(){
        showProgress();
        // The request uses the same token, association id and page fields as the member list in
        // OrganizationActivity, with code 1 matching the handler's only case.
        Map<String, String> params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("ASSN_ID", assnId);
        params.put("CURRENT_PAGE","1");
        params.put("NUM_PER_PAGE","100");
        NetParam np = new NetParam(this, "/assnapi/applyManagerList", params, handler,
                1);
        new NetConnect().addNet(np);
    }

    /**
     * Parses the sign-up reply; the handler reads getPageResult().getResultList() for the rows.
     */
    public static SigUpVo parseSigUpVo(String strJson) {
        return gson.fromJson(strJson, SigUpVo.class);
    }
}
