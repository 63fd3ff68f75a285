/*
 * Runs the scholarship screen with two tabs, selection and publicity, that share the one container
 * `tab_content`. `onCreate` inflates the layout, wires both buttons in `init`, gets the fragment
 * manager and then opens tab 0. Each button click goes through `setTabSelection`, which restyles
 * both buttons, hides both fragments, adds the chosen fragment if needed, shows it and commits.
 * `init` and the `fragmentManager` assignment must both run before the first `setTabSelection`,
 * because it uses the buttons and the manager.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.fragment.scholarship.student.PublicStudentFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.scholarship.student.SelectionStudentFragment;

/**
 *奖学金事项
 */
public class ManagementStudentActvity extends BaseActivity implements View.OnClickListener{
    /**
     * Assigned in onCreate rather than at declaration; setTabSelection dereferences it, so no tab
     * may be selected before that assignment.
     */
    private FragmentManager fragmentManager;
    private Button pingxuan;//评选
    private Button gongshi;//公示
    /**
     * Both fragments are created once with the activity and reused on every switch, so isAdded
     * tells whether each one is currently attached, and the null checks in hideFragments are
     * always true.
     */
    private SelectionStudentFragment selectionStudentFragment=new SelectionStudentFragment();
    private PublicStudentFragment publicStudentFragment=new PublicStudentFragment();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scholarship_activity_student_management);
        init();
        //获取 FragmentManager
        fragmentManager = getSupportFragmentManager();
        // Opens the selection tab first; this line has to stay after init and the fragmentManager
        // assignment.
        setTabSelection(0);
    }
    
    public void init(){
        TextView title = (TextView) this.findViewById(R.id.tv_common_title);
        title.setText("奖学金事项");
        pingxuan=(Button) this.findViewById(R.id.pingxuan);
        gongshi=(Button) this.findViewById(R.id.gongshi);
        pingxuan.setOnClickListener(this);
        gongshi.setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pingxuan) {
            setTabSelection(0);
        } else if (id == R.id.gongshi) {
            setTabSelection(1);
        }
    }

    /**
     * Index 0 selects the selection tab and 1 the publicity tab; any other value leaves both
     * buttons in the reset style and both fragments hidden, yet still commits the transaction.
     */
    private void setTabSelection(int index) {
        // 重置按钮
        resetTabBtn();
        //开启一个 Fragment 事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏所有的 fragment
        hideFragments(transaction);
        switch (index) {
        case 0:
            // The chosen button is inverted to white text on blue, the reverse of the reset style.
            pingxuan.setTextColor(Color.rgb(255, 255, 255));
            pingxuan.setBackgroundResource(R.color.blue);
            //判断是否已经添加，如果已经添加，在切换的时候不会重新刷新
            if (!selectionStudentFragment.isAdded()) {
                // replace removes every fragment currently added to tab_content before adding this
                // one, so the other tab's fragment is detached and will be added again the next
                // time its tab is chosen.
                transaction.replace(R.id.tab_content, selectionStudentFragment);
            }
            //显示当前 fragment 
            transaction.show(selectionStudentFragment);
            break;
        case 1:
            gongshi.setTextColor(Color.rgb(255, 255, 255));
            gongshi.setBackgroundResource(R.color.blue);
            if (!publicStudentFragment.isAdded()) {
                transaction.replace(R.id.tab_content, publicStudentFragment);
            }
            transaction.show(publicStudentFragment);
            break;
        }
        transaction.commit();
    }
 
  //重置主页面的tab按钮
    private void resetTabBtn() {
        pingxuan.setTextColor(Color.rgb(22, 154, 255));
        pingxuan.setBackgroundResource(R.color.white);
        gongshi.setTextColor(Color.rgb(22, 154, 255));
        gongshi.setBackgroundResource(R.color.white);

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
    //隐藏所有的Fragment,避免Fragment混乱
    private void hideFragments(FragmentTransaction transaction) {
        // Hiding both fragments before the chosen one is shown leaves at most one fragment visible
        // in the container.
        if (selectionStudentFragment != null) {
            transaction.hide(selectionStudentFragment);
        }
        if (publicStudentFragment != null) {
            transaction.hide(publicStudentFragment);
        }
    }
}
