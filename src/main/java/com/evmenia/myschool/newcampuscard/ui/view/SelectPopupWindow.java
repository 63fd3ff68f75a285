/*
 * Bottom-anchored dialog offering Alipay, WeChat Pay and cancel. The constructor sets the layout
 * and window placement and points all three buttons at one click handler.
 */
package com.evmenia.myschool.newcampuscard.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evmenia.myschool.R;

/**
 * 充值方式选择：从底部弹出的支付宝、微信与取消，点哪一项都收起
 */
public class SelectPopupWindow extends Dialog implements View.OnClickListener {

    public SelectPopupWindow(Activity context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.newcampuscard_select_pay);
        // Bottom gravity plus full width and wrap-content height make the dialog sit as a sheet
        // along the screen's bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.pay_alipay).setOnClickListener(this);
        findViewById(R.id.pay_wechat).setOnClickListener(this);
        findViewById(R.id.pay_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three buttons land here, so each tap only closes the dialog.
        dismiss();
    }
}
