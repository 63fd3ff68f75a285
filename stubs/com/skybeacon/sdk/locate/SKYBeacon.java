// Stand-in for the SKYLAB beacon SDK (com.skybeacon.sdk.locate.SKYBeacon): an iBeacon heard while
// ranging.
package com.skybeacon.sdk.locate;

public class SKYBeacon {

    private final String mProximityUUID;
    private final int mMajor;
    private final int mMinor;
    private final int mRssi;
    private final String mDeviceAddress;
    final long seenAt;

    SKYBeacon(String proximityUUID, int major, int minor, int rssi, String deviceAddress,
            long seenAt) {
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
        mRssi = rssi;
        mDeviceAddress = deviceAddress;
        this.seenAt = seenAt;
    }

    /** The proximity UUID as "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx". */
    public String getProximityUUID() {
        return mProximityUUID;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public int getRssi() {
        return mRssi;
    }

    /** The MAC address. */
    public String getDeviceAddress() {
        return mDeviceAddress;
    }

    /**
     * 1 for a SKYLAB-encrypted beacon, else 0. The stand-in reads plain iBeacon advertisements
     * only, so this is always 0.
     */
    public int isEncrypted() {
        return 0;
    }
}
