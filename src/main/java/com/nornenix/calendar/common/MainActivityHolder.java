/*
 * Process-wide singleton slot for one activity, wrapped in a WeakReference so holding it does not
 * keep the activity alive; each setActivity call replaces the previous reference.
 */
package com.nornenix.calendar.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the main activity that MainActivity registers at start; kept weakly so a finished
 * activity can be collected.
 */
public final class MainActivityHolder {

	private static final MainActivityHolder INSTANCE = new MainActivityHolder();

	private WeakReference<Activity> activity;

	private MainActivityHolder() {
	}

	public static MainActivityHolder getInstance() {
		return INSTANCE;
	}

	public void setActivity(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}
}
