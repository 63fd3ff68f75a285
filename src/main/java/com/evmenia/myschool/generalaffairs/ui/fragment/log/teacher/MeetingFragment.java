/*
 * Shows a list of meeting rows and opens a detail screen on any tap. onCreateView takes its rows
 * from rows() and builds the click intent from open(). Subclasses override these two hooks, as
 * LogFragment does, and row() makes the title, type and time maps they both use. The tapped
 * position is not passed on, so every row opens the same kind of intent.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.log.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.MeetingDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.log.teacher.MeetingAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 会议纪要（老师）：本学期的会议，点一项看会议详情（"type" "teacher"，可删除、编辑）。
 * Sample rows like the module's other screens; LogFragment is the log tab.
 */
public class MeetingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView lv = (ListView) inflater.inflate(R.layout.generalaffairs_fragment_list, container, false);
		// rows() runs once for each view creation, so a subclass's rows replace these before the
		// adapter ever sees them.
		lv.setAdapter(new MeetingAdapter(getActivity(), rows()));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// open() is called on each click, so each tap gets a new intent.
				startActivity(open());
			}
		});
		return lv;
	}

	protected ArrayList<Map<String, Object>> rows() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(row("期中考试动员", "班会", "2015年11月02日 19:00"));
		list.add(row("运动会分工", "班委会", "2015年10月12日 12:30"));
		return list;
	}

	protected Intent open() {
		Intent intent = new Intent(getActivity(), MeetingDetailActivity.class);
		intent.putExtra("type", "teacher");
		return intent;
	}

	/**
	 * Static and protected, so subclass rows() overrides build their rows with the same three
	 * keys.
	 */
	protected static Map<String, Object> row(String title, String type, String time) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("type", type);
		map.put("time", time);
		return map;
	}
}
