package com.nornenix.calendar.widget.calendar;

/**
 * Told by the calendar which day is selected.
 */
public interface OnDateSelectListener {
	/** date is yyyyMMdd; birthday is the matched birth date or "" / null. */
	public void onCalendarDaySelected(int date, String birthday);
}
