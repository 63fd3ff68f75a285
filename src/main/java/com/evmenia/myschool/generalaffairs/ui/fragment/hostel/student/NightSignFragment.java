/*
 * Shows a pull-to-refresh list of night sign-in records made from NightSignBean items, and opens a
 * follow-up screen for a tapped row depending on the user's role and the row's state. newInstance
 * packs publicState into the arguments, and onCreateView reads it back before initView looks up
 * the views. Teachers start through clickBottomBtn and students through refresh. Header pulls
 * reset the list and page, while footer pulls append another batch from getData. Every load ends
 * in initData, which rebuilds the adapter over the shared listBeans.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.NightSignBean;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.student.StudentNightSignDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.message.GeneralaffairsMessageActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.hostel.NightSignAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class NightSignFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Inflated in onCreateView; every findViewById in initView depends on it being set first.
	 */
	private View view;
	private PullToRefreshView pullToRefreshView;
	private Context context;
	private ProgressDialog mProgressDialog;
	private ListView signList;
	private LinearLayout bottomLay, manBtn, womanBtn;
	private ImageView manImg, womanImg;
	private TextView manText, womanText;
	private NightSignAdapter adapter;
	/**
	 * Set to 1 by refresh and incremented by each footer pull.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	/**
	 * Read by the item listener by position, so the order of entries decides which bean a tapped
	 * row refers to.
	 */
	private ArrayList<NightSignBean> listBeans = new ArrayList<NightSignBean>();
	private String publicState;
	private boolean isManSelected = false; // true为男 false 为女

	/**
	 * Puts publicState under the "publicState" key; onCreateView calls getArguments() without a
	 * null check, so the fragment is meant to be created here.
	 */
	public static final NightSignFragment newInstance(String publicState) {
		NightSignFragment f = new NightSignFragment();
		Bundle bdl = new Bundle();
		bdl.putString("publicState", publicState);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.fragment_generalaffairs_night_sign, container, false);
		publicState = getArguments().getString("publicState");

		// Must follow the inflate above, since initView reads children of view.
		initView();
		return view;
	}

	private void initView() {
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		signList = (ListView) view.findViewById(R.id.list);
		bottomLay = (LinearLayout) view.findViewById(R.id.bottom_lay);
		manBtn = (LinearLayout) view.findViewById(R.id.man_btn);
		womanBtn = (LinearLayout) view.findViewById(R.id.woman_btn);
		manImg = (ImageView) view.findViewById(R.id.man_img);
		womanImg = (ImageView) view.findViewById(R.id.woman_img);
		manText = (TextView) view.findViewById(R.id.man_text);
		womanText = (TextView) view.findViewById(R.id.woman_text);
		// 老师
		if (CommonTool.isTeacher()) {
			// Teacher branch: shows the bottom bar, and the first clickBottomBtn call turns
			// isManSelected from false to true and then runs refresh.
			bottomLay.setVisibility(View.VISIBLE);
			manBtn.setOnClickListener(listener);
			womanBtn.setOnClickListener(listener);
			clickBottomBtn();
		} else { // 学生
			bottomLay.setVisibility(View.GONE);
			// Student branch: the bar is hidden and the list loads once through refresh.
			refresh();
		}
	}

	// 响应事件
	public void titlebuttonclick(View paramView) {
		// Only the left_view id finishes the host activity; other ids do nothing.
		int i = paramView.getId();
		if (i == R.id.left_view) {
			getActivity().finish();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// listBeans is not cleared here, so each footer pull adds three more records to the rows
		// already shown (3 becomes 6, then 9).
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		// Clearing and resetting pageIndex before getData keeps a header pull at exactly three
		// records.
		listBeans.clear();
		pageIndex = 1;
		// getData completes both indicators as its first step, so this begin is ended within the
		// same call.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	public void getData() {
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		// 伪造数据
		NightSignBean bean = new NightSignBean();
		// Appends three records with states "0", "1" and "2", with posted/total counts of 4/10,
		// 2/3 and 5/5.
		bean.sighTime = "2016-02-16 09:02";
		bean.postNum = "4";
		bean.totalNum = "10";
		bean.state = "0";
		listBeans.add(bean);
		NightSignBean bean1 = new NightSignBean();
		bean1.sighTime = "2016-02-16 09:02";
		bean1.postNum = "2";
		bean1.state = "1";
		bean1.totalNum = "3";
		listBeans.add(bean1);
		NightSignBean bean2 = new NightSignBean();
		bean2.sighTime = "2016-05-17 14:02";
		bean2.postNum = "5";
		bean2.state = "2";
		bean2.totalNum = "5";
		listBeans.add(bean2);
		initData();
	}

	private void initData() {
		// A new adapter is built over the same listBeans on every load and the item listener is
		// attached again.
		adapter = new NightSignAdapter(getActivity(), listBeans);
		signList.setAdapter(adapter);
		signList.setOnItemClickListener(itemlistener);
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
			// position indexes listBeans directly, so it matches only while the adapter shows that
			// list in order.
			NightSignBean bean = listBeans.get(position);
			// With the three records from getData, a teacher can open only the third row (state
			// "2"), while a student can open the second and third rows (any state but "0").
			if (CommonTool.isTeacher()) { // 老师
				if (bean != null && StringTool.isNotNull(bean.state)
						&& "2".equals(bean.state)) {
					Intent detailIntent = new Intent(getActivity(),
							GeneralaffairsMessageActivity.class);
					// Started from the host activity with request code 0, so the result goes to
					// the activity rather than to this fragment.
					getActivity().startActivityForResult(detailIntent, 0);
				}
			} else {
				if (bean != null && StringTool.isNotNull(bean.state)
						&& !"0".equals(bean.state)) {
					Intent detailIntent = new Intent(getActivity(),
							StudentNightSignDetailActivity.class);
					getActivity().startActivityForResult(detailIntent, 0);
				}

			}

		}
	};

	/** 网络请求 */
	public BaseHandler handler = new BaseHandler(getActivity()) {

		@Override
		public void handleMsg(int tag, String response) {
			// Tag 1 reads isSuccess from a JSON object, tag 2 swaps in a parsed array, and any
			// other tag is ignored.
			switch (tag) {
			case 1:
				try {
					// Bad JSON or a missing boolean isSuccess lands in the catch, which only
					// prints the stack trace, so no toast appears.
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
				// Cleared so the parsed array replaces the list instead of adding to it.
				listBeans.clear();
				CommonTool.showLog("detail -------- " + response);
				ArrayList<NightSignBean> list = (ArrayList<NightSignBean>) JsonTool
						.paraseObject(
								response,
								new TypeToken<ArrayList<NightSignBean>>() {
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
			// Closes the progress dialog and stops both refresh indicators.
			UiTool.closeProgress(mProgressDialog);
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Both ids call the same toggle, so a press on either button flips the selection
			// rather than choosing that side.
			if (arg0.getId() == R.id.man_btn) {
				clickBottomBtn();
			} else if (arg0.getId() == R.id.woman_btn) {
				clickBottomBtn();
			}
		}
	};

	private void clickBottomBtn() {
		// The side being selected gets a solid background with white text and the _1 icon; the
		// other side gets its normal-style drawable, colored text and plain icon.
		if (isManSelected) {
			isManSelected = false;
			manBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.generalaffairs_bg_btn_manhostel_normal_style));
			manImg.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_nan));
			manText.setTextColor(getResources().getColor(
					R.color.blue_background));
			womanBtn.setBackgroundColor(getResources().getColor(
					R.color.woman_pink));
			womanImg.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_nv_1));
			womanText.setTextColor(getResources().getColor(R.color.white));
		} else {
			isManSelected = true;
			womanBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.generalaffairs_bg_btn_womanhostel_normal_style));
			womanImg.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_nv));
			womanText.setTextColor(getResources().getColor(R.color.woman_pink));
			manBtn.setBackgroundColor(getResources().getColor(
					R.color.blue_background));
			manImg.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_nan_1));
			manText.setTextColor(getResources().getColor(R.color.white));
		}
		// Each switch reloads from page 1 with an emptied list.
		refresh();
	}

}
