/*
 * Turns a list of SignBean course rows into list rows. Each row shows the course name and teacher,
 * plus a nested list of per-session sign-in entries that is rebuilt on every getView. The state of
 * each entry's button comes from ALREADY_SIGN, IS_CANCEL and END_TIME compared with the current
 * clock. Only an open, uncancelled, unexpired entry gets a click handler, which passes subject
 * code, study week and sign id to the supplied signIf. Tapping an entry's info area flips its
 * isShow flag in the shared list and calls notifyDataSetChanged, so the next bind expands or
 * collapses that entry's detail block.
 */
package com.evmenia.myschool.myatendance.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.myatendance.entity.SignBean;
import com.evmenia.myschool.myatendance.entity.StudentSignBean;

import java.util.ArrayList;

public class ThreeChildAdapter extends BaseAdapter{

	/**
	 * The adapter never performs a sign-in itself; it only reports the tapped entry's identifiers
	 * through this callback.
	 */
	public interface signIf {
		void signAction(String subjectCode,String studyWeek, String signId);
	}

	/**
	 * Must be an Activity, because getView casts it to reach the layout inflater; any other
	 * Context makes that cast throw ClassCastException.
	 */
	private Context context;
	/**
	 * Held by reference, so the isShow toggles made in click handlers change the caller's beans
	 * directly.
	 */
	private ArrayList<SignBean>list;
	private signIf signif;


	public ThreeChildAdapter(Context context, ArrayList<SignBean> list,signIf signif) {
		this.context = context;
		this.list = list;
		this.signif = signif;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View contentView;
		ViewHolder viewHolder;
		// The holder caches only the two header TextViews; the info_view container and all child
		// views are looked up on every call.
		if(convertView==null){
			contentView = ((Activity)context).getLayoutInflater()
					.inflate(R.layout.layout_attendance_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.courseNameText = (TextView)contentView.findViewById(R.id.course_name_text);
			viewHolder.teacherNameText = (TextView)contentView.findViewById(R.id.teacher_name_text);
			contentView.setTag(viewHolder);
		}else{
			contentView = convertView;
			viewHolder = (ViewHolder)contentView.getTag();
		}

		final SignBean bean = list.get(position);
		if(bean != null){
			if(StringTool.isNotNull(bean.SUBJECT_NAME)){
				// Names longer than 12 characters become the first 11 plus "...". For example, a
				// 15-character name shows 11 characters and the ellipsis, while a 12-character
				// name is shown whole.
				if(bean.SUBJECT_NAME.length()>12){
					viewHolder.courseNameText.setText(bean.SUBJECT_NAME.substring(0, 11)+"...");
				}else{
					viewHolder.courseNameText.setText(bean.SUBJECT_NAME);
				}
			}
			if(StringTool.isNotNull(bean.TEACHER_NAME)){
				viewHolder.teacherNameText.setText("老师："+bean.TEACHER_NAME);
			}
			final LinearLayout infoViewLayout = (LinearLayout)contentView.findViewById(R.id.info_view);
			// Clearing the container first stops a recycled row from keeping entries from the
			// position it showed before.
			infoViewLayout.removeAllViews();
			// infoList is iterated without a null check, so every SignBean must carry a non-null
			// list.
			for(final StudentSignBean studentSignBean : bean.infoList){
				View childContentView = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_attendance_child_item, null);
				final LinearLayout detailLay = (LinearLayout)childContentView.findViewById(R.id.detail_lay);
				final LinearLayout infoLay = (LinearLayout)childContentView.findViewById(R.id.info_lay);
				TextView studyWeekText = (TextView)childContentView.findViewById(R.id.study_week_text);
				TextView weekDayText = (TextView)childContentView.findViewById(R.id.week_day_text);
				TextView nodeText = (TextView)childContentView.findViewById(R.id.node_text);
				final TextView signBtn = (TextView)childContentView.findViewById(R.id.sign_btn);
				final TextView timeText = (TextView)childContentView.findViewById(R.id.time_text);
				if(StringTool.isNotNull(studentSignBean.NODE)){
					nodeText.setText("第"+studentSignBean.NODE+"节");
				}
				if(StringTool.isNotNull(studentSignBean.STUDY_WEEK)){
					studyWeekText.setText("第"+studentSignBean.STUDY_WEEK+"周");
				}
				if(StringTool.isNotNull(studentSignBean.WEEK_DAY)){
					weekDayText.setText("星期"+studentSignBean.WEEK_DAY);
				}
				if(StringTool.isNotNull(studentSignBean.SIGN_TIME)){
					timeText.setText(StringTool.stringTimeFormat(studentSignBean.SIGN_TIME));
				}
				// Only "1" counts as signed. Any other value configures the button only when
				// IS_CANCEL is present and ALREADY_SIGN is exactly "0"; otherwise the button keeps
				// its inflated state.
				if(StringTool.isNotNull(studentSignBean.ALREADY_SIGN)){
					if("1".equals(studentSignBean.ALREADY_SIGN)){ // 已签到
						signBtn.setVisibility(View.VISIBLE);
						signBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
						signBtn.setText("已签到");
						signBtn.setOnClickListener(null);
						signBtn.setTextColor(Color.BLACK);
					}else{  // 未签到
						if(StringTool.isNotNull(studentSignBean.IS_CANCEL) && "0".equals(studentSignBean.ALREADY_SIGN)){
							// END_TIME is formatted, parsed back to milliseconds and compared with
							// now. An end time equal to the current millisecond already counts as
							// ended.
							boolean isEnded = (StringTool.getLongFromString(StringTool.stringTimeFormat((studentSignBean.END_TIME)))
									<=System.currentTimeMillis());	// 已经过期
							// IS_CANCEL "0" and not ended gives a clickable "签到". Cancelled or
							// expired entries fall through to a plain, non-clickable "未签到".
							if("0".equals(studentSignBean.IS_CANCEL) && !isEnded){
								signBtn.setVisibility(View.VISIBLE);
								signBtn.setText("签到");
								signBtn.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										signif.signAction(studentSignBean.SUBJECT_CODE, studentSignBean.STUDY_WEEK, studentSignBean.SIGN_ID);
									}
								});
							}else{
								signBtn.setVisibility(View.VISIBLE);
								signBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
								signBtn.setText("未签到");
								signBtn.setOnClickListener(null);
								signBtn.setTextColor(Color.BLACK);
							}
						}
					}
				}
				// Each detail line appends its value to the label text from the layout. The child
				// view is freshly inflated on each bind, so labels are never appended twice.
				if(studentSignBean.isShow){
					detailLay.setVisibility(View.VISIBLE);
					TextView signTimeText = (TextView)detailLay.findViewById(R.id.sign_time_text);
					TextView signRangText = (TextView)detailLay.findViewById(R.id.sign_rang_text);
					TextView overTimeText = (TextView)detailLay.findViewById(R.id.over_time_text);
					TextView otherInfoText = (TextView)detailLay.findViewById(R.id.other_info_text);
					TextView isCancleText = (TextView)detailLay.findViewById(R.id.is_cancle_text);
					if(StringTool.isNotNull(studentSignBean.SIGN_TIME)){
						signTimeText.setText(signTimeText.getText()+StringTool.stringTimeFormat(studentSignBean.SIGN_TIME));
					}
					if(StringTool.isNotNull(studentSignBean.SIGN_DISTINCE)){
						signRangText.setText(signRangText.getText()+studentSignBean.SIGN_DISTINCE);
					}
					if(StringTool.isNotNull(studentSignBean.END_TIME)){
						overTimeText.setText(overTimeText.getText()+StringTool.stringTimeFormat(studentSignBean.END_TIME));
					}
					if(StringTool.isNotNull(studentSignBean.REMARK)){
						otherInfoText.setText(otherInfoText.getText()+studentSignBean.REMARK);
					}
					if(StringTool.isNotNull(studentSignBean.IS_CANCEL)){
						String text = "1".equals(studentSignBean.IS_CANCEL)?"已取消":"未取消";
						isCancleText.setText(isCancleText.getText()+text);
					}
				}else{
					detailLay.setVisibility(View.GONE);
				}

				infoLay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The entry is located again by indexOf in the current list at this
						// position, which relies on SignBean/StudentSignBean equality matching the
						// captured bean.
						int tempInt = list.get(position).infoList.indexOf(studentSignBean);
						if(studentSignBean.isShow ){
							list.get(position).infoList.get(tempInt).isShow = false;
						}else{
							list.get(position).infoList.get(tempInt).isShow = true;
						}
						// The rebind this triggers rebuilds all child views, so the flipped isShow
						// takes effect as a shown or hidden detail block.
						notifyDataSetChanged();
					}
				});
				infoViewLayout.addView(childContentView);
			}

		}

		return contentView;
	}

	/**
	 * Stored on the row view with setTag so recycled rows skip the two findViewById lookups.
	 */
	private class ViewHolder{
		public TextView teacherNameText;
		public TextView courseNameText;
	}

}
