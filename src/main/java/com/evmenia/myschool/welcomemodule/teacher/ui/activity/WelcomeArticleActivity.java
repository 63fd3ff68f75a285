/*
 * Lets a teacher look up a student either by typing an id or by scanning a QR code. The id is
 * checked with the get_is_student request and, on success, WelcomeArticleListActivity opens. Both
 * entry paths build the same flag-1 request against the handler installed in onCreate, so a
 * response is handled the same way whichever path started it. A scan result must be JSON carrying
 * studentId before anything is sent.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.zxing.android.CaptureActivity;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎园 老师端  查询学生物品发放
 */
public class WelcomeArticleActivity extends BaseActivity implements View.OnClickListener {

    private EditText content;
    private Button submit;
    private TextView aticle_tip;
    private ImageView report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomemodule_welcome_article);
        initView();
        setHandler();
    }

    private void initView(){
        content = (EditText)findViewById(R.id.content);
        aticle_tip = (TextView)findViewById(R.id.aticle_tip);
        // Only under one specific package name is the tip replaced with the scan instruction,
        // indented by six spaces.
        if (StringTool.isNotNull(this.getPackageName()) && "com.xxy.evmenia".equals(this.getPackageName())){
            StringBuilder sb = new StringBuilder();
            sb.append("      ");
            sb.append("1.通过扫一扫，扫描同学的二维码进入学生个人物品发放列表页。");
            aticle_tip.setText(sb.toString());
        }
        submit = (Button)findViewById(R.id.submit);
        submit.setOnClickListener(this);
        report = (ImageView)findViewById(R.id.report);
        report.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other click, which here can only come from the report image, opens the scanner with
        // request code 10.
        if (v.getId() == R.id.submit){
            checkInput();
        } else {// 扫描二维码
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 10);
        }
    }

    private void checkInput(){
        // The input is trimmed, so an id of only spaces counts as empty and shows the toast
        // without sending a request.
        String studentId = content.getText().toString().trim();
        if (TextUtils.isEmpty(studentId)){
            UiTool.showToast(WelcomeArticleActivity.this, "请输入正确的查询信息！");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("studentId", studentId);
        NetParam netParam = new NetParam(WelcomeArticleActivity.this, "/welcomebaseapi/get_is_student", param, handler, 1);
        // Each lookup gets its own NetConnect instance.
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    private void setHandler(){
        handler = new BaseHandler(this){
            @Override
            public void handleMsg(int flag, String msg) {
                CommonTool.showLog(flag + msg);
                // The progress indicator closes for every response, before the flag is checked.
                WelcomeArticleActivity.this.closeProgress();
                try {
                    JSONObject dataJson = new JSONObject(msg);
                    if (flag == 1) {
                        JSONObject busdata = new JSONObject(msg);
                        // On success, the response's message value, not the typed or scanned id,
                        // is what toListPage forwards as studentId.
                        String info = busdata.optString("message");
                        boolean isSucced = busdata.optBoolean("isSucced");
                        if (isSucced){
                            toListPage(info);
                        } else {
                            UiTool.showToast(WelcomeArticleActivity.this, info);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the user sees no toast.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 返回
     * @param v
     */
    public void back(View v) {
        this.finish();
    }

    /**
     * 跳转到列表页
     */
    private void toListPage(String studentId){
        Intent intent = new Intent(this, WelcomeArticleListActivity.class);
        intent.putExtra("studentId", studentId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked, so any returned Intent is read as a scan
        // result.
        if (null != data) {
            String result = data.getStringExtra("scan_result");// 获取扫描的二维码
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A plain-text code throws JSONException. Like a JSON object without studentId, it
                // shows the invalid-code toast.
                if (jsonObject.has("studentId")) {
                    String studentId = jsonObject.optString("studentId");

                    // 获取数据
                    Map<String, String> param = new HashMap<>();
                    param.put("token", GlobalParams.getUserPassword());
                    param.put("studentId", studentId);
                    // This is the same lookup as checkInput, so the response flows through the
                    // same handler and navigation.
                    NetParam netParam = new NetParam(WelcomeArticleActivity.this, "/welcomebaseapi/get_is_student", param, handler, 1);
                    NetConnect netConnect = new NetConnect();
                    netConnect.addNet(netParam);
                } else {
                    UiTool.showToast(WelcomeArticleActivity.this, "无效二维码！");
                    return;
                }
            } catch (JSONException e) {
                UiTool.showToast(WelcomeArticleActivity.this, "无效二维码！");
                e.printStackTrace();
            }
        }
    }

}
