/*
 * Dispatches clicks on the feedback entry screen by view id: submit shows a loading toast and
 * starts a FeedBackSubmitTask, the title bar closes the screen, and any other id is ignored.
 */
package com.nornenix.calendar.ui.feedback;

import android.view.View;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.ToastUtils;

final class AddFeedBackClickListener implements View.OnClickListener {
	final AddFeedBackActivity activity;

	AddFeedBackClickListener(AddFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		case R.id.suggestion_submit:
			ToastUtils.showLoading(activity, activity.strings.get(R.string.submit_suggestion_loading));
			new FeedBackSubmitTask(activity).execute(new String[0]);
			break;
		case R.id.detail_bar_root:
			activity.finish();
			break;
		}

	}

}
