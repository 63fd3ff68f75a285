/*
 * Signs in through TDBeaconCenterService, which uses the SKYBeacon SDK, by matching found beacons
 * against registered major, minor and bleId triples. A beacon's bleId is its MAC with the colons
 * removed, followed by its decimal major and minor. When type is "2", only beacons that the
 * scanner marks as encrypted can match. The first match reports canSign to the delegate, stops the
 * scan and clears canSign.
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
import com.skybeacon.sdk.decryption.DecryptProcess;
import com.skybeacon.sdk.utils.DataConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SimpleTDNightSignService implements ITDNightSignService, IBeaconCenterDelagate {

    private ISignDelegate _delegate;
    private String _uuid;
    /**
     * Starts true and is cleared after each reported match. A match after the scan is restarted
     * therefore reports false until setCanSign(true) is called.
     */
    private boolean canSign = true;
    private IBeaconCenterService _service;
    private ArrayList<Map> params;
    /**
     * Matching mode chosen by the caller. Any value other than "2" uses the unfiltered loop at the
     * end of onBeaconDeviceFound.
     */
    String type = "";
    /**
     * Log buffer owned by the caller. Each found beacon is appended to it, with no separator
     * between entries.
     */
    StringBuilder stringBuilder ;

    public SimpleTDNightSignService(Activity activity, String token, String type, StringBuilder stringBuilder){

        this.type = type;
        this.stringBuilder = stringBuilder;
        // The token goes to the scanner, which sets it as the SDK broadcast key.
        _service = new TDBeaconCenterService(activity, token);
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

        // The keys are fixed strings that onBeaconDeviceFound reads back. Major and minor stay
        // Integer objects so that equals compares them with the device's Integer fields.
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
        // Example: MAC AA:BB:CC:DD:EE:FF, major 10 and minor 3 give AABBCCDDEEFF103. With no MAC
        // the result is just 103. Registered bleIds must use this exact format to match.
        String bleId = (StringTool.isNotNull(device.MAC)?device.MAC.replace(":",""):"") + major + minor;

        CommonTool.showLog("bleId --- " + bleId);

        // type "2" only accepts encrypted beacons
        if(StringTool.isNotNull(type) && type.equals("2")){
            // In this mode an unencrypted beacon returns without any params being checked.
            if(device.isEncrypted == 1){
                for (Map map : params){
                    if(map.get("major").equals(device.Major) && map.get("minor").equals(device.Minor) && map.get("bleId").equals(bleId)){

                        _delegate.OnSignableChanged(canSign, device.Major, device.Minor, device.MAC);
                        // This ends the search, so StarScan must be called again to see more
                        // beacons.
                        _service.stopScan();
                        canSign = false;
                        return;
                    }
                }
            }
            return;
        }

        // Applies the same triple match as above, without the encryption check.
        for (Map map : params){
            if(map.get("major").equals(device.Major) && map.get("minor").equals(device.Minor) && map.get("bleId").equals(bleId)){

                _delegate.OnSignableChanged(canSign, device.Major, device.Minor, device.MAC);
                _service.stopScan();
                canSign = false;
                return;
            }
        }
    }

    /**
     * Builds a new device from the given one's major, minor and MAC. Each value is converted to
     * bytes, the bytes are passed to DecryptProcess.getMajorMinorMacV3 (whose result is only
     * logged), and the same arrays are converted back. RSSI, UUID and isEncrypted are not copied,
     * so they keep their defaults.
     */
    public BeaconDevice undecode(BeaconDevice beaconDevice){
        BeaconDevice device = new BeaconDevice();

        byte[] major = DataConvertUtils.intToByteArrayTwo(beaconDevice.Major);
        byte[] minor = DataConvertUtils.intToByteArrayTwo(beaconDevice.Minor);
        byte[] mac = DataConvertUtils.macStringToBytes(beaconDevice.MAC);

        CommonTool.showLog("state === "  +  DecryptProcess.getMajorMinorMacV3(major, minor, mac));

        device.Major = DataConvertUtils.byte2ToInt(major);
        device.Minor = DataConvertUtils.byte2ToInt(minor);
        device.MAC = DataConvertUtils.bytesToMacString(mac);

        return  device;
    }

    @Override
    public void setCanSign(boolean flag) {
        // Lets the caller allow a sign-in report again after a match has cleared the flag.
        this.canSign = flag;
    }

    @Override
    public void onSearchStop() {
        // the end of a search round changes nothing here
    }
}
