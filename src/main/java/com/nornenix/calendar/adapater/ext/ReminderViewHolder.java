/*
 * Caches a reminder row's start-time, end-time and text views, plus the adapter that created the
 * holder.
 */
package com.nornenix.calendar.adapater.ext;

import android.widget.TextView;

 final class ReminderViewHolder{
	final ReminderAdapter outer;
	ReminderViewHolder(ReminderAdapter outer){
			this.outer =outer;
		}
		public TextView startView;
		public TextView endView;
		public TextView contentView;
	}
