/*
 * Holds the child views of one inflated row, so that ComparisonMainListAdapter calls findViewById
 * only once per row and reuses the views through the row's tag.
 */
package com.evmenia.myschool.comparison.ui.adapter.student;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmenia.common.view.LineBreakLayout;

/**
 * @discription 用于缓存组件
 */
class ViewHolder {
	public TextView text_item_title;//评比标题
	public TextView text_item_time;//评比时间
	public TextView text_item_level;//评比级别
	public TextView text_item_work;//星期
	public TextView text_item_college;//院系
	public TextView dialog_comparison_pbtext;//评比几分
	/**
	 * Its tag under R.id.ratingbar also keeps the layout's original star count.
	 */
	public RatingBar ratingbar;//几颗星
	public ImageView imageview_item_state;//状态
	public ImageView imageview_jiantou;//箭头
	public LineBreakLayout break_layout;//评比多个标题
	public LinearLayout layout_item_four;//查看图片
}
