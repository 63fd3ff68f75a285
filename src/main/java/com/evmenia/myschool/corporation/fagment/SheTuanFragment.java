/*
 * Hosts two tabs that switch between a MycorporationFragment and a RecommendFragment placed in the
 * activity's corporationmain1 container. The children live in the activity's support fragment
 * manager, tagged with their class names, so initview can find ones that already exist before
 * creating new ones. Switching tabs hides the shown child and either adds or shows the other, and
 * currentFragment1 records which one is shown. Each tab click also recolors both labels and shows
 * the underline view only under the chosen tab.
 */
package com.evmenia.myschool.corporation.fagment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseAddFragment;
import com.evmenia.myschool.R;

/**
 * 社团fragment
 */
public class SheTuanFragment extends BaseAddFragment implements View.OnClickListener {
    private LinearLayout view;
    private RelativeLayout rel_mycorporation;
    private RelativeLayout rel_recommend;
    private TextView tv_mycorporation;
    private TextView tv_recommend;
    private View view_mycorporation;
    private View view_recommend;
    private Fragment mycorporationFragment;
    private Fragment recommendFragment;
    /**
     * Tracks the child currently shown; initview always leaves it non-null, which
     * addOrShowFragment relies on when it hides it.
     */
    private Fragment currentFragment1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (LinearLayout) inflater.inflate(R.layout.fragment_corporation_shetuan, null);
        initview();
        return view;
    }

    private void initview(){
        rel_mycorporation = (RelativeLayout) view.findViewById(R.id.rel_mycorporation);
        rel_recommend = (RelativeLayout) view.findViewById(R.id.rel_recommend);
        tv_mycorporation = (TextView) view.findViewById(R.id.tv_mycorporation);
        tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
        view_mycorporation = view.findViewById(R.id.view_mycorporation);
        view_recommend = view.findViewById(R.id.view_recommend);
        rel_mycorporation.setOnClickListener(this);
        rel_recommend.setOnClickListener(this);
        // Reuse the existing child if this instance already made one or the activity restored one,
        // so a second initview does not create a duplicate.
        if (mycorporationFragment == null) {
            mycorporationFragment = getActivity().getSupportFragmentManager()
                    .findFragmentByTag(MycorporationFragment.class.getName());
        }
        if (recommendFragment == null) {
            recommendFragment = getActivity().getSupportFragmentManager()
                    .findFragmentByTag(RecommendFragment.class.getName());
        }
        // The first tab is created only when neither this instance nor the manager holds one, so
        // from here on mycorporationFragment is never null.
        if (mycorporationFragment == null) {
            mycorporationFragment = new MycorporationFragment();
        }
        // A first tab not yet in the manager is added and becomes the current child.
        if (!mycorporationFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.corporationmain1, mycorporationFragment, MycorporationFragment.class.getName())
                    .commit();
            currentFragment1 = mycorporationFragment;
        } else if (currentFragment1 == null) {
            // When the first tab already exists, the recommend tab counts as current if it is
            // added and visible; otherwise the first tab does.
            currentFragment1 = (recommendFragment != null && recommendFragment.isAdded()
                    && !recommendFragment.isHidden()) ? recommendFragment : mycorporationFragment;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch makes sure its child exists and switches to it, then colors the chosen label
        // blue_background and the other gray07 and shows only the chosen underline.
        if(v.getId() == R.id.rel_mycorporation){
            if (mycorporationFragment == null) {
                mycorporationFragment = new MycorporationFragment();
            }
            addOrShowFragment(getActivity().getSupportFragmentManager()
                    .beginTransaction(), mycorporationFragment);
            tv_mycorporation.setTextColor(getActivity().getResources().getColor(R.color.blue_background));
            tv_recommend.setTextColor(getActivity().getResources().getColor(R.color.gray07));
            view_mycorporation.setVisibility(View.VISIBLE);
            view_recommend.setVisibility(View.INVISIBLE);

        }else if(v.getId() == R. id.rel_recommend){
            if (recommendFragment == null) {
                recommendFragment = new RecommendFragment();
            }
            addOrShowFragment(getActivity().getSupportFragmentManager()
                    .beginTransaction(), recommendFragment);
            tv_recommend.setTextColor(getActivity().getResources().getColor(R.color.blue_background));
            tv_mycorporation.setTextColor(getActivity().getResources().getColor(R.color.gray07));
            view_recommend.setVisibility(View.VISIBLE);
            view_mycorporation.setVisibility(View.INVISIBLE);
        }
    }

    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
        // Tapping the tab that is already shown does nothing, and the transaction that was begun
        // is left uncommitted.
        if (currentFragment1 == fragment)
            return;
        if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
            // The class-name tag is the one initview looks up, so a later initview reuses this
            // child instead of adding a second copy.
            transaction.hide(currentFragment1).add(R.id.corporationmain1, fragment, fragment.getClass().getName())
            .commit();
        } else {
            transaction.hide(currentFragment1).show(fragment).commit();
        }
        currentFragment1 = fragment;
    }
}
