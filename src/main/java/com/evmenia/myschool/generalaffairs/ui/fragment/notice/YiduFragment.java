/*
 * Shows one plain text line per name. names() supplies the strings and is the single hook
 * WeiduFragment overrides.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evmenia.myschool.R;

/**
 * 已读的人（评选活动详情的已读页）；WeiduFragment 是未读页。Sample names like the module's other screens.
 */
public class YiduFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView lv = (ListView) inflater.inflate(R.layout.generalaffairs_fragment_list, container, false);
		// Passing container with false lets the parent's layout params apply while the ListView is
		// returned, not attached.
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names()));
		return lv;
	}

	protected String[] names() {
		return new String[] { "张三", "李四", "王五" };
	}
}
