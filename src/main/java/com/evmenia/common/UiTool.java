package com.evmenia.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.common.view.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 界面工具
 */
public class UiTool {

    /** Short toast; safe from any thread (web pages' JS calls come on a background thread). */
    public static void showToast(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Toast in the app's own look: the given view, or a dark rounded text box when view is null.
     * duration Toast.LENGTH_LONG shows it long, any other value short.
     */
    public static void ToastShow(Context context, View view, String msg, int duration) {
        Toast toast = new Toast(context.getApplicationContext());
        if (view == null) {
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setTextColor(0xFFFFFFFF);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = dpToPx(context, 12);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setBackgroundResource(R.drawable.common_toast_bg);
            view = tv;
        }
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The screen registered for key in this app's manifest:
     * {@code <meta-data android:name="uikey_main" android:value="com.xn.evmenia....MainActivity"/>}
     * inside {@code <application>}. null when the key is not mapped or the class is missing.
     */
    public static Class<?> getUiClass(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            String className = metaData.getString(key);
            if (!StringTool.isNotNull(className)) {
                return null;
            }
            return Class.forName(className);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Creates the dialog when null, shows it and returns it. */
    public static ProgressDialog showProgress(Context context, ProgressDialog progressDialog) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    public static void closeProgress(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Picture file down-sampled so that neither side exceeds 800 px; null when it can't be read. */
    public static Bitmap loadBitmap(String path) {
        return decodeSampled(path, 800);
    }

    /**
     * A JPEG copy of the picture, at most 1280 px a side, for upload. The original file comes back
     * when it can't be decoded or written.
     */
    public static File revitionImageFileSize(File file) {
        if (file == null) {
            return null;
        }
        Bitmap bitmap = decodeSampled(file.getAbsolutePath(), 1280);
        if (bitmap == null) {
            return file;
        }
        FileOutputStream out = null;
        try {
            File outFile = File.createTempFile("upload_", ".jpg");
            out = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return outFile;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bitmap.recycle();
        }
    }

    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Shows the dialog and sizes its window: width is widthRatio of the screen width when
     * widthRatio &gt; 0, else width (a pixel size or LayoutParams.MATCH_PARENT/WRAP_CONTENT);
     * height is heightRatio of the screen height when heightRatio &gt; 0, else wrap content.
     */
    public static void setDialog(Activity activity, Dialog dialog, int gravity, int width,
                                 double widthRatio, double heightRatio) {
        dialog.show();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = widthRatio > 0 ? (int) (dm.widthPixels * widthRatio) : width;
        lp.height = heightRatio > 0 ? (int) (dm.heightPixels * heightRatio)
                : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity;
        window.setAttributes(lp);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** 查看大图 */
    public static void showPic(Activity activity, String url) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static Bitmap showNewGuide(Activity activity, String key, int drawableRes) {
        return showNewGuide(activity, key, drawableRes, null);
    }

    /**
     * Shows the full-screen guide picture once per key (remembered in the preferences); a tap
     * closes it. Returns the picture for the caller to recycle, or null when it was shown before.
     */
    public static Bitmap showNewGuide(Activity activity, String key, int drawableRes,
                                      DialogInterface.OnDismissListener listener) {
        if (SharedPreferencesConfig.getBoolConfig(activity, key)) {
            return null;
        }
        CustomDialog dialog = new CustomDialog(activity);
        Bitmap bitmap = dialog.bindLayout(drawableRes, null);
        if (bitmap == null) {
            return null;
        }
        SharedPreferencesConfig.saveBoolConfig(activity, key, true);
        dialog.setOnDismissListener(listener);
        setDialog(activity, dialog, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, 1.0, 1.0);
        return bitmap;
    }
}
