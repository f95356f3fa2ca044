/*
 * Holds the four views of one list row, which ShiGuangContentAdapter.bindView finds once and
 * stores as the row's tag.
 */
package com.nornenix.calendar.widget.sticky;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final ShiGuangContentAdapter adapter;
	
	ViewHolder(ShiGuangContentAdapter adapter) {
		this.adapter = adapter;
	}
	
	
	TextView title;
	TextView content;
	TextView time;
	ImageView thumbnail;
	
}
