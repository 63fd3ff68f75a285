/*
 * Lets a student view and change how they will arrive at school (type, party size, address, phone,
 * time) and submit it. onCreateView binds the views, wires the clicks, fills the fixed party-size
 * options and installs one shared handler. It then starts a chain of requests: the saved record
 * (what 1) fills the fields and triggers the type list (3), which in turn triggers the address
 * list (4). Each step enables the controls that depend on it, so submit is enabled only after all
 * three replies succeed. A successful submit (what 2) moves the flow on through toNextPage.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonSelectDialog.SelectDialog;
import com.evmenia.common.view.CommonSelectDialog.SelectTimeDialog;
import com.evmenia.common.view.CommonSelectDialog.SeletDialogAdapter;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ArriveModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改到校方式
 */
public class WayToSchoolFragment extends WelcomeBaseFragment implements android.view.View.OnClickListener,
		SelectTimeDialog.DatePickerListener, SelectDialog.OnSelectListener, SeletDialogAdapter.ISelectDialog{

	private TextView arriveType;
	private TextView arriveAddress;
	private EditText phoneNumber;
	private TextView time;
	private TextView number;
	/**
	 * Fixed party-size choices shown by the layout_num picker; filled once by initData.
	 */
	private List<String> lists = new ArrayList<String>();
	/**
	 * Holds the loaded record; only its arrive time is kept in step with the time picker, and
	 * submitData sends that time rather than the text view's.
	 */
	private ArriveModel model = new ArriveModel();
	private Button submit;
	private LinearLayout layout_type;
	private LinearLayout layout_num;
	private LinearLayout layout_time;
	private LinearLayout layout_addr;
	/**
	 * View id of the row whose picker is open; set in onClick before the dialog shows and read by
	 * itemselect and setText2View to choose which list a position indexes.
	 */
	private int tempId;
	/**
	 * Option lists from the server; each reply is appended to its list, not replacing it.
	 */
	private List<TempModel> types = new ArrayList<WayToSchoolFragment.TempModel>();
	private List<TempModel> addrs = new ArrayList<WayToSchoolFragment.TempModel>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_welcomemodule_way_to_school, container, false);
		// initView must run first, because initEvent and the handler dereference the view fields
		// it sets.
		initView(view);
		initEvent();
		initData();
		// Must precede getInitData, because NetParam takes the handler reference when it is built
		// and would otherwise get the base class's null field.
		setHandler();
		getInitData();
		return view;
	}
	
	private void getInitData() {
		Map<String, String> params = new HashMap<String, String>();
		// The session password is sent as the token and the user name as studentId, as submitData
		// also does.
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", GlobalParams.getUserName());
		NetParam up = new NetParam(getActivity(), "/welcomeintegratedapi/get_arrive_school_type_info", params, handler, 1);
		new NetConnect().addNet(up);
	}
	
	private void getArriveSchoolType() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sent with no parameters; the reply arrives as what 3.
		NetParam up = new NetParam(getActivity(), "/welcomeintegratedapi/get_arrive_school_type", params, handler, 3);
		new NetConnect().addNet(up);
	}
	
	private void getArriveSchoolAddress() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Requested only after the type list has loaded; the reply arrives as what 4.
		NetParam up = new NetParam(getActivity(), "/welcomeintegratedapi/get_arrive_school_address", params, handler, 4);
		new NetConnect().addNet(up);
	}

	private void initData() {
		lists.add("1-3人");
		lists.add("4-6人");
		lists.add("7-9人");
		lists.add("10人以上");
	}

	@SuppressWarnings("unchecked")
	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleMsg(int what, String msg) {
				// Progress is closed on every reply, whichever request it answers.
				closeProgress();
				CommonTool.showLog(what + msg);
				Gson gson = new Gson();
				switch (what) {
				case 1:
					try {
						// If this parse or setData throws, the type request is never sent, so the
						// type row, address row and submit all stay disabled.
						model = gson.fromJson(msg, ArriveModel.class);
						setData();
						getArriveSchoolType();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						JSONObject object = new JSONObject(msg);
						String showMsg = object.optString("message");
						// The key is read exactly as "isSucced"; a missing key gives false, so the
						// message is still toasted but the page does not advance.
						boolean isSuccess = object.optBoolean("isSucced");
						UiTool.showToast(getActivity(), showMsg);
						if(isSuccess) {
							toNextPage();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						ArrayList<TempModel> temp = (ArrayList<TempModel>) JsonTool.paraseObject(msg,
								new TypeToken<ArrayList<TempModel>>() {
						}.getType());
						types.addAll(temp);
						// The address list is requested only now, so the two option loads run one
						// after the other.
						getArriveSchoolAddress();
						layout_type.setEnabled(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					try {
						ArrayList<TempModel> temp = (ArrayList<TempModel>) JsonTool.paraseObject(msg,
								new TypeToken<ArrayList<TempModel>>() {
						}.getType());
						addrs.addAll(temp);
						layout_addr.setEnabled(true);
						// Submit is enabled only here, after both the type and address options
						// exist.
						submit.setEnabled(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}

			@Override
			public void handleError() {
				// On a network error only the progress closes; disabled controls stay disabled.
				closeProgress();
			}

		};
	}
	
	private void setData() {
		arriveType.setText(model.getArriveType());
		number.setText(model.getArrivePeopleCount());
		arriveAddress.setText(model.getArriveAddress());
		phoneNumber.setText(model.getPhoneNumber());
		time.setText(model.getArriveTime());
	}
	
	private void initEvent() {
		// The type and address rows start disabled until their option lists arrive; the count and
		// time rows are usable at once.
		layout_type.setEnabled(false);
		layout_addr.setEnabled(false);
		layout_type.setOnClickListener(this);
		layout_num.setOnClickListener(this);
		layout_time.setOnClickListener(this);
		layout_addr.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	
	private void initView(View view) {
		arriveType = (TextView) view.findViewById(R.id.arriveType);
		arriveAddress = (TextView) view.findViewById(R.id.arriveAddress);
		phoneNumber = (EditText) view.findViewById(R.id.phoneNumber);
		time = (TextView) view.findViewById(R.id.time);
		number = (TextView) view.findViewById(R.id.number);
		submit = (Button) view.findViewById(R.id.submit);
		// Stays disabled until the address list loads in case 4.
		submit.setEnabled(false);
		layout_type = (LinearLayout) view.findViewById(R.id.layout_type);
		layout_num = (LinearLayout) view.findViewById(R.id.layout_num);
		layout_time = (LinearLayout) view.findViewById(R.id.layout_time);
		layout_addr = (LinearLayout) view.findViewById(R.id.layout_addr);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_time) {
			// Opens the time picker seeded with the time currently shown; the chosen value comes
			// back through select.
			SelectTimeDialog.build(getActivity(),time.getText().toString(),true)
			.setSelectTimeListener(this)
			.show();
		} else if (id == R.id.layout_type || id == R.id.layout_num || id == R.id.layout_addr) {
			// Recorded before the dialog opens, because the adapter callbacks receive only a
			// position.
			tempId = v.getId();
			if(v.getId() == R.id.layout_type) {
				SelectDialog.build(getActivity())
				.setAdapter(types,this,this)
				.show();
			} else if (v.getId() == R.id.layout_num) {
				SelectDialog.build(getActivity())
				.setAdapter(lists,this,this)
				.show();
			} else if (v.getId() == R.id.layout_addr){
				SelectDialog.build(getActivity())
				.setAdapter(addrs,this,this)
				.show();
			}
		} else if (id == R.id.submit) {
			submitData();
		}
	}

	private void submitData() {
		// Any empty field, or a phone number that StringTool.isPhone rejects, blocks the request
		// with a single toast that does not say which field failed.
		if(TextUtils.isEmpty(arriveAddress.getText().toString()) 
				|| !StringTool.isPhone(phoneNumber.getText().toString())
				|| TextUtils.isEmpty(arriveType.getText().toString())
				|| TextUtils.isEmpty(number.getText().toString())
				|| TextUtils.isEmpty(time.getText().toString())) {
			UiTool.showToast(getActivity(), "请输入正确的相关信息");
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", GlobalParams.getUserPassword());
			params.put("studentId", GlobalParams.getUserName());
			params.put("flowId", flowId);
			params.put("arriveType", arriveType.getText().toString());
			// The time comes from the model, which holds either the loaded value or the last
			// picker choice.
			params.put("arriveTime", model.getArriveTime());
			params.put("arrivePeopleCount", number.getText().toString());
			params.put("arriveAddress", arriveAddress.getText().toString());
			params.put("phoneNumber", phoneNumber.getText().toString());
			// The reply is handled as what 2.
			NetParam up = new NetParam(getActivity(), "/welcomeintegratedapi/insert_arrive_school_type", params, handler, 2);
			new NetConnect().addNet(up);
		}
	}

	@Override
	public void select(String time) {
		this.time.setText(time);
		// Also stored in the model because submitData reads the time from there.
		model.setArriveTime(time);
	}

	@Override
	public void itemselect(int position) {
		if(tempId == R.id.layout_type) {
			// The position indexes the same list the dialog was built with, selected here by
			// tempId.
			arriveType.setText(types.get(position).wayTypeName);
		} else if (tempId == R.id.layout_num) {
			number.setText(lists.get(position));
		} else if (tempId == R.id.layout_addr){
			arriveAddress.setText(addrs.get(position).addressName);
		}
	}

	@Override
	public String setText2View(int position) {
		if(tempId == R.id.layout_type) {
			return types.get(position).wayTypeName;
		} else if (tempId == R.id.layout_num) {
			return String.valueOf(lists.get(position));
		} else if (tempId == R.id.layout_addr){
			return addrs.get(position).addressName;
		}
		// Returns an empty string when tempId names no picker row, for example before any dialog
		// has been opened.
		return "";
	}
	
	/**
	 * A single type serves both option lists: type entries use the wayType fields and address
	 * entries use the address fields.
	 */
	class TempModel {
		String addressId;
		String addressName;
		String wayTypeId;
		String wayTypeName;
	}
}
