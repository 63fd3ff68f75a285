/*
 * Runs the phone top-up screen for a new student: it shows the person's name and ID, loads the
 * top-up amounts into a grid, and fetches the phone number assigned to the student. Tapping OK
 * starts a chain: validate, then create the order, then open the payment screen. All four server
 * calls share one BaseHandler, and its handleMsg switches on the request id given to each
 * NetParam. The fields id_2, paymoney and phone_num are shared state: the load replies and grid
 * taps fill them, and the order and payment steps read them.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.activity.Payment;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.Phone;
import com.evmenia.myschool.newstudentwelcome.entity.PreRecharge;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.PickGridviewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PickDepositActivity extends BaseActivity implements View.OnClickListener {

	private GridView gridview;
	private OrderGeneration orderGeneration;
	private PayItem phoemoney;
	private ItemSkuInfoList infoList;
	private TextView tips;
	private PickGridviewAdapter gridviewAdapter;
	/**
	 * skuId of the chosen amount. It is set to the first entry when the amounts load, replaced on
	 * each grid tap, and sent as skuId by orderGeneration.
	 */
	private String id_2;
	/**
	 * Display price of the chosen entry, always updated together with id_2 and passed to the
	 * payment screen as money.
	 */
	private String paymoney;
	/**
	 * Phone number from the id 4 reply, sent as phoneNumber when the order is created.
	 */
	private String phone_num;
	private Phone phone;
	private PreRecharge preRecharge;
	private TextView tv_common_title,phonenum,name,card;
	private Button bt_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before the content view is set, so this call comes
		// ahead of setContentView; Android throws if a feature is requested after content exists.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student_pick_deposit);
		init();

	}

	public void init() {
		gridview = (GridView) findViewById(R.id.gridview);
		phonenum = (TextView) findViewById(R.id.phone);
		name = (TextView) findViewById(R.id.name);
		card = (TextView) findViewById(R.id.card);
		tips = (TextView) findViewById(R.id.tips);
		// GlobalParams.personBean is filled by the pages that need it: here the signed-in user
		if (GlobalParams.personBean == null) {
			// Fallback when no other page has stored a PersonBean: one is built from the current
			// user's fields and kept in GlobalParams, so later readers of personBean get this same
			// object.
			GlobalParams.personBean = new PersonBean();
			GlobalParams.personBean.zhName = GlobalParams.getUserZhName();
			GlobalParams.personBean.card = GlobalParams.getUserName();
		}
		name.setText("姓名："+ StringTool.getNotNullStr(GlobalParams.personBean.zhName));
		card.setText("身份证："+StringTool.getNotNullStr(GlobalParams.personBean.card));

		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_title.setText("手机充值");
		
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		
		// The handler has to exist before the queries run, because each NetParam is given the
		// handler field when it is constructed.
		setHandler();
		queryItem();
		queryPhoneNumber();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's item at the tapped position is an ItemSkuInfoList entry, and its
				// skuId and price overwrite the selection. With the sample amounts, tapping the
				// third cell picks skuId 45 at price 30.
				infoList=(ItemSkuInfoList) parent.getItemAtPosition(position);
				// setSeclection gets the tapped position, and notifyDataSetChanged then redraws
				// the grid with it.
				gridviewAdapter.setSeclection(position);
				gridviewAdapter.notifyDataSetChanged();
				id_2=infoList.skuId;
				paymoney=infoList.uiSkuPrice;

				CommonTool.showLog("id...."+id_2+".....paymoney"+paymoney);
			}
		});
	}

	// 查询手机号码
	public void queryPhoneNumber() {
		Map<String, Object> params = new HashMap<String, Object>();
		// As in every request here, the token sent is the value of getUserPassword(). The reply
		// arrives as id 4 in handleMsg.
		params.put("token", GlobalParams.getUserPassword());
		NetParam np = new NetParam(this, "/pre-rechargapi/queryPhoneNumber",params, handler, 4);
		netConnect.addNet(np);

	}

	// 查询手机额度
	public void queryItem() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// The reply to this request is handled under id 1, which fills the grid.
		params.put("itemId", "3");
		NetParam np = new NetParam(this, "/school/mall/queryItem", params,
				handler, 1);
		netConnect.addNet(np);

	}

	// 手机充值订单验证
	public void preRechargeOrderValidate() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// Only the token is sent. The id 2 reply decides whether an order may be created.
		NetParam np = new NetParam(this, "/pre-rechargapi/preRechargeOrderValidate",params, handler, 2);
		netConnect.addNet(np);

	}

	// 订单生成接口
	public void orderGeneration() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Builds the order from the shared selection: id_2 from the grid and phone_num from the id
		// 4 reply. The id 3 reply carries the orderId that the payment screen needs.
		params.put("token", GlobalParams.getUserPassword());
		params.put("orderType", "PreRechargeOrder");
		params.put("skuId", id_2);
		params.put("phoneNumber",phone_num);
		params.put("payMethod", "1");
		NetParam np = new NetParam(this, "/common/orderGeneration", params,
				handler, 3);
		netConnect.addNet(np);
	}

	public void setHandler() {

		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
			}

			@Override
			public void handleMsg(int id, String result) {
				CommonTool.showLog(id + result);
				switch (id) {
				case 1:
					/**
					 * { "info": { "self_pay": "1", "itemInfoList": [ null ],
					 * "itemSkuInfoList": [ { "uiSkuPrice": "10", "skuId": "43"
					 * }, { "uiSkuPrice": "20", "skuId": "44" }, { "uiSkuPrice":
					 * "30", "skuId": "45" }, { "uiSkuPrice": "50", "skuId":
					 * "46" } ] }, "code": "200", "mess": "查询成功" }
					 */
					
					phoemoney = (PayItem) JsonTool.paraseObject(result, PayItem.class);
					Log.e("temp:", phoemoney.toString());
					
					ArrayList<ItemSkuInfoList> itemSkuInfoList = phoemoney
							.info.itemSkuInfoList;
					gridviewAdapter=new PickGridviewAdapter(PickDepositActivity.this, itemSkuInfoList);
					gridview.setAdapter(gridviewAdapter);
					gridviewAdapter.notifyDataSetChanged();
					gridviewAdapter.setSeclection(0);
					id_2=phoemoney.info.itemSkuInfoList.get(0).skuId;
					paymoney=phoemoney.info.itemSkuInfoList.get(0).uiSkuPrice;

					break;

				case 2:
					/*{
						 * "info": { "accountId": "856",
							 "phoneNumber": "10000000000",
							 "rechargeAmount": "5000", "rechargeFlag": "n",
							  "validFlag": "y" },
						 "code": "0", "mess": "此学生为新生，可以进行充值" }
					 */
					preRecharge = (PreRecharge) JsonTool.paraseObject(result, PreRecharge.class);
					
					// Only a true flag moves on to creating the order. Otherwise the server's mess
					// text is shown and the chain stops here.
					if(preRecharge.flag){
						orderGeneration();
					}else{
						UiTool.showToast(getApplicationContext(), preRecharge.mess);
					}
					break;
				case 3:
					/*
					 * 
					 * {
						 * "orderCreateTime": "2015-09-15 15:17:07.0",
						  "orderDescribe": "充值测试", "orderId": "500506",
						   "orderName": "电费充值", "orderType": "EleRechargeOrder",
						    "orderTypeName": "电费充值"
						    }

					 */
					orderGeneration=(OrderGeneration) JsonTool.paraseObject(result, OrderGeneration.class);
					Log.e("temp:", orderGeneration.toString());
					//跳转到支付界面
					Intent intent = new Intent(PickDepositActivity.this,Payment.class);
					intent.putExtra("TRADENO", orderGeneration.orderId);
					intent.putExtra("toptext", orderGeneration.orderTypeName);
					intent.putExtra("money", paymoney);
					Log.e("money", paymoney);
					startActivity(intent);
					break;
				
				case 4:
					/*{
				  "info" : {
				    "phonenumber" : "00000000000"
				  },
				  "code" : "300",
				  "mess" : "处理出错，请稍后再试"
				}*/
					phone = (Phone) JsonTool.paraseObject(result, Phone.class);
					// The number is shown in two places, the tips sentence and the phone label,
					// and orderGeneration sends it too.
					phone_num=phone.phonenumber;
					tips.setText("您已成功选定数字校园卡号码："+phone_num+"\n请选择为校园卡号码充值金额(充值金额在１０月０１日前将存入您选择的数字校园卡号码内)：");
					phonenum.setText(phone_num);
					break;

				default:
					break;
				}

			}
		};

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bt_ok: //    页面跳转效验  ，
			// OK does not create the order directly. It first asks the server to validate, and
			// case 2 of handleMsg goes on to orderGeneration only on success.
			preRechargeOrderValidate();
			
			break;

		default:
			break;
		}
	}
}
