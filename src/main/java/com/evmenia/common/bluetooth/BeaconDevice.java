package com.evmenia.common.bluetooth;

import java.util.UUID;

/**
 * Filled once per iBeacon structure by SimpleBeaconCenterService. That code leaves isEncrypted at
 * its default of 0.
 */
public class BeaconDevice {
    public int isEncrypted;
    /**
     * iBeacon特有的Major和Minor字段
     */
    public Integer Major;       // 两个字节的iBeacon Major数字，是只能通过BLE访问的
    public Integer Minor;       // 两个字节的iBeacon Minor数字，是只能通过BLE访问的
    /**
     * 无论iBeacon还是其他普通的BLE设备都拥有的字段
     */
    public Integer RSSI;        // 信号强度
    public UUID UUID;           // 表示广播类型的UUID
    public String MAC;         // MAC地址，48Bit
}
