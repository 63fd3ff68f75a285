/*
 * Builds a payment-method picker dialog: initPayingDialog inflates one selectable row for each
 * PaymentPayTypeBean that has a non-empty payName, and lets at most one row be checked at a time.
 * The chosen row's paymentCode is kept in payType. The pay button hands payType to
 * PayingActivity.getPayData, or shows a toast asking the user to choose when payType is empty.
 * initPayingDialog must be called for the dialog to get its content, since onCreate sets none.
 */
package com.evmenia.myschool.payment.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.payment.entity.PaymentPayTypeBean;
import com.evmenia.myschool.payment.ui.activity.PayingActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MyDialog extends Dialog {

    /**
     * Set only by the Context constructor; the Activity constructors leave it null, and
     * initPayingDialog uses its own mContext instead.
     */
    private Context context;
    Activity activity;
    /**
     * The paymentCode of the checked row, or empty when no row is checked.
     */
    public String payType = "";

    public MyDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public MyDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 初始化支付方式选择框
     */
    public void initPayingDialog(final Context mContext, ArrayList<PaymentPayTypeBean> listBean, final PayingActivity payingActivity) {

        View inflate = View.inflate(mContext, R.layout.layout_payment_type_dialog, null);

        final LinearLayout payment_add_view = (LinearLayout) inflate.findViewById(R.id.payment_add_view);
        TextView btn_paying = (TextView) inflate.findViewById(R.id.btn_paying);
        // Content is set only when listBean is non-null; with a null list the dialog never gets
        // this layout.
        if (listBean != null) {
            CommonTool.showLog("initPayingDialog listBean --- "+listBean.size());
            for (final PaymentPayTypeBean bean : listBean) {
                // Entries without a payName get no row, although the label shown comes from
                // parameterName.
                if (StringTool.isNotNull(bean.payName)) {

                    View item_inflate = View.inflate(mContext, R.layout.layout_payment_type_dialog_item, null);

                    final RadioButton payment_item_btn = (RadioButton) item_inflate.findViewById(R.id.payment_item_btn);
                    final TextView payment_item_name = (TextView) item_inflate.findViewById(R.id.payment_item_name);
                    final SimpleDraweeView payment_item_img = (SimpleDraweeView) item_inflate.findViewById(R.id.payment_item_img);

                    if (StringTool.isNotNull(bean.parameterName)) {
                        payment_item_name.setText(bean.parameterName);
                    }
                    if (StringTool.isNotNull(bean.img)) {
                        payment_item_img.setImageURI(Uri.parse(bean.img));
                    }

                    item_inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a checked row unchecks it and clears payType. Tapping an
                            // unchecked row first unchecks and grays every row, including this
                            // one, then marks it blue and stores its code; the flip after the
                            // branch then checks it. For example, with A checked, tapping B resets
                            // A and B, payType becomes B's code, and B ends checked.
                            if (payment_item_btn.isChecked()) {
                                payType = "";
                                payment_item_name.setTextColor(mContext.getResources().getColor(R.color.payment_text_gray));
                            } else {
                                resetRadioState(mContext, payment_add_view,payment_item_btn);
                                payment_item_name.setTextColor(mContext.getResources().getColor(R.color.payment_text_blue));
                                payType = bean.paymentCode;
                            }

                            payment_item_btn.setChecked(!payment_item_btn.isChecked());
                        }
                    });

                    payment_add_view.addView(item_inflate);
                }
            }
            setContentView(inflate);
        }

        /**
         * 支付
         */
        btn_paying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringTool.isNotNull(payType)){
                    payingActivity.getPayData(payType);
                }else {
                    UiTool.showToast(mContext,"请选择支付方式！");
                }
            }
        });

    }

    /**
     * 将所有RadioButton取消选中，文字恢复为灰色
     */
    private void resetRadioState(Context context, LinearLayout pay_add_view, RadioButton payment_item_btn) {
        // Relies on each added row being a LinearLayout whose child 1 is the name TextView and
        // child 2 the RadioButton; another item layout order would fail these casts.
        if (pay_add_view != null && pay_add_view.getChildCount() > 0) {

            for (int i = 0; i < pay_add_view.getChildCount(); i++) {

                LinearLayout childAt = (LinearLayout) pay_add_view.getChildAt(i);
                if (childAt.getChildCount() > 0) {
                    TextView text = (TextView) childAt.getChildAt(1);
                    RadioButton payment_item_btn1 = (RadioButton) childAt.getChildAt(2);
                    text.setTextColor(context.getResources().getColor(R.color.payment_text_gray));
                    payment_item_btn1.setChecked(false);
                }

            }
        }
    }

}
