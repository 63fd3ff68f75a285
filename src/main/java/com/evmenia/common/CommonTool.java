/*
 * Static helpers used across the app: logging under one tag, a user-type check, camera capture
 * with a file target, saving bitmaps, a background download that reports progress through a
 * Handler, clearing the stored session, device identifiers, location settings, and a bluetooth
 * sign-in log file. Camera capture goes through cameraIntent, which prepares a file under external
 * storage and a URI the camera app may write to. The caller keeps the returned file name to find
 * the picture when the result arrives. Stream cleanup goes through close, which ignores null and
 * logs close errors.
 */
package com.evmenia.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evmenia.common.http.NetHttp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 通用工具
 */
public class CommonTool {

    /**
     * Tag for every showLog line, so they can be filtered together.
     */
    private static final String TAG = "evmenia";
    /** 拍照的请求码 */
    private static final int TAKE_PICTURE = 1;
    /** 蓝牙签到调试日志 */
    private static final String LOG_FILE = "/evmeNia/bluetooth_log.txt";

    public static void showLog(String msg) {
        // String.valueOf logs a null message as the text null instead of failing.
        Log.d(TAG, String.valueOf(msg));
    }

    /** 是否老师：any user type other than "1" (student); no stored type counts as student. */
    public static boolean isTeacher() {
        String userType = GlobalParams.getUserType();
        // Example: "2" gives true, while "1", null or empty gives false.
        return StringTool.isNotNull(userType) && !"1".equals(userType);
    }

    /**
     * 拍照: starts the camera (request code 1) writing to &lt;external storage&gt;/temp/&lt;name&gt; and
     * returns the name; null when there is no storage or camera.
     */
    public static String photo(Activity activity) {
        // The name is made before the intent so the same one is both the camera target and the
        // return value.
        String fileName = PicUtil.getPhotoFileName();
        Intent intent = cameraIntent(activity, fileName);
        if (intent == null) {
            return null;
        }
        try {
            // The picture comes back in onActivityResult with request code 1.
            activity.startActivityForResult(intent, TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            UiTool.showToast(activity, "没有可用的相机");
            return null;
        }
        return fileName;
    }

    /** Same as photo(Activity); the result comes back to the fragment. */
    public static String photo(Fragment fragment) {
        String fileName = PicUtil.getPhotoFileName();
        // getActivity must be non-null, so the fragment has to be attached.
        Intent intent = cameraIntent(fragment.getActivity(), fileName);
        if (intent == null) {
            return null;
        }
        try {
            fragment.startActivityForResult(intent, TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            UiTool.showToast(fragment.getActivity(), "没有可用的相机");
            return null;
        }
        return fileName;
    }

    private static Intent cameraIntent(Context context, String fileName) {
        // Without mounted external storage there is nowhere for the camera to write.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            UiTool.showToast(context, "没有储存卡");
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/temp/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        Uri uri;
        // From Android 7 a file URI handed to another app throws, so a content URI from the
        // FileProvider with authority package name plus ".my.fileprovider" is used. A file outside
        // its configured paths throws IllegalArgumentException and gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".my.fileprovider", file);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** 压缩图片: decoded at the smallest power-of-two sample that keeps both sides within 1000 px. */
    public static Bitmap revitionImageSize(String path) throws IOException {
        return BitmapUtil.revitionImageSize(path);
    }

    /** Saves the bitmap as a JPEG under &lt;external storage&gt;/temp/ and returns its path; null on failure. */
    public static String saveBitmap2file(Bitmap bitmap) {
        // Same temp folder as the camera target.
        File dir = new File(Environment.getExternalStorageDirectory() + "/temp/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, PicUtil.getPhotoFileName());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * Downloads url to &lt;external storage&gt;&lt;dir&gt;/&lt;fileName&gt; on a background thread. The handler
     * gets what 0 (data FileLength), 1 per chunk (FileLength, DownedFileLength), 2 when done and
     * 3 on failure.
     */
    public static void downloadFile(final String url, final String dir, final String fileName, final Handler handler) {
        // A new thread runs on each call. Messages are handled on the thread the handler belongs
        // to, so the UI can be updated when the handler was made on the main thread.
        new Thread() {
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    File folder = new File(Environment.getExternalStorageDirectory() + dir);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // the query is encoded as the app's other requests are (callers pass ?params={json} as is)
                    HttpURLConnection conn = (HttpURLConnection) new URL(NetHttp.encodeQuery(url)).openConnection();
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    // Any non-2xx status counts as failure: 404 / 100 is 4, so an IOException is
                    // thrown and what 3 is sent.
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    // getContentLength is -1 when the server sends no length, so callers cannot
                    // compute a percentage from it.
                    int fileLength = conn.getContentLength();
                    Bundle sizeData = new Bundle();
                    sizeData.putInt("FileLength", fileLength);
                    sendMessage(handler, 0, sizeData);

                    in = new BufferedInputStream(conn.getInputStream());
                    out = new FileOutputStream(new File(folder, fileName));
                    byte[] buffer = new byte[8192];
                    int downed = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        // Each read gives at most 8192 bytes; reads of 8192, 8192 and 3616 report
                        // progress of 8192, 16384 and 20000.
                        downed += len;
                        // A new Bundle per chunk because queued messages keep their data until
                        // they are handled.
                        Bundle progress = new Bundle();
                        progress.putInt("FileLength", fileLength);
                        progress.putInt("DownedFileLength", downed);
                        sendMessage(handler, 1, progress);
                    }
                    out.flush();
                    // Sent only after every byte is written and flushed.
                    handler.sendEmptyMessage(2);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only IOException reaches here; a failure midway leaves whatever was written
                    // in the file.
                    handler.sendEmptyMessage(3);
                } finally {
                    close(in);
                    close(out);
                }
            }
        }.start();
    }

    private static void sendMessage(Handler handler, int what, Bundle data) {
        // obtainMessage takes a message from the shared pool and targets it at this handler.
        Message msg = handler.obtainMessage(what);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /** 退出登录: blanks the stored session and user fields. */
    public static void clearUserData(Context context) {
        // Keys are set to empty strings rather than removed, so readers see an empty value for
        // each.
        String[] keys = {"token", "zhName", "username", "headerUrl", "userType", "id", "phone",
                "isBindingPhone", "isBindingWechat", "bindingPhone"};
        for (String key : keys) {
            SharedPreferencesConfig.saveStringConfig(context, key, "");
        }
    }

    public static String parseDateToString(long millis, String pattern) {
        return StringTool.parseDateToString(millis, pattern);
    }

    /**
     * A null path gives false without touching the file system.
     */
    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /** GPS 或网络定位是否打开 */
    public static boolean isOPenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either GPS or network location is on; a missing LocationManager gives false.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Opens the system location settings, where the user switches GPS on. */
    public static void openGps(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UiTool.showToast(context, "请在系统设置中打开定位");
        }
    }

    /** A UUID that stays the same for this device and app (derived from ANDROID_ID). */
    public static String getMyUUID(Context context) {
        // nameUUIDFromBytes builds an MD5 name-based UUID, so the same ANDROID_ID always gives the
        // same UUID; getBytes uses the platform default charset.
        return UUID.nameUUIDFromBytes(getAndroidId(context).getBytes()).toString();
    }

    /** 设备号: the IMEI when the phone grants it, else ANDROID_ID. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId throws SecurityException without the phone-state permission and on
                // newer Android versions; that lands in the catch below.
                String imei = tm.getDeviceId();
                if (StringTool.isNotNull(imei)) {
                    return imei;
                }
            }
        } catch (RuntimeException e) {
            // no READ_PHONE_STATE, or not allowed on this Android version
        }
        // Fallback when the IMEI is empty, the service is missing or the call threw.
        return getAndroidId(context);
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null, so getMyUUID and getDeviceId always get a string.
        return id == null ? "" : id;
    }

    public static String getAbsolutePath(Context context, Uri uri) {
        return UriUtil.getPath(context, uri);
    }

    /** Writes the bluetooth sign log to &lt;external storage&gt;/evmeNia/bluetooth_log.txt. */
    public static void saveToFile(String content) {
        File file = new File(Environment.getExternalStorageDirectory() + LOG_FILE);
        // The parent folder is created first, and each call overwrites the file instead of
        // appending to it.
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // UTF-8 matches the decoding in readFromFile.
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /** The saved bluetooth sign log, or "" when there is none. */
    public static String readFromFile() {
        File file = new File(Environment.getExternalStorageDirectory() + LOG_FILE);
        if (!file.exists()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is read into memory in 4 KB steps.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /** R.drawable id of the picture named name, or 0 when there is none. */
    public static int getResourceByReflect(String name) {
        try {
            // Reflection on the public static field called name; any failure, such as no such
            // field, gives 0.
            Field field = R.drawable.class.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    private static void close(java.io.Closeable c) {
        // Null-safe so finally blocks can close streams that never opened; close errors are only
        // logged.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
