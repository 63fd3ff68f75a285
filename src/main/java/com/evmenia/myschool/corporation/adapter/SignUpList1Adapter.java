/*
 * Binds one post's registration entries into rows showing a nickname, a contact phone, a relative
 * join time and a status icon. getView reuses recycled rows through a ViewHolder stored in the
 * view's tag. getTime turns each join timestamp into an elapsed-time label measured against the
 * current clock. The constructor's list is read directly, so changes to it appear once the host
 * view redraws.
 */
package com.evmenia.myschool.corporation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.SigUpVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SignUpList1Adapter extends BaseAdapter {

	private List<SigUpVo.PageResultBean.ResultListBean.RegistrationListBean> listBeen;
	private Context context;

	public SignUpList1Adapter(Context context,List<SigUpVo.PageResultBean.ResultListBean.RegistrationListBean> listBeen) {
		this.context=context;
		this.listBeen=listBeen;
	}
	@Override
	public int getCount() {
		return listBeen.size();
	}

	@Override
	public Object getItem(int position) {
		return listBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_corporation_signuplist, null);		
			holder.tv_username=(TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_number=(TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_times=(TextView) convertView.findViewById(R.id.tv_times);
			holder.im_state=(ImageView) convertView.findViewById(R.id.im_state);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}		
		// When getTime returns null the TextView shows empty text.
		holder.tv_username.setText(listBeen.get(position).getUserNick());
		holder.tv_number.setText(listBeen.get(position).getContactPhone());
		holder.tv_times.setText(getTime(listBeen.get(position).getJoinTime()));
		// Only the exact string "0" selects the first drawable; null and every other value, "1"
		// included, fall to the else branch.
		if ("0".equals(listBeen.get(position).getIsSuccess())) {
			
			holder.im_state.setImageDrawable(context.getResources().getDrawable(R.drawable.bbs_im_shibai));
			
		}else{
			
			holder.im_state.setImageDrawable(context.getResources().getDrawable(R.drawable.bbs_im_chenggong));
			
		}
		return convertView;
	}
	/**获取时间*/
	private String getTime(String time){
		//得到系统时间
		String s=null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			// Formatting the current time and parsing it back drops milliseconds, so both dates
			// are compared at whole-second precision.
			String str = sdf.format(curDate);
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			java.util.Date begin = format.parse(str);
			// Every "T" is replaced by a space so a date'T'time timestamp matches the pattern. A
			// null or unparsable time throws, is caught, and leaves the result null.
			Date c=format.parse(time.replaceAll("T", " "));
			long between = (begin.getTime() - c.getTime());// 得到两者的毫秒数
			// Example: a gap of 93,780,000 ms gives day 1, hour 26 − 24 = 2 and min 1563 − 1440 −
			// 120 = 3, so the label is the day count followed by the hour count.
			long day = between / (24 * 60 * 60 * 1000);
			long hour = (between / (60 * 60 * 1000) - day * 24); 
			long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);		
			// A gap under one minute or a negative gap (a future time) matches no branch, so s
			// stays null.
			if(day>0){
				s=day +"天"+ hour + "小时"+ "前" ;
			}else if(hour>0){
				s=hour + "小时"+ "前" ;
			}else if(min>0){
				s=min + "分钟"+ "前" ;
			}
		
			
			
		} catch (Exception e) {
		}
		return s;
	}
	private class ViewHolder{
		TextView tv_username;
		TextView tv_number;
		TextView tv_times;
		ImageView im_state;
		
	}

}
