/*
 * Shows a grid of photo folders through FolderAdapter under a header titled with the photos
 * string. It adds itself to PublicWay's shared activity list. Cancel clears the shared
 * Bimp.tempSelectBitmap selection and closes, while the back key only closes and keeps the
 * selection.
 */
package com.evmenia.myschool.trading.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.trading.entity.Bimp;
import com.evmenia.myschool.trading.entity.PublicWay;
import com.evmenia.myschool.trading.ui.adapter.FolderAdapter;

public class ImageFileActivity extends Activity {
	private Button bt_cancel;
	private FolderAdapter folderAdapter;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trading_plugin_camera_image_file);
		// Adds this instance to PublicWay's shared static activity list.
		PublicWay.activityList.add(this);
		mContext = this;
		bt_cancel = (Button) findViewById(R.id.cancel);
		bt_cancel.setOnClickListener(new CancelListener());
		GridView gridView = (GridView) findViewById(R.id.fileGridView);
		TextView tv = (TextView) findViewById(R.id.headerTitle);
		tv.setText(R.string.photos);
		folderAdapter = new FolderAdapter(this);
		gridView.setAdapter(folderAdapter);
	}
	private class CancelListener implements OnClickListener {// 取消按钮的监听
		@Override
		public void onClick(View v) {
			Bimp.tempSelectBitmap.clear();
			ImageFileActivity.this.finish();
		}

	}
	// 返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without clearing Bimp.tempSelectBitmap, unlike cancel, and returns true so
		// the key is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
