/*
 * Collects one classroom teaching evaluation (attendance counts, ten item scores, a content
 * summary, a suggestion, the place and the lesson time) and posts it to the server. onCreateView
 * reads intent extras and fragment arguments and builds six spinner adapters. onViewCreated binds
 * them and then works in one of two modes: a new entry gets fixed campus, week, day and period
 * lists, while an intent carrying "data" loads saved dropdown contents (what 5) and preselects the
 * entries whose text appears in its place and skdatetime. Campus and building picks call
 * queryCodeName, and the shared BaseHandler refills the building and room lists from the replies
 * (what 2 and 3). commit checks the form with inspectionEditText and isTrueScoreChange, sends
 * every field with what 100, and closes the activity when the reply reports "success".
 */
package com.evmenia.myschool.cslgevaluation.ui.comment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.BaseAddFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.ElnCommonBean;
import com.evmenia.myschool.cslgevaluation.response.entity.InstituteEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.TeacherBean;
import com.evmenia.myschool.cslgevaluation.response.entity.UpdateSpinnerBean;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationSpinnerVo;
import com.evmenia.myschool.cslgevaluation.ui.common.CommonSpinnerAdapter;
import com.evmenia.myschool.cslgevaluation.ui.common.EvaluationTools;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentFragment extends BaseAddFragment {
	/**
	 * Built in onCreateView from the inflated view; initUi, the listeners, the handler and commit
	 * all read widgets through it, so it must exist before any of them run.
	 */
	private CommentViewHolder holder;
	/**
	 * schoolList, nodeList, weekList and weekDayList exist from construction and are filled in
	 * place by initData. initUpdateData replaces all six list fields with new lists, so code must
	 * read the field when it runs rather than keep an earlier reference.
	 */
	private List<EvaluationSpinnerVo> schoolList = new ArrayList<EvaluationSpinnerVo>();
	/**
	 * Created in onCreateView together with roomList, just before the adapters that wrap them.
	 */
	private List<EvaluationSpinnerVo> houseList;
	private List<EvaluationSpinnerVo> roomList;
	private List<EvaluationSpinnerVo> nodeList = new ArrayList<EvaluationSpinnerVo>();
	private List<EvaluationSpinnerVo> weekList = new ArrayList<EvaluationSpinnerVo>();
	private List<EvaluationSpinnerVo> weekDayList = new ArrayList<EvaluationSpinnerVo>();
	/**
	 * Each adapter wraps the list in the matching field. In-place changes need
	 * notifyDataSetChanged; initUpdateData instead builds new adapters and sets them on the
	 * spinners.
	 */
	private CommonSpinnerAdapter schoolAdapter;
	private CommonSpinnerAdapter houseAdapter;
	private CommonSpinnerAdapter roomAdapter;
	private CommonSpinnerAdapter nodeAdapter;
	private CommonSpinnerAdapter weekAdapter;
	private CommonSpinnerAdapter weekDayAdapter;

	/**
	 * Created by initHandler; the what code routes each reply: 2 building list, 3 room list, 5
	 * saved dropdowns, 100 submit result.
	 */
	private BaseHandler handler;
	/**
	 * Opened by commit and closed in handleFirst through UiTool.
	 */
	private ProgressDialog mProgressDialog;// 进度条
	/**
	 * Read from the fragment arguments under "data"; commit takes xn, xq, the course id and the
	 * teacher number from it, so the arguments must carry it.
	 */
	private EvaluationMainVo vo;// 评价主页面传递过来的
	private TeacherBean teacher;// 传入的教师信息
	private EvaluationSpinnerVo bean;
	/**
	 * Read from the activity intent, not the arguments. When non-null the fragment is in edit
	 * mode: campus and building picks send no queries and the lists come from queryUpdateMsg.
	 */
	private EvaluationMainVo voBean;// 填写信息传递过来的实体
	private String user_kcid;

	/**
	 * Optional hook. customizeInitUi receives the holder as soon as it is built, and initDate runs
	 * in onViewCreated before the adapters are bound, so it must be set before the view is
	 * created.
	 */
	private CommentViewInterface viewInterface;

	/**
	 * 设置 viewInterface
	 */
	public void setViewInterface(CommentViewInterface viewInterface) {
		this.viewInterface = viewInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root gets no layout params from container.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.cslgevaluation_comment_activity, null);
		// The hosting activity's intent must have extras, because getExtras() is dereferenced
		// directly; its "data" entry selects edit mode.
		user_kcid = getActivity().getIntent().getStringExtra("user_kcid");
		voBean = (EvaluationMainVo) getActivity().getIntent().getExtras().getSerializable("data");
		CommonTool.showLog("user_kcid1 ---------- " + user_kcid);
		if (null != voBean) {
			CommonTool.showLog("voBean skdatetime ---------- " + voBean.skdatetime);
		}
		if (null != voBean) {
			CommonTool.showLog("place ---------- " + voBean.place);
		}

		// The hook runs right after the holder exists and before any adapter is attached, so it
		// can change widgets before data arrives.
		holder = new CommentViewHolder(view);
		if (this.viewInterface != null) {
			this.viewInterface.customizeInitUi(holder);
		}

		houseList = new ArrayList<EvaluationSpinnerVo>();
		roomList = new ArrayList<EvaluationSpinnerVo>();

		houseAdapter = new CommonSpinnerAdapter(getContext(), houseList);
		roomAdapter = new CommonSpinnerAdapter(getContext(), roomList);
		schoolAdapter = new CommonSpinnerAdapter(getContext(), schoolList);
		nodeAdapter = new CommonSpinnerAdapter(getContext(), nodeList);
		weekAdapter = new CommonSpinnerAdapter(getContext(), weekList);
		weekDayAdapter = new CommonSpinnerAdapter(getContext(), weekDayList);
		// getArguments() must be non-null; the arguments hold the course vo under "data" and the
		// teacher under "teacher".
		vo = (EvaluationMainVo) this.getArguments().getSerializable("data");
		teacher = (TeacherBean) this.getArguments().getSerializable(
				"teacher");
		// The handler is created last; it keeps getActivity() for toasts and progress handling.
		initHandler();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The title lives in the activity layout, so it is looked up through getActivity(), which
		// must contain tv_common_title.
		TextView mTv_title = (TextView) getActivity().findViewById(R.id.tv_common_title);// 标题
		mTv_title.setText("教师课堂评价录入");
        if(this.viewInterface!=null){
        	this.viewInterface.initDate();
        }
		// Adapters are bound before any data loads. Edit mode shows the saved place at once and
		// fetches lists asynchronously, while a new entry fills the fixed lists synchronously.
		initUi();
		if (null != voBean) {
			holder.address.setText(voBean.place);
			queryUpdateMsg();
		} else {
			initData();
		}
		// Listeners attach after the initial data. Spinner reports its first selection after
		// layout, so in new-entry mode the campus listener fetches buildings, whose reply then
		// drives the room fetch, without a user tap.
		initListener();
	}

	/**
	 * Fills the fixed lists for a new entry. Campus ids "2" and "1" match the area codes that
	 * commit derives from the campus text.
	 */
	private void initData() {
		EvaluationSpinnerVo bean1 = new EvaluationSpinnerVo("2", "金盆岭校区");
		EvaluationSpinnerVo bean2 = new EvaluationSpinnerVo("1", "云塘校区");
		schoolList.add(bean1);
		schoolList.add(bean2);
		// The adapter wraps this same list instance, so a notify is enough to show the new items.
		schoolAdapter.notifyDataSetChanged();
		// 周次下拉框
		EvaluationSpinnerVo bean3 = new EvaluationSpinnerVo("0", "全部周次");
		EvaluationSpinnerVo bean4 = new EvaluationSpinnerVo("1", "第1周");
		EvaluationSpinnerVo bean5 = new EvaluationSpinnerVo("2", "第2周");
		EvaluationSpinnerVo bean6 = new EvaluationSpinnerVo("3", "第3周");
		EvaluationSpinnerVo bean7 = new EvaluationSpinnerVo("4", "第4周");
		EvaluationSpinnerVo bean8 = new EvaluationSpinnerVo("5", "第5周");
		EvaluationSpinnerVo bean9 = new EvaluationSpinnerVo("6", "第6周");
		EvaluationSpinnerVo bean10 = new EvaluationSpinnerVo("7", "第7周");
		EvaluationSpinnerVo bean11 = new EvaluationSpinnerVo("8", "第8周");
		EvaluationSpinnerVo bean12 = new EvaluationSpinnerVo("9", "第9周");
		EvaluationSpinnerVo bean13 = new EvaluationSpinnerVo("10", "第10周");
		EvaluationSpinnerVo bean14 = new EvaluationSpinnerVo("11", "第11周");
		EvaluationSpinnerVo bean15 = new EvaluationSpinnerVo("12", "第12周");
		EvaluationSpinnerVo bean16 = new EvaluationSpinnerVo("13", "第13周");
		EvaluationSpinnerVo bean17 = new EvaluationSpinnerVo("14", "第14周");
		EvaluationSpinnerVo bean18 = new EvaluationSpinnerVo("15", "第15周");
		EvaluationSpinnerVo bean19 = new EvaluationSpinnerVo("16", "第16周");
		EvaluationSpinnerVo bean20 = new EvaluationSpinnerVo("17", "第17周");
		EvaluationSpinnerVo bean21 = new EvaluationSpinnerVo("18", "第18周");
		EvaluationSpinnerVo bean22 = new EvaluationSpinnerVo("19", "第19周");
		EvaluationSpinnerVo bean23 = new EvaluationSpinnerVo("20", "第20周");
		weekList.add(bean3);
		weekList.add(bean4);
		weekList.add(bean5);
		weekList.add(bean6);
		weekList.add(bean7);
		weekList.add(bean8);
		weekList.add(bean9);
		weekList.add(bean10);
		weekList.add(bean11);
		weekList.add(bean12);
		weekList.add(bean13);
		weekList.add(bean14);
		weekList.add(bean15);
		weekList.add(bean16);
		weekList.add(bean17);
		weekList.add(bean18);
		weekList.add(bean19);
		weekList.add(bean20);
		weekList.add(bean21);
		weekList.add(bean22);
		weekList.add(bean23);
		weekAdapter.notifyDataSetChanged();
		// 每周下拉框
		EvaluationSpinnerVo beans = new EvaluationSpinnerVo("0", "全周");
		EvaluationSpinnerVo bean24 = new EvaluationSpinnerVo("1", "星期一");
		EvaluationSpinnerVo bean25 = new EvaluationSpinnerVo("1", "星期二");
		EvaluationSpinnerVo bean26 = new EvaluationSpinnerVo("1", "星期三");
		EvaluationSpinnerVo bean27 = new EvaluationSpinnerVo("1", "星期四");
		EvaluationSpinnerVo bean28 = new EvaluationSpinnerVo("1", "星期五");
		EvaluationSpinnerVo bean29 = new EvaluationSpinnerVo("1", "星期六");
		EvaluationSpinnerVo bean30 = new EvaluationSpinnerVo("1", "星期天");
		weekDayList.add(beans);
		weekDayList.add(bean24);
		weekDayList.add(bean25);
		weekDayList.add(bean26);
		weekDayList.add(bean27);
		weekDayList.add(bean28);
		weekDayList.add(bean29);
		weekDayList.add(bean30);
		weekDayAdapter.notifyDataSetChanged();
		// 每天下拉框
		EvaluationSpinnerVo bean31 = new EvaluationSpinnerVo("0", "全天");
		EvaluationSpinnerVo bean32 = new EvaluationSpinnerVo("1", "一大节");
		EvaluationSpinnerVo bean33 = new EvaluationSpinnerVo("2", "二大节");
		EvaluationSpinnerVo bean34 = new EvaluationSpinnerVo("3", "三大节");
		EvaluationSpinnerVo bean35 = new EvaluationSpinnerVo("4", "四大节");
		EvaluationSpinnerVo bean36 = new EvaluationSpinnerVo("5", "五大节");
		nodeList.add(bean31);
		nodeList.add(bean32);
		nodeList.add(bean33);
		nodeList.add(bean34);
		nodeList.add(bean35);
		nodeList.add(bean36);
		nodeAdapter.notifyDataSetChanged();
	}

	/**
	 * Must run before initData or initUpdateData so the spinners show the lists as they fill.
	 */
	private void initUi() {
		holder.house.setAdapter(houseAdapter);
		holder.room.setAdapter(roomAdapter);
		holder.school.setAdapter(schoolAdapter);
		holder.week.setAdapter(weekAdapter);
		holder.day.setAdapter(weekDayAdapter);
		holder.lesson.setAdapter(nodeAdapter);
		// Removing the key listener makes the total-count field read-only. inspectionEditText
		// parses it without checking, so it must already hold an integer when commit runs.
		holder.should.setKeyListener(null);
		// Each long text field shows its character count in its counter view and scrolls inside a
		// scrolling parent through EditTouch.
		holder.content.addTextChangedListener(new TextSizeChange(
				holder.contentNum));
		holder.content.setOnTouchListener(new EditTouch());
		holder.suggest
				.addTextChangedListener(new TextSizeChange(holder.suggestNum));
		holder.suggest.setOnTouchListener(new EditTouch());
		// Each score field recomputes the total in holder.score on every edit, so the total stays
		// current without a separate button.
		holder.fraction1.addTextChangedListener(new ScoreChangeWatcher(holder.fraction1));
		holder.fraction2.addTextChangedListener(new ScoreChangeWatcher(holder.fraction2));
		holder.fraction3.addTextChangedListener(new ScoreChangeWatcher(holder.fraction3));
		holder.fraction4.addTextChangedListener(new ScoreChangeWatcher(holder.fraction4));
		holder.fraction5.addTextChangedListener(new ScoreChangeWatcher(holder.fraction5));
		holder.fraction6.addTextChangedListener(new ScoreChangeWatcher(holder.fraction6));
		holder.fraction7.addTextChangedListener(new ScoreChangeWatcher(holder.fraction7));
		holder.fraction8.addTextChangedListener(new ScoreChangeWatcher(holder.fraction8));
		holder.fraction9.addTextChangedListener(new ScoreChangeWatcher(holder.fraction9));
		holder.fraction10.addTextChangedListener(new ScoreChangeWatcher(holder.fraction10));
		
		
	}

	private void initListener() {
		holder.school.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Skipped in edit mode so that a selection does not replace the saved building
				// list from queryUpdateMsg.
				if (null == voBean) {
					String area = "";// 校区
					// The campus is sent as the selected item's toString(), while the building
					// listener below sends the item's id.
					area = holder.school.getSelectedItem().toString();
					// Type "1" with the campus text asks for its buildings. The reply comes back
					// as what 2 and replaces the contents of houseList.
					queryCodeName("1", area, 2);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		holder.house.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position,
					long id) {
				if (null == voBean) {
					String building = "";// 楼栋
					// Type "2" with the building id asks for its rooms, which come back as what 3
					// and replace roomList.
					building = houseList.get(position).getId();
					// roomList is looked up by this spinner's position, so it must match the
					// adapter's items.
					queryCodeName("2", building, 3);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		holder.room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Builds the address from the three selected labels, campus then building then
				// room, for example "云塘校区" + a building name + a room name. It runs in both modes
				// and reads the other spinners' current positions.
				holder.address.setText(schoolList.get(
						holder.school.getSelectedItemPosition()).getValue()
						+ houseList.get(
								holder.house.getSelectedItemPosition())
								.getValue()
						+ roomList.get(position).getValue());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		holder.commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});

	}
	
	//判断成绩的填写
	private int isTrueScoreChange(){
		Double f1=0.0;
		Double f2=0.0;
		Double f3=0.0;
		Double f4=0.0;
		Double f5=0.0;
		Double f6=0.0;
		Double f7=0.0;
		Double f8=0.0;
		Double f9=0.0;
		Double f10=0.0;
		int flag=0;
		// Each block parses its field only if the trimmed text is non-empty and numeric by
		// EvaluationTools; otherwise the value stays 0.0 and flag becomes 1.
		if (!TextUtils.isEmpty(holder.fraction1.getText().toString().trim())
				&& EvaluationTools.isNumericAndX10(holder.fraction1.getText()
						.toString())) {
			f1 = Double.parseDouble(holder.fraction1.getText().toString());
		} else {
			flag=1;
		}
		if (!TextUtils.isEmpty(holder.fraction2.getText().toString().trim())
				&& EvaluationTools.isNumericAndX10(holder.fraction2.getText()
						.toString())) {
			f2 = Double.parseDouble(holder.fraction2.getText().toString());
		} else {
			flag=1;
		}
	    if (!TextUtils.isEmpty(holder.fraction3.getText().toString().trim())
				&& EvaluationTools.isNumericAndX10(holder.fraction3.getText()
						.toString())) {
			f3 = Double.parseDouble(holder.fraction3.getText().toString());
		} else {
			flag=1;
		}
		if (!TextUtils.isEmpty(holder.fraction4.getText().toString().trim())
				&& EvaluationTools.isNumericAndX10(holder.fraction4.getText()
						.toString())) {
			f4 = Double.parseDouble(holder.fraction4.getText().toString());
		} else {
			flag=1;
		}
		if (!TextUtils.isEmpty(holder.fraction5.getText().toString().trim())
				&& EvaluationTools.isNumericAndX10(holder.fraction5.getText()
						.toString())) {
			f5 = Double.parseDouble(holder.fraction5.getText().toString());
		} else {
			flag=1;
		}
		if (!TextUtils.isEmpty(holder.fraction6.getText().toString().trim())
				&& EvaluationTools.isNumericAndX10(holder.fraction6.getText()
						.toString())) {
			f6 = Double.parseDouble(holder.fraction6.getText().toString());
		} else {
			flag=1;
		}
		if (!TextUtils.isEmpty(holder.fraction7.getText().toString().trim())
				&& EvaluationTools.isNumericAndX10(holder.fraction7.getText()
						.toString())) {
			f7 = Double.parseDouble(holder.fraction7.getText().toString());
		} else {
			flag=1;
		}
		if (!TextUtils.isEmpty(holder.fraction8.getText().toString().trim())
				&& EvaluationTools.isNumericAndX10(holder.fraction8.getText()
						.toString())) {
			f8 = Double.parseDouble(holder.fraction8.getText().toString());
		} else {
			flag=1;
		}
		if (!TextUtils.isEmpty(holder.fraction9.getText().toString().trim())
				&& EvaluationTools.isNumericAndX10(holder.fraction9.getText()
						.toString())) {
			f9 = Double.parseDouble(holder.fraction9.getText().toString());
		} else {
			flag=1;
		}
		if (!TextUtils.isEmpty(holder.fraction10.getText().toString().trim())
				&& EvaluationTools.isNumericAndX10(holder.fraction10.getText()
						.toString())) {
			f10 = Double.parseDouble(holder.fraction10.getText().toString());
		} else {
			flag=1;
		}
		CommonTool.showLog("f1 == "+f1+"f2"+f2+"f1 == f2 --- " + (f1.compareTo(f2) == 0?true:false));
		// "#.00" keeps two decimals and drops a zero integer part: a total of 85.5 shows "85.50"
		// and a total of 0 shows ".00".
		DecimalFormat df = new DecimalFormat("#.00");
		String ss = df.format(f1+f2+f3+f4+f5+f6+f7+f8+f9+f10);
		holder.score.setText(ss+"");
		// This check runs after the validity checks, so 2 overrides 1. Ten empty fields all count
		// as 0.0 and give 2; ten fields of "8" give a total of "80.00" and 2.
		if (f1.compareTo(f2) == 0&&f1.compareTo(f3) == 0&&f1.compareTo(f4) == 0&&f1.compareTo(f5) == 0
			  &&f1.compareTo(f6) == 0&&f1.compareTo(f7) == 0&&f1.compareTo(f8) == 0&&f1.compareTo(f9) == 0
			  &&f1.compareTo(f10) == 0) {
			flag=2;
		} 
		return flag;
	}

	/**
	 * Builds the BaseHandler that receives every reply sent from this fragment.
	 */
	private void initHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handNullMsg(int what) {
				// Casts the host to BaseActivity, so this fragment must live in one.
				super.handNullMsg(what);
				((BaseActivity) CommentFragment.this.getActivity()).closeProgress();
			}

			@Override
			public void handleMsg(int what, String msg) {
				super.handleMsg(what, msg);
				switch (what) {
				case 2:// 接口调用
					// The reply's code and name pairs replace houseList's contents, which houseAdapter
					// shows after the notify below.
					refreshSp(msg, houseList);
					// In edit mode, selects each building whose name occurs in the saved place;
					// later matches overwrite earlier ones. With place "云塘校区B栋101" and buildings
					// "A栋" and "B栋", index 1 is selected.
					if (voBean != null && StringTool.isNotNull(voBean.place)) {
						for (int i = 0; i < houseList.size(); i++) {
							String value = houseList.get(i).getValue();
							if (StringTool.isNotNull(value)) {
								CommonTool.showLog("house --- " + value);
								if (voBean.place.contains(value)) {
									holder.house.setSelection(i);
								}
							}
						}
					}
					// The notify comes after the selection loop, so the spinner refreshes with the
					// new items and the chosen index together.
					houseAdapter.notifyDataSetChanged();
					break;
				// Same matching as for buildings, applied to room names. It then restores the
				// address text to the saved place, so the concatenated address is not shown in
				// edit mode.
				case 3:// 接口调用
					refreshSp(msg, roomList);
					if (voBean != null && StringTool.isNotNull(voBean.place)) {
						for (int i = 0; i < roomList.size(); i++) {
							String value = roomList.get(i).getValue();
							if (StringTool.isNotNull(value)) {
								CommonTool.showLog("room --- " + value);
								if (voBean.place.contains(value)) {
									holder.room.setSelection(i);
								}
							}
						}
						holder.address.setText(voBean.place);
					}
					roomAdapter.notifyDataSetChanged();
					break;
				// The reply is the saved dropdown data requested by queryUpdateMsg.
				case 5: // 获取已保存的下拉框数据
					initUpdateData(msg);
					break;
				// Submit result: the message is shown as a toast, and the activity closes only
				// when success equals "success", which must be present in the reply.
				case 100:
					ElnCommonBean bean = JsonTool
							.paraseObject(msg, ElnCommonBean.class);
					UiTool.showToast(CommentFragment.this.getActivity(), bean.msg);
					if (bean.success.equals("success")) {
						CommentFragment.this.getActivity().finish();
					}
					break;
				default:
					break;
				}
			}

			// Closes the BaseActivity progress and shows the error text prefixed with "错误:".
			@Override
			public void handleError(String error) {
				super.handleError(error);
				((BaseActivity) CommentFragment.this.getActivity()).closeProgress();
				UiTool.showToast(CommentFragment.this.getActivity(), "错误:" + error);
			}

			@Override
			public void handleFirst() {
				super.handleFirst();
				// Closes the dialog that commit opened and stored in mProgressDialog.
				UiTool.closeProgress(mProgressDialog);
			}

		};
	}

	/**
	 * Replaces the list contents with bean.list as id and value pairs. A missing reply or list is
	 * caught by the catch and adds nothing.
	 */
	private void refreshSp(String msg, List<EvaluationSpinnerVo> list) {
		// Clearing before parsing means a failed reply leaves an empty spinner rather than the
		// previous campus's buildings or rooms.
		list.clear();
		InstituteEntity bean = (InstituteEntity) JsonTool.paraseObject(msg,
				new TypeToken<InstituteEntity>() {
				}.getType());
		try {
			// An exception partway through the list keeps the entries added before it.
			for (InstituteEntity.ListBean listBean : bean.list) {
				list.add(new EvaluationSpinnerVo(listBean.code, listBean.name));
			}
		} catch (Exception e) {
		}

	}

	
	/**
	 * 教学楼、教室查询
	 */
	private void queryCodeName(String type, String code, int what) {
		// 必传参数
		Map<String, String> params = new HashMap<String, String>();
		// The token field carries GlobalParams.getUserPassword(), as in every request in this
		// fragment.
		params.put("token", GlobalParams.getUserPassword());

		params.put("type", type);
		params.put("code", code);

		// The reply goes to handler with the given what, which selects the list to refill: 2 for
		// buildings, 3 for rooms.
		NetParam para = new NetParam(getActivity(), "/appraise/queryCodeName",
				params, handler, what);
		NetConnect mSendMain = new NetConnect();
		mSendMain.addNet(para);
	}

	/**
	 * Reached only when voBean is non-null. It requests the saved dropdown lists for the year, the
	 * term id and the class; handler passes the reply to initUpdateData.
	 */
	private void queryUpdateMsg() {
		// 必传参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("xn", voBean.getXn());
		params.put("xq_id", voBean.xq_id);
		params.put("skbj", voBean.t_skbj);
		NetParam para = new NetParam(getActivity(), "/appraise/queryKeepDropbox", params, handler, 5);
		NetConnect mSendMain = new NetConnect();
		mSendMain.addNet(para);
	}

	// 输入框内容非空时返回 true
	private boolean editIsNotEmpty(EditText editText) {
		// Whitespace-only text counts as empty.
		if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
			return true;
		}
		return false;
	}

	/**
	 * The checks run in a fixed order and the first failure shows its toast and returns false:
	 * actual count numeric and not above the total, late count numeric and not above the total,
	 * content non-empty, suggestion non-empty. With a total of 40 and an actual count of 42, the
	 * first toast is shown.
	 */
	private boolean inspectionEditText() {
		if (editIsNotEmpty(holder.real)
				&& EvaluationTools.isNumericForEdit(holder.real)) {
			int should = Integer.parseInt(holder.should.getText().toString());
			int real = Integer.parseInt(holder.real.getText().toString());
			if (real > should) {
				UiTool.showToast(getActivity(), "实到人数不能大于总人数");
				return false;
			} else if (editIsNotEmpty(holder.late)
					&& EvaluationTools.isNumericForEdit(holder.late)) {
				int should1 = Integer.parseInt(holder.should.getText()
						.toString());
				int late = Integer.parseInt(holder.late.getText().toString());
				// The late count is compared only with the class total, not with the actual count.
				if (late > should1) {
					UiTool.showToast(getActivity(), "迟到人数不能大于总人数");
					return false;
				} else if (editIsNotEmpty(holder.content)) {
					if (TextUtils.isEmpty(holder.suggest.getText().toString().trim())) {
						UiTool.showToast(getActivity(), "评价和建议不能为空");
						return false;
					} else {
						return true;
					}
				} else {
					UiTool.showToast(getActivity(), "内容摘要不能为空");
					return false;
				}
			} else {
				UiTool.showToast(getActivity(), "迟到人数不能为空并且只能是数字");
				return false;
			}
		}
		// Reached when the actual count is empty or not numeric.
		UiTool.showToast(getActivity(), "实到人数不能为空并且只能是数字");
		return false;
	}

	/**
	 * Shows the current length over 500 in the counter view; twelve typed characters show
	 * "12/500".
	 */
	private class TextSizeChange implements TextWatcher {
		private TextView view;

		public TextSizeChange(TextView view) {
			this.view = view;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			view.setText(s.length() + "/" + 500);
		}
	}

	/**
	 * A valid or empty score turns the text dark and recomputes the total, counting an empty field
	 * as 0. An invalid score turns the text red and leaves the total as it was.
	 */
	private class ScoreChangeWatcher implements TextWatcher {
		private EditText view;

		public ScoreChangeWatcher(EditText view){
			this.view=view;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().trim().length() > 0) {
				if (EvaluationTools.isNumericAndX10(s.toString().trim())) {
					// 重新计算总分
					isTrueScoreChange();
					view.setTextColor(
							Color.parseColor("#010101"));
				} else {
					view.setTextColor(Color.RED);
				}
			} else {
				// 重新计算总分
				isTrueScoreChange();
				view.setTextColor(
						Color.parseColor("#010101"));
			}

		}

	}
	
	private class EditTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// The cast means this listener must be attached only to EditText views.
			if (EvaluationTools.canVerticalScroll((EditText) view)) {
				// While the text can scroll, the parent is told not to intercept the gesture so
				// the drag scrolls the text. The request is lifted on ACTION_UP, and returning
				// false lets the EditText handle the touch as usual.
				view.getParent().requestDisallowInterceptTouchEvent(true);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					view.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			return false;
		}

	}

	/**
	 * Runs when commit is tapped. The scores are checked only after the text checks pass, and that
	 * call also refreshes holder.score, which is sent as cj.
	 */
	private void commit() {
		if (!inspectionEditText()) {
			return;
		}
		// Any non-zero result blocks the submit: 2 shows the all-equal message and 1 asks for
		// valid scores.
		if (isTrueScoreChange()!=0) {
			if(isTrueScoreChange()==2){
				UiTool.showToast(getActivity(), "所有分数不能一致！");
			}else if (isTrueScoreChange()==1) {
				UiTool.showToast(getActivity(), "请输入正确的评分");
			}
			return;
		}

		// Stored in the field so that handleFirst can close it when the reply arrives.
		mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
		// 必传参数
		Map<String, String> params = new HashMap<String, String>();
		// An "id" argument is sent only when it is non-empty, so the request updates that record
		// instead of adding one.
		if (getArguments() != null) {
			String id = getArguments().getString("id");
			if (StringTool.isNotNull(id)) {
				params.put("id", id);
			}
		}
		// The year, term, course id and lecturer number come from vo. The evaluation type,
		// CDDW_ID, evaluator id and evaluator number come from SharedPreferencesConfig keys, and
		// the evaluator name comes from GlobalParams.
		params.put("token", GlobalParams.getUserPassword());
		// 教学年度
		params.put("xn", vo.getXn());

		// 学期
		params.put("xq", vo.getXq());

		// 评教类型
		params.put("pjbodycode", SharedPreferencesConfig.getStringConfig(
				getContext(), "TEACHER_TYPE"));

		// 课程ID
		params.put("kcid", vo.getId());
		// 系的ID值
		params.put("CDDW_ID", SharedPreferencesConfig.getStringConfig(
				getContext(), "TEACHER_CDDW_ID"));
		String kcIdStr = "";

		if (StringTool.isNotNull(user_kcid)) {
			kcIdStr = "[" + user_kcid + "]";
		}

		// 课程名
		params.put("kcname", holder.courseName.getText().toString());
		// 授课班
		params.put("skbj", holder.tClass.getText().toString());
		params.put("zjjs", "");

		// 主讲教师姓名
		params.put("zjxm", holder.tName.getText().toString());
		// 主讲教师工号
		params.put("zjgh", vo.gettId());
		// 教学班级总人数
		params.put("rs1", holder.should.getText().toString());
		// 实到人数
		params.put("rs2", holder.real.getText().toString());
		// 迟到人数
		params.put("rs3", holder.late.getText().toString());
		// 上课时间
		EvaluationSpinnerVo weekVo = (EvaluationSpinnerVo) holder.week
				.getSelectedItem();
		EvaluationSpinnerVo weekDayVo = (EvaluationSpinnerVo) holder.day
				.getSelectedItem();
		EvaluationSpinnerVo nodeVo = (EvaluationSpinnerVo) holder.lesson
				.getSelectedItem();
		// Joins the week, day and period labels, for example "第3周" + "星期二" + "二大节" gives
		// "第3周星期二二大节". Edit mode later finds the selections by searching skdatetime for these same
		// labels.
		String timeStr = weekVo.getValue() + weekDayVo.getValue()
				+ nodeVo.getValue();
		params.put("skdatetime", timeStr);
		// 评价教师的ID值
		params.put("pjjs", SharedPreferencesConfig.getStringConfig(
				getContext(), "TEACHER_DM"));

		// 评价教师的姓名
		params.put("pjxm", GlobalParams.getUserZhName());
		// 评价教师的工号
		params.put("pjgh", SharedPreferencesConfig.getStringConfig(
				getContext(), "teacherGH"));

		// Place is whatever the address view shows: the concatenated labels from the room listener
		// or the saved place in edit mode.
		params.put("Place", holder.address.getText().toString().trim());
		params.put("content", holder.content.getText().toString().trim());
		params.put("skdate", "");

		// The area code comes from the campus text, not from its id: "金盆岭校区" gives "2" and "云塘校区"
		// gives "1". Any other non-empty text sends no area key, and an empty value sends "".
		String areaStr = ((EvaluationSpinnerVo) holder.school.getSelectedItem())
				.getValue();
		if (StringTool.isNotNull(areaStr)) {
			if ("金盆岭校区".equals(areaStr)) {
				params.put("area", "2");
			} else if ("云塘校区".equals(areaStr)) {
				params.put("area", "1");
			}
		} else {
			params.put("area", "");
		}
		// The building and room spinners must have a selection here, because their selected items
		// are dereferenced without a check.
		EvaluationSpinnerVo buildVo = (EvaluationSpinnerVo) holder.house
				.getSelectedItem();
		params.put("building", buildVo.getId());
		EvaluationSpinnerVo roomVo = (EvaluationSpinnerVo) holder.room
				.getSelectedItem();
		CommonTool.showLog("areaStr --- " + areaStr + " building --- "
				+ buildVo.getValue() + " roomVo.getId() --- " + roomVo.getId()
				+ " roomVo.getValue() -- " + roomVo.getValue());
		// The room id is sent as classroom and its name as Place2.
		params.put("classroom", roomVo.getId());
		// 教室名称
		params.put("Place2", roomVo.getValue());

		// 总成绩
		params.put("cj", holder.score.getText().toString().trim());
		// 成绩1
		params.put("cj1", holder.fraction1.getText().toString().trim());
		// 成绩2
		params.put("cj2", holder.fraction2.getText().toString().trim());
		// 成绩3
		params.put("cj3", holder.fraction3.getText().toString().trim());
		// 成绩4
		params.put("cj4", holder.fraction4.getText().toString().trim());
		// 成绩5
		params.put("cj5", holder.fraction5.getText().toString().trim());
		// 成绩6
		params.put("cj6", holder.fraction6.getText().toString().trim());
		// 成绩7
		params.put("cj7", holder.fraction7.getText().toString().trim());
		// 成绩8
		params.put("cj8", holder.fraction8.getText().toString().trim());
		// 成绩9
		params.put("cj9", holder.fraction9.getText().toString().trim());
		// 成绩10
		params.put("cj10", holder.fraction10.getText().toString().trim());
		// 周次代码
		params.put("zc", weekVo.getId());
		// 周代码
		params.put("week", weekDayVo.getId());
		// 节次代码
		params.put("jc", nodeVo.getId());
		// 评语
		params.put("py", holder.suggest.getText().toString().trim());
		// The ten scores are sent as their trimmed text, the week, day and period as ids, and the
		// suggestion as py. The reply arrives as what 100.
		NetParam para = new NetParam(getActivity(),
				"/appraise/addOrUpdateAppraiseInfo", params, handler, 100);
		NetConnect mSendMain = new NetConnect();
		mSendMain.addNet(para);
	}

	/**
	 * Reads the "keepdropbox" object and fills, in order, rooms ("jiaoshi"), buildings
	 * ("loudong"), campuses ("xiaoqu"), periods ("jieci"), days ("week") and weeks ("zhouci"). It
	 * then preselects the entries whose labels occur in the saved time and place.
	 */
	private void initUpdateData(String msg) {
		try {
			// A new list means the old adapter still points at the old one, so a new adapter is
			// built and set on the spinner below; the same pattern repeats for each list.
			roomList = new ArrayList<EvaluationSpinnerVo>();

			// Fails if msg is not JSON or lacks keepdropbox; the catch at the end then leaves
			// every spinner unchanged.
			JSONObject object = new JSONObject(msg)
					.getJSONObject("keepdropbox");

			// 更新教室
			ArrayList<UpdateSpinnerBean> roomP = (ArrayList<UpdateSpinnerBean>) JsonTool.paraseObject(object
					.getJSONArray("jiaoshi").toString(),
					new TypeToken<ArrayList<UpdateSpinnerBean>>() {
					}.getType());
			// A null or empty array leaves the spinner empty. A missing key throws, and the lists
			// already replaced before it stay in place.
			if (roomP != null && roomP.size() > 0) {
				for (UpdateSpinnerBean bean : roomP) {
					EvaluationSpinnerVo newebBean = new EvaluationSpinnerVo();
					newebBean.setId(bean.code);
					newebBean.setValue(bean.name);
					roomList.add(newebBean);
				}
			}
			CommonTool.showLog("roomList -- " + roomList.size());
	
			roomAdapter = new CommonSpinnerAdapter(getActivity(),
					roomList);
			holder.room.setAdapter(roomAdapter);

			// 更新楼栋
			houseList = new ArrayList<EvaluationSpinnerVo>();
			ArrayList<UpdateSpinnerBean> houseP = (ArrayList<UpdateSpinnerBean>) JsonTool.paraseObject(object
					.getJSONArray("loudong").toString(),
					new TypeToken<ArrayList<UpdateSpinnerBean>>() {
					}.getType());
			if (houseP != null && houseP.size() > 0) {
				for (UpdateSpinnerBean bean : houseP) {
					EvaluationSpinnerVo houseBean = new EvaluationSpinnerVo();
					houseBean.setId(bean.code);
					houseBean.setValue(bean.name);
					houseList.add(houseBean);
				}
			}
			houseAdapter = new CommonSpinnerAdapter(getActivity(),
					houseList);
			holder.house.setAdapter(houseAdapter);
			// 更新校区
			schoolList = new ArrayList<EvaluationSpinnerVo>();
			ArrayList<UpdateSpinnerBean> schoolP = (ArrayList<UpdateSpinnerBean>) JsonTool.paraseObject(object
					.getJSONArray("xiaoqu").toString(),
					new TypeToken<ArrayList<UpdateSpinnerBean>>() {
					}.getType());
			if (schoolP != null && schoolP.size() > 0) {
				for (UpdateSpinnerBean bean : schoolP) {
					EvaluationSpinnerVo schoolBean = new EvaluationSpinnerVo();
					schoolBean.setId(bean.code);
					schoolBean.setValue(bean.name);
					schoolList.add(schoolBean);
				}
			}
			schoolAdapter = new CommonSpinnerAdapter(getActivity(),
					schoolList);
			holder.school.setAdapter(schoolAdapter);

			// 更新节次
			nodeList = new ArrayList<EvaluationSpinnerVo>();

			ArrayList<UpdateSpinnerBean> nodeP = (ArrayList<UpdateSpinnerBean>) JsonTool.paraseObject(object
					.getJSONArray("jieci").toString(),
					new TypeToken<ArrayList<UpdateSpinnerBean>>() {
					}.getType());
			if (nodeP != null && nodeP.size() > 0) {
				for (UpdateSpinnerBean bean : nodeP) {
					EvaluationSpinnerVo nodeBean = new EvaluationSpinnerVo();
					nodeBean.setId(bean.code);
					nodeBean.setValue(bean.name);
					nodeList.add(nodeBean);
				}
			}
			nodeAdapter = new CommonSpinnerAdapter(getActivity(),
					nodeList);
			holder.lesson.setAdapter(nodeAdapter);

			// 更新周
			weekDayList = new ArrayList<EvaluationSpinnerVo>();
			ArrayList<UpdateSpinnerBean> weekP = (ArrayList<UpdateSpinnerBean>) JsonTool.paraseObject(object
					.getJSONArray("week").toString(),
					new TypeToken<ArrayList<UpdateSpinnerBean>>() {
					}.getType());
			if (weekP != null && weekP.size() > 0) {
				for (UpdateSpinnerBean bean : weekP) {
					EvaluationSpinnerVo weekBean = new EvaluationSpinnerVo();
					weekBean.setId(bean.code);
					weekBean.setValue(bean.name);
					weekDayList.add(weekBean);
				}
			}
			weekDayAdapter = new CommonSpinnerAdapter(getActivity(),
					weekDayList);
			holder.day.setAdapter(weekDayAdapter);

			// 更新周次
			weekList = new ArrayList<EvaluationSpinnerVo>();
			ArrayList<UpdateSpinnerBean> zhouciP = (ArrayList<UpdateSpinnerBean>) JsonTool.paraseObject(object
					.getJSONArray("zhouci").toString(),
					new TypeToken<ArrayList<UpdateSpinnerBean>>() {
					}.getType());
			if (zhouciP != null && zhouciP.size() > 0) {
				for (UpdateSpinnerBean bean : zhouciP) {
					EvaluationSpinnerVo zhouciBean = new EvaluationSpinnerVo();
					zhouciBean.setId(bean.code);
					zhouciBean.setValue(bean.name);
					weekList.add(zhouciBean);
				}
			}
			weekAdapter = new CommonSpinnerAdapter(getActivity(),
					weekList);
			holder.week.setAdapter(weekAdapter);
			// Each loop selects every item whose label occurs in the saved string, and the last
			// match wins. With skdatetime "第3周星期二二大节", the loops pick "第3周", "星期二" and "二大节".
			if (null != voBean) {
				if (StringTool.isNotNull(voBean.skdatetime)) {
					for (int i = 0; i < holder.week.getCount(); i++) {
						String holderStr = ((EvaluationSpinnerVo) holder.week
								.getAdapter().getItem(i)).getValue();
						if (StringTool.isNotNull(holderStr)) {
							CommonTool.showLog("holderStr --- " + holderStr);
							if (voBean.skdatetime.contains(holderStr)) {
								holder.week.setSelection(i);
							}
						}
					}
					for (int i = 0; i < holder.day.getCount(); i++) {
						String holderStr = ((EvaluationSpinnerVo) holder.day
								.getAdapter().getItem(i)).getValue();
						if (StringTool.isNotNull(holderStr)) {
							CommonTool.showLog("holderStr --- " + holderStr);
							if (voBean.skdatetime.contains(holderStr)) {
								holder.day.setSelection(i);
							}
						}
					}
					for (int i = 0; i < holder.lesson.getCount(); i++) {
						String holderStr = ((EvaluationSpinnerVo) holder.lesson
								.getAdapter().getItem(i)).getValue();
						if (StringTool.isNotNull(holderStr)) {
							CommonTool.showLog("holderStr --- " + holderStr);
							if (voBean.skdatetime.contains(holderStr)) {
								holder.lesson.setSelection(i);
							}
						}
					}
				}

				// Campus, building and room are matched against the saved place text with the same
				// last-match rule.
				if (StringTool.isNotNull(voBean.place)) {
					for (int i = 0; i < holder.school.getCount(); i++) {
						String holderStr = ((EvaluationSpinnerVo) holder.school
								.getAdapter().getItem(i)).getValue();
						if (StringTool.isNotNull(holderStr)) {
							CommonTool.showLog("holderStr1 --- " + holderStr);
							if (voBean.place.contains(holderStr)) {
								holder.school.setSelection(i);
							}
						}
					}
					for (int i = 0; i < houseList.size(); i++) {
						String value = houseList.get(i).getValue();
						if (StringTool.isNotNull(value)) {
							CommonTool.showLog("house --- " + value);
							if (voBean.place.contains(value)) {
								holder.house.setSelection(i);
							}
						}
					}
					for (int i = 0; i < roomList.size(); i++) {
						String value = roomList.get(i).getValue();
						if (StringTool.isNotNull(value)) {
							CommonTool.showLog("room --- " + value);
							if (voBean.place.contains(value)) {
								holder.room.setSelection(i);
							}
						}
					}
				}
			} else {
				holder.address.setText(schoolList.get(
						holder.house.getSelectedItemPosition()).getValue()
						+ houseList.get(
								holder.house.getSelectedItemPosition())
								.getValue()
						+ roomList.get(holder.room.getSelectedItemPosition())
								.getValue());
			}

		} catch (Exception e) {
			// Any parse or lookup failure is printed and swallowed, and the spinners keep whatever
			// was set before the failure.
			e.printStackTrace();
		}
	};
}
