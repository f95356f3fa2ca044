/*
 * Handles clicks on the feedback list screen: the title bar finishes the activity, and the add
 * entry starts AddFeedBackActivity with request code 0, whose result onActivityResult checks.
 */
package com.nornenix.calendar.ui.feedback;

import android.content.Intent;
import android.view.View;

import com.nornenix.calendar.R;

final class FeedBackListClickListener implements View.OnClickListener { 
	 final FeedBackListActivity activity;

	FeedBackListClickListener(FeedBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		  case R.id.detail_bar_root:
			  activity.finish();
		       break;
		 case R.id.suggestion_add_entry:
			 intent.setClass(activity, AddFeedBackActivity.class);
			 activity.startActivityForResult(intent, 0);
			 break;
			}
		}

}
