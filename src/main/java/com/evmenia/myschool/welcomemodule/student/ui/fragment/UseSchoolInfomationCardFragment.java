/*
 * Shows two buttons that open fixed app download addresses in an embedded web view, plus a submit
 * button that posts to the insert_one_card_Info endpoint. Submit sends token, flowId and studentId
 * under request code 1. The handler reads the reply's message and isSucced flag, shows the
 * message, and advances to the next step only on success. The download buttons replace the content
 * with a new web fragment.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UseSchoolInfomationCardFragment extends WelcomeBaseFragment implements View.OnClickListener {

    private ImageButton iphoneBtn;
    private ImageButton androidBtn;
    /**
     * Fixed store addresses handed to the web view fragment.
     */
    private String iphoneUrl = "https://itunes.apple.com/cn/app/yi-kai-tong/id1204713471?mt=8";
    private String androidurl = "http://openbox.mobilem.360.cn/qcms/view/t/detail?sid=3841014&from=singlemessage&isappinstalled=1";
    private Button submit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_use_schoolinfo_card, container, false);
        initView(view);
        // The handler must be set before submit can be tapped, since getInitData hands it to the
        // request.
        setHandler();
        return view;
    }

    /**
     * Not called on creation; it runs only when submit is tapped.
     */
    private void getInitData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("flowId", flowId);
        map.put("studentId", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(),
                "/welcomeintegratedapi/insert_one_card_Info", map,
                handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {

            @Override
            public void handleMsg(int what, String msg) {
                closeProgress();
                CommonTool.showLog(what + msg);
                Gson gson = new Gson();
                try {
                    // The reply is parsed before the switch, so a non-JSON body throws and is only
                    // printed, after progress has already been closed.
                    JSONObject obj = new JSONObject(msg);
                    switch (what) {
                        case 1:
                            String message = obj.optString("message");
                            // The success key here is isSucced, and the reply's message is shown
                            // whatever its value.
                            boolean isSucced = obj.optBoolean("isSucced");
                            UiTool.showToast(getActivity(), message);
                            if (isSucced)
                                toNextPage();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleError() {
                closeProgress();
            }
        };
    }

    private void initView(View view) {
        iphoneBtn = (ImageButton) view.findViewById(R.id.iphone_download_btn);
        androidBtn = (ImageButton) view
                .findViewById(R.id.android_download_btn);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        androidBtn.setOnClickListener(this);
        iphoneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One variable serves both download cases. Each tap builds a fresh web fragment whose URL
        // is set before it is shown.
        X5WebViewForStudentFragment fragment;
        switch (v.getId()) {
            case R.id.submit:
                getInitData();
                break;
            case R.id.iphone_download_btn:
                fragment = new X5WebViewForStudentFragment();
                fragment.setUrl(iphoneUrl);
                changeContent(fragment);
                break;
            case R.id.android_download_btn:
                fragment = new X5WebViewForStudentFragment();
                fragment.setUrl(androidurl);
                changeContent(fragment);
                break;
        }
    }

}
