/*
 * Created by ReminderDialog along with the minute wheel; it keeps the dialog reference, and its
 * two callbacks leave every wheel unchanged.
 */
package com.nornenix.calendar.dialog.ext;

import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;

final class MinuteWheelListener implements OnWheelChangedListener {
	MinuteWheelListener(ReminderDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(int newValue) {
		
	}

	@Override
	public final void onFinished() {
		
	}
	
	private final ReminderDialog owner;
}
