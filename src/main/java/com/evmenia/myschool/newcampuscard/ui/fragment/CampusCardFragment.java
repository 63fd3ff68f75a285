/*
 * Provides the campus card menu. onCreateView inflates the layout, looks up the search and
 * recharge rows, and registers the fragment itself as their click listener. onClick maps the
 * clicked view id to SearchDetailsActivity or RechargeActivity, and jump starts that screen from
 * the host activity.
 */
package com.evmenia.myschool.newcampuscard.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evmenia.myschool.R;
import com.evmenia.myschool.newcampuscard.ui.activity.RechargeActivity;
import com.evmenia.myschool.newcampuscard.ui.activity.SearchDetailsActivity;

public class CampusCardFragment extends Fragment implements View.OnClickListener{

    private RelativeLayout rSearch,rRecharge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_campus_card,container,false);
        // initView must run before initEvent, because initEvent uses the fields initView assigns.
        // In the other order, setOnClickListener would be called on null.
        initView(view);
        initEvent();
        return view;
    }

    private void initEvent() {
        rSearch.setOnClickListener(this);
        rRecharge.setOnClickListener(this);
    }

    private void initView(View view) {
        rSearch = (RelativeLayout) view.findViewById(R.id.search_text);
        rRecharge = (RelativeLayout) view.findViewById(R.id.recharge_text);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows fall through the switch and start nothing.
        switch (v.getId()) {
            case R.id.search_text:
                jump(SearchDetailsActivity.class);
                break;
            case R.id.recharge_text:
                jump(RechargeActivity.class);
                break;
        }
    }

    /**
     * Builds an explicit Intent from the host activity to the given class and starts it.
     */
    protected void jump(Class<? extends Activity> c) {
        startActivity(new Intent(getActivity(), c));
    }
}
