/*
 * Binds a phone number to the signed-in user in two steps: request a captcha for a number, then
 * submit the captcha. onCreate reads the "uri" extra, builds the views, installs the handler and
 * then asks the server for description HTML. All three requests share the one handler, and their
 * replies are told apart by request id: 1 is the captcha request, 2 the bind result and 3 the
 * description. getCaptcha records the number in captchaPhone, and submit copies it into phoneStr.
 * On a successful bind, that number is saved and appended to the "uri" extra to launch a browsable
 * intent.
 */
package com.evmenia.myself.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：绑定手机号
 */
public class WaterProjectPhoneBindActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvDes;
    private EditText phoneText, captchaText;
    private Button submitBtn;
    private TextView getCaptcgaBtn;
    private LinearLayout captchaLay;
    private CountDownTimerUtil mCountDownTimerUtils;

    /**
     * phoneStr is the number saved on a successful bind, and submit copies it from captchaPhone.
     */
    private String phoneStr = "";
    /**
     * captchaPhone holds the number the last captcha was requested for, not whatever the phone box
     * holds at submit time.
     */
    private String captchaPhone = "";
    private String des = "<span style=\"color:#7D7D7D;font-size: 12px;\">" +
            "<ul class=\" list-paddingleft-2\" style=\"list-style-type: disc;\">" +
            "<li>" +
            "<p>绑定手机号，可<span style=\"color:#6BB3A4;\">免输入</span>手机号使用支付宝直饮水小程序</p >" +
            "</li>" +
            "<li>" +
            "<p>建议优先选择，移动手机号码，每月可领取<span style=\"color:#6BB3A4;\">20元</span>直饮水优惠劵</p >" +
            "</li>" +
            "<li>" +
            "<p><span style=\"font-size: 12px;\"></span>如果手机无法获取验证码，联系QQ客服:<span style=\"color:#195ED7;\">1234567</span></p >" +
            "</li>" +
            "</ul></span>";
    /**
     * This is the URI prefix from the "uri" extra. The bound phone number is appended to it and
     * parsed as an intent URI after a successful bind.
     */
    private String mUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_project_phone_bind);
        mUri = getIntent().getStringExtra("uri");
        initView();
        // getBindInfo passes the current handler field into NetParam, so the handler has to be
        // installed first or the description reply has nowhere to go.
        setHandler();
        getBindInfo();
    }

    private void initView() {
        ((TextView) findViewById(R.id.head_title)).setText("绑定手机号");
        mTvDes = (TextView) findViewById(R.id.tv_des);
        phoneText = (EditText) findViewById(R.id.phone_text);
        phoneText.setHintTextColor(getResources().getColor(R.color.threetextcolor));
        captchaText = (EditText) findViewById(R.id.captcha_text);
        captchaText.setHintTextColor(getResources().getColor(R.color.threetextcolor));

        submitBtn = (Button) findViewById(R.id.submit_btn);

        getCaptcgaBtn = (TextView) findViewById(R.id.captcha_button);
        captchaLay = (LinearLayout) findViewById(R.id.captcha_lay);
        // This is a 60000 ms countdown in 1000 ms ticks, about 60 updates on the captcha button,
        // started only when the captcha request reports success.
        mCountDownTimerUtils = new CountDownTimerUtil(this, getCaptcgaBtn, 60000, 1000);
        setListener();
    }

    private void getBindInfo(){
        // Request id 3 routes the reply to case 3 of the handler. No parameter map is sent, and no
        // progress dialog is shown for this call.
        NetParam param = new NetParam(this, "/welcomebaseapi/get_drinking_water_info", handler,3);
        new NetConnect().addNet(param);
    }

    private void setListener() {
        getCaptcgaBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        phoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneText.setBackground(getResources().getDrawable(R.drawable.edittext_blue_line_bg));
                } else {
                    phoneText.setBackground(getResources().getDrawable(R.drawable.edittext_white_line_bg));
                }
            }
        });

        // Focus highlights the whole captcha row container, not just the captcha field.
        captchaText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    captchaLay.setBackground(getResources().getDrawable(R.drawable.edittext_blue_line_bg));
                } else {
                    captchaLay.setBackground(getResources().getDrawable(R.drawable.edittext_white_line_bg));
                }
            }
        });


        // Only captcha edits re-evaluate the button, and it turns blue and clickable only while
        // both fields are non-empty. Until the first captcha edit, the button keeps the listener
        // set above, so submit repeats the captcha check itself.
        captchaText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = phoneText.getText().toString();
                String captcha = captchaText.getText().toString();
                if (StringTool.isNotNull(phone)&&StringTool.isNotNull(captcha)) {
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_button_blue_style));
                    submitBtn.setOnClickListener(WaterProjectPhoneBindActivity.this);
                } else {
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
    public void onClick(View view) {
        if (view.getId() == R.id.captcha_button) {
            getCaptcha();
        } else if (view.getId() == R.id.submit_btn) {
            submit();
        }
    }

    /**
     * Only the token and the captcha are sent, because the phone number went with the earlier
     * captcha request. If the user asks for a captcha for number A and then edits the box to B, A
     * is the number saved on success.
     */
    private void submit() {
        phoneStr = captchaPhone;
        String captcha = captchaText.getText().toString();
        // An empty captcha returns before showProgress, so no progress dialog is left open.
        if (!StringTool.isNotNull(captcha)) {
            UiTool.showToast(this, "请输入正确的验证码");
            return;
        }
        // The dialog is closed by closeProgress in the handler's handleFirst.
        showProgress();
        Map<String, String> parame = new HashMap<>();
        parame.put("token", GlobalParams.getUserPassword());
        parame.put("captcha", captcha);
        NetParam param = new NetParam(this, "/appuserloginapi/bindingPhone", parame, handler, 2);
        new NetConnect().addNet(param);
    }

    private void getCaptcha() {
        String phone = phoneText.getText().toString();
        // The number is validated locally before any request. An invalid number leaves
        // captchaPhone unchanged.
        if (!StringTool.isPhone(phone)) {
            UiTool.showToast(this, "请输入正确的手机号码");
            return;
        }
        showProgress();
        Map<String, String> parame = new HashMap<>();
        parame.put("token", GlobalParams.getUserPassword());
        parame.put("phone", phone);
        // captchaPhone is recorded when the request is sent, whether or not the server later
        // accepts it.
        captchaPhone = phone;
        NetParam param = new NetParam(this, "/appuserloginapi/getCaptcha", parame, handler, 1);
        new NetConnect().addNet(param);
    }

    public void setHandler() {
        // All three replies arrive here, and super.handleMsg runs before the per-id handling.
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int id, String s) {
                super.handleMsg(id, s);
                CommonTool.showLog("detail ----- " + id + "===" + s);
                switch (id) {
                    case 1:
                        try {
                            JSONObject object = new JSONObject(s);
                            String message = object.optString("message");
                            UiTool.showToast(WaterProjectPhoneBindActivity.this, message);
                            // optInt returns 0 when "isSuccess" is missing, so a reply without it
                            // counts as failure and the countdown does not start.
                            int isSuccess = object.optInt("isSuccess");
                            if (isSuccess == 1) {
                                mCountDownTimerUtils.start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        CommonTool.showLog("detail ----- " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            String message = object.optString("message");
                            boolean isSuccess = false;
                            if (object.optInt("isSuccess") == 1) {
                                isSuccess = true;
                            }
                            UiTool.ToastShow(WaterProjectPhoneBindActivity.this, null, message, 1);
                            if (isSuccess){
                                // The flag and number are written before the intent is built. The
                                // value read back on the next line is the phoneStr just stored.
                                SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", "1");
                                SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", phoneStr);
                                String uriStr = SharedPreferencesConfig.getStringConfig(WaterProjectPhoneBindActivity.this, "bindingPhone");
                                Intent intent = null;
                                try {
                                    // The saved URI prefix plus the phone number is parsed as an
                                    // intent URI.
                                    intent = Intent.parseUri(mUri+uriStr,
                                            Intent.URI_INTENT_SCHEME);
                                    // The browsable category is added, and the component and
                                    // selector are cleared, so the parsed URI cannot name a
                                    // specific component. The intent resolves through its other
                                    // fields.
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setComponent(null);
                                    intent.setSelector(null);
                                    startActivity(intent);
                                    finish();
                                    // isSuccessXN is set only after the launch succeeds. A
                                    // URISyntaxException skips the launch, this flag and finish,
                                    // so the screen stays open.
                                    SharedPreferencesConfig.saveIntConfig(context,"isSuccessXN",1);
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            JSONObject object = new JSONObject(s);
                            // The "content" string is rendered as HTML, and a missing key yields
                            // "" and so an empty description.
                            mTvDes.setText(Html.fromHtml(object.optString("content")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                closeProgress();
            }
        };
    }


}
