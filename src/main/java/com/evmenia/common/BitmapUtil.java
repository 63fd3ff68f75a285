/*
 * Bitmap helpers: shrink a local image while decoding it, fetch an image over HTTP, and save a
 * bitmap under external storage.
 */
package com.evmenia.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 压缩图片: decoded at the smallest power-of-two sample that keeps both sides within 1000 px.
     */
    public static Bitmap revitionImageSize(String imagePath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into options; the stream is then closed and reopened
        // for the real decode.
        options.inJustDecodeBounds = true;
        InputStream in = new BufferedInputStream(new FileInputStream(new File(imagePath)));
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        int i = 0;
        // Example: 4000x3000 needs i=2 (2000x1500 is still too big, 1000x750 fits), so
        // inSampleSize is 4. An unreadable image leaves both sizes at -1 and the sample at 1.
        while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
            i++;
        }
        options.inSampleSize = 1 << i;
        options.inJustDecodeBounds = false;
        in = new BufferedInputStream(new FileInputStream(new File(imagePath)));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * 网络图片. Blocking: call it off the main thread. null on any error.
     */
    public Bitmap returnBitMap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits for connect and read; only IOException is caught.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoInput(true);
            conn.connect();
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存图片到 &lt;external storage&gt;/evmeNia/, named after the last part of name (a file name or
     * the picture's address). Returns the saved path, or null on failure.
     */
    public static String saveBitmapToLocal(String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Example: "photos/pic 1.PNG" gives "pic 1.PNG", then "pic_1.PNG" after the character
        // filter; it keeps its extension and is saved as PNG. A name with no extension gets .jpg
        // added, and an empty one gets a new photo file name.
        String fileName = StringTool.isNotNull(name) ? Uri.parse(name).getLastPathSegment() : null;
        if (!StringTool.isNotNull(fileName)) {
            fileName = PicUtil.getPhotoFileName();
        }
        fileName = fileName.replaceAll("[^\\w.-]", "_");
        if (!fileName.toLowerCase().matches(".*\\.(jpg|jpeg|png)$")) {
            fileName += ".jpg";
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/evmeNia/");
        if (!dir.exists()) {
            // The mkdirs result is not checked; a missing folder shows up as an IOException from
            // the stream below.
            dir.mkdirs();
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // A failed compress returns null rather than the path.
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
