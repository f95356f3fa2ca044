/*
 * Rebuilds the day wheel when the year wheel moves, because February's length depends on the year.
 * The new index plus 1901 is the year, and the month is the month wheel's index plus 1. Long and
 * short months keep 31 or 30 days, and February gets 29 days in leap years and 28 otherwise. A
 * selected day past the new end sends the day wheel back to its first item.
 */
package com.nornenix.calendar.dialog.ext;

import com.nornenix.calendar.widget.datepicker.NumericWheelAdapter;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

import java.util.List;

final class YearWheelListener implements OnWheelChangedListener {
	YearWheelListener(ReminderDialog owner, List longmonths, WheelView monthView, WheelView dayView, List shortmonths, WheelView hourView, WheelView minuteView) {
		this.owner = owner;
		this.longmonths = longmonths;
		this.monthView = monthView;
		this.dayView = dayView;
		this.shortmonths = shortmonths;
		this.hourView = hourView;
		this.minuteView = minuteView;
	}

	@Override
	public final void onChanged(int newValue) {
		// Starts at 30 because the short-month branch sets no value of its own.
		int maxDay = 30;
		final int year = newValue + 1901;

        if (longmonths.contains(String.valueOf(monthView.getCurrentItem() + 1))) {
			dayView.setAdapter(new NumericWheelAdapter(
					1,
					31,
					""));
			maxDay = 31;
		} 
		else if (shortmonths.contains(String.valueOf(monthView.getCurrentItem() + 1))) {
			dayView.setAdapter(new NumericWheelAdapter(
					1,
					30,
					""));
		} else {
			if (
					((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)
			) {
				dayView.setAdapter(new NumericWheelAdapter(1, 29, ""));
				maxDay = 29;
			} 
			else {
				dayView.setAdapter(new NumericWheelAdapter(1, 28, ""));
				maxDay = 28;
			}
		}
		
        // With day 29 of February selected, changing the year from 2024 to 2023 leaves index 28;
        // 28 + 1 > 28, so the day becomes item 0.
        if (dayView.getCurrentItem() + 1 > maxDay)
        	dayView.setCurrentItem(0);
	}

	@Override
	public final void onFinished() {
	}
	
	private final ReminderDialog owner;
	private final List longmonths;
	private final WheelView monthView;
	private final WheelView dayView;
	private final List shortmonths;
	private final WheelView hourView;
	private final WheelView minuteView;
	
}
