/*
 * Builds the app's custom dialogs: a volunteer phone list, and three message boxes that share one
 * layout holding a text, an ok button and a cancel button. bindLayout replaces the dialog's
 * content view. Each init method instead appends a newly inflated copy of the shared layout with
 * addContentView, so calling more than one of them, or one twice, stacks layouts. The context
 * field set by every constructor is what the inflater and the list adapter receive.
 */
package com.evmenia.myschool.welcomemodule.student.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PhoneVolunteerBean;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.PhoneVolunteerAdapter;

import java.util.ArrayList;

public class MyDialog extends Dialog {

    /**
     * Set by every constructor and used as the source for LayoutInflater and as the adapter's
     * context.
     */
    private Context context;

    /**
     * Keeps Dialog's default cancel behaviour, unlike the two constructors below, which block
     * outside touches and the back key.
     */
    public MyDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public MyDialog(Context context, boolean cancelable,
                    OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Makes the dialog modal: neither an outside touch nor the back key cancels it, so only a view
     * that calls dismiss closes it.
     */
    public MyDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.context = context;
    }

    /**
     * Same modal setup as the constructor above, with the custom_dialog style as the theme.
     */
    public MyDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.context = context;
    }

    /**
     * 显示志愿者电话列表
     *
     * @param list 志愿者列表
     */
    public void bindLayout(ArrayList<PhoneVolunteerBean> list) {
        // Replaces any earlier content with the volunteer layout, so the bottom view's dismiss
        // listener is wired on every call.
        setContentView(R.layout.layout_welcome_phone_volunteer_dialog);
        this.findViewById(R.id.bottom_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyDialog.this.dismiss();
            }
        });
        ListView list_phone = (ListView) findViewById(R.id.volunteer_list);
        TextView tip_tv = (TextView) findViewById(R.id.volunteer_tip);
        // For a null or empty list, the list's visibility and the tip text stay as the layout
        // defines them.
        if (list != null && list.size() > 0) {
            list_phone.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString("*志愿者信息：");
            // The span covers index 0 to 1, which is only the leading "*", so just the asterisk
            // turns red.
            ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色Color.RED
            tip_tv.setText(ss);

            list_phone.setAdapter(new PhoneVolunteerAdapter(context, list));
        }
    }

    /**
     * 初始化消息dialog
     */
    public void initMessageDialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and attached below with MATCH_PARENT (-1) in both directions.
        LinearLayout dialog_lay = (LinearLayout) inflater.inflate(R.layout.welcomemodel_layout_messges_dialog, null);
        TextView text = (TextView) dialog_lay.findViewById(R.id.msg_text);
        text.setText(msg);
        TextView ok_btn = (TextView) dialog_lay.findViewById(R.id.ok_btn);
        TextView cancle_btn = (TextView) dialog_lay.findViewById(R.id.cancle_btn);
        // With cancel hidden and unhooked, ok is the only live button, and it just dismisses.
        cancle_btn.setVisibility(View.GONE);
        cancle_btn.setOnClickListener(null);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.this.dismiss();
            }
        });
        this.addContentView(dialog_lay, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * 初始化取消订单dialog
     */
    public void initCancleMessageDialog(String msg, View.OnClickListener okListener, View.OnClickListener cancleListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout dialog_lay = (LinearLayout) inflater.inflate(R.layout.welcomemodel_layout_messges_dialog, null);
        TextView text = (TextView) dialog_lay.findViewById(R.id.msg_text);
        text.setText(msg);
        TextView ok_btn = (TextView) dialog_lay.findViewById(R.id.ok_btn);
        TextView cancle_btn = (TextView) dialog_lay.findViewById(R.id.cancle_btn);
        // The listeners are attached as given, so neither button dismisses the dialog unless the
        // caller's listener does. The cancel button keeps whatever visibility the layout gives it.
        ok_btn.setOnClickListener(okListener);
        cancle_btn.setOnClickListener(cancleListener);
        this.addContentView(dialog_lay, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * 支付完成提示dialog
     */
    public void initAfterPayedDialog(String msg, final View.OnClickListener okListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout dialog_lay = (LinearLayout) inflater.inflate(R.layout.welcomemodel_layout_messges_dialog, null);
        TextView text = (TextView) dialog_lay.findViewById(R.id.msg_text);
        text.setText(msg);
        TextView ok_btn = (TextView) dialog_lay.findViewById(R.id.ok_btn);
        TextView cancle_btn = (TextView) dialog_lay.findViewById(R.id.cancle_btn);
        // With cancel hidden, the relabelled ok button is the only button shown; it dismisses and
        // then runs the caller's listener, if any.
        cancle_btn.setVisibility(View.GONE);
        cancle_btn.setOnClickListener(null);
        ok_btn.setText("完成支付");
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.this.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        this.addContentView(dialog_lay, new ViewGroup.LayoutParams(-1, -1));
    }

}
