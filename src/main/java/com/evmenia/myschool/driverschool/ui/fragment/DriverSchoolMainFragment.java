/*
 * Shows a driving school's home page: a picture carousel with indicator dots, a call button, and a
 * list of modules that each open another screen. onCreateView finds the views, attaches the click
 * handlers, then requests the details of the school whose id is in the host activity's intent. A
 * reply with code 1 is parsed into detailBean, and bindData fills every view from it. The call and
 * list handlers read detailBean as the latest reply left it. Between onStart and onStop a
 * background scheduler advances currentIndex every two seconds and posts the page change to
 * mHandler. The page listener keeps currentIndex and the highlighted dot matched to the page on
 * screen.
 */
package com.evmenia.myschool.driverschool.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.driverschool.entity.DriverSchoolDetailBean;
import com.evmenia.myschool.driverschool.ui.adapter.DriverSchoolModuleListAdapter;
import com.evmenia.myschool.driverschool.ui.adapter.ViewPagerAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 驾校首页
 */
public class DriverSchoolMainFragment extends Fragment {
	
	private View view;
	private String schoolId;//学校ID
	/**
	 * Null until the first reply is parsed; bindData and both click handlers read it.
	 */
	private DriverSchoolDetailBean detailBean;
	private LinearLayout callLayout;//打电话的按钮视图
	private ViewPager viewpager;//广告栏视图组件
	private LinearLayout circleLayout;//存放小圆点视图的父视图
	private ArrayList<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();//填充ViewPager的图片视图
	private List<ImageView> circleViews = new ArrayList<ImageView>();
	private int currentIndex = 0;//当前图片索引
	/**
	 * Receives the reply to getData; it acts only on message code 1, the code sent with the
	 * request.
	 */
	private BaseHandler handler;
	private ListView listView;//菜单项的视图
	/**
	 * Recreated in each onStart, because an executor that has been shut down cannot take new
	 * tasks.
	 */
	private ScheduledExecutorService mScheduledExecutorService;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_driverschool_main, null);
		init();
		// Listeners are attached before any data exists; they read detailBean only when clicked.
		setListener();
		getData();
		return view;
	}
	
	/**
	 * 初始化
	 */
	public void init() {
		schoolId = getActivity().getIntent().getStringExtra("schoolId");
		callLayout = (LinearLayout) view.findViewById(R.id.callLayout);
		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		viewpager.setOnPageChangeListener(new MyPagerChangeListener());
		circleLayout = (LinearLayout) view.findViewById(R.id.circleLayout);
		listView = (ListView) view.findViewById(R.id.listView);
		handler = new BaseHandler( getActivity() ) {
			@Override
			public void handleMsg(int what, String json) {
				if( 1 == what ) {
					detailBean = JsonTool.paraseObject(json, DriverSchoolDetailBean.class);
					bindData();
				}
			}
			@Override
			public void handleFirst() {
				
			}
		};
	}
	
	/**
	 * 设置监听器
	 */
	public void setListener() {
		
		
		callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; placing the call is left
				// to the user.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detailBean.schoolPhone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps on rows that have no module entry at that index or whose entry is
				// null.
				if( detailBean.driverSchoolModuleList.size() <= position || detailBean.driverSchoolModuleList.get(position) == null ) {
					return;
				}
				//将当前选中菜单项对应的参数转为Map对象
				Map<?, ?> map = (Map<?, ?>) JsonTool.paraseObject(detailBean.driverSchoolModuleList.get(position).moduleParam, HashMap.class);
				// Any failure, such as an unknown class name, a missing "activity" key or a null
				// value, is caught and printed, so the tap does nothing.
				try {
					//获取要跳转的页面类
					Class<?> cls = Class.forName(map.get("activity").toString());
					if( null == cls ) return;
					Intent intent = new Intent(getActivity(), cls);
					//将参数传递到下一个页面
					for( Map.Entry<?, ?> entry : map.entrySet() ) {
						// Passes every parameter as a string extra, the "activity" entry included;
						// e.g. moduleParam {"activity":"a class name","type":"2"} yields the
						// extras activity and type="2".
						intent.putExtra(entry.getKey().toString(), entry.getValue().toString());
					}
					// Set after the loop, so these two replace any same-named keys from
					// moduleParam.
					intent.putExtra("moduleId",detailBean.driverSchoolModuleList.get(position).moduleId);
					intent.putExtra("moduleName",detailBean.driverSchoolModuleList.get(position).moduleName);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * 获取驾校首页的网络请求
	 */
	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("schoolId", schoolId);
		// The id travels as a JSON object in one query parameter, e.g. schoolId 12 gives
		// ?params={"schoolId":"12"}; nothing here URL-encodes it.
		String url = "?params=" + new JSONObject(map).toString();
		NetParam np = new NetParam(getActivity(), "/driver/school/queryDriverInfo" + url, handler, 1);
		NetConnect nc = new NetConnect();
		nc.addNet(np);
	}
	
	/**
	 * 填充数据到视图
	 */
	public void bindData() {
		// The call button is shown only when a phone number is present.
		if( StringTool.isNotNull(detailBean.schoolPhone) ) {
			callLayout.setVisibility(LinearLayout.VISIBLE);
		} else {
			callLayout.setVisibility(LinearLayout.GONE);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiTool.dpToPx(getActivity(), 15f), UiTool.dpToPx(getActivity(), 15f));
		lp.gravity = Gravity.CENTER;
		// New lists replace the old pages and dots, so ScrollTask and the page listener see only
		// this reply's pictures.
		views = new ArrayList<SimpleDraweeView>();
		circleViews = new ArrayList<ImageView>();
		// Builds one page and one dot per picture, so dot i marks page i.
		for( int i = 0; i < detailBean.driverSchoolPicList.size(); i++ ) {
			SimpleDraweeView pic = new SimpleDraweeView(getActivity());
			GenericDraweeHierarchy hierarchy = pic.getHierarchy();
			hierarchy.setPlaceholderImage(R.drawable.article_img);
			hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			pic.setHierarchy(hierarchy);
			final String path = detailBean.driverSchoolPicList.get(i).schoolPathUrl;
			// An empty path leaves the placeholder image showing.
			if( StringTool.isNotNull(path) ) {
				pic.setImageURI( Uri.parse(path) );
			}
			pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					UiTool.showPic(getActivity(), path);
				}
			});
			views.add(pic);
			
			ImageView pointPic = new ImageView(getActivity());
			pointPic.setImageResource(R.drawable.feature_point);
			pointPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			circleViews.add(pointPic);
			circleLayout.addView(pointPic, lp);
		}
		viewpager.setAdapter(new ViewPagerAdapter(views));//设置图片广告
		// Restores the page last reached, so a rebind does not jump back to the first picture.
		viewpager.setCurrentItem(currentIndex);//设置当前页
		
		// Rows follow the order of driverSchoolModuleList, the same indexing the item click
		// handler relies on.
		DriverSchoolModuleListAdapter adapter = new DriverSchoolModuleListAdapter(getActivity(), detailBean.driverSchoolModuleList);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onStart() {
		mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes after one second, then one every two seconds.
		mScheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		// Stops further automatic scrolling while the fragment is not visible.
		mScheduledExecutorService.shutdown();
		super.onStop();
	}
	
	/**
	 * 图片滚动任务
	 */
	private class ScrollTask implements Runnable{
		
		public void run() {
            synchronized (viewpager) {
                // 图片尚未加载时跳过，避免任务因异常终止
                if (views.size() == 0) {
                    return;
                }
                // Wraps back to the first picture: with 4 pictures, index 3 becomes (3+1)%4 = 0.
                currentIndex = (currentIndex + 1) % views.size();
                // The pager is changed only on the UI thread, so the new index is handed to
                // mHandler rather than applied here.
                mHandler.obtainMessage().sendToTarget();
            }
        }

    }
	
	/**
	 * Bound to the looper of the thread that builds the fragment; it ignores the message and reads
	 * the shared currentIndex.
	 */
	private Handler mHandler = new Handler(){
		
        public void handleMessage(Message msg) {
            viewpager.setCurrentItem(currentIndex);
        }

    };
	
	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Index of the dot now highlighted, reset to the plain image on the next selection.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Lets the timer continue from a page the user swiped to.
			currentIndex = position;
			ImageView view1 = circleViews.get(oldPosition);
			view1.setImageResource(R.drawable.feature_point);
			ImageView view2 = circleViews.get(position);
			view2.setImageResource(R.drawable.feature_point_cur);
			oldPosition = position;
		}

	}
	
}
