// Stand-in for afinal (net.tsz.afinal.FinalHttp): download only. The file is fetched with
// HttpURLConnection on a thread of its own; the callback hears of it on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Only download is offered in this stub, and its callback never gets onStart. afinal's FinalHttp
 * also sends get and post requests and calls onStart before a request begins.
 */
public class FinalHttp {

    /** onLoading is called at most this often (ms), and once more when all has come. */
    private static final long LOADING_INTERVAL = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Saves the resource at url to the file target (replacing it) and answers callback. */
    public void download(final String url, final String target, final AjaxCallBack<File> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    final int status = conn.getResponseCode();
                    if (status < 200 || status >= 300) {
                        failure(callback, new IOException("HTTP " + status + " " + url), status,
                                conn.getResponseMessage());
                        return;
                    }
                    final long count = conn.getContentLengthLong();
                    long current = 0;
                    long lastReport = 0;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = SystemClock.uptimeMillis();
                            if (count > 0 && now - lastReport >= LOADING_INTERVAL) {
                                lastReport = now;
                                loading(callback, count, current);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (count > 0) {
                        loading(callback, count, current);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new File(target));
                        }
                    });
                } catch (IOException e) {
                    file.delete();
                    failure(callback, e, 0, e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void loading(final AjaxCallBack<File> callback, final long count, final long current) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(count, current);
            }
        });
    }

    private void failure(final AjaxCallBack<File> callback, final Throwable t, final int errorNo,
            final String strMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
