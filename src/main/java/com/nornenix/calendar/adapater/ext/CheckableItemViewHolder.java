/*
 * Holds a popup row's title and icon views, plus the adapter that created the holder.
 */
package com.nornenix.calendar.adapater.ext;

import android.widget.ImageView;
import android.widget.TextView;

final class CheckableItemViewHolder{
		final CheckableItemAdapter outer;
		CheckableItemViewHolder(CheckableItemAdapter adapter){
			outer = adapter;
		}
		TextView titleView;
		ImageView iconView;
	}
