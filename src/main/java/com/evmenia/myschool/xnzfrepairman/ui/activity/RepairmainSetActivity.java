/*
 * Lets a repairman view and change his work state (on duty "Y", cannot take orders "Q", on leave
 * "N") and open his repair, transfer and state-change record screens. onCreate reads the user code
 * and role from the Intent, builds the views and listeners, then requests the current state from
 * "/repairapi/now_state". The reply comes back through the shared BaseHandler, whose what code
 * picks the branch. setState checks the matching radio button, and the group listener then updates
 * mState and which reason box shows. Save posts mState and its reason to "/repairapi/changeState"
 * and toasts the server message.
 */
package com.evmenia.myschool.xnzfrepairman.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairmainSetActivity extends BaseActivity implements View.OnClickListener{


    private String mUserCode;
    /**
     * This is the state sent on save. Only the radio-group listener changes it, so it stays "Y"
     * until a button is checked, either by the user or by setState.
     */
    private String mState="Y";//默认为在岗 Y-在岗 Q-不可接单 N-休假中
    private RadioGroup mRadioGroup;
    private RadioButton mRbAble;
    private RadioButton mRbUnable;
    private RadioButton mRbHoliday;
    private EditText mEtHolidayReason;
    private EditText mEtUnableReason;
    private TextView mTvRepairRecord;
    private TextView mTvStateChangedRecord;
    private TextView mTvToOthersRecord;
    private TextView mTvSave;
    private TextView mTvState;
    /**
     * Set from the first entry of the server's stateList. It is read only by setState.
     */
    private String mNowState;
    private String mCause;
    /**
     * The callback for both requests. It is told apart by the last NetParam argument: 2 is the
     * state query and 1 is the save.
     */
    public BaseHandler handler;
    private String mRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_set);
        mUserCode = getIntent().getStringExtra("userCode");
        mRole = getIntent().getStringExtra("role");
        // The order matters: initView registers the radio listener before getData asks for the
        // state. When setState later checks a button, the listener also updates mState and the
        // reason boxes.
        initView();
        setHandler();
        getData();
    }

    public void back(View view){
        this.finish();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("userCode",mUserCode);
        // Code 2 routes the reply to the stateList branch of the handler.
        NetParam netParam = new NetParam(RepairmainSetActivity.this, "/repairapi/now_state", params, handler, 2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    private void initView() {
        mTvState = (TextView) findViewById(R.id.tv_state);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRbAble = (RadioButton) findViewById(R.id.rb_able);
        mRbUnable = (RadioButton) findViewById(R.id.rb_unable);
        mRbHoliday = (RadioButton) findViewById(R.id.rb_holiday);
        mEtHolidayReason = (EditText) findViewById(R.id.et_holiday_reason);
        mEtUnableReason = (EditText) findViewById(R.id.et_unable_reason);
        mTvRepairRecord = (TextView) findViewById(R.id.tv_repair_record);
        mTvToOthersRecord = (TextView) findViewById(R.id.tv_to_others_record);
        //角色为0时，修改分配记录名称
        if ("0".equals(mRole)) {
            mTvToOthersRecord.setText("分配记录");
        }
        mTvStateChangedRecord = (TextView) findViewById(R.id.tv_state_changed_record);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        initListener();
    }


    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String msg) {
                CommonTool.showLog(what + msg);
                // Runs for every reply, whatever its what code, so any progress dialog is closed
                // before the branch is chosen.
                RepairmainSetActivity.this.closeProgress();
                switch (what) {
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            String message = jsonObject.optString("message");
                            Toast.makeText(RepairmainSetActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            // If stateList is missing or empty, getJSONArray or getJSONObject(0)
                            // throws JSONException. That is only printed, so the screen keeps its
                            // default "Y" selection.
                            JSONArray jsonArray = jsonObject.getJSONArray("stateList");
                            JSONObject o=jsonArray.getJSONObject(0);
                            // optString returns an empty string rather than null for a missing
                            // key, so the switch in setState gets a non-null value.
                            mNowState = o.optString("nowState");
                            mCause = o.optString("cause");
                            setState();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String message = jsonObject.optString("message");
                        int isSuccess = jsonObject.optInt("isSuccess");
                        Toast.makeText(RepairmainSetActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Only an isSuccess of exactly 1 closes the screen. Any other value, or a
                        // missing key (optInt gives 0), leaves the user on the form after the
                        // toast.
                        if (1 == isSuccess) {
                            RepairmainSetActivity.this.finish();
                        }
                        break;
                }
            }
        };
    }

    private void setState() {
        // A value other than "Y", "Q" or "N" (for example "" when the key is missing) matches no
        // case. In that case no button, label or reason changes.
        switch (mNowState) {
            case "Y":
                // Checking a button inside the RadioGroup fires its OnCheckedChangeListener. That
                // is how mState and the reason visibility follow the server state without setting
                // them here.
                mRbAble.setChecked(true);
                mTvState.setText("在岗");
                break;
            case "Q":
                mRbUnable.setChecked(true);
                mTvState.setText("不可接单");
                // The server's cause is placed only in the box for the current state. The other
                // box keeps whatever it held.
                mEtUnableReason.setText(mCause);
                break;
            case "N":
                mRbHoliday.setChecked(true);
                mTvState.setText("休假中");
                mEtHolidayReason.setText(mCause);
                break;
        }
    }


    private void initListener() {
        mTvSave.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_able) {
                    mEtHolidayReason.setVisibility(View.GONE);
                    mEtUnableReason.setVisibility(View.GONE);
                    mState = "Y";
                } else if (i == R.id.rb_unable) {
                    mEtHolidayReason.setVisibility(View.GONE);
                    mEtUnableReason.setVisibility(View.VISIBLE);
                    mState = "Q";
                } else if (i == R.id.rb_holiday) {
                    mEtUnableReason.setVisibility(View.GONE);
                    mEtHolidayReason.setVisibility(View.VISIBLE);
                    mState = "N";
                }
            }
        });
        mTvRepairRecord.setOnClickListener(this);
        mTvToOthersRecord.setOnClickListener(this);
        mTvStateChangedRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_repair_record) {//到维修记录页
            Intent intent = new Intent(RepairmainSetActivity.this, RepairmanRecordActivity.class);
            intent.putExtra("userCode",mUserCode);
            startActivity(intent);
        } else if (id == R.id.tv_to_others_record) {//到转出去的记录页
            Intent intent = new Intent(RepairmainSetActivity.this, RepairmanToOthersRecordActivity.class);
            intent.putExtra("userCode", mUserCode);
            startActivity(intent);
        } else if (id == R.id.tv_state_changed_record) {//到状态改变记录页
            Intent intent = new Intent(RepairmainSetActivity.this, RepairmanStateRecordActivity.class);
            intent.putExtra("userCode", mUserCode);
            startActivity(intent);
        } else if (id == R.id.tv_save) {//保存修改的内容
            Map<String, Object> params = new HashMap<>();
            params.put("token", GlobalParams.getUserPassword());
            params.put("userCode", mUserCode);
            params.put("state", mState);
            // For "Y" the reason stays an empty string and is still sent. Only "Q" and "N" require
            // text.
            String reason = "";
            if ("Q".equals(mState)) {
                // The text is trimmed first, so a reason made only of spaces counts as empty and
                // stops the save with a toast before any request is made.
                reason = mEtUnableReason.getText().toString().trim();
                if ("".equals(reason)) {
                    Toast.makeText(this, "请说明不可接单原因", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if ("N".equals(mState)) {
                reason = mEtHolidayReason.getText().toString().trim();
                if ("".equals(reason)) {
                    Toast.makeText(this, "请说明休假原因", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            params.put("reason", reason);
            // Code 1 sends the reply to the handler branch that only toasts the server message.
            // The screen stays open either way.
            NetParam netParam = new NetParam(RepairmainSetActivity.this, "/repairapi/changeState", params, handler, 1);
            netConnect.addNet(netParam);
        }
    }
}
