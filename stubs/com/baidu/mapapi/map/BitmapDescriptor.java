// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor): a marker's picture, kept
// as a drawable resource id until a MapView draws it.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
