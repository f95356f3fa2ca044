/*
 * Looks up strings, colours and drawables by resource id through the Context given at
 * construction. Each call asks that context's Resources at the time of the call, so nothing is
 * cached here.
 */
package com.nornenix.calendar.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Reads strings, colours and drawables through the screen it belongs to, so it works whatever
 * was set up before the screen started.
 */
public final class ResourceUtils {

	private final Context context;

	public ResourceUtils(Context context) {
		this.context = context;
	}

	public String getString(int id) {
		return context.getResources().getString(id);
	}

	public int getColor(int id) {
		return context.getResources().getColor(id);
	}

	public Drawable getDrawable(int id) {
		return context.getResources().getDrawable(id);
	}
}
