/*
 * Static UI helpers for the evaluation screens. Two methods expand or collapse a view by animating
 * its height and alpha together over 500ms, and both use DropAnim to drive the height. The other
 * methods validate text input as numbers and check whether an EditText has content it can scroll
 * vertically.
 */
package com.evmenia.myschool.cslgevaluation.ui.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class EvaluationTools {

	/**
	 * 打开隐藏布局动画效果（高度展开）
	 * @param view
	 * @param height :layout高度
	 */
	public static void animatorOpen(final View view, int height) {
		// The view is made visible before the animation starts, so the height growth from 0 and
		// the fade-in can be seen.
		view.setVisibility(View.VISIBLE);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.playTogether(
				DropAnim(view, 0, height),
				ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1));
		animatorSet.setDuration(500);
		animatorSet.start();
	}
	
	/**
	 * 收缩隐藏布局动画效果（高度收缩）
	 * @param view
	 * @param height :layout高度
	 */
	public static void animatorClose(final View view, int height) { 
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.playTogether(
				DropAnim(view, height, 0),
				ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0));
		// GONE is applied only when the animation ends, so the view shrinks and fades visibly
		// before it is removed from layout.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				view.setVisibility(View.GONE);
			}
		});
		animatorSet.start();
	}
	
	/**
	 * 动画效果设置
	 * @param view
	 * @param start :layout起始高度
	 * @param end :layout结束高度
	 */
	public static ValueAnimator DropAnim(final View view, int start, int end) {
		// Each frame writes the animated int into the view's existing LayoutParams.height and sets
		// the params again to trigger a relayout. The view must therefore already have
		// LayoutParams, which means it has been added to a parent.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.height = value;
				view.setLayoutParams(layoutParams);
			}
		});
		return valueAnimator;
	}
	
	/**
	 * 判断是否是有效的数字且不大于10
	 * @param str
	 * @return
	 */
	public static boolean isNumericAndX10(String str) {  
		try {  
			// Any parse failure, including null or non-numeric text, returns false. Negative
			// values pass, so "-3" gives true, "10" gives true and "10.5" gives false. For "NaN"
			// the check d <= 10 is false, so it returns false.
			double d = Double.parseDouble(str);
			if(d <= 10){
				return true;
			}
	    } catch (Exception e) {}
	    return false;  
	}
	
	/**
     * 判断edittext是否是数字
     * @param edit EditText
     * @return true or false
     */
    public static boolean isNumericForEdit(EditText edit){
        // An empty or all-space field returns true because the loop never runs. Any non-digit
        // character fails the check, so "12.5" and "-1" both return false.
        String str = edit.getText().toString().trim();
        for(int i=0;i<str.length();i++){
            if(!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }
    
    /** 
     * 在scrollview中是否可以滑动EditText（如果滑动属于EditText） 
     * @param editText EditText
     * @return true or false
     */  
    public static boolean canVerticalScroll(EditText editText) {  
        //滚动的距离  
        int scrollY = editText.getScrollY();
        //控件内容的总高度  
        int scrollRange = editText.getLayout().getHeight();  
        //控件实际显示的高度  
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -editText.getCompoundPaddingBottom();  
        //控件内容总高度与实际显示高度的差值  
        int scrollDifference = scrollRange - scrollExtent;  
          
        if(scrollDifference == 0) {  
            return false;  
        }  
          
        // The EditText must already be laid out, because getLayout() is used. For example, a
        // content height of 500 and a visible height of 300 give a difference of 200. At scrollY 0
        // the check 0 < 199 is true, so it can scroll down. If the content is shorter than the
        // view, the difference is negative and scrollY 0 returns false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);  
    }  
	
}
