/*
 * Loads a student's commodity combos with request id 1 into a grid and narrows the grid to the
 * combo whose id matches the returned commodityId. It then reveals the bottom bar that holds the
 * submit button. Submitting calls showDialog, dialogClickOk posts the issue request with id 2, and
 * a reply with status 1 finishes the screen. The adapter is built over mList itself, so the
 * handler edits that list and then notifies the adapter.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.CommodityModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.CommoditySelectAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 生活物品选择
 */

public class CommoditySelectByTeacherFragment extends WelcomeBaseByTeacherFragment implements View.OnClickListener {
    private CommonGridView myGridView;
    private CommoditySelectAdapter mAdapter;
    private Button submit;
    private RelativeLayout bottomLayout;
    /**
     * Owned by this fragment and shared with the adapter; updateSelect may shrink it to a single
     * entry.
     */
    private List<CommodityModel> mList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_commodity_select_by_teacher, container, false);
        initView(view);
        // setHandler must run before getInitData because NetParam receives the handler field's
        // current value.
        setHandler();
        getInitData();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        myGridView = (CommonGridView) view.findViewById(R.id.listview);
        mAdapter = new CommoditySelectAdapter(getActivity(), mList);
        myGridView.setAdapter(mAdapter);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }


    private void getInitData() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("token", GlobalParams.getUserPassword());
        mMap.put("studentId", studentId);
        NetParam mParam = new NetParam(getActivity(), "/welcomecommodityapi/get_welcome_commodity_detail_list", mMap, handler, 1);
        NetConnect mNetConnect = new NetConnect();
        mNetConnect.addNet(mParam);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {

            @Override
            public void handleMsg(int id, String result) {
                CommonTool.showLog(id + result);
                closeProgress();
                Gson gson = new Gson();
                try {
                    JSONObject mJSONObject = new JSONObject(result);
                    switch (id) {
                        case 1:
                            String commodityId = mJSONObject.optString("commodityId");
                            // The combos sit under the commodityList array; a missing array throws
                            // and lands in the catch, so the list stays empty and the bottom bar
                            // stays hidden.
                            ArrayList<CommodityModel> moudleList = (ArrayList<CommodityModel>) JsonTool.paraseObject(mJSONObject.getJSONArray("commodityList").toString(), new TypeToken<ArrayList<CommodityModel>>() {
                            }.getType());
                            // addAll appends to whatever mList already holds before the narrowing
                            // step.
                            mList.addAll(moudleList);
                            updateSelect(commodityId);
                            mAdapter.notifyDataSetChanged();
                            // The bottom bar with submit appears only after the list has loaded.
                            bottomLayout.setVisibility(View.VISIBLE);

                            break;
                        case 2:
                            String meaasge2 = mJSONObject.optString("message");
                            // status must equal 1; a missing status reads as 0 and only the
                            // message is shown.
                            boolean flag = mJSONObject.optInt("status") == 1;
                            UiTool.showToast(getActivity(), meaasge2);
                            if (flag) {
                                finish() ;
                            }
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            ;
        };

    }

    /**
     * 更新选择的commodityId
     *
     * @param commodityId
     */
    private void updateSelect(String commodityId) {
        // -1 marks no match; the loop stops at the first combo whose id matches.
        int selectedIndex = -1;

        CommodityModel mModel = null;
        for (int i = 0, len = mList.size(); i < len; i++) {
            if (commodityId.equals(mList.get(i).getCommodityComboId())) {
                selectedIndex = i;
                mModel = mList.get(i);
                break;
            }

        }
        // On a match the list is cut to that one combo and selected at position 0. With combos A,
        // B, C and commodityId equal to B's combo id, the grid shows only B, selected. Without a
        // match all combos stay shown and none is selected here.
        if (selectedIndex != -1) {
            mList.clear();
            mList.add(mModel);
            mAdapter.setSelectItem(0);
            mAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener.
        if (v.getId() == R.id.submit) {
            showDialog("是否确定发放生活用品？");
        }
    }

    @Override
    protected void dialogClickOk() {
        Map<String , String> mMap = new HashMap<>() ;
        mMap.put("token", GlobalParams.getUserPassword());
        mMap.put("studentId", studentId);
        mMap.put("flowId", flowId);
        // commodityComboId is sent empty, and the grid's selection is not read here; id 2 routes
        // the reply to the handler's second case.
        mMap.put("commodityComboId", "");
        NetParam mNetParam = new NetParam(getActivity() , "/welcomecommodityapi/get_military_commodity" , mMap , handler , 2) ;
        NetConnect mNetConnect = new NetConnect() ;
        mNetConnect.addNet(mNetParam);
    }
}
