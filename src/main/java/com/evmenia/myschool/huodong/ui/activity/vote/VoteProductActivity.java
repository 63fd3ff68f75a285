/*
 * Lists vote activities on two swipeable tabs, current and history, each a pre-inflated ListView
 * page in a ViewPager, with a cursor image that slides under the tab labels. init builds the
 * pages, the pager, the cursor and the handler, then sends both list requests. Replies are routed
 * by flag: 1 fills the history list, 2 the current list, and 3 shows the result of a join request.
 * initCursor computes offset and cursorWidth, which MyOnPageChangeListener later reads together
 * with originalIndex to animate the cursor. Tapping a row's button in the current list opens
 * VoteStudentsActivity for that activity.
 */
package com.evmenia.myschool.huodong.ui.activity.vote;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.huodong.entity.Huodong;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票项目详细
 * 
 */
public class VoteProductActivity extends BaseActivity implements View.OnClickListener{

	/** 页卡内容 */
	private ViewPager vpViewPager = null;

	/** Tab显示内容ListView */
	private ListView lvHedoProduct;
	/**
	 * This list sits on the second page and shows past votes.
	 */
	private ListView lvHisHedoProduct;
	/** Tab页面列表 */
	private List<View> views = null;
	/**
	 * Index of the page selected last. The page listener uses it as the starting point of the
	 * cursor animation, then overwrites it.
	 */
	private int originalIndex = 0;
	/** 动画图片 */
	private ImageView cursor = null;
	/** 每条动画线的宽度 */
	private int cursorWidth;
	/**图片在动画起点终点移动的距离:屏幕宽度/pager数 - 屏幕宽度/pager数/2 - 图片自身宽度/2   */
	private int offset;
	/** 动画对象 */
	private Animation animation = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_huodong_product);
		TextView textView=(TextView) findViewById(R.id.tv_common_title);
		textView.setText("投票");
		init();
	}
	
	private void init() {
		TextView tvTag1 = (TextView) findViewById(R.id.tvTag1);
		tvTag1.setOnClickListener(this);
		TextView tvTag2 = (TextView) findViewById(R.id.tvTag2);
		tvTag2.setOnClickListener(this);
		views = new ArrayList<View>();
		// Both pages are inflated once and kept in views; the pager adds and removes these same
		// instances and never recreates them.
		views.add(LayoutInflater.from(this).inflate(R.layout.view_huodong_listview, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.view_huodong_listview_his, null));	
		vpViewPager = (ViewPager) findViewById(R.id.vpViewPager1);
		vpViewPager.setAdapter(new MyPagerAdapter(views));
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());	
		// Must run after views is filled, because its size divides the screen width into tab
		// slots.
		initCursor(views.size());
		
		// The list views can be found here, before any page is shown, because the adapter hands
		// back the same pre-inflated views it will display.
		MyPagerAdapter adapter = (MyPagerAdapter) vpViewPager.getAdapter();
		View view = adapter.getItemAtPosition(0);
		View view2 = adapter.getItemAtPosition(1);
		lvHedoProduct = (ListView)view.findViewById(R.id.lv_hedo_product);
		lvHisHedoProduct = (ListView)view2.findViewById(R.id.lv_his_hedo_product);
		
		handler = new BaseHandler(this,false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}
			
			@Override
			public void handleMsg(int flag, String msg) {
				super.handleMsg(flag, msg);
				switch (flag) {
				case 1:	//历史投票
					// The reply to getHisHedoFromServer is a JSON array; the TypeToken supplies
					// the generic list type so each element is parsed as a Huodong.
					List<Huodong> hisHedos = JsonTool.paraseObject(msg, new TypeToken<ArrayList<Huodong>>(){}.getType());
					HisHedoAdapter hisAdapter = new HisHedoAdapter(VoteProductActivity.this,hisHedos);
					lvHisHedoProduct.setAdapter(hisAdapter);
					break;
				case 2:	//当前投票
					List<Huodong> hedos = JsonTool.paraseObject(msg, new TypeToken<ArrayList<Huodong>>(){}.getType());
					HedoAdapter adapter = new HedoAdapter(VoteProductActivity.this,hedos);
					lvHedoProduct.setAdapter(adapter);				
					break;
				// The reply to getHedoingFromServer. Only the exact string "true" in result counts
				// as success; anything else shows the failure dialog.
				case 3:
					Huodong huodong = JsonTool.paraseObject(msg, Huodong.class);
					if("true".equals(huodong.result)){
						showAlertDialog("领取成功");
					}else{
						showAlertDialog("领取失败");
					}
					break;
				default:
					break;
				}
			}
		};
		getHedoFromServer();
		getHisHedoFromServer();
	}


	
	/**
	 * 获取服务器上历史投票活动
	 */
	private void getHisHedoFromServer() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// Only the first page is requested, capped at 100 entries; more than that are not fetched.
		params.put("page","1");
		params.put("length","100");
		params.put("typecode", "VOTE");
		// Flag 1 routes this reply to the history case.
		NetParam netParam = new NetParam(this, "/activity/queryHistoryActInstes", params, handler, 1);
		netConnect.addNet(netParam);
	}
	/**
	 * 获取服务器上投票活动
	 */
	private void getHedoFromServer() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page","1");
		params.put("length","100");
		params.put("typecode", "VOTE");
		// Flag 2 routes this reply to the current-vote case.
		NetParam netParam = new NetParam(this, "/activity/queryActInstes", params, handler, 2);
		netConnect.addNet(netParam);
	}
	/**
	 * 参加活动
	 */
	public void getHedoingFromServer(String instId,String currentSerial) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("instId", instId);
		params.put("currentSerial", currentSerial);
		NetParam netParam = new NetParam(this, "/activity/joinActivity", params, handler, 3);
		netConnect.addNet(netParam);
	}


	/**
	 * Pages over a fixed list of views. instantiateItem and destroyItem only attach and detach
	 * those views, so each page keeps its state and its list adapter.
	 */
	class MyPagerAdapter extends PagerAdapter {
		private List<View> views;

		public MyPagerAdapter(List<View> views) {
			super();
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(views.get(arg1));
			return views.get(arg1);
		}
		
		public View getItemAtPosition(int index){
			return views.get(index);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			// one is the distance between the cursor positions of adjacent tabs: 2*offset +
			// cursorWidth equals the tab width. For a 1080-pixel screen, 2 pages and a 100-pixel
			// cursor, offset = (540-100)/2 = 220 and one = 540.
			int one = offset * 2 + cursorWidth;
			// Only the moves 0→1 and 1→0 are handled, which fits the two pages built in init.
			switch (originalIndex) {
			case 0:
				if (arg0 == 1) {
					// TranslateAnimation offsets are measured from the view's layout position,
					// which never changes, so the cursor slides from 0 to one and back.
					animation = new TranslateAnimation(0, one, 0, 0);
				}
				break;
			case 1:
				if (arg0 == 0) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				break;
			}
			// setFillAfter keeps the cursor at its end position after the 300 ms slide.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			// Stores the new page so the next selection starts its animation from here.
			originalIndex = arg0;
		}
	}

	public void initCursor(int size){
		
		// The cursor drawable's pixel width is read by decoding the resource.
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.huodong_cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();	
		getWindowManager().getDefaultDisplay().getMetrics(dm);		
		// Integer division centres the cursor in the first tab slot; for example (1080/2 - 100)/2
		// = 220.
		offset = (dm.widthPixels / size - cursorWidth) / 2;
    	
		cursor=(ImageView) findViewById(R.id.ivCursor);
		Matrix matrix = new Matrix();
		matrix.setTranslate(offset, 0);
		// Moves the drawn cursor image right by offset pixels so it starts centred under the first
		// tab.
		cursor.setImageMatrix(matrix);
		
	}

	@Override
	public void onClick(View view) {
		// The tab labels only change the page; the page listener then moves the cursor.
		if(view.getId() == R.id.tvTag1){
			vpViewPager.setCurrentItem(0);
		}else if (view.getId() == R.id.tvTag2) {
			vpViewPager.setCurrentItem(1);
		}
	}
	
	//现在投票Adapter
	class HedoAdapter extends BaseAdapter {
		private Context context;
		//所有活动集合
		private List<Huodong>hedoList;
		
		/**
		 * Binds current vote activities to rows that have an image, text fields and a vote button.
		 */
		public HedoAdapter(Context context, List<Huodong> hedoList) {
			super();
			this.context = context;
			this.hedoList=hedoList;
		}

		@Override
		public int getCount() {
			return hedoList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			// A new row is inflated and its child views are cached in a ViewHolder tag only when
			// no recycled view is passed in; recycled rows reuse the cached lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.listitem_huodong, null);
				holder.tvInstName = (TextView) convertView.findViewById(R.id.tv_instName);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.tvEndtime = (TextView) convertView.findViewById(R.id.tv_endtime);
				holder.btTimeBuy = (Button) convertView.findViewById(R.id.btn_time_buy);
				holder.im_vote = (SimpleDraweeView) convertView.findViewById(R.id.iv_product_time_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// picture is a relative path on the server and is prefixed with Constant.HTTP_URL.
			holder.im_vote.setImageURI(Uri.parse(Constant.HTTP_URL + "/" +hedoList.get(position).picture));
			holder.tvInstName.setText(hedoList.get(position).instName);
			// tvDesc gets the end-date label with endTime, and tvEndtime gets the description.
			holder.tvDesc.setText("截止日期:"+hedoList.get(position).endTime);
			holder.tvEndtime.setText(hedoList.get(position).description);
			holder.btTimeBuy.setText("投票");
			// A fresh listener is set on every bind so that a recycled row opens the activity at
			// its current position.
			holder.btTimeBuy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//获取所有候选人
					Intent intent = new Intent(VoteProductActivity.this,VoteStudentsActivity.class);
					// Sends the activity's instId, which VoteStudentsActivity uses to load its
					// candidates.
					intent.putExtra("instId", hedoList.get(position).instId);
					startActivity(intent);
				}	
			});
			return convertView;
		}
		
		private class ViewHolder {
			TextView tvInstName;
			TextView tvDesc;
			TextView tvEndtime;
			Button btTimeBuy;
			SimpleDraweeView im_vote;		
		}
	}
	//历史投票Adapter
	class HisHedoAdapter extends BaseAdapter {
		private Context context;
		private List<Huodong>hedoList;
		
		/**
		 * Binds past vote activities to a layout that has no image and no button.
		 */
		public HisHedoAdapter(Context context, List<Huodong> hedoList) {
			super();
			this.context = context;
			this.hedoList=hedoList;
		}

		@Override
		public int getCount() {
			return hedoList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.listitem_huodong_his, null);
				holder.tvInstName = (TextView) convertView.findViewById(R.id.tv_instName);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.tvEndtime = (TextView) convertView.findViewById(R.id.tv_endtime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Fills the same fields as the current-vote rows: tvDesc gets the end-date label and
			// tvEndtime gets the description.
			holder.tvInstName.setText(hedoList.get(position).instName);
			holder.tvDesc.setText("截止日期:"+hedoList.get(position).endTime);
			holder.tvEndtime.setText(hedoList.get(position).description);
			return convertView;
		}
		
		private class ViewHolder {
			TextView tvInstName;
			TextView tvDesc;
			TextView tvEndtime;	
		}
	}
	

}
