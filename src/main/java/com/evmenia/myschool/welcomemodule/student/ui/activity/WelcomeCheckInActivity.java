/*
 * Lets a user scan a QR code and, when the scanned text is a JSON object with a studentId, sends
 * that id as studentMark to a student-list request. Tapping the scan image starts CaptureActivity
 * with request code 10. onActivityResult reads the "scan_result" extra, shows progress and queues
 * the request tagged as message type 1 on the inherited netConnect. The handler built in
 * setHandler logs whatever comes back and closes the progress indicator; it does not parse the
 * reply.
 */
package com.evmenia.myschool.welcomemodule.student.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.zxing.android.CaptureActivity;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeCheckInActivity extends BaseActivity implements View.OnClickListener {
    private ImageView scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_check_in);
        initView();
        // Assigns the inherited handler field, which each NetParam built in onActivityResult is
        // given, so it has to exist before any scan result comes back.
        setHandler();
    }

    private void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int msgType, String json) {
                // The message type and body are logged and not parsed, so the check-in flow ends
                // here.
                CommonTool.showLog(msgType + json);
                closeProgress();
            }
        };
    }

    /**
     * Has the public (View) signature that an android:onClick layout attribute needs.
     */
    public void back(View v) {
        finish();
    }

    private void initView() {
        scan = (ImageView) findViewById(R.id.scan);
        scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(WelcomeCheckInActivity.this, CaptureActivity.class);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned Intent is handled, whatever the request or result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String content = data.getStringExtra("scan_result");
            CommonTool.showLog("content ~~~~ " + content);
            try {
                // Text that is not a JSON object throws JSONException, which the catch below turns
                // into the same invalid-code toast as a missing studentId.
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("studentId")) {
                    // The handler closes this progress indicator when the reply arrives.
                    showProgress();
                    String studentMark = jsonObject.optString("studentId");
                    Map<String, String> parmas = new HashMap<String, String>();
                    parmas.put("token", GlobalParams.getUserPassword());
                    // Page 1 with one row per page asks for at most one matching student.
                    parmas.put("currentPage", "1");
                    parmas.put("numPerPage", "1");
                    parmas.put("studentMark", studentMark);
                    netConnect.addNet(new NetParam(this, "/welcomeintegratedapi/get_student_list_by_voluntter", parmas, handler, 1));
                } else {
                    UiTool.showToast(WelcomeCheckInActivity.this, "无效二维码！");
                }
            } catch (JSONException e) {
                UiTool.showToast(WelcomeCheckInActivity.this, "无效二维码！");
                e.printStackTrace();
            }
        }
    }

}
