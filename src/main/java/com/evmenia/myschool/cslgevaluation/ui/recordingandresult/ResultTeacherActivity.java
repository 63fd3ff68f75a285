/*
 * Shows a teacher's evaluation results by placing one ResultFragment, with no arguments, into the
 * single frame of the shared frame layout.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

/**
 * 教师主界面
 */

public class ResultTeacherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_frame_activity);
        ((TextView) findViewById(R.id.tv_common_title)).setText("评价结果");
        // After recreation the fragment manager has already restored the fragment, so it is added
        // only on a fresh start, which avoids a second copy.
        if (savedInstanceState != null) return;
        ResultFragment fragment = new ResultFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.eln_frame_layout, fragment);
        transaction.commit();
    }
}
