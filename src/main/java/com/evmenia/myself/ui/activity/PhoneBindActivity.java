/*
 * Binds a phone number to the signed-in user in two network steps. getCaptcha checks the typed
 * number, remembers it in captchaPhone and asks the server to send a code. submit then posts the
 * typed code with the user token. Both requests go through NetConnect with the shared handler,
 * which tells them apart by the request codes 1 and 2 passed to NetParam. A successful code
 * request starts the countdown on the code button; a successful bind saves a flag and the number
 * to preferences and closes the screen.
 */
package com.evmenia.myself.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CountDownTimerUtil;
import com.evmenia.myself.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneBindActivity extends BaseActivity implements View.OnClickListener{
    private EditText phoneText,captchaText;
    private Button submitBtn;
    private TextView getCaptcgaBtn;

    private LinearLayout captchaLay;
    private CountDownTimerUtil mCountDownTimerUtils;

    /**
     * Holds, from submit time, the number the code was last requested for. The bind success
     * branch saves this value, so edits to the field do not change what is stored.
     */
    private String phoneStr="";
    /**
     * Set by getCaptcha only after the number passes StringTool.isPhone and just before the
     * request is sent, so it holds the last number a code was asked for even if that request
     * fails; it stays empty until then.
     */
    private String captchaPhone="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        initView();
        // Builds the handler after the views; requests read the handler field when NetParam is
        // built, which only happens on a later click.
        setHandler();
    }

    private void initView(){
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("绑定手机号");

        phoneText = (EditText) findViewById(R.id.phone_text);
        phoneText.setHintTextColor(getResources().getColor(R.color.threetextcolor));
        captchaText = (EditText) findViewById(R.id.captcha_text);
        captchaText.setHintTextColor(getResources().getColor(R.color.threetextcolor));
        submitBtn = (Button) findViewById(R.id.submit_btn);
        getCaptcgaBtn = (TextView) findViewById(R.id.captcha_button);
        captchaLay = (LinearLayout) findViewById(R.id.captcha_lay);

        // Timer tied to the code button; nothing starts it here, only the success branch for
        // request code 1 in the handler.
        mCountDownTimerUtils = new CountDownTimerUtil(this, getCaptcgaBtn, 60000, 1000);
        setListener();
    }

    /**
     * Both buttons go to onClick; the code field's watcher later removes or restores the submit
     * listener set here.
     */
    private void setListener(){
        getCaptcgaBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // Focus swaps between the blue and white underline drawables; for the code field the
        // background goes on the enclosing captchaLay rather than on the field itself.
        phoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    phoneText.setBackground(getResources().getDrawable(R.drawable.edittext_blue_line_bg));
                }else{
                    phoneText.setBackground(getResources().getDrawable(R.drawable.edittext_white_line_bg));
                }
            }
        });
        captchaText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    captchaLay.setBackground(getResources().getDrawable(R.drawable.edittext_blue_line_bg));
                }else{
                    captchaLay.setBackground(getResources().getDrawable(R.drawable.edittext_white_line_bg));
                }
            }
        });
        captchaText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit of the code field only, not the phone field. When both fields
            // pass StringTool.isNotNull, the submit button turns blue and gets this activity as
            // its listener; otherwise it turns gray and its listener is set to null, so taps do
            // nothing. Before the first edit the button keeps the listener from setListener.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneStr = phoneText.getText().toString();
                String psswordStr = captchaText.getText().toString();
                if(StringTool.isNotNull(phoneStr) && StringTool.isNotNull(psswordStr)){
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_button_blue_style));
                    submitBtn.setOnClickListener(PhoneBindActivity.this);
                }else{
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_button_gray_style));
                    submitBtn.setOnClickListener(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; any other view is ignored.
        if (v.getId() == R.id.captcha_button){
            getCaptcha();
        }else if (v.getId() == R.id.submit_btn){
            submit();
        }
    }

    //提交
    private void submit(){
        // Copies captchaPhone into the field that the bind success branch saves; if no code was
        // requested yet, this is the empty string.
        phoneStr = captchaPhone;//手机号
        String psswordStr = captchaText.getText().toString();//验证码
        // An empty code shows a toast and returns before showProgress, so no progress dialog is
        // left open.
        if (!StringTool.isNotNull(psswordStr)){
            UiTool.showToast(PhoneBindActivity.this,"请输入正确的验证码");
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        // Only the token and the code are sent; the number itself is not part of this request.
        params.put("token", GlobalParams.getUserPassword());//口令
        params.put("captcha", psswordStr);//验证码
        // Request code 2 selects the bind branch in the handler.
        NetParam netParam = new NetParam(this, "/appuserloginapi/bindingPhone", params, handler,2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    //获取验证码
    private void getCaptcha(){
        String phoneStr = phoneText.getText().toString();
        // An invalid number stops here and leaves captchaPhone at its previous value.
        if(!StringTool.isPhone(phoneStr)){
            UiTool.showToast(PhoneBindActivity.this,"请输入正确的手机号码");
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("phone", phoneStr);//手机号
        captchaPhone = phoneStr;
        // Request code 1 selects the code-request branch in the handler.
        NetParam netParam = new NetParam(this, "/appuserloginapi/getCaptcha", params, handler,1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    public void setHandler(){
        handler = new BaseHandler(PhoneBindActivity.this){
            @Override
            public void handleMsg(int msg, String detail) {
                super.handleMsg(msg, detail);
                // msg is the request code given to NetParam, and detail is the response body
                // parsed as JSON below.
                switch (msg){
                    case 1:
                        CommonTool.showLog("detail ----- " + detail);
                        try {
                            JSONObject jsonObject = new JSONObject(detail);
                            String message = jsonObject.optString("message");
                            // optInt returns 0 for a missing or non-numeric isSuccess, so only an
                            // explicit 1 counts as success; optString gives an empty message when
                            // the key is absent.
                            boolean isSuccess = (jsonObject.optInt("isSuccess") == 1);
                            UiTool.showToast(PhoneBindActivity.this,message);
                            if (isSuccess){
                                //验证码获取成功
                                mCountDownTimerUtils.start();
                            }
                        } catch (Exception e) {
                            // A body that is not valid JSON is printed and otherwise ignored, so
                            // the timer stays stopped and the screen stays open.
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        CommonTool.showLog("detail ----- " + detail);
                        try {
                            JSONObject jsonObject = new JSONObject(detail);
                            String message = jsonObject.optString("message");
                            boolean isSuccess = (jsonObject.optInt("isSuccess") == 1);
                            // The server message is shown whether or not the bind succeeded.
                            UiTool.ToastShow(PhoneBindActivity.this, null, message, 1);
                            if (isSuccess){
                                //绑定成功
                                SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", "1");
                                SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", phoneStr);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the progress dialog opened by getCaptcha or submit.
                closeProgress();
            }
        };
    }
}
