/*
 * Shows the signed-in user's name and ID from shared preferences, fetches the list of payable
 * items and lists them, opening PayingActivity for a tapped item and PaymentHistoryActivity from
 * the history button. The handler is built before the request so the response has a target, and
 * its request-type-1 branch replaces listBean and the adapter with the parsed result. List images
 * come through getBgPic, which fills a synchronized map from background threads and refreshes the
 * list on the UI thread as each image arrives.
 */
package com.evmenia.myschool.payment.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PicUtil;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.payment.config.UriConfig;
import com.evmenia.myschool.payment.entity.PaymentProductBean;
import com.evmenia.myschool.payment.ui.adapter.PaymentMainAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName：PaymentMainActivity
 * @Description: 缴费
 */
public class PaymentMainActivity extends BaseActivity implements
		 View.OnClickListener,
		PaymentMainAdapter.PicLoad {

	private TextView payment_user_name,payment_user_info;// 用户姓名  学号
	private TextView btn_charges_history;// 缴费记录
	private ListView payment_main_list;// 列表
	private BaseAdapter adapter;
	/**
	 * Replaced wholesale, not filled in place, when the item list arrives, so any adapter holding
	 * the old list has to be swapped out.
	 */
	private List<PaymentProductBean> listBean = new ArrayList<PaymentProductBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_main);
		// Must run before getData, because the NetParam built there takes the current handler
		// field.
		setHandler();
		getData();
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("缴费");
		payment_user_name = (TextView) findViewById(R.id.payment_user_name);
		payment_user_info = (TextView) findViewById(R.id.payment_user_info);
		payment_user_name.setText(SharedPreferencesConfig.getStringConfig(
				PaymentMainActivity.this, "zhName"));
		payment_user_info.setText("学号/工号："+SharedPreferencesConfig.getStringConfig(
				PaymentMainActivity.this, "local_username"));
		payment_main_list = (ListView) findViewById(R.id.payment_main_list);

		btn_charges_history = (TextView) findViewById(R.id.btn_charges_history);
		btn_charges_history.setOnClickListener(this);

		// Until the response arrives this adapter only has the initial empty list; handleMsg
		// installs a fresh one.
		adapter = new PaymentMainAdapter(this, listBean, this);
		payment_main_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_charges_history:// 缴费记录
			Intent intent = new Intent(this, PaymentHistoryActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取缴费项目列表
	 */
	public void getData() {
		showProgress();

		Map<String, Object> param = new HashMap<String, Object>();
		// The token is read from GlobalParams.getUserPassword() on every call.
		param.put("token", GlobalParams.getUserPassword());

		// Request type 1 is the value handleMsg switches on to parse this response.
		NetParam netParam = new NetParam(PaymentMainActivity.this,
				Constant.BASE_URL + UriConfig.GET_PRODUCT_LIST, param, handler,
				1, 5);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handleMsg(int reqType, String content) {
				super.handleMsg(reqType, content); 
				CommonTool.showLog("listBean detail--- " + content);
				switch (reqType) {
				case 1:// 缴费项目列表
					try {
						JSONObject object = new JSONObject(content);
						// Expects a "resultMap" array; a missing key or bad JSON lands in the
						// catch, which only prints, leaving listBean and the list as they were.
						JSONArray json = object.getJSONArray("resultMap");
						listBean = JsonTool.paraseObject(json
								.toString(),
								new TypeToken<ArrayList<PaymentProductBean>>() {
								}.getType());
						
						CommonTool.showLog("listBean --- " + listBean.size());
						// A new adapter is needed because paraseObject returned a new list object,
						// not the one the old adapter holds.
						adapter = new PaymentMainAdapter(PaymentMainActivity.this, listBean, PaymentMainActivity.this);
						payment_main_list.setAdapter(adapter);
						
						payment_main_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								
								if(listBean != null && listBean.size() >= position){
									Intent intent = new Intent(PaymentMainActivity.this, PayingActivity.class);
									Bundle bundle=new Bundle();
									// The bean is cast to Serializable and sent under
									// "productBean" inside a Bundle stored as the "data" extra, so
									// PayingActivity must unpack it in that order.
									bundle.putSerializable("productBean", (Serializable) listBean.get(position));
									intent.putExtra("data", bundle);
									startActivity(intent);
									
								}

							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Synchronized because background loader threads write it while the UI thread reads it through
	 * getBgPic.
	 */
	Map<String, Drawable> drawables = Collections.synchronizedMap(new HashMap<String, Drawable>());

	@Override
	public Drawable getBgPic(final String url) {
		// 图片在后台线程加载，按地址保存，加载完成后刷新列表；返回该地址已加载的图片，未加载时为 null
		if (drawables.get(url) != null) return drawables.get(url);
		new Thread(){
			public void run() {
				// A null or empty URL stores nothing, so each call for it keeps returning null.
				if(StringTool.isNotNull(url)){
					Bitmap bitmap = PicUtil.getbitmap(url);
					// A failed download stores nothing, so the next call for that URL starts
					// another load.
					if(bitmap != null){
						drawables.put(url, new BitmapDrawable(bitmap));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					}
				}
			};
		}.start();
		return null;
	}

}
