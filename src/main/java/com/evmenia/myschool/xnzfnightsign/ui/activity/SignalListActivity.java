/*
 * Scans for Bluetooth beacons for ten seconds, sends the beacons found to the server, and lists
 * the returned bindings, one per building, with each row's signal strength taken from the scan.
 * initView starts the service scan and the countdown. OnSignableChanged gathers beacons into
 * beaconBeen, keeping one per major/minor pair. When the countdown finishes, it stops the scan and
 * calls getData. The handler removes duplicate buildings, copies RSSI values onto the rows, sorts
 * them and refreshes the list. Pull-down, pull-up and the header refresh button each restart the
 * same scan cycle, and tapping a row returns that BindBeaconBean to the caller.
 */
package com.evmenia.myschool.xnzfnightsign.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.bluetoothsign.service.INightSignDelegate;
import com.evmenia.myschool.bluetoothsign.service.SimpleNigntSignService;
import com.evmenia.myschool.xnzfnightsign.entity.BeaconBean;
import com.evmenia.myschool.xnzfnightsign.entity.BindBeaconBean;
import com.evmenia.myschool.xnzfnightsign.ui.adapter.SingalListAdapter;
import com.evmenia.myschool.xnzfnightsign.util.SortComparator;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class SignalListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener ,INightSignDelegate{
	private PullToRefreshView pullToRefreshView;
	private LinearLayout emptyImg;
	private ListView listView;
	private int pageIndex = 1;
	private int pageSum = 10;
	private ImageButton chooseBtn;
	private TextView cancleBtn;
	private TextView closeBtn;
	/**
	 * The adapter holds this same list instance, so clearing or adding to it and then calling
	 * notifyDataSetChanged updates the screen.
	 */
	private ArrayList<BindBeaconBean> listBeans = new ArrayList<BindBeaconBean>();
	
	private SingalListAdapter adapter;
	private String type = "";
	private int currentWeekInt = 0;

	private SimpleNigntSignService service;
	/**
	 * Beacons seen in the current scan, one per major/minor pair. Every scan start clears the list
	 * first, so a query only sends beacons from the latest scan.
	 */
	private ArrayList<BeaconBean> beaconBeen = new ArrayList<BeaconBean>();
	private CountDownTimer timer; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signal_list);
		initView();
	}
	
	public void initView() {
		service = new SimpleNigntSignService(this);
		service.setDelegate(this);
		// scan for 10 seconds, then query the server with the beacons found
		timer=new CountDownTimer(10000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				CommonTool.showLog("onTick ----");
			}
			
			@Override
			public void onFinish() {
				// Ending the countdown is how a scan leads to a server query. The refresh method
				// is the only other caller of getData.
				CommonTool.showLog("onFinish ----");
				service.StopScan();
				getData();
			}
		}; 
		LinearLayout right_lay = (LinearLayout) findViewById(R.id.right_lay);
		ImageView right_img= (ImageView) findViewById(R.id.right_img);
		right_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_refersh));
		right_lay.setVisibility(View.VISIBLE);
		right_lay.setOnClickListener(this);
		
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("信号列表");
		emptyImg = (LinearLayout) findViewById(R.id.empty_lay);
		emptyImg.setVisibility(View.GONE);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		listView = (ListView) findViewById(R.id.my_sign_list);
		adapter = new SingalListAdapter(this,listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Guards against a position past the end of listBeans.
				if (listBeans != null && listBeans.size() > 0 && listBeans.size() > position) {
					BindBeaconBean bean = listBeans.get(position);
					Intent infoIntent = new Intent(SignalListActivity.this,
							NightSleepSignMainActivity.class);
					
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("bindBeaconBean",
							bean);
					// The bean is wrapped in a Bundle under "bindBeaconBean", and that Bundle is
					// stored in the Intent as "data". The caller has to unwrap both layers to read
					// it.
					infoIntent.putExtra("data", mBundle);
					setResult(RESULT_OK, infoIntent);
					finish();
				}

			}
		});
		
		// First scan cycle: show progress, start the ten-second countdown, clear old beacons,
		// switch the service into night-sign mode and begin scanning.
		showProgress();
		timer.start();
		beaconBeen.clear();
		service.setNightSign(true);
		service.StarScan();
	}
	
	public void getData() {

		CommonTool.showLog("beaconBeen --- "+beaconBeen.size());
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", GlobalParams.getUserPassword());
		// The beacon list is sent as a list object alongside the token.
		paramsMap.put("beacons", beaconBeen);
		NetParam netParam = new NetParam(this, Constant.BASE_URL
				+ "/slsign/app/beacon/query", paramsMap, handler, 1);
		new NetConnect().addNet(netParam);
	}


	BaseHandler handler = new BaseHandler(this,false) {

		@Override
		public void handleMsg(int dealId, String msg) {
			switch (dealId) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(msg);
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");
					JSONObject last = jsonObject.getJSONObject("data");
					// Only status "1" fills the list. Any other status shows a toast and the empty
					// view, and leaves the countdown running.
					if(status.equals("1")){
						ArrayList<BindBeaconBean> datas = (ArrayList<BindBeaconBean>) JsonTool.paraseObject(last.getJSONArray("beacons").toString(),
								                    new TypeToken<ArrayList<BindBeaconBean>>() {}.getType());
						// Cancels any countdown that a refresh started while this request was
						// pending, so it cannot trigger another query.
						timer.cancel();
						if(datas != null && datas.size() > 0){
							// The old rows are cleared only when the reply holds data. If the
							// reply is empty, the view is hidden but the old rows stay in the
							// adapter.
							listBeans.clear();
							ArrayList<BindBeaconBean> getListBeans = new ArrayList<BindBeaconBean>();
							getListBeans.addAll(datas);
							// keep one entry per building
							for(BindBeaconBean bean : getListBeans){
								// The first bean seen for each buildId is kept. Beans with an
								// empty buildId never match, so all of them are kept. For example,
								// A(b1), B(b1), C(b2) leaves A and C.
								boolean isNew = true;
								for(BindBeaconBean dbBean : listBeans){
									if(StringTool.isNotNull(bean.buildId) && StringTool.isNotNull(dbBean.buildId) && bean.buildId.equals(dbBean.buildId)){
										isNew = false;
									}
								}
								if(isNew){
									listBeans.add(bean);
								}
							
							}
							
							// A row gets the RSSI of the scanned beacon whose major and minor both
							// match. Rows with no match keep the singalStage value they were
							// parsed with.
							for(BindBeaconBean lbean : listBeans){
								for(BeaconBean bean : beaconBeen){
									if(StringTool.isNotNull(lbean.beaconMajor) && StringTool.isNotNull(bean.major) && lbean.beaconMajor.equals(bean.major) && StringTool.isNotNull(lbean.beaconMinor) && StringTool.isNotNull(bean.minor) && lbean.beaconMinor.equals(bean.minor)){
										lbean.singalStage = bean.RSSI;
										CommonTool.showLog("lbean --- "+lbean.buildName+"singalStage ~~~~~~~~ "+lbean.singalStage);
									}
								}
								
							}
							
							for(BindBeaconBean lbean : listBeans){
								
								CommonTool.showLog("lbean --- "+lbean.buildName+"singalStage ~~~~~~~~ "+lbean.singalStage);
								
							}
							// Rows are ordered by SortComparator after the RSSI values have been
							// copied, so the order can depend on the scanned signal strength.
							SortComparator comparator = new SortComparator();
							Collections.sort(listBeans, comparator);
							
							for(BindBeaconBean lbean : listBeans){
								
								CommonTool.showLog("lbean --- "+lbean.buildName+"singalStage ~~~~~~~~ "+lbean.singalStage);
								
							}
							if(listBeans.size() > 0){
								pullToRefreshView.setVisibility(View.VISIBLE);
								emptyImg.setVisibility(View.GONE);
								adapter.notifyDataSetChanged();
							}else{
								UiTool.showToast(SignalListActivity.this, "暂未连上可用信标");
								pullToRefreshView.setVisibility(View.GONE);
								emptyImg.setVisibility(View.VISIBLE);
							}
						}else{
							pullToRefreshView.setVisibility(View.GONE);
							emptyImg.setVisibility(View.VISIBLE);
						}
					}else{
						UiTool.showToast(SignalListActivity.this, "暂未连上可用信标");
						pullToRefreshView.setVisibility(View.GONE);
						emptyImg.setVisibility(View.VISIBLE);
					}
					
					
					
				} catch (Exception e) {
					 e.printStackTrace();
				}
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Runs for every response and ends the progress indicator and both pull-to-refresh
			// animations.
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		showProgress();
		timer.cancel();
		timer.start();
		beaconBeen.clear();
		service.StarScan();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		showProgress();
		timer.cancel();
		timer.start();
		beaconBeen.clear();
		service.StarScan();
	}

	/**
	 * Queries the server at once with whatever beaconBeen already holds, without scanning again,
	 * after emptying the visible list.
	 */
	public void refresh() {
		pageIndex = 1;
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_lay) {
			showProgress();
			timer.cancel();
			timer.start();
			beaconBeen.clear();
			service.StarScan();
		}
	}

	@Override
	public void OnSignableChanged(boolean canSign, Integer rssi, UUID uuid,
			Integer major, Integer minor,String mac) {
		if(canSign){
			
			BeaconBean bean = new BeaconBean();
			bean.RSSI = rssi;
			bean.uuid = uuid.toString();
			bean.major = major+"";
			bean.minor = minor + "";
			bean.mac = mac;
			boolean isNew = false;
			for(BeaconBean beconBean : beaconBeen){
				if(StringTool.isNotNull(beconBean.major) && StringTool.isNotNull(bean.major) && beconBean.major.equals(bean.major) && StringTool.isNotNull(beconBean.minor) && StringTool.isNotNull(bean.minor) && beconBean.minor.equals(bean.minor)){
					isNew = true;
				}
			}
			if(!isNew){
				CommonTool.showLog("canSign -------------- "+canSign);
				CommonTool.showLog("major -------------- "+major);
				CommonTool.showLog("minor -------------- "+minor);
				CommonTool.showLog("uuid -------------- "+uuid.toString());
				CommonTool.showLog("RSSI -------------- "+rssi);
				CommonTool.showLog("mac -------------- "+mac);
				beaconBeen.add(bean);
			}
		}
		
	
	}

	@Override
	public void leftbuttonclick(View v) {
		// Leaves night-sign mode and stops both the scan and the countdown before closing, so
		// onFinish cannot query after the user has left.
		service.setNightSign(false);
		service.StopScan();
		timer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer here stops onFinish from calling getData after the activity is
		// destroyed.
		super.onDestroy();
		service.StopScan();
		timer.cancel();
	}
}
