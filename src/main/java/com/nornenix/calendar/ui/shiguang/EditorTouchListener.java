package com.nornenix.calendar.ui.shiguang;

import android.view.MotionEvent;
import android.view.View;

final class EditorTouchListener implements View.OnTouchListener {

	private EditorTouchListener(ShiGuangEditorActivity paramShiGuangEditorActivity) {
		this.activity = paramShiGuangEditorActivity;
	}

	EditorTouchListener(ShiGuangEditorActivity paramShiGuangEditorActivity, byte unused) {
		this(paramShiGuangEditorActivity);
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// Forwards every touch to the gesture detector. Touch listeners run before the view's own
		// click handling, so the tap coordinates are stored first.
		return this.activity.gestureDetector.onTouchEvent(paramMotionEvent);
	}

	private final ShiGuangEditorActivity activity;

}
