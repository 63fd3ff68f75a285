// Stand-in for the SKYLAB beacon SDK (com.skybeacon.sdk.utils.DataConvertUtils): conversions
// between beacon numbers/addresses and their bytes (big-endian, as sent on air).
package com.skybeacon.sdk.utils;

import java.util.Locale;

public class DataConvertUtils {

    /** The low two bytes of value, high byte first. */
    public static byte[] intToByteArrayTwo(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** The unsigned number in two bytes, high byte first. */
    public static int byte2ToInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }

    /** "AA:BB:CC:DD:EE:FF" to its six bytes. */
    public static byte[] macStringToBytes(String mac) {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    /** Six bytes to "AA:BB:CC:DD:EE:FF". */
    public static String bytesToMacString(byte[] bytes) {
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                mac.append(':');
            }
            mac.append(String.format(Locale.US, "%02X", bytes[i] & 0xff));
        }
        return mac.toString();
    }
}
