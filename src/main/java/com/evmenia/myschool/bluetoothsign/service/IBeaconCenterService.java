/*
 * Contract for a beacon scanner that starts, stops and reports to one delegate.
 */
package com.evmenia.myschool.bluetoothsign.service;

public interface IBeaconCenterService {

	void startScan();
	void stopScan();

	IBeaconCenterDelagate getDelegate();
	void setDelegate(IBeaconCenterDelagate delegate);
}
