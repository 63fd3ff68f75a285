/*
 * Downloads one image by HTTP GET on an AsyncTask background thread and shows it in the ImageView
 * given to the constructor. doInBackground returns the decoded Bitmap, or null for a non-200
 * status, any exception or data that does not decode. onPostExecute then runs on the main thread
 * with that result.
 */
package com.evmenia.myself.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载网络图片，下载完成后显示到 ImageView 上
 * 用法：new DownImage(imageView).execute(url);
 */
public class DownImage extends AsyncTask<String, Void, Bitmap> {

    private ImageView imageView;

    public DownImage(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        try {
            // Only the first argument is used; with no arguments the index throws inside the try
            // and the task yields null.
            URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(5 * 1000);
            urlConnection.connect();
            if (urlConnection.getResponseCode() == 200) {
                // The stream is fully decoded before the return completes, so the disconnect in
                // finally does not cut the read short.
                return BitmapFactory.decodeStream(urlConnection.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // 下载失败时保留原来的图片
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
