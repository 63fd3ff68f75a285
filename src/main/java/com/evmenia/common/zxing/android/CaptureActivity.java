/*
 * Runs a pick-then-decode flow: the button opens a system chooser for an image, onActivityResult
 * loads the chosen picture with loadBitmap, shows it, and hands it to decode, which runs ZXing
 * over its pixels. On success the text goes into a result intent under a key chosen from the
 * caller's extra, and the screen finishes. A failed read or a picture with no code leaves the
 * screen open, so the user can pick again. The two private helpers share no state; only imageView
 * and hintText are kept between calls.
 */
package com.evmenia.common.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.R;
import com.evmenia.common.UiTool;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: reads a QR code (or bar code) from a picture the user picks, since no camera preview is
 * used here. Returns RESULT_OK with the text in "scan_result"; when started by a web page
 * (extra scanActionForAndroid false) text that is not a web address comes back in
 * "scan_text_result" instead, to be shown as is. Back returns no data.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Request code that ties the chooser's reply to onActivityResult; replies with any other code
     * are ignored there.
     */
    private static final int REQUEST_PICK = 1;

    /**
     * imageView shows the last picked picture; hintText changes to a retry prompt when that
     * picture holds no code.
     */
    private ImageView imageView;
    private TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.tv_common_title)).setText("扫一扫");
        imageView = (ImageView) findViewById(R.id.capture_image);
        hintText = (TextView) findViewById(R.id.capture_hint);
        findViewById(R.id.capture_pick_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream,
                // which loadBitmap needs because it opens the uri twice.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), REQUEST_PICK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request, or a reply without a uri leaves the screen exactly as
        // it was.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = loadBitmap(data.getData());
        if (bitmap == null) {
            UiTool.showToast(this, "图片读取失败");
            return;
        }
        // The picture is shown before decoding, so the user can see which image failed when no
        // code is found.
        imageView.setImageBitmap(bitmap);
        String text = decode(bitmap);
        if (text == null) {
            hintText.setText("未识别到二维码，请重新选择");
            UiTool.showToast(this, "未识别到二维码");
            return;
        }
        Intent result = new Intent();
        // A missing extra counts as true, so callers that do not set it always get the text under
        // scan_result.
        boolean forApp = getIntent().getBooleanExtra("scanActionForAndroid", true);
        if (forApp || text.startsWith("http://") || text.startsWith("https://")) {
            result.putExtra("scan_result", text);
        } else {
            result.putExtra("scan_text_result", text);
        }
        setResult(RESULT_OK, result);
        // Finishing only on success keeps the screen open after each failure for another try.
        finish();
    }

    /** The picture, at most about 1024 px a side; null when it can't be read. */
    private Bitmap loadBitmap(Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size into options, without allocating any
            // pixels.
            options.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The first pass has used up this stream, so the uri is opened again for the real
            // decode.
            in.close();
            int sample = 1;
            // The sample size doubles until both sides fit within 1024; for 3000x2000, 1 gives
            // 3000, 2 gives 1500 and 4 gives 750x500, so the sample is 4.
            while (options.outWidth / sample > 1024 || options.outHeight / sample > 1024) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            // decodeStream returns null when the data is not a picture, which onActivityResult
            // reports as 图片读取失败.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // This closes the second stream, or the first one if an exception came before it was
            // closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The code's text, or null when the picture holds none. */
    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; getPixels with stride width fills the array row by row.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER makes the reader spend more time searching the picture, and CHARACTER_SET
        // makes it read the code's bytes as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // HybridBinarizer turns the luminance values into black and white, and
            // MultiFormatReader tries each format it supports on the result.
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints)
                    .getText();
        } catch (NotFoundException e) {
            // NotFoundException means no code was found; the caller turns null into the retry
            // hint.
            return null;
        }
    }
}
