package com.nornenix.calendar.ui.shiguang;

import android.view.MotionEvent;
import android.view.View;

/**
 * @Description: 图片触摸监听，交给手势检测器处理。
 */
final class ShiGuangTouchListener implements View.OnTouchListener {

	final ShiGuangInfoActivity activity;

	private ShiGuangTouchListener(ShiGuangInfoActivity aty) {
		this.activity = aty;
	}

	ShiGuangTouchListener(ShiGuangInfoActivity aty, byte marker) {
		this(aty);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent arg1) {
		// The listener consumes the touch only when the gesture detector reports it handled the
		// event.
		return activity.gestureDetector.onTouchEvent(arg1);
	}
}
