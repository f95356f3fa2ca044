package com.nornenix.calendar.ui.shiguang;

import android.view.View;

import com.nornenix.calendar.db.lib.exception.DbException;

/**
 * Saves only when an entity exists. A save refused for its times keeps the screen open.
 */
final class AddSaveClickListener implements View.OnClickListener {

	AddSaveClickListener(ShiGuangAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.contentEntity != null) {
			try {
				if (!this.activity.saveContent()) {
					return;
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		this.activity.finish();
	}

	private final ShiGuangAddActivity activity;

}
