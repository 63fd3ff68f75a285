/*
 * Lists leave requests for one class, filtered by leave type and by an in-school or left-school
 * choice, one page at a time. Class names arrive on tag "inLeave". loadClassOnEvent fills the
 * class drop-down, selects the first class and sends the first query. Each filter pick, pull-down
 * or pull-up rebuilds the query from the current label texts in sendQueryForClass and posts it
 * under "InFalseFragment". Results return on "inFalseLeave", and showDataGUI turns each bean into
 * a row map, clearing the old rows first when isPull is true.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.addClass.FdyrefListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PendingAuditActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.InFalseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class InFalseFragment extends Fragment implements CommonPopControl.OnDismiss, View.OnClickListener {
    private View view;
    private ListView lv;
    private CommonPopControl classControl, stateControl, typeControl;
    private TextView tv_class, tv_state, tv_type;
    private List<FdyrefListBean> classList;
    /**
     * Empty until the class list arrives, then replaced by the split class names.
     */
    private String spinnerclass[] = new String[0];
    /**
     * The selected label text is the only record of these filters, so these strings must match the
     * switch cases in getApplyType and getIsLeave.
     */
    private String spinnerstate[] = {"病假", "事假", "公假", "其他"};
    private String spinnertype[] = {"全部", "在校", "离校"};
    private LinearLayout classs, state, type;
    private List<Map<String, Object>> data;
    private InFalseAdapter inFalseAdapter;
    /**
     * size is the page size (10) and page is the 1-based page sent with each query.
     */
    private int size, page;
    private PullToRefreshView pullToRefreshView;
    /**
     * True means the next result replaces data. It stays false until a refresh or filter change
     * sets it.
     */
    private boolean isPull;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.leave_fragment_teacher_infalse, null);
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    public void init() {
        size = 10;
        page = 1;
        lv = (ListView) view.findViewById(R.id.lv);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pulllistview);

        classs = (LinearLayout) view.findViewById(R.id.classs);
        classs.setOnClickListener(this);
        tv_class = (TextView) view.findViewById(R.id.tv_class);
        classControl = new CommonPopControl(getContext(), this);
        // This placeholder matches no class name, so getClassBh returns "" and nothing is queried
        // until a real class is chosen.
        tv_class.setText("请选择班级");

        state = (LinearLayout) view.findViewById(R.id.state);
        state.setOnClickListener(this);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        stateControl = new CommonPopControl(getContext(), this);
        tv_state.setText(spinnerstate[0]);
        stateControl.bindCornerLayout(spinnerstate, new CommonPopControl.OnItemClickLis() {
            @Override
            public void onItemClick(int position) {
                tv_state.setText(spinnerstate[position]);
                // A new filter restarts at page 1 and replaces the rows rather than appending to
                // them.
                isPull=true;
                page=1;
                sendQueryForClass();
                stateControl.dismiss();
            }
        }, UiTool.dpToPx(getContext(), 72));

        type = (LinearLayout) view.findViewById(R.id.type);
        type.setOnClickListener(this);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        typeControl = new CommonPopControl(getContext(), this);
        tv_type.setText(spinnertype[0]);
        typeControl.bindCornerLayout(spinnertype, new CommonPopControl.OnItemClickLis() {
            @Override
            public void onItemClick(int position) {
                tv_type.setText(spinnertype[position]);
                isPull=true;
                page=1;
                sendQueryForClass();
                typeControl.dismiss();
            }
        }, UiTool.dpToPx(getContext(), 72));

        // Row maps shared with the adapter. The keys written in showDataGUI are read back by the
        // item click handler.
        data = new ArrayList<>();
        inFalseAdapter = new InFalseAdapter(getContext(), data);
        lv.setAdapter(inFalseAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PendingAuditActivity.class);
                // Reads the row's applicant id and name from the keys stored in showDataGUI.
                intent.putExtra("id", (String) data.get(position).get("id"));
                intent.putExtra("teacher", (String) data.get(position).get("text_name"));
                startActivity(intent);
            }
        });

        //下拉刷新监听
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                isPull = true;
                page=1;
                sendQueryForClass();
            }
        });
        //上拉加载监听
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                isPull = false;
                // The page moves forward before the query, so from page 1 the request asks for
                // page 2 with 10 rows, and the result is appended.
                page++;
                sendQueryForClass();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.classs) {
            // Each drop-down opens anchored below its own label.
            classControl.showAsDropDown(tv_class);
        } else if (id == R.id.state) {
            stateControl.showAsDropDown(tv_state);
        } else if (id == R.id.type) {
            typeControl.showAsDropDown(tv_type);
        }
    }

    @Override
    public void onDismiss() {
    }

    //获取班级列表
    @Subscriber(tag = "inLeave")
    private void getClassOnEvent(List<FdyrefListBean> classList) {
        this.classList = classList;
    }

    //显示数据
    @Subscriber(tag = "inFalseLeave")
    private void showDataGUI(List<CommonLeaveListBean> entity) {
        // Both indicators are stopped whichever gesture triggered the query.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (isPull){
            data.clear();
        }
        for (CommonLeaveListBean list : entity) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", list.getApplyId());
            map.put("text_name", list.getApplyName());
            map.put("text_class", list.getClassName());
            map.put("deductPoint", list.getApplyTypeStr());
            map.put("phone", list.getApplyPhone());
            // Start and end times are joined into one string with a line break between them.
            map.put("time", list.getApplyStartTime() + "至\n" + list.getApplyEndTime());
            map.put("phone_lianxiren", list.getContactName());
            data.add(map);
        }
        inFalseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //显示班级列表
    @Subscriber(tag = "inLeave")
    private void loadClassOnEvent(List<FdyrefListBean> classList) {
        this.classList = classList;
        // Joins the names and then splits them, so classes A and B give ",A,B", then "A,B", then
        // ["A","B"]. An empty list shows a toast and sends no query.
        String classId = "";
        for (FdyrefListBean inClass : classList) {
            classId += "," + inClass.getClassName();
        }
        if (!TextUtils.isEmpty(classId)) {
            classId = classId.substring(1);
            spinnerclass = classId.split(",");
            //绑定布局
            classControl.bindCornerLayout(spinnerclass, new CommonPopControl.OnItemClickLis() {
                @Override
                public void onItemClick(int position) {
                    tv_class.setText(spinnerclass[position]);
                    classControl.dismiss();
                    isPull = true;
                    page = 1;
                    sendQueryForClass();
                }
            }, UiTool.dpToPx(getContext(), 110));
            // Selects the first class and queries at once with the current filters; isPull and
            // page are left unchanged.
            tv_class.setText(spinnerclass[0]);
            sendQueryForClass();
        } else {
            UiTool.showToast(getActivity(), "班级列表为空，请检查网络或添加班级");
        }
    }

    //查询班级数据
    private void sendQueryForClass() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        // Without a matching class nothing is posted, even though the token has already been
        // added.
        if (TextUtils.isEmpty(getClassBh())) {
            return;
        }
        params.put("classBh", getClassBh());
        params.put("applyType", getApplyType());
        params.put("isLeave", getIsLeave());
        params.put("CURRENT_PAGE", page);
        params.put("PAGE_SIZE", size);
        EventBus.getDefault().post(params, "InFalseFragment");
    }

    /**
     * 功    能：获取班级id
     */
    private String getClassBh() {
        // Scans every class and keeps the code of the last one whose name equals the label. It
        // returns "" when no list has loaded or no name matches.
        String classId = "";
        // 班级列表尚未加载
        if (classList == null) {
            return classId;
        }
        for (FdyrefListBean c : classList) {
            if (tv_class.getText().toString().equals(c.getClassName())) {
                classId = c.getClassBh();
            }
        }
        return classId;
    }

    /**
     * 功    能：获取请假类型
     */
    private String getApplyType() {
        // Maps the label to a type code; an unmatched label gives "".
        String type = tv_state.getText().toString();
        String applyType = "";
        switch (type) {
            case "病假":
                applyType = "2";
                break;
            case "事假":
                applyType = "1";
                break;
            case "公假":
                applyType = "3";
                break;
            case "其他":
                applyType = "4";
                break;
        }
        return applyType;
    }

    /**
     * 功    能：是否离校
     */
    private String getIsLeave() {
        // The first option, "全部", has no case, so isLeave is sent as an empty string.
        String ss = tv_type.getText().toString();
        String isLeave = "";
        switch (ss) {
            case "在校":
                isLeave = "0";
                break;
            case "离校":
                isLeave = "1";
                break;
        }
        return isLeave;
    }
}
