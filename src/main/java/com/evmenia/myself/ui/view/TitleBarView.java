/*
 * A RelativeLayout that inflates the common_title_bar layout into itself and keeps references to
 * two buttons, two LinearLayouts and an image view. Callers set the button texts, the visibility
 * of common_constact and a click listener on setting_feedback_back_ly.
 */
package com.evmenia.myself.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmenia.myself.R;

public class TitleBarView extends RelativeLayout {
	private static final String TAG = "TitleBarView";
	private Context mContext;
	private Button btn_titleLeft;
	private Button btn_titleRight;
	private LinearLayout common_constact, setting_feedback_back_ly;
	private ImageView im_hongdian;

	public TitleBarView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	private void initView() {
		// Because this view is the root, the inflated children are attached to it, and the
		// findViewById calls below find them.
		LayoutInflater.from(mContext).inflate(R.layout.common_title_bar, this);
		btn_titleLeft = (Button) findViewById(R.id.constact_group);
		btn_titleRight = (Button) findViewById(R.id.constact_all);
		common_constact = (LinearLayout) findViewById(R.id.common_constact);
		setting_feedback_back_ly = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
		im_hongdian = (ImageView) findViewById(R.id.im_hongdian);
	}

	/**
	 * Only hasLeft is used, passed directly to setVisibility, so it must be View.VISIBLE,
	 * INVISIBLE or GONE; both resource ids and hasRight are ignored.
	 */
	public void setCommonTitle(int leftResourceId, int rightResourceId,
			int hasLeft, int hasRight) {
		common_constact.setVisibility(hasLeft);
	}

	/**
	 * The listener is set on setting_feedback_back_ly, not on btn_titleLeft.
	 */
	public void setBtnLeftOnclickListener(OnClickListener listener) {
		setting_feedback_back_ly.setOnClickListener(listener);
	}

	/**
	 * text is a string resource id, passed to setText(int).
	 */
	public void setTitleLeft(int text) {
		btn_titleLeft.setText(text);
	}

	public void setTitleRight(int text) {
		btn_titleRight.setText(text);
	}

	public Button getTitleLeft() {
		return btn_titleLeft;
	}

	public ImageView getimageview() {
		return im_hongdian;
	}

	public Button getTitleRight() {
		return btn_titleRight;
	}
}
