package com.nornenix.calendar.ui.common;

import android.view.View;

/**
 * Closes the search screen.
 */
final class FinishClickListener
		implements View.OnClickListener {

	/** The activity. */
	final SearchCommonActivity activity;

	/**
	 * Instantiates a new finish click listener.
	 */
	FinishClickListener(SearchCommonActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Returns to whichever screen opened the search.
		activity.finish();
	}
}
