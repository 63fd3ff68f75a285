/*
 * Binds a list of StudentRatingListItem to rows inflated from item_comparisonstudentlist, reusing
 * each row's child views through a ViewHolder kept in the view's tag. The caller's list is held by
 * reference, so getCount and getView read it live. Rows cannot be clicked as a whole; only the
 * image strip responds, opening BBSImagePager with that row's picture URLs. Every branch in
 * getView sets visibility, text, listener and rating on both sides, so a recycled row carries
 * nothing over from the item it showed before.
 */
package com.evmenia.myschool.comparison.ui.adapter.student;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.common.view.LineBreakLayout;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.config.ParamInfo;
import com.evmenia.myschool.comparison.config.UriConfig;
import com.evmenia.myschool.comparison.entity.StudentRatingListItem;
import com.evmenia.myschool.corporation.ui.BBSImagePager;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生主界面的Adapter
 */
public class ComparisonMainListAdapter extends BaseAdapter {

	private Context context;//上下文
	private List<StudentRatingListItem> strList;//数据源
	/**
	 * Scratch list rebuilt for each row that has images; it ends up holding the URLs of the last
	 * such row bound, so each listener takes its own copy.
	 */
	public ArrayList<String> bigImgList=new ArrayList<String>();
	public ComparisonMainListAdapter(Context context,
			List<StudentRatingListItem> strList) {
		this.context = context;
		this.strList = strList;
	}

	@Override
	public boolean isEnabled(int position) {//不监听项目点击事件 
		return false;
	}
	
	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public Object getItem(int position) {
		return strList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_comparisonstudentlist, null);
			holder = new ViewHolder();
			holder.text_item_title = (TextView) convertView.findViewById(R.id.text_item_title);
			holder.text_item_time = (TextView) convertView.findViewById(R.id.text_item_time);
			holder.text_item_level = (TextView) convertView.findViewById(R.id.text_item_level);
			holder.text_item_work = (TextView) convertView.findViewById(R.id.text_item_work);
			holder.text_item_college = (TextView) convertView.findViewById(R.id.text_item_college);
			holder.dialog_comparison_pbtext = (TextView) convertView.findViewById(R.id.dialog_comparison_pbtext);
			holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			// The star count set in the layout is saved on the bar's tag at inflate time, before
			// any setNumStars call, so rows without leveMaxSort can restore it later.
			holder.ratingbar.setTag(R.id.ratingbar, holder.ratingbar.getNumStars());
			holder.imageview_item_state = (ImageView) convertView.findViewById(R.id.imageview_item_state);
			holder.imageview_jiantou= (ImageView) convertView.findViewById(R.id.imageview_jiantou);
			holder.break_layout= (LineBreakLayout) convertView.findViewById(R.id.break_layout);
			holder.layout_item_four= (LinearLayout) convertView.findViewById(R.id.layout_item_four);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_item_title.setText(strList.get(position).ratingTitle);// 标题
		holder.text_item_time.setText(strList.get(position).startTime);// 时间
		holder.text_item_level.setText(ParamInfo.getLevel(strList.get(position).ratingType));//级别
		holder.text_item_work.setText(strList.get(position).weekday);// 周几
		
		
		// The detail and roomImgs lists must be non-null, since size() is called on them directly.
		if(strList.get(position).detail.size()>0){
			// With details, the labels replace the arrow and the title, and the college line shows
			// ratingTitle instead of ratingUnitName.
			holder.break_layout.setVisibility(View.VISIBLE);
			holder.imageview_jiantou.setVisibility(View.GONE);
			List<String> dataList=new ArrayList<String>();
			for (int i=0;i<strList.get(position).detail.size();i++) {
				dataList.add(strList.get(position).detail.get(i).detail);
			}
			// Removes labels left over from a recycled row before setLables adds this item's
			// labels.
			holder.break_layout.removeAllViewsInLayout();
			holder.break_layout.setLables(dataList, false, false,true,dataList);
			holder.text_item_college.setText(strList.get(position).ratingTitle);// 院系
			holder.text_item_title.setVisibility(View.GONE);
		}else{
			holder.break_layout.setVisibility(View.GONE);
			holder.imageview_jiantou.setVisibility(View.VISIBLE);
			holder.text_item_college.setText(strList.get(position).ratingUnitName);// 院系
			holder.text_item_title.setVisibility(View.VISIBLE);
		}
		
		if(strList.get(position).roomImgs.size()>0){//更多信息栏是否显示
			holder.layout_item_four.setVisibility(View.VISIBLE);//显示更多信息
			bigImgList.clear();
			for (String  url: strList.get(position).roomImgs) {
				// For example, an image id 12 becomes GET_PICTURE followed by "?imgId=12".
				bigImgList.add(UriConfig.GET_PICTURE+"?"+"imgId="+url);
			}
			// 每一项保留自己的图片列表
			final ArrayList<String> itemImgList = new ArrayList<String>(bigImgList);
			holder.layout_item_four.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent_images = new Intent(context,
							BBSImagePager.class);
					// The pager opens at the first picture of this row's list.
					intent_images.putExtra("index", 0);// 图片位置
					intent_images.putStringArrayListExtra("imgList", itemImgList);// 图片数组
					context.startActivity(intent_images);
				}
			});
		}else{
			holder.layout_item_four.setVisibility(View.GONE);//隐藏更多信息
			// Removing the listener stops a recycled row from opening the images of the item it
			// showed before.
			holder.layout_item_four.setOnClickListener(null);
		}
		
		
		// These three fields are only set when present. A missing value resets the text, the
		// star count from the layout, or the rating.
		if(StringTool.isNotNull(strList.get(position).level)){
			holder.dialog_comparison_pbtext.setText(strList.get(position).level);//评比几分
		}else{
			holder.dialog_comparison_pbtext.setText("");
		}
		if(StringTool.isNotNull(strList.get(position).leveMaxSort)){
			// For example, "5" gives five stars; text that is not an integer throws
			// NumberFormatException, which is not caught here.
			holder.ratingbar.setNumStars(Integer.parseInt(strList.get(position).leveMaxSort));//几满意
		}else{
			holder.ratingbar.setNumStars((Integer) holder.ratingbar.getTag(R.id.ratingbar));
		}
		if(StringTool.isNotNull(strList.get(position).leveCurrentSort)){
			// For example, "3.5" fills three and a half stars; an empty value resets the rating to
			// 0 so a recycled row shows no old score.
			holder.ratingbar.setRating(Float.parseFloat(strList.get(position).leveCurrentSort));//评比几分
		}else{
			holder.ratingbar.setRating(0);
		}
		holder.imageview_item_state.setBackgroundResource(ParamInfo
				.getSponsorStatus(strList.get(position).ratingStatus));// 评比状态
		return convertView;
	}


}
