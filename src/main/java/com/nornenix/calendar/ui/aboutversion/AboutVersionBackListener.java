/*
 * Finishes the version activity it was given when the clicked view's id is the back layout; any
 * other view id does nothing.
 */
package com.nornenix.calendar.ui.aboutversion;

import android.view.View;

import com.nornenix.calendar.R;

final class AboutVersionBackListener implements View.OnClickListener {

	final AboutVersionActivity activity;

	AboutVersionBackListener(AboutVersionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout: {
			this.activity.finish();
			break;
		}
		default: {
			break;
		}
		}
	}

}
