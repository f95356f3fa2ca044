/*
 * Forwards every touch on its view to the add activity's gestureDetector and returns that
 * detector's result as whether the touch was consumed.
 */
package com.nornenix.calendar.ui.shiguang;

import android.view.MotionEvent;
import android.view.View;

final class AddTouchListener implements View.OnTouchListener {

	AddTouchListener(ShiGuangAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return this.activity.gestureDetector.onTouchEvent(event);
	}

	private final ShiGuangAddActivity activity;

}
