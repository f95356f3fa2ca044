/*
 * Caches the five views of one birthday row, so a recycled row skips the findViewById lookups; it
 * also keeps a reference to the adapter that created it.
 */
package com.nornenix.calendar.adapater.ext;

import android.widget.TextView;

import com.nornenix.calendar.widget.circleimg.CircleImageView;

/**
 * 生日列表缓存
 * 
 */
 final class BirthdayViewHolder{
	final BirthdayAdapter outer;
	BirthdayViewHolder(BirthdayAdapter adapter){
		outer = adapter;
	}
	 public CircleImageView headImage;
	 public TextView nameView;
	 public TextView lunarView;
	 public TextView countdownView;
	 public TextView ageView;
}
