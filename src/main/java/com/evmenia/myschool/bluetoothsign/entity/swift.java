/*
 * Plain data holder for a platform flag, a base address and a token.
 */
package com.evmenia.myschool.bluetoothsign.entity;

public class swift {

    public boolean isAndroid;
    public String baseUrl;
    public String token;
}
