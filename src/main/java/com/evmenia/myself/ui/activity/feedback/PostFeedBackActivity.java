/*
 * Lets the user write feedback text, attach pictures from the camera or the gallery, and send both
 * in one multipart request tagged with the channel code from the launching intent. Each picked
 * picture is stored twice: as a decoded preview bitmap in urls, which backs the grid adapter, and
 * as a File in filenames, which is what gets uploaded. Leaving for the camera or gallery saves the
 * typed text under the key name in the private preferences file test, and onRestart puts it back.
 * The adapter calls deletePic to remove an entry, and finish recycles every preview bitmap.
 */
package com.evmenia.myself.ui.activity.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter;
import com.evmenia.myself.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PostFeedBackActivity extends BaseActivity implements View.OnClickListener,
        MyPostGridAdapter.DeletePicImp {

    /**
     * Request code the camera result is expected to carry when it reaches onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Request code for the gallery pick started in onClick.
     */
    private static final int IMAGE_CODE = 2;
    private RelativeLayout parent;
    /**
     * Bottom popup offering camera, gallery and cancel. Its content is inflated into view in
     * initView.
     */
    private PopupWindow pop;
    private View root_view;
    private LinearLayout ll_popup;
    private View view;
    private GridView gridView;
    private ImageButton backBtn;
    private LinearLayout feedBackSubmit;
    private EditText feedBackEt;
    private GridView noScrollgridview;
    private MyPostGridAdapter adapter;// 自定义的适配器
    /**
     * Name returned by CommonTool.photo. onActivityResult looks for the shot in the temp folder of
     * external storage under this name.
     */
    private String fileName;
    private File tempFile;
    /**
     * Files to upload, in the order they were picked. Entries are added only in onActivityResult
     * and removed only in deletePic.
     */
    private ArrayList<File> filenames = new ArrayList<File>();
    /**
     * Entries shown in the grid. The click listener treats position urls.size(), the cell after
     * the last entry, as the add button.
     */
    private ArrayList<MyPic> urls = new ArrayList<MyPic>();
    /**
     * Names cut from the uri string in deletePic for entries that have no bitmap.
     */
    private ArrayList<String> delFileNameList = new ArrayList<String>(); // 要删除的文件
    /**
     * Subtracted from a grid position in deletePic to get the matching filenames index. It starts
     * at 0 and is only ever decreased, in deletePic.
     */
    private int oldSize = 0;
    private String defaultValue = "0";
    private boolean isSumbit = true;
    private String channelCode;
    private boolean isEdit = false;
    private SharedPreferences.Editor editor;
    private SharedPreferences mySharedPreferences;


    // Handler
    public BaseHandler handler = new BaseHandler(this){
        @Override
        public void handleMsg(int i, String s) {
            // This instance serves only until initView assigns a new handler, and that new handler
            // is the one postData passes with the request.
            if(i==1){
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getBoolean throws if isSuccess is missing or not a boolean. In that case the
                    // catch below only prints the trace.
                    boolean isSuccess = jsonObject.getBoolean("isSuccess");
                    if (isSuccess) {
                        UiTool.showToast(PostFeedBackActivity.this, "提交解答成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        UiTool.showToast(PostFeedBackActivity.this, "提交解答失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void handleFirst() {
            PostFeedBackActivity.this.closeProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        channelCode = getIntent().getStringExtra("channelCode");
        // Preferences file that carries the draft text across the trip to the camera or gallery.
        // One editor is reused for every write.
        mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
        editor = mySharedPreferences.edit();
        // initView must run before setListener, which dereferences view and gridView created
        // there.
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so this redraws the grid with any pictures it
        // just appended.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.notifyDataSetChanged();
        // Restores, once, the text saved before leaving for the camera or gallery. The back button
        // clears it.
        if (mySharedPreferences.contains("name")) {
            String name = mySharedPreferences.getString("name", "");
            feedBackEt.setText(name);
            editor.remove("name");
            editor.commit();
        }
    }

    private void initView() {
        root_view=findViewById(R.id.root_view);
        // The popup content is inflated without a parent. Its three buttons get their listeners in
        // setListener.
        view = LayoutInflater.from(PostFeedBackActivity.this).inflate(
                R.layout.item_camera_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop = new PopupWindow(PostFeedBackActivity.this);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        gridView=(GridView) findViewById(R.id.noScrollgridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter holds urls itself, so adds and removes show up after notifyDataSetChanged.
        // This activity is passed as the delete callback.
        adapter =new MyPostGridAdapter(PostFeedBackActivity.this, urls,this);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // onCreate also calls setListener right after initView, which assigns the same listeners a
        // second time.
        setListener();

        backBtn=(ImageButton) findViewById(R.id.ib_bnt);
        feedBackSubmit=(LinearLayout) findViewById(R.id.setting_feedback_submit_ll);
        feedBackSubmit.setOnClickListener(this);
        feedBackEt=(EditText) findViewById(R.id.setting_feedback_suggestion_et);

        // Replaces the handler assigned at construction. Any response shows the server message,
        // clears the text and closes the screen, without checking whether the submit succeeded.
        handler=new BaseHandler(this){
            @Override
            public void handleMsg(int requestCode, String responseValue) {
                CommonBean bean = JsonTool.paraseObject(responseValue, CommonBean.class);
                UiTool.showToast(PostFeedBackActivity.this, bean.message);
                feedBackEt.setText("");
                finish();
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                PostFeedBackActivity.this.closeProgress();
            }
        };
    }

    private void postData(){
        String content = feedBackEt.getText().toString();
        //  判断输入反馈意见是否为空
        if(!StringTool.isNotNull(content)){
            UiTool.showToast(this, "请输入反馈意见！");
            return;
        }

        // Files in filenames are sent as multipart parts under the field name file, with request
        // code 1. The handler's handleFirst closes the progress dialog.
        showProgress();
        Map<String, String> hash = new HashMap<String, String>();
        hash.put("token", GlobalParams.getUserPassword());
        hash.put("FEED_CONTENT", content);
        hash.put("FEED_CHANNEL_CODE", channelCode);
        NetParam np = new NetParam(PostFeedBackActivity.this, "/aboutUserCherk/aboutUserInfoFeedBackMessage",
                hash, filenames, handler, 1, "file");
        netConnect.addNet(np);
    }

    private void deleteData(){

    }

    private void setListener() {
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
                PostFeedBackActivity.this);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
                PostFeedBackActivity.this);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
                PostFeedBackActivity.this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The cell after all pictures opens the picker popup.
                if (position == urls.size()) {
                    // The popup opens while filenames holds six files or fewer. With seven or
                    // more, a toast is shown instead.
                    if(filenames.size()<=6) {
                        // 点击的是 加号按钮
                        if (isSumbit) {
                                UiTool.hideKeyboard(PostFeedBackActivity.this); // 隐藏键盘
                                ll_popup.startAnimation(AnimationUtils.loadAnimation(
                                        PostFeedBackActivity.this,
                                        R.anim.activity_translate_in));
                                pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);

                        }
                    }else{
                        UiTool.showToast(PostFeedBackActivity.this, "一次最多上传6张图片");
                    }
                } else {
                    // Only entries with a uri open the full-size viewer. A picture added in
                    // onActivityResult gets only a bitmap, so tapping it does nothing.
                    if (urls.get(position).uri != null) {
                        // 显示大图
                        Intent it = new Intent(PostFeedBackActivity.this,
                                ShowImageActivity.class);
                        it.putExtra("url", urls.get(position).uri.toString());
                        startActivity(it);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 拍照
        if (v.getId() == R.id.item_popupwindows_camera) {
            // 存储EditText中的文字用于返回Activity显示
            editor.putString("name", feedBackEt.getText().toString());
            // commit writes synchronously, so the text is stored before the camera is started.
            editor.commit();
            // 检查相机和存储权限，获准后拍照
            PermissonUtils.checkPermission(PostFeedBackActivity.this, new String[]{Manifest.permission
                    .CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission
                    .WRITE_EXTERNAL_STORAGE},101,new PermissonUtils.permissionInterface() {
                @Override
                public void success() {
                    // fileName is set only once permission is granted. onActivityResult builds the
                    // camera file path from it.
                    fileName = CommonTool.photo(PostFeedBackActivity.this);
                }});

            // The popup is dismissed on this path whatever the permission outcome.
            pop.dismiss();
            ll_popup.clearAnimation();
        }
        //相册
        else if (v.getId() == R.id.item_popupwindows_Photo) {
            // 存储EditText中的文字用于返回Activity显示
            editor.putString("name", feedBackEt.getText().toString());
            editor.commit();
            // Picks from the external image collection. The result comes back in onActivityResult
            // with IMAGE_CODE.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, IMAGE_CODE);
            pop.dismiss();
            ll_popup.clearAnimation();
        }
        //取消
        else if (v.getId() == R.id.parent
                || v.getId() == R.id.item_popupwindows_cancel) {
            pop.dismiss();
            ll_popup.clearAnimation();
        }
        //提交
        else if(v.getId() == R.id.setting_feedback_submit_ll){
            if(isSumbit){
                postData();
            }
        }
        // 退出界面，清除保存的文字
        else if(v.getId() == R.id.ib_bnt){
            editor.remove("name");
            editor.commit();
            finish();
        }
    }


    // 当请求图片时回调此方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果是拍照返回
        if(requestCode == TAKE_PICTURE){
            if (resultCode == RESULT_OK) {
                // The shot is read from the temp folder of external storage under fileName, then
                // inserted into the media store to get a content uri.
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/temp/" + fileName);
                try {
                    // The DATA column of the inserted row gives a file path, and that path is both
                    // decoded for the preview and queued for upload.
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
                            getContentResolver(), temp.getAbsolutePath(), null,
                            null));
                    Cursor cursor = managedQuery(uri,
                            new String[] { MediaStore.Images.Media.DATA }, null,
                            null, null);
                    String selectedImagePath;
                    if (cursor != null) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        selectedImagePath = cursor.getString(column_index);
                    } else {
                        // Without a cursor, the uri's own path is used as the file path.
                        selectedImagePath = uri.getPath();
                    }
                    Bitmap bitmap = null;
                    try {
                        // If the scaled decode throws, no preview is added but the file is still
                        // added to filenames below, so urls and filenames can differ in length.
                        bitmap = CommonTool.revitionImageSize(selectedImagePath);
                        MyPic myPic = new MyPic();
                        myPic.bmp = bitmap;
                        urls.add(myPic);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    tempFile = new File(selectedImagePath);
                    filenames.add(tempFile);
                } catch (Exception e) {
                    // Any exception above skips the remaining steps of this branch, so whatever
                    // was not yet added stays out.
                    e.printStackTrace();
                }
            }
        }
        // 如果是从相册返回
        else if(requestCode == IMAGE_CODE){
            if(resultCode == RESULT_OK && data!=null){
                Uri uri = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor = managedQuery(data.getData(), filePathColumn,
                        null, null, null);
                String filePath = null;
                if (cursor != null) {
                    int column_index = cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    // The path is taken only when the column exists and the cursor has a first
                    // row. Otherwise filePath stays null and nothing is added.
                    if (column_index >= 0 && cursor.moveToFirst()) {
                        filePath = cursor.getString(column_index);
                    }
                } else {
                    filePath = uri.getPath();
                }
                if (filePath != null) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = UiTool.loadBitmap(filePath);
                        MyPic myPic = new MyPic();
                        myPic.bmp = bitmap;
                        urls.add(myPic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // As on the camera path, the file is queued even if decoding failed above.
                    tempFile = new File(filePath);
                    filenames.add(tempFile);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Recycles every preview bitmap not already recycled, then empties urls. This runs on each
        // finish call, including the one from the response handler and the one from the back
        // branch.
        for (int i = 0; i < urls.size(); i++) {
            MyPic myPic = urls.get(i);
            if (myPic.bmp!=null&&!myPic.bmp.isRecycled()){
                myPic.bmp.recycle();
            }
        }
        urls.clear();
    }

    @Override
    public void deletePic(int position) {
        // An entry without a bitmap is one that has only a uri. Its name is cut from the uri
        // string and added to delFileNameList instead of touching filenames.
        MyPic pic=urls.get(position);
        if(pic.bmp==null){
            String url=pic.uri.toString();
            Map<String, String> hash = new HashMap<>();
            // Takes the text starting two characters after the last colon, then drops its last two
            // characters. For x:"ab.png"} the colon is at index 1, so the cut starts at index 3
            // and ab.png"} becomes ab.png.
            String name= url.substring(url.lastIndexOf(":") + 2);
            name=name.substring(0, name.length() - 2);
            hash.put("delFileName", name);
            delFileNameList.add(name);
            oldSize--;
        }else{
            pic.bmp.recycle();
            // The picture's bitmap is recycled and its file removed at position minus oldSize.
            // With oldSize 0, removing grid position 2 removes filenames entry 2.
            filenames.remove(position-oldSize);
        }

        // urls is changed last so that position still points at pic during the steps above. The
        // grid then redraws without it.
        urls.remove(position);
        adapter.notifyDataSetChanged();
    }
}
