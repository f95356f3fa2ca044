/*
 * Confirms the reminder date-time dialog: on click it turns the five wheel positions into a date
 * and time, passes them with the request type to the DateSelectListener, logs, and then dismisses
 * the owner's dialog.
 */
package com.nornenix.calendar.dialog.ext;

import android.view.View;

import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.ui.base.DateSelectListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

final class ReminderConfirmClickListener implements View.OnClickListener  {
	ReminderConfirmClickListener(ReminderDialog owner, DateSelectListener listener, 
			WheelView yearView,
			WheelView monthView,
			WheelView dayView,
			WheelView hourView,
			WheelView minuteView,
			int requestType
	) {
		this.owner = owner;
		this.listener = listener;
		this.yearView = yearView;
		this.monthView = monthView;
		this.dayView = dayView;
		this.hourView = hourView;
		this.minuteView = minuteView;
		this.requestType = requestType;
		marker = -1;
	}

	@Override
	public void onClick(View v) {
		// Wheel positions are 0-based: year item 123 gives 2024, month and day items 0 give 1, and
		// hour and minute items are used as they are.
		listener.onDateTimeSelected(
				yearView.getCurrentItem() + 1901,
				monthView.getCurrentItem() + 1,
				dayView.getCurrentItem() + 1,
				hourView.getCurrentItem(),
				minuteView.getCurrentItem(),
				requestType
		);
		
		// marker is set only to -1 in the constructor, so this always logs "-1" under the tag
		// "json".
		LogUtil.log(
        		"json", 
        		marker + ""
		);
		// Dismissed after the listener returns, so the listener runs while the dialog is still
		// shown.
		owner.dialog.dismiss();
	}
	
	private final int marker;
	private final ReminderDialog owner;
	private final DateSelectListener listener;
	private final WheelView yearView;
	private final WheelView monthView;
	private final WheelView dayView;
	private final WheelView hourView;
	private final WheelView minuteView;
	private final int requestType;
}
