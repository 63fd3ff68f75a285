/*
 * Lets the user pick students from classes shown in an expandable list, then returns them as
 * StudentBean objects. initData builds three sample classes as Item groups holding StuItem
 * children, and MyAdapter draws them from parentList using the isCheck and isGroupCheckd flags.
 * Child taps and group checkbox taps both set those flags and keep clname and stname as parallel
 * lists, with one pick's class and student at the same index. Confirm groups those pairs by class
 * in first-picked order and sends them back with RESULT_OK. init must run before initData, which
 * needs exListView to set the adapter.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.entity.leave.StuItem;
import com.evmenia.myschool.generalaffairs.entity.scholarship.StudentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClasssActivity extends BaseActivity implements View.OnClickListener{
    private ExpandableListView exListView;
    /**
     * Groups in display order; the adapter's group and child positions index directly into this
     * list and into each item's stuItems.
     */
    private List<Item> parentList=new ArrayList<Item>();
    private LinkedHashMap<String,Set<String>> targetData;
    private MyAdapter adapter;
    private Context context;
    private Item im;
    private StuItem map;
    private StuItem stuItem;
    private StuItem stuItem1;
    private StuItem stuItem2;
    private List<StuItem> list=new ArrayList<StuItem>();
    private List<StuItem> list1=new ArrayList<StuItem>();
    private List<StuItem> list2=new ArrayList<StuItem>();
    private HashSet<String> hashSet;
    private ArrayList<StuItem> temp;
    /**
     * Class of each pick, parallel to stname: entry i here and entry i there describe one pick, so
     * both lists must be added to and removed from together.
     */
    private List<String> clname=new ArrayList<String>();
    /**
     * Student names in the order they were picked.
     */
    private LinkedList<String> stname=new LinkedList<String>();
    private Map<String, List<String>> mp=new HashMap<String, List<String>>();
    private List<Map<String, List<String>>> mo=new ArrayList<Map<String,List<String>>>();
    private String namel;
    private LinearLayout confirm;
    /**
     * Scratch list used during confirm; afterwards it holds the index list of the last class
     * handled.
     */
    private List<Integer> index=new ArrayList<Integer>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scholarship_activity_teacher_classs_list);
        init();
        initData();
        setListener();
    }
    public void init(){
        ((TextView) findViewById(R.id.tv_common_title)).setText("添加人员");
        exListView = (ExpandableListView) findViewById(R.id.expandable_list);
        context=this;
        confirm=(LinearLayout)findViewById(R.id.confirm);
        //去点展开按钮
        exListView.setGroupIndicator(null);
        confirm.setOnClickListener(this);
    }
    public void initData(){
        stuItem=new StuItem();
        stuItem.stuname="王1";
        stuItem.isCheck=false;
        list.add(stuItem);
        stuItem=new StuItem();
        stuItem.stuname="王2";
        stuItem.isCheck=false;
        list.add(stuItem);
        stuItem1=new StuItem();
        stuItem1.stuname="唐1";
        stuItem1.isCheck=false;
        list1.add(stuItem1);
        stuItem1=new StuItem();
        stuItem1.stuname="唐2";
        stuItem1.isCheck=false;
        list1.add(stuItem1);
        stuItem1=new StuItem();
        stuItem1.stuname="唐3";
        stuItem1.isCheck=false;
        list1.add(stuItem1);
        stuItem2=new StuItem();
        stuItem2.stuname="钟1";
        stuItem2.isCheck=false;
        list2.add(stuItem2);
        stuItem2=new StuItem();
        stuItem2.stuname="钟2";
        stuItem2.isCheck=false;
        list2.add(stuItem2);
        stuItem2=new StuItem();
        stuItem2.stuname="钟3";
        stuItem2.isCheck=false;
        list2.add(stuItem2);
        stuItem2=new StuItem();
        stuItem2.stuname="钟4";
        stuItem2.isCheck=false;
        list2.add(stuItem2);

        //以上是StuItem对象的模拟数据
        //每次将一组StuItem对象封装到Item对象中
        im=new Item();
        im.clname="王班";
        im.isGroupCheckd=false;
        // Each class keeps its own list, and the adapter and click handlers read these same
        // StuItem objects, so a flag set by one is seen by the other.
        im.stuItems=list;
        parentList.add(im);
        im=new Item();
        im.clname="唐班";
        im.isGroupCheckd=false;
        im.stuItems=list1;
        parentList.add(im);
        im=new Item();
        im.clname="钟班";
        im.isGroupCheckd=false;
        im.stuItems=list2;
        parentList.add(im);
        //给listview设置adapter
        adapter=new MyAdapter();
        exListView.setAdapter(adapter);
        //实例化hashSet
        hashSet = new HashSet();
    }
    private void setListener(){
        //展开每个组的时候给hashSet重新赋值
        exListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                hashSet=new HashSet();
            }
        });
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            //分组点击
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false lets the list expand or collapse the tapped group as usual.
                return false;
            }
        });
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            //孩子的点击事件
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                //childPosition可以指定到某组下面的具体条目
                map=parentList.get(groupPosition).stuItems.get(childPosition);
                //若果这个条目是未选中状态则执行
                if(!map.isCheck){
                    CommonTool.showLog("++++"+childPosition);
                    map.isCheck=true;
                    // The pick is appended to both lists together, which keeps them the same
                    // length.
                    clname.add(parentList.get(groupPosition).clname);
                    stname.add(parentList.get(groupPosition).stuItems.get(childPosition).stuname);
                }else{
                    // Unchecking one child clears only its own flag; the group's isGroupCheckd
                    // keeps its value.
                    map.isCheck=false;
                    // Both lists drop the entry at the one index where this class and student pair.
                    for(int i=0;i<clname.size();i++){
                        if(clname.get(i).equals(parentList.get(groupPosition).clname)
                                && stname.get(i).equals(map.stuname)){
                            clname.remove(i);
                            stname.remove(i);
                            break;
                        }
                    }
                }
                // Rebinding makes getChildView redraw each checkbox from the changed isCheck
                // flags.
                adapter.notifyDataSetChanged();
                return false;
            }

        });
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.confirm){
            CommonTool.showLog("学生"+stname+".....班级..."+clname);
            // Maps each class name to its students' names; as a LinkedHashMap it keeps classes in
            // the order they were first picked.
            LinkedHashMap<String, List<String>> temp=new LinkedHashMap<String, List<String>>();
            LinkedHashMap<String, List<Integer>> m=new LinkedHashMap<String, List<Integer>>();
            // The first pass groups pick indices by class, so clname [王班, 唐班, 王班] gives {王班: [0,
            // 2], 唐班: [1]}.
            for(int i=0;i<clname.size();i++){
                if(m.containsKey(clname.get(i))){
                    m.get(clname.get(i)).add(i);
                }else{
                    index=new ArrayList<Integer>();
                    index.add(i);
                    m.put(clname.get(i), index);
                }
            }
            // The second pass swaps each index for the student at that index, so with stname [王1,
            // 唐2, 王2] the example becomes {王班: [王1, 王2], 唐班: [唐2]}.
            Iterator<Map.Entry<String, List<Integer>>> iter=m.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry<String, List<Integer>> entry=iter.next();
                index=entry.getValue();
                List<String> mine=new ArrayList<String>();
                for(Integer i:index){
                    mine.add(stname.get(i));
                }
                temp.put(entry.getKey(), mine);
            }
            //循环迭代器输出数据
            Iterator<Map.Entry<String, List<String>>> it=temp.entrySet().iterator();
            // Flattening yields one StudentBean per pick, with the class in CzhName and the
            // student in zhName; the example gives 王班/王1, 王班/王2, 唐班/唐2. With no picks the list is
            // empty and is still returned.
            ArrayList<StudentBean> result=new ArrayList<StudentBean>();
            while(it.hasNext()){
                Map.Entry<String, List<String>>entry =it.next();
                // Each picked student goes back to the vote screen as "temp", grouped by class.
                System.out.println(entry.getKey());
                for(int i=0;i<entry.getValue().size();i++){
                    System.out.println(entry.getValue().get(i));
                    StudentBean picked=new StudentBean();
                    picked.CzhName=entry.getKey();
                    picked.zhName=entry.getValue().get(i);
                    result.add(picked);
                }
            }
            CommonTool.showLog("最后的数据...."+temp.toString());
            // The caller reads the picks from the temp extra after RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra("temp", result));
            finish();
        }

    }
    /**
     * Reads everything from parentList on each call and keeps no copy, so changed flags show only
     * after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseExpandableListAdapter{

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return parentList.get(groupPosition).stuItems.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled, and a reused row's ViewHolder comes from its tag. The checkbox is
            // set in both branches below, so a recycled row cannot keep another student's tick.
            if(convertView==null){
                //新建条目对应的布局
                viewHolder=new ViewHolder();
                convertView=View.inflate(context, R.layout.scholarship_adapter_teacher_listview_item, null);
                viewHolder.childText=(TextView) convertView.findViewById(R.id.id_text);
                viewHolder.childBox=(CheckBox) convertView.findViewById(R.id.id_checkbox);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder) convertView.getTag();
            }
            viewHolder.childText.setText(parentList.get(groupPosition).stuItems.get(childPosition).stuname);
            if(!parentList.get(groupPosition).stuItems.get(childPosition).isCheck){
                viewHolder.childBox.setChecked(false);
            }else{
                viewHolder.childBox.setChecked(true);
            }
            return convertView;

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return parentList.get(groupPosition).stuItems.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parentList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return parentList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if(convertView==null){
                viewHolder=new ViewHolder();
                convertView=View.inflate(context, R.layout.scholarship_adapter_teacher_group_item, null);
                viewHolder.groupText=(TextView) convertView.findViewById(R.id.id_group_text);
                viewHolder.groupBox=(CheckBox) convertView.findViewById(R.id.id_group_checkbox);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder) convertView.getTag();
            }
            viewHolder.groupText.setText(parentList.get(groupPosition).clname);
            //获取Group是否选中状态
            final boolean isGroupCheckd=parentList.get(groupPosition).isGroupCheckd;
            if(!isGroupCheckd){
                viewHolder.groupBox.setChecked(false);
            }else{
                viewHolder.groupBox.setChecked(true);
            }
            // A new listener is set on each bind, replacing the one a recycled row had for its
            // earlier group.
            viewHolder.groupBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox check=(CheckBox) v.findViewById(R.id.id_group_checkbox);
                    // The group is first toggled open or shut. Checking then expands it again, so
                    // a checked group always ends up open, while unchecking leaves it as toggled.
                    if(!isExpanded){
                        //展开
                        exListView.expandGroup(groupPosition);
                    }else{
                        //折叠
                        exListView.collapseGroup(groupPosition);
                    }
                    mp=new HashMap<String, List<String>>();
                    if(!isGroupCheckd){
                        exListView.expandGroup(groupPosition);
                        check.setChecked(true);
                        // The flag is stored on the Item so a later bind, after scrolling or a
                        // refresh, draws the box ticked.
                        parentList.get(groupPosition).isGroupCheckd=true;
                        CommonTool.showLog("position"+groupPosition);
                        // Checking the group picks every student in it not yet picked, as a tap on
                        // each would, and unchecking drops them all.
                        for(StuItem el:parentList.get(groupPosition).stuItems){
                            if(!el.isCheck){
                                clname.add(parentList.get(groupPosition).clname);
                                stname.add(el.stuname);
                            }
                            el.isCheck=true;
                        }
                    }else{
                        //取消
                        check.setChecked(false);
                        parentList.get(groupPosition).isGroupCheckd=false;
                        for(StuItem el:parentList.get(groupPosition).stuItems){
                            if(el.isCheck){
                                clname.remove(parentList.get(groupPosition).clname);
                                stname.remove(el.stuname);
                            }
                            el.isCheck=false;
                        }
                    }
                    //刷新
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the child click listener to receive taps.
            return true;
        }
    }
    //内部类定义需要的控件
    private class ViewHolder{
        /**
         * One holder type serves both row kinds: group rows fill only groupText and groupBox,
         * child rows only childText and childBox, and each holder is stored as its row's tag.
         */
        TextView groupText;
        CheckBox groupBox;
        TextView childText;
        CheckBox childBox;
    }
}
