/*
 * Shows a teacher the payment details of one student in a grid backed by PayAdapter. onCreateView
 * inflates the layout, installs the reply handler and then requests the detail list. The reply
 * carries an unpaid list and a paid list. The unpaid one is shown when it has entries, otherwise
 * the paid one, and the title text and colour record which list is shown. setHandler must run
 * before getData, because the request is built with the handler field as it is at that moment.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PayModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.PayAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 简介 缴费详情
 */
public class PayInfoByTeacherFragment extends WelcomeBaseByTeacherFragment {
    private TextView title;

    private CommonGridView myGridView;
    /**
     * Backing list given to PayAdapter in initView. The same instance is kept for the fragment's
     * life and refilled in place, so the adapter never needs a new list.
     */
    private List<PayModel> models = new ArrayList<>();
    private PayAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcomemodule_pay_info_by_teacher, container, false);
        setText("缴费详情");
        initView(rootView);
        setHandler();
        getData();
        return rootView;
    }

    /**
     * Builds the handler that parses replies. Code 1 is the detail request sent from getData. Any
     * parse error, including a missing noPayList or isPayList array, is printed and leaves the
     * grid and the title as they were.
     */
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

                            JSONObject json = new JSONObject(arg1);
                            Type type = new TypeToken<ArrayList<PayModel>>() {
                            }.getType();
                            ArrayList<PayModel> sls = (ArrayList<PayModel>) JsonTool
                                    .paraseObject(json.getJSONArray("noPayList")
                                            .toString(), type);

                            // Example: a noPayList with two items gives the title 未缴 (unpaid) and
                            // those two rows. Only when noPayList is empty is isPayList parsed,
                            // giving 已缴 (paid) with the paid rows.
                            if (sls.size() == 0) {
                                title.setText("已缴");
                                title.setTextColor(Color.parseColor("#3fcc59"));
                                sls = (ArrayList<PayModel>) JsonTool
                                        .paraseObject(json.getJSONArray("isPayList")
                                                .toString(), type);
                            } else {
                                title.setText("未缴");
                                title.setTextColor(Color.parseColor("#2cbff2"));
                            }
                            // models is the list the adapter reads. It is cleared first, so each
                            // code-1 response replaces the entries already shown.
                            models.clear();
                            models.addAll(sls);
                            mAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        };
    }

    private void getData() {
        Map<String, Object> param = new HashMap<>();
        // The token comes from GlobalParams.getUserPassword and studentId picks whose payments are
        // read. The trailing 1 is the code that handleMsg switches on.
        param.put("token", GlobalParams.getUserPassword());
        param.put("studentId", studentId);
        NetParam net = new NetParam(getActivity(), "/welcomepayapi/get_pay_detail_info_list", param,
                handler, 1);
        new NetConnect().addNet(net);
    }

    private void initView(View v) {
        myGridView = (CommonGridView) v.findViewById(R.id.listview);
        // The adapter must exist before any reply arrives, since handleMsg calls
        // notifyDataSetChanged on it. initView runs ahead of getData in onCreateView for that
        // reason.
        mAdapter = new PayAdapter(getActivity(), models);
        myGridView.setAdapter(mAdapter);

        title = (TextView) v.findViewById(R.id.title);
    }
}
