/*
 * Adapts the activity's reply list, drawing each reply as one coloured line: the replier's name in
 * blue, a grey "回复", the post name in red, and the content in black after a colon. The list is the
 * activity's own instance, so its changes appear once notifyDataSetChanged is called.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.BBSPostReplyListVo;

import java.util.List;

/**
 *    帖子评论列表
 */
public class BBSPostReplyListAdapter extends BaseAdapter {

	private Context context;
	private List<BBSPostReplyListVo> list;
	
	public BBSPostReplyListAdapter(List<BBSPostReplyListVo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BBSPostReplyListVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so they do not stay with a reply across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		SpannableStringBuilder pushNameBuilder=null;
		// Rows are recycled: a row is inflated only when no old one is offered, and its ViewHolder
		// is kept in the tag so findViewById is skipped next time.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.bbs_post_reply_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BBSPostReplyListVo bean = list.get(position);
		// A reply whose user id equals GlobalParams.getId() is the signed-in user's own, and shows
		// "我" in place of the nickname.
		if (getItem(position).getReplyUserId().equals(GlobalParams.getId())) {
			pushNameBuilder =new SpannableStringBuilder("我");
		}else if(bean != null){
			CommonTool.showLog("bean ----- " + bean.getPostName() + " bean.getReplyName()==" + bean.getReplyName());
			if (bean.getReplyName() != null) {
				pushNameBuilder =new SpannableStringBuilder(bean.getReplyName());
			}
		}
		// If the reply name was null, the builder stays null and the line starts at "回复".
		if (pushNameBuilder!=null) {
			pushNameBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), 0, pushNameBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		SpannableString hengspan = new SpannableString("回复");
		hengspan.setSpan(new ForegroundColorSpan(Color.GRAY), 0, hengspan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString nickNameSP=new SpannableString(list.get(position).getPostName());
		nickNameSP.setSpan(new ForegroundColorSpan(Color.RED), 0, nickNameSP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString replaycontent=new SpannableString(":"+list.get(position).getReplyContent());
		replaycontent.setSpan(new ForegroundColorSpan(Color.BLACK), 0, replaycontent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// setText followed by appends rebuilds the whole line, so a recycled row keeps no text
		// from its previous item.
		holder.replyTxt.setText(pushNameBuilder);
		holder.replyTxt.append(hengspan);
		holder.replyTxt.append(nickNameSP);
		holder.replyTxt.append(replaycontent);
		return convertView;
	}

	private class ViewHolder {
		public TextView replyTxt;

		public ViewHolder(View v) {
			replyTxt = (TextView) v.findViewById(R.id.bbs_post_reply_item);
		}
	}

	

	
}
