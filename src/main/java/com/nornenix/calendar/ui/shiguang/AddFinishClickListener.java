package com.nornenix.calendar.ui.shiguang;

import android.view.View;

/**
 * Closes the add screen without saving anything.
 */
final class AddFinishClickListener implements View.OnClickListener {

	AddFinishClickListener(ShiGuangAddActivity paramShiGuangAddActivity) {
		this.activity = paramShiGuangAddActivity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.finish();
	}

	private final ShiGuangAddActivity activity;

}
