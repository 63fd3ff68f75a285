/*
 * Shows one leave application, fetched by the "id" extra of the launching intent, and offers
 * actions that depend on its state. onCreate binds the views, builds the handler and sends the
 * detail request; reply 1 stores the application in leaveBean, splits applyState into sCode and
 * tCode, and calls showGUI. For sCode 02 or 04, showGUI sends a second request (reply 3) whose
 * extension detail is shown by showExtLeaveUI. The two action buttons either open an edit or
 * extension screen for a result, or send a cancel or end-leave request that is answered with reply
 * 2. A successful change sets RESULT_OK and posts refresh events for the list screen.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.student;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.common.view.DateTimePickDialogUtil;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.Common.CommonDialog;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.TbApplyLeaveEntity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.MyGridviewAdapter;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class PendingAuditActivity extends BaseActivity implements View.OnClickListener{
    private TextView name,why,date,leaveType,isInSchool,person;
	/**
	 * tCode holds characters 2–4 of applyState and sCode holds characters 0–2; onClick, showGUI
	 * and showDialog branch on them, and they stay null until the first detail reply sets them
	 * together with leaveBean.
	 */
	private String tCode,sCode;
	private CommonGridView gridview;
	private LinearLayout yes, no, layout_2, extLayout;
	private CommonLeaveListBean leaveBean;
	private MyGridviewAdapter myGridviewAdapter,xgAdapter;
	private TextView left_text, right_text;
	/**
	 * Each entry maps "img" to an image and, when the large-image list has a non-null item at the
	 * same index, "bigimg" to it; the handler replaces these lists rather than filling them, so
	 * adapters must be rebuilt afterwards.
	 */
	private List<Map<String, Object>> imgArray = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xjImgArray = new ArrayList<Map<String, Object>>();
	/**
	 * isTeacher turns on read-only mode and adds isSelf to requests; isChange records that a
	 * change succeeded so RESULT_OK is reported to the caller.
	 */
	private boolean isTeacher,isChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_activity_student_pending_audit);
		isChange = false;
		showProgress();
		// init runs before the request so that isTeacher is already set when the request
		// parameters are built, and initHandler runs before it because the NetParam captures the
		// current handler field.
		init();
		initHandler();
		loadLeaveDetailData();
	}

	public void init() {
		why = (TextView) findViewById(R.id.why);
		
		layout_2 = (LinearLayout) findViewById(R.id.leave_layout);
		// The container takes focus when the screen opens, so no other view holds it first.
		layout_2.setFocusable(true);
		layout_2.setFocusableInTouchMode(true);
		layout_2.requestFocus();

		extLayout = (LinearLayout) findViewById(R.id.ext_leave_layout);

		left_text = (TextView) findViewById(R.id.left_text);
		right_text = (TextView) findViewById(R.id.right_text);
		yes = (LinearLayout) findViewById(R.id.yes);
		no = (LinearLayout) findViewById(R.id.no);

		name = (TextView) findViewById(R.id.leave_people_name);
		date = (TextView) findViewById(R.id.leave_date);
		leaveType = (TextView) findViewById(R.id.leave_type);
		isInSchool = (TextView) findViewById(R.id.leave_in_school);
		person = (TextView) findViewById(R.id.leave_person_name);
		
		yes.setOnClickListener(this);
		no.setOnClickListener(this);

		gridview = (CommonGridView) findViewById(R.id.noScrollgridview);
		myGridviewAdapter = new MyGridviewAdapter(PendingAuditActivity.this,imgArray);
		xgAdapter = new MyGridviewAdapter(PendingAuditActivity.this,xjImgArray);
		gridview.setAdapter(myGridviewAdapter);
		// Any non-empty "teacher" extra hides both action buttons; showGUI only ever hides them,
		// so they stay hidden in this mode.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("teacher"))) {
			yes.setVisibility(View.GONE);
			no.setVisibility(View.GONE);
			isTeacher = true;
		}else{
			isTeacher = false;
		}

	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.yes) {
			// A null leaveBean means no usable detail reply has arrived, so the screen reports a
			// network failure and closes instead of acting.
			if(leaveBean == null){
				UiTool.showToast(PendingAuditActivity.this, "获取数据失败，请检查网络");
				finish();
			}else {
				// The left button is labelled edit while tCode is 01: sCode 01 opens the leave
				// editor and sCode 02 opens the extension editor. Both use request code 1, and
				// onActivityResult handles the reply.
				if ("01".equals(tCode)) {
					if ("01".equals(sCode)) {
						Intent intent = new Intent(PendingAuditActivity.this,
								AddVacationActivity.class);
						intent.putExtra("data", leaveBean);
						startActivityForResult(intent, 1);
					} else if ("02".equals(sCode)) {
						Intent intent = new Intent(PendingAuditActivity.this,
								ExtendLeaveActivity.class);
						intent.putExtra("data", leaveBean);
						startActivityForResult(intent, 1);
					}
				} else if ("01".equals(sCode)) {
					Date nowtime = new Date(System.currentTimeMillis());
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					// The current time is formatted as "yyyy-MM-dd HH:mm" to match the end time;
					// the extension screen opens only when dateCompare returns true, and otherwise
					// a toast says the extension window has passed.
					if (DateTimePickDialogUtil.dateCompare(format
							.format(nowtime), leaveBean.getApplyEndTime())) {
						Intent intent = new Intent(PendingAuditActivity.this,
								ExtendLeaveActivity.class);
						intent.putExtra("data", leaveBean);
						startActivityForResult(intent, 1);
					} else {
						UiTool
								.showToast(PendingAuditActivity.this,
										"你已经超过了可续假的时间，请销假后，重新申请请假");
					}
				} else {
					// sCode other than 01 here means an extension was already made, and a second
					// one is refused.
					UiTool.showToast(PendingAuditActivity.this, "已续假一次，不允许再次续假");
				}
			}
		} else if (viewId == R.id.no) {
			if(leaveBean ==null){
				UiTool.showToast(PendingAuditActivity.this, "获取数据失败，请检查网络");
				finish();
			}else {
				// While tCode is 01, the right button cancels after a confirmation dialog;
				// otherwise it ends the leave immediately with no confirmation.
				if ("01".equals(tCode)) {
					showDialog();
				} else {
					fakeLeave();
				}
			}
		}
	}


    private void initHandler(){
        handler = new BaseHandler(this) {
        	
        	@Override
        	public void handleFirst() {
        		super.handleFirst();
        		closeProgress();
        	}
        	
			@Override
			public void handleMsg(int what, String content) {
				super.handleMsg(what, content);
				switch (what) {
				case 1:
					// Reply 1 carries the main application and its images.
					TbApplyLeaveEntity  tbApplyLeaveEntity = JsonTool.paraseObject(content, new TypeToken<TbApplyLeaveEntity>() {}.getType());
					// Without an application object the screen keeps its current content and only
					// shows a toast.
					if(tbApplyLeaveEntity.getTbApplyLeave() == null){
						closeProgress();
						UiTool.showToast(PendingAuditActivity.this, "获取数据失败，请检查网络");
						break;
					}
					leaveBean = tbApplyLeaveEntity.getTbApplyLeave();
					imgArray = new ArrayList<Map<String, Object>>();
					if (null != tbApplyLeaveEntity.getImageList() && tbApplyLeaveEntity.getImageList().size()>0) {
						for(int i = 0;i < tbApplyLeaveEntity.getImageList().size();i ++){
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("img",tbApplyLeaveEntity.getImageList().get(i));
							if(null!=tbApplyLeaveEntity.getBigImageList()
									&&null!=tbApplyLeaveEntity.getBigImageList().get(i)){
								map.put("bigimg",tbApplyLeaveEntity.getBigImageList().get(i));
							}
							imgArray.add(map);
						}
					}
					// For example, an applyState of "0201" gives sCode "02" and tCode "01". The
					// state must have at least four characters, or substring throws.
					sCode = leaveBean.getApplyState().substring(0, 2);
					tCode = leaveBean.getApplyState().substring(2,4);
					showGUI();
					break;
				case 2:
					closeProgress();
					CommonBean commonbean = JsonTool.paraseObject(content, CommonBean.class);
					// Only status "1" counts as success: the result is set, both list queries are
					// asked to reload from page 1 (true), and the screen finishes. Any other
					// status just shows the server message.
					if (commonbean.status.equals("1")) {
						isChange = true;
						setResult(RESULT_OK);
						EventBus.getDefault().post(true,"unLeavePullOrDownQuery");
						EventBus.getDefault().post(true,"leavePullOrDown");
						finish();
					}
					UiTool.showToast(PendingAuditActivity.this, commonbean.message);
					break;
				case 3:
					// Reply 3 is parsed the same way as reply 1, but it replaces leaveBean with
					// the extension-side record and fills xjImgArray before drawing the extension
					// section.
					TbApplyLeaveEntity  tbApplyLeaveEntityXj = JsonTool.paraseObject(content, new TypeToken<TbApplyLeaveEntity>() {}.getType());
					if(tbApplyLeaveEntityXj.getTbApplyLeave() == null){
						closeProgress();
						UiTool.showToast(PendingAuditActivity.this, "获取数据失败，请检查网络");
						break;
					}
					leaveBean = tbApplyLeaveEntityXj.getTbApplyLeave();
					xjImgArray = new ArrayList<Map<String, Object>>();
					if (null != tbApplyLeaveEntityXj.getImageList() && tbApplyLeaveEntityXj.getImageList().size()>0) {
						for(int i = 0;i < tbApplyLeaveEntityXj.getImageList().size();i ++){
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("img", tbApplyLeaveEntityXj.getImageList().get(i));
							if(null!=tbApplyLeaveEntityXj.getBigImageList()
									&&null!=tbApplyLeaveEntityXj.getBigImageList().get(i)){
								map.put("bigimg", tbApplyLeaveEntityXj.getBigImageList().get(i));
							}
							xjImgArray.add(map);
						}
					}
					sCode = leaveBean.getApplyState().substring(0, 2);
					tCode = leaveBean.getApplyState().substring(2,4);
					showExtLeaveUI();
					break;
				default:
					break;
				}
			}
		};
    }
    
  //加载个人请假详情信息
    private void loadLeaveDetailData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyId",getIntent().getStringExtra("id"));
        // imgType "1" asks for the application's images and "2" for the extension's images; isSelf
        // "0" is sent only in teacher mode.
        map.put("imgType", "1");
        if (isTeacher) {
			map.put("isSelf", "0");
		}
        NetParam netParam = new NetParam(this, "/leaveapi/loadApplyLeaveDetail", map, handler, 1);
		netConnect.addNet(netParam);
    }
    
  //加载续假详情信息
    private void loadXJDetailData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyId",getIntent().getStringExtra("id"));
        map.put("imgType", "2");
        if (isTeacher) {
			map.put("isSelf", "0");
		}
        // The same endpoint is used as for the main detail, but reply code 3 routes the answer to
        // the extension branch of the handler.
        NetParam netParam = new NetParam(this, "/leaveapi/loadApplyLeaveDetail", map, handler, 3);
		netConnect.addNet(netParam);
    }
    
    private void showGUI() {
    	// With tCode 01, sCode picks the pending title: 01 leave, 03 return, 04 extension return
    	// (buttons hidden for 03 and 04), and anything else extension. Any other tCode shows the
    	// on-leave title with extend and end-leave labels.
    	if (this.tCode.equals("01")) {
			if (this.sCode.equals("01")) {
				((TextView) findViewById(R.id.tv_common_title))
						.setText("请假待审批");
			} else if (this.sCode.equals("03")) {
				((TextView) findViewById(R.id.tv_common_title)).setText("销假待审批");
				yes.setVisibility(View.GONE);
				no.setVisibility(View.GONE);
			} else if (this.sCode.equals("04")) {
				((TextView) findViewById(R.id.tv_common_title)).setText("续假销假待审批");
				yes.setVisibility(View.GONE);
				no.setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.tv_common_title)).setText("续假待审批");
			}
			left_text.setText("编辑");
			right_text.setText("取消");
		} else {
    		((TextView) findViewById(R.id.tv_common_title)).setText("请假中");
        	left_text.setText("续假");
        	right_text.setText("销假");
		}
    	// States with an extension trigger the second request, so every detail reload in these
    	// states also reloads the extension section.
    	if (this.sCode.equals("02")||this.sCode.equals("04")) {
			loadXJDetailData();
		}
    	name.setText(leaveBean.getApplyName()+"("+leaveBean.getApplyPhone()+")");
    	person.setText(leaveBean.getContactName()+"("+leaveBean.getContactPhone()+")");
    	date.setText(leaveBean.getApplyStartTime()+"至"+leaveBean.getApplyEndTime());
    	leaveType.setText(leaveBean.getApplyTypeStr());
    	if (leaveBean.getIsLeave().equals("1")) {
    		isInSchool.setText("离校");
		}else{
			isInSchool.setText("在校");
		}
    	why.setText(leaveBean.getApplyReason());
		// getLineCount is only meaningful after layout, so the check is posted to run later:
		// single-line text is right-aligned and longer text is left-aligned.
		why.post(new Runnable() {
			@Override
			public void run() {
				CommonTool.showLog("当前"+why.getLineCount());
				if (why.getLineCount() == 1) {
					why.setGravity(Gravity.RIGHT);
				}else{
					why.setGravity(Gravity.LEFT);
				}
			}
		});
    	
    	CommonTool.showLog("imgList ------------ "+imgArray.size()+" --------- "+(imgArray.isEmpty() ? null : imgArray.get(0).get("img")));
    	// A new adapter is needed because the handler replaced imgArray, and the old adapter still
    	// refers to the previous list.
    	myGridviewAdapter = new MyGridviewAdapter(PendingAuditActivity.this, imgArray);
		gridview.setAdapter(myGridviewAdapter);
    }
    
    private void showExtLeaveUI(){
    	// The extension time is shown as the original end time followed by the extended end date.
    	extLayout.setVisibility(View.VISIBLE);
    	((TextView)findViewById(R.id.ext_leave_time)).setText(leaveBean.getApplyEndTime()+"-"+leaveBean.getApplyExtEndDate());
    	((TextView)findViewById(R.id.ext_leave_reason)).setText(leaveBean.getApplyExtReason());
    	CommonGridView gridView = (CommonGridView) findViewById(R.id.ext_leave_gridView);
    	CommonTool.showLog("xjImgArray ------------ "+xjImgArray.size());
    	xgAdapter = new MyGridviewAdapter(PendingAuditActivity.this,xjImgArray);
    	gridView.setAdapter(xgAdapter);
    	myGridviewAdapter.notifyDataSetChanged();
    }
    
    /**
     * Both cancelLeave and fakeLeave answer with reply code 2, so success and failure are handled
     * in one place.
     */
    private void cancelLeave(){
    	showProgress();
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("token", GlobalParams.getUserPassword());
	    map.put("applyId", leaveBean.getApplyId());
	    NetParam param = new NetParam(this, "/leaveapi/cancelApplyLeave", map, handler, 2);
	    netConnect.addNet(param);
    }
    private void fakeLeave(){
    	showProgress();
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("token", GlobalParams.getUserPassword());
	    map.put("applyId", leaveBean.getApplyId());
	    NetParam param = new NetParam(this, "/leaveapi/backedApplyLeave", map, handler, 2);
	    netConnect.addNet(param);
    }



	@Override
	protected void onActivityResult(int arg0, int resultCode, Intent arg2) {
		super.onActivityResult(arg0, resultCode, arg2);
		// A child screen reporting RESULT_OK means the application changed, so the detail is
		// reloaded and the caller is told of the change too.
		if (resultCode == RESULT_OK) {
			showProgress();
			loadLeaveDetailData();
			isChange = true;
			setResult(RESULT_OK);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isChange) {
			setResult(RESULT_OK);
		}
	}
	
  //取消请假或续假确认
    private void showDialog() {
    	final CommonDialog dialog = new CommonDialog(PendingAuditActivity.this);
    	dialog.show();
    	// sCode 01 asks whether to cancel the leave; any other sCode asks whether to cancel the
    	// extension.
    	if (sCode.equals("01")) {
    		dialog.setMessage("是否取消请假");
		}else{
			dialog.setMessage("是否取消续假");
		}
    	// OK sends the cancel request; on success the reply handling finishes the screen.
    	dialog.setOkClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelLeave();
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
