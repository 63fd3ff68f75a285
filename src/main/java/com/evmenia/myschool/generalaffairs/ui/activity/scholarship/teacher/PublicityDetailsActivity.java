/*
 * Shows the detail of one publicity entry: the title from the passed Item plus three collections
 * built in code. A ListView shows candidate Items with name, phone and vote count through
 * PublicityDetailsStudentAdapter. A grid shows three icon maps through MyGridviewAdapter. A
 * comment list goes through PublicityMessageAdapter, where each row map carries name, cotent, time
 * and a nested list of icon maps. Each ListView is passed to ListUtil only after its adapter is
 * set.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.ListUtil;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.MyGridviewAdapter;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.PublicityDetailsStudentAdapter;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.PublicityMessageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 奖/学金>> 公示>>  公示详情
 */
public class PublicityDetailsActivity extends BaseActivity {
	private TextView title;
	
	private LinearLayout line,line1;
	
	
	private ListView lv_content;
	
	private ListView lv ;
	
	private MyGridviewAdapter myGridviewAdapter;
	
	private CommonGridView gridview;
	
	private PublicityDetailsStudentAdapter detailsStudentAdapter;
	
	private PublicityMessageAdapter messageAdapter;
	
	private Item im; 
	
	private List<Item> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_publicity_details);
		init();
	}

	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("公示详情");
		// Sent by PublicityActivity; only text_title is read from it.
		im=(Item) this.getIntent().getSerializableExtra("im");
		line=(LinearLayout)findViewById(R.id.line);
		line.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		line1=(LinearLayout)findViewById(R.id.line1);
		line1.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		lv=(ListView)findViewById(R.id.lv);
		title=(TextView)findViewById(R.id.title);
		// Must come before the local im declared below. From that point on, im inside init means
		// the new local, not the passed item.
		title.setText(im.text_title);
		gridview=(CommonGridView)findViewById(R.id.noScrollgridview);
		lv_content=(ListView)findViewById(R.id.lv_content);
		
		list=new ArrayList<Item>();
		// This local shadows the field im, which keeps the item from the intent.
		Item im=new Item();
		im.name="张三";
		im.phone="1380000000";
		im.number="20票";
		list.add(im);
		
		Item im1=new Item();
		im1.name="李四";
		im1.phone="1380000000";
		im1.number="10票";
		list.add(im1);
		
		Item im2=new Item();
		im2.name="王五";
		im2.phone="1380000000";
		im2.number="50票";
		list.add(im2);
		
		// Gets the field list holding the three candidate Items. The later local list of icon maps
		// does not affect it.
		detailsStudentAdapter=new PublicityDetailsStudentAdapter(this, list);
		lv.setAdapter(detailsStudentAdapter);
		
		//按内容设置高度
		ListUtil.getTotalHeightofListView(lv);
		// Each grid map holds one key, "img", whose value is a drawable resource id; the three
		// entries are identical.
		List<Map<String, Object>> players = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("img", R.drawable.user_icon_man);
		players.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("img", R.drawable.user_icon_man);
		players.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("img", R.drawable.user_icon_man);
		players.add(map3);
		
		myGridviewAdapter=new MyGridviewAdapter(this,players);
		gridview.setAdapter(myGridviewAdapter);
		
		
		// This local shadows the field list for the rest of init. It feeds only the first comment
		// row's nested icons.
		ArrayList<HashMap<String, Integer>> list = new ArrayList<HashMap<String, Integer>>();
		for (int i = 0; i < 3; i++) {
			HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
			hashMap.put("img", R.drawable.user_icon_women);
			list.add(hashMap);
		}
		
		ArrayList<HashMap<String, Integer>> list1 = new ArrayList<HashMap<String, Integer>>();
		// The loop runs once, so list1 holds one icon map while list, list2 and list3 hold three
		// each.
		for (int i = 0; i < 1; i++) {
			HashMap<String, Integer> hashMap1 = new HashMap<String, Integer>();
			hashMap1.put("img", R.drawable.user_icon_man);
			list1.add(hashMap1);
		}
		
		ArrayList<HashMap<String, Integer>> list2 = new ArrayList<HashMap<String, Integer>>();
		for (int i = 0; i < 3; i++) {
			HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
			hashMap.put("img", R.drawable.user_icon_women);
			list2.add(hashMap);
		}
		
		ArrayList<HashMap<String, Integer>> list3 = new ArrayList<HashMap<String, Integer>>();
		for (int i = 0; i < 3; i++) {
			HashMap<String, Integer> hashMap1 = new HashMap<String, Integer>();
			hashMap1.put("img", R.drawable.user_icon_man);
			list3.add(hashMap1);
		}
		
		List<Map<String, Object>> itemDatas = new ArrayList<Map<String, Object>>();
        Map<String, Object> itemDataItem0 = new HashMap<String, Object>();
        // All four row maps use the same keys (name, cotent, time, list); a reader has to use
        // exactly these strings.
        itemDataItem0.put("name", "匿名");
        itemDataItem0.put("cotent", "张三好有钱,不同意!");
        itemDataItem0.put("time", "2016-8-01");
        // The nested ArrayList is stored as an Object value, so whoever reads it has to cast it
        // back to a list of maps.
        itemDataItem0.put("list", list);
        
        itemDatas.add(itemDataItem0);
        
        Map<String, Object> itemDataItem1 = new HashMap<String, Object>();
        itemDataItem1.put("name", "匿名");
        itemDataItem1.put("cotent", "我没钱,为什么不是我!");
        itemDataItem1.put("time", "2016-8-26");
        itemDataItem1.put("list", list1);
        itemDatas.add(itemDataItem1);

        Map<String, Object> itemDataItem2 = new HashMap<String, Object>();
        itemDataItem2.put("name", "匿名");
        itemDataItem2.put("cotent", "这里面有猫腻,不同意!");
        itemDataItem2.put("time", "2016-8-20");
        itemDataItem2.put("list", list2);
        itemDatas.add(itemDataItem2);
        
        Map<String, Object> itemDataItem3 = new HashMap<String, Object>();
        // The keys are put in a different order here, which makes no difference because HashMap
        // lookups go by key.
        itemDataItem3.put("time", "2016-8-09");
        itemDataItem3.put("name", "匿名");
        itemDataItem3.put("cotent", "不发表任何意见,我只静静的看着你们装逼!");
        itemDataItem3.put("list", list3);
        itemDatas.add(itemDataItem3);
        
        // Rows appear in the order they were added to itemDatas, not sorted by their time values.
        messageAdapter=new PublicityMessageAdapter(this,itemDatas);
        lv_content.setAdapter(messageAdapter);
		//按内容设置高度
		ListUtil.getTotalHeightofListView(lv_content);
	}
}
