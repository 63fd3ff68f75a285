/*
 * Wraps WifiManager for scanning and for the on/off check, and ConnectivityManager for a static
 * connectivity test. An instance keeps the WifiManager it gets from the application context.
 * isWifiOpened looks up its own manager instead.
 */
package com.evmenia.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi / 网络状态
 */
public class WifiUtils {

    private WifiManager wifiManager;

    public WifiUtils(Context context) {
        // Using the application context keeps the service from holding a reference to an Activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The WiFi networks around, from the latest scan (a new scan is asked for); empty when WiFi is off. */
    public List<ScanResult> getScanWifiResult() {
        if (wifiManager == null) {
            return new ArrayList<ScanResult>();
        }
        // startScan only asks for a scan. getScanResults returns the results of the last finished
        // scan, so a fresh scan shows up on a later call.
        wifiManager.startScan();
        List<ScanResult> results = wifiManager.getScanResults();
        // A null result becomes an empty list so callers can iterate without a null check.
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    public boolean isWifiOpened(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    /** 网络是否可用 */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only tests that an active network reports itself connected; it does not check that the
        // internet can be reached.
        return info != null && info.isConnected();
    }
}
