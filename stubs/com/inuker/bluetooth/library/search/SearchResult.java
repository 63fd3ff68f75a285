// Stand-in for BluetoothKit (com.inuker.bluetooth.library.search.SearchResult): one advertisement
// heard during a search.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {

    private final BluetoothDevice device;
    public final int rssi;
    /** The raw advertisement bytes. */
    public final byte[] scanRecord;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    /** The device's MAC address. */
    public String getAddress() {
        return device.getAddress();
    }
}
