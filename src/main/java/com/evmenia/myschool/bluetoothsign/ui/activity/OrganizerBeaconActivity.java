/*
 * Participant screen reused as is, except that it loads the organizer beacon page.
 */
package com.evmenia.myschool.bluetoothsign.ui.activity;

public class OrganizerBeaconActivity extends ParticipantActivity {
    @Override
    public String getPath()
    {
        return "View/organizer_beacon.html";
    }
}
