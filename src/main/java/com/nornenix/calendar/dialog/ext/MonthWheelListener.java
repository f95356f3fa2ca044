/*
 * Rebuilds the day wheel when the month wheel moves. The new index plus 1 is the month, and it is
 * looked up as a string in the long and short month lists. February falls back to the leap rule
 * applied to the year wheel's index plus 1901. If the selected day no longer exists, the day wheel
 * goes back to its first item.
 */
package com.nornenix.calendar.dialog.ext;

import com.nornenix.calendar.widget.datepicker.NumericWheelAdapter;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

import java.util.List;

final class MonthWheelListener implements OnWheelChangedListener {
	MonthWheelListener(ReminderDialog owner, List longmonths, WheelView dayView, List shortmonths, WheelView yearView, WheelView hourView, WheelView minuteView) {
		this.owner = owner;
		this.longmonths = longmonths;
		this.dayView = dayView;
		this.shortmonths = shortmonths;
		this.yearView = yearView;
		this.hourView = hourView;
		this.minuteView = minuteView;
	}

	@Override
	public final void onChanged(int newValue) {
		// Starts at 30 because the short-month branch sets no value of its own.
		int maxDay = 30;
		final int month = newValue + 1;
		// Stores the wheel index, which is month minus 1, into the dialog's package-visible month
		// field.
		owner.month = month - 1;
		
		if (longmonths.contains(String.valueOf(month))) {
			dayView.setAdapter(new NumericWheelAdapter(
					1,
					31,
					""));
			maxDay = 31;
		} 
		else if (shortmonths.contains(String.valueOf(month))) {
			dayView.setAdapter(new NumericWheelAdapter(
					1,
					30,
					""));
		} else {
			if (
					(( (this.yearView.getCurrentItem() + 1901) % 4 == 0) && ( (yearView.getCurrentItem() + 1901) % 100 != 0))
					|| ((yearView.getCurrentItem() + 1901) % 400 == 0)
			) {
				dayView.setAdapter(new NumericWheelAdapter(1, 29, ""));
				maxDay = 29;
			} 
			else {
				dayView.setAdapter(new NumericWheelAdapter(1, 28, ""));
				maxDay = 28;
			}
		}
		
       // Moving from day 31 of March to April leaves index 30, and 30 + 1 > 30, so the day resets
       // to item 0 (day 1) rather than to the last valid day.
       if (dayView.getCurrentItem() + 1 > maxDay)
    	   dayView.setCurrentItem(0);
	}

	@Override
	public final void onFinished() {
		
	}
	
	private final ReminderDialog owner;
	private final List longmonths;
	private final WheelView dayView;
	private final List shortmonths;
	private final WheelView yearView;
	private final WheelView hourView;
	private final WheelView minuteView;
}
