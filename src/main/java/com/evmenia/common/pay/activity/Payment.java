/*
 * Lets the user pick a payment channel for an order and then starts the payment. init reads the
 * amount, trade number and title from the launching Intent, installs the response handler and
 * requests the channel list. Both server replies come back through one handler, told apart by the
 * request code: 1 fills the list, 2 carries the order-payment data. Choosing a row stores its
 * channel, and the confirm button sends the order-payment request. The payment listener opens the
 * order list and closes the screen.
 */
package com.evmenia.common.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.R;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.adapter.ListAdapter;
import com.evmenia.common.pay.paytreasure.PayUtis;
import com.evmenia.common.pay.view.ShopChannel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付方式选择界面
 */

public class Payment extends BaseActivity{
	
	private ListView lv;
	private String money,TRADENO,toptext;
	private String channel;
	private TextView pay_money;
	private TextView tv_common_title;
	private Button bt_ok;
	private ShopChannel shopchanne;
	/**
	 * Backs the adapter directly, so rows appended by the handler appear once notifyDataSetChanged
	 * is called.
	 */
	private ArrayList<ShopChannel> shopchannel = new ArrayList<ShopChannel>();
	private ListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.payment);
		init();
	}
	
	public void init(){
		lv = (ListView) findViewById(R.id.lv);
		money=getIntent().getStringExtra("money");
		TRADENO=getIntent().getStringExtra("TRADENO");
		toptext=getIntent().getStringExtra("toptext");
		pay_money=(TextView) findViewById(R.id.pay_money);
		tv_common_title=(TextView) findViewById(R.id.tv_common_title);
		bt_ok=(Button) findViewById(R.id.bt_ok);
		pay_money.setText(money+"元");
		tv_common_title.setText(toptext);
		// Must come before queryShopChannel, because the NetParam built there takes the handler
		// field as it is at that moment.
		setHandler();
		queryShopChannel();
		listAdapter = new ListAdapter(Payment.this,shopchannel);
		lv.setAdapter(listAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long animId) {
				shopchanne=(ShopChannel) parent.getItemAtPosition(position);
				// Reads from the same list the adapter shows, so the position matches the row that
				// was tapped.
				channel=shopchannel.get(position).channel;
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The button is disabled only when a channel is set; without one, insertVisitor
				// just shows a toast and the user can press again.
				if(channel!=null){
					bt_ok.setClickable(false);
					bt_ok.setBackgroundResource(R.drawable.corner_graybg_2dp);
				}
				insertVisitor();
			}
		});
	}
	
	public void queryShopChannel(){
		Map<String,String>params_competence=new HashMap<String,String>();
		params_competence.put("token", GlobalParams.getUserPassword());
		params_competence.put("TRADENO", TRADENO);
		netConnect.addNet(new NetParam(this, "/common/queryShopChannel", params_competence, handler, 1));
	}
	
	 public void setHandler(){
		 handler = new BaseHandler(this){
			 @Override
			 public void handleMsg(int what, String msg) {
				 // The codes here match the ones passed to NetParam: 1 in queryShopChannel and 2
				 // in insertVisitor.
				 if(what==1){
					 ArrayList<ShopChannel> list = JsonTool.paraseObject(msg, new TypeToken<ArrayList<ShopChannel>>(){}.getType());
					 shopchannel.addAll(list);
					 listAdapter.notifyDataSetChanged();
				 }else if(what==2 && "wx".equals(channel)){
					 PayUtis.wechatPay(Payment.this, msg, null);
				 }else if(what==2){
					 PayUtis payUtis = new PayUtis(Payment.this);
					 payUtis.setListener(mAlipayListener);
					 payUtis.pay(msg);
				 }
			 }
		 };
	 }
	public void insertVisitor(){
		if(channel==null){
			UiTool.showToast(getApplicationContext(),"请选择支付渠道");
			return;
		}
		Map<String,String>	params_register=new HashMap<String,String>();
		params_register.put("token", GlobalParams.getUserPassword());
		params_register.put("TRADENO", TRADENO);
		params_register.put("channel", channel);
		netConnect.addNet(new NetParam(this, "/common/orderPay", params_register, handler, 2));
	}
	@Override
	public void finish() {
		// Every call to finish, including the ones from the listener and the default back-button
		// handling, reports RESULT_OK to the caller whatever the payment outcome.
		setResult(Activity.RESULT_OK);
		super.finish();
	}

	//调用支付宝交互类
	private PayUtis.OnAlipayListener mAlipayListener = new PayUtis.OnAlipayListener() {
		@Override
		public void onSuccess() {
			// If no class is registered under this key, the method returns without a toast and the
			// screen stays open.
			Class uiClass = UiTool.getUiClass(Payment.this, "uikey_myorder_list");
			if(uiClass == null){
				return;
			}
			startActivity(new Intent(Payment.this,uiClass));
			Toast.makeText(Payment.this, "支付成功", Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void onCancel() {
			// Same lookup as onSuccess; only the toast text differs.
			Class uiClass = UiTool.getUiClass(Payment.this, "uikey_myorder_list");
			if(uiClass == null){
				return;
			}
			startActivity(new Intent(Payment.this,uiClass));
			Toast.makeText(Payment.this, "支付失败", Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void onWait() {
		}
	};


}
