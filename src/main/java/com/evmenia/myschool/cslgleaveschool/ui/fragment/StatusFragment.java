/*
 * Lists HandleInfo records for the signed-in user in a ListView. onCreateView wires a
 * LeaveSchoolHandleInfoAdapter to the handleInfos list, then builds the handler and sends one
 * querLeavingInfoDetail request with a spinner shown. For code 1, handleMsg parses the reply as a
 * JSON array of HandleInfo and appends it to the list the adapter shares. It then calls
 * notifyDataSetChanged so the rows redraw.
 */
package com.evmenia.myschool.cslgleaveschool.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgleaveschool.entity.HandleInfo;
import com.evmenia.myschool.cslgleaveschool.ui.adapter.LeaveSchoolHandleInfoAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 状态
 *  */
public class StatusFragment extends Fragment {
    private ListView listview;
    public BaseHandler handler;
    private ProgressDialog mProgressDialog;
    protected NetConnect netConnect = new NetConnect();
    private LeaveSchoolHandleInfoAdapter adapter;
    /**
     * The adapter shares this list by reference. It is only appended to and never cleared, so if
     * onCreateView runs again on the same fragment, the rows of the new reply are added after the
     * old ones.
     */
    private ArrayList<HandleInfo> handleInfos = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cslgleaveschool_fragment_statut_leaveschool, null);
        listview = (ListView) view.findViewById(R.id.lv);
        adapter = new LeaveSchoolHandleInfoAdapter(getActivity(), handleInfos);
        listview.setAdapter(adapter);
        // setHandler must run before the request, since NetParam captures the handler field when
        // it is built.
        setHandler();
        querLeavingInfoDetail();
        return view;
    }

    /**
     * 查询离校信息详情
     */
    public void querLeavingInfoDetail() {
        showProgress("正在获取数据...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam net = new NetParam(getActivity(),
                "/school-leaving-api/querLeavingInfoDetail", map, handler, 1);
        netConnect.addNet(net);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int arg0, String arg1) {
                switch (arg0) {
                    case 1:
                        // The TypeToken carries the generic element type, so the array parses into
                        // HandleInfo objects rather than plain maps.
                        ArrayList<HandleInfo> handleInfoList = (ArrayList<HandleInfo>) JsonTool
                                .paraseObject(
                                        arg1,
                                        new TypeToken<ArrayList<HandleInfo>>() {
                                        }.getType());
                        handleInfos.addAll(handleInfoList);
                        // Runs after addAll so the ListView rebinds using the new size.
                        adapter.notifyDataSetChanged();
                        break;

                }

            }

            public void handleFirst() {
                // Closes the spinner opened in querLeavingInfoDetail.
                closeProgress();
            }

        };
    }


    /**
     * The dialog is created once, so the first message stays fixed. It is cancelable with back but
     * not by a touch outside.
     */
    protected void showProgress(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists or it is hidden. Exceptions from dismiss are printed and
     * swallowed.
     */
    protected void closeProgress() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
