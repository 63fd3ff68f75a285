/*
 * Loads the signed-in student's base information, lets the student edit contact fields, birth date
 * and four dictionary-backed choices, and posts the changes back. onCreate must run setHandler
 * before getData, because each NetParam takes the handler value when it is built. A tag-3 reply
 * stores studentInfo and calls getDict, which either binds at once from the dictionary cached in
 * UriConfig.dictData or fetches it (tag 2), caches it and then binds. bindData fills the fields
 * and wires each popup so that a picked position sets both the shown name and the code that commit
 * sends.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.DatePickerDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.notice.config.UriConfig;
import com.evmenia.myschool.newstudentwelcome.entity.DictBean;
import com.evmenia.myschool.newstudentwelcome.entity.DictData;
import com.evmenia.myschool.newstudentwelcome.entity.ProvinceBean;
import com.evmenia.myschool.newstudentwelcome.entity.RemoteCommFlow;
import com.evmenia.myschool.newstudentwelcome.entity.StudentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人信息完善
 */
public class UpdateSelfInformationActivity extends BaseActivity implements CommonPopControl.OnDismiss {
	/**名字  */
	public TextView nameTv;
	/**身份证  */
	public TextView cardTv;
	/**家庭电话  */
	public EditText familyCallEt;
	/**联系电话  */
	public EditText phoneEt;
	/**生日  */
	public TextView birthTv;
	/**性别  */
	public TextView sexTv;
	/**民族  */
	public TextView minzuTv;
	/**省份  */
	public TextView provinceTv;
	/**政治面貌  */
	public TextView zzmmTv;
	/**籍贯  */
	public EditText jiguanEt;
	/**家庭地址  */
	public EditText addressEt;

	/**
	 * Display names for the four popups; bindData builds each array in the same order as its
	 * dictionary list, so one item position indexes both.
	 */
	private String[] sexs;
	private String[] minzus;
	private String[] provinces;
	private String[] zzmms;
	private CommonPopControl sexControl;
	private CommonPopControl minzuControl;
	private CommonPopControl provinceControl;
	private CommonPopControl zzmmControl;

	/**
	 * Dictionary codes, not names, for the current choices; bindData seeds them from studentInfo,
	 * item clicks replace them, and commit sends them as sex, nation, province and political.
	 */
	private String sex;
	private String minzu;
	private String province;
	private String zzmm;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student_updateselfinformation);
		initView();
		setHandler();
		getData();
		setListener();
	}

	private void initView() {
		TextView tv=(TextView) findViewById(R.id.tv_common_title);
		tv.setText("个人信息修改");

		nameTv=(TextView) findViewById(R.id.nameTv);
		cardTv=(TextView) findViewById(R.id.cardTv);
		jiguanEt=(EditText) findViewById(R.id.jiguanEt);
		addressEt=(EditText) findViewById(R.id.addressEt);
		familyCallEt=(EditText) findViewById(R.id.familyCallEt);
		phoneEt=(EditText) findViewById(R.id.phoneEt);
		birthTv=(TextView) findViewById(R.id.birthTv);
		sexTv=(TextView) findViewById(R.id.sexTv);
		minzuTv=(TextView) findViewById(R.id.minzuTv);
		provinceTv=(TextView) findViewById(R.id.provinceTv);
		zzmmTv=(TextView) findViewById(R.id.zzmmTv);

		// All four popups report dismissal to this activity's onDismiss; their item lists are
		// bound only later in bindData, once both student info and dictionary data exist.
		sexControl=new CommonPopControl(this, this);
		minzuControl=new CommonPopControl(this, this);
		provinceControl=new CommonPopControl(this, this);
		zzmmControl=new CommonPopControl(this, this);
	}


	/**
	 * One listener serves every view registered in setListener, branching on view id; each popup
	 * branch shows whatever list bindData last bound.
	 */
	View.OnClickListener listener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.sexTv){
				sexControl.showAsDropDown(sexTv);
			}else if(v.getId()==R.id.minzuTv){
				minzuControl.showAsDropDown(minzuTv);
			}else if(v.getId()==R.id.provinceTv){
				provinceControl.showAsDropDown(provinceTv);
			}else if(v.getId()==R.id.zzmmTv){
				zzmmControl.showAsDropDown(zzmmTv);
			}else if(v.getId()==R.id.birthTv){
				createTimeDialog(birthTv);
			}else if(v.getId()==R.id.commit){
				commit();
			}
		}
	};

	private void setListener() {
		sexTv.setOnClickListener(listener); // 性别
		minzuTv.setOnClickListener(listener); // 民族
		provinceTv.setOnClickListener(listener); // 省份
		zzmmTv.setOnClickListener(listener); // 政治面貌
		birthTv.setOnClickListener(listener); // 出生日期
		findViewById(R.id.commit).setOnClickListener(listener); // 提交按钮
	}

	/**
	 * 生日控件
	 * @param birthTv
	 */
	private void createTimeDialog(final TextView birthTv){
		// The current text, possibly a date shown from studentInfo, seeds the picker; when
		// StringTool.isNotNull rejects it, an empty string is passed instead.
		String timeStr=birthTv.getText().toString();
		if(!StringTool.isNotNull(timeStr)){
			timeStr="";
		}

		UiTool.setDialog(
				this,
				new DatePickerDialog(this, R.style.Theme_Dialog_NoTitle, timeStr, "请选择生日", new DatePickerDialog.DatePickerListener() {

					@Override
					public void onOKClick(String year, String month, String day) {
						// The picked parts are joined with hyphens, e.g. 2001, 09 and 15 give
						// 2001-09-15; commit later sends this text as birthDate.
						birthTv.setText(year+"-"+month+"-"+day);
					}
				}), Gravity.CENTER, -1, 0.9, -1.0);
	}


	/**
	 * 获取个人信息
	 */
	public void getData() {
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token",GlobalParams.getUserPassword());
		// Tag 3 routes the reply to the case-3 branches of the handler; this call uses the
		// inherited netConnect, while getDict and commit each build their own NetConnect.
		NetParam netparam = new NetParam(this, "/appmeet/queryMeetBaseInfo", map, handler, 3);
		netConnect.addNet(netparam);
	}

	/**
	 * 获取字典数据
	 */
	public void getDict() {
		// The dictionary is kept in the static UriConfig.dictData, so once it has been fetched,
		// later calls bind immediately with no request.
		if(UriConfig.dictData!=null){
			bindData();
		}else{
			showProgress();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("token",GlobalParams.getUserPassword());
			NetParam netparam = new NetParam(this, "/appmeet/getDictData", map, handler, 2);
			NetConnect netConnect = new NetConnect();
			netConnect.addNet(netparam);
		}
	}

	/**
	 * 绑定数据
	 */
	private void bindData() {
		// Requires studentInfo to be set and UriConfig.dictData to be non-null; both hold on the
		// tag-3 and tag-2 handler paths that lead here.
		nameTv.setText(studentInfo.studentName);
		cardTv.setText(studentInfo.studentSfzh);
		jiguanEt.setText(studentInfo.studentJg);
		addressEt.setText(studentInfo.address);
		familyCallEt.setText(studentInfo.famliyPhone);
		phoneEt.setText(studentInfo.lxdh);
		birthTv.setText(studentInfo.studentCsrq);

		// 集合中获取控件所需的内容
		sexs = setCotrolData(sexs, UriConfig.dictData.sexList);
		minzus = setCotrolData(minzus, UriConfig.dictData.nationList);
		provinces = setCotrolData1(provinces, UriConfig.dictData.provinceList);
		zzmms = setCotrolData(zzmms, UriConfig.dictData.politicalList);

		// 控件中的value值
		sex = studentInfo.studentSex;
		minzu = studentInfo.studentMzm;
		province = studentInfo.studentSf;
		zzmm = studentInfo.studentZzmm;

		// 控件显示的name值
		sexTv.setText(getNameByCode(sex, UriConfig.dictData.sexList));
		minzuTv.setText(getNameByCode(minzu, UriConfig.dictData.nationList));
		provinceTv.setText(getNameByCode1(province, UriConfig.dictData.provinceList));
		zzmmTv.setText(getNameByCode(zzmm, UriConfig.dictData.politicalList));

		sexControl.bindCornerLayout(sexs, new CommonPopControl.OnItemClickLis() {
			
			@Override
			public void onItemClick(int position) {
				sexTv.setText(sexs[position]);
				// The position maps back into the same list the names came from, so the stored
				// code stays in step with the shown text.
				sex=UriConfig.dictData.sexList.get(position).VALUE;
				sexControl.dismiss();
			}
		}, UiTool.dpToPx(UpdateSelfInformationActivity.this, 100.0F));
		
		minzuControl.bindCornerLayout(minzus, new CommonPopControl.OnItemClickLis() {
			
			@Override
			public void onItemClick(int position) {
				minzuTv.setText(minzus[position]);
				minzu=UriConfig.dictData.nationList.get(position).VALUE;
				minzuControl.dismiss();
			}
		}, UiTool.dpToPx(UpdateSelfInformationActivity.this, 100.0F));
		
		provinceControl.bindCornerLayout(provinces, new CommonPopControl.OnItemClickLis() {
			
			@Override
			public void onItemClick(int position) {
				provinceTv.setText(provinces[position]);
				// Provinces use qhCode rather than VALUE, matching getNameByCode1 and
				// setCotrolData1.
				province=UriConfig.dictData.provinceList.get(position).qhCode;
				provinceControl.dismiss();
			}
		}, UiTool.dpToPx(UpdateSelfInformationActivity.this, 100.0F));
		
		zzmmControl.bindCornerLayout(zzmms, new CommonPopControl.OnItemClickLis() {
			
			@Override
			public void onItemClick(int position) {
				zzmmTv.setText(zzmms[position]);
				zzmm=UriConfig.dictData.politicalList.get(position).VALUE;
				zzmmControl.dismiss();
			}
		}, UiTool.dpToPx(UpdateSelfInformationActivity.this, 100.0F));
		
	}
	
	/**
	 * 提交更新个人信息
	 */
	public void commit() {
		// Only the editable fields are read from views; the four dictionary choices come from the
		// code fields, so the text of sexTv and the other labels is never sent.
		String birth=birthTv.getText().toString();
		String jiguan=jiguanEt.getText().toString();
		String address=addressEt.getText().toString();
		String fPhone=familyCallEt.getText().toString();
		String phone=phoneEt.getText().toString();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token",GlobalParams.getUserPassword());
		map.put("sex", sex);
		map.put("birthDate", birth);
		map.put("address", address);
		map.put("phone", phone);
		map.put("nation", minzu);
		map.put("province", province);
		map.put("political", zzmm);
		map.put("nativePlace", jiguan);
		map.put("telphone", fPhone);
		showProgress();
		// Tag 1 makes the handler answer with a success or failure toast; the form stays open
		// either way.
		NetParam netparam = new NetParam(this, "/appmeet/updateBaseStudentInfo", map, handler, 1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netparam);
	}


	/**
	 * 获取selectNameList 集合里的name 组成的数组
	 * @param sexs2
	 * @param arrayList
	 */
	public String[] setCotrolData(String[] sexs2, ArrayList<DictBean> arrayList) {
		// Returns a new array with one NAME per entry, index-aligned with the list; e.g. entries
		// named A and B give {A, B}. A null list returns the passed array as is.
		if(arrayList!=null){
			sexs2 = new String[arrayList.size()];
			for (int i = 0; i < arrayList.size(); i++) {
				sexs2[i] = arrayList.get(i).NAME;
			}
		}
		return sexs2;
	}

	/**
	 * 获取省份name数组
	 * @param provinces2
	 * @param arrayList
	 */
	public String[] setCotrolData1(String[] provinces2, ArrayList<ProvinceBean> arrayList) {
		if(arrayList!=null){
			provinces2 = new String[arrayList.size()];
			for (int i = 0; i < arrayList.size(); i++) {
				provinces2[i] = arrayList.get(i).qhName;
			}
		}
		return provinces2;
	}

	/**
	 * 根据code获取对应name
	 * 
	 * @param code
	 */
	public String getNameByCode(String code, ArrayList<DictBean> arrayList) {
		// Starts from the code itself, so a null list or an unmatched code yields the code; the
		// first entry whose VALUE equals it supplies the NAME, e.g. code 2 with entries
		// (1,A),(2,B) returns B.
		String str = code;
		if (arrayList != null) {
			for (int i = 0; i < arrayList.size(); i++) {
				if (arrayList.get(i).VALUE.equals(code)) {
					str = arrayList.get(i).NAME;
					return str;
				}
			}
		}
		return str;
	}
	/**
	 * Same lookup as getNameByCode, but over provinces, comparing qhCode and returning qhName.
	 */
	public String getNameByCode1(String code, ArrayList<ProvinceBean> arrayList) {
		String str = code;
		if (arrayList != null) {
			for (int i = 0; i < arrayList.size(); i++) {
				if (arrayList.get(i).qhCode.equals(code)) {
					str = arrayList.get(i).qhName;
					return str;
				}
			}
		}
		return str;
	}

	/**
	 * 网络请求的自定义handler
	 */
	private void setHandler() {
		handler = new BaseHandler(this) {
			// Closes the progress indicator that getData, getDict and commit show before sending.
			public void handleFirst(int what) {
				super.handleFirst(what);
				closeProgress();
			};

			public void handleMsg(int what, String obj) {
				switch (what) {
				case 1:
					try {
						// Reads isSuccess from the reply; a missing key or malformed JSON throws,
						// and the exception is only logged, so no toast appears.
						JSONObject json=new JSONObject(obj);
						boolean isSuccess=json.getBoolean("isSuccess");
						if(isSuccess){
							UiTool.showToast(UpdateSelfInformationActivity.this, "更新成功");
						}else{
							UiTool.showToast(UpdateSelfInformationActivity.this, "更新失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					// Caches the dictionary for every later getDict call before binding, which
					// needs it.
					UriConfig.dictData=JsonTool.paraseObject(obj, DictData.class);
					bindData();
					break;
				case 3:
					if (obj == null) {
						return;
					}
					CommonTool.showLog("detail --------- " + obj);
					RemoteCommFlow remoteCommFlow=JsonTool.paraseObject(obj.toString(), RemoteCommFlow.class);
					studentInfo=remoteCommFlow.studentInfo;
					// If the dictionary is cached, getDict binds synchronously, and the
					// assignments below repeat what bindData set; otherwise they show the text
					// fields before the dictionary reply arrives.
					getDict();
					nameTv.setText(studentInfo.studentName);
					cardTv.setText(studentInfo.studentSfzh);
					jiguanEt.setText(studentInfo.studentJg);
					addressEt.setText(studentInfo.address);
					familyCallEt.setText(studentInfo.famliyPhone);
					phoneEt.setText(studentInfo.lxdh);
					birthTv.setText(studentInfo.studentCsrq);
					break;
				}
			};

			public void handOthers(int tag, Object object) {
				super.handOthers(object);
				switch (tag) {
				case 3:
					if (object == null) {
						return;
					}
					// This path stores studentInfo and requests the dictionary, but leaves filling
					// the views to bindData.
					RemoteCommFlow remoteCommFlow=JsonTool.paraseObject(object.toString(), RemoteCommFlow.class);
					studentInfo=remoteCommFlow.studentInfo;
					getDict();
					break;
				}
			};
		};
	}

	/**
	 * Null until a tag-3 reply is parsed; bindData dereferences it.
	 */
	private StudentInfo studentInfo;

	/**
	 * Required by CommonPopControl.OnDismiss, since the activity registers itself with each popup;
	 * nothing is done on dismissal.
	 */
	@Override
	public void onDismiss() {

	}
}
