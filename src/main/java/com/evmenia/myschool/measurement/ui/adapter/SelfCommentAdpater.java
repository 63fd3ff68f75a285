/*
 * Binds a list of ComplexTypeProjec items into layout_self_comment_item rows for viewing and
 * editing each item's selfFraction score and remark. Rows with a non-negative type show only the
 * name; rows with a negative type show the score, a collapsible rules panel and, when evaluationId
 * is "4", a remark line. Each binding builds a click listener and attaches it to the detail, score
 * and title views; which branches it has depends on whether the item is named "减分". Score taps
 * open a CustomDialog that validates the value against scoresLimit, writes selfFraction, calls
 * GetSum and refreshes; remark taps write remark instead. Taps are ignored whenever
 * commentOthersBean.isSelf is true.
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

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.entity.ComplexTypeProjec;

import java.text.DecimalFormat;
import java.util.List;

public class SelfCommentAdpater extends BaseAdapter {
	private Context context;
	private List<ComplexTypeProjec> listItems;
	private GetSum getSumIf;
	/**
	 * Overwritten on every binding of an editable row. Each row keeps the instance it received at
	 * that binding, so the field itself only holds the last one built.
	 */
	private OnClickListener listener;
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
    /**
     * The owner implements this. It is called only after selfFraction has been replaced, so the
     * recomputed total includes the new value.
     */
    public interface GetSum {
    	void getSum();
    }
	public SelfCommentAdpater(Context context,List<ComplexTypeProjec>  listItems,GetSum getSumIf) {
		this.context = context;
		this.listItems = listItems;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Child views are looked up only for a freshly inflated row. Recycled rows reuse the
		// cached holder, so each branch must reset every view it uses.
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
		// Parity picks the background, e.g. type 5 gets tow and type 2 gets one.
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
			// Disabled views do not fire clicks, and detail is GONE here, so a listener left from
			// an earlier binding of this recycled row stays inert.
			holder.textView.setEnabled(false);
			holder.type_name.setEnabled(false);
		}else{
			holder.type_name.setEnabled(true);
			holder.textView.setEnabled(true);
			holder.content.setBackgroundResource(R.color.white);
			holder.name.setText(projec.projecName);
			holder.img.setVisibility(View.VISIBLE);
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText(projec.selfFraction);
			holder.requirements.setText(projec.behaviorClaim);
			holder.detailed.setText(projec.scoreDetails);
			// The hint is cleared when there is no limit, so a recycled row does not show another
			// item's limit.
			if(StringTool.isNotNull(projec.scoresLimit))
				holder.textView.setHint("总分:"+projec.scoresLimit);
			else
				holder.textView.setHint("");
			// The panel state lives on the item, so expansion survives scrolling and rebinding.
			if(projec.isOpen){
				holder.rules.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.icon_undown);
			}else{
				holder.rules.setVisibility(View.GONE);
				holder.img.setImageResource(R.drawable.icon_right);
			}
			// The hint names the item: an item named X gets "请输入X申请详情".
			if("4".equals(projec.evaluationId)){
				holder.detail.setVisibility(View.VISIBLE);
				holder.detail.setHint("请输入"+projec.projecName+"申请详情");
			}else{
				holder.detail.setVisibility(View.GONE);
			}
			// Items named exactly "减分" hide the arrow. Their listener has no title-area branch, so
			// a tap on type_name falls into the score branch and opens the score dialog, just as a
			// tap on the score view does.
			if(StringTool.isNotNull(projec.projecName)&&projec.projecName.equals("减分")){
				CommonTool.showLog("projec.projecName ---------------- " + projec.projecName);
				holder.img.setVisibility(View.GONE);
				holder.detail.setText(projec.remark);
				listener = new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(v.getId()==R.id.detail){
							// commentOthersBean must be non-null here; when isSelf is true the tap
							// does nothing and shows no message.
							if (projec.commentOthersBean.isSelf) {
								//自己不能修改自己
								return ;
							}else{
								final CustomDialog customDialog = new CustomDialog(context);
								CommonTool.showLog(holder.detail.getText().toString());
								customDialog.bindEditLayout(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(v.getId() == R.id.cancle){
											customDialog.dismiss();
										}else if(v.getId() == R.id.submit){
											String commentStr = customDialog.getCommentTxt();
											// An empty remark leaves the dialog open and the item
											// unchanged, with no toast.
											if (StringTool.isNotNull(commentStr)) {
												projec.remark = commentStr;
												// Rebinding copies the new remark into the detail
												// view.
												notifyDataSetChanged();
												customDialog.dismiss();
											}
										}else{
											UiTool.showToast(context, "评分不能为空");
											return ;
										}
									}
								},"请输入"+projec.projecName+"申请详情");
								// Prefills the dialog with the remark currently shown in this row.
								customDialog.setCommentTxt(holder.detail.getText().toString());
								
								UiTool.setDialog((Activity) context, customDialog, Gravity.CENTER, LayoutParams.MATCH_PARENT, 0.8, -1);
							}
						}else{
							if (projec.commentOthersBean.isSelf) {
								//自己不能修改自己
								return ;
							}else{
								// A read flag of "1" blocks score edits even when the user is not
								// editing their own item.
								if ("1".equals(projec.read)) {
									UiTool.showToast(context, "此项目不可修改");
									return;
								}
								final CustomDialog customDialog = new CustomDialog(context);
								// The dialog receives the current score and the limit; submission
								// runs the same checks as the other score path below.
								customDialog.bindEditLayout(projec.selfFraction,projec.scoresLimit,new OnClickListener() {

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
													UiTool.showToast(context, "请输入有效分数");
													return ;
												}
												// Example: a limit of "-20" becomes 20 and an input
												// of "-7.46" becomes 7.46, which passes. "#.#"
												// formats it as "7.5", stored as "-7.5" when
												// sameType is "2". An input of "25" shows the limit
												// toast instead.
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
													projec.selfFraction ="-"+cf;
												}else{
													projec.selfFraction = cf;
													
												}
												// Totals are recomputed before rebinding, so the
												// refreshed rows can show both the new score and the
												// new sum.
												getSumIf.getSum();
												notifyDataSetChanged();
												customDialog.dismiss();
											}else{
												UiTool.showToast(context, "评分不能为空");
												return ;
											}
										}
									}
								});
								UiTool.setDialog((Activity) context, customDialog, Gravity.CENTER, LayoutParams.MATCH_PARENT, 0.8, -1);
							}
						}
					}
				};
			}else{
				// Copies the remark into the detail view, as the "减分" branch does.
				holder.detail.setText(projec.remark);
				// For other items, the title area toggles the rules panel, detail edits the
				// remark, and any other view (here the score) edits the score.
				listener = new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The toggle updates the visible panel at once and records isOpen on the
						// item so later bindings restore the same state.
						if(v.getId()==R.id.type_name){
							if(projec.isOpen){
								holder.rules.setVisibility(View.GONE);
								holder.img.setImageResource(R.drawable.icon_right);
								projec.isOpen = false;
							}else{
								holder.rules.setVisibility(View.VISIBLE);
								holder.img.setImageResource(R.drawable.icon_undown);
								projec.isOpen = true;
							}
						}else if(v.getId()==R.id.detail){
							// A null commentOthersBean throws NullPointerException here, as in the
							// other branches that read isSelf.
							if (projec.commentOthersBean.isSelf) {
								//自己不能修改自己
								return ;
							}else{
								final CustomDialog customDialog = new CustomDialog(context);
								CommonTool.showLog(holder.detail.getText().toString());
								customDialog.bindEditLayout(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(v.getId() == R.id.cancle){
											customDialog.dismiss();
										}else if(v.getId() == R.id.submit){
											String commentStr = customDialog.getCommentTxt();
											if (StringTool.isNotNull(commentStr)) {
												projec.remark = commentStr;
												notifyDataSetChanged();
												customDialog.dismiss();
											}
										}else{
											UiTool.showToast(context, "评分不能为空");
											return ;
										}
									}
								},"请输入"+projec.projecName+"申请详情");
								// Prefills the dialog with the remark this row currently displays.
								customDialog.setCommentTxt(holder.detail.getText().toString());
								
								UiTool.setDialog((Activity) context, customDialog, Gravity.CENTER, LayoutParams.MATCH_PARENT, 0.8, -1);
							}
						}else{
							if (projec.commentOthersBean.isSelf) {
								//自己不能修改自己
								return ;
							}else{
								// Items whose read flag is "1" cannot be rescored and get a toast
								// instead.
								if ("1".equals(projec.read)) {
									UiTool.showToast(context, "此项目不可修改");
									return;
								}
								final CustomDialog customDialog = new CustomDialog(context);
								customDialog.bindEditLayout(projec.selfFraction,projec.scoresLimit,new OnClickListener() {

									@Override
									public void onClick(View v) {
										if(v.getId() == R.id.cancle){
											customDialog.dismiss();
										}else if(v.getId() == R.id.submit){
											String commentStr = customDialog.getCommentTxt();
											if (StringTool.isNotNull(commentStr)) {
												
												//获取分数线，若分数线为空，则默认为100
												double limit = 100;
												// A non-empty scoresLimit that is not numeric makes
												// Double.parseDouble throw NumberFormatException,
												// which is not caught here.
												if (StringTool.isNotNull(projec.scoresLimit)) {
													limit = Double.parseDouble(projec.scoresLimit);
												}
												//取绝对值
												limit = Math.abs(limit);
												double comment;
												try {
													comment = Double.parseDouble(commentStr);
												} catch (NumberFormatException e) {
													UiTool.showToast(context, "请输入有效分数");
													return ;
												}
												// The sign of the input is dropped: "-3" and "3"
												// both give 3, and sameType alone decides whether
												// "-" is prefixed.
												comment = Math.abs(comment);
												//如果输入分数大于分数线则不允许提交
												if(comment > limit){
													UiTool.showToast(context, "分数超过限制"+limit);
													return ;
												}
												//输入的维度，转化为规定的形式
												DecimalFormat df = new DecimalFormat("#.#");
												// "#.#" keeps at most one decimal place and drops a
												// trailing ".0", so 4.0 becomes "4" and 4.25 becomes
												// "4.2".
												String cf = df.format(comment);
												if("2".equals(projec.sameType)){
													//减分加“-”操作
													projec.selfFraction ="-"+cf;
												}else{
													projec.selfFraction = cf;
													
												}
												getSumIf.getSum();
												notifyDataSetChanged();
												customDialog.dismiss();
											}else{
												UiTool.showToast(context, "评分不能为空");
												return ;
											}
										}
									}
								});
								UiTool.setDialog((Activity) context, customDialog, Gravity.CENTER, LayoutParams.MATCH_PARENT, 0.8, -1);
							}
						}
					}
				};
			}
			
			// All three views share one listener, which tells them apart by view id.
			holder.detail.setOnClickListener(listener);
			holder.textView.setOnClickListener(listener);
			holder.type_name.setOnClickListener(listener);
		}
		return convertView;
	}

}
