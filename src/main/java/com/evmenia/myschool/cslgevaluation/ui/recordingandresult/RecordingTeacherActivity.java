/*
 * Shows the evaluation record list inside a single frame. It sets the layout and title, then on a
 * fresh start adds one RecordingFragment whose "type" argument is 1.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

/**
 * 教师评价主界面
 */

public class RecordingTeacherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_frame_activity);
        ((TextView) findViewById(R.id.tv_common_title)).setText("评价记录");
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding another here would stack a second copy in the frame.
        if (savedInstanceState != null) return;
        RecordingFragment fragment = new RecordingFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", 1);
        fragment.setArguments(mBundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.eln_frame_layout, fragment);
        transaction.commit();
    }

}
