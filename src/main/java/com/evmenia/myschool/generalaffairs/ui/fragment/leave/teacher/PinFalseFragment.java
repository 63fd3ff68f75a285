/*
 * Runs a teacher's bulk approval of leave-return requests. Pull gestures post a boolean on the
 * event bus, and receiveDataOnEvent either replaces or extends the shared list, depending on the
 * last gesture. The header checkbox and row ticks mark items through their isCheck flag. The
 * release button joins the ticked ids and opens an approval dialog, whose two buttons both go
 * through backApproval with an agree flag. The fragment is registered on the bus from view
 * creation until onDestroy, so replies only land while it exists.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

/**
 * 销假审批：与批假（BatchFalseFragment）同样的列表。Pages arrive as List&lt;Item&gt; under "PinFalse";
 * pulls post a boolean under "PinFalseFragment"; a batch decision goes to LeaveActivity as a Map
 * under "PinFalse" (approveBackLeaveList).
 */
public class PinFalseFragment extends Fragment implements View.OnClickListener {
	private View view;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Set by the last pull gesture. True, the default, makes the next page replace the list; false
	 * makes it append.
	 */
	private boolean isPull = true;
	private CheckBox checkBox;
	/**
	 * The adapter holds this same list, so every clear, addAll or isCheck change shows after
	 * notifyDataSetChanged.
	 */
	private List<Item> list = new ArrayList<>();
	private BatchFalseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.leave_fragment_teacher_batchfalse, null);
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pulllistview);
		checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		checkBox.setOnClickListener(this);
		view.findViewById(R.id.release).setOnClickListener(this);
		adapter = new BatchFalseAdapter(getActivity(), list);
		((ListView) view.findViewById(R.id.lv)).setAdapter(adapter);
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				isPull = true;
				// True marks a header refresh, and isPull is set first so the reply clears the old
				// rows.
				EventBus.getDefault().post(true, "PinFalseFragment");
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				isPull = false;
				EventBus.getDefault().post(false, "PinFalseFragment");
			}
		});
		// Registration comes after the views and adapter exist, because receiveDataOnEvent uses
		// both as soon as a page arrives.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.checkbox) {
			// 全选或全不选
			for (Item item : list) {
				// Every row copies the box's new state, so one tap ticks all rows or clears all of
				// them.
				item.isCheck = checkBox.isChecked();
			}
			adapter.notifyDataSetChanged();
		} else if (v.getId() == R.id.release) {
			String ids = "";
			for (Item item : list) {
				if (item.isCheck) {
					// Each ticked id gets a leading comma: ticking ids 3 and 7 gives ",3,7". An
					// empty string means nothing was ticked.
					ids += "," + item.id;
				}
			}
			if (TextUtils.isEmpty(ids)) {
				UiTool.showToast(getActivity(), "请至少选择一个进行批量审核");
				return;
			}
			// Dropping the first character turns ",3,7" into "3,7".
			showDialog(ids.substring(1));
		}
	}

	@Subscriber(tag = "PinFalse")
	private void receiveDataOnEvent(List<Item> entityList) {
		// Both indicators are stopped, since either gesture may have started the request.
		pullToRefreshView.onFooterRefreshComplete();
		pullToRefreshView.onHeaderRefreshComplete();
		if (isPull) {
			list.clear();
		}
		list.addAll(entityList);
		adapter.notifyDataSetChanged();
	}

	private void showDialog(final String ids) {
		final ApprovalDialog dialog = new ApprovalDialog(getContext());
		dialog.show();
		dialog.setOkClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The opinion is read before dismiss, while the dialog's text is still there.
				backApproval(true, dialog.getEditString(), ids);
				dialog.dismiss();
			}
		});
		dialog.setNoClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backApproval(false, dialog.getEditString(), ids);
				dialog.dismiss();
			}
		});
	}

	private void backApproval(boolean agree, String opinion, String ids) {
		Map<String, Object> params = new HashMap<>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("applyIds", ids);
		// The decision is sent as "1" for approve and "0" for reject.
		params.put("isAgree", agree ? "1" : "0");
		// A blank opinion falls back to 同意 when approving or 不同意 when rejecting, so the map never
		// carries an empty opinion.
		params.put("auditOpinion", TextUtils.isEmpty(opinion) ? (agree ? "同意" : "不同意") : opinion);
		EventBus.getDefault().post(params, "PinFalse");
	}
}
