/*
 * Shows the saved Bluetooth sign-in log when the debug flag isBluetoothDebugOpen is stored as
 * true, and sets that flag to true when the log button is clicked.
 */
package com.evmenia.myschool.bluetoothsigntest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;

/**
 * 蓝牙签到调试模式
 */
public class SignTestActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_test);
        ((TextView)findViewById(R.id.head_title)).setText("蓝牙配置模式");
        TextView logText=(TextView) findViewById(R.id.logText);
        // The same key is written by onClick; the log file is read only while the flag is true.
        boolean flag=SharedPreferencesConfig.getBoolConfig(SignTestActivity.this, "isBluetoothDebugOpen");
        if(flag){          //已开启调试
            String log=CommonTool.readFromFile();
            // When the read gives no text, the log view keeps the text from its layout.
            if(StringTool.isNotNull(log)){
                logText.setText(log);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.BtnLog){
            // The flag is read only in onCreate, so the log appears the next time this screen is
            // created.
            SharedPreferencesConfig.saveBoolConfig(SignTestActivity.this, "isBluetoothDebugOpen", true);
        }
        
    }

}
