/*
 * Shows one question's title and content, fetched from the server by the id passed in the
 * launching intent's QuestId extra. onCreate wires the views and back button, then queryQusetById
 * sends the token and id and fills both text views from the response. Progress uses this
 * activity's own dialog, which the handler closes in handleFirst.
 */
package com.evmenia.myself.ui.activity.feedback;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myself.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemDetails extends BaseActivity{

    private  TextView tv_titles,tv_contents;
    private String QuestId;
    private LinearLayout setting_feedback_back_ly;
    private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback_problemdetails);
        // Sent as questId. It is null if the launching intent lacks the extra.
        QuestId=getIntent().getStringExtra("QuestId");
        tv_titles= (TextView) findViewById(R.id.tv_titles);
        tv_contents= (TextView) findViewById(R.id.tv_contents);
        setting_feedback_back_ly= (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
        setting_feedback_back_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProblemDetails.this.finish();
            }
        });
        queryQusetById();
    }

    public void queryQusetById(){

        Map<String,String> hashMap=new HashMap<>();
        hashMap.put("token", GlobalParams.getUserPassword());
        hashMap.put("questId", QuestId);

        // The returned dialog is stored so that handleFirst closes the same instance.
        mProgressDialog = UiTool.showProgress(this, mProgressDialog);
        NetParam netParam=new NetParam(this, "/aboutUserCherk/queryQusetById", hashMap, new BaseHandler(this) {
            @Override
            public void handleFirst() {
                UiTool.closeProgress(mProgressDialog);
            }

            @Override
            public void handleMsg(int requestCode, String responseValue) {
                super.handleMsg(requestCode, responseValue);
                try{
                    JSONObject jsonObject=new JSONObject(responseValue);
                    String questTitle=jsonObject.getString("questTitle");
                    // The value is unused, but getString throws when questId is missing, so such a
                    // response leaves both text views unset.
                    jsonObject.getString("questId");
                    String questContent=jsonObject.getString("questContent");
                    tv_titles.setText(questTitle);
                    tv_contents.setText(questContent);

                }catch (JSONException jsonException){
                    jsonException.printStackTrace();
                }
            }
        },1);
        new NetConnect().addNet(netParam);
    }
}
