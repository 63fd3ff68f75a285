package com.xn.evmenia.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.ArticleBean;

import java.util.List;

/**
 * Recommended articles, each a title with an optional image.
 */
public class RecommandAdapter extends BaseAdapter{
	private Context mContext;
	private List<ArticleBean> list;

	public RecommandAdapter(Context mContext,List<ArticleBean> list) {
		this.mContext=mContext;
		this.list=list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; it is not guarded here.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;

		if(convertView==null) {
			holder=new ViewHolder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.layout_mainpage_recommand,null);
			holder.mainpage_item_title=(TextView)convertView.findViewById(R.id.mainpage_item_title);
			holder.mainpage_item_img= (SimpleDraweeView) convertView.findViewById(R.id.mainpage_item_img);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}

		ArticleBean bean=list.get(position);
		holder.mainpage_item_title.setText(bean.btitle);
		// The image is set only for a non-empty URI string.
		if(StringTool.isNotNull(bean.img)) {
			holder.mainpage_item_img.setImageURI(Uri.parse(bean.img));
		}else{
			holder.mainpage_item_img.setImageURI((Uri) null);
		}
		return convertView;
	}

	class ViewHolder {
		TextView mainpage_item_title;
		SimpleDraweeView mainpage_item_img;
	}

}
