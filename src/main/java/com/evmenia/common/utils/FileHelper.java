package com.evmenia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.CookieManager;

import com.evmenia.common.CommonTool;

/**
 * Picture pickers and web cookies for the web screens.
 */
public class FileHelper {

    /** Album pick: the same request code as the pages' uploadImage pick, handled in onActivityResult. */
    private static final int REQUEST_ALBUM = 2;

    private static final FileHelper INSTANCE = new FileHelper();

    /** Where the last toCamera shot is written, or null. */
    private String photoPath;

    private FileHelper() {
    }

    public static FileHelper getInstance() {
        return INSTANCE;
    }

    /** 拍照 (request code 1, the shot saved under &lt;external storage&gt;/temp/). */
    public void toCamera(Activity activity) {
        String name = CommonTool.photo(activity);
        photoPath = name == null ? null : Environment.getExternalStorageDirectory() + "/temp/" + name;
    }

    /** The file of the last 拍照 (request code 1), for the camera's result; null when none started. */
    public String getPhotoPath() {
        return photoPath;
    }

    /** 相册选图 (request code 2, the picked picture's uri as the result data). */
    public void toAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** Removes the web pages' login cookies. */
    public void clearCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
