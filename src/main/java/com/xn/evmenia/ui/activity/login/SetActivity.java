/*
 * Settings screen that shows the bound phone and the app version and routes taps to password,
 * WeChat binding, phone binding, sharing and web pages. Binding state comes from the
 * isBindingPhone, isBindingWechat and bindingPhone preferences, read in initView. After a
 * successful WeChat unbind initView runs again, so the cached strings pick up the cleared value.
 * The only network call here is the unbind request; its reply returns as type 1 to the handler
 * built in setHandler, which also closes the progress dialog shown for it.
 */
package com.xn.evmenia.ui.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myself.ui.activity.ModifyPwdActivity;
import com.evmenia.myself.ui.activity.NewChangePhoneBindActivity;
import com.evmenia.myself.ui.activity.PhoneBindActivity;
import com.evmenia.myself.ui.activity.ShareActivity;
import com.evmenia.myself.ui.activity.feedback.FeedbacksActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xn.evmenia.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout modify_pwd_lay;
    private LinearLayout weixin_bundle_lay;
    private LinearLayout phone_bundle_lay;
    private LinearLayout share_lay;
    private LinearLayout user_agreement_lay;
    /**
     * Cached copies of preference values; tap handling reads these, so they only change when
     * initView runs again.
     */
    private String isBindingPhone = "";
    private String isBindingWechat = "";
    private String bindingPhone = "";
    private TextView text_weixin_bundle_state;
    private TextView text_phone_bundle_state;
    /**
     * Assigned only in unbundWXAction, which is why handleFirst checks it for null before closing
     * it.
     */
    private ProgressDialog mProgressDialog;
    private TextView verdion_update_tip;//版本更新提示
    private TextView textView;
    private LinearLayout version_update_lay;
    private TextView text_verdion_update_state;
    private String headerUrl = "";
    private Bitmap bmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
        setListener();
        setHandler();
    }

    private void initView() {
        isBindingPhone = SharedPreferencesConfig.getStringConfig(this, "isBindingPhone");
        isBindingWechat = SharedPreferencesConfig.getStringConfig(this, "isBindingWechat");
        bindingPhone = SharedPreferencesConfig.getStringConfig(this, "bindingPhone");
        modify_pwd_lay = (LinearLayout) findViewById(R.id.modify_pwd_lay);
        textView=(TextView)findViewById(R.id.textView);
        text_weixin_bundle_state = (TextView) findViewById(R.id.text_weixin_bundle_state);
        weixin_bundle_lay = (LinearLayout) findViewById(R.id.weixin_bundle_lay);
        text_phone_bundle_state = (TextView) findViewById(R.id.text_phone_bundle_state);
        phone_bundle_lay = (LinearLayout) findViewById(R.id.phone_bundle_lay);
        verdion_update_tip = (TextView) findViewById(R.id.verdion_update_tip);
        text_verdion_update_state = (TextView) findViewById(R.id.text_verdion_update_state);
        version_update_lay = (LinearLayout) findViewById(R.id.version_update_lay);
        user_agreement_lay = (LinearLayout) findViewById(R.id.user_agreement_lay);
        share_lay = (LinearLayout) findViewById(R.id.share_lay);
        // Shows the stored number as saved, with no formatting.
        text_phone_bundle_state.setText(bindingPhone);
        PackageManager pm = this.getPackageManager();
        // The version label is "v" followed by versionName; if the package lookup fails, the
        // exception is only logged and the label keeps its layout text.
        try {
            PackageInfo pi= pm.getPackageInfo(this.getPackageName(), 0);
            text_verdion_update_state.setText("v"+pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //获取 包名
        if (StringTool.isNotNull(getPackageName()) && "com.rallelio.evmenia".equals(getPackageName()))
            modify_pwd_lay.setVisibility(View.GONE);
        else modify_pwd_lay.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        modify_pwd_lay.setOnClickListener(this);
        weixin_bundle_lay.setOnClickListener(this);
        phone_bundle_lay.setOnClickListener(this);
        share_lay.setOnClickListener(this);
        version_update_lay.setOnClickListener(this);
        user_agreement_lay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.modify_pwd_lay) {
            // For one fixed package name, tapping change-password only shows a fixed message in a
            // dialog whose button just dismisses it; other packages open ModifyPwdActivity.
            if (StringTool.isNotNull(getPackageName()) && "com.xnzf.evmenia".equals(getPackageName())){
                String content = "若密码错误或忘记，请到电脑端“智慧校园”网找回密码，若“智慧校园”没有绑定手机无法找回密码，请携带学生证到五教楼5115找老师修改“智慧校园”密码和绑定手机。APP的密码和“智慧校园”是统一的，修改之后即可通过新密码登陆APP。\n智慧校园网址：http://portal.campus.example";
                customDialog.initLoginErrorMessageDialog(content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                customDialog.show();
            } else startActivity(new Intent(this, ModifyPwdActivity.class));
        } else if (v.getId() == R.id.weixin_bundle_lay) {
            // Unbinding is offered only when the cached flag is exactly "1"; any other value,
            // including empty, sends a new WeChat authorization request instead.
            if (StringTool.isNotNull(isBindingWechat) && isBindingWechat.equals("1")) {
                customDialog = new CustomDialog(this, R.style.state_dialog);
                customDialog.initUnbundDialog("解除绑定", "确定要解除账号与微信的关联吗？\n" + "解除后将无法使用微信登陆此账号"
                        , "解除绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Sends the unbind request and then dismisses the dialog; the result
                        // arrives later through the handler.
                        unbundWXAction();
                        customDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        customDialog.dismiss();
                    }
                });
                customDialog.setCanceledOnTouchOutside(true);
                //This is the dialog width and height
                Display d = SetActivity.this.getWindowManager()
                        .getDefaultDisplay();
                WindowManager.LayoutParams params = customDialog.getWindow()
                        .getAttributes();
                // The dialog is sized as a fraction of the display: on a 1080 x 1920 display,
                // width is 1080 x 0.8 = 864, and height is 1920 x 0.32 = 614.4, truncated to 614
                // by the int cast.
                params.width = (int) (d.getWidth() * 0.8);
                params.height = (int) (d.getHeight() * 0.32);
                // Writing the attributes back is what applies the new width and height to the
                // dialog window before it is shown.
                customDialog.getWindow().setAttributes(params);
                customDialog.show();
            } else {
                // Builds a WeChat open SDK authorization request with user-info scope and a fixed
                // state string; this method does not handle the reply.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            }
        } else if (v.getId() == R.id.phone_bundle_lay) {
            // The change-phone screen needs both a non-empty flag and a saved number; if either is
            // empty, the initial bind screen opens.
            if (StringTool.isNotNull(isBindingPhone) && StringTool.isNotNull(bindingPhone))
                startActivity(new Intent(this, NewChangePhoneBindActivity.class));
            else startActivity(new Intent(this, PhoneBindActivity.class));
        } else if (v.getId() == R.id.about_us_lay) {
            Intent i = new Intent(this, WebViewActivity.class);
            i.putExtra("url", Constant.BASE_URL + "/open_static/loginWeb/AboutUs.html");//关于我们
            i.putExtra("title", "关于我们");
            this.startActivity(i);
        } else if (v.getId() == R.id.share_lay) {
            startActivity(new Intent(this, ShareActivity.class));
        } else if (v.getId() == R.id.feedback_lay) {
            startActivity(new Intent(this, FeedbacksActivity.class));
        } else if (v.getId() == R.id.version_update_lay) {
            Intent i = new Intent(this, WebViewActivity.class);
            i.putExtra("url", Constant.BASE_URL + "/open_static/loginWeb/VersionUpdate.html");//版本更新
            i.putExtra("title", "版本更新");
            this.startActivity(i);
        } else if (v.getId() == R.id.user_agreement_lay) {
            Intent i=new Intent(this, WebViewActivity.class);
            i.putExtra("title", "用户协议");
            i.putExtra("url", Constant.BASE_URL + "/open_static/loginWeb/UserAgreement.html");
            startActivity(i);
        }
    }

    private void unbundWXAction() {
        // The current dialog is passed in and the returned one replaces it, so handleFirst closes
        // the same instance.
        mProgressDialog=UiTool.showProgress(this, mProgressDialog);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        // Only the token is sent, and type 1 routes the reply to the handler's single branch.
        NetParam netParams = new NetParam(this, "/appuserloginapi/wechatUnbound", params, handler, 1);
        NetConnect mNetConnect = new NetConnect();
        mNetConnect.addNet(netParams);
    }

    public void back(View view) {
        finish();
    }

    private void setHandler() {
        handler = new BaseHandler(this, false) {
            @Override
            public void handleMsg(int type, String str) {
                super.handleMsg(type, str);
                if (type == 1) {
                    CommonTool.showLog("detail ----- " + str);
                    try {
                        JSONObject obj = new JSONObject(str);
                        String message = obj.optString("message");
                        boolean isSuccess = (obj.optInt("isSuccess") == 1 ? true
                                : false);
                        UiTool.showToast(SetActivity.this, message);
                        if (isSuccess) {
                            // Setting the flag to an empty string makes the next WeChat tap take
                            // the authorize branch; initView runs again to reload the cached flags
                            // and the phone label.
                            SharedPreferencesConfig.saveStringConfig(SetActivity.this, "isBindingWechat", "");
                            initView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Skips closing when no dialog was ever created or it is no longer showing.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    UiTool.closeProgress(mProgressDialog);
                }
            }
        };
    }

}
