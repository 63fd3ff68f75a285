/*
 * Shows the meetings page, registers itself to the page as mt so the page can open a participant
 * or organizer-beacon screen for a meeting, and asks the page to reload its list through
 * mettingsView.getMettings once the page has loaded and on each later resume.
 */
package com.evmenia.myschool.bluetoothsign.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

public class MettingsActivity extends HybirdViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The page is loaded only after the asynchronous user-info reply, so this bridge is
        // already registered by that load.
        webView.addJavascriptInterface(this, "mt");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(IsLoaded)
        {
            webView.evaluateJavascript( "this.mettingsView.getMettings()",null);

        }
    }

    @Override
    public void OnPageLoaded()
    {
        super.OnPageLoaded();
        webView.evaluateJavascript( "this.mettingsView.getMettings()",null);
    }

    // 供js通过mt对象调用，跳转到参会页面
    @JavascriptInterface
    public void nav_participant(String metting){
        Intent intent = new Intent(this,ParticipantActivity.class);
        intent.putExtra("metting", metting);
        startActivity(intent);
    }


    // 供js通过mt对象调用，跳转到组织者信标页面
    @JavascriptInterface
    public void nav_organizer_Beacon(String metting){
        Intent intent = new Intent(this,OrganizerBeaconActivity.class);
        intent.putExtra("metting", metting);
        startActivity(intent);
    }

    @Override
    public String getPath()
    {
        return "View/mettings.html";
    }
}
