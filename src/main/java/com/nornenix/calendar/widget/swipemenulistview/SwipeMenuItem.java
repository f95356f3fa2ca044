/*
 * Holds one button's settings, set by a creator and read by SwipeMenuLayout.buildMenu. There,
 * width 0 means the layout's default width, iconRes 0 means no icon, and a null or empty title
 * means no text view.
 */
package com.nornenix.calendar.widget.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, icon and title, and its width in pixels.
 */
public class SwipeMenuItem {

	/**
	 * Set by setDefaultTitleSize and applied in sp.
	 */
	private static final int DEFAULT_TITLE_SIZE = 16;

	private final Context context;
	private Drawable background;
	private int width;
	private String title;
	private int iconRes;
	/** In sp; 0 keeps the TextView's own size. */
	private int titleSize;
	private int titleColor;
	/**
	 * A separate flag is needed because every int, including 0, is a valid colour. Without it, an
	 * unset colour could not be told apart.
	 */
	private boolean hasTitleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(int resId) {
		this.iconRes = resId;
	}

	public void setDefaultTitleSize() {
		titleSize = DEFAULT_TITLE_SIZE;
	}

	public void setDefaultTitleColor() {
		titleColor = Color.WHITE;
		hasTitleColor = true;
	}

	Context getContext() {
		return context;
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	String getTitle() {
		return title;
	}

	int getIconRes() {
		return iconRes;
	}

	int getTitleSize() {
		return titleSize;
	}

	boolean hasTitleColor() {
		return hasTitleColor;
	}

	int getTitleColor() {
		return titleColor;
	}
}
