package com.nornenix.calendar.widget.calendar;

import android.view.animation.Animation;

/**
 * Redraws the calendar once the animation of its bottom section has ended.
 */
final class TopAnimationListener implements Animation.AnimationListener {
	private final CalendarLinear owner;

	TopAnimationListener(CalendarLinear owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.invalidate();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
