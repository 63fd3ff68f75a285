/*
 * Shows one student's submission for an exercise to a teacher. It has two tabs: the answer tab
 * shows the exercise title, content and pictures, and the review tab lets the teacher write review
 * text, attach camera or gallery pictures, and submit them. The starting bean and paging values
 * come from the intent. getStudentListData loads one page of students into listBean, which drives
 * the "(n/total)" title and horizontal swipes between students; a swipe at either end of the page
 * loads the neighbouring page. Every request reports back through the shared handler by its what
 * code: 1 score, 2 review, 3 student list, 4 refreshed detail. makingUrls and filenames hold the
 * new review pictures and must stay in step.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.exercises;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.config.CourseConfig;
import com.evmenia.myschool.coursetable.entity.ExerciseListBean;
import com.evmenia.myschool.coursetable.entity.ExerciseStudentBean;
import com.evmenia.myschool.coursetable.ui.adapter.MyGridImgAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 同学的作业的详情
 */
public class StudentExerciseDetailActivity extends BaseActivity implements View.OnClickListener,
        MyPostGridAdapter.DeletePicImp, CourseDialog.postScoreIf {

    /**
     * Submit area of the review tab. It is clickable only while the current student has no review
     * content or review pictures.
     */
    private LinearLayout rightView;
    private GridView makingGridView;
    /**
     * Editable adapter over makingUrls. It calls back deletePic when a picture is removed.
     */
    private MyPostGridAdapter makingAdapter;
    private GridView showGridView;
    /**
     * Rebuilt each time a tab shows server pictures. Every such adapter is built over the shared
     * urls list.
     */
    private MyGridImgAdapter gridadapter;
    private EditText makingText;

    private View root_view;
    private RelativeLayout parent;
    private PopupWindow pop;
    /**
     * Request code that onActivityResult treats as a camera result.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Request code for the gallery pick started from the popup; onActivityResult handles it in its
     * second case.
     */
    private static final int IMAGE_CODE = 2;
    private View view;
    private LinearLayout ll_popup;

    private TextView teacherText;
    private TextView subjectNameText;
    private TextView addressText;
    private TextView nodeText;
    /**
     * Server pictures of whichever tab was rendered last, either answer pictures or existing
     * review pictures. Both grids' click handlers index into this list.
     */
    private ArrayList<MyPic> urls = new ArrayList<>();
    /**
     * Review pictures currently in the editing grid. Entries added by onActivityResult carry a
     * decoded bitmap in bmp.
     */
    private ArrayList<MyPic> makingUrls = new ArrayList<>();
    /**
     * Set by CommonTool.photo once the camera permissions are granted. onActivityResult reads the
     * shot from external storage under /temp/ with this name.
     */
    private String fileName;
    private ImageView answerImg;
    private LinearLayout contentLay;
    private LinearLayout makingLay;
    private Button rigntBtn;
    private SimpleDraweeView img;
    private Button makingBtn;
    private Button answerBtn;
    private TextView infoText;
    private TextView titleText;
    private TextView bottomBtn;
    private CourseDialog dialog;
    private File tempFile;

    /**
     * Files uploaded as "picture" parts with the review. deletePic assumes that the n-th file
     * belongs to the n-th makingUrls entry that has a bitmap.
     */
    private ArrayList<File> filenames = new ArrayList<File>();
    /**
     * Each entry maps "delFileName" to the last path segment of a removed picture that had no
     * bitmap.
     */
    private ArrayList<HashMap<String, String>> delFileNameList = new ArrayList<HashMap<String, String>>();

    /**
     * Count of server pictures parsed for the tab loaded last. deletePic decrements it when a
     * bitmap-less entry is removed.
     */
    private int oldSize = 0;

    private ExerciseListBean exerciseListBean;
    /**
     * Filter value passed unchanged to the student list query.
     */
    private String isReviewing;
    /**
     * Zero-based page of the student list. Swipes past the first or last loaded student move it by
     * one.
     */
    private int page = 0;
    private int rows = 10;
    private ExerciseStudentBean studentBean;

    /**
     * Current page of students, replaced on every what 3 response. Used to find the current
     * student's position and its neighbours.
     */
    private ArrayList<ExerciseStudentBean> listBean = new ArrayList<ExerciseStudentBean>();


    private VelocityTracker mVelocityTracker;
    private float xDown;
    private float xMove;
    private float yDown;
    private float yMove;
    /**
     * Set once a swipe has acted, so the many MOVE events of one gesture switch student at most
     * once. Reset on ACTION_UP.
     */
    private boolean isExcuted = false;

    /**
     * A horizontal swipe must travel more than 50 px in x, stay strictly within ±100 px in y, and
     * move vertically slower than 1000 px/s.
     */
    private static final int XDISTANCE_MIN = 50;
    private static final int YDISTANCE_MIN = 100;
    private static final int YSPEED_MIN = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_student_exercise_detail);

        page = getIntent().getIntExtra("page",0);
        // Defaults to 0 when the extra is absent, and that value is sent as the page size.
        rows = getIntent().getIntExtra("rows",0);
        isReviewing = getIntent().getStringExtra("isReviewing");

        // exerciseListBean must be present, because getStudentListData reads its fields without a
        // null check. studentBean may be null, and most UI paths check for that.
        exerciseListBean = (ExerciseListBean) getIntent().getSerializableExtra("bean");
        studentBean = (ExerciseStudentBean) getIntent().getSerializableExtra("studentBean");

        getStudentListData();
        initView();
    }


    /**
     * Fills the header from studentBean. An empty field leaves the view's previous text in place.
     */
    private void initData(){
        if (studentBean != null){
            if (StringTool.isNotNull(studentBean.teacherName))
                teacherText.setText(studentBean.teacherName);
            if (StringTool.isNotNull(studentBean.subjectName))
                subjectNameText.setText(studentBean.subjectName);
            if (StringTool.isNotNull(studentBean.address))
                addressText.setText(studentBean.address);

            // The "reviewed" icon is shown only when isReviewing is exactly "1"; any other value,
            // or an empty one, shows the "not reviewed" icon.
            if (StringTool.isNotNull(studentBean.isReviewing)&&studentBean.isReviewing.equals("1")){
                answerImg.setImageDrawable(getResources().getDrawable(R.drawable.coursetable_icon_yiyue));
            }else {
                answerImg.setImageDrawable(getResources().getDrawable(R.drawable.coursetable_icon_weiyue));
            }

            // For example, studyWeek "3", a week value and node "2" produce "课节:第3周  " followed by
            // CourseConfig's label for the week and then "  第2节课". Missing parts are simply
            // skipped.
            String nodeStr = "课节:";
            if (StringTool.isNotNull(studentBean.studyWeek))
                nodeStr+="第"+studentBean.studyWeek+"周  ";
            if (StringTool.isNotNull(studentBean.week))
                nodeStr+=CourseConfig.getWeekShowValue(studentBean.week);
            if (StringTool.isNotNull(studentBean.node))
                nodeStr+="  第"+studentBean.node+"节课";

            nodeText.setText(nodeStr);
            if (StringTool.isNotNull(studentBean.studentName)){
                // The position is looked up by studentCard, so a bean refreshed from the server
                // (what 4) still finds its place. For example, index 2 in a list of 10 gives the
                // title "Name(3/10)".
                int dex = getIndexOf(studentBean);
                CommonTool.showLog("dex ----- "+dex);
                CommonTool.showLog("studentname 1----- "+studentBean.studentName);
                for(int i =0;i<listBean.size();i++){
                    CommonTool.showLog("studentname ----- "+i+listBean.get(i).studentName);
                }
                if (dex>=0){
                    ((TextView)findViewById(R.id.tv_common_title)).setText(studentBean.studentName+
                            "("+(dex+1)+"/"+listBean.size()+")");
                }else{
                    ((TextView)findViewById(R.id.tv_common_title)).setText(studentBean.studentName);
                }

            }

        }
    }

    /**
     * Binds the views and recreates the dialog, editing adapter and popup on every call. Swipes
     * call it again to reset the screen to the answer tab for the new student. Clearing makingUrls
     * and filenames here drops any unsent review pictures.
     */
    private void initView(){
        ((TextView)findViewById(R.id.tv_common_title)).setText("习题详情");
        makingUrls.clear();
        filenames.clear();

        rightView = (LinearLayout)findViewById(R.id.right_view);
        answerImg = (ImageView) findViewById(R.id.answer_icon);
        rigntBtn = (Button) findViewById(R.id.right_btn);
        teacherText = (TextView) findViewById(R.id.teacher_name_text);
        subjectNameText = (TextView) findViewById(R.id.subject_name_text);
        addressText = (TextView) findViewById(R.id.address_text);
        nodeText = (TextView) findViewById(R.id.node_text);

        bottomBtn = (TextView) findViewById(R.id.bottom_btn);
        bottomBtn.setOnClickListener(this);
        // The score dialog reports the entered value back through postScore.
        dialog = new CourseDialog(this,R.style.dialog);

        contentLay = (LinearLayout) findViewById(R.id.content_lay);
        makingLay = (LinearLayout) findViewById(R.id.making_lay);
        answerBtn = (Button) findViewById(R.id.answer_btn);
        makingBtn = (Button) findViewById(R.id.making_btn);

        answerBtn.setOnClickListener(this);
        makingBtn.setOnClickListener(this);

        infoText = (TextView) findViewById(R.id.info_text);
        titleText = (TextView) findViewById(R.id.title_text);

        makingText = (EditText) findViewById(R.id.postedContentEt);

        showGridView = (GridView) findViewById(R.id.gridview);
        // Tapping an answer picture opens the full image at urls[position].uri.
        showGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(StudentExerciseDetailActivity.this, ShowImageActivity.class);
                    intent.putExtra("url", urls.get(position).uri.toString());
                    StudentExerciseDetailActivity.this.startActivity(intent);
            }
        });
        makingGridView = (GridView) findViewById(R.id.gridview1);

        // Runs before makingAdapter exists. It is safe at this point because the answer tab only
        // touches showGridView.
        clickAnswerBtn();

        // The editing grid starts with the editable adapter. clickMakingBtn swaps in a read-only
        // adapter when a review already exists.
        makingGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        makingAdapter = new MyPostGridAdapter(this,makingUrls,this);
        makingGridView.setAdapter(makingAdapter);
        makingAdapter.notifyDataSetChanged();

        root_view = this.findViewById(R.id.root_view);
        view = LayoutInflater.from(this).inflate(R.layout.item_camera_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        // Popup with camera, gallery and cancel entries, wired up in setListener. A background
        // drawable together with outside-touchable lets a touch outside the popup dismiss it.
        pop = new PopupWindow(this);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        setListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_btn){
            // A score can be given only once. If studentBean already carries a score, a toast is
            // shown instead of the dialog.
            if (studentBean != null&&StringTool.isNotNull(studentBean.score)){
                UiTool.showToast(this,"您已经评过分了！");
            }else {
                dialog.initPostScoreDialog(this);
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
                // The dialog is full screen width and 0.4 of the height; on a 1080x1920 display it
                // becomes 1080x768.
                lp.width = d.getWidth(); //宽度为屏幕宽度
                lp.height = (int)(d.getHeight() *0.4); //高度为屏幕的  0.4倍
                dialog.getWindow().setAttributes(lp); //设置生效

                dialog.show();
            }
        }else if (v.getId() == R.id.making_btn){
            clickMakingBtn();
        }else if (v.getId() == R.id.answer_btn){
            clickAnswerBtn();
        }
        else if (v.getId() == R.id.item_popupwindows_camera) { // 拍照
            // The camera needs the camera and storage permissions (request code 101). fileName is
            // set only when they are granted, and the popup is dismissed either way.
            PermissonUtils.checkPermission(this, new String[]{Manifest.permission.CAMERA
                    , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101, new PermissonUtils.permissionInterface() {
                        @Override
                        public void success() {
                            fileName = CommonTool.photo(StudentExerciseDetailActivity.this);
                        }
                    });
            pop.dismiss();
            ll_popup.clearAnimation();
        }
        else if (v.getId() == R.id.item_popupwindows_Photo) { // 图片
            // Picks from external images. The result comes back under IMAGE_CODE.
            Intent intent1 = new Intent(Intent.ACTION_PICK, null);
            intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent1, IMAGE_CODE);

            pop.dismiss();
            ll_popup.clearAnimation();
        }
        else if (v.getId() == R.id.item_popupwindows_cancel || v.getId() == R.id.parent) { // 取消
            pop.dismiss();
            ll_popup.clearAnimation();
        }else if (v.getId() == R.id.right_view){
            // Concatenating with "" turns the Editable into a String. Submitting needs either text
            // or at least one new picture file.
            String contentStr = ""+makingText.getText();
            if (!StringTool.isNotNull(contentStr)&&filenames.size()<=0){
                UiTool.showToast(this,"未输入批阅内容");
                return;
            }
            postReview(contentStr);
        }
    }

    /**
     * Switches to the review tab. An existing review is shown read-only: the text is disabled, the
     * grid shows server pictures, and submit is hidden. Otherwise the editable grid and submit
     * stay active. studentBean is dereferenced here without a null check.
     */
    public void clickMakingBtn(){
        makingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
        makingBtn.setTextColor(getResources().getColor(R.color.blue_background));
        answerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
        answerBtn.setTextColor(getResources().getColor(R.color.black));
        contentLay.setVisibility(View.GONE);
        makingLay.setVisibility(View.VISIBLE);

        makingText.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.VISIBLE);
        if (StringTool.isNotNull(studentBean.reviewingContent)||StringTool.isNotNull(studentBean.reviewingPicture)){
            makingText.setText(studentBean.reviewingContent);
            makingText.setEnabled(false);
            if (StringTool.isNotNull(studentBean.reviewingPicture)){
                CommonTool.showLog("studentBean.answerPic ------- "+studentBean.reviewingPicture);
                // reviewingPicture is a comma-separated list of picture ids. Each id becomes a
                // download URL with the token and id as JSON params, and the thumbnail uses the id
                // prefixed with "LS". For example, "a,b" gives two entries and sets oldSize to 2.
                String[] str = studentBean.reviewingPicture.split(",");
                if (str!=null){
                    urls.clear();
                    oldSize = str.length;
                    for (int i =0;i<str.length;i++) {
                        MyPic myPic = new MyPic();
                        String picUrl = Constant.HTTP_URL+"/exercise/downAttach?params={\"token\":\""+ GlobalParams.getUserPassword()+"\",\"pictureId\":\""+str[i]+"\"}";
                        CommonTool.showLog("pictureId ------- "+str[i]);
                        myPic.uri = Uri.parse(picUrl);
                        myPic.thumbnailUri = Uri.parse(Constant.HTTP_URL+"/exercise/downAttach?params={\"token\":\""+ GlobalParams.getUserPassword()+"\",\"pictureId\":\"LS"+str[i]+"\"}");
                        urls.add(myPic);
                    }
                }
            }else{
                urls.clear();
            }
            // Replacing the adapter and the item listener also removes the add-picture handler set
            // in setListener until initView runs again.
            gridadapter = new MyGridImgAdapter(this, urls);
            makingGridView.setAdapter(gridadapter);
            makingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the tapped review picture full screen, but only while urls is
                    // non-empty and the entry at that position is non-null.
                    if (urls.size()>0&&urls.get(position)!=null){
                        Intent intent = new Intent(StudentExerciseDetailActivity.this, ShowImageActivity.class);
                        intent.putExtra("url", urls.get(position).uri.toString());
                        StudentExerciseDetailActivity.this.startActivity(intent);
                    }
                }
            });
            rightView.setVisibility(View.GONE);
            rightView.setOnClickListener(null);
        }else{
            // With no review yet, the grid keeps makingAdapter. Its listener treats position ==
            // makingUrls.size() as the add cell.
            rightView.setVisibility(View.VISIBLE);
            rigntBtn.setVisibility(View.VISIBLE);

            rigntBtn.setText("提交");
            rightView.setOnClickListener(this);
        }
    }

    /**
     * Shows the answer tab and hides submit. It rebuilds urls from exercisePicture using the same
     * id-to-URL scheme as the review tab. With a null bean it shows empty content and an empty
     * grid.
     */
    public void clickAnswerBtn(){
        rightView.setVisibility(View.GONE);
        rightView.setOnClickListener(null);
        answerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
        answerBtn.setTextColor(getResources().getColor(R.color.blue_background));
        makingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
        makingBtn.setTextColor(getResources().getColor(R.color.black));
        contentLay.setVisibility(View.VISIBLE);
        makingLay.setVisibility(View.GONE);
        if (studentBean != null){
            if (StringTool.isNotNull(studentBean.exerciseTitle)){
                titleText.setText("标题:"+studentBean.exerciseTitle);
            }
            if (StringTool.isNotNull(studentBean.exerciseContent)){
                infoText.setText("内容:" + studentBean.exerciseContent);
            }else{
                infoText.setText("内容:");
            }
            if (StringTool.isNotNull(studentBean.exercisePicture)){
                CommonTool.showLog("studentBean.answerPic ------- "+studentBean.exercisePicture);
                String[] str = studentBean.exercisePicture.split(",");
                if (str!=null){
                    // Overwrites oldSize with the answer picture count. The value therefore always
                    // reflects the tab loaded last.
                    oldSize = str.length;
                    urls.clear();
                    for (int i =0;i<str.length;i++) {
                        MyPic myPic = new MyPic();
                        String picUrl = Constant.HTTP_URL + "/exercise/downAttach?params={\"token\":\"" + GlobalParams.getUserPassword() + "\",\"pictureId\":\"" + str[i] + "\"}";
                        CommonTool.showLog("pictureId ------- " + str[i]);
                        myPic.uri = Uri.parse(picUrl);
                        myPic.thumbnailUri = Uri.parse(Constant.HTTP_URL + "/exercise/downAttach?params={\"token\":\"" + GlobalParams.getUserPassword() + "\",\"pictureId\":\"LS" + str[i] + "\"}");
                        urls.add(myPic);
                    }
                }
            }else{
                urls.clear();
            }
            gridadapter = new MyGridImgAdapter(this, urls);
            showGridView.setAdapter(gridadapter);
        }else{
            urls.clear();
            infoText.setText("内容:");
            gridadapter = new MyGridImgAdapter(this, urls);
            showGridView.setAdapter(gridadapter);
        }
    }

    /**
     * Posts the review text and every file in filenames as multipart "picture" parts, sending
     * exerciseId and the token from GlobalParams.getUserPassword(). The reply arrives as what 2,
     * and success triggers getStudentDetail.
     */
    private void postReview(String content){
        showProgress();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("exerciseId", studentBean.exerciseId);
        map.put("reviewingContent",content);
        NetParam netParam = new NetParam(this,
                "/exercise/exerciseReviewing",map,filenames,handler,2,"picture");
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }


    /**
     * Returns RESULT_OK to the caller and closes the screen when the left title view is clicked.
     */
    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void deletePic(int position) {
        MyPic pic = makingUrls.get(position);

        if (pic.bmp == null){
            String url = pic.uri.toString();
            HashMap<String,String> map = new HashMap<>();
            map.put("delFileName",url.substring(url.lastIndexOf("/")+1));
            delFileNameList.add(map);
            oldSize--;
        }else{
            // The bitmap is unusable after recycle, so the entry is removed from makingUrls below.
            pic.bmp.recycle();
            int fileIndex = 0;
            // For example, with entries [bitmapA, server, bitmapB], deleting position 2 counts one
            // bitmap before it, so fileIndex is 1 and the second file is removed.
            for (int i = 0; i < position; i++) {
                if (makingUrls.get(i).bmp != null) fileIndex++;
            }
            filenames.remove(fileIndex);
        }

        makingUrls.remove(position);

        makingAdapter.notifyDataSetChanged();
    }

    /**
     * Routes the popup entries through onClick and makes the add cell of the editing grid open the
     * popup.
     */
    private void setListener(){
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);

        makingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == makingUrls.size()){
                    // The limit counts filenames, so one submission carries at most 6 new
                    // pictures.
                    if (filenames.size()<6) {
                        UiTool.hideKeyboard(StudentExerciseDetailActivity.this);
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(StudentExerciseDetailActivity.this, R.anim.activity_translate_in));
                        pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
                    }else{
                        UiTool.showToast(StudentExerciseDetailActivity.this, "一次最多上传6张图片");
                    }

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonTool.showLog("IMAGE_CODE == 2"+" "+" requestCode === "+requestCode);
        String pathImage = "";
        Bitmap bmpIcon = null;
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The shot is read from the temp file named by fileName and copied into
                    // MediaStore. The copy's DATA path is what gets decoded and uploaded.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
                    try {
                        // If the insert yields no URL, the exception thrown below is caught by the
                        // outer catch, so nothing is added.
                        String url = MediaStore.Images.Media.insertImage(getContentResolver(),
                                temp.getAbsolutePath(), null, null);

                        final Uri uri = Uri.parse(url);
                        // Resolves the stored image's file path through the DATA column. When
                        // there is no cursor, the URI path is used instead.
                        Cursor cursor = managedQuery(uri,
                                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (cursor != null) {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            //光标移动至开头 获取图片路径
                            cursor.moveToFirst();
                            pathImage = cursor.getString(column_index);
                        } else {
                            pathImage = uri.getPath();
                        }
                        try {
                            //得到bitmap，注意指定文件路径
                            bmpIcon = CommonTool.revitionImageSize(pathImage);

                            MyPic myPic = new MyPic();
                            myPic.bmp = bmpIcon;
                            makingUrls.add(myPic);
                            makingAdapter.notifyDataSetChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        tempFile = new File(pathImage);
                        filenames.add(tempFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case IMAGE_CODE:
                // Gallery pick: reads the DATA path when the column exists and the cursor has a
                // row, and falls back to the URI path when there is no cursor. An empty path stops
                // the handling with nothing added.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    Uri uri = data.getData();
                    String url = "";
                    String[] proj = { MediaStore.Images.Media.DATA };
                    // 好像是android多媒体数据库的封装接口，具体的看Android文档
                    Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
                    // 按我个人理解 这个是获得用户选择的图片的索引值
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                        if (column_index >= 0 && cursor.moveToFirst()) {
                            // 最后根据索引值获取图片路径
                            url = cursor.getString(column_index);
                        }
                    }
                    else{
                        url = uri.getPath();
                    }
                    if (!StringTool.isNotNull(url)) break;
                    try {
                        //得到bitmap，注意指定文件路径
                        bmpIcon = UiTool.loadBitmap(url);

                        MyPic myPic = new MyPic();
                        myPic.bmp = bmpIcon;
                        makingUrls.add(myPic);
                        makingAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The resolved path is the file that will be uploaded with the review.
                    tempFile = new File(url);
                    filenames.add(tempFile);
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        for (int i=0;i<urls.size();i++){
            MyPic p = urls.get(i);
            if (p.bmp!=null){
                if (!p.bmp.isRecycled()){
                    p.bmp.recycle();
                }
            }
        }
        urls.clear();

        for (int i=0;i<makingUrls.size();i++){
            MyPic p = makingUrls.get(i);
            if (p.bmp!=null){
                if (!p.bmp.isRecycled()){
                    p.bmp.recycle();
                }
            }
        }
        makingUrls.clear();
        makingAdapter.notifyDataSetChanged();
    }

    /**
     * Receives every network reply by its what code. handleFirst closes the progress indicator
     * that each request opens.
     */
    public BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int what, String response) {
            switch (what) {
                case 1:
                    try {
                        JSONObject jobj = new JSONObject(response);
                        // Score reply: only shows a success or failure toast.
                        if (jobj.getBoolean("isSuccess")) {
                            UiTool.showToast(StudentExerciseDetailActivity.this,"提交评分成功");
                        } else {
                            UiTool.showToast(StudentExerciseDetailActivity.this,"提交评分失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jobj = new JSONObject(response);
                        if (jobj.getBoolean("isSuccess")) {
                            UiTool.showToast(StudentExerciseDetailActivity.this,"提交批阅成功");
                            // On success the detail is re-queried, so the screen shows the saved
                            // review.
                            getStudentDetail();
                        } else {
                            UiTool.showToast(StudentExerciseDetailActivity.this,"提交批阅失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:

                    // The list reply replaces the whole page, and then initData recomputes the
                    // title position.
                    listBean.clear();
                    ArrayList<ExerciseStudentBean> listTemp = (ArrayList<ExerciseStudentBean>) JsonTool.paraseObject(response,
                            new TypeToken<ArrayList<ExerciseStudentBean>>() {
                            }.getType());
                    listBean.addAll(listTemp);
                    initData();

                    break;
                case 4:
                    // Replaces studentBean with the server copy, reloads the list, switches to the
                    // now read-only review tab, and refreshes the header.
                    studentBean = (ExerciseStudentBean) JsonTool.paraseObject(response,
                            new TypeToken<ExerciseStudentBean>() {
                            }.getType());
                    getStudentListData();
                    clickMakingBtn();
                    initData();
                    break;

            }
        }

        @Override
        public void handleFirst() {
            closeProgress();
        }
    };

    /**
     * Queries one page of students for the exercise's node, subject, weekday and study week,
     * filtered by isReviewing. The reply arrives as what 3.
     */
    private void getStudentListData(){
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("token", GlobalParams.getUserPassword());
        map.put("page",page);
        map.put("rows",rows);
        map.put("isReviewing",isReviewing);
        map.put("node",exerciseListBean.node);
        map.put("subjectCode",exerciseListBean.subjectCode);
        map.put("week",exerciseListBean.weekDay);
        map.put("studyWeek",exerciseListBean.studyWeek);

        NetParam netParam = new NetParam(this,
                "/exercise/queryExerciseStudent",
                map, handler, 3);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    /**
     * Re-reads the current student's exercise by exerciseId. The reply arrives as what 4.
     */
    private void getStudentDetail(){
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("token", GlobalParams.getUserPassword());

        map.put("exerciseId",studentBean.exerciseId);

        NetParam netParam = new NetParam(this,
                "/exercise/queryExerciseInfoByTeacher",
                map, handler, 4);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {//继承的方法
        createVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                yMove = event.getRawY();
                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distanceY = (int) (yMove - yDown);
                //获取顺时速度
                int ySpeed=getScrollVelocity();
                CommonTool.showLog("xDown == "+xDown+" xMove == "+xMove+" distanceX == "+distanceX);
                // For example, a touch down at (100,500) that moves to (180,540) while the
                // vertical speed is under 1000 gives distanceX 80 and distanceY 40, which counts
                // as a right swipe.
                if (distanceX > XDISTANCE_MIN && distanceY<YDISTANCE_MIN
                        && distanceY >-YDISTANCE_MIN && ySpeed<YSPEED_MIN) {
                    CommonTool.showLog("1 1111 ====== " + listBean.size());
                    if (listBean.size()>0) {
                        int dex = getIndexOf (studentBean);
                        CommonTool.showLog ("dex1 ====== " + dex + " isExcuted == " + isExcuted + " page  == " + page +
                                "  size == " + listBean.size ());
                        // When the current student is not on the loaded page, a right swipe jumps
                        // to the page's last student.
                        if (dex <0) {
                            studentBean = listBean.get (listBean.size () -1);
                            CommonTool.showLog ("studentBean ===== " + studentBean.studentName);
                            initView ();
                            initData ();
                        }else if (dex ==0&&!isExcuted){
                            if (page>0){
                                page--;
                                getStudentListData();
                            }else{
                                UiTool.showToast(this,"已是第一条");
                            }
                        }
                        if (dex >0&&dex<listBean.size()) {

                            if (!isExcuted) {

                                studentBean = listBean.get (dex-1);

                                CommonTool.showLog("studentBean ===== "+studentBean.studentName);

                                initView();
                                initData();
                            }
                        }
                        // Marked even when nothing changed, so the rest of this gesture does
                        // nothing.
                        isExcuted = true;
                    }
                }
                if (distanceX < -XDISTANCE_MIN && distanceY<YDISTANCE_MIN
                        && distanceY >-YDISTANCE_MIN && ySpeed<YSPEED_MIN) {
                    CommonTool.showLog("2 1111 ====== " + listBean.size());
                    if (listBean.size()>0) {
                        int dex = getIndexOf(studentBean);
                        CommonTool.showLog ("dex2 ====== " + dex + " isExcuted == " + isExcuted);
                        if (dex>=0) {
                            if (!isExcuted) {
                                isExcuted = true;
                                // At the last student the next page is loaded. The current student
                                // is then usually not found, and the next left swipe selects the
                                // new page's first student through the dex == -1 branch.
                                if (dex<listBean.size()-1) {

                                    studentBean = listBean.get (dex+1);

                                    CommonTool.showLog ("studentBean ===== " + studentBean.studentName);

                                    initView ();
                                    initData ();
                                }else{
                                    page++;
                                    getStudentListData();
                                }

                            }
                        }else if (dex == -1){
                            if (!isExcuted) {
                                isExcuted = true;

                                studentBean = listBean.get (0);

                                initView ();
                                initData ();
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Re-arms swipes for the next gesture. The tracker is released here, and
                // createVelocityTracker obtains a new one on the next event.
                isExcuted = false;
                CommonTool.showLog(" isExcuted == " + isExcuted);
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 创建VelocityTracker对象并将触摸界面的滑动事件加入到VelocityTracker当中。
     * @param event
     */
    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 回收VelocityTracker对象。
     */
    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * 获取手指在content界面滑动的速度。
     *
     * @return 滑动速度，以每秒钟移动了多少像素值为单位。
     */
    private int getScrollVelocity() {
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getYVelocity();
        return Math.abs(velocity);
    }

    @Override
    public void postScore(String score) {
        showProgress();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("exerciseId", studentBean.exerciseId);
        map.put("score",score);
        NetParam netParam = new NetParam(this,
                "/exercise/exerciseScore",map,handler,1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }



    /**
     * Linear search of listBean by studentCard that returns the first match. It returns -1 for a
     * null bean or no match, and an empty studentCard on either side never matches.
     */
    private int getIndexOf(ExerciseStudentBean searchBean){
        int dex = -1;
        if (searchBean != null) {
            for (int i =0;i<listBean.size();i++){
                if (listBean.get(i) != null&&StringTool.isNotNull(searchBean.studentCard)
                        &&StringTool.isNotNull(listBean.get(i).studentCard)){
                    if (searchBean.studentCard.equals(listBean.get(i).studentCard)){
                        dex = i;
                        break;
                    }
                }
            }
        }
        return dex;
    }
}
