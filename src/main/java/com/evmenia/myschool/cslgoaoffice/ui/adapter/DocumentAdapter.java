/*
 * Binds OACommonBean items to rows showing the title, the document number and the formatted
 * publish date. It keeps a ViewHolder in each row's tag so that recycled rows skip the
 * findViewById lookups. The list is the caller's own object, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package com.evmenia.myschool.cslgoaoffice.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.OACommonBean;

import java.util.ArrayList;

public class DocumentAdapter extends BaseAdapter {

	private Activity context = null;

	/**
	 * Held by reference, not copied.
	 */
	private ArrayList<OACommonBean> OACommonBeans;

	public DocumentAdapter(Activity context, ArrayList<OACommonBean> list) {
		this.context = context;
		this.OACommonBeans = list;
	}

	@Override
	public int getCount() {
		return OACommonBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null. A non-empty list with an out-of-range position still throws
		// from ArrayList.get.
		if (OACommonBeans != null && OACommonBeans.size() > 0) {
			return OACommonBeans.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent gives the new row no parent layout params. The holder
			// stored as its tag lets later calls reuse the three TextViews.
			convertView = View.inflate(context,R.layout.cslgoaoffice_layout_document_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
			holder.partText = (TextView) convertView.findViewById(R.id.part_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OACommonBean bean = OACommonBeans.get(position);
		// Every field is set in both branches, so a recycled row never shows text left over from
		// the item it showed before.
		if (StringTool.isNotNull(bean.title)) {
			holder.titleText.setText(bean.title);
		} else {
			holder.titleText.setText("");
		}
		// pubDateFormat and docnum are checked only for null, so an empty string shows as empty
		// text.
		if (bean.pubDateFormat!=null) {
			holder.timeText.setText(bean.pubDateFormat);
		} else {
			holder.timeText.setText("");
		}
		if (bean.docnum!=null) {
			holder.partText.setText(bean.docnum);
		} else {
			holder.partText.setText("");
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		/** 标题 */
		public TextView titleText;
		/** 文号 */
		public TextView partText;
		/** 发表时间 */
		public TextView timeText;
	}
}
