/*
 * Runs the screen for moving the account to a new phone number in two requests. Tapping the
 * captcha button sends the entered number to UNDO_PHONE with tag 1, and submitting sends the typed
 * captcha to UNBIND_PHONE with tag 2. Both requests share one BaseHandler, whose handleFirst hook
 * closes the progress dialog and clears the isClick guard, and whose handleMsg branches on the
 * tag. A successful tag 1 reply starts a 60-second countdown on the captcha button. A successful
 * tag 2 reply clears the stored binding preferences, opens PhoneBindActivity and finishes this
 * screen.
 */
package com.evmenia.myself.ui.activity;

import android.content.Intent;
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
import com.evmenia.myself.config.UriConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePhoneBindActivity extends BaseActivity implements View.OnClickListener{
	private TextView getCaptcgaBtn;
	private EditText phoneText;
	private EditText captchaText;
	private Button submitBtn;
	/**
	 * Built in initView with 60 * 1000 ms total and 1000 ms ticks on the captcha button, and
	 * started only after a successful tag 1 reply.
	 */
	private CountDownTimerUtil mCountDownTimerUtils;
	/**
	 * Blocks a second captcha request while one is pending: set on tap, and cleared when the phone
	 * is rejected locally or when handleFirst runs.
	 */
	private boolean isClick=false;
	/**
	 * Receives the captcha field's focus highlight, so the border is drawn around this container
	 * rather than on the field itself.
	 */
	private LinearLayout captchaLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone_bind);
		initView();
		// The handler must exist before any request is built, since NetParam takes it at click
		// time; no request is sent from onCreate, so assigning it after initView is enough.
		setHandler();
	}

	private void initView(){
		TextView title = (TextView)findViewById(R.id.head_title);
		title.setText("换绑手机号");

		phoneText = (EditText)findViewById(R.id.cphone_text);
		phoneText.setHintTextColor(getResources().getColor(R.color.threetextcolor));
		captchaText = (EditText)findViewById(R.id.ccaptcha_text);
		captchaText.setHintTextColor(getResources().getColor(R.color.threetextcolor));
		submitBtn = (Button) findViewById(R.id.submit_btn);

		getCaptcgaBtn = (TextView)findViewById(R.id.ccaptcha_button);
		captchaLay = (LinearLayout)findViewById(R.id.ccaptcha_lay);

		mCountDownTimerUtils = new CountDownTimerUtil(
				this, getCaptcgaBtn, 60 * 1000, 1000);
		setListener();
	}
	private void setListener(){
		getCaptcgaBtn.setOnClickListener(this);
		// The submit button starts clickable; the captcha watcher below later swaps its listener
		// and background as the fields change.
		submitBtn.setOnClickListener(this);

		phoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					phoneText.setBackground(getResources().getDrawable(R.drawable.edittext_blue_line_bg));
				}else {
					phoneText.setBackground(getResources().getDrawable(R.drawable.edittext_white_line_bg));
				}
			}
		});
		captchaText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					captchaLay.setBackground(getResources().getDrawable(R.drawable.edittext_blue_line_bg));
				}else {
					captchaLay.setBackground(getResources().getDrawable(R.drawable.edittext_white_line_bg));
				}
			}
		});
		// Only captcha edits re-check the button: with both fields filled the button turns blue,
		// and clearing the phone leaves it blue until the captcha changes again.
		captchaText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				String phone = phoneText.getText().toString();
				String captcha = captchaText.getText().toString();
				if (StringTool.isNotNull(phone) && StringTool.isNotNull(captcha)){
					submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_button_blue_style));
					submitBtn.setOnClickListener(ChangePhoneBindActivity.this);

				}else {
					submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_button_gray_style));
					// Removing the listener stops taps from submitting while the view stays
					// enabled; only the gray background shows it as inactive.
					submitBtn.setOnClickListener(null);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ccaptcha_button){
			if (!isClick){
				isClick = true;
				getCaptcha();
			}
		}else if (view.getId() == R.id.submit_btn){
			submit();
		}
	}
	/*
	* 验证验证码并解绑原手机号
 	*/
	private void submit(){
		String phone = phoneText.getText().toString();
		String captcha = captchaText.getText().toString();
		// Only emptiness of the captcha is checked; its format is left to the server reply.
		if (!StringTool.isNotNull(captcha)) {
			UiTool.showToast(ChangePhoneBindActivity.this, "请输入正确的验证码");
			return;
		}
		showProgress();
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("token", GlobalParams.getUserPassword());
		parms.put("captcha", captcha);
		NetParam param = new NetParam(ChangePhoneBindActivity.this, UriConfig.UNBIND_PHONE, parms, handler, 2);
		NetConnect connect = new NetConnect();
		connect.addNet(param);
	}
	/*
	* 换绑验证
 	*/
	private void getCaptcha(){
		String phone = phoneText.getText().toString();
		if (!StringTool.isPhone(phone)) {
			UiTool.showToast(ChangePhoneBindActivity.this, "请输入正确的手机号码");
			// Nothing was sent, so no reply will free the button.
			isClick = false;
			return;
		}
		showProgress();
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("token", GlobalParams.getUserPassword());
		parms.put("phone", phone);
		NetParam param = new NetParam(ChangePhoneBindActivity.this, UriConfig.UNDO_PHONE, parms, handler, 1);
		NetConnect connect = new NetConnect();
		connect.addNet(param);
	}
	public void setHandler(){
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				super.handleFirst();
				closeProgress();
				// Runs for replies to both tags, so isClick is reset after either request and
				// another captcha can be asked for.
				isClick = false;
			}

			@Override
			public void handleMsg(int tag, String message) {
				super.handleMsg(tag, message);
				boolean isSuccess = false;
				switch (tag) {
					case 1:
						CommonTool.showLog("detail ----- "+message);
						try {
							JSONObject nJson = new JSONObject(message);
							String messageNew = nJson.optString("message");
							UiTool.showToast(ChangePhoneBindActivity.this, messageNew);
							// Any value other than 1 counts as failure, including a missing field,
							// which optInt reads as 0.
							if (nJson.optInt("isSuccess") == 1) {
								isSuccess = true;
							}
							if (isSuccess) {
								mCountDownTimerUtils.start();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						CommonTool.showLog("detail ----- "+message);
						try {
							JSONObject json = new JSONObject(message);
							String messageNew = json.optString("message");
							if (json.optInt("isSuccess") == 1) {
								isSuccess = true;
							}
							UiTool.ToastShow(ChangePhoneBindActivity.this, null, messageNew, 1);
							CommonTool.showLog("isSuccess ----- "+isSuccess);
							if (isSuccess){
								// Marks the account as unbound with "0" and an empty number before
								// opening PhoneBindActivity; finish() keeps the back button from
								// returning here.
								SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", "0");
								SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", "");
								Intent intent = new Intent(ChangePhoneBindActivity.this, PhoneBindActivity.class);
								startActivity(intent);
								finish();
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
