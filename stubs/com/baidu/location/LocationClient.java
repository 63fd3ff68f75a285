// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), over the platform's
// android.location.LocationManager (network provider, and GPS when the option opens it). While
// started it tells its listeners, on the main thread, the newest fix every scanSpan ms, or once
// when scanSpan is below 1000; nothing is told before a provider has a fix. Without the location
// permission no fix comes.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String TAG = "LocationClient";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private Location mLast;
    private boolean mReported;

    private final LocationListener mProviderListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            boolean first = mLast == null;
            if (mLast == null || location.getTime() >= mLast.getTime()) {
                mLast = location;
            }
            if (first && (isPeriodic() || !mReported)) {
                report();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable mPeriodicReport = new Runnable() {
        @Override
        public void run() {
            if (mLast != null) {
                report();
            }
            mHandler.postDelayed(this, mOption.scanSpan);
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mLast = null;
        mReported = false;
        LocationManager manager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<String>();
        if (mOption.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        long interval = isPeriodic() ? mOption.scanSpan : 1000;
        for (String provider : providers) {
            if (manager == null || !manager.getAllProviders().contains(provider)) {
                continue;
            }
            try {
                manager.requestLocationUpdates(provider, interval, 0, mProviderListener,
                        Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (mLast == null || known.getTime() > mLast.getTime())) {
                    mLast = known;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no permission for " + provider, e);
            }
        }
        if (isPeriodic()) {
            mHandler.post(mPeriodicReport);
        } else if (mLast != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mStarted && !mReported) {
                        report();
                    }
                }
            });
        }
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
        LocationManager manager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(mProviderListener);
        }
    }

    private boolean isPeriodic() {
        return mOption.scanSpan >= 1000;
    }

    private void report() {
        mReported = true;
        // Each report here carries only a latitude and longitude. The Baidu SDK also calls
        // onReceiveLocation when locating fails, with an error location type, whereas this stub
        // stays silent until some provider has a fix.
        BDLocation location = new BDLocation(mLast.getLatitude(), mLast.getLongitude());
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
