/*
 * Shows the participant page and tells it every five seconds whether a beacon that allows signing
 * was seen. The page calls ble.startScan with the UUID, major and minors to watch, and
 * SimpleSignService then reports through OnSignableChanged, which collects beacon ids in beacons.
 * On each tick, update restarts the scan, calls onExitBeacon if the list is empty or onEnterBeacon
 * otherwise, and clears the list. The timer and the scan stop in onPause and start again in
 * onResume.
 */
package com.evmenia.myschool.bluetoothsign.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.evmenia.common.bluetooth.ISignDelegate;
import com.evmenia.common.bluetooth.ISignService;
import com.evmenia.common.bluetooth.SimpleSignService;

import java.util.ArrayList;

public class ParticipantActivity extends HybirdViewActivity implements ISignDelegate {
    ArrayList<Integer> beacons = new ArrayList<>();

    private Runnable runnable;
    /**
     * Separate from the handler that HybirdViewActivity.setHandler assigns; this one only drives
     * the five-second refresh.
     */
    private Handler handler = new Handler();

    private ISignService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent=getIntent();
        // Put before super.onCreate so the entry exists when the base class writes Params to the
        // page as native.metting.
        this.Params.put("metting",intent.getStringExtra("metting"));
        super.onCreate(savedInstanceState);
        webView.addJavascriptInterface(this, "ble");

        Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                update();
                handler.postDelayed(this, 5000); //每隔5s执行
            }
        };
        runnable = refreshTask;
        handler.postDelayed(runnable, 5000);

        service = new SimpleSignService(this);
        service.setDelegate(this);
    }

    @JavascriptInterface
    public void startScan(String uuid, String major, String minors)
    {
        service.setUUID(uuid);

        // Non-numeric entries are skipped by the empty catch: minors "1,x,3" add (major,1) and
        // (major,3) and leave minorInt[1] null; if major is not a number, every entry is skipped
        // but the scan still starts.
        String[] arr = minors.split(",");

        Integer[] minorInt = new Integer[arr.length];

        for (int i=0; i<arr.length; i++) {
            try {
                minorInt[i] = Integer.parseInt(arr[i] );
                service.AddParam(Integer.parseInt(major), minorInt[i]);
            }
            catch(NumberFormatException e)
            {

            }
        }

        service.StarScan();
    }

    @Override
    protected void onPause() {
        super.onPause();

        handler.removeCallbacks(runnable);
        service.StopScan();
    }

    @Override
    protected void onResume() {
        super.onResume();

        handler.removeCallbacks(runnable);
        // Removing first keeps a single refresh chain, since onCreate already posted one before
        // the first onResume.
        handler.postDelayed(runnable, 5000);
        service.StarScan();
    }

    public void update() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                service.StopScan();

                //在主线程中刷新UI操作
                if(beacons.isEmpty()) {
                    webView.evaluateJavascript("this.mettingsView.onExitBeacon()", null);
                }
                else
                {
                    webView.evaluateJavascript("this.mettingsView.onEnterBeacon('')", null);
                }
                beacons.clear();

                service.StarScan();
            }
        });
    }

    @Override
    public void OnSignableChanged(boolean signable, Integer errorCode, Integer beaconId, String sign) {
        // Only signable reports with a new id count; repeats are ignored until update clears the
        // list, so each beacon triggers onEnterBeacon at most once per refresh window.
        if (signable && beacons.contains(beaconId) == false) {
            beacons.add(beaconId);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("this.mettingsView.onEnterBeacon('')", null);
                }
            });
        }
    }

    @Override
    public void onSearchStop() {
        // update() restarts the scan every 5 s
    }

    @Override
    public String getPath()
    {
        return "View/participant.html";
    }
}
