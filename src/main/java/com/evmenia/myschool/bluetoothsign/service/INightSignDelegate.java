/*
 * Callback reporting sign-in eligibility along with the seen beacon's signal, identifiers and
 * address.
 */
package com.evmenia.myschool.bluetoothsign.service;

import java.util.UUID;

public interface INightSignDelegate {

	void OnSignableChanged(boolean canSign, Integer rssi, UUID uuid, Integer major, Integer minor, String mac);
}
