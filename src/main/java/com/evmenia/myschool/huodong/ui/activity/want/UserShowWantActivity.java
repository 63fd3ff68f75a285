/*
 * Shows one want entry, looked up by the infoId passed in the Intent, and lets the user cast an
 * approve vote for it. A single handler serves both requests, told apart by the what code. Code 2
 * is the detail query, whose title and content fill the two text views. Code 1 is the vote, whose
 * isSuccess value picks the toast. The handler is assigned before the first request is queued,
 * because both request methods pass the handler field.
 */
package com.evmenia.myschool.huodong.ui.activity.want;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.huodong.entity.want.WantInfo;

import java.util.HashMap;
import java.util.Map;

public class UserShowWantActivity extends BaseActivity {
    private TextView et_want_title;
    private TextView et_want_content;
    private TextView title;
    private Button btnZan;
    private String isSuccese="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_show_want);
        title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("查看");
        et_want_title = (TextView) this.findViewById(R.id.et_want_title);
        et_want_content = (TextView) this.findViewById(R.id.et_want_content);
        btnZan=(Button)findViewById(R.id.tv_zan);
        handler = new BaseHandler(UserShowWantActivity.this, false) {

            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int what, String paramString) {
                super.handleMsg(what, paramString);
                switch (what) {
                    case 1: {
                        WantInfo b = JsonTool.paraseObject(paramString, WantInfo.class);
                        // Any value other than "true", null included, is reported as an
                        // already-cast vote.
                        if ("true".equals(b.isSuccess)) {
                            UiTool.showToast(UserShowWantActivity.this, "投票成功");
                       } else{
                            UiTool.showToast(UserShowWantActivity.this, "您已参与投票，不能再次参加");
                        }
                    }
                    break;
                    case 2: {
                        // Both text views are filled from a single parse of the detail reply.
                        WantInfo b = JsonTool.paraseObject(paramString, WantInfo.class);
                        et_want_title.setText(b.title);
                        et_want_content.setText(b.content);
                    }
                    break;
                    default:
                        break;
                }
            }
        };
        // Final so the click listener can capture it; the same id serves the detail query and
        // every vote.
        final String foid=getIntent().getStringExtra("infoId");
        getWantInfoDataFromServer(foid);
        btnZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap queues a new vote request; whether a repeat vote counts is decided by
                // the server's isSuccess reply.
                getUpdateWantFromServer(foid,"approve");
            }
        });
    }

    private void getWantInfoDataFromServer(String infoId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("infoId", infoId);
        // Code 2 sends the reply to the detail branch of the handler.
        NetParam param = new NetParam(UserShowWantActivity.this, "/appapi/queryWantInfoContent",
                params, handler, 2);
        netConnect.addNet(param);
    }


    private void getUpdateWantFromServer(String infoId,String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("infoId", infoId);
        params.put("type",type);
        // Code 1 sends the reply to the vote branch; the list screen uses the same endpoint but
        // with code 2.
        NetParam param = new NetParam(UserShowWantActivity.this, "/appapi/updateWantInfo",
                params, handler, 1);
        netConnect.addNet(param);
    }

}
