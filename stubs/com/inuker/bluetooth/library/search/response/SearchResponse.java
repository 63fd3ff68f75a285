// Stand-in for BluetoothKit (com.inuker.bluetooth.library.search.response.SearchResponse): how a
// device search goes; called on the main thread.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    /** The search ran all its rounds (or could not run: no Bluetooth, off, or not allowed). */
    void onSearchStopped();

    /** The search was ended by BluetoothClient.stopSearch. */
    void onSearchCanceled();
}
