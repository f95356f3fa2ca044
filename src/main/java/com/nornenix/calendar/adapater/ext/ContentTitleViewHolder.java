package com.nornenix.calendar.adapater.ext;

import android.widget.TextView;

final class ContentTitleViewHolder{
		TextView titleView;
		TextView contentView;

		private ContentTitleViewHolder(){
		}

		/**
		 * The argument is ignored. This constructor only forwards to the private one.
		 */
		ContentTitleViewHolder(byte dummy){
			this();
		}
	}
