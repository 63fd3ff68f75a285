/*
 * Contract for a scan-driven sign-in service that reports to an INightSignDelegate.
 */
package com.evmenia.myschool.bluetoothsign.service;

public interface INightSignService {

	void StarScan();
	void StopScan();

	INightSignDelegate getDelegate();
	void setDelegate(INightSignDelegate delegate);
}
