/*
 * Loads one leave application by the "id" extra of the launching intent, shows it, and lets the
 * reviewer approve or reject it. Control runs from onCreate through init to loadLeaveDetailData.
 * The shared handler gets reply 1, stores the application, its thumbnail and full-size image lists
 * and a two-character state code, then fills the screen via showGUI. That code picks the mode:
 * "01" is a leave request sent to approveApplyLeaveList, and any other code is a return from leave
 * sent to approveBackLeaveList. Both buttons do nothing until the detail has arrived, and reply 2
 * closes the screen on success.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.TbApplyLeaveEntity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.MyGridviewAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/** 
 * 请假/销假审批页面
 *
 */
public class ApprovalLeaveActivity extends BaseActivity{
    //控件
    private TextView name;
    private TextView tel;
    private TextView approval_departments;
    private TextView approval_professional;
    private TextView approval_class;
    private TextView contact;
    private TextView contactTel;
    private TextView date ;
    private TextView type ;
    private TextView isLeave ;
    private TextView reason;// 请假理由
    private EditText approval;

    //批准和拒绝按钮
    private Button okBtn;
    private Button noBtn;

    private LinearLayout apprLayout;

    private CommonGridView gridView;


    /**
     * Set only by the detail reply; both approval requests read its id, so they depend on the
     * detail having loaded first.
     */
    private CommonLeaveListBean leaveBean;   //请假信息
    private List<String> imgList;
    private List<String> biglist;
    private MyGridviewAdapter myGridviewAdapter;
    /**
     * First two characters of the application state; null until the detail reply arrives, which is
     * how the buttons tell that the data is not ready yet.
     */
    private String sCode;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_approval);
        // This progress indicator is closed at the end of showGUI, once the detail is on screen.
        showProgress();
        init();

    }

    public void init() {
        gridView = (CommonGridView) findViewById(R.id.noScrollgridview);
        initView();
        // The handler must exist before loadLeaveDetailData runs, because the request is built
        // with the handler field as its reply target.
        initHandler();
        loadLeaveDetailData();//请求数据
    }

    private void initView() {
        name = (TextView) findViewById(R.id.leave_people_name);//请假人名字
        tel = (TextView) findViewById(R.id.phone_qingjiaren);//请假人联系电话
        approval_departments = (TextView) findViewById(R.id.approval_departments);//院系
        approval_professional = (TextView) findViewById(R.id.approval_professional);//专业
        approval_class = (TextView) findViewById(R.id.approval_class);//班级

        contact = (TextView) findViewById(R.id.leave_person_name);//联系人名字
        contactTel = (TextView) findViewById(R.id.phone_lianxiren);//联系人联系电话
        date = (TextView) findViewById(R.id.time);//请假时间
        type = (TextView) findViewById(R.id.type);//事由类型
        isLeave = (TextView) findViewById(R.id.state);//是否离校
        reason = (TextView) findViewById(R.id.reason);//请假理由
        approval = (EditText) findViewById(R.id.approval);//审批意见

        apprLayout = (LinearLayout) findViewById(R.id.approval_layout);//审批控件

        //批准和拒绝按钮
        okBtn = (Button) findViewById(R.id.yes);
        noBtn = (Button) findViewById(R.id.no);

        //为按钮添加监听实现
        //通过
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the detail reply would have no mode and no application id to send,
                // so it is ignored.
                if (sCode == null) {
                    return;
                }
                // Only "01" takes the leave path; any other code, such as "02", is sent as a
                // return-from-leave approval.
                if (sCode.equals("01"))//请假
                {
                    bulkApproval(true);
                } else //销假
                {
                    backApproval(true);
                }
            }
        });

        //拒绝
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sCode == null) {
                    return;
                }
                if (sCode.equals("01"))//请假
                {
                    bulkApproval(false);
                } else//销假
                {
                    backApproval(false);
                }
            }
        });
    }



    //初始化handler
    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int what, String jsonResult) {
                super.handleMsg(what, jsonResult);

                // Reply code 1 matches the detail request in loadLeaveDetailData.
                if (what == 1) {//获取请假详情
                    TbApplyLeaveEntity entity = JsonTool.paraseObject(jsonResult, new TypeToken<TbApplyLeaveEntity>() {
                    }.getType());
                    leaveBean = entity.getTbApplyLeave();
                    imgList = entity.getImageList();
                    biglist = entity.getBigImageList();

                    // Requires getApplyState to hold at least two characters; for example "01..."
                    // gives "01".
                    sCode = leaveBean.getApplyState().substring(0, 2);//审批的类型

                    // Widget updates are posted to the main thread, so showGUI always touches
                    // views there.
                    runOnUiThread(new Runnable() {  //在主线程展示界面
                        @Override
                        public void run() {
                            showGUI();// 展示界面

                        }
                    });

                } else if (what==2){//批准或者拒绝
                    // Both approval requests reply with code 2, so one branch handles leave and
                    // return-from-leave results.
                    CommonBean common = JsonTool.paraseObject(jsonResult,CommonBean.class);
                    closeProgress();
                    // On status "1", true is posted under two event tags and the screen finishes;
                    // the toast shows the server message whether or not the call succeeded.
                    if (common.status.equals("1")) {
                        EventBus.getDefault().post(true, "PinFalseFragment");//同意以后审批信息更新
                        EventBus.getDefault().post(true, "BatchFalseFragment");
                        finish();
                    }
                    UiTool.showToast(ApprovalLeaveActivity.this, common.message);

                }
            }
        };
    }

    /***
     * 请求数据
     */

    private void loadLeaveDetailData() {//请求请假详情
        Map<String, Object> requestParams = new HashMap<String, Object>(); //创建一个请求参数

        requestParams.put("token", GlobalParams.getUserPassword());
        requestParams.put("applyId", getIntent().getStringExtra("id"));
        requestParams.put("isSelf", 0);

        // Reply code 1 routes the answer to the detail branch of the handler.
        NetParam netParam = new NetParam(this, "/leaveapi/loadApplyLeaveDetail", requestParams, handler, 1);
        netConnect.addNet(netParam);
    }

    /***
     * 展示界面
     */
    private void showGUI() {

        if (sCode.equals("01"))//请假
        {
            TextView title = (TextView)findViewById(R.id.tv_common_title);
            title.setText("请假审批");

        } else //销假
        {
            // In return-from-leave mode the opinion area is hidden, so the opinion text is
            // normally empty and the default wording is sent.
            apprLayout.setVisibility(View.GONE);
            TextView title = (TextView)findViewById(R.id.tv_common_title);
            title.setText("销假审批");
        }

        List<Map<String, Object>> datas = new ArrayList<>();
        // One map per thumbnail under "img"; "bigimg" is added only when the full-size list has a
        // non-null entry at the same index, so the two lists are paired by position.
        if (imgList != null && imgList.size() > 0)
            for (int i = 0; i < imgList.size(); i++) {
                Map<String, Object> temp = new HashMap<String, Object>();
                temp.put("img", imgList.get(i));
                if (biglist != null && biglist.get(i) != null) {
                    temp.put("bigimg", biglist.get(i));
                }
                datas.add(temp);
            }

        myGridviewAdapter = new MyGridviewAdapter(this, datas);
        gridView.setAdapter(myGridviewAdapter);

        name.setText(leaveBean.getApplyName());
        type.setText(leaveBean.getApplyTypeStr());
        // Phone numbers are shown wrapped in parentheses, e.g. "(123)".
        tel.setText("(" + leaveBean.getApplyPhone() + ")");

        approval_departments.setText(leaveBean.getUnitName());
        approval_professional.setText(leaveBean.getMajorName());
        approval_class.setText(leaveBean.getClassName());

        contact.setText(leaveBean.getContactName());
        contactTel.setText("(" + leaveBean.getContactPhone() + ")");

        date.setText(leaveBean.getApplyStartTime() + "-" + leaveBean.getApplyEndTime());
        // "0" shows as in school and any other value as left school; getIsLeave must not be null.
        isLeave.setText(leaveBean.getIsLeave().equals("0") ? "在校" : "离校");
        reason.setText(leaveBean.getApplyReason());

        // Closes the progress indicator opened in onCreate.
        closeProgress();
    }


    /**
     * 审批请假请求
     */

    private void bulkApproval(boolean isAgree)
    {
        // Closed again in the reply-2 branch of the handler.
        showProgress();
        Map<String, Object> requestParams = new HashMap<String, Object>(); //创建一个请求参数

        requestParams.put("token", GlobalParams.getUserPassword());
        // Sends this single application's id under the applyIds key.
        requestParams.put("applyIds", leaveBean.getApplyId());
        requestParams.put("isAgree",isAgree? 1:0);// 0： 不同意，1： 同意
        // A blank or whitespace-only opinion is replaced by a default: approving with an empty box
        // sends "同意" and rejecting sends "不同意"; otherwise the trimmed text is sent.
        if (TextUtils.isEmpty(approval.getText().toString().trim())) {
            requestParams.put("auditOpinion", (isAgree? "同意":"不同意"));
        } else {
            requestParams.put("auditOpinion", approval.getText().toString().trim());
        }

        // Reply code 2 sends the result to the approval-result branch.
        NetParam netParam = new NetParam(this, "/leaveapi/approveApplyLeaveList", requestParams, handler, 2);
        netConnect.addNet(netParam);

    }

    /**
     * 审批销假请求
     */

    private void backApproval(boolean isAgree) {
        // Builds the same request as bulkApproval; only the endpoint differs.
        showProgress();
        Map<String, Object> requestParams = new HashMap<String, Object>(); //创建一个请求参数

        requestParams.put("token", GlobalParams.getUserPassword());
        requestParams.put("applyIds", leaveBean.getApplyId());
        requestParams.put("isAgree",isAgree? 1:0);// 0： 不同意，1： 同意
        if (TextUtils.isEmpty(approval.getText().toString().trim())) {
            requestParams.put("auditOpinion", (isAgree? "同意":"不同意"));
        } else {
            requestParams.put("auditOpinion", approval.getText().toString().trim());
        }

        NetParam netParam = new NetParam(this, "/leaveapi/approveBackLeaveList", requestParams, handler, 2);
        netConnect.addNet(netParam);
    }


}
