/*
 * Feeds a timetable grid eight cells wide, with the list read row by row. The first cell of each
 * row shows its row number. Every other cell shows the course's subject name on a blue background,
 * or a blank cell when the list entry is null. Each cell is inflated fresh, with convertView
 * ignored, and sized firstColumnWidth wide and twice as tall. While binding, the adapter records
 * the first-column positions in firstColumnItem and the blank-cell positions in addColumnItem.
 * notifyDataSetChanged resets only addColumnItem.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;

import java.util.ArrayList;

public class TeacherDragAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "DragAdapter";
	private boolean isItemShow = false;
	private Context context;
	private int holdPosition;
	private boolean isChanged = false;
	boolean isVisible = true;
    /**
     * Null entries stand for empty cells; a null list gives a count of zero.
     */
    public ArrayList<TeacherCourseBean> channelList;
    private TextView item_text;
    public int remove_position = -1;
    private int firstColumnWidth;
    /**
     * Index 0 stays 0; indexes 1 to 7 are filled in binding order and never reset, because
     * fitemIndex only grows.
     */
    public int[] firstColumnItem = new int[8];
    /**
     * Each slot written holds its own index, for indexes 0 to 94.
     */
    public int[] addColumnItem = new int[96];
    private int fitemIndex = 0;
    public int currentWeek = 1;
    private int winWidth;
    private int gridWidth = 0;
    
    /**
     * width becomes the width of every cell and half its height.
     */
    public TeacherDragAdapter(Context context, ArrayList<TeacherCourseBean> channelList, int width, int currentWeek) {
        this.context = context;
        this.currentWeek = currentWeek;
        this.channelList = channelList;
        this.firstColumnWidth = width;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        winWidth = display.getWidth();
        int columnWidth = winWidth / 8;
	}

	public int getCount() {
		return (channelList == null) ? 0 : channelList.size();
	}

	public TeacherCourseBean getItem(int position) {
		if (channelList != null && channelList.size() != 0) {
			return channelList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
    public View getView(int position, View convertView, ViewGroup parent) {
    	// The item is read before position is incremented, so it is the entry at the original
    	// index.
    	final TeacherCourseBean channel = channelList.get(position);
		// Positions become 1-based, so index 0 gives column 1 (the first column) and index 7 gives
		// column 0, the last cell of the row.
		position++;
		int column = position % 8;
		// 每行第一格显示节次
		if (column == 1) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_course_grid_first_column_item, null);
			item_text = (TextView) convertView.findViewById(R.id.text_item);
			// Row label: index 8 becomes position 9, and 9 / 8 + 1 gives 2.
			item_text.setText(position / 8 + 1 + "");
			// fitemIndex stops at 7, so at most seven row starts are recorded.
			if (fitemIndex < firstColumnItem.length-1) {
				fitemIndex++;
				firstColumnItem[fitemIndex] = position - 1;
			}
			convertView.setLayoutParams(new AbsListView.LayoutParams(firstColumnWidth, firstColumnWidth * 2));
		}else{
			if(channel == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_course_grid_empty_item, null);
				item_text = (TextView) convertView.findViewById(R.id.text_item);
				// Stores the original zero-based index of a blank cell.
				if(position - 1 >= 0 && position - 1 < addColumnItem.length-1){
					addColumnItem[position - 1] = position - 1;
				}
				item_text.setText("");
			}else{
				if(column == 0){
					convertView = LayoutInflater.from(context).inflate(R.layout.layout_course_grid_item, null);
					item_text = (TextView) convertView.findViewById(R.id.text_item);
				}else{
					convertView = LayoutInflater.from(context).inflate(R.layout.layout_course_grid_item, null);
					item_text = (TextView) convertView.findViewById(R.id.text_item);
				}
				String subjectName = channel.subjectName;
				if(StringTool.isNotNull(subjectName)){
					// Names longer than 15 characters keep their first 12 plus "...", e.g. a
					// 20-character name shows as 15 characters.
					if(subjectName.length() > 15)
						subjectName = subjectName.substring(0,12) + "...";
					item_text.setText(subjectName);
				}
				item_text.setBackgroundColor(context.getResources().getColor(R.color.course_blue));
			}
			convertView.setLayoutParams(new AbsListView.LayoutParams(firstColumnWidth, firstColumnWidth * 2));
		}
        
        return convertView;
    }

	/**
	 * Clears the blank-cell record so that the next binding pass rebuilds it; firstColumnItem and
	 * fitemIndex are kept.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		addColumnItem = new int[96];
	}
}
