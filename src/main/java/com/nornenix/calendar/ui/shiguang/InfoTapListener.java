/*
 * Records the raw screen position of each single tap into the info screen's touchX and touchY, and
 * returns false so the tap is not consumed.
 */
package com.nornenix.calendar.ui.shiguang;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class InfoTapListener extends GestureDetector.SimpleOnGestureListener {

	InfoTapListener(ShiGuangInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		this.activity.touchX = (int) event.getRawX();
		this.activity.touchY = (int) event.getRawY();
		return false;
	}

	private final ShiGuangInfoActivity activity;

}
