/*
 * Shows a student's pull-to-refresh list of leave Items and, on a tap, opens a screen chosen from
 * the row's teacherState and studentState. A header pull posts true and a footer pull posts false
 * on the EventBus tag "unLeavePullOrDownQuery". The resulting List<Item> comes back on tag "0".
 * AtSchoolFragment posts and subscribes on these same two tags, so one reply reaches both
 * fragments while both are registered. isPull links each gesture to its reply and decides between
 * replacing and appending.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.student;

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
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.HistoryDetailactivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.student.ZaixiaoStudentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ZaixiaoStudentFragment extends Fragment {

	private View view;
	private ZaixiaoStudentAdapter adapter;
	private ListView lv;
	private Item im;
	private List<Item> list;
	private PullToRefreshView pullToRefreshView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.leave_fragment_student_zaixiao, null);
		init();
		// Registered after init, so list, adapter and pullToRefreshView are set before dataEvent
		// can be reached; onDestroy unregisters.
		EventBus.getDefault().register(this);
		return view;
	}
	/**
	 * True means the next reply replaces the list, false means it appends.
	 */
	private boolean isPull = true;
	public void init() {
		
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.leave_pullToRefreshView);
		lv = (ListView) view.findViewById(R.id.lv);
		// The adapter keeps this instance, so dataEvent mutates it in place.
		list = new ArrayList<Item>();
		
		adapter = new ZaixiaoStudentAdapter(getActivity(), list);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				im = (Item) parent.getAdapter().getItem(position);
				Intent intent;
				// 按老师审批状态和学生状态跳转到不同页面
				String teacherState = im.teacherState;
				
				// Routes teacherState 01 or 04 to PendingAuditActivity with request code 1, 02 by
				// studentState, and 03 to HistoryDetailactivity. Any other value, including null,
				// opens nothing.
				if ("01".equals(teacherState) || "04".equals(teacherState) ) {
					intent = new Intent(getActivity(),
							PendingAuditActivity.class);
					intent.putExtra("id", list.get(position).id);

					startActivityForResult(intent, 1);

				}else if ("02".equals(teacherState)) {
					String studentState = im.studentState;

					// Example: studentState "02" opens PendingAuditActivity, while "04" opens
					// HistoryDetailactivity with no result expected.
					if("01".equals(studentState) || "02".equals(studentState)) {
						intent = new Intent(getActivity(),
								PendingAuditActivity.class);
						intent.putExtra("id", list.get(position).id);
						startActivityForResult(intent, 1);
						
					}else if("03".equals(studentState) || "04".equals(studentState)) {
						intent = new Intent(getActivity(),
								HistoryDetailactivity.class);
						intent.putExtra("id", list.get(position).id);
						startActivity(intent);
						
					}
				} else if ("03".equals(teacherState)) {
						intent = new Intent(getActivity(),
								HistoryDetailactivity.class);
						intent.putExtra("id", list.get(position).id);
						startActivity(intent);
						
				}
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Flags the coming reply as a further page to append before the request is posted.
				isPull = false;
				EventBus.getDefault().post(false,"unLeavePullOrDownQuery");	
			}
		});
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The coming reply will replace the whole list.
				isPull = true;
				EventBus.getDefault().post(true,"unLeavePullOrDownQuery");
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Replaces or appends according to isPull, redraws, and ends both refresh indicators,
	 * whichever was active. It then restores isPull to true so the next unrequested delivery
	 * replaces the list. Example: 12 rows plus a load-more reply of 6 gives 18.
	 */
	@Subscriber(tag="0")
	private void dataEvent(List<Item> list) {
		if(isPull) {
			this.list.clear();
		}
		this.list.addAll(list);
		adapter.notifyDataSetChanged();
		pullToRefreshView.onFooterRefreshComplete();
		pullToRefreshView.onHeaderRefreshComplete();
		isPull = true;
	}
}
