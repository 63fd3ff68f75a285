/*
 * Shows an explanatory HTML text for the green-channel application and offers two ways forward.
 * View creation binds both buttons and the WebView, installs the handler, and then requests the
 * text with an empty parameter map. The flag 1 response loads its "greenConet" field into the
 * WebView. Submit replaces this screen with GreenPassFragment; the other button moves on to the
 * next page.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.evmenia.common.CommonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GreenInfoFragment extends WelcomeBaseFragment implements View.OnClickListener{

    private Button submit;

    private Button ignore;

    private WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_green_info,container,false);

        initView(view);
        setHandler();
        // Called after setHandler so that the request carries the new handler.
        getData();
        return view;
    }

    private void getData() {
        Map<String,String> map = new HashMap<>();
        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_green_gallery_explain", map, handler, 1);
        new NetConnect().addNet(netParam);

    }

    private void initView(View view) {
        submit = (Button)view.findViewById(R.id.submit);
        ignore = (Button)view.findViewById(R.id.ignore);

        submit.setOnClickListener(this);
        ignore.setOnClickListener(this);

        webview = (WebView)view.findViewById(R.id.webview);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit){
            GreenPassFragment greenFragment = new GreenPassFragment();
            changeContent(greenFragment);
        }else{
            // Only submit and ignore have this listener, so every other click comes from ignore.
            toNextPage();
        }
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {

            @Override
            public void handleMsg(int flag, String json) {
                CommonTool.showLog(flag + json);

                try {
                    JSONObject object = new JSONObject(json);

                    switch (flag) {
                        case 1:
                            // getString throws when the key is absent. The catch below then only
                            // logs the error, and the WebView stays empty.
                            String content = object.getString("greenConet");
                            // Loads the HTML string directly, with no base URL.
                            webview.loadDataWithBaseURL(null, content, "text/html",  "utf-8", null);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        };
    }
}
