/*
 * Hosts the evaluation-record list for the teacher's own college. It sets the shared frame layout
 * and title, then adds a RecordingFragment with type 2, which hides the college selector and
 * scopes queries to the stored college id.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

/**
 * 本学院 列表
 */
public class RecordingCollegeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_frame_activity);
        ((TextView) findViewById(R.id.tv_common_title)).setText("评价记录");
        // On recreation the fragment manager restores the fragment it already holds, so returning
        // here keeps a second copy from being added.
        if (savedInstanceState != null) return;
        RecordingFragment fragment = new RecordingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        fragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.eln_frame_layout, fragment);
        transaction.commit();
    }

}
