/*
 * Builds two sample publicity items, shows them through the teacher-side PublicityAdapter, and
 * opens the student detail screen for the tapped one. The item at the tapped position is passed
 * whole as the "im" extra.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.scholarship.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.PublicityDetailsStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.PublicityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公示（学生）：评选结果的公示，点一项看公示详情（"im"，type "0" 已反馈）。Sample rows.
 */
public class PublicStudentFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView lv = (ListView) inflater.inflate(R.layout.generalaffairs_fragment_list, container, false);
		// Final so the click listener can read the same list the adapter shows, keeping the
		// position and the item in step.
		final List<Item> list = new ArrayList<Item>();
		// The first item has a null type and the second has "0", so the two rows take different
		// type values on the detail screen.
		list.add(item("2016年贫困生评选结果公示", null));
		list.add(item("国家励志奖学金获得者公示", "0"));
		lv.setAdapter(new PublicityAdapter(getActivity(), list));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), PublicityDetailsStudentActivity.class);
				// putExtra has no plain Object overload, so this call depends on Item being
				// Serializable or Parcelable.
				intent.putExtra("im", list.get(position));
				startActivity(intent);
			}
		});
		return lv;
	}

	/**
	 * Fills only title and type. Every other Item field keeps its default.
	 */
	private static Item item(String title, String type) {
		Item im = new Item();
		im.text_title = title;
		im.type = type;
		return im;
	}
}
