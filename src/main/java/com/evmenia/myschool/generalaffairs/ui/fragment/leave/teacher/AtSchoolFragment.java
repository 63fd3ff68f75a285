/*
 * Shows a teacher's pull-to-refresh list of leave Items and, on a tap, opens one of four
 * activities chosen by teacherState and then studentState. Header and footer pulls post true or
 * false on "unLeavePullOrDownQuery", and the reply arrives as a List<Item> on tag "0".
 * ZaixiaoStudentFragment uses both of these tags as well. isPull records the last gesture so
 * dataEvent can either replace the list or append to it.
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

/**
 * 还在校内
 * 
 */
public class AtSchoolFragment extends Fragment {

	private View view;
	private PullToRefreshView pullToRefreshView;
	private ListView lv;
	private LeaveAdapter leaveAdapter;
	private List<Item> list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.leave_fragment_teacher_at_school, null);
		EventBus.getDefault().register(this);
		init();
		return view; 
	}

	/**
	 * Starts false, but init sets it true before any listener exists, so the first reply replaces
	 * the list.
	 */
	private boolean isPull = false;
	public void init() {
		isPull = true;
		lv = (ListView) view.findViewById(R.id.lv);
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pullToRefreshView);
		// Shared with leaveAdapter; dataEvent changes it in place and then notifies.
		list = new ArrayList<Item>();
		leaveAdapter = new LeaveAdapter(getContext(), list);
		lv.setAdapter(leaveAdapter); 

		// 下拉刷新数据
		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						isPull = true;
						// True asks for a full reload; the reply clears the list first.
						EventBus.getDefault().post(true, "unLeavePullOrDownQuery");
					}
				});

		// 加载更多数据
		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// False asks for another page; the reply is appended.
						isPull = false;
						EventBus.getDefault().post(false, "unLeavePullOrDownQuery");
					}
				});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The state checks use the adapter's Item, while the extras read from list at the
				// same position.
				Item im = (Item) parent.getAdapter().getItem(position);
				
				Intent intent;
				String teacherState = im.teacherState;
				String studentState = im.studentState;
				// 按老师审批状态和学生状态跳转到不同页面
				if ("01".equals(teacherState)) {
					if("01".equals(studentState) || "03".equals(studentState)) {
						intent = new Intent(getActivity(),
								ApprovalLeaveActivity.class);
						intent.putExtra("id", list.get(position).id);
	
						// Started through the host activity, so the result with code 100 goes to
						// that activity's onActivityResult, not to this fragment's.
						getActivity().startActivityForResult(intent, 100);
					} else if ("02".equals(studentState) || "04".equals(studentState)) {
						intent = new Intent(getActivity(),
								ContinueLeaveActivity.class);
						intent.putExtra("id", list.get(position).id);
	
						getActivity().startActivityForResult(intent, 100);
					}
				} else if ("02".equals(teacherState)) {
					
					if("01".equals(studentState) || "02".equals(studentState)) {
						intent = new Intent(getActivity(),
								PendingAuditActivity.class);
						intent.putExtra("id", list.get(position).id);
						// Here the "teacher" extra carries the item's name, while the teacherState
						// "04" branch passes the literal "teacher".
						intent.putExtra("teacher", list.get(position).name);
						startActivity(intent);
					} else if("03".equals(studentState) || "04".equals(studentState)) {
						intent = new Intent(getActivity(),
								HistoryDetailactivity.class);
						intent.putExtra("id", list.get(position).id);
						startActivity(intent);
					}
				} else if("03".equals(teacherState)){
					intent = new Intent(getActivity(),
							HistoryDetailactivity.class);
					intent.putExtra("id", list.get(position).id);
					startActivity(intent);
				}else if("04".equals(teacherState)) {
					intent = new Intent(getActivity(),
							PendingAuditActivity.class);
					intent.putExtra("id", list.get(position).id);
					intent.putExtra("teacher", "teacher");
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * isPull is not reset here, so it keeps the last gesture. After a footer load, later
	 * deliveries keep appending until the next header pull.
	 */
	@Subscriber(tag = "0")
	private void dataEvent(List<Item> list) {
		if (isPull) {
			this.list.clear();
		}
		this.list.addAll(list);
		leaveAdapter.notifyDataSetChanged();
		pullToRefreshView.onFooterRefreshComplete();
		pullToRefreshView.onHeaderRefreshComplete();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
