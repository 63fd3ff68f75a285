/*
 * Callback contract through which a beacon scanner hands decoded beacons to its listener.
 */
package com.evmenia.myschool.bluetoothsign.service;

public interface IBeaconCenterDelagate {

	void onBeaconDeviceFound(BeaconDevice device);
}
