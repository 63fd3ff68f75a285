/*
 * Lets a user write a forum post for one association, whose id and name come from the launching
 * Intent, and upload it with up to six images. On creation it requests the association's post
 * types; the handler's case 1 fills the type label, typeMap and the drop-down choices, and the
 * chosen type's id is kept in typeId. Images are taken with the camera or picked from the gallery
 * through a bottom popup, return through onActivityResult as MyPic entries in imgList, and imgList
 * backs the grid adapter. Submitting checks title and content, turns imgList into a file list and
 * form fields, and the handler's case 2 closes the screen when the server reports success.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.BitmapUtil;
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
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.entity.BBSNewPostTypeEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 社团论坛发帖
 */
public class BBSNewPostActivity extends BaseActivity implements
        MyPostGridAdapter.DeletePicImp {
    private Button commit;
    private CommonGridView gridview;
    private EditText title;
    private EditText content;
    private TextView type;
    /**
     * Maps each post type's display name to its postType id, so the label chosen in the drop-down
     * can be turned back into the id sent with the post; if two types share a name, the later id
     * wins.
     */
    private Map<String, String> typeMap;
    /**
     * Drop-down labels in server order; the popup's click index is used directly as an index into
     * this array.
     */
    private String[] typeNames;
    /**
     * Name returned by CommonTool.photo for the camera shot; onActivityResult later looks for it
     * under the external storage temp folder.
     */
    private String fileName;
    private LinearLayout ll_popup;
    private CommonPopControl popControl;
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    public final int IMAGE_CODE = 2;
    /**
     * Rebuilt by getFiles on every submit and handed to the upload request.
     */
    private ArrayList<File> filenames = new ArrayList<File>();
    private MyPostGridAdapter adapter;
    /**
     * Images chosen so far; it is shared with the grid adapter, so every change must be followed
     * by notifyDataSetChanged.
     */
    private ArrayList<MyPic> imgList;
    private String assnId;
    private String assnName;
    private String typeId;
    private PopupWindow pop = null;
    /**
     * Request code handled in onActivityResult as the camera result.
     */
    private final static int TAKE_PICTURE = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_new_post_activity);
        typeMap = new HashMap<>();
        // Fallback type id, still sent if the type list fails to load or comes back empty.
        typeId = "4";
        assnId = getIntent().getStringExtra("assnId");
        assnName = getIntent().getStringExtra("assnName");
        imgList = new ArrayList<MyPic>();
        // The adapter must exist before initView, which attaches it to the grid, and the activity
        // passes itself as the delete callback.
        adapter = new MyPostGridAdapter(this, imgList, this);
        initView();
        photos();
        // The handler has to be in place before getPostType builds its request, because NetParam
        // takes the handler at construction.
        initHandler();
        initListener();
        getPostType();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("发帖");
        title = ((EditText) findViewById(R.id.bbs_new_post_title));
        content = ((EditText) findViewById(R.id.bbs_new_post_content));
        // Caps typed content at 1000 characters, the same limit commitPost checks again after
        // trimming.
        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        type = ((TextView) findViewById(R.id.bbs_new_post_type));
        commit = ((Button) findViewById(R.id.bbs_new_post_commit));
        popControl = new CommonPopControl(this, new CommonPopControl.OnDismiss() {
            public void onDismiss() {
            }
        });
        gridview = (CommonGridView) findViewById(R.id.noScrollgridview);
        gridview.setAdapter(adapter);
    }

    private void initListener() {
        this.commit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                BBSNewPostActivity.this.commitPost();
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Once six images are held, no cell opens the picker.
                if (imgList.size() == 6) {
                    Toast.makeText(BBSNewPostActivity.this, "图片数6张已满",
                            Toast.LENGTH_SHORT).show();
                } else if (position == imgList.size()) {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(BBSNewPostActivity.this, R.anim.activity_translate_in));
                    pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        this.type.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                popControl.showAsDropDown(BBSNewPostActivity.this.type);
            }
        });
    }

    private void initHandler() {
        this.handler = new BaseHandler(this) {
            // Closes the progress dialog that getPostType or commitPost opened.
            public void handleFirst() {
                super.handleFirst();
                BBSNewPostActivity.this.closeProgress();
            }

            public void handleMsg(int what, String bean) {
                super.handleMsg(what, bean);
                switch (what) {
                    default:
                        return;
                    case 1: //获取发帖类型
                        BBSNewPostTypeEntity forumTypeBeen = JsonTool.paraseObject(bean, BBSNewPostTypeEntity.class);
                        // Names are joined with a leading comma, then split into the drop-down
                        // array; for types A (id 1) and B (id 2) this gives ",A,B", then "A,B",
                        // then ["A", "B"].
                        String allName = "";
                        for (BBSNewPostTypeEntity.ResultListBean mb : forumTypeBeen.resultList) {
                            typeMap.put(mb.typeName, mb.postType);
                            allName = allName + "," + mb.typeName;
                        }
                        // An empty result list leaves allName empty, so the label shows the
                        // default type and typeId keeps "4".
                        if (TextUtils.isEmpty(allName)) {
                            type.setText("主题帖");
                        } else {
                            // The first server type becomes the initial selection, for both label
                            // and id.
                            type.setText(forumTypeBeen.resultList.get(0).typeName);
                            typeId = forumTypeBeen.resultList.get(0).postType;
                            allName = allName.substring(1);
                            typeNames = allName.split(",");
                            popControl.bindCornerLayout(typeNames,
                                    new CommonPopControl.OnItemClickLis() {
                                        public void onItemClick(int paramInt) {
                                            type.setText(typeNames[paramInt]);
                                            String name = type.getText().toString();
                                            // Reads the label just set and looks its id up in
                                            // typeMap, keeping label and typeId in step.
                                            typeId = typeMap.get(name);
                                            popControl.dismiss();
                                        }
                                    },
                                    BBSNewPostActivity.this.type.getWidth());
                        }
                        BBSNewPostActivity.this.closeProgress();
                        return;
                    case 2: //提交帖子
                        CommonBean commonBean = JsonTool.paraseObject(bean, CommonBean.class);
                        // The server message is shown whether or not the post succeeded.
                        UiTool.showToast(BBSNewPostActivity.this, commonBean.message);
                        closeProgress();
                        // Only status "1" counts as success: the list screen is told to refresh
                        // through the "bbsRefresh" event, RESULT_OK is set and the screen closes;
                        // otherwise the user stays on the form to try again.
                        if (commonBean.status.equals("1")) {
                            EventBus.getDefault().post(true, "bbsRefresh");
                            BBSNewPostActivity.this.setResult(RESULT_OK);
                            BBSNewPostActivity.this.finish();
                        }
                }
            }
        };
    }

    /**
     * 获得发帖分类
     */
    private void getPostType() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        // The token sent is the value from GlobalParams.getUserPassword.
        map.put("token", GlobalParams.getUserPassword());
        map.put("assnId", assnId);
        // Message code 1 routes the reply to the post-type branch of the handler.
        NetParam net = new NetParam(this, "/assnapi/get_post_type_list", map,
                handler, 1);
        netConnect.addNet(net);
    }

    /**
     * 提交帖子
     */
    private void commitPost() {
        String value = content.getText().toString().trim();
        String title_value = title.getText().toString().trim();
        CommonTool.showLog("files ---------- " + value);
        // Checks run in a fixed order and stop at the first failure: content too long, content
        // empty, title over 15 characters, title empty; all lengths are measured after trimming.
        if (StringTool.isNotNull(value) && value.length() > 1000) {
            UiTool.showToast(this, "发帖内容超过长度限制！");
            return;
        } else if (!StringTool.isNotNull(value)) {
            UiTool.showToast(this, "发帖内容不能为空！");
            return;
        } else if (StringTool.isNotNull(title_value) && title_value.length() > 15) {
            UiTool.showToast(this, "发帖标题超过长度限制！");
            return;
        } else if (!StringTool.isNotNull(title_value)) {
            UiTool.showToast(this, "发帖标题不能为空！");
            return;
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("assnId", assnId);
        map.put("assnName", assnName);
        map.put("invitationTitle", this.title.getText().toString().trim());
        map.put("invitationType", typeId);
        map.put("invitationBody", value);
        // getFiles must run before the NetParam is built, since it fills filenames and may add
        // keepImgId to the same map.
        getFiles(map);
        CommonTool.showLog("filenames.size --- " + filenames.size());
        NetParam net = new NetParam(this, "/assnapi/insert_invitation_info", map,
                filenames, handler, 2);
        netConnect.addNet(net);
    }

    @Override
    public void deletePic(int pos) {
        // Called back by the grid adapter with the position of the image to remove.
        imgList.remove(pos);
        adapter.notifyDataSetChanged();
    }

    public void photos() {
        View contentView = getLayoutInflater().inflate(R.layout.picture_popupwindow, null);
        ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        pop = new PopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the popup a background so it can be dismissed by an outside touch or the back key
        // on platform versions that need one.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(contentView);
        RelativeLayout parent = (RelativeLayout) contentView.findViewById(R.id.parent);
        Button bt1 = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) contentView.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the backdrop around the buttons closes the popup.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Asks for camera and storage permissions under request code 101; the camera
                // starts and fileName is set only when success is called.
                PermissonUtils.checkPermission(BBSNewPostActivity.this, new String[]{
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, 101, new PermissonUtils.permissionInterface() {
                    @Override
                    public void success() {
                        fileName = CommonTool.photo(BBSNewPostActivity.this);
                    }
                });
                // The popup closes at once, whether or not the permission is granted.
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the system picker for images in external media storage; the result comes
                // back under IMAGE_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                BBSNewPostActivity.this.startActivityForResult(intent,
                        IMAGE_CODE);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Uri uri;
        // Stays empty if no path can be found; the gallery branch then tries to load a bitmap from
        // an empty path.
        String filePath = "";
        Bitmap bitmap = null;
        MyPic entity = new MyPic();
        switch (requestCode) {
            // 如果是照相
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // Looks for the photo under the temp folder of external storage, named by the
                    // fileName saved when the camera was started.
                    File newFile = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
                    // The photo is inserted into the media store and the returned content URI is
                    // queried for its file path; if insertImage fails and returns null, the parse
                    // throws, the outer catch logs it and no image is added.
                    try {

                        //获取Uri
                        uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), newFile.getAbsolutePath(), null, null));
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = managedQuery(uri,
                                filePathColumn, null, null, null);
                        if (cursor != null) {
                            int index = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            filePath = cursor.getString(index);
                        } else {
                            // With no cursor the URI's own path is used as the file path.
                            filePath = uri.getPath();
                        }
                        entity.path = filePath;
                        try {
                            // The bitmap shown in the grid comes from
                            // BitmapUtil.revitionImageSize, and the entry is added only if that
                            // call does not throw.
                            entity.bmp = BitmapUtil.revitionImageSize(filePath);
                            imgList.add(entity);
                            adapter.notifyDataSetChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Gallery pick: a cancelled pick or null data leaves bitmap null, so the check below
            // adds nothing.
            case IMAGE_CODE:
                //如果是本地图库
                if (resultCode == RESULT_OK && data != null) {
                    uri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = managedQuery(data.getData(),
                            filePathColumn, null, null, null);
                    if (cursor != null) {
                        int index = cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        // getColumnIndex returns -1 when the column is absent, so both the index
                        // and a non-empty cursor are checked before reading.
                        if (index >= 0 && cursor.moveToFirst()) {
                            filePath = cursor.getString(index);
                        }
                    } else {
                        filePath = uri.getPath();
                    }
                    entity.path = filePath;
                    CommonTool.showLog("entity.path ----- " + entity.path);
                    try {
                        verifyStoragePermissions(this);
                        bitmap = UiTool.loadBitmap(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An entry is added only when a bitmap was loaded, so paths that cannot be decoded
                // never reach imgList or the upload.
                if (bitmap != null) {
                    entity.bmp = bitmap;
                    imgList.add(entity);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获得图片文件
     */
    private void getFiles(Map<String, String> map) {
        // Cleared first so a second submit after a failed one does not upload the same files
        // twice.
        filenames.clear();
        CommonTool.showLog("imgList.size ----- " + imgList.size());
        String keepImgId = "";
        // Each image with a local path becomes an upload file; an entry may also carry a netId,
        // which marks an image already held by the server.
        for (MyPic entity : imgList) {
            if (StringTool.isNotNull(entity.path)) {
                File file = new File(entity.path);
                filenames.add(file);
            }
            //取出所有存在网络id的项用于保留后台图片
            if (StringTool.isNotNull(entity.netId)) {
                // Ids are joined with a leading comma that is removed below; for netIds 7 and 9
                // this builds ",7,9" and sends "7,9".
                keepImgId = keepImgId + "," + entity.netId;
            }
        }
        // keepImgId is sent only when at least one image has a netId.
        if (!TextUtils.isEmpty(keepImgId)) {
            map.put("keepImgId", keepImgId.substring(1));
        }
    }
}
