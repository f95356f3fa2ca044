/*
 * Callback contract for a date picker: one call delivers a date with a leap value, the other a
 * date, a time and a request type.
 */
package com.nornenix.calendar.ui.base;

public interface DateSelectListener {
	public void onDateSelected(int year, int month, int day, int leap);

	public void onDateTimeSelected(int year, int month, int day, int hour,
			int minute, int requestType);
}
