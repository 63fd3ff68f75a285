/*
 * Binds a list of ExplainBean solutions to rows showing the author name with a teacher or student
 * suffix, an appointed tag, the like count, the content, the time, an avatar, a recommended mark
 * and up to four picture thumbnails. Avatars and thumbnails load into Fresco SimpleDraweeViews
 * from a download request whose params query is a JSON object carrying a token and a picture id.
 * Teachers get a button that passes the solutionId to the RecommendAction given to the
 * constructor. Tapping a thumbnail opens ShowImageActivity with the full-size address. The
 * caller's list is held by reference and read both when a row is bound and when it is clicked.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ExplainAdapter extends BaseAdapter {

	/**
	 * Hosting activity, used to inflate rows and to start ShowImageActivity from thumbnail taps.
	 */
	private Activity context = null;
	/**
	 * The caller's list, kept by reference; getView and the click listeners look entries up in it
	 * at bind time and at click time.
	 */
	private ArrayList<ExplainBean> studentData;
	/**
	 * Receives recommend and cancel taps; it is called only from the teacher's button.
	 */
	private RecommendAction recommendIf;

	public ExplainAdapter(Activity context, ArrayList<ExplainBean> studentData,RecommendAction recommendIf) {
		this.context = context;
		this.studentData = studentData;
		this.recommendIf=recommendIf;
	}

	@Override
	public int getCount() {
		return studentData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list instead of indexing it; otherwise it delegates to get,
		// which throws for a position out of range.
		return studentData != null && studentData.size() > 0 ? studentData
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Rows are recycled: a fresh inflate builds a ViewHolder and stores it as the tag, and
		// later calls take it back from the tag, so the fields below are rebound on each call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_course_explain_item, null);
			holder = new ViewHolder();
			holder.explainName = (TextView) convertView.findViewById(R.id.explain_name);
			holder.explainState = (TextView) convertView.findViewById(R.id.state_text);
			holder.explainInfo = (TextView) convertView.findViewById(R.id.explain_info);
			holder.explainZanMum = (TextView) convertView.findViewById(R.id.explain_zan_num);
			holder.explainCommentNum = (TextView) convertView.findViewById(R.id.explain_comment_num);
			holder.explainTime = (TextView) convertView.findViewById(R.id.explain_time);
			holder.recommendBtn = (TextView) convertView.findViewById(R.id.explain_recommend_btn);
			holder.iconImg = (SimpleDraweeView)convertView.findViewById(R.id.explain_icon);
			holder.img1 = (SimpleDraweeView) convertView.findViewById(R.id.img1);
			holder.img2 = (SimpleDraweeView) convertView.findViewById(R.id.img2);
			holder.img3 = (SimpleDraweeView) convertView.findViewById(R.id.img3);
			holder.img4 = (SimpleDraweeView) convertView.findViewById(R.id.img4);
			holder.imgMore = (ImageView) convertView.findViewById(R.id.img_more);
			holder.imgLay = (LinearLayout)convertView.findViewById(R.id.img_lay);
			holder.recommandImg = (ImageView)convertView.findViewById(R.id.img_command);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ExplainBean listBean=studentData.get(position);
		if(StringTool.isNotNull(listBean.personName)){
			// A solutionType of "2" gets the suffix 老师 (teacher) and any other value gets 同学
			// (student); for example, personName "Li" with type "2" shows "Li老师".
			if(StringTool.isNotNull(listBean.solutionType)
					&&"2".equals(listBean.solutionType)){
				holder.explainName.setText(listBean.personName+"老师");
			}
			else{
				holder.explainName.setText(listBean.personName+"同学");
			}
		}
		else{
			holder.explainName.setText("");
		}
		if(listBean.isAppoint!=null){
			if("1".equals(listBean.isAppoint)){
				holder.explainState.setVisibility(View.VISIBLE);
			}
			else{
				holder.explainState.setVisibility(View.GONE);
			}
		}
		// approvalNum is shown as given, after the prefix "点赞:" (likes); a null count leaves the
		// field empty.
		holder.explainZanMum.setText(listBean.approvalNum!=null ? "点赞:"+listBean.approvalNum : "");
		holder.explainInfo.setText(StringTool.isNotNull(listBean.solutionContent) ? listBean.solutionContent : "");
		holder.explainCommentNum.setText(listBean.approvalNum!=null ? "评论:"+listBean.approvalNum : "");
		holder.explainTime.setText(listBean.addTime!=null ? StringTool.stringTimeFormat(listBean.addTime) : "");

        // avatarUrl holds a picture id rather than a full address, so it is wrapped into the same
        // download request that the thumbnails use.
        if(StringTool.isNotNull(listBean.avatarUrl)){
            // The params value is a JSON object built by concatenation, with the token taken from
            // GlobalParams.getUserPassword() and the id as pictureId.
            String picUrl=Constant.HTTP_URL+"/classroomqst/downSolutionAttach?params=" +
                    "{\"token\":\""+GlobalParams.getUserPassword()+"\"," +
                    "\"pictureId\":\""+listBean.avatarUrl+"\"}";
            Uri uri = Uri.parse(picUrl);
            holder.iconImg.setImageURI(uri);
        }else{
            // Clearing with a null Uri keeps a recycled row from showing the previous solution's
            // avatar.
            holder.iconImg.setImageURI((Uri) null);
        }
		// The recommended marker shows only when isRecommend is exactly "1".
		if(StringTool.isNotNull(listBean.isRecommend)
				&&"1".equals(listBean.isRecommend)){
			holder.recommandImg.setVisibility(View.VISIBLE);
		}
		else{
			holder.recommandImg.setVisibility(View.GONE);
		}

		// The button appears only for a teacher viewing a solution whose solutionType is not "2";
		// type "2" solutions, which carry the teacher suffix, never get it.
		if(!CommonTool.isTeacher()){
			holder.recommendBtn.setVisibility(View.GONE);
		}
		else{
			if(StringTool.isNotNull(listBean.solutionType)
					&&"2".equals(listBean.solutionType)){
				holder.recommendBtn.setVisibility(View.GONE);
			}
			else{
				holder.recommendBtn.setVisibility(View.VISIBLE);
				// The label and the listener are chosen together from isRecommend: "1" offers 取消推荐
				// (cancel recommendation) and calls cancleRecommend, while any other value offers
				// 推荐 (recommend) and calls recommend. The listener is replaced on every bind, so a
				// recycled button does not fire for its old row. The adapter does not change
				// isRecommend itself.
				if(StringTool.isNotNull(listBean.isRecommend)
						&&"1".equals(listBean.isRecommend)){
					holder.recommendBtn.setText("取消推荐");
					holder.recommendBtn.setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The solution is looked up at click time by the captured
									// position.
									recommendIf.cancleRecommend(studentData.get(position).solutionId);
								}
							}
					);
				}
				else{
					holder.recommendBtn.setText("推荐");
					holder.recommendBtn.setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									recommendIf.recommend(studentData.get(position).solutionId);
								}
							}
					);
				}
			}

		}

		// solutionPicture is a comma-separated list of picture ids; for example, "a,b,c" gives
		// three ids.
		if(StringTool.isNotNull(listBean.solutionPicture)){
			String[] picPathArray=null;
			picPathArray=listBean.solutionPicture.split(",");
			holder.imgLay.setVisibility(View.VISIBLE);

			// Only four slots exist. With more than four ids, for example six, img4 is hidden and
			// the more indicator takes its place, so only the first three thumbnails show.
			if(picPathArray.length>4){
				holder.img4.setVisibility(View.GONE);
				holder.imgMore.setVisibility(View.VISIBLE);
			}
			else{
				holder.imgMore.setVisibility(View.GONE);
				holder.img4.setVisibility(View.VISIBLE);
			}

			// thumbnails use the "LS" prefixed id, the full image opens with the plain id
			if(picPathArray.length>0&&StringTool.isNotNull(picPathArray[0])){
				// The placeholder and center-crop scaling are applied again on each bind before
				// the URI is set.
				GenericDraweeHierarchy hierarchy = holder.img1.getHierarchy();
				hierarchy.setPlaceholderImage(R.drawable.article_img);
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
				holder.img1.setHierarchy(hierarchy);

				String picPath=picPathArray[0];
				final String picUrl=Constant.HTTP_URL+"/classroomqst/downSolutionAttach?params=" +
						"{\"token\":\""+GlobalParams.getUserPassword()+"\"," +
						"\"pictureId\":\"LS"+picPath+"\"}";
				final String picUrls=Constant.HTTP_URL+"/classroomqst/downSolutionAttach?params=" +
						"{\"token\":\""+GlobalParams.getUserPassword()+"\"," +
						"\"pictureId\":\""+picPath+"\"}";
				CommonTool.showLog("picUrl --- "+picPath);

				Uri uri = Uri.parse(picUrl);
				holder.img1.setImageURI(uri);
				// A tap opens ShowImageActivity with the full-size address under the "url" extra.
				holder.img1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,ShowImageActivity.class);
						intent.putExtra("url", picUrls);
						context.startActivity(intent);
					}
				});
			}
			else{
				// An empty first id hides the whole picture strip; the remaining slots are still
				// bound but sit inside the hidden strip.
				holder.imgLay.setVisibility(View.GONE);
			}

			if(picPathArray.length>1&&StringTool.isNotNull(picPathArray[1])){
				GenericDraweeHierarchy hierarchy = holder.img2.getHierarchy();
				hierarchy.setPlaceholderImage(R.drawable.article_img);
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
				holder.img2.setHierarchy(hierarchy);

				String picPath=picPathArray[1];
				final String picUrl=Constant.HTTP_URL+"/classroomqst/downSolutionAttach?params=" +
						"{\"token\":\""+GlobalParams.getUserPassword()+"\"," +
						"\"pictureId\":\"LS"+picPath+"\"}";
				final String picUrls=Constant.HTTP_URL+"/classroomqst/downSolutionAttach?params=" +
						"{\"token\":\""+GlobalParams.getUserPassword()+"\"," +
						"\"pictureId\":\""+picPath+"\"}";
				CommonTool.showLog("picUrl --- "+picPath);

				Uri uri = Uri.parse(picUrl);
				// Visibility is reset here because a recycled row may have left this slot
				// INVISIBLE.
				holder.img2.setVisibility(View.VISIBLE);
				holder.img2.setImageURI(uri);
				holder.img2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,ShowImageActivity.class);
						intent.putExtra("url", picUrls);
						context.startActivity(intent);
					}
				});
			}
			else{
				// INVISIBLE rather than GONE keeps the slot's space in the strip.
				holder.img2.setVisibility(View.INVISIBLE);
			}

			if(picPathArray.length>2&&StringTool.isNotNull(picPathArray[2])){
				GenericDraweeHierarchy hierarchy = holder.img3.getHierarchy();
				hierarchy.setPlaceholderImage(R.drawable.article_img);
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
				holder.img3.setHierarchy(hierarchy);

				String picPath=picPathArray[2];
				final String picUrl=Constant.HTTP_URL+"/classroomqst/downSolutionAttach?params=" +
						"{\"token\":\""+GlobalParams.getUserPassword()+"\"," +
						"\"pictureId\":\"LS"+picPath+"\"}";
				final String picUrls=Constant.HTTP_URL+"/classroomqst/downSolutionAttach?params=" +
						"{\"token\":\""+GlobalParams.getUserPassword()+"\"," +
						"\"pictureId\":\""+picPath+"\"}";
				CommonTool.showLog("picUrl --- "+picPath);

				Uri uri = Uri.parse(picUrl);
				holder.img3.setVisibility(View.VISIBLE);
				holder.img3.setImageURI(uri);
				holder.img3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,ShowImageActivity.class);
						intent.putExtra("url", picUrls);
						context.startActivity(intent);
					}
				});
			}
			else{
				holder.img3.setVisibility(View.INVISIBLE);
			}

			// img4's visibility was already decided above. With exactly four ids it was made
			// VISIBLE; with more than four it stays GONE even though an image is loaded into it.
			if(picPathArray.length>3&&StringTool.isNotNull(picPathArray[3])){
				GenericDraweeHierarchy hierarchy = holder.img4.getHierarchy();
				hierarchy.setPlaceholderImage(R.drawable.article_img);
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
				holder.img4.setHierarchy(hierarchy);

				String picPath=picPathArray[3];
				final String picUrl=Constant.HTTP_URL+"/classroomqst/downSolutionAttach?params=" +
						"{\"token\":\""+GlobalParams.getUserPassword()+"\"," +
						"\"pictureId\":\"LS"+picPath+"\"}";
				final String picUrls=Constant.HTTP_URL+"/classroomqst/downSolutionAttach?params=" +
						"{\"token\":\""+GlobalParams.getUserPassword()+"\"," +
						"\"pictureId\":\""+picPath+"\"}";
				CommonTool.showLog("picUrl --- "+picPath);

				Uri uri = Uri.parse(picUrl);
				holder.img4.setImageURI(uri);
				holder.img4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,ShowImageActivity.class);
						intent.putExtra("url", picUrls);
						context.startActivity(intent);
					}
				});
			}
			else{
				// With fewer than four ids, for example three, this overrides the VISIBLE set
				// earlier.
				holder.img4.setVisibility(View.INVISIBLE);
			}
		}
		else{
			holder.imgLay.setVisibility(View.GONE);
		}

		holder.imgLay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		holder.explainInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		convertView.findViewById(R.id.info_lay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views, so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		public TextView explainName;
		public TextView explainState;
		public TextView explainInfo;
		public TextView explainZanMum;
		public TextView explainCommentNum;
		public TextView explainTime;
		public TextView recommendBtn;
		public SimpleDraweeView img1;
		public SimpleDraweeView img2;
		public SimpleDraweeView img3;
		public SimpleDraweeView img4;
		public ImageView imgMore;
		public SimpleDraweeView iconImg;
		public ImageView recommandImg;
		public LinearLayout imgLay;
	}

	/**
	 * Callback supplied by the host; the adapter only forwards the tapped solution's solutionId.
	 */
	public interface RecommendAction{
		void recommend(String solutionId);
		void cancleRecommend(String solutionId);
	}
}
