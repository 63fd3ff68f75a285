/*
 * Lists the current user's second-hand goods page by page, lets a popup filter them by status, and
 * lets each on-sale item be taken off sale. Filter choices, pull-to-refresh and item actions all
 * end in refresh or getData. These post requests through netConnect tagged 1 for the list or 2 for
 * a status change. The BaseHandler built in setHandler receives both: it appends a page for 1 and
 * reloads from page 1 for 2. The releases list is shared with Shopadapter, and clicking a row
 * opens that item's details screen.
 */
package com.evmenia.myschool.shopment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.shopment.entity.ReleaseBean;
import com.evmenia.myschool.trading.ui.activity.GoodsdetailsActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopmentActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView lv;
	private Button bt1;
	private Button bt2;
	private Button bt3;
	private ImageButton ib_bnt;// 返回按钮
	/**
	 * One-based page number sent as CURRENT_PAGE. It is reset to 1 by refresh and raised by each
	 * footer pull.
	 */
	private int pageIndex=1;
	/**
	 * Status filter sent with every list request. "" goes with the all-goods title, "0" with
	 * listed goods and "1" with delisted goods, the same values the rows test for.
	 */
	private String	 GOODS_STATUS ;
	public Shopadapter shopmentAdapter;
	/**
	 * Shared by reference with shopmentAdapter: refresh empties it and each page response appends
	 * to it.
	 */
	private ArrayList<ReleaseBean> releases = new ArrayList<ReleaseBean>();
	private TextView tv_common_title;
	private PullToRefreshView pullToRefreshView;
	public String TYPE;
	/**
	 * Page size sent as NUM_PER_PAGE.
	 */
	private int pageSum = 10;
	private LinearLayout ll_popup;
	private PopupWindow pop;
	private View parentView;
	
	private ImageView iv_add_channel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can't be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		parentView = this.getLayoutInflater().inflate(R.layout.activity_trading_shopment, null);
		setContentView(parentView);
		init();
	}

	private void init() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
		pullToRefreshView.setIsHead(true);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		lv = (ListView) findViewById(R.id.lv);
		// The adapter must exist before refresh runs later in init, because refresh calls
		// notifyDataSetChanged on it.
		shopmentAdapter = new Shopadapter(ShopmentActivity.this,releases);
		lv.setAdapter(shopmentAdapter);
		
		ib_bnt = (ImageButton) findViewById(R.id.ib_bnt);
		ib_bnt.setOnClickListener(this);
		
		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_title.setText("我的商品");
		
		iv_add_channel = (ImageView) findViewById(R.id.iv_add_channel);
		iv_add_channel.setOnClickListener(this);
		iv_add_channel.setVisibility(View.VISIBLE);
		
		
		pop=new PopupWindow(this);
		View view=View.inflate(this,R.layout.view_trading_shopitem_poupwindows,null);
		ll_popup=(LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with outside-touchable lets a tap outside the popup
		// dismiss it. Focusable lets the popup take key events such as back.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent= (RelativeLayout) view.findViewById(R.id.parent);
		bt1= (Button) view.findViewById(R.id.item_popupwindows_camera);
		bt2=(Button) view.findViewById(R.id.item_popupwindows_Photo);
		bt3=(Button) view.findViewById(R.id.item_popupwindows_cancel);
		
		//初始化商品状态筛选
		GOODS_STATUS = "";
		// setHandler runs before refresh so the first list request is answered by this screen's
		// handler.
		setHandler();
		refresh(); 
		
		// Tapping the popup's outer layout closes it and stops the slide-in animation started in
		// onClick.
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Each of the three buttons sets the title and GOODS_STATUS, then calls refresh so the
		// list restarts from page 1. This keeps pages loaded under the old filter from mixing with
		// the new one.
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//全部商品
				
				GOODS_STATUS = "";
				//刷新列表并关闭弹窗
				refresh();
				pop.dismiss();
				tv_common_title.setText("全部商品");

			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//上架商品
				tv_common_title.setText("上架商品");
				GOODS_STATUS = "0";
				refresh(); 
				pop.dismiss();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//下架商品
				tv_common_title.setText("下架商品");
				GOODS_STATUS = "1";
				refresh(); 
				pop.dismiss();
			}
		});
	}
	
	
	/**
	 * The list is cleared and redrawn before the request, so old rows vanish at once. For example,
	 * if pages 1 to 3 were loaded, the list stays empty until page 1 of the current filter
	 * arrives.
	 */
	public void refresh() {
		pageIndex = 1;
		releases.clear();
		shopmentAdapter.notifyDataSetChanged();
		getData();
	}
	
	public void getData() {
		getDynamicList(GOODS_STATUS);
		
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is appended rather than replacing the list. After the first load pageIndex
		// is 1, so the first pull asks for page 2, whose items go after the first 10.
		pageIndex++;
		getData();
		
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		releases.clear();
		refresh();
	}
	
	
	/**
	 * 获取商品列表信息
	 */
	public void getDynamicList(String GOODS_STATUS) {
		// The GOODS_STATUS parameter hides the field of the same name, and callers pass the field.
		// Results are sorted by send time, newest first. Tag 1 routes the response to the list
		// branch of handleMsg.
		showProgress();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token",GlobalParams .getUserPassword());
		param.put("SEND_TIME_SORT", "DESC");
		param.put("GOODS_STATUS", GOODS_STATUS);	
		param.put("CURRENT_PAGE", pageIndex);
		param.put("NUM_PER_PAGE", pageSum);
		NetParam np = new NetParam(ShopmentActivity.this,
				"/sendhandapi/querySecondHandGoodsListBySelf", param,
				handler, 1);
		netConnect.addNet(np);
	}
	
	/**
	 * 设置下架接口
	 */
	public void fabu(String goodid ,String zt) {
		// Sends one goods id and its new status with tag 2. The response triggers a full reload
		// instead of editing the single row.
		showProgress();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("GOODS_ID",goodid);
		param.put("GOODS_STATUS", zt);
		NetParam np = new NetParam(ShopmentActivity.this,
				"/sendhandapi/operationSecondHandGoodBySelf", param,
				handler, 2);
		netConnect.addNet(np);
	}
	
	
	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				// Hides the progress shown by both request methods and ends both the header and
				// footer pull animations, since either pull may have started the load.
				closeProgress();
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void handNullMsg(int what) {
				super.handNullMsg(what);
				// Redraws the list after the base handling, so a list emptied by refresh is shown
				// even when no data arrives.
				shopmentAdapter.notifyDataSetChanged();
				
			}

			@Override
			public void handleMsg(int what, String msg) {
				switch (what) {
				case 1:
					// The message is parsed as a JSON array of ReleaseBean and appended to
					// releases. The popup is closed because a filter choice also leads here.
					ArrayList<ReleaseBean> best = (ArrayList<ReleaseBean>) JsonTool.paraseObject(msg,
							new TypeToken<ArrayList<ReleaseBean>>() {
							}.getType());
					releases.addAll(best);
					shopmentAdapter.notifyDataSetChanged();
					pop.dismiss();
					
				    break;
				case 2:
					// After a status change the whole list reloads from page 1, so the changed
					// item shows its new state under the current filter.
					refresh();
					shopmentAdapter.notifyDataSetChanged();
					
					break;
					
				}
			}
		};
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ib_bnt) {
			finish();
		} else if (id == R.id.iv_add_channel) {
			
			// The slide-in animation runs on the inner layout while the popup opens under the add
			// icon, offset 5 px down.
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.activity_translate_in));//开启动画
			pop.showAsDropDown(view, 0, 5);
		}
	}

	
	//适配器
	public class Shopadapter extends BaseAdapter {

		public LayoutInflater flater;
		private Context context;
		private List<ReleaseBean> listItems;
		int idx;
		/**
		 * Set to the position of the item last confirmed for delisting.
		 */
		int positions = 0;
		private String GOODS_ID;
		public String YES;
		// 网络的访问对象
		protected NetConnect netConnect = new NetConnect();
		public BaseHandler handler;
		private String GOODS_STATUS;

		/**
		 * Holds the activity's own releases list, so the activity's clears and appends change what
		 * this adapter shows.
		 */
		public Shopadapter(Context context, List<ReleaseBean> listItems) {
			flater = LayoutInflater.from(context);
			this.context = context;
			this.listItems = listItems;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public ReleaseBean getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.listitem_trading_shop, null);
				holder.iv_img = (SimpleDraweeView) convertView
						.findViewById(R.id.iv_img);
				holder.name = (TextView) convertView.findViewById(R.id.tv_shoping_name);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.bt = (Button) convertView.findViewById(R.id.shopstop);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(listItems.get(position).goodsName);
			String time=listItems.get(position).sendTime;
			// sendTime must contain a '.'. Only the text before the first one is shown, so
			// "10:20:30.0" becomes "10:20:30".
			time=time.substring(0, time.indexOf("."));
			holder.tv_time.setText(time);
			holder.money.setText(listItems.get(position).goodsPrice);
			// The image is loaded only when the item has a first image URL.
			if (listItems.get(position).firstGoodsUrl != null)  {
				holder.iv_img.setImageURI(Uri.parse(listItems.get(position).firstGoodsUrl));
			}
			// Status "0" means on sale, so the button is enabled and offers delisting. Any other
			// value, null included, shows a disabled 已下架 button.
			if ("0".equals(listItems.get(position).goodsStatus)) {
				holder.bt.setEnabled(true);
				holder.bt.setBackgroundResource(R.drawable.bg_button_gloal_blue_style);
				holder.bt.setText("下架");
			} else {
				holder.bt.setEnabled(false);
				holder.bt.setBackgroundResource(R.drawable.corner_graybg_2dp);
				holder.bt.setText("已下架");
			}
			
			// Calls the enclosing activity's setHandler, which puts a new BaseHandler in the
			// activity's handler field on every bind.
			setHandler();
			holder.bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The goods id is read when the button is clicked, from the position this row
					// was bound for. It is stored with status "1" for the dialog to send.
					GOODS_ID = listItems.get(position).goodsId;
					GOODS_STATUS = "1";
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage("确认下架商品吗？");
					builder.setTitle("温馨提示");
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					// The negative button carries the confirm label and is the one that sends the
					// request. The positive button carries the cancel label and only closes the
					// dialog.
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									positions = position;
									// Calls the activity's fabu, whose response reloads the whole
									// list.
									fabu(GOODS_ID, GOODS_STATUS);
								}
							});
					builder.show();
				}
			});
			
            // A click elsewhere on the row opens GoodsdetailsActivity with the goods id as the
            // "goodsid" extra. The listener is set again on each bind so it follows the row's
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String goodsid=listItems.get(position).goodsId;
					Intent intent=new Intent(context,GoodsdetailsActivity.class);
					intent.putExtra("goodsid", goodsid);
					context.startActivity(intent);
					Log.e("id", goodsid);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			SimpleDraweeView iv_img;
			TextView name;
			TextView money;
			Button bt;
			TextView tv_time;
		}

	}
	
	

}
