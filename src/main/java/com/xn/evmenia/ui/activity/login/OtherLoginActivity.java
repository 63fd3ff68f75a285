/*
 * Shows one of two login screens and hands stored profile values back to the caller as an activity
 * result. When the global login flag is set, only a back button and a button that returns the
 * cached name, phone and avatar are wired. Otherwise the full form is built, with username and
 * password fields, password visibility toggles, help dialogs, WeChat authorisation and, for one
 * package, a web-based login entry. Pressing login posts the credentials with identify 1, and the
 * handler saves the returned token and profile to preferences before returning the result.
 */
package com.xn.evmenia.ui.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.UserInfo;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.X5WebViewActivity;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myself.ui.activity.feedback.FeedbacksActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xn.evmenia.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class OtherLoginActivity extends BaseActivity implements View.OnClickListener{
    TextView text_forgotpwd, text_cslgforgotpwd, text_feedbackproblem;
    EditText edit_pwd, edit_user;
    String responseBody;
    Button btn_login, btn_other_login;
    ImageView imgview_lookpwd, imgview_nolookpwd, imgview_back, imgview_login_delect;
    private SharedPreferences sp;
    private int type;
    Intent intent;

    Gson gson;
    LinearLayout login_wxlogin, login_yblogin, ll_login, ll_one_key_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_login);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        ll_one_key_login = (LinearLayout) findViewById(R.id.ll_one_key_login);
        // Read before the branch so both modes return their result under the caller's code; it
        // stays 1 when the caller passed none.
        requestCode = getIntent().getIntExtra("requestCode", 1);
        // Only the branch taken has its views looked up and its listeners attached.
        if (GlobalParams.isLogin()) {
            ll_one_key_login.setVisibility(View.VISIBLE);
            initOneKeyLogin();
        }else {
            ll_login.setVisibility(View.VISIBLE);
            initLogin();
        }
    }

    /**
     * 一键登录
     */
    private void initOneKeyLogin() {
        // In this mode only the back and return-result clicks are handled; the dialog, Gson,
        // preferences and handler from initLogin are not created.
        imgview_back = (ImageView)findViewById(R.id.imgview_back);
        imgview_back.setOnClickListener(this);
        btn_other_login = (Button)findViewById(R.id.btn_other_login);
        btn_other_login.setOnClickListener(this);
    }

    /**
     * 登录
     */
    private void initLogin() {
        // These must exist before any response arrives, because the handler's success branch
        // parses the profile with gson and reads the first-run flag from this file.
        sp = this.getSharedPreferences("config", MODE_PRIVATE);
        customDialog = new CustomDialog(this);
        gson = new Gson();
        type = getIntent().getIntExtra("type", 0);

        // Views are looked up first because setListener and initDate use them; a different order
        // would throw a NullPointerException.
        initView();
        setHandler();
        setListener();
        initDate();
    }

    public void initView() {
        btn_login = (Button)findViewById(R.id.btn_login);
        text_forgotpwd = (TextView)findViewById(R.id.text_forgotpwd);
        text_feedbackproblem = (TextView)findViewById(R.id.text_feedbackproblem);
        text_cslgforgotpwd = (TextView)findViewById(R.id.text_cslgforgotpwd);
        imgview_lookpwd = (ImageView)findViewById(R.id.imgview_lookpwd);
        imgview_nolookpwd = (ImageView)findViewById(R.id.imgview_nolookpwd);
        imgview_login_delect = (ImageView) findViewById(R.id.imgview_login_delect);
        edit_user = (EditText)findViewById(R.id.edit_user);
        edit_pwd = (EditText)findViewById(R.id.edit_pwd);
        login_wxlogin = (LinearLayout)findViewById(R.id.login_wxlogin);
        login_yblogin = (LinearLayout)findViewById(R.id.login_yblogin);
        // For this package the forgot-password text becomes a login-help label, and onClick shows
        // a dialog for it instead of opening the phone check screen.
        if (StringTool.isNotNull(getPackageName()) && "com.xnzf.evmenia".equals(getPackageName())) {
            text_forgotpwd.setText("登录说明");
            edit_user.setHint("请输入学号或身份证号");
        }
        // The web login entry is shown and clickable only for this package; elsewhere it is
        // removed from the layout, so its click branch cannot fire.
        if (StringTool.isNotNull(getPackageName()) && "com.xn.evmenia".equals(getPackageName())) {
            login_yblogin.setVisibility(View.VISIBLE);
            login_yblogin.setOnClickListener(this);
        }else {
            login_yblogin.setVisibility(View.GONE);
        }
    }

    public void initDate() {
        // Prefills the username saved when login was last pressed.
        edit_user.setText(SharedPreferencesConfig.getStringConfig(
                OtherLoginActivity.this, "local_username"));
        // For "com.rallelio.evmenia" a separate forgot-password link replaces the default one.
        if (StringTool.isNotNull(getPackageName()) && "com.rallelio.evmenia".equals(getPackageName())) {
            text_forgotpwd.setVisibility(View.GONE);
            text_cslgforgotpwd.setVisibility(View.VISIBLE);
            edit_user.setHint("请输入学号/工号/身份证号/手机号");
        }else {
            // The label set by initView for its package stays visible here, so that package keeps
            // its help text.
            text_forgotpwd.setVisibility(View.VISIBLE);
            text_cslgforgotpwd.setVisibility(View.GONE);
        }
    }

    /**
     * Wires every login-mode control except the web login entry, which initView wires only for its
     * package.
     */
    public void setListener() {
        btn_login.setOnClickListener(this);
        text_forgotpwd.setOnClickListener(this);
        text_feedbackproblem.setOnClickListener(this);
        text_cslgforgotpwd.setOnClickListener(this);
        imgview_lookpwd.setOnClickListener(this);
        imgview_nolookpwd.setOnClickListener(this);
        login_wxlogin.setOnClickListener(this);
        imgview_login_delect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This id is not among the switch cases and is checked first. Its listener is only
        // attached when the package is "com.xn.evmenia".
        if (v.getId() == R.id.login_yblogin) {
            // Opens the authorisation page in the web view activity; execution then still reaches
            // the switch, which has no case for this id.
            Intent intent = new Intent(this, X5WebViewActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("url", Constant.BASE_URL + "/docking/getauthorize");
            startActivity(intent);
        }
        switch (v.getId()) {
            case R.id.btn_login:
                // Saved before the request, so the name is prefilled next time even if the login
                // fails.
                SharedPreferencesConfig.saveStringConfig(OtherLoginActivity.this,
                        "local_username", edit_user.getText().toString());
                userLogin();
                break;
            case R.id.text_cslgforgotpwd:
                customDialog.initLoginErrorMessageDialog(
                        "1、统一身份登录对接各应用平台，如忘记密码可到学校官网统一身份平台找回，也可携带有效证件前往东校区办公大楼5楼或者北校区图书馆8楼找回密码。\n2、新生及未获取统一身份账号的用户请点击普通身份登录。\n3、部分功能需要统一身份账号才可正常使用，如校园卡缴电费等",
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });
                customDialog.show();
                break;
            case R.id.text_forgotpwd:
                // Same package check as initView: that package gets a help dialog, while every
                // other package opens the phone check screen with the GETPASSWORD action.
                if (StringTool.isNotNull(getPackageName()) && "com.xnzf.evmenia".equals(getPackageName())) {
                    customDialog.initLoginErrorMessageDialog(
                            "若密码错误或忘记，请到电脑端“智慧校园”网找回密码，若“智慧校园”没有绑定手机无法找回密码，请携带学生证到教学楼A101找老师修改“智慧校园”密码和绑定手机。APP的密码和“智慧校园”是统一的，修改之后即可通过新密码登陆APP。\n智慧校园网址：http://idc.school.example",

                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                }
                            });
                    customDialog.show();
                }else {
                    startActivity(new Intent(OtherLoginActivity.this, PhoneCheckActivity.class).setAction("GETPASSWORD"));
                }
                break;
            case R.id.imgview_lookpwd:
                // Shows the password in plain text and keeps the cursor at the end; the two eye
                // icons swap so only the opposite action is offered.
                edit_pwd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                edit_pwd.setSelection(edit_pwd.getText().toString().length());
                imgview_lookpwd.setVisibility(View.GONE);
                imgview_nolookpwd.setVisibility(View.VISIBLE);
                break;
            case R.id.imgview_nolookpwd:
                // Mirror of the previous case: masks the password again and swaps the icons back.
                edit_pwd.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                edit_pwd.setSelection(edit_pwd.getText().toString().length());
                imgview_nolookpwd.setVisibility(View.GONE);
                imgview_lookpwd.setVisibility(View.VISIBLE);
                break;
            case R.id.login_wxlogin:
                loginToWeiXin();
                break;
            case R.id.btn_other_login:
                returnOtherLoginResult();
                break;
            // Closes without calling setResult, so the caller receives no profile extras; the
            // clear icon below does the same.
            case R.id.imgview_back:
                finish();
                break;

            case R.id.imgview_login_delect:
                finish();
                break;
            case R.id.text_feedbackproblem:
                startActivity(new Intent(this, FeedbacksActivity.class));
                break;
        }
    }

    /**
     * Builds the result from preferences rather than from a response, so it returns whatever the
     * last successful login stored. The one-key button and both success branches of the handler
     * use it. The caller's requestCode is passed as the result code, and the screen finishes at
     * once.
     */
    private void returnOtherLoginResult() {
        Intent intent = new Intent();
        intent.putExtra("username", SharedPreferencesConfig.getStringConfig(this, "zhName"));
        intent.putExtra("phone", SharedPreferencesConfig.getStringConfig(this, "phone"));
        intent.putExtra("headerUrl", SharedPreferencesConfig.getStringConfig(this, "headerUrl"));
        setResult(requestCode, intent);
        finish();
    }

    /**
     * Default until onCreate copies the caller's value, which happens before any use.
     */
    int requestCode = 1;
    public void userLogin() {
        // The handler closes this indicator in both handleMsg and handleFirst.
        showProgress("正在登录......");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", edit_user.getText().toString());
        map.put("password", edit_pwd.getText().toString());
        // Identify 1 tags this request, and the handler processes only responses carrying it.
        NetParam param = new NetParam(this,
                "/appuserloginapi/userlogin", map, handler,
                1);
        new NetConnect().addNet(param);
    }

    private void loginToWeiXin() {
        // The id is registered before the install check; if WeChat is missing, only a toast is
        // shown.
        IWXAPI mApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID, true);
        mApi.registerApp(Constant.WX_APPID);
        if (mApi != null && mApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // The send result is only logged, not checked.
            boolean sent = mApi.sendReq(req);
            istoken = false;
            CommonTool.showLog("mApi.sendReq(req)====" + sent);
        } else {
            UiTool.showToast(this, "用户未安装微信");
        }
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            public void handleMsg(int identify, String jsonMsg) {
                // After the base handling, the progress indicator is closed for every response,
                // whatever its identify.
                super.handleMsg(identify, jsonMsg);
                OtherLoginActivity.this.closeProgress();
                if (identify == 1) {
                    try {
                        JSONObject object = new JSONObject(jsonMsg);
                        // optInt yields 0 when the field is missing or not numeric, which falls
                        // into the error-toast branch.
                        int isSuccess = object.optInt("isSuccess");
                        String message = object.optString("message");
                        if (isSuccess == 1) {
                            // getString throws if the token is absent; the catch below then ends
                            // handling without a toast or a result.
                            String token = object.getString("token");
                            if (StringTool.isNotNull(token)) {
                                SharedPreferencesConfig.saveStringConfig(context, "token", token);
                            }
                            // Each mapped field goes to its own preference key;
                            // returnOtherLoginResult reads zhName, phone and headerUrl back from
                            // these.
                            JSONObject userInfoObject = object.optJSONObject("userinfo");
                            UserInfo user = gson.fromJson(userInfoObject.toString(), new TypeToken<UserInfo>() {
                            }.getType());
                            if (user != null) {
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "local_username", edit_user.getText().toString());
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "username", user.card);
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "history_username", user.card);
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "zhName", user.userZhname);
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "phone", user.phone);
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "userType", user.userType);
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "id", user.id);
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "isBindingPhone", user.isBindingPhone);
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "isBindingWechat",
                                        user.isBindingWechat);
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "bindingPhone", user.bindingPhone);
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "isNewStudent", user.isNewStudent);
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "headerUrl", user.headerUrl);
                                SharedPreferencesConfig.saveStringConfig(context,
                                        "gradeName", user.gradeName);
                                UiTool.showToast(OtherLoginActivity.this, message);
                            }
                            // First-run flag: it defaults to true, and the first successful login
                            // sets it to false with a synchronous commit.
                            boolean isOpen = sp.getBoolean("isopen", true);
                            SharedPreferences.Editor editor = sp.edit();
                            if (isOpen) {
                                editor.putBoolean("isopen", false);
                                editor.commit(); // 提交
                            }

                            returnOtherLoginResult();
                        } else if (isSuccess == 2) {
                            String userId = object.optString("userId");
                            SharedPreferencesConfig.saveStringConfig(context,
                                    "userId", userId);
                            returnOtherLoginResult();
                        } else {
                            // Any other status, including 0, shows the server message and leaves
                            // the screen open for another try.
                            UiTool.showToast(OtherLoginActivity.this, message);
                        }
                    } catch (Exception e) {
                        // Errors are only printed; the progress indicator was already closed
                        // above.
                        e.printStackTrace();
                    }
                }
            }

            // Also closes the progress indicator, so it does not stay on screen on this path.
            public void handleFirst() {
                super.handleFirst();
                OtherLoginActivity.this.closeProgress();
            }
        };
    }

    /**
     * Empty override, so pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
