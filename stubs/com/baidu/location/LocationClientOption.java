// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption). The stand-in
// LocationClient acts on setOpenGps (GPS is asked as well as the network) and setScanSpan (a fix
// every scanSpan ms from 1000 up; below 1000, one fix). The other settings are kept only: the
// platform providers under the stand-in give no address, direction or Baidu coordinates.
package com.baidu.location;

public class LocationClientOption {

    /** The priority that asks GPS first. */
    public static final int GpsFirst = 1;

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps;
    String addrType;
    String coorType;
    int scanSpan;
    int priority;
    boolean isNeedAddress;
    boolean needDeviceDirect;
    boolean disableCache;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }
}
