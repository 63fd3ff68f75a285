/*
 * Builds several prompts on one Dialog by swapping its content layout: Bluetooth-off and
 * night-sign prompts, a one-button message, a search-history list, a sign-state picker and a
 * time/state filter. Each init method calls setContentView and then wires listeners onto views
 * from that layout, so it must run before show and replaces whatever an earlier init set up. The
 * state picker returns its choice through the ModifySignState shared preferences instead of a
 * callback: it clears the file when it opens and writes signStateType when a different state is
 * picked.
 */
package com.evmenia.myschool.comprehensivesign.ui.view;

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
 * <p>
 * Title: SignDialog
 * </p>
 * <p>
 * Description:各种点名签到时的各种弹框
 * </p>
 */
public class SignDialog extends Dialog {

	/**
	 * Set only by the two Activity constructors; initSignSearchListDialog,
	 * initModifySignStateDialog and initSignChooseDialog read it, so build the dialog with one of
	 * those constructors before calling them.
	 */
	private Activity activity;
	private Context Context;
	/**
	 * Adapters of the filter dialog's time grid and state grid; stateAdapter is created only when
	 * listType is 2.
	 */
	private ChooseGridAdapter timeAdapter;
	private ChooseGridAdapter stateAdapter;
	private SharedPreferences sharedPreferences;
	/**
	 * Opened by initModifySignStateDialog and used by the click listener below to write or clear
	 * the picked state.
	 */
	private SharedPreferences.Editor editor;
	int selectorPosition = 0;
	/**
	 * The state passed to initModifySignStateDialog; the listener refuses to pick this same value
	 * again.
	 */
	private int signType = 0;

	public SignDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public SignDialog(Activity activity, int args) {
		super(activity, args);
		this.activity = activity;
	}

	public SignDialog(Context contex, int args) {
		super(contex, args);
		this.Context = contex;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	/**
	 * 初始化打开蓝牙提示
	 * 
	 * @param okListener
	 * @param cancelListener
	 */
	public void initOpneBluetoothDialog(View.OnClickListener okListener,
			View.OnClickListener cancelListener) {
		// Shares its layout with initSignStateDialog, but hides the single confirm button and
		// shows the two-button bar instead, with okListener on ok_btn and cancelListener on
		// cancle_btn.
		setContentView(R.layout.comsign_layout_bluetooth_isopen_dialog);

		TextView title_text = (TextView) findViewById(R.id.sign_dialog_title);
		title_text.setText("签到失败");
		// 弹框显示信息
		TextView infoTextView = (TextView) findViewById(R.id.info_text);
		infoTextView.setText("检测为蓝牙未打开");
		// 唯一确定按钮
		LinearLayout bottomLay = (LinearLayout) findViewById(R.id.bluetooth_open_bottom_view);
		TextView sureBtn = (TextView) findViewById(R.id.queren_btn);
		sureBtn.setVisibility(View.GONE);
		bottomLay.setVisibility(View.VISIBLE);
		TextView cancleTextView = (TextView) findViewById(R.id.cancle_btn);
		TextView telNumBtn = (TextView) findViewById(R.id.ok_btn);
		cancleTextView.setOnClickListener(cancelListener);
		telNumBtn.setOnClickListener(okListener);
	}

	/**
	 * 夜签的对话框
	 * 
	 * @param infoText
	 * @param okListener
	 * @param cancelListener
	 */
	public void NightLayinitOpneBluetoothDialog(String infoText,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
		setContentView(R.layout.nightlaysign_layout_bluetooth_isopen_dialog);

		// 弹框显示信息
		TextView infoTextView = (TextView) findViewById(R.id.nightlay_text);
		TextView cancleTextView = (TextView) findViewById(R.id.nightlay_cancle_btn);
		TextView telNumBtn = (TextView) findViewById(R.id.nightlay_ok_btn);
		infoTextView.setText(infoText);
		cancleTextView.setOnClickListener(cancelListener);
		telNumBtn.setOnClickListener(okListener);
	}

	/**
	 * 签到信息对话框,唯一确定
	 * 
	 * @param signInfo
	 * @param queRenListener
	 * @param title
	 *            标题
	 */
	public void initSignStateDialog(String signInfo,
			View.OnClickListener queRenListener, String title) {
		setContentView(R.layout.comsign_layout_bluetooth_isopen_dialog);

		// 标题
		TextView title_text = (TextView) findViewById(R.id.sign_dialog_title);
		// When StringTool.isNotNull rejects the title, the title text from the layout is left
		// unchanged.
		if (StringTool.isNotNull(title)) {
			title_text.setText(title);
		}
		// 弹框显示信息
		TextView infoTextView = (TextView) findViewById(R.id.info_text);
		infoTextView.setText(signInfo);
		// 唯一确定按钮
		TextView sureBtn = (TextView) findViewById(R.id.queren_btn);
		sureBtn.setOnClickListener(queRenListener);
	}

	/**
	 * 搜索历史名单列表
	 * 
	 * @param searchHistoryDatas
	 *            搜索历史数据
	 * @param onItemClickListener
	 *            条目点击监听
	 */
	public void initSignSearchListDialog(
			ArrayList<HistoryBean> searchHistoryDatas,
			AdapterView.OnItemClickListener onItemClickListener) {
		setContentView(R.layout.comsign_layout_search_hestory_dialog);
		// 历史名单列表
		ListView historyListView = (ListView) findViewById(R.id.history_list);
		SearchHistoryAdapter adapter = new SearchHistoryAdapter(activity,
				searchHistoryDatas);
		historyListView.setAdapter(adapter);
		historyListView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 初始化更改签到状态的dialog
	 * 
	 * @param signType
	 *            当前签到状态
	 */
	public void initModifySignStateDialog(int signType) {
		this.signType = signType;
		// Clearing the file first means that after the dialog closes, a missing signStateType
		// shows that no new state was picked.
		sharedPreferences = activity.getSharedPreferences("ModifySignState",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// 用于编辑数据的存储数据
		editor.clear();
		editor.commit();

		setContentView(R.layout.comsign_layout_modify_sign_state_dialog);
		ImageButton close_btn = (ImageButton) findViewById(R.id.close_btn);
		TextView sign_state_text = (TextView) findViewById(R.id.sign_state_text);
		TextView qingjia_state_text = (TextView) findViewById(R.id.qingjia_state_text);
		TextView late_state_text = (TextView) findViewById(R.id.late_state_text);
		TextView unsign_state_text = (TextView) findViewById(R.id.unsign_state_text);
		TextView kuangke_state_text = (TextView) findViewById(R.id.kuangke_state_text);
		// One shared listener tells the six views apart by their id.
		close_btn.setOnClickListener(listener);
		sign_state_text.setOnClickListener(listener);
		qingjia_state_text.setOnClickListener(listener);
		late_state_text.setOnClickListener(listener);
		unsign_state_text.setOnClickListener(listener);
		kuangke_state_text.setOnClickListener(listener);

	}

	/**
	 * Maps each state view to a signStateType value, following the toast texts: 出勤 1, 迟到 2, 请假 3,
	 * 未签 0, 旷课 4. Example: with signType 2, tapping late_state_text only shows a toast and the
	 * dialog stays open, while tapping qingjia_state_text commits 3 and dismisses.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.sign_state_text) {
				if (signType == 1) {
					UiTool.showToast(activity, "当前已是出勤状态，请重新选择！");
				} else {
					// 签到状态
					editor.putInt("signStateType", 1);
					// commit writes synchronously before dismiss, so anything that reads the file
					// once the dialog is gone sees the new value.
					editor.commit();
					dismiss();
				}
			} else if (v.getId() == R.id.qingjia_state_text) {
				if (signType == 3) {
					UiTool.showToast(activity, "当前已是请假状态，请重新选择！");
				} else {
					// 请假状态
					editor.putInt("signStateType", 3);
					editor.commit();
					dismiss();
				}
			} else if (v.getId() == R.id.late_state_text) {
				if (signType == 2) {
					UiTool.showToast(activity, "当前已是迟到状态，请重新选择！");
				} else {
					// 迟到状态
					editor.putInt("signStateType", 2);
					editor.commit();
					dismiss();
				}
			} else if (v.getId() == R.id.unsign_state_text) {
				if (signType == 0) {
					UiTool.showToast(activity, "当前已是未签状态，请重新选择！");
				} else {
					// 未签状态
					editor.putInt("signStateType", 0);
					editor.commit();
					dismiss();
				}
			} else if (v.getId() == R.id.kuangke_state_text) {
				if (signType == 4) {
					UiTool.showToast(activity, "当前已是旷课状态，请重新选择！");
				} else {
					// 旷课状态
					editor.putInt("signStateType", 4);
					editor.commit();
					dismiss();
				}
			} else if (v.getId() == R.id.close_btn) {
				// Closing without a choice wipes the file, leaving signStateType absent.
				editor.clear();
				editor.commit();
				dismiss();
			}
		}
	};

	/**
	 * 初始化选择名单dialog
	 * 
	 * @param occurSection
	 *            可选时间的数量
	 * @param searchListener
	 *            确认按钮监听
	 * @param listType
	 *            名单类型，为2时显示状态选择
	 */
	public void initSignChooseDialog(final int occurSection,
			View.OnClickListener searchListener, final int listType) {
		setContentView(R.layout.comsign_layout_choose_dialog);

		// 选择时间
		GridView chooseTimeGridView = (GridView) findViewById(R.id.time_choose_grid);
		ArrayList<String> timeDatas = new ArrayList<String>();
		// Takes weekData labels in order, one per section. With occurSection 3 the grid holds
		// weekData[0] to weekData[2]; if occurSection exceeds weekData.length, the check fails on
		// every pass and the time grid stays empty.
		for (int i = 1; i <= occurSection; i++) {
			if (occurSection <= NumberUtils.weekData.length) {
				timeDatas.add(NumberUtils.weekData[i - 1]);
			}
		}
		timeAdapter = new ChooseGridAdapter(activity, timeDatas, "timeCondition");
		chooseTimeGridView.setAdapter(timeAdapter);

		// 选择状态（表格也复用这个dialog的话）
		LinearLayout stateLay = (LinearLayout) findViewById(R.id.state_lay);
		// Only listType 2 shows and fills the state grid, whose first entry 全部 means all states.
		if (listType == 2) {
			stateLay.setVisibility(View.VISIBLE);

			GridView chooseStateGridView = (GridView) findViewById(R.id.state_choose_grid);
			ArrayList<String> stateDatas = new ArrayList<String>();
			stateDatas.add("全部");
			stateDatas.add("出勤");
			stateDatas.add("请假");
			stateDatas.add("迟到");
			stateDatas.add("未签");
			stateDatas.add("旷课");
			stateAdapter = new ChooseGridAdapter(activity, stateDatas,"stateCondition");
			chooseStateGridView.setAdapter(stateAdapter);
			
			//点击事件
			chooseStateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The adapter keeps the selection; a tap just passes it the position.
					stateAdapter.changeState(position);
				}
			});
		} else {
			stateLay.setVisibility(View.GONE);
		}
		// After this listener is set, the time grid preselects position occurSection - 1, which is
		// the last entry (index 2 when occurSection is 3).
		chooseTimeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				timeAdapter.changeState(position);
			}
		});

		// 默认的选择时间
		timeAdapter.changeState(occurSection-1);

		// 确认和重置按钮
		TextView okBtn = (TextView) findViewById(R.id.ok_btn);
		TextView resetBtn = (TextView) findViewById(R.id.reset_btn);
		// Confirm is handled entirely by the caller's listener; the reset button just dismisses
		// the dialog.
		okBtn.setOnClickListener(searchListener);
		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	
}
