/*
 * Verifies the account's phone number with a captcha, then runs one follow-up step. The phone
 * field is filled from the bindingPhone preference. The user requests a captcha (request type 1),
 * types it in and submits (type 2). Every reply reaches the single BaseHandler built in
 * setHandler, which branches on the type number. A successful type 2 stores the phone in
 * preferences and chains the yzbdPhone request (type 3); its success either opens the intent URI
 * built from mUri plus the stored phone, or goes to MainActivity, and SetActivity reads the same
 * isBindingPhone and bindingPhone keys.
 */
package com.xn.evmenia.ui.activity.login;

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
import android.widget.Toast;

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
import com.evmenia.myself.ui.activity.NewChangePhoneBindActivity;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.main.MainActivity;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 手机号验证
 *
 */
public class PhoneVerificationActivity extends BaseActivity implements View.OnClickListener {
    private TextView phoneText;
    private TextView tv_change_account;
    private EditText captchaText;
    private TextView getCaptcgaBtn;
    /**
     * Drives the captcha button's countdown; it is started only after the server reports that the
     * captcha request succeeded.
     */
    private CountDownTimerUtil mCountDownTimerUtils;
    private Button submitBtn;
    /**
     * Phone captured when submit runs; the type 2 success branch saves this value, not the live
     * field text, as bindingPhone.
     */
    private String phoneStr = "";
    private LinearLayout captchaLay; //验证码输入框布局
    private TextView mTvChangePhone; //更换手机号码
    /**
     * Read from the isToAlipay extra, default false; it chooses between the URI path and the
     * MainActivity path after a successful type 3 reply.
     */
    private boolean mIsToAlipay;//验证成功后是否跳转到 mUri
    /**
     * Prefix of an intent URI; the stored phone is appended to it before parsing, and it is also
     * forwarded to NewChangePhoneBindActivity when non-empty.
     */
    private String mUri;//连接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);
        mIsToAlipay = getIntent().getBooleanExtra("isToAlipay",false);
        mUri = getIntent().getStringExtra("uri");
        initView();
        // Must run before any request is sent, because each NetParam is built with the handler
        // field assigned here.
        setHandler();
    }

    private void initView() {
        phoneText = (TextView) findViewById(R.id.phone_text);
        mTvChangePhone = (TextView) findViewById(R.id.tv_change_phone);
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("验证手机号");

        phoneText.setHintTextColor(getResources().getColor(R.color.threetextcolor));
        // The phone field is only prefilled from preferences; if nothing was saved it stays empty,
        // and getCaptcha then rejects it with a toast.
        String isBindingPhone = SharedPreferencesConfig.getStringConfig(this, "bindingPhone");
        if (!TextUtils.isEmpty(isBindingPhone)){
            phoneText.setText(isBindingPhone);
        }
        captchaText = (EditText) findViewById(R.id.captcha_text);
        captchaText.setHintTextColor(getResources().getColor(R.color.threetextcolor));
        submitBtn = (Button) findViewById(R.id.submit_btn);
        tv_change_account = (TextView) findViewById(R.id.tv_change_account);
        getCaptcgaBtn = (TextView) findViewById(R.id.captcha_button);
        captchaLay = (LinearLayout) findViewById(R.id.captcha_lay);
        mCountDownTimerUtils = new CountDownTimerUtil(this, getCaptcgaBtn,
                60000L, 1000L);
        setListener();
    }

    private void setListener() {
        mTvChangePhone.setOnClickListener(this);
        getCaptcgaBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        tv_change_account.setOnClickListener(this);
        //焦点改变监听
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
        captchaText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every captcha edit: both the phone text and the captcha must
                // pass StringTool.isNotNull for the submit button to turn blue and get this
                // activity as its listener. Otherwise it turns gray and the listener is removed,
                // so taps do nothing. Before the first edit the button keeps the listener set in
                // setListener.
                String p = phoneText.getText().toString();
                String c = captchaText.getText().toString();
                if (StringTool.isNotNull(p) && StringTool.isNotNull(c)) {
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_button_blue_style));
                    submitBtn.setOnClickListener(PhoneVerificationActivity.this);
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
    public void onClick(View v) {
        // Dispatches on view id; the four ids match the views registered in setListener.
        if (v.getId() == R.id.captcha_button) {
            getCaptcha();
        } else if (v.getId() == R.id.submit_btn) {
            submit();
        } else if (v.getId() == R.id.tv_change_account) {
            startActivity(new Intent(PhoneVerificationActivity.this, LoginActivity.class));
        } else if (v.getId() == R.id.tv_change_phone) {
            Intent intent1 = new Intent(this, NewChangePhoneBindActivity.class);
            // Passes the URI on only when present, so the phone-change screen receives the same
            // follow-up target.
            if (!TextUtils.isEmpty(mUri)) {
                intent1.putExtra("uri", mUri);
            }
            startActivity(intent1);

        }
    }

    private void submit() {
        // Stored in the field so the asynchronous type 2 reply saves the number that was actually
        // submitted.
        phoneStr = phoneText.getText().toString();
        String captcha = captchaText.getText().toString();
        // Only emptiness is checked here; whether the captcha is correct is decided by the server
        // reply.
        if (!StringTool.isNotNull(captcha)) {
            UiTool.showToast(this, "请输入正确的验证码");
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        // This request carries only the token and the captcha, not the phone number.
        params.put("token", GlobalParams.getUserPassword());
        params.put("captcha", captcha);
        // Type 2 routes the reply to the binding branch of the handler.
        NetParam netParams = new NetParam(this, "/appuserloginapi/bindingPhone", params, handler, 2);
        NetConnect mNetConnect = new NetConnect();
        mNetConnect.addNet(netParams);
    }

    private void getCaptcha() {
        String phone = phoneText.getText().toString();

        // Format check before any network call; on failure a toast is shown and nothing is sent.
        if (!StringTool.isPhone(phone)) {
            UiTool.showToast(this, "请输入正确的手机号码");
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("phone", phone);
        // Type 1 routes the reply to the branch that starts the countdown on success.
        NetParam netParams = new NetParam(this, "/appuserloginapi/getCaptcha2", params, handler, 1);
        NetConnect mNetConnect = new NetConnect();
        mNetConnect.addNet(netParams);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int type, String str) {
                super.handleMsg(type, str);
                // Each branch parses the body with optString and optInt, so a missing key gives an
                // empty message and isSuccess 0, which counts as failure; an unparsable body is
                // caught and only logged.
                if (type == 1) {
                    CommonTool.showLog("detail1 ----- " + str);
                    try {
                        JSONObject obj = new JSONObject(str);
                        String message = obj.optString("message");
                        boolean isSuccess = (obj.optInt("isSuccess") == 1 ? true
                                : false);
                        UiTool.showToast(PhoneVerificationActivity.this,
                                message);
                        if (isSuccess) {
                            mCountDownTimerUtils.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type == 2) {
                    CommonTool.showLog("detail2 ----- " + str);
                    try {
                        JSONObject obj = new JSONObject(str);
                        String message = obj.optString("message");
                        boolean isSuccess = (obj.optInt("isSuccess") == 1 ? true
                                : false);
                        UiTool.ToastShow(PhoneVerificationActivity.this, null,
                                message, Toast.LENGTH_LONG);
                        // The two preferences are written before yzbd runs, because yzbd reads the
                        // phone back from bindingPhone rather than from the field.
                        if (isSuccess) {
                            SharedPreferencesConfig.saveStringConfig(context,
                                    "isBindingPhone", "1");
                            SharedPreferencesConfig.saveStringConfig(context,
                                    "bindingPhone", phoneStr);
                            // Chains the second request; it repeats the empty-captcha check and
                            // shows the progress indicator again.
                            yzbd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type == 3) {
                    CommonTool.showLog("detail3 ----- " + str);
                    try {
                        JSONObject obj = new JSONObject(str);
                        String message = obj.optString("message");
                        boolean isSuccess = (obj.optInt("isSuccess") == 1 ? true
                                : false);
                        UiTool.ToastShow(PhoneVerificationActivity.this, null,
                                message, Toast.LENGTH_LONG);

                        if (isSuccess) {
                            if (mIsToAlipay){
                                // Reads the phone saved in the type 2 branch and appends it to
                                // mUri with no separator.
                                String bindingPhone = SharedPreferencesConfig.getStringConfig(PhoneVerificationActivity.this, "bindingPhone");

                                try {
                                    // URI_INTENT_SCHEME parsing can produce an intent that names a
                                    // component. Clearing the component and selector and adding
                                    // CATEGORY_BROWSABLE leaves resolution to the intent's action
                                    // and data, among activities that accept browsable intents. A
                                    // malformed URI is caught and only logged, and this screen
                                    // stays open.
                                    Intent intent = Intent.parseUri(mUri + bindingPhone, Intent.URI_INTENT_SCHEME);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setComponent(null);
                                    intent.setSelector(null);
                                    startActivity(intent);
                                    PhoneVerificationActivity.this.finish();
                                    // isSuccessXN is set to 1 only on this path, after finish has
                                    // been requested.
                                    SharedPreferencesConfig.saveIntConfig(context,"isSuccessXN",1);
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Without the mUri flag: toast again, open MainActivity and close
                                // this screen.
                                UiTool.showToast(context, message);
                                Intent intent = new Intent();
                                intent.setClass(context, MainActivity.class);
                                startActivity(intent);
                                PhoneVerificationActivity.this.finish();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void handleFirst() {
                // Closes the progress indicator opened by getCaptcha, submit or yzbd.
                super.handleFirst();
                closeProgress();
            }
        };
    }

    /**
     * Second verification step, called only from the type 2 success branch. It posts the username
     * preference as userId and the bindingPhone preference as phone, with type 3 so the reply
     * reaches the final branch.
     */
    private void yzbd() {
        phoneStr = phoneText.getText().toString();
        // The captcha is checked for emptiness but is not included in this request's parameters.
        String captcha = captchaText.getText().toString();
        if (!StringTool.isNotNull(captcha)) {
            UiTool.showToast(this, "请输入正确的验证码");
            return;
        }
        showProgress();
        String userId = SharedPreferencesConfig.getStringConfig(this, "username");
        String phone = SharedPreferencesConfig.getStringConfig(this, "bindingPhone");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("phone", phone);
        NetParam netParams = new NetParam(this,
                "/appuserloginapi/yzbdPhone", params, handler, 3);
        NetConnect mNetConnect = new NetConnect();
        mNetConnect.addNet(netParams);
    }
}
