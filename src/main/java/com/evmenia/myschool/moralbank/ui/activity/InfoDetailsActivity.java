/*
 * Shows a detail screen with a fixed title and body text, a list of eight identical comment rows
 * from getData, and a comment popup that opens when the comments bar is tapped. onCreate sets the
 * layout and then calls init, which wires every view once. Each tap on the comments bar builds a
 * new popup and stores it in popupWindow, so itemsOnClick can dismiss the current one.
 * itemsOnClick, the listener handed to the popup, checks the trimmed input when OK is pressed; it
 * closes the popup only when the input is non-empty, and any other view closes it at once.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.PopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoDetailsActivity extends BaseActivity {

	private TextView text;
	private TextView title;
	private SimpleDraweeView img;
	private ListView lv;
	private LinearLayout comments;
	private PopupWindow popupWindow;
	private String commentinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moralbank_activity_infodetails);
		// init must run after setContentView, because findViewById looks views up in the layout
		// that was just inflated.
		init();
	}
	
	// 初始化数据
	public void init(){
		title=(TextView) findViewById(R.id.tv_common_title);
		title.setText("详情");
		text=(TextView) findViewById(R.id.details);
		text.setText("我们都只是"+"测试测试测试测试测试测试测"+"我们都只是"+"测试测试测试测试测试测试测"+"我们都只是"+"测试测试测试测试测试测试测"+"我们都只是"+"测试测试测试测试测试测试测"+"我们都只是"+"测试测试测试测试测试测试测"
				+"我们都只是"+"测试测试测试测试测试测试测"+"我们都只是"+"测试测试测试测试测试测试测"+"我们都只是"+"测试测试测试测试测试测试测"+"我们都只是"+"测试测试测试测试测试测试测"
				+"我们都只是"+"测试测试测试测试测试测试测"+"我们都只是"+"测试测试测试测试测试测试测"+"我们都只是"+"测试测试测试测试测试测试测"+"我们都只是"+"测试测试测试测试测试测试测");
		lv=(ListView) findViewById(R.id.lv);
		img=(SimpleDraweeView) findViewById(R.id.img);
		img.setBackgroundResource(R.drawable.moralbank_icon_ntx);
		// SimpleAdapter pairs the keys with the view ids in order: "img" with R.id.img, "name"
		// with R.id.name, "time" with R.id.time and "title" with R.id.tile. Every row map from
		// getData must use these same keys.
		SimpleAdapter adapter=new SimpleAdapter(this, getData(),R.layout.moralbank_infodetails_list_item,
				new String[]{"img","name","time","title"},
				new int[]{R.id.img,R.id.name,R.id.time,R.id.tile});
		lv.setAdapter(adapter);
		comments=(LinearLayout) findViewById(R.id.comments);
		comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is created on each tap and replaces the previous reference, so
				// itemsOnClick always dismisses the one most recently shown.
				popupWindow=new PopupWindow(InfoDetailsActivity.this,itemsOnClick);
				popupWindow.showAtLocation((View) InfoDetailsActivity.this.findViewById(R.id.comments), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
	}
	
	/**
	 * Builds eight rows, each a separate HashMap holding the same drawable id, name, time and
	 * title, under keys that must match the from array in init.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("img", R.drawable.moralbank_icon_ntx);
		map.put("name", "李三");
		map.put("time", "2016-3-20 17:30:00");
		map.put("title", "值得表扬......");
		list.add(map);
		Map<String,Object> map1=new HashMap<String, Object>();
		map1.put("img", R.drawable.moralbank_icon_ntx);
		map1.put("name", "李三");
		map1.put("time", "2016-3-20 17:30:00");
		map1.put("title", "值得表扬......");
		list.add(map1);
		Map<String,Object> map2=new HashMap<String, Object>();
		map2.put("img", R.drawable.moralbank_icon_ntx);
		map2.put("name", "李三");
		map2.put("time", "2016-3-20 17:30:00");
		map2.put("title", "值得表扬......");
		list.add(map2);
		Map<String,Object> map3=new HashMap<String, Object>();
		map3.put("img", R.drawable.moralbank_icon_ntx);
		map3.put("name", "李三");
		map3.put("time", "2016-3-20 17:30:00");
		map3.put("title", "值得表扬......");
		list.add(map3);
		Map<String,Object> map4=new HashMap<String, Object>();
		map4.put("img", R.drawable.moralbank_icon_ntx);
		map4.put("name", "李三");
		map4.put("time", "2016-3-20 17:30:00");
		map4.put("title", "值得表扬......");
		list.add(map4);
		Map<String,Object> map5=new HashMap<String, Object>();
		map5.put("img", R.drawable.moralbank_icon_ntx);
		map5.put("name", "李三");
		map5.put("time", "2016-3-20 17:30:00");
		map5.put("title", "值得表扬......");
		list.add(map5);
		Map<String,Object> map6=new HashMap<String, Object>();
		map6.put("img", R.drawable.moralbank_icon_ntx);
		map6.put("name", "李三");
		map6.put("time", "2016-3-20 17:30:00");
		map6.put("title", "值得表扬......");
		list.add(map6);
		Map<String,Object> map7=new HashMap<String, Object>();
		map7.put("img", R.drawable.moralbank_icon_ntx);
		map7.put("name", "李三");
		map7.put("time", "2016-3-20 17:30:00");
		map7.put("title", "值得表扬......");
		list.add(map7);
		return list;
	}
	
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
		public void onClick(View v) {
			if (v.getId() == R.id.OK) {		
				// Reads the entered comment through PopupWindow's static text field, not through
				// the popupWindow instance.
				Editable editable = PopupWindow.text.getText();
				String comment = editable.toString().trim();					
				commentinfo = comment.toString();
				// The input is trimmed first, so text made only of spaces counts as empty; a
				// warning is shown and the popup stays open.
				if (commentinfo.length() <= 0) {
					Toast.makeText(getApplicationContext(), "评论不能为空,请输入",
							Toast.LENGTH_SHORT).show();						
				} else {
					if (commentinfo!=null && !"".equals(commentinfo)) {	
						if((commentinfo).length()>0){
							Toast.makeText(getApplicationContext(), "提交成功",
									Toast.LENGTH_SHORT).show();	
							// Only a non-empty comment gives the success toast and closes the
							// popup.
							popupWindow.dismiss();
						}
					}
				}
			} else {
				// Any view other than OK closes the popup without reading the input.
				popupWindow.dismiss();
			}
		}
	};
}
