/*
 * Verifies a phone number by SMS code inside a dialog. Tapping the count view checks the number,
 * starts a 60-second countdown and posts /sms/captcha with request id 1; tapping confirm posts
 * /sms/verifyCaptcha with id 2. Both replies come back through one BaseHandler, which tells them
 * apart by that id. A verified number is saved under the "phone" preference key and the dialog
 * closes. The count view and the timer are shared by the click path, the handler and dismiss(),
 * and each of them resets or cancels them.
 */
package com.evmenia.myschool.carrieroperator.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneValidateDialog extends Dialog implements View.OnClickListener{

    private TextView count;
    private Button confirm,cancel;
    private EditText phone,code;
    /**
     * This is the number captured when the code was requested. It, and not whatever the field
     * holds later, is what gets saved after a successful check.
     */
    private String phoneNo;

    private Activity mcontext;
    protected NetConnect netConnect=new NetConnect();
    private BaseHandler handler;

    public PhoneValidateDialog(Activity context, int theme) {
        super(context, theme);
        mcontext= context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_carrieroperator_validate_phone);
        // All three run before the dialog can take taps, so onClick and the handler can rely on
        // the views, the handler and the timer being set.
        setHandler();
        initView();
        initTime();
    }

    private void setHandler(){
        handler=new BaseHandler(mcontext) {
            @Override
            public void handleMsg(int id, String msg) {
                CommonTool.showLog(id + msg);
                try {
                    JSONObject jb = new JSONObject(msg);
                    switch (id){
                        case 1://发送验证码
                            // An empty or missing seq counts as a failed send. The countdown stops
                            // and the count view opens again for another try.
                            if(TextUtils.isEmpty(jb.optString("seq"))){
                                timer.cancel();
                                count.setEnabled(true);
                                count.setText("获取验证码");
                            }
                            break;
                        case 2://校验验证码
                            // Confirm is enabled again on every verification reply, so the user
                            // can try again after a wrong code.
                            confirm.setEnabled(true);
                            if(jb.optBoolean("isSuccess",false)){
                                UiTool.showToast(mcontext,"验证成功");
                                SharedPreferencesConfig.saveStringConfig(getContext(), "phone", phoneNo);
                                dismiss();
                            }else{
                                UiTool.showToast(mcontext,"验证码错误");
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleError() {
                // The failure callback carries no request id, so both flows are reset at once.
                super.handleError();
                confirm.setEnabled(true);
                timer.cancel();
                count.setEnabled(true);
                count.setText("获取验证码");
            }
        };
    }

    private void initView(){
        setCanceledOnTouchOutside(false);
        count=(TextView) findViewById(R.id.count);
        confirm= (Button) findViewById(R.id.confirm);
        cancel= (Button) findViewById(R.id.cancel);
        phone= (EditText) findViewById(R.id.phone);
        code= (EditText) findViewById(R.id.code);
        count.setOnClickListener(this);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private CountDownTimer timer;
    private void initTime(){
        // The countdown runs 60000 ms with a tick each second; a tick with 59000 ms left shows
        // "(59s)重新获取". The count view stays disabled while it ticks, so no second code can be
        // requested.
        timer=new CountDownTimer(1000*60,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                count.setEnabled(false);
                count.setText("("+millisUntilFinished/1000+"s)重新获取");
            }

            @Override
            public void onFinish() {
                count.setEnabled(true);
                count.setText("获取验证码");
            }
        };
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops later ticks from changing the views after the dialog closes. timer is
        // still null if dismiss comes before onCreate.
        if(timer!=null)
            timer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.count:
                String phoeStr=phone.getText().toString().trim();
                if(!StringTool.isPhone(phoeStr)){
                    UiTool.showToast(mcontext,"请输入正确的手机号码");
                    return;
                }
                // The countdown starts before the request goes out; an empty seq or a network
                // error cancels it in the handler.
                timer.start();
                phoneNo=phoeStr;
                Map<String, String> map1= new HashMap<>();
                map1.put("token", GlobalParams.getUserPassword());
                map1.put("phone", phoeStr);
                NetParam obj1=new NetParam(mcontext, "/sms/captcha",map1,handler,1);
                netConnect.addNet(obj1);
                break;
            case R.id.confirm:
                String cs=code.getText().toString().trim();
                // An empty code is rejected here, so no request is sent and confirm stays enabled.
                if(TextUtils.isEmpty(cs)){
                    UiTool.showToast(mcontext,"请输入验证码");
                    return;
                }
                Map<String, String> map2= new HashMap<>();
                map2.put("token", GlobalParams.getUserPassword());
                map2.put("captcha", cs);
                NetParam obj2=new NetParam(mcontext, "/sms/verifyCaptcha",map2,handler,2);
                netConnect.addNet(obj2);
                // Confirm stays disabled until the response with id 2 arrives or a request fails,
                // which blocks duplicate verification requests.
                confirm.setEnabled(false);
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
