/*
 * Matches beacons from a plain SimpleBeaconCenterService against registered major, minor and bleId
 * triples, with no type or encryption check. Each found beacon is logged and appended to the
 * caller's StringBuilder. Its bleId is built from the MAC without colons plus major and minor. The
 * first triple that matches reports canSign to the delegate, stops the scan and clears canSign.
 */
package com.evmenia.myschool.bluetoothsign.service;

import android.app.Activity;

import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.bluetooth.BeaconDevice;
import com.evmenia.common.bluetooth.IBeaconCenterDelagate;
import com.evmenia.common.bluetooth.IBeaconCenterService;
import com.evmenia.common.bluetooth.ISignDelegate;
import com.evmenia.common.bluetooth.SimpleBeaconCenterService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SimpleUncodeNightSignService implements ITDNightSignService, IBeaconCenterDelagate {

    private ISignDelegate _delegate;
    private String _uuid;
    /**
     * Starts true and is cleared after each reported match. setCanSign resets it.
     */
    private boolean canSign = true;
    private IBeaconCenterService _service;
    private ArrayList<Map> params;
    /**
     * Owned by the caller. It receives one entry per found beacon, with no separator.
     */
    StringBuilder stringBuilder ;

    public SimpleUncodeNightSignService(Activity activity, StringBuilder stringBuilder){

        this.stringBuilder = stringBuilder;
        _service = new SimpleBeaconCenterService(activity);
        params = new ArrayList<Map>();
        _service.setDelegate(this);
    }

    @Override
    public String getUUID() {
        return _uuid;
    }

    @Override
    public void setUUID(String uuid) {
        this._uuid = uuid;
    }

    @Override
    public void AddParam(Integer major, Integer minor, String deviceId) {

        // Major and minor stay Integer objects so that equals compares them numerically with the
        // device's fields. A string "5" stored here would never equal device major 5.
        Map map = new HashMap<String, Object>();
        map.put("major", major);
        map.put("minor", minor);
        map.put("bleId", deviceId);

        params.add(map);
    }

    @Override
    public ISignDelegate getDelegate() {
        return _delegate;
    }

    @Override
    public void setDelegate(ISignDelegate delegate) {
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

        if(_delegate == null){
            return;
        }

        CommonTool.showLog("device --- " + JsonTool.toJSON(device));
        stringBuilder.append("搜索到的设备 --- " + JsonTool.toJSON(device));

        String major = device.Major + "";
        String minor = device.Minor + "";
        // Example: MAC 11:22:33:44:55:66, major 5 and minor 7 give 11223344556657.
        String bleId = (StringTool.isNotNull(device.MAC)?device.MAC.replace(":",""):"") + major + minor;

        CommonTool.showLog("bleId --- " + bleId);

        for (Map map : params
                ) {
            if(map.get("major").equals(device.Major) && map.get("minor").equals(device.Minor) && map.get("bleId").equals(bleId)){

                // After reporting, the scan is stopped and canSign becomes false. A match after
                // the next StarScan therefore reports false unless setCanSign(true) comes first.
                _delegate.OnSignableChanged(canSign, device.Major, device.Minor, device.MAC);
                _service.stopScan();
                canSign = false;
                return;
            }
        }
    }

    @Override
    public void setCanSign(boolean flag) {
        this.canSign = flag;
    }

    @Override
    public void onSearchStop() {
        // the end of a search round changes nothing here
    }
}
