/*
 * Reservation page for the student's information card. onCreateView loads the card info with a
 * request tagged 1; the handler parses it into infoBean, and setData fills the labels. setData
 * then overlays the mode and subscriber details that the mail or school-receive sub-pages passed
 * back as arguments. Those sub-pages are opened from here with the bean's current values. Each
 * returns by creating a new instance of this page, so the server data is reloaded each time.
 * Submit requires a chosen mode, then posts the bean with tag 2 and calls toNextPage on success;
 * ignore skips straight to toNextPage.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.InfomationCardInfoBean;
import com.evmenia.myschool.welcomemodule.student.ui.view.MyDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InformationCardReservationFragment extends WelcomeBaseFragment implements View.OnClickListener{
	private TextView name;
	private TextView sex;
	private TextView mathodTip;
	private TextView resInfo1;
	private TextView resInfo2;
	private TextView unitName;//院系或单位
	private TextView className;
	private TextView infoCardNum;
	private TextView useInfoCardBtn;
	private TextView freeMailState;
	private TextView schoolReceiveState;
	private RelativeLayout freeMailLay;
	private RelativeLayout schoolReceiveLay;
	private RelativeLayout moreDiscountLay;
	private Button submit;
	private Button ignore;
	
	/**
	 * Holds the server card data plus the mode and subscriber fields merged in by setData;
	 * submitData reads every field it sends from this bean.
	 */
	private InfomationCardInfoBean infoBean;
	private String studentName;
	private String telePhone;
	private String harverstAddress;
	private String appointmentMode;//信息卡预约方式 1：到校领取 2：免费邮寄
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_welcomemodule_info_card_reservation, container,false);
		initView(view);
		// setHandler must run before getInitData, because NetParam is built with the current
		// handler field. Swapping the order would hand the request whatever the field held before.
		setHandler();
		getInitData();
		return view;
	}
	
	private void initView(View view) {
		// getArguments() is dereferenced directly, so every caller must supply a Bundle. Keys
		// absent from it yield null, and setData then ignores them.
		studentName=getArguments().getString("studentName");
		telePhone=getArguments().getString("telePhone");
		harverstAddress=getArguments().getString("harverstAddress");
		appointmentMode=getArguments().getString("appointmentMode");
		
		CommonTool.showLog("studentName --- "+studentName +" telePhone -- "+telePhone+" harverstAddress -- "+harverstAddress+" appointmentMode -- "+appointmentMode);
		
		name=(TextView) view.findViewById(R.id.name);
		sex=(TextView) view.findViewById(R.id.sex);
		mathodTip=(TextView) view.findViewById(R.id.mathod_tip);
		
		SpannableString content=new SpannableString("*信息卡预约方式：");
		// Only index 0, the leading asterisk, turns red.
		content.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mathodTip.setText(content);
		resInfo1=(TextView) view.findViewById(R.id.res_info1);
		resInfo2=(TextView) view.findViewById(R.id.res_info2);
		
		SpannableString content1=new SpannableString("注:\n1. 此校园信息卡套餐额度内免费体验三个月（体验期至2017年9月30日）");
		// Both span ranges are character indices into their literals, with exclusive ends, so
		// rewording either note moves the gray range.
		content1.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 17, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString content2=new SpannableString("2. 所有非预约邮寄或非“校园信息卡服务中心”领取的“信息卡”均不属于学校数字校园专用卡，请勿使用、谨防受骗！其他“信息卡”也不能享受校园信息卡专属优惠资费套餐。");
		content2.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 45, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		resInfo1.setText(content1);
		resInfo2.setText(content2);
		
		unitName=(TextView) view.findViewById(R.id.unitName);
		className=(TextView) view.findViewById(R.id.className);
		infoCardNum=(TextView) view.findViewById(R.id.infocardname);
		freeMailState=(TextView) view.findViewById(R.id.free_mail_state);
		schoolReceiveState=(TextView) view.findViewById(R.id.school_receive_state);
		
		useInfoCardBtn=(TextView) view.findViewById(R.id.use_info_card_btn);
		
		moreDiscountLay=(RelativeLayout) view.findViewById(R.id.more_discount_lay);
		freeMailLay=(RelativeLayout) view.findViewById(R.id.free_mail_lay);
		schoolReceiveLay=(RelativeLayout) view.findViewById(R.id.school_receive_lay);
		submit=(Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		
		ignore=(Button) view.findViewById(R.id.ignore);
		ignore.setOnClickListener(this);
		
		moreDiscountLay.setOnClickListener(this);

		// Underlines the text and smooths its edges so the text view reads as a link.
		useInfoCardBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		useInfoCardBtn.getPaint().setAntiAlias(true);
		useInfoCardBtn.setOnClickListener(this);
		
		freeMailLay.setOnClickListener(this);
		schoolReceiveLay.setOnClickListener(this);
	}
	
	/**
	 * Merges the two sources: non-empty server values fill the read-only labels, then non-empty
	 * arguments overwrite the bean's appointmentMode, subscribeName, telePhone and
	 * harverstAddress. The argument mode wins. For example, server mode "1" with argument mode "2"
	 * ends with freeMailState visible and schoolReceiveState gone.
	 */
	private void setData() {
		CommonTool.showLog("infoBean --- "+(infoBean==null));
		if(infoBean!=null){
			if (StringTool.isNotNull(infoBean.studentName)) {
				name.setText(infoBean.studentName);
			}
			if (StringTool.isNotNull(infoBean.studentSex)) {
				sex.setText(infoBean.studentSex);
			}
			if (StringTool.isNotNull(infoBean.unitName)) {
				unitName.setText(infoBean.unitName);
			}
			if (StringTool.isNotNull(infoBean.gradeName)) {
				className.setText(infoBean.gradeName);
			}
			if (StringTool.isNotNull(infoBean.informationCard)) {
				infoCardNum.setText(infoBean.informationCard);
			}
			// A mode other than "1" or "2" hides both state labels; an empty mode leaves them as
			// the layout set them.
			if(StringTool.isNotNull(infoBean.appointmentMode)){
				if(infoBean.appointmentMode.equals("1")){
					freeMailState.setVisibility(View.GONE);
					schoolReceiveState.setVisibility(View.VISIBLE);
				}else if(infoBean.appointmentMode.equals("2")){
					freeMailState.setVisibility(View.VISIBLE);
					schoolReceiveState.setVisibility(View.GONE);
				}else{
					freeMailState.setVisibility(View.GONE);
					schoolReceiveState.setVisibility(View.GONE);
				}
			}
		}else{
			// When parsing yields null, an empty bean is created so the argument values below have
			// somewhere to go and the submit check sees a non-null bean.
			infoBean=new InfomationCardInfoBean();
		}
		if (StringTool.isNotNull(appointmentMode)) {
			infoBean.appointmentMode=appointmentMode;
			if(appointmentMode.equals("1")){
				freeMailState.setVisibility(View.GONE);
				schoolReceiveState.setVisibility(View.VISIBLE);
			}else if(appointmentMode.equals("2")){
				freeMailState.setVisibility(View.VISIBLE);
				schoolReceiveState.setVisibility(View.GONE);
			}else{
				freeMailState.setVisibility(View.GONE);
				schoolReceiveState.setVisibility(View.GONE);
			}
		}
		
		if (StringTool.isNotNull(studentName)) {
			infoBean.subscribeName=studentName;
		}
		if (StringTool.isNotNull(telePhone)) {
			infoBean.telePhone=telePhone;
		}
		if (StringTool.isNotNull(harverstAddress)) {
			infoBean.harverstAddress=harverstAddress;
		}
	}
	
	/**
	 * Tag 1 routes the reply to the parse-and-display branch of the handler.
	 */
	private void getInitData() {
		Map<String, String> params=new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId",	GlobalParams.getUserName());
		
		NetParam param=new NetParam(getActivity(),"/welcomeintegratedapi/get_information_card_info", params, handler, 1);
		NetConnect connect=new NetConnect();
		connect.addNet(param);
		
    }
	
	/**
	 * Sends the bean as it stands with tag 2. isSubscribe and informationCard come only from the
	 * server reply, since nothing on these pages sets them.
	 */
	private void submitData() {
		Map<String, String> params=new HashMap<String, String>();
		
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", GlobalParams.getUserName());
		params.put("informationCard", infoBean.informationCard);//信息卡号
		params.put("flowId", flowId);
		params.put("isSubscribe", infoBean.isSubscribe);
		params.put("telePhone", infoBean.telePhone);
		params.put("subscribeName", infoBean.subscribeName);
		params.put("appointmentMode", infoBean.appointmentMode);
		params.put("harverstAddress", infoBean.harverstAddress);
		
		NetParam param=new NetParam(getActivity(),"/welcomeintegratedapi/insert_information_card", params, handler, 2);
		NetConnect connect=new NetConnect();
		connect.addNet(param);
		
    }
	
    public void setHandler(){
		
      	handler=new BaseHandler(getActivity()){
			
			@Override
			public void handleMsg(int msgType, String msgContent) {
				closeProgress();
				// msgType echoes the tag given to NetParam: 1 is the card-info load and 2 is the
				// reservation submit. Any other tag is ignored apart from closing the progress
				// indicator.
				switch (msgType) {
				case 1:
					// The parsed bean replaces any earlier one, and setData re-applies this page's
					// arguments on top of it.
					infoBean=JsonTool.paraseObject(msgContent, InfomationCardInfoBean.class);
					setData();
					break;
				case 2:
					try {
						JSONObject jsonObject=new JSONObject(msgContent);
						String message=jsonObject.optString("message");
						boolean isSucced=jsonObject.optBoolean("isSucced");
						UiTool.showToast(getActivity(), message);
						// The page is left only on isSucced; otherwise the user stays here with
						// the server message shown.
						if(isSucced){
							toNextPage();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
			
			@Override
			public void handleError() {
				closeProgress();
			}
		};
		
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.submit){
			// The bean stays null until setData runs, for example while the load has not returned
			// or after it failed. In either case, a null bean or an empty mode blocks submit until
			// a mode is chosen.
			if(infoBean == null || (infoBean !=null && !StringTool.isNotNull(infoBean.appointmentMode))){
				MyDialog dialog=new MyDialog(getActivity(), R.style.dialog);
				dialog.initMessageDialog("请选择一种信息卡预约方式");

				//获取屏幕宽高
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				// The dialog is sized relative to the screen; on a 1080x1920 display it becomes
				// 864 by 480 pixels.
				lp.width = (int)(display.getWidth() * 0.8); //设置宽度
				lp.height = (int)(display.getHeight() * 0.25); //设置高度
				dialog.getWindow().setAttributes(lp);
				dialog.show();
			}else{
				submitData();
			}
		}else if(id==R.id.use_info_card_btn){
			changeContent(new UseSchoolInfomationCardFragment());
		}else if(id==R.id.free_mail_lay){
			InformationCardFreeMailFragment mailFragment=new InformationCardFreeMailFragment();
			Bundle data=new Bundle();
			// The bean's current subscriber values are passed so the mail form reopens prefilled.
			// With a null bean an empty Bundle is passed, which still satisfies the form's
			// getArguments() call.
			if(infoBean!=null){
				data.putString("studentName",infoBean.subscribeName);
				data.putString("telePhone",infoBean.telePhone);
				data.putString("harverstAddress",infoBean.harverstAddress);
				CommonTool.showLog("studentName --- "+studentName +" telePhone -- "+telePhone);
			}
			changeContent(mailFragment,data);
		}else if(id==R.id.school_receive_lay){
			InformationCardSchoolReceiveFragment receiveFragment=new InformationCardSchoolReceiveFragment();
			Bundle data1=new Bundle();
			// School pickup needs no address, so only the name and phone are forwarded.
			if(infoBean!=null){
				data1.putString("studentName",infoBean.subscribeName);
				data1.putString("telePhone",infoBean.telePhone);
				CommonTool.showLog("studentName --- "+studentName +" telePhone -- "+telePhone);
			}
			changeContent(receiveFragment,data1);
		}else if(id==R.id.more_discount_lay){
			changeContent(new InformationCardDisCountFragment());
		}else if(id==R.id.ignore){
			// Skips the reservation and moves on without sending any request.
			toNextPage();
		}
	}

}
