/*
 * Shows one student's course sign-in record and lets the teacher change its attendance status.
 * onCreate reads the record id from the launching Intent, builds the five-choice status grid, then
 * requests the record detail. The shared handler fills the labels when the detail reply (code 2)
 * arrives and preselects the grid cell that matches the server status. Submitting reads the chosen
 * label from the preferences key "modifyState" rather than from the adapter, maps it to a status
 * code and posts it. A successful update reply (code 1) shows a dialog whose button returns type
 * and signId to the caller with RESULT_OK.
 */
package com.evmenia.myschool.comprehensivesign.ui.activity.teacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.teacher.ModifySignBean;
import com.evmenia.myschool.comprehensivesign.ui.activity.student.MySignActivity;
import com.evmenia.myschool.comprehensivesign.ui.adapter.student.ChooseGridAdapter;
import com.evmenia.myschool.comprehensivesign.ui.view.SignDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class ModifySignInfoActivity extends BaseActivity implements
        View.OnClickListener {


    /**
     * Reused for the success prompt and dismissed in onDestroy.
     */
    private SignDialog dialog; // 自定义弹出框
    private TextView teacherNameText;
    private TextView courseNameText;
    private TextView addresText;
    private TextView timeText;
    private TextView signTypeText;
    private TextView signTimeText;
    private TextView submitBtn;
    private ChooseGridAdapter stateAdapter;
    /**
     * Record id sent as "id" in both the detail and the update request; it stays null if the
     * Intent has no "id" extra.
     */
    private String id_2 = "";
    private String signId = "";
    private ModifySignBean signBean;
    private GridView stateGrid;
    /**
     * Not used for display; it is echoed back in the result Intent so the caller receives the same
     * value it passed in, or 5 if it passed none.
     */
    private int type = 5;
    private SharedPreferences shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comsign_modify_sign_info);

        initView();
        getData();
    }


    private void initView() {
        type = getIntent().getIntExtra("type", 5);
        id_2 = getIntent().getStringExtra("id");
        signId = getIntent().getStringExtra("signId");
        // Same preferences file and key that SubmitData reads the selected status label from.
        shared = getSharedPreferences("chooseConditionConfig", Context.MODE_PRIVATE);

        TextView titleTv = (TextView) findViewById(R.id.tv_common_title);
        titleTv.setText("修改状态");

        dialog = new SignDialog(ModifySignInfoActivity.this, R.style.dialog);

        courseNameText = (TextView)findViewById(R.id.sign_course_name_text);
        teacherNameText = (TextView)findViewById(R.id.sign_teacher_text);
        addresText = (TextView)findViewById(R.id.sign_address_text);
        timeText = (TextView)findViewById(R.id.sign_time_text);
        signTimeText = (TextView)findViewById(R.id.signed_time_text);
        signTypeText = (TextView)findViewById(R.id.sign_type_text);
        submitBtn = (TextView)findViewById(R.id.sumbit_btn);
        submitBtn.setOnClickListener(this);

        stateGrid = (GridView) findViewById(R.id.state_choose_grid);
        // Order matters: positions 0 to 4 are the indices initData passes to changeState, and the
        // labels are the strings SubmitData matches.
        ArrayList<String> stateList = new ArrayList<String>();
        stateList.add("出勤");
        stateList.add("请假");
        stateList.add("迟到");
        stateList.add("未签");
        stateList.add("旷课");
        stateAdapter = new ChooseGridAdapter(ModifySignInfoActivity.this, stateList,"modifyState");
        stateGrid.setAdapter(stateAdapter);
        stateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlighted cell changes only on tap; nothing is sent until the submit
                // button is pressed.
                stateAdapter.changeState(position);
            }
        });

        // At this point signBean is still null, so this call changes nothing; the handler calls
        // initData again once the detail arrives.
        initData();
    }

    private void initData() {
        if(signBean != null) {
            if(StringTool.isNotNull(signBean.subjectName)) {
                courseNameText.setText(signBean.subjectName);
            }
            if(StringTool.isNotNull(signBean.teacherName)) {
                teacherNameText.setText(signBean.teacherName);
            }
            if(StringTool.isNotNull(signBean.classRoom)) {
                addresText.setText(signBean.classRoom);
            }
            if(StringTool.isNotNull(signBean.teachingTimeDepicts)) {
                timeText.setText(signBean.teachingTimeDepicts);
            }
            if(StringTool.isNotNull(signBean.signTime)) {
                signTimeText.setText(StringTool.stringTimeFormat(signBean.signTime));
            }
            if(StringTool.isNotNull(signBean.signType)) {
                // Any other non-empty signType leaves the label at its layout default.
                if(signBean.signType.equals("1")) {
                    signTypeText.setText("蓝牙");
                }else  if(signBean.signType.equals("2")) {
                    signTypeText.setText("数字");
                }else  if(signBean.signType.equals("3")) {
                    signTypeText.setText("教师补签");
                }
            }
            // Server status to grid position, the inverse of SubmitData's mapping: "0"→3 (未签),
            // "1"→0 (出勤), "2"→2 (迟到), "3"→1 (请假), "4"→4 (旷课); for example, "3" highlights 请假 at
            // position 1.
            if(StringTool.isNotNull(signBean.signStatus)) {
                if(signBean.signStatus.equals("0")){
                    stateAdapter.changeState(3);
                }else if(signBean.signStatus.equals("1")){
                    stateAdapter.changeState(0);
                }else if(signBean.signStatus.equals("2")){
                    stateAdapter.changeState(2);
                }else if(signBean.signStatus.equals("3")){
                    stateAdapter.changeState(1);
                }else if(signBean.signStatus.equals("4")){
                    stateAdapter.changeState(4);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Two separate ifs rather than else-if, but each checks a different id, so at most one
        // branch runs per click.
        if (v.getId() == R.id.sumbit_btn) {
            SubmitData();//提交数据用于修改上课状态
        }if (v.getId() == R.id.mysign_btn) {
            Intent intent = new Intent(this, MySignActivity.class);
            // If the detail has not loaded yet, MySignActivity starts without a subject name.
            if(signBean != null)
                intent.putExtra("subjectName",signBean.subjectName);
            startActivity(intent);
        }
    }

    /**
     * One handler serves both requests, keyed by the code given in NetParam: 2 for the detail
     * fetch and 1 for the status update; handleFirst closes the progress dialog.
     */
    BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int what, String result) {
            if (what == 2) {
                // Replaces any earlier bean, then refreshes the labels and the grid selection.
                signBean = JsonTool.paraseObject(result,ModifySignBean.class);
                initData();
            }else if (what == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws a JSONException if the key is absent; the catch below only
                    // logs it, so the user then sees neither the dialog nor a toast.
                    String returnCode = jsonObject.getString("isSuccess");
                    CommonTool.showLog("isSuccess ---- " + returnCode);
                    if(StringTool.isNotNull(returnCode) && returnCode.equals("1")){
                        dialog.initSignStateDialog("",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent mIntent = new Intent();
                                mIntent.putExtra("type", type);
                                mIntent.putExtra("signId", signId);
                                // The caller gets back the type and signId it supplied, together
                                // with RESULT_OK.
                                setResult(RESULT_OK, mIntent);
                                finish();
                            }
                        },"修改成功");
                        //dialog居中，宽度为屏幕的0.8，高度为屏幕的0.5
                        Display display = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.gravity = Gravity.CENTER;
                        lp.width = (int) (display.getWidth() * 0.8);
                        lp.height = (int) (display.getHeight() * 0.5);
                        dialog.getWindow().setAttributes(lp);
                        dialog.show();
                    }else {
                        // A failure with an empty message stays silent apart from the progress
                        // dialog closing.
                        if(StringTool.isNotNull(jsonObject.getString("message"))){
                            UiTool.showToast(ModifySignInfoActivity.this, jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        }

        @Override
        public void handleFirst() {
            closeProgress();
        }
    };

    public void getData() {
        showProgress("正在获取数据...");
        Map<String, String> params = new HashMap<String, String>();
        // The token value comes from getUserPassword as the API expects.
        params.put("token", GlobalParams.getUserPassword());
        params.put("id", id_2);
        NetParam param = new NetParam(this,
                "/coursesignapi/getStudentCourseSignDetail", params, handler, 2);
        netConnect.addNet(param);
    }


    /**
     * 提交所选的签到状态
     */
    public void SubmitData() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("id", id_2);

        params.put("devUuid", CommonTool.getDeviceId(this));

        String state = "";
        // If nothing is stored or the label is unrecognised, state stays "" and an empty
        // signStatus is sent.
        String modifyState = shared.getString("modifyState", "");
        if(StringTool.isNotNull(modifyState)){
            if(modifyState.equals("出勤")){
                state = "1";
            }else if(modifyState.equals("请假")){
                state = "3";
            }else if(modifyState.equals("迟到")){
                state = "2";
            }else if(modifyState.equals("未签")){
                state = "0";
            }else if(modifyState.equals("旷课")){
                state = "4";
            }
        }

        params.put("signStatus", state);
        NetParam param = new NetParam(this,
                "/coursesignapi/updateStudentCourseSignStatus", params, handler, 1);
        netConnect.addNet(param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from staying attached after the activity is
        // destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
