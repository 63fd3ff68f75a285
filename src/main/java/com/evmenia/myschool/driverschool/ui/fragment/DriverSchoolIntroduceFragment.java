/*
 * Shows one driving school's introduction: a picture carousel with a row of indicator dots, above
 * the school's text. onCreateView finds the views and builds a response handler, then requests the
 * school whose id is in the host activity's intent. When the reply arrives, the handler parses it
 * and bindData fills the pager, dots and text. Between onStart and onStop a background scheduler
 * advances currentIndex every two seconds and passes the page change to mHandler. The page
 * listener keeps currentIndex and the highlighted dot matched to the page on screen, whether the
 * timer or a swipe moved it.
 */
package com.evmenia.myschool.driverschool.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.driverschool.entity.DriverSchoolIntroduceBean;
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
 * 驾校介绍
 */
public class DriverSchoolIntroduceFragment extends Fragment{
	
	private View view;
	private String schoolId;//学校ID
	private TextView introduceTv;
	private ViewPager viewpager;//广告栏视图组件
	private LinearLayout circleLayout;//存放小圆点视图的父视图
	private ArrayList<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();//填充ViewPager的图片视图
	private List<ImageView> circleViews = new ArrayList<ImageView>();
	private int currentIndex = 0;//当前图片索引
	/**
	 * Receives the reply to getData; its handleMsg acts only on message code 1, the code sent with
	 * the request.
	 */
	private BaseHandler handler;
	/**
	 * Recreated in each onStart, because an executor that has been shut down cannot take new
	 * tasks.
	 */
	private ScheduledExecutorService mScheduledExecutorService;
	/**
	 * Null until the reply is parsed; bindData reads the picture list and intro text from it.
	 */
	private DriverSchoolIntroduceBean bean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_driverschool_introduce, null);
		// init must run before getData, which needs the schoolId and handler it sets.
		init();
		getData();
		return view;
	}
	
	/**
	 * 初始化
	 */
	public void init() {
		schoolId = getActivity().getIntent().getStringExtra("schoolId");
		introduceTv = (TextView) view.findViewById(R.id.introduceTv);
		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		viewpager.setOnPageChangeListener(new MyPagerChangeListener());
		circleLayout = (LinearLayout) view.findViewById(R.id.circleLayout);
		handler = new BaseHandler( getActivity() ) {
			@Override
			public void handleMsg(int what, String json) {
				// 1 matches the code given to NetParam in getData; other codes are ignored.
				if( 1 == what ) {
					bean = JsonTool.paraseObject(json, DriverSchoolIntroduceBean.class);
					bindData();
				}
			}
			@Override
			public void handleFirst() {
				
			}
		};
	}
	
	/**
	 * 获取驾校基本信息介绍的网络请求
	 */
	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("schoolId", schoolId);
		// The id travels as a JSON object in one query parameter, e.g. schoolId 12 gives
		// ?params={"schoolId":"12"}; nothing here URL-encodes it.
		String url = "?params=" + new JSONObject(map).toString();
		NetParam np = new NetParam(getActivity(), "/driver/school/queryDriverIntro" + url, handler, 1);
		NetConnect nc = new NetConnect();
		nc.addNet(np);
	}
	
	/**
	 * 填充数据到视图
	 */
	public void bindData() {
		// Each dot is 15dp square and centred in the dot row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiTool.dpToPx(getActivity(), 15f), UiTool.dpToPx(getActivity(), 15f));
		lp.gravity = Gravity.CENTER;
		// A recreated view gets new pages and dots, so the ones built for an earlier view are dropped.
		synchronized (viewpager) {
			views.clear();
			circleViews.clear();
		}
		// Builds one page and one dot per picture, so both lists share indexes: dot i marks page
		// i.
		for( int i = 0; i < bean.driverSchoolIntroPicList.size(); i++ ) {
			SimpleDraweeView pic = new SimpleDraweeView(getActivity());
			GenericDraweeHierarchy hierarchy = pic.getHierarchy();
			hierarchy.setPlaceholderImage(R.drawable.article_img);
			hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			pic.setHierarchy(hierarchy);
			final String path = bean.driverSchoolIntroPicList.get(i).introPicPathUrl;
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
		
		// HTML collapses plain newlines, so they become <br>; CRLF is replaced first, so "a\r\nb"
		// gives one break, "a<br>b", with no stray carriage return.
		String intro = bean.schoolIntro.replace("\r\n", "<br>").replace("\n", "<br>");
		introduceTv.setText( Html.fromHtml(intro) );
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
                // Wraps back to the first picture: with 3 pictures, index 2 becomes (2+1)%3 = 0.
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
