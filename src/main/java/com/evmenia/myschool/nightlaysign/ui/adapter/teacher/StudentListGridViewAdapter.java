/*
 * Shows students from a DormStudentInfo list as grid cells, each with the student's name and a
 * background picked from the student's sign status. A flag fixed at construction shows or hides
 * the selection icon on every cell. Rows are inflated only when none can be recycled, and their
 * child views are cached in an inner ViewHolder kept as the view's tag.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.myschool.nightlaysign.config.ParamInfo;
import com.evmenia.myschool.nightlaysign.entity.DormStudentInfo;

import java.util.List;

/**
 * 学生列表适配器
 *
 * onClick 是否可以选择
 *         true：显示选择图标
 *         false：隐藏选择图标
 */
public class StudentListGridViewAdapter extends BaseAdapter {

	private List<DormStudentInfo> mList;

	private Context mContext;
	
	/**
	 * Fixed for the adapter's life: true shows the selection icon on every cell, false hides it on
	 * all.
	 */
	private boolean onClick;
	
	public StudentListGridViewAdapter(Context context,List<DormStudentInfo> list,boolean onClick){
		this.mContext = context;
		this.mList = list;
		this.onClick = onClick;
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mList.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Position is used as the id, so an id follows the slot rather than the student.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and the three findViewById lookups happen only for a new row; recycled rows
		// reuse the holder from their tag.
		if(convertView==null){
			holder = new ViewHolder();
			// The layout and ids come from com.evmenia.common.R, not the app's R, so they must
			// exist in that module.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_nightlay_class, null);
			holder.layout_nightlay_class = (LinearLayout) convertView.findViewById(R.id.layout_nightlay_class);
			holder.text_nightlayclass_name = (TextView) convertView.findViewById(R.id.text_nightlayclass_name);
			holder.imageview_classselect = (ImageView) convertView.findViewById(R.id.imageview_classselect);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_nightlayclass_name.setText(mList.get(position).studentName);
		// ParamInfo.getColorStatus maps the signStatus to a resource id that becomes the cell
		// background.
		holder.layout_nightlay_class.setBackgroundResource(ParamInfo.getColorStatus(mList.get(position).signStatus));
		// Visibility is set in both branches so a recycled cell never keeps a state from another
		// adapter setting.
		if(onClick){
			holder.imageview_classselect.setVisibility(View.VISIBLE);
		}else{
			holder.imageview_classselect.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	class ViewHolder{
		LinearLayout layout_nightlay_class;
		TextView text_nightlayclass_name;
		ImageView imageview_classselect;
	}

}
