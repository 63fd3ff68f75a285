/*
 * Binds a list of ComplexTypeProjec items into layout_self_comment_item rows so that each item's
 * classFraction score can be shown and edited. Rows with a non-negative type show only the name,
 * on alternating backgrounds. Rows with a negative type also show the score, an arrow and a
 * collapsible rules panel. One listener per row either toggles that panel or opens a CustomDialog
 * that checks a new score against scoresLimit, writes it into the item, asks GetSum to recompute
 * totals and refreshes the list. The list is kept by reference, so edits change the caller's items
 * in place.
 */
package com.evmenia.myschool.measurement.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.entity.ComplexTypeProjec;
import com.evmenia.myschool.measurement.ui.activity.MyEvaluationActivity;

import java.text.DecimalFormat;
import java.util.List;

public class ClassCommentAdpater extends BaseAdapter {
	private Context context;
	private List<ComplexTypeProjec> listItems;
	private boolean isComment;
	/**
	 * Called after each accepted score. It must be non-null by the time a score is submitted.
	 */
	private GetSum getSumIf;
	public class ViewHolder{
    	TextView textView;
    	TextView name;
    	TextView requirements;
    	TextView detailed;
    	LinearLayout type_name;
    	ImageView img;
    	LinearLayout rules;
    	LinearLayout content;
    	TextView detail;
    }
    public interface GetSum {
    	void getSum();
    }
	public ClassCommentAdpater(Context context,List<ComplexTypeProjec>  listItems,boolean isComment,GetSum getSumIf) {
		this.context = context;
		this.listItems = listItems;
		this.isComment = isComment;
		this.getSumIf = getSumIf;
	}

	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id follows the slot in the list, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Child views are looked up only when a row is first inflated. Recycled rows reuse the
		// ViewHolder kept in the tag, so each branch below must reset every view it relies on.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.layout_self_comment_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.textView = (TextView) convertView.findViewById(R.id.score);
			holder.requirements=(TextView)convertView.findViewById(R.id.requirements);
			holder.detailed=(TextView)convertView.findViewById(R.id.detailed);
			holder.type_name = (LinearLayout)convertView.findViewById(R.id.type_name);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.rules=(LinearLayout)convertView.findViewById(R.id.rules);
			holder.content= (LinearLayout)convertView.findViewById(R.id.content);
			holder.detail= (TextView)convertView.findViewById(R.id.detail);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final ComplexTypeProjec projec = listItems.get(position);
		// Parity picks the background. For example, type 3 gets tow and type 4 gets one.
		if(projec.type >= 0){
			if(projec.type%2==0){
				//0,2,4
				holder.content.setBackgroundResource(R.color.one);
			}else{
				//1,3,5
				holder.content.setBackgroundResource(R.color.tow);
			}
			holder.name.setText(projec.projecName);
			holder.img.setVisibility(View.GONE);
			holder.textView.setVisibility(View.GONE);
			holder.rules.setVisibility(View.GONE);
			holder.detail.setVisibility(View.GONE);
			// Disabled views do not fire click listeners, so a listener left over from an earlier
			// binding of this recycled row stays inert.
			holder.textView.setEnabled(false);
			holder.type_name.setEnabled(false);
		}else{
			holder.type_name.setEnabled(true);
			holder.textView.setEnabled(true);
			holder.content.setBackgroundResource(R.color.white);
			holder.name.setText(projec.projecName);
			holder.img.setVisibility(View.VISIBLE);
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText(projec.classFraction);
			holder.requirements.setText(projec.behaviorClaim);
			holder.detailed.setText(projec.scoreDetails);
			// The hint is cleared when there is no limit, so a recycled row does not keep another
			// item's limit.
			if(StringTool.isNotNull(projec.scoresLimit)){
				holder.textView.setHint("总分:"+projec.scoresLimit);
			}else{
				holder.textView.setHint("");
			}
			// The panel state is read from the item rather than the view, so expansion survives
			// scrolling and rebinding.
			if(projec.isOpen){
				holder.rules.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.icon_undown);
			}else{
				holder.rules.setVisibility(View.GONE);
				holder.img.setImageResource(R.drawable.icon_right);
			}
			if("4".equals(projec.evaluationId)){
				holder.detail.setVisibility(View.VISIBLE);
			}else{
				holder.detail.setVisibility(View.GONE);
			}
			holder.detail.setText(projec.remark);
			// The listener captures this row's item and holder and tells the title area and the
			// score view apart by id.
			OnClickListener listener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(v.getId()==R.id.type_name){
						if(projec.isOpen){
							holder.rules.setVisibility(View.GONE);
							projec.isOpen = false;
							holder.img.setImageResource(R.drawable.icon_right);
						}else{
							holder.rules.setVisibility(View.VISIBLE);
							holder.img.setImageResource(R.drawable.icon_undown);
							projec.isOpen = true;
						}
					}else{
						// Scores are editable only when the static pageType is 2 and the item's
						// read flag is not "1".
						if(MyEvaluationActivity.pageType==2){
							if ("1".equals(projec.read)) {
								UiTool.showToast(context, "此项目不可修改");
								return;
							}
							final CustomDialog customDialog = new CustomDialog(context);
							customDialog.bindEditLayout(projec.classFraction,projec.scoresLimit,new OnClickListener() {

								@Override
								public void onClick(View v) {
									if(v.getId() == R.id.cancle){
										customDialog.dismiss();
									}else if(v.getId() == R.id.submit){
										String commentStr = customDialog.getCommentTxt();
										if (StringTool.isNotNull(commentStr)) {
											
											//获取分数线，若分数线为空，则默认为100
											double limit = 100;
											// An empty limit falls back to 100. A non-numeric
											// limit makes Double.parseDouble throw
											// NumberFormatException.
											if (StringTool.isNotNull(projec.scoresLimit)) {
												limit = Double.parseDouble(projec.scoresLimit);
											}
											//取绝对值
											limit = Math.abs(limit);
											double comment;
											try {
												comment = Double.parseDouble(commentStr);
											} catch (NumberFormatException e) {
												UiTool.showToast(context, "评分格式不正确");
												return ;
											}
											// Example: a limit of "-20" becomes 20 and an input of
											// "-7.46" becomes 7.46, which passes. "#.#" then
											// formats it as "7.5", stored as "-7.5" when sameType
											// is "2". An input of "25" is rejected.
											comment = Math.abs(comment);
											//如果输入分数大于分数线则不允许提交
											if(comment > limit){
												UiTool.showToast(context, "分数超过限制"+limit);
												return ;
											}
											//输入的维度，转化为规定的形式
											DecimalFormat df = new DecimalFormat("#.#");
											String cf = df.format(comment);
											if("2".equals(projec.sameType)){
												//减分加“-”操作
												projec.classFraction ="-"+cf;
											}else{
												projec.classFraction = cf;
											}
											//重新计算总分
											getSumIf.getSum();
											// Rebinding makes the score view show the new
											// classFraction.
											notifyDataSetChanged();
											customDialog.dismiss();
										}else{
											UiTool.showToast(context, "评分不能为空");
											return ;
										}
									}
								}
							});
							// The cast requires the adapter's context to be an Activity; any other
							// Context throws ClassCastException here.
							UiTool.setDialog((Activity) context, customDialog, Gravity.CENTER, LayoutParams.MATCH_PARENT, 0.8, -1);
						}
					}
				}
			};
			holder.textView.setOnClickListener(listener);
			holder.type_name.setOnClickListener(listener);
		}
		return convertView;
	}

}
