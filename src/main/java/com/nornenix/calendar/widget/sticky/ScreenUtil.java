/*
 * Returns the default display's width, looking the display up only once.
 */
package com.nornenix.calendar.widget.sticky;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtil {
	
	private static Display display;
	
	/**
	 * 获取屏幕宽度 用来适配
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		// The Display from the first call's context is kept in a static field and reused by every
		// later call.
		if(display == null) {
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			display = wm.getDefaultDisplay();
		}
		return display.getWidth();
	}
}
