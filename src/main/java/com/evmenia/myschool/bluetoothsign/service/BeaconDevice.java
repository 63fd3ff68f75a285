/*
 * Carries one scanned beacon's identifiers, signal strength, hardware address and encryption flag
 * to delegates.
 */
package com.evmenia.myschool.bluetoothsign.service;

import java.util.UUID;

public class BeaconDevice{
	public UUID UUID;
	public Integer Major;
	public Integer Minor;
	public Integer RSSI;
	public String MAC;
	public int isEncrypted;
}
