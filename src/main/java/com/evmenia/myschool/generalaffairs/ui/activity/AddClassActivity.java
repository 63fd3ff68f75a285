/*
 * A screen for picking a college, entry year, major and class from cascading pop-up lists, adding
 * that class to the user's list, and deleting entries with confirmation. Each request passes a
 * message flag to its NetParam, and the BaseHandler dispatches the reply by that flag. Flag 1
 * fills the colleges and years, 2 the majors, 3 the classes, 4 reports the add result, 5 and 7
 * refill the class list, and 6 reports the delete result. The getters turn the text currently
 * shown in each selector back into a code by searching the most recently parsed entity. onCreate
 * builds the handler before the first request, because each request method passes handler into its
 * NetParam.
 */
package com.evmenia.myschool.generalaffairs.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.ListUtil;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.MyListView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.Common.CommonDialog;
import com.evmenia.myschool.generalaffairs.entity.addClass.AddClassEntity;
import com.evmenia.myschool.generalaffairs.entity.addClass.AddGradeEntity;
import com.evmenia.myschool.generalaffairs.entity.addClass.AddMajorEntity;
import com.evmenia.myschool.generalaffairs.entity.addClass.ClassListEntity;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.evmenia.myschool.generalaffairs.entity.addClass.FdyrefListBean;
import com.evmenia.myschool.generalaffairs.entity.addClass.GradeListBean;
import com.evmenia.myschool.generalaffairs.entity.addClass.MajorListBean;
import com.evmenia.myschool.generalaffairs.entity.addClass.RxnfBean;
import com.evmenia.myschool.generalaffairs.entity.addClass.UnitListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.AddClassAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddClassActivity extends BaseActivity implements View.OnClickListener,
		CommonPopControl.OnDismiss {

	private MyListView lv;
	private List<Item> mList;
	private AddClassAdapter addClassAdapter;
	private TextView addClass;
	private TextView collegeTv; //学院
	private TextView gradeTv;//年级
	private TextView majorTv;//专业
	private TextView classTv;//班级
	private TextView btn;
	
	private CommonPopControl collegePop;
	private CommonPopControl gradePop;
	private CommonPopControl majorPop;
	private CommonPopControl classPop;
	
	/**
	 * These are the option arrays for the four pop-ups, and each is empty until its reply arrives.
	 * onClick checks their lengths to decide whether to request data or show a list.
	 */
	private String[] college = {};
	private String[] grades = {};
	private String[] majors = {};
	private String[] mClass = {};
	/**
	 * clsEntity comes from flag 1 and supplies both colleges and years. classEntity comes from
	 * flag 3 and supplies classes. majorEntity comes from flag 2.
	 */
	private AddClassEntity clsEntity; 
	private AddGradeEntity classEntity;
	private AddMajorEntity majorEntity;
	/**
	 * This placeholder is shown in a selector that has no options yet or has just been reset.
	 */
	private String cutLine = "--------";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalaffairs_addclass);
		init();
		initNetHandler();
		// Flag 7 loads the user's existing classes, and its reply also requests the college and
		// year lists.
		loadClass(7);
	}

	public void init() {
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("添加班级");
		collegeTv = (TextView) findViewById(R.id.collegeTv);
		addClass = (TextView) findViewById(R.id.add_class);
		addClass.setOnClickListener(this);
		lv = (MyListView) findViewById(R.id.lv);
		collegeTv.setOnClickListener(this);
		collegePop = new CommonPopControl(this, this);
		collegeTv.setText(cutLine);
		btn = (TextView) findViewById(R.id.complete);
		btn.setOnClickListener(this);
		gradeTv = (TextView) findViewById(R.id.gradeTv);
		gradeTv.setOnClickListener(this);
		gradePop = new CommonPopControl(this, this);
		gradeTv.setText(cutLine);
		majorTv = (TextView) findViewById(R.id.majorTv);
		majorTv.setOnClickListener(this);
		majorPop = new CommonPopControl(this, this);
		majorTv.setText(cutLine);
		classTv = (TextView) findViewById(R.id.classTv);
		classTv.setOnClickListener(this);
		classPop = new CommonPopControl(this, this);
		classTv.setText(cutLine);
		
		mList = new ArrayList<Item>();
		addClassAdapter = new AddClassAdapter(this, mList);
		lv.setAdapter(addClassAdapter);
		addClassAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collegeTv:
			// If no colleges are loaded, a tap requests them instead of opening an empty pop-up,
			// and the list opens on the next tap after the reply arrives.
			if (college.length <= 0) {
				loadClassAndDate();
			} else {
				collegePop.bindCornerLayout(college, new CommonPopControl.OnItemClickLis() {
					
					@Override
					public void onItemClick(int index) {
						collegeTv.setText(college[index]);
						// Picking a college reloads the majors, and the flag 2 reply then resets
						// the class selector.
						loadMajor(getUnitBh());
						collegePop.dismiss();
					}
				}, UiTool.dpToPx(this, 200));
				collegePop.showAsDropDown(collegeTv);
			}
			break;
		case R.id.gradeTv:
			if (grades.length <= 0) {
				loadClassAndDate();
			} else {
				gradePop.bindCornerLayout(grades, new CommonPopControl.OnItemClickLis() {
					
					@Override
					public void onItemClick(int index) {
						gradeTv.setText(grades[index]);
						gradePop.dismiss();
						// Classes depend on both a major and a year, so they are requested only
						// once a major is already chosen. For example, picking a year before any
						// major sends nothing.
						if (!TextUtils.isEmpty(getMajorBh())) {
							loadGrade(getMajorBh(), getRxnf());
						}
						
					}
				}, UiTool.dpToPx(this, 200));
				gradePop.showAsDropDown(gradeTv);
			}
			break;
		case R.id.majorTv:
			// Majors exist only after a college has been picked, so while the array is empty a tap
			// does nothing.
			if (majors.length > 0) {
				majorPop.bindCornerLayout(majors, new CommonPopControl.OnItemClickLis() {
					@Override
					public void onItemClick(int index) {
						majorTv.setText(majors[index]);
						// The pop-up stays open when no year is chosen, so the user can pick a
						// major again after choosing a year.
						if (TextUtils.isEmpty(getRxnf())) {
							UiTool.showToast(AddClassActivity.this, "请选择年级");
						} else {
							loadGrade(getMajorBh(), getRxnf());
							majorPop.dismiss();
						}
					}
				}, UiTool.dpToPx(this, 200));
				majorPop.showAsDropDown(majorTv);
			}
			break;
		case R.id.classTv:
			if (mClass.length > 0) {
				classPop.bindCornerLayout(mClass, new CommonPopControl.OnItemClickLis() {
					
					@Override
					public void onItemClick(int index) {
						classTv.setText(mClass[index]);
						classPop.dismiss();
					}
				}, UiTool.dpToPx(this, 200));
				classPop.showAsDropDown(classTv);
			}
			break;
		case R.id.add_class:
			// The checks run in cascade order and stop at the first missing code. Each getter
			// returns an empty string while a placeholder is shown, so a selector that still shows
			// cutLine fails its check.
			if (!StringTool.isNotNull(getUnitBh())) {
				UiTool.showToast(AddClassActivity.this, "请选择学院");
			} else if (TextUtils.isEmpty(getRxnf())) {
				UiTool.showToast(AddClassActivity.this, "请选择年级");
			} else if (TextUtils.isEmpty(getMajorBh())) {
				UiTool.showToast(AddClassActivity.this, "请选择专业");
			} else if (TextUtils.isEmpty(getGradeBh())) {
				UiTool.showToast(AddClassActivity.this, "请选择班级");
			} else {
				addClass(getUnitBh(), getMajorBh(), getRxnf(), getGradeBh());
			}
			break;
		case R.id.complete:
			finish();
			break;
		default:
			break;
		}
	}

	//获取UnitBh
	private String getUnitBh() {
		// Maps the college name shown in collegeTv back to its code with a linear search over the
		// loaded units, where the first match wins. It returns an empty string when nothing is
		// loaded or no name matches.
		String bh = "";
		String name = collegeTv.getText().toString();
		if (clsEntity == null || ListUtil.isEmpty(clsEntity.getUnitList())) {
		    return bh;
	    }
		List<UnitListBean> unit = clsEntity.getUnitList();
		for (UnitListBean unitListBean : unit) {
			if (name.equals(unitListBean.getUnitName())) {
				bh = unitListBean.getUnitBh();
				break;
			}
		}
		return bh;
	}
	//获取年级
	private String getRxnf() {
		// Matches the shown year text against each RxnfBean value and returns that entry's key, or
		// an empty string when nothing matches.
		String key = "";
		String value = gradeTv.getText().toString();
		if (clsEntity == null || ListUtil.isEmpty(clsEntity.getRxnf())) {
			return key;
		}
		List<RxnfBean> rxnf = clsEntity.getRxnf();
		for (RxnfBean rxnfBean : rxnf) {
			if (value.equals(rxnfBean.getValue())) {
				key = rxnfBean.getKey();
				break;
			}
		}
		return key;
	}
	//获取专业
	private String getMajorBh() {
		// Works like getUnitBh but over the major list from the latest flag 2 reply, so after a
		// college change it searches only that college's majors.
		String majorBh = "";
		String majorName = majorTv.getText().toString();
		if (majorEntity == null || ListUtil.isEmpty(majorEntity.getMajorList())) {
			return majorBh;
		}
		List<MajorListBean> major = majorEntity.getMajorList();
		for (MajorListBean majorListBean : major) {
			if (majorName.equals(majorListBean.getMajorName())) {
				majorBh = majorListBean.getMajorBh();
				break;
			}
		}
		return majorBh;
	}
	//获取班级
	private String getGradeBh() {
		// Unlike the other lookups, this loop has no break, so if two classes share a name the
		// code of the last match is returned.
		String gradeBh = "";
		String gradeName = classTv.getText().toString();
		if (classEntity == null || ListUtil.isEmpty(classEntity.getGradeList())) {
			return gradeBh;
		}
		List<GradeListBean> grade = classEntity.getGradeList();
		for (GradeListBean GradeListBean : grade) {
			if (gradeName.equals(GradeListBean.getGradeName())) {
				gradeBh = GradeListBean.getGradeBh();
			}
		}
		return gradeBh;
	}
	
	@Override
	public void onDismiss() {
		
	}
	
	private void initNetHandler(){
		// handleMsg receives each reply together with the flag that was given to its NetParam.
		// handleFirst closes the progress indicator that every request method opens.
		handler = new BaseHandler(AddClassActivity.this) {
			@Override
			public void handleMsg(int what, String msg) {
				super.handleMsg(what, msg);
				String units = "";
				switch (what) {
				case 1:
					clsEntity = (AddClassEntity) JsonTool.paraseObject(msg, new TypeToken<AddClassEntity>(){}.getType());
					List<UnitListBean> unit = clsEntity.getUnitList();
					for (UnitListBean unitListBean : unit) {
						// Prepending builds the list in reverse order. For example, units A, B and
						// C give "C,B,A," which becomes the array [C, B, A] once the trailing
						// comma is trimmed.
						units = unitListBean.getUnitName() + "," + units;
					}
					if (!TextUtils.isEmpty(units)) {
						// Drops the trailing comma that was added with the first item.
						units = units.substring(0, units.length()-1);
						college = units.split(",");
						// The prompt replaces cutLine only when at least one college arrives.
						// Otherwise the previous array and text stay as they were.
						collegeTv.setText("请选择学院");
					}
					
					// The string is reset so that the year list does not carry over college names.
					units = "";
					List<RxnfBean> grade = clsEntity.getRxnf();
					for (RxnfBean rxnfBean : grade) {
						units = rxnfBean.getValue() + "," + units;
					}
					if (!TextUtils.isEmpty(units)) {
						units = units.substring(0, units.length()-1);
						grades = units.split(",");
						gradeTv.setText("请选择年级");
					}
					break;
				case 2:
					majorEntity = (AddMajorEntity) JsonTool.paraseObject(msg, new TypeToken<AddMajorEntity>(){}.getType());
					units = "";
					List<MajorListBean> major = majorEntity.getMajorList();
					for (MajorListBean unitListBean : major) {
						units = unitListBean.getMajorName() + "," + units;
					}
					if (!TextUtils.isEmpty(units)) {
						units = units.substring(0, units.length()-1);
						majors = units.split(",");
						majorTv.setText("请选择专业");
					} else {
						majorTv.setText(cutLine);
						majors = new String[]{};
					}
					// Any new major list clears the class choice, because the classes belonged to
					// the previous college's major.
					classTv.setText(cutLine);
					mClass = new String[]{};
					break;
				case 3:
					classEntity = (AddGradeEntity) JsonTool.paraseObject(msg, new TypeToken<AddGradeEntity>(){}.getType());
					units = "";
					List<GradeListBean> class1 = classEntity.getGradeList();
					for (GradeListBean unitListBean : class1) {
						units = unitListBean.getGradeName() + "," + units;
					}
					if (!TextUtils.isEmpty(units)) {
						units = units.substring(0, units.length()-1);
						mClass = units.split(",");
						classTv.setText("请选择班级");
					} else {
						classTv.setText(cutLine);
						mClass = new String[]{};
					}
					break;
				case 4:
					CommonBean bean = JsonTool.paraseObject(msg, CommonBean.class);
					if (bean.status.equals("1")) {
						UiTool.showToast(AddClassActivity.this, "添加班级成功");
						// On success, the list is reloaded with flag 5, which refills it without
						// requesting the colleges again.
						loadClass(5);
					} else {
						UiTool.showToast(AddClassActivity.this, "添加班级失败");
					}
					
					break;
				case 5:
					ClassListEntity clsList = (ClassListEntity) JsonTool.paraseObject(msg, new TypeToken<ClassListEntity>(){}.getType());
					// The list is cleared before the reply is checked, so a null or empty reply
					// leaves it empty.
					mList.clear();
					if (clsList != null) {
						if (clsList.getFdyrefList() != null && clsList.getFdyrefList().size() > 0) {
							for (FdyrefListBean fdyrefListBean : clsList.getFdyrefList()) {
								Item item = new Item();
								// The display text joins the college name and the class name with
								// no separator, and the item also keeps the record id.
								item.mClass = fdyrefListBean.getUnitName() + fdyrefListBean.getClassName();
								item.id = fdyrefListBean.getId();
								mList.add(item);
							}
						}
					}
					addClassAdapter.notifyDataSetChanged();
					break;
				case 6:
					CommonBean bean1 = JsonTool.paraseObject(msg, CommonBean.class);
					if (bean1.status.equals("1")) {
						UiTool.showToast(AddClassActivity.this, "删除班级成功");
						// A successful delete reloads the list through flag 5, the same way an add
						// does.
						loadClass(5);
					} else {
						UiTool.showToast(AddClassActivity.this, "删除班级失败");
					}
					break;
				case 7:
					// Flag 7 is used only by onCreate. Besides filling the list as flag 5 does, it
					// chains the flag 1 request for colleges and years.
					loadClassAndDate();
					
					ClassListEntity clsList1 = (ClassListEntity) JsonTool.paraseObject(msg, new TypeToken<ClassListEntity>(){}.getType());
					mList.clear();
					if (clsList1 != null) {
						if (clsList1.getFdyrefList() != null && clsList1.getFdyrefList().size() > 0) {
							for (FdyrefListBean fdyrefListBean : clsList1.getFdyrefList()) {
								Item item = new Item();
								item.mClass = fdyrefListBean.getUnitName() + fdyrefListBean.getClassName();
								item.id = fdyrefListBean.getId();
								mList.add(item);
							}
						}
					}
					addClassAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
			
			@Override
			public void handleFirst() {
				super.handleFirst();
				closeProgress();
			}
		};
	}
	
	//加载学院和年级数据
	private void loadClassAndDate(){
		showProgress();
		Map<String, String> params =new HashMap<String, String>();
		// The token value is taken from GlobalParams.getUserPassword() and is sent with every
		// request in this class.
		params.put("token", GlobalParams.getUserPassword());
		NetParam np = new NetParam(this,"/fdyrefapi/loadUnitAndRxnfList",params,handler,1);
		netConnect.addNet(np);
	}
	
	//加载专业列表
	private void loadMajor(String bh){
		showProgress();
		Map<String, String> params =new HashMap<String, String>();
		// bh can be empty when the chosen name matched no unit, and it is sent as it is.
		params.put("unitBh", bh);
		params.put("token", GlobalParams.getUserPassword());
		NetParam np = new NetParam(this,"/fdyrefapi/loadMajorList",params,handler,2);
		netConnect.addNet(np);
	}
	//加载班级列表
	private void loadGrade(String majorBh, String rxnf){
		showProgress();
		Map<String, String> params =new HashMap<String, String>();
		params.put("majorBh", majorBh);
		params.put("rxnf", rxnf);
		params.put("token", GlobalParams.getUserPassword());
		NetParam np = new NetParam(this,"/fdyrefapi/loadGradeList",params,handler,3);
		netConnect.addNet(np);
	}
	
	/**
	 * The four codes come from the getters, and onClick has already checked that each one is
	 * non-empty. The reply is handled as flag 4.
	 */
	private void addClass(String colBh, String majorBh, String rxnf, String classBh){
		showProgress();
		Map<String, String> params =new HashMap<String, String>();
		params.put("majorBh", majorBh);
		params.put("rxnf", rxnf);
		params.put("unitBh", colBh);
		params.put("gradeBh", classBh);
		params.put("token", GlobalParams.getUserPassword());
		NetParam np = new NetParam(this,"/fdyrefapi/addFdyClassRef",params,handler,4);
		netConnect.addNet(np);
	}
	
	/**
	 * The caller chooses the flag: 7 at start-up, and 5 after an add or a delete.
	 */
	private void loadClass(int msgFlag){
		showProgress();
		Map<String, String> params =new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam np = new NetParam(this,"/fdyrefapi/queryClassRefByFdyCard",params,handler,msgFlag);
		netConnect.addNet(np);
	}
	
	//删除班级
	public void showDialog(final String fdyrefId,final String className){
		// The delete request is sent only after OK is pressed, and its reply is handled as flag 6.
		// Cancel just closes the dialog.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.show();
		dialog.setMessage("确认删除"+className+"班");
		dialog.setOkClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showProgress();
				Map<String, String> params =new HashMap<String, String>();
				params.put("fdyrefId", fdyrefId);
				params.put("token", GlobalParams.getUserPassword());
				NetParam np = new NetParam(AddClassActivity.this,"/fdyrefapi/delFdyClassRef",params,handler,6);
				netConnect.addNet(np);
				dialog.dismiss();
			}
		});
		dialog.setCancelClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
