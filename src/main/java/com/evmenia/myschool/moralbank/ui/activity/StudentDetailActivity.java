/*
 * Shows one student's moral-points detail page, filled from a StudentBean passed in the starting
 * Intent under the key "studentBean", with like and comment buttons. onCreate inflates the layout,
 * then initView binds the views and listeners, initData copies the bean's fields into them, and
 * getData is called. Responses reach the shared handler, whose handleMsg picks JSON fields by
 * action code: 2 and 5 update the like count, 3 sets iszan and the like icon, and 4 sets the
 * comment count. The comment button starts MoralCommentActivity with request code 0, and an OK
 * result from it calls getData again.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.moralbank.entity.StudentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

public class StudentDetailActivity extends BaseActivity {

    /**排名显示*/
    private TextView studentNameText;
    private TextView syudentSubjectText;
    private TextView studentClassText;
    private TextView pointText;
    private TextView rankText;
    private TextView eventsText;

    /**点赞评论*/
    private TextView assessNumText;
    private TextView assessBtn;
    private TextView likesText;
    /** 用于判断是否能够点赞*/
    private boolean iszan;
    private TextView likeBtn;

    /**个人信息*/
    private SimpleDraweeView studentIcon;
    private TextView eventsInfoText;
    private TextView studentPointsText;
    private LinearLayout rankLay;

    /**课程信息*/
    private CourseBean course;

    /**数据*/
    private StudentBean studentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moralbank_activity_student_detail);
        // initView must run first, because initData writes into the view fields that initView
        // assigns and they are null before it.
        initView();
        initData();
        getData();
    }

    private void initView() {
        studentNameText = (TextView) findViewById(R.id.detail_student_name);
        syudentSubjectText = (TextView) findViewById(R.id.detail_student_subject);
        studentClassText = (TextView) findViewById(R.id.detail_class_name);
        pointText = (TextView) findViewById(R.id.detail_point);
        rankText = (TextView) findViewById(R.id.detail_student_rank);
        eventsText = (TextView) findViewById(R.id.detail_events);
        assessNumText = (TextView) findViewById(R.id.detail_assess_text);
        assessBtn = (TextView) findViewById(R.id.detail_assess_btn);
        assessBtn.setOnClickListener(listener);
        likesText = (TextView) findViewById(R.id.detail_like_text);
        likeBtn = (TextView) findViewById(R.id.detail_like_btn);
        likeBtn.setOnClickListener(listener);
        studentIcon = (SimpleDraweeView) findViewById(R.id.student_icon);
        eventsInfoText = (TextView) findViewById(R.id.detail_events_info);
        studentPointsText = (TextView) findViewById(R.id.detail_student_points);
        TextView titleText = (TextView) findViewById(R.id.tv_common_title);
        titleText.setText("排名详情");
        rankLay  =(LinearLayout) findViewById(R.id.student_rank_lay);
        // The layout width is copied into the height, so a fixed width gives a square rank block.
        // A MATCH_PARENT or WRAP_CONTENT width passes that same mode on to the height.
        // setLayoutParams is called so the new size takes effect.
        if(rankLay != null){
            ViewGroup.LayoutParams lp = rankLay.getLayoutParams();
            lp.height = lp.width;
            rankLay.setLayoutParams(lp);
        }
        // setPadding takes raw pixels, not dp, so this inset is smaller on denser screens.
        rankLay.setPadding(5,5,5,5);
    }

    private void initData() {
        // getSerializableExtra returns null when the extra is absent, and every view then keeps
        // its layout text. Likewise, each field below is written only when StringTool.isNotNull
        // accepts it.
        studentBean = (StudentBean)getIntent().getSerializableExtra("studentBean");
        if(studentBean != null){
            if(StringTool.isNotNull(studentBean.studentName)){
                studentNameText.setText(studentBean.studentName);
            }
            if(StringTool.isNotNull(studentBean.subjectName)){
                syudentSubjectText.setText(studentBean.subjectName);
            }
            if(StringTool.isNotNull((studentBean.className))){
                studentClassText.setText(studentBean.className);
            }
            if(StringTool.isNotNull(studentBean.moralPoints)){
                // The same points value fills both the ranking summary and the personal info
                // block.
                pointText.setText(studentBean.moralPoints);
                studentPointsText.setText(studentBean.moralPoints);
            }
            if(StringTool.isNotNull(studentBean.subjectRank)) {
                // A subjectRank of "3" is shown as 第3名.
                rankText.setText("第" + studentBean.subjectRank + "名");
            }
            if(StringTool.isNotNull(studentBean.recentEvents)){
                eventsText.setText(studentBean.recentEvents);
            }
            if(StringTool.isNotNull(studentBean.eventDetails)){
                eventsInfoText.setText(studentBean.eventDetails);
            }
            if(StringTool.isNotNull(studentBean.studentIconUrl)){
                // The URL is parsed to a Uri and the SimpleDraweeView loads the image itself.
                studentIcon.setImageURI(Uri.parse(studentBean.studentIconUrl));
            }
        }
    }

    /** 响应点击事件监听器*/
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Like taps call zan only while iszan is true; otherwise a toast says a like was
            // already given. The comment screen uses request code 0, which onActivityResult
            // checks.
            if (v.getId() == R.id.detail_like_btn) {
                if (!iszan){
                    UiTool.showToast(StudentDetailActivity.this, "您已经点过赞了");
                }else {
                    zan();
                }
            }else if (v.getId() == R.id.detail_assess_btn){
                Intent intent = new Intent(StudentDetailActivity.this, MoralCommentActivity.class);
                startActivityForResult(intent, 0);
            }
        }
    };

    public BaseHandler handler = new BaseHandler(StudentDetailActivity.this) {
        @Override
        public void handleFirst() {
            // Only closes the progress indicator; the work for each action is done in handleMsg.
            closeProgress();
        }
        @Override
        public void handleMsg(int action, String response) {
            // Each case parses the response as JSON. A parse error or a missing field is printed,
            // and the views stay as they were.
            switch (action) {
                /** 获得点赞总数*/
                case 2: {
                    try {
                        JSONObject json = new JSONObject(response);
                        likesText.setText(json.getString("prizeNum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3: {
                try {
                    JSONObject json = new JSONObject(response);
                    // A false "validate" shows the pressed icon, and taps then only toast. A true
                    // value shows the unpressed icon and lets taps call zan.
                    iszan = json.getBoolean("validate");
                    if (!iszan){
                        likeBtn.setBackgroundResource(R.drawable.coursetable_ico_sq_zan_press);
                    }else {
                        likeBtn.setBackgroundResource(R.drawable.coursetable_ico_sq_zan_unpress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 5: {
                try {
                    JSONObject json = new JSONObject(response);
                    // If "isSuccess" is absent, getBoolean throws before the count is read.
                    // Otherwise the like count is updated whether or not the like succeeded.
                    boolean isSuccess = json.getBoolean("isSuccess");
                    likesText.setText(json.getString("prizeNum"));
                    if (isSuccess){
                        UiTool.showToast(StudentDetailActivity.this, "点赞成功");
                        likeBtn.setBackgroundResource(R.drawable.coursetable_ico_sq_zan_press);
                    }else {
                        UiTool.showToast(StudentDetailActivity.this, "点赞失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 4: {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only the comment count changes here; the comment list itself is not shown on
                    // this page.
                    assessNumText.setText(json.getString("discussNum"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 (the comment screen) with RESULT_OK reloads the data. A cancelled
        // comment screen changes nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            getData();
        }
    }

    public void titlebuttonclick(View v) {
        // Only the left_view id closes the activity; clicks from other views are ignored.
        if (v.getId() == R.id.left_view) {
            finish();
        }
    }

    public void getData(){

    }

    public void zan(){

    }
}
