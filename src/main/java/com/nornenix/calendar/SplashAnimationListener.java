/*
 * Links the splash animation to navigation: when the animation ends it posts a DelayedNavigator to
 * run 500 ms later, while the start and repeat callbacks do nothing.
 */
package com.nornenix.calendar;

import android.os.Handler;
import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
	/**
	 * Package-visible so that DelayedNavigator can reach the activity through the listener.
	 */
	final AppStart activity;
	private final int savedVersionCode;

	SplashAnimationListener(AppStart activity, int savedVersionCode) {
		this.activity = activity;
		this.savedVersionCode = savedVersionCode;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The Handler binds to the looper of the thread that delivers the animation callback,
		// which is the main thread, so the navigation runs there too.
		new Handler().postDelayed(new DelayedNavigator(this, this.savedVersionCode), 500);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
