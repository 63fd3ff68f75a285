/*
 * Shows the room a student has been given and, depending on isArticle, lets the teacher either
 * hand over the keys or change the room. getData requests the chosen room (code 1). Its reply
 * fills the info text, stores the room id and reveals the bottom buttons. With isArticle set,
 * confirm opens a dialog whose OK sends the key request (code 2), and a status of 1 closes the
 * screen. Otherwise confirm just closes the screen, and the update button passes a new
 * RoomSelectByTeacherFragment to changeContent.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * 简介 宿舍分配
 */
public class RoomSelectCompleteByTeacherFragment extends WelcomeBaseByTeacherFragment implements View.OnClickListener {

    private RelativeLayout bottomLayout;
    private TextView info;
    private Button confirm;
    private String dormirtoryId;
    private Button update;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcomemodule_room_select_complete_by_teacher, container, false);
        setText("宿舍分配");
        initView(rootView);
        setHandler();
        getData();
        return rootView;
    }

    private void getData() {

        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("studentId", studentId);
        NetParam net = new NetParam(getActivity(), "/welcomedormirtoryapi/get_student_choice_dormirtory", param,
                handler, 1);
        new NetConnect().addNet(net);
    }

    private void initView(View v) {
        bottomLayout = (RelativeLayout) v.findViewById(R.id.bottomLayout);
        info = (TextView) v.findViewById(R.id.info);
        confirm = (Button) v.findViewById(R.id.confirm);

        update = (Button) v.findViewById(R.id.update);

        update.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // In key-issuing mode the button is relabelled 领取钥匙 (collect keys) and the update button
        // is hidden, so confirm is the only registered button left to tap.
        if (isArticle) {
            confirm.setText("领取钥匙");
            update.setVisibility(View.GONE);
        }

    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int arg0, String arg1) {
                CommonTool.showLog(arg0 + arg1);
                closeProgress();
                Gson gson = new Gson();
                JSONObject json = null;
                switch (arg0) {
                    case 1:
                        try {
                            json = new JSONObject(arg1);
                            // Html.fromHtml turns the br tags into line breaks, giving three
                            // lines: sex plus building name, floor number plus 楼, and room name
                            // plus 室. For floorName 3 and dormirtoryName 301, the last two lines
                            // read 3楼 and 301室. floorName is read with optInt, so a missing or
                            // non-numeric value shows as 0.
                            String s = json.optString("sex") + json.optString("buildName") + "<br>"
                                    + json.optInt("floorName") + "楼 <br>"
                                    + json.optString("dormirtoryName") + "室";

                            info.setText(Html.fromHtml(s));

                            // Kept for dialogClickOk, which sends it as commodityComboId in the
                            // key request.
                            dormirtoryId = json.optString("dormirtoryId");

                            // The buttons are shown only after this reply parses. If parsing
                            // throws, they stay as the layout left them.
                            bottomLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        String message = "";
                        boolean success = false;
                        try {
                            JSONObject json1 = new JSONObject(arg1);
                            message = json1.optString("message");
                            int status = json1.optInt("status");
                            // Status 1 is the only value that closes the screen, while the message
                            // is toasted in every case.
                            if (status == 1) success = true;
                            UiTool.showToast(getActivity(), message);
                            if (success) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            if (isArticle) {
                showDialog("是否确定发放钥匙？");
            } else {
                finish();
            }
        } else {
            // Only update and confirm have this listener, so this branch is reached from the
            // update button, which reopens room selection.
            changeContent(new RoomSelectByTeacherFragment());
        }

    }

    @Override
    protected void dialogClickOk() {
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("studentId", studentId);
        param.put("flowId", flowId);
        param.put("commodityComboId", dormirtoryId);
        NetParam net = new NetParam(getActivity(), "/welcomedormirtoryapi/get_military_my_key", param,
                handler, 2);
        new NetConnect().addNet(net);
    }
}
