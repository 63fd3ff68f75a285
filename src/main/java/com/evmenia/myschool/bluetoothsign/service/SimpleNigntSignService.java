/*
 * Wraps a SimpleBeaconCenterService and forwards found beacons to its INightSignDelegate while the
 * night-sign flag is on. With the flag off, a reported beacon stops the scan instead. Scanning
 * starts and stops through StarScan and StopScan, which pass straight to the inner scanner.
 */
package com.evmenia.myschool.bluetoothsign.service;

import android.app.Activity;

import com.evmenia.common.bluetooth.BeaconDevice;
import com.evmenia.common.bluetooth.IBeaconCenterDelagate;
import com.evmenia.common.bluetooth.IBeaconCenterService;
import com.evmenia.common.bluetooth.SimpleBeaconCenterService;

public class SimpleNigntSignService implements INightSignService, IBeaconCenterDelagate {

    /**
     * Set through setNightSign. It decides whether found beacons are reported or end the scan.
     */
    private boolean isNightSign = false;
    private INightSignDelegate _delegate;
    private IBeaconCenterService _service;
    private String _uuid;

    public SimpleNigntSignService(Activity activity){
        // Registers itself as the scanner's delegate, so beacons flow into onBeaconDeviceFound.
        _service = new SimpleBeaconCenterService(activity);
        _service.setDelegate(this);
    }

    public boolean isNightSign() {
        return isNightSign;
    }

    public void setNightSign(boolean nightSign) {
        isNightSign = nightSign;
    }

    public INightSignDelegate getDelegate() {
        return _delegate;
    }

    public void setDelegate(INightSignDelegate delegate) {
        _delegate = delegate;
    }

    @Override
    public void StarScan() {
        _service.startScan();
    }

    @Override
    public void StopScan() {
        _service.stopScan();
    }

    @Override
    public void onBeaconDeviceFound(BeaconDevice device) {

        // With no delegate, beacons are ignored and the scan keeps running, even when the flag is
        // off.
        if(_delegate == null){
            return;
        }

        if(isNightSign) {
            // canSign is always true here. Beacons are reported without filtering by UUID, major
            // or minor.
            _delegate.OnSignableChanged(true, device.RSSI, device.UUID, device.Major, device.Minor, device.MAC);
        }else{
            _service.stopScan();
        }
    }

    @Override
    public void onSearchStop() {
        // the end of a search round changes nothing here
    }
}
