package com.nornenix.calendar.widget.calendar;

/**
 * Told when the calendar shows another month.
 */
public interface OnMonthChangeListener {
	/** month is 1-based. */
	public void onMonthChanged(int year, int month);
}
