/*
 * Shows a student meeting-summary list with a term selector. init sets the title and labels the
 * selector with the first term. It then waits for the anchor view's first layout before binding
 * the popup, because the popup width is taken from the anchor. Clicking the anchor drops the popup
 * below it, and choosing an entry updates the label and closes the popup. Rows open
 * MeetingDetailActivity with type "student"; the adapter starts from an empty list.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.log.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.MeetingDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.log.teacher.MeetingAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Description: 会议纪要-学生列表
 */
public class LogStudentListActivity extends BaseActivity implements View.OnClickListener, CommonPopControl.OnDismiss {
    private ListView lv;
    private LinearLayout add;
    private TextView typeTv;
    private CommonPopControl control;
    /**
     * height and width stay 0 until the first layout callback assigns them.
     */
    int height;
    int width;
    private MeetingAdapter meetingAdapter;
    /**
     * Popup entries; index 0 is the default label, and a popup position maps straight back into
     * this array.
     */
    private String[] mCountries = {"2015-2016上学期", "2015-2016下学期"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_activity_student_list);
        init();
    }

    public void init() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("会议纪要");
        lv = (ListView) findViewById(R.id.lv);
        add = (LinearLayout) findViewById(R.id.add);
        typeTv = (TextView) findViewById(R.id.typeTv);

        add.setOnClickListener(this);
        // The activity is passed as the dismiss callback, which does nothing when the popup
        // closes.
        control = new CommonPopControl(this, this);
        typeTv.setText(mCountries[0]);

        // Before layout getWidth returns 0, so popup binding is deferred until the anchor has real
        // dimensions.
        add.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the popup is bound a single time rather
                // than on every relayout.
                add.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                height = add.getHeight();
                // The popup width comes from half the anchor's width. For example, a 600-wide
                // anchor gives 300, which is used as a pixel width.
                width = add.getWidth() / 2;
                control.bindCornerLayout(mCountries,
                        new CommonPopControl.OnItemClickLis() {
                            @Override
                            public void onItemClick(int pos) {
                                // pos indexes the same array handed to bindCornerLayout, so it
                                // always names a listed term.
                                typeTv.setText(mCountries[pos]);
                                control.dismiss();
                            }
                        },
                        width);
            }
        });

        ArrayList<Map<String, Object>> list = new ArrayList<>();
        meetingAdapter = new MeetingAdapter(this, list);
        lv.setAdapter(meetingAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LogStudentListActivity.this, MeetingDetailActivity.class);
                // The detail screen is told it was opened from the student side; no row data is
                // passed along.
                intent.putExtra("type", "student");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add) {
            // The popup is anchored just below the add view.
            control.showAsDropDown(add);
        }
    }

    @Override
    public void onDismiss() {

    }

}
