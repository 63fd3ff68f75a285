/*
 * Drives a course timetable grid whose positions run row by row across columnCount cells. The
 * first cell of each row shows the period number; every other cell shows a course or, for a null
 * entry, a "+" placeholder. While binding, getView records placeholder positions in addColumnItem,
 * notifyDataSetChanged clears that record, and isEmptyPosition consults it. exchange moves a
 * course between cells, asking for confirmation through a CourseDialog when the target is not
 * recorded as empty. It reports each move to the AddClassIf owner as deleteClass on the source and
 * addClass on the target.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;

import java.util.ArrayList;
import java.util.List;

public class DragAdapter extends BaseAdapter
{
	private static final String TAG = "DragAdapter";
	/** TextView 显示粘贴课程名称 */
	private TextView item_text;
	/** Context */
	private Context context;
	/** 表格横列 8列*/
	private int columnCount = 8;
	/** 表格横行 12行 */
	private int rowCount = 12;
	/**
	 * Cell width in pixels; every cell is laid out at this width and at twice this height.
	 */
	private int firstColumnWidth;
	/** 第一列课程item的下标，用来添加占位符 */
	public int[] firstColumnItem;
	private int fitemIndex = 0;
	public int currentWeek =1;//当前周数

	/** 课程数据 */
	public ArrayList<CourseBean> channelList;
	/** 是否可见 */
	boolean isVisible = true;        
	/** 要删除的position */
	public int remove_position = -1;	
	/** gridView width */
	private int gridWidth = 0;
	/** 添加课程 */
	private  AddClassIf addClassIf;
	private  int holdPosition;
	private int winWidth;
	/** 是否显示占位数据*/
	private boolean isItemShow = false;
	private boolean isChanged = false;
	public int[] addColumnItem;


	/**
	 * The rowCount and columnCount arguments replace the defaults of 12 and 8, and both arrays are
	 * sized from them. For example, 12 rows by 8 columns give 8 slots in firstColumnItem and 96 in
	 * addColumnItem.
	 */
	public DragAdapter(Context context, ArrayList<CourseBean> channelList,int firstColumnWid, int currentWeek,AddClassIf AddClassIf,int rowCount, int columnCount)
	{
		this.context = context;
		this.currentWeek = currentWeek;
		this.channelList = channelList;  
		this.firstColumnWidth = firstColumnWid;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		winWidth = wm.getDefaultDisplay().getWidth();
		this.addClassIf=AddClassIf;
		this.rowCount=rowCount;
		this.columnCount=columnCount;
		int width = winWidth / columnCount;
		firstColumnItem = new int[columnCount];
		addColumnItem = new int[columnCount*rowCount];
	}

	@Override
	public int getCount()
	{
		// channelList may hold null entries; each one still counts as a cell and is drawn as a
		// placeholder.
		return (channelList == null) ? 0 : channelList.size();
	}

	@Override
	public CourseBean getItem(int position)
	{
		if (channelList != null && channelList.size() != 0) {
			return channelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Clearing the record after a data change lets the getView calls that follow rebuild it
		// from the new data.
		addColumnItem = new int[columnCount*rowCount];
	}
	
	/** 
	 * 判断item为空
	 * @param position
	 * @return
	 */
	public boolean isEmptyPosition(int position){
		boolean isEmptyPosition=false;

		// A linear scan over all slots; a position counts as empty once any slot holds it.
		for(int i = 0; i < addColumnItem.length; i ++)
		{
			if(position == addColumnItem[i])
			{
				isEmptyPosition=true;
				break;
			}
		}
		
		return isEmptyPosition;
	}
	
	/**
	 * 设置Item视图，第一列显示节次，其余设置课程或空位
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CourseBean item_course = channelList.get(position);
		// No convertView is reused, so each bind inflates a new view.
		View view;
		// (position+1) % columnCount == 1 picks the first cell of each row; with 8 columns that is
		// positions 0, 8, 16 and so on.
		if((position+1)%this.columnCount == 1){
			view=LayoutInflater.from(context).inflate(R.layout.layout_course_grid_first_column_item, null);
			item_text = (TextView) view.findViewById(R.id.text_item);
			// The label is the row number counting from 1. With 8 columns, position 0 gives 1/8+1
			// = 1 and position 8 gives 9/8+1 = 2.
			item_text.setText(""+((position+1)/this.columnCount+1));
			if(this.fitemIndex < this.firstColumnItem.length-1)
			{
				this.firstColumnItem[++fitemIndex] = position;
			}
			view.setLayoutParams(new AbsListView.LayoutParams(
					this.firstColumnWidth,2*this.firstColumnWidth));
		}else{
			if(item_course!=null)
			{
				if((position+1)%this.columnCount==0){
					view = LayoutInflater.from(context).inflate(R.layout.layout_course_grid_item, null);
					item_text = (TextView) view.findViewById(R.id.text_item);
				}else{
					 view=LayoutInflater.from(context).inflate(R.layout.layout_course_grid_item, null);
					item_text = (TextView) view.findViewById(R.id.text_item);
				}				
				String courseName = item_course.subjectName;
				if (StringTool.isNotNull(courseName)) {
					if (courseName.length() > 15){
						courseName=courseName.substring(0, rowCount)+"...";
					}
					item_text.setText(courseName);
				}
				
				// subjectSource "1" colours the cell course_blue and "2" colours it course_yellow;
				// any other value keeps the layout's background. exchange sets "1" on every course
				// it moves.
				String subjectSource = item_course.subjectSource;
				if (StringTool.isNotNull(subjectSource)) {
					if(subjectSource.equals("1")){
						item_text.setBackgroundColor(context.getResources().getColor(R.color.course_blue));
					}else if(subjectSource.equals("2")){
						item_text.setBackgroundColor(context.getResources().getColor(R.color.course_yellow));
					}
				}
			}
			else
			{				
				view = LayoutInflater.from(context).inflate(R.layout.layout_course_grid_empty_item, null);
				item_text = (TextView) view.findViewById(R.id.text_item);
				item_text.setText("+");
				
				if(position >= 0 && position < this.addColumnItem.length-1)
				{
					// Each placeholder cell stores its own position at its own index, which is the
					// value isEmptyPosition later looks for.
					this.addColumnItem[position] = position;
				}
			}
		view.setLayoutParams(new AbsListView.LayoutParams(
				this.firstColumnWidth,2*this.firstColumnWidth));
		}		 
		return view;
	}

	/** 添加频道列表 */
	public void addItem(CourseBean course)
	{
		channelList.add(course);
		notifyDataSetChanged();
	}

	/** 交换课程位置 */
	public void exchange(final int sPostion,final int dropPostion)
	{
		
		final CourseDialog dialog=new CourseDialog(context,R.style.dialog);
		
		CommonTool.showLog("sPostion ---------- "+sPostion);
		CommonTool.showLog("dropPostion ----------  "+dropPostion);
		CommonTool.showLog("isEmptyPosition ---------- "+!isEmptyPosition(dropPostion));
		
		// A target that holds a course waits for the user's confirmation, while a target recorded
		// as empty is filled at once.
		if (!isEmptyPosition(dropPostion)) {
			dialog.initMessageDialog("是否替换当前课程？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The move marks the source course with subjectSource "1" and tells the owner
					// to delete it at the source before the list changes. The course is then
					// placed at the target, the source becomes null, and the grid refreshes; only
					// after that is the owner told to add it at the target. getItem(sPostion) must
					// return a course, because its field is written directly.
					holdPosition = dropPostion;
					CourseBean course = getItem(sPostion);
					course.subjectSource="1";
					addClassIf.deleteClass(sPostion);
					channelList.set(dropPostion, course);
					channelList.set(sPostion, null);
					isChanged = true; 
					refershData();
					notifyDataSetChanged();
					addClassIf.addClass(dropPostion);
					dialog.dismiss();
				}
			},new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			winWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
			p.width = winWidth;
			// The dialog spans the screen width and is 0.7 of that tall, so a 1080-pixel-wide
			// screen gives a height of 756.
			p.height =(int)((double)winWidth*0.7);    //高度设置为屏幕宽度的0.7
			dialog.getWindow().setAttributes(p);
			dialog.show();
		}else{
			holdPosition = dropPostion;
			CourseBean course = getItem(sPostion);
			course.subjectSource="1";
			addClassIf.deleteClass(sPostion);
			channelList.set(dropPostion, course);
			channelList.set(sPostion, null);
			refershData();
			isChanged = true; 
			notifyDataSetChanged();
			addClassIf.addClass(dropPostion);
		}
	}

	/** 获取频道列表 */
	public List<CourseBean> getChannnelLst()
	{
		// Returns the live list, so changes made through it show in the grid after
		// notifyDataSetChanged.
		return channelList;
	}

	/** 设置删除的position */
	public void setRemove(int position)
	{
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 删除频道列表 */
	public void remove()
	{
		// Removes the position chosen by setRemove, so setRemove must be called first; while
		// remove_position is -1, ArrayList.remove throws IndexOutOfBoundsException.
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/** 排序后重置数据列表 */
	public void setListDate(ArrayList<CourseBean> list)
	{
		// Only replaces the reference; the grid shows the new list after the next
		// notifyDataSetChanged.
		channelList = list;
	}

	//  显示或隐藏 隐藏视图
	public boolean isVisible()
	{
		return isVisible;
	}

	public void setVisible(boolean visible)
	{
		isVisible = visible;
	}

	//是否显示占位数据
	public void setShowDropItem(boolean show)
	{
		isItemShow = show;
	}
	//设置GRIDVIEW宽度
	public void setGridWidth(int width)
	{
		gridWidth = width;
	}

	public void setGridTextWidth(TextView v){
		if(v!=null){
			Log.i(TAG, "gridWidth ----- "+gridWidth);
		}
	}


	/**
	 * 复制课程数据后重新填充列表
	 */
	private void refershData(){
		// Rebuilds channelList in place from a copy holding the same entries in the same order, so
		// the list object shared with the caller stays the same object.
		ArrayList<CourseBean> list = new ArrayList<CourseBean>();
		for (CourseBean course : channelList) {
			list.add(course);
		}
		channelList.clear();
		channelList.addAll(list);
	}
	
	/**
	 * 添加课程
	 */
	public interface AddClassIf{
		
		/**
		 * 添加课程到课表中
		 * @param position
		 */
		public void addClass(int position);
		/**
		 * 在课表中删除课程
		 * @param position
		 */
		public void deleteClass(int position);
	}

}
