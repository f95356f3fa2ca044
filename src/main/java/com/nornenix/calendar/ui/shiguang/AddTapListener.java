/*
 * Records the raw screen position of each single tap into the add activity's popupX and popupY,
 * and returns false so the tap is not consumed.
 */
package com.nornenix.calendar.ui.shiguang;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class AddTapListener extends GestureDetector.SimpleOnGestureListener {

	AddTapListener(ShiGuangAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		this.activity.popupX = (int) event.getRawX();
		this.activity.popupY = (int) event.getRawY();
		return false;
	}

	private final ShiGuangAddActivity activity;

}
