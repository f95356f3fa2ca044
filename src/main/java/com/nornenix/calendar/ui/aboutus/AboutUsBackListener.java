/*
 * Finishes the about-us activity it was given when the clicked view's id is the back layout; any
 * other view id is ignored.
 */
package com.nornenix.calendar.ui.aboutus;

import android.view.View;

import com.nornenix.calendar.R;

final class AboutUsBackListener implements View.OnClickListener {

	final AboutUsActivity activity;

	AboutUsBackListener(AboutUsActivity activity) {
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
