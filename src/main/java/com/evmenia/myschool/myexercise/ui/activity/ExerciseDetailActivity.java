/*
 * Shows one exercise's details to a student. onCreate queues a request to the exercise-detail
 * path, and the shared handler parses the type-1 reply into exerciseBean and calls initData, which
 * fills the header views and opens the my-answer tab. Three buttons switch the lower panel between
 * the exercise itself, the teacher's review and the teacher's published answer. Each tab rebuilds
 * the shared urls list from a comma-separated picture-id string and binds a new grid adapter to
 * it, and tapping a grid cell opens the full image at that position. The title-bar edit area opens
 * an edit screen, and an OK result from it triggers a fresh fetch.
 */
package com.evmenia.myschool.myexercise.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.entity.course.ExerciseBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.coursetable.ui.adapter.MyGridImgAdapter;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.config.CourseConfig;
import com.evmenia.myschool.myexercise.config.UriConfig;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks on the three tab buttons and the title-bar edit area through the single onClick
 * method.
 */
public class ExerciseDetailActivity extends BaseActivity implements View.OnClickListener {  //习题详情
    private TextView subjectNameText, teacherNameText, addressText, nodeText, infoText, titleText, scoreText,noneText;
    private Button myanswerBtn;
    private Button teacherAnswerBtn;
    private Button teacherMakingBtn;
    /**
     * Sent as the exerciseId request parameter; it is read from the launching intent and is null
     * if that extra was not supplied.
     */
    private String exerciseId;
    /**
     * Holds the last parsed detail reply and is null until the first reply arrives; every tab and
     * the edit action check for null before using it.
     */
    private ExerciseBean exerciseBean;
    private LinearLayout contentLay,rightView;
    private GridView gridView;
    private MyGridImgAdapter gridadapter;
    /**
     * Pictures of whichever tab was filled last; the grid adapter and the item-click listener both
     * index into this list, so it is refilled before each new adapter is set.
     */
    private ArrayList<MyPic> urls = new ArrayList<MyPic>();
    private ImageView answerStateImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises_detail);
        exerciseId = getIntent().getStringExtra("exerciseId");
        // This only queues the request; initData and showMyAnswer use the views that initView
        // looks up, so the reply must not be handled before initView has run.
        getDetailData();
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("习题详情");

        rightView = (LinearLayout) findViewById(R.id.right_view);
        rightView.setVisibility(View.VISIBLE);
        ImageView rightImg=(ImageView) findViewById(R.id.right_img);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_bianji));
        rightView.setOnClickListener(this);

        myanswerBtn = (Button) findViewById(R.id.myanswer_btn);
        teacherMakingBtn = (Button) findViewById(R.id.teacher_making_btn);
        teacherAnswerBtn = (Button) findViewById(R.id.teacher_answer_btn);
        myanswerBtn.setOnClickListener(this);
        teacherMakingBtn.setOnClickListener(this);
        teacherAnswerBtn.setOnClickListener(this);

        noneText = (TextView) findViewById(R.id.none_text);
        subjectNameText = (TextView) findViewById(R.id.subject_name_text);
        teacherNameText = (TextView) findViewById(R.id.teacher_name_text);
        addressText = (TextView) findViewById(R.id.address_text);
        nodeText = (TextView) findViewById(R.id.node_text);
        contentLay = (LinearLayout) findViewById(R.id.content_lay);
        titleText = (TextView) findViewById(R.id.title_text);
        scoreText = (TextView) findViewById(R.id.score_text);
        answerStateImg = (ImageView) findViewById(R.id.answer_icon);
        infoText = (TextView) findViewById(R.id.info_text);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExerciseDetailActivity.this, ShowImageActivity.class);
                // position indexes urls directly, which matches because the adapter was built from
                // this same list; the full-size uri is passed on, not the thumbnail.
                intent.putExtra("url", urls.get(position).uri.toString());
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the header from exerciseBean and then always resets the panel to the my-answer tab, so
     * a refetch after editing also lands there. Null or empty fields leave the earlier text in
     * place instead of clearing it.
     */
    private void initData() {
        if (this.exerciseBean != null) {
            if (StringTool.isNotNull(exerciseBean.subjectName))
                subjectNameText.setText(exerciseBean.subjectName);
            if (StringTool.isNotNull(exerciseBean.teacherName))
                teacherNameText.setText("教师:" + exerciseBean.teacherName);
            if (StringTool.isNotNull(exerciseBean.address))
                addressText.setText("地址:" + exerciseBean.address);

            // Each part is appended only when present, e.g. studyWeek "3", node "2" and an empty
            // week give "课节:第3周    第2节课".
            String node = "课节:";
            if (StringTool.isNotNull(exerciseBean.studyWeek)) {
                node = node + "第" + exerciseBean.studyWeek + "周  ";
            }
            if (StringTool.isNotNull(exerciseBean.week)) {
                node = node + CourseConfig.getWeekShowValue(exerciseBean.week);
            }
            if (StringTool.isNotNull(exerciseBean.node)) {
                node = node + "  第" + exerciseBean.node + "节课";
            }
            // The score view is hidden when there is no score, so a later reply without one hides
            // a score shown earlier.
            if (StringTool.isNotNull(exerciseBean.score)) {
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(exerciseBean.score);
            } else {
                scoreText.setVisibility(View.GONE);
            }
            nodeText.setText(node);
            // "0" selects one badge drawable and any other non-empty value the other; null or
            // empty keeps whatever badge was already shown.
            if (StringTool.isNotNull(exerciseBean.isReviewing)) {
                if (exerciseBean.isReviewing.equals("0")) {
                    answerStateImg.setImageDrawable(getResources().getDrawable(R.drawable.coursetable_icon_weiyue));
                } else {
                    answerStateImg.setImageDrawable(getResources().getDrawable(R.drawable.coursetable_icon_yiyue));
                }
            }
        }
        showMyAnswer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.myanswer_btn) {
            showMyAnswer();
        } else if (v.getId() == R.id.teacher_making_btn) {
            closeProgress();
            myanswerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
            myanswerBtn.setTextColor(getResources().getColor(R.color.black));
            teacherAnswerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
            teacherAnswerBtn.setTextColor(getResources().getColor(R.color.black));
            teacherMakingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
            teacherMakingBtn.setTextColor(getResources().getColor(R.color.blue_background));
            if (exerciseBean != null&&(StringTool.isNotNull(exerciseBean.reviewingPicture) || StringTool.isNotNull(exerciseBean.reviewingContent))) {
                contentLay.setVisibility(View.VISIBLE);
                noneText.setVisibility(View.GONE);
                if (StringTool.isNotNull(exerciseBean.reviewingContent)) {
                    infoText.setText("内容:" + exerciseBean.reviewingContent);
                } else {
                    infoText.setText("内容:");
                }
                if (StringTool.isNotNull(exerciseBean.reviewingPicture)) {
                    // Ids are separated by commas, e.g. "12,34" yields two entries whose full URLs
                    // use pictureId 12 and 34 and whose thumbnails use "LS12" and "LS34".
                    // String.split drops trailing empty strings, so "12,34," also yields two.
                    String[] pictures = exerciseBean.reviewingPicture.split(",");
                    if (pictures != null) {
                        urls.clear();
                        for (int i = 0; i < pictures.length; i++) {
                            MyPic pic = new MyPic();
                            String picUrl = buildPicUrl(pictures[i]);
                            CommonTool.showLog("picUrl ------- pictureId " + pictures[i]);
                            pic.uri = Uri.parse(picUrl);
                            pic.thumbnailUri = Uri.parse(buildPicUrl("LS" + pictures[i]));
                            urls.add(pic);
                        }
                    }
                } else {
                    // With no pictures the list is emptied, so the grid no longer shows the
                    // previous tab's images.
                    urls.clear();
                }
                // A new adapter is built on every switch instead of notifying the old one of the
                // changed list.
                gridadapter = new MyGridImgAdapter(this, urls);
                gridView.setAdapter(gridadapter);
            } else {
                noneText.setVisibility(View.VISIBLE);
                contentLay.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.teacher_answer_btn) {
            closeProgress();
            myanswerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
            myanswerBtn.setTextColor(getResources().getColor(R.color.black));
            teacherAnswerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
            teacherAnswerBtn.setTextColor(getResources().getColor(R.color.blue_background));
            teacherMakingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
            teacherMakingBtn.setTextColor(getResources().getColor(R.color.black));
            if (exerciseBean != null&&(StringTool.isNotNull(exerciseBean.publishPicture) || StringTool.isNotNull(exerciseBean.publishContent))) {
                contentLay.setVisibility(View.VISIBLE);
                noneText.setVisibility(View.GONE);
                if (StringTool.isNotNull(exerciseBean.publishContent)) {
                    infoText.setText("内容:" + exerciseBean.publishContent);
                } else {
                    infoText.setText("内容:");
                }
                if (StringTool.isNotNull(exerciseBean.publishPicture)) {
                    String[] pictures = exerciseBean.publishPicture.split(",");
                    if (pictures != null) {
                        urls.clear();
                        for (int i = 0; i < pictures.length; i++) {
                            MyPic pic = new MyPic();
                            String picUrl = buildPicUrl(pictures[i]);
                            CommonTool.showLog("picUrl ------- pictureId " + pictures[i]);
                            pic.uri = Uri.parse(picUrl);
                            pic.thumbnailUri = Uri.parse(buildPicUrl("LS" + pictures[i]));
                            urls.add(pic);
                        }
                    }
                } else {
                    urls.clear();
                }
                gridadapter = new MyGridImgAdapter(this, urls);
                gridView.setAdapter(gridadapter);
            } else {
                noneText.setVisibility(View.VISIBLE);
                contentLay.setVisibility(View.GONE);
            }
        }
        else if(v.getId() == R.id.right_view){
            // The edit action does nothing until the details have loaded, or when UiTool returns
            // no class for the "uikey_post_exercise" key.
            if(exerciseBean==null) return ;
            Class cl = UiTool.getUiClass(this, "uikey_post_exercise");
            if (cl == null) return;
            Intent intent = new Intent(this, cl);
            intent.putExtra("node", exerciseBean.node);
            intent.putExtra("subjectName", exerciseBean.subjectName);
            intent.putExtra("address", exerciseBean.address);
            intent.putExtra("studyWeek", exerciseBean.studyWeek);
            intent.putExtra("subjectCode", exerciseBean.subjectCode);
            intent.putExtra("teacherName", exerciseBean.teacherName);
            intent.putExtra("week", exerciseBean.week);
            intent.putExtra("isEdit",true);
            // Request code 0 is not checked in onActivityResult; any RESULT_OK there triggers a
            // refetch.
            startActivityForResult(intent,0);
        }
    }

    /**
     * Queues the detail request with the user's token and exerciseId; the request type 1 is the
     * value handleMsg matches to parse the reply.
     */
    private void getDetailData() {
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("token", GlobalParams.getUserPassword());
        parames.put("exerciseId", exerciseId);
        NetParam param = new NetParam(this, UriConfig.QUERY_EXERCISE_DETAIL, parames, handler, 1);
        netConnect.addNet(param);
    }

    /**
     * Default tab showing the exercise title, content and pictures; with exerciseBean null it
     * hides contentLay and shows noneText instead.
     */
    private void showMyAnswer() {
        myanswerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
        myanswerBtn.setTextColor(getResources().getColor(R.color.blue_background));
        teacherAnswerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
        teacherAnswerBtn.setTextColor(getResources().getColor(R.color.black));
        teacherMakingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
        teacherMakingBtn.setTextColor(getResources().getColor(R.color.black));
        if (exerciseBean != null) {
            contentLay.setVisibility(View.VISIBLE);
            noneText.setVisibility(View.GONE);
            if (StringTool.isNotNull(exerciseBean.exerciseTitle)) {
                titleText.setText("标题:" + exerciseBean.exerciseTitle);
            } else {
                titleText.setText("标题:");
            }
            if (StringTool.isNotNull(exerciseBean.exerciseContent)) {
                infoText.setText("内容:" + exerciseBean.exerciseContent);
            } else {
                infoText.setText("内容:");
            }
            if (StringTool.isNotNull(exerciseBean.exercisePicture)) {
                // Same id-to-URL conversion as the teacher tabs; buildPicUrl gives the full and
                // the "LS"-prefixed thumbnail link for each id.
                String[] pictures = exerciseBean.exercisePicture.split(",");
                if (pictures != null) {
                    urls.clear();
                    for (int i = 0; i < pictures.length; i++) {
                        MyPic pic = new MyPic();
                        String picUrl = buildPicUrl(pictures[i]);
                        CommonTool.showLog("picUrl ------- pictureId " + pictures[i]);
                        pic.uri = Uri.parse(picUrl);
                        pic.thumbnailUri = Uri.parse(buildPicUrl("LS" + pictures[i]));
                        urls.add(pic);
                    }
                }
            } else {
                urls.clear();
            }
            gridadapter = new MyGridImgAdapter(this, urls);
            gridView.setAdapter(gridadapter);
        } else {
            noneText.setVisibility(View.VISIBLE);
            contentLay.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the JSON params object to the query as is, e.g. pictureId "12" gives HTTP_URL +
     * "/exercise/downAttach?params={"token":"<token>","pictureId":"12"}". The token is read from
     * GlobalParams on each call.
     */
    private static String buildPicUrl(String pictureId) {
        JsonObject params = new JsonObject();
        params.addProperty("token", GlobalParams.getUserPassword());
        params.addProperty("pictureId", pictureId);
        return Constant.HTTP_URL + UriConfig.EXERCISE_SOLUTION_PIC_DOWNLOAD + "?params=" + params.toString();
    }

    /**
     * Only the left_view id is handled; it closes the screen with RESULT_OK.
     */
    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * handleFirst closes the progress indicator; handleMsg acts only on type 1, the detail
     * request, and ignores other types.
     */
    public BaseHandler handler = new BaseHandler(this) {
        @Override
        public void handleFirst() {
            closeProgress();
        }

        @Override
        public void handleMsg(int type, String data) {
            if (type == 1) {
                // Replaces exerciseBean with the newly parsed reply, then redraws the header and
                // resets the panel to the my-answer tab.
                exerciseBean = (ExerciseBean) JsonTool.paraseObject(data, new TypeToken<ExerciseBean>() {
                }.getType());
                initData();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from a started activity refetches the details, which also resets the panel
        // to the my-answer tab.
        if(resultCode == RESULT_OK){
            getDetailData();
        }
    }
}
