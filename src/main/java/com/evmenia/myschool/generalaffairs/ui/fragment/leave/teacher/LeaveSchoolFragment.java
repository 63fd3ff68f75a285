/*
 * Shows a pull-to-refresh list of leave items and opens a screen chosen from each tapped item's
 * teacher and student state codes. Pull-down and pull-up post true or false under
 * "leavePullOrDown". Data returns through dataEvent on tag "1", which replaces or appends the rows
 * according to isPull. The fragment registers on the bus in onCreateView and unregisters in
 * onDestroy.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PendingAuditActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ApprovalLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ContinueLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.HistoryDetailactivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.LeaveAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LeaveSchoolFragment extends Fragment {
    private ListView lv;
    private LeaveAdapter leaveAdapter;
    private PullToRefreshView pullToRefreshView;
    private List<Item> list;
    /**
     * True means the next data event replaces the list and false means it is appended.
     */
    private boolean isPull;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.leave_fragment_teacher_at_school, null);
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    public void init() {
        // Starts true so the first data event replaces the empty list.
        isPull = true;
        lv = (ListView) view.findViewById(R.id.lv);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        // Shared with the adapter and changed only in place, so notifyDataSetChanged sees the
        // updates.
        list = new ArrayList<>();
        leaveAdapter = new LeaveAdapter(getContext(), list);
        lv.setAdapter(leaveAdapter);

        //下拉刷新监听
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Set before posting so the reply clears the old rows; the load-more listener sets
                // false so rows are appended.
                isPull = true;
                EventBus.getDefault().post(true, "leavePullOrDown");
            }
        });

        //上拉加载监听
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                isPull = false;
                EventBus.getDefault().post(false, "leavePullOrDown");
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With teacher state "01" or "04", student state "01" or "03" opens the approval
                // screen and "02" or "04" opens the continue screen. Teacher state "02" opens the
                // pending screen or the history screen, and teacher state "03" opens history. Any
                // other combination does nothing.
                Item item = list.get(position);
                String teacher = item.teacherState;
                String redent = item.studentState;

                if ("01".equals(teacher) || "04".equals(teacher)) {
                    if ("01".equals(redent) || "03".equals(redent)) {
                        Intent intent = new Intent(getActivity(), ApprovalLeaveActivity.class);
                        intent.putExtra("id", list.get(position).id);
                        // Started from the host activity, so the result for request code 200 goes
                        // to the activity's onActivityResult.
                        getActivity().startActivityForResult(intent, 200);
                    } else if ("02".equals(redent) || "04".equals(redent)) {
                        Intent intent = new Intent(getActivity(), ContinueLeaveActivity.class);
                        intent.putExtra("id", list.get(position).id);
                        getActivity().startActivityForResult(intent, 200);
                    }
                } else if ("02".equals(teacher)) {
                    if ("01".equals(redent) || "02".equals(redent)) {
                        Intent intent = new Intent(getActivity(), PendingAuditActivity.class);
                        intent.putExtra("id", list.get(position).id);
                        // Concatenation turns name into a String, and a null name becomes the text
                        // "null".
                        intent.putExtra("teacher", list.get(position).name + "");
                        startActivity(intent);
                    } else if ("03".equals(redent) || "04".equals(redent)) {
                        Intent intent = new Intent(getActivity(), HistoryDetailactivity.class);
                        intent.putExtra("id", list.get(position).id);
                        startActivity(intent);
                    }
                } else if ("03".equals(teacher)) {
                    Intent intent = new Intent(getActivity(), HistoryDetailactivity.class);
                    intent.putExtra("id", list.get(position).id);
                    startActivity(intent);
                } else if ("04".equals(teacher)) {
                    Intent intent = new Intent(getActivity(), PendingAuditActivity.class);
                    intent.putExtra("id", list.get(position).id);
                    intent.putExtra("teacher", "teacher");
                    startActivity(intent);
                }
            }
        });
    }

    @Subscriber(tag = "1")
    private void dataEvent(List<Item> entityList) {
        // With 10 rows shown, a refresh reply of 5 leaves 5 rows, while a load-more reply of 5
        // gives 15.
        if (isPull) {
            list.clear();
        }
        list.addAll(entityList);
        leaveAdapter.notifyDataSetChanged();
        // Both indicators are stopped after the adapter has been updated, whichever gesture was
        // active.
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
