/*
 * Shows an event detail screen whose location button reveals a Baidu map and starts a location
 * request, then marks where the device is found. onClick makes the map visible and takes the
 * BaiduMap from it before calling setLocationOption. setLocationOption builds a single
 * LocationClient the first time and starts it when GPS is reported open. Each fix arrives through
 * the registered listener in onLocationChanged, which stores the coordinates and adds a marker to
 * that map. The activity forwards its resume, pause and destroy events to the MapView and stops
 * the location client on destroy.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.hostel.student;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;

public class StudentNightSignDetailActivity extends BaseActivity implements View.OnClickListener {

	public BaiduMap baiduMap = null;
	/**
	 * One marker icon, loaded once and reused for every marker the screen adds.
	 */
	BitmapDescriptor bd1 = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_mark);
	
	private LocationClient mLocationClient;
	private double latitude;// 纬度
	private double longitude;// 经度
	
	private TextView locBtn;
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialized before setContentView because the layout contains a
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_generalaffairs_student_night_sign_detail);
		initView();
	}

	private void initView() {
		TextView titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("事件详情");
		locBtn = (TextView) findViewById(R.id.location_btn);
		locBtn.setOnClickListener(this);
		
		mapView = (MapView) findViewById(R.id.mapView);
		// The map starts hidden, and the first location button click reveals it.
		mapView.setVisibility(View.GONE);
	}

	@Override
	public void leftbuttonclick(View v) {
		if (v.getId() == R.id.common_back_btn) {
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.location_btn) {
			// The map is set up only on the first click; later clicks just request the location
			// again.
			if (mapView.getVisibility() == View.GONE) {
				mapView.setVisibility(View.VISIBLE);
				baiduMap = mapView.getMap();
				baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
			// 定位，位置到达后标在地图上
			setLocationOption();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Location updates are stopped first, so no further fix is delivered to a map that is
		// about to be destroyed.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		// 关闭定位图层
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
		}
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initView sets mapView in onCreate, which always runs before this, so the lifecycle
		// forwarding has no null check.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	/**
	 * 设置LocationOption
	 */
	private void setLocationOption() {

		boolean isOk = CommonTool.isOPenGPS(StudentNightSignDetailActivity.this);
		// When GPS is reported closed, nothing is created or started, so apart from showing the
		// map the click has no effect.
		if (isOk) {
			// The client and its listener are created once and later calls reuse them, so repeated
			// clicks never register a second listener.
			if (null == mLocationClient) {
				// 声明LocationClient类实例并配置定位参数
				mLocationClient = new LocationClient(this);
				mLocationClient
						.registerLocationListener(new BDLocationListener() {

					@Override
					public void onReceiveLocation(BDLocation bdLocation) {
						onLocationChanged(bdLocation);
					}

				});

				// 声明定位参数
				LocationClientOption options = new LocationClientOption();
				// 设置高精度定位
				options.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				// 定位开启GPS
				options.setOpenGps(true);
				// 返回的定位结果是百度经纬度,默认bd09ll
				options.setCoorType("bd09ll");
				options.setPriority(LocationClientOption.GpsFirst);
				// 返回的定位结果包含地址信息
				options.setIsNeedAddress(true);
				options.setNeedDeviceDirect(true);
				// Passing false leaves cached locations allowed, so a recent stored fix may be
				// returned.
				options.disableCache(false);

				mLocationClient.setLocOption(options);
			}
			// Starting only when idle keeps repeated clicks from restarting a client that is
			// already running.
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
		}

	}
	
	/**
	 * 当位置发生变化
	 * @param location
	 */
	public void onLocationChanged(BDLocation location) {
		// A null location is ignored; baiduMap is already set here because the client is only
		// created from onClick after the map is taken.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			CommonTool.showLog("latitude ------" + latitude
					+ " longitude ------- " + longitude);
			LatLng llA = new LatLng(latitude,
					longitude);
			MarkerOptions ooA = new MarkerOptions().position(llA).icon(bd1)
					.title("当前位置").zIndex(9).draggable(true);
			// Each fix adds another marker and none are removed, so the map keeps one marker for
			// every location received.
			baiduMap.addOverlay(ooA);
		}
	}

}
