/*
 * Settings screen for a repair admin, with a radio group of three states, a free-text field and
 * three text links. Choosing the first state hides the text field and the other two show it. Each
 * link opens a record screen.
 */
package com.evmenia.myschool.xnzfrepairman.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class RepairAdminSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvState;
    private RadioGroup mRadioGroup;
    private RadioButton mRbAble;
    private RadioButton mRbUnable;
    private RadioButton mRbHoliday;
    private EditText mEtContent;
    private TextView mTvRepairRecord;
    private TextView mTvToOthersRecord;
    private TextView mTvStateChangedRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_admin_set);
        initView();
    }

    private void initView() {
        mTvState = findViewById(R.id.tv_state);
        mRadioGroup = findViewById(R.id.radioGroup);
        mRbAble = findViewById(R.id.rb_able);
        mRbUnable = findViewById(R.id.rb_unable);
        mRbHoliday = findViewById(R.id.rb_holiday);
        mEtContent = findViewById(R.id.et_content);
        mTvRepairRecord = findViewById(R.id.tv_repair_record);
        mTvToOthersRecord = findViewById(R.id.tv_to_others_record);
        mTvStateChangedRecord = findViewById(R.id.tv_state_changed_record);

        // Called only after every findViewById above, so the listeners attach to views that have
        // been found rather than to null fields.
        initListener();
    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // RadioGroup reports -1 when the selection is cleared; that id, and any other
                // unmatched id, leaves the field's visibility as it was.
                if (checkedId == R.id.rb_able){
                    mEtContent.setVisibility(View.GONE);
                }
                else if (checkedId == R.id.rb_unable){
                    mEtContent.setVisibility(View.VISIBLE);
                }
                else if (checkedId == R.id.rb_holiday){
                    mEtContent.setVisibility(View.VISIBLE);
                }
            }
        });

        // The activity is the single listener for all three links, and onClick tells them apart by
        // view id.
        mTvRepairRecord.setOnClickListener(this);
        mTvToOthersRecord.setOnClickListener(this);
        mTvStateChangedRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each matched id starts its record activity with no extras; clicks from any other view do
        // nothing.
        int id = v.getId();
        if (id == R.id.tv_repair_record) {
            startActivity(new Intent(this, RepairmanRecordActivity.class));
        } else if (id == R.id.tv_to_others_record) {
            startActivity(new Intent(this,RepairmanToOthersRecordActivity.class));
        } else if (id == R.id.tv_state_changed_record) {
            startActivity(new Intent(this,RepairmanStateRecordActivity.class));
        }
    }
}
