/*
 * Hosts EvaluationMainFragment with type 1 in eln_frame_layout. It also shows a right-side menu
 * icon that opens an EvaluationMorePop built with the same type 1.
 */
package com.evmenia.myschool.cslgevaluation.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.ui.common.EvaluationMorePop;

public class TeacherEvaluationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_frame_activity);
        EvaluationMainFragment evaluationMainFragment = new EvaluationMainFragment();
        Bundle evaluationBundle = new Bundle();
        // With type 1 the fragment keeps the department spinner and school row hidden, and search
        // falls back to the stored TEACHER_CDDW for cddw.
        evaluationBundle.putInt("type", 1);
        evaluationMainFragment.setArguments(evaluationBundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier instance, and adding again would put a second copy in the frame.
        if (savedInstanceState == null) transaction.add(R.id.eln_frame_layout, evaluationMainFragment);
        transaction.commit();
        //以下是菜单栏
        final ImageView imageView = (ImageView) findViewById(R.id.iv_add_channel);
        // The menu icon is made visible and given the evaluation image; a tap opens the pop-up
        // below it.
        imageView.setVisibility(View.VISIBLE);
        //Eln菜单栏显示
        imageView.setImageResource(R.drawable.cslgevaluation_eln_right);
        //设置点击
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(imageView);
            }
        });
    }

    /**
     * 显示下拉列表
     */
    private void showPop(ImageView imageView) {
        // The pop-up gets the same type code as the fragment and drops down anchored to the icon.
        EvaluationMorePop pop = new EvaluationMorePop(TeacherEvaluationActivity.this, 1);
        pop.showAsDropDown(imageView);
    }

}
