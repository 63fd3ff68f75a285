/*
 * Shows a grid of commodity combos, preselects the one already chosen and lets the student submit
 * a combo or skip the step. onCreateView wires the grid and buttons, builds the handler and
 * requests the list with code 1. The reply is appended to mList, which the adapter shares, and
 * updateSelect marks the combo whose id matches the reply's commodityId. Tapping a cell sets
 * model. Submit posts model's combo id with code 2 and, on success, calls toNextPage. Ignore calls
 * toNextPage directly, without any request.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class CommoditySelectFragment extends WelcomeBaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Stays null until a combo is preselected or tapped; onClick refuses to submit while it is
     * null.
     */
    private CommodityModel model;
    private RelativeLayout bottomLayout;
    private Button ignore;
    private CommoditySelectAdapter mAdapter;
    private CommonGridView myGridView;
    private Button submit;
    /**
     * Passed by reference to the adapter, so addAll followed by notifyDataSetChanged is enough to
     * show new items.
     */
    private List<CommodityModel> mList = new ArrayList();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_commodity_select, container, false);
        initView(view);
        setHandler();
        // The request goes after setHandler because the NetParam captures this.handler.
        getInitData();
        return view;
    }

    private void initView(View view) {
        this.myGridView = (CommonGridView) view.findViewById(R.id.listview);
        this.mAdapter = new CommoditySelectAdapter(getActivity(), this.mList);
        this.myGridView.setAdapter(this.mAdapter);
        this.myGridView.setOnItemClickListener(this);
        this.bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);
        this.submit = (Button) view.findViewById(R.id.submit);
        this.submit.setOnClickListener(this);
        this.ignore = (Button) view.findViewById(R.id.ignore);
        this.ignore.setOnClickListener(this);
    }

    private void getInitData() {
        Map<String, String> map = new HashMap();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        NetConnect net = new NetConnect();
        net.addNet(new NetParam(getActivity(), "/welcomecommodityapi/get_welcome_commodity_detail_list", map,
                this.handler, 1));
    }

    public void setHandler() {
        this.handler = new BaseHandler(getActivity()) {
            public void handleMsg(int what, String msg) {
                CommonTool.showLog(what + msg);
                CommoditySelectFragment.this.closeProgress();
                new Gson();
                try {
                    JSONObject obj;
                    ArrayList<CommodityModel> list;
                    switch (what) {
                        case 1:
                            obj = new JSONObject(msg);
                            String commodityId = obj.optString("commodityId");
                            // JsonTool parses the "commodityList" array into CommodityModel items
                            // through the TypeToken; a missing array makes getJSONArray throw, and
                            // the list stays empty.
                            list = (ArrayList) JsonTool.paraseObject(obj.getJSONArray("commodityList")
                                    .toString(), new TypeToken<ArrayList<CommodityModel>>() {
                            }.getType());
                            CommoditySelectFragment.this.mList.addAll(list);
                            // Runs after addAll so that the search covers the items just loaded.
                            CommoditySelectFragment.this.updateSelect(commodityId);
                            CommoditySelectFragment.this.mAdapter.notifyDataSetChanged();
                            // The bottom buttons are shown only once the list has loaded.
                            CommoditySelectFragment.this.bottomLayout.setVisibility(View.VISIBLE);
                            return;
                        case 2:
                            obj = new JSONObject(msg);
                            String message = obj.optString("message");
                            // Submit success is read from the boolean "isSuccess"; a missing field
                            // counts as failure, and the page stays put.
                            boolean isSuccess = obj.optBoolean("isSuccess");
                            UiTool.showToast(CommoditySelectFragment.this.getActivity(), message);
                            if (isSuccess) {
                                CommoditySelectFragment.this.toNextPage();
                                return;
                            }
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

    /**
     * Finds the first item whose combo id equals commodityId and makes it both the model and the
     * highlighted cell. For example, if the matching id sits at index 2, the third cell is
     * selected. With no match, position stays -1 and nothing changes, so model keeps its earlier
     * value.
     */
    private void updateSelect(String commodityId) {
        int position = -1;
        for (int i = 0; i < this.mList.size(); i++) {
            if (commodityId.equals(this.mList.get(i).getCommodityComboId())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            this.model = this.mList.get(position);
            this.mAdapter.setSelectItem(position);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.mAdapter.setSelectItem(position);
        this.mAdapter.notifyDataSetChanged();
        // The tapped position indexes mList directly, since the adapter shows that same list.
        this.model = this.mList.get(position);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.submit) {
            // With no combo selected, a toast is shown instead of a request.
            if (this.model != null) {
                Map<String, String> map = new HashMap();
                map.put("token", GlobalParams.getUserPassword());
                map.put("studentId", GlobalParams.getUserName());
                map.put("flowId", this.flowId);
                map.put("commodityComboId", this.model.getCommodityComboId());
                NetConnect net = new NetConnect();
                net.addNet(new NetParam(getActivity(), "/welcomecommodityapi/insert_welcome_commodity_to_student",
                        map, this.handler, 2));
                // The return skips the toast that follows, which is meant only for the
                // no-selection case.
                return;
            }
            UiTool.showToast(getActivity(), "请选择生活用品套餐！");
        } else if (id == R.id.ignore) {
            // Skipping the step sends nothing and goes straight to the next page.
            toNextPage();
        }
    }
}
