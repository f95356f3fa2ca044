package com.nornenix.calendar.ui.shiguang;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class InfoTapListener extends GestureDetector.SimpleOnGestureListener {

	private InfoTapListener(ShiGuangInfoActivity paramShiGuangInfoActivity) {
		this.activity = paramShiGuangInfoActivity;
	}

	InfoTapListener(ShiGuangInfoActivity paramShiGuangInfoActivity, byte unused) {
		this(paramShiGuangInfoActivity);
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		// These are the raw screen coordinates onClick uses to place the image popup. Returning
		// false does not consume the event.
		this.activity.touchX = (int) paramMotionEvent.getRawX();
		this.activity.touchY = (int) paramMotionEvent.getRawY();
		return false;
	}

	private final ShiGuangInfoActivity activity;

}
