// Stand-in for the SKYLAB beacon SDK (com.skybeacon.sdk.locate.SKYRegion): which beacons to range;
// a null field matches any beacon.
package com.skybeacon.sdk.locate;

public class SKYRegion {

    private final String mIdentifier;
    private final String mProximityUUID;
    private final Integer mMajor;
    private final Integer mMinor;
    private final String mDeviceAddress;

    public SKYRegion(String identifier, String proximityUUID, Integer major, Integer minor,
            String deviceAddress) {
        mIdentifier = identifier;
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
        mDeviceAddress = deviceAddress;
    }

    boolean matches(SKYBeacon beacon) {
        return (mProximityUUID == null || mProximityUUID.equalsIgnoreCase(beacon.getProximityUUID()))
                && (mMajor == null || mMajor == beacon.getMajor())
                && (mMinor == null || mMinor == beacon.getMinor())
                && (mDeviceAddress == null || mDeviceAddress.equalsIgnoreCase(beacon.getDeviceAddress()));
    }

    @Override
    public String toString() {
        return "SKYRegion{" + mIdentifier + "}";
    }
}
