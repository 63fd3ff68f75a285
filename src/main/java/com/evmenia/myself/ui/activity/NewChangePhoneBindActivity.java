/*
 * Binds a phone number to the account using two requests: getCaptcha sends the typed number with
 * code 1, and submit sends the typed verification code with code 2. Both go through NetConnect
 * with the handler built in setHandler, which shows the server's message for each reply and starts
 * a 60-second countdown on the code button after a successful code request. After a successful
 * bind, the number is saved in shared preferences. If the launching Intent carried a "uri" extra,
 * the number is appended to it and the result is opened as a browsable Intent. The number saved
 * comes from getCaptcha, so a valid number must have been entered there before submit has one to
 * store.
 */
package com.evmenia.myself.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import org.json.JSONObject;

public class NewChangePhoneBindActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneText;
    private EditText captchaText;
    private Button submitBtn;
    private TextView getCaptcgaBtn;
    private LinearLayout captchaLay;
    private CountDownTimerUtil mCountDownTimerUtils;

    /**
     * Holds the number taken when submit is pressed, which is the value later stored as
     * "bindingPhone". It is the number the code was last requested for, even if the field was
     * edited in between.
     */
    private String phoneStr = "";

    /**
     * Set in getCaptcha as soon as the typed number passes StringTool.isPhone, before any reply
     * arrives, then copied into phoneStr by submit; it is empty until then.
     */
    private String captchaPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_change_phone_bind);
        initView();
        // Read after initView; it is used only after a successful bind, and a null or empty value
        // skips the redirect.
        mUri = getIntent().getStringExtra("uri");
        setHandler();
    }

    private void initView() {
        TextView headTv = findViewById(R.id.head_title);
        headTv.setText("绑定手机号");

        phoneText = findViewById(R.id.phone_text);
        phoneText.setHintTextColor(getResources().getColor(R.color.threetextcolor));
        captchaText = findViewById(R.id.captcha_text);
        captchaText.setHintTextColor(getResources().getColor(R.color.threetextcolor));
        submitBtn = findViewById(R.id.submit_btn);
        getCaptcgaBtn = findViewById(R.id.captcha_button);
        captchaLay = findViewById(R.id.captcha_lay);
        // Counts down 60000 ms in 1000 ms ticks on the code button.
        mCountDownTimerUtils = new CountDownTimerUtil(this, getCaptcgaBtn, 60000, 1000);

        setListener();
    }

    private void setListener() {
        getCaptcgaBtn.setOnClickListener(this);
        // The submit button gets a listener right away; the code-field watcher later replaces or
        // clears it, so the button is clickable before any typing in the code field.
        submitBtn.setOnClickListener(this);

        phoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The phone field changes its own background, whereas the code field
                    // highlights its wrapping layout.
                    phoneText.setBackground(getResources().getDrawable(R.drawable.edittext_blue_line_bg));
                } else {
                    phoneText.setBackground(getResources().getDrawable(R.drawable.edittext_white_line_bg));
                }
            }
        });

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

        // Only edits in the code field recompute the button: phone and code must both be non-empty
        // for it to turn blue and clickable.
        captchaText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This local variable shadows the phoneStr field and leaves it unchanged.
                String phoneStr = phoneText.getText().toString();
                String captchaStr = captchaText.getText().toString();
                if (StringTool.isNotNull(phoneStr) && StringTool.isNotNull(captchaStr)) {
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_button_blue_style));
                    submitBtn.setOnClickListener(NewChangePhoneBindActivity.this);
                } else {
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_button_gray_style));
                    submitBtn.setOnClickListener(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.captcha_button) {
            getCaptcha();
        } else if (v.getId() == R.id.submit_btn) {
            submit();
        }

    }

    private void submit() {
        // The number that goes into storage is captchaPhone, not the field's current text; the
        // request itself carries only the token and the code.
        phoneStr = captchaPhone;
        String captchaStr = captchaText.getText().toString();
        // Locally, only that the code is non-empty is checked.
        if (StringTool.isNotNull(captchaStr)) {
            showProgress();
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("captcha", captchaStr);
            NetParam netParam = new NetParam(this, "/appuserloginapi/bindingPhone", map, handler, 2);
            new NetConnect().addNet(netParam);
        } else {
            UiTool.showToast(NewChangePhoneBindActivity.this, "请输入正确的验证码");
        }
    }

    private void getCaptcha() {
        String phoneStr = phoneText.getText().toString();
        // An invalid number only shows a toast, and captchaPhone keeps its previous value.
        if (StringTool.isPhone(phoneStr)) {
            showProgress();
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("phone", phoneStr);
            // Recorded before the reply arrives, so this number is remembered even if the code
            // request fails.
            captchaPhone = phoneStr;
            NetParam netParam = new NetParam(this, "/appuserloginapi/getCaptcha", map, handler, 1);
            new NetConnect().addNet(netParam);
        } else {
            UiTool.showToast(NewChangePhoneBindActivity.this, "请输入正确的手机号码");
        }

    }

    private String mUri;

    /**
     * Replaces the inherited handler field; res selects the branch, with 1 for the code request
     * and 2 for the bind, and any other value is ignored.
     */
    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleMsg(int res, String detail) {
                super.handleMsg(res, detail);
                if (res == 1) {
                    CommonTool.showLog("detail ----- " + detail);
                    try {
                        JSONObject json = new JSONObject(detail);
                        boolean success = false;
                        String message = json.optString("message");
                        int isSuccess = json.optInt("isSuccess");
                        if (isSuccess == 1) {
                            success = true;
                        }
                        UiTool.showToast(NewChangePhoneBindActivity.this, message);
                        if (success) {
                            // The countdown starts only when the server reports isSuccess as 1.
                            mCountDownTimerUtils.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (res == 2) {
                    CommonTool.showLog("detail ----- " + detail);
                    try {
                        JSONObject json = new JSONObject(detail);
                        String message = json.optString("message");
                        int isSuccess = json.optInt("isSuccess");
                        boolean success = isSuccess == 1;
                        UiTool.ToastShow(NewChangePhoneBindActivity.this, null, message, 1);
                        if (success) {
                            // Marks the account as bound and stores the number remembered in
                            // phoneStr.
                            SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", "1");
                            SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", phoneStr);
                            if (!TextUtils.isEmpty(mUri)) {
                                String phoneNO = SharedPreferencesConfig.getStringConfig(NewChangePhoneBindActivity.this, "bindingPhone");
                                Intent intent;
                                try {
                                    // Flag 1 is Intent.URI_INTENT_SCHEME; the stored number is
                                    // appended as raw text to the end of mUri before parsing.
                                    // Adding CATEGORY_BROWSABLE and clearing the component and
                                    // selector make the Intent resolve by its action, data and
                                    // categories instead of an explicit target.
                                    intent = Intent.parseUri(mUri + phoneNO, 1);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setComponent(null);
                                    intent.setSelector(null);
                                    startActivity(intent);
                                    finish();
                                    // Written only after startActivity returns; a
                                    // URISyntaxException skips it and falls through to the finish
                                    // below.
                                    SharedPreferencesConfig.saveIntConfig(context, "isSuccessXN", 1);
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Closes the screen whether or not a uri was given.
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the progress indicator opened by getCaptcha or submit.
                NewChangePhoneBindActivity.this.closeProgress();
            }
        };
    }

}
