// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): the markers of one MapView.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mView;
    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setMapType(int mapType) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void addOverlay(MarkerOptions options) {
        markers.add(options);
        mView.invalidate();
    }
}
