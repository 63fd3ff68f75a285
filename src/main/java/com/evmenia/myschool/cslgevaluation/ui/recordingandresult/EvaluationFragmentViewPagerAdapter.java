package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evmenia.myschool.corporation.adapter.FragmentViewPagerAdapter;

import java.util.List;

/**
 * The result screens' pager: the given fragments in list order, as the associations' pager pages
 * them.
 */
public class EvaluationFragmentViewPagerAdapter extends FragmentViewPagerAdapter {

    public EvaluationFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
