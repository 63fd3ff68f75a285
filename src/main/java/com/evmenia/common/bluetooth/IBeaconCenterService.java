/*
 * Beacon scanner contract: start and stop a search, with results delivered to an
 * IBeaconCenterDelagate.
 */
package com.evmenia.common.bluetooth;

//搜索周围的beacon设备服务
public interface IBeaconCenterService {
    void startScan();       // 开始搜索beacon
    void stopScan();        // 停止搜索beacon
    IBeaconCenterDelagate getDelegate();    //IBeaconCenterDelagate是一个用于返回BeaconDevice对象的回调协议
    void setDelegate(IBeaconCenterDelagate delagate);
}
