/*
 * Lets a signed-in user change their password using three masked fields (old, new, repeat), each
 * with a show/hide eye icon and a border that changes with focus. The submit button is wired by a
 * text watcher on the repeat field. When pressed, submit validates the input locally and posts the
 * old and new password through NetConnect with request code 1. The BaseHandler built in setHandler
 * receives that reply, shows the server message, and on success blanks the saved token and user
 * type and opens the login screen. onCreate runs initView before setHandler, and submit passes the
 * shared handler field into each request.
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
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myself.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPswEt;
    private EditText newPswEt;
    private EditText replyPswEt;
    private LinearLayout oldPswEtLay;
    private LinearLayout newPswEtLay;
    private LinearLayout replyPswEtLay;

    private ImageView oldPswEtShowSwitchImg;
    /**
     * Each flag records whether its field currently shows plain text; false means the next tap on
     * the matching eye icon reveals the text.
     */
    private boolean isOldPwdOpen = false;
    private ImageView newPswEtShowSwitchImg;
    private boolean isNewPwdOpen = false;
    private ImageView replyPswEtShowSwitchImg;
    private boolean isReplyPwdOpen = false;

    /**
     * Neither initView nor setListener gives this button a listener directly; only the
     * repeat-field watcher attaches or removes one, so taps do nothing until that watcher has run.
     */
    private Button updatePsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initView();
        setHandler();
    }

    private void initView() {
        TextView headTv = findViewById(R.id.head_title);
        headTv.setText("修改密码");
        oldPswEt = findViewById(R.id.oldPswEt);
        newPswEt = findViewById(R.id.newPswEt);
        replyPswEt = findViewById(R.id.replyPswEt);

        oldPswEt.setHintTextColor(getResources().getColor(R.color.threetextcolor));
        newPswEt.setHintTextColor(getResources().getColor(R.color.threetextcolor));
        replyPswEt.setHintTextColor(getResources().getColor(R.color.threetextcolor));

        oldPswEtShowSwitchImg = findViewById(R.id.oldPswEt_show_switch);
        newPswEtShowSwitchImg = findViewById(R.id.newPswEt_show_switch);
        replyPswEtShowSwitchImg = findViewById(R.id.replyPswEt_show_switch);

        updatePsw = findViewById(R.id.updatePsw);

        oldPswEtLay = findViewById(R.id.oldPswEt_lay);
        newPswEtLay = findViewById(R.id.newPswEt_lay);
        replyPswEtLay = findViewById(R.id.replyPswEt_lay);

        // Listeners are attached only after every view field has been looked up, because the
        // callbacks read the other fields.
        setListener();
    }


    private void setListener() {
        oldPswEtShowSwitchImg.setOnClickListener(this);
        newPswEtShowSwitchImg.setOnClickListener(this);
        replyPswEtShowSwitchImg.setOnClickListener(this);

        oldPswEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The highlight goes on the wrapping LinearLayout rather than on the EditText
                    // itself.
                    oldPswEtLay.setBackground(getResources().getDrawable(R.drawable.edittext_blue_line_bg));
                } else {
                    oldPswEtLay.setBackground(getResources().getDrawable(R.drawable.edittext_white_line_bg));
                }
            }
        });

        newPswEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newPswEtLay.setBackground(getResources().getDrawable(R.drawable.edittext_blue_line_bg));
                } else {
                    newPswEtLay.setBackground(getResources().getDrawable(R.drawable.edittext_white_line_bg));
                }
            }
        });

        replyPswEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    replyPswEtLay.setBackground(getResources().getDrawable(R.drawable.edittext_blue_line_bg));
                } else {
                    replyPswEtLay.setBackground(getResources().getDrawable(R.drawable.edittext_white_line_bg));
                }
            }
        });

        // Only the repeat field is watched, so the button state is recomputed only when that
        // field's text changes. The test looks at the old and new fields, not the repeat text; the
        // repeat value is checked later in submit.
        replyPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CommonTool.showLog("输入的内容变化的监听");
                String oldPwdStr = oldPswEt.getText().toString();
                String newPwdStr = newPswEt.getText().toString();
                if (StringTool.isNotNull(oldPwdStr) && StringTool.isNotNull(newPwdStr)) {
                    updatePsw.setBackground(getResources().getDrawable(R.drawable.bg_button_blue_style));
                    // Setting the listener enables the button and clearing it disables it, so the
                    // drawable and the clickability always change together.
                    updatePsw.setOnClickListener(ModifyPwdActivity.this);
                } else {
                    updatePsw.setBackground(getResources().getDrawable(R.drawable.bg_button_gray_style));
                    updatePsw.setOnClickListener(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                CommonTool.showLog("输入前的监听");
            }

            @Override
            public void afterTextChanged(Editable s) {
                CommonTool.showLog("输入后的监听");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each eye icon flips its flag and switches between HideReturnsTransformationMethod (plain
        // text) and PasswordTransformationMethod (dots). setSelection then puts the cursor at the
        // end of the text; with 8 characters typed, it goes to index 8.
        if (v.getId() == R.id.oldPswEt_show_switch) {
            if (!isOldPwdOpen) {
                isOldPwdOpen = true;
                oldPswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                oldPswEt.setSelection(oldPswEt.getText().toString().length());
                oldPswEtShowSwitchImg.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwd));
            } else {
                isOldPwdOpen = false;
                oldPswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                oldPswEt.setSelection(oldPswEt.getText().toString().length());
                oldPswEtShowSwitchImg.setImageDrawable(getResources().getDrawable(R.drawable.login_nolookpwd));
            }

        } else if (v.getId() == R.id.newPswEt_show_switch) {
            if (!isNewPwdOpen) {
                isNewPwdOpen = true;
                newPswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                newPswEt.setSelection(newPswEt.getText().toString().length());
                newPswEtShowSwitchImg.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwd));
            } else {
                isNewPwdOpen = false;
                newPswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPswEt.setSelection(newPswEt.getText().toString().length());
                newPswEtShowSwitchImg.setImageDrawable(getResources().getDrawable(R.drawable.login_nolookpwd));
            }

        } else if (v.getId() == R.id.replyPswEt_show_switch) {
            if (!isReplyPwdOpen) {
                isReplyPwdOpen = true;
                replyPswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                replyPswEt.setSelection(replyPswEt.getText().toString().length());
                replyPswEtShowSwitchImg.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwd));
            } else {
                isReplyPwdOpen = false;
                replyPswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                replyPswEt.setSelection(replyPswEt.getText().toString().length());
                replyPswEtShowSwitchImg.setImageDrawable(getResources().getDrawable(R.drawable.login_nolookpwd));
            }

        } else if (v.getId() == R.id.updatePsw) {
            // Reached only while the repeat-field watcher has this activity registered as the
            // button's listener.
            submit();

        }

    }

    /**
     * The checks run in order: old filled, new and repeat filled, new length from 6 to 20
     * inclusive, new equal to repeat. The first failure shows a toast and nothing is sent. A
     * 5-character new password stops at the first length check even if the repeat matches, and a
     * 21-character one stops at the second.
     */
    private void submit() {
        String oldPwd = oldPswEt.getText().toString();
        String newPwd = newPswEt.getText().toString();
        String replyPwd = replyPswEt.getText().toString();
        if (StringTool.isNotNull(oldPwd)) {
            if (StringTool.isNotNull(newPwd) && StringTool.isNotNull(replyPwd)) {
                if (newPwd.length() < 6) {
                    UiTool.showToast(ModifyPwdActivity.this, "密码长度不能少于6");
                } else if (newPwd.length() > 20) {
                    UiTool.showToast(ModifyPwdActivity.this, "密码长度不能大于20");
                } else {
                    if (newPwd.equals(replyPwd)) {
                        // The progress indicator started here is closed by the handler's
                        // handleFirst override.
                        showProgress();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("token", GlobalParams.getUserPassword());
                        map.put("oldPassword", oldPwd);
                        map.put("firstNewPassword", newPwd);
                        // Both new-password keys carry newPwd, which gives the same value as
                        // replyPwd because equality was checked just above.
                        map.put("secondNewPassword", newPwd);
                        // The final argument, 1, matches the res == 1 branch in handleMsg that
                        // processes this reply.
                        NetParam netParam = new NetParam(this, "/appuserloginapi/updateUserPassword", map, handler, 1);
                        new NetConnect().addNet(netParam);
                    } else {
                        UiTool.showToast(ModifyPwdActivity.this, "新密码两次输入不一致");
                    }
                }
            } else {
                UiTool.showToast(ModifyPwdActivity.this, "新密码不能为空");
            }
        } else {
            UiTool.showToast(ModifyPwdActivity.this, "旧密码不能为空");
        }

    }

    /**
     * Replaces the inherited handler field. handleMsg reads the reply with optString and optInt,
     * so a missing isSuccess reads as 0 and counts as failure, and a body that is not valid JSON
     * is caught and only printed.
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
                        if (res == 1) {
                            boolean success = false;
                            String message = json.optString("message");
                            int isSuccess = json.optInt("isSuccess");
                            if (isSuccess == 1) {
                                success = true;
                            }
                            // The server's message is shown on both success and failure.
                            UiTool.showToast(ModifyPwdActivity.this, message);
                            if (success) {
                                // Both stored values are blanked to empty strings before the login
                                // screen is looked up.
                                SharedPreferencesConfig.saveStringConfig(ModifyPwdActivity.this, "token", "");
                                SharedPreferencesConfig.saveStringConfig(ModifyPwdActivity.this, "userType", "");
                                Class<?> LoginActivityClass = UiTool.getUiClass(ModifyPwdActivity.this, "uikey_new_login");
                                // If no class is registered under that key, the method returns
                                // here and this screen stays open, even though the stored values
                                // were already blanked.
                                if (LoginActivityClass == null) {
                                    return;
                                }
                                Intent intent = new Intent(ModifyPwdActivity.this, LoginActivityClass);
                                startActivity(intent);
                                // Finishing removes this screen from the back stack after the
                                // login screen is started.
                                finish();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                ModifyPwdActivity.this.closeProgress();
            }
        };
    }

}
