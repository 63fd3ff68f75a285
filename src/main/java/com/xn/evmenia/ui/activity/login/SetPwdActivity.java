/*
 * Lets a user type a new password twice and submits both entries for the user id stored under
 * "userId" in shared preferences. onCreate binds the views, attaches click and text listeners,
 * builds the response handler and sets the header from the launching intent's action. One text
 * watcher shared by both fields recolors the confirm button. The eye icons switch each field
 * between plain and masked text, and the confirm button posts a request whose reply, tagged 1, is
 * parsed in the handler. A success flag of 1 shows a toast and closes the screen; any other value
 * shows the server's message.
 */
package com.xn.evmenia.ui.activity.login;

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
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.xn.evmenia.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能: 设置密码
 */
public class SetPwdActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout myback; //返回
    TextView head_title; //标题
    EditText edit_onenewpwd; //设置密码第一次输入新密码
    EditText edit_townewpwd; //设置密码第二次输入新密码
    ImageView imgview_lookonepwd; //第一次输入密码,看密码图标
    ImageView imgview_nolookonepwd; //第一次输入密码,没看密码图标
    ImageView imgview_looktowpwd; //第二次输入密码,看密码图标
    ImageView imgview_nolooktowpwd; //第二次输入密码,没看密码图标
    Button btn_setnewpwd;

    /**
     * Assigned in setHandler and handed to every request from updatePassword; onCreate builds it
     * before returning, so it exists before any tap can be handled.
     */
    public BaseHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd);
        // initView must come first, because setLintener and setHeadTitle dereference the fields it
        // fills.
        initView();
        setLintener();
        setHandler();
        setHeadTitle();
        initDate();
    }

    public void initView() {
        myback = (RelativeLayout) findViewById(R.id.myback);
        head_title = (TextView) findViewById(R.id.head_title);
        edit_onenewpwd = (EditText) findViewById(R.id.edit_onenewpwd);
        edit_townewpwd = (EditText) findViewById(R.id.edit_townewpwd);
        imgview_lookonepwd = (ImageView) findViewById(R.id.imgview_lookonepwd);
        imgview_nolookonepwd = (ImageView) findViewById(R.id.imgview_nolookonepwd);
        imgview_looktowpwd = (ImageView) findViewById(R.id.imgview_looktowpwd);
        imgview_nolooktowpwd = (ImageView) findViewById(R.id.imgview_nolooktowpwd);
        btn_setnewpwd = (Button) findViewById(R.id.btn_setnewpwd);
    }

    public void setLintener() {
        myback.setOnClickListener(this);
        imgview_lookonepwd.setOnClickListener(this);
        imgview_nolookonepwd.setOnClickListener(this);
        imgview_looktowpwd.setOnClickListener(this);
        imgview_nolooktowpwd.setOnClickListener(this);
        btn_setnewpwd.setOnClickListener(this);
        edit_onenewpwd.addTextChangedListener(watcher);
        edit_townewpwd.addTextChangedListener(watcher);
    }

    public void initDate() {
    }

    //根据传过来的action来设置抬头显示
    public void setHeadTitle() {
        // The caller passes the title text as the intent action, so the header shows whatever
        // string the launcher put there.
        String type = getIntent().getAction();  //获取action
        head_title.setText(type);
    }

    /**
     * A single instance is added to both password fields, so an edit in either one re-checks both
     * lengths.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields need at least 6 characters for the blue background; for example, 6 and 5
            // characters stays gray. Only the background changes here, and the click listener set
            // in setLintener stays attached either way.
            if (edit_onenewpwd.getText().toString().length() >= 6 && edit_townewpwd.getText().toString().length() >= 6) {
                btn_setnewpwd.setBackgroundResource(R.drawable.btn_blue_bg);
            } else {
                btn_setnewpwd.setBackgroundResource(R.drawable.btn_gray_bg);
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myback:  //返回键
                finish();
                break;
            case R.id.imgview_lookonepwd: //第一次输入密码,看密码
                edit_onenewpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 设置为明文显示
                // Puts the caret back after the last character once the field switches display
                // mode.
                edit_onenewpwd.setSelection(edit_onenewpwd.getText().toString().length());
                // Exactly one icon of each eye pair is visible; the tapped one hides and its
                // partner shows, so the next tap reverses the change.
                imgview_lookonepwd.setVisibility(View.GONE);
                imgview_nolookonepwd.setVisibility(View.VISIBLE);
                break;
            case R.id.imgview_nolookonepwd: //第一次输入密码,没看密码
                edit_onenewpwd.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 设置为密码显示
                edit_onenewpwd.setSelection(edit_onenewpwd.getText().toString().length());
                imgview_nolookonepwd.setVisibility(View.GONE);
                imgview_lookonepwd.setVisibility(View.VISIBLE);
                break;
            case R.id.imgview_looktowpwd: //第二次输入密码,看密码
                edit_townewpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 设置为明文显示
                edit_townewpwd.setSelection(edit_townewpwd.getText().toString().length());
                imgview_looktowpwd.setVisibility(View.GONE);
                imgview_nolooktowpwd.setVisibility(View.VISIBLE);
                break;
            case R.id.imgview_nolooktowpwd: //第二次输入密码,没看密码
                edit_townewpwd.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 设置为密码显示
                edit_townewpwd.setSelection(edit_townewpwd.getText().toString().length());
                imgview_nolooktowpwd.setVisibility(View.GONE);
                imgview_looktowpwd.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_setnewpwd:  //确认设置密码
                updatePassword();
                break;
            default:
                break;
        }
    }

    public void updatePassword() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", SharedPreferencesConfig.getStringConfig(SetPwdActivity.this, "userId"));//当前用户的id
        // Both entries are sent exactly as typed; whether they are accepted is decided from the
        // reply's isSuccess value.
        map.put("firstNewPassword", edit_onenewpwd.getText().toString());//第一次输入新密码
        map.put("secondNewPassword", edit_townewpwd.getText().toString());//第二次输入新密码
        // The trailing 1 is the method code that the handler's switch matches on when the reply
        // arrives.
        NetParam param = new NetParam(SetPwdActivity.this, "/appuserloginapi/updatePassword", map, handler, 1);
        NetConnect connect = new NetConnect();
        connect.addNet(param);
    }

    public void setHandler() {
        handler = new BaseHandler(SetPwdActivity.this) {
            @Override
            public void handleMsg(int method, String result) {
                // The base class's handling runs first, before this screen parses the reply.
                super.handleMsg(method, result);
                switch (method) {
                    case 1:
                        try {
                            JSONObject obj = new JSONObject(result);
                            // optInt gives 0 when isSuccess is missing, which falls to the message
                            // toast; unparsable JSON throws into the catch, where only a stack
                            // trace is printed.
                            int status = obj.optInt("isSuccess");
                            String msg = obj.optString("message");
                            if (status == 1) {
                                UiTool.ToastShow(SetPwdActivity.this, null, "设置密码成功", 1);
                                SetPwdActivity.this.finish();
                            } else {
                                UiTool.showToast(SetPwdActivity.this, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }


}
