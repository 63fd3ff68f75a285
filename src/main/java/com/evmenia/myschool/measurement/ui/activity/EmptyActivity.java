/*
 * Shows the static measurement empty layout only; it keeps no state and sends no requests.
 */
package com.evmenia.myschool.measurement.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evmenia.myschool.R;

public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_empty);
    }
}
