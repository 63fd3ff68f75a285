/*
 * Contract for a sign-in scanner whose accepted beacons are major, minor and bleId triples.
 * setCanSign sets the flag that is passed to the delegate with the next match.
 */
package com.evmenia.myschool.bluetoothsign.service;

import com.evmenia.common.bluetooth.ISignDelegate;

public interface ITDNightSignService {

    void AddParam(Integer major, Integer minor, String bleId);

    String getUUID();

    void setUUID(String uuid);

    ISignDelegate getDelegate();
    void setDelegate(ISignDelegate delegate);

    void StarScan();
    void StopScan();

    void setCanSign(boolean canSign);
}
