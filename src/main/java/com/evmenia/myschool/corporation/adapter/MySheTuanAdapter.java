/*
 * Binds the user's own associations to list rows: cover image, name, a shortened introduction, and
 * a badge shown only for two role values. Data comes from the list passed in, and nothing here
 * changes that list. Rows are recycled through a ViewHolder kept in each view's tag.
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
import com.evmenia.myschool.corporation.response.vo.MyCorporationVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MySheTuanAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<MyCorporationVo.PageResultBean.ResultListBean> resultList;

	public MySheTuanAdapter(
			Context context,
			ArrayList<MyCorporationVo.PageResultBean.ResultListBean> resultList) {
		this.context = context;
		this.resultList = resultList;
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public Object getItem(int i) {
		return resultList.get(i);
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
			view = View.inflate(context,
					R.layout.item_corporation_myshetuan, null);

			holder.im_Headportrait = (SimpleDraweeView) view.findViewById(R.id.im_Headportrait);
			holder.tv_Headportrainame = (TextView) view
					.findViewById(R.id.tv_Headportrainame);
			holder.tv_Headportraitjianjie = (TextView) view
					.findViewById(R.id.tv_Headportraitjianjie);
			holder.im_shezhang = (ImageView) view
					.findViewById(R.id.im_shezhang);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Only the first URL of the image list is shown, with a failure image for URLs that fail
		// to load; with no images, a null URI clears any picture left by a recycled row.
		if (resultList.get(i) != null && resultList.get(i).getImgList() != null
				&& resultList.get(i).getImgList().size() > 0) {
			holder.im_Headportrait.setImageURI(Uri.parse(resultList.get(i)
					.getImgList().get(0)));
			holder.im_Headportrait.getHierarchy().setFailureImage(context.getResources().getDrawable(R.drawable.corp_empty_img));
		} else {
			holder.im_Headportrait.setImageURI((Uri) null);
		}
		// Both role checks call equals on the literal, so a null role just hides the badge.
		if ("会长".equals(resultList.get(i).getAssnUserType()) || "副会长".equals(resultList.get(i).getAssnUserType())) {
			holder.im_shezhang.setVisibility(View.VISIBLE);
		} else {
			holder.im_shezhang.setVisibility(View.GONE);
		}
		holder.tv_Headportrainame.setText(resultList.get(i).getAssnName());
		// Introductions of 25 characters or more are cut to their first 25 plus an ellipsis, so a
		// 40-character text shows 25 characters, and a text of exactly 25 also gets the ellipsis;
		// shorter text is shown whole, and a null introduction is appended as the text null.
		if (StringTool.isNotNull(resultList.get(i).getAssnIntroduction()) && resultList.get(i).getAssnIntroduction().length() >= 25) {
			holder.tv_Headportraitjianjie.setText("简介：" + resultList.get(i)
					.getAssnIntroduction().substring(0, 25) + "...");
		} else {
			holder.tv_Headportraitjianjie.setText("简介：" + resultList.get(i)
					.getAssnIntroduction());
		}

		return view;
	}

	private class ViewHolder {
		SimpleDraweeView im_Headportrait;
		TextView tv_Headportrainame;
		ImageView im_shezhang;
		TextView tv_Headportraitjianjie;
	}

}
