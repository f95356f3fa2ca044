package com.nornenix.calendar.widget.calendar;

/**
 * Told by a month page which day of its month was tapped.
 */
public interface DayClickListener {
	/** birthday is the yyyyMMdd birth date matched on that day, or null. */
	public void onDateSelected(int dayOfMonth, String birthday);
}
