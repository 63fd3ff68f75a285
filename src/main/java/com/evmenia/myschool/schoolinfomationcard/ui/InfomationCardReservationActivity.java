/*
 * Shows the school information card reservation screen and sends the reservation to the server.
 * onCreate builds the views, installs the response handler, then requests the student's card info
 * (task 1). The reply lands in infoBean through setData, and the extras from the free mail or
 * school receive screens are laid over it. The submit button posts infoBean's fields (task 2) only
 * once an appointment mode is set. infoBean is the state shared by the handler, setData,
 * submitData and the click handlers.
 */
package com.evmenia.myschool.schoolinfomationcard.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.InfomationCardInfoBean;
import com.evmenia.myschool.welcomemodule.student.ui.view.MyDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InfomationCardReservationActivity extends BaseActivity
		implements View.OnClickListener {
	private TextView useInfoCardBtn;
	private TextView resInfo1, resInfo2;// 信息卡预约说明
	private RelativeLayout moreDiscountLay;// 了解更多优惠
	private RelativeLayout freeMailLay, schoolReceiveLay;// 免费邮寄布局/到校领取布局
	private Button submit;// 提交按钮
	private TextView name;// 姓名
	private TextView sex;// 性别
	private TextView unitName;// 区域
	private TextView className;// 班级
	private TextView infoCardNum;// 信息卡编号
	private TextView mathodTip;// 预约方式tip
	private TextView freeMailState;// 免费邮寄状态
	private TextView schoolReceiveState;// 到校领取状态
	private InfomationCardInfoBean infoBean;
	/**
	 * Values carried in the launching Intent's extras, set by the free mail or school receive
	 * screen on return; each is null when the screen is opened without them.
	 */
	private String studentName, telePhone, harverstAddress, appointmentMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infomation_card_reservation);
		initView();
		// Must come before getInitData: the NetParam built there takes the handler field as it is
		// at that moment.
		setHandler();
		getInitData();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("信息卡预约");
		studentName = getIntent().getStringExtra("studentName");
		telePhone = getIntent().getStringExtra("telePhone");
		harverstAddress = getIntent().getStringExtra("harverstAddress");
		appointmentMode = getIntent().getStringExtra("appointmentMode");
		CommonTool.showLog("studentName --- " + studentName + " telePhone -- "
				+ telePhone + " harverstAddress -- " + harverstAddress
				+ " appointmentMode -- " + appointmentMode);
		name = (TextView) findViewById(R.id.name);
		sex = (TextView) findViewById(R.id.sex);
		mathodTip = (TextView) findViewById(R.id.mathod_tip);
		// Colours only the first character, the leading "*", in red.
		SpannableString tipSpan = new SpannableString("*信息卡预约方式：");
		tipSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mathodTip.setText(tipSpan);
		resInfo1 = (TextView) findViewById(R.id.res_info1);
		resInfo2 = (TextView) findViewById(R.id.res_info2);
		SpannableString span1 = new SpannableString(
				"注:\n1. 此校园信息卡套餐额度内免费体验三个月（体验期至2017年9月30日）");
		// The greyed range is a fixed character span of the literal text, so it must be updated if
		// the wording changes.
		span1.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 17,
				21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString span2 = new SpannableString(
				"2. 所有非预约邮寄或非“校园信息卡服务中心”领取的“信息卡”均不属于学校数字校园专用卡，请勿使用、谨防受骗！其他“信息卡”也不能享受校园信息卡专属优惠资费套餐。");
		// Same as above: these are character offsets into span2's text.
		span2.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 45,
				55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		resInfo1.setText(span1);
		resInfo2.setText(span2);
		unitName = (TextView) findViewById(R.id.unitName);
		className = (TextView) findViewById(R.id.className);
		infoCardNum = (TextView) findViewById(R.id.infocardname);
		freeMailState = (TextView) findViewById(R.id.free_mail_state);
		schoolReceiveState = (TextView) findViewById(R.id.school_receive_state);
		useInfoCardBtn = (TextView) findViewById(R.id.use_info_card_btn);
		moreDiscountLay = (RelativeLayout) findViewById(R.id.more_discount_lay);
		freeMailLay = (RelativeLayout) findViewById(R.id.free_mail_lay);
		schoolReceiveLay = (RelativeLayout) findViewById(R.id.school_receive_lay);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		moreDiscountLay.setOnClickListener(this);

		// Underlines the text so it reads like a link.
		useInfoCardBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		useInfoCardBtn.getPaint().setAntiAlias(true); // 去除锯齿
		useInfoCardBtn.setOnClickListener(this);
		freeMailLay.setOnClickListener(this);
		schoolReceiveLay.setOnClickListener(this);
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		CommonTool.showLog("infoBean --- " + (infoBean == null));
		// infoBean is null here when the task 1 response could not be parsed into a bean.
		if (infoBean != null) {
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
			// Mode "1" shows the school receive mark, "2" the free mail mark, and any other value
			// hides both; an empty mode leaves the visibility unchanged.
			if (StringTool.isNotNull(infoBean.appointmentMode)) {
				if (infoBean.appointmentMode.equals("1")) {
					freeMailState.setVisibility(View.GONE);
					schoolReceiveState.setVisibility(View.VISIBLE);
				} else if (infoBean.appointmentMode.equals("2")) {
					freeMailState.setVisibility(View.VISIBLE);
					schoolReceiveState.setVisibility(View.GONE);
				} else {
					freeMailState.setVisibility(View.GONE);
					schoolReceiveState.setVisibility(View.GONE);
				}
			}
		} else {
			// An empty bean is created so the Intent values below still have a place to go and
			// submit has a bean to read.
			infoBean = new InfomationCardInfoBean();
		}
		// The Intent's mode overrides the server's, so a choice just made on a subscreen wins;
		// e.g. server "1" with extra "2" leaves the bean at "2" with the free mail mark shown.
		if (StringTool.isNotNull(appointmentMode)) {
			infoBean.appointmentMode = appointmentMode;
			if (appointmentMode.equals("1")) {
				freeMailState.setVisibility(View.GONE);
				schoolReceiveState.setVisibility(View.VISIBLE);
			} else if (appointmentMode.equals("2")) {
				freeMailState.setVisibility(View.VISIBLE);
				schoolReceiveState.setVisibility(View.GONE);
			} else {
				freeMailState.setVisibility(View.GONE);
				schoolReceiveState.setVisibility(View.GONE);
			}
		}
		if (StringTool.isNotNull(studentName)) {
			// The entered name goes to subscribeName, not to studentName, which keeps the server's
			// value.
			infoBean.subscribeName = studentName;
		}
		if (StringTool.isNotNull(telePhone)) {
			infoBean.telePhone = telePhone;
		}
		if (StringTool.isNotNull(harverstAddress)) {
			infoBean.harverstAddress = harverstAddress;
		}
	}

	/**
	 * 获取需要初始化的数据
	 */
	private void getInitData() {
		// The token is the stored user password and studentId the stored user name; task id 1
		// routes the reply to case 1 of the handler.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", GlobalParams.getUserName());
		NetParam param = new NetParam(this, "/welcomeintegratedapi/get_information_card_info", map,
				handler, 1);
		NetConnect connect = new NetConnect();
		connect.addNet(param);
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		// Reached only when appointmentMode is non-empty; the other fields may still be null when
		// only some extras were supplied.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", GlobalParams.getUserName());
		map.put("informationCard", infoBean.informationCard);
		map.put("flowId", "22");
		// isSubscribe comes only from the server bean; it is never set on this screen.
		map.put("isSubscribe", infoBean.isSubscribe);
		map.put("telePhone", infoBean.telePhone);
		map.put("subscribeName", infoBean.subscribeName);
		map.put("appointmentMode", infoBean.appointmentMode);
		map.put("harverstAddress", infoBean.harverstAddress);
		NetParam param = new NetParam(this, "/welcomeintegratedapi/insert_information_card", map,
				handler, 2);
		NetConnect connect = new NetConnect();
		connect.addNet(param);
	}

	/**
	 * handler回调方法
	 */
	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int taskId, String data) {
				// The progress indicator is closed for every task, including unknown ids.
				closeProgress();
				switch (taskId) {
				case 1:
					// Replaces the whole bean, then setData lays the Intent values back on top of
					// it.
					infoBean = JsonTool.paraseObject(data,
							InfomationCardInfoBean.class);
					setData();
					break;
				case 2:
					try {
						JSONObject obj = new JSONObject(data);
						String message = obj.optString("message");
						boolean isSucced = obj.optBoolean("isSucced");
						UiTool.showToast(InfomationCardReservationActivity.this, message);
						// After a successful insert the listener is removed, so the button can no
						// longer resubmit; on failure only the server's message is shown.
						if (isSucced) {
							submit.setText("完成");
							submit.setOnClickListener(null);
						}
					} catch (Exception e) {
						// A malformed response is only logged, with no message to the user.
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void handleError() {
				// On a network error only the progress indicator is closed; no retry or message
				// happens here.
				closeProgress();
			}
		};
	}

	public void titlebuttonclick(View v) {
		// Only the view with id left_view closes the screen; other ids are ignored.
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.submit://点击提交按钮
			// With no mode chosen, a dialog sized from the display is shown instead, e.g.
			// 1080×1920 gives 864 wide by 480 high.
			if(infoBean != null && StringTool.isNotNull(infoBean.appointmentMode)){
				submitData();
			}else{
				MyDialog msgDialog = new MyDialog(this, R.style.dialog);
				msgDialog.initMessageDialog("请选择一种信息卡预约方式");
				Display display = getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams lp = msgDialog
						.getWindow().getAttributes();
				lp.width = (int) (display.getWidth() * 0.8); // 宽度
				lp.height = (int) (display.getHeight() * 0.25); // 高度
				msgDialog.getWindow().setAttributes(lp);
				msgDialog.show();
			}
			break;
		case R.id.use_info_card_btn://点击已有校园信息卡
			startActivity(new Intent(this, SchoolInfomationCardActivity.class));
			break;
		case R.id.free_mail_lay://点击免费邮寄
			Intent freeMailIntent = new Intent(this, InformationCardFreeMailActivity.class);
			// Passes the bean's values so the subscreen is prefilled; the log prints this
			// activity's own fields, not the values passed.
			if(infoBean!=null){
				freeMailIntent.putExtra("studentName", infoBean.subscribeName);
				freeMailIntent.putExtra("telePhone", infoBean.telePhone);
				freeMailIntent.putExtra("harverstAddress", infoBean.harverstAddress);
				CommonTool.showLog("studentName --- " + studentName + " telePhone -- "
						+ telePhone);
			}
			startActivity(freeMailIntent);
			break;
		case R.id.school_receive_lay://点击到校领取
			Intent schoolReceiveIntent = new Intent(this, InformationCardSchoolReceiveActivity.class);
			if(infoBean!=null){
				// No address is passed, because the school receive screen has no address field.
				schoolReceiveIntent.putExtra("studentName", infoBean.subscribeName);
				schoolReceiveIntent.putExtra("telePhone", infoBean.telePhone);
				CommonTool.showLog("studentName --- " + studentName + " telePhone -- "
						+ telePhone);
			}
			startActivity(schoolReceiveIntent);
			break;
		case R.id.more_discount_lay://点击了解更多优惠
			startActivity(new Intent(this, InformationCardDisCountActivity.class));
			break;
		}
	}

}
