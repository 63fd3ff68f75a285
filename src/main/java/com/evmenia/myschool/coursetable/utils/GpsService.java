/*
 * Runs as a started background service that, once created, checks whether GPS is switched on and,
 * if so, starts a Baidu LocationClient that polls about once a second. Each fix arrives through
 * the registered listener in onLocationChanged, which stores latitude and longitude in fields and
 * logs them. onDestroy stops the client.
 */
package com.evmenia.myschool.coursetable.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evmenia.common.CommonTool;

public class GpsService extends Service {
	private double latitude;
	private double longitude;

	/** 百度定位 */
	private LocationClient mLocationClient;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service has to be started rather than bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getBaiduLoaction();
	}

	@Override
	public void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	public void getBaiduLoaction() {
		boolean isOpenGps = CommonTool.isOPenGPS(this);
		CommonTool.showLog("isOpenGps -------------- " + isOpenGps);
		if (isOpenGps) {
			// The client and its options are built once. A later call reuses them and only starts
			// the client again if it is stopped.
			if (mLocationClient == null) {
				mLocationClient = new LocationClient(getApplicationContext());
				mLocationClient
						.registerLocationListener(new BDLocationListener() {

							@Override
							public void onReceiveLocation(BDLocation location) {
								onLocationChanged(location);
							}
						});

				LocationClientOption locationOption = new LocationClientOption();
				locationOption
						.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				locationOption.setOpenGps(true);
				// Scan span is in milliseconds, so 1000 asks for a new fix about every second.
				locationOption.setScanSpan(1000);
				locationOption.setCoorType("bd09ll");
				locationOption.setPriority(1);
				locationOption.setIsNeedAddress(true);
				locationOption.setNeedDeviceDirect(true);
				locationOption.disableCache(false);
				mLocationClient.setLocOption(locationOption);

			}
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
		}
	}

	public void onLocationChanged(final BDLocation location) {
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			CommonTool.showLog("经纬度" + ":--------" + latitude + "----------");
		}
	}

}
