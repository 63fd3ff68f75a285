/*
 * Signs in by binding the account id passed in the "ybId" extra to a user name and password.
 * phoneText holds the user name and captchaText the password. submit posts ybId, userName and
 * passWord to UriConfig.BIND_YIBAN under request id 2. The handler stores the returned token and
 * user profile in shared preferences and shows the server message. When the token is non-empty, it
 * opens the screen registered under "uikey_main" and closes this one.
 */
package com.evmenia.myself.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.UserInfo;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myself.R;
import com.evmenia.myself.config.UriConfig;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描    述：易班账号绑定
 */
public class YiBanBindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * phoneText is sent as "userName" and captchaText as "passWord".
     */
    private EditText phoneText, captchaText;
    private Button submitBtn;
    private LinearLayout captchaLay;
    /**
     * These eye icons toggle masking of the password field, captchaText, and only one is shown at
     * a time.
     */
    ImageView imgview_lookwxpwd,imgview_nolookwxpwd;
    /**
     * This is the id read from the "ybId" extra in initView and sent unchanged with the bind
     * request.
     */
    private String yibanId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiban_bind);
        initView();
        // The handler only needs to exist before the first submit, because submit reads the
        // handler field when it builds the request.
        setHandler();
    }

    private void initView() {
        // The id is read before the views are set up and kept for every later submit.
        yibanId = getIntent().getStringExtra("ybId");
        ((TextView) findViewById(R.id.head_title)).setText("绑定易班帐号");
        phoneText = (EditText) findViewById(R.id.phone_text);
        phoneText.setHintTextColor(getResources().getColor(R.color.threetextcolor));
        captchaText = (EditText) findViewById(R.id.captcha_text);
        imgview_lookwxpwd=findViewById(R.id.imgview_lookwxpwd);
        imgview_nolookwxpwd=findViewById(R.id.imgview_nolookwxpwd);
        captchaText.setHintTextColor(getResources().getColor(R.color.threetextcolor));
        submitBtn = (Button) findViewById(R.id.submit_btn);
        captchaLay = (LinearLayout) findViewById(R.id.captcha_lay);
        // Listeners are attached only after every view above has been looked up, since they
        // reference those fields.
        setListener();
    }

    private void setListener() {
        imgview_lookwxpwd.setOnClickListener(this);
        imgview_nolookwxpwd.setOnClickListener(this);
        // The button starts clickable. The shared watcher below removes the listener while either
        // field is empty and restores it once both are filled.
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

        // Focus on the password field highlights its enclosing row rather than the field itself.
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


        // Edits to either the user name or the password field re-evaluate the submit state.
        TextWatcher submitWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = phoneText.getText().toString();
                String captcha = captchaText.getText().toString();
                // For example, "a" in one field and "" in the other gives a gray, unclickable
                // button, and typing one character in the second turns it blue.
                if (StringTool.isNotNull(phone)&&StringTool.isNotNull(captcha)) {
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_button_blue_style));
                    submitBtn.setOnClickListener(YiBanBindActivity.this);
                } else {
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_button_gray_style));
                    submitBtn.setOnClickListener(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        captchaText.addTextChangedListener(submitWatcher);
        phoneText.addTextChangedListener(submitWatcher);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit_btn) {
            submit();
        }else if (view.getId()==R.id.imgview_lookwxpwd){
            // Shows the password in plain text and keeps the cursor at the end of what was typed.
            captchaText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            captchaText.setSelection(captchaText.getText().toString()
                    .length());
            imgview_lookwxpwd.setVisibility(View.GONE);
            imgview_nolookwxpwd.setVisibility(View.VISIBLE);
        }else if (view.getId()==R.id.imgview_nolookwxpwd){
            // Masks the password again and restores the opposite icon.
            captchaText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            captchaText.setSelection(captchaText.getText().toString()
                    .length());
            imgview_nolookwxpwd.setVisibility(View.GONE);
            imgview_lookwxpwd.setVisibility(View.VISIBLE);
        }
    }

    private void submit() {
        String phone = phoneText.getText().toString();
        String captcha = captchaText.getText().toString();
        // The same check as the watcher is repeated here, because the button can be clicked before
        // either field has been edited.
        if (!StringTool.isNotNull(phone) || !StringTool.isNotNull(captcha)) {
            UiTool.showToast(this, "请输入用户名密码");
            return;
        }
        // The progress dialog stays up until handleFirst runs for the reply.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("ybId", yibanId);
        params.put("userName", phone);
        params.put("passWord", captcha);
        // Request id 2 matches the only case the handler below processes, so replies with other
        // ids are ignored after super.handleMsg.
        NetParam param = new NetParam(this, UriConfig.BIND_YIBAN, params, handler, 2);
        new NetConnect().addNet(param);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int id, String s) {
                super.handleMsg(id, s);
                switch (id) {
                    case 2:
                        // the response carries the login token, so its body is not logged
                        CommonTool.showLog("detail ----- " + id);
                        try {
                            JSONObject object = new JSONObject(s);
                            // getString throws when "token" is absent. The catch below then skips
                            // the profile save, the message and the navigation.
                            String token = object.getString("token");
                            // An empty token is not stored, but the profile and message below are
                            // still processed.
                            if (StringTool.isNotNull(token)) {
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this, "token", token);
                            }
                            JSONObject obj = object.optJSONObject("userinfo");
                            // The user fields are stored only when the "userinfo" object parses to
                            // a non-null UserInfo. A failed bind carries no "userinfo".
                            UserInfo userinfo = obj == null ? null : gson.fromJson(obj.toString(),
                                    new TypeToken<UserInfo>() {
                                    }.getType());
                            if (userinfo != null) {
                                // The card value is stored under two keys: "username" and
                                // "history_username".
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this, "username",
                                        userinfo.card);
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this,
                                        "history_username", userinfo.card);
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this, "zhName",
                                        userinfo.userZhname);
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this, "phone",
                                        userinfo.phone);
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this, "userType",
                                        userinfo.userType);
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this, "id", userinfo.id);
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this, "isBindingPhone",
                                        userinfo.isBindingPhone);
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this, "isBindingWechat",
                                        userinfo.isBindingWechat);
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this, "bindingPhone",
                                        userinfo.bindingPhone);
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this, "isNewStudent",
                                        userinfo.isNewStudent);
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this, "headerUrl",
                                        userinfo.headerUrl);
                                SharedPreferencesConfig.saveStringConfig(
                                        YiBanBindActivity.this, "gradeName",
                                        userinfo.gradeName);
                            }

                            // getString throws when "message" is absent. The profile saved above
                            // is kept, but the toast and the navigation are skipped.
                            String message = object.getString("message");
                            if (StringTool.isNotNull(message)) {
                                UiTool.showToast(YiBanBindActivity.this, message);
                            }

                            // Navigation depends only on a non-empty token, not on whether a user
                            // profile came back.
                            if (StringTool.isNotNull(token)) {
                                Class<?> cls = UiTool.getUiClass(
                                        YiBanBindActivity.this, "uikey_main");
                                // If no class is registered under "uikey_main", the method returns
                                // and this screen stays open.
                                if (cls == null) {
                                    return;
                                }
                                startActivity(new Intent(
                                        YiBanBindActivity.this, cls));
                                // Finishing here keeps the bind form off the back stack once the
                                // main screen is shown.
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
                closeProgress();
            }
        };
    }


}
