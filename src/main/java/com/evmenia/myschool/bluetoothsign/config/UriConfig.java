/*
 * Holds the relative request path used to query user information.
 */
package com.evmenia.myschool.bluetoothsign.config;

public class UriConfig{

    //查询用户信息
    public static final String QUERY_USERINFO = "/aboutUserCherk/aboutUserInfoQuery";
}
