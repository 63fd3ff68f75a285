/*
 * Collects a title and content typed by the user and submits them as one request to the
 * want-submission endpoint. The request also carries the stored token and the instId passed in the
 * launching Intent. Click routes taps by view id either to that submit or to clearing both fields.
 * The response handler reads the isSuccess field of the JSON reply, shows a toast and closes the
 * screen, while handleFirst dismisses the progress indicator that was shown before the request was
 * queued.
 */
package com.evmenia.myschool.huodong.ui.activity.want;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserAddWantActivity extends BaseActivity {
    private TextView et_want_title;
    private String instId;
    private TextView et_want_content;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_add_want);
        title = (TextView) findViewById(R.id.tv_common_title);
        et_want_title = (TextView) this.findViewById(R.id.et_want_title);
        et_want_content = (TextView) this.findViewById(R.id.et_want_content);
        title.setText("我想要的功能");
        // instId is forwarded unchanged; if the launcher did not supply it, null goes into the
        // request map.
        instId = getIntent().getStringExtra("instId");
    }

    public void Click(View view){
        // Ids other than the commit and clear buttons fall through and do nothing.
        switch (view.getId()){
            case R.id.tv_want_commit:
                AddWantCommit();
                break;
            case R.id.tv_want_clear:
                ClearAll();
                break;
            default:
                break;
        }
    }

    private void AddWantCommit(){
        // Each submit replaces the handler field inherited from BaseActivity, so the request below
        // reports to this instance.
        handler = new BaseHandler(UserAddWantActivity.this,false) {

            @Override
            public void handleFirst() {
                super.handleFirst();
                UserAddWantActivity.this.closeProgress();
            }

            @Override
            public void handleMsg(int what, String paramString) {
                super.handleMsg(what, paramString);
                switch (what) {
                    case 1:{
                        // A literal "null" reply is skipped, so no toast appears and the screen
                        // stays open.
                        if(!"null".equals(paramString)){
                            try{
                                JSONObject obj = new JSONObject(paramString);
                                String isSuccess = obj.getString("isSuccess");
                                if("true".equals(isSuccess)){
                                    UiTool.showToast(UserAddWantActivity.this, "提交成功，审核通过后可见");
                                }else{
                                    UiTool.showToast(UserAddWantActivity.this, "添加失败，请重新填写");
                                }
                                // The screen closes after either toast; only a parse error, which
                                // is printed and swallowed, keeps it open.
                                UserAddWantActivity.this.finish();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
            }

        };
        // The matching closeProgress call is in handleFirst above.
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("content", StringTool.getNotNullStr(et_want_content.getEditableText().toString().trim()));
        params.put("title", StringTool.getNotNullStr(et_want_title.getEditableText().toString().trim()));
        params.put("instId", instId);
        // The final argument 1 routes the reply to case 1 of the handler.
        NetParam param = new NetParam(this,"/appapi/submitWantInfo",params,handler,1);
        netConnect.addNet(param);
    }

    /**
     * Clears only the local fields; no request is sent.
     */
    private void ClearAll(){
        et_want_title.setText("");
        et_want_content.setText("");
    }
}
