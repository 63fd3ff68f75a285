/*
 * Shows one recommended dish as a header above a paged list of its comments, and opens the comment
 * screen from that header. init reads the "id", "name" and "csId" extras, builds the header and
 * adapter, installs the handler, then sends two requests. Request code 2 fills the header, and its
 * "comment" flag in handOthers switches the comment button on or off. Request code 1 appends a
 * page of comments. onRestart installs a new handler and repeats both requests, so the screen is
 * reloaded each time the user comes back to it.
 */
package com.evmenia.myschool.food.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.food.entivity.CsrecmdEntity;
import com.evmenia.myschool.food.entivity.FoodList;
import com.evmenia.myschool.food.ui.adapter.FoodTodaylistAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日推荐详情界面
 */
public class FoodTodayDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private TextView tvHot1;
	private TextView tvHot2;
	private TextView tvHot3;
	private TextView tvHot4;
	private TextView tvHot5;
	private TextView tvHot6;
	private ListView lv;
	private LinearLayout hearderViewLayout;
	private PullToRefreshView pulllist;
	private CsrecmdEntity csrecmdEntity;
	private ArrayList<FoodList> foodLists = new ArrayList<FoodList>();
	private FoodTodaylistAdapter foodlistAdapter;
	/**
	 * Current comment page, sent as "page". refresh resets it to 1 and each footer pull adds one
	 * before asking for the next page.
	 */
	private int pageIndex = 1;
	/**
	 * Rows per page, sent as "rows", so one page adds at most 10 comments.
	 */
	private int pageSum = 10;
	private String csId;
	private LinearLayout dianzan;
	/**
	 * Picture address of the shown dish, handed to CommentsActivity. It is null until the detail
	 * response arrives, and an empty string when the dish has no picture.
	 */
	private String url;
	private String comment;
	private TextView dianzan_text;
	private SimpleDraweeView im_food;
	/**
	 * Kept as a field so onRestart can send the detail request again with the same id.
	 */
	String id_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.food_activity_food_today_detail);
		init();
	}

	public void init() {
		pulllist = (PullToRefreshView) findViewById(R.id.pulllistview);
		pulllist.setIsHead(true);
		pulllist.setOnHeaderRefreshListener(this);
		pulllist.setOnFooterRefreshListener(this);
		lv = (ListView) findViewById(R.id.lv);
		// 取出intent的值
		Bundle bundle = getIntent().getExtras();
		//获取传递过来的id值
		id_2 = bundle.getString("id");
		String name=bundle.getString("name");
		TextView tv_title=(TextView) findViewById(R.id.tv_common_title);
		tv_title.setText(name);
		csId = getIntent().getStringExtra("csId");
		hearderViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.foud_todayhearder, null);
		tvHot1 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot1);
		tvHot2 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot2);
		tvHot3 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot3);
		tvHot4 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot4);
		tvHot5 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot5);
		tvHot6 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot6);
		im_food = (SimpleDraweeView) hearderViewLayout.findViewById(R.id.iv_img);
		dianzan = (LinearLayout) hearderViewLayout.findViewById(R.id.dianzan);
		dianzan_text = (TextView) hearderViewLayout.findViewById(R.id.dianzan_text);
		// The comment button opens CommentsActivity with the dish picture and csId. Once the
		// server reports an existing comment, the button is disabled and this listener no longer
		// fires.
		dianzan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FoodTodayDetailActivity.this, CommentsActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("csId", csId);
				startActivity(intent);
				Log.e("FoodTodayDetailActivity", String.valueOf(url));
			}
		});
		foodlistAdapter = new FoodTodaylistAdapter(this, foodLists);
		// The header is added before setAdapter; older platform versions accept ListView header
		// views only before an adapter is set.
		lv.addHeaderView(hearderViewLayout);
		lv.setAdapter(foodlistAdapter);
		// The handler must exist before the requests are built, because each NetParam takes the
		// handler field as it is at that moment.
		setHandler();
		getCsrecmd(id_2, csId);
		refresh();
	}

	/**
	 * 重新返回时刷新
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("onRestart", "onRestart");
		// A new handler replaces the old one before the requests are sent again, so both responses
		// go to it.
		setHandler();
		refresh();

		getCsrecmd(id_2, csId);
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// The list is emptied and the adapter notified before the request, so page 1 fills an
		// empty list rather than being appended after old rows.
		pageIndex = 1;
		foodLists.clear();
		foodlistAdapter.notifyDataSetChanged();
		getData();
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		queryCsCommentList(csId);
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is raised before the request, so the response for the next page is
		// appended below the rows already shown.
		pageIndex++;
		getData();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		foodLists.clear();
		refresh();
	}

	/**
	 * 网络请求菜肴推荐
	 * 
	 * @param id
	 * @param aloneByCsId
	 */
	public void getCsrecmd(String id, String aloneByCsId) {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("id", id);
		params.put("aloneByCsId", aloneByCsId);
		// Result code 2 sends this response to the header branch of handleMsg and to the
		// comment-flag check in handOthers.
		NetParam param = new NetParam(this, "/appcanteenapi/csrecmd/queryCsrecmd", params, handler, 2);

		netConnect.addNet(param);
	}

	/**
	 * 网络请求菜肴评论
	 * 
	 * @param csId
	 */
	public void queryCsCommentList(String csId) {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("csId", csId);
		params.put("page", pageIndex);
		params.put("rows", pageSum);
		// Result code 1 sends this response to the branch that appends comments.
		NetParam param = new NetParam(this, "/appcanteenapi/csgrading/queryCsCommentList", params, handler, 1);
		netConnect.addNet(param);
	}

	/**
	 * handler处理
	 */
	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				closeProgress();
				// Both indicators are stopped on every response, because the handler cannot tell
				// whether a header pull or a footer pull started the request.
				pulllist.onFooterRefreshComplete();
				pulllist.onHeaderRefreshComplete();

			}

			@Override
			public void handOthers(int what, Object object) {
				super.handOthers(what, object);
				// For the detail response, the "comment" string "false" leaves the button enabled
				// and "true" marks it commented in red and disables it. Any other value changes
				// nothing, and a missing key is only printed as a JSONException.
				if (what == 2) {
					try {
						JSONObject jsonObject = new JSONObject(object.toString());
						String object2 = jsonObject.getString("comment");
						Log.e("object2", object2.toString());
						Log.e("object3", object2.toString());
						if (("false").equals(object2)) {
							dianzan_text.setText("未评论");
							dianzan.setEnabled(true);
						} else if (("true").equals(object2)) {
							dianzan_text.setText("已评论");
							dianzan_text.setTextColor(Color.rgb(255, 67, 66));
							dianzan.setEnabled(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void handleMsg(int what, String json) {
				Log.e("返回:", json.toString());
				switch (what) {
				case 1:
					Log.e("返回:", json.toString());
					ArrayList<FoodList> arrayList = (ArrayList<FoodList>) JsonTool.paraseObject(json,
							new TypeToken<ArrayList<FoodList>>() {
							}.getType());
					// Pages are appended, so after pages 1 and 2 the list holds up to 20 comments.
					foodLists.addAll(arrayList);
					foodlistAdapter.notifyDataSetChanged();
					break;
				case 2:
					ArrayList<CsrecmdEntity> entities = (ArrayList<CsrecmdEntity>) JsonTool.paraseObject(json,
							new TypeToken<ArrayList<CsrecmdEntity>>() {
							}.getType());
					// Only the first element of the returned list fills the header fields.
					tvHot1.setText(entities.get(0).csName);
					tvHot2.setText(entities.get(0).csPrice);
					tvHot3.setText(entities.get(0).csrLevel);
					tvHot4.setText(entities.get(0).csrReason);
					tvHot5.setText(entities.get(0).mcName);
					tvHot6.setText(entities.get(0).csAddress);
					// With a picture, the header image is loaded and url is set to its address;
					// without one, url becomes "" and the image is left unchanged.
					if (entities.get(0).csPicaddrb != null) {
						im_food.setImageURI(Uri.parse(entities.get(0).csPicaddrb));
						url = entities.get(0).csPicaddrb;
					} else {
						url = "";
					}
					break;
				default:
					break;
				}
			}
		};
	}
}
