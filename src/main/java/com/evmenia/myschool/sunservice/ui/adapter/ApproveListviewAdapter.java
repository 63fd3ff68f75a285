/*
 * Adapts a list of Approve records to listitem_sunservices_approve rows, reusing recycled rows
 * through a ViewHolder kept in each row's tag. Each row shows the ID, the part of addTime before
 * the first space, a type label, at most four characters of the topic, the time limit with a
 * suffix, at most two characters of deptName, and a reply-state label. The list is held by
 * reference, so callers change it and then call notifyDataSetChanged.
 */
package com.evmenia.myschool.sunservice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.sunservice.entity.Approve;

import java.util.List;

/**
 * 阳光服务的诉请反映的界面
 */
public class ApproveListviewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This is the same list instance the caller passed in; SuggestActivity changes it directly.
	 */
	private List<Approve> list;
	//问题类型 --1:建议；0:咨询；2：投诉；3：表扬
	private int typeCode = -1;

	public ApproveListviewAdapter(Context context, List<Approve> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Approve convertLists =list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_sunservices_approve, null);
			holder = new ViewHolder();

			holder.apid = (TextView) convertView.findViewById(R.id.tv_approve_id);
			holder.apkind = (TextView)convertView.findViewById(R.id.tv_approve_kind);
			holder.apthing =  (TextView)convertView.findViewById(R.id.tv_approve_things);
			holder.apstarttime = (TextView)convertView.findViewById(R.id.tv_approve_starttime);
			holder.apendtime = (TextView)convertView.findViewById(R.id.tv_approve_endtime);
			holder.apcompany = (TextView)convertView.findViewById(R.id.tv_approve_organization);
			holder.apstate = (TextView)convertView.findViewById(R.id.tv_approve_state);
			// Storing the holder in the tag lets recycled rows skip the findViewById calls in the
			// else branch.
			convertView.setTag(holder);// 这个很重要。这行代码表名该视图与其相应的holder相关联。

		} else {
			// 重新得到
			holder = (ViewHolder) convertView.getTag();
		}

		holder.apid.setText(convertLists.approveID);
		holder.apstarttime.setText(getaddTime(convertLists.addTime));//当数据库是datetime格式时
		getTypeString(holder.apkind, convertLists);
		holder.apthing.setText(getTopics(convertLists.topic));
		holder.apendtime.setText(convertLists.timeLimit+"\u5929");
		// Math.min keeps the end index in range: a one-character name is shown whole, and a
		// five-character name shows its first two characters.
		holder.apcompany.setText(convertLists.deptName.substring(0, Math.min(2, convertLists.deptName.length())));
		String haveReply = convertLists.haveReply;
        // haveReply values other than "0" and "1" set nothing, so a recycled row keeps the state
        // label from its previous use.
        if("0".equals(haveReply)){
        	holder.apstate.setText("\u672a\u56de");
        }else if("1".equals(haveReply)){
        	holder.apstate.setText("\u56de\u590d");
        }
		return convertView;
	}
	
	/**
	 * 获取即办件问题类型
	 * @param tvType
	 * @param approve
	 */
	private void getTypeString(TextView tvType, Approve approve) {
		String type = approve.type;
		// The literal text "null" is treated like a missing type. Integer.parseInt throws
		// NumberFormatException for text that is not a number.
		if (type != null && !"null".equals(type)) {
			typeCode = Integer.parseInt(type);
		}
		
		// 0：咨询；1：建议；2：投诉，3：表扬
		switch (typeCode) {
		case 1:
			tvType.setText("\u5efa\u8bae");
			break;
		case 0:
			tvType.setText("\u54a8\u8be2");
			break;
		case 2:
			tvType.setText("\u6295\u8bc9");
			break;
		case 3:
			tvType.setText("\u8868\u626c");
			break;
		// Any code outside 0 to 3, including the -1 left when type is missing, shows the default
		// label.
		default:
			tvType.setText("\u4fdd\u5bc6");
			break;
		}
		typeCode = -1;
	}

	/**
	 * 得到时间
	 * 
	 * @param string
	 */
	public String getaddTime(String string) {
		String[] a;
		// Only the text before the first space is kept: "day time" returns "day", and a value with
		// no space is returned whole.
		a = string.split(" ");
		return a[0];
	}
	
	/**
	 * 获取主题
	 * @param topic
	 */
	public String getTopics(String topic) {
		String shortTopic = topic;
		int length = topic.length();
		// Topics longer than four characters are cut to four, so "abcdef" becomes "abcd"; shorter
		// topics are returned unchanged.
		if (length > 4) {
			shortTopic = topic.substring(0, 4);
		}
		return shortTopic;
	}

	static class ViewHolder {
		TextView apid = null;
		TextView apkind = null;
		TextView apcompany = null;
		TextView apthing = null;
		TextView apstarttime = null;
		TextView apendtime = null;
		TextView apstate = null;
	}

}
