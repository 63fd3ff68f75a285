/*
 * Shows a dialog with an image for one student, loaded by a Fresco SimpleDraweeView from a server
 * URL that carries the student id in a JSON params value.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.evmenia.common.Constant;
import com.evmenia.myschool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CodeDialog extends Dialog {
    private String studentId;
    private SimpleDraweeView code;

    public CodeDialog(Context context) {
        super(context);
    }

    public CodeDialog(Context context, String studentId, int theme) {
        super(context, theme);
        this.studentId = studentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_welcomemodule_code);

        code = (SimpleDraweeView) findViewById(R.id.code);

        // With the one-argument constructor studentId stays null, so no image is requested.
        if (!TextUtils.isEmpty(studentId)) {
            String url = Constant.BASE_URL + "/magus/wreport/create_welcome_qrcode_info?params=%20{\"studentId\":\"" + studentId + "\",\"type\":\"2\"}";
            code.setImageURI(Uri.parse(url));
        }


        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
}
