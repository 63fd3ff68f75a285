package com.evmenia.myschool.xnzfnightsign.entity;

/**
 * 内部乱序的beacon 实体bean
 */

public class BeaconBean {
    /**
     * Plain public fields with no checks. Any string may be null, and RSSI defaults to 0.
     */
    public String uuid;

    /**
     * 主设备标志 十六进制字符转换成十进制数字
     */
    public String major;

    /**
     * 副设备编号  十六进制字符转换成十进制数字
     */
    public String minor;

    public String mac;

    /**
     * Android获取到的RSSI
     */
    public int RSSI;
}
