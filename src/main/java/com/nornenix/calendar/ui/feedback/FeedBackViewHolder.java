/*
 * Caches the child views of one feedback row, so FeedBackAdapter can rebind a recycled row without
 * searching for them again.
 */
package com.nornenix.calendar.ui.feedback;

import android.widget.LinearLayout;
import android.widget.TextView;

final class FeedBackViewHolder {

	public TextView contentView;
	public TextView dateView;
	public LinearLayout replyLayout;
	public TextView replyView;
	public TextView replyDateView;

	FeedBackViewHolder() {
	}

}
