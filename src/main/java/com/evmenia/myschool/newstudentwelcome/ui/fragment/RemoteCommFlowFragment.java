/*
 * Shows the remote steps the server marks as required, marks the first unfinished one as in
 * progress, and fills a side panel with the action buttons of the step the user opens. getData
 * fetches all steps, and the shared handler filters them into steps, which both the list adapter
 * and showRight read. commit posts a step's state code and reloads on success; a launched screen
 * also triggers a reload when it returns. All requests share one progress dialog field, and the
 * message codes 1, 2 and 3 tell the handler which request answered.
 */
package com.evmenia.myschool.newstudentwelcome.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaApplication;
import com.evmenia.common.BaseAddFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.NodeOperation;
import com.evmenia.myschool.newstudentwelcome.entity.WelcomeStep;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.RemoteCommFlowAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新生入学
 *
 */
public class RemoteCommFlowFragment extends BaseAddFragment {
    private View view;
    private ListView list;

    private RemoteCommFlowAdapter adapter;
    /**
     * Holds only steps whose isRemote and required are both "1", in server order; it is refilled
     * in place because the adapter was constructed with this instance.
     */
    private ArrayList<WelcomeStep> steps = new ArrayList<WelcomeStep>();
    private BaseHandler handler;
    /**
     * Size given to every action button in operationLayout: 240dp wide by 40dp tall, converted to
     * pixels with the application context.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiTool.dpToPx(BaApplication.getContext(), 240), UiTool.dpToPx(BaApplication.getContext(), 40));

    private TextView flowTitleTv, flowContentTv;
    private LinearLayout operationLayout;
    /**
     * Position in steps of the step marked in progress; starts at 0 and keeps its last value when
     * a reload finds no pending step.
     */
    private int index = 0;
    private ProgressDialog progressDialog;

    private Button joinToChatBtn;// 加入讨论组按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_welcome_student_remote_flowcomm, null);
        initView();

        // setHandler must run before getData, because getData hands the handler to NetParam.
        setHandler();
        getData();
        return view;
    }

    public void initView() {
        adapter = new RemoteCommFlowAdapter(this.getActivity(), steps);
        list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(adapter);

        flowTitleTv = (TextView) view.findViewById(R.id.flowTitleTv);
        flowContentTv = (TextView) view.findViewById(R.id.flowContentTv);
        operationLayout = (LinearLayout) view.findViewById(R.id.operationLayout);

        joinToChatBtn = (Button) view.findViewById(R.id.joinToChatBtn);
        joinToChatBtn.setVisibility(View.GONE);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                //若是点击了未进行的事项
                if ("0".equals(steps.get(position).nodeState)) {
                    UiTool.showToast(getActivity(), "请完成上一步操作");
                } else {
                    showRight(position);
                }
            }
        });

    }

    //流程拥有的跳转按钮，跳转到不同的界面
    public void showRight(final int index) {
        // The index parameter hides the field of the same name, and the click listeners below
        // capture this parameter.
        flowTitleTv.setText(StringTool.getNotNullStr(steps.get(index).nodeName));
        flowContentTv.setText(StringTool.getNotNullStr(steps.get(index).showMsg));
        // Clearing first keeps the previous step's buttons from stacking; one button is then added
        // per entry of nodePlusList.
        operationLayout.removeAllViews();
        for (int i = 0; i < steps.get(index).nodePlusList.size(); i++) {
            final NodeOperation nodeOperation = steps.get(index).nodePlusList.get(i);

            Button button = new Button(getActivity());
            button.setText(nodeOperation.buttonName);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(R.drawable.corner_whitebg_greenborder_dp);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    // A "commit" button posts the step's nodeStateCode to "/" plus accessAddr with
                    // reply code 2; any other type opens the screen from getForwardIntent, titled
                    // with the button text.
                    if ("commit".equals(nodeOperation.buttonType)) {
                        commit("/" + nodeOperation.accessAddr, steps.get(index).nodeStateCode);
                    } else {
                        CommonTool.showLog("nodeOperation.accessAddr=" + nodeOperation.accessAddr);
                        Intent intent = getForwardIntent(nodeOperation.accessAddr);
                        intent.putExtra("title", nodeOperation.buttonName);
                        startActivityForResult(intent, 2);
                    }
                }
            });

            operationLayout.addView(button, lp);
        }
    }

    private void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleFirst() {
                UiTool.closeProgress(progressDialog);
            }

            @Override
            public void handleMsg(int msgWhat, String object) {
                switch (msgWhat) {
                    case 1:
                        // Reply 1 parses a JSON array of steps. Example: kept steps with states
                        // "1","0","0" give index 1, the second becomes "-2" and the third stays
                        // locked.
                        ArrayList<WelcomeStep> list = (ArrayList<WelcomeStep>) JsonTool.paraseObject(object, new TypeToken<ArrayList<WelcomeStep>>() {
                        }.getType());
                        steps.clear();
                        // number stops later pending steps from being marked, so at most one step
                        // is in progress.
                        int number = 0;
                        for (int i = 0; i < list.size(); i++) {
                            //需要用户操作的
                            if ("1".equals(list.get(i).isRemote) && "1".equals(list.get(i).required)) {
                                //找到第一个没有做的流程，标记为正在进行
                                if ("0".equals(list.get(i).nodeState) && number == 0) {
                                    // steps.size() before the add is the position this step will
                                    // take in steps, not i in the full list.
                                    index = steps.size();
                                    CommonTool.showLog("i=" + i + list.get(index).nodeName);
                                    number++;
                                    list.get(i).nodeState = "-2";
                                }
                                steps.add(list.get(i));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // With no kept steps, index 0 is not below size 0, so the panel is left
                        // unchanged.
                        if (index < steps.size()) {
                            CommonTool.showLog("index=" + index + steps.get(index).nodeName);
                            showRight(index);
                        }
                        break;
                    case 2:
                        // Reply 2 means a commit succeeded; reloading picks up the new node states
                        // and the next step.
                        UiTool.showToast(getActivity(), "操作成功");
                        getData();
                        break;
                    case 3:
                        try {
                            JSONObject jsonObject = new JSONObject(object);
                            jsonObject.getString("GROUP_ID");
                            jsonObject.getString("GROUP_NAME");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    // 网络请求
    public void getData() {
        progressDialog = UiTool.showProgress(getActivity(), progressDialog);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam param = new NetParam(this.getActivity(), "/appmeet/queryMeetDetail", map, handler, 1);
        NetConnect connect = new NetConnect();
        connect.addNet(param);
    }

    //远程通讯的流程点完成后，则会有提交
    public void commit(String url, String nodeStateCode) {
        // The reply comes back as code 2, which shows a toast and reloads.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("nodeStateCode", nodeStateCode);
        progressDialog = UiTool.showProgress(getActivity(), progressDialog);
        NetParam param = new NetParam(this.getActivity(), url, map, handler, 2);
        NetConnect connect = new NetConnect();
        connect.addNet(param);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request or result code, so a step finished on the launched screen shows
        // its new state.
        getData();
    }

    public void joinChat() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        progressDialog = UiTool.showProgress(getActivity(), progressDialog);
        // Reply code 3 sends the result to the branch that reads GROUP_ID and GROUP_NAME.
        NetParam param = new NetParam(this.getActivity(), "/appmeet/joinGroup", map, handler, 3);
        NetConnect connect = new NetConnect();
        connect.addNet(param);
    }

}
