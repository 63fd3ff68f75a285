/*
 * Shows a checkable list of leave items for batch approval. Pull-down and pull-up post a boolean
 * on the EventBus under tag "BatchFalseFragment" (true to refresh, false to load more), and rows
 * come back through receiveDataOnEvent under tag "BathFalse". isPull, set before each post,
 * decides whether that reply replaces or extends the list. The release button joins the checked
 * ids, asks for approve or reject in ApprovalDialog, and posts the resulting parameter map under
 * "BulkApproval".
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.BatchFalseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class BatchFalseFragment extends Fragment implements View.OnClickListener {
    private View view;
    private PullToRefreshView pullToRefreshView;
    /**
     * True means the next data reply replaces the list and false means it is appended; the refresh
     * listeners set it before posting their request.
     */
    private boolean isPull;
    private CheckBox checkBox;
    private LinearLayout release;
    private ListView lv;
    private List<Item> list;
    private BatchFalseAdapter adapter;
    /**
     * Decides what the next check-box click does: true checks every item, false clears them. It
     * starts true, so the first click selects all.
     */
    private Boolean falg = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.leave_fragment_teacher_batchfalse, null);
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void init() {
        // Starts true so the first reply replaces the empty list rather than being appended.
        isPull = true;
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pulllistview);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        lv = (ListView) view.findViewById(R.id.lv);
        release = (LinearLayout) view.findViewById(R.id.release);
        release.setOnClickListener(this);
        // The adapter holds this same list instance, so later code changes it in place and calls
        // notifyDataSetChanged instead of reassigning it.
        list = new ArrayList<>();

        adapter = new BatchFalseAdapter(getActivity(), list);
        lv.setAdapter(adapter);

        //全选事件
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's own click toggle is overridden with setChecked so its display follows
                // falg. On an empty list the flag still flips.
                if (falg) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isCheck = true;
                    }
                    adapter.notifyDataSetChanged();
                    falg = false;
                    checkBox.setChecked(true);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isCheck = false;
                    }
                    adapter.notifyDataSetChanged();
                    falg = true;
                    checkBox.setChecked(false);
                }
            }
        });

        //下拉刷新监听
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Set before posting so that the reply clears the old rows.
                isPull = true;
                EventBus.getDefault().post(true, "BatchFalseFragment");
            }
        });

        //上拉加载监听
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Set before posting so that the reply is added after the rows already shown.
                isPull = false;
                EventBus.getDefault().post(false, "BatchFalseFragment");
            }
        });
    }

    @Override
    public void onClick(View v) {
        //批量审核
        if (v.getId() == R.id.release) {
            // When nothing is checked getIds returns "", so only a toast is shown and no dialog
            // opens.
            final String ids = getIds();
            if (TextUtils.isEmpty(ids)) {
                UiTool.showToast(getActivity(), "请至少选择一个进行批量审核");
                return;
            }
            showDialog(ids);
        }
    }

    //刷新数据
    @Subscriber(mode = ThreadMode.MAIN, tag = "BathFalse")
    private void receiveDataOnEvent(List<Item> entityList) {
        // Both indicators are stopped whichever gesture started the request.
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();
        // With 10 rows shown, a load-more reply of 10 gives 20 rows, while a refresh reply of 10
        // leaves 10.
        if (isPull) {
            list.clear();
        }
        list.addAll(entityList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 功    能：显示批量审核对话框
     */
    private void showDialog(final String ids) {
        // Both buttons use the same ids: OK posts an approval and No posts a rejection, and each
        // dismisses the dialog afterwards.
        final ApprovalDialog dialog = new ApprovalDialog(getContext());
        dialog.show();
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bulkApproval(true, dialog.getEditString(), ids);
                dialog.dismiss();
            }
        });

        dialog.setNoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bulkApproval(false, dialog.getEditString(), ids);
                dialog.dismiss();
            }
        });
    }

    /**
     * 功    能：提交批量审核
     */
    private void bulkApproval(boolean falg, String opinion, String ids) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("applyIds", ids);
        if (falg) {
            params.put("isAgree", "1");
        } else {
            params.put("isAgree", "0");
        }

        // An empty opinion is replaced by a default agree or disagree wording that matches the
        // decision.
        if (TextUtils.isEmpty(opinion)) {
            if (falg) {
                params.put("auditOpinion", "同意");
            } else {
                params.put("auditOpinion", "不同意");
            }
        } else {
            params.put("auditOpinion", opinion);
        }

        // The request is only posted on the bus; this fragment does not wait for or receive a
        // result here.
        EventBus.getDefault().post(params, "BulkApproval");
    }

    /**
     * 功    能：拼接Item的ids
     */
    private String getIds() {
        // Builds a leading-comma string and strips the first character. Checked ids 5 and 9 give
        // ",5,9", which becomes "5,9".
        String ids = "";
        for (Item item : list) {
            if (item.isCheck) {
                ids += "," + item.id;
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(1);
        }
        return ids;
    }
}
