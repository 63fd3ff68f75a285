/*
 * A screen for editing one assn's name, introduction and picture. onCreate reads the id, builds
 * the views and the picture popup, creates the handler and then requests the current data with
 * what 1; the handler fills the fields and shows the first image. Tapping the picture opens a
 * popup, and both the camera and the album lead through onActivityResult to a 300 by 300 crop,
 * which setCropImg shows and saves to tempFile. Saving sends the name, the introduction and either
 * that file or the loaded image ids with what 2; on reply the screen toasts, returns RESULT_OK and
 * finishes.
 */
package com.evmenia.myschool.corporation.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.UriUtil;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.AnassDataVo;
import com.evmenia.myschool.corporation.response.vo.PromoteManagerVo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnassDataActivity extends BaseActivity {


    private LinearLayout left_view;
    /**
     * Static, so it is shared by every instance of this screen; each onCreate overwrites it, and
     * both requests read it.
     */
    private static String assnId;
    private static Gson gson = new Gson();
    private SimpleDraweeView im_shetuanim;
    private EditText tv_shetianName;
    private EditText ed_jianjie;
    private TextView tv_baocun;

    private View view;
    private LinearLayout ll_popup;
    private RelativeLayout parent;
    private PopupWindow pop;
    /**
     * Points at the picture to crop; it is set by the camera path or by the album pick and read by
     * doCrop.
     */
    private Uri imageUri;
    /**
     * Image ids from the last load; they are sent back unchanged as IMGLIST when no new picture
     * has been cropped.
     */
    private List<String> imgIdList = new ArrayList<>();
    /**
     * Filled on each load alongside imgIdList.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Null until setCropImg saves a cropped bitmap; once it is set, updateAssociationDesc uploads
     * the file instead of sending imgIdList.
     */
    public File tempFile;
    /**
     * Request codes for onActivityResult; camera and album results both lead to a crop started
     * with CROP_BIG_CAMERA_PICTURE.
     */
    private static final int ALBUM_CODE = 2;
    private static final int PHOTO_CODE = 1;
    private static final int CROP_BIG_CAMERA_PICTURE = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporation_anassdata);
        // getStringExtra returns null when the AssnId extra is absent, and that null is then sent
        // as ASSN_ID in both requests.
        assnId = getIntent().getStringExtra("AssnId");
        initview();
    }

    private void initview() {
        left_view = (LinearLayout) findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always reports RESULT_OK, even when nothing was saved.
                setResult(RESULT_OK);
                finish();
            }
        });

        im_shetuanim = (SimpleDraweeView) findViewById(R.id.im_shetuanim);
        tv_shetianName = (EditText) findViewById(R.id.ed_shetianName);
        ed_jianjie = (EditText) findViewById(R.id.ed_jianjie);
        tv_baocun = (TextView) findViewById(R.id.tv_baocun);

        tv_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAssociationDesc();
            }
        });

        im_shetuanim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPhotoDialog();
            }
        });

        // The popup is inflated and configured once here and reused on every tap of the picture.
        view = LayoutInflater.from(this).inflate(R.layout.item_camera_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        parent = (RelativeLayout) view.findViewById(R.id.parent);
        pop = new PopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.item_popupwindows_camera) {
                    // The capture only starts from the success callback once the three permissions
                    // pass under request code 101; imageUri is set only when the name returned by
                    // CommonTool.photo passes StringTool.isNotNull.
                    PermissonUtils.checkPermission(AnassDataActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101, new PermissonUtils.permissionInterface() {
                        @Override
                        public void success() {
                            String result = CommonTool.photo(AnassDataActivity.this);
                            if (StringTool.isNotNull(result)) {
                                // Keeps the capture's uri (the camera writes to
                                // <external storage>/temp/<result>) so that doCrop can read it when
                                // the PHOTO_CODE result comes back.
                                imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp/" + result));
                            }
                        }
                    });

                    // The popup closes right away, whether or not the permissions are granted.
                    pop.dismiss();
                    ll_popup.clearAnimation();
                } else if (v.getId() == R.id.item_popupwindows_Photo) {
                    // Opens a pick of the external image store; the chosen uri comes back under
                    // ALBUM_CODE.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, ALBUM_CODE);
                    pop.dismiss();
                    ll_popup.clearAnimation();
                } else if (v.getId() == R.id.parent || v.getId() == R.id.item_popupwindows_cancel) {
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        };
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(onClickListener);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(onClickListener);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(onClickListener);
        // The handler must exist before associationDesc runs, because that request is built with
        // it.
        inithandler();
        associationDesc();

    }


    private void inithandler() {

        handler = new BaseHandler(this, false) {

            @Override
            public void handleFirst() {
                // Closes the progress dialog that was opened before each request.
                super.handleFirst();
                closeProgress();
            }

            @Override
            public void handleMsg(int what, final String result) {
                super.handleMsg(what, result);
                // what matches the code given to NetParam: 1 for the load in associationDesc, 2
                // for the save in updateAssociationDesc.
                switch (what) {
                    case 1:
                        AnassDataVo anassDataVo = parseAnassDataVo(result);
                        if (anassDataVo != null) {
                            // Both lists are cleared before refilling, so a reload replaces the
                            // old ids instead of appending to them.
                            imgIdList.clear();
                            imgList.clear();
                            imgList.addAll(anassDataVo.getImgList());
                            imgIdList.addAll(anassDataVo.getImgIdList());

                            tv_shetianName.setText(anassDataVo.getAssnName());
                            ed_jianjie.setText(anassDataVo.getAssnIntroduction());
                            // Only the first image is shown; the failure image makes a url that
                            // cannot load fall back to the add-photo icon.
                            if (anassDataVo.getImgList() != null && anassDataVo.getImgList().size() > 0) {
                                im_shetuanim.setImageURI(Uri.parse(anassDataVo.getImgList().get(0)));
                                im_shetuanim.getHierarchy().setFailureImage(getResources().getDrawable(R.drawable.icon_add_photo));

                            }
                        }
                        break;
                    case 2:
                        PromoteManagerVo promoteManagerVo = parsePromoteManagerVo(result);
                        // The server message is toasted as it is, and the screen then closes with
                        // RESULT_OK whatever that message says.
                        UiTool.showToast(AnassDataActivity.this, promoteManagerVo.getMessage());
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            }

            @Override
            public void handOthers(int what, Object obj) {
                super.handOthers(what, obj);
            }
        };
    }

    private void createPhotoDialog() {
        // Hides the keyboard from the two text fields, then slides the popup in at the bottom of
        // the screen.
        UiTool.hideKeyboard(this);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        pop.showAtLocation(im_shetuanim, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取协会信息
     */
    private void associationDesc() {
        showProgress();
        Map<String, Object> mapRequest = new HashMap<>();
        mapRequest.put("token", GlobalParams.getUserPassword());
        mapRequest.put("ASSN_ID", assnId);
        NetParam param = new NetParam(this, "/assnapi/associationDesc", mapRequest, handler, 1);
        new NetConnect().addNet(param);

    }

    /**
     * 将json字符串转换成指定对象
     */
    public static AnassDataVo parseAnassDataVo(String json) {
        return gson.fromJson(json, AnassDataVo.class);
    }


    /**
     * 更新协会信息
     */
    private void updateAssociationDesc() {
        showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("ASSN_ID", assnId);
        // Name and introduction are sent exactly as typed, with no trimming and no empty check.
        map.put("ASSN_NAME", tv_shetianName.getText().toString().toString());
        map.put("ASSN_INTRODUCTION", ed_jianjie.getText().toString().toString());
        ArrayList<File> files = new ArrayList<>();
        // A new crop takes precedence: with tempFile set, the file is uploaded and IMGLIST is sent
        // empty; otherwise no file is sent and IMGLIST carries the ids from the last load, so two
        // loaded ids and no crop sends both ids back.
        if (tempFile != null) {
            files.add(tempFile);
            map.put("IMGLIST", new ArrayList<>());
        } else {
            map.put("IMGLIST", imgIdList);
        }
        // Code 2 routes the reply to the save case of the handler.
        NetParam param = new NetParam(this, "/assnapi/updateAssociationDesc", map, files, handler, 2);
        new NetConnect().addNet(param);
    }

    /**
     * 将json字符串转换成指定对象
     */
    public static PromoteManagerVo parsePromoteManagerVo(String json) {
        return gson.fromJson(json, PromoteManagerVo.class);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // doCrop reads the imageUri that was stored when the camera capture started.
            case PHOTO_CODE:
                doCrop();
                break;
            // 如果是直接从相册获取
            case ALBUM_CODE:
                // When the picker returns no data or no uri, nothing more happens.
                if (data == null || data.getData() == null) {
                    return;
                }
                imageUri = data.getData();
                startPhotoZoom(imageUri);
                break;
            // 取得裁剪后的大图片
            case CROP_BIG_CAMERA_PICTURE:
                // The crop result carries the bitmap in its extras, so without data there is
                // nothing to show.
                if (data == null) return;
                setCropImg(data);
                break;
        }

    }

    private void doCrop() {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        // Finds the apps that handle the crop action; the first match is then called explicitly.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();

        // When no crop app is found, a toast is shown and the captured picture is not used.
        if (size == 0) {
            Toast.makeText(this, "can't find crop app", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Asks for a 1:1 crop scaled to 300 by 300; return-data asks for the bitmap in the
            // result extras, which setCropImg reads under the key data.
            intent.setData(imageUri);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            // A copy of the intent aimed at the first resolved activity by its package and class
            // name.
            Intent i = new Intent(intent);
            ResolveInfo res = list.get(0);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            startActivityForResult(i, CROP_BIG_CAMERA_PICTURE);

        }
    }

    public void startPhotoZoom(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From API 19 on, the picked uri is turned into a file path by UriUtil and rebuilt as a
        // file uri; below 19 it goes to the cropper as picked.
        if (Build.VERSION.SDK_INT >= 19) {
            String path = UriUtil.getPath(this, uri);
            Uri uri1 = Uri.fromFile(new File(path));
            intent.setDataAndType(uri1, "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        //可裁剪
        intent.putExtra("crop", "true");
        //X方向上的比例
        intent.putExtra("aspectX", 1);
        //Y方向上的比例
        intent.putExtra("aspectY", 1);
        //裁剪区的宽
        intent.putExtra("outputX", 300);
        //裁剪区的高
        intent.putExtra("outputY", 300);
        // The cropped bitmap returns in the extras and arrives in onActivityResult under
        // CROP_BIG_CAMERA_PICTURE.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_BIG_CAMERA_PICTURE);

    }

    /**
     * 提取保存裁剪之后的图片数据，并设置头像部分的View
     */
    private void setCropImg(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The bitmap is shown at once, then saved by CommonTool.saveBitmap2file; the returned
            // path becomes tempFile, so the next save uploads this picture. With no extras,
            // tempFile keeps its earlier value.
            Bitmap photo = extras.getParcelable("data");
            im_shetuanim.setImageBitmap(photo);
            String path = CommonTool.saveBitmap2file(photo);
            tempFile = new File(path);
        }
    }


}
