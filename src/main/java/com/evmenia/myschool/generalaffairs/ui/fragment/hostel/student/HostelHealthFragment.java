/*
 * Shows a pull-to-refresh list of hostel hygiene records built from HostelHealthBean items, and
 * opens HealthDetailActivity when a row is tapped. onCreateView reads publicState from the
 * arguments that newInstance sets, then initView wires the views. Teachers start through
 * clickBottomBtn and students go straight to refresh. A header pull calls refresh, which clears
 * listBeans and resets pageIndex before getData. A footer pull only increments pageIndex, so
 * getData appends to what is already listed. Both getData and the handler's tag-2 branch end in
 * initData, which binds a new adapter over the shared listBeans.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.hostel.student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.HostelHealthBean;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.student.HealthDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.hostel.HostelHealthAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/** 宿舍卫生的fragment */
public class HostelHealthFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Root inflated in onCreateView; initView finds every child through it, so it must be assigned
	 * before initView runs.
	 */
	private View view;
	private PullToRefreshView pullToRefreshView;
	private Context context;
	private ProgressDialog mProgressDialog;
	private ListView healthList;
	private LinearLayout bottomLay,manBtn,womanBtn;
	private ImageView manImg,womanImg;
	private TextView manText,womanText;
	private HostelHealthAdapter adapter;
	/**
	 * Starts at 1; refresh sets it back to 1 and each footer pull adds one.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	/**
	 * Backing list shared with each adapter built in initData; refresh and the tag-2 handler
	 * branch clear it, while footer pulls only add to it.
	 */
	private ArrayList<HostelHealthBean> listBeans = new ArrayList<HostelHealthBean>();
	private String publicState;
	private Spinner classSpinner;
	private String[] spinnerArray = {"物电1班","物电2班","物电3班"};
	private boolean isManSelected = false; //true为男   false 为女
	
	/**
	 * Stores publicState in the argument Bundle under the key onCreateView reads; a fragment built
	 * without this method has no arguments, so getArguments() returns null there.
	 */
	public static final HostelHealthFragment newInstance(String publicState) {
		HostelHealthFragment f = new HostelHealthFragment();
		Bundle bdl = new Bundle();
		bdl.putString("publicState", publicState); 
		f.setArguments(bdl); 
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.fragment_generalaffairs_hostel_health, container, false);
		publicState = getArguments().getString("publicState");
		// Called after view is assigned, because initView looks its children up through it.
		initView();
		return view;
	}

	private void initView() {
		classSpinner = (Spinner) view.findViewById(R.id.class_spinner);
		// Local adapter feeding the three spinnerArray entries to the spinner with the platform's
		// simple item layout; it hides the list adapter field inside this method.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
		classSpinner.setAdapter(adapter);
		classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (spinnerArray!=null && arg2<spinnerArray.length) {
					
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		healthList = (ListView) view.findViewById(R.id.list);
		bottomLay = (LinearLayout) view.findViewById(R.id.bottom_lay);
		manBtn = (LinearLayout) view.findViewById(R.id.man_btn);
		womanBtn = (LinearLayout) view.findViewById(R.id.woman_btn);
		manImg = (ImageView) view.findViewById(R.id.man_img);
		womanImg = (ImageView) view.findViewById(R.id.woman_img);
		manText = (TextView) view.findViewById(R.id.man_text);
		womanText = (TextView) view.findViewById(R.id.woman_text);
		//老师
		if (CommonTool.isTeacher()) {
			// Teachers get the bottom bar, and the first clickBottomBtn call flips isManSelected
			// from false to true and then calls refresh, so both roles finish initView with one
			// load.
			bottomLay.setVisibility(View.VISIBLE);
			manBtn.setOnClickListener(listener);
			womanBtn.setOnClickListener(listener);
			clickBottomBtn();
		} else { //学生
			bottomLay.setVisibility(View.GONE);
			refresh();
		}
	}

	// 响应事件
	public void titlebuttonclick(View paramView) {
		// Finishes the host activity only when the clicked view has the id left_view; any other id
		// is ignored.
		int i = paramView.getId();
		if (i == R.id.left_view) {
			getActivity().finish();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No clear here: after a refresh listBeans holds 3 records, and one footer pull makes it 6
		// because getData appends three each time.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	public void refresh() {
		// Clearing before getData keeps a header pull at the three records getData adds, instead
		// of growing the list.
		listBeans.clear();
		pageIndex = 1;
		// Starts the header indicator; getData ends it right away, because it completes both
		// indicators before filling the list.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	public void getData() {
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		// 伪造数据
		HostelHealthBean bean = new HostelHealthBean();
		// Three records with states "0", "1" and "2" are appended to listBeans on every call.
		bean.address = "8栋103";
		bean.checkTime = "2015-05-16 12:02";
		bean.clsaaName = "物电一班";
		bean.state = "0";
		bean.detailInfo = "沙拉等会拉货收到了觉得垃圾死垃圾死啦大家大量时间段";
		listBeans.add(bean);
		HostelHealthBean bean1 = new HostelHealthBean();
		bean1.address = "8栋104";
		bean1.checkTime = "2016-02-16 09:02";
		bean1.clsaaName = "物电2班";
		bean1.state = "1";
		bean1.detailInfo = "沙拉等会拉货收到了觉得垃圾死垃圾死啦大家大量时间段";
		listBeans.add(bean1);
		HostelHealthBean bean2 = new HostelHealthBean();
		bean2.address = "8栋105";
		bean2.checkTime = "2016-05-17 14:02";
		bean2.clsaaName = "物电3班";
		bean2.state = "2";
		bean2.detailInfo = "沙拉等会拉货收到了觉得垃圾死垃圾死啦大家大量时间段";
		listBeans.add(bean2);
		initData();
	}

	private void initData() {
		// A fresh adapter over the same listBeans instance is created on every call, and the item
		// listener is set again with it.
		adapter = new HostelHealthAdapter(getActivity(), listBeans);
		healthList.setAdapter(adapter);
		healthList.setOnItemClickListener(itemlistener);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	
	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View childView,
				int position, long arg3) {
			// Opens HealthDetailActivity with no extras, whichever row was tapped.
			Intent detailIntent = new Intent(getActivity(), HealthDetailActivity.class);
			// Started from the host activity with request code 0, so the result reaches the
			// activity's onActivityResult, not this fragment's.
			getActivity().startActivityForResult(detailIntent, 0);
		}
	};
	
	/** 网络请求 */
	public BaseHandler handler = new BaseHandler(getActivity()) {

		@Override
		public void handleMsg(int tag, String response) {
			// Tag 1 parses a JSON object and reads isSuccess, tag 2 replaces the list with a
			// parsed array, and other tags do nothing.
			switch (tag) {
			case 1:
				try {
					// A response that is not JSON, or that lacks a boolean isSuccess, throws into
					// the catch below, which only prints the stack trace, so no toast is shown.
					JSONObject object = new JSONObject(response);
					// 请求成功
					if (object.getBoolean("isSuccess")) {
						UiTool.showToast(getActivity(), "催交作业成功");
						refresh();
					}
					// 请求失败
					else {
						UiTool.showToast(getActivity(), "催交作业失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 2:
				// Cleared first so the parsed array replaces the current records instead of
				// extending them.
				listBeans.clear();
				CommonTool.showLog("detail -------- " + response);
				ArrayList<HostelHealthBean> list = (ArrayList<HostelHealthBean>) JsonTool.paraseObject(response,
						new TypeToken<ArrayList<HostelHealthBean>>() {
						}.getType());
				listBeans.addAll(list);
				initData();
				break;
			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Closes the progress dialog and ends both refresh indicators.
			UiTool.closeProgress(mProgressDialog);
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	};
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Both buttons call the same toggle, so a press on either one flips the selection;
			// with the man side selected, even a press on man_btn switches to the woman side.
			if (arg0.getId() == R.id.man_btn) {
				clickBottomBtn();
			} else if (arg0.getId() == R.id.woman_btn) {
				clickBottomBtn();
			}
		}
	};

	private void clickBottomBtn() {
		// The selected side gets a solid color background, white text and the _1 icon, while the
		// other side goes back to its normal-style drawable and colored text.
		if (isManSelected) {
			isManSelected = false;
			manBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.generalaffairs_bg_btn_manhostel_normal_style));
			manImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_nan));
			manText.setTextColor(getResources().getColor(R.color.blue_background));
			womanBtn.setBackgroundColor(getResources().getColor(R.color.woman_pink));
			womanImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_nv_1));
			womanText.setTextColor(getResources().getColor(R.color.white));
		} else {
			isManSelected = true;
			womanBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.generalaffairs_bg_btn_womanhostel_normal_style));
			womanImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_nv));
			womanText.setTextColor(getResources().getColor(R.color.woman_pink));
			manBtn.setBackgroundColor(getResources().getColor(R.color.blue_background));
			manImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_nan_1));
			manText.setTextColor(getResources().getColor(R.color.white));
		}
		// Runs after every switch, so each press also clears listBeans and restarts at page 1.
		refresh();
	}
}
