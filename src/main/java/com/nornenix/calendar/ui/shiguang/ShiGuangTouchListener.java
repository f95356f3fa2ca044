/*
 * Forwards every touch on the image straight to the activity's gesture detector and reports
 * whatever it returns as whether the event was consumed.
 */
package com.nornenix.calendar.ui.shiguang;

import android.view.MotionEvent;
import android.view.View;

/**
 * @Description: 图片触摸监听，交给手势检测器处理。
 */
final class ShiGuangTouchListener implements View.OnTouchListener {

	final ShiGuangInfoActivity activity;

	ShiGuangTouchListener(ShiGuangInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
