/*
 * Runs the driving-school enrollment form. It prefills the applicant from the user profile, lists
 * price options below a header form, and lets the user pick one option and a licence type. It then
 * checks the ID card with the server before placing an order. Replies to the profile, price and
 * order requests go through one BaseHandler keyed by what (1, 2, 3), while the card check uses its
 * own handler. isSubmit and the progress dialog guard the verify, queryVerify, submit chain
 * against repeated taps.
 */
package com.evmenia.myschool.driverschool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.common.entity.pay.ItemSkuInfoList;
import com.evmenia.common.entity.pay.OrderGeneration;
import com.evmenia.common.entity.pay.PayItem;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.activity.Payment;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.myschool.R;
import com.evmenia.myschool.driverschool.config.UriConfig;
import com.evmenia.myschool.driverschool.ui.adapter.PayListAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 驾校报名
 */
public class DriverSchoolEnterActivity extends BaseActivity implements
		CommonPopControl.OnDismiss {

	private TextView titleTv;
	private CommonPopControl control;

	private View header;
	private EditText nameEt;// 姓名
	private EditText classEt;// 班级
	private EditText jiguanEt;// 籍贯
	private EditText cardEt;// 身份证
	private EditText phoneEt;// 联系电话

	private LinearLayout typeLayout;
	private TextView typeTv;
	private ImageView typeArrow;
	/**
	 * Choices shown in the type popup; type starts as the first of them and is sent as examType.
	 */
	private String[] types = {"C1", "C2"};

	private String type = "C1";

	private RelativeLayout submitLayout;
	private ListView payList;
	private PayListAdapter adapter;

	private String name, classStr, jiguan, card, phone, moduleName;
	private OrderGeneration orderGeneration;
	private PayItem payItem;
	/**
	 * True from a passed verify() until the card check replies with data or an error, or
	 * handleFirst runs; while it is set, verify() returns at once.
	 */
	private boolean isSubmit = false;
	/**
	 * Index of the selected option. It is valid in both list and payItem.info.itemSkuInfoList,
	 * which hold the same elements after a price reply.
	 */
	private int payPostion = 0;

	private ArrayList<ItemSkuInfoList> list = new ArrayList<ItemSkuInfoList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Fresco.initialize(this);
		setContentView(R.layout.activity_driverschool_enter);
		// init must run before getData, because getData passes the handler that init creates.
		init();
		getData();
		setListener();
	}

	public void init() {
		moduleName = getIntent().getStringExtra("moduleName");
		titleTv = (TextView) findViewById(R.id.tv_common_title);
		titleTv.setText(moduleName);

		control = new CommonPopControl(this, this);

		header = getLayoutInflater().inflate(
				R.layout.activity_driverschool_enter_header, null);
		nameEt = (EditText) header.findViewById(R.id.nameEt);
		classEt = (EditText) header.findViewById(R.id.classEt);
		jiguanEt = (EditText) header.findViewById(R.id.jiguanEt);
		cardEt = (EditText) header.findViewById(R.id.cardEt);
		phoneEt = (EditText) header.findViewById(R.id.phoneEt);
		typeLayout = (LinearLayout) header.findViewById(R.id.typeLayout);
		typeTv = (TextView) header.findViewById(R.id.typeTv);
		typeArrow = (ImageView) header.findViewById(R.id.typeArrow);
		submitLayout = (RelativeLayout) findViewById(R.id.submitLayout);
		payList = (ListView) findViewById(R.id.payList);

		// The form is added as a list header, so it sits at position 0 and the options start at
		// position 1.
		payList.addHeaderView(header);
		adapter = new PayListAdapter(this, list);
		payList.setAdapter(adapter);

		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int what, String data) {
				switch (what) {
				case 1:
					ArrayList<PersonBean> list = (ArrayList<PersonBean>) JsonTool.paraseObject(data,
							new TypeToken<ArrayList<PersonBean>>() {
							}.getType());
					if(list!=null && list.size()>0){
						// Only the first profile is used, and jiguanEt is not prefilled.
						PersonBean bean = list.get(0);
						CommonTool.showLog(bean.zhName);
						nameEt.setText(bean.zhName);
						classEt.setText(bean.gradeName);
						cardEt.setText(bean.card);
						phoneEt.setText(bean.phone);
					}
					break;
				case 2:
					payItem = (PayItem) JsonTool.paraseObject(data, PayItem.class);
					// The option at payPostion, which is 0 on the first reply, is marked chosen
					// before the items are copied into the adapter's list.
					payItem.info.itemSkuInfoList.get(payPostion).isChoice = true;
					// This is qualified with the activity because the local list declared under
					// case 1 shares the switch block's scope and would shadow the field here.
					DriverSchoolEnterActivity.this.list.clear();
					DriverSchoolEnterActivity.this.list.addAll(payItem.info.itemSkuInfoList);
					adapter.notifyDataSetChanged();
					// The click listener is set only once prices exist, so taps made earlier
					// cannot index an empty list.
					payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// the list has a header view at position 0
							position = position - 1;
							if (position < 0) {
								return;
							}
							// Clearing the old flag before setting the new one keeps exactly one
							// option marked; the adapter's list holds the same objects, so the
							// refresh shows the change.
							payItem.info.itemSkuInfoList.get(payPostion).isChoice = false;
							payItem.info.itemSkuInfoList.get(position).isChoice = true;
							payPostion = position;
							adapter.notifyDataSetChanged();
						}
					});
					break;
				case 3:
					orderGeneration = (OrderGeneration) JsonTool.paraseObject(data,
							OrderGeneration.class);
					// skuId "8" is the option that submit() sent with payMethod "1", and only that
					// option opens Payment with the order id, title and price; any other option
					// just shows a confirmation. The screen closes in both cases.
					if ("8".equals(payItem.info.itemSkuInfoList
							.get(payPostion).skuId)) {
						Intent intent = new Intent(
								DriverSchoolEnterActivity.this, Payment.class);
						intent.putExtra("TRADENO", orderGeneration.orderId);
						intent.putExtra("toptext",
								orderGeneration.orderTypeName);
						intent.putExtra("money",
								payItem.info.itemSkuInfoList
										.get(payPostion).uiSkuPrice);
						startActivity(intent);
					} else {
						UiTool.showToast(DriverSchoolEnterActivity.this,
								"报名成功！");
					}
					finish();
					break;
				}

			}

			// Closes the progress dialog and clears isSubmit so the form can be sent again.
			@Override
			public void handleFirst(int status) {
				closeProgress();
				isSubmit = false;
			};
		};

	}

	public void setListener() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.typeLayout) {
					typeArrow.setImageResource(R.drawable.ic_arrow_white_up);
					// The popup is as wide as the type row; the up arrow set here is turned back
					// to down in onDismiss.
					control.bindCornerLayout(types, new CommonPopControl.OnItemClickLis() {

						@Override
						public void onItemClick(int position) {
							typeTv.setText(types[position]);
							type = types[position];
							control.dismiss();
						}
					},typeLayout.getWidth());
					control.showAsDropDown(typeLayout);
				} else if (v.getId() == R.id.submitLayout) {
					verify();// 数据验证
				}
			}
		};
		typeLayout.setOnClickListener(listener);
		submitLayout.setOnClickListener(listener);
	}

	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		// The profile request carries its parameters as a JSON object in the params query string,
		// while the price request below passes a map.
		String params = "?params="
				+ new JSONObject(map).toString();
		NetParam param = new NetParam(this, UriConfig.QueryUserInfo
				+ params, handler, 1);
		netConnect.addNet(param);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("token", GlobalParams.getUserPassword());
		map1.put("itemId", "2");
		NetParam param1 = new NetParam(this, UriConfig.QueryPayItem, map1,
				handler, 2);
		netConnect.addNet(param1);
	}

	/**
	 * 数据验证
	 */
	public void verify() {
		if (isSubmit)
			return;
		name = nameEt.getText().toString();
		classStr = classEt.getText().toString();
		jiguan = jiguanEt.getText().toString();
		card = cardEt.getText().toString();
		phone = phoneEt.getText().toString();

		// Name, ID card and phone are required; class and native place may be left blank.
		if (!StringTool.isNotNull(name)) {
			UiTool.showToast(this, "姓名不能为空");
			return;
		}
		if (!StringTool.isNotNull(card)) {
			UiTool.showToast(this, "身份证不能为空");
			return;
		}
		if (!StringTool.isNotNull(phone)) {
			UiTool.showToast(this, "联系电话不能为空");
			return;
		}
		// submit() reads list.get(payPostion), so nothing is sent until the price options have
		// loaded.
		if (list.isEmpty()) {
			UiTool.showToast(this, "价格信息未加载");
			return;
		}
		isSubmit = true;
		showProgress();
		queryVerify();// 获取验证
	}

	/**
	 * 信息验证
	 */
	public void queryVerify() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("card", card.trim());
		// Only the handNullMsg callback counts as passing and goes on to submit(); a reply with
		// data or an error ends the attempt and re-enables the form.
		NetParam param = new NetParam(this, UriConfig.QueryEnterVerify, map,
				new BaseHandler(this, false) {
					@Override
					public void handleMsg(int what, String data) {
						closeProgress();
						isSubmit = false;
					}

					@Override
					public void handleError(String data) {
						super.handleError(data);
						closeProgress();
						isSubmit = false;
					};

					@Override
					public void handNullMsg(int status) {
						super.handNullMsg(status);
						submit();// 验证提交
					};
				}, 0);
		NetConnect connect = new NetConnect();
		connect.addNet(param);
	}

	/**
	 * 验证通过之后 提交报名
	 */
	public void submit() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("orderType", "DriverOrder");
		map.put("skuId", list.get(payPostion).skuId);// sku_id
		// For example, a chosen skuId of "8" sends payMethod "1" and later opens Payment; any
		// other id sends "0".
		if ("8".equals(list.get(payPostion).skuId)) {
			map.put("payMethod", "1");
		} else {
			map.put("payMethod", "0");
		}
		map.put("name", name.trim());
		map.put("card", card.trim());
		map.put("area", jiguan.trim());
		map.put("className", classStr.trim());
		map.put("mobileNum", phone.trim());
		map.put("examType", type);

		NetParam param = new NetParam(this, UriConfig.DriverEnter,
				map, handler, 3);
		NetConnect connect = new NetConnect();
		connect.addNet(param);
	}

	/**
	 * Runs whenever the type popup closes, so the arrow flips back whether or not a type was
	 * picked.
	 */
	@Override
	public void onDismiss() {
		typeArrow.setImageResource(R.drawable.ic_arrow_white_down);
	}
}
