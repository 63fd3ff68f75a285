/*
 * Contract for broadcasting this device as a beacon with given identifiers, and for stopping that
 * broadcast.
 */
package com.evmenia.myschool.bluetoothsign.service;

public interface IBeaconPeripheralService {

	void startAdvertising(String uuid, String major, String minor);
	void stopAdvertising();
}
