/*
 * Lets the student pick a phone number from paged search results, filtered by a chosen number
 * prefix and an optional middle-digit string, then passes that number to the package step. On
 * creation it requests the prefix list (what 2) and the volunteer contacts (what 3). The first
 * prefix reply selects prefix 0 and triggers a search, and each result page (what 1) is appended
 * to phones. searchPhone resets the page, the list and the chosen number before every new query,
 * and pulling the footer fetches the next page. One BaseHandler, built in setHandler, routes all
 * three replies by their request code.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PhoneChooseResultBean;
import com.evmenia.myschool.welcomemodule.student.entity.PhoneVolunteerBean;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.PhoneHeadAdapter;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.PhoneItemAdapter;
import com.evmenia.myschool.welcomemodule.student.ui.view.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click, footer-refresh and item-click listener for both grids; onItemClick tells the
 * two grids apart by the parent's id.
 */
public class PhoneSelectFragment extends WelcomeBaseFragment implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	private EditText No_Body;
	private TextView NoHead;
	private ImageView search;

	private GridView gridview;
	private PullToRefreshView pullRefreshView;// 加载view

	private PhoneItemAdapter mAdapter;
	private PhoneHeadAdapter mHAdapter;
	/**
	 * Currently selected prefix; it stays null until the prefix list arrives or one is clicked,
	 * and while it is null getPhones sends an empty headNumber.
	 */
	private PhoneHead mPhoneHead;
	/**
	 * Backing list shared with mAdapter; results are appended page by page and only searchPhone
	 * clears it.
	 */
	private ArrayList<String> phones = new ArrayList<String>();

	private Button confirm;// 确认按钮
	private Button ignore;// 忽略按钮
	/**
	 * 1-based page sent as currentPage; searchPhone resets it to 1 and onFooterRefresh advances
	 * it.
	 */
	private int page = 1;

	private CommonGridView radiogroup;
	private PhoneChooseResultBean resultBean;
	/**
	 * Prefix list backing mHAdapter, appended from the what-2 reply.
	 */
	private ArrayList<PhoneHead> headss = new ArrayList<PhoneHead>();
	/**
	 * Number chosen in the result grid; it is null after every new search, and the confirm button
	 * refuses to continue while it is empty.
	 */
	private String phoneNum;
	private String middleNumber;

	/**
	 * Gson target for each element of the prefix-list reply, which must be a JSON array of objects
	 * carrying headNumber.
	 */
	public class PhoneHead {
		public String headNumber;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_welcomemodule_phone_select, container, false);

		// Views are bound before listeners are attached, and the handler is built before either
		// request, since both NetParam calls read the handler field.
		initView(view);
		initEvent(view);
		setHandler();
		getInitData();

		getVolunteerData();

		return view;
	}

	private void getInitData() {
		Map param = new HashMap();
		param.put("operaType", "CTCC");
		NetParam netParam = new NetParam(getActivity(),
				"/welcomephoneapi/get_phone_dnseg_list", param, handler, 2);
		new NetConnect().addNet(netParam);

	}

	private void initEvent(View view) {
		radiogroup.setOnItemClickListener(this);
		search.setOnClickListener(this);
	}

	private void initView(View view) {
		radiogroup = (CommonGridView) view.findViewById(R.id.radiogroup);
		mHAdapter = new PhoneHeadAdapter(getActivity(), headss);
		radiogroup.setAdapter(mHAdapter);

		NoHead = (TextView) view.findViewById(R.id.NoHead);
		No_Body = (EditText) view.findViewById(R.id.No_Body);
		search = (ImageView) view.findViewById(R.id.search);

		pullRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pullRefreshView);
		pullRefreshView.setIsHead(false);
		pullRefreshView.setOnFooterRefreshListener(this);

		mAdapter = new PhoneItemAdapter(getActivity(), phones);
		gridview = (GridView) view.findViewById(R.id.gridview);
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(this);

		confirm = (Button) view.findViewById(R.id.confirm);
		ignore = (Button) view.findViewById(R.id.ignore);

		confirm.setOnClickListener(this);
		ignore.setOnClickListener(this);
	}

	private void getVolunteerData() {
		Map param = new HashMap();
		param.put("token", GlobalParams.getUserPassword());
		param.put("studentId", GlobalParams.getUserName());
		NetParam netParam = new NetParam(getActivity(),
				"/welcomephoneapi/get_phone_volunteer_list_info", param, handler, 3);
		new NetConnect().addNet(netParam);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.search) {
			// 获取电话号码
			searchPhone();
		} else if (id == R.id.confirm) {
			// Blocks the package step until a number is picked; the chosen number goes to
			// PhonePackageSelectFragment under the key phone.
			if (TextUtils.isEmpty(phoneNum)) {
				UiTool.showToast(getActivity(), "您尚未选中号码，请选择。");
				return;
			}

			PhonePackageSelectFragment f = new PhonePackageSelectFragment();

			Bundle arguments = new Bundle();
			arguments.putString("phone", phoneNum);
			changeContent(f, arguments);
		} else if (id == R.id.ignore) {
			// 到下个页面
			toNextPage();
		}
	}

	/**
	 * Starts a fresh query: clearing phones and the selection keeps results from an earlier prefix
	 * or page apart from the new ones, and the reset page makes getPhones ask for page 1.
	 */
	private void searchPhone() {
		page = 1;
		phones.clear();
		phoneNum = null;
		mAdapter.setSelectItem(-1);
		mAdapter.notifyDataSetChanged();
		getPhones();
	}

	public void setHandler() {
		// 初始化一个handler
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleMsg(int what, String json) {
				CommonTool.showLog(what + json);
				switch (what) {
				// Reply to getPhones: reads pageResult.phoneList as a string array and appends it,
				// so a footer pull adds page 2 beneath page 1.
				case 1:// 正常的处理
					try {
						JSONObject js = new JSONObject(json);

						JSONObject pageResult = js.getJSONObject("pageResult");

						JSONArray jsonListData = pageResult
								.getJSONArray("phoneList");

						ArrayList<String> childList = (ArrayList<String>) JsonTool.paraseObject(
								jsonListData.toString(),
								new TypeToken<ArrayList<String>>() {
								}.getType());
						phones.addAll(childList);

						// Checked after appending, so the toast appears only when the whole list
						// is empty, not when a later page returns nothing.
						if (phones.size() == 0) {
							UiTool.showToast(getActivity(), "很抱歉，未能检索到你心仪的号码！");
						}
						// 刷新界面
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:

					try {
						ArrayList<PhoneHead> result = (ArrayList<PhoneHead>) JsonTool.paraseObject(
								json, new TypeToken<ArrayList<PhoneHead>>() {
								}.getType());
						headss.addAll(result);

						// When at least one prefix arrives, the first is shown, highlighted and
						// searched with, so the grid fills without user input; an empty list
						// leaves no prefix and runs no search.
						if (headss.size() > 0) {
							NoHead.setText(headss.get(0).headNumber);
							mPhoneHead = headss.get(0);
							mHAdapter.setSelectItem(0);
							searchPhone();
						}
						// 刷新界面
						mHAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 3:
					try {
						resultBean = JsonTool.paraseObject(
								json, PhoneChooseResultBean.class);
						// Volunteer reply: the dialog opens only when isShow is the string 1 and
						// the volunteer list is non-empty; otherwise nothing is shown.
						if (resultBean != null
								&& StringTool.isNotNull(resultBean.isShow)
								&& resultBean.isShow.equals("1")) {
							/**
							 * 显示志愿
							 */
							if (resultBean.volunteerList != null
									&& resultBean.volunteerList.size() > 0) {
								CommonTool
										.showLog("resultBean.volunteerList --- "
												+ resultBean.volunteerList
														.size());
								final MyDialog dialog = new MyDialog(
										getActivity(), R.style.dialog);
								// Copy, so the extra group entry below reaches the dialog data
								// without being added to resultBean.volunteerList.
								ArrayList<PhoneVolunteerBean> datas = new ArrayList<PhoneVolunteerBean>(
										0);
								datas.addAll(resultBean.volunteerList);

								// The first volunteer's QQ group, if set, is listed as one more
								// entry with a fixed label, its number carried in volunteerPhone.
								if (StringTool
										.isNotNull(resultBean.volunteerList
												.get(0).qqGroup)) {
									PhoneVolunteerBean group = new PhoneVolunteerBean();
									group.volunteerName = "校园网咨询QQ群";
									group.volunteerPhone = resultBean.volunteerList
											.get(0).qqGroup;
									datas.add(group);
								}

								dialog.bindLayout(datas);

								// get screen area
								Display d = getActivity().getWindowManager()
										.getDefaultDisplay();
								// Dialog size is 80% of screen width and 40% of screen height,
								// truncated to int; a 1080 by 1920 display gives 864 by 768.
								WindowManager.LayoutParams p = dialog
										.getWindow().getAttributes();
								// get the screen width
								int with = (int) (d.getWidth() * 0.8);
								// set the width of dialog
								p.width = with;
								// get the screen height
								int height = (int) (d.getHeight() * 0.4);
								// set the height of dialog
								p.height = height;
								dialog.getWindow().setAttributes(p);

								dialog.show();
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
			}

			@Override
			public void handleFirst() {
				// Ends the footer loading indicator when BaseHandler calls this hook.
				pullRefreshView.onFooterRefreshComplete();
			}

		};
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances before requesting so the call asks for the next page; after page 1, a pull
		// sends currentPage 2.
		page++;
		getPhones();
	}

	private void getPhones() {
		Map param = new HashMap();
		param.put("currentPage", page);
		// Page size, sent as a string.
		param.put("numberpage", "10");
		// Falls back to an empty headNumber when no prefix is selected or its number is blank.
		String headNum = "";
		if (mPhoneHead != null && StringTool.isNotNull(mPhoneHead.headNumber)) {
			headNum = mPhoneHead.headNumber;
		}
		param.put("headNumber", headNum);
		// Middle digits come straight from the edit box with surrounding spaces trimmed; an empty
		// box sends an empty string.
		param.put("middleNumber", No_Body.getText().toString().trim());
		NetParam netParam = new NetParam(getActivity(),
				"/welcomephoneapi/get_is_usable_phone_list", param, handler, 1);
		new NetConnect().addNet(netParam);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The result grid picks the number; any other parent is the prefix grid, whose click
		// switches the prefix and reruns the search from page 1.
		if (parent.getId() == R.id.gridview) {
			phoneNum = phones.get(position);
			mAdapter.setSelectItem(position);
			mAdapter.notifyDataSetChanged();
		} else {
			mPhoneHead = headss.get(position);
			mHAdapter.setSelectItem(position);
			mHAdapter.notifyDataSetChanged();
			NoHead.setText(headss.get(position).headNumber);
			mPhoneHead = headss.get(position);
			searchPhone();
		}

	}

}
