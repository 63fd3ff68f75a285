/*
 * Shows a date picker dialog at the bottom of the screen, built on WheelMain, with optional hour
 * and minute wheels; on confirm it passes the picked time string to a DatePickerListener. The
 * static build methods construct the dialog and store it in a static field. setTitle and
 * setSelectTimeListener return that stored instance, so calls can chain before show. The
 * constructor starts the wheels at the given time when that time parses strictly under the
 * matching pattern, and otherwise at the current system time.
 */
package com.evmenia.common.view.CommonSelectDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmenia.common.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择dialog
 * 
 *
 */
public class SelectTimeDialog implements View.OnClickListener {
	private static SelectTimeDialog mInstance;
	private WheelMain wheelMain;
	private TextView cancel;
	private DatePickerListener mCallBack;
	private Context mContext;
	private Dialog mDialog;
	private TextView title,confirm;
	
	/**
	 * One formatter for each accepted input pattern; the constructor picks one according to
	 * isNeedHHMM.
	 */
	DateFormat dateFormat1=new SimpleDateFormat("yyyy-MM-dd");
	DateFormat dateFormat2=new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * 
	 * @param activity 所在页面上下文
	 * @param time 初始显示时间 格式"yyyy-MM-dd"/"yyyy-MM-dd HH:mm"
	 * @param isNeedHHMM 是否需要选择小时:分钟
	 */
	private SelectTimeDialog(Activity activity, String time, boolean isNeedHHMM) {
		String pattern = "yyyy-MM-dd";
		this.mContext = activity;
		this.mDialog = new Dialog(this.mContext, R.style.AlertDialogStyle);
		
		View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_time_select, null);
		this.cancel = (TextView) inflate.findViewById(R.id.cancel);
		title=(TextView)inflate.findViewById(R.id.title);
		confirm=(TextView)inflate.findViewById(R.id.confirm);
		this.cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		this.mDialog.setCanceledOnTouchOutside(true);
		this.mDialog.setContentView(inflate);
		
		
		ScreenInfo screenInfo = new ScreenInfo(activity);
		wheelMain = new WheelMain(inflate, isNeedHHMM);
		
		
		wheelMain.screenheight = screenInfo.getHeight();

		Calendar calendar = Calendar.getInstance();
		
		if (isNeedHHMM) {
			pattern = "yyyy-MM-dd HH:mm";
		}
		
		// Only a time that strictly matches the pattern replaces the calendar's current system
		// time. Null or malformed input, such as an hour of 25, leaves the calendar at now.
		if(JudgeDate.isDate(time, pattern)){
			try {
				calendar.setTime((isNeedHHMM ? dateFormat2 : dateFormat1).parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}	
		
		
		// Calendar.MONTH is zero-based, and the minute argument is always 0, so the wheels start
		// at the top of the parsed or current hour.
		wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
				calendar.get(Calendar.HOUR_OF_DAY), 0);
		
	}
	
	
	public SelectTimeDialog setTitle(String titleName){
		title.setText(titleName);
		return mInstance;
	}
	
	public SelectTimeDialog setSelectTimeListener(DatePickerListener  callBack){
		mCallBack=callBack;
		return mInstance;
	}
	
	

	
	/**
	 * 是否显示时间选择
	 * @param activity
	 * @param time  如果为空，取系统时间；
	 * @param
	 * @return
	 */
	public static SelectTimeDialog build(Activity activity,String time,boolean isShow) {
		mInstance = new SelectTimeDialog(activity,time,isShow);
		return mInstance;
	}
	
	/**
	 * 只选择日期，不含小时:分钟
	 * @param activity
	 * @param time  如果为空，取系统时间；
	 * @return
	 */
	public static SelectTimeDialog build(Activity activity,String time) {
		mInstance = new SelectTimeDialog(activity,time,false);
		return mInstance;
	}
	
	public void show() {
		mDialog.show();
		WindowManager.LayoutParams attributes = this.mDialog.getWindow().getAttributes();
		attributes.gravity = Gravity.BOTTOM;
		// The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT; with zero padding the dialog
		// runs edge to edge.
		attributes.width = -1;
		attributes.height = -2;
		this.mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		this.mDialog.getWindow().setAttributes(attributes);
	}

	public interface DatePickerListener {
		void select(String date);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.cancel) {
			this.mDialog.dismiss();
		} else if (viewId == R.id.confirm) {
			// Confirm without a listener still closes the dialog. The reported string comes from
			// WheelMain.getTime, not from the initial time.
			if (mCallBack != null) {
				mCallBack.select(wheelMain.getTime());
			}
			this.mDialog.dismiss();
		}
	}

	public void dismiss() {
		mDialog.dismiss();
	}

}
