/*
 * Binds post items into feed rows with an avatar, title, body, group name, praise and comment
 * counts, an elapsed-time label and a preview strip of up to three images. Tapping the title or
 * bottom area opens BBSPostDetailActivity for a result, passing the post id. Tapping the image
 * strip opens BBSImagePager with the post's large-image list. Each bind reattaches the listeners
 * and rewrites most fields of the recycled row, and getTime builds the time label.
 */
package com.evmenia.myschool.corporation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.PostBean;
import com.evmenia.myschool.corporation.ui.BBSImagePager;
import com.evmenia.myschool.corporation.ui.BBSPostDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TieZiAdapter extends BaseAdapter {

	private ArrayList<PostBean.PageResultBean.ResultListBean> postBeen;
	/**
	 * An Activity is needed rather than a plain Context because startActivityForResult is an
	 * Activity method.
	 */
	private Activity context;

	public TieZiAdapter(Activity context, ArrayList<PostBean.PageResultBean.ResultListBean> postBeen) {
		this.context = context;
		this.postBeen = postBeen;
	}

	@Override
	public int getCount() {
		return postBeen.size();
	}

	@Override
	public Object getItem(int position) {
		return postBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_corporation_tiezi, null);
			holder.im_userim = (SimpleDraweeView) convertView
					.findViewById(R.id.im_userim);
			holder.tv_usernames = (TextView) convertView
					.findViewById(R.id.tv_usernames);
			holder.tv_times = (TextView) convertView
					.findViewById(R.id.tv_times);
			holder.tv_contents = (TextView) convertView
					.findViewById(R.id.tv_contents);
			holder.tv_assnName=(TextView) convertView
					.findViewById(R.id.tv_assnName);
			holder.tv_praise = (TextView) convertView
					.findViewById(R.id.tv_praise);
			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.im_disAgreeNum=(ImageView) convertView
					.findViewById(R.id.im_disAgreeNum);					
			holder.tv_biaoti=(TextView) convertView
					.findViewById(R.id.tv_biaoti);
			holder.im_assnPostType=(ImageView) convertView
					.findViewById(R.id.im_assnPostType);
			holder.s_post_detail_img_layout = (LinearLayout) convertView.findViewById(R.id.s_post_detail_img_layout);
			holder.s_post_detail_img01 = (SimpleDraweeView) convertView.findViewById(R.id.s_post_detail_img01);
			holder.s_post_detail_img02 = (SimpleDraweeView) convertView.findViewById(R.id.s_post_detail_img02);
			holder.s_post_detail_img03 = (SimpleDraweeView) convertView.findViewById(R.id.s_post_detail_img03);
			holder.tiezi_item = (LinearLayout) convertView.findViewById(R.id.tiezi_item);

			holder.tiezi_title_lay = (RelativeLayout) convertView.findViewById(R.id.tiezi_title_lay);
			holder.tiezi_bottom_lay = (LinearLayout) convertView.findViewById(R.id.tiezi_bottom_lay);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}

		// Listeners are reattached on every bind so the captured position matches the row now
		// shown.
		holder.tiezi_title_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,BBSPostDetailActivity.class);
				intent.putExtra("postId",postBeen.get(position).getAssnPostId());
				// Request code 1011 lets the host Activity tell this result apart in
				// onActivityResult.
				context.startActivityForResult(intent,1011);
			}
		});
		holder.tiezi_bottom_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,BBSPostDetailActivity.class);
				intent.putExtra("postId",postBeen.get(position).getAssnPostId());
				context.startActivityForResult(intent,1011);
			}
		});
		// Only counts 0 and 1 set an icon; any other value leaves whatever drawable the recycled
		// view already holds.
		if (postBeen.get(position).getDisAgreeNum()==0) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.bbs_im_likes);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			holder.im_disAgreeNum.setImageDrawable(drawable);
		}else if(postBeen.get(position).getDisAgreeNum()==1){
			Drawable drawable = context.getResources().getDrawable(R.drawable.bbs_im_likes1);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			holder.im_disAgreeNum.setImageDrawable(drawable);
		}
		holder.tv_biaoti.setText(postBeen.get(position).getAssnPostTitle());
		// A null avatar URL falls back to the bundled default icon. Any non-null string, even an
		// empty one, goes through Uri.parse to the image loader.
		if (postBeen.get(position).getUserImg() != null) {
			holder.im_userim.setImageURI(Uri.parse(postBeen.get(position).getUserImg()));
		} else {
			holder.im_userim.setImageDrawable(context.getResources().getDrawable(R.drawable.default_user_icon));
		}
		// Only the type string "3" shows the marker icon; null and every other value hide it. The
		// null check keeps equals from being called on null.
		if(postBeen.get(position).getAssnPostType()!=null){
            if(postBeen.get(position).getAssnPostType().equals("3")){
				holder.im_assnPostType.setVisibility(View.VISIBLE);
			}else{
				holder.im_assnPostType.setVisibility(View.GONE);
			}
        }else{
            holder.im_assnPostType.setVisibility(View.GONE);
        }
		holder.tv_usernames.setText(postBeen.get(position).getNickName());
		holder.tv_times.setText(getTime(postBeen.get(position).getCreateTime()));
		holder.tv_contents.setText(postBeen.get(position).getAssnPostContent());
		holder.tv_assnName.setText(postBeen.get(position).getAssnName());
		// Concatenating with an empty string makes a CharSequence; passing the int directly would
		// pick setText(int), which treats it as a string resource id.
		holder.tv_praise.setText(""+postBeen.get(position).getPraiseTotal());
		holder.tv_comment.setText(""+postBeen.get(position).getCommentTotal());

        List<String> imgList = postBeen.get(position).getImgList();

		// getImgList must return a list; its size alone chooses the preview layout below.
		int imgListSize = imgList.size();
		//设置图片
		LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) holder.tiezi_item.getLayoutParams();
		// Example mapping: 1 image fills slot one and clears the others at 315dp; 2 fill two
		// slots; 3 to 6 fill all three. 0 or more than 6 hide the strip at 205dp.
		switch (imgListSize){
			case 1:
				imgParams.height = UiTool.dpToPx(context,315);
				holder.s_post_detail_img01.setImageURI(Uri.parse(imgList.get(0)));
				// A null Uri clears the slot so a recycled row does not keep a previous post's
				// picture; the cast selects the Uri overload.
				holder.s_post_detail_img02.setImageURI((Uri) null);
				holder.s_post_detail_img03.setImageURI((Uri) null);
				holder.s_post_detail_img_layout.setVisibility(View.VISIBLE);
				holder.s_post_detail_img_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//显示大图
						Intent intent = new Intent(context, BBSImagePager.class);
						// The listener covers the whole strip, so the pager always opens at the
						// first image whichever thumbnail was touched.
						intent.putExtra("index", 0);
						intent.putStringArrayListExtra("imgList", postBeen.get(position).bigImgList);
						context.startActivity(intent);
					}
				});
				break;
			case 2:
				imgParams.height = UiTool.dpToPx(context,315);
				holder.s_post_detail_img01.setImageURI(Uri.parse(imgList.get(0)));
				holder.s_post_detail_img02.setImageURI(Uri.parse(imgList.get(1)));
				holder.s_post_detail_img03.setImageURI((Uri) null);
				holder.s_post_detail_img_layout.setVisibility(View.VISIBLE);
				holder.s_post_detail_img_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//显示大图
						Intent intent = new Intent(context, BBSImagePager.class);
						intent.putExtra("index", 0);
						intent.putStringArrayListExtra("imgList", postBeen.get(position).bigImgList);
						context.startActivity(intent);
					}
				});
				break;
			default:
				// The default branch also receives 0 and counts above 6, which take the else path.
				if(imgListSize >= 3 && imgListSize <= 6){
					imgParams.height = UiTool.dpToPx(context,315);
					holder.s_post_detail_img01.setImageURI(Uri.parse(imgList.get(0)));
					holder.s_post_detail_img02.setImageURI(Uri.parse(imgList.get(1)));
					holder.s_post_detail_img03.setImageURI(Uri.parse(imgList.get(2)));
					holder.s_post_detail_img_layout.setVisibility(View.VISIBLE);
					holder.s_post_detail_img_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//显示大图
							Intent intent = new Intent(context, BBSImagePager.class);
							intent.putExtra("index", 0);
							intent.putStringArrayListExtra("imgList", postBeen.get(position).bigImgList);
							context.startActivity(intent);
						}
					});
				}else {
					imgParams.height = UiTool.dpToPx(context,205);
					// With the strip gone, its slots keep their old images and listener, but
					// nothing is drawn or receives taps.
					holder.s_post_detail_img_layout.setVisibility(View.GONE);
				}
				break;
		}
		holder.tiezi_item.setLayoutParams(imgParams);

		return convertView;
	}

	/**
	 * Holds the views found once per inflated row so later binds skip findViewById.
	 */
	private class ViewHolder{
		SimpleDraweeView im_userim;
		TextView tv_usernames;
		TextView tv_times;
		TextView tv_contents;
		TextView tv_assnName;
		TextView tv_praise;
		TextView tv_comment;
		ImageView im_disAgreeNum;
		TextView tv_biaoti;
		ImageView im_assnPostType;
		LinearLayout s_post_detail_img_layout;
		SimpleDraweeView s_post_detail_img01;
		SimpleDraweeView s_post_detail_img02;
		SimpleDraweeView s_post_detail_img03;
		LinearLayout tiezi_item;

		RelativeLayout tiezi_title_lay;
		LinearLayout tiezi_bottom_lay;


		
	}

	/**获取时间*/
	private String getTime(String time){
		//得到系统时间
		String s=null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			String str = sdf.format(curDate);
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			java.util.Date begin = format.parse(str);
			// Every "T" becomes a space to match the pattern; a null or unparsable time throws, is
			// caught, and the method returns null.
			Date c=format.parse(time.replaceAll("T", " "));
			long between = (begin.getTime() - c.getTime());// 得到两者的毫秒数
			// Example: 93,780,000 ms gives day 1, and the label shows only the day count. Hours
			// and minutes are computed but not shown once day is positive.
			long day = between / (24 * 60 * 60 * 1000);
			long hour = (between / (60 * 60 * 1000) - day * 24); 
			long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);		
			// Gaps under a minute, negative gaps and parse failures leave s null, which the
			// TextView shows as empty text.
			if(day>0){
				s=day +"天"+ "前" ;
			}else if(hour>0){
				s=hour + "小时"+ "前" ;
			}else if(min>0){
				s=min + "分钟"+ "前" ;
			}
		
			
			
		} catch (Exception e) {
		}
		return s;
	}
	
}
