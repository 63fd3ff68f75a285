/*
 * Runs the moral bank home screen. onCreate calls init only when a stored user password exists;
 * otherwise it switches to the login screen. init builds one ImageView per drawable, feeds them to
 * a ViewPager, and hooks up the dot indicators and the four entry tiles. Each onStart creates a
 * single-thread scheduler: every 2 seconds it advances currentIndex modulo the image count and
 * posts to mHandler, which moves the pager on the UI thread. Page selection writes currentIndex
 * back, so manual swipes and auto-rotation share one index. onStop shuts the scheduler down.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Moral bank home screen with an auto-rotating banner and entries to the query, introduce and
 * deposit screens, and the 道德富豪 ranking. It needs a non-empty stored user password; otherwise it opens login.
 */
public class MoralbankActivity extends BaseActivity
{
	/**
	 * Page views in the same order as imageIds; the adapter adds and removes these exact objects.
	 */
	private List<ImageView> imageViews ;//滑动的图片集合

	/**
	 * Its length sets the page count and the modulo used by the rotation task.
	 */
	private int[] imageIds ; //图片id
	private TextView tv_common_title;

	private LinearLayout introduce;//介绍

	private LinearLayout deposit;//存入

	private LinearLayout query;//查询
	
	private LinearLayout millonaire; //道德富豪

	/**
	 * Dot indicators indexed by page position, so there must be at least as many as images.
	 */
	private List<View> mViews;//圆点的集合

	private ViewPager mViewPager; //图片轮播

	/**
	 * Written by the rotation task on its worker thread and by the page listener on the UI thread.
	 */
	private int currentIndex = 0; //当前图片的index

	private ScheduledExecutorService mScheduledExecutorService; //图片自动轮换线程池
	
	/**处理接收到的消息，并显示到UI控件上*/
	private Handler mHandler = new Handler(){
		// The message carries no data; it only brings the pager move onto the handler's thread and
		// reads the index the task already stored.
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(currentIndex);
		};
	};
    
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   //去掉标题
		setContentView(R.layout.moralbank_activity_moralbank);
		// A null or empty password both count as not logged in.
		if (GlobalParams.getUserPassword() != null
				&& !"".equals(GlobalParams.getUserPassword())) {
			init();
		} else {
			Class<?> clss = UiTool.getUiClass(this, "uikey_user_login");
			// If the key resolves to no class, onCreate returns without running init and without
			// finishing.
			if (clss == null)
				return;
			Intent intent = new Intent(this,clss);
			startActivity(intent);
			// Finishing removes this screen, so leaving the login screen does not come back to it.
			finish();
		}
	}
	
	@Override  
    public void onStart() {  
			  
        // A new executor is made on every start because the one shut down in onStop cannot be
        // reused.
        mScheduledExecutorService = Executors  
                .newSingleThreadScheduledExecutor();
          
        //延迟1秒，每隔２秒切换一张图片  
        mScheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);  
  
        super.onStart();  
    }  
      
    @Override  
    public void onStop() {    
        // Stops further scheduled runs while the screen is not visible.
        mScheduledExecutorService.shutdown();  
          
        super.onStop();  
    }  

	public void init(){
		tv_common_title = (TextView)findViewById(R.id.tv_common_title);
		tv_common_title.setText("道德银行");
		introduce = (LinearLayout)findViewById(R.id.introduce);
		deposit = (LinearLayout)findViewById(R.id.deposit);
		query = (LinearLayout)findViewById(R.id.query);
		millonaire = (LinearLayout)findViewById(R.id.millonaire);
		
		// The order of this array sets the page order.
		imageIds = new int[] {R.drawable.moralbank_ico_one,
				R.drawable.moralbank_ico_tow};
		
	    // 图片数据填充
		imageViews = new ArrayList<ImageView>();
		ImageView imageView;
		for (int i = 0; i < imageIds.length; i++)
		{
			imageView = new ImageView(MoralbankActivity.this);
			imageView.setImageResource(imageIds[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			imageViews.add(imageView);
		}

		// Two dots for the two images, in page order.
		mViews = new ArrayList<View>();
		mViews.add(findViewById(R.id.imashow1)); 
		mViews.add(findViewById(R.id.imashow2));
		
		mViewPager = (ViewPager) findViewById(R.id.myschool_viewPager);
		mViewPager.setAdapter(new MyAdapter());
		mViewPager.setOnPageChangeListener(new MyPagerChangeListener());
		
		query.setOnClickListener(listener);
		introduce.setOnClickListener(listener);
		deposit.setOnClickListener(listener);
		millonaire.setOnClickListener(listener);
	}
    /**
     * ViewPager的适配器
     */
    private class MyAdapter extends PagerAdapter{

        @Override
		public int getCount() {
			// Taken from imageIds, which has the same length as imageViews.
			return imageIds.length;
		}

        @Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(imageViews.get(position));
			// The view itself serves as the page key, which isViewFromObject matches by identity.
			return imageViews.get(position);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager)container).removeView((View)object);
		}	

		@Override  
        public void finishUpdate(View arg0) {  
        }  
      
        @Override  
        public void restoreState(Parcelable arg0, ClassLoader arg1) {}  
      
        @Override  
        public Parcelable saveState() {  
            // Returns no saved state, so the pager restores nothing from this adapter.
            return null;  
        }  
      
        @Override  
        public void startUpdate(View arg0) {}  
    }
    /**
     * 每隔2秒执行的任务
     */
    private class ScrollTask implements Runnable {  
          
        public void run() {  
            synchronized (mViewPager) {  
            	Log.i("", "currentIndex:"+currentIndex);
            	// Wraps around the page count: with 2 images, index 1 becomes (1 + 1) % 2 = 0.
            	currentIndex = (currentIndex + 1) % imageViews.size();  
                // The handler reads currentIndex itself, so an empty message is enough.
                mHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片  
            }  
        }  
    }  

	private class MyPagerChangeListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * Remembers the previously lit dot so it can be reset; 0 matches the first page.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position)
		{
			// A manual swipe updates the shared index, so the next tick continues from the page on
			// screen.
			currentIndex = position;

			mViews.get(oldPosition).setBackgroundResource(R.drawable.feature_point);
			mViews.get(position).setBackgroundResource(R.drawable.feature_point_cur);
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
			
		}

	}


	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(arg0.getId() == R.id.query) {
				Intent intent = new Intent(MoralbankActivity.this, QueryActivity.class);
				startActivity(intent);
			}else if(arg0.getId() == R.id.introduce) {
				Intent intent = new Intent(MoralbankActivity.this, IntroduceActivity.class);
				startActivity(intent);
			}else if(arg0.getId() == R.id.deposit) {
				Intent intent = new Intent(MoralbankActivity.this, IntegralActivity.class);
				startActivity(intent);
			}else if(arg0.getId() == R.id.millonaire) {
				startActivity(new Intent(MoralbankActivity.this, MoralMillionaireActivity.class));
			}
			
		}
	};
}
