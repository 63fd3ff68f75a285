// Stand-in for the SKYLAB beacon SDK (com.skybeacon.sdk.locate.SKYBeaconManager), over the
// platform's Bluetooth LE scanner. It ranges plain iBeacons (Apple manufacturer data, type 0x02
// 0x15): each scan-timer interval it hands the ranging listener, on the main thread, the beacons of
// the region heard within the cache time. SKYLAB's encrypted broadcasts cannot be read here (the
// broadcast key and decrypt flag are ignored). Without Bluetooth (no adapter, off, or no
// permission to scan) the scan service reports onServiceDisconnected.
package com.skybeacon.sdk.locate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.skybeacon.sdk.RangingBeaconsListener;
import com.skybeacon.sdk.ScanServiceStateCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SKYBeaconManager {

    private static final String TAG = "SKYBeaconManager";
    private static final int APPLE_COMPANY_ID = 0x004C;

    private static SKYBeaconManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The newest advertisement of each beacon, by address + major + minor. */
    private final Map<String, SKYBeacon> mHeard = new LinkedHashMap<String, SKYBeacon>();
    private final List<SKYRegion> mRegions = new ArrayList<SKYRegion>();

    private Context mContext;
    private long mCacheTime = 3000;
    private long mScanInterval = 1000;
    private RangingBeaconsListener mListener;
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            SKYBeacon beacon = parse(result);
            if (beacon != null) {
                mHeard.put(beacon.getDeviceAddress() + "/" + beacon.getMajor() + "/"
                        + beacon.getMinor(), beacon);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.w(TAG, "scan failed: " + errorCode);
        }
    };

    private final Runnable mRangingTick = new Runnable() {
        @Override
        public void run() {
            long oldest = SystemClock.elapsedRealtime() - mCacheTime;
            List<SKYBeacon> recent = new ArrayList<SKYBeacon>();
            for (SKYBeacon beacon : new ArrayList<SKYBeacon>(mHeard.values())) {
                if (beacon.seenAt < oldest) {
                    mHeard.values().remove(beacon);
                } else {
                    recent.add(beacon);
                }
            }
            for (SKYRegion region : new ArrayList<SKYRegion>(mRegions)) {
                List<SKYBeacon> inRegion = new ArrayList<SKYBeacon>();
                for (SKYBeacon beacon : recent) {
                    if (region.matches(beacon)) {
                        inRegion.add(beacon);
                    }
                }
                if (mListener != null) {
                    mListener.onRangedBeacons(region, inRegion);
                }
            }
            mHandler.postDelayed(this, mScanInterval);
        }
    };

    private SKYBeaconManager() {
    }

    public static synchronized SKYBeaconManager getInstance() {
        if (sInstance == null) {
            sInstance = new SKYBeaconManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The key of SKYLAB's encrypted broadcasts; ignored (see the top of this file). */
    public void setBroadcastKey(String key) {
    }

    /** Whether to decrypt SKYLAB's encrypted broadcasts; ignored (see the top of this file). */
    public void setDecryptScan(boolean decrypt) {
    }

    /** How long a beacon not heard again stays in the ranged lists. */
    public void setCacheTimeMillisecond(long millis) {
        mCacheTime = millis;
    }

    /** How often the ranging listener is told. */
    public void setScanTimerIntervalMillisecond(long millis) {
        mScanInterval = millis;
    }

    public void setRangingBeaconsListener(RangingBeaconsListener listener) {
        mListener = listener;
    }

    /** Starts scanning; callback hears on the main thread whether that was possible. */
    public void startScanService(final ScanServiceStateCallback callback) {
        BluetoothManager manager = mContext == null ? null
                : (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled()
                ? adapter.getBluetoothLeScanner() : null;
        boolean started = false;
        if (scanner != null) {
            try {
                stopScanService();
                scanner.startScan(mScanCallback);
                mScanner = scanner;
                started = true;
            } catch (SecurityException e) {
                Log.w(TAG, "not allowed to scan", e);
            }
        }
        final boolean connected = started;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    callback.onServiceConnected();
                } else {
                    callback.onServiceDisconnected();
                }
            }
        });
    }

    public void stopScanService() {
        if (mScanner != null) {
            try {
                mScanner.stopScan(mScanCallback);
            } catch (SecurityException | IllegalStateException e) {
                Log.w(TAG, "stopScan", e);
            }
            mScanner = null;
        }
        mHeard.clear();
    }

    public void startRangingBeacons(SKYRegion region) {
        if (!mRegions.contains(region)) {
            mRegions.add(region);
        }
        mHandler.removeCallbacks(mRangingTick);
        mHandler.postDelayed(mRangingTick, mScanInterval);
    }

    public void stopRangingBeasons(SKYRegion region) {
        mRegions.remove(region);
        if (mRegions.isEmpty()) {
            mHandler.removeCallbacks(mRangingTick);
        }
    }

    /** The iBeacon in this advertisement, or null when it holds none. */
    private static SKYBeacon parse(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE_COMPANY_ID);
        if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 2; i < 18; i++) {
            hex.append(String.format(Locale.US, "%02x", data[i] & 0xff));
        }
        String uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16)
                + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
        int major = ((data[18] & 0xff) << 8) | (data[19] & 0xff);
        int minor = ((data[20] & 0xff) << 8) | (data[21] & 0xff);
        return new SKYBeacon(uuid, major, minor, result.getRssi(), result.getDevice().getAddress(),
                SystemClock.elapsedRealtime());
    }
}
