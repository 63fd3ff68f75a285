/*
 * Shows a pass or fail result as an image and a message. The layout is set only in initImageView,
 * so that method must run before show for the dialog to have content. The constructors just record
 * the context; initImageView sets activity again from its argument.
 */
package com.evmenia.myschool.score.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;

public class ScoreDialog extends Dialog {
    private Button oneBtn;
    private Button doubleBtn;
    private Button AllBtn;
    private GridView weekGrid;

    private Activity activity;

    private SharedPreferences signConfig;
    private SharedPreferences.Editor signEditor;

    private SharedPreferences nodeConfig;
    private SharedPreferences.Editor nodeEditor;

    private SharedPreferences courseConfig;
    private SharedPreferences.Editor courseEditor;

    private String nodeWeekDay = "周一";// 默认节点为周一
    private String nodeInfo = "第1节";// 默认为第一节 课

    private String nodeRange = "到第1节";// 默认到第一节 课

    public String quickSearchText = "";
    private Context Context;

    public ScoreDialog(Activity ctx) {
        super(ctx);
        activity = ctx;
    }

    public ScoreDialog(Activity ctx, int theme) {
        super(ctx, theme);
        activity = ctx;
    }

    /**
     * Unlike the other constructors, this one stores the context in the Context field and leaves
     * activity null until initImageView runs.
     */
    public ScoreDialog(Context context, int theme) {
        super(context, theme);
        Context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initImageView(Activity ctx, int isPass) {
        activity = ctx;
        // setContentView must run before findViewById, or the img and text lookups return null.
        setContentView(R.layout.layout_score_dialog);
        ImageView img = (ImageView) findViewById(R.id.img);
        TextView text = (TextView) findViewById(R.id.text);
        // Only 0 counts as a fail; any other value shows the pass image and message.
        if (isPass == 0) {
            img.setImageDrawable(activity.getResources().getDrawable(R.drawable.score_icon_unpass_img));
            text.setText("很抱歉，该科已挂,请节哀！");
        } else {
            img.setImageDrawable(activity.getResources().getDrawable(R.drawable.score_icon_pass_img));
            text.setText("恭喜你，已通过本次考试！继续努力！");
        }
    }

}
