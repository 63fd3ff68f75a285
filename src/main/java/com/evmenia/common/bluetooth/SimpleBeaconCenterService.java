/*
 * Scans for BLE devices through a BluetoothClient and reports each iBeacon found in the
 * advertising data to an IBeaconCenterDelagate. startScan and stopScan keep _isScanning in step
 * with the library's search callbacks, which this class receives itself as the SearchResponse. A
 * single static client is shared by every instance.
 */
package com.evmenia.common.bluetooth;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser;
import com.neovisionaries.bluetooth.ble.advertising.ADStructure;
import com.neovisionaries.bluetooth.ble.advertising.IBeacon;

import java.util.List;

public class SimpleBeaconCenterService implements IBeaconCenterService, SearchResponse {
    /**
     * Created by the first constructor call with that call's Context, and reused by every later
     * instance.
     */
    private static BluetoothClient BLEClient = null;
    private IBeaconCenterDelagate _delegate;
    private boolean _isScanning = false;

    public SimpleBeaconCenterService(Context ctx) {
        //蓝牙信标服务初始化
        if(BLEClient == null) {
            BLEClient = new BluetoothClient(ctx);
        }
    }

    @Override
    public void startScan() {
        //如果已经搜索了，就阻止继续启动搜索
        if(this._isScanning) return;
        // Set before the search is issued, so a second startScan is ignored even before
        // onSearchStarted arrives.
        this._isScanning = true;

        //开始搜索设备
        SearchRequest rq = new SearchRequest.Builder().searchBluetoothLeDevice(5000,3).build();
        // This is a BLE-only search, and its results come back through this object's
        // SearchResponse methods.
        BLEClient.search(rq, this);
    }

    @Override
    public void stopScan() {
        //若是还没搜索，阻止停止搜索操作
        if(!this._isScanning) return;

        //停止搜索设备
        BLEClient.stopSearch();
        this._isScanning = false;
    }

    @Override
    public IBeaconCenterDelagate getDelegate() { return this._delegate; }
    @Override
    public void setDelegate(IBeaconCenterDelagate delagate) {
        _delegate = delagate;
    }

    @Override
    public void onSearchStarted() {
        this._isScanning = true;
    }

    @Override
    public void onDeviceFounded(SearchResult result) {
        //如果代理没有，直接停止运行
        if(this._delegate == null) return;

        //解析搜索到的设备内容
        List<ADStructure> structures = ADPayloadParser.getInstance().parse(result.scanRecord);
        // One record can hold several structures; each IBeacon among them becomes its own
        // BeaconDevice and callback, and other structures are ignored.
        for(ADStructure structure: structures){
            if (structure instanceof IBeacon) {
                //如果是iBeacon设备，返回内容
                IBeacon iBeacon = (IBeacon) structure;

                // isEncrypted is not set and keeps its default of 0.
                BeaconDevice dev = new BeaconDevice();
                dev.Major = new Integer(iBeacon.getMajor());
                dev.Minor = new Integer(iBeacon.getMinor());
                dev.RSSI = new Integer(result.rssi);
                dev.UUID = iBeacon.getUUID();
                dev.MAC = result.getAddress();

                this._delegate.onBeaconDeviceFound(dev);
            }
        }
    }

    @Override
    public void onSearchStopped() {
        this._isScanning = false;
        this._delegate.onSearchStop();
    }

    @Override
    public void onSearchCanceled() {
        // Unlike onSearchStopped, a cancel does not notify the delegate.
        this._isScanning = false;
    }
}
