/*
 * Binds a list of join applications to list rows, each showing the applicant's avatar and nickname
 * with two buttons. The buttons pass the applicant's user card back to the owning
 * ApplyListActivity through setjujue and settongguo; the adapter itself never changes the list it
 * was given.
 */
package com.evmenia.myschool.corporation.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.ApplyListVo;
import com.evmenia.myschool.corporation.ui.ApplyListActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ApplyListAdapter extends BaseAdapter {
	private ApplyListActivity context;
	private List<ApplyListVo.PageResultBean.ResultListBean> listBeanList;
	/**
	 * Shared field reassigned on every getView call; each call finishes using it before returning.
	 */
	ViewHolder holder = null;

	public ApplyListAdapter(
			ApplyListActivity context,
			List<ApplyListVo.PageResultBean.ResultListBean> listBeanList) {
		this.context = context;
		this.listBeanList = listBeanList;
	}

	@Override
	public int getCount() {
		return listBeanList.size();
	}

	@Override
	public Object getItem(int i) {
		return listBeanList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// Rows are inflated and their child views looked up only once; recycled rows reuse the
		// holder stored as the view tag.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(
					context,
					R.layout.item_corporation_applilist,
					null);
			holder.im_userim = (SimpleDraweeView) view
					.findViewById(R.id.im_userim);
			holder.tv_username = (TextView) view
					.findViewById(R.id.tv_username);
			holder.tv_jujue = (TextView) view.findViewById(R.id.tv_jujue);
			holder.tv_tongyi = (TextView) view.findViewById(R.id.tv_tongyi);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CommonTool.showLog("listBeanList.get(i).getUserImg() --- " + listBeanList.get(i).getUserImg());
		// A null image URL falls back to the default user icon, so a recycled row does not keep
		// another applicant's picture.
		if (listBeanList.get(i).getUserImg() != null) {
			holder.im_userim.setImageURI(Uri.parse(listBeanList.get(i)
					.getUserImg()));
		} else {
			holder.im_userim.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.default_user_icon));
		}
		holder.tv_username.setText(listBeanList.get(i).getUserNickName());
		// Listeners are set anew on each bind because a recycled row would otherwise act for the
		// position it showed before; i is final, so the click reads the entry at that position
		// when tapped.
		holder.tv_jujue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				context.setjujue(listBeanList.get(i).getUserCard());

			}
		});
		holder.tv_tongyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.settongguo(listBeanList.get(i).getUserCard());
			}
		});

		
		return view;

	}

	private class ViewHolder {
		SimpleDraweeView im_userim;
		TextView tv_username;
		TextView tv_jujue;
		TextView tv_tongyi;
	}
}
