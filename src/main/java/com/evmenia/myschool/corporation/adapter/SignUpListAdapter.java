/*
 * Shows one expandable row per post: a post-name header above a nested list of that post's
 * registrations, which SignUpListAdapter1 renders. Expanded or collapsed state lives in listShow,
 * keyed by post id, so it survives row recycling and scrolling. getView reads that state to set
 * the nested list's visibility, and the header's click listener writes it when toggling. A row
 * starts collapsed the first time its id is seen, and a post with no registrations never expands.
 */
package com.evmenia.myschool.corporation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.SigUpVo;
import com.evmenia.common.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpListAdapter extends BaseAdapter {
	private List<SigUpVo.PageResultBean.ResultListBean> listBeen;
	private Context context;
	//存放所有字段的显示情况，可以通过key值来判断
	private Map<String,Boolean> listShow;
	
	public SignUpListAdapter(Context context,List<SigUpVo.PageResultBean.ResultListBean> listBeen) {
		this.context=context;
		this.listBeen=listBeen;
		listShow=new HashMap<>();
		
	}
	@Override
	public int getCount() {
		return listBeen.size();
	}

	@Override
	public SigUpVo.PageResultBean.ResultListBean getItem(int position) {
		return listBeen.get(position);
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
					R.layout.item_signuplist, null);	
			holder.tv_postname=(TextView) convertView.findViewById(R.id.tv_postname);
			holder.item_sinlist1=(MyListView) convertView.findViewById(R.id.item_sinlist1);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
			//将holder变量赋值给final的变量
			final ViewHolder finalHolder = holder;
	            holder.tv_postname.setText(listBeen.get(position).getAssnPostName());
		
		   // A new child adapter is built on every bind, so a recycled row's nested list always
		   // shows the current position's registrations.
		   List<SigUpVo.PageResultBean.ResultListBean.RegistrationListBean> listBeen1= listBeen.get(position).getRegistrationList();		   
		   final SignUpList1Adapter adapter=new SignUpList1Adapter(context, listBeen1);	   
		   holder.item_sinlist1.setAdapter(adapter);	

			//判断这个布尔值是否存在，如果存在的话就进行判断是显示还是隐藏
			final String mapKey = getItem(position).getAssnPostId();
			if (listShow.containsKey(mapKey)) {
				if (listShow.get(mapKey) == true) {
					//显示
					holder.item_sinlist1.setVisibility(View.VISIBLE);
				} else {
					holder.item_sinlist1.setVisibility(View.GONE);
				}
			} else {
				//如果map没有key值的话表示第一次打开，要隐藏
				listShow.put(mapKey, false);
				holder.item_sinlist1.setVisibility(View.GONE);
			}
			  final List<SigUpVo.PageResultBean.ResultListBean.RegistrationListBean> listBeen=listBeen1;
			//单击标题进行隐藏
			holder.tv_postname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断这条内容是展开还是隐藏
					if (finalHolder.item_sinlist1.isShown()) {
						//如果是展开的，把标记记录下来，当再次点击时用来判断
						listShow.put(mapKey, false);
						finalHolder.item_sinlist1.setVisibility(View.GONE);
						// setCompoundDrawables draws with the drawable's current bounds, so
						// setBounds must run first or the arrow does not appear.
						Drawable drawable = context.getResources().getDrawable(R.drawable.icon_blue_arrow_up);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
						finalHolder.tv_postname.setCompoundDrawables(null, null, drawable, null);
						
					} else {
						//判断是否有人报名
						if (listBeen != null && listBeen.size()>0) {
							listShow.put(mapKey, true);
							finalHolder.item_sinlist1.setVisibility(View.VISIBLE);
							Drawable drawable = context.getResources().getDrawable(R.drawable.icon_blue_arrow_down);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
							finalHolder.tv_postname.setCompoundDrawables(null, null, drawable, null);
						}else{
							UiTool.showToast(context, "此活动还没有人报名");
							finalHolder.item_sinlist1.setVisibility(View.GONE);
							listShow.put(mapKey, false);
						}
					}
				}
			});
	

		return convertView;
	}

	
	private class ViewHolder{	
		TextView tv_postname;
		MyListView item_sinlist1;
		
	}

}
