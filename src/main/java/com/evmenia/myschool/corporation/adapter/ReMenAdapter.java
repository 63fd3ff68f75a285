/*
 * Binds a list of popular associations to rows showing a cover image and the association name.
 */
package com.evmenia.myschool.corporation.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.HotAssociationVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ReMenAdapter extends BaseAdapter{

	
	 private Context context;	
	 private List<HotAssociationVo> list;
	
	public ReMenAdapter(Context context,	List<HotAssociationVo>list){
		this.context = context;
		this.list = list;
		}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so the id does not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
        // Views are inflated once per row and found again through the holder stored in the tag
        // when the row is recycled.
        if (view == null) {
            holder = new ViewHolder();	
			view = View.inflate(context, R.layout.item_corporation_remen,null);
            holder.im_userim =(SimpleDraweeView) view.findViewById(R.id.im_userims);
            holder.tv_username=(TextView) view.findViewById(R.id.tv_username);
            view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The first image URL is used; with no images, the empty placeholder resource replaces
		// whatever a recycled row showed.
		if(list.get(i).getImgList() != null && list.get(i).getImgList().size() > 0) {
			holder.im_userim.setImageURI(Uri.parse(list.get(i).getImgList().get(0)));
		} else {
			holder.im_userim.setImageResource(R.drawable.corp_empty_img);
		}	
            holder.tv_username.setText(list.get(i).getAssnName());
        return view;
	}
	private class ViewHolder {
        SimpleDraweeView im_userim;
        TextView tv_username;
    }
}
