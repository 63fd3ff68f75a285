/*
 * Shows a pull-to-refresh list of leave Items for a student and, on a tap, opens a screen chosen
 * from the row's teacherState and studentState. Refreshes are requested by posting a boolean on
 * the EventBus tag "leavePullOrDown": true for a header pull and false for a footer load-more. The
 * reply arrives as a List<Item> on tag "1" and is handled by dataEvent. The isPull field carries
 * the kind of request from the gesture to the reply, and decides whether the list is replaced or
 * appended.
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

public class LixiaoStudentFragment extends Fragment {

	private View view;
	private PullToRefreshView pullToRefreshView;
	private ZaixiaoStudentAdapter adapter;
	private ListView lv;
	private Item im;
	private List<Item> list;
	/**
	 * When true, the next dataEvent replaces the list; when false, it appends. It starts true, so
	 * the first delivery fills the empty list.
	 */
	private boolean isPull = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Paired with the unregister in onDestroy; dataEvent is reached only between the two.
		EventBus.getDefault().register(this);
		view = inflater.inflate(R.layout.leave_fragment_student_zaixiao, null);
		init();
		return view;
	} 
	public void init() {
		
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.leave_pullToRefreshView);
		lv = (ListView) view.findViewById(R.id.lv);
		// This same ArrayList is handed to the adapter, so dataEvent must change it in place
		// rather than assign a new list.
		list = new ArrayList<Item>();
		
		adapter = new ZaixiaoStudentAdapter(getActivity(), list);
		lv.setAdapter(adapter); 
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The Item comes from the adapter for the state checks, and the id is read from
				// list at the same position.
				im = (Item) parent.getAdapter().getItem(position);
				Intent intent;
				// 按老师审批状态和学生状态跳转到不同页面
				String teacherState = im.teacherState;
				
				// Any teacherState other than 01 to 04, or null, opens nothing. For example,
				// teacherState "02" with studentState "03" falls through to HistoryDetailactivity,
				// started with no result expected.
				if ("01".equals(teacherState) || "04".equals(teacherState)) {
					intent = new Intent(getActivity(),
							PendingAuditActivity.class);
					intent.putExtra("id", list.get(position).id);
					// Request code 2 here; ZaixiaoStudentFragment uses 1 for the same screen.
					startActivityForResult(intent, 2);

				} else if ("02".equals(teacherState)) {
					String studentState = im.studentState;

					// A studentState outside 01 to 04 under teacherState "02" opens nothing.
					if("01".equals(studentState) || "02".equals(studentState)) {
						intent = new Intent(getActivity(),
								PendingAuditActivity.class);
						intent.putExtra("id", list.get(position).id);
						startActivityForResult(intent, 2);
						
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
			}}); 
			pullToRefreshView
					.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

						@Override
						public void onFooterRefresh(PullToRefreshView view) {
							// Marks the coming reply as a page to append before the request is
							// posted.
							isPull = false;
							EventBus.getDefault()
									.post(false,"leavePullOrDown");
						}
					});
			pullToRefreshView
					.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

						@Override
						public void onHeaderRefresh(PullToRefreshView view) {
							// A header pull makes the coming reply replace the whole list.
							isPull = true;
							EventBus.getDefault()
									.post(true,"leavePullOrDown");
						}
					});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Clears only for a header pull, then appends and redraws. Both indicators are ended because
	 * either one may be active. isPull is then reset to true, so any later unrequested delivery
	 * replaces the list. Example: 10 rows, a footer pull with a reply of 5 gives 15; a header pull
	 * with a reply of 8 gives 8.
	 */
	@Subscriber(tag="1")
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
