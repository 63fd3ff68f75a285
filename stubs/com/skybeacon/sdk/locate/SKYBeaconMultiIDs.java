// Stand-in for the SKYLAB beacon SDK (com.skybeacon.sdk.locate.SKYBeaconMultiIDs): a SKYLAB beacon
// sending several IDs. The stand-in SKYBeaconManager never hears one, so none is made.
package com.skybeacon.sdk.locate;

import java.util.ArrayList;
import java.util.List;

public class SKYBeaconMultiIDs {

    private final List<SKYBeacon> mBeacons = new ArrayList<SKYBeacon>();

    private SKYBeaconMultiIDs() {
    }

    /** The beacon once per ID it sends. */
    public List<SKYBeacon> getBeaconList() {
        return mBeacons;
    }
}
