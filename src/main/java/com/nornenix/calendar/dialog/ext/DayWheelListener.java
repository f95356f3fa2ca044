/*
 * Attached by ReminderDialog to its day wheel; it keeps the dialog reference, and its two
 * callbacks leave every wheel unchanged.
 */
package com.nornenix.calendar.dialog.ext;

import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;

final class DayWheelListener implements OnWheelChangedListener {
	DayWheelListener(ReminderDialog owner) {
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
