/*
 * Holds the look of one swipe-menu item as its setters set it; the context is kept only to turn a
 * title resource id into text.
 */
package com.belnotix.consumer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of a swipe menu: its background, width and title.
 */
public class SwipeMenuItem {
	private final Context context;
	private Drawable background;
	private int width;
	private String title;
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * The string is resolved at once, so the stored title does not follow a later change of
	 * resources.
	 */
	public void setTitle(int resId) {
		title = context.getString(resId);
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
