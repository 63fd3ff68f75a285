/*
 * Shows one image loaded from the URI passed in the "imageUri" intent extra and lets the user save
 * it to local storage. On save it reads the view's drawing cache as a Bitmap and passes it with
 * the URI to BitmapUtil for writing. It then broadcasts a media-scanner request so the saved file
 * becomes visible in the gallery. The progress indicator opened before saving is closed on both
 * the success and the failure path. The drawing cache is enabled in initView and released in
 * onDestroy.
 */
package com.evmenia.myschool.generalaffairs.Common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.BitmapUtil;
import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Description :   图片大图显示，用于现有网络获取的图片，然后可以保存到本地
 */

public class BigImageActivity extends BaseActivity {
    private SimpleDraweeView draweeView;
    private LinearLayout saveBtn;
    private ImageView backBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generalaffairs_big_image_activity);
        draweeView = (SimpleDraweeView) findViewById(R.id.big_image);
        saveBtn = (LinearLayout) findViewById(R.id.big_image_save);
        backBtn = (ImageView) findViewById(R.id.big_image_back);
        // initView uses all three views, so it must run after the findViewById calls above.
        initView();
    }

    private void initView(){
        final String netUri = getIntent().getStringExtra("imageUri");
        // The save handler reads the rendered image back through getDrawingCache, which depends on
        // this cache being enabled.
        draweeView.setDrawingCacheEnabled(true);
        draweeView.setImageURI(Uri.parse(netUri));

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = draweeView.getDrawingCache();
                // When no cached bitmap is available, the failure toast is shown and no progress
                // dialog is opened, so there is nothing to close.
                if (bitmap != null) {
                    showProgress();
                    CommonTool.showLog("netUri --- " + netUri);
                    downloadAndSave(bitmap, netUri);
                } else {
                    UiTool.showToast(BigImageActivity.this, "图片下载失败");
                }
            }
        });
    }

    private void downloadAndSave(Bitmap bitmap, String netUri){
        // A null or empty path from the save step counts as failure; the success branch closes
        // progress inside bitmapNotify instead of here.
        String path = BitmapUtil.saveBitmapToLocal(netUri,bitmap);
        if (StringTool.isNotNull(path)){
            bitmapNotify(new File(path));
        }else {
            UiTool.showToast(this, "图片下载失败");
            closeProgress();
        }
    }

    /**
     * 通知媒体库扫描新保存的图片
     */
    private void bitmapNotify(File file){
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
        closeProgress();
        UiTool.showToast(this, "图片下载成功，可在相册查看");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the cached bitmap that was kept for saving, then turns caching off to match the
        // setting made in initView.
        draweeView.destroyDrawingCache();
        draweeView.setDrawingCacheEnabled(false);
    }
}
