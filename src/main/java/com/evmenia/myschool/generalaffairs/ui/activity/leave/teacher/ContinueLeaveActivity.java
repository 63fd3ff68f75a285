/*
 * Shows a teacher the detail of a leave extension and sends the teacher's approve or reject
 * decision. Two detail requests run in a chain through one handler. Request 1 asks for image type
 * "1" and fills imgArray. Its reply then triggers request 3, which asks for image type "2", fills
 * xjImgArray and draws the screen. Both replies overwrite leaveBean and sCode, which the buttons
 * later read. The buttons send request 2 to one of two approval endpoints, picked by sCode. A
 * success reply notifies two EventBus tags and closes the screen.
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
 * 类描述：老师 续假 详情
 */
public class ContinueLeaveActivity extends BaseActivity {
    /**
     * Thumbnail maps from request 1 (imgType "1"), each with an "img" key and sometimes a "bigimg"
     * key; shown in mygridView.
     */
    private List<Map<String, Object>> imgArray = new ArrayList<>();
    /**
     * Thumbnail maps from request 3 (imgType "2"), built the same way as imgArray; shown in
     * gridView.
     */
    private List<Map<String, Object>> xjImgArray = new ArrayList<>();
    private TextView name;
    private TextView tel;
    private TextView contact;
    private TextView contactTel;
    private TextView date;
    private TextView reason;
    private TextView extDate;
    private TextView extReason;
    private LinearLayout apprLayout;
    private EditText approval;
    private Button okBtn;
    private Button noBtn;
    /**
     * First two characters of the apply state, set from each detail reply. It chooses the screen
     * title, whether the opinion box is shown, and which approval endpoint is called.
     */
    private String sCode;
    /**
     * Leave record from the latest detail reply; stays null until request 1 answers.
     */
    private CommonLeaveListBean leaveBean;
    private CommonGridView gridView;
    private CommonGridView mygridView;
    private MyGridviewAdapter gridviewAdapter;
    private MyGridviewAdapter myGridviewAdapter;
    private TextView continue_departments;
    private TextView continue_professional;
    private TextView continue_class;
    private TextView type;
    private TextView isLeave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_continue);
        init();
        // The handler must exist before loading, because each NetParam is built with the handler
        // field as it is at the time of the call.
        initHandler();
        loadLeaveDetailData();
    }

    public void init() {
        gridView = (CommonGridView) findViewById(R.id.gridview);
        mygridView = (CommonGridView) findViewById(R.id.noScrollgridview);
        initView();
    }

    private void initView() {
        name = (TextView) findViewById(R.id.leave_people_name);
        tel = (TextView) findViewById(R.id.phone_qingjiaren);
        continue_departments = (TextView) findViewById(R.id.continue_departments);
        continue_professional = (TextView) findViewById(R.id.continue_professional);
        continue_class = (TextView) findViewById(R.id.continue_class);
        contact = (TextView) findViewById(R.id.leave_person_name);
        contactTel = (TextView) findViewById(R.id.phone_lianxiren);
        date = (TextView) findViewById(R.id.time);
        type = (TextView) findViewById(R.id.type);
        isLeave = (TextView) findViewById(R.id.state);
        reason = (TextView) findViewById(R.id.reason);
        extDate = (TextView) findViewById(R.id.time_xujia);
        extReason = (TextView) findViewById(R.id.reason_xujia);
        approval = (EditText) findViewById(R.id.approval);
        okBtn = (Button) findViewById(R.id.yes);
        noBtn = (Button) findViewById(R.id.no);
        apprLayout = (LinearLayout) findViewById(R.id.approval_layout);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a detail reply has set both sCode and leaveBean.
                if (sCode == null || leaveBean == null) return;
                // State "02" goes to the apply-leave approval endpoint; every other code goes to
                // the back-leave approval endpoint. For example, an apply state of "0201" gives
                // sCode "02".
                if (sCode.equals("02")) {
                    bulkApproval(true);
                } else {
                    backApproval(true);
                }
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the approve button, but sends isAgree 0.
                if (sCode == null || leaveBean == null) return;
                if (sCode.equals("02")) {
                    bulkApproval(false);
                } else {
                    backApproval(false);
                }

            }
        });
    }

    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int what, String logJson) {
                super.handleMsg(what, logJson);
                switch (what) {
                    case 3:
                        // Reply to the second detail request. It replaces leaveBean and sCode
                        // again and builds the extension image list.
                        TbApplyLeaveEntity bean = (TbApplyLeaveEntity) JsonTool.paraseObject(logJson,
                                new TypeToken<TbApplyLeaveEntity>() {
                                }.getType());
                        leaveBean = bean.getTbApplyLeave();
                        xjImgArray = new ArrayList<>();
                        if (bean.getImageList() != null && bean.getImageList().size() > 0) {
                            for (int i = 0; i < bean.getImageList().size(); i++) {
                                Map<String, Object> imgMap = new HashMap<>();
                                imgMap.put("img", bean.getImageList().get(i));
                                // A big image is added only when the big-image list exists and has
                                // a non-null entry at the same index as the thumbnail.
                                if (bean.getBigImageList() != null && bean.getBigImageList().get(i) != null) {
                                    imgMap.put("bigimg", bean.getBigImageList().get(i));
                                }
                                xjImgArray.add(imgMap);
                            }
                        }
                        // Example: an apply state of "0201" gives sCode "02".
                        sCode = leaveBean.getApplyState().substring(0, 2);
                        // The handler may run off the main thread, so view updates are posted to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showGUI();
                            }
                        });
                        break;
                    case 1:
                        // Reply to the first detail request. The screen is not drawn yet; drawing
                        // waits for the second request so that both image lists are ready.
                        TbApplyLeaveEntity bean1 = (TbApplyLeaveEntity) JsonTool.paraseObject(logJson,
                                new TypeToken<TbApplyLeaveEntity>() {
                                }.getType());
                        leaveBean = bean1.getTbApplyLeave();
                        imgArray = new ArrayList<>();
                        if (bean1.getImageList() != null && bean1.getImageList().size() > 0) {
                            for (int i = 0; i < bean1.getImageList().size(); i++) {
                                Map<String, Object> imgMap = new HashMap<>();
                                imgMap.put("img", bean1.getImageList().get(i));
                                if (bean1.getBigImageList() != null && bean1.getBigImageList().get(i) != null) {
                                    imgMap.put("bigimg", bean1.getBigImageList().get(i));
                                }
                                imgArray.add(imgMap);
                            }
                        }
                        sCode = leaveBean.getApplyState().substring(0, 2);
                        // Starts request 3, whose reply draws the screen.
                        loadXJDetailData();
                        break;
                    case 2:
                        // Reply from either approval endpoint.
                        CommonBean common = JsonTool.paraseObject(logJson,
                                CommonBean.class);
                        closeProgress();
                        // Only status "1" notifies the two list screens through EventBus and
                        // closes this screen. The server message is shown as a toast in every
                        // case.
                        if (common.status.equals("1")) {
                            EventBus.getDefault().post(true,"PinFalseFragment");
                            EventBus.getDefault().post(true,"BatchFalseFragment");
                            finish();
                        }
                        UiTool.showToast(ContinueLeaveActivity.this,
                                common.message);
                }
            }
        };
    }

    private void loadLeaveDetailData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("applyId", getIntent().getStringExtra("id"));
        params.put("isSelf", 0);
        // Image type "1" puts this reply's images into imgArray; loadXJDetailData asks for type
        // "2".
        params.put("imgType", "1");
        NetParam p = new NetParam(ContinueLeaveActivity.this, "/leaveapi/loadApplyLeaveDetail", params,
                handler, 1);
        netConnect.addNet(p);
    }

    private void loadXJDetailData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("applyId", getIntent().getStringExtra("id"));
        params.put("applyId", getIntent().getStringExtra("id"));
        params.put("isSelf", 0);
        params.put("imgType", "2");
        NetParam p = new NetParam(ContinueLeaveActivity.this, "/leaveapi/loadApplyLeaveDetail", params,
                handler, 3);
        netConnect.addNet(p);
    }

    private void showGUI() {
        // When the code is not "02", the opinion input is hidden. The opinion sent is then the
        // default text chosen by agree or reject.
        if (sCode.equals("02")) {
            ((TextView) findViewById(R.id.tv_common_title)).setText("续假审批");
        } else {
            ((TextView) findViewById(R.id.tv_common_title)).setText("续假销假审批");
            apprLayout.setVisibility(View.GONE);
        }
        //初始化GridView

        List<Map<String, Object>> data_list = new ArrayList<>();
        // imgArray (type "1") goes to mygridView and xjImgArray (type "2") goes to gridView.
        myGridviewAdapter = new MyGridviewAdapter(this, imgArray);
        gridviewAdapter = new MyGridviewAdapter(this, xjImgArray);
        gridView.setAdapter(gridviewAdapter);
        mygridView.setAdapter(myGridviewAdapter);
        name.setText(leaveBean.getApplyName());
        tel.setText(leaveBean.getApplyPhone());
        continue_departments.setText(leaveBean.getUnitName());
        continue_professional.setText(leaveBean.getMajorName());
        continue_class.setText(leaveBean.getClassName());
        contact.setText(leaveBean.getContactName());
        contactTel.setText(leaveBean.getContactPhone());
        type.setText(leaveBean.getApplyTypeStr());
        // The original period runs from start to end. The extension period shown below runs from
        // that end time to the extension end date.
        date.setText(leaveBean.getApplyStartTime() + "-" + leaveBean.getApplyEndTime());
        // An isLeave value of "0" shows the at-school label; any other value shows the left-school
        // label.
        isLeave.setText(leaveBean.getIsLeave().equals("0") ? "在校" : "离校");
        reason.setText(leaveBean.getApplyReason());
        extDate.setText(leaveBean.getApplyEndTime() + "-" + leaveBean.getApplyExtEndDate());
        extReason.setText(leaveBean.getApplyExtReason());
        closeProgress();
    }

    private void bulkApproval(boolean agree) {
        // The progress shown here is closed in the what 2 handler case.
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("applyIds", leaveBean.getApplyId());
        params.put("isAgree", agree ? 1 : 0);
        // An empty or whitespace-only opinion is replaced by the agree or disagree text, chosen by
        // the button that was tapped.
        if (TextUtils.isEmpty(approval.getText().toString().trim())) {
            params.put("auditOpinion", agree ? "同意" : "不同意");
        } else {
            params.put("auditOpinion", approval.getText().toString().trim());
        }
        // Sent for state "02"; the reply is handled as what 2.
        NetParam p = new NetParam(ContinueLeaveActivity.this, "/leaveapi/approveApplyLeaveList", params,
                handler, 2);
        netConnect.addNet(p);
    }

    private void backApproval(boolean agree) {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("applyIds", leaveBean.getApplyId());
        params.put("isAgree", agree ? 1 : 0);
        if (TextUtils.isEmpty(approval.getText().toString().trim())) {
            params.put("auditOpinion", agree ? "同意" : "不同意");
        } else {
            params.put("auditOpinion", approval.getText().toString().trim());
        }
        // Used for every state other than "02"; its reply goes through the same what 2 handling.
        NetParam p = new NetParam(ContinueLeaveActivity.this, "/leaveapi/approveBackLeaveList", params,
                handler, 2);
        netConnect.addNet(p);
    }

}
