/*
 * Beacon matching service: register Major/Minor pairs and a delegate, then start and stop a scan,
 * with results going to an ISignDelegate.
 */
package com.evmenia.common.bluetooth;

//定位信息搜索服务
public interface ISignService {
    //设置beacon信息（通过major和minor）
    void AddParam(Integer major, Integer minor);
    String getUUID();
    void setUUID(String uuid);
    ISignDelegate getDelegate();
    void setDelegate(ISignDelegate delegate);

    //开始蓝牙搜索
    void StarScan();
    //停止蓝牙搜索
    void StopScan();
}
