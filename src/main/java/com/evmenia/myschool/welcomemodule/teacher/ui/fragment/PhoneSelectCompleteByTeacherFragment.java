/*
 * Lets a teacher see the phone number and package assigned to a student and confirm that the card
 * is handed out. The assignment is fetched in onResume, so it is read again each time the fragment
 * returns to the front, and its code-1 reply fills the number and package text. Tapping confirm
 * opens a confirmation dialog. dialogClickOk then sends the issue request with code 2, and only a
 * status of 1 in its reply closes the screen.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PackageModel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 简介 手机卡分配
 */
public class PhoneSelectCompleteByTeacherFragment extends WelcomeBaseByTeacherFragment implements View.OnClickListener {


    private TextView phoneNum;

    private TextView content;

    private Button confirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcomemodule_phone_select_complete_by_teacher, container, false);
        initView(rootView);
        // The handler is assigned here, before onResume builds its request, so that request
        // carries this handler rather than an earlier or null one.
        setHandler();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getInitData();
    }

    private void getInitData() {

        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("studentId", studentId);
        // Code 1 routes the reply to the case that maps it onto a PackageModel.
        NetParam net = new NetParam(getActivity(), "/welcomephoneapi/get_phone_number_to_student_info", param,
                handler, 1);
        new NetConnect().addNet(net);
    }

    private void initView(View v) {
        phoneNum = (TextView) v.findViewById(R.id.phoneNum);
        content = (TextView) v.findViewById(R.id.content);

        confirm = (Button) v.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int arg0, String arg1) {
                CommonTool.showLog(arg0 + arg1);
                closeProgress();
                Gson gson = new Gson();
                switch (arg0) {
                    case 1:
                        try {
                            // The whole reply is mapped onto PackageModel. The content line joins
                            // package name and description with a full-width colon, so name A and
                            // description B show as A：B.
                            PackageModel models = gson.fromJson(arg1, PackageModel.class);
                            phoneNum.setText(models.getPhoneNumber());
                            content.setText(models.getActivitiesPackageName() + "：" + models.getActivitiesPackageDesc());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        String message = "";
                        boolean success = false;
                        try {
                            JSONObject json1 = new JSONObject(arg1);
                            // The message is toasted whatever the status. Status 1 is the only
                            // value that finishes; any other value, or a missing one (which optInt
                            // reads as 0), leaves the screen open.
                            message = json1.optString("message");
                            int status = json1.optInt("status");
                            if (status == 1) {
                                success = true;
                            }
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
        // Only the confirm button is registered with this listener, so no id check is made. The
        // request itself is sent only from dialogClickOk.
        showDialog("是否确定发放手机卡？");
    }

    @Override
    protected void dialogClickOk() {
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("studentId", studentId);
        param.put("flowId", flowId);
        // numberId is sent as an empty string alongside the student and flowId. Code 2 sends the
        // reply to the status check in handleMsg.
        param.put("numberId", "");
        NetParam net = new NetParam(getActivity(), "/welcomephoneapi/get_military_phone_card", param,
                handler, 2);
        new NetConnect().addNet(net);
    }
}
