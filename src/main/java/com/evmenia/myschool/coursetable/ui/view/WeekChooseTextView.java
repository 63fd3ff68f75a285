/*
 * A toggleable week label that records its selection in the "courseAppendConfig" preferences under
 * key "weekContent". That value is a string of selected labels, each followed by "-", e.g. "3-5-".
 * A press on an available view flips isCheck, recolors the background and adds or removes its own
 * text in that string. setCheckState lets code preselect a view, and setIsAvail turns touch
 * toggling off and greys the view. Every instance reads and writes the same stored string.
 */
package com.evmenia.myschool.coursetable.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;

/**
 * 自定义课程添加周数选择组件
 * 处理事件逻辑
 * 
 * 提供获取当前状态和改变当前状态函数
 */
public class WeekChooseTextView extends TextView {
	/**
	 * Kept so that touch and setter methods can reach color resources and the preferences after
	 * construction.
	 */
	private Context context;
	private boolean isCheck = false;
	private boolean isAvail = true;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	public WeekChooseTextView(Context context) {
		super(context);
		this.context = context;
		this.shared = context.getSharedPreferences("courseAppendConfig", Activity.MODE_PRIVATE);
		this.editor = shared.edit();
		// Every constructor starts the view unselected, available and white.
		this.setBackgroundColor(context.getResources().getColor(R.color.white));
	}
	
	public WeekChooseTextView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		this.shared = context.getSharedPreferences("courseAppendConfig", Activity.MODE_PRIVATE);
		this.editor = shared.edit();
		this.setBackgroundColor(context.getResources().getColor(R.color.white));
	}
	
	public WeekChooseTextView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context,attrs,defStyle);
		this.context = context;
		this.shared = context.getSharedPreferences("courseAppendConfig", Activity.MODE_PRIVATE);
		this.editor = shared.edit();
		this.setBackgroundColor(context.getResources().getColor(R.color.white));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The preferences and editor are fetched again on each touch, so every edit works against
		// the current store.
		this.shared = context.getSharedPreferences("courseAppendConfig", Activity.MODE_PRIVATE);
		this.editor = shared.edit();
		// Only the press toggles; move and up events skip this block. While isAvail is false,
		// touches change neither state nor the stored string.
		if(event.getAction() == MotionEvent.ACTION_DOWN ){
			if(isAvail){
				if(isCheck == false){//未被选中
					isCheck = true;
					this.setBackgroundColor(context.getResources().getColor(R.color.gloal_blue_color));
					//同时修改SharedPreference中的内容（用于传值）
					boolean IsWeekExist = false;
					// Comparison is by whole token. With "13-5-" and text "3", the tokens are "13"
					// and "5", so none match and "3-" is appended, giving "13-5-3-".
					String weekContent = shared.getString("weekContent", "");
					if(StringTool.isNotNull(weekContent)){
						String[] weekdays = weekContent.split("-");
						if( weekdays  != null){
							for(int i = 0 ; i < weekdays.length ;i++){
								if ( weekdays[i].equals(this.getText() + "") ){
									IsWeekExist = true;
									break;
								}
							}
						}
					}
					if(IsWeekExist == false){
						weekContent = weekContent + this.getText()+"-";
						editor.putString("weekContent", weekContent);
						editor.commit();
					}
					CommonTool.showLog("textchoose --- weekdays ----- "+shared.getString("weekContent", ""));
				}
				else{//被选中
					isCheck = false;
					this.setBackgroundColor(context.getResources().getColor(R.color.white));
					//修改Sharedpreference中的内容
					String weekContent = shared.getString("weekContent", "");
					String[] weekdays = weekContent.split(this.getText()+"-");
					// 按完整周数移除，避免误删其他周数中的相同片段
					StringBuilder remaining = new StringBuilder();
					// Rebuilds the list from the tokens that are neither empty nor this label. For
					// "3-5-" and text "5", the result is "3-", so the trailing "-" format is
					// preserved.
					for (String week : weekContent.split("-")) {
						if (!week.isEmpty() && !week.equals(this.getText() + "")) {
							remaining.append(week).append("-");
						}
					}
					weekContent = remaining.toString();
					editor.putString("weekContent",weekContent);
					editor.commit();
					CommonTool.showLog("textchoose --- weekdays ----- "+shared.getString("weekContent", ""));
				}
			}
		}
		// The event is still passed to TextView for its default handling, whether or not it
		// toggled anything.
		return super.onTouchEvent(event);
	}
	
	/**
	 * 得到当前选中状态
	 * */
	public boolean getCheckState(){
		return isCheck;
	}
	
	/**
	 * 设置当前WeekTextView是选择状态
	 * 
	 * @param isCheck
	 */
	public void setCheckState(boolean isCheck) {
		// isCheck is stored even when the view is unavailable. Passing true adds the label only if
		// the view is available and the label is absent. Passing false only resets the background
		// and leaves the stored string as it is.
		this.isCheck = isCheck;
		if ( isCheck == true ) {//选中
			if(isAvail){
				this.setBackgroundColor(context.getResources().getColor(R.color.blue_background));
				//同时修改对应的SharedPreference中的信息
				boolean IsWeekExist = false;
				String weekContent = shared.getString("weekContent", "");
				if(StringTool.isNotNull(weekContent)){
					String[] weekdays = weekContent.split("-");
					if( weekdays  != null){
						for(int i = 0 ; i < weekdays.length ;i++){
							if ( weekdays[i].equals(this.getText() + "") ){
								IsWeekExist = true;
								break;
							}
						}
					}
				}
				if(IsWeekExist == false){
					weekContent = weekContent + this.getText()+"-";
					editor.putString("weekContent", weekContent);
					editor.commit();
				}
			}
		}
		else {
			if(isAvail){
				setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		}
		
	}

	/**
	 * 得到当前Textview是否可选
	 */
	public boolean getIsAvail() {
		return isAvail;
	}

	/**
	 * 设置该textview是否可选（可选为白色背景，不可选为灰色背景）
	 * 
	 * @param isAvail
	 */
	public void setIsAvail(boolean isAvail) {
		// Only the background changes here; isCheck and the stored string keep their values.
		this.isAvail = isAvail;
		if(isAvail){
			this.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		else {
			this.setBackgroundColor(context.getResources().getColor(R.color.gray));
		}
	}
}
