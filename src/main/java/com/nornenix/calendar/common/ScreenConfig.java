/*
 * Static holder of the display metrics; until init runs the sizes are 0 and density is 1, so any
 * read before then sees those defaults.
 */
package com.nornenix.calendar.common;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read once by MainActivity through init.
 */
public final class ScreenConfig {

	/** Screen width in pixels (the same value as width). */
	public static int screenWidth;
	public static int width;
	public static int height;
	public static float density = 1f;

	private ScreenConfig() {
	}

	public static void init(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		density = metrics.density;
	}
}
