/*
 * Scans for Bluetooth LE devices through a shared BluetoothClient and turns iBeacon advertisements
 * into BeaconDevice objects for the delegate. startScan issues a search request and passes this
 * object as the SearchResponse. The library then calls onSearchStarted, onDeviceFounded and
 * onSearchStopped or onSearchCanceled, which keep _isScanning in step with the actual search. The
 * scan record of each found device is parsed, and each iBeacon structure in it produces one
 * delegate callback.
 */
package com.evmenia.myschool.bluetoothsign.service;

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
     * Static, so all instances share one client. It is created with the Context of the first
     * constructor call; later Contexts are ignored.
     */
    private static BluetoothClient BLEClient;

    /**
     * Prevents a second search while one runs, and prevents a stop call when nothing is running.
     * The library callbacks also clear it when a search ends on its own.
     */
    private boolean _isScanning = false;
    private IBeaconCenterDelagate _delegate;

    public SimpleBeaconCenterService(Context ctx) {
        if (BLEClient == null) {
            BLEClient = new BluetoothClient(ctx);
        }
    }

    public void startScan() {
        if (_isScanning) {
            return;
        }

        _isScanning = true;

        // Requests an LE search of 3 rounds of 5000 ms each, through the library builder.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(5000, 3).build();

        BLEClient.search(request, this);
    }

    public void stopScan() {
        if (!_isScanning) {
            return;
        }

        BLEClient.stopSearch();
        _isScanning = false;
    }

    public IBeaconCenterDelagate getDelegate() {
        return _delegate;
    }

    public void setDelegate(IBeaconCenterDelagate delegate) {
        _delegate = delegate;
    }

    public void onSearchStarted() {
        _isScanning = true;
    }

    public void onDeviceFounded(SearchResult device) {

        // Without a delegate the scan record is not parsed, because results would have nowhere to
        // go.
        if (_delegate == null) {
            return;
        }

        ADPayloadParser adPayloadParser = ADPayloadParser.getInstance();
        List<ADStructure> structures = adPayloadParser.parse(device.scanRecord);

        // Structures that are not iBeacon, such as flags or names, are skipped. A record holding
        // two iBeacon structures produces two callbacks.
        for (ADStructure structure : structures) {
            if (!(structure instanceof IBeacon)) {
                continue;
            }

            IBeacon iBeacon = (IBeacon) structure;

            // isEncrypted stays at its default of 0 on this path.
            BeaconDevice b = new BeaconDevice();
            b.Major = new Integer(iBeacon.getMajor());
            b.Minor = new Integer(iBeacon.getMinor());
            b.RSSI = new Integer(device.rssi);
            b.UUID = iBeacon.getUUID();
            b.MAC = device.getAddress();

            _delegate.onBeaconDeviceFound(b);
        }
    }

    public void onSearchStopped() {
        _isScanning = false;
    }

    public void onSearchCanceled() {
        _isScanning = false;
    }
}
