/*
 * Loads and lists score items for one year and term, showing either the passed list or the
 * not-passed list depending on the isPassed argument. newInstance packs the arguments into a
 * Bundle, and onCreateView reads them back. initView then wires the pull-to-refresh view and
 * starts the first load. Each load sends a request through NetConnect to one of two endpoints,
 * with handler as the callback, and the handler parses the JSON array into listBeans and builds
 * the matching adapter. listBeans is the one list shared by refresh, the handler and the adapters.
 */
package com.evmenia.myschool.score.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.BarChartBean;
import com.evmenia.myschool.score.ui.adapter.PassedAdapter;
import com.evmenia.myschool.score.ui.adapter.UnpassAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PassFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private PassedAdapter passedAdapter;
    private UnpassAdapter unpassAdapter;
    private Context context;
    private ProgressDialog mProgressDialog;
    private View view;
    private PullToRefreshView pullToRefreshView;

    private ListView passList;
    private int pageIndex = 1;
    private int pageSum = 10;
    /**
     * Backing list given to whichever adapter initData builds; refresh and every list reply clear
     * it in place.
     */
    private ArrayList<BarChartBean> listBeans = new ArrayList<>();
    /**
     * year keeps only the part before the first dash of the value given to newInstance, and team
     * is sent to the server as the term parameter.
     */
    private String year = "";
    private String team = "1";
    private boolean isPassed = false;

    public static final PassFragment newInstance(String year, String team, boolean isPassed) {
        PassFragment passFragment = new PassFragment();
        Bundle bundle = new Bundle();
        // A range written with a dash keeps only its first year; a string of dashes alone splits
        // to an empty array, so no year key is stored and onCreateView reads null.
        if (StringTool.isNotNull(year)) {
            String[] strings = year.split("-");
            if (strings != null && strings.length > 0) {
                bundle.putString("year", strings[0]);
            }
        } else {
            // When StringTool.isNotNull rejects the value, it is stored unchanged.
            bundle.putString("year", year);
        }
        bundle.putString("team", team);
        bundle.putBoolean("isPassed", isPassed);
        passFragment.setArguments(bundle);
        return passFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_score_pull_refresh_list, container, false);
        // The arguments must be read before initView, because initView starts the first request,
        // which sends year and team.
        year = getArguments().getString("year");
        team = getArguments().getString("team");
        isPassed = getArguments().getBoolean("isPassed");
        initView();
        return view;
    }

    private void initView() {
        // The view and list must be found before refresh, which calls onHeaderRefreshBegin on
        // pullToRefreshView and later fills passList through initData.
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        passList = (ListView) view.findViewById(R.id.list);
        refresh();
    }

    public void titlebuttonclick(View v) {
        switch (v.getId()) {
            case R.id.left_view:
                // Finishes the host activity only when the left title view was pressed.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull bumps pageIndex and repeats the same request; the handler clears listBeans
        // before adding the reply, so the reply replaces the current rows.
        pageIndex++;
        if (isPassed) getPassedData(); else getUnPassedData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    public void refresh() {
        // Clearing the list and notifying any adapter already built blanks the rows at once,
        // before the new reply arrives; adapters not yet created are null and skipped.
        listBeans.clear();
        if (passedAdapter != null) passedAdapter.notifyDataSetChanged();
        if (unpassAdapter != null) unpassAdapter.notifyDataSetChanged();
        pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        if (isPassed) {
            getPassedData();
        } else {
            getUnPassedData();
        }
    }

    public void getUnPassedData() {
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("year", year);
        params.put("term", team);
        // Message type 1 routes the reply to the handler's list-parsing case.
        NetParam param = new NetParam(getActivity(), "/scoremanageapi/queryAgainExamScourse", params, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);
    }

    public void getPassedData() {
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("year", year);
        params.put("term", team);
        // Same parameters and message type as getUnPassedData; only the endpoint differs.
        NetParam param = new NetParam(getActivity(), "/scoremanageapi/againExamPass", params, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public BaseHandler handler = new BaseHandler(getActivity()) {

        @Override
        public void handleFirst() {
            // Ends the progress dialog and both pull indicators, so a reply to either a header or
            // a footer pull leaves no spinner running.
            UiTool.closeProgress(mProgressDialog);
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }

        @Override
        public void handleMsg(int msgType, String result) {
            switch (msgType) {
                case 1:
                    listBeans.clear();
                    CommonTool.showLog("detail -------- " + result);
                    // A TypeToken subclass keeps the generic element type that a class literal
                    // would lose to erasure, so JsonTool gets the full ArrayList<BarChartBean>
                    // type.
                    Type type = new TypeToken<ArrayList<BarChartBean>>() {
                    }.getType();
                    ArrayList<BarChartBean> list = (ArrayList<BarChartBean>) JsonTool.paraseObject(result, type);
                    listBeans.addAll(list);
                    initData();
                    break;
                case 2:
                    try {
                        // Reads the isSuccess flag: true shows a message and reloads through
                        // refresh, false only shows a message, and malformed JSON is only logged.
                        JSONObject jsonObject = new JSONObject(result);
                        boolean suc = jsonObject.getBoolean("isSuccess");
                        if(suc){
                            UiTool.showToast(getActivity(), "催交作业成功");
                            refresh();
                        }else{
                            UiTool.showToast(getActivity(), "催交作业失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private void initData() {
        if (isPassed) {
            // A new adapter is built on every reply, and it shares listBeans so refresh can later
            // clear it in place.
            passedAdapter = new PassedAdapter(getActivity(), listBeans);
            passList.setAdapter(passedAdapter);
        } else {
            unpassAdapter = new UnpassAdapter(getActivity(), listBeans);
            passList.setAdapter(unpassAdapter);
        }
        // Rows have no click action.
        passList.setOnItemClickListener(null);
    }

}
