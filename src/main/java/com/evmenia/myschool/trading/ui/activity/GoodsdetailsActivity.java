/*
 * Shows one second-hand listing, chosen by the "goodsid" intent extra, with its details and
 * pictures in a list header and a paged list of comments below. Three requests share one
 * BaseHandler and are told apart by request code: 3 loads the details, 1 loads a page of comments
 * and 2 posts a comment. Loading the details calls refresh(), which resets to page 1 and loads
 * comments. Pulling down repeats that, and pulling up fetches the next page and appends it. A
 * popup opened from the post button collects comment text, and a successful post reloads the
 * comments from page 1.
 */
package com.evmenia.myschool.trading.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.common.utils.CallPhoneUtils;
import com.evmenia.common.view.CommonViewPager;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.trading.entity.Goods;
import com.evmenia.myschool.trading.entity.GoodsCommentList;
import com.evmenia.myschool.trading.entity.PopupWindowView;
import com.evmenia.myschool.trading.entity.SecondHandGoodsPictureUrl;
import com.evmenia.myschool.trading.ui.adapter.InfoAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsdetailsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	/**
	 * Container inside the list header that receives the picture pager once the details arrive.
	 */
	private FrameLayout layout_2;
	private TextView				name, money, time, miaoshu, phoneText, pv;
	private TextView top,classs,region,username;
	private SimpleDraweeView				img;
	private PopupWindow pow=null;
	private PullToRefreshView pulllist;
	private PopupWindowView popupWindow;
	private ListView lv;
	private LinearLayout hearderViewLayout,ll_user;
	private ArrayList<GoodsCommentList> goodsCommentLists = new ArrayList<GoodsCommentList>();
	/**
	 * Comment page to request next. refresh() resets it to 1 and pull-up loading advances it, with
	 * pageSum items asked for per page.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private String GOODS_ID;
	private InfoAdapter infoAdapter;
	private Goods				goods;
	/**
	 * CARD holds the poster's card from the detail response and is compared with the logged-in
	 * user name when the user row is tapped.
	 */
	private String phone,CARD;
	private EditText title;
	private ImageButton phoneBtn;
	private Button ok;
	private String commentinfo;
	private LinearLayout pinglun;
	private List<SecondHandGoodsPictureUrl> list;
	private ImageView postBtn;
	private CommonViewPager mViewPager;
	/**
	 * Picture URLs from the detail response; the pager and its click handler both index into this
	 * list by position.
	 */
	private ArrayList<String> imageUrls = new ArrayList<>();
	private String				   TYPE;
	
	/**
	 * Handles the comment popup buttons: OK posts the trimmed text unless it is empty, and the
	 * other button only closes the popup.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

    	@Override
    	public void onClick(View v) {
    		if (v.getId() == R.id.OK) {
    			// The text is read through a static field of PopupWindowView, so it is whatever
    			// that field holds when OK is tapped.
    			String string = PopupWindowView.text.getText().toString().trim();
    			commentinfo = string.toString();
    			// A blank entry trims to length 0 and only shows a toast, leaving the popup open
    			// so the user can type again.
    			if(commentinfo.length() <= 0){
    				Toast.makeText(getApplicationContext(), "留言不能为空,请输入", Toast.LENGTH_SHORT).show();
    			} else if (commentinfo != null && !"".equals(commentinfo) && commentinfo.length() > 0) {
    		  		    secondHandGoodComment(GOODS_ID, commentinfo);
    		  		    popupWindow.dismiss();
    		  	    }
    	 	} else if(v.getId() == R.id.fals) {
    	 		popupWindow.dismiss();
    	 	}
    	}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trading_goodsdetails);
		init();
	}
	
	/**
	 * Views are wired first, then setHandler runs before the detail request, because each NetParam
	 * takes the handler field's value when it is built.
	 */
	public void init() {
		GOODS_ID = getIntent().getStringExtra("goodsid");
		pow = new PopupWindow(this);
		pulllist = (PullToRefreshView) findViewById(R.id.pulllistview);
		pulllist.setIsHead(true);
		pulllist.setOnHeaderRefreshListener(this);
		pulllist.setOnFooterRefreshListener(this);
		top = (TextView) findViewById(R.id.tv_common_title);
		postBtn = (ImageView) findViewById(R.id.postBtn);
		
		postBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A new popup is built on each tap, so popupWindow points to the one the OK and
				// cancel handlers dismiss.
				popupWindow = new PopupWindowView(GoodsdetailsActivity.this, itemsOnClick);
				popupWindow.showAtLocation((View) GoodsdetailsActivity.this.findViewById(R.id.postBtn), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		top.setText("二手商品详情");
		lv = (ListView) findViewById(R.id.lv);
		hearderViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.trading_goods_top_info, null);
		name = (TextView) hearderViewLayout.findViewById(R.id.name);
		money = (TextView) hearderViewLayout.findViewById(R.id.money);
		time = (TextView) hearderViewLayout.findViewById(R.id.time);
		phoneText = (TextView) hearderViewLayout.findViewById(R.id.phone);
		phoneBtn = (ImageButton) hearderViewLayout.findViewById(R.id.phone_btn);
		pv = (TextView) hearderViewLayout.findViewById(R.id.pv);
		classs = (TextView) hearderViewLayout.findViewById(R.id.classs);
		region = (TextView) hearderViewLayout.findViewById(R.id.region);
		miaoshu = (TextView) hearderViewLayout.findViewById(R.id.miaoshu);
		img = (SimpleDraweeView) hearderViewLayout.findViewById(R.id.img);
		username = (TextView) hearderViewLayout.findViewById(R.id.username);
		ll_user = (LinearLayout) hearderViewLayout.findViewById(R.id.ll_user);
		layout_2 = (FrameLayout)hearderViewLayout.findViewById(R.id.viewPagerContainer);

		ll_user.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the logged-in user name equals the poster's CARD, this opens the main screen
				// with type "4"; otherwise it opens the user-info screen for CARD. A null class
				// from UiTool stops navigation without a message.
				if (GlobalParams.getUserName().equals(CARD)){
					Class clazz1 = UiTool.getUiClass(GoodsdetailsActivity.this, "uikey_main");
					if (clazz1 == null) {
						return;
					}
					Intent intent1 = new Intent(GoodsdetailsActivity.this, clazz1);
					intent1.putExtra("type", "4");
					startActivity(intent1);
				}else{
					Class clazz = UiTool.getUiClass(GoodsdetailsActivity.this, "uikey_user_info");
					if (clazz == null) {
						return;
					}
					Intent intent = new Intent(GoodsdetailsActivity.this, clazz);
					intent.putExtra("CARD", CARD);
					startActivity(intent);
				}
			}
		});
		infoAdapter = new InfoAdapter(getApplicationContext(), goodsCommentLists);
		// The header is added before setAdapter, which older ListView versions require; it takes
		// list position 0, ahead of the comments.
		lv.addHeaderView(hearderViewLayout);
		lv.requestDisallowInterceptTouchEvent(true);
		lv.setAdapter(infoAdapter);
		setHandler();
		querySecondHandGoodsDetail(GOODS_ID);
	}
	
	/**
	 * 商品详情
	 * 
	 */
	public void querySecondHandGoodsDetail(String id) {
		// Page parameters are sent with the goods id, and the reply comes back to the handler as
		// request code 3.
		showProgress();
		Map<String, Object> params2 = new HashMap<String, Object>();
		params2.put("GOODS_ID", id);
		params2.put("CURRENT_PAGE", pageIndex);
		params2.put("NUM_PER_PAGE", pageSum);
		NetParam param = new NetParam(this, "/sendhandapi/querySecondHandGoodsDetail", params2, handler, 3);
		netConnect.addNet(param);
	}
	

	/**
	 * Clearing and notifying first empties the list at once; page 1 is then requested and appended
	 * in case 1 of the handler.
	 */
	public void refresh() {
		pageIndex = 1;
		goodsCommentLists.clear();
		infoAdapter.notifyDataSetChanged();
		getData();
	}
	// 刷新获取数据
	public void getData() {
	  querySecondHandGoodsCommentlist(GOODS_ID); // 商品评论列表展示
	  
	}
	
	// 上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With pageIndex at 1, a pull-up asks for page 2 with 10 per page, and the reply is
		// appended after the existing comments.
		pageIndex++;
		getData();
	}
	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		goodsCommentLists.clear();
		refresh();
	}
	
  /**
   * 查询商品评论
   * 
   */
	public void querySecondHandGoodsCommentlist(String id) {
	  Map<String, Object> params4 = new HashMap<String, Object>();
	  params4.put("GOODS_ID", id);
	  params4.put("CURRENT_PAGE", pageIndex);
	  params4.put("NUM_PER_PAGE", pageSum);
	  NetParam param = new NetParam(this, "/sendhandapi/querySecondHandGoodsCommentByGoodsId", params4, handler, 1);
	  netConnect.addNet(param);
	}
	
	/**
	 * 商品 评论
	 * 
	 */
 	public void secondHandGoodComment(String id, String comment) {
 		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		// The token is the password value stored in GlobalParams; the reply arrives as request
		// code 2.
		params.put("token", GlobalParams.getUserPassword());
		params.put("GOODS_ID", id);
		params.put("COMMENT_INFO", comment);
		NetParam param = new NetParam(this, "/sendhandapi/secondHandGoodComment", params, handler, 2);
		netConnect.addNet(param);
		
 	}
	
 	public void setHandler() {
		handler = new BaseHandler(this, false) {

			@Override
			public void handleFirst() {
				// Hides progress and ends both header and footer refresh states, whichever request
				// finished.
				closeProgress();
				pulllist.onFooterRefreshComplete();
				pulllist.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int requestCode, String response) {
				CommonTool.showLog("returnCode --- " + requestCode);
				switch (requestCode) {
				case 1:
				    CommonTool.showLog("detail 1--- ");
					// TypeToken keeps the generic element type so the JSON array parses into
					// GoodsCommentList objects.
					Type type = new TypeToken<ArrayList<GoodsCommentList>>() {}.getType();
					ArrayList<GoodsCommentList> data = (ArrayList<GoodsCommentList>) JsonTool.paraseObject(response,type);
					goodsCommentLists.addAll(data);
					infoAdapter.notifyDataSetChanged();
					break;
				case 2:
					CommonTool.showLog("detail 2--- ");
					Toast.makeText(getApplication(), "留言成功", Toast.LENGTH_SHORT).show();
					// Reloading from page 1 puts the new comment in the list.
					refresh();  // 刷新留言列表
					pow.dismiss();
					break;
				case 3:
					// Loading the details also starts the first comment page through refresh().
					refresh();
					CommonTool.showLog("detail 3--- ");
					goods = JsonTool.paraseObject(response, Goods.class);
					  // 宝贝名称
					  name.setText(goods.goodsName);
					  // 宝贝价格
					  money.setText(goods.goodsPrice);
					  // 发表时间
					  if(StringTool.isNotNull(goods.sendTime)){
						  // A value longer than 11 characters keeps only characters 0 to 10, so a
						  // 19-character timestamp shows its first 11; a null or empty sendTime
						  // leaves the field unchanged.
						  if(goods.sendTime.length() > 11){
							  time.setText(goods.sendTime.substring(0, 11));  //只取年月日
						  }else {
							 time.setText(goods.sendTime);
						 }
					  }
					  // 人气
					  pv.setText("已有" + goods.pv + "人浏览");
					  // 分类
					  classs.setText(goods.dictDataName);
					  // 商品状态
					  region.setText(goods.goodsStatusName);
					  // 手机号
					  phoneText.setText(goods.phone);
						  phoneBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// goods is read at click time, so the call uses the latest parsed
								// details; an empty or non-phone value only shows a toast.
								if(StringTool.isNotNull(goods.phone) && StringTool.isPhone(goods.phone)){
									CallPhoneUtils.getInstance().callPhone(GoodsdetailsActivity.this, goods.phone);
								} else {
									UiTool.showToast(GoodsdetailsActivity.this, "发布者未预留联系电话");
								}
								
							}
						});
					  // 描述
					  miaoshu.setText(goods.goodsDesc);
					// 头像
					if(goods.avatarUrl != null){
						// The avatar is set only when a URL is present; otherwise the view keeps
						// its current image.
						img.setImageURI(Uri.parse(goods.avatarUrl));
					}
					// The nickname is shown when present, with zhName used when it is null.
					if(goods.nickName != null){
						username.setText(goods.nickName);
					}else {
						username.setText(goods.zhName);
					}
					CARD = goods.card;
					list = goods.secondHandGoodsPictureUrl;
					// Each picture's goodsUrl is appended to imageUrls, which the pager below
					// displays.
					for (SecondHandGoodsPictureUrl url : list) {
						imageUrls.add(url.goodsUrl);
					}
					mViewPager = new CommonViewPager(GoodsdetailsActivity.this,imageUrls,true, new CommonViewPager.ClickIF() {
						public void onPagerClick(int position) {
							CommonTool.showLog("url"+imageUrls.get(position));
							Intent intent = new Intent(context, ShowImageActivity.class);
							intent.putExtra("position", position);
							intent.putExtra("url", imageUrls.get(position));
							startActivity(intent);
						}
					});
					// Clearing the container first means a new pager replaces an earlier one
					// rather than stacking on it.
					layout_2.removeAllViews();
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
					layout_2.addView(mViewPager, params);
					mViewPager.start();
					break;
				}
			}
		};
	}
	
	
	/**
	 * Adapter over picture records that shows each URL in a SimpleDraweeView and opens
	 * ShowImageActivity on tap, reusing row views through a ViewHolder tag.
	 */
	class Imgadapter extends BaseAdapter {

		Context	context;

	    List<SecondHandGoodsPictureUrl> list;

		public Imgadapter(Context context, List<SecondHandGoodsPictureUrl> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}


		public class ViewHolder {
			SimpleDraweeView	img;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View v = null;
			if (convertView == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(context).inflate(R.layout.trading_flow_item, null);
				holder.img = (SimpleDraweeView) v.findViewById(R.id.img);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			// An empty URL gets the placeholder drawable as a background instead of loading an
			// image.
			if ("".equals(list.get(position).goodsUrl)) {
				holder.img.setBackgroundResource(R.drawable.article_img);
			} else {
				holder.img.setImageURI(Uri.parse(list.get(position).goodsUrl));
			}
			final ArrayList<String> lis = new ArrayList<String>();
			for(int i=0;i<list.size();i++){
				lis.add(list.get(i).goodsUrl);
			}
			// position is final, so the click opens this row's URL with its index.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonTool.showLog("url"+list.get(position).goodsUrl);
					Intent intent = new Intent(context,ShowImageActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("url", list.get(position).goodsUrl);
					startActivity(intent);
				}
			});
			return v;
		}
	}
	@Override
	public void leftbuttonclick(View v) {
		// Closes this screen when the base class reports a left-button click.
		finish();
	}
}
