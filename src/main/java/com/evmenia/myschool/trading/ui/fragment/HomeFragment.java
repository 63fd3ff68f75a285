/*
 * Builds the second-hand market screen as a two-page ViewPager whose pages are two inflated list
 * layouts, kept in step with a RadioGroup tab bar, with the first page wrapped in a
 * PullToRefreshView for paging. refresh() and footer pulls queue a paged goods request tagged 1.
 * The BaseHandler answers tag 1 by queuing a recommendation request tagged 2 and then appending
 * the parsed items to pushs1, and it answers tag 2 by replacing pushs2. setHandler() must run
 * before any request is built, because each NetParam takes the handler field's value at that
 * moment. Tapping a row in either list opens GoodsdetailsActivity with a "goodsid" extra.
 */
package com.evmenia.myschool.trading.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.trading.entity.Push;
import com.evmenia.myschool.trading.ui.activity.GoodsdetailsActivity;
import com.evmenia.myschool.trading.ui.activity.MytradingActivity;
import com.evmenia.myschool.trading.ui.adapter.NewsListAdapter;
import com.evmenia.myschool.trading.ui.adapter.PushListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手交易主页
 */
public class HomeFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    /**
     * Created in setHandler() and handed to every NetParam, so it is null until initView() reaches
     * that call.
     */
    public BaseHandler handler;
    private ImageButton ib_bnt;
    private TextView tv_common_title;
    private View view;
    private ViewPager mvp;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioGroup group;
    private List<View> listViews;// Tab页面列表
    private ListView lv1, lv2; // Tab页面
    private MytradingActivity mainActivity;
    private int currIndex = 0;
    PagerAdapter mPagerAdapte;
    private ArrayList<View> pageview;// 页卡视图列表
    private ProgressDialog mProgressDialog;
    private NewsListAdapter newsListAdapter;
    private PushListAdapter pushListAdapter;
    /**
     * One-based page number sent as CURRENT_PAGE; refresh() resets it to 1 and each footer pull
     * adds 1.
     */
    private int pageIndex = 1;
    /**
     * Page size sent as NUM_PER_PAGE.
     */
    private int pageSum = 10;
    /**
     * Only the first pager page has pull-to-refresh; the handler's handleFirst() ends both of its
     * refresh states.
     */
    private PullToRefreshView Home_list1;
    /**
     * Holds the row most recently tapped in either list.
     */
    private Push pushlist;
	/**
	 * Backs newsListAdapter on lv1 and grows page by page; refresh() is the only place it starts
	 * over.
	 */
	private ArrayList<Push> pushs1 = new ArrayList<Push>();// 定义新容器 接收请求下来的数据
	/**
	 * Backs pushListAdapter on lv2 and is replaced as a whole by each tag-2 reply.
	 */
	private ArrayList<Push> pushs2 = new ArrayList<Push>();// 定义推荐容器 接收请求下来的数据
	NetConnect netConnect = new NetConnect();

    /*
	 * 
	 * @Description: onCreate方法
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MytradingActivity or this cast throws; initView() later uses it for
        // its LayoutInflater.
        mainActivity = (MytradingActivity) getActivity();
    }

    /*
	 * 
	 * @Description: onCreateView方法
	 */
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        view = paramLayoutInflater.inflate(R.layout.trading_fragment_home, null);
        initView();
        return view;
    }

    /*
	 * 
	 * @Description:initView方法
	 */
    public void initView() {
        ib_bnt = (ImageButton) view.findViewById(R.id.ib_bnt);
        ib_bnt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                leftbuttonclick(v);
            }
        });
        tv_common_title = (TextView) view.findViewById(R.id.tv_common_title);
        tv_common_title.setText("二手交易市场");// 设置标题
        mvp = (ViewPager) view.findViewById(R.id.viewPager);
        rb1 = (RadioButton) view.findViewById(R.id.rb01);
        rb2 = (RadioButton) view.findViewById(R.id.rb02);
        group = (RadioGroup) view.findViewById(R.id.group);

        // 初始化第一个页面的视图对象

        LayoutInflater inflater = mainActivity.getLayoutInflater();
        // Both pages are inflated once and kept in pageview, so the pager re-adds these same
        // instances and list state survives page changes.
        View v1 = inflater.inflate(R.layout.trading_home_recommended, null);
        View v2 = inflater.inflate(R.layout.trading_home_new, null);

        // Both lists share the id lv, but each lookup is scoped to its own page view, so they do
        // not clash.
        lv1 = (ListView) v1.findViewById(R.id.lv);
        lv2 = (ListView) v2.findViewById(R.id.lv);

        Home_list1 = (PullToRefreshView) v1.findViewById(R.id.pulllistview);  //下拉刷新列表
        Home_list1.setIsHead(true);   //显示头部视图
        // This fragment handles both header and footer pulls: a header pull reloads from page 1
        // and a footer pull loads the next page.
        Home_list1.setOnHeaderRefreshListener(this);
        Home_list1.setOnFooterRefreshListener(this);
        // 页面适配器对象
        newsListAdapter = new NewsListAdapter(getContext(), pushs1);
        pushListAdapter = new PushListAdapter(getContext(), pushs2);
        lv1.setAdapter(newsListAdapter);
        lv2.setAdapter(pushListAdapter);
        // 绑定单选按钮的状态改变事件处理程序
        group.setOnCheckedChangeListener(new CheckedChangeListener());

        // 创建ArrayList
        pageview = new ArrayList<View>();
        pageview.add(v1);
        pageview.add(v2);

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The row object is cast to Push, and its goodsId becomes the "goodsid" extra for
                // the details screen.
                pushlist = (Push) parent.getItemAtPosition(position);
                String goodsId = pushlist.goodsId;
                Intent intend = new Intent(getActivity(), GoodsdetailsActivity.class);
                intend.putExtra("goodsid",goodsId);
               startActivity(intend);
				Log.e("id", goodsId);
			}
		});
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                pushlist = (Push) parent.getItemAtPosition(position);
                String goodsId = pushlist.goodsId;
                Intent intend = new Intent(getActivity(), GoodsdetailsActivity.class);
                intend.putExtra("goodsid",goodsId);
                startActivity(intend);
                Log.e("id", goodsId);
			}
		});

        // 数据适配器
        mPagerAdapte = new PagerAdapter() {

            // 获取页卡数量
            @Override
            public int getCount() {
                return pageview.size();
            }

            // 判断是否由对象生成界面
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity works here because instantiateItem returns the page view itself as the
                // key object.
                return arg0 == arg1;
            }

            // 删除页卡
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Only detaches the view from the pager; pageview keeps it for the next
                // instantiateItem.
                container.removeView(pageview.get(position));
            }

            // 这个方法用来实例化页卡
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageview.get(position));
                Log.e("HomeFragmen", "" + position);
                return pageview.get(position);
            }

        };
        mvp.setAdapter(mPagerAdapte);
        // The initial page and tab are set before the page-change listener is attached, so
        // onPageSelected does not run for them. group.check also fires CheckedChangeListener,
        // which selects page 0 again.
        mvp.setCurrentItem(0);
        group.check(R.id.rb01);
        mvp.setOnPageChangeListener(new MyOnPageChangeListener());
        // Must come before refresh(), or the first NetParam would capture a null handler.
        setHandler();
		refresh();
	}
	/**
	 * Resets to page 1, empties pushs1 and notifies the adapter so the old rows vanish at once,
	 * then requests page 1.
	 */
	public void refresh(){
		pageIndex = 1;
		pushs1.clear();
		newsListAdapter.notifyDataSetChanged();
		getData();
	}
	/**
	 * 从服务器获取二手商品列表
	 */
	public void getData(){
		// Only the paged list is requested here; recommendations are fetched from the handler once
		// that reply arrives.
		getquerySecond();
	}

	// 取消进度对话框
	protected void closeProgress() {
			// Dismisses only a dialog that exists and is showing; any exception from dismiss is
			// printed instead of thrown.
			try {
				if((mProgressDialog != null) && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: after page 1 returned 10 rows, a pull asks for CURRENT_PAGE 2 and the reply is
		// appended, so up to 20 rows show.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pushs1.clear();
		refresh();
	}
	// 请求推荐
	public void getqueryRecommend(){
		// 使用Map存储http请求参数
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("", "");
		// lv2 is emptied before the request, so it stays blank until the tag-2 reply refills it.
		pushs2.clear(); //移除容器内所有的值 刷新
		pushListAdapter.notifyDataSetChanged();
		NetParam np = new NetParam(getActivity(), "/sendhandapi/queryRecommendSecondHandGoodsList",
				param, handler, 2);
		netConnect.addNet(np);
	}
	// 二手市场请求
	public void getquerySecond(){
		// 使用Map存储http请求参数
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("DICT_DATA_ID", "");
		param.put("GOODS_NAME", "");
		param.put("SEND_TIME_SORT", "DESC");
		param.put("SOME_TIME", "3");
		// Sends the current pageIndex, so the reply depends on whether refresh() or
		// onFooterRefresh() ran last.
		param.put("CURRENT_PAGE", pageIndex); //页码
		param.put("NUM_PER_PAGE", pageSum);    // 每页条数 10
		// Tag 1 routes the reply to case 1 of the handler.
		NetParam np = new NetParam(getActivity(), "/sendhandapi/querySecondHandGoodsList", param, handler, 1);
		netConnect.addNet(np);
	}
    /**
	 * 让Activity 退出的方法
	 *
	 * @param v
	 */
	public void leftbuttonclick(View v) {
			// Closes the whole host activity, not just this fragment.
			this.getActivity().finish();
	}

    /**
     * Recolors the two tab labels to match the page the user swipes to.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            Log.e("滑动i", "" + arg0);
            Log.e("滑动v", "" + arg1);

        }

        @Override
        public void onPageSelected(int arg0) {
            // Only positions 0 and 1 exist; the selected tab gets rgb(255,67,66) and the other
            // gets black.
            switch (arg0) {
                case 0:
                    rb1.setTextColor(Color.rgb(255, 67, 66));
                    rb2.setTextColor(Color.rgb(0, 0, 0));
                    Log.e("1", "" + arg0);
                    break;
                case 1:
                    rb2.setTextColor(Color.rgb(255, 67, 66));
                    rb1.setTextColor(Color.rgb(0, 0, 0));
                    Log.e("2", "" + arg0);
                    break;
            }

        }
    }

    /**
     * Maps the checked radio id to a pager position, so tapping a tab turns the pager.
     */
    private class CheckedChangeListener implements
            RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            if (arg1 == R.id.rb01) {
                mvp.setCurrentItem(0);
            } else if (arg1 == R.id.rb02) {
                mvp.setCurrentItem(1);
            }
        }
    }


	public void setHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleFirst() {
				// Ends both header and footer refresh states, whichever kind of pull started the
				// request.
				Home_list1.onFooterRefreshComplete();
				Home_list1.onHeaderRefreshComplete();
			}
			@Override
			public void handleMsg(int what, String response) {
				CommonTool.showLog(what + response);
					// The what value is the tag given to NetParam: 1 for the paged goods list and
					// 2 for recommendations.
					switch (what) {
					case 1:
					//在新容器加载数据之前先请求推荐容器数据

						getqueryRecommend();
							ArrayList<Push> temp = (ArrayList<Push>) JsonTool
									.paraseObject(response,
											new TypeToken<ArrayList<Push>>() {
											}.getType());
							// Appends rather than replaces, so pages build up until refresh()
							// clears the list.
							pushs1.addAll(temp); //新数据追加数据
							Log.e("temp:",temp.size()+"");
							newsListAdapter.notifyDataSetChanged();
						break;
					case 2:
						ArrayList<Push> _temp = (ArrayList<Push>) JsonTool
								.paraseObject(response,
										new TypeToken<ArrayList<Push>>() {
										}.getType());
						// Replacing rather than appending keeps only the latest recommendation
						// reply in lv2.
						pushs2.clear(); //将容器内的移除 再将推荐列表的刷新后数据添加进去
						pushs2.addAll(_temp);
						Log.e("temp:",_temp.toString());
						pushListAdapter.notifyDataSetChanged();
						break;
					}
			}
		};
	}
}
