package com.nornenix.calendar.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the main activity that MainActivity registers at start; kept weakly so a finished
 * activity can be collected.
 */
public final class AppLocaleConfig {

	private static final AppLocaleConfig INSTANCE = new AppLocaleConfig();

	private WeakReference<Activity> activity;

	private AppLocaleConfig() {
	}

	public static AppLocaleConfig getInstance() {
		return INSTANCE;
	}

	public void setActivity(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}
}
