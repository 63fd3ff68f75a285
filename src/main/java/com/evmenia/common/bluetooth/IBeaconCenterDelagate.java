/*
 * Receives each found beacon and the end of a beacon search.
 */
package com.evmenia.common.bluetooth;

//从IBeaconCenterService获取到蓝牙beacon数据信息
public interface IBeaconCenterDelagate {
    void onBeaconDeviceFound(BeaconDevice device);
    void onSearchStop();
}
