/*
 * Shows the outcome of the leave-school review. GetData sends one querySummarilyInfo request, and
 * the reply's error, result and results parts are parsed into a new ExamineInfo. InitView then
 * shows the collected verdict. onActivityCreated builds the handler before GetData because
 * NetParam takes the handler field at that moment. The handler routes every message except
 * NET_ERROR to handleFirst and then handleMsg. State passes through fields: handleMsg fills
 * mExamine, and InitView derives mCollectInfo, dolicence and reason from it.
 */
package com.evmenia.myschool.cslgleaveschool.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.entity.Error;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgleaveschool.entity.CollectInfo;
import com.evmenia.myschool.cslgleaveschool.entity.ExamineInfo;
import com.evmenia.myschool.cslgleaveschool.entity.HandleInfo;
import com.evmenia.myschool.cslgleaveschool.entity.StudentInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *  审核结果
 *
 */
public class ResultFragment extends BaseFragment {
    private TextView top;
    private TextView middle;
    private TextView bottom;
    private ExamineInfo mExamine;
    private CollectInfo mCollectInfo;
    /**
     * The verdict text decides which views InitView shows.
     */
    private String dolicence;
    private String reason;
    /**
     * Built in inithandler before the request that uses it is sent.
     */
    private BaseHandler handler;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, layout parameters on the layout's root element are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_result_leaveshool, null);
        top = (TextView) view.findViewById(R.id.tv_top);
        middle = (TextView) view.findViewById(R.id.tv_midle);
        bottom = (TextView) view.findViewById(R.id.tv_bottom);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inithandler();
        GetData();
    }

    private void GetData() {
        Map<String, String> map = new HashMap<String, String>();
        // The token is GlobalParams.getUserPassword(). Request code 1 is the value handleMsg's
        // case 1 matches.
        map.put("token", GlobalParams.getUserPassword());
        NetParam net = new NetParam(this.getActivity(),
                "/lxxt/querySummarilyInfo", map, handler, 1);
        NetConnect nets = new NetConnect();
        nets.addNet(net);
    }

    /**
     * 初始化控件数据
     */
    public void InitView() {
        if (mExamine != null) {
            // If getmCollectInfo returns null, the check below skips, and dolicence and reason
            // keep any values from an earlier call.
            mCollectInfo = mExamine.getmCollectInfo();
        }
        if (mCollectInfo != null) {
            dolicence = mCollectInfo.getDolicence();
            reason = mCollectInfo.getReason();
        }
        // With no verdict yet, the views stay as inflated.
        if (dolicence == null) {
            return;
        }
        // A verdict containing 不 shows the middle and bottom views, with the reason in the bottom
        // view. Any other verdict hides both and shows only the verdict in the top view.
        if (dolicence.contains("不")) {
            middle.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            top.setText(dolicence);
            bottom.setText(reason);
        } else {
            middle.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            top.setText(dolicence);
        }
    }

    private void inithandler() {

        handler = new BaseHandler(this.getActivity()) {

            @Override
            public void handleMessage(Message msg) {
                // handleMsg reads the whole reply (error, result, results), not the part BaseHandler hands on
                if (msg.what == NET_ERROR) {
                    // NET_ERROR is left to BaseHandler's own handling.
                    super.handleMessage(msg);
                } else {
                    handleFirst();
                    // msg.obj must be non-null here, or toString throws.
                    handleMsg(msg.what, msg.obj.toString());
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int arg0, String arg1) {
                super.handleMsg(arg0, arg1);
                switch (arg0) {
                    case 1:

                        try {
                            // A fresh ExamineInfo is made for each reply, so parts missing from
                            // this reply are not carried over from an earlier one.
                            mExamine = new ExamineInfo();
                            JSONObject obj = new JSONObject(arg1);
                            // org.json's getString turns a JSON null into the text "null", which
                            // is why each part is compared with "null" before parsing. A missing
                            // key throws instead and is caught below.
                            String error = obj.getString("error");
                            String result = obj.getString("result");
                            String results = obj.getString("results");


                            Error error1 = null;
                            if (!"null".equals(error)) {
                                error1 = JsonTool.paraseObject(error,
                                        Error.class);
                                mExamine.setError(error1);
                            }
                            // Only a reply with a non-null result reaches InitView. A null result
                            // leaves the screen unchanged.
                            if (!"null".equals(result)) {
                                JSONObject obj2 = new JSONObject(result);
                                String studentInfos = obj2.getString("studentInfo");
                                if (!"null".equals(studentInfos)) {
                                    StudentInfo sInfo = JsonTool.paraseObject(studentInfos,
                                            StudentInfo.class);
                                    mExamine.setmStudentInfo(sInfo);
                                }
                                String collectInfos = obj2.getString("collectInfo");
                                if (!"null".equals(collectInfos)) {
                                    CollectInfo cInfo = JsonTool.paraseObject(collectInfos,
                                            CollectInfo.class);
                                    mExamine.setmCollectInfo(cInfo);
                                }
                                List<HandleInfo> lists = null;
                                // The screen is redrawn whether or not results is null, so a
                                // reply with collectInfo but null results still shows the outcome.
                                if (!"null".equals(results)) {
                                    lists = (List<HandleInfo>) JsonTool
                                            .paraseObject(
                                                    results,
                                                    new TypeToken<List<HandleInfo>>() {
                                                    }.getType());
                                    mExamine.setmHandleInfo(lists);
                                    System.out.println("lfjlskjflsjdflk");

                                }
                                InitView();

                            }

                        } catch (Exception e) {
                            // Any parse or cast failure is printed, and InitView is skipped if the
                            // failure comes before it.
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handOthers(int arg0, Object obj) {

                // Passes other messages straight to BaseHandler.
                super.handOthers(arg0, obj);
            }
        };
    }

}
