/*
 * Shows the student's saved clothing and shoe sizes and lets them either confirm and move on or go
 * back and edit. onCreateView wires the views, builds the handler and then requests the sizes with
 * code 1. The handler turns the reply into a ClothesModel, writes the sizes into the info text and
 * makes the confirm button visible. Confirm calls toNextPage; update swaps in a
 * ClothesSelectFragment.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ClothesModel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClothesSelectCompleteFragment extends WelcomeBaseFragment implements View.OnClickListener {
    private Button confirm;
    private TextView info;
    private Button update;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_clothes_select_complete, container, false);
        initView(view);
        setHandler();
        // getData runs after setHandler because the request captures this.handler when the
        // NetParam is built.
        getData();
        return view;
    }

    private void getData() {
        Map<String, String> map = new HashMap();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        NetConnect net = new NetConnect();
        // Same endpoint the selection fragment queries, so both pages show the same stored sizes.
        net.addNet(new NetParam(getActivity(), "/welcomeintegratedapi/get_student_clothing_size_info", map,
                this.handler, 1));
    }

    private void initView(View view) {
        this.info = (TextView) view.findViewById(R.id.info);
        this.confirm = (Button) view.findViewById(R.id.confirm);
        this.update = (Button) view.findViewById(R.id.update);
        this.confirm.setOnClickListener(this);
        this.update.setOnClickListener(this);
    }

    public void setHandler() {
        this.handler = new BaseHandler(getActivity()) {
            public void handleMsg(int what, String msg) {
                CommonTool.showLog(what + msg);
                // Called on every reply even though getData shows no progress itself.
                ClothesSelectCompleteFragment.this.closeProgress();
                Gson gson = new Gson();
                try {
                    // The result is discarded; parsing it anyway makes a non-JSON reply throw into
                    // the catch before Gson runs, leaving the info text untouched.
                    new JSONObject(msg);
                    switch (what) {
                        case 1:
                            ClothesModel model = gson.fromJson(msg,
                                    ClothesModel.class);
                            // Html.fromHtml turns each br tag into a line break, giving three
                            // lines: sex, clothes size with its suffix, shoe size with its suffix.
                            // For example, "L" and "42" become "L码" and "42码".
                            ClothesSelectCompleteFragment.this.info.setText(Html.fromHtml(model.getSex() + "<br>" +
                                    model.getClothesSize() + "码 <br>" + model.getShoesSize() + "码"));
                            // The confirm button is set visible only in this branch, after a reply
                            // has been parsed and shown.
                            ClothesSelectCompleteFragment.this.confirm.setVisibility(View.VISIBLE);
                            return;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.confirm) {
            toNextPage();
        } else if (id == R.id.update) {
            // Opens a fresh selection fragment, which loads the stored sizes again through its own
            // request.
            changeContent(new ClothesSelectFragment());
        }
    }
}
