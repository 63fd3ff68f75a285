// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptorFactory). Needs no Context,
// so it can be called from field initialisers.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
