/*
 * Downloads an image from the "url" intent extra, shows it with an optional title from "titleStr",
 * and lets the user drag and pinch-zoom it. getImage fetches the bytes on a background thread into
 * data and then posts message 1 (success) or 2 (failure) to handler. On the main thread, handler
 * decodes the bitmap, displays it and attaches a TouchListener that rewrites the ImageView's
 * matrix on each touch event. finish clears the view and recycles the bitmap.
 */
package com.evmenia.common.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.R;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.NetHttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片详情页面
 */
public class ShowImageActivity extends BaseActivity {

    private Button rightBtn;//右边按钮
    /**
     * Filled by the download thread before message 1 is sent, so the handler reads it only after
     * that write.
     */
    private byte[] data;
    private ImageView imageView;//图片控件
    /**
     * Decoded from data on success; finish recycles it.
     */
    private Bitmap bp = null;
    private LinearLayout rightView;
    private String picUri = "";
    private String titleStr = "";
    int h;

    boolean num = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_common_image);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("图片详情");
        imageView = (ImageView) findViewById(R.id.imageview);
        // getExtras() requires the starting intent to carry extras; a missing key yields null
        // here.
        picUri = getIntent().getExtras().getString("url");//图片链接地址
        titleStr = getIntent().getExtras().getString("titleStr");//标题

        CommonTool.showLog("picUri111 ------------ " + picUri);

        if (StringTool.isNotNull(titleStr))
            ((TextView) findViewById(R.id.tv_common_title)).setText(titleStr);

        // The download starts only for a URL that StringTool.isNotNull accepts; otherwise the
        // image view stays as the layout set it.
        if (StringTool.isNotNull(picUri))
            getImage();
    }

    /**
     * 计算两点的距离
     */
    public static float distance(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must hold at least two; for fingers at (0,0) and
        // (30,40) the result is 50.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算2点的中心点
     */
    public static PointF mid(MotionEvent event) {
        // Averages pointers 0 and 1; for (0,0) and (30,40) the result is (15,20).
        float midx = event.getX(1) + event.getX(0);
        float midy = event.getY(1) + event.getY(0);
        return new PointF(midx / 2, midy / 2);
    }

    @Override
    public void leftbuttonclick(View v) {
        if (v.getId() == R.id.common_back_btn) {
            finish();
        }
    }

    /**
     * 获取网络图片
     */
    public void getImage() {
        // The handler closes this progress for both outcome messages.
        showProgress();
        new Thread() {
            public void run() {
                // 这里开启线程取图片信息，然后传递进imageView显示
                try {
                    // the query is encoded as the app's other requests are (callers pass ?params={json} as is)
                    URL url = new URL(NetHttp.encodeQuery(picUri));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // A failure while reading the body is caught inside readInputStream, so the
                    // bytes read so far are still sent with message 1.
                    conn.setReadTimeout(5 * 1000);
                    InputStream in = conn.getInputStream();
                    data = readInputStream(in);
                    in.close();
                    handler.sendEmptyMessage(1);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }

            }
        }.start();
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; for a 2500-byte body the reads
     * return 1024, 1024, 452 and then -1.
     */
    public byte[] readInputStream(InputStream inStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            UiTool.showToast(ShowImageActivity.this, "连接超时，请重试");
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Closed first so the progress disappears whatever the message value is.
            closeProgress();
            switch (msg.what) {
                case 1:
                    imageView.setVisibility(View.VISIBLE);
                    try {
                        bp = BitmapFactory.decodeByteArray(data, 0, data.length);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    }
                    imageView.setImageBitmap(bp);
                    // The listener is attached only after a successful load, so touches have no
                    // effect before the image arrives.
                    imageView.setOnTouchListener(new TouchListener());

                    break;
                case 2:
                    UiTool.showToast(ShowImageActivity.this, "加载图片失败！");
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void finish() {
        super.finish();
        // The view's drawable is cleared before recycling so it never draws a recycled bitmap; the
        // check skips a null or already recycled bitmap.
        if (bp != null && !bp.isRecycled()) {
            imageView.setImageDrawable(null);
            bp.recycle();
        }
    }

    // 触摸监听类
    private class TouchListener implements View.OnTouchListener {
        // 触摸有几种可能。
        // 按下 MotionEvent.ACTION_DOWN,拖动MotionEvent.ACTION_MOVE,抬起MotionEvent.ACTION_UP
        /** 拖拉照片模式 */
        private static final int DRAG = 1;
        /** 放大缩小照片模式 */
        private static final int ZOOM = 2;
        /**
         * 当前的模式
         */
        private int mode = 0;
        // 用于记录 拖拉图片移动坐标
        private PointF startPoint = new PointF();
        // 用于记录图片要进行拖拉时候的坐标
        private Matrix matrix = new Matrix();
        /**
         * A snapshot of the image matrix taken at the start of a drag or zoom; every move rebuilds
         * matrix from it, so offsets and scales apply relative to the gesture's start instead of
         * piling up.
         */
        private Matrix currentMaritx = new Matrix();
        // 两个手指的开始距离
        private float startDis = 0;
        // 两个手指的中间点
        private PointF midPoint;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Masking removes the pointer index bits, so POINTER_DOWN and POINTER_UP match
            // whichever finger caused them.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // 手指压下屏幕
                case MotionEvent.ACTION_DOWN:
                    this.mode = DRAG;
                    // 记录图片拖动的初始坐标
                    currentMaritx.set(imageView.getImageMatrix());// 记录ImageView当前的移动位置
                    // 记录开始拖拉坐标
                    startPoint.set(event.getX(), event.getY());
                    break;
                // 当有非主点按下，设置为放大模式
                case MotionEvent.ACTION_POINTER_DOWN:
                    // 记录手指1与手指2的触碰时的距离
                    this.startDis = distance(event);
                    // Fingers 10 px or closer are ignored and do not start zoom mode.
                    if (startDis > 10f) {
                        // The midpoint is fixed when the second finger lands, and the snapshot is
                        // retaken so the zoom builds on any earlier drag.
                        this.mode = ZOOM;
                        this.midPoint = mid(event);
                        currentMaritx.set(imageView.getImageMatrix());// 记录ImageView当前的缩放倍数
                    }
                    break;
                // 手指在屏幕上移动，改变位置
                case MotionEvent.ACTION_MOVE:

                    // 拖动图片模式
                    if (mode == DRAG) {
                        // 因为记录了图片初始的坐标，所以这里可以保存直接移动后图片的坐标。
                        float dx = event.getX() - startPoint.x;// 得到x的移动距离
                        float dy = event.getY() - startPoint.y;// 得到y的移动距离
                        // Resetting to the snapshot before translating makes dx and dy absolute
                        // from the touch-down point, not from the previous move.
                        matrix.set(currentMaritx);
                        // 在当前基础上移动
                        matrix.postTranslate(dx, dy);
                    }
                    // 放大缩小模式
                    else if (mode == ZOOM) {
                        float endDis = distance(event);// 结束的距离
                        if (endDis > 10f) {
                            // With startDis 100 and endDis 150 the scale is 1.5 about the fixed
                            // midpoint; when endDis is 10 or less the matrix keeps its last value.
                            float scale = endDis / startDis;
                            matrix.set(currentMaritx);
                            matrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                        }
                    }
                    break;
                // 手指放开屏幕
                case MotionEvent.ACTION_UP:
                    // 手指离开后回到初始模式
                case MotionEvent.ACTION_POINTER_UP:
                    // With mode 0, later MOVE events leave matrix as it is until the next DOWN or
                    // POINTER_DOWN.
                    mode = 0;
                    break;
            }

            // Applied on every event, including DOWN and UP; matrix keeps its last computed value,
            // so the image stays where the gesture left it.
            imageView.setImageMatrix(matrix);
            // Returning true claims the gesture, so the listener keeps receiving its later events.
            return true;
        }
    }

}
