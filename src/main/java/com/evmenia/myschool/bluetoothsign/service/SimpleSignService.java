/*
 * Signs in when a scanned beacon matches one of the registered major/minor pairs. Callers add
 * pairs with AddParam, set a delegate, then call StarScan. The inner SimpleBeaconCenterService
 * reports each beacon to onBeaconDeviceFound, which reports the first match and stops the scan.
 * The stored UUID plays no part in matching.
 */
package com.evmenia.myschool.bluetoothsign.service;

import android.app.Activity;

import com.evmenia.common.CommonTool;

import java.util.ArrayList;

public class SimpleSignService implements ISignService, IBeaconCenterDelagate {

    private ISignDelegate _delegate;
    private IBeaconCenterService _service;
    private String _uuid;
    /**
     * Each entry is a two-element list, with major at index 0 and minor at index 1. Duplicate
     * pairs are kept, and the first match ends the loop either way.
     */
    private ArrayList<ArrayList<Integer>> params;

    public SimpleSignService(Activity activity){
        _service = new SimpleBeaconCenterService(activity);
        params = new ArrayList<ArrayList<Integer>>();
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
    public void AddParam(Integer major, Integer minor) {

        ArrayList<Integer> param = new ArrayList<Integer>();

        param.add(major);
        param.add(minor);

        params.add(param);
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

        // Logs every reported beacon before matching, including when no pair matches.
        CommonTool.showLog("device.UUID --- " + device.UUID + "  device.Minor --- " + device.Minor + "  device.Major --- " + device.Major);
        String str = "";

        for (ArrayList<Integer> arr : params
             ) {

            str += "arr.get(0) -- " + arr.get(0) + "--   arr.get(1) == " + arr.get(1) + " //";

            // Integer.equals compares values. A device with major 10 and minor 3 matches a pair
            // added as (10, 3), and a device with a null Major matches nothing.
            if(arr.get(0).equals(device.Major) && arr.get(1).equals(device.Minor)){

                _delegate.OnSignableChanged(true, device.Major, device.Minor, device.MAC);
                // After the first match the scan stops, so no further beacons arrive until
                // StarScan is called again.
                _service.stopScan();
                return;
            }
        }

        // Reached only when no pair matched. It logs all registered pairs so they can be compared
        // with the device log above.
        CommonTool.showLog("params --- " + str);
    }
}
