/*
 * Shows the activity menu screen, with the title bar set to "活动" and three tappable images that
 * each open a separate screen. onCreate makes this activity the click listener for all three, and
 * onClick switches on the view id to start the phone-credit screen, the wish collection screen or
 * the voting screen.
 */
package com.evmenia.myschool.huodong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.huodong.ui.activity.vote.VoteProductActivity;
import com.evmenia.myschool.huodong.ui.activity.want.WantProductActivity;

/**
 * 活动主界面
 */
public class HuodongActivity extends BaseActivity implements OnClickListener {

    private ImageView ivType = null;
    // 意愿征集按钮
    private ImageButton mWant;
    // 投票按钮
    private ImageButton imge_bnt_vote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_huodong);
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("活动");
        ivType = (ImageView) findViewById(R.id.bt_hedotype);
        mWant = (ImageButton) findViewById(R.id.bt_wanttype);
        imge_bnt_vote = (ImageButton) findViewById(R.id.imge_bnt_vote);
        // One listener serves all three views, so onClick has to tell them apart by id.
        ivType.setOnClickListener(this);
        mWant.setOnClickListener(this);
        imge_bnt_vote.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the three fall through and do nothing.
        if (v.getId() == R.id.bt_hedotype) {
            startActivity(new Intent(HuodongActivity.this,
                    HuodongProductActivity.class));
        } else if (v.getId() == R.id.bt_wanttype) {
            startActivity(new Intent(HuodongActivity.this,
                    WantProductActivity.class));
        } else if (v.getId() == R.id.imge_bnt_vote) {
            startActivity(new Intent(HuodongActivity.this,
                    VoteProductActivity.class));
        }
    }
}
