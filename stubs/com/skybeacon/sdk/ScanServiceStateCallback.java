// Stand-in for the SKYLAB beacon SDK (com.skybeacon.sdk.ScanServiceStateCallback): whether the
// scan service could be started.
package com.skybeacon.sdk;

public interface ScanServiceStateCallback {
    void onServiceConnected();

    void onServiceDisconnected();
}
