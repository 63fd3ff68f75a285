/*
 * Advertises the phone as an iBeacon using the AltBeacon BeaconTransmitter. startAdvertising
 * remembers the last uuid, major and minor. A repeat call with the same values while the
 * transmitter runs does nothing. Different values stop the current transmitter and build a new
 * one. stopAdvertising shuts down the transmitter and discards it.
 */
package com.evmenia.myschool.bluetoothsign.service;

import android.content.Context;

import java.util.Arrays;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;

public class SimpleBeaconPeripheralService implements IBeaconPeripheralService {

    private Context context;
    private BeaconTransmitter beaconTransmitter;
    private String minor;
    private String uuid;
    private String major;

    public SimpleBeaconPeripheralService(Context ctx) {
        context = ctx;
    }

    public void startAdvertising(final String uuid, final String major, final String minor) {

        // Compares against the remembered ids only while a transmitter is running. When any id
        // differs, the old broadcast ends before the new transmitter is built.
        if (beaconTransmitter != null && beaconTransmitter.isStarted()) {
            if (uuid.contentEquals(this.uuid) && major.contentEquals(this.major) && minor.contentEquals(this.minor)) {
                //already running advertising -
                return;
            } else {
                //Advertising needs to be restarted with new settings, stop current beacon
                beaconTransmitter.stopAdvertising();
                beaconTransmitter = null;
            }
        }

        this.uuid = uuid;
        this.major = major;
        this.minor = minor;

        // The manufacturer id 0x004c, together with the 0215 prefix in the layout below, forms the
        // iBeacon frame. -59 is written into the power byte. A single zero data field is required
        // by the builder's field list.
        Beacon beacon = new Beacon.Builder().setId1(uuid)
                .setId2(major).setId3(minor).setManufacturer(0x004c) .setTxPower(-59)
                .setDataFields(Arrays.asList(new Long[]{0l})).build();

        // The layout places the 0215 prefix at bytes 2-3, the 16-byte id1 at bytes 4-19, the
        // two-byte id2 at 20-21, id3 at 22-23, and power at byte 24.
        BeaconParser beaconParser = new BeaconParser().setBeaconLayout(
                "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");

        beaconTransmitter = new BeaconTransmitter(context, beaconParser);
        beaconTransmitter.startAdvertising(beacon);
    }

    public void stopAdvertising() {
        // Only a started transmitter is stopped and cleared. Otherwise the call does nothing.
        if (beaconTransmitter != null && beaconTransmitter.isStarted()) {
            beaconTransmitter.stopAdvertising();
            beaconTransmitter = null;
        }
    }
}
