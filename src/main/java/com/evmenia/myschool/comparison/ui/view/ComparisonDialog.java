/*
 * A full-screen popup for rating a dormitory. The constructor inflates the layout and pre-fills
 * the note, the rating and the selected tags. It maps a star value to a grade in pbList by the
 * grade's sort field and stores that grade's id in pbId; every rating change repeats the same
 * lookup. Submit reports the grade id, the currently selected tags and the note to the listener
 * set through setBirthdayListener, and only when pbId is set. Without a listener, submit does
 * nothing; the cancel view dismisses the popup.
 */
package com.evmenia.myschool.comparison.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.R;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.LineBreakLayout;
import com.evmenia.myschool.comparison.entity.WgInfo;

import java.util.List;

/**
 * 宿舍评分对话框
 * 
 */
public class ComparisonDialog extends PopupWindow implements View.OnClickListener {

	/**
	 * 字号
	 */
	private int maxTextSize = 18;
	private int minTextSize = 15;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 评分控件
	 */
	private RatingBar ratingbar;
	/**
	 * 评分及描述
	 */
	private TextView dialog_comparison_pbtext;
	/**
	 * 标题
	 */
	private TextView dialog_comparison_title;
	/**
	 * 标签展示区
	 */
	private LineBreakLayout dialog_lineBreakLayout_ws;
	/**
	 * 标签展示区
	 */
	private LineBreakLayout dialog_lineBreakLayout_wg;
	/**
	 * 建议输入框
	 */
	private EditText text_comparison_note;
	/**
	 * 提交
	 */
	private Button btn_submit;
	/**
	 * 取消
	 */
	private TextView btn_dialog_cancel;
	/**
	 * 点击监听
	 */
	private OnBirthListener onBirthListener;
	/**
	 * 评价等级id
	 */
	private String pbId;

	public ComparisonDialog(Context context, String title, String pbRating, final List<String> wgLables,
							final List<WgInfo> pbList, List<String> wsLables,List<String> wgSelected,List<String> wsSelected,String note) {
		super(context);
		this.context = context;
		View view = View.inflate(context, R.layout.dialog_comparison, null);
		ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
		dialog_comparison_pbtext = (TextView) view.findViewById(R.id.dialog_comparison_pbtext);
		dialog_comparison_title = (TextView) view.findViewById(R.id.dialog_comparison_title);
		dialog_lineBreakLayout_ws = (LineBreakLayout) view.findViewById(R.id.dialog_lineBreakLayout_ws);
		dialog_lineBreakLayout_wg = (LineBreakLayout) view.findViewById(R.id.dialog_lineBreakLayout_wg);
		text_comparison_note = (EditText) view.findViewById(R.id.text_comparison_note);
		// 如果返回有值
		if (StringTool.isNotNull(note)) {
			text_comparison_note.setText(note);
		}
		dialog_comparison_title.setText(title);
		// The star count equals the number of grades, so five grades give five stars. A step of
		// 1.0 keeps every rating whole, so it can match a sort value.
		ratingbar.setNumStars(pbList.size());
		ratingbar.setStepSize(1.0f);
		if (StringTool.isNotNull(pbRating)) {
			CommonTool.showLog("pbCheck ---- " + pbRating);
			// pbRating must be an integer string such as "3" here; any other text throws
			// NumberFormatException before the loop runs.
			ratingbar.setRating(Integer.parseInt(pbRating));
			// Values are compared as floats, so "3" matches a sort of "3.0". With no match, the
			// text and pbId stay unset; with several matches, the last one wins.
			for (int i = 0; i < pbList.size(); i++) {
				if (Float.parseFloat(pbRating) == Float.parseFloat(pbList.get(i).sort)) {
					dialog_comparison_pbtext.setText(pbList.get(i).detail);
					pbId = pbList.get(i).id;
				}
			}
		}
		ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				for (int i = 0; i < pbList.size(); i++) {
					// Tapping the third star gives 3.0, which selects the grade whose sort is "3".
					// A rating that matches nothing, such as 0, leaves pbId at its previous value.
					if (rating == Float.parseFloat(pbList.get(i).sort)) {
						dialog_comparison_pbtext.setText(pbList.get(i).detail);
						pbId = pbList.get(i).id;
					}
				}
			}
		});
		// The saved selections are passed in, so the tags picked earlier show as selected when the
		// dialog reopens.
		dialog_lineBreakLayout_ws.setLables(wsLables, false, true, true,wsSelected);
		dialog_lineBreakLayout_wg.setLables(wgLables, false, true, true,wgSelected);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_dialog_cancel = (TextView) view.findViewById(R.id.btn_dialog_cancel);

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focus is needed so the note EditText can receive keyboard input inside the popup.
		this.setFocusable(true);
		// The ARGB alpha 0xb0 (176 of 255) over black dims the screen behind the dialog.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		btn_submit.setOnClickListener(this);
		btn_dialog_cancel.setOnClickListener(this);

	}

	/**
	 * 设置提交监听
	 * 
	 */
	public void setBirthdayListener(OnBirthListener onBirthListener) {
		// The listener replaces any earlier one; passing null makes submit do nothing.
		this.onBirthListener = onBirthListener;
	}

	/**
	 * Receives the chosen grade id, the selected tag lists from both tag areas and the note text.
	 */
	public interface OnBirthListener {
		void onClick(String pbId, List<String> wsLables, List<String> wgLables, String comparison_comment);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_submit) {
			if (onBirthListener != null) {
				// pbId is only set once a rating matches a grade, so submitting without a rating
				// shows a toast and keeps the dialog open.
				if (StringTool.isNotNull(pbId)) {
					List<String> selectedWsLables = dialog_lineBreakLayout_ws.getSelectedLables();
					List<String> selectedWgLables = dialog_lineBreakLayout_wg.getSelectedLables();
					// The tags are read from the layouts at submit time, so they reflect the
					// user's changes rather than the initial selection lists.
					onBirthListener.onClick(pbId, selectedWsLables, selectedWgLables, text_comparison_note.getText()
							.toString());
					dismiss();
				} else {
					UiTool.showToast(context, "请为该宿舍进行评分");
				}
			}
		} else {
			// Only submit and cancel have this listener, so this branch is the cancel view.
			dismiss();
		}
	}
}
