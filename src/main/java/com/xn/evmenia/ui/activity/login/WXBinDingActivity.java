/*
 * Signs in with a phone number and password to link the WeChat id held in shared preferences to
 * that account. onCreate binds the views, builds the response handler and wires the listeners,
 * then sets the header from the intent action and prefills the phone field with the saved
 * "username". A watcher on the password field gates the next button, the eye icons switch masking,
 * and a tap on next posts the credentials with method code 1. The handler branches on the reply's
 * isSuccess value: 1 stores the session and profile and opens the main screen, 2 stores a user id
 * and moves to phone binding, and 3 stores a new WeChat id and stays here.
 */
package com.xn.evmenia.ui.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.UserInfo;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.google.gson.reflect.TypeToken;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能:关联微信号
 */
public class WXBinDingActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout myback; //返回
    TextView head_title; //顶部标题布局
    EditText edit_wxbinding_phone;
    EditText edit_wxbinding_pwd;
    Button btn_wxbinding_next;
    ImageView imgview_wxbinding_lookpwd; //看密码
    ImageView imgview_wxbinding_nolookpwd;	//没看密码
    /**
     * Set in setHeadTitle from the launching intent's action, which is null if the intent carried
     * none.
     */
    String type;//传入的action,用作标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxbinding);
        initView();
        // The handler is created before the listeners are wired, so the request built by a next
        // tap always gets the handler assigned here.
        setHandler();
        setListener();
        // Runs last because it writes into views that initView looked up.
        initDate();
    }

    public void initView() {
        myback = (RelativeLayout) findViewById(R.id.myback);
        head_title = (TextView) findViewById(R.id.head_title);
        edit_wxbinding_phone = (EditText) findViewById(R.id.edit_wxbinding_phone);
        edit_wxbinding_pwd = (EditText) findViewById(R.id.edit_wxbinding_pwd);
        btn_wxbinding_next = (Button) findViewById(R.id.btn_wxbinding_next);
        imgview_wxbinding_lookpwd = (ImageView) findViewById(R.id.imgview_wxbinding_lookpwd);
        imgview_wxbinding_nolookpwd = (ImageView) findViewById(R.id.imgview_wxbinding_nolookpwd);
    }

    public void setListener() {
        myback.setOnClickListener(this);
        imgview_wxbinding_lookpwd.setOnClickListener(this);
        imgview_wxbinding_nolookpwd.setOnClickListener(this);
        // The next button has a click listener only while the password is at least six characters.
        // Otherwise the listener is removed, taps do nothing, and the background turns gray.
        edit_wxbinding_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "abc12" (5 characters) leaves the button gray and unwired, while
                // "abc123" turns it blue and routes taps to onClick.
                String pwd = edit_wxbinding_pwd.getText().toString();
                // This checks for at least 6, so longer passwords keep the button enabled.
                if (StringTool.isNotNull(pwd) && pwd.length() >= 6) {
                    btn_wxbinding_next.setBackground(getResources().getDrawable(R.drawable.bg_button_blue_style));
                    btn_wxbinding_next.setOnClickListener(WXBinDingActivity.this);
                } else {
                    btn_wxbinding_next.setBackground(getResources().getDrawable(R.drawable.bg_button_gray_style));
                    btn_wxbinding_next.setOnClickListener(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    /**
     * Prefills the phone field with the value that the status-1 branch below saves as "username",
     * so the account from the last successful binding reappears.
     */
    public void initDate() {
        setHeadTitle();
        //自动填入保存的用户名
        edit_wxbinding_phone.setText(SharedPreferencesConfig.getStringConfig(WXBinDingActivity.this, "username"));
    }

    public void setHeadTitle() {
        type = getIntent().getAction();  //获取action
        head_title.setText(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myback:  //返回键
                finish();
                break;
            case R.id.imgview_wxbinding_lookpwd: //点击看密码图标
                edit_wxbinding_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 设置为明文
                // Puts the caret back after the last character once the display mode changes.
                edit_wxbinding_pwd.setSelection(edit_wxbinding_pwd.getText().toString().length());
                // Exactly one of the two eye icons is visible; the tapped one hides and the other
                // shows, so the next tap undoes the change.
                imgview_wxbinding_lookpwd.setVisibility(View.GONE);
                imgview_wxbinding_nolookpwd.setVisibility(View.VISIBLE);
                break;
            case R.id.imgview_wxbinding_nolookpwd: //点击没看密码图标
                edit_wxbinding_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 设置为密码显示
                edit_wxbinding_pwd.setSelection(edit_wxbinding_pwd.getText().toString().length());
                imgview_wxbinding_nolookpwd.setVisibility(View.GONE);
                imgview_wxbinding_lookpwd.setVisibility(View.VISIBLE);
                break;
            // Reachable only while the password watcher has set this activity as the button's
            // listener.
            case R.id.btn_wxbinding_next: //登录，关联微信号
                wechatBindingAtLoginBefore(); //登录前关联微信号
                break;
        }
    }

    //功能：登录前关联微信号
    private void wechatBindingAtLoginBefore() {
        Map<String, String> map = new HashMap<String, String>();
        // The phone and password are sent as typed, and wechatId comes from preferences, where a
        // status-3 reply can overwrite it.
        map.put("userName", edit_wxbinding_phone.getText().toString());//手机号
        map.put("password", edit_wxbinding_pwd.getText().toString());//密码
        map.put("wechatId", SharedPreferencesConfig.getStringConfig(WXBinDingActivity.this, "wechatId"));//	微信id
        // handler is the object assigned in setHandler, and the trailing 1 is the code matched by
        // case 1 below.
        NetParam param = new NetParam(WXBinDingActivity.this, "/appuserloginapi/wechatBindingAtLoginBefore", map, handler, 1);
        NetConnect connect = new NetConnect();
        connect.addNet(param);
    }

    public void setHandler() {
        handler = new BaseHandler(WXBinDingActivity.this) {
            @Override
            public void handleMsg(int method, String result) {
                super.handleMsg(method, result);
                switch (method) {
                    case 1:
                        try {
                            JSONObject obj = new JSONObject(result);
                            int status = obj.optInt("isSuccess");
                            String msg = obj.optString("message");
                            if (status == 1) {
                                // getString throws when token is missing, which sends control to
                                // the catch, so nothing is saved and no navigation happens; an
                                // empty token is simply not stored.
                                String token = obj.getString("token");
                                if (StringTool.isNotNull(token)) {
                                    SharedPreferencesConfig.saveStringConfig(context, "token", token);
                                }
                                // optJSONObject returns null when userinfo is absent, and the
                                // toString call then throws into the catch, skipping the rest of
                                // this branch.
                                JSONObject jObject = obj.optJSONObject("userinfo");
                                UserInfo userInfo = gson.fromJson(jObject.toString(), new TypeToken<UserInfo>() {
                                }.getType());
                                if (userInfo != null) {
                                    // card is stored under both username and history_username. The
                                    // success toast appears only when a profile was parsed.
                                    SharedPreferencesConfig.saveStringConfig(context, "username", userInfo.card);
                                    SharedPreferencesConfig.saveStringConfig(context, "history_username", userInfo.card);
                                    SharedPreferencesConfig.saveStringConfig(context, "zhName", userInfo.userZhname);
                                    SharedPreferencesConfig.saveStringConfig(context, "phone", userInfo.phone);
                                    SharedPreferencesConfig.saveStringConfig(context, "userType", userInfo.userType);
                                    SharedPreferencesConfig.saveStringConfig(context, "id", userInfo.id);
                                    SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", userInfo.isBindingPhone);   //isBindingPhone = 1；已绑定手机；0：未绑定手机
                                    SharedPreferencesConfig.saveStringConfig(context, "isBindingWechat", userInfo.isBindingWechat);//isBindingWechat = 1；已绑定微信；0：未绑定微信
                                    SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", userInfo.bindingPhone);
                                    UiTool.showToast(WXBinDingActivity.this, msg);
                                }
                                // isopen reads as true when it has never been written; it is set
                                // to false and committed only on that first pass, so later logins
                                // leave it untouched.
                                boolean isopen = sp.getBoolean("isopen", true);
                                SharedPreferences.Editor editor = sp.edit();
                                if (isopen) {
                                    editor.putBoolean("isopen", false);
                                    editor.commit();
                                }
                                // Finishing right after starting the main screen takes this
                                // activity off the back stack.
                                startActivity(new Intent(WXBinDingActivity.this, MainActivity.class));
                                finish();
                            } else if (status == 2) {
                                // Status 2 means the account still needs a phone bound; the id is
                                // saved before the next screen starts, so it is already in
                                // preferences when that screen runs.
                                String userId = obj.optString("userId");
                                // PhoneCheckActivity's BINDINGPHONE requests read it under "userId".
                                SharedPreferencesConfig.saveStringConfig(context, "userId", userId);
                                UiTool.showToast(WXBinDingActivity.this, msg);
                                // The BINDINGPHONE action tells the next screen which flow to run,
                                // and finishing here keeps the back button from returning to this
                                // form.
                                startActivity(new Intent(WXBinDingActivity.this, PhoneCheckActivity.class).setAction("BINDINGPHONE"));//跳到绑定手机
                                finish();
                            } else if (status == 3) {
                                // Status 3 replaces the stored wechatId with the one in the reply
                                // and keeps the user on this screen, so the next tap sends the new
                                // id.
                                String wechatId = obj.optString("wechatId");
                                SharedPreferencesConfig.saveStringConfig(context, "wechatId", wechatId);
                                UiTool.showToast(WXBinDingActivity.this, msg);
                            } else {
                                // Any other value, including 0 from a missing isSuccess, only
                                // shows the message.
                                UiTool.showToast(WXBinDingActivity.this, msg);
                            }
                        } catch (Exception e) {
                            // Parse or conversion failures end here, and the user sees no toast;
                            // only the stack trace is printed.
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }
}
