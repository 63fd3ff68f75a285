/*
 * Shows the text passed in the "showMsg" intent extra in an editable field; when
 * StringTool.isNotNull rejects the extra, the field keeps whatever the layout gives it.
 */
package com.evmenia.common.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.R;
import com.evmenia.common.StringTool;

public class ScanTextResultActivity extends BaseActivity {
    private EditText result_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_text_result);
        String showMsg = getIntent().getStringExtra("showMsg");
        result_text = (EditText) findViewById(R.id.result_text);
        if (StringTool.isNotNull(showMsg))
            result_text.setText(showMsg);
    }
}
