package com.nornenix.calendar.ui.shiguang;

import android.view.View;

import com.nornenix.calendar.db.lib.exception.DbException;

/**
 * Saves only when an entity exists. The screen finishes either way, even after a failed save.
 */
final class AddSaveClickListener implements View.OnClickListener {

	AddSaveClickListener(ShiGuangAddActivity paramShiGuangAddActivity) {
		this.activity = paramShiGuangAddActivity;
	}

	@Override
	public final void onClick(View paramView) {
		if (this.activity.contentEntity != null) {
			try {
				this.activity.saveContent();
			} catch (DbException localThrowable) {
				localThrowable.printStackTrace();
			}
		}
		this.activity.finish();
	}

	private final ShiGuangAddActivity activity;

}
