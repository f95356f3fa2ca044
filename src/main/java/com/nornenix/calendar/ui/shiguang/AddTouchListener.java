package com.nornenix.calendar.ui.shiguang;

import android.view.MotionEvent;
import android.view.View;

final class AddTouchListener implements View.OnTouchListener {

	AddTouchListener(ShiGuangAddActivity paramShiGuangAddActivity) {
		this.activity = paramShiGuangAddActivity;
	}

	AddTouchListener(ShiGuangAddActivity paramShiGuangAddActivity, byte unused) {
		this(paramShiGuangAddActivity);
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// Forwards every touch to the gesture detector. Touch listeners run before the view's own
		// click handling, so the tap coordinates are stored first.
		return this.activity.gestureDetector.onTouchEvent(paramMotionEvent);
	}

	private final ShiGuangAddActivity activity;

}
