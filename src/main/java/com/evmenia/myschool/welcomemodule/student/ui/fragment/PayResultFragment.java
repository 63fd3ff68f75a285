/*
 * Shows a result message and moves on with toNextPage when the submit button is tapped.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.myschool.R;

public class PayResultFragment extends WelcomeBaseFragment implements View.OnClickListener {

    private Button submit;
    private TextView tips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_pay_result, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        tips = (TextView) view.findViewById(R.id.tips);
        // getArguments() must be non-null here. A missing payType reads as 0, so only payType 1
        // swaps in the bank-deduction text, and any other value keeps the layout's own tips text.
        if (getArguments().getInt("payType") == 1) {
            tips.setText("提交成功，等待银行批扣");
        }
    }

    @Override
    public void onClick(View v) {
        toNextPage();
    }
}
