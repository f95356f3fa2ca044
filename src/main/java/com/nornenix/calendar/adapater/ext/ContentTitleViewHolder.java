/*
 * Caches the title and content views of one content row.
 */
package com.nornenix.calendar.adapater.ext;

import android.widget.TextView;

final class ContentTitleViewHolder{
		TextView titleView;
		TextView contentView;
	}
