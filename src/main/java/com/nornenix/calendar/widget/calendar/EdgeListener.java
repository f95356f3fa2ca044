package com.nornenix.calendar.widget.calendar;

/**
 * Told when the user pages past the shown month.
 */
public interface EdgeListener {
	/** direction 1 goes to the previous month, 2 to the next. */
	public void onMonthScrolled(int direction);
}
