// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView). There are no map tiles here: the
// view is a plain panel that shows the newest marker put on its BaiduMap, with its picture, title
// and position, or "暂无位置" while there is none.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

public class MapView extends View {

    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEA, 0xE6, 0xDA));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * Empty in this stub. In the Baidu SDK, onResume and onPause resume and pause the map's
     * rendering along with the activity.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Here destroying only drops the markers. The Baidu SDK's onDestroy releases the whole map.
     */
    public void onDestroy() {
        mMap.markers.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        if (mMap.markers.isEmpty()) {
            canvas.drawText("暂无位置", x, y, mTextPaint);
            return;
        }
        MarkerOptions marker = mMap.markers.get(mMap.markers.size() - 1);
        if (marker.icon != null) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.icon.resId);
            if (icon != null) {
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            }
        }
        float line = mTextPaint.getFontSpacing();
        if (marker.title != null) {
            canvas.drawText(marker.title, x, y + line, mTextPaint);
        }
        if (marker.position != null) {
            canvas.drawText(String.format(Locale.US, "%.6f, %.6f", marker.position.latitude,
                    marker.position.longitude), x, y + 2 * line, mTextPaint);
        }
    }
}
