/*
 * Hub screen for comprehensive evaluation, offering a self-evaluation entry and a class-evaluation
 * entry. Which entries show depends on the user type and on a permission query. init wires the
 * views and click handlers, installs the handler, then sends two requests: code 1 asks for manager
 * rights and code 2 fetches the evaluation category. The category's id and name go into static
 * fields that ClassEvaluationActivity reads when it builds its own request.
 */
package com.evmenia.myschool.measurement.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.entity.ComplexTerm;
import com.evmenia.myschool.measurement.entity.Manager;

import java.util.HashMap;
import java.util.Map;

public class MeasurementActivity extends BaseActivity {

    private TextView tv_common_title;
    /**
     * Static so that ClassEvaluationActivity can read it; it stays null until a code 2 reply is
     * handled.
     */
    public static String parentTypeId;
    public static String parentTypeName;
    private Manager manager;
    private ComplexTerm complexTerm;
    private LinearLayout ll_ziping;
    private LinearLayout ll_banping;
    private TextView text_ziping;
    private TextView text_banping;
    private ImageView img_ziping;
    private ImageView img_banping;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_measurement);
        init();
    }
    /**
     * 初始化
     */
    public void init(){
        tv_common_title=(TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("综合测评");
        ll_ziping=(LinearLayout) findViewById(R.id.ll_ziping);
        ll_banping=(LinearLayout) findViewById(R.id.ll_banping);
        text_ziping=(TextView) findViewById(R.id.text_ziping);
        text_banping=(TextView) findViewById(R.id.text_banping);
        img_ziping=(ImageView) findViewById(R.id.img_ziping);
        img_banping=(ImageView) findViewById(R.id.img_banping);
        // User type 2 sees class evaluation instead of self-evaluation. Other users see
        // self-evaluation, and their class entry keeps its layout default until the permission
        // reply shows or hides it.
        if ("2".equals(GlobalParams.getUserType())){
            ll_ziping.setVisibility(View.GONE);
            ll_banping.setVisibility(View.VISIBLE);
        }else {
            ll_ziping.setVisibility(View.VISIBLE);
        }
        ll_ziping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(MeasurementActivity.this,MyEvaluationActivity.class);
                // pageType 1 with an empty id and card opens the user's own evaluation, while the
                // class list sends pageType 2 with a class's id and card.
                intent.putExtra("pageType",1);
                intent.putExtra("id","");
                intent.putExtra("card","");
                startActivity(intent);
            }
        });
        ll_banping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(MeasurementActivity.this,ClassEvaluationActivity.class);
                startActivity(intent);
            }
        });
        // The handler is created before the two requests because each request carries it.
        setHandler();
        queryClassList();
        queryComplexTerm();
    }
    /** 查询管理权限 */
    public void queryClassList(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token",GlobalParams.getUserPassword());
        // Sends the manager-permission query under request code 1; its reply decides whether the
        // class entry is shown.
        NetParam param = new NetParam(MeasurementActivity.this,"/evaluationapi/queryManager",params,handler,1);
        netConnect.addNet(param);
    }
    public void queryComplexTerm(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token",GlobalParams.getUserPassword());
        // Request code 2 delivers the evaluation category that handleMsg stores.
        NetParam param = new NetParam(MeasurementActivity.this,"/evaluationapi/queryComplexTerm",params,handler,2);
        netConnect.addNet(param);
    }

    public void setHandler(){
        //构建结果处理类
        handler  = new BaseHandler(this,false){
            @Override
            public void handleFirst(){

            }
            @Override
            public void handleMsg(int what, String msg) {
                switch(what){
                    // A code 1 reply handled here shows the class entry whatever the user type is.
                    case 1:
                        //有管理权限时显示班评入口
                        ll_banping.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        //综合测评分类
                        complexTerm= JsonTool.paraseObject(msg,ComplexTerm.class);
                        // Copied into the static fields shared with ClassEvaluationActivity.
                        parentTypeId=complexTerm.parentTypeId;
                        parentTypeName=complexTerm.parentTypeName;
                        Log.e("parentTypeId",parentTypeId);
                        break;
                }
            }
            @Override
            public void handNullMsg(int what){
                switch(what){
                    case 1:
                        // A code 1 reply routed here hides the class entry, so for user type 2 it
                        // removes the entry that init had shown.
                        ll_banping.setVisibility(View.GONE);
                }
                super.handNullMsg(what);
            }
        };
    }
}
