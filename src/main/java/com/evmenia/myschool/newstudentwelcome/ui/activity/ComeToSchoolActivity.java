/*
 * Lets a student enter how they will reach the school (a way, departure and arrival dates, and a
 * station) and submit them. Startup requests the dictionary only when UriConfig.dictData is not
 * already set, and bindData then fills both drop-down pickers from it and requests the saved
 * schedule. All three requests share one handler and are told apart by code: 3 for the dictionary,
 * 2 for the saved schedule and 1 for the submit result. The chosen way and station are kept as
 * dictionary VALUEs in lxtj and dxzd, while the dates live only as field text that commit reads
 * back.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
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
import com.evmenia.myschool.newstudentwelcome.entity.ComeToSchool;
import com.evmenia.myschool.newstudentwelcome.entity.DictBean;
import com.evmenia.myschool.newstudentwelcome.entity.DictData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 
* 学生迎新-来校途径
*/
public class ComeToSchoolActivity extends BaseActivity implements CommonPopControl.OnDismiss {
	
	private TextView lxtjTv,cfsjTv,dxsjTv,dxzdTv;
	private Button commit;
	private CommonPopControl wayControl,stationControl;
	/**
	 * Display NAMEs in dictionary list order, so a picked position also indexes wayList or
	 * stationList to get the VALUE.
	 */
	private String[] ways,stations;
	/**
	 * The dictionary VALUE of the chosen way and station, from a pick or from the saved schedule.
	 */
	private String lxtj,dxzd;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student_cometoschool);
		initView();
		// setHandler has to come before getDict, because getDict either sends a request with the
		// handler or calls bindData, which does.
		setHandler();
		getDict();
		setListener();
	}
	
	private void initView(){
		((TextView)findViewById(R.id.tv_common_title)).setText("来校途径");
		lxtjTv=(TextView) findViewById(R.id.lxtjTv);
		cfsjTv=(TextView) findViewById(R.id.cfsjTv);
		dxsjTv=(TextView) findViewById(R.id.dxsjTv);
		dxzdTv=(TextView) findViewById(R.id.dxzdTv);
		commit=(Button) findViewById(R.id.commit);
		wayControl=new CommonPopControl(this,this);
		stationControl=new CommonPopControl(this,this);
	}
	
	@Override
	public void onDismiss() {
		
	}
	
	private void setListener(){
		View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(view.getId()==R.id.lxtjTv){
					wayControl.showAsDropDown(lxtjTv);
				}else if(view.getId()==R.id.cfsjTv){
					createTimeDialog(cfsjTv);
				}else if(view.getId()==R.id.dxsjTv){
					createTimeDialog(dxsjTv);
				}else if(view.getId()==R.id.dxzdTv){
					stationControl.showAsDropDown(dxzdTv);
				}else if(view.getId()==R.id.commit){
					commit();
				}
			}
		};
		lxtjTv.setOnClickListener(listener);
		cfsjTv.setOnClickListener(listener);
		dxsjTv.setOnClickListener(listener);
		dxzdTv.setOnClickListener(listener);
		commit.setOnClickListener(listener);
	}
	
	private void createTimeDialog(final TextView tv) {
		String time=tv.getText().toString();
		// Text that StringTool.isNotNull rejects is replaced by an empty string before it is
		// passed to the dialog as its starting value.
		if(!StringTool.isNotNull(time)){
			time="";
		}
		DatePickerDialog dialog = new DatePickerDialog(
				this, R.style.Theme_Dialog_NoTitle,time, "请选择时间",
				new DatePickerDialog.DatePickerListener() {
					
					@Override
					public void onOKClick(String year, String month, String day) {
						// Stored as year-month-day text, which commit later parses with the
						// pattern yyyy-MM-dd.
						tv.setText(year+"-"+month+"-"+day);
					}
				});
		UiTool.setDialog(this, dialog, Gravity.CENTER, -1, 0.9, -1.0);
	}
	
	private void setHandler(){
		handler=new BaseHandler(this) {
			
			@Override
			public void handleMsg(int what, String result) {
				switch (what) {
				case 1://提交
					try {
						JSONObject jo=new JSONObject(result);
						// A missing isSuccess key throws here, and the catch below only logs it,
						// so no toast is shown.
						boolean isSuccess=jo.getBoolean("isSuccess");
						if(isSuccess){
							UiTool.showToast(ComeToSchoolActivity.this, "提交成功");
						}else{
							UiTool.showToast(ComeToSchoolActivity.this, "提交失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2://获取完整日程
					ComeToSchool comeToSchool=JsonTool.paraseObject(result, ComeToSchool.class);
					cfsjTv.setText(StringTool.getNotNullStr(comeToSchool.SETOFFTIME));
					dxsjTv.setText(StringTool.getNotNullStr(comeToSchool.ARRIVETIME));
					
					if(UriConfig.dictData!=null){
						// Copying the saved codes into lxtj and dxzd means a submit without
						// re-picking sends the saved choice. The labels show the matching NAME, or
						// the code itself when no entry matches.
						lxtj=comeToSchool.WAY;
						lxtjTv.setText(getNameByCode(lxtj, UriConfig.dictData.wayList));
						dxzd=comeToSchool.STATION;
						dxzdTv.setText(getNameByCode(dxzd, UriConfig.dictData.stationList));
					}
					break;
				case 3://字典
					// Kept in a field read through the UriConfig class, so later openings of this
					// screen skip this request.
					UriConfig.dictData=JsonTool.paraseObject(result, DictData.class);
					bindData();
					break;
				}
			}
			
			@Override
			public void handleFirst() {
				// Closes the progress shown by whichever of the three requests is answering.
				closeProgress();
			}
		};
	}
	
	public void getData(){
		showProgress();
		Map<String, String> map=new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		NetParam param=new NetParam(this, "/appmeet/getWelcomeSchedule", map, handler, 2);
		new NetConnect().addNet(param);
	}
	
	public void getDict(){
		if(UriConfig.dictData!=null){
			bindData();
		}else{
			showProgress();
			Map<String, String> map=new HashMap<String, String>();
			map.put("token", GlobalParams.getUserPassword());
			NetParam param=new NetParam(this, "/appmeet/getDictData", map, handler, 3);
			new NetConnect().addNet(param);
		}
	}
	
	private void bindData(){
		// The schedule request goes out first, and the pickers are filled below while it is
		// pending. Its reply relies on dictData, which is already set by the time this runs.
		getData();
		ways=setCotrolData(ways, UriConfig.dictData.wayList);
		stations=setCotrolData(stations, UriConfig.dictData.stationList);
		
		wayControl.bindCornerLayout(ways, new CommonPopControl.OnItemClickLis() {
			
			@Override
			public void onItemClick(int position) {
				lxtjTv.setText(ways[position]);
				// The same position indexes both ways and wayList, because setCotrolData built
				// ways in list order.
				lxtj=UriConfig.dictData.wayList.get(position).VALUE;
				wayControl.dismiss();
			}
		},UiTool.dpToPx(this, 240));
		
		stationControl.bindCornerLayout(stations, new CommonPopControl.OnItemClickLis() {
			
			@Override
			public void onItemClick(int position) {
				dxzdTv.setText(stations[position]);
				dxzd=UriConfig.dictData.stationList.get(position).VALUE;
				stationControl.dismiss();
			}
		},UiTool.dpToPx(this, 240));
	}
	
	public void commit(){
		String cfsj=cfsjTv.getText().toString();
		String dxsj=dxsjTv.getText().toString();
		// lxtj holds a VALUE from a pick or from the saved schedule, and a value containing 请选择
		// counts as nothing chosen.
		if(!StringTool.isNotNull(lxtj)||lxtj.contains("请选择")){
			UiTool.showToast(this, "请选择来校途径");
			return;
		}
		if(!StringTool.isNotNull(cfsj)){
			UiTool.showToast(this, "请选择出发时间");
			return;
		}
		if(!StringTool.isNotNull(dxsj)){
			UiTool.showToast(this, "请选择到校时间");
			return;
		}
		try {
			// An arrival strictly earlier than the departure is refused, so the same day passes. A
			// parse failure is only logged, and the submit still goes ahead.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			Date date1=sdf.parse(cfsj);
			Date date2=sdf.parse(dxsj);
			if(date2.getTime()<date1.getTime()){
				UiTool.showToast(this, "到校时间不能早于出发时间");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> map=new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("way", lxtj);
		map.put("setOffTime", cfsj);
		map.put("arriveTime", dxsj);
		map.put("station", dxzd);
		showProgress();
		NetParam param=new NetParam(this, "/appmeet/welcomeSchedule", map, handler, 1);
		new NetConnect().addNet(param);
	}
	
	
	/**
	 * Returns strs unchanged when beans is null. Otherwise it returns a new array of each bean's
	 * NAME in list order, so beans named X and Y give {"X","Y"}.
	 */
	public String[] setCotrolData(String[] strs,ArrayList<DictBean> beans){
		if(beans!=null){
			strs=new String[beans.size()];
			for(int i=0;i<beans.size();i++){
				strs[i]=beans.get(i).NAME;
			}
		}
		return strs;
	}
	/**
	 * Linear search for the first bean whose VALUE equals code, returning its NAME. When there is
	 * no match or beans is null it returns code itself, so a null code comes back as null. A bean
	 * with a null VALUE throws NullPointerException.
	 */
	public String getNameByCode(String code,ArrayList<DictBean> beans){
		if(beans!=null){
			for(int i=0;i<beans.size();i++){
				if(beans.get(i).VALUE.equals(code)){
					return beans.get(i).NAME;
				}
			}
		}
		return code;
	}
}
