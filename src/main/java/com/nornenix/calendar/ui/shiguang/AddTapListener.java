package com.nornenix.calendar.ui.shiguang;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class AddTapListener extends GestureDetector.SimpleOnGestureListener {

	AddTapListener(ShiGuangAddActivity paramShiGuangAddActivity) {
		this.activity = paramShiGuangAddActivity;
	}

	AddTapListener(ShiGuangAddActivity paramShiGuangAddActivity, byte unused) {
		this(paramShiGuangAddActivity);
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		// Keeps the raw screen coordinates of the last single tap. Returning false does not
		// consume the event.
		this.activity.popupX = (int) paramMotionEvent.getRawX();
		this.activity.popupY = (int) paramMotionEvent.getRawY();
		return false;
	}

	private final ShiGuangAddActivity activity;

}
