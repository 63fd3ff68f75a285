/*
 * Shows a question and its answer as text, with their pictures in two grids, all taken from intent
 * extras. Each comma-separated picture id becomes a full-size download URL and a thumbnail URL
 * built from the user token. Tapping a picture opens ShowImageActivity with the full-size URL.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.question;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.ui.adapter.MyGridImgAdapter;

import java.util.ArrayList;

/**
 * Shows the pictures of a question and of its answer in two grids. Tapping a picture opens it full
 * size. The intent carries the texts (questionTitle, questionInfo, answerInfo) and the
 * comma-separated picture ids (picStr, answerPicStr).
 */
public class AnswerDetailActivity extends BaseActivity {

    private TextView titleText, infoText, answerInfoText;
    private GridView gridView, answerGrid;
    private MyGridImgAdapter gridadapter, answerAdapter;
    /**
     * These are the lists behind the two grid adapters, so a grid position indexes straight into
     * the matching list.
     */
    private ArrayList<MyPic> urls = new ArrayList<>(), answerurls = new ArrayList<>();
    private String picStr = "", answerPicStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_answer_detail);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("解答详情");
        gridView = (GridView) findViewById(R.id.gridview);
        answerGrid = (GridView) findViewById(R.id.answer_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        answerGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        titleText = (TextView) findViewById(R.id.question_title_text);
        infoText = (TextView) findViewById(R.id.question_info_text);
        answerInfoText = (TextView) findViewById(R.id.answer_info_text);
        titleText.setText(getIntent().getStringExtra("questionTitle"));
        infoText.setText(getIntent().getStringExtra("questionInfo"));
        answerInfoText.setText(getIntent().getStringExtra("answerInfo"));
        // These extras may be absent; initData builds a grid only when the string is non-empty.
        picStr = getIntent().getStringExtra("picStr");
        answerPicStr = getIntent().getStringExtra("answerPicStr");

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(AnswerDetailActivity.this, ShowImageActivity.class);
                // Passes the full-size URI, not the thumbnail, to the image viewer.
                intent.putExtra("url", urls.get(position).uri.toString());
                startActivity(intent);
            }
        });
        answerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(AnswerDetailActivity.this, ShowImageActivity.class);
                intent.putExtra("url", answerurls.get(position).uri.toString());
                startActivity(intent);
            }
        });
        initData();
    }

    // 初始化界面
    private void initData() {
        if (StringTool.isNotNull(picStr)) {
            // Example: "12,34" yields two pictures, with full URLs carrying pictureId "12" and
            // "34" and thumbnails carrying "LS12" and "LS34".
            String[] strings = picStr.split(",");
            if (strings != null) {
                // Clearing first keeps a second call from duplicating entries.
                urls.clear();
                for (int i = 0; i < strings.length; i++) {
                    MyPic myPic = new MyPic();
                    String picUrl = Constant.HTTP_URL + "/classroomqst/downAttach?params={\"token\":"
                            + "\"" + GlobalParams.getUserPassword() + "\",\"pictureId\":" + "\""
                            + strings[i] + "\"}";
                    CommonTool.showLog("pictureId ------- " + strings[i]);
                    myPic.uri = Uri.parse(picUrl);
                    // The thumbnail uses the same endpoint, with the id prefixed by "LS".
                    myPic.thumbnailUri = Uri
                            .parse(Constant.HTTP_URL + "/classroomqst/downAttach?params={\"token\":"
                                    + "\"" + GlobalParams.getUserPassword() + "\",\"pictureId\":"
                                    + "\"" + "LS" + strings[i] + "\"}");
                    urls.add(myPic);
                }
                // The adapter is created only when ids were given. Otherwise the grid gets no
                // adapter and shows nothing.
                gridadapter = new MyGridImgAdapter(AnswerDetailActivity.this, urls);
                gridView.setAdapter(gridadapter);
            }
        }
        // The answer pictures follow the same steps as the question pictures, into answerurls and
        // answerGrid.
        if (StringTool.isNotNull(answerPicStr)) {
            String[] strings = answerPicStr.split(",");
            if (strings != null) {
                answerurls.clear();
                for (int i = 0; i < strings.length; i++) {
                    MyPic myPic = new MyPic();
                    String picUrl = Constant.HTTP_URL + "/classroomqst/downAttach?params={\"token\":"
                            + "\"" + GlobalParams.getUserPassword() + "\",\"pictureId\":" + "\""
                            + strings[i] + "\"}";
                    CommonTool.showLog("pictureId ------- " + strings[i]);
                    myPic.uri = Uri.parse(picUrl);
                    myPic.thumbnailUri = Uri
                            .parse(Constant.HTTP_URL + "/classroomqst/downAttach?params={\"token\":"
                                    + "\"" + GlobalParams.getUserPassword() + "\",\"pictureId\":"
                                    + "\"" + "LS" + strings[i] + "\"}");
                    answerurls.add(myPic);
                }
                answerAdapter = new MyGridImgAdapter(AnswerDetailActivity.this, answerurls);
                answerGrid.setAdapter(answerAdapter);
            }
        }
    }

    // ---------------------------------------------------------------------------------事件

    // 点击事件
    public void titlebuttonclick(View view) {
        // Only the back view closes the screen; any other view id is ignored.
        int id = view.getId();
        if (id == R.id.left_view) {
            finish();
        }
    }

}
