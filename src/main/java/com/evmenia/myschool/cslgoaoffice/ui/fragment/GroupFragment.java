/*
 * Fragment that inflates a layout holding an expandable list. On creation it also opens the
 * private "exerciseConfig" preferences with an editor, and hides a right-hand title-bar area that
 * belongs to the host activity. A BaseHandler field turns replies into UI feedback: code 2 carries
 * a JSON body whose isSuccess flag picks between two outcomes. A true flag shows a success toast
 * and closes the activity, and a false flag shows a failure toast.
 */
package com.evmenia.myschool.cslgoaoffice.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.evmenia.common.CommonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.myschool.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupFragment extends Fragment {
	private View view;
	private ProgressDialog mProgressDialog;
	private ArrayList[] childList;
	private ArrayList responList;
	private ExpandableListView expandableListView;
	private SharedPreferences.Editor answerEdit;
	private Activity activity;
	private SharedPreferences exerciseConfig;
	private LinearLayout rightView;
	private Button rightBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonTool.showLog("onCreateView--------------- ");
		view = inflater.inflate(R.layout.cslgoaoffice_fragment_group, container,
				false);
		initView();
		return view;
	}

	private void initView() {
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.expandable_list);
		// Passing null removes the list's default expand/collapse indicator.
		expandableListView.setGroupIndicator(null);
		exerciseConfig = getContext().getSharedPreferences("exerciseConfig",
				Context.MODE_PRIVATE);
		answerEdit = exerciseConfig.edit();

		// These views are looked up in the host activity, not in the fragment's own view, so the
		// activity's layout must contain right_view and right_btn or the calls below fail.
		rightView = (LinearLayout) getActivity().findViewById(
				R.id.right_view);
		rightBtn = (Button) getActivity().findViewById(R.id.right_btn);
		rightView.setOnClickListener(null);
		rightView.setVisibility(View.GONE);
		
	}
	
	
	// 标题栏左侧按钮点击时关闭页面
		public void titlebuttonclick(View v) {
			// Only the left_view button reacts; other ids are ignored.
			if (v.getId() == R.id.left_view) {
				getActivity().finish();
			} 
		}

	public void getData() {
		
	}

	public BaseHandler handler = new BaseHandler(activity) {

		@Override
		public void handleFirst() {
			UiTool.closeProgress(mProgressDialog);
		}

		@Override
		public void handleMsg(int arg0, String arg1) {
			switch (arg0) {
			case 1:

				break;
			case 2:
				try {
					JSONObject respJo = new JSONObject(arg1);
					// A missing or non-boolean isSuccess throws, which the catch below only
					// prints, so no toast is shown.
					if (respJo.getBoolean("isSuccess")) {
						UiTool.showToast(getActivity(), "提交解答成功");
						getActivity().finish();
					} else {
						UiTool.showToast(getActivity(), "提交解答失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	public void postData(){
		
	}
}
