/*
 * Shows the volunteer assigned to the signed-in user. onCreate binds the views, installs the
 * handler and sends one request tagged 1. handleMsg parses the response into model and fills the
 * card. The phone row dials the volunteer, and the confirm button simply closes the screen.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.volunteer.entity.VolunteerModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 志愿者功能模块
 */
public class MyVolunteerActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Replaced by the parsed response. onClick reads it, so a tap before data arrives checks the
	 * phone of this empty default instance.
	 */
	private VolunteerModel model = new VolunteerModel();
	private SimpleDraweeView voluntterImg;
	private TextView voluntterName;
	private TextView voluntterPhone;
	private TextView voluntterGradeName;
	private TextView voluntterMajorName;
	private TextView voluntterUnitName;
	private TextView voluntterSex;
	private LinearLayout tophone;
	private Button confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView, then setHandler, then getInitData: the request captures the handler field, so
		// the handler must exist before it is built.
		setContentView(R.layout.activity_welcomemodule_my_volunteer);
		initView();
		setHandler();
		getInitData();
	}

	public void back(View v) {
		finish();
	}

	private void initView() {
		voluntterImg = (SimpleDraweeView) findViewById(R.id.voluntterImg);
		voluntterName = (TextView) findViewById(R.id.voluntterName);
		voluntterPhone = (TextView) findViewById(R.id.voluntterPhone);
		voluntterGradeName = (TextView) findViewById(R.id.voluntterGradeName);
		voluntterMajorName = (TextView) findViewById(R.id.voluntterMajorName);
		voluntterUnitName = (TextView) findViewById(R.id.voluntterUnitName);
		voluntterSex = (TextView) findViewById(R.id.voluntterSex);
		tophone = (LinearLayout) findViewById(R.id.tophone);
		confirm = (Button) findViewById(R.id.confirm);

		tophone.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int index, String result) {
				CommonTool.showLog(index + result);
				Gson gson = new Gson();
				try {
					// Only tags 1 and 4 are handled and any other index is ignored. Exceptions are
					// printed and leave the card unchanged.
					switch (index) {
					case 1:
						model = gson.fromJson(result, VolunteerModel.class);
						setInitData();
						break;

					case 4:
						// Shows the server message; the screen closes only when isSucced is true,
						// and optBoolean treats a missing key as false.
						closeProgress();
						JSONObject jsonObject = new JSONObject(result);
						String message = jsonObject.optString("message");
						boolean isSucced = jsonObject.optBoolean("isSucced");
						UiTool.showToast(MyVolunteerActivity.this, message);
						if (isSucced) {
							finish();
						}
						break;

					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		};

	}

	private void setInitData() {
		// The image is set only when StringTool.isNotNull accepts the URL; otherwise the layout's
		// default stays.
		if (StringTool.isNotNull(model.getVoluntterImg())) {
			voluntterImg.setImageURI(Uri.parse(model.getVoluntterImg()));
		}
		voluntterName.setText(model.getVoluntterName());
		voluntterPhone.setText(model.getVoluntterPhone());
		// Both controls become visible once any response parses, even with an empty phone, which
		// is why onClick checks the number before dialing.
		tophone.setVisibility(View.VISIBLE);
		confirm.setVisibility(View.VISIBLE);

		voluntterGradeName.setText(model.getVoluntterGradeName());
		voluntterMajorName.setText(model.getVoluntterMajorName());
		voluntterUnitName.setText(model.getVoluntterUnitName());
		// String.valueOf turns whatever the sex getter returns into display text.
		voluntterSex.setText(String.valueOf(model.getVoluntterSex()));
	}

	private void getInitData() {
		Map<String, String> activityisCollectionParams = new HashMap<String, String>();
		activityisCollectionParams.put("token", GlobalParams.getUserPassword());
		// The studentId parameter is filled from GlobalParams.getUserName(), and the token from
		// getUserPassword().
		activityisCollectionParams.put("studentId", GlobalParams.getUserName());
		NetParam paramx = new NetParam(this,
				"/welcomeintegratedapi/get_my_voluntter_info",
				activityisCollectionParams, handler, 1);
		netConnect.addNet(paramx);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			finish();
			break;
		case R.id.tophone:
			// Without a usable number, the tap does nothing instead of opening an empty dialer.
			if (StringTool.isNotNull(model.getVoluntterPhone())) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ model.getVoluntterPhone())));
			}

			break;

		default:
			break;
		}

	}
}
