/*
 * Callback reporting whether signing is possible and which beacon major, minor and address caused
 * it.
 */
package com.evmenia.myschool.bluetoothsign.service;

public interface ISignDelegate {

	void OnSignableChanged(boolean canSign, Integer major, Integer minor, String mac);
}
