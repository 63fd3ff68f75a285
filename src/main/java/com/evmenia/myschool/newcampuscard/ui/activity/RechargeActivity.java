/*
 * Sets up the recharge screen. It sets the title, looks up the amount input and the next-step
 * button, and builds one SelectPopupWindow up front. Each tap on the button shows that window. The
 * title bar callback finishes the activity.
 */
package com.evmenia.myschool.newcampuscard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcampuscard.ui.view.SelectPopupWindow;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseActivity {

    private EditText chargeMoneyText;
    private TextView nextStepBtn;

    SelectPopupWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("帐号充值");
        chargeMoneyText = (EditText) findViewById(R.id.input_charge_text);
        nextStepBtn = (TextView) findViewById(R.id.next_step_btn);
        // Built once here with the dialog style, so every tap on next step shows this same
        // instance instead of creating a new window.
        menuWindow = new SelectPopupWindow(RechargeActivity.this,R.style.AlertDialogStyle);
        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.show();
            }
        });
    }

    public void titlebuttonclick(View view) {
        finish();
    }

}
