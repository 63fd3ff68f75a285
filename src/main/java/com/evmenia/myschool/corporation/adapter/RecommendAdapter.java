/*
 * Binds recommended associations to rows showing a cover image, name, shortened introduction, and
 * member and activity counts. Rows are recycled through a ViewHolder kept in each view's tag, and
 * each displayed field is set again on every bind so no recycled value is left behind.
 */
package com.evmenia.myschool.corporation.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.RecommendVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter{
	   private Context context;	
	   private ArrayList<RecommendVo.PageResultBean.ResultListBean> resultListBeen;

	public RecommendAdapter(Context context,ArrayList<RecommendVo.PageResultBean.ResultListBean> resultListBeen)
	{
		this.context=context;
		this.resultListBeen=resultListBeen;
		
	}
	@Override
	public int getCount() {
		
		return resultListBeen.size();
	}
	@Override
	public Object getItem(int i) {
		return resultListBeen.get(i);
	}
	@Override
	public long getItemId(int i) {
		return i;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
        if (view == null) {		
            holder = new ViewHolder();	
			view = View.inflate(context, R.layout.item_corporation_recommend,null);
			holder.im_shetuanim =(SimpleDraweeView) view.findViewById(R.id.im_shetuanim);
			holder.tv_shetuanname=(TextView) view.findViewById(R.id.tv_shetuanname);
			holder.tv_shetuanjianjie=(TextView)view.findViewById(R.id.tv_shetuanjianjie);
			holder.tv_chengyuan=(TextView)view.findViewById(R.id.tv_chengyuan);
			holder.tv_huodong=(TextView)view.findViewById(R.id.tv_huodong);
			holder.im_shezhang = (ImageView) view.findViewById(R.id.im_shezhang);
            view.setTag(holder);
		}
        else{
 			holder = (ViewHolder) view.getTag();
 		}

        // Only the first image URL is loaded, with a failure placeholder; an empty or null list
        // shows the placeholder resource directly.
        if(resultListBeen.get(i).getImgList() != null && resultListBeen.get(i).getImgList().size() > 0) { 
		holder.im_shetuanim.setImageURI(Uri.parse(resultListBeen.get(i).getImgList().get(0)));
		holder.im_shetuanim.getHierarchy().setFailureImage(context.getResources().getDrawable(R.drawable.corp_empty_img));
        } else {
        	holder.im_shetuanim.setImageResource(R.drawable.corp_empty_img);
        }
		holder.tv_shetuanname.setText(resultListBeen.get(i).getAssnName());
		// An introduction of 25 or more characters is cut to 25 plus an ellipsis, so 30 characters
		// become 25 and the dots; a shorter one is used as is, and a null one is shown as null.
		if (StringTool.isNotNull(resultListBeen.get(i).getAssnIntroduction()) && resultListBeen.get(i).getAssnIntroduction().length() >= 25) {
			holder.tv_shetuanjianjie.setText("简介：" + resultListBeen.get(i)
					.getAssnIntroduction().substring(0, 25) + "...");
		} else {
			holder.tv_shetuanjianjie.setText("简介：" + resultListBeen.get(i)
					.getAssnIntroduction());
		}
		// Counts are joined to their labels by string concatenation, so a count of 12 shows the
		// label followed by 12.
		holder.tv_chengyuan.setText("成员数：" + resultListBeen.get(i).getTbAssnPeopleCount());
		holder.tv_huodong.setText("活动数：" + resultListBeen.get(i).getAssnActCount());
		  return view;
	}
	
	 private class ViewHolder {
	        SimpleDraweeView im_shetuanim;
	        TextView tv_shetuanname;
	        ImageView im_shezhang;
	        TextView tv_shetuanjianjie;
	        TextView tv_chengyuan;
	        TextView tv_huodong;

	    }


}
