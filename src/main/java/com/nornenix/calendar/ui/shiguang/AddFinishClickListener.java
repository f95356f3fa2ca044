/*
 * Click handler that closes the add screen it was built with by calling finish on it, saving
 * nothing.
 */
package com.nornenix.calendar.ui.shiguang;

import android.view.View;

final class AddFinishClickListener implements View.OnClickListener {

	AddFinishClickListener(ShiGuangAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}

	private final ShiGuangAddActivity activity;

}
