/*
 * Loads one leave record by the intent's "id" and shows it read-only as a history detail. onCreate
 * shows a progress indicator, which handleFirst closes. The what 1 reply stores leaveBean and
 * posts showGUI to the UI thread. showGUI fills the text fields and picks the status icon from
 * characters two to four of the apply state.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.TbApplyLeaveEntity;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：老师消假 详情
 */
public class HistoryDetailactivity extends BaseActivity {
    /**
     * Set only by the what 1 reply; showGUI reads it and assumes it is non-null.
     */
    private CommonLeaveListBean leaveBean;
    private TextView opinion;
    private TextView personName;
    private TextView why;
    private TextView contactsName;
    private TextView date;
    private TextView day;
    private TextView fakeDate;
    private LinearLayout layout4;
    private TextView leaveType;
    private TextView leavePoints;
    private ImageView typeImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_history_detail);
        // Closed in handleFirst of the handler created below.
        showProgress();
        init();
        initHandler();
        loadLeaveDetailData();
    }

    public void init() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("详情");
        opinion = (TextView) findViewById(R.id.leave_opinion);
        personName = (TextView) findViewById(R.id.leave_person_name);
        why = (TextView) findViewById(R.id.why);
        contactsName = (TextView) findViewById(R.id.leave_contacts_name);
        date = (TextView) findViewById(R.id.leave_date);
        day = (TextView) findViewById(R.id.leave_day);
        fakeDate = (TextView) findViewById(R.id.fake_leave_date);
        leaveType = (TextView) findViewById(R.id.leave_type);
        leavePoints = (TextView) findViewById(R.id.leave_points);
        typeImg = (ImageView) findViewById(R.id.leave_type_img);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
    }

    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                super.handleFirst();
                closeProgress();
            }

            @Override
            public void handleMsg(int what, String logJson) {
                super.handleMsg(what, logJson);
                if (what == 1) {
                    TbApplyLeaveEntity bean = (TbApplyLeaveEntity) JsonTool.paraseObject(logJson,
                            new TypeToken<TbApplyLeaveEntity>() {
                            }.getType());
                    leaveBean = bean.getTbApplyLeave();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showGUI();
                        }
                    });
                }
            }
        };
    }

    private void loadLeaveDetailData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("applyId", getIntent().getStringExtra("id"));
        params.put("isSelf", 0);
        // The reply comes back as what 1; the handler ignores every other code.
        NetParam p = new NetParam(HistoryDetailactivity.this, "/leaveapi/loadApplyLeaveDetail", params,
                handler, 1);
        netConnect.addNet(p);
    }

    /**
     * method : 数据显示
     */
    private void showGUI() {
        personName.setText(leaveBean.getApplyName());
        contactsName.setText(leaveBean.getContactName());
        day.setText(leaveBean.getLeaveDuration());
        // When an extension end date exists, the shown range ends at that date instead of the
        // original end time.
        if (TextUtils.isEmpty(leaveBean.getApplyExtEndDate())) {
            date.setText(leaveBean.getApplyStartTime() + "至" + leaveBean.getApplyEndTime());
        }else{
            date.setText(leaveBean.getApplyStartTime() + "至" + leaveBean.getApplyExtEndDate());
        }

        fakeDate.setText(leaveBean.getAuditBackTime());
        // The row holding the back-leave time stays hidden unless an apply back time is present.
        if (TextUtils.isEmpty(leaveBean.getApplyBackTime())) {
            layout4.setVisibility(View.GONE);
        }
        opinion.setText(leaveBean.getAuditOpinion());
        why.setText(leaveBean.getApplyReason());
        leavePoints.setText(leaveBean.getDeductPoint() + "分");
        leaveType.setText(leaveBean.getApplyTypeStr());
        // getLineCount is only meaningful after layout, so the check is posted to the view's
        // queue. One line is aligned right; more lines are aligned left.
        opinion.post(new Runnable() {
            @Override
            public void run() {
                CommonTool.showLog("当前" + opinion.getLineCount());
                if (opinion.getLineCount() == 1) {
                    opinion.setGravity(Gravity.RIGHT);
                } else {
                    opinion.setGravity(Gravity.LEFT);
                }
            }
        });

        // Same one-line-right, multi-line-left alignment for the reason text.
        why.post(new Runnable() {
            @Override
            public void run() {
                CommonTool.showLog("当前" + why.getLineCount());
                if (why.getLineCount() == 1) {
                    why.setGravity(Gravity.RIGHT);
                } else {
                    why.setGravity(Gravity.LEFT);
                }
            }
        });
        typeImg.setVisibility(View.VISIBLE);
        // Example: an apply state of "0203" gives "03" and the first icon; any other pair of
        // characters gives the second icon.
        if (leaveBean.getApplyState().substring(2, 4).equals("03")) {
            typeImg.setImageResource(R.drawable.generalaffairs_icon_weitongguo);
        } else {
            typeImg.setImageResource(R.drawable.generalaffairs_icon_xiaojia);
        }
    }
}
