// Stand-in for BluetoothKit (com.inuker.bluetooth.library.BluetoothClient): device search only,
// over the platform's Bluetooth LE scanner. Without a Bluetooth adapter, with Bluetooth off, or
// without the permission to scan, a search starts and stops at once without any device.
// The response is called on the main thread.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

public class BluetoothClient {

    private static final String TAG = "BluetoothClient";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The search running now, or null. */
    private Search mSearch;

    public BluetoothClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Starts a search; one already running is canceled first. */
    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        final Search search = new Search(request, response);
        mSearch = search;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSearch == search) {
                    search.start();
                }
            }
        });
    }

    /** Ends the running search, which hears onSearchCanceled. */
    public void stopSearch() {
        Search search = mSearch;
        if (search != null) {
            mSearch = null;
            search.stopRound();
            mHandler.removeCallbacksAndMessages(search);
            search.response.onSearchCanceled();
        }
    }

    private class Search extends ScanCallback {
        final SearchResponse response;
        private final int duration;
        private int roundsLeft;
        private BluetoothLeScanner scanner;

        Search(SearchRequest request, SearchResponse response) {
            this.response = response;
            this.duration = request.getDuration();
            this.roundsLeft = request.getTimes();
        }

        void start() {
            response.onSearchStarted();
            BluetoothManager manager =
                    (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
            if (scanner == null) {
                Log.d(TAG, "no Bluetooth LE scanner (no adapter, or Bluetooth off)");
                finish();
                return;
            }
            nextRound();
        }

        /**
         * Every round here is a Bluetooth LE scan of one fixed length. BluetoothKit's own
         * SearchRequest can also hold classic Bluetooth rounds, which this stub's SearchRequest
         * has no way to ask for.
         */
        private void nextRound() {
            if (roundsLeft <= 0) {
                finish();
                return;
            }
            roundsLeft--;
            try {
                scanner.startScan(this);
            } catch (SecurityException e) {
                Log.w(TAG, "not allowed to scan", e);
                finish();
                return;
            }
            mHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    stopRound();
                    nextRound();
                }
            }, this, android.os.SystemClock.uptimeMillis() + duration);
        }

        void stopRound() {
            if (scanner != null) {
                try {
                    scanner.stopScan(this);
                } catch (SecurityException | IllegalStateException e) {
                    Log.w(TAG, "stopScan", e);
                }
            }
        }

        private void finish() {
            stopRound();
            mHandler.removeCallbacksAndMessages(this);
            if (mSearch == this) {
                mSearch = null;
            }
            response.onSearchStopped();
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            if (mSearch != this) {
                return;
            }
            byte[] record = result.getScanRecord() == null ? new byte[0]
                    : result.getScanRecord().getBytes();
            response.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi(), record));
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.w(TAG, "scan failed: " + errorCode);
            if (mSearch == this) {
                finish();
            }
        }
    }
}
