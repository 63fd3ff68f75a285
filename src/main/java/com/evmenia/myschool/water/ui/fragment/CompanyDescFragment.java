/*
 * Shows a fixed service description page whose back button opens the screen registered under
 * uikey_main and then finishes the current activity.
 */
package com.evmenia.myschool.water.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

public class CompanyDescFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_water_desc, container,
				false);
		LinearLayout back = (LinearLayout) view
				.findViewById(R.id.common_back_btn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Class<?> clazz = UiTool.getUiClass(getActivity(),
						"uikey_main");
				if (clazz == null) {
					return;
				}

				Intent intent = new Intent(getActivity(), clazz);
				startActivity(intent);
				// Finishing here removes this activity from the back stack, so pressing back on
				// the main screen does not return to this page.
				getActivity().finish();
			}
		});
		TextView title = (TextView) view.findViewById(R.id.tv_common_title);
		title.setText("服务简介");
		return view;
	}
}
