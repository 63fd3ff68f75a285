/*
 * Classifies the device's active network into a NetState and hands it to listeners. Each broadcast
 * delivered to this receiver walks the static ehList, and every registered NetEventHandle gets the
 * state computed by isConnected. Listeners therefore share one global list, whichever receiver
 * instance fired. No active network, or one that is neither connected nor connecting, yields
 * NET_NO.
 */
package com.evmenia.myschool.coursetable.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class NetReceiver extends BroadcastReceiver {
    /**
     * 网络当前状态
     */
    public static enum NetState {
        NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
    }

    /**
     * 网络监听事件
     */
    public static interface NetEventHandle {
        void netState(NetState ns);
    }

    /**
     * Static, so handlers stay registered across receiver instances until they are removed. An
     * empty list makes onReceive do nothing.
     */
    public static List<NetEventHandle> ehList = new ArrayList<NetEventHandle>();

    @Override
    public void onReceive(Context context, Intent intent) {
        for (NetEventHandle eh : ehList) {
            // isConnected is run again for each handler, so three handlers mean three
            // ConnectivityManager lookups in one broadcast.
            eh.netState(isConnected(context));
        }
    }

    /**
     * 判断当前网络状态
     */
    public NetState isConnected(Context context) {
        NetState netState = NetState.NET_NO;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting already counts as connected here and is classified by
        // its type.
        if (info != null && info.isConnectedOrConnecting()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:// 手机网络
                    // Mobile subtypes are grouped by generation. For example, NETWORK_TYPE_HSPA
                    // falls into the 3G cases and returns NET_3G, while any subtype not listed
                    // becomes NET_UNKNOWN.
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netState = NetState.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            netState = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netState = NetState.NET_4G;
                            break;
                        default:
                            netState = NetState.NET_UNKNOWN;
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    netState = NetState.NET_WIFI;
                    break;
                // Connections that are neither mobile nor Wi-Fi, such as Ethernet or Bluetooth,
                // report NET_UNKNOWN rather than NET_NO.
                default:
                    netState = NetState.NET_UNKNOWN;
                    break;
            }
        }
        return netState;
    }

}
