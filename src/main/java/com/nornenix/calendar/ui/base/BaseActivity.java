/*
 * Gives every plain screen a TAG, shared string-resource fields, and empty setup hooks that each
 * screen overrides and calls itself.
 */
package com.nornenix.calendar.ui.base;

import android.app.Activity;

import com.nornenix.calendar.common.StringResources;

/**
 * Base of the plain (non-fragment) screens. The hooks do nothing here and the base never calls
 * them: each screen calls the ones it overrides after setContentView.
 */
public class BaseActivity extends Activity {

	/**
	 * getClass returns the runtime class, so each subclass gets its own simple name.
	 */
	protected String TAG = getClass().getSimpleName();

	/**
	 * One shared string-resource object under the names the screens and their listeners use; set
	 * here so it can be used while a screen is being constructed.
	 */
	public StringResources resHelper = StringResources.getInstance();
	/**
	 * All five fields start as the same object; assigning one later does not change the others.
	 */
	public StringResources resourceHelper = resHelper;
	public StringResources resources = resHelper;
	public StringResources strings = resHelper;
	public StringResources settings = resHelper;

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void loadData() {
	}

	protected void bindListeners() {
	}

	protected void initListeners() {
	}
}
