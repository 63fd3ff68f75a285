/*
 * Holds one entry for an action popup: a title plus an optional icon. Each is resolved from
 * resource ids, taken from a literal title with a resource id, or taken from a ready Drawable and
 * text.
 */
package com.evmenia.common.view;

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

	public ActionItem(Context context, int btnname, int btnbg) {
		// Both ids are looked up at once through the context's resources, so each must be a valid
		// resource id.
		this.mTitle = context.getResources().getText(btnname);
		this.mDrawable = context.getResources().getDrawable(btnbg);
	}

	/**
	 * btnbg 0 means a title without an icon.
	 */
	public ActionItem(Context context, CharSequence btnname, int btnbg) {
		this.mTitle = btnname;
		this.mDrawable = btnbg != 0 ? context.getResources().getDrawable(btnbg) : null;
	}

	public ActionItem(Drawable paramDrawable, CharSequence paramCharSequence) {
		this.mDrawable = paramDrawable;
		this.mTitle = paramCharSequence;
	}
}
