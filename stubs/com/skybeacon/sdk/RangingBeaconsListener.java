// Stand-in for the SKYLAB beacon SDK (com.skybeacon.sdk.RangingBeaconsListener). The stand-in
// SKYBeaconManager reports through onRangedBeacons only (lists of locate.SKYBeacon); it hears no
// SKYLAB multi-ID beacons and keeps no separate nearby list.
package com.skybeacon.sdk;

import com.skybeacon.sdk.locate.SKYRegion;

import java.util.List;

public interface RangingBeaconsListener {
    void onRangedBeacons(SKYRegion region, List beacons);

    void onRangedNearbyBeacons(SKYRegion region, List beacons);

    void onRangedBeaconsMultiIDs(SKYRegion region, List multiIDsBeacons);
}
