/*
 * Gives each fragment screen one ResourceUtils under two field names.
 */
package com.nornenix.calendar.ui.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the fragment screens; resourceUtils and resources are one resource reader under the
 * names the screen and its helpers use.
 */
public class BaseFrageMentActivity extends FragmentActivity {

	/**
	 * Built during field initialization with this, before onCreate runs.
	 */
	public final ResourceUtils resourceUtils = new ResourceUtils(this);
	public final ResourceUtils resources = resourceUtils;
}
