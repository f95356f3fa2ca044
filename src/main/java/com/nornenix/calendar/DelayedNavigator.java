/*
 * Runs on the main thread after the splash delay. It compares the app's current version code with
 * the code AppStart read from preferences, then starts SplashActivity when they differ or
 * MainActivity when they match, and finishes AppStart.
 */
package com.nornenix.calendar;

import android.content.Intent;

import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.splash.SplashActivity;

final class DelayedNavigator implements Runnable {
	final SplashAnimationListener listener;
	private final int savedVersionCode;

	DelayedNavigator(SplashAnimationListener listener, int savedVersionCode) {
		this.listener = listener;
		this.savedVersionCode = savedVersionCode;
	}

	@Override
	public final void run() {
		// Back on the splash (or an earlier navigator) already finished the screen.
		if (this.listener.activity.isFinishing()) return;
		// Logs the current version code after four asterisks.
		StringBuilder message = new StringBuilder();
		message.append("****");
		message.append(SystemUtils.getAppVersionCode(this.listener.activity));
		LogUtil.log("json", message.toString());
		// 版本
		Intent intent;
		// Example: saved 0 and current 12 differ, so SplashActivity opens; saved 12 and current 12
		// open MainActivity. This class does not store the new code.
		boolean sameVersion = SystemUtils.getAppVersionCode(this.listener.activity) == this.savedVersionCode;
		if(!sameVersion) {
			intent = new Intent(this.listener.activity, SplashActivity.class);
		}
		else {
			intent = new Intent(this.listener.activity, MainActivity.class);
		}

		this.listener.activity.startActivity(intent);
		// Finishing takes the splash out of the back stack and marks it as finishing, so any other
		// navigator still queued returns early.
		this.listener.activity.finish();
	}
}
