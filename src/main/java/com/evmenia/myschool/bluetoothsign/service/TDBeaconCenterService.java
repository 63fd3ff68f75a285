/*
 * Scans for beacons with the SKYBeacon SDK singleton and converts ranged beacons into BeaconDevice
 * objects for the delegate. The constructor initialises the manager, sets the token as the
 * broadcast key when present, enables decrypted scanning, and sets the cache and scan-timer
 * intervals. startScan starts the scan service, ranges the region once the service connects, and
 * installs a listener that maps both single and multi-ID results. stopScan stops the service and
 * the ranging only if startScan ran since the last stop.
 */
package com.evmenia.myschool.bluetoothsign.service;

import android.app.Activity;

import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.bluetooth.BeaconDevice;
import com.evmenia.common.bluetooth.IBeaconCenterDelagate;
import com.evmenia.common.bluetooth.IBeaconCenterService;
import com.skybeacon.sdk.RangingBeaconsListener;
import com.skybeacon.sdk.ScanServiceStateCallback;
import com.skybeacon.sdk.locate.SKYBeacon;
import com.skybeacon.sdk.locate.SKYBeaconManager;
import com.skybeacon.sdk.locate.SKYBeaconMultiIDs;
import com.skybeacon.sdk.locate.SKYRegion;

import java.util.List;
import java.util.UUID;

public class TDBeaconCenterService implements IBeaconCenterService {


    private IBeaconCenterDelagate _delegate;
    /**
     * Region built with only an id and no beacon identifiers. It is ranged when the service
     * connects and stopped in stopScan.
     */
    private static final SKYRegion ALL_SEEKCY_BEACONS_REGION = new SKYRegion("rid_all", null, null, null, null);

    /**
     * Set true by startScan and cleared by stopScan, so stopScan calls the SDK only once per
     * started scan.
     */
    private boolean isStopService = false;

    Activity activity;

    public TDBeaconCenterService(Activity activity, String token) {

        this.activity = activity;

        // The manager is a shared singleton, so these settings apply to every instance of this
        // class.
        SKYBeaconManager.getInstance().init(activity);

        if(StringTool.isNotNull(token)){
            SKYBeaconManager.getInstance().setBroadcastKey(token);
        }

        SKYBeaconManager.getInstance().setDecryptScan(true);
        // Sets a cache time of 3000 ms and a scan timer interval of 2000 ms on the shared manager.
        SKYBeaconManager.getInstance().setCacheTimeMillisecond(3000);
        SKYBeaconManager.getInstance().setScanTimerIntervalMillisecond(2000);
    }

    @Override
    public void startScan() {
        isStopService = true;


        // Ranging begins only after the scan service connects. A disconnect shows a toast instead.
        SKYBeaconManager.getInstance().startScanService(new ScanServiceStateCallback() {
            @Override
            public void onServiceDisconnected() {
                UiTool.showToast(activity, "蓝牙未连接");
            }
            @Override
            public void onServiceConnected() {
                SKYBeaconManager.getInstance().startRangingBeacons(ALL_SEEKCY_BEACONS_REGION);
            }
        });


        // A fresh listener is set on each startScan call.
        SKYBeaconManager.getInstance().setRangingBeaconsListener(new RangingBeaconsListener() {
            // RangingBeacon的Listener，用于返回激烈度范围内扫描到的Beacon
            @Override
            public void onRangedBeacons(SKYRegion skyregion, List beacons) {
                for (int i = 0; i < beacons.size(); i++) {

                    // The raw list elements are cast to SKYBeacon. UUID.fromString throws if the
                    // proximity UUID is not in standard UUID form.
                    SKYBeacon skyBeacon = (SKYBeacon) beacons.get(i);
                    BeaconDevice device = new BeaconDevice();

                    device.Major = new Integer(skyBeacon.getMajor());
                    device.Minor = new Integer(skyBeacon.getMinor());
                    device.RSSI = new Integer(skyBeacon.getRssi());
                    device.UUID = UUID.fromString(skyBeacon.getProximityUUID());
                    device.MAC = skyBeacon.getDeviceAddress();
                    // SimpleTDNightSignService checks this flag in its type "2" mode.
                    device.isEncrypted = skyBeacon.isEncrypted();

                    _delegate.onBeaconDeviceFound(device);
                }
            }

            @Override
            public void onRangedNearbyBeacons(SKYRegion skyregion, List beacons) {

            }

            // only the first beacon of each multi-ID beacon is reported
            @Override
            public void onRangedBeaconsMultiIDs(SKYRegion skyregion,
                                                List multibeacons) {

                // Without a delegate, multi-ID results are dropped.
                if (_delegate == null) {
                    return;
                }

                for (int i = 0; i < multibeacons.size(); i++) {

                    SKYBeaconMultiIDs multiIDs = (SKYBeaconMultiIDs) multibeacons.get(i);
                    // get(0) requires each multi-ID entry to hold at least one beacon.
                    SKYBeacon skyBeacon = (SKYBeacon) multiIDs.getBeaconList().get(0);

                    BeaconDevice d = new BeaconDevice();

                    d.Major = new Integer(skyBeacon.getMajor());
                    d.Minor = new Integer(skyBeacon.getMinor());
                    d.RSSI = new Integer(skyBeacon.getRssi());
                    d.UUID = UUID.fromString(skyBeacon.getProximityUUID());
                    d.MAC = skyBeacon.getDeviceAddress();
                    d.isEncrypted = skyBeacon.isEncrypted();

                    _delegate.onBeaconDeviceFound(d);
                }
            }
        });


    }

    @Override
    public void stopScan() {
        // When no scan was started, the SDK calls are skipped, so a repeated stop does nothing.
        if(isStopService){
            isStopService = false;
            SKYBeaconManager.getInstance().stopScanService();
            SKYBeaconManager.getInstance().stopRangingBeasons(ALL_SEEKCY_BEACONS_REGION);
        }
    }

    @Override
    public IBeaconCenterDelagate getDelegate() {
        return _delegate;
    }

    @Override
    public void setDelegate(IBeaconCenterDelagate delegate) {
        _delegate = delegate;
    }

}
