/*
 * One Dialog subclass whose content depends on which init method is called: a bluetooth-off
 * prompt, a sign state notice, a history list, a state picker, or a week and state filter. Each
 * init method starts with setContentView, so it must be called before the dialog's views are used,
 * and calling another init method replaces the content. The state picker reports its choice
 * through the ModifySignState preferences file rather than a callback: it clears the file on setup
 * and writes signStateType only when a different state is picked. The history list and the filter
 * hand the activity field on to their adapters.
 */
package com.evmenia.myschool.xnzfnightsign.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.NumberUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.student.HistoryBean;
import com.evmenia.myschool.comprehensivesign.ui.adapter.student.ChooseGridAdapter;
import com.evmenia.myschool.comprehensivesign.ui.adapter.student.SearchHistoryAdapter;

import java.util.ArrayList;

/**
 * 简介：晚签到弹出框
 */
public class NightSignDialog extends Dialog {

	/**
	 * Only the Activity constructors set activity. The Context constructor leaves it null, yet the
	 * search and choose dialogs pass activity on.
	 */
	private Activity activity;
	private Context Context;
	
	/**
	 * Created by initSignChooseDialog; its item click listeners use these to mark the tapped cell.
	 */
	private ChooseGridAdapter timeAdapter,stateAdapter;
	int selectorPosition = 0;
	
	/**
	 * Opened and cleared by initModifySignStateDialog. The click listener writes through editor,
	 * so that method must run before any state view is clicked.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
	/**
	 * Holds the current state passed to initModifySignStateDialog; the listener refuses a choice
	 * equal to it. The toast texts map 0 to unsigned, 1 to present, 2 to late, 3 to leave and 4 to
	 * absent.
	 */
	private int signType = 0;

	public NightSignDialog(Activity context) {
		super(context);
		this.activity = context;
	}

	public NightSignDialog(Activity context, int theme) {
		super(context, theme);
		this.activity = context;
	}
	
	public NightSignDialog(Context context, int theme){
		super(context,theme);
		this.Context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 简介：蓝牙未打开提示框
	 * @return void    返回类型
	 * @param okListener 选择是
	 * @param cancelListener 选择否
	 */
	public void initOpneBluetoothDialog(android.view.View.OnClickListener okListener,android.view.View.OnClickListener cancelListener) {
		// The cancel and okay views get the caller's listeners, and the dialog does not dismiss
		// itself on these clicks.
		setContentView(R.layout.xnzf_nightsign_layout_bluetooth_isopen_dialog);
		
		 TextView infoTextView = (TextView)this.findViewById(R.id.info_text);
		 infoTextView.setText("检测到蓝牙未打开");
	     LinearLayout mainBtnLayout = (LinearLayout)this.findViewById(R.id.bluetooth_open_bottom_view);
	     TextView cancle = (TextView)this.findViewById(R.id.cancle_btn);
	     TextView ok = (TextView)this.findViewById(R.id.ok_btn);
	     
	     cancle.setOnClickListener(cancelListener);
	     ok.setOnClickListener(okListener);
	}
	
	/**
	 * 简介：签到状态提示框
	 * @return void    返回类型
	 * @param okListener 确认按钮
	 */
	public void initSignStateDialog(String info,android.view.View.OnClickListener okListener,String title) {
		setContentView(R.layout.comsign_layout_bluetooth_isopen_dialog);
		TextView titleTextView = (TextView)this.findViewById(R.id.sign_dialog_title);
		// When StringTool.isNotNull rejects the title, the title text from the layout stays.
		if (StringTool.isNotNull(title))
			titleTextView.setText(title);
		TextView infoTextView = (TextView)this.findViewById(R.id.info_text);
		infoTextView.setText(info);
		TextView ok = (TextView)this.findViewById(R.id.queren_btn);
		ok.setOnClickListener(okListener);
	}
	
	/**
	 * 简介：历史搜索弹出框
	 * @return void    返回类型
	 */
	public void initSignSearchListDialog(ArrayList<HistoryBean> list,AdapterView.OnItemClickListener listener){
		setContentView(R.layout.comsign_layout_search_hestory_dialog);
		
		ListView listView = (ListView)findViewById(R.id.history_list);
		SearchHistoryAdapter adapter = new SearchHistoryAdapter(activity,list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
	}
	
	/**
	 * 简介：修改签到状态弹出框
	 * @param signType 当前签到状态
	 * @return void    返回类型
	 */
	public void initModifySignStateDialog(int signType){
		this.signType = signType;
		
		// Clearing the file first keeps a signStateType left from an earlier pick from looking
		// like this dialog's result. After dismissal, the key is present only if a new state was
		// picked.
		sharedPreferences = getContext().getSharedPreferences("ModifySignState", Activity.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
		
		setContentView(R.layout.comsign_layout_modify_sign_state_dialog);
		
		ImageButton closeBtn = (ImageButton)findViewById(R.id.close_btn);
		
		TextView sign = (TextView)findViewById(R.id.sign_state_text);
		TextView qinjia = (TextView)findViewById(R.id.qingjia_state_text);
		TextView late = (TextView)findViewById(R.id.late_state_text);
		TextView unsign = (TextView)findViewById(R.id.unsign_state_text);
		TextView kuangke = (TextView)findViewById(R.id.kuangke_state_text);
	
		// All six views share the one listener field, which tells them apart by view id.
		closeBtn.setOnClickListener(listener);
		sign.setOnClickListener(listener);
		qinjia.setOnClickListener(listener);
		late.setOnClickListener(listener);
		unsign.setOnClickListener(listener);
		kuangke.setOnClickListener(listener);
		
		
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Every state view follows the same rule. Picking the current signType shows a toast
			// and keeps the dialog open. Any other state is stored as signStateType and saved with
			// commit, which writes synchronously, before dismiss. Example: with signType 2,
			// tapping late shows a toast, while tapping leave stores 3 and closes the dialog.
			if(v.getId() == R.id.sign_state_text)
			{
				if (signType == 1){
					UiTool.showToast(getContext(), "当前已是出勤状态，请重新选择！");
				}
				else{
					editor.putInt("signStateType", 1);
					editor.commit();
					dismiss();
				}
			}
			else if(v.getId() == R.id.qingjia_state_text)
			{
				if (signType == 3){
					UiTool.showToast(getContext(), "当前已是请假状态，请重新选择！");
				}
				else{
					editor.putInt("signStateType", 3);
					editor.commit();
					dismiss();
				}
				
			}
			else if(v.getId() == R.id.late_state_text)
			{
				if (signType == 2){
					UiTool.showToast(getContext(), "当前已是迟到状态，请重新选择！");
				}
				else{
					editor.putInt("signStateType", 2);
					editor.commit();
					dismiss();
				}
				
			}
			else if(v.getId() == R.id.unsign_state_text)
			{
				if (signType == 0){
					UiTool.showToast(getContext(), "当前已是未签状态，请重新选择！");
				}
				else{
					editor.putInt("signStateType", 0);
					editor.commit();
					dismiss();
				}
			}
			else if(v.getId() == R.id.kuangke_state_text)
			{
				if (signType == 4){
					UiTool.showToast(getContext(), "当前已是旷课状态，请重新选择！");
				}
				else{
					editor.putInt("signStateType", 4);
					editor.commit();
					dismiss();
				}
			}
			else if(v.getId() == R.id.close_btn)
			{
				// Closing leaves the file empty, so no signStateType is stored.
				editor.clear();
				editor.commit();
				dismiss();
				
			}
		}
	};
	
	/**
	 * 简介：搜索弹出框
	 * @param weekCount 周数
	 * @param listener 确定按钮监听
	 * @param stateType 为2时显示签到状态选择，否则隐藏
	 * @return void    返回类型
	 */
	public void initSignChooseDialog(int weekCount,android.view.View.OnClickListener listener,int stateType){
		setContentView(R.layout.comsign_layout_choose_dialog);
		//时间周
		GridView timeGridView = (GridView)findViewById(R.id.time_choose_grid);
		ArrayList<String> timeStrings = new ArrayList<String>();
		// Builds labels for weeks 1 to weekCount from NumberUtils.weekData. If weekCount exceeds
		// the array length, no label is added at all.
		for (int i=1;i<=weekCount;i++)
		{
			if (weekCount <= NumberUtils.weekData.length)
				timeStrings.add(NumberUtils.weekData[i-1]);
		}
		timeAdapter = new ChooseGridAdapter(activity, timeStrings, "timeCondition");
		timeGridView.setAdapter(timeAdapter);
		
		LinearLayout stateLay = (LinearLayout)findViewById(R.id.state_lay);
		// Only stateType 2 builds the state grid. Its labels put 全部 at position 0 ahead of the
		// five states, so grid positions differ from signType values; for example, leave is
		// position 2 here but signType 3.
		if (stateType == 2)
		{
			stateLay.setVisibility(View.VISIBLE);
			//签到状态
			GridView stateGridView = (GridView)findViewById(R.id.state_choose_grid);
			ArrayList<String> stateStrings = new ArrayList<String>();
			stateStrings.add("全部");
			stateStrings.add("出勤");
			stateStrings.add("请假");
			stateStrings.add("迟到");
			stateStrings.add("未签");
			stateStrings.add("旷课");
			
			stateAdapter = new ChooseGridAdapter(activity, stateStrings, "stateCondition");
			stateGridView.setAdapter(stateAdapter);
			
			stateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					stateAdapter.changeState(position);
				}
			});
		}
		else
			stateLay.setVisibility(View.GONE);
		
		timeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				timeAdapter.changeState(position);
             }

		});
		
		// Preselects the last week; with weekCount 5 that is position 4.
		timeAdapter.changeState(weekCount-1); 
		TextView okTextView = (TextView)findViewById(R.id.ok_btn);
		TextView resetTextView = (TextView)findViewById(R.id.reset_btn);
		// The confirm view gets only the caller's listener, so closing the dialog on confirm is up
		// to that listener; the reset view only dismisses.
		okTextView.setOnClickListener(listener);
		resetTextView.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	
}
