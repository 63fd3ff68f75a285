/*
 * Filters beacons reported by a SimpleBeaconCenterService against registered Major/Minor pairs and
 * tells an ISignDelegate when one matches. The constructor makes this object the scanner's
 * delegate. StarScan and StopScan forward to the scanner, and the end of a search is passed on to
 * the ISignDelegate.
 */
package com.evmenia.common.bluetooth;

import android.app.Activity;

import com.evmenia.common.CommonTool;

import java.util.ArrayList;

public class SimpleSignService implements ISignService,IBeaconCenterDelagate {
    private ISignDelegate _delegate;
    private IBeaconCenterService _service;
    private String _uuid;
    //当前beacon扫描信息（通过major和minor）
    private ArrayList<ArrayList<Integer>> params ;

    public SimpleSignService(Activity ctx){
        _service = new SimpleBeaconCenterService(ctx);
        params = new ArrayList<ArrayList<Integer>>();
        //将代理设置为当前类
        _service.setDelegate(this);
    }

    @Override
    public String getUUID() {
        return this._uuid;
    }
    @Override
    public void setUUID(String uuid) {
        this._uuid = uuid;
    }
    @Override
    public void AddParam(Integer Major, Integer Minor) {
        // Each entry is a two-element list, with Major at index 0 and Minor at index 1, kept in
        // the order added; duplicates are kept.
        ArrayList<Integer> arr = new ArrayList<>();
        arr.add(Major);
        arr.add(Minor);
        params.add(arr);
    }
    @Override
    public ISignDelegate getDelegate() { return _delegate; }
    @Override
    public void setDelegate(ISignDelegate delegate) {
        _delegate = delegate;
    }

    @Override
    public void StarScan(){
        //开始BLE扫描
        _service.startScan();
    }

    @Override
    public void StopScan(){
        //停止BLE扫描
        _service.stopScan();
    }

    @Override
    public void onSearchStop() {
        _delegate.onSearchStop();
    }
// BLE扫描器收到UUID Major Minor 时候调用
    @Override
    public void onBeaconDeviceFound(BeaconDevice device) {
        //如果没有设置代理，阻止执行
        if(this._delegate == null) return;
            CommonTool.showLog("device.UUID --- " + device.UUID + "  device.Minor --- " + device.Minor + "  device.Major --- " +device.Major);
            // With no pairs registered, every beacon is reported as signable and scanning
            // continues.
            if(params.size() == 0){
                _delegate.OnSignableChanged(true, device.Major, device.Minor, device.MAC);
            }else {
                String str ="";
                // Both values are compared with equals. Example: with pairs [[10,2]], a beacon
                // with Major 10 and Minor 2 is reported and scanning stops, while one with Minor 3
                // is only logged.
                for (ArrayList<Integer> arr:params) {
                    str = str + "arr.get(0) -- " + arr.get(0) + "--   arr.get(1) == " +arr.get(1) + " //";
                    //扫描到的Major Minor与设置的一致的时候
                    if(arr.get(0).equals(device.Major)&&arr.get(1).equals(device.Minor)){
                        //通知代理
                        _delegate.OnSignableChanged(true, device.Major, device.Minor, device.MAC);
                        //结束本次扫描
                        _service.stopScan();
                        // Only the first matching pair reports, and this class only ever calls
                        // OnSignableChanged with true.
                        return;
                    }
                }

                String params = "params --- "+ str;
                CommonTool.showLog(params);
            }


    }
}
