/*
 * Contract for a sign-in scanner configured with a UUID and accepted major/minor pairs, which
 * reports matches to an ISignDelegate.
 */
package com.evmenia.myschool.bluetoothsign.service;

public interface ISignService {
    String getUUID();

    void setUUID(String uuid);

    void AddParam(Integer major, Integer minor);

    ISignDelegate getDelegate();
    void setDelegate(ISignDelegate delegate);

    void StarScan();
    void StopScan();

}
