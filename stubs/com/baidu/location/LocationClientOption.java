// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption). The stand-in
// LocationClient acts on setOpenGps (GPS is asked as well as the network) and setScanSpan (a fix
// every scanSpan ms from 1000 up; below 1000, one fix). The other settings are ignored: the
// platform providers under the stand-in give no address, direction or Baidu coordinates.
package com.baidu.location;

public class LocationClientOption {

    /** The priority that asks GPS first. */
    public static final int GpsFirst = 1;

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setPriority(int priority) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void disableCache(boolean disableCache) {
    }
}
