/*
 * Hosts the water-ordering screen. Four bottom radio buttons go through onClick to
 * setTabSelection, which either shows one of three fragments in id_content or, for the second
 * button, opens a separate feedback screen. The three fragments are created once with the activity
 * and reused on every switch. currIndex records which tab is showing, so clicking that tab again
 * is skipped. onCreate must find the buttons and get the fragment manager before it clicks the
 * first button, which selects the company description tab.
 */
package com.evmenia.myschool.water.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.water.ui.fragment.BuyWaterFragment;
import com.evmenia.myschool.water.ui.fragment.CompanyDescFragment;
import com.evmenia.myschool.water.ui.fragment.WaterOrderFragment;

/**
 * 订水的主界面
 */
public class WaterActivity extends FragmentActivity implements View.OnClickListener {

    private RadioButton waterBottomBtn1;
    private RadioButton waterBottomBtn2;
    private RadioButton waterBottomBtn3;
    private RadioButton waterBottomBtn4;

    private FragmentManager fragmentManager;
    private BuyWaterFragment buyWaterFragment = new BuyWaterFragment();
    private WaterOrderFragment waterOrderFragment =new WaterOrderFragment();
    private CompanyDescFragment companyDescFragment = new CompanyDescFragment();
    /**
     * -1 means no tab is selected yet, so the first setTabSelection call, made from onCreate, is
     * never skipped.
     */
    private int currIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the platform rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_water_main);
        setupView();
        fragmentManager = getSupportFragmentManager();
        // This runs onClick and so setTabSelection(0), which needs fragmentManager; that is why
        // the assignment comes just above.
        waterBottomBtn1.performClick();
    }

    private void setupView() {
        waterBottomBtn1 = (RadioButton) findViewById(R.id.water_bottom_btn1);
        waterBottomBtn2 = (RadioButton) findViewById(R.id.water_bottom_btn2);
        waterBottomBtn3 = (RadioButton) findViewById(R.id.water_bottom_btn3);
        waterBottomBtn4 = (RadioButton) findViewById(R.id.water_bottom_btn4);

        waterBottomBtn1.setOnClickListener(this);
        waterBottomBtn2.setOnClickListener(this);
        waterBottomBtn3.setOnClickListener(this);
        waterBottomBtn4.setOnClickListener(this);
    }

    /**
     * Index order follows the bottom buttons: 0 company description, 1 feedback screen, 2 order
     * list, 3 buy water. Only 0, 2 and 3 swap fragments in id_content; 1 opens the feedback
     * screen and leaves the tab that was shown selected.
     */
    public void setTabSelection(int index) {
        if(index==currIndex) return;//已选中的标签不再处理
        // Kept so the feedback case can go back to the tab that was showing.
        int shownIndex = currIndex;
        currIndex=index;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                if (!companyDescFragment.isAdded()) {
                    // replace takes out any fragment already in id_content before adding this one,
                    // whereas the buy-water case below uses add and leaves existing fragments in
                    // place.
                    transaction.replace(R.id.id_content, companyDescFragment);
                }
                transaction.hide(buyWaterFragment).hide(waterOrderFragment).show(companyDescFragment);
                waterBottomBtn1.setChecked(true);
                break;
            case 1:
                //意见反馈
                Class feedbackClass = UiTool.getUiClass(this,"uikey_feedback");
                if(feedbackClass==null){
                    return;
                }
                Intent feedIntent =  new Intent(WaterActivity.this, feedbackClass);
                feedIntent.putExtra("channelCode","ORDER_WATER");
                startActivity(feedIntent);
                // 反馈是另一个页面：回来时仍是原来的标签，再点反馈也能再打开
                currIndex = -1;
                // Example: with tab 3 showing, clicking feedback leaves shownIndex at 3. Resetting
                // currIndex to -1 lets this call pass the equality check, check the fourth button
                // again and commit its own transaction, while the transaction begun above is
                // dropped uncommitted.
                setTabSelection(shownIndex);
                return;
            case 2:
                if (!waterOrderFragment.isAdded()) {
                    transaction.replace(R.id.id_content, waterOrderFragment);
                }
                transaction.hide(buyWaterFragment).hide(companyDescFragment).show(waterOrderFragment);
                waterBottomBtn3.setChecked(true);
                break;
            case 3:
                if(!buyWaterFragment.isAdded()){
                    transaction.add(R.id.id_content, buyWaterFragment);
                }
                transaction.hide(waterOrderFragment).hide(companyDescFragment).show(buyWaterFragment);
                waterBottomBtn4.setChecked(true);
                break;
        }
        // An index outside 0 to 3 matches no case, so an empty transaction is committed while
        // currIndex still takes the new value.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Maps each button id to its tab index; clicks from any other view do nothing.
        if(v.getId() == R.id.water_bottom_btn1){
            setTabSelection(0);
        }else if(v.getId() == R.id.water_bottom_btn2){
            setTabSelection(1);
        }else if(v.getId() == R.id.water_bottom_btn3){
            setTabSelection(2);
        }else if(v.getId() == R.id.water_bottom_btn4){
            setTabSelection(3);
        }
    }
}
