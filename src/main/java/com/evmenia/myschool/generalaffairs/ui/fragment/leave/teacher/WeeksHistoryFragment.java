/*
 * Lists per-class leave counts for one period, and a tap opens that class's student history for
 * the same period. The flag fixed at construction is used twice: in the intent built by the
 * adapter's open hook, and as the filter in show. Every instance subscribes to all three period
 * tags, but only rows posted under its own flag reach its list.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.StudentHistoryActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.StudentHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 班级历史（本周）：各班的请假次数，点一个班看其学生（StudentHistoryActivity，"classBh"、"dateFlag"）。
 * ClassHistoryActivity posts each period's rows under its dateFlag ("week", "month", "term");
 * MonthHistoryFragment and SemesterHistoryFragment are this list for the other two.
 */
public class WeeksHistoryFragment extends Fragment {

	/**
	 * One of "week", "month" or "term". It picks which bus posts this instance accepts and is
	 * passed on as the "dateFlag" extra.
	 */
	private final String dateFlag;
	/**
	 * Final and shared with the adapter, so show refills it in place rather than replacing the
	 * reference.
	 */
	private final List<Item> list = new ArrayList<Item>();
	private StudentHistoryAdapter adapter;

	public WeeksHistoryFragment() {
		// Android recreates fragments through the public no-argument constructor, which is why
		// each subclass also sets its flag from its own no-argument constructor.
		this("week");
	}

	protected WeeksHistoryFragment(String dateFlag) {
		this.dateFlag = dateFlag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView lv = (ListView) inflater.inflate(R.layout.generalaffairs_fragment_list, container, false);
		adapter = new StudentHistoryAdapter(getActivity(), list) {
			@Override
			protected void open(Item item) {
				Intent intent = new Intent(context, StudentHistoryActivity.class);
				intent.putExtra("classBh", item.mClass);
				intent.putExtra("dateFlag", dateFlag);
				startActivity(intent);
			}
		};
		lv.setAdapter(adapter);
		// Registered after the adapter exists, because show calls notifyDataSetChanged on it.
		EventBus.getDefault().register(this);
		return lv;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscriber(tag = "week")
	private void week(List<Item> items) {
		show("week", items);
	}

	@Subscriber(tag = "month")
	private void month(List<Item> items) {
		show("month", items);
	}

	@Subscriber(tag = "term")
	private void term(List<Item> items) {
		show("term", items);
	}

	private void show(String flag, List<Item> items) {
		// A "month" post reaching the week instance is ignored. A matching post replaces the whole
		// list: 5 rows followed by a 3-row post leaves 3.
		if (flag.equals(dateFlag)) {
			list.clear();
			list.addAll(items);
			adapter.notifyDataSetChanged();
		}
	}
}
