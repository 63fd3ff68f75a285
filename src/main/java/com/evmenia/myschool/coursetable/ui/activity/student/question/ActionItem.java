package com.evmenia.myschool.coursetable.ui.activity.student.question;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**  
 * 
* 功能说明:动作弹框  
 *
 */
public class ActionItem {
	public Drawable mDrawable;
	public CharSequence mTitle;

	/**
	 * Both ints are resource ids: btnname is read as string text and btnbg as a drawable, each
	 * looked up once here.
	 */
	public ActionItem(Context context, int btnname, int btnbg) {
		this.mTitle = context.getResources().getText(btnname);
		this.mDrawable = context.getResources().getDrawable(btnbg);
	}

	public ActionItem(Context context, CharSequence btnname, int btnbg) {
		this.mTitle = btnname;
		this.mDrawable = context.getResources().getDrawable(btnbg);
	}

	public ActionItem(Drawable paramDrawable, CharSequence paramCharSequence) {
		this.mDrawable = paramDrawable;
		this.mTitle = paramCharSequence;
	}
}
