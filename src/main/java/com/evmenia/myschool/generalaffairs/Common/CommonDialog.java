/*
 * A title-less dialog with a transparent window background, built from a layout that is inflated
 * in the constructor. The title, message, ok and cancel views are looked up only in onCreate,
 * which runs when the dialog is first shown. So setDialogTitle, setMessage, setOkClick and
 * setCancelClick must be called after show(), or they hit null fields. By default cancel simply
 * dismisses; setCancelClick replaces that listener, so a custom cancel handler has to call dismiss
 * itself.
 */
package com.evmenia.myschool.generalaffairs.Common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evmenia.myschool.R;

public class CommonDialog extends Dialog {

    private View view;
    private TextView message;
    private TextView ok;
    private TextView cancel;
    private TextView title;

    public CommonDialog(Context context) {
        super(context);
        // Inflated with no parent so the view can later be set as the dialog's content in
        // onCreate.
        view = View.inflate(context, R.layout.generalaffairs_common_dialog, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets the inflated layout's own background and shape show instead of
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
        setTitle(null);

        message = (TextView) view.findViewById(R.id.common_dialog_message);
        ok = (TextView) view.findViewById(R.id.common_dialog_ok);
        cancel = (TextView) view.findViewById(R.id.common_dialog_cancel);
        title = (TextView) view.findViewById(R.id.common_dialog_title);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setDialogTitle(String titleStr){
        title.setText(titleStr);
    }

    public void setMessage(String msg){
        message.setText(msg);
    }

    public void setOkClick(View.OnClickListener listen){
        ok.setOnClickListener(listen);
    }

    public void setCancelClick(View.OnClickListener listen){
        cancel.setOnClickListener(listen);
    }
}
