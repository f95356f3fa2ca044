/*
 * Singleton that keeps one Context and forwards every lookup to its Resources, so callers need no
 * Context of their own.
 */
package com.nornenix.calendar.common;

import android.content.Context;
import android.content.res.Resources;

/**
 * App-wide access to string, colour, dimension and array resources. init(Context) must run
 * before the first lookup; it keeps the application context and may be called again.
 */
public final class StringResources {

	private static final StringResources INSTANCE = new StringResources();

	private Context context;

	private StringResources() {
	}

	public static StringResources getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		Context app = context.getApplicationContext();
		// The application context outlives activities, so storing it does not keep a finished
		// activity in memory; the given context is kept only when getApplicationContext returns
		// null.
		this.context = (app != null) ? app : context;
	}

	private Resources resources() {
		// context is null until init runs, so any lookup before it throws NullPointerException.
		return context.getResources();
	}

	public String getString(int id) {
		return resources().getString(id);
	}

	public String get(int id) {
		return getString(id);
	}

	public int getColor(int id) {
		return resources().getColor(id);
	}

	/**
	 * The dimension in pixels, truncated to an int.
	 */
	public int getDimension(int id) {
		return (int) resources().getDimension(id);
	}

	public String[] getStringArray(int id) {
		return resources().getStringArray(id);
	}
}
