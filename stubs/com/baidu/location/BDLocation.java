// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one position fix, in degrees
// as the platform's location providers give them (WGS-84; the stand-in makes no Baidu bd09ll
// conversion).
package com.baidu.location;

public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;

    BDLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
